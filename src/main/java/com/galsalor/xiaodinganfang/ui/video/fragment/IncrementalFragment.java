/*
 * Shows the value-added services of the host MultiChannelActivity's monitor item in a three-column
 * grid, loaded once from the manager service when the view is created. Two entries with fixed
 * names are appended to a non-empty server result. Tapping one of them only shows a toast. Tapping
 * any other entry opens AddServiceActivity with the list minus those two entries, the tapped
 * position and the monitor item. The scroll listener and setUserVisibleHint report to the host
 * whether the grid shows its first item fully.
 */
package com.galsalor.xiaodinganfang.ui.video.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.video.AddServiceActivity;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;
import com.galsalor.xiaodinganfang.ui.video.adapter.AddServiceApater;
import com.galsalor.xiaodinganfang.ui.widget.CustomMaxRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//增值服务
public class IncrementalFragment extends ScrollAbleFragment {

    private GridLayoutManager gridLayoutManager;
    private AddServiceApater addServiceApater;
    private CustomMaxRecyclerView recyclerview;
    /**
     * Rebuilt on each tap from the adapter's current data and passed to AddServiceActivity as a
     * Serializable extra.
     */
    private List<ValueAddServiceItem> sendList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the all-message layout; its view with id recyclerview holds the grid.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_allmessage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerview = view.findViewById(R.id.recyclerview);


        // Three columns. Example: 4 server entries plus the 2 appended ones make 6 cells in two
        // rows.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);


        List<ValueAddServiceItem> dataList = new ArrayList<>();
        // Starts empty; setNewData in the response callback fills it.
        addServiceApater = new AddServiceApater(getActivity(), dataList, true);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(addServiceApater);

        recyclerview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                // Same top-of-list check as in the message list. It requires the host to be a
                // MultiChannelActivity.
                if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    ((MultiChannelActivity) getActivity()).setNeedScrollTop(true);
                } else {
                    ((MultiChannelActivity) getActivity()).setNeedScrollTop(false);
                }
            }
        });

        addServiceApater.setOnClickListener(new OnRecyclerClickListener<ValueAddServiceItem>() {
            @Override
            public void onItemClick(RecyclerViewHolder viewHolder, ValueAddServiceItem itemData, int position) {
                // Matched by name only, so a server entry carrying one of these names would also
                // be blocked and left out of sendList.
                if (itemData.getServerName().equals("智慧巡店") || itemData.getServerName().equals("客流统计")) {
                    Toast.makeText(getActivity(), "该服务即将上线", Toast.LENGTH_SHORT).show();
                    return;
                }
                //跳转至详情
                if (sendList == null) {
                    sendList = new ArrayList<>();
                }
                sendList.clear();
                for (ValueAddServiceItem item : addServiceApater.getDataList()) {
                    // The same name test drops the two fixed entries, so the next screen receives
                    // only server entries.
                    if (item.getServerName().equals("智慧巡店") || item.getServerName().equals("客流统计")) {

                    } else {
                        sendList.add(item);
                    }

                }

                MultiChannelActivity multiChannelActivity = ((MultiChannelActivity) getActivity());
                Intent intent = new Intent(getActivity(), AddServiceActivity.class);
                intent.putExtra("list", (Serializable) sendList);
                // The position counts the full grid. The fixed entries are appended after the
                // server data, so a server entry keeps its index in sendList. Example: grid A, B,
                // C plus the two fixed entries; tapping C sends index 2, and sendList[2] is C.
                intent.putExtra("index", position);
                intent.putExtra("monitorItem", multiChannelActivity.monitorItem);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerViewHolder viewHolder, ValueAddServiceItem itemData, int position) {

            }
        });

        String accessToken = App.getInstance().getAccessToken();
        MultiChannelActivity multiChannelActivity = ((MultiChannelActivity) getActivity());
        // Sent once per view creation, with the host's monitor item id. The callbacks capture
        // multiChannelActivity for the failure toast.
        NetworkClient.getInstance().create(ManagerRestService.class)
                .incrementServerList(accessToken, multiChannelActivity.monitorItem.getId(), 0)
                .enqueue(new Callback<NetResponse<List<ValueAddServiceItem>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<ValueAddServiceItem>>> call, Response<NetResponse<List<ValueAddServiceItem>>> response) {
                        NetResponse<List<ValueAddServiceItem>> body = response.body();
                        if (body != null) {
                            if (body.getCode() == 200) {
                                Log.e("xyww", "incrementServerList: " + new Gson().toJson(body.getData()));
                                // A null or empty result leaves the grid empty, and the two fixed
                                // entries are not added either.
                                if (body.getData() != null && body.getData().size() > 0) {

                                    List<ValueAddServiceItem> data = body.getData();
                                    //追加智慧巡店和客流统计两个占位项
                                    ValueAddServiceItem valueAddServiceItem = new ValueAddServiceItem();
                                    valueAddServiceItem.setServerName("智慧巡店");

                                    ValueAddServiceItem valueAddServiceItem1 = new ValueAddServiceItem();
                                    valueAddServiceItem1.setServerName("客流统计");
                                    // Appended after the server entries, which is what keeps
                                    // indexes aligned in the click handler.
                                    data.add(valueAddServiceItem);
                                    data.add(valueAddServiceItem1);

                                    addServiceApater.setNewData(body.getData());
                                }
                            } else {
                                // A non-200 code shows the server's message; a null body
                                // (non-success HTTP status) does nothing.
                                CommonUtil.showToast(getActivity(), body.getMsg());
                            }
                        }
                    }

                    // A failure shows a toast, and the grid keeps whatever it had.
                    @Override
                    public void onFailure(Call<NetResponse<List<ValueAddServiceItem>>> call, Throwable t) {
                        Log.e("xyww", "incrementServerList failed", t);
                        CommonUtil.showToast(multiChannelActivity, "加载失败，请稍后重试");
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive before onViewCreated, when the grid manager does not exist yet.
            if (gridLayoutManager == null) return;
            if (gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                ((MultiChannelActivity) getActivity()).setNeedScrollTop(true);
            } else {
                ((MultiChannelActivity) getActivity()).setNeedScrollTop(false);
            }
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerview;
    }

    public void resetRecyclerview() {
        // Safe to call before the view exists; the grid jumps to its first cell without animation.
        if (null != recyclerview) {
            recyclerview.scrollToPosition(0);
        }
    }

    /**
     * Binds each string to text1 of the platform's simple_list_item_1 row.
     */
    private class MyAllmessageAdapter extends BaseRecyclerAdapter<String> {
        public MyAllmessageAdapter(Context context, List<String> dataList, boolean isEnableAddAnim) {
            super(context, dataList, isEnableAddAnim);
        }

        @Override
        protected void onConvert(RecyclerViewHolder viewHolder, String itemData, int position) {
            viewHolder.setText(android.R.id.text1, itemData);
        }

        @Override
        protected int initLayoutId() {
            return android.R.layout.simple_list_item_1;
        }
    }
}
