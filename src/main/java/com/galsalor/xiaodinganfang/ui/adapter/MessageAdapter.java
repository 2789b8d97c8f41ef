/*
 * Binds MessageInfo alarm records to rows with a thumbnail, time, terminal name, alarm detail and
 * sector name. The constructor loads three icon drawables and gives them all the bounds of the
 * warning icon. onBind fills the texts, loads the image through Glide with a placeholder, and
 * forwards row taps to the base adapter's onItemClickListener with the bound position.
 */
package com.galsalor.xiaodinganfang.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.RoundRectImageView;
import com.galsalor.xiaodinganfang.model.MessageInfo;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;

public class MessageAdapter extends BaseAdapter<MessageInfo> {
    private Drawable warning,operate,system;

    public MessageAdapter(Context context) {
        super(context);
        Rect bounds = new Rect();
        warning = context.getResources().getDrawable(R.mipmap.message_warn);
        operate = context.getResources().getDrawable(R.mipmap.xd_andriod_message_operate_message);
        system = context.getResources().getDrawable(R.mipmap.xd_android_message_operate_message);

        // All three drawables get the warning icon's intrinsic width and height, so they draw at
        // that size whatever their own dimensions.
        bounds.set(0,0,warning.getIntrinsicWidth(),warning.getIntrinsicHeight());
        warning.setBounds(bounds);
        operate.setBounds(bounds);
        system.setBounds(bounds);
    }
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lv_message_item_view, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, MessageInfo item) {
        Vh vh = (Vh) holder;
        vh.tvInfo1.setText(item.getTerminalname());
        vh.tvTime.setText(item.getAlarmtime());
        vh.tvInfo2.setText(item.getAlarmdetail());
        vh.tvInfo3.setText(item.getSectorname());
        // The listener is replaced on each bind and captures this bind's position.
        vh.itemView.setOnClickListener(v-> {
            if (onItemClickListener != null) {
                //仅在分区信息可见时响应点击事件
                if(vh.tvInfo3.getVisibility()==View.VISIBLE)onItemClickListener.onItemClick(v, position);
            }
        });
        // For alarm types 1 and 2 the detail and sector texts are written again with the same
        // values, so every type ends with the same texts.
        if("1".equals(item.getAlarmtype())){
            vh.tvInfo2.setText(item.getAlarmdetail());
            vh.tvInfo3.setText(item.getSectorname());
        }else if("2".equals(item.getAlarmtype())) {
            item.getAlarmdetail();
            vh.tvInfo2.setText(item.getAlarmdetail());
            vh.tvInfo3.setText(item.getSectorname());
        }
        // Glide shows icon_img_thumb until the image loads, and the request is tied to the
        // adapter's context.
        Glide.with(context).load(item.getImage()).placeholder(R.mipmap.icon_img_thumb).into(vh.tvImage);
    }

    private static class Vh extends BaseAdapter.ViewHolder {
        /**
         * Like the other views here, looked up after super(itemView) has set the row view.
         */
        RoundRectImageView tvImage = findView(R.id.tv_image);
        AppCompatTextView tvTime = findView(R.id.tv_time);
        AppCompatTextView tvInfo1 = findView(R.id.tv_info1);
        AppCompatTextView tvInfo2 = findView(R.id.tv_info2);
        AppCompatTextView tvInfo3 = findView(R.id.tv_info3);

        public Vh(View itemView) {
            super(itemView);
        }
    }
}
