/*
 * Shows a human-guard value-added service for one terminal and lets the user choose a guard mode
 * or extend the service. The Input from the launching Intent supplies the service item and
 * terminal. loadData fetches a HumanGuardDetail, which updateUI renders into the expire date, the
 * counts and the guard-mode section. Tapping the mode row opens SelectHumanGuardModeActivity with
 * the detail's trusteeship list; the ID it returns is written into serviceDetail before the screen
 * is redrawn. The extend button opens ServiceSelectActivity for this terminal. serviceDetail stays
 * null until the first successful response, and the mode row ignores taps until then.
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
import com.galsalor.xiaodinganfang.model.HumanGuardDetail;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.video.ServiceSelectActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HumanGuardDetailActivity extends BaseActivity {

    /**
     * serviceItem supplies both the service type for the request and the displayed service name.
     * terminalID is sent in the request and forwarded to both child screens.
     */
    static class Input implements Serializable {
        ValueAddServiceItem serviceItem;
        int terminalID;
        String terminalName;
    }

    private Button btnPostponent;
    private Input input;
    private HumanGuardDetail serviceDetail;

    AppCompatImageView ivBack;

    AppCompatTextView tvTileName;

    AppCompatImageView ivServiceIcon;
    AppCompatTextView tvServiceName;
    AppCompatTextView tvExpireTime;
    AppCompatTextView tvGuardDay;
    AppCompatTextView tvGuardDayUnit;
    AppCompatTextView tvGuardDayBottom;
    AppCompatTextView tvAlertCount;
    AppCompatTextView tvAlertCountUnit;
    AppCompatTextView tvAlertCountBottom;
    AppCompatTextView tvAlertErrorCount;
    AppCompatTextView tvAlertErrorCountUnit;
    AppCompatTextView tvAlertErrorCountBottom;

    AppCompatTextView tvGuardMode;
    AppCompatImageView ivGuardModeAccess;
    ViewGroup guardModeGroup;
    ViewGroup guardTimeGroup;
    AppCompatTextView tvGuardTime;
    AppCompatTextView tvGuardTimeMode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_human_guard_detail;
    }

    @Override
    protected void initUIComponent() {
        ivBack = (AppCompatImageView) findView(R.id.ivBack);

        tvTileName = (AppCompatTextView) findView(R.id.tvTitle);

        ivServiceIcon = (AppCompatImageView) findView(R.id.service_icon);
        tvServiceName = (AppCompatTextView) findView(R.id.tvService_name);
        tvExpireTime = (AppCompatTextView) findView(R.id.tvExpire_time);
        tvGuardDay = (AppCompatTextView) findView(R.id.guard_day);
        tvGuardDayUnit = (AppCompatTextView) findView(R.id.guard_day_unit);
        tvGuardDayBottom = (AppCompatTextView) findView(R.id.guard_day_bottom);
        tvAlertCount = (AppCompatTextView) findView(R.id.alert_count);
        tvAlertCountUnit = (AppCompatTextView) findView(R.id.alert_count_unit);
        tvAlertCountBottom = (AppCompatTextView) findView(R.id.alert_count_bottom);
        tvAlertErrorCount = (AppCompatTextView) findView(R.id.alert_error_count);
        tvAlertErrorCountUnit = (AppCompatTextView) findView(R.id.alert_error_count_unit);
        tvAlertErrorCountBottom = (AppCompatTextView) findView(R.id.alert_error_count_bottom);

        tvGuardMode = (AppCompatTextView) findView(R.id.guard_mode);
        ivGuardModeAccess = (AppCompatImageView) findView(R.id.guard_mode_access_icon);
        guardModeGroup = (ViewGroup) findView(R.id.guard_mode_group);
        guardTimeGroup = (ViewGroup) findView(R.id.guard_time_group);
        tvGuardTime = (AppCompatTextView) findView(R.id.guard_time);
        tvGuardTimeMode = (AppCompatTextView) findView(R.id.guard_time_mode);

        btnPostponent = (Button) findView(R.id.btn_postponent);
    }

    @Override
    protected void processLogic() {
        loadData();
    }

    @Override
    protected void setListener() {

        ivBack.setOnClickListener(view -> {
            finish();
        });

        guardModeGroup.setOnClickListener(view -> {
            // The trusteeship list comes from the loaded detail, so taps before the first
            // successful load are ignored.
            if(serviceDetail == null){
                return;
            }
            Intent intent = new Intent(HumanGuardDetailActivity.this, SelectHumanGuardModeActivity.class);
            SelectHumanGuardModeActivity.Input input1 = new SelectHumanGuardModeActivity.Input();
            input1.trusteeshipList = serviceDetail.getTrusteeshipList();
            input1.terminalID = input.terminalID;
            intent.putExtra(CustomConst.INPUT_DATA_KEY, input1);
            // The selected mode comes back through onActivityResult.
            startActivityForResult(intent, CustomConst.ActivityPushCode);
        });

        btnPostponent.setOnClickListener(view -> {
            // The extend flow receives a MonitorItem with only its ID set, plus a single-element
            // list holding this terminal's ID.
            MonitorItem item = new MonitorItem();
            item.setId(input.terminalID);
            List<Integer> terminalIds = new ArrayList<>();
            terminalIds.add(input.terminalID);
            Intent intent = new Intent(this, ServiceSelectActivity.class);
            intent.putExtra("valueAddServiceItem", input.serviceItem);
            intent.putExtra("monitorItem", item);
            // The cast makes putExtra choose its Serializable overload; ArrayList itself is
            // Serializable.
            intent.putExtra("list", (Serializable)terminalIds);
            intent.putExtra("type", 0);
            startActivity(intent);
        });

    }

    @Override
    protected void getExtraParams() {

        Intent intent = getIntent();
        if(intent != null) {
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any child screen that returns ActivityPopCode is treated
        // as a mode selection. data must be non-null and carry an Integer trusteeship ID.
        // serviceDetail must already be loaded, because the mode screen is launched only after
        // that null check.
        if(resultCode == CustomConst.ActivityPopCode){
            Integer trusteeId = (Integer) data.getSerializableExtra(CustomConst.POP_DATA_KEY);
            serviceDetail.setTrusteeshipID(trusteeId);
            updateUI();
        }
    }

    /**
     * The request uses the service item's server type and the terminal ID. The loading indicator
     * is dismissed in both callbacks, but the screen updates only when the body carries data.
     * After a failed load, serviceDetail stays null and the mode row stays inert.
     */
    private void loadData(){
        String token = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(ManagerRestService.class)
                .getHumanGuardDetail(token, input.serviceItem.getServerType(), input.terminalID)
                .enqueue(new Callback<NetResponse<HumanGuardDetail>>() {
                    @Override
                    public void onResponse(Call<NetResponse<HumanGuardDetail>> call, Response<NetResponse<HumanGuardDetail>> response) {
                        dismissLoading();
                        NetResponse<HumanGuardDetail> resp = response.body();
                        if(resp != null && resp.getData() != null){
                            serviceDetail = resp.getData();
                            updateUI();
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<HumanGuardDetail>> call, Throwable t) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Called both after loading and after a mode selection, so it redraws every field from
     * serviceDetail and input each time. The error text joins two counts: an error alarm count of
     * 2 and a fault count of 5 show as "2/5".
     */
    private void updateUI(){
        tvTileName.setText(input.terminalName);
        tvServiceName.setText(input.serviceItem.getServerTypeName());
        String expireTime = serviceDetail.getExpireTime();
        String[] arr = expireTime.split(" ");
        if(arr.length > 1) {
            expireTime = "到期时间:" + arr[0];
        }else{
            expireTime = "到期时间:";
        }
        tvExpireTime.setText(expireTime);

        String days = serviceDetail.getDays() + "";
        tvGuardDay.setText(days);

        String count = serviceDetail.getAlarmCount() + "";
        tvAlertCount.setText(count);

        String error = serviceDetail.getErrorAlarmCount() + "/" + serviceDetail.getFaultCount();
        tvAlertErrorCount.setText(error);

        // A linear search for the entry whose ID equals the detail's selected trusteeship ID. If
        // nothing matches, model stays null; this happens when no mode is selected yet or the list
        // is empty.
        HumanGuardDetail.TrusteeshipModel model = null;
        for(HumanGuardDetail.TrusteeshipModel item : serviceDetail.getTrusteeshipList()){
            if(item.getID() == serviceDetail.getTrusteeshipID()){
                model = item;
                break;
            }
        }

        // With no mode chosen, the row shows a prompt, keeps its arrow and stays clickable, and
        // the time section is hidden. Once a mode is set, the arrow is hidden and the row is
        // disabled, so the mode cannot be changed again from this screen; the time section is
        // shown instead.
        if(model == null){
            tvGuardMode.setText("请选择值守模式");
            ivGuardModeAccess.setVisibility(View.VISIBLE);
            guardModeGroup.setEnabled(true);
            guardTimeGroup.setVisibility(View.GONE);
        }else{
            tvGuardMode.setText(model.getTrusteeshipName());
            ivGuardModeAccess.setVisibility(View.GONE);
            guardModeGroup.setEnabled(false);
            guardTimeGroup.setVisibility(View.VISIBLE);
            // The time window is chosen by name match. Any mode whose name contains the
            // night-guard text gets the fixed 18:00-09:00 window. Every other mode gets the
            // all-day 00:00-23:59 window.
            if(model.getTrusteeshipName().contains("夜间值守")){
                tvGuardTime.setText("18:00-09:00");
                tvGuardTimeMode.setText("夜间值守");
            }else{
                tvGuardTime.setText("00:00-23:59");
                tvGuardTimeMode.setText("24小时值守");
            }
        }

    }

}
