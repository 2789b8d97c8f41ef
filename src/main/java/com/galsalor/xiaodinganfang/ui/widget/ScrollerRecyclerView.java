/*
 * Lets the list measure as tall as its content, whatever height the parent offers.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollerRecyclerView extends RecyclerView {
    public ScrollerRecyclerView(Context context) {
        super(context);
    }

    public ScrollerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is discarded; shifting right by 2 keeps the bound inside
        // MeasureSpec's size bits, because the top two bits carry the mode.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
