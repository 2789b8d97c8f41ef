/*
 * Wraps one list row's root view and hands out child views by id. Each id is looked up in the row
 * on first request and the result is cached per holder. Every setter goes through findView, so
 * callers bind a row with calls such as setText(id, text) and never hold view references
 * themselves.
 */
package com.galsalor.xiaodinganfang.common.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for BaseRecyclerAdapter. Views are looked up by id once per holder and cached.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache keyed by view id that lives as long as the holder, so a recycled row reuses its
     * earlier lookups.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment, not here. An id missing from the row caches null, so every later call searches
     * the row again.
     */
    public <V extends View> V findView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public void setText(int viewId, CharSequence text) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        TextView textView = findView(viewId);
        textView.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView textView = findView(viewId);
        textView.setTextColor(color);
    }

    /**
     * false hides the view with GONE, so it takes no space.
     */
    public void setVisible(int viewId, boolean visible) {
        findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(resId);
    }

    public void setBackgroundColor(int viewId, int color) {
        findView(viewId).setBackgroundColor(color);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
    }
}
