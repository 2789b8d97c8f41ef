package com.galsalor.xiaodinganfang.ui.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.galsalor.xiaodinganfang.ui.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮视图: shows visibleItems rows of the adapter with the current item in the middle. Dragging
 * up or down moves the current item one row per item height; on release the wheel settles on the
 * row nearest the middle. Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private int itemHeight = 0;
    /**
     * Distance the rows are dragged from their resting place, kept within half an item height.
     */
    private int scrollingOffset = 0;
    private float lastTouchY;

    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /**
     * Holds the item views around the current item; it is measured and drawn by this view but never
     * attached to the window.
     */
    private final LinearLayout itemsLayout;
    private final List<View> recycledItems = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The list may have shrunk below the current item; the wheel then rests on the last row.
            int count = viewAdapter.getItemsCount();
            int old = currentItem;
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
            scrollingOffset = 0;
            rebuildItems();
            if (currentItem != old) {
                notifyChangingListeners(old, currentItem);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        scrollingOffset = 0;
        rebuildItems();
        requestLayout();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            notifyChangingListeners(old, currentItem);
        } else {
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * The drawable framing the current item's row.
     */
    public void setWheelForeground(int resource) {
        centerDrawable = ContextCompat.getDrawable(getContext(), resource);
        invalidate();
    }

    /**
     * Colours of the fade over the top and bottom rows, from the edge toward the middle.
     */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    /**
     * Index of the first row held in itemsLayout: one spare row above the visible half.
     */
    private int firstItemIndex() {
        return currentItem - visibleItems / 2 - 1;
    }

    /**
     * Fills itemsLayout with the rows from firstItemIndex, one spare row beyond each visible edge,
     * reusing the previous row views.
     */
    private void rebuildItems() {
        for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
            recycledItems.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        if (viewAdapter != null) {
            int first = firstItemIndex();
            int count = viewAdapter.getItemsCount();
            for (int index = first; index <= first + visibleItems + 1; index++) {
                View recycled = recycledItems.isEmpty() ? null : recycledItems.remove(recycledItems.size() - 1);
                View item = index >= 0 && index < count
                        ? viewAdapter.getItem(index, recycled, itemsLayout)
                        : viewAdapter.getEmptyItem(recycled, itemsLayout);
                if (item == null) {
                    item = new View(getContext());
                    item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                }
                itemsLayout.addView(item);
            }
        }
        if (getWidth() > 0) {
            layoutItems(getWidth() - getPaddingLeft() - getPaddingRight());
        }
        invalidate();
    }

    private void measureItems(int widthSpec) {
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
    }

    private void layoutItems(int width) {
        measureItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            measureItems(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding, MeasureSpec.EXACTLY));
        } else {
            measureItems(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int width = resolveSize(itemsLayout.getMeasuredWidth() + horizontalPadding, widthMeasureSpec);
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutItems(right - left - getPaddingLeft() - getPaddingRight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || itemHeight == 0) {
            return;
        }
        int centerY = getHeight() / 2;
        // The current item is row (visibleItems / 2 + 1) of itemsLayout; it is drawn centred,
        // shifted by the drag.
        int top = centerY - itemHeight / 2 - (visibleItems / 2 + 1) * itemHeight + scrollingOffset;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), top);
        itemsLayout.draw(canvas);
        canvas.restore();

        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
            centerDrawable.draw(canvas);
        }
        if (topShadow != null) {
            topShadow.setBounds(0, 0, getWidth(), centerY - itemHeight / 2);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, centerY + itemHeight / 2, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || itemHeight == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += (int) (event.getY() - lastTouchY);
                lastTouchY = event.getY();
                scrollByOffset();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles on the row now nearest the middle.
                scrollingOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Turns the drag into whole rows: dragging down brings earlier items to the middle, dragging up
     * later ones. At either end of the list the drag stops at half a row.
     */
    private void scrollByOffset() {
        int count = viewAdapter.getItemsCount();
        int newItem = currentItem;
        while (scrollingOffset > itemHeight / 2 && newItem > 0) {
            scrollingOffset -= itemHeight;
            newItem--;
        }
        while (scrollingOffset < -itemHeight / 2 && newItem < count - 1) {
            scrollingOffset += itemHeight;
            newItem++;
        }
        scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            rebuildItems();
            notifyChangingListeners(old, currentItem);
        } else {
            invalidate();
        }
    }
}
