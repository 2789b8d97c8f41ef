/*
 * Binds terminal meal items into rows of the adapter_value_add_meal layout. BaseRecyclerAdapter
 * inflates that layout from initLayoutId and fills each row through onConvert with the meal name
 * and logo.
 */
package com.galsalor.xiaodinganfang.ui.video.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalMealItem;

import java.util.List;

public class AddTerminalMealAdapter extends BaseRecyclerAdapter<ValueAddTerminalMealItem> {
    public AddTerminalMealAdapter(Context context, List<ValueAddTerminalMealItem> dataList, boolean isOpenLoadMore) {
        super(context, dataList, isOpenLoadMore);
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, ValueAddTerminalMealItem itemData, int position) {
        holder.setText(R.id.tv_mealName,itemData.getMealName());
        ImageView imageView=(ImageView) holder.findView(R.id.iv_logo);
        // Glide fetches the logo from the item's logo path, using the adapter's mContext, each
        // time the row is bound.
        Glide.with(mContext)
                .load(itemData.getLogoPath())
                .into(imageView);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_value_add_meal;
    }
}
