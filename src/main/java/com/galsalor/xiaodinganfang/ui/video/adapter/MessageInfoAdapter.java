/*
 * Shows alarm messages as a timeline in the adapter_message_info layout. Each row has the alarm
 * detail, the terminal name, the time of day and a thumbnail loaded by Glide. Rows are grouped by
 * day: onConvert compares the date part of each alarm time with the row before it in mDataList.
 * The first row always carries the date and a see-more link that calls the listener set with
 * setSeeMoreListener.
 */
package com.galsalor.xiaodinganfang.ui.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.MessageInfo;

import java.util.List;

public class MessageInfoAdapter extends BaseRecyclerAdapter<MessageInfo> {
    /**
     * Callback fired by the see-more link, which only the first row shows.
     */
    public interface MessageInfoAdapterListener{
        void onSeeMoreMessageClick();
    }

    private MessageInfoAdapterListener seeMoreListener;
    public MessageInfoAdapterListener getSeeMoreListener() {
        return seeMoreListener;
    }

    public void setSeeMoreListener(MessageInfoAdapterListener seeMoreListener) {
        this.seeMoreListener = seeMoreListener;
    }

    public MessageInfoAdapter(Context context, List<MessageInfo> dataList, boolean isOpenLoadMore) {
        super(context, dataList, isOpenLoadMore);
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, MessageInfo itemData, int position) {
        TextView tvDate=(TextView)holder.findView(R.id.tv_date);
        TextView tvMsg=(TextView)holder.findView(R.id.tv_msg);
        TextView tvName=(TextView) holder.findView(R.id.tv_name);
        TextView tvTime=(TextView)holder.findView(R.id.tv_time);
        TextView tvSeeMore=(TextView)holder.findView(R.id.tv_seeMore);
        ImageView ivThumb=(ImageView)holder.findView(R.id.iv_video_thumb);
        tvMsg.setText(itemData.getAlarmdetail());
        tvName.setText(itemData.getTerminalname());
        // Keeps the last eight characters as the clock time. For a 19-character value laid out as
        // date, space and time, the length minus 8 is 11, so characters 11 to 18 are shown.
        tvTime.setText(itemData.getAlarmtime().substring(itemData.getAlarmtime().length()-8,itemData.getAlarmtime().length()));
        // Hidden on every row so that a recycled view that was once position 0 does not keep the
        // link; only position 0 turns it back on.
        tvSeeMore.setVisibility(View.INVISIBLE);
        Glide.with(mContext)
                .load(itemData.getImage())
                .into(ivThumb);
        if (position==0){
            tvDate.setVisibility(View.VISIBLE);
            tvSeeMore.setVisibility(View.VISIBLE);
            tvDate.setText(itemData.getAlarmtime().substring(0,10));
            // The listener is read when the link is clicked, not when the row is bound, so a
            // listener set later still receives the click.
            tvSeeMore.setOnClickListener(view -> {
                if (seeMoreListener!=null){
                    seeMoreListener.onSeeMoreMessageClick();
                }
            });
        }else {
            String lastTime=mDataList.get(position-1).getAlarmtime().substring(0,10);
            String nowTime= itemData.getAlarmtime().substring(0,10);
            // the date header is shown only where the day changes from the previous item
            if (lastTime.equals(nowTime)) {
                tvDate.setVisibility(View.GONE);
            }else {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(nowTime);
            }
        }
    }
    /**
     * Uses the position itself as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_message_info;
    }
}
