/*
 * Both methods clear the translucent status flag, let the window paint the status bar itself, and
 * then set the bar colour; setTranslucent also lays content out under the bar and makes it
 * transparent.
 */
package com.galsalor.xiaodinganfang.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色、透明状态栏
 */
public class BarUtils {

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // While FLAG_TRANSLUCENT_STATUS is set, setStatusBarColor shows no effect, and without
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not paint the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * The status bar becomes see-through and the content is laid out beneath it.
     */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // OR-ing into the current flags keeps any flags already set; LAYOUT_STABLE keeps the
        // insets steady when the bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
