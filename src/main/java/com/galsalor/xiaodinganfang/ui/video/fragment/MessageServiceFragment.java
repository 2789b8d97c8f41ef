/*
 * Shows one value-added service inside AddServiceActivity: its HTML detail in a WebView and a list
 * of terminals the user can select. initUIComponent reads the service item from the arguments.
 * processLogic uses that item, so it must run afterwards. It requests the detail and the first
 * terminal page, and the first terminal comes back preselected. Tapping a row toggles its
 * selection. The open-service button sends the service, the selected terminal ids, the host's
 * monitor item and type 0 to ServiceSelectActivity.
 */
package com.galsalor.xiaodinganfang.ui.video.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.ServiceValueAddedDetail;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.video.AddServiceActivity;
import com.galsalor.xiaodinganfang.ui.video.ServiceSelectActivity;
import com.galsalor.xiaodinganfang.ui.video.adapter.ServiceTerminalAdapter;
import com.galsalor.xiaodinganfang.ui.widget.ScrollerRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//服务详情 开通服务
public class MessageServiceFragment extends BaseFragment {

    private WebView mWebview;
    private NestedScrollView scrollView;
    private ScrollerRecyclerView scrollrecyclerview;
    private ServiceTerminalAdapter serviceTerminalAdapter;
    /**
     * Set by the item constructor, then read again from the arguments in initUIComponent, so both
     * constructors end with the same value once arguments exist.
     */
    private ValueAddServiceItem valueAddServiceItem;

    /**
     * Incremented before each terminal request. initListData is called once, so the request asks
     * for page 1.
     */
    private int page = 0;


    /**
     * The system uses this form when it recreates the page; the item then comes from the
     * arguments that the other form stores.
     */
    public MessageServiceFragment() {

    }

    /**
     * The item is also stored in the arguments so that a copy rebuilt through the empty
     * constructor can still find it.
     */
    public MessageServiceFragment(ValueAddServiceItem valueAddServiceItem) {
        this.valueAddServiceItem = valueAddServiceItem;
        Bundle args = new Bundle();
        args.putSerializable("valueAddServiceItem", valueAddServiceItem);
        setArguments(args);
    }

