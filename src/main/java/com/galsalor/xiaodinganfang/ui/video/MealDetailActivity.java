/*
 * processLogic fetches the package detail first. Only on success does it keep the detail in
 * servicePacketDetail and start three independent requests, for services, specs and terminals.
 * Each of those requests reads that field and fills one adapter, and they may finish in any order.
 * Until the detail arrives, the page shows the name and logo of the list item passed in, and the
 * open button refuses to continue. The ticks on the terminal items are the only state carried from
 * this page to ServiceSelectActivity.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.ServicePacketDetail;
import com.galsalor.xiaodinganfang.model.ServiceValueAddSpec;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalMealItem;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.video.adapter.MealAddServiceAdapter;
import com.galsalor.xiaodinganfang.ui.video.adapter.MealAddTerminalAdapter;
import com.galsalor.xiaodinganfang.ui.video.adapter.MealServiceSelectAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 套餐详情: one service package ("value") for the terminal of "monitorItem". It shows the package's
 * description, the value-added services it includes (ticked among all services), its specs with
 * prices, and the terminals it can be opened for. "立即开通" goes on to ServiceSelectActivity as a
 * package order (type 1) for the ticked terminals.
 */
public class MealDetailActivity extends BaseActivity {
    private static final String TAG = "MealDetailActivity";

    /**
     * The item from the previous list. It supplies the name, the logo and the service id used for
     * the detail request.
     */
    private ValueAddTerminalMealItem mealItem;
    private MonitorItem monitorItem;
    /**
     * Null until the detail request succeeds, and it stays null after a failure, so the open
     * button keeps showing its waiting toast.
     */
    private ServicePacketDetail servicePacketDetail;

    private ImageView ivLogo;
    private TextView tvMealName;
    private WebView webView;
    private MealAddServiceAdapter serviceAdapter;
    private MealServiceSelectAdapter specAdapter;
    private MealAddTerminalAdapter terminalAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_meal_detail;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void getExtraParams() {
        // Both extras are required: initUIComponent and loadTerminals use them without a null
        // check.
        mealItem = (ValueAddTerminalMealItem) getIntent().getSerializableExtra("value");
        monitorItem = (MonitorItem) getIntent().getSerializableExtra("monitorItem");
    }

