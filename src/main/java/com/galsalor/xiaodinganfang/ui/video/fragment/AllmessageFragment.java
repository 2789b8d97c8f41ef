/*
 * Shows a terminal's messages as a paged list inside a MultiChannelActivity, ten per request, and
 * opens a detail screen when a row is tapped. initListData is the one loader. onViewCreated calls
 * it for the first page, the idle-scroll listener calls it when the last row shows, and reloadData
 * calls it after resetting page. The page counter and pendingCall are shared with the asynchronous
 * callbacks, which ignore answers from replaced calls, clear the list only for page 1, and step
 * page back on failure. Both scroll listeners and setUserVisibleHint tell the host activity
 * whether the list sits at its top.
 */
package com.galsalor.xiaodinganfang.ui.video.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MessageRestServiceV2;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.MessageInfo;
import com.galsalor.xiaodinganfang.model.resp.MessageInfosResponse;
import com.galsalor.xiaodinganfang.ui.message.MessageDetailActivity;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;
import com.galsalor.xiaodinganfang.ui.video.adapter.MessageInfoAdapter;
import com.galsalor.xiaodinganfang.ui.widget.CustomMaxRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllmessageFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {

    private CustomMaxRecyclerView recyclerview;
    private LinearLayoutManager linearLayoutManager;
    private MessageInfoAdapter messageInfoAdapter;
    /**
     * Number of the last page asked for. 0 means nothing has been requested yet, and initListData
     * increments it before sending, so the first request asks for page 1.
     */
    private int page = 0;

    /**
     * The request still waiting for its answer, or null when none is.
     */
    private Call<MessageInfosResponse> pendingCall;

    /**
     * Setting page to 0 makes initListData treat the call as a reload. It cancels any pending
     * request instead of waiting for it, asks for page 1, and the answer replaces the current rows
     * instead of being appended.
     */
    public void reloadData() {
        page = 0;
        initListData();
    }

    /**
     * Only handed to the adapter in onViewCreated, so it must be set before the view is created; a
     * later call changes this field but not the adapter.
     */
    private MessageInfoAdapter.MessageInfoAdapterListener seeMoreMessageListener;

    public void setSeeMoreMessageListener(MessageInfoAdapter.MessageInfoAdapterListener listener) {
        this.seeMoreMessageListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_video_allmessage, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerview = view.findViewById(R.id.recyclerview);

        //全部警报数据源
        List<MessageInfo> dataList = new ArrayList<>();
        String accessToken = App.getInstance().getAccessToken();


        linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setItemAnimator(null);

        messageInfoAdapter = new MessageInfoAdapter(getActivity(), dataList, true);
        messageInfoAdapter.setHasStableIds(true);
        messageInfoAdapter.setSeeMoreListener(seeMoreMessageListener);
        recyclerview.setAdapter(messageInfoAdapter);
        // The tapped MessageInfo travels as an Intent extra, so its type must be Serializable or
        // Parcelable.
        messageInfoAdapter.setOnClickListener(new OnRecyclerClickListener<MessageInfo>() {
            @Override
            public void onItemClick(RecyclerViewHolder viewHolder, MessageInfo itemData, int position) {
                //跳转至详情
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("messageInfo", itemData);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerViewHolder viewHolder, MessageInfo itemData, int position) {

            }
        });
        recyclerview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                // Position 0 fully visible means the list is at its top. The host is told this
                // through setNeedScrollTop, and the cast requires the fragment to live in a
                // MultiChannelActivity.
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    ((MultiChannelActivity) getActivity()).setNeedScrollTop(true);
                } else {
                    ((MultiChannelActivity) getActivity()).setNeedScrollTop(false);
                }
            }
        });

        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动停止时，最后一个可见的item是列表末尾则加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();//获取屏幕最后一个item
                    int totalItemCount = messageInfoAdapter.getDataListSize();//获取总共item的数量（可见+不可见）

                    // Example: with 10 rows loaded (positions 0 to 9), scrolling stops with row 9
                    // on screen, 9 == 10 - 1, and page 2 is requested. Requests for a page that is
                    // already pending are held back by initListData.
                    if (lastVisibleItem == totalItemCount - 1) {//如果等于就说明到底了
                        initListData();
                    }
                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        initListData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The visibility hint can arrive before onViewCreated has built the layout manager,
            // and then nothing is reported.
            if (linearLayoutManager == null) return;
            MultiChannelActivity activity = (MultiChannelActivity) getActivity();
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                activity.setNeedScrollTop(true);
            } else {
                activity.setNeedScrollTop(false);
            }
        }

    }

    @Override
    public View getScrollableView() {
        return recyclerview;
    }

    public void resetRecyclerview() {
        // Can be called before the view exists, so the null check avoids a crash. scrollToPosition
        // jumps without animation.
        if (null != recyclerview) {
            recyclerview.scrollToPosition(0);
        }
    }


    private void initListData() {

        // The callbacks below capture this activity reference and use it for the loading dialog.
        MultiChannelActivity multiChannelActivity = ((MultiChannelActivity) getActivity());
        // A next page waits for the pending request; a reload replaces it.
        if (pendingCall != null) {
            // A next-page request while one is pending returns here, so bottom scrolls in quick
            // succession ask only once. Example: page 2 is in flight and the user hits bottom
            // again; page stays 2 and nothing is sent. A reload (page 0) instead cancels the old
            // call.
            if (page != 0) return;
            pendingCall.cancel();
        }
        multiChannelActivity.showLoading("加载中", true);
        page++;

        HashMap<String, String> Devices = new HashMap<>();
        // The terminal filter is the id of the host's monitorItem, sent as the TerminalID entry of
        // the map.
        Devices.put("TerminalID", String.valueOf((multiChannelActivity.monitorItem).getId()));

        // Page size is fixed at 10 and page is the value just incremented.
        Call<MessageInfosResponse> messageCall = NetworkClient.getInstance().create(MessageRestServiceV2.class)
                .messageList(App.getInstance().getAccessToken(), 0, page, 10, Devices);
        // Recorded before enqueue. Retrofit delivers callbacks later on the main thread, so a
        // replacement call always becomes pendingCall before the old call's callback can run.
        pendingCall = messageCall;
        messageCall.enqueue(new Callback<MessageInfosResponse>() {
                    @Override
                    public void onResponse(Call<MessageInfosResponse> call, Response<MessageInfosResponse> response) {
                        // Only the newest call's answer is used. A reply to a call that a reload
                        // replaced is dropped without touching page, the list or the loading
                        // dialog.
                        if (messageCall != pendingCall) return;
                        pendingCall = null;
                        // body() is null for a non-success HTTP status; then only the loading
                        // dialog is closed and the list stays as it was.
                        MessageInfosResponse messageInfosResponse = response.body();
                        multiChannelActivity.dismissLoading();
                        if (messageInfosResponse != null) {
                            if (messageInfosResponse.getCode() == 200) {
                                Log.e("xyww", "messageList: " + new Gson().toJson(messageInfosResponse));
                                // Page 1 means first load or reload, so the old rows are removed
                                // and the new ones replace them instead of being appended.
                                if (page == 1) {
                                    messageInfoAdapter.getDataList().clear();
                                }
                                messageInfoAdapter.getDataList().addAll(messageInfosResponse.getMessageInfos());
                                recyclerview.requestFocus();
                                messageInfoAdapter.notifyDataSetChanged();
                                if (page == 1) {
                                    recyclerview.smoothScrollToPosition(0);
                                }
                                // An empty result gets a layout manager that refuses vertical
                                // scrolling, so the empty list cannot be dragged. The next branch
                                // restores a normal one once rows arrive. Both listeners read the
                                // linearLayoutManager field on each event, so they follow the
                                // swap.
                                if (messageInfoAdapter.getDataListSize() <= 0) {
                                    linearLayoutManager = new LinearLayoutManager(getActivity()) {

                                        @Override
                                        public boolean canScrollVertically() {
                                            //直接禁止垂直滚动
                                            return false;
                                        }


                                    };
                                    recyclerview.setLayoutManager(linearLayoutManager);
                                } else if (!linearLayoutManager.canScrollVertically()) {
                                    linearLayoutManager = new LinearLayoutManager(getActivity());
                                    recyclerview.setLayoutManager(linearLayoutManager);
                                }
                                recyclerview.requestFocus();
                            } else {
                                // A non-200 code shows the server's message and leaves the list
                                // unchanged.
                                CommonUtil.showToast(getActivity(), messageInfosResponse.getMsg());
                            }

                        }

                    }

                    // The page is stepped back, so the next load asks for the failed page again.
                    @Override
                    public void onFailure(Call<MessageInfosResponse> call, Throwable t) {
                        // Cancelling a call also reports to onFailure. Because the replacement is
                        // already pendingCall, this check skips it and page is not stepped back
                        // for the cancelled request.
                        if (messageCall != pendingCall) return;
                        pendingCall = null;
                        // Example: page 3 fails, page returns to 2, and the next bottom scroll
                        // increments it to 3 again.
                        page--;
                        Log.e("xyww", "messageList: onFailure");
                        multiChannelActivity.dismissLoading();
                        CommonUtil.showToast(getActivity(), t.getMessage());
                        t.printStackTrace();

                    }
                });


    }


}
