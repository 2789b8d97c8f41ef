/*
 * Binds value-added service items into rows of the adapter_add_service layout. BaseRecyclerAdapter
 * calls initLayoutId for the row layout and onConvert for each row it shows. Each row gets the
 * service name as its label and an icon chosen from that name.
 */
package com.galsalor.xiaodinganfang.ui.video.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;

import java.util.List;

public class AddServiceApater extends BaseRecyclerAdapter<ValueAddServiceItem> {
    public AddServiceApater(Context context, List<ValueAddServiceItem> dataList, boolean isOpenLoadMore) {
        super(context, dataList, isOpenLoadMore);
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, ValueAddServiceItem itemData, int position) {
        holder.setText(R.id.tv_name,itemData.getServerName());
        ImageView imageView=(ImageView)holder.findView(R.id.iv_img);
        // The name is compared exactly against two fixed strings, which get bundled mipmap icons.
        // Any other name falls through to Glide, which loads the item's logo path into the same
        // image view.
        if (itemData.getServerName().equals("智慧巡店")){
            imageView.setImageResource(R.mipmap.icon_zhihuixundian);
        }else if (itemData.getServerName().equals("客流统计")){
            imageView.setImageResource(R.mipmap.icon_keliutongji);
        }else {
            Glide.with(mContext)
                    .load(itemData.getLogoPath())
                    .into(imageView);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_add_service;
    }
}
