/*
 * Shows value-added services as selectable rows in the adapter_meal_addservice layout, styled only
 * by each item's own isSelect flag. onConvert sets the name and loads the logo through Glide. It
 * then switches the check icon, text color and row background together between a selected and an
 * unselected scheme.
 */
package com.galsalor.xiaodinganfang.ui.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;

import java.util.List;

public class MealAddServiceAdapter extends BaseRecyclerAdapter<ValueAddServiceItem> {

    public MealAddServiceAdapter(Context context, List<ValueAddServiceItem> dataList, boolean isOpenLoadMore) {
        super(context, dataList, isOpenLoadMore);
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, ValueAddServiceItem itemData, int position) {
        holder.setText(R.id.tv_serverName,itemData.getServerName());
        // Selected rows get dark text and unselected rows light grey text. The flag lives on the
        // item, so changing it and rebinding the row is enough to change the look.
        holder.setTextColor(R.id.tv_serverName, Color.parseColor(itemData.isSelect()?"#FF252525":"#FFC2C2C2"));
        ImageView imageView=(ImageView) holder.findView(R.id.iv_logo);
        Glide.with(mContext)
                .load(itemData.getLogoPath())
                .into(imageView);
        holder.setImageResource(R.id.iv_select,itemData.isSelect()?R.mipmap.icon_meal_select_yes:R.mipmap.icon_meal_select_no);
        holder.getConvertView().setBackgroundColor(Color.parseColor(itemData.isSelect()?"#FFF7F7F7":"#FFFFFFFF"));
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_meal_addservice;
    }
}
