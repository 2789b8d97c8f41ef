// Stand-in for the EZ Open SDK's EZPlayer (com.videogo, EZVIZ SDK not served here; the real one is native).
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import stubs.media.CameraPicture;
import stubs.media.FrameRecorder;

/**
 * Player of a simulated EZ camera. Its picture is drawn in code, ten frames a second: the device,
 * its channel and the device time (OSD), with a bar sweeping across. Live play and playback tell
 * the Handler whether they started; a capture returns the current frame; a local recording encodes
 * the frames into an MP4 file (FrameRecorder).
 */
public class EZPlayer {

    private static final int FPS = 10;

    private final EZOpenSDK mSdk;
    private final String mDeviceSerial;
    private final int mCameraNo;
    private final Object mLock = new Object();
    private Handler mHandler;
    private SurfaceHolder mSurfaceHolder;
    private volatile Thread mRenderThread;
    private volatile boolean mRunning;
    /** Device time of the picture: mClockBase at mClockStart (wall time), until mClockEnd. */
    private long mClockBase;
    private long mClockStart;
    private long mClockEnd;
    private Bitmap mFrame;
    private FrameRecorder mRecorder;
    private String mRecordPath;

    EZPlayer(EZOpenSDK sdk, String deviceSerial, int cameraNo) {
        mSdk = sdk;
        mDeviceSerial = deviceSerial;
        mCameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setSurfaceHold(SurfaceHolder surfaceHolder) {
        synchronized (mLock) {
            mSurfaceHolder = surfaceHolder;
        }
    }

    public boolean startRealPlay() {
        ErrorInfo error = mSdk.checkRequest(mDeviceSerial);
        if (error != null) {
            send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL, error);
            return false;
        }
        long now = System.currentTimeMillis();
        start(now, Long.MAX_VALUE);
        send(EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS, null);
        send(EZConstants.EZRealPlayConstants.MSG_VIDEO_SIZE_CHANGED, mFrame.getWidth() + ":" + mFrame.getHeight());
        return true;
    }

    public boolean stopRealPlay() {
        stop();
        return true;
    }

    /** Plays the device's recording from startTime to stopTime; false when refused or in the future. */
    public boolean startPlayback(Calendar startTime, Calendar stopTime) {
        if (mSdk.checkRequest(mDeviceSerial) != null || startTime.getTimeInMillis() >= System.currentTimeMillis()) {
            return false;
        }
        start(startTime.getTimeInMillis(), stopTime.getTimeInMillis());
        return true;
    }

    public boolean stopPlayback() {
        stop();
        return true;
    }

    /** Device time of the picture shown, or null when nothing plays. */
    public Calendar getOSDTime() {
        if (!mRunning) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(deviceTime());
        return calendar;
    }

    /** A copy of the current frame, or null when nothing plays. */
    public Bitmap capturePicture() {
        synchronized (mLock) {
            return mRunning && mFrame != null ? mFrame.copy(Bitmap.Config.ARGB_8888, false) : null;
        }
    }

    public boolean startLocalRecordWithFile(String path) {
        synchronized (mLock) {
            if (!mRunning || mRecorder != null) {
                return false;
            }
            try {
                mRecorder = new FrameRecorder(path, mFrame.getWidth(), mFrame.getHeight(), FPS);
            } catch (IOException | RuntimeException e) {
                return false;
            }
            mRecordPath = path;
            return true;
        }
    }

    public boolean stopLocalRecord() {
        synchronized (mLock) {
            if (mRecorder == null) {
                return false;
            }
            boolean saved = mRecorder.stop();
            if (!saved) {
                // no frame was written: the file is unusable
                new File(mRecordPath).delete();
            }
            mRecorder = null;
            return saved;
        }
    }

    /** The simulated camera sends no sound, so there is nothing to switch on. */
    public boolean openSound() {
        return true;
    }

    public boolean closeSound() {
        return true;
    }

    /** The simulated camera has no speaker, so talk sends nothing. */
    public boolean startVoiceTalk() {
        return true;
    }

    public boolean stopVoiceTalk() {
        return true;
    }

    public void release() {
        stop();
        mHandler = null;
    }

    private void start(long deviceTime, long endTime) {
        stop();
        boolean hd = mSdk.getVideoLevel(mDeviceSerial, mCameraNo) == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel();
        mFrame = hd ? Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        mClockBase = deviceTime;
        mClockStart = System.currentTimeMillis();
        mClockEnd = endTime;
        mRunning = true;
        drawFrame();
        mRenderThread = new Thread(() -> {
            while (mRenderThread == Thread.currentThread() && deviceTime() < mClockEnd) {
                drawFrame();
                try {
                    Thread.sleep(1000 / FPS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "EZPlayer-" + mDeviceSerial);
        mRenderThread.start();
    }

    private void stop() {
        stopLocalRecord();
        mRunning = false;
        if (mRenderThread != null) {
            mRenderThread.interrupt();
            mRenderThread = null;
        }
    }

    private long deviceTime() {
        return Math.min(mClockBase + System.currentTimeMillis() - mClockStart, mClockEnd);
    }

    /** Draws the next frame and shows it on the surface and in the recording. */
    private void drawFrame() {
        synchronized (mLock) {
            CameraPicture.draw(mFrame, deviceTime(), mDeviceSerial + "  通道" + mCameraNo, 0xFF20262E, 0xFF3A4B5C);
            CameraPicture.show(mFrame, mSurfaceHolder);
            if (mRecorder != null) {
                mRecorder.write(mFrame);
            }
        }
    }

    private void send(int what, Object obj) {
        if (mHandler != null) {
            mHandler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
