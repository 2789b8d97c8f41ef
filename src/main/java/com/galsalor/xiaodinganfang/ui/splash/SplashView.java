/*
 * SplashView keeps one saved image file and one preferences file. updateSplashData fills both in
 * the background, and the constructor reads them when showSplashView builds the overlay, so a
 * newly downloaded image first appears on the start after the one that fetched it. The countdown
 * is a Runnable that re-posts itself once a second on a main-thread Handler. The skip button and
 * the last tick both end in dismiss, whose flag makes sure the view is removed and the listener is
 * called only once.
 */
package com.galsalor.xiaodinganfang.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 启动页广告图: a full-screen image laid over the activity's content for a few seconds, with a
 * "跳过" countdown button. It shows the image downloaded by an earlier updateSplashData, or the
 * default image when there is none. When the time is up, or the user skips, the view removes
 * itself and calls onSplashViewDismiss.
 */
public class SplashView extends FrameLayout {
    private static final String TAG = "SplashView";
    private static final String SP_NAME = "splash";
    private static final String KEY_IMG_URL = "splash_img_url";
    private static final String KEY_ACTION_URL = "splash_action_url";
    private static final String IMG_FILE_NAME = "splash_img";

    /**
     * Bound to the main looper, so countdown ticks run on the UI thread and may change the button
     * text and remove the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OnSplashViewActionListener listener;
    private final TextView skipButton;
    /**
     * Seconds left to show. It starts at durationSeconds and countDown lowers it by one per tick.
     */
    private int remainSeconds;
    /**
     * Set by the first dismiss, so a skip tap and the last tick cannot both remove the view and
     * call the listener.
     */
    private boolean dismissed = false;

    /**
     * With durationSeconds 3 the button reads 跳过 3, then 跳过 2 after one second and 跳过 1 after two.
     * At three seconds remainSeconds reaches 0 and the splash closes as timed out. A duration of 0
     * or less closes at the first tick, one second in.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            if (remainSeconds <= 0) {
                dismiss(false);
            } else {
                skipButton.setText(String.format("跳过 %d", remainSeconds));
                // Re-posts itself. The chain ends when the count reaches zero or when dismiss
                // removes the pending callback.
                handler.postDelayed(this, 1000);
            }
        }
    };

    private SplashView(Activity activity, int durationSeconds, int defaultImgRes, OnSplashViewActionListener listener) {
        super(activity);
        this.listener = listener;
        this.remainSeconds = durationSeconds;
        // A clickable overlay consumes touches, so taps that miss the image and the button do not
        // reach the activity's views underneath.
        setClickable(true);

        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap bitmap = null;
        File imgFile = getImageFile(activity);
        if (imgFile.exists()) {
            // decodeFile returns null for an unreadable or non-image file; that case falls through
            // to the default resource below.
            bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(defaultImgRes);
        }
        // Read once here; the tap handler uses this copy for as long as the view exists.
        final String actionUrl = getPreferences(activity).getString(KEY_ACTION_URL, null);
        imageView.setOnClickListener(v -> {
            // With no saved action URL, or no listener, a tap on the image does nothing and does
            // not close the splash.
            if (!TextUtils.isEmpty(actionUrl) && listener != null) {
                listener.onSplashImageClick(actionUrl);
            }
        });
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        skipButton = new TextView(activity);
        skipButton.setText(String.format("跳过 %d", remainSeconds));
        skipButton.setTextColor(Color.WHITE);
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // For example, 12 dp on a density-2 screen gives 24 px.
        int padH = dp(12);
        int padV = dp(5);
        skipButton.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        // In ARGB, alpha 0x66 gives a black background at about 40% opacity behind the white text.
        background.setColor(Color.parseColor("#66000000"));
        background.setCornerRadius(dp(14));
        skipButton.setBackground(background);
        skipButton.setOnClickListener(v -> dismiss(true));
        // END puts the button at the right edge in left-to-right layouts and at the left edge in
        // right-to-left ones.
        LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, dp(36), dp(16), 0);
        addView(skipButton, skipParams);
    }

    /**
     * The cast truncates toward zero: 5 dp at density 1.5 is 7.5 px, returned as 7.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Lays the splash over the activity's content and starts the countdown of durationSeconds.
     */
    public static void showSplashView(Activity activity, int durationSeconds, int defaultImgRes,
                                      OnSplashViewActionListener listener) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        SplashView splashView = new SplashView(activity, durationSeconds, defaultImgRes, listener);
        // Added last, so it is drawn above the activity's existing content and fills the whole
        // content area.
        contentView.addView(splashView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The first tick is one second away, so the constructor's full count stays visible for the
        // first second.
        splashView.handler.postDelayed(splashView.countDown, 1000);
    }

    /**
     * Keeps the splash image for the next start: the image at imgUrl is downloaded in the
     * background and, once saved, it and actionUrl (what a tap on the image opens) are remembered.
     * Nothing is downloaded when that URL's image is already saved.
     */
    public static void updateSplashData(Activity activity, String imgUrl, String actionUrl) {
        // The network callback keeps only the application context, so it does not hold on to the
        // activity after it finishes.
        final Context context = activity.getApplicationContext();
        final SharedPreferences preferences = getPreferences(context);
        final File imgFile = getImageFile(context);
        // A null or unparsable URL leaves the saved image and both URLs untouched.
        HttpUrl url = imgUrl == null ? null : HttpUrl.parse(imgUrl);
        if (url == null) {
            return;
        }
        // Same URL, and the file is still there: only the tap URL is refreshed, and the next
        // splash that is built uses it.
        if (imgUrl.equals(preferences.getString(KEY_IMG_URL, null)) && imgFile.exists()) {
            preferences.edit().putString(KEY_ACTION_URL, actionUrl).apply();
            return;
        }
        // enqueue runs the request on OkHttp's own threads, so this method returns at once and the
        // callbacks below run off the main thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "下载启动图失败: " + imgUrl, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    Log.e(TAG, "下载启动图失败: " + imgUrl + " " + response.code());
                    // Closed here because the body is never read on this path.
                    response.close();
                    return;
                }
                // Written to a temporary file first, so a broken download never replaces the
                // saved image.
                File tempFile = new File(imgFile.getPath() + ".tmp");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tempFile)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                // The preferences record the new URL only after the file is in place. If the copy
                // throws or the rename fails, the old URL stays recorded, and the next call with
                // this URL downloads again.
                if (tempFile.renameTo(imgFile)) {
                    preferences.edit()
                            .putString(KEY_IMG_URL, imgUrl)
                            .putString(KEY_ACTION_URL, actionUrl)
                            .apply();
                }
            }
        });
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the preferences readable only by this app.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static File getImageFile(Context context) {
        // One fixed name in internal storage: each download replaces the single image, and the
        // constructor and updateSplashData use the same path.
        return new File(context.getFilesDir(), IMG_FILE_NAME);
    }

    /**
     * initiative is true when the user skipped, false when the time ran out.
     */
    private void dismiss(boolean initiative) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Cancels any pending tick, so a dismissal by skip does not leave countDown running.
        handler.removeCallbacks(countDown);
        ViewGroup parent = (ViewGroup) getParent();
        // The parent may already be null if the view was taken off elsewhere; the listener is
        // still told.
        if (parent != null) {
            parent.removeView(this);
        }
        if (listener != null) {
            listener.onSplashViewDismiss(initiative);
        }
    }

    public interface OnSplashViewActionListener {
        void onSplashViewDismiss(boolean initiative);

        void onSplashImageClick(String actionUrl);
    }
}
