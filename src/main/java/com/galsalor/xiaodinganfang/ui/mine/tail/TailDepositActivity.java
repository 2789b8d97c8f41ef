/*
 * Lists withdrawal records from XdafWithdrawalService.list in a RecyclerView. It reuses the
 * user-list layout and only changes its title. setListener builds the adapter, attaches it and
 * calls getData(false). That request asks for page 1 with up to 50 records, an empty keyword, a
 * fixed start time and the current time from DateUtils.getTimeTZ() as the end. A 200 response
 * replaces the adapter's data. The load-more listener only logs, so no later page is ever
 * requested.
 */
package com.galsalor.xiaodinganfang.ui.mine.tail;

import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnLoadMoreListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.DateUtils;
import com.galsalor.xiaodinganfang.model.resp.MyWithdrawalResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafWithdrawalService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TailDepositActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<MyWithdrawalResp> adapter;
    /**
     * Never changed in this class, so every request asks for page 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutResId() {
        // Same layout as the user list; initUIComponent sets the title text.
        return R.layout.activity_tail_mineuser;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void initUIComponent() {
        TextView tv_title = (TextView) findView(R.id.tv_title);
        tv_title.setText("提现记录");
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        findView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void setListener() {
        adapter = new BaseRecyclerAdapter<MyWithdrawalResp>(this,
                new ArrayList<>(), true) {
            @Override
            protected void onConvert(RecyclerViewHolder holder, MyWithdrawalResp bean, int position) {
                // The arrival amount is shown with two decimals, for example 30 shows as "30.00".
                holder.setText(R.id.tv_money, String.format("%.2f", bean.getArrivalPrice()));
                // Concatenating with "" turns a null state name into the text "null" rather than
                // failing.
                holder.setText(R.id.tv_status, "" + bean.getWithdrawStateName());
                // createTime must be non-null and at least 16 characters. "YYYY-MM-DDThh:mm:ss"
                // keeps its first 16 characters and becomes "YYYY.MM.DD hh.mm". The characters
                // passed to replaceAll have no special regex meaning.
                holder.setText(R.id.tv_time, bean.getCreateTime()
                        .substring(0, 16)
                        .replaceAll("-", ".")
                        .replaceAll("T", " ")
                        .replaceAll(":", "."));
            }

            @Override
            protected int initLayoutId() {
                return R.layout.item_tail_deposit;
            }
        };
        // Only logs. page is not advanced and getData is not called, so scrolling to the end loads
        // nothing more.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isBegin) {
                Log.e("xyww", "onLoadMore: " + isBegin);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getData(false);
    }

    private void getData(boolean isMore) {
        // The loading dialog is dismissed in both callbacks, so each request closes the one it
        // opened.
        showLoading("加载中...", true);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("Page", page);
        maps.put("Count", 50);
        maps.put("KeyWord", "");
        maps.put("StartTime", "2010-07-13T03:43:51.625Z");
        maps.put("EndTime", DateUtils.getTimeTZ());
        NetworkClient.getXdafInstance()
                .create(XdafWithdrawalService.class)
                .list(maps)
                .enqueue(new Callback<NetResponse<List<MyWithdrawalResp>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<MyWithdrawalResp>>> call, Response<NetResponse<List<MyWithdrawalResp>>> response) {
                        dismissLoading();
                        NetResponse<List<MyWithdrawalResp>> netResponse = response.body();
                        // A null body or a non-200 code only closes the dialog. The list and its
                        // footer stay as they were.
                        if (netResponse != null && netResponse.getCode() == 200) {
                            Log.e("xyww", "withdrawal list: " + new Gson().toJson(netResponse.getData()));
                            // true appends to the list and false replaces it. This class only ever
                            // passes false.
                            if (isMore) {
                                adapter.setLoadMoreData(netResponse.getData());
                            } else {
                                adapter.setNewData(netResponse.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<MyWithdrawalResp>>> call, Throwable t) {
                        // A network failure is only printed; the list keeps its current contents.
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }
}
