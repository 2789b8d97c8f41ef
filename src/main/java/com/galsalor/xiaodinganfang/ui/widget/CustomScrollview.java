/*
 * A ScrollView that takes over a touch sequence from its children once the finger has moved
 * vertically more than the system touch slop from where it went down.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class CustomScrollview extends ScrollView {

    private int touch;
    private int slop;

    public CustomScrollview(Context context) {
        super(context);
        setSlop(context);
    }

    public CustomScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public CustomScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // touch holds only the DOWN position, so the distance is measured from there. With
                // a slop of 16: DOWN at y=300 and MOVE at 317 gives 17 > 16, so the view
                // intercepts; at 310 the base class decides.
                if (Math.abs((int) ev.getRawY() - touch) > slop) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touch = (int) ev.getRawY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Every constructor sets this once, from the context's ViewConfiguration.
     */
    private void setSlop(Context context) {
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