    @Override
    protected void initUIComponent() {
        // Reads the item back from the arguments. This requires arguments to be set, as the item
        // constructor does.
        valueAddServiceItem = (ValueAddServiceItem) getArguments().getSerializable("valueAddServiceItem");
        scrollView = (NestedScrollView) findView(R.id.scroll_view);
        mWebview = (WebView) findView(R.id.webview);
        // Returning true after loadUrl keeps followed links inside this WebView instead of handing
        // them to another app.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //获取布局高度
                    int contentHeight = v.getChildAt(0).getMeasuredHeight();
                    //获得屏幕高度
                    int screenHeight = v.getMeasuredHeight();
                }
            });
        }
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void processLogic() {
        String accessToken = App.getInstance().getAccessToken();
        // Uses the item's id. The detail arrives as an HTML string, not a URL.
        NetworkClient.getInstance().create(ManagerRestService.class)
                .getIncrementServerDetail(accessToken, valueAddServiceItem.getId())
                .enqueue(new Callback<NetResponse<ServiceValueAddedDetail>>() {
                    @Override
                    public void onResponse(Call<NetResponse<ServiceValueAddedDetail>> call, Response<NetResponse<ServiceValueAddedDetail>> response) {
                        NetResponse<ServiceValueAddedDetail> body = response.body();
                        if (body != null) {
                            if (body.getCode() == 200) {
                                Log.e("xyww", "onResponse: " + new Gson().toJson(body.getData()));
                                // A null base URL means the HTML is rendered as plain content with
                                // no base page for relative links.
                                mWebview.loadDataWithBaseURL(null, body.getData().getDetail(), "text/html", "UTF-8", null);
                            } else {
                                CommonUtil.showToast(getActivity(), body.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<ServiceValueAddedDetail>> call, Throwable t) {
                        // A failure is only logged, and the WebView stays blank.
                        Log.e("xyww", "onFailure: ");
                        t.printStackTrace();
                    }
                });
        scrollrecyclerview = (ScrollerRecyclerView) findView(R.id.scrollrecyclerview);


        serviceTerminalAdapter = new ServiceTerminalAdapter(getActivity(), new ArrayList<>(), false);
        serviceTerminalAdapter.setOnClickListener(new OnRecyclerClickListener<ValueAddTerminalItem>() {
            @Override
            public void onItemClick(RecyclerViewHolder viewHolder, ValueAddTerminalItem itemData, int position) {
                // The selection lives on the item object itself, and the button handler reads it
                // from there. notifyItemChanged redraws only the tapped row.
                itemData.setSelect(!itemData.isSelect());
                serviceTerminalAdapter.notifyItemChanged(position);

            }

            @Override
            public void onItemLongClick(RecyclerViewHolder viewHolder, ValueAddTerminalItem itemData, int position) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        scrollrecyclerview.setLayoutManager(linearLayoutManager);
        scrollrecyclerview.setAdapter(serviceTerminalAdapter);
        initListData();
    }

    @Override
    protected void setListener() {
        findView(R.id.bt_open_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至二级页面，传递选中的终端和监控数据
                Intent intent = new Intent(getActivity(), ServiceSelectActivity.class);
                intent.putExtra("valueAddServiceItem", valueAddServiceItem);

                // Terminal ids of the selected rows, in list order. The list is empty if the user
                // has deselected every row.
                List<Integer> list = new ArrayList<>();
                for (ValueAddTerminalItem item : serviceTerminalAdapter.getDataList()) {
                    if (item.isSelect()) {
                        list.add(item.getTerminalId());
                    }
                }
                intent.putExtra("list", (Serializable) list);
                // The cast requires the host to be AddServiceActivity; its monitorItem is passed
                // on unchanged.
                intent.putExtra("monitorItem", ((AddServiceActivity) getActivity()).monitorItem);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    private void initListData() {
        AddServiceActivity addServiceActivity = ((AddServiceActivity) getActivity());
        addServiceActivity.showLoading("加载中...", true);
        page++;
        // Filters by the service's server type and the host's monitor item id, with page size 10.
        NetworkClient.getInstance().create(ManagerRestService.class)
                .incrementServerTerminalList(App.getInstance().getAccessToken(), valueAddServiceItem.getServerType(), page, addServiceActivity.monitorItem.getId(), 10, 0, "")
                .enqueue(new Callback<NetResponse<List<ValueAddTerminalItem>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<ValueAddTerminalItem>>> call, Response<NetResponse<List<ValueAddTerminalItem>>> response) {
                        addServiceActivity.dismissLoading();
                        NetResponse<List<ValueAddTerminalItem>> body = response.body();
                        if (body != null) {
                            if (body.getCode() == 200) {
                                Log.e("xyww", "incrementServerTerminalList: " + new Gson().toJson(body.getData()));
                                if (body.getData() != null && body.getData().size() > 0) {
                                    // Preselecting the first terminal means the button sends at
                                    // least one id unless the user deselects it.
                                    body.getData().get(0).setSelect(true);
                                }
                                // Replaces the adapter's rows with this page, including a null or
                                // empty result.
                                serviceTerminalAdapter.setNewData(body.getData());
                            } else {
                                CommonUtil.showToast(getActivity(), body.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<ValueAddTerminalItem>>> call, Throwable t) {
                        // A failure closes the loading dialog and leaves the list as it was.
                        addServiceActivity.dismissLoading();
                        t.printStackTrace();
                    }
                });


    }

    @Override
    protected int initContentView() {
        // The layout must contain scroll_view, webview, scrollrecyclerview and bt_open_service,
        // since the methods above look them up.
        return R.layout.fragment_message_service;
    }
}
