/*
 * Shows a list of orders fetched from the order service, one row per order with user avatar, meal
 * logo, order number, name, spec and price. setListener builds the adapter, attaches it to
 * recyclerView and immediately requests the first page through getOrder(false). It relies on
 * recyclerView having been looked up in initUIComponent, so that hook must run first. getOrder
 * posts a paged query and, on an application code of 200, either replaces the adapter's data or
 * appends to it, depending on isMore.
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
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.DateUtils;
import com.galsalor.xiaodinganfang.model.resp.MyOrderResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafOrderService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TailOrderActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<MyOrderResp> adapter;
    /**
     * Page number sent as "Page" in each request, starting at 1.
     */
    private int page = 1;

    @Override
    protected void processLogic() {
        //设置状态栏颜色
        statusBarLightMode(this);
    }

    @Override
    protected void initUIComponent() {
        ((TextView) findView(R.id.tv_title)).setText("订单记录");
        recyclerView = findView(R.id.recyclerView);
        findView(R.id.iv_back).setOnClickListener(view -> finish());
    }

    @Override
    protected void setListener() {
        (adapter = new BaseRecyclerAdapter<MyOrderResp>(this, new ArrayList<>(), true) {
            @Override
            protected void onConvert(RecyclerViewHolder holder, MyOrderResp item, int position) {
                ImageView iv_user_img = holder.findView(R.id.iv_user_img);
                // The user avatar shows the default icon both while loading and when loading
                // fails, while the meal logo below only has a loading placeholder.
                Glide.with(mContext).load(item.getUserImage())
                        .placeholder(R.mipmap.icon_user_thumbimg).error(R.mipmap.icon_user_thumbimg).into(iv_user_img);
                ImageView iv_meal_logo = holder.findView(R.id.iv_meal_logo);
                Glide.with(mContext).load(item.getMealLogoPath())
                        .placeholder(R.mipmap.mine_user_thumb).into(iv_meal_logo);
                holder.setText(R.id.tv_user_name, item.getUserName());
                holder.setText(R.id.tv_order_number, "订单号："+item.getOrderNumber());
                holder.setText(R.id.tv_order_title, item.getOrderName());
                holder.setText(R.id.tv_order_time, item.getOrderSpec());
                // The price is formatted to two decimals, e.g. 12.5 becomes "¥12.50".
                holder.setText(R.id.tv_order_money, "¥" + String.format("%.2f", item.getPrice()));
            }

            @Override
            protected int initLayoutId() {
                return R.layout.item_tail_order;
            }
        }).setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isOptimize) {
                Log.e("xyww", "onLoadMore: " + isOptimize);
            }
        });
        adapter.setOnClickListener(new OnRecyclerClickListener<MyOrderResp>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, MyOrderResp data, int position) {

            }

            @Override
            public void onItemLongClick(RecyclerViewHolder holder, MyOrderResp data, int position) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // isMore is false here, so the first result replaces the adapter's empty list rather than
        // being appended.
        getOrder(false);
    }

    private void getOrder(boolean isMore) {
        showLoading("加载中...", true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("Page", page);
        // Up to 50 orders per page, over a range from a fixed start time up to the current time
        // from DateUtils.getTimeTZ.
        map.put("Count", 50);
        map.put("KeyWord", "");
        map.put("StartTime", "2010-07-13T03:43:51.625Z");
        map.put("EndTime", DateUtils.getTimeTZ());

        NetworkClient.getXdafInstance().create(XdafOrderService.class).myorder(map)
                .enqueue(new Callback<NetResponse<List<MyOrderResp>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<MyOrderResp>>> call, Response<NetResponse<List<MyOrderResp>>> response) {
                        // The loading indicator is dismissed first, so it closes whatever the
                        // outcome.
                        dismissLoading();
                        NetResponse body = response.body();
                        Log.e("xyww", "mine order: " + new Gson().toJson(body));
                        // Retrofit gives a null body for non-2xx HTTP replies; getCode is the
                        // application code inside the body. In either failing case the list is
                        // left unchanged and nothing is shown to the user.
                        if (body != null && body.getCode() == 200) {
                            Log.e("xyww", "order list: " + new Gson().toJson(body.getData()));
                            if (isMore) {
                                // body is a raw NetResponse, so getData must be cast back to the
                                // list type.
                                adapter.setLoadMoreData((List<MyOrderResp>) body.getData());
                            } else
                                adapter.setNewData((List<MyOrderResp>) body.getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<MyOrderResp>>> call, Throwable t) {
                        // Network failures are only printed; the list keeps its previous contents.
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tail_mineuser;
    }
}
