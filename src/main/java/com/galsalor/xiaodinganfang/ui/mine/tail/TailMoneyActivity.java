/*
 * Lists commission records from XdafOrderService.mycommission in a RecyclerView. It reuses the
 * user-list layout with its own title. setListener builds the adapter, attaches it and calls
 * getMyCommissionResp(false). That request asks for page 1 with up to 50 records, an empty
 * keyword, a fixed start time and DateUtils.getTimeTZ() as the end. Each row shows the buyer's
 * avatar, a purchase line built from the buyer name and an order-type label, the commission, the
 * order price and the time. The load-more listener only logs, so only that first page is ever
 * displayed.
 */
package com.galsalor.xiaodinganfang.ui.mine.tail;

import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnLoadMoreListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.DateUtils;
import com.galsalor.xiaodinganfang.model.resp.MyCommissionResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafOrderService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TailMoneyActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<MyCommissionResp> adapter;
    /**
     * Never changed in this class, so every request asks for page 1.
     */
    private int page = 1;

    @Override
    protected int getLayoutResId() {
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
        tv_title.setText("分润记录");
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        findView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void setListener() {
        adapter = new BaseRecyclerAdapter<MyCommissionResp>(this,
                new ArrayList<>(), true) {
            @Override
            protected void onConvert(RecyclerViewHolder holder, MyCommissionResp bean, int position) {
                ImageView iv_user_img = (ImageView) holder.findView(R.id.iv_user_img);
                Glide.with(mContext)
                        .load(bean.getUserImage())
                        .placeholder(R.mipmap.icon_user_thumbimg)
                        .error(R.mipmap.icon_user_thumbimg)
                        .into(iv_user_img);

                // getOrderType must be non-null, because intValue is called on it. Types 11, 12
                // and 13 get their own value-added service labels, and every other value falls
                // back to the package-service label.
                String type = "";
                if (bean.getOrderType().intValue() == 11) {
                    type = "增值短信服务";
                } else if (bean.getOrderType().intValue() == 12) {
                    type = "增值电话服务";
                } else if (bean.getOrderType().intValue() == 13) {
                    type = "增值托管服务";
                } else {
                    type = "套餐服务";
                }
                // The buyer's name is joined directly to "购买" and the label, for example the name
                // followed by "购买套餐服务" when the type is 5.
                holder.setText(R.id.tv_order_name, bean.getUserName() + "购买" + type);
                // Commission gets a leading plus sign and two decimals, so 3 shows as "+3.00".
                holder.setText(R.id.tv_user_money, "+" + String.format("%.2f", bean.getCommission()));
                // The price is prefixed with the yen sign (U+00A5), so 99.9 shows as "¥99.90".
                holder.setText(R.id.tv_order_money, "\u00A5" + String.format("%.2f", bean.getPrice()));
                // createTime must be non-null and at least 16 characters. Dashes and colons become
                // dots, so "YYYY-MM-DDThh:mm:ss" shows as "YYYY.MM.DD hh.mm".
                holder.setText(R.id.tv_order_time, bean.getCreateTime()
                        .substring(0, 16)
                        .replaceAll("-", ".")
                        .replaceAll("T", " ")
                        .replaceAll(":", "."));
            }

            @Override
            protected int initLayoutId() {
                return R.layout.item_tail_money;
            }
        };
        // Only logs, so reaching the end of the list requests no further page.
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isBegin) {
                Log.e("xyww", "onLoadMore: " + isBegin);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getMyCommissionResp(false);
    }

    private void getMyCommissionResp(boolean isMore) {
        showLoading("加载中...", true);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("Page", page);
        // Fixed page size of 50 for the only page requested.
        maps.put("Count", 50);
        maps.put("KeyWord", "");
        maps.put("StartTime", "2010-07-13T03:43:51.625Z");
        maps.put("EndTime", DateUtils.getTimeTZ());
        NetworkClient.getXdafInstance()
                .create(XdafOrderService.class)
                .mycommission(maps)
                .enqueue(new Callback<NetResponse<List<MyCommissionResp>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<MyCommissionResp>>> call, Response<NetResponse<List<MyCommissionResp>>> response) {
                        dismissLoading();
                        NetResponse<List<MyCommissionResp>> netResponse = response.body();
                        // A null body or a non-200 code closes the dialog and leaves the list
                        // unchanged.
                        if (netResponse != null && netResponse.getCode() == 200) {
                            Log.e("xyww", "mine list: " + new Gson().toJson(netResponse.getData()));
                            // isMore decides between appending and replacing. Only false is passed
                            // here, so each response replaces the list.
                            if (isMore) {
                                adapter.setLoadMoreData(netResponse.getData());
                            } else {
                                adapter.setNewData(netResponse.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<MyCommissionResp>>> call, Throwable t) {
                        // A failure closes the dialog and prints the error; the list keeps what it
                        // had.
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }
}