    @Override
    protected void initUIComponent() {
        ivLogo = findView(R.id.iv_logo);
        tvMealName = findView(R.id.tv_mealName);
        webView = findView(R.id.webview);
        tvMealName.setText(mealItem.getMealName());
        // Placeholders from the list item. showDetail replaces each one with the detail's value
        // when that value is not null.
        Glide.with(this).load(mealItem.getLogoPath()).into(ivLogo);

        serviceAdapter = new MealAddServiceAdapter(this, new ArrayList<>(), false);
        initList(R.id.recyclerview_service, serviceAdapter);

        // Shows the prices of each spec; the first one is what ServiceSelectActivity starts with.
        specAdapter = new MealServiceSelectAdapter(this, new ArrayList<>(), false);
        initList(R.id.recyclerview_spec, specAdapter);

        terminalAdapter = new MealAddTerminalAdapter(this, new ArrayList<>(), false);
        // The ticks live on the items themselves, so the open button reads them back from the
        // adapter's data.
        terminalAdapter.setOnClickListener(new OnRecyclerClickListener<ValueAddTerminalItem>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, ValueAddTerminalItem itemData, int position) {
                // Each tap flips one terminal, so several can be ticked.
                itemData.setSelect(!itemData.isSelect());
                // Redraws only the tapped row.
                terminalAdapter.notifyItemChanged(position);
            }

            @Override
            public void onItemLongClick(RecyclerViewHolder holder, ValueAddTerminalItem itemData, int position) {

            }
        });
        initList(R.id.recyclerview_terminal, terminalAdapter);
    }

    /**
     * Shared setup for the three lists, each laid out vertically with one row per item.
     */
    private void initList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findView(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The lists sit in the page's scroll view, which does the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
        // Covers only the detail request; the three follow-up lists load after it has closed.
        showLoading("加载中...", true);
        NetworkClient.getInstance().create(ManagerRestService.class)
                .getServerPacketDetail(App.getInstance().getAccessToken(), String.valueOf(mealItem.getServiceID()))
                .enqueue(new Callback<NetResponse<ServicePacketDetail>>() {
                    @Override
                    public void onResponse(Call<NetResponse<ServicePacketDetail>> call, Response<NetResponse<ServicePacketDetail>> response) {
                        dismissLoading();
                        NetResponse<ServicePacketDetail> body = response.body();
                        // Retrofit gives a null body for an unsuccessful HTTP status. The page
                        // then keeps the list item's data and shows no message.
                        if (body == null) {
                            return;
                        }
                        // Code 200 with no data takes the else branch and shows the server's
                        // message.
                        if (body.getCode() == 200 && body.getData() != null) {
                            // Assigned before the loads below, because each of them reads it.
                            servicePacketDetail = body.getData();
                            showDetail();
                            loadServices();
                            loadSpecs();
                            loadTerminals();
                        } else {
                            // A non-200 code leaves servicePacketDetail null, so the open button
                            // stays blocked.
                            CommonUtil.showToast(getApplicationContext(), body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<ServicePacketDetail>> call, Throwable t) {
                        dismissLoading();
                        // On a network failure nothing else is requested; the page keeps the list
                        // item's name and logo.
                        showToast("请检查网络");
                    }
                });
    }

    private void showDetail() {
        // Each part is replaced only when present, so a detail without a name or logo keeps the
        // values from the list item.
        if (servicePacketDetail.getPacketName() != null) {
            tvMealName.setText(servicePacketDetail.getPacketName());
        }
        if (servicePacketDetail.getPacketLogo() != null) {
            Glide.with(this).load(servicePacketDetail.getPacketLogo()).into(ivLogo);
        }
        // The description is HTML, shown like a single service's detail.
        if (servicePacketDetail.getDetail() != null) {
            // The HTML string is loaded as given, decoded as UTF-8 so non-ASCII text shows
            // correctly.
            webView.loadDataWithBaseURL(null, servicePacketDetail.getDetail(), "text/html", "UTF-8", null);
        }
    }

    /**
     * All value-added services, with those of the package's server types ticked.
     */
    private void loadServices() {
        NetworkClient.getInstance().create(ManagerRestService.class)
                .incrementServerList(App.getInstance().getAccessToken(), null, 1)
                .enqueue(new Callback<NetResponse<List<ValueAddServiceItem>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<ValueAddServiceItem>>> call, Response<NetResponse<List<ValueAddServiceItem>>> response) {
                        NetResponse<List<ValueAddServiceItem>> body = response.body();
                        // Any failure here, including a non-200 code, leaves the service list
                        // empty without a message.
                        if (body == null || body.getCode() != 200 || body.getData() == null) {
                            return;
                        }
                        // Reached only after the detail has arrived, so servicePacketDetail is
                        // set.
                        List<Integer> serverTypes = servicePacketDetail.getServerTypes();
                        for (ValueAddServiceItem item : body.getData()) {
                            // For example, with server types [2, 5] a service of type 5 is ticked
                            // and one of type 3 is not. When the detail has no server types, no
                            // service is ticked.
                            item.setSelect(serverTypes != null && serverTypes.contains(item.getServerType()));
                        }
                        serviceAdapter.setNewData(body.getData());
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<ValueAddServiceItem>>> call, Throwable t) {
                        Log.e(TAG, "incrementServerList: onFailure", t);
                    }
                });
    }

    private void loadSpecs() {
        NetworkClient.getInstance().create(ManagerRestService.class)
                .getServerPacketSpecList(App.getInstance().getAccessToken(), servicePacketDetail.getServiceID())
                .enqueue(new Callback<NetResponse<List<ServiceValueAddSpec>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<ServiceValueAddSpec>>> call, Response<NetResponse<List<ServiceValueAddSpec>>> response) {
                        NetResponse<List<ServiceValueAddSpec>> body = response.body();
                        // A non-200 code or a null body leaves the spec list empty, with nothing
                        // shown to the user.
                        if (body != null && body.getCode() == 200) {
                            specAdapter.setNewData(body.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<ServiceValueAddSpec>>> call, Throwable t) {
                        // Only logged; the page shows no specs.
                        Log.e(TAG, "getServerPacketSpecList: onFailure", t);
                    }
                });
    }

    /**
     * The first page of terminals the package can be opened for; the first one starts ticked, as
     * for a single service.
     */
    private void loadTerminals() {
        NetworkClient.getInstance().create(ManagerRestService.class)
                .packetServerTerminalList(App.getInstance().getAccessToken(), "", 1, 10,
                        monitorItem.getId(), servicePacketDetail.getServiceID())
                .enqueue(new Callback<NetResponse<List<ValueAddTerminalItem>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<ValueAddTerminalItem>>> call, Response<NetResponse<List<ValueAddTerminalItem>>> response) {
                        NetResponse<List<ValueAddTerminalItem>> body = response.body();
                        if (body == null) {
                            return;
                        }
                        if (body.getCode() == 200) {
                            // With an empty or null list nothing is ticked, so unless the user
                            // ticks a terminal, the open button passes an empty id list.
                            if (body.getData() != null && body.getData().size() > 0) {
                                body.getData().get(0).setSelect(true);
                            }
                            terminalAdapter.setNewData(body.getData());
                        } else {
                            // Unlike the service and spec requests, a non-200 code here is
                            // reported with the server's message.
                            CommonUtil.showToast(getApplicationContext(), body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<ValueAddTerminalItem>>> call, Throwable t) {
                        // A network failure is only logged, and the terminal list stays empty.
                        Log.e(TAG, "packetServerTerminalList: onFailure", t);
                    }
                });
    }

    @Override
    protected void setListener() {
        // Back closes the page without ordering anything.
        findView(R.id.iv_back).setOnClickListener(v -> finish());
        findView(R.id.bt_open_service).setOnClickListener(v -> {
            // The button can be tapped before the detail has loaded; this check keeps a null
            // detail from reaching the next page.
            if (servicePacketDetail == null) {
                showToast("套餐信息加载中，请稍后");
                return;
            }
            // The ids of the ticked terminals; ServiceSelectActivity lets the user change them.
            List<Integer> list = new ArrayList<>();
            // Reflects whatever the terminal request has loaded at the time of the tap, plus the
            // user's taps.
            for (ValueAddTerminalItem item : terminalAdapter.getDataList()) {
                if (item.isSelect()) {
                    // For example, ticks on the first and third of terminals with ids 7, 8 and 9
                    // give [7, 9].
                    list.add(item.getTerminalId());
                }
            }
            Intent intent = new Intent(MealDetailActivity.this, ServiceSelectActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("servicePacketDetail", servicePacketDetail);
            // The cast selects the Serializable overload of putExtra; the ArrayList built above
            // implements Serializable.
            intent.putExtra("list", (Serializable) list);
            // Passed on unchanged, as it came in from the intent.
            intent.putExtra("monitorItem", monitorItem);
            startActivity(intent);
        });
    }
}
