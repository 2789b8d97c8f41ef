package com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 下拉刷新、上拉加载更多。
 * Wraps one scrolling child. When the child is at its top and the user pulls down (direction TOP
 * or BOTH), or at its bottom and pulls up (BOTTOM or BOTH), a spinner follows the finger from that
 * edge; released past the trigger distance it stays and the listener gets the edge pulled from.
 * setRefreshing changes only the spinner and never calls the listener.
 */
public class SwipyRefreshLayout extends ViewGroup {
    private static final float DRAG_RATE = .5f;

    private final ProgressBar mProgress;
    private final int mIndicatorSize;
    private final int mTriggerDistance;
    private final int mTouchSlop;

    private View mTarget;
    private OnRefreshListener mListener;
    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.TOP;
    /**
     * The edge the spinner shows at: TOP or BOTTOM.
     */
    private SwipyRefreshLayoutDirection mEdge = SwipyRefreshLayoutDirection.TOP;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialDownY;
    private float mInitialMotionY;
    /**
     * How far the spinner has come in from its edge, in px.
     */
    private int mOffset;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIndicatorSize = dp(40);
        mTriggerDistance = dp(64);

        mProgress = new ProgressBar(context);
        int padding = dp(8);
        mProgress.setPadding(padding, padding, padding, padding);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        mProgress.setBackground(circle);
        // Raised above the content, so it is drawn over the list it is added before.
        mProgress.setElevation(dp(4));
        mProgress.setVisibility(View.GONE);
        addView(mProgress);
    }

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows or hides the spinner without calling the listener. A spinner started here shows at the
     * top unless only BOTTOM is allowed.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !mRefreshing) {
            mEdge = mDirection == SwipyRefreshLayoutDirection.BOTTOM
                    ? SwipyRefreshLayoutDirection.BOTTOM : SwipyRefreshLayoutDirection.TOP;
        }
        applyRefreshing(refreshing);
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        mDirection = direction;
    }

    private void applyRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        setOffset(refreshing ? mTriggerDistance : 0);
    }

    private boolean allows(SwipyRefreshLayoutDirection edge) {
        return mDirection == SwipyRefreshLayoutDirection.BOTH || mDirection == edge;
    }

    private void ensureTarget() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mProgress) {
                    mTarget = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        ensureTarget();
        if (mTarget != null) {
            mTarget.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
        mProgress.measure(MeasureSpec.makeMeasureSpec(mIndicatorSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mIndicatorSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (mTarget != null) {
            mTarget.layout(getPaddingLeft(), getPaddingTop(),
                    getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        }
        layoutProgress();
    }

    /**
     * At offset 0 the spinner sits just outside its edge; at the trigger distance it is fully in,
     * a quarter of its size away from the edge.
     */
    private void layoutProgress() {
        int left = (getMeasuredWidth() - mIndicatorSize) / 2;
        int top;
        if (mEdge == SwipyRefreshLayoutDirection.BOTTOM) {
            top = getMeasuredHeight() - mOffset;
        } else {
            top = mOffset - mIndicatorSize;
        }
        mProgress.layout(left, top, left + mIndicatorSize, top + mIndicatorSize);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        layoutProgress();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (!isEnabled() || mRefreshing || mTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    /**
     * A pull starts once the finger has moved past the touch slop towards an allowed edge that the
     * child cannot scroll any further to.
     */
    private void startDragIfNeeded(float y) {
        if (mBeingDragged) {
            return;
        }
        float dy = y - mInitialDownY;
        if (dy > mTouchSlop && allows(SwipyRefreshLayoutDirection.TOP)
                && !mTarget.canScrollVertically(-1)) {
            mEdge = SwipyRefreshLayoutDirection.TOP;
            mInitialMotionY = mInitialDownY + mTouchSlop;
        } else if (dy < -mTouchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM)
                && !mTarget.canScrollVertically(1)) {
            mEdge = SwipyRefreshLayoutDirection.BOTTOM;
            mInitialMotionY = mInitialDownY - mTouchSlop;
        } else {
            return;
        }
        mBeingDragged = true;
        mProgress.setVisibility(View.VISIBLE);
        setOffset(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                startDragIfNeeded(ev.getY());
                if (mBeingDragged) {
                    float travel = (ev.getY() - mInitialMotionY) * DRAG_RATE;
                    if (mEdge == SwipyRefreshLayoutDirection.BOTTOM) {
                        travel = -travel;
                    }
                    setOffset((int) Math.max(0, Math.min(travel, mTriggerDistance * 2)));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (mOffset >= mTriggerDistance) {
                        applyRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh(mEdge);
                        }
                    } else {
                        applyRefreshing(false);
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    applyRefreshing(false);
                }
                return false;
        }
        return true;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
