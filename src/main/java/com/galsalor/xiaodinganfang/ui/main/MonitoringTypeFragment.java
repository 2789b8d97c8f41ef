/*
 * Shows a paged list of monitored sites fetched from the server, filtered by dataType or, while
 * isSearching is true, by searchContent. Pulling from the top reloads the first page and pulling
 * from the bottom fetches the next one. Each response passes through dealData, which turns every
 * StoreInfoEntity into a MonitorItem and replaces or extends the adapter's rows. Row buttons send
 * arm, disarm or stay instructions through opraOnline. Sticky MonitorItem events from EventBus
 * update the state of a row with the same id.
 */
package com.galsalor.xiaodinganfang.ui.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.OperateResult;
import com.galsalor.xiaodinganfang.model.StoreInfoEntity;
import com.galsalor.xiaodinganfang.model.resp.StoreListResponse;
import com.galsalor.xiaodinganfang.ui.adapter.MonitorAdapter;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;
import com.galsalor.xiaodinganfang.ui.widget.RecycleViewDivider;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonitoringTypeFragment extends BaseFragment{

    /**
     * 传递参数key
     */
    public static final String DATA_TYPE = "data_type";


    /**
     * 过期
     */
    public static final int DATA_TYPE_EXP = 3;
    /**
     * 在线
     */
    public static final int DATA_TYPE_ONLINE = 1;
    /**
     * 离线
     */
    public static final int DATA_TYPE_OFFLINE = 2;
    /**
     * 全部
     */
    public static final int DATA_TYPE_ALL = 0;

    /**
     * 布防
     */
    public static final int DATA_TYPE_ARMING = 4;
    /**
     * 已撤防
     */
    public static final int DATA_TYPE_DISARM = 5;

    /**
     * 留守
     */
    public static final int DATA_TYPE_STAY = 6;

    /**
     * 刷新布局
     */
    private SwipyRefreshLayout refreshLayout;
    /**
     * recycleview
     */
    private RecyclerViewEmptySupport rlvAndEmView;
    /**
     * 监控列表数据
     */
    private MonitorAdapter monitorAdapter;

    /**
     * 网点类型
     */
    private int dataType = DATA_TYPE_ALL;

    /**
     * 是否在搜索中
     */
    private boolean isSearching;
    /**
     * 搜索关键字
     */
    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public boolean isSearching() {
        return isSearching;
    }

    /**
     * Together with setSearchContent this chooses what a refresh does: while true, both pull
     * directions call searchStore with searchContent instead of loadData with dataType.
     */
    public void setSearching(boolean isSearching) {
        this.isSearching = isSearching;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so events are received for the whole
        // fragment lifetime. Because the subscriber is sticky, the last posted MonitorItem is
        // delivered as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(MonitorItem monitorItem) {
        // A sticky event can arrive before initUIComponent has built the adapter. It is then
        // dropped, not kept for later.
        if(monitorAdapter==null){
            return;
        }
        List<MonitorItem> items = monitorAdapter.getData();
        // Rows are matched by id. Only the first match gets the new state. The whole list is
        // redrawn. If no row has that id, nothing changes.
        for (MonitorItem item: items) {
            if(item.getId()==monitorItem.getId()){
                item.setState(monitorItem.getState());
                monitorAdapter.notifyDataSetChanged();
                break;
            }
        }


    }

    @Override
    protected int initContentView() {
        // This layout must hold the swipe_refresh and recyclerViewEmptySupport views that
        // initUIComponent looks up and casts.
        return R.layout.fragment_monitoring_type;
    }

    @Override
    protected void initUIComponent() {
        refreshLayout = (SwipyRefreshLayout) findView(R.id.swipe_refresh);

        rlvAndEmView = (RecyclerViewEmptySupport) findView(R.id.recyclerViewEmptySupport);
        // action: CLICK_ARMING 布防, CLICK_DISARM 撤防, CLICK_STAY 留守, CLICK_ALARM 报警记录
        monitorAdapter = new MonitorAdapter(getContext(), (action, data) -> {
            switch (action){
                case MonitorAdapter.CLICK_ARMING:
                    opraOnline(data, DATA_TYPE_ARMING,1);
                    break;
                case MonitorAdapter.CLICK_DISARM:
                    opraOnline(data, DATA_TYPE_DISARM,0);
                    break;
                case MonitorAdapter.CLICK_STAY:
                    opraOnline(data, DATA_TYPE_STAY,2);
                    break;
                case MonitorAdapter.CLICK_ALARM:
                    // The alarm record screen receives the row's id under the "storeId" extra.
                    Intent intent = new Intent(getContext(), AlarmActivity.class);
                    intent.putExtra("storeId", data.getId());
                    startActivity(intent);

                    break;
            }
        });
        RecyclerView recyclerView = rlvAndEmView.getRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Draws a 5dp line in the list_divider colour between the vertically stacked rows.
        RecycleViewDivider linePainter = new RecycleViewDivider(
                getContext(),
                LinearLayoutManager.VERTICAL,
                CommonUtil.dip2px(getContext(), 5),
                getResources().getColor(R.color.list_divider));
        recyclerView.addItemDecoration(linePainter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(monitorAdapter);
    }

    /**
     * newState is the fragment's DATA_TYPE code that the list displays, while instruction is the
     * value sent to the server. Keeping them apart lets a code such as 1 (arm) show as state 4.
     * The row id is sent as the device id.
     */
    private void opraOnline(MonitorItem monitorItem, int newState, int instruction) {
        showLoading("操作中,请稍后...", true);
        String deviceId = String.valueOf(monitorItem.getId());
        String token = App.getInstance().getAccessToken();

        NetworkClient.getInstance().create(MainRestService.class).sendInstruction(token,deviceId,instruction,4).enqueue(new Callback<OperateResult>() {
            @Override
            public void onResponse(Call<OperateResult> call, Response<OperateResult> response) {
                // The loading dialog is closed before the body is checked, so it also closes when
                // the body is null.
                dismissLoading();
                OperateResult operateResult = response.body();
                if(operateResult==null){
                    return;
                }
                String msg= operateResult.getMsg();
                // The row's state changes only when the reply carries a message and code 200. A
                // null body, a null message or a refusal leaves the row untouched.
                if(msg!=null){
                    showToast(msg);
                    if(operateResult.getCode()==200){
                        monitorItem.setState(newState);
                        monitorAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<OperateResult> call, Throwable t) {
                // On a network failure the dialog closes with no message, and the row keeps its
                // old state.
                dismissLoading();
            }
        });

    }

    @Override
    protected void processLogic() {
        // Shows the refresh indicator first, then loads the first page for the dataType that
        // getExtraParams read from the arguments.
        setRefreshing(refreshLayout);
        //请求网络数据
        loadData(false,dataType);
    }

    @Override
    protected void setListener() {
        refreshLayout.setOnRefreshListener(direction -> {
            // TOP means a pull-down, which resets paging to the first page. Any other direction
            // loads the next page and appends it.
            if(direction== SwipyRefreshLayoutDirection.TOP){
                if(isSearching){
                    searchStore(false,searchContent);
                }else{
                    loadData(false,dataType);
                }
            }else{
                if(isSearching){
                    searchStore(true,searchContent);
                }else{
                    loadData(true,dataType);
                }
            }
        });
        // Tapping a row opens MultiChannelActivity with the whole MonitorItem as the
        // "monitor_item" extra. For that putExtra call to compile, MonitorItem must be Parcelable
        // or Serializable.
        monitorAdapter.setOnItemClickListener((view, position) -> {
            MonitorItem monitorItem = monitorAdapter.getData(position);

            Intent intent = new Intent(getActivity(),MultiChannelActivity.class);
            intent.putExtra("monitor_item",monitorItem);
            startActivity(intent);



        });
    }




    @Override
    protected void getExtraParams() {
        // Arguments are expected to be set, for example by setDataType, before this runs. If they
        // hold no DATA_TYPE entry, dataType stays DATA_TYPE_ALL.
        Bundle bundle = getArguments();
        Object obj = bundle.get(DATA_TYPE);
        if(obj!=null){
            // Unboxes the Integer that putInt stored.
            dataType = (int) obj;
        }
    }


    /**
     * Writes only the arguments, not the dataType field. The field takes the value when
     * getExtraParams reads the arguments. Because it calls setArguments, it must be used before
     * the fragment is added.
     */
    public void setDataType(int dataType) {
        Bundle bundle = buildBundle();
        bundle.putInt(DATA_TYPE, dataType);
        setArguments(bundle);
    }

    /**
     * Paging works as in loadData, with 20 rows per page and the keyword sent as the search term.
     * The response code is not checked here; the body goes straight to dealData, which treats a
     * null body as an empty page.
     */
    void searchStore(boolean isLoadMore,String content){
        int currentPage;
        if(isLoadMore){
            currentPage = addCurrentPage();
        }else{
            resetPageInfo();
            currentPage = getCurrentPage();
        }

        String token = App.getInstance().getAccessToken();
        // A request is sent only when an access token exists.
        if(token!=null){
            Call<StoreListResponse> call = NetworkClient.getInstance().create(MainRestService.class)
                    .searchStore(token,currentPage,20,content);
            call.enqueue(new Callback<StoreListResponse>() {
                @Override
                public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                    // Once the hosting activity is gone or finishing, the reply is ignored so that
                    // no dialog or list calls are made on it.
                    if(getActivity()==null||getActivity().isFinishing()){
                        return;
                    }
                    dismissLoading();
                    StoreListResponse  body = response.body();
                    dealData(isLoadMore,body);
                }

                @Override
                public void onFailure(Call<StoreListResponse> call, Throwable t) {
                    dismissLoading();
                    completeRefresh();
                }
            });

        }
    }

    /**
     * Example: a pull-down with dataType 2 calls resetPageInfo, then requests page
     * getCurrentPage() with 20 rows and filter 2. A pull-up first advances the page counter with
     * addCurrentPage.
     */
    private void loadData(boolean isLoadMore,int dataType) {
        int currentPage;
        if(isLoadMore){
            currentPage = addCurrentPage();
        }else{
            resetPageInfo();
            currentPage = getCurrentPage();
        }

        String token = App.getInstance().getAccessToken();
        if(token!=null){
            Call<StoreListResponse> call = NetworkClient.getInstance().create(MainRestService.class)
                    .storeList(token,currentPage,20,dataType);
            call.enqueue(new Callback<StoreListResponse>() {
                @Override
                public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                    if(getActivity()==null||getActivity().isFinishing()){
                        return;
                    }
                    dismissLoading();
                    StoreListResponse  body = response.body();
                    if(body==null){
                        completeRefresh();
                        return;
                    }
                    int code = body.getCode();
                    String msg = body.getMsg();
                    // Only code 200 fills the list. Any other code shows the server's message as a
                    // toast and ends the refresh without changing rows.
                    if(code==200){
                        dealData(isLoadMore,body);

                    }else{
                        showToast(msg);
                        completeRefresh();
                    }
                }

                @Override
                public void onFailure(Call<StoreListResponse> call, Throwable t) {
                    dismissLoading();
                    completeRefresh();
                }
            });

        }
    }

    /**
     * Ends the refresh with true when rows were added and with false when the page was empty or
     * the response was null.
     */
    private void dealData( boolean isLoadMore,StoreListResponse storeListResponse){
        if (storeListResponse != null) {
            List<StoreInfoEntity> storeInfoEntities = storeListResponse.getStoreInfoEntities();

            if(storeInfoEntities!=null){
                List<MonitorItem> items = new ArrayList<>(storeInfoEntities.size());
                for (StoreInfoEntity storeInfoEntity : storeInfoEntities) {
                    String imageUrl = storeInfoEntity.getTerminalimage();
                    // 终端状态 1安防状态 2撤防状态 3离线状态 4留守状态 5过期
                    int state = storeInfoEntity.getTerminalstate();
                    int serviceTime = storeInfoEntity.getTerminalservicetime();
                    String time = "";
                    // Example: a service time of 30 gives "30天", and 0 leaves the text empty. For
                    // offline and expired terminals this text is replaced below.
                    if(serviceTime!=0){
                        time= serviceTime+"天";
                    }
                    int type= DATA_TYPE_ONLINE;
                    if(state==1){
                        type = DATA_TYPE_ARMING;
                    }else if(state==2){
                        type = DATA_TYPE_DISARM;
                    }else if(state==4){
                        type = DATA_TYPE_STAY;
                    }else if(state==3){
                        // Offline rows show the offline time. When it is null, only the label is
                        // shown.
                        String leaveTime = storeInfoEntity.getTerminalOffTime();
                        if(leaveTime!=null){
                            time = "离线时间:"+leaveTime;
                        }else{
                            time = "离线时间:";
                        }
                        type = DATA_TYPE_OFFLINE;
                    }else if(state==5){
                        // Expired rows show the label followed by the end date, or only the label
                        // if there is no date.
                        String servieEnd = storeInfoEntity.getTerminalenddate();
                        time = "过期时间:";
                        if(servieEnd!=null){
                            time+=servieEnd;
                        }
                        type = DATA_TYPE_EXP;

                    }
                    MonitorItem item = new MonitorItem();
                    item.setName(storeInfoEntity.getTerminalname());
                    item.setTime(time);
                    item.setAddress(storeInfoEntity.getTerminaladdress());

                    item.setState(type);
                    item.setId(storeInfoEntity.getTerminalid());
                    item.setDeviceIds(storeInfoEntity.getDeviceid());
                    item.setImageUrl(imageUrl);
                    items.add(item);

                }

                // An empty page changes no rows, even on a top refresh. The adapter keeps what it
                // showed before.
                if(items.size()>0){
                    if(isLoadMore){
                        // Loading more appends to the existing rows; a top refresh replaces them.
                        monitorAdapter.addData(items);
                    }else{
                        monitorAdapter.setData(items);
                    }
                    completeRefresh(true);
                }else{
                    completeRefresh(false);
                }

            }
        } else {
            completeRefresh(false);
        }
    }
}
