package com.galsalor.xiaodinganfang.common.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 长按拖动排序。Rows move up and down one step at a time, each step reported to onItemSwap,
 * and onDragStop follows when the row is let go. The load-more footer cannot be dragged or
 * dropped onto. Swiping is off: a swiped row would leave only the local list (onItemMoved)
 * while the server keeps it.
 */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final OnItemPositionListener listener;

    public MyItemTouchHelperCallback(OnItemPositionListener listener, Context context) {
        this.listener = listener;
    }

    public interface OnItemPositionListener {
        void onItemSwap(int from, int to);

        void onItemMoved(int position);

        void onDragStop();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getItemViewType() == BaseRecyclerAdapter.TYPE_FOOTER) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        if (target.getItemViewType() == BaseRecyclerAdapter.TYPE_FOOTER) {
            return false;
        }
        listener.onItemSwap(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemMoved(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onDragStop();
    }
}
