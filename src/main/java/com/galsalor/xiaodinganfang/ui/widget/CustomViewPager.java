package com.galsalor.xiaodinganfang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager used for the main tabs and the video pages. It is CustomMaxViewPager: swiping can be
 * switched off, and horizontal drags are kept from the parent.
 */
public class CustomViewPager extends CustomMaxViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
