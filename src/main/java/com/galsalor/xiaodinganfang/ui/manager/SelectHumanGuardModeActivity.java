/*
 * Lets the user pick one human-guard (trusteeship) mode for a terminal and saves that choice to
 * the server. getExtraParams reads an Input from the intent. processLogic wraps each mode in a
 * Model and selects the first one. Row taps move the single selection, and Save sends the id of
 * the selected mode. If the server replies with code 200, the activity finishes and returns that
 * id as its result.
 */
package com.galsalor.xiaodinganfang.ui.manager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.HumanGuardDetail;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.adapter.SelectHumanGuardModeAdapter;
import com.galsalor.xiaodinganfang.ui.widget.RecycleViewDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectHumanGuardModeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SelectHumanGuardModeAdapter adapter;

    private List<Model> dataSource;

    private Input input;

    private AppCompatImageView ivBack;
    private AppCompatTextView tvSave;

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        tvSave = findView(R.id.tv_save);
        adapter = new SelectHumanGuardModeAdapter(this);

        recyclerView = findView(R.id.recyclerView);

        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL
                , CommonUtil.dip2px(this, 1), Color.parseColor("#F3F3F3"));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // processLogic reads input.trusteeshipList, so the caller must put an Input under
            // INPUT_DATA_KEY.
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        }
    }

    @Override
    protected void processLogic() {
        // Both branches build the same list, with the stream form used on API 24 and up. Model
        // doesn't override equals, so distinct() compares by identity and keeps every freshly
        // created Model.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dataSource = input.trusteeshipList.stream().map(item -> {
                Model model = new Model();
                model.trusteeship = item;
                model.isSelected = false;
                return model;
            }).distinct().collect(Collectors.toList());
        } else {
            dataSource = new ArrayList<>();
            for (HumanGuardDetail.TrusteeshipModel item : input.trusteeshipList) {
                Model model = new Model();
                model.trusteeship = item;
                model.isSelected = false;
                dataSource.add(model);
            }
        }
        // Selecting the first mode at the start means a non-empty list always has exactly one
        // selected mode when Save is tapped.
        if (dataSource.size() > 0) {
            dataSource.get(0).isSelected = true;
        }
        adapter.setData(dataSource);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(view -> finish());

        tvSave.setOnClickListener(view -> {
            // 设置人工看护模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // This picks the first selected model. The row-click handler keeps only one model
                // selected at a time.
                Model model = dataSource.stream().filter(item -> item.isSelected).findFirst().get();
                setHumanGuardMode(model.trusteeship.getID());
            } else {
                for (Model model : dataSource) {
                    if (model.isSelected) {
                        setHumanGuardMode(model.trusteeship.getID());
                        break;
                    }
                }
            }
        });

        adapter.setOnItemClickListener((itemView, position) -> {
            // 选择看护模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Every flag is cleared before the tapped row is set, which keeps exactly one row
                // selected. setData is given the same list again so the adapter redraws the new
                // flags.
                dataSource.stream().forEach(item->item.isSelected=false);
                dataSource.get(position).isSelected = true;
                adapter.setData(dataSource);
            } else {
                for (Model item : dataSource) {
                    item.isSelected = false;
                }
                dataSource.get(position).isSelected = true;
                adapter.setData(dataSource);
            }
        });
    }

    /**
     * Sends the chosen mode id together with the terminal id taken from the intent input.
     */
    private void setHumanGuardMode(final int trusteeship) {
        String accessToken = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(ManagerRestService.class)
                .setHumanGuardMode(accessToken, trusteeship, input.terminalID)
                .enqueue(new Callback<NetResponse<String>>() {
                    @Override
                    public void onResponse(Call<NetResponse<String>> call, Response<NetResponse<String>> response) {
                        dismissLoading();
                        NetResponse<String> body = response.body();
                        if (body != null) {
                            // Only code 200 counts as success. The result carries the chosen id
                            // under POP_DATA_KEY with ActivityPopCode, for the screen that started
                            // this one.
                            if (body.getCode() == 200) {
                                Intent intent = new Intent();
                                intent.putExtra(CustomConst.POP_DATA_KEY, trusteeship);
                                setResult(CustomConst.ActivityPopCode, intent);
                                finish();
                            } else {
                                // On any other code the server's message is shown and the screen
                                // stays open so the user can try again.
                                showToast(body.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<String>> call, Throwable t) {
                        dismissLoading();
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_human_guard_mode;
    }


    /**
     * Filled in by the caller and passed through the intent, which is why it must be Serializable.
     */
    public static class Input implements Serializable {
        List<HumanGuardDetail.TrusteeshipModel> trusteeshipList;
        int terminalID;
    }

    /**
     * Pairs one mode with its selected flag, the list state the adapter draws. The boxed flag is
     * always set when the model is created, before anything reads it.
     */
    public static class Model {
        public HumanGuardDetail.TrusteeshipModel trusteeship;
        public Boolean isSelected;
    }
}
