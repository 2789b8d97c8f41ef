package com.galsalor.xiaodinganfang.ui.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.videogo.widget.CheckTextButton;

/**
 * Turns a video screen between portrait and landscape: with the full-screen buttons, and, once
 * enableSensorOrientation is called, by following the phone's rotation when the system's
 * auto-rotate is on. After a button press the rotation sensor is ignored until the phone is
 * actually held the way the button chose.
 */
public class ScreenOrientationHelper {
    private final Activity activity;
    private final CheckTextButton fullScreenButton;
    private final CheckTextButton fullScreenTitleButton;
    private OrientationEventListener orientationListener;
    /**
     * Orientation chosen with a button that the phone has not been turned to yet, or -1.
     */
    private int pendingOrientation = -1;

    /**
     * Either button may be null. A press on one toggles between portrait and landscape.
     */
    public ScreenOrientationHelper(Activity activity, CheckTextButton fullScreenButton, CheckTextButton fullScreenTitleButton) {
        this.activity = activity;
        this.fullScreenButton = fullScreenButton;
        this.fullScreenTitleButton = fullScreenTitleButton;
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(v -> toggleOrientation());
        }
        if (fullScreenTitleButton != null) {
            fullScreenTitleButton.setOnClickListener(v -> toggleOrientation());
        }
    }

    private boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void toggleOrientation() {
        int orientation = isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        pendingOrientation = orientation;
        setOrientation(orientation);
    }

    private void setOrientation(int orientation) {
        activity.setRequestedOrientation(orientation);
        boolean landscape = orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (fullScreenButton != null) {
            fullScreenButton.setSelected(landscape);
        }
        if (fullScreenTitleButton != null) {
            fullScreenTitleButton.setSelected(landscape);
        }
    }

    public void enableSensorOrientation() {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(activity) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onSensorOrientation(degrees);
                }
            };
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    /**
     * Stops following the sensor; called when the screen stops.
     */
    public void postOnStop() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * degrees is how far the phone is turned clockwise from upright. Near 90 or 270 is landscape,
     * near 0 portrait; angles in between change nothing.
     */
    private void onSensorOrientation(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            return;
        }
        int orientation;
        if (degrees >= 60 && degrees <= 120) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees >= 240 && degrees <= 300) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (degrees <= 30 || degrees >= 330) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        if (pendingOrientation != -1) {
            boolean pendingLandscape = pendingOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            boolean sensorLandscape = orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (pendingLandscape != sensorLandscape) {
                return;
            }
            pendingOrientation = -1;
        }
        if (activity.getRequestedOrientation() != orientation) {
            setOrientation(orientation);
        }
    }
}
