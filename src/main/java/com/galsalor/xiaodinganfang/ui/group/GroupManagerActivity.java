/*
 * Shows the user's groups in a paged list that can be reordered by dragging, and lets the user
 * add, rename and delete groups through a remote group service. initUIComponent loads page one and
 * hooks the adapter's load-more to fetch later pages. groupPage is the shared page cursor: it is
 * reset after an add and rolled back when a load-more call fails. Each row's more button opens a
 * popup that leads to the delete or edit dialog; these call the service and, on code 200, patch
 * the adapter's list in place. Dragging swaps rank ids as an item moves, and releasing it sends
 * the ranks of the whole loaded list in one request.
 */
package com.galsalor.xiaodinganfang.ui.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.MyItemTouchHelperCallback;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnLoadMoreListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.AppUserGroup;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafGroupService;
import com.galsalor.xiaodinganfang.ui.mine.terminal.MineAddTeminalActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分组管理
 */
public class GroupManagerActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private GroupManagerAdapter adapter;
    /**
     * 1-based page number sent as Page. It is incremented before each load-more, set back to 1
     * after a successful add, and decremented when a load-more request fails at the transport
     * level.
     */
    private int groupPage = 1;
    /**
     * Sent as Count, and also the threshold getGroupList uses to decide that a returned page is
     * the last one.
     */
    private int groupPageSize = 20;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_terminal;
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
        TextView tvTitle = findView(R.id.tv_title);
        tvTitle.setText("分组管理");

        findView(R.id.iv_back).setOnClickListener(v -> finish());
        findView(R.id.iv_add).setOnClickListener(v -> showAddGroupDialog());

        // findViewById here and findView above both look up views in the activity layout inflated
        // from getLayoutResId.
        recyclerView = findViewById(R.id.recyclerView);
        // The list request is enqueued before adapter is assigned on the next line. Retrofit
        // delivers the callback later on the main thread, and by then the adapter exists.
        getGroupList(true);
        adapter = new GroupManagerAdapter(this, new ArrayList<>(), true);
        // The listener's own flag is ignored. A load-more advances the page first and always
        // appends (isReload false).
        adapter.setOnLoadMoreListener(isReload -> {
            groupPage++;
            getGroupList(false);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The callback receives the adapter, which implements its OnItemPositionListener, so drag
        // events come back to the adapter's onItemSwap, onItemMoved and onDragStop.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchHelperCallback(adapter, this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Uses the shared dialog layout with its text field. A blank or whitespace-only name shows a
     * toast and leaves the dialog open. Otherwise the dialog closes and the trimmed name is sent.
     */
    private void showAddGroupDialog() {
        final QMUIDialog addQmuiDialog = new QMUIDialog(this);
        addQmuiDialog.setContentView(R.layout.dialog_layout_common);
        addQmuiDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> addQmuiDialog.dismiss());

        TextView confirmView = addQmuiDialog.findViewById(R.id.tv_confirm);
        EditText etContent = addQmuiDialog.findViewById(R.id.et_content);
        confirmView.setText("确定");
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    showToast("分组名称不能为空");
                    return;
                }
                addQmuiDialog.dismiss();
                networkAddGroup(etContent.getText().toString().trim());
            }
        });
        addQmuiDialog.show();
    }

    /**
     * On code 200 the list is not patched locally. The page is reset to 1 and the first page is
     * fetched again, so the new group appears wherever the server orders it; the "go add a
     * terminal" dialog follows. Any other code or a transport failure only hides the loading
     * indicator.
     */
    private void networkAddGroup(String groupName) {
        showLoading("正在添加...", true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("GroupName", groupName);

        NetworkClient.getXdafInstance().create(XdafGroupService.class)
                .add(map).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                if (response.body() != null && response.body().getCode() == 200) {
                    setResult(RESULT_OK);
                    groupPage = 1;
                    getGroupList(true);
                    showAddSuccessDialog();
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
            }
        });
    }

    /**
     * isReload chooses between replacing the adapter's data (first page or refresh) and appending
     * to it (load-more). The footer state is then set from the page size: end, loading or failed.
     */
    private void getGroupList(boolean isReload) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Page", groupPage);
        map.put("Count", groupPageSize);
        map.put("KeyWord", "");

        NetworkClient.getXdafInstance().create(XdafGroupService.class)
                .list(map).enqueue(new Callback<NetResponse<List<AppUserGroup>>>() {
            @Override
            public void onResponse(Call<NetResponse<List<AppUserGroup>>> call, Response<NetResponse<List<AppUserGroup>>> response) {
                dismissLoading();
                NetResponse<List<AppUserGroup>> resp = response.body();
                Log.e("xyww", "onResponse: " + new Gson().toJson(resp));
                if (resp != null && resp.getCode() == 200) {
                    // Both calls receive resp.getData() as it came from the server, which may be
                    // null. The null check comes only afterwards, when the footer is chosen.
                    if (isReload) {
                        adapter.setNewData(resp.getData());
                    } else {
                        adapter.setLoadMoreData(resp.getData());
                    }
                    if (resp.getData() != null && resp.getData().size() > 0) {
                        // A page shorter than groupPageSize is taken as the last one. With a size
                        // of 20, 7 returned rows show the end text, while exactly 20 keep the
                        // loading footer, and the next page may then come back empty. An empty or
                        // null page shows the end text.
                        if (groupPageSize > resp.getData().size()) {
                            adapter.setTranslateLoadEndTextView();
                        } else {
                            adapter.setLoadingTextView();
                        }
                    } else {
                        adapter.setTranslateLoadEndTextView();
                    }
                    Log.e("xyww", "adaptet list: " + new Gson().toJson(adapter.getDataList()));
                } else {
                    // A non-200 reply shows the failed footer, plus the server's message as a
                    // toast when it has one.
                    adapter.setLoadFailedTextView();
                    if (resp != null && resp.getMsg() != null) showToast(resp.getMsg());
                }

            }

            @Override
            public void onFailure(Call<NetResponse<List<AppUserGroup>>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
                // Only a load-more rolls back its increment, so the next load-more trigger asks
                // for the same page again. A reload always uses the current groupPage.
                if (!isReload) groupPage--;
                adapter.setLoadFailedTextView();
            }
        });
    }

    /**
     * Builds one GroupRank entry per loaded group from its GroupId and current RankId, so the
     * request carries every loaded item, including those whose rank did not change. On code 200 it
     * only sets RESULT_OK. The local order is left as dragged whatever the reply.
     */
    private void groupRank(List<AppUserGroup> list) {
        HashMap<String, Object> map = new HashMap<>();
        List<Map<String, Object>> rankList = new ArrayList<>();
        for (AppUserGroup temp : list) {
            Map<String, Object> groupMap = new HashMap<>();
            groupMap.put("GroupId", temp.getGroupId());
            groupMap.put("RankId", temp.getRankId());
            rankList.add(groupMap);
        }
        map.put("GroupRank", rankList);

        NetworkClient.getXdafInstance().create(XdafGroupService.class)
                .rank(map).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                NetResponse<Object> resp = response.body();
                Log.e("xyww", "groupRank response: " + new Gson().toJson(resp));
                if (resp == null) return;
                if (resp.getCode() == 200) {
                    setResult(RESULT_OK);
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * position is the adapter index captured when the row was bound. Both menu entries close the
     * popup before opening their dialog, so only one of them can act.
     */
    private void showPopupWindow(View ancher, int position) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popup_group, null);
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        PopupWindow popupWindow = new PopupWindow(popupView,
                QMUIDisplayHelper.dp2px(this, 95), QMUIDisplayHelper.dp2px(this, 81));

        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the popup, or the back key, dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The popup is a fixed 95x81dp. It drops from the anchor's lower-left corner shifted 70dp
        // left and 10dp up, so it sits beside the more button.
        popupWindow.showAsDropDown(ancher, -QMUIDisplayHelper.dp2px(this, 70),
                QMUIDisplayHelper.dp2px(this, -10));

        popupView.findViewById(R.id.tv_group_delete).setOnClickListener(v -> {
            popupWindow.dismiss();
            showDeleteDialog(position);
        });

        popupView.findViewById(R.id.tv_group_edit).setOnClickListener(v -> {
            popupWindow.dismiss();
            showEditDialog(position);
        });
    }

    /**
     * Shown only after a successful add. The text field is hidden, and confirming opens the
     * terminal-adding screen without passing the new group.
     */
    private void showAddSuccessDialog() {
        final QMUIDialog qmuiDialog = new QMUIDialog(this);
        qmuiDialog.setContentView(R.layout.dialog_layout_common);
        TextView tvTitle = qmuiDialog.findViewById(R.id.tv_title);
        TextView tvContent = qmuiDialog.findViewById(R.id.tv_content);
        TextView tvConfirm = qmuiDialog.findViewById(R.id.tv_confirm);
        TextView tvCancel = qmuiDialog.findViewById(R.id.tv_cancel);
        qmuiDialog.findViewById(R.id.et_content).setVisibility(View.GONE);

        tvTitle.setText("添加成功");
        tvContent.setText("去为分组添加终端吧");
        tvCancel.setText("取消");
        tvConfirm.setText("去添加终端");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qmuiDialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qmuiDialog.dismiss();
                Intent intent = new Intent(GroupManagerActivity.this, MineAddTeminalActivity.class);
                startActivity(intent);
            }
        });
        qmuiDialog.show();
    }

    /**
     * A confirmation dialog with the text field hidden. Its message asks the user to empty the
     * group of terminals first. Confirming closes it and calls deleteGroup with the same position.
     */
    private void showDeleteDialog(int position) {
        final QMUIDialog qmuiDialog = new QMUIDialog(this);
        qmuiDialog.setContentView(R.layout.dialog_layout_common);
        qmuiDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> qmuiDialog.dismiss());
        TextView tvConfirm = qmuiDialog.findViewById(R.id.tv_confirm);
        TextView tvTitle = qmuiDialog.findViewById(R.id.tv_title);
        TextView tvContent = qmuiDialog.findViewById(R.id.tv_content);
        qmuiDialog.findViewById(R.id.et_content).setVisibility(View.GONE);

        tvTitle.setText("删除分组");
        tvContent.setText("删除分组前请先清空\n" + "该分组的终端");
        tvConfirm.setText("删除");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qmuiDialog.dismiss();
                deleteGroup(position);
            }
        });
        qmuiDialog.show();
    }

    /**
     * The group id is read from the adapter list at the moment of the call, using the position
     * captured when the row was bound.
     */
    private void deleteGroup(int position) {
        showLoading("正在删除...", true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("GroupId", adapter.getDataList().get(position).getGroupId());
        NetworkClient.getXdafInstance().create(XdafGroupService.class)
                .delete(map).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> resp = response.body();
                Log.e("xyww", "deleteGroup response: " + new Gson().toJson(resp));
                if (resp == null) return;
                // Code 200 removes the row locally. Code 511 opens the failure dialog, whose text
                // says the group still has terminals. Any other code shows the server message if
                // there is one.
                if (resp.getCode() == 200) {
                    setResult(RESULT_OK);
                    // The row is removed by index and the whole list is refreshed. The list is not
                    // fetched again, so groupPage stays where it was.
                    adapter.getDataList().remove(position);
                    adapter.notifyDataSetChanged();
                    showDeleteResultDialog(0);
                } else if (resp.getCode() == 511) {
                    showDeleteResultDialog(1);
                } else {
                    if (resp.getMsg() != null) showToast(resp.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                t.printStackTrace();
                dismissLoading();
            }
        });
    }

    /**
     * 0 删除成功
     * 1 删除失败
     */
    private void showDeleteResultDialog(int result) {
        final QMUIDialog qmuiDialog = new QMUIDialog(this);
        qmuiDialog.setContentView(R.layout.dialog_layout_common);
        qmuiDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> qmuiDialog.dismiss());
        TextView tvConfirm = qmuiDialog.findViewById(R.id.tv_confirm);
        TextView tvTitle = qmuiDialog.findViewById(R.id.tv_title);
        TextView tvContent = qmuiDialog.findViewById(R.id.tv_content);
        qmuiDialog.findViewById(R.id.et_content).setVisibility(View.GONE);
        // Hiding cancel and its divider leaves a single acknowledge button.
        qmuiDialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        qmuiDialog.findViewById(R.id.view_line).setVisibility(View.GONE);

        // Any result other than 0 gets the failure text, not only 1.
        tvTitle.setText(result == 0 ? "删除成功" : "删除失败");
        tvContent.setText(result == 0 ? "该分组已删除" : "该分组还有终端未删除");
        tvConfirm.setText("知道了");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qmuiDialog.dismiss();
            }
        });
        qmuiDialog.show();
    }

    /**
     * The shared dialog layout with the message hidden and the text field prefilled with the
     * group's current name. Confirming sends the trimmed text for the same position.
     */
    private void showEditDialog(int position) {
        final QMUIDialog qmuiDialog = new QMUIDialog(this);
        qmuiDialog.setContentView(R.layout.dialog_layout_common);
        qmuiDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> qmuiDialog.dismiss());
        TextView tvConfirm = qmuiDialog.findViewById(R.id.tv_confirm);
        TextView tvTitle = qmuiDialog.findViewById(R.id.tv_title);
        EditText etFenzu = qmuiDialog.findViewById(R.id.et_content);
        qmuiDialog.findViewById(R.id.tv_content).setVisibility(View.GONE);

        tvTitle.setText("编辑分组");
        etFenzu.setText(adapter.getDataList().get(position).getGroupName());
        tvConfirm.setText("修改");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qmuiDialog.dismiss();
                editGroup(position, etFenzu.getText().toString().trim());
            }
        });
        qmuiDialog.show();
    }

    /**
     * On code 200 the local item's name is replaced and the list is redrawn without fetching
     * again. Other codes and failures leave the old name on screen.
     */
    private void editGroup(int position, String name) {
        showLoading("正在修改...", true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("GroupId", adapter.getDataList().get(position).getGroupId());
        map.put("GroupName", name);
        NetworkClient.getXdafInstance().create(XdafGroupService.class)
                .edit(map).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> resp = response.body();
                Log.e("xyww", "editGroup response: " + new Gson().toJson(resp));
                if (resp == null) return;
                if (resp.getCode() == 200) {
                    setResult(RESULT_OK);
                    adapter.getDataList().get(position).setGroupName(name);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                t.printStackTrace();
                dismissLoading();
            }
        });
    }

    /**
     * 分组管理适配器
     */
    public class GroupManagerAdapter extends BaseRecyclerAdapter<AppUserGroup> implements MyItemTouchHelperCallback.OnItemPositionListener {

        /**
         * openLoadMore is passed through to BaseRecyclerAdapter. The activity passes true and sets
         * the load-more listener that fetches the next page.
         */
        public GroupManagerAdapter(Context context, List<AppUserGroup> dataList, boolean openLoadMore) {
            super(context, dataList, openLoadMore);
        }

        @Override
        protected int initLayoutId() {
            return R.layout.item_group_manager;
        }

        @Override
        protected void onConvert(RecyclerViewHolder holder, AppUserGroup data, int position) {
            holder.setText(R.id.tv_group_name, data.getGroupName());
            holder.setOnClickListener(R.id.group_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("xyww", "onClick position: " + position);
                    Log.e("xyww", "onClick: " + new Gson().toJson(data));
                    showPopupWindow(v, position);
                }
            });
        }

        /**
         * Moves originItem one slot and trades rank ids with the item it passes, so the ranks stay
         * in list order. Example: A(1), B(2), C(3), with A dragged to the end. Swap 0→1 gives
         * B(1), A(2), C(3); swap 1→2 gives B(1), C(2), A(3). groupRank later sends exactly these
         * pairs.
         */
        @Override
        public void onItemSwap(int originPosition, int destPosition) {
            AppUserGroup originItem = getDataList().get(originPosition);
            AppUserGroup destItem = getDataList().get(destPosition);
            int rankId = originItem.getRankId();
            originItem.setRankId(destItem.getRankId());
            destItem.setRankId(rankId);

            // Removing and then inserting at destPosition shifts the items in between.
            // notifyItemMoved animates this without rebinding rows.
            getDataList().remove(originPosition);
            getDataList().add(destPosition, originItem);
            notifyItemMoved(originPosition, destPosition);
            Log.e("xyww", "onItemSwap: " + new Gson().toJson(getDataList()));
        }

        @Override
        public void onItemMoved(int destPosition) {
            Log.e("xyww", "onItemMoved:");
            getDataList().remove(destPosition);
            notifyItemRemoved(destPosition);
        }

        @Override
        public void onDragStop() {
            notifyDataSetChanged();
            groupRank(getDataList());
        }
    }
}
