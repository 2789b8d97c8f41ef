/*
 * Subclasses supply only the row layout id and onConvert. Click and long-click handlers are wired
 * once per row holder and report the row's current data and position. The footer state lives in
 * mFooterState and changes only through the three set...TextView calls, each of which rebinds the
 * footer row when it is shown. setNewData and setLoadMoreData notify the view themselves, while
 * edits made through getDataList must be followed by the caller's own notify call.
 */
package com.galsalor.xiaodinganfang.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.common.adapter.listener.OnLoadMoreListener;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T: subclasses give the row layout and fill each row.
 * With load more open, a footer row follows the data (only while there is data). It shows
 * loading, no more data, or failed; when it comes into view in the loading state the
 * OnLoadMoreListener is asked for the next page, and the caller then sets the footer state.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Public, so outside code can compare getItemViewType against it to tell the footer from data
     * rows.
     */
    public static final int TYPE_FOOTER = 1000;
    private static final int TYPE_ITEM = 0;

    private static final int STATE_LOADING = 0;
    private static final int STATE_END = 1;
    private static final int STATE_FAILED = 2;

    protected Context mContext;
    protected List<T> mDataList;
    /**
     * Fixed at construction; with false, hasFooter is always false and the footer states have no
     * visible effect.
     */
    private final boolean mOpenLoadMore;
    /**
     * Starts as loading, so the first time the footer is bound it asks for the next page.
     */
    private int mFooterState = STATE_LOADING;
    private OnRecyclerClickListener<T> mClickListener;
    private OnLoadMoreListener mLoadMoreListener;

    public BaseRecyclerAdapter(Context context, List<T> dataList, boolean openLoadMore) {
        mContext = context;
        // A null list is replaced by a new empty one. A non-null list is kept and changed in place
        // by setNewData and setLoadMoreData, so the caller's reference sees the same edits.
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        mOpenLoadMore = openLoadMore;
    }

    protected abstract int initLayoutId();

    protected abstract void onConvert(RecyclerViewHolder holder, T data, int position);

    public void setOnClickListener(OnRecyclerClickListener<T> listener) {
        mClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * The live list: callers may change it and notify themselves.
     */
    public List<T> getDataList() {
        return mDataList;
    }

    public int getDataListSize() {
        return mDataList.size();
    }

    /**
     * Replaces the rows; null clears them.
     */
    public void setNewData(List<T> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page; null or empty changes nothing.
     */
    public void setLoadMoreData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // start is the first new row position and, before the add, the footer's position. For
        // example, with 10 rows and a page of 5, rows 10 to 14 are inserted and the footer moves
        // from position 10 to 15.
        int start = mDataList.size();
        mDataList.addAll(data);
        if (start == 0) {
            // The footer appears together with the first rows.
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * 还有数据：底部显示加载中，滑到底部时加载下一页
     */
    public void setLoadingTextView() {
        setFooterState(STATE_LOADING);
    }

    /**
     * 没有更多数据
     */
    public void setTranslateLoadEndTextView() {
        setFooterState(STATE_END);
    }

    /**
     * 加载失败
     */
    public void setLoadFailedTextView() {
        setFooterState(STATE_FAILED);
    }

    private void setFooterState(int state) {
        mFooterState = state;
        // Without a footer there is no row to rebind; the state is still stored and shows once the
        // footer appears.
        if (hasFooter()) {
            // The footer sits right after the data; for example, 20 rows put it at position 20.
            notifyItemChanged(mDataList.size());
        }
    }

    private boolean hasFooter() {
        // The footer needs load more to be open and at least one row, so an empty list shows no
        // footer and never asks for a page.
        return mOpenLoadMore && !mDataList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the data is the footer; with 3 rows, position 3 is the footer.
        return position < mDataList.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerViewHolder(createFooterView());
        }
        // The parent supplies layout params, but the row is not attached here, since RecyclerView
        // adds it itself.
        View view = LayoutInflater.from(mContext).inflate(initLayoutId(), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at creation because the holder is
                // reused for other rows. NO_POSITION covers a click while the row is being removed
                // or laid out again.
                int position = holder.getAdapterPosition();
                if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                    mClickListener.onItemClick(holder, mDataList.get(position), position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                    mClickListener.onItemLongClick(holder, mDataList.get(position), position);
                    // Returning true consumes the long click so no normal click follows it;
                    // without a listener, false lets the view handle it.
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            bindFooter(holder);
            return;
        }
        onConvert(holder, mDataList.get(position), position);
    }

    private View createFooterView() {
        LinearLayout footer = new LinearLayout(mContext);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                mContext.getResources().getDisplayMetrics());
        footer.setPadding(padding, padding, padding, padding);
        // Full width keeps the spinner and text centred across the list.
        footer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ProgressBar progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
        // Fixed ids let bindFooter reach the spinner and text through the holder.
        progressBar.setId(android.R.id.progress);
        footer.addView(progressBar);

        TextView textView = new TextView(mContext);
        textView.setId(android.R.id.text1);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(padding / 2, 0, 0, 0);
        footer.addView(textView);
        return footer;
    }

    private void bindFooter(RecyclerViewHolder holder) {
        // The spinner shows only in the loading state; the end and failed states show text alone.
        holder.setVisible(android.R.id.progress, mFooterState == STATE_LOADING);
        if (mFooterState == STATE_LOADING) {
            holder.setText(android.R.id.text1, "正在加载...");
            if (mLoadMoreListener != null) {
                // This runs on every bind while the state is loading, such as when the footer
                // scrolls back into view, and the argument passed is always false.
                mLoadMoreListener.onLoadMore(false);
            }
        } else if (mFooterState == STATE_END) {
            holder.setText(android.R.id.text1, "没有更多数据了");
        } else {
            // Any state other than loading or end shows the failed text.
            holder.setText(android.R.id.text1, "加载失败");
        }
    }
}
