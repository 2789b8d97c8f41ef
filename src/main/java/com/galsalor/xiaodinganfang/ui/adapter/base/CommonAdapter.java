/*
 * Generic adapter for AdapterView lists. The caller supplies the list and one row layout. getView
 * inflates a row only when no recycled view is passed in, then hands the row's holder and item to
 * bindView. Each holder caches findViewById results in a SparseArray keyed by view ID, so each
 * child is usually looked up once per row view.
 */
package com.galsalor.xiaodinganfang.ui.adapter.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ListView/GridView adapter: every row is inflated from one layout and filled in bindView. Row
 * views are reused through a ViewHolder kept as the row's tag.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * Held by reference, not copied: changes to the caller's list show after notifyDataSetChanged,
     * and a null list gives zero rows.
     */
    private List<T> mData;
    private int mLayoutRes;

    public CommonAdapter(List<T> mData, int mLayoutRes) {
        this.mData = mData;
        this.mLayoutRes = mLayoutRes;
    }

    public abstract void bindView(ViewHolder viewHolder, T obj);

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list; getCount bounds the
        // positions the list view asks for.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot false applies the parent's layout params without adding the row; the
            // list adds it itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set above, so its cached child views are
            // reused.
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final View mItemView;

        ViewHolder(View itemView) {
            this.mItemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mItemView.findViewById(id);
                // A null result is cached too, but get treats null as a miss, so a missing ID is
                // searched again on every call.
                mViews.put(id, view);
            }
            return (V) view;
        }

        public ViewHolder setText(int id, CharSequence text) {
            // Throws ClassCastException when the ID is not a TextView, and NullPointerException
            // when no such view exists.
            TextView textView = getView(id);
            textView.setText(text);
            // Returns the holder so several setText calls can be chained in bindView.
            return this;
        }
    }
}
