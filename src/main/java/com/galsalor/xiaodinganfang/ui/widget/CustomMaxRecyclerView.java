/*
 * A RecyclerView subclass that adds no behavior of its own. Its three constructors pass their
 * arguments straight to RecyclerView.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CustomMaxRecyclerView extends RecyclerView {
    public CustomMaxRecyclerView(Context context) {
        super(context);
    }

    public CustomMaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMaxRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
