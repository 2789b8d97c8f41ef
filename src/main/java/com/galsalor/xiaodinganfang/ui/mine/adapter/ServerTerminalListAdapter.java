/*
 * Fills one adapter_server_terminal_list row per MyServerModel. onConvert copies the terminal
 * name, server name, start time, end time and content into five text views. The list and the
 * animation flag go straight to the base adapter.
 */
package com.galsalor.xiaodinganfang.ui.mine.adapter;

import android.content.Context;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.resp.MyServerModel;

import java.util.List;

public class ServerTerminalListAdapter extends BaseRecyclerAdapter<MyServerModel> {
    public ServerTerminalListAdapter(Context context, List<MyServerModel> dataList, boolean useAni) {
        super(context, dataList, useAni);
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, MyServerModel myServerModel, int position) {
        holder.setText(R.id.tv_terminal_name,myServerModel.getTerminalName());
        holder.setText(R.id.tv_sever_name,myServerModel.getServerName());
        // Start and end times are shown exactly as the model returns them, with no formatting.
        holder.setText(R.id.tv_server_starttime,myServerModel.getStartTime());
        holder.setText(R.id.tv_server_endtime,myServerModel.getEndTime());
        holder.setText(R.id.tv_server_status,myServerModel.getContent());
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_server_terminal_list;
    }
}
