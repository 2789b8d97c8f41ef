// Stand-in for zyyoona7's WheelView (com.github.zyyoona7:wheelview, not served here).
package com.zyyoona7.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel over a list of items, each shown as String.valueOf(item). The middle row is the
 * selected item; the wheel is dragged and flung with a finger and comes to rest on an item, then
 * tells its OnItemSelectedListener.
 */
public class WheelView<T> extends View {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    /** Fractional position at the middle row while dragging or settling. */
    private float position;
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean resetSelectedPosition;
    private boolean drawSelectedRect;
    private int selectedRectColor = 0x11000000;
    private int normalItemTextColor = 0xFF888888;
    private int selectedItemTextColor = 0xFF000000;
    private OnItemSelectedListener<T> onItemSelectedListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(15, true);
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        setSelectedItemPosition(resetSelectedPosition ? 0 : selectedPosition);
    }

    public List<T> getData() {
        return data;
    }

    public T getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setSelectedItemPosition(int position) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        selectedPosition = data.isEmpty() ? 0 : Math.max(0, Math.min(position, data.size() - 1));
        this.position = selectedPosition;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setTextSize(float textSize, boolean isSp) {
        paint.setTextSize(isSp
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics())
                : textSize);
        requestLayout();
        invalidate();
    }

    public void setNormalItemTextColor(int color) {
        normalItemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setVisibleItems(int visibleItems) {
        // The count is stored as given, while the library turns an even count into the next odd
        // one (4 becomes 5). Here 4 makes the view 4 rows tall with the selected row centred, so
        // the rows two away sit half outside the top and bottom edges.
        this.visibleItems = visibleItems;
        requestLayout();
    }

    public void setDrawSelectedRect(boolean drawSelectedRect) {
        this.drawSelectedRect = drawSelectedRect;
        invalidate();
    }

    public void setSelectedRectColor(int color) {
        selectedRectColor = color;
        invalidate();
    }

    /** Whether new data starts at its first item (true) or keeps the selected position. */
    public void setResetSelectedPosition(boolean resetSelectedPosition) {
        this.resetSelectedPosition = resetSelectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        onItemSelectedListener = listener;
    }

    private float itemHeight() {
        // Rows here are always twice the text size tall, whatever the font metrics; the library
        // sizes a row from the text's metrics plus its line spacing.
        return paint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        if (drawSelectedRect) {
            paint.setColor(selectedRectColor);
            canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        }
        int count = data.size();
        if (count == 0) {
            return;
        }
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int k = (int) Math.floor(position) - half; k <= (int) Math.ceil(position) + half; k++) {
            int index = cyclic ? ((k % count) + count) % count : k;
            if (index < 0 || index >= count) {
                continue;
            }
            float distance = k - position;
            paint.setColor(Math.abs(distance) < 0.5f ? selectedItemTextColor : normalItemTextColor);
            float y = centerY + distance * itemHeight - (fm.ascent + fm.descent) / 2;
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.removeAllListeners();
                    animator.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                position = clamp(position - (event.getY() - lastY) / itemHeight());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                settle(Math.round(clamp(position - velocity / itemHeight() * 0.3f)));
                break;
        }
        return true;
    }

    private float clamp(float p) {
        return cyclic ? p : Math.max(0, Math.min(p, data.size() - 1));
    }

    /** Rolls to item target, then selects it. */
    private void settle(int target) {
        int count = data.size();
        selectedPosition = ((target % count) + count) % count;
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(Math.min(600, 150 + (long) (Math.abs(target - position) * 40)));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                position = selectedPosition;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(WheelView.this, data.get(selectedPosition), selectedPosition);
                }
            }
        });
        animator.start();
    }
}
