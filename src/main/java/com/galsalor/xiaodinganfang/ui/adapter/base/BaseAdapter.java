package com.galsalor.xiaodinganfang.ui.adapter.base;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses inflate rows in onCreate and fill them in
 * onBind. An optional header view takes adapter position 0; positions handed to onBind, to the
 * item click listener and to getData(int) are always data positions.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BaseAdapter";
    private static final int TYPE_HEADER = -1;

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> mData = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;
    private View headerView;

    public BaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    /**
     * A ParseException (rows that parse dates) is logged and the row keeps what was bound so far.
     */
    public abstract void onBind(RecyclerView.ViewHolder holder, int position, T item) throws ParseException;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ViewHolder(headerView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        int dataPosition = headerView == null ? position : position - 1;
        // Set before onBind, so a subclass that sets its own row listener replaces this one.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, dataPosition);
            }
        });
        try {
            onBind(holder, dataPosition, mData.get(dataPosition));
        } catch (ParseException e) {
            Log.e(TAG, "onBind: " + dataPosition, e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size() + (headerView == null ? 0 : 1);
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows. A null list empties the adapter.
     */
    public void setData(List<T> mData) {
        this.mData.clear();
        if (mData != null) {
            this.mData.addAll(mData);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> mData) {
        if (mData != null) {
            this.mData.addAll(mData);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getData(int position) {
        return mData.get(position);
    }

    public void removeData(int position) {
        mData.remove(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            return (V) itemView.findViewById(id);
        }
    }
}
