/*
 * Shows a paged list of messages of one type, filtered by stores and a date range, and fetched
 * through MessageRestServiceV2.messageList. setDataType stores the type and an optional store id
 * as arguments, and getExtraParams reads them back. A pull from the top reloads the first page; a
 * pull from the bottom appends the next page. Each response is normalised in dealMessage before it
 * reaches the adapter. Tapping an item opens MessageDetailActivity with that MessageInfo.
 * MainActivity's callbacks, refresh and onChange, trigger reloads, which wait for onResume when
 * the fragment is not resumed.
 */
package com.galsalor.xiaodinganfang.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MessageRestServiceV2;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.MessageInfo;
import com.galsalor.xiaodinganfang.model.StoreInfoEntity;
import com.galsalor.xiaodinganfang.model.resp.MessageInfosResponse;
import com.galsalor.xiaodinganfang.ui.adapter.MessageAdapter;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.widget.RecycleViewDivider;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageTypeFragment extends BaseFragment implements MainActivity.OnMessageReceive, MainActivity.OnFilterDataChange {

    /**
     * These values are sent as the type argument of messageList. DATA_TYPE is the argument key
     * under which setDataType stores one of them.
     */
    public static final int DATA_TYPE_ALL = 0;
    public static final int DATA_TYPE_POLICE = 1;
    public static final int DATA_TYPE_OPERATION = 2;
    public static final int DATA_TYPE_SYS = 3;
    public static final String DATA_TYPE = "data_type";

    @Override
    protected int initContentView() {
        return R.layout.fragment_message_type;
    }

    private int dataType = DATA_TYPE_ALL;

    private SwipyRefreshLayout refreshLayout;
    private RecyclerViewEmptySupport rlvAndEmView;
    private MessageAdapter messageAdapter;
    private View headerView;

    /**
     * Store filter. When it is non-empty, its terminal ids are sent as one comma-joined TerminalID
     * parameter. A storeId argument or onChange replaces it.
     */
    private List<StoreInfoEntity> selectedStore = new ArrayList<>();
    private String beginTime;
    private String endTime;
    /**
     * Set when refresh arrives while the fragment is not resumed. onResume then performs the
     * deferred reload once and clears the flag.
     */
    private boolean refreshLater;

    @Override
    protected void initUIComponent() {
        refreshLayout = findView(R.id.swipe_refresh);
        rlvAndEmView = findView(R.id.recyclerViewEmptySupport);
        // Inflated without a parent, so the layout parameters on the XML root are not applied.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_message_type_header_view, null, false);
        messageAdapter = new MessageAdapter(getContext());
        messageAdapter.setHeaderView(headerView);
        RecyclerView recyclerView = rlvAndEmView.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, CommonUtil.dip2px(getContext(), 1.0F), getResources().getColor(R.color.white)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    protected void processLogic() {
        setRefreshing(refreshLayout);
        loadData(false, dataType);
    }

    @Override
    protected void setListener() {
        // TOP reloads the first page; any other direction fetches the next page and appends it.
        refreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                // 下拉刷新
                loadData(false, dataType);
            } else {
                // 上拉加载更多
                loadData(true, dataType);
            }
        });
        messageAdapter.setOnItemClickListener((view, position) -> {
            MessageInfo messageInfo = messageAdapter.getData(position);
            Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
            // The key must match the one MessageDetailActivity reads with getSerializableExtra.
            intent.putExtra("messageInfo", messageInfo);
            startActivity(intent);
        });
    }

    @Override
    protected void getExtraParams() {
        Bundle data = getArguments();
        // The arguments come from setDataType. A missing type leaves dataType at DATA_TYPE_ALL.
        Object dt = data.get(DATA_TYPE);
        if (dt != null) {
            dataType = (int) dt;
        }
        // A storeId argument replaces the store filter with a single entry. It must be a decimal
        // integer string, since Integer.valueOf throws NumberFormatException otherwise.
        String storeId = data.getString("storeId");
        if (storeId != null) {
            selectedStore.clear();
            StoreInfoEntity storeInfoEntity = new StoreInfoEntity();
            storeInfoEntity.setTerminalid(Integer.valueOf(storeId));
            selectedStore.add(storeInfoEntity);
        }
    }

    public void setDataType(int dataType, String storeId) {
        // Writes the type and store id that getExtraParams reads back. A null storeId leaves the
        // store filter unchanged there.
        Bundle arguments = buildBundle();
        arguments.putInt(DATA_TYPE, dataType);
        arguments.putString("storeId", storeId);
        setArguments(arguments);
    }

    private void loadData(boolean isLoadMore, int dataType) {
        // For load-more, the requested page is one past the current page, but the counter itself
        // only advances in onResponse. A fresh load resets the counter first and then requests the
        // reset page.
        int pageIndex = getCurrentPage();
        if (isLoadMore) {
            pageIndex++;
        } else {
            resetPageInfo();
            pageIndex = getCurrentPage();
        }
        Map<String, String> storeMap = new HashMap<>();
        if (!selectedStore.isEmpty()) {
            StringBuilder storeIds = new StringBuilder();
            for (StoreInfoEntity s : selectedStore) {
                storeIds.append(s.getTerminalid());
                storeIds.append(",");
            }
            // Drops the trailing comma: terminals 3 and 7 give '3,7,' and then '3,7'.
            storeIds = storeIds.delete(storeIds.length() - 1, storeIds.length());
            storeMap.put("TerminalID", storeIds.toString());
        }
        // Date bounds are sent only when set, so a null or empty value means no bound on that
        // side.
        if (!TextUtils.isEmpty(beginTime)) {
            storeMap.put("AlarmBeginDate", beginTime);
        }

        if (!TextUtils.isEmpty(endTime)) {
            storeMap.put("AlarmEndDate", endTime);
        }
        String token = App.getInstance().getAccessToken();
        // Requests 20 items per page. The callback captures isLoadMore and dataType, so it handles
        // the result with the values of this request.
        NetworkClient.getInstance().create(MessageRestServiceV2.class).messageList(token, dataType, pageIndex, 20, storeMap)
                .enqueue(new Callback<MessageInfosResponse>() {
                    @Override
                    public void onResponse(Call<MessageInfosResponse> call, Response<MessageInfosResponse> response) {
                        // The indicators stop before the activity check, so they are cleared even
                        // when the result is then ignored.
                        dismissLoading();
                        completeRefresh();
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        // The page counter advances for every load-more response that gets here,
                        // including a null body or a non-200 code.
                        if (isLoadMore) addCurrentPage();
                        MessageInfosResponse body = response.body();
                        if (body == null) return;
                        int code = body.getCode();
                        String msg = body.getMsg();
                        // Only code 200 in the body counts as success; any other code shows the
                        // server's message as a toast.
                        if (code == 200) {
                            dealData(isLoadMore, body, dataType);
                        } else {
                            showToast(msg);
                        }

                    }

                    @Override
                    public void onFailure(Call<MessageInfosResponse> call, Throwable t) {
                        // On a network failure the list and the page counter stay as they were;
                        // only the indicators stop.
                        completeRefresh();
                        dismissLoading();
                    }
                });
    }

    private void dealData(boolean isLoadMore, MessageInfosResponse body, int dataType) {
        List<MessageInfo> infos = body.getMessageInfos();
        if (infos != null) {
            //信息判断处理
            for (MessageInfo m : infos) {
                // Normalises text fields before the items reach the adapter or the detail screen.
                dealMessage(m, dataType);
            }
            // Load-more appends the page; a fresh load replaces the whole list.
            if (isLoadMore) {
                messageAdapter.addData(infos);
            } else {
                messageAdapter.setData(infos);
            }
            // Passes whether this page returned any items; a null list is handled like an empty
            // one.
            if (infos.isEmpty()) {
                completeRefresh(false);
            } else {
                completeRefresh(true);
            }
        } else {
            completeRefresh(false);
        }
    }

    private void dealMessage(MessageInfo messageInfo, int dataType) {
        messageInfo.getAlarmtype();
        // A null or empty sector name or detail becomes "". MessageDetailActivity calls split and
        // contains on these fields, so messages opened from this list give it non-null strings.
        String sectorInfo = messageInfo.getSectorname();
        String detail = messageInfo.getAlarmdetail();
        if (!TextUtils.isEmpty(sectorInfo)) {
            messageInfo.setSectorname(sectorInfo);
        } else {
            messageInfo.setSectorname("");
        }
        if (!TextUtils.isEmpty(detail)) {
            messageInfo.setAlarmdetail(detail);
        } else {
            messageInfo.setAlarmdetail("");
        }

    }

    @Override
    public void refresh() {
        // A fragment that is not resumed does not reload now; it defers the reload through
        // refreshLater instead of dropping it.
        if (isResumed()) {
            setRefreshing(refreshLayout);
            loadData(false, dataType);
        } else {
            refreshLater = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshLater) {
            refreshLater = false;
            setRefreshing(refreshLayout);
            loadData(false, dataType);
        }
    }

    @Override
    public void onChange(List<StoreInfoEntity> selected, String beginTime, String endTime) {
        // A null selection clears the store filter. The dates are replaced even when null, which
        // removes that bound from the next request.
        selectedStore.clear();
        if (selected != null) {
            selectedStore.addAll(selected);
        }
        this.beginTime = beginTime;
        this.endTime = endTime;
        refresh();
    }
}
