/*
 * Lists the terminals of one store: getExtraParams reads the store id, processLogic fetches the
 * device list with the access token, and the rows go into a TerminalAdapter inside a
 * RecyclerViewEmptySupport.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.Terminal;
import com.galsalor.xiaodinganfang.model.resp.TerminalListResp;
import com.galsalor.xiaodinganfang.ui.adapter.TerminalAdapter;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerminalActivity extends BaseActivity {

    private AppCompatImageView ivBack;
    private int storeId;
    private RecyclerViewEmptySupport rlvAndEmView;
    private TerminalAdapter terminalAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_terminal_activity;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        rlvAndEmView = findView(R.id.recyclerViewEmptySupport);
        RecyclerView rvEvent = rlvAndEmView.getRecyclerView();
        rvEvent.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        terminalAdapter = new TerminalAdapter(getApplicationContext());
        rvEvent.setAdapter(terminalAdapter);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
        showLoading("数据加载中", false);
        String token = App.getInstance().getAccessToken();
        // Without a token no request is made and the loading indicator closes right away.
        if (token == null) {
            dismissLoading();
            return;
        }
        NetworkClient.getInstance().create(MainRestService.class).getDeviceList(token, storeId).enqueue(new Callback<TerminalListResp>() {
            @Override
            public void onResponse(Call<TerminalListResp> call, Response<TerminalListResp> response) {
                // The indicator is closed before the isFinishing check, so it is dismissed even
                // when the screen is closing, which then skips every view update.
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                TerminalListResp respone = response.body();
                if (respone != null) {
                    List<Terminal> data = respone.getData();
                    // An empty list leaves the adapter with whatever it held and only shows a
                    // toast.
                    if (!data.isEmpty()) {
                        terminalAdapter.setData(data);
                    } else {
                        showToast("没有终端信息");
                    }
                }

            }

            @Override
            public void onFailure(Call<TerminalListResp> call, Throwable t) {
                dismissLoading();
                // A failed request leaves the list as it was and only shows a toast.
                showToast("数据加载失败");
            }
        });
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(view -> finish());
    }

    @Override
    protected void getExtraParams() {
        // Same key as StoreDetailActivity.STORE_ID; -1 when the caller omitted it, and that value
        // is still sent to the server.
        storeId = getIntent().getIntExtra("storeId", -1);
    }


}
