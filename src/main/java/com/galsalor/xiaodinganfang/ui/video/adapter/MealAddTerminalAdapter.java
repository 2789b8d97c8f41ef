/*
 * Lists terminals in the adapter_meal_add_terminal layout, showing each terminal's name and a tick
 * icon chosen by the item's isSelect flag.
 */
package com.galsalor.xiaodinganfang.ui.video.adapter;

import android.content.Context;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;

import java.util.List;

public class MealAddTerminalAdapter extends BaseRecyclerAdapter<ValueAddTerminalItem> {

    public MealAddTerminalAdapter(Context context, List<ValueAddTerminalItem> dataList, boolean isOpenLoadMore) {
        super(context, dataList, isOpenLoadMore);
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, ValueAddTerminalItem itemData, int position) {
        holder.setText(R.id.tv_serverName,itemData.getTerminalName());
        // Selection is read from each item rather than kept in the adapter, so several rows can
        // show as selected at once.
        holder.setImageResource(R.id.iv_select, itemData.isSelect()?R.mipmap.icon_addservice_yes: R.mipmap.icon_addservice_no);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_meal_add_terminal;
    }
}
