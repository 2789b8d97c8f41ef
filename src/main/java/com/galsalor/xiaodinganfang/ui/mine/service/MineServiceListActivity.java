/*
 * Shows a terminal's value-added services in two lists: a horizontal strip of service types on
 * top, and below it the user's purchased services of the selected type. getExtraParams supplies
 * the terminal id that both requests send. setListener starts the type request, and its success
 * wires the strip's click handler and loads the detail list for the first type at once. Tapping a
 * type marks it selected and reloads the detail list for that type, replacing its contents. Both
 * requests show a blocking loading indicator, which is dismissed on any response or failure.
 */
package com.galsalor.xiaodinganfang.ui.mine.service;

import android.graphics.Color;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.resp.MyServerModel;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafTerminalSettingService;
import com.galsalor.xiaodinganfang.ui.mine.adapter.ServerTerminalListAdapter;
import com.galsalor.xiaodinganfang.ui.mine.adapter.ServiceListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineServiceListActivity extends BaseActivity {

    /**
     * Horizontal list of service types; its adapter is only created once the type list has
     * arrived.
     */
    RecyclerView recyclerview_service;
    /**
     * Vertical list of purchased services; its adapter is created empty up front, so later
     * responses only swap its data.
     */
    RecyclerView recyclerview_detail;

    private ServerTerminalListAdapter serverTerminalListAdapter;
    /**
     * Terminal id from the launching intent, 0 when the extra is absent; both requests send it.
     */
    private int TerminalId = 0;
    /**
     * Page number sent with every detail request.
     */
    private int page  = 1;

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void initUIComponent() {
        recyclerview_service = (RecyclerView) findView(R.id.recyclerview_service);
        recyclerview_detail = (RecyclerView) findView(R.id.recyclerview_detail);

        // The detail adapter starts with an empty list and is reused for every type selection.
        serverTerminalListAdapter = new ServerTerminalListAdapter(this,new ArrayList<>(),true);
        recyclerview_detail.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_detail.setAdapter(serverTerminalListAdapter);
    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(view ->{
            finish();
        });
        // Loading starts here, after the views exist and the back button is wired.
        getServiceList();

    }

    @Override
    protected void getExtraParams() {
        TerminalId = getIntent().getIntExtra("TerminalId",0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_service_list;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    private void getServiceList(){
        showLoading("",true);
        // Fetches the type list for this terminal using the current access token; the third
        // argument is passed as 0.
        NetworkClient.getInstance().create(ManagerRestService.class)
                .incrementServerList(App.getInstance().getAccessToken(),TerminalId,0)
                .enqueue(new Callback<NetResponse<List<ValueAddServiceItem>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<ValueAddServiceItem>>> call,
                                           Response<NetResponse<List<ValueAddServiceItem>>> response) {
                        dismissLoading();
                        NetResponse<List<ValueAddServiceItem>> model = response.body();
                        // A missing body ends the callback quietly; loading was already dismissed
                        // above.
                        if (model == null) return;
                        Log.e("xyww", "onResponse: "+new Gson().toJson(model.getData()) );
                        if (model.getCode() == 200) {
                            // A null or empty list leaves the strip without an adapter, and no
                            // detail request is made.
                            if (model.getData() != null && model.getData().size() >0){
                                final ServiceListAdapter serviceListAdapter =
                                        new ServiceListAdapter(MineServiceListActivity.this,model.getData(),false);
                                // The layout manager and adapter are set on each successful
                                // response, so calling this again rebuilds the strip.
                                recyclerview_service.setLayoutManager(new LinearLayoutManager(
                                        MineServiceListActivity.this,RecyclerView.HORIZONTAL,false));
                                recyclerview_service.setAdapter(serviceListAdapter);
                                serviceListAdapter.setOnClickListener(new OnRecyclerClickListener<ValueAddServiceItem>() {
                                    @Override
                                    public void onItemClick(RecyclerViewHolder holder, ValueAddServiceItem itemData, int position) {
                                        // The adapter keeps the selection by position, and the
                                        // full refresh redraws both the old and the new selected
                                        // row.
                                        serviceListAdapter.setSelectMode(position);
                                        serviceListAdapter.notifyDataSetChanged();
                                        // Passing false replaces the detail list instead of
                                        // appending to it.
                                        getMyServerList(itemData.getServerType(), false);
                                    }

                                    @Override
                                    public void onItemLongClick(RecyclerViewHolder holder, ValueAddServiceItem itemData, int position) {

                                    }
                                });

                                // Loads details for the first type without calling setSelectMode,
                                // so whether that item shows as selected depends on the adapter.
                                getMyServerList(model.getData().get(0).getServerType(), false);

                            }
                        } else {
                            showToast(model.getMsg());
                        }
                    }



                    @Override
                    public void onFailure(Call<NetResponse<List<ValueAddServiceItem>>> call, Throwable t) {
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }

    private void getMyServerList(int serviceType,boolean isLoadMore){
        showLoading("",true);
        // Keys are the server's field names; Count limits one page to 50 entries.
        HashMap<String,Object> map = new HashMap<>();
        map.put("Page",page);
        map.put("TerminalID",TerminalId);
        map.put("Count",50);
        map.put("ServiceType",serviceType);
        map.put("Token",App.getInstance().getAccessToken());
        NetworkClient.getInstance().create(XdafTerminalSettingService.class)
                .myserver(map).enqueue(new Callback<NetResponse<List<MyServerModel>>>() {
            @Override
            public void onResponse(Call<NetResponse<List<MyServerModel>>> call,
                                   Response<NetResponse<List<MyServerModel>>> response) {
                dismissLoading();

                NetResponse<List<MyServerModel>> model = response.body();
                if (model == null) return;
                if (model.getCode() == 200) {
                    // isLoadMore chooses append or replace; every caller here passes false.
                    if (isLoadMore){
                        serverTerminalListAdapter.setLoadMoreData(model.getData());
                    }else{
                        serverTerminalListAdapter.setNewData(model.getData());
                    }
                } else {
                    // A null message skips the toast, so a failed call can end with no visible
                    // feedback.
                    if (model.getMsg() != null)
                        showToast(model.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<List<MyServerModel>>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
            }
        });
    }

}
