/*
 * Lists the terminals the user shares and the accounts each one is shared with, and lets the user
 * revoke a single share. On setup it fetches the whole share list, wraps the returned list in a
 * TerminalShareListAdapter and registers itself as that adapter's cancel listener. A cancel tap
 * passes a terminal index and a user index. A confirmation dialog then sends a delete request
 * keyed by that terminal's id and that user's share id. On a 200 code the adapter's own list is
 * edited in place and refreshed, so the positions must still match that list when the response
 * arrives.
 */
package com.galsalor.xiaodinganfang.ui.mine.terminal;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.AllShareTerminalResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafTerminalService;
import com.galsalor.xiaodinganfang.ui.mine.adapter.TerminalShareListAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerminalShareListActivity extends BaseActivity implements TerminalShareListAdapter.ShareOnClickListener {

    RecyclerView recyclerView;
    /**
     * Created only in loadContentView, so it stays null until the list request returns a body;
     * cancel callbacks come from this adapter, so deleteShare can only run after it exists.
     */
    TerminalShareListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_terminal_share_list;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void initUIComponent() {
        recyclerView = findView(R.id.recyclerView);
        // The view is looked up before the request starts, so recyclerView is set by the time the
        // callback calls loadContentView.
        getAllShareList();
    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * Both callbacks dismiss the loading dialog. A null body, which Retrofit gives for a non-2xx
     * reply, leaves the screen empty with no message; the response code is not checked, so
     * whatever getData returns goes straight to the adapter.
     */
    private void getAllShareList() {
        showLoading("加载中...", true);
        NetworkClient.getXdafInstance().create(XdafTerminalService.class)
                .allsharelist().enqueue(new Callback<NetResponse<List<AllShareTerminalResp>>>() {
            @Override
            public void onResponse(Call<NetResponse<List<AllShareTerminalResp>>> call, Response<NetResponse<List<AllShareTerminalResp>>> response) {
                dismissLoading();
                NetResponse<List<AllShareTerminalResp>> netResponse = response.body();
                if (netResponse == null) {
                    return;
                }
                loadContentView(netResponse.getData());
            }

            @Override
            public void onFailure(Call<NetResponse<List<AllShareTerminalResp>>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
            }
        });
    }

    /**
     * Each call builds a fresh adapter and layout manager rather than updating the old ones. The
     * log line serialises the whole list with Gson.
     */
    private void loadContentView(List<AllShareTerminalResp> data) {
        Log.e("xyww", "loadContentView: " + new Gson().toJson(data));
        adapter = new TerminalShareListAdapter(this, data, false);
        adapter.setShareOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onShareCancel(int firstPosition, int secondPosition) {
        Log.e("xyw", "onShareCancel: " + firstPosition + "--" + secondPosition);
        showShareCancelDialog(firstPosition, secondPosition);
    }

    private void showShareCancelDialog(int firstPosition, int secondPosition) {
        QMUIDialog showDialog = new QMUIDialog(this);
        showDialog.setContentView(R.layout.dialog_layout_common);
        showDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> showDialog.dismiss());
        TextView tvConfirm = showDialog.findViewById(R.id.tv_confirm);
        TextView tvTitle = showDialog.findViewById(R.id.tv_title);
        TextView tvContent = showDialog.findViewById(R.id.tv_content);
        View etContent = showDialog.findViewById(R.id.et_content);
        // The shared dialog layout also has a text input; hiding it turns the dialog into a plain
        // yes/no confirmation.
        etContent.setVisibility(View.GONE);
        tvTitle.setText("取消分享");
        tvContent.setText("取消后该账号无法查看\n该终端和设备的信息");
        tvConfirm.setText("确定");

        // Nothing is sent until confirm is tapped; the cancel button only dismisses.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog.dismiss();
                deleteShare(firstPosition, secondPosition);
            }
        });
        showDialog.show();
    }

    //删除分享
    private void deleteShare(int firstPosition, int secondPosition) {
        showLoading("正在删除...", true);

        // Both ids are read from the adapter list at the given positions and sent as ints under
        // the TerminalId and ShareUserId keys.
        HashMap<String, Object> map = new HashMap<>();
        map.put("TerminalId", adapter.getDataList().get(firstPosition).getTerminalId().intValue());
        map.put("ShareUserId", adapter.getDataList().get(firstPosition).getUserList().get(secondPosition).getShareUserId().intValue());

        NetworkClient.getXdafInstance().create(XdafTerminalService.class)
                .delshare(map).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> netResponse = response.body();
                if (netResponse == null) {
                    return;
                }
                // The server message is toasted for any code, but the list is changed only on 200.
                showToast(netResponse.getMsg());
                if (netResponse.getCode() == 200) {
                    Log.e("xyw", "deleteShare: " + firstPosition + "--" + secondPosition);
                    //1、删除数据里对应第二层的数据
                    adapter.getDataList().get(firstPosition).getUserList().remove(secondPosition);
                    if (adapter.getDataList().get(firstPosition).getUserList().size() > 0) {
                        adapter.notifyItemChanged(firstPosition);
                    } else {
                        // Removing a terminal shifts every later terminal up by one index, so the
                        // whole list is refreshed rather than just one row.
                        adapter.getDataList().remove(firstPosition);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
            }
        });
    }
}
