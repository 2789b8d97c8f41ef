/*
 * Shows one device's details and lets the user switch its status, delete it, or open its camera
 * channel list. getDeviceDetail loads the record for the "DeviceId" intent extra and stores it in
 * deviceDetailModel. setDataInfo renders that record, and the channel-list and delete actions need
 * it before they do anything. The status switch posts each user change to the server and flips
 * itself back without an event when the change is not accepted. A successful delete posts an
 * EventBus message and closes the screen.
 */
package com.galsalor.xiaodinganfang.ui.mine.device;

import android.content.Intent;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.eventbus.MessageWrap;
import com.galsalor.xiaodinganfang.model.req.DeviceDetailModel;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafDeviceService;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceDetailInfoActivity extends BaseActivity {
    private TextView tv_device_name, tv_device_terminal, tv_device_number, tv_device_serial,
        tv_device_code, tv_device_warningid, tv_device_iccid;
    private SwitchButton switch_status;
    /**
     * Null until getDeviceDetail gets a 200 response. While it is null, the channel-list row and
     * deleteDevice do nothing.
     */
    private DeviceDetailModel deviceDetailModel;

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void initUIComponent() {
        tv_device_name = (TextView) findView(R.id.tv_device_name);
        tv_device_terminal = (TextView) findView(R.id.tv_device_terminal);
        tv_device_number = (TextView) findView(R.id.tv_device_number);
        tv_device_serial = (TextView) findView(R.id.tv_device_serial);
        tv_device_code = (TextView) findView(R.id.tv_device_code);
        tv_device_warningid = (TextView) findView(R.id.tv_device_warningid);
        tv_device_iccid = (TextView) findView(R.id.tv_device_iccid);
        switch_status = (SwitchButton) findView(R.id.switch_status);

        // Requested as soon as the views are found, since setDataInfo writes into them.
        getDeviceDetail();
    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(v -> finish());
        findView(R.id.tv_delete).setOnClickListener(v -> deleteDevice());
        // The device-info and Wi-Fi rows only show a toast.
        findView(R.id.rl_device_info).setOnClickListener(v -> showToast("近期上线"));
        findView(R.id.rl_ai_setting).setOnClickListener(v -> {
            if (deviceDetailModel == null){
                return;
            }
            Intent intent = new Intent(this, CameraAisleListActivity.class);
            // The ids come from the loaded detail rather than this screen's intent, and
            // CameraAisleListActivity reads them back with getIntExtra.
            intent.putExtra("TerminalId", deviceDetailModel.getTerminalId());
            intent.putExtra("DeviceId", deviceDetailModel.getDeviceId());
            startActivity(intent);
        });
        findView(R.id.rl_wifi_setting).setOnClickListener(v -> showToast("近期上线"));
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_detail_info;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    private void setDataInfo(DeviceDetailModel model){
        tv_device_name.setText(model.getDeviceName());
        tv_device_terminal.setText(model.getTerminalName());
        tv_device_number.setText(model.getDeviceNo());
        tv_device_serial.setText(model.getSerial());
        tv_device_code.setText(model.getDeviceCode());
        tv_device_warningid.setText(model.getDeviceNumber());
        tv_device_iccid.setText(model.getiOTNumber());
        // The switch is on when the device reports getOnline() as false, and off when it is true.
        switch_status.setChecked(model.getOnline() ? false : true);
        // The listener is attached only after setChecked, so filling in the loaded value does not
        // send a status change.
        switch_status.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on sends DeviceStatus 0, and turning it off sends 1.
                setDeviceStatus(isChecked ? 0:1);
            }
        });
    }

    /**
     * 获取设备详情
     */
    private void getDeviceDetail(){
        showLoading("请稍后...", true);
        final HashMap<String, Object> map = new HashMap<>();
        // The id comes from the intent extra with a default of 0. setDeviceStatus and deleteDevice
        // read it the same way, not from deviceDetailModel.
        map.put("DeviceId", getIntent().getIntExtra("DeviceId", 0));
        NetworkClient.getXdafInstance().create(XdafDeviceService.class)
                .detail(map).enqueue(new Callback<NetResponse<DeviceDetailModel>>() {
            @Override
            public void onResponse(Call<NetResponse<DeviceDetailModel>> call, Response<NetResponse<DeviceDetailModel>> response) {
                dismissLoading();
                NetResponse<DeviceDetailModel> body = response.body();
                if (body == null){
                    // A null body, as for a non-2xx HTTP status, shows the HTTP status message
                    // because there is no server message.
                    showToast(response.message());
                    return;
                }
                if (body.getCode() == 200){
                    deviceDetailModel = body.getData();
                    setDataInfo(deviceDetailModel);
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<DeviceDetailModel>> call, Throwable t) {
                dismissLoading();
                // On a network failure no toast is shown and the fields stay empty.
                t.printStackTrace();
            }
        });
    }

    /**
     * 修改设备状态
     */
    private void setDeviceStatus(int DeviceStatus) {
        showLoading("请稍后...", true);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("DeviceId", getIntent().getIntExtra("DeviceId", 0));
        map.put("DeviceStatus", DeviceStatus);
        NetworkClient.getXdafInstance().create(XdafDeviceService.class)
                .modifystatus(map).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> body = response.body();
                // A refused change puts the switch back, without sending that as a change.
                if (body == null || body.getCode() != 200){
                    switch_status.setCheckedNoEvent(!switch_status.isChecked());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                dismissLoading();
                // A network failure also restores the previous switch position without firing the
                // listener, so no second status request is sent.
                switch_status.setCheckedNoEvent(!switch_status.isChecked());
                t.printStackTrace();
            }
        });
    }

    /**
     * 删除设备
     */
    private void deleteDevice(){
        showLoading("请稍后...", true);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("DeviceId", getIntent().getIntExtra("DeviceId", 0));
        // MobileType 2 goes with every delete call, whichever endpoint is chosen below.
        map.put("MobileType", 2);

        // If the detail has not loaded yet, the loading indicator that was just shown is closed
        // again and no request is made.
        if (deviceDetailModel == null){
            dismissLoading();
            return;
        }
        // 按设备品牌选择删除接口
        Call<NetResponse<Object>> delete;
        // Brands 6 and 17 use deleteysy, brand 8 uses deleteaep, and every other brand uses
        // delete. All three receive the same map.
        if (deviceDetailModel.getDeviceBrand() == 6 || deviceDetailModel.getDeviceBrand() == 17){
            delete = NetworkClient.getXdafInstance().create(XdafDeviceService.class)
                    .deleteysy(map);
        } else if (deviceDetailModel.getDeviceBrand() == 8){
            delete = NetworkClient.getXdafInstance().create(XdafDeviceService.class)
                    .deleteaep(map);
        } else {
            delete = NetworkClient.getXdafInstance().create(XdafDeviceService.class)
                    .delete(map);
        }
        delete.enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> body = response.body();
                if (body == null){
                    showToast(response.message());
                    return;
                }
                if (body.getCode() == 200){
                    // MESSAGE_DEVICE_DELETE tells MineDeviceActivity to reload its list before this screen
                    // closes.
                    EventBus.getDefault().post(new MessageWrap(MessageWrap.MESSAGE_DEVICE_DELETE));
                    finish();
                } else {
                    showToast(body.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                dismissLoading();
                // A network failure leaves the screen open and shows no message.
                t.printStackTrace();
            }
        });
    }

}
