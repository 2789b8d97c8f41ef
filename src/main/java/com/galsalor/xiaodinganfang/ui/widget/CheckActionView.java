package com.galsalor.xiaodinganfang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch at the end of a settings row; the row's label sits beside it in the layout.
 */
public class CheckActionView extends SwitchCompat {

    public CheckActionView(Context context) {
        super(context);
    }

    public CheckActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
