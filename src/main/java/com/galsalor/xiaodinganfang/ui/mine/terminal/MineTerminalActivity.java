/*
 * Lists terminals fetched page by page from the terminal service's mylist call in a RecyclerView,
 * twenty rows per request. setListener builds the adapter, wires item taps to TerminalInfoActivity
 * and load-more events to the next page, then starts the first load. getMineTerminal sends the
 * request, and its reply either replaces or appends rows and sets the adapter's footer state. The
 * page field is shared by the load-more listener, which advances it, and the callbacks, which
 * reset it or roll it back.
 */
package com.galsalor.xiaodinganfang.ui.mine.terminal;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnLoadMoreListener;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.TerminalModel;
import com.galsalor.xiaodinganfang.networkservice.XdafTerminalService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineTerminalActivity extends BaseActivity {

    private RecyclerView recyclerView;

    /**
     * Created in setListener and written to by getMineTerminal's callbacks, so no request may
     * start before setListener has built it.
     */
    private BaseRecyclerAdapter<TerminalModel> adapter;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_terminal;
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void initUIComponent() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen with no extras, while TerminalInfoActivity opens the same
                // screen with mode 1 and a terminalDetail extra.
                startActivity(new Intent(MineTerminalActivity.this, MineAddTeminalActivity.class));
            }
        });
        recyclerView = findViewById(R.id.recyclerView);

    }

    /**
     * Current 1-based page number. onLoadMore advances it before fetching, a failed load-more call
     * moves it back, and a successful fresh load sets it to 1 again.
     */
    private int page = 1;
    /**
     * Rows asked for per request. A reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 20;

    @Override
    protected void setListener() {

        // Starts with an empty list, and rows arrive only through setNewData or setLoadMoreData in
        // the request callback.
        adapter = new BaseRecyclerAdapter<TerminalModel>(this, new ArrayList<>(), true) {
            @Override
            protected void onConvert(RecyclerViewHolder viewHolder, TerminalModel itemModel, int position) {
                // Each row shows only the terminal name.
                viewHolder.setText(R.id.tv_terminal_name,itemModel.getTerminalName());
            }

            @Override
            protected int initLayoutId() {
                return R.layout.item_mine_terminal;
            }
        };

        adapter.setOnClickListener(new OnRecyclerClickListener<TerminalModel>() {
            @Override
            public void onItemClick(RecyclerViewHolder viewHolder, TerminalModel itemModel, int position) {
                // getTerminalId() is unboxed with intValue() so the extra is an int, which matches
                // the getIntExtra call TerminalInfoActivity uses to read TerminalId.
                startActivity(new Intent(MineTerminalActivity.this,TerminalInfoActivity.class).putExtra("TerminalId",itemModel.getTerminalId().intValue()));
            }

            @Override
            public void onItemLongClick(RecyclerViewHolder viewHolder, TerminalModel itemModel, int position) {

            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean allowLoadMore) {
                // The page is advanced before the request so the call asks for the next page. For
                // example, after page 1 this makes page 2, and if that call fails, onFailure
                // returns page to 1 so the next load-more asks for page 2 again.
                page++;
                getMineTerminal(true);
            }
        });


        // Relies on recyclerView having been found in initUIComponent before this method runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Initial load: page is still 1 and the reply replaces the empty list.
        getMineTerminal(false);

    }

    /**
     * Fetches the current page. isLoadMore decides whether the reply is appended (true) or
     * replaces the list (false), and the footer state is then set from the number of rows
     * returned.
     */
    private void getMineTerminal(boolean isLoadMore) {
        showLoading("加载中...",true);
        HashMap<String,Object> map = new HashMap<>();
        map.put("Page",page);
        map.put("Count",pageSize);
        map.put("KeyWord","");
        Call<NetResponse<List<TerminalModel>>> call = NetworkClient.getXdafInstance().create(XdafTerminalService.class).mylist(map);
        call.enqueue(new Callback<NetResponse<List<TerminalModel>>>() {
            @Override
            public void onResponse(Call<NetResponse<List<TerminalModel>>> call, Response<NetResponse<List<TerminalModel>>> response) {
                // The loading indicator closes before the body is inspected, so it closes on every
                // reply, including one with a null body.
                dismissLoading();
                NetResponse<List<TerminalModel>> netResponse = response.body();
                Log.e("xyww", "mine terminal: "+new Gson().toJson(netResponse));
                // A null body or any code other than 200 shows the load-failed footer and leaves
                // both the rows and page unchanged.
                if (netResponse != null && netResponse.getCode() == 200){
                    if (isLoadMore){
                        adapter.setLoadMoreData(netResponse.getData());
                    }else {
                        // A fresh load always restarts paging from page 1.
                        page = 1;
                        adapter.setNewData(netResponse.getData());
                    }

                    if (netResponse.getData() != null) {
                        if (netResponse.getData().size() > 0) {
                            // A page shorter than pageSize is the last one. For example, with 20
                            // requested and 7 returned, the end footer is shown. A full page of 20
                            // keeps the loading footer so another load can start. An empty page
                            // shows the end footer, and a null page leaves the footer as it was.
                            if (pageSize > netResponse.getData().size()) {
                                //没可加载数据
                                adapter.setTranslateLoadEndTextView();
                            } else {
                                //恢复数据加载状态
                                adapter.setLoadingTextView();
                            }
                        } else {
                            adapter.setTranslateLoadEndTextView();
                        }
                    }

                }else {
                    //异常
                    adapter.setLoadFailedTextView();
                }
            }

            @Override
            public void onFailure(Call<NetResponse<List<TerminalModel>>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
                if (isLoadMore) {
                    // Undo the increment made in onLoadMore so a retry fetches the same page. A
                    // failed fresh load leaves page as it is.
                    page--;
                }
                adapter.setLoadFailedTextView();
            }
        });
    }
}
