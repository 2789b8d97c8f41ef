/*
 * Shows a paged list of users from XdafUserService.list, 20 per request, with avatar, contact and
 * creation time. setListener builds the adapter, registers a load-more listener and calls
 * getMineUser(false) for page 1. The listener and the callbacks share the page field. The listener
 * advances it before a load-more request, a failed load-more moves it back, and a fresh load
 * resets it to 1. After each response the adapter footer is switched to end, loading or failed,
 * depending on how many items came back and whether the request worked.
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
import com.galsalor.xiaodinganfang.model.resp.MineUser;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafUserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TailMineUserActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<MineUser> adapter;
    /**
     * 1-based page number sent as "Page". Because failures step it back, the next load-more after
     * a failure asks for the same page again.
     */
    private int page = 1;
    /**
     * Sent as "Count", and compared with each response's size to decide whether more pages may
     * exist.
     */
    private int pageSize = 20;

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
        tv_title.setText("我的用户");
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        findView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void setListener() {
        adapter = new BaseRecyclerAdapter<MineUser>(this,
                new ArrayList<>(), true) {
            @Override
            protected void onConvert(RecyclerViewHolder holder, MineUser bean, int position) {
                ImageView iv_img = (ImageView) holder.findView(R.id.iv_img);
                Glide.with(mContext)
                        .load(bean.getHeadImage())
                        .placeholder(R.mipmap.icon_user_thumbimg)
                        .error(R.mipmap.icon_user_thumbimg)
                        .into(iv_img);
                // The list shows the contact value as the user's name.
                holder.setText(R.id.tv_user_name, bean.getContact());
                // Wrapped because a null createTime, or one shorter than 16 characters, would
                // throw. In that case the row is still bound and its time text is cleared.
                try {
                    // Replacing ":" with ":" leaves colons in place, so "YYYY-MM-DDThh:mm:ss" is
                    // shown as "YYYY.MM.DD hh:mm".
                    holder.setText(R.id.tv_user_time, bean.getCreateTime()
                            .substring(0, 16)
                            .replaceAll("-", ".")
                            .replaceAll("T", " ")
                            .replaceAll(":", ":"));
                } catch (Exception e) {
                    holder.setText(R.id.tv_user_time, "");
                    e.printStackTrace();
                }
            }

            @Override
            protected int initLayoutId() {
                return R.layout.item_tail_mineuser;
            }
        };
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(boolean isBegin) {
                Log.e("xyww", "onLoadMore: " + isBegin);
                // Advanced before the request so the call asks for the next page. The callbacks
                // undo this if the request fails.
                page++;
                getMineUser(true);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getMineUser(false);
    }

    private void getMineUser(boolean isMore) {
        // Every request shows the dialog, and both callbacks dismiss it.
        showLoading("加载中...", true);
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("Page", page);
        maps.put("Count", pageSize);
        maps.put("KeyWord", "");
        maps.put("StartTime", "2010-07-13T03:43:51.625Z");
        maps.put("EndTime", DateUtils.getTimeTZ());
        NetworkClient.getXdafInstance()
                .create(XdafUserService.class)
                .list(maps)
                .enqueue(new Callback<NetResponse<List<MineUser>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<MineUser>>> call, Response<NetResponse<List<MineUser>>> response) {
                        dismissLoading();
                        NetResponse<List<MineUser>> netResponse = response.body();
                        // This runs before the null check, so a missing body is logged as "null".
                        Log.e("xyww", "mine user: " + new Gson().toJson(netResponse));
                        if (netResponse != null && netResponse.getCode() == 200) {
                            Log.e("xyww", "mine list: " + new Gson().toJson(netResponse.getData()));
                            if (isMore) {
                                adapter.setLoadMoreData(netResponse.getData());
                            } else {
                                // A fresh load puts the counter back on the first page, whatever
                                // it was before.
                                page = 1;
                                adapter.setNewData(netResponse.getData());
                            }
                            // a short page means there is nothing more to load
                            if (netResponse.getData() != null && netResponse.getData().size() > 0) {
                                // With pageSize 20, a page of 7 items shows the end footer, while
                                // a full page of 20 keeps the loading footer. An empty or null
                                // list shows the end footer.
                                if (pageSize > netResponse.getData().size()) {
                                    adapter.setTranslateLoadEndTextView();
                                } else{
                                    adapter.setLoadingTextView();
                                }
                            } else {
                                adapter.setTranslateLoadEndTextView();
                            }
                        } else {
                            // A null body or a non-200 code counts as a failure. For example, if
                            // page 3 fails, page returns to 2, so the next scroll asks for 3
                            // again. A failed first load leaves page unchanged.
                            if (isMore) {
                                page--;
                            }
                            adapter.setLoadFailedTextView();
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<MineUser>>> call, Throwable t) {
                        dismissLoading();
                        // A network failure rolls back a load-more page in the same way and shows
                        // the failed footer.
                        if (isMore) {
                            page--;
                        }
                        adapter.setLoadFailedTextView();
                        t.printStackTrace();
                    }
                });
    }
}
