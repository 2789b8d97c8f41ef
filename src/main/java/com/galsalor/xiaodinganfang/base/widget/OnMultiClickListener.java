package com.galsalor.xiaodinganfang.base.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：同一个监听器在间隔内的再次点击被忽略
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Per listener instance, so two views with their own listeners do not block each other.
     */
    private long nextClickTime = 0;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now >= nextClickTime) {
            nextClickTime = now + MIN_CLICK_DELAY_TIME;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
