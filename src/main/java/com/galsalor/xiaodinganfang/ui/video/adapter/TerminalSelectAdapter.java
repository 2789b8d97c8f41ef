/*
 * Lists terminals in the adapter_terminal_select layout for picking, showing each name and marking
 * the items whose isSelect flag is set.
 */
package com.galsalor.xiaodinganfang.ui.video.adapter;

import android.content.Context;
import android.graphics.Color;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;

import java.util.List;

public class TerminalSelectAdapter extends BaseRecyclerAdapter<ValueAddTerminalItem> {

    public TerminalSelectAdapter(Context context, List<ValueAddTerminalItem> dataList, boolean isOpenLoadMore) {
        super(context, dataList, isOpenLoadMore);
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, ValueAddTerminalItem itemData, int position) {
        holder.setText(R.id.tv_name,itemData.getTerminalName());
        // A selected item gets blue text and a visible tick, and any other item gets dark grey
        // text and no tick. Both follow the flag on the item, so many items can be selected at
        // once.
        holder.setTextColor(R.id.tv_name, Color.parseColor(itemData.isSelect()?"#FF196EF5":"#FF424242"));
        holder.setVisible(R.id.iv_select, itemData.isSelect());
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_terminal_select;
    }
}
