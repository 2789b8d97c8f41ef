/*
 * Loads and edits a device's phone or SMS notification settings: three contact numbers, three
 * message-type switches and a list of reminder time periods. getExtraParams reads the service type
 * and terminal ID, and initUIComponent titles the page by service type. processLogic fetches the
 * SmsTelSettingDetail, which updateUI copies into the views. The time list is edited in
 * SmsTelSetTimeListActivity and comes back through onActivityResult. Save copies the view values
 * into settingDetail, turns the times into JSON and posts them; on success it returns
 * settingDetail to the caller with ActivityPopCode.
 */
package com.galsalor.xiaodinganfang.ui.manager;

import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.SmsTelSettingDetail;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.adapter.SmsTelTimeAdapter;
import com.suke.widget.SwitchButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsTelSettingActivity extends BaseActivity {
    AppCompatImageView ivBack;
    AppCompatTextView tvTileName;
    EditText etContacts, etContacts1, etContacts2;
    AppCompatTextView remindTimeSection;//提醒时段
    SmsTelTimeAdapter adapter;
    RecyclerView recyclerView;

    SwitchButton swAlertMessage;//接收报警短信
    SwitchButton swOperateMessage;//接收操作短信
    SwitchButton swSystemMessage;//接收系统短信
    Button btnSave;

    private Input input;

    /**
     * Server copy of the settings, null until loadData gets a good response. The listeners, the
     * time-list result and Save all read or write it.
     */
    SmsTelSettingDetail settingDetail;

    @Override
    protected void initUIComponent() {
        ivBack = (AppCompatImageView) findView(R.id.ivBack);
        tvTileName = (AppCompatTextView) findView(R.id.tvTitle);
        // Reads input, so getExtraParams must run before initUIComponent. Any service type other
        // than phone gets the SMS title.
        if (input.serviceType == CustomConst.ServiceType.ServiceTypePhone) {
            tvTileName.setText("电话设置");
        } else {
            tvTileName.setText("短信设置");
        }
        etContacts = (EditText) findView(R.id.etContacts);
        etContacts1 = (EditText) findView(R.id.etContacts1);
        etContacts2 = (EditText) findView(R.id.etContacts2);
        remindTimeSection = (AppCompatTextView) findView(R.id.remind_time_section_btn);

        adapter = new SmsTelTimeAdapter(this);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);//禁止嵌套滑动
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        swAlertMessage = (SwitchButton) findView(R.id.sw_alert_message);
        swOperateMessage = (SwitchButton) findView(R.id.sw_operate_message);
        swSystemMessage = (SwitchButton) findView(R.id.sw_system_message);
        btnSave = (Button) findView(R.id.btn_save);
    }

    @Override
    protected void processLogic() {
        loadData();
    }

    @Override
    protected void setListener() {
        // These listeners write straight into settingDetail, which is set only once loadData gets
        // a response; until then the switches, the time section and Save do nothing.
        adapter.setListener(new SmsTelTimeAdapter.SmsTelTimeAdapterListener() {
            @Override
            public void onSwitchChangeListener(Boolean check, int position) {
                // Each row's switch sets isSet on the list entry at that position: 1 when on, 0
                // when off.
                settingDetail.getSettingTimeList().get(position).setIsSet(check ? 1 : 0);
            }
        });
        ivBack.setOnClickListener(v -> finish());
        swAlertMessage.setOnCheckedChangeListener((view, isChecked) -> {
            if (settingDetail != null) settingDetail.setIsAlarm(isChecked ? 1 : 0);
        });
        swOperateMessage.setOnCheckedChangeListener((view, isChecked) -> {
            if (settingDetail != null) settingDetail.setIsOperation(isChecked ? 1 : 0);
        });
        swSystemMessage.setOnCheckedChangeListener((view, isChecked) -> {
            if (settingDetail != null) settingDetail.setIsSystem(isChecked ? 1 : 0);
        });
        remindTimeSection.setOnClickListener(v -> {//提醒时段
            if (settingDetail == null) return;
            Intent intent = new Intent(SmsTelSettingActivity.this, SmsTelSetTimeListActivity.class);
            SmsTelSetTimeListActivity.Input input = new SmsTelSetTimeListActivity.Input();
            // The current list goes out as the time-list screen's Input. Whatever that screen
            // returns replaces this list in onActivityResult.
            input.settingTimeList = settingDetail.getSettingTimeList();
            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
            startActivityForResult(intent, CustomConst.ActivityPushCode);
        });
        btnSave.setOnClickListener(v -> {
            if (settingDetail == null) return;
            // Save reads every field from the views again, so numbers typed into the contact boxes
            // only reach settingDetail here.
            settingDetail.setFirstPhone(etContacts.getText().toString());
            settingDetail.setSecondPhone(etContacts1.getText().toString());
            settingDetail.setThirdPhone(etContacts2.getText().toString());
            settingDetail.setIsAlarm(swAlertMessage.isChecked() ? 1 : 0);
            settingDetail.setIsOperation(swOperateMessage.isChecked() ? 1 : 0);
            settingDetail.setIsSystem(swSystemMessage.isChecked() ? 1 : 0);

            String accessToken = App.getInstance().getAccessToken();
            //处理时间为json
            List<SmsTelSettingDetail.SettingTime> times = new ArrayList<>();
            for (SmsTelSettingDetail.SettingTime time : settingDetail.getSettingTimeList()) {
                SmsTelSettingDetail.SettingTime c = new SmsTelSettingDetail.SettingTime();
                c.setID(time.getID());
                c.setIsSet(time.getIsSet());
                // A start or end time that already contains the fixed 2000-01-01 date is sent as
                // it is. A bare time gets that date plus seconds, so "08:30" becomes "2000-01-01
                // 08:30:00".
                if (time.getStartTime().contains("2000-01-01")) {
                    c.setStartTime(time.getStartTime());
                } else {
                    c.setStartTime("2000-01-01 " + time.getStartTime() + ":00");
                }
                if (time.getEndTime().contains("2000-01-01")) {
                    c.setEndTime(time.getEndTime());
                } else {
                    c.setEndTime("2000-01-01 " + time.getEndTime() + ":00");
                }
                c.setIsMonday(time.getIsMonday());
                c.setIsTuesday(time.getIsTuesday());
                c.setIsWednesday(time.getIsWednesday());
                c.setIsThursday(time.getIsThursday());
                c.setIsFriday(time.getIsFriday());
                c.setIsSaturday(time.getIsSaturday());
                c.setIsSunday(time.getIsSunday());
                times.add(c);
            }
            Gson gson = new Gson();
            // The JSON of the copied list becomes the last argument of the save request.
            String settingTimes = gson.toJson(times);
            Log.e("---","settingTimes="+settingTimes);
            // The flags are passed in the order alarm, system, operation, which differs from the
            // order in which the switches were read above.
            NetworkClient.getInstance().create(ManagerRestService.class)
                    .setSmsTelServerSettingDetail(accessToken, settingDetail.getSettingId(), settingDetail.getFirstPhone(),
                            settingDetail.getSecondPhone(), settingDetail.getThirdPhone(), settingDetail.getIsAlarm(),
                            settingDetail.getIsSystem(), settingDetail.getIsOperation(), 1, settingTimes)
                    .enqueue(new Callback<NetResponse<String>>() {
                        @Override
                        public void onResponse(Call<NetResponse<String>> call, Response<NetResponse<String>> response) {
                            dismissLoading();
                            NetResponse<String> result = response.body();
                            if (result != null) {
                                // Only code 200 counts as saved: settingDetail goes back to the
                                // caller and the screen closes. Any other code shows the server's
                                // message and keeps the page open. A null body does nothing.
                                if (result.getCode() == 200) {
                                    showToast("保存成功");
                                    Intent intent = new Intent();
                                    intent.putExtra(CustomConst.POP_DATA_KEY, settingDetail);
                                    setResult(CustomConst.ActivityPopCode, intent);
                                    finish();
                                } else {
                                    showToast(result.getMsg());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<NetResponse<String>> call, Throwable t) {
                            // A network failure only clears the loading indicator, and the page
                            // stays open with the user's edits.
                            dismissLoading();
                        }
                    });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked here. Any result with data from the time-list screen is
        // applied, and its Input carries the full edited list, which replaces the one in
        // settingDetail.
        if (requestCode == CustomConst.ActivityPushCode && data != null) {
            SmsTelSetTimeListActivity.Input input = (SmsTelSetTimeListActivity.Input) data.getSerializableExtra(CustomConst.POP_DATA_KEY);
            if (input != null) {
                settingDetail.setSettingTimeList(input.settingTimeList);
                adapter.setData(settingDetail.getSettingTimeList());
            }
        }
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        }
    }

    private void loadData() {
        String accessToken = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(ManagerRestService.class)
                .getSmsTelServerSettingDetail(accessToken, input.serviceType, input.terminalID)
                .enqueue(new Callback<NetResponse<SmsTelSettingDetail>>() {
                    @Override
                    public void onResponse(Call<NetResponse<SmsTelSettingDetail>> call, Response<NetResponse<SmsTelSettingDetail>> response) {
                        dismissLoading();
                        NetResponse<SmsTelSettingDetail> result = response.body();
                        // settingDetail is set and the views filled only on code 200 with non-null
                        // data. Otherwise the fields stay empty and the null checks keep the
                        // switches, the time section and Save idle.
                        if (result != null && result.getCode() == 200 && result.getData() != null) {
                            settingDetail = result.getData();
                            updateUI();
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<SmsTelSettingDetail>> call, Throwable t) {
                        dismissLoading();
                    }
                });
    }

    private void updateUI() {
        // A null number leaves its box empty and shows a prompt hint instead.
        String contacts = settingDetail.getFirstPhone();
        String contacts1 = settingDetail.getSecondPhone();
        String contacts2 = settingDetail.getThirdPhone();
        if (contacts != null) {
            etContacts.setText(contacts);
        } else {
            etContacts.setHint("请输入联系人");
        }
        if (contacts1 != null) {
            etContacts1.setText(contacts1);
        } else {
            etContacts1.setHint("请输入联系人");
        }
        if (contacts2 != null) {
            etContacts2.setText(contacts2);
        } else {
            etContacts2.setHint("请输入联系人");
        }
        adapter.setData(settingDetail.getSettingTimeList());
        // A flag counts as on only when it equals 1; any other value leaves the switch off.
        swAlertMessage.setChecked(settingDetail.getIsAlarm() == 1);
        swOperateMessage.setChecked(settingDetail.getIsOperation() == 1);
        swSystemMessage.setChecked(settingDetail.getIsSystem() == 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_tel_set;
    }

    /**
     * Serializable so the caller can pass it as an Intent extra.
     */
    public static class Input implements Serializable {
        int serviceType;//服务类型
        int terminalID;

    }
}
