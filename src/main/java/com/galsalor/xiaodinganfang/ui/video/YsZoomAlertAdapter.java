/*
 * Base adapter for the area grid. It gives each cell view a fixed width and height pushed in by
 * the grid view and leaves the cell's content to a subclass's bindView. It stores the list it is
 * given as-is, so changes the caller makes to that list appear the next time a cell is bound.
 * getView reuses a recycled view or inflates a new one through ViewHolder, which caches child
 * views by id.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;

public abstract class YsZoomAlertAdapter<T> extends BaseAdapter {

    private int column;
    private int row;
    private Context context;
    private ArrayList<T> mData;
    private int mLayoutRes;
    private int columnWidth;
    private int columnHeight;

    public YsZoomAlertAdapter(ArrayList<T> data, @LayoutRes int layoutRes) {
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }

    public abstract void bindView(ViewHolder holder, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.bind(parent.getContext(), convertView, parent, mLayoutRes, position);
        // Every cell is sized from columnWidth and columnHeight. Both stay 0 until the grid view
        // calls the setters below.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(columnWidth, columnHeight);
        viewHolder.getItemView().setLayoutParams(params);
        bindView(viewHolder, getItem(position));
        return viewHolder.getItemView();
    }

    @Override
    public int getCount() {
        // The count is the list size; only an empty list falls back to column times row.
        return mData.size() == 0 ? column * row : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder is stored as the item view's tag, so a recycled view hands back its own holder.
     */
    public static class ViewHolder {
        // 保存每个 itemView 及其可复用的子控件
        private SparseArray<View> mViews;
        // itemView
        private View item;
        // position
        private int position;
        private Context context;

        private ViewHolder(Context context, ViewGroup parent, int layoutRes) {
            mViews = new SparseArray<>();
            View item = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            item.setTag(this);
            this.item = item;
        }

        /**
         * 创建或获取 ViewHolder
         */
        public static ViewHolder bind(Context context, View item, ViewGroup parent, @LayoutRes int layoutRes, int position) {
            ViewHolder viewHolder;
            if (item == null) {
                viewHolder = new ViewHolder(context, parent, layoutRes);
            } else {
                // A recycled view must have been inflated by this class, since its tag is cast to
                // ViewHolder.
                viewHolder = (ViewHolder) item.getTag();
                viewHolder.item = item;
            }
            // The position is refreshed on every bind because recycled holders move between
            // positions.
            viewHolder.position = position;
            return viewHolder;
        }

        /**
         * 获取 itemView 中的控件
         * 若指定 id 的控件在当前缓存中不存在,则通过 findViewById 获取并缓存
         *
         * @param id 控件 id
         * @return 控件实例
         */
        public <T extends View> T getView(int id) {
            // The first lookup for an id goes through findViewById, and later lookups reuse the
            // cached view.
            View v = mViews.get(id);
            if (v == null) {
                v = item.findViewById(id);
                mViews.put(id, v);
            }
            // The cast is unchecked, so the caller's expected type must match the real view.
            return (T) v;
        }

        /**
         * 获取相应的 itemView
         */
        public View getItemView() {
            return item;
        }

        /**
         * 获取相应的位置
         *
         * @return 位置
         */
        public int getItemPosition() {
            return position;
        }

        // 以下为针对 View 常用方法的封装
        public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
            getView(id).setOnClickListener(listener);
            return this;
        }

        public ViewHolder setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
            return this;
        }

        public ViewHolder setTag(int id, Object obj) {
            getView(id).setTag(obj);
            return this;
        }
    }

    /**
     * Package-private, so only the grid view sets sizes and counts, and it does so before
     * reattaching the adapter.
     */
    void setColumnHeight(int columnHeight) {
        this.columnHeight = columnHeight;
    }

    void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    void setNumColumns(int columnCount)
    {
        this.column = columnCount;
    }

    void setNumRows(int row)
    {
        this.row = row;
    }

}
