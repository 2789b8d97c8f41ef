/*
 * Shows value-added services as tabs in the adapter_my_add_service layout, four to the parent's
 * width. The tab at selectIndex gets blue text and a visible underline view; the other tabs get
 * grey text with the line gone. Icons follow the same rule as in the plain service list: two fixed
 * names use bundled icons and the rest load their logo path through Glide.
 */
package com.galsalor.xiaodinganfang.ui.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;

import java.util.List;

public class MyAddServiceAdapter extends BaseRecyclerAdapter<ValueAddServiceItem> {
    private int selectIndex=0;
    /**
     * Width in pixels of the container the tabs sit in. The constructor argument replaces the
     * default of 100.
     */
    private int parentWidth=100;

    public MyAddServiceAdapter(Context context, List<ValueAddServiceItem> dataList, boolean isOpenLoadMore,int parentWidth) {
        super(context, dataList, isOpenLoadMore);
        this.parentWidth=parentWidth;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, ValueAddServiceItem itemData, int position) {
        TextView textView=holder.findView(R.id.tv_name);
        textView.setText(itemData.getServerName());
        ImageView imageView=holder.findView(R.id.iv_img);
        View viewLine=holder.findView(R.id.view_line);
        // Each row is set to a quarter of parentWidth; for example 1080 gives 270, so four tabs
        // fill the width. This edits the row's existing layout params in place.
        holder.getConvertView().getLayoutParams().width=parentWidth/4;
        if (itemData.getServerName().equals("智慧巡店")){
            imageView.setImageResource(R.mipmap.icon_zhihuixundian);
        }else if (itemData.getServerName().equals("客流统计")){
            imageView.setImageResource(R.mipmap.icon_keliutongji);
        }else {
            Glide.with(mContext)
                    .load(itemData.getLogoPath())
                    .into(imageView);
        }
        if (selectIndex==position) {
            textView.setTextColor(Color.parseColor("#FF196EF5"));
            viewLine.setVisibility(View.VISIBLE);
        }else {
            textView.setTextColor(Color.parseColor("#FF686868"));
            viewLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_my_add_service;
    }
}
