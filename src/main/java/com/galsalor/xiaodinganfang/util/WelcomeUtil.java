/*
 * Turns an activity into a full-screen splash: it inflates the welcome layout, fades it in, loads
 * the image at url with Glide and counts down five seconds on the skip label. When the timer ends
 * or skip is tapped, the view fades out and onDone runs once, unless the activity is finishing or
 * destroyed.
 */
package com.galsalor.xiaodinganfang.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;

public class WelcomeUtil {

    private static final String TAG = "WelcomeUtil";

    public static void open(Activity activity, String url, OnWelcomeDone onWelcomeDone) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView below, or Android throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View welcomeView = LayoutInflater.from(activity).inflate(R.layout.welcome, null);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        welcomeView.startAnimation(alphaAnimation);
        ImageView ivWelcome = welcomeView.findViewById(R.id.iv_welcome);
        Glide.with(activity).load(url).into(ivWelcome);
        activity.setContentView(welcomeView);
        TextView tvSkip = welcomeView.findViewById(R.id.tv_skip);
        CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
            private boolean finished;

            @Override
            public void onTick(long l) {
                // The subtraction binds before the string concatenation, so 4500 ms remaining
                // shows "3跳过" (4500 / 1000 = 4, minus 1).
                tvSkip.setText(l / 1000 - 1 + "跳过");
            }

            @Override
            public void onFinish() {
                // finished makes any repeat call, such as a skip tap after the countdown ended, a
                // no-op.
                if (finished || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                finished = true;
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(1000);
                welcomeView.startAnimation(alphaAnimation);
                // onDone runs right away, not after the one-second fade-out completes.
                if (onWelcomeDone != null) {
                    onWelcomeDone.onDone();
                }
            }
        };
        countDownTimer.start();

        tvSkip.setOnClickListener(v -> {
            // stop the countdown so onFinish does not run a second time
            countDownTimer.cancel();
            countDownTimer.onFinish();
        });
    }

    interface OnWelcomeDone {
        void onDone();
    }
}
