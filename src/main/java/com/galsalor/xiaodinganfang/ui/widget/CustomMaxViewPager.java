/*
 * A ViewPager whose swiping can be switched off and which settles touch conflicts with its parent
 * by gesture direction. dispatchTouchEvent keeps the parent from intercepting mostly horizontal
 * moves and lets it take mostly vertical ones. With paging disabled, neither touch handler
 * consumes nor intercepts anything.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomMaxViewPager extends ViewPager {

    /**
     * When false, onTouchEvent and onInterceptTouchEvent both return false without calling the
     * base class, so pages cannot be swiped by touch.
     */
    private boolean isPagingEnabled = true;
    private int lastX;
    private int lastY;
    public CustomMaxViewPager(Context context) {
        super(context);
    }

    public CustomMaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.isPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.isPagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }


    /**
     * 请求父容器不要拦截自己的onTouch事件
     *
     * 默认自己移动时,拦截父容器的onTouch事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x,y,deltaX,deltaY;
        x = (int)ev.getRawX();
        y = (int)ev.getRawY();
        // 根据当前的事件，如果是DOWN就请求其请求父容器不要拦截事件，
        // 然后判断当前的移动的方向，再决定是否需要让其父容器拦截
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = x - lastX;
                deltaY = y - lastY;
                // A tie counts as horizontal. For example, a move of dx=12, dy=5 keeps the parent
                // out, while dx=3, dy=10 lets the parent intercept, such as a vertical scroller.
                if (Math.abs(deltaX) + 0 >= Math.abs(deltaY) + 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // lastX and lastY update on DOWN and MOVE, so the first MOVE of a gesture is measured
                // from that gesture's DOWN point.
                lastX = x;
                lastY = y;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
