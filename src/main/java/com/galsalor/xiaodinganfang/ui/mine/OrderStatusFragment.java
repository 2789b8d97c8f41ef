/*
 * Shows a paged list of orders with one status in a RecyclerView, and opens OrderDetailActivity
 * for a tapped order. The status arrives as the "dataType" argument written by setDataType and
 * read by getExtraParams, and defaults to ALL. Pulling from the top reloads page 1 and replaces
 * the list, while pulling from the bottom fetches the next page and appends it.
 * setSearchTerminalIDs stores a terminal filter that every later request sends, and reloads page 1
 * at once.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.OrderItem;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.adapter.OrderAdapter;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;
import com.galsalor.xiaodinganfang.ui.widget.RecycleViewDivider;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderStatusFragment extends BaseFragment {


  private SwipyRefreshLayout refreshLayout;
  private RecyclerViewEmptySupport rlvAndEmView;
  private OrderAdapter orderAdapter;
  private int orderStatus = ALL;
  /**
   * Sent as the order type of each list request; ALL is also used when no argument was set.
   */
  public static final int ALL = -1;
  public static final int WAIT_PAY = 0;
  public static final int PAID = 1;

  public List<Integer> getSearchTerminalIDs() {
    return searchTerminalIDs;
  }

  private boolean isSeaching = false;
  private List<Integer> searchTerminalIDs;

  public void setSearchTerminalIDs(List<Integer> searchTerminalIDs) {
    this.searchTerminalIDs = searchTerminalIDs;
    // Reloads from page 1 so the list holds only orders for the new filter; the ids go to the
    // request unchanged, and they are null until a filter is first set.
    loadData(false, orderStatus);
  }

  public void setDataType(int dataType) {
    // Arguments reach orderStatus only through getExtraParams, so this must be called on a new
    // instance before it is added, as OrdersActivity's pager does.
    Bundle bundle = buildBundle();
    bundle.putInt("dataType", dataType);
    setArguments(bundle);
  }

  public boolean isSeaching() {
    return isSeaching;
  }

  public void setSeaching(boolean seaching) {
    isSeaching = seaching;
  }

  @Override
  protected int initContentView() {
    return R.layout.fragment_order_status_type;
  }

  @Override
  protected void initUIComponent() {

    refreshLayout = findView(R.id.swipe_refresh);
    rlvAndEmView = findView(R.id.recyclerViewEmptySupport);
    orderAdapter = new OrderAdapter(getContext());

    RecyclerView recyclerView = rlvAndEmView.getRecyclerView();
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
    RecycleViewDivider divider = new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL,
        CommonUtil.dip2px(getContext(), 10), Color.parseColor("#F3F3F3"));
    recyclerView.addItemDecoration(divider);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(orderAdapter);
  }

  @Override
  protected void processLogic() {
    // The first load runs here with the refresh indicator showing.
    setRefreshing(refreshLayout);
    loadData(false, orderStatus);
  }

  protected void searchOrder(String key, boolean onClick) {
  }

  @Override
  protected void setListener() {
    // Both click listeners open the same detail screen and pass the order id and logo path; the
    // detail screen shows that path as its icon.
    orderAdapter.setClickListener((view, entity) -> {
      Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
      intent.putExtra(OrderDetailActivity.ORDER_ID, entity.getOrderID());
      intent.putExtra(OrderDetailActivity.SERVICE_ICON, entity.getMealLogoPath());
      startActivity(intent);
    });

    orderAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        OrderItem entity = orderAdapter.getData(position);
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.ORDER_ID, entity.getOrderID());
        intent.putExtra(OrderDetailActivity.SERVICE_ICON, entity.getMealLogoPath());
        startActivity(intent);
      }
    });

    refreshLayout.setOnRefreshListener(direction -> {
      // TOP means a pull from the top, which reloads; any other direction loads the next page.
      if (direction == SwipyRefreshLayoutDirection.TOP) {
        loadData(false, orderStatus);
      } else {
        loadData(true, orderStatus);
      }
    });
  }

  @Override
  protected void getExtraParams() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      orderStatus = bundle.getInt("dataType", ALL);
    }
  }

  /**
   * The page counter lives in the base class. A reload resets it and asks for page 1, while
   * load-more takes the next number from addCurrentPage; each page holds up to 20 orders.
   */
  private void loadData(boolean isLoadMore, int OrderStatus) {
    int curPage;
    if (isLoadMore) {
      curPage = addCurrentPage();
    } else {
      curPage = 1;
      resetPageInfo();
    }
    String token = App.getInstance().getAccessToken();
    int pageSize = 20;
    Map<String, Object> map = new HashMap<>();
    if (OrderStatus >= -1) {
      map.put("OrderType", OrderStatus);
    }

    NetworkClient.getInstance()
        .create(ManagerRestService.class)
        .getOrderList(token, searchTerminalIDs, curPage, pageSize, OrderStatus)
        .enqueue(new Callback<NetResponse<List<OrderItem>>>() {
          @Override
          public void onResponse(Call<NetResponse<List<OrderItem>>> call,
                                 Response<NetResponse<List<OrderItem>>> response) {
            dismissLoading();
            NetResponse<List<OrderItem>> netResponse = response.body();
            // The response code is not checked here, so any body with non-null data is shown. A
            // null body or null data ends the refresh with false.
            if (netResponse != null) {
              List<OrderItem> data = netResponse.getData();
              if (data != null) {
                if (isLoadMore) {
                  orderAdapter.addData(data);
                } else {
                  orderAdapter.setData(data);
                }
                completeRefresh(true);
              } else {
                completeRefresh(false);
              }
            } else {
              completeRefresh(false);
            }
          }

          @Override
          public void onFailure(Call<NetResponse<List<OrderItem>>> call, Throwable t) {
            // A network failure only hides the loading view; the list keeps its current items.
            dismissLoading();
          }
        });
  }

}
