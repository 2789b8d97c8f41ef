/*
 * Shows a pageable store list that the user can pull to refresh, extend from the bottom, narrow by
 * keyword and multi-select, then returns the selection to the caller. getStoreList and searchStore
 * both fill the same StoreListAdapter. Each then resets the select-all view, header visibility and
 * count text from that adapter, so those views follow the last response applied. Paging uses the
 * base class counter: a top pull resets it and a bottom pull advances it. Selection lives in the
 * adapter, and rlSelectAll only mirrors isSelectAll() after each click or reload.
 */
package com.galsalor.xiaodinganfang.ui.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.StoreInfoEntity;
import com.galsalor.xiaodinganfang.model.resp.StoreListResponse;
import com.galsalor.xiaodinganfang.ui.adapter.StoreListAdapter;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：门店列表
 */
public class StoreListActivity extends BaseActivity {

    private static final String TAG = "StoreListActivity";
    /**
     * Extra key under which tvOK puts the adapter's selected stores into the result intent.
     */
    public static final String SELECTED_STORE_LIST = "selected_store_list";

    private AppCompatImageView ivBack;
    private AppCompatEditText edtSearch;
    private SwipyRefreshLayout refreshLayout;
    private RecyclerViewEmptySupport rlvAndEmView;
    private View llSearch;

    private AppCompatTextView tvOK;
    private AppCompatTextView tvStoreCount;
    private View headerView;
    private View rlSelectAll;

