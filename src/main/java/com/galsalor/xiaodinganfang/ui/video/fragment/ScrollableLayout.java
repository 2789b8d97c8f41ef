package com.galsalor.xiaodinganfang.ui.video.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

/**
 * Vertical layout whose first child is a header that scrolls away. The children below it get the
 * whole height of this layout once the header is gone, so a tab pager (given layout_weight) fills
 * the screen. A vertical drag first moves the header: up until it is hidden, down until it is
 * back, the latter only while the tab's list is at its top (setNeedScrollTop, and the helper's
 * current container) or the drag starts on the header. Other drags go to the children.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int maxY = 0;
    private boolean canScroll = true;
    private boolean needScrollTop = true;
    private float downX;
    private float downY;
    private float lastY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Whether the current tab's list is at its top, so a downward drag may bring the header back.
     */
    public void setNeedScrollTop(boolean needScrollTop) {
        this.needScrollTop = needScrollTop;
    }

    /**
     * false keeps the header in place and lays the children out in this layout's own height.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (!canScroll || header == null || header.getVisibility() == GONE) {
            maxY = 0;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        maxY = header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        // The extra maxY lets the children below the header fill the whole view once it is gone.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void scrollTo(int x, int y) {
        int clampedY = Math.max(0, Math.min(maxY, y));
        super.scrollTo(x, clampedY);
        if (onScrollListener != null) {
            onScrollListener.onScroll(clampedY, maxY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollY() > maxY) {
            scrollTo(0, maxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (canScroll && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean onHeader = downY + getScrollY() < maxY;
                    boolean up = dy < 0 && getScrollY() < maxY;
                    boolean down = dy > 0 && getScrollY() > 0 && ((needScrollTop && mHelper.isTop()) || onHeader);
                    if (up || down) {
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (ev.getY() - lastY);
                scrollTo(0, getScrollY() - delta);
                lastY += delta;
                return true;
        }
        return true;
    }

    public interface OnScrollListener {
        /**
         * currentY is how far the header has scrolled away, from 0 to maxY (its height).
         */
        void onScroll(int currentY, int maxY);
    }
}
