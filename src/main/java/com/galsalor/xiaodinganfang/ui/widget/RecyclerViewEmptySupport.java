/*
 * Wraps a RecyclerView in a FrameLayout and shows a caller-supplied empty view while the adapter
 * reports zero items. The frame creates the inner MyRecyclerView and adds any empty view as a
 * later child, so the empty view is drawn above the list. It then hands that view to the inner
 * view. MyRecyclerView keeps one observer registered on whichever adapter it holds, and that
 * observer switches the empty view between VISIBLE and GONE based on the item count.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;

public class RecyclerViewEmptySupport extends FrameLayout {

    public static final String TAG = "RV";

    /**
     * While true, every visibility change made by the observer is logged under TAG.
     */
    private static final boolean DEBUG = true;

    protected MyRecyclerView recyclerView;


    public RecyclerViewEmptySupport(Context context) {
        super(context);
        init();
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Built in code with only a context, so attributes given to this frame in XML never reach
        // the inner list.
        recyclerView = new MyRecyclerView(getContext());
        recyclerView.setId(R.id.recyclerViewId);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.gravity = 119;
        addView(recyclerView, layoutParams);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public View getEmptyView() {
        return recyclerView.getEmptyView();
    }

    /**
     * The view starts INVISIBLE and changes only when the observer runs, which happens on
     * setAdapter or an adapter change notice. Calling this after setAdapter therefore leaves it
     * hidden until the next change. A null argument only clears the inner reference.
     */
    public void setEmptyView(View emptyView) {
        if (emptyView != null) {
            addView(emptyView, -1, -1);
            emptyView.setVisibility(INVISIBLE);
        }
        recyclerView.setEmptyView(emptyView);

    }

    /**
     * RecyclerView that shows its empty view while the adapter has no items.
     */
    public static class MyRecyclerView extends RecyclerView {

        private View emptyView;

        private Adapter<?> observedAdapter;

        public MyRecyclerView(Context context) {
            super(context);
        }

        public MyRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        public void setAdapter(Adapter adapter) {
            // Detach from the previous adapter first, so its later notices no longer toggle the
            // empty view.
            if (observedAdapter != null) {
                observedAdapter.unregisterAdapterDataObserver(emptyObserver);
            }
            super.setAdapter(adapter);
            observedAdapter = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(emptyObserver);
            }
            // Sync right away with the new adapter's count; with a null adapter the observer
            // returns without touching the empty view, which keeps its last state.
            emptyObserver.onChanged();
        }

        private void setEmptyView(View emptyView) {
            this.emptyView = emptyView;
        }

        public View getEmptyView() {
            return emptyView;
        }

        /**
         * Updates the empty view on notifyDataSetChanged and on item range inserts and removals.
         */
        private AdapterDataObserver emptyObserver = new AdapterDataObserver() {

            @Override
            public void onChanged() {
                Adapter<?> adapter = getAdapter();
                // Nothing happens until both an adapter and an empty view exist. For example, 0
                // items shows the view, while 3 items set it GONE, which also frees its layout
                // space.
                if (adapter != null && emptyView != null) {
                    if (adapter.getItemCount() == 0) {
                        emptyView.setVisibility(VISIBLE);
                        if (DEBUG) {
                            Log.d(TAG, emptyView.getVisibility()+"");
                        }
                    } else {
                        emptyView.setVisibility(GONE);
                        if (DEBUG) {
                            Log.d(TAG, emptyView.getVisibility()+"");
                        }
                    }
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        };
    }

}
