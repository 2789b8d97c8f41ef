/*
 * Lets the user tick terminals in a searchable list and returns the chosen ids and names to the
 * caller. getExtraParams reads the type extra, which decides which of three server lists
 * initListData loads and which extras that call needs. Each load replaces the adapter's rows and
 * re-marks the ids the caller passed in. Taps and select-all flip flags on the rows, and the
 * keyboard search action reloads with the typed text. The confirm button collects the flagged rows
 * into the result intent.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.ServicePacketDetail;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.video.adapter.TerminalSelectAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @describe 添加终端
 */
public class TerminalSelectActivity extends BaseActivity {

    RecyclerView recyclerView;
    /**
     * Terminal ids chosen earlier, passed in by the caller; matching rows are marked selected on
     * each load.
     */
    private List<Integer> mList;
    private TerminalSelectAdapter terminalSelectAdapter;
    private ValueAddServiceItem valueAddServiceItem;
    private MonitorItem monitorItem;
    /**
     * Selects the endpoint in initListData: 0 value-added service terminals, 1 service-packet
     * terminals, any other value a plain terminal search.
     */
    private int type = 0;
    private EditText etSearch;
    private ServicePacketDetail servicePacketDetail;
    /**
     * True once a terminal list has been loaded successfully.
     */
    private boolean listLoaded;

    /**
     * Empty because initUIComponent already starts the first load.
     */
    @Override
    protected void processLogic() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_terminal_select;
    }

    @Override
    protected void initUIComponent() {
        etSearch = findView(R.id.et_search);

        terminalSelectAdapter = new TerminalSelectAdapter(this, new ArrayList<>(), false);

        recyclerView = findView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(terminalSelectAdapter);
        terminalSelectAdapter.setOnClickListener(new OnRecyclerClickListener<ValueAddTerminalItem>() {
            @Override
            public void onItemClick(RecyclerViewHolder viewHolder, ValueAddTerminalItem data, int index) {
                // Toggles the flag on the item itself and redraws only that row; the confirm
                // button reads these flags.
                data.setSelect(!data.isSelect());
                terminalSelectAdapter.notifyItemChanged(index);
            }

            @Override
            public void onItemLongClick(RecyclerViewHolder viewHolder, ValueAddTerminalItem data, int index) {

            }
        });
        // The first load reads type and the serializable extras, so getExtraParams must already
        // have run.
        initListData();
    }

    private void initListData() {
        // Trimmed search text; an empty string is still sent as the query.
        String str = etSearch.getText().toString().trim();
        Call<NetResponse<List<ValueAddTerminalItem>>> call = null;
        if (type == 0) {
            // Page 1 with a page size of 10000 asks for the whole list in one call. monitorItem's
            // id is parsed to an Integer, and type 0 also needs valueAddServiceItem.
            call = NetworkClient.getInstance().create(ManagerRestService.class)
                    .incrementServerTerminalList(App.getInstance().getAccessToken(), valueAddServiceItem.getServerType(), 1, Integer.valueOf(monitorItem.getId()), 10000, 0, str);
        } else if (type == 1) {
            // Type 1 needs monitorItem and servicePacketDetail from the intent.
            call = NetworkClient.getInstance().create(ManagerRestService.class).packetServerTerminalList(App.getInstance().getAccessToken(), str, 1, 10000, Integer.valueOf(monitorItem.getId()), servicePacketDetail.getServiceID());
        } else {
            // Other types need no extras beyond the token and the search text.
            call = NetworkClient.getInstance().create(ManagerRestService.class).getSearchTerminalList(App.getInstance().getAccessToken(), str, 1, 10000);
        }
        call.enqueue(new Callback<NetResponse<List<ValueAddTerminalItem>>>() {
            @Override
            public void onResponse(Call<NetResponse<List<ValueAddTerminalItem>>> call, Response<NetResponse<List<ValueAddTerminalItem>>> response) {
                NetResponse<List<ValueAddTerminalItem>> body = response.body();
                if (body != null) {
                    // A non-200 code only shows the server message and leaves the list and
                    // listLoaded unchanged.
                    if (body.getCode() != 200) {
                        CommonUtil.showToast(getApplicationContext(), body.getMsg());
                    } else {
                        Log.e("xyww", "incrementServerTerminalList: " + new Gson().toJson(body.getData()));
                        List<ValueAddTerminalItem> lists = body.getData();
                        if (body.getData() != null && body.getData().size() > 0) {
                            // Each returned item whose id appears in mList is marked; for example,
                            // with mList [3, 7] and items 3 and 5, only item 3 starts selected.
                            if (mList != null && mList.size() > 0) {
                                for (ValueAddTerminalItem orderItem : lists) {
                                    for (Integer ordercontentBean : mList) {
                                        if (orderItem.getTerminalId() == ordercontentBean) {
                                            orderItem.setSelect(true);
                                        }
                                    }
                                }
                            }

                        }
                        // Replaces the whole list, so taps made on earlier results are lost and
                        // only ids in mList are marked again.
                        terminalSelectAdapter.setNewData(body.getData());
                        listLoaded = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<NetResponse<List<ValueAddTerminalItem>>> call, Throwable t) {
                // A failed request only prints the stack trace; the list on screen stays as it
                // was.
                t.printStackTrace();
            }
        });
    }


    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findView(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the selected ids in "list" and their names in "listName", in the same
                // order. Both are empty when nothing is selected. If no list has loaded, the
                // screen closes without a result so the caller keeps its selection.
                if (!listLoaded) {
                    finish();
                    return;
                }
                Intent intent = new Intent();
                List<Integer> list = new ArrayList<>();
                List<String> listName = new ArrayList<>();
                for (ValueAddTerminalItem pacterminListBean :
                        terminalSelectAdapter.getDataList()) {
                    if (pacterminListBean.isSelect()) {
                        list.add(pacterminListBean.getTerminalId());
                        listName.add(pacterminListBean.getTerminalName());
                    }
                }
                intent.putExtra("list", (Serializable) list);
                intent.putExtra("listName", (Serializable) listName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findView(R.id.tv_all_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks every row currently shown; no control here clears them all at once.
                for (ValueAddTerminalItem pacterminListBean :
                        terminalSelectAdapter.getDataList()) {
                    pacterminListBean.setSelect(true);
                }
                terminalSelectAdapter.notifyDataSetChanged();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search action reloads; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtil.hideInputMethod(TerminalSelectActivity.this, textView);
                    initListData();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected void getExtraParams() {
        // null when the caller sent no list, which skips preselection.
        mList = (List<Integer>) getIntent().getSerializableExtra("list");
        type = getIntent().getIntExtra("type", 0);
        monitorItem = (MonitorItem) getIntent().getSerializableExtra("monitorItem");
        // Only the extra the chosen type needs is read; the other stays null.
        if (type == 0) {
            valueAddServiceItem = (ValueAddServiceItem) getIntent().getSerializableExtra("valueAddServiceItem");
        } else if (type == 1) {
            servicePacketDetail = (ServicePacketDetail) getIntent().getSerializableExtra("servicePacketDetail");
        }
    }
}
