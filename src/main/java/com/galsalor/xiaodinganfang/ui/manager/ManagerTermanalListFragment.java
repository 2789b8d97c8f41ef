/*
 * Shows the terminals subscribed to one value-added service, filtered by a status value, and pages
 * them from the server 30 rows at a time. Pull-down and each onStart reload page 1, and pull-up
 * appends the next page. Tapping a row opens one of two screens: the service purchase screen when
 * the row has no end time, or else the detail screen that matches the service type. The caller
 * must supply the service and status through setModel before the fragment starts, because every
 * request reads input.serviceItem.
 */
package com.galsalor.xiaodinganfang.ui.manager;

import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.adapter.ManagerTerminalListAdapter;
import com.galsalor.xiaodinganfang.ui.video.ServiceSelectActivity;
import com.galsalor.xiaodinganfang.ui.widget.RecycleViewDivider;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerTermanalListFragment extends BaseFragment {

    public static final int ALL = 0;
    public static final int In_USE = 1;
    public static final int EXPIRE = 2;

    /**
     * Holds the request filters: the service, whose type goes to the server, and the status value.
     * setModel replaces this default instance.
     */
    private Input input = new Input();

    private RecyclerViewEmptySupport rlvAndEmView;
    private ManagerTerminalListAdapter adapter;

    /**
     * Reloads from page 1 each time the fragment becomes visible, so returning from a detail or
     * purchase screen shows fresh rows.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadData(false);
    }

    @Override
    protected void initUIComponent() {
        // Both gestures go through loadData, and the server callback ends the refresh or load-more
        // animation through completeRefresh2.
        refreshLayout = findView(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        rlvAndEmView = findView(R.id.recyclerViewEmptySupport);
        adapter = new ManagerTerminalListAdapter(getContext());

        RecyclerView recyclerView = rlvAndEmView.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The divider is 1dp, turned into pixels for the current screen density.
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.VERTICAL
                , CommonUtil.dip2px(getContext(), 1), Color.parseColor("#F3F3F3")));
        // The list view's own size doesn't depend on its contents, so data changes don't make it
        // measure itself again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void processLogic() {
    }

    /**
     * Refresh resets paging and asks for page 1. Load-more asks for the page that addCurrentPage
     * returns.
     */
    private void loadData(boolean isLoadMore) {
        int page;
        if (isLoadMore) {
            page = addCurrentPage();
        } else {
            resetPageInfo();
            page = getCurrentPage();
        }
        // The token is read on every request, so a token renewed since the last request is used.
        String accessToken = App.getInstance().getAccessToken();
        // Arguments are the token, the service type, the page number, the page size of 30 and the
        // status filter; two other parameters are left null. The size check in the callback must
        // use the same page size.
        NetworkClient.getInstance().create(ManagerRestService.class)
                .incrementServerTerminalList(
                        accessToken
                        , input.serviceItem.getServerType()
                        , page
                        , null
                        , 30
                        , input.serviceStatus
                        , null)
                .enqueue(new Callback<NetResponse<List<ValueAddTerminalItem>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<ValueAddTerminalItem>>> call, Response<NetResponse<List<ValueAddTerminalItem>>> response) {
                        dismissLoading();
                        NetResponse<List<ValueAddTerminalItem>> body = response.body();
                        if (body != null) {
                            List<ValueAddTerminalItem> data = body.getData();
                            // On a non-empty page, load-more appends the rows and refresh replaces
                            // the whole list.
                            if (data != null && !data.isEmpty()) {
                                if (isLoadMore) {
                                    adapter.addData(data);
                                } else {
                                    adapter.setData(data);
                                }
                                // A page with fewer than 30 rows is taken as the last page. For
                                // example, 12 rows passes false as the first argument, while a
                                // full page of 30 passes true.
                                if (data.size() < 30) {
                                    // 已加载全部
                                    completeRefresh2(false, true);
                                } else {
                                    completeRefresh2(true, true);
                                }
                            } else {
                                // 数据源为空
                                if (!isLoadMore) {
                                    // An empty refresh clears the old rows. An empty load-more
                                    // keeps what is already shown.
                                    adapter.setData(new ArrayList<>());
                                }
                                completeRefresh2(!isLoadMore, true);
                            }
                        } else {
                            // Retrofit returns a null body for a response that isn't successful,
                            // so this path handles server errors that still returned a response.
                            completeRefresh2(true, false);
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<ValueAddTerminalItem>>> call, Throwable t) {
                        // A network or conversion failure ends the refresh the same way as a null
                        // body.
                        completeRefresh2(true, false);
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void setListener() {
        adapter.setOnItemClickListener((view, position) -> {
            ValueAddTerminalItem item = adapter.getData(position);
            final int serverType = item.getServerType(); // 服务type

            Date date = new Date(System.currentTimeMillis());
            // 是否过期
            Boolean over = false;
            // The end time must match the pattern exactly. If it doesn't, the parse fails and the
            // handler returns, so tapping the row opens nothing.
            if (item.getEndTime() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date parse = sdf.parse(item.getEndTime());
                    over = date.getTime() > parse.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // A row with no end time always goes to purchase, whatever its service type. That
            // happens only if input.serviceItem.isUpload() is true; otherwise a toast is shown.
            if (item.getEndTime() == null) {
                // 跳转至选择服务
                if (input.serviceItem.isUpload()) {
                    MonitorItem monitorItem = new MonitorItem();
                    monitorItem.setId(item.getTerminalId());

                    // The purchase screen gets a one-element list holding this terminal's id, plus
                    // type 0.
                    ArrayList<Integer> list = new ArrayList<>();
                    list.add(item.getTerminalId());

                    Intent intent = new Intent(getActivity(), ServiceSelectActivity.class);
                    intent.putExtra("valueAddServiceItem", input.serviceItem);
                    intent.putExtra("monitorItem", monitorItem);

                    intent.putExtra("list", list);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                } else {
                    showToast("改服务暂不可购买");
                }

            } else if (serverType == CustomConst.ServiceType.ServiceTypeSms
                    || serverType == CustomConst.ServiceType.ServiceTypePhone) {
                // 短信推送、电话提醒
                SmsTelDetailActivity.Input params = new SmsTelDetailActivity.Input();
                // SMS and phone rows share one detail screen, which gets the terminal and the
                // whole service item.
                params.terminalName = item.getTerminalName();
                params.terminalID = item.getTerminalId();
                params.serviceItem = input.serviceItem;
                Intent telDetailIntent = new Intent(getActivity(), SmsTelDetailActivity.class);
                telDetailIntent.putExtra(CustomConst.INPUT_DATA_KEY, params);
                startActivity(telDetailIntent);
            } else if (serverType == CustomConst.ServiceType.ServiceTypeHuman) {
                // 人工看护服务
                HumanGuardDetailActivity.Input params = new HumanGuardDetailActivity.Input();
                params.terminalName = item.getTerminalName();
                params.terminalID = item.getTerminalId();
                params.serviceItem = input.serviceItem;
                Intent intent = new Intent(getActivity(), HumanGuardDetailActivity.class);
                intent.putExtra(CustomConst.INPUT_DATA_KEY, params);
                startActivity(intent);
            } else if (serverType == CustomConst.ServiceType.ServiceTypeBase) {
                // 基本服务
                BasicServiceDetailActivity.Input params = new BasicServiceDetailActivity.Input();
                // The basic-service screen takes its type and name from the fragment's service
                // item, not from the row. A row that has an end time but a type not matched here
                // opens nothing.
                params.serviceType = input.serviceItem.getServerType();
                params.serviceName = input.serviceItem.getServerTypeName();
                params.terminalName = item.getTerminalName();
                params.terminalID = item.getTerminalId();
                Intent intent = new Intent(getActivity(), BasicServiceDetailActivity.class);
                intent.putExtra(CustomConst.INPUT_DATA_KEY, params);
                startActivity(intent);
            }
        });
    }

    /**
     * The new input is used by the next loadData, so the list reloads with it at the next onStart
     * or refresh.
     */
    public void setModel(Input inputModel) {
        input = inputModel;
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_manager_termainal_list;
    }

    /**
     * Serializable so it can travel in an Intent or Bundle. Its fields are package-private and are
     * filled in by classes in this package.
     */
    public static class Input implements Serializable {
        ValueAddServiceItem serviceItem;
        int serviceStatus;
    }
}
