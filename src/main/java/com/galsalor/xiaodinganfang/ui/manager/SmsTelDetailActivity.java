/*
 * Shows the detail of one phone or SMS value-added service for one terminal, and lets the user
 * open its settings or extend it. The launching Intent carries an Input with the terminal name,
 * terminal ID and service item. getExtraParams must set that Input before processLogic or any
 * listener runs, because all of them read it. loadData fetches an SmsTelDetail into serviceDetail,
 * and updateUI draws it together with the Input. The three settings areas start
 * SmsTelSettingActivity for a result, and onActivityResult copies the returned phone into
 * serviceDetail or reloads; the extend button passes the service and terminal to
 * ServiceSelectActivity.
 */
package com.galsalor.xiaodinganfang.ui.manager;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.SmsTelDetail;
import com.galsalor.xiaodinganfang.model.SmsTelSettingDetail;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.video.ServiceSelectActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsTelDetailActivity extends BaseActivity {
    AppCompatImageView ivBack;
    AppCompatTextView tvTileName;
    AppCompatImageView ivServiceIcon;
    AppCompatTextView tvServiceName;
    AppCompatTextView tvExpireTime;
    AppCompatTextView tvRecordCount;
    AppCompatTextView tvRecordCountUnit;
    AppCompatTextView tvRecordCountBottom;
    AppCompatTextView tvRemainCount;
    AppCompatTextView tvRemainCountUnit;
    AppCompatTextView tvRemainCountBottom;
    AppCompatTextView tvSetNum;
    AppCompatTextView tvSetNumBottom;
    ViewGroup phoneSetHeaderGroup;
    AppCompatTextView tvPhoneSetHeader;
    AppCompatTextView tvPhoneNumKey;
    AppCompatTextView tvPhoneNum;
    ViewGroup typeSetHeaderGroup;
    AppCompatTextView tvMessageAlterHeader;
    AppCompatTextView tvAlertMessageKey;
    AppCompatTextView tvAlertMessage;
    AppCompatTextView tvOperateMessageKey;
    AppCompatTextView tvOperateMessage;
    AppCompatTextView tvSystemMessageKey;
    AppCompatTextView tvSystemMessage;
    ViewGroup phoneSetGroup;
    ViewGroup noPhoneTipGroup;
    ViewGroup noMessageTypeSetGroup;
    ViewGroup messageTypeSetGroup;
    ViewGroup settingGroup;
    /**
     * Starts the extension flow in ServiceSelectActivity.
     */
    private Button btnPostponent;
    /**
     * Filled once from the launching Intent. Every request, listener and redraw reads its service
     * type or terminal ID.
     */
    private Input input;
    /**
     * Stays null until the first successful response; onActivityResult uses that null to choose
     * between reloading and patching.
     */
    private SmsTelDetail serviceDetail;

    @Override
    protected void initUIComponent() {
        ivBack = (AppCompatImageView) findView(R.id.ivBack);
        tvTileName = (AppCompatTextView) findView(R.id.tvTitle);
        ivServiceIcon = (AppCompatImageView) findView(R.id.service_icon);
        tvServiceName = (AppCompatTextView) findView(R.id.tvService_name);
        tvExpireTime = (AppCompatTextView) findView(R.id.tvExpire_time);
        tvRecordCount = (AppCompatTextView) findView(R.id.record_count);
        tvRecordCountUnit = (AppCompatTextView) findView(R.id.record_count_unit);
        tvRecordCountBottom = (AppCompatTextView) findView(R.id.record_count_bottom);
        tvRemainCount = (AppCompatTextView) findView(R.id.remain_count);
        tvRemainCountUnit = (AppCompatTextView) findView(R.id.remain_count_unit);
        tvRemainCountBottom = (AppCompatTextView) findView(R.id.remain_count_bottom);
        tvSetNum = (AppCompatTextView) findView(R.id.set_num);
        tvSetNumBottom = (AppCompatTextView) findView(R.id.set_num_bottom);
        phoneSetHeaderGroup = (ViewGroup) findView(R.id.phone_set_header_group);
        tvPhoneSetHeader = (AppCompatTextView) findView(R.id.phone_set_header);
        tvPhoneNumKey = (AppCompatTextView) findView(R.id.phone_num_key);
        tvPhoneNum = (AppCompatTextView) findView(R.id.phone_num);
        typeSetHeaderGroup = (ViewGroup) findView(R.id.message_type_set_header_group);
        tvMessageAlterHeader = (AppCompatTextView) findView(R.id.message_alter_set_header);
        tvAlertMessageKey = (AppCompatTextView) findView(R.id.alert_message_key);
        tvAlertMessage = (AppCompatTextView) findView(R.id.alert_message);
        tvOperateMessageKey = (AppCompatTextView) findView(R.id.operate_message_key);
        tvOperateMessage = (AppCompatTextView) findView(R.id.operate_message);
        tvSystemMessageKey = (AppCompatTextView) findView(R.id.system_message_key);
        tvSystemMessage = (AppCompatTextView) findView(R.id.system_message);
        phoneSetGroup = (ViewGroup) findView(R.id.phone_set_group);
        noPhoneTipGroup = (ViewGroup) findView(R.id.no_phone_tip_group);
        noMessageTypeSetGroup = (ViewGroup) findView(R.id.no_message_type_set_group);
        messageTypeSetGroup = (ViewGroup) findView(R.id.message_type_set_group);
        settingGroup = (ViewGroup) findView(R.id.setting_group);
        btnPostponent = (Button) findView(R.id.btn_postponent);
    }

    @Override
    protected void processLogic() {
        loadData();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(view -> finish());

        // The phone header, the type header and the settings area start the same screen with the
        // same Input and request code. onActivityResult ignores the request code, so results from
        // the three are not told apart.
        phoneSetHeaderGroup.setOnClickListener(view -> {
            Intent intent = new Intent(SmsTelDetailActivity.this, SmsTelSettingActivity.class);
            SmsTelSettingActivity.Input input = new SmsTelSettingActivity.Input();
            // The local input shadows the field, so the activity's own data is reached through
            // this.input.
            input.serviceType = this.input.serviceItem.getServerType();
            input.terminalID = this.input.terminalID;
            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
            startActivityForResult(intent, CustomConst.ActivityPushCode);
        });
        typeSetHeaderGroup.setOnClickListener(view -> {
            Intent intent = new Intent(SmsTelDetailActivity.this, SmsTelSettingActivity.class);
            SmsTelSettingActivity.Input input = new SmsTelSettingActivity.Input();
            input.serviceType = this.input.serviceItem.getServerType();
            input.terminalID = this.input.terminalID;
            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
            startActivityForResult(intent, CustomConst.ActivityPushCode);
        });
        settingGroup.setOnClickListener(view -> {
            Intent intent = new Intent(SmsTelDetailActivity.this, SmsTelSettingActivity.class);
            SmsTelSettingActivity.Input input = new SmsTelSettingActivity.Input();
            input.serviceType = this.input.serviceItem.getServerType();
            input.terminalID = this.input.terminalID;
            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
            startActivityForResult(intent, CustomConst.ActivityPushCode);
        });

        // The MonitorItem only has its ID set. The same terminal ID is also sent as a one-element
        // list, and the service item is passed unchanged.
        btnPostponent.setOnClickListener(v -> {
            MonitorItem item = new MonitorItem();
            item.setId(input.terminalID);
            List<Integer> list = new ArrayList<>();
            list.add(input.terminalID);
            Intent intent = new Intent(this, ServiceSelectActivity.class);
            intent.putExtra("valueAddServiceItem", input.serviceItem);
            intent.putExtra("monitorItem", item);
            intent.putExtra("list", (Serializable) list);
            intent.putExtra("type", 0);
            startActivity(intent);
        });
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        // If the Intent has no extra under INPUT_DATA_KEY, input stays null and every later method
        // that reads it fails.
        if (intent != null) {
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        }
    }

    private void loadData() {
        // The service type and terminal ID both come from the Input. On Android, Retrofit runs the
        // callback on the main thread, so it can touch views directly.
        String accessToken = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(ManagerRestService.class)
                .getSmsTelDetail(accessToken, input.serviceItem.getServerType(), input.terminalID)
                .enqueue(new Callback<NetResponse<SmsTelDetail>>() {
            @Override
            public void onResponse(Call<NetResponse<SmsTelDetail>> call, Response<NetResponse<SmsTelDetail>> response) {
                // Loading is dismissed on both the response and the failure path, so it does not
                // stay on screen after either.
                dismissLoading();
                NetResponse<SmsTelDetail> body = response.body();
                // body() is null for a non-2xx status, and a refused request carries no data.
                // serviceDetail then keeps its previous value and the screen is not redrawn.
                if (body != null && body.getData() != null) {
                    serviceDetail = body.getData();
                    updateUI();
                }

            }

            @Override
            public void onFailure(Call<NetResponse<SmsTelDetail>> call, Throwable e) {
                dismissLoading();
                // serviceDetail is left as it was, so a later result from the settings screen
                // still patches the earlier data, if there is any.
                showToast("网络错误");
            }
        });
    }

    /**
     * Only resultCode ActivityPopCode is handled, whatever the requestCode. If serviceDetail is
     * not loaded yet, the detail is fetched again. Only the first phone from the returned
     * SmsTelSettingDetail is copied in before redrawing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == CustomConst.ActivityPopCode && serviceDetail == null) {
            loadData();
        } else if (resultCode == CustomConst.ActivityPopCode) {
            // Only the phone is replaced. The end time, counts and isSet keep their last loaded
            // values, so "已配置/未配置" is not refreshed here.
            SmsTelSettingDetail settingDetail = (SmsTelSettingDetail) data.getSerializableExtra(CustomConst.POP_DATA_KEY);
            serviceDetail.setTel(settingDetail.getFirstPhone());
            updateUI();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_tel_detail;
    }

    private void updateUI() {
        // Only the labels that differ by service type are set here. For any other type, the icon
        // and these labels keep whatever the layout gives them.
        if (input.serviceItem.getServerType() == CustomConst.ServiceType.ServiceTypePhone) {
            ivServiceIcon.setImageResource(R.mipmap.phone_service_icon);
            tvRecordCountBottom.setText("拨打记录");
            tvRemainCountUnit.setText("分钟");
            tvRemainCountBottom.setText("电话余量");
        } else if (input.serviceItem.getServerType() == CustomConst.ServiceType.ServiceTypeSms) {
            ivServiceIcon.setImageResource(R.mipmap.sms_service_icon);
            tvRecordCountBottom.setText("发送记录");
            tvRemainCountUnit.setText("条");
            tvRemainCountBottom.setText("短信余量");
        }
        tvTileName.setText(input.terminalName);
        tvServiceName.setText(input.serviceItem.getServerTypeName());

        // The end time is cut at the first space, so a value shaped "yyyy-MM-dd HH:mm:ss" shows
        // only the date part. A value with no space leaves just the label.
        String s = "到期时间:";
        if (serviceDetail.getEndTime().split(" ").length > 1) {
            s += serviceDetail.getEndTime().split(" ")[0];
        }
        tvExpireTime.setText(s);
        String recordCount = String.valueOf(serviceDetail.getSendCount());
        tvRecordCount.setText(recordCount);
        tvRecordCountUnit.setText("次");

        // Only the value 1 counts as configured; 0 or any other value shows "未配置".
        if (serviceDetail.getIsSet() == 1) {
            tvSetNum.setText("已配置");
        } else {
            tvSetNum.setText("未配置");
        }

        String surplusCount = String.valueOf(serviceDetail.getSurplusCount());
        tvRemainCount.setText(surplusCount);
        tvSetNumBottom.setText("设置号码>");

        // Only a null tel shows the no-phone tip. An empty string still counts as set and shows an
        // empty number.
        if (serviceDetail.getTel() == null) {
            noPhoneTipGroup.setVisibility(View.VISIBLE);
            phoneSetGroup.setVisibility(View.GONE);
        } else {
            noPhoneTipGroup.setVisibility(View.GONE);
            phoneSetGroup.setVisibility(View.VISIBLE);
            tvPhoneNumKey.setText("接收电话号码");
            tvPhoneNum.setText(serviceDetail.getTel());

        }
    }

    /**
     * Serializable so it can travel as an Intent extra. The launcher fills these package-private
     * fields directly before starting this screen.
     */
    static class Input implements Serializable {
        String terminalName;
        int terminalID;
        ValueAddServiceItem serviceItem;
    }
}
