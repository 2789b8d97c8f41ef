/*
 * Lists terminals with their service state in the adapter_service_terminal layout. onConvert
 * parses each item's end time with simpleDateFormat and compares it with nowData to show one of
 * three states. With no end time the terminal shows as not opened. A later end time shows it as in
 * use, with the end date; any other end time shows it as expired. Each row also carries a tick
 * icon from the item's isSelect flag.
 */
package com.galsalor.xiaodinganfang.ui.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ServiceTerminalAdapter extends BaseRecyclerAdapter<ValueAddTerminalItem> {
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Captured once when the adapter is built, so every row is judged against that moment until a
     * new adapter is made.
     */
    private long nowData=new Date().getTime();
    public ServiceTerminalAdapter(Context context, List<ValueAddTerminalItem> dataList, boolean isOpenLoadMore) {
        super(context, dataList, isOpenLoadMore);
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, ValueAddTerminalItem itemData, int position) {
        holder.setText(R.id.tv_name,itemData.getTerminalName());
        LinearLayout layoutEndTime=(LinearLayout)holder.findView(R.id.layout_end_time);
        TextView tvEndTime=(TextView)holder.findView(R.id.tv_end_time);
        TextView tvStatus=(TextView)holder.findView(R.id.tv_status);
        if (TextUtils.isEmpty(itemData.getEndTime())){
            layoutEndTime.setVisibility(View.GONE);
            tvStatus.setTextColor(Color.parseColor("#FFFF1212"));
            tvStatus.setText("未开通");
        }else {
            try {
                // The end time must match yyyy-MM-dd HH:mm:ss. If parsing fails, the exception is
                // caught and printed and this row's state views are not set.
                long endTime=  simpleDateFormat.parse(itemData.getEndTime()).getTime();
                if (endTime>nowData){
                    layoutEndTime.setVisibility(View.VISIBLE);
                    tvEndTime.setText(itemData.getEndTime().substring(0,10));
                    tvStatus.setTextColor(Color.parseColor("#FF686868"));
                    tvStatus.setText("正常使用中");
                }else {
                    layoutEndTime.setVisibility(View.GONE);
                    tvStatus.setTextColor(Color.parseColor("#FFFF1212"));
                    tvStatus.setText("已过期");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.setImageResource(R.id.iv_select,itemData.isSelect()? R.mipmap.icon_addservice_yes: R.mipmap.icon_addservice_no);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_service_terminal;
    }
}
