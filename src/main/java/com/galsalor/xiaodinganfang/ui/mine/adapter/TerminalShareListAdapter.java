/*
 * Lists shared terminals. Each row shows the terminal name and up to three users it is shared
 * with, each in its own slot with a cancel button. Slot n is visible only when the user list has
 * at least n entries. A null or empty list hides all three slots, and users past the third are not
 * shown. A cancel tap calls onShareCancel with the row position and that user's index, 0 to 2, in
 * the list.
 */
package com.galsalor.xiaodinganfang.ui.mine.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.resp.AllShareTerminalResp;

import java.util.List;

/**
 * 此类描述的是：
 * 我的分享，我的客户已分享列表适配器
 */
public class TerminalShareListAdapter extends BaseRecyclerAdapter<AllShareTerminalResp> {

    public TerminalShareListAdapter(Context context, List<AllShareTerminalResp> dataList, boolean useAni) {
        super(context, dataList, useAni);
    }

    /**
     * Optional. Each click reads this field at tap time, so it can be set after binding, and taps
     * are ignored while it is null.
     */
    ShareOnClickListener shareOnClickListener;

    /**
     * 回调处理取消分享动作
     */
    public void setShareOnClickListener(ShareOnClickListener shareOnClickListener) {
        this.shareOnClickListener = shareOnClickListener;
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, AllShareTerminalResp allShareTerminalResp, int position) {
        holder.setText(R.id.tv_terminal_name,allShareTerminalResp.getTerminalName());
        List<AllShareTerminalResp.UserListBean> userList = allShareTerminalResp.getUserList();
        if (userList!=null && userList.size()>0){
            Log.e("xyww", "onConvert: "+userList.size() );
            // Every branch sets each slot's visibility explicitly, so a row's slots follow only
            // the current item's list. For example, two users show slots 1 and 2 and hide slot 3.
            if (userList.size()>=1){
                holder.setVisible(R.id.rl_share_1,true);
                holder.setText(R.id.tv_user_name_1,userList.get(0).getUserName());
                // The listener captures the position passed to this bind, and its index 0 matches
                // userList.get(0) above.
                holder.setOnClickListener(R.id.bt_cancel_share_1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareOnClickListener!=null){
                            shareOnClickListener.onShareCancel(position,0);
                        }
                    }
                });
            }else {
                holder.setVisible(R.id.rl_share_1,false);
            }

            if (userList.size()>=2){
                holder.setVisible(R.id.rl_share_2,true);
                holder.setText(R.id.tv_user_name_2,userList.get(1).getUserName());
                holder.setOnClickListener(R.id.bt_cancel_share_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareOnClickListener!=null){
                            shareOnClickListener.onShareCancel(position,1);
                        }
                    }
                });
            }else {
                holder.setVisible(R.id.rl_share_2,false);
            }

            if (userList.size()>=3){
                holder.setVisible(R.id.rl_share_3,true);
                holder.setText(R.id.tv_user_name_3,userList.get(2).getUserName());
                holder.setOnClickListener(R.id.bt_cancel_share_3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareOnClickListener!=null){
                            shareOnClickListener.onShareCancel(position,2);
                        }
                    }
                });
            }else {
                holder.setVisible(R.id.rl_share_3,false);
            }


        }
        else {
            holder.setVisible(R.id.rl_share_1,false);
            holder.setVisible(R.id.rl_share_2,false);
            holder.setVisible(R.id.rl_share_3,false);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_terminal_share_list;
    }

    /**
     * shareUserPosition is the index into the row's user list, from 0 to 2.
     */
    public interface ShareOnClickListener{
        void onShareCancel(int position,int shareUserPosition);
    }
}
