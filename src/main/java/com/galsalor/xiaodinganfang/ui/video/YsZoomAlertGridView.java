/*
 * Grid view that divides its measured width and height evenly among a set number of columns and
 * rows. It also reports which cell a finger goes down on or moves over. The counts come from XML
 * attributes or from the setters. Each measure or size change recomputes the cell size, and
 * updateAdapter pushes the counts and cell size into the YsZoomAlertAdapter and reattaches it so
 * cells are rebuilt at the new size. Touches are mapped to a position with pointToPosition and
 * sent to the Listener before the normal GridView handling runs.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.galsalor.xiaodinganfang.R;

/**
 * Grid of fixed column and row count whose cells fill the view's measured size.
 */
@SuppressLint("AppCompatCustomView")
public class YsZoomAlertGridView extends GridView {

    public interface Listener {
        void onSwipeGridViewDown(int index);
        void onSwipeGridViewMove(int index);
    }

    private int column;
    private int row;
    /**
     * Integer division leaves leftover pixels unused: a 1000 px width over 22 columns gives 45 px
     * cells and 10 px to spare.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private Listener listener;

    private YsZoomAlertAdapter swipeGridAdapter;

    public YsZoomAlertGridView(Context context) {
        super(context);
        init(null);
    }

    public YsZoomAlertGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public YsZoomAlertGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YsZoomAlertGridView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attributeSet)
    {
        getAttributes(attributeSet);
        // Stretching column width lets GridView fill any leftover horizontal space.
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setNumColumns(column);
    }

    private void getAttributes(AttributeSet attributeSet)
    {
        if (attributeSet == null)
        {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.YsZoomAlertGridView);
        // Both attributes default to 0. remeasure treats 0 as 1, so the division stays valid.
        column = typedArray.getInt(R.styleable.YsZoomAlertGridView_numColumns, 0);
        row = typedArray.getInt(R.styleable.YsZoomAlertGridView_numRows, 0);
        typedArray.recycle();
    }

    /**
     * When the size changes, recompute the item size and update the adapter.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        remeasure(w, h);
        // A size change rebuilds the cells at the new size.
        updateAdapter();
    }

    /**
     * Recomputes the item size from the measured size and takes the spec sizes as its own.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int gridViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int gridViewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // This path uses the spec sizes rather than what super measured, and it only recomputes
        // sizes without reattaching the adapter.
        remeasure(gridViewWidth, gridViewHeight);
        setMeasuredDimension(gridViewWidth, gridViewHeight);
    }

    /**
     * Update Adapter's column_width and row_height, then set it again
     */
    private void updateAdapter()
    {
        if(swipeGridAdapter == null) return;

        swipeGridAdapter.setNumRows(row);
        swipeGridAdapter.setNumColumns(column);

        swipeGridAdapter.setColumnHeight(itemHeight);
        swipeGridAdapter.setColumnWidth(itemWidth );
        // The adapter is set again even if it is the same one, which forces every cell to be
        // recreated with the new layout params.
        setAdapter(swipeGridAdapter);
    }

    public void update()
    {
        // Before the first layout the measured size is 0, so cells stay 0-sized until
        // onSizeChanged runs this path again.
        remeasure(getMeasuredWidth(), getMeasuredHeight());
        updateAdapter();
    }

    public void setDimension(float widthInPixel, float heightInPixel)
    {
        // The float is truncated to int before the division.
        itemWidth = (int) widthInPixel / column;
        itemHeight = (int) heightInPixel / row;

        updateAdapter();
    }

    private void remeasure(int gridViewMeasuredWidth, int gridViewMeasuredHeight)
    {
        itemWidth = gridViewMeasuredWidth / (column == 0 ? 1 : column);
        itemHeight = gridViewMeasuredHeight / (row == 0 ? 1 : row);
    }

    public int getNumColumns()
    {
        return column;
    }

    public int getNumRows()
    {
        return row;
    }

    @Override
    public void setNumColumns(int numColumns)
    {
        column = numColumns;
        // Keeps the local column count and GridView's own count the same.
        super.setNumColumns(column);
    }

    public void setNumRows(int numRows)
    {
        // Only stores the value. It takes effect at the next remeasure and adapter update.
        row = numRows;
    }

    public void setSwipeGridAdapter(YsZoomAlertAdapter swipeGridAdapter) {
        this.swipeGridAdapter = swipeGridAdapter;
        updateAdapter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A negative position means the touch is not over a cell, so no callback fires.
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (position < 0) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (listener != null) listener.onSwipeGridViewDown(position);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (listener != null) listener.onSwipeGridViewMove(position);
                break;
            }
        }
        // Both paths pass the event to GridView, so its own touch handling still runs after the
        // callback.
        return super.onTouchEvent(event);
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
