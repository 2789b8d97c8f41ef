/*
 * Lists the user's devices page by page and opens DeviceDetailInfoActivity for a tapped row.
 * getDevices requests one page from either the general list or the per-terminal list, depending on
 * whether a "TerminalId" extra was given. It then either replaces the adapter data or appends to
 * it. The page counter is raised before a load-more request and stepped back when that request
 * fails, so the next attempt asks for the same page again. A delete message from the detail screen
 * triggers a fresh load from page 1.
 */
package com.galsalor.xiaodinganfang.ui.mine.device;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnLoadMoreListener;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.DateUtils;
import com.galsalor.xiaodinganfang.model.eventbus.MessageWrap;
import com.galsalor.xiaodinganfang.model.resp.DeviceNews;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafDeviceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineDeviceActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * The 1-based number of the last page requested for load-more. A full reload sends 1 instead.
     */
    private int page = 1;
    /**
     * Also the footer threshold: a page shorter than this marks the end of the list.
     */
    private int pageSize = 20;
    /**
     * 0 when the extra is missing, which selects the general list endpoint instead of the
     * per-terminal one.
     */
    private int TerminalId;
    private BaseRecyclerAdapter<DeviceNews> adapter;

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_device;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void initUIComponent() {
        TerminalId = getIntent().getIntExtra("TerminalId", 0);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only found here. setListener builds the adapter and attaches it to this view, so the
        // view must already be set.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * Handles the MESSAGE_DEVICE_DELETE message that DeviceDetailInfoActivity posts after a successful delete, then
     * reloads the list without appending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap msg){
        if (msg != null && msg.what == MessageWrap.MESSAGE_DEVICE_DELETE){
            getDevices(false);
        }
    }

    @Override
    protected void setListener() {
        // The adapter is created here, together with the first load at the end of this method.
        adapter = new BaseRecyclerAdapter<DeviceNews>(this, new ArrayList<>(), true) {
            @Override
            protected void onConvert(RecyclerViewHolder holder, DeviceNews deviceNews, int position) {
                holder.setText(R.id.tv_device_name, deviceNews.getDeviceName());
                holder.setText(R.id.tv_device_type, deviceNews.getDeviceTypeName());
            }

            @Override
            protected int initLayoutId() {
                return R.layout.item_mine_device;
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnClickListener(new OnRecyclerClickListener<DeviceNews>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, DeviceNews deviceNews, int position) {
                // The id is sent as an int, which DeviceDetailInfoActivity reads with getIntExtra.
                startActivity(new Intent(MineDeviceActivity.this, DeviceDetailInfoActivity.class)
                        .putExtra("DeviceId", deviceNews.getDeviceId().intValue()));
            }

            @Override
            public void onItemLongClick(RecyclerViewHolder holder, DeviceNews deviceNews, int position) {

            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isReload) {
                // The counter is raised before the request: from 1 to 2, for example, so
                // getDevices(true) asks for page 2. A failure steps it back to 1.
                page ++;
                getDevices(true);
            }
        });

        getDevices(false);
    }

    @Override
    protected void getExtraParams() {

    }

    private void getDevices(boolean loadMore){
        showLoading("加载中...", true);
        final HashMap<String, Object> map = new HashMap<>();
        // A reload asks for page 1 whatever the counter holds.
        map.put("Page", loadMore ? page : 1);
        map.put("Count", pageSize);
        map.put("KeyWord", "");
        map.put("StartTime", "2010-07-14T02:59:47.270Z");
        map.put("EndTime", DateUtils.getTimeTZ());
        map.put("TerminalId", TerminalId);
        Call<NetResponse<List<DeviceNews>>> list;
        // Both endpoints get the same map, including TerminalId.
        if (TerminalId == 0){
            list = NetworkClient.getXdafInstance().create(XdafDeviceService.class)
                    .list(map);
        } else {
            list = NetworkClient.getXdafInstance().create(XdafDeviceService.class)
                    .terminallist(map);
        }
        list.enqueue(new Callback<NetResponse<List<DeviceNews>>>() {
            @Override
            public void onResponse(Call<NetResponse<List<DeviceNews>>> call, Response<NetResponse<List<DeviceNews>>> response) {
                dismissLoading();
                NetResponse<List<DeviceNews>> body = response.body();
                if (body == null){
                    // A null body counts as a failed page: the counter is restored and the failure
                    // footer is shown.
                    if (loadMore){
                        page --;
                    }
                    adapter.setLoadFailedTextView();
                    return;
                }
                Log.e("xyww", "mine terminal: " + new Gson().toJson(body.getData()));
                if (body.getCode() == 200){
                    if (loadMore){
                        adapter.setLoadMoreData(body.getData());
                    } else {
                        // A reload resets the counter, so the next load-more requests page 2.
                        page = 1;
                        adapter.setNewData(body.getData());
                    }

                    if (body.getData() != null && body.getData().size() > 0){
                        // Example: with pageSize 20, a page of 7 items shows the end footer. A
                        // full page of 20 shows the loading footer so that more can be requested.
                        // An empty or null page leaves the footer as it was.
                        if (pageSize > body.getData().size()){
                            adapter.setTranslateLoadEndTextView();
                        } else {
                            adapter.setLoadingTextView();
                        }
                    }
                } else {
                    // Only a non-200 code shows the failure footer. A network failure only
                    // dismisses the loading indicator and restores the page counter.
                    if (loadMore){
                        page --;
                    }
                    adapter.setLoadFailedTextView();
                }
            }

            @Override
            public void onFailure(Call<NetResponse<List<DeviceNews>>> call, Throwable t) {
                dismissLoading();
                if (loadMore){
                    page --;
                }
                t.printStackTrace();
            }
        });
    }


}