    private StoreListAdapter storeListAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_list;
    }

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        tvOK = findView(R.id.tvOK);
        tvStoreCount = findView(R.id.tvStoreCount);
        llSearch = findView(R.id.llSearch);
        edtSearch = findView(R.id.edtSearch);
        refreshLayout = findView(R.id.swipe_refresh);
        rlvAndEmView = findView(R.id.recyclerViewEmptySupport);
        headerView = findView(R.id.headerView);
        rlSelectAll = findViewById(R.id.rlSelectAll);

        // Stays hidden until a response leaves at least one row in the adapter.
        headerView.setVisibility(View.GONE);

        storeListAdapter = new StoreListAdapter(this);
        RecyclerView recyclerView = rlvAndEmView.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(storeListAdapter);
    }

    @Override
    protected void processLogic() {
        setRefreshTarget(refreshLayout, true);

        // The first load is a refresh, so the page counter starts from its reset value instead of
        // being advanced.
        getStoreList(false);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Every pull clears the keyword box, so what follows is the plain store list and
                // not search results. A top pull reloads it from the reset page, and a bottom pull
                // requests the next page.
                edtSearch.setText("");
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    getStoreList(false);
                } else {
                    getStoreList(true);
                }
            }
        });

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent as the result, so the caller gets back its own
                // extras plus the selected stores.
                Intent intent = getIntent();
                intent.putExtra(SELECTED_STORE_LIST, storeListAdapter.getSelectedStore());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // 关键字搜索监听
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. It returns true, consuming the
                // event, only when a search starts. An empty keyword shows a toast and falls
                // through to false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = v.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        // 关闭软键盘
                        CommonUtil.hideInputMethod(StoreListActivity.this, v);
                        searchStore(keyword);
                        return true;
                    } else {
                        showToast("请输入关键字");
                    }
                }
                return false;
            }
        });

        // item点击事件监听
        storeListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter changes first, then the select-all view reads its state back from
                // the adapter instead of flipping locally, so the two cannot drift apart.
                storeListAdapter.toggleSelect(position);
                rlSelectAll.setSelected(storeListAdapter.isSelectAll());
            }
        });

        // 全选监听
        rlSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same read-back as for single rows: the adapter decides the new select-all state
                // and the view copies it.
                storeListAdapter.toggleSelectAll();
                rlSelectAll.setSelected(storeListAdapter.isSelectAll());
            }
        });
    }

    @Override
    protected void getExtraParams() {

    }

    /**
     * 门店列表
     */
    private void getStoreList(final boolean loadMore) {
        // A load-more advances the counter and requests the new value. A refresh resets the
        // counter and requests the reset page. For example, two bottom pulls after a refresh ask
        // for the reset page plus one, then plus two.
        int page;
        if (loadMore) {
            page = addCurrentPage();
        } else {
            resetPageInfo();
            page = getCurrentPage();
        }
        String accessToken = App.getInstance().getAccessToken();
        MainRestService restService = NetworkClient.getInstance().create(MainRestService.class);
        restService.storeList(accessToken, page, 20, 0).enqueue(new Callback<StoreListResponse>() {
            @Override
            public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                // Returns early while the activity is closing, so no view or adapter is touched
                // after the screen goes away.
                if (isFinishing()) {
                    return;
                }
                StoreListResponse storeListResponse = response.body();
                if (storeListResponse != null) {
                    List<StoreInfoEntity> dataList = storeListResponse.getStoreInfoEntities();
                    // completeRefresh is told whether this page carried any rows; a null or empty
                    // list passes false.
                    if (dataList != null && !dataList.isEmpty()) {
                        completeRefresh(true);
                    } else {
                        completeRefresh(false);
                    }

                    // A load-more appends to the rows already shown, while a refresh replaces
                    // them.
                    if (loadMore) {
                        storeListAdapter.addData(dataList);
                    } else {
                        // 下拉刷新恢复全选状态
                        rlSelectAll.setSelected(false);
                        storeListAdapter.setData(dataList);
                    }
                    // 没有数据不展示列表头
                    if (storeListAdapter.getItemCount() > 0) {
                        headerView.setVisibility(View.VISIBLE);
                    } else {
                        headerView.setVisibility(View.GONE);
                    }
                    tvStoreCount.setText(String.format("门店数量：%d", storeListAdapter.getItemCount()));
                } else {
                    // A missing body, as Retrofit gives for a non-2xx reply, only ends the refresh
                    // and leaves the rows and counts as they were.
                    completeRefresh();
                }
            }

            @Override
            public void onFailure(Call<StoreListResponse> call, Throwable t) {
                // A network failure also just ends the refresh, and the list keeps its current
                // rows.
                completeRefresh();
            }
        });
    }

    /**
     * 关键字搜索门店
     */
    private void searchStore(String keyword) {
        // The loading indicator is dismissed once a reply or a failure arrives while the screen is
        // still open.
        showLoading("搜索中...", true);
        String accessToken = App.getInstance().getAccessToken();
        MainRestService restService = NetworkClient.getInstance().create(MainRestService.class);
        // Search is one fixed request for page 0 that neither reads nor changes the paging
        // counter. Its results therefore replace the list instead of being appended.
        restService.searchStore(accessToken, 0, 50, keyword).enqueue(new Callback<StoreListResponse>() {
            @Override
            public void onResponse(Call<StoreListResponse> call, Response<StoreListResponse> response) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                StoreListResponse storeListResponse = response.body();
                if (storeListResponse != null) {
                    List<StoreInfoEntity> dataList = storeListResponse.getStoreInfoEntities();
                    if (dataList != null && !dataList.isEmpty()) {
                        completeRefresh(true);
                    } else {
                        completeRefresh(false);
                    }

                    // 搜索恢复全选状态
                    rlSelectAll.setSelected(false);
                    // Search results replace the whole list, the same way a top refresh does.
                    storeListAdapter.setData(dataList);

                    // 没有数据不展示列表头
                    if (storeListAdapter.getItemCount() > 0) {
                        headerView.setVisibility(View.VISIBLE);
                    } else {
                        headerView.setVisibility(View.GONE);
                    }
                    tvStoreCount.setText(String.format("门店数量：%d", storeListAdapter.getItemCount()));
                } else {
                    // 数据为空
                    completeRefresh(false);
                }
            }

            @Override
            public void onFailure(Call<StoreListResponse> call, Throwable t) {
                dismissLoading();
                // Hides the indicator and ends any refresh, leaving the previous rows in place.
                completeRefresh();
            }
        });
    }
}
