/*
 * Searches the signed-in user's orders by keyword and lists them, with pull-down refresh and
 * pull-up load-more. Submitting a non-empty keyword through the keyboard's search action stores it
 * and starts a fresh load, and later refresh gestures reuse that stored keyword. loadData sends
 * the keyword in a request body, together with the account name, status filter, page number and a
 * page size of 50. It turns each returned entry into an OrderItem and then either replaces or
 * extends the adapter's list. Tapping a row opens the order detail screen, and the adapter's
 * action 2 opens payment instead.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.Api;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.OrderItem;
import com.galsalor.xiaodinganfang.model.resp.MyOrdersResp;
import com.galsalor.xiaodinganfang.ui.adapter.OrderAdapter;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;
import com.galsalor.xiaodinganfang.ui.order.PayActivity;
import com.galsalor.xiaodinganfang.ui.widget.RecycleViewDivider;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索订单界面
 */
public class SearchServiceActivity extends BaseActivity {


    private AppCompatTextView tvCancel;
    private AppCompatEditText edtSearch;
    private SwipyRefreshLayout refreshLayout;
    private RecyclerViewEmptySupport rlvAndEmView;

    /**
     * Status filter values for the order query.
     */
    public static final String WAIT_PAY = "0";//待支付
    public static final String PAID = "1";//已支付
    public static final String ALL = "";//全部
    /**
     * Nothing in this class changes orderStatus, so every search is sent with the ALL filter.
     */
    private String orderStatus = ALL;

    private OrderAdapter orderAdapter;
    /**
     * This is null until the first successful search, and refresh gestures pass it to loadData as
     * it is.
     */
    private String lastSearchKeyword;//保存上次搜索关键词

    @Override
    protected int getStatusBarColor() {
        // White status bar, paired with the light status-bar mode switched on in processLogic.
        return Color.parseColor("#FFFFFF");
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_service;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void initUIComponent() {
        tvCancel = findView(R.id.tvCancel);
        edtSearch = findView(R.id.edtSearch);
        refreshLayout = findView(R.id.swipe_refresh);
        rlvAndEmView = findView(R.id.recyclerViewEmptySupport);

        // The adapter must exist before setListener attaches its click listeners, or those calls
        // would hit a null reference.
        orderAdapter = new OrderAdapter(this);

        RecyclerView recyclerView = rlvAndEmView.getRecyclerView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Leaves a 10dp gap in #F3F3F3 between rows, with dip2px converting it to pixels for this
        // screen's density.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                CommonUtil.dip2px(this, 10), Color.parseColor("#F3F3F3")));
        // Content changes never resize the RecyclerView itself, so it can skip a full relayout on
        // each update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(orderAdapter);
    }


    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }


    @Override
    protected void setListener() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions,
                // or for an empty keyword, leaves the event to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // Saved so that later pull-to-refresh and load-more keep querying the same
                        // text.
                        lastSearchKeyword = keyword;
                        // Hides the keyboard so the results are not covered while they load.
                        CommonUtil.hideInputMethod(v.getContext(), v);
                        loadData(false, orderStatus, lastSearchKeyword);
                        return true;
                    } else {
                        showToast("请输入关键字");
                    }
                }
                return false;
            }
        });

        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top starts a fresh first-page load, and any other direction (the
                // bottom pull) asks for the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    //刷新订单
                    loadData(false, orderStatus, lastSearchKeyword);
                } else {
                    //加载更多
                    loadData(true, orderStatus, lastSearchKeyword);
                }
            }
        });


        orderAdapter.setClickListener(new OrderAdapter.ClickListener() {
            @Override
            public void click(int action, OrderItem orderItem) {
                // Action 2 goes to payment with the order's fields, and the price is passed as
                // text, so 12.5f becomes "12.5". Every other action opens the order detail screen.
                if (action == 2) {
                    Intent intent = new Intent(SearchServiceActivity.this, PayActivity.class);
                    intent.putExtra("from_order_detail", true);
                    intent.putExtra("order_ID", orderItem.getOrderID());
                    intent.putExtra("order_number", orderItem.getOrderNumber());
                    intent.putExtra("service_name", orderItem.getServiceName());
                    intent.putExtra("order_amount", String.valueOf(orderItem.getPrice()));
                    startActivity(intent);
                } else {
                    //查看订单详情
                    Intent intent = new Intent(SearchServiceActivity.this, OrderDetailActivity.class);
                    intent.putExtra("ORDERID", orderItem.getOrderID());
                    startActivity(intent);
                }
            }
        });

        orderAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the row itself, rather than one of its action targets, looks the order
                // up by adapter position and opens its details.
                OrderItem orderItem = orderAdapter.getData(position);
                Intent intent = new Intent(SearchServiceActivity.this, OrderDetailActivity.class);
                intent.putExtra("ORDERID", orderItem.getOrderID());
                startActivity(intent);
            }
        });
    }

    /**
     * @param page 是否是加载更多
     * @desc 加载订单
     */
    private void loadData(boolean page, String status, String keyword) {
        // A fresh load resets paging and asks for page 1. Load-more asks for the next page, and
        // the counter moves on only when that page arrives, so a failed load-more is asked again.
        int current = 0;
        if (page) {
            current = getNextPageIneex();
        } else {
            resetPageInfo();
            current = getCurrentPage();
        }
        // The keyword travels in the body under "search", while account, status, page and size are
        // separate call arguments.
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("search", keyword);

        String account_no = App.getInstance().getUserName();
        // Page size is fixed at 50 orders per request.
        NetworkClient.getInstance().create(Api.class)
                .getOrders(account_no, orderStatus, String.valueOf(current), String.valueOf(50), requestBody)
                .enqueue(new Callback<MyOrdersResp>() {
                    @Override
                    public void onResponse(Call<MyOrdersResp> call, Response<MyOrdersResp> response) {
                        // The spinner is stopped on every response, including empty ones, so the
                        // refresh indicator never hangs.
                        refreshLayout.setRefreshing(false);
                        // A null body, as Retrofit gives for non-2xx replies, or null data leaves
                        // the list unchanged and does not advance the page counter.
                        if (response.body() == null || response.body().getData() == null) {
                            return;
                        }
                        // Only load-more moves the counter forward, and only after a successful
                        // reply.
                        if (page) addCurrentPage();
                        List<OrderItem> items = new ArrayList<>();
                        for (MyOrdersResp.OrderInfo info : response.body().getData()) {
                            OrderItem item = new OrderItem();
                            item.setOrderID(info.getOrderId());
                            item.setOrderNumber(info.getOrderNum());
                            item.setTerminalName(info.getStoreName());
                            item.setServiceName(info.getServiceName());
                            // Price and state arrive as strings, so "25.00" parses to 25.0f and
                            // "1" to 1. A non-numeric value throws NumberFormatException inside
                            // this callback.
                            item.setPrice(Float.parseFloat(info.getOrderPrice()));
                            item.setOrderState(Integer.parseInt(info.getOrderState()));
                            items.add(item);
                        }
                        // Load-more appends the new page to what is shown, and a fresh load
                        // supplies the whole list.
                        if (page) {
                            orderAdapter.addData(items);
                        } else {
                            orderAdapter.setData(items);
                        }
                    }

                    @Override
                    public void onFailure(Call<MyOrdersResp> call, Throwable t) {
                        // On network failure the page counter is left as it was and the user is
                        // told to check the network.
                        refreshLayout.setRefreshing(false);
                        showToast("请检查网络");
                    }
                });
    }


}
