/*
 * Runs the second step of adding a device. It reads from the intent the type id and only the
 * inputs for that id. The user then enters a name and an optional ICCID and picks a terminal from
 * a paged wheel in a bottom sheet. On confirm a parameter map is built and one of four add
 * endpoints is called, chosen by the type id. Success opens a dialog that leads back to the first
 * step or to MainActivity.
 */
package com.galsalor.xiaodinganfang.ui.mine.device;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.TerminalModel;
import com.galsalor.xiaodinganfang.networkservice.XdafDeviceService;
import com.galsalor.xiaodinganfang.networkservice.XdafTerminalService;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加设备2
 */
public class AddDeviceSecondActivity extends BaseActivity {

    /**
     * Defaults to 2, matching the fallback used when the intent carries no "id".
     */
    private int deviceTypeId = 2;
    /**
     * Only the fields for the received type id are filled in initUIComponent; the rest stay null.
     */
    private String et_device_id_1;
    private String device_warning_id_2;
    private String device_number_3;
    private String device_code_3;
    private String device_number_4;
    private String device_code_4;
    private String device_count_4;

    private EditText et_device_name;
    private EditText et_device_iccid;
    private TextView tv_terminal_name;

    /**
     * Terminals gathered from every page loaded so far; the same list object is handed to the
     * wheel.
     */
    private List<TerminalModel> mList = new ArrayList<>();

    /**
     * Paging state: page starts at 1 and rises only when the wheel reaches its last item while
     * needLoadMore is true.
     */
    private boolean needLoadMore = false;
    private int page = 1;
    private int pageSize = 50;

    /**
     * Created on the first non-empty terminal load and reused afterwards, keeping the wheel and
     * its listeners.
     */
    private BottomSheetDialog dialog;

    /**
     * Set only by the sheet's confirm button; addDevice refuses to continue while it is null.
     */
    private TerminalModel terminalModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_device_second;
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
        // Reads the extras with the same id mapping as the first screen: 2 uses the device id, 16
        // and 17 use serial and code (17 also the count), any other id the alarm id.
        deviceTypeId = getIntent().getIntExtra("id", 2);
        if(deviceTypeId == 2){
            et_device_id_1 = getIntent().getStringExtra("et_device_id_1");
        }else if(deviceTypeId == 16){
            device_number_3 = getIntent().getStringExtra("device_number_3");
            device_code_3 = getIntent().getStringExtra("device_code_3");
        }else if(deviceTypeId == 17){
            device_number_4 = getIntent().getStringExtra("device_number_4");
            device_code_4 = getIntent().getStringExtra("device_code_4");
            device_count_4 = getIntent().getStringExtra("device_count_4");
        }else{
            device_warning_id_2 = getIntent().getStringExtra("device_warning_id_2");
        }
        tv_terminal_name = findView(R.id.tv_terminal_name);
        et_device_name = findView(R.id.et_device_name);
        et_device_iccid = findView(R.id.et_device_iccid);
    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(v -> finish());
        // The first tap loads the terminals; later taps show the same sheet again.
        tv_terminal_name.setOnClickListener(v -> {
            // If the first load returns no terminals, dialog stays null and page is unchanged, so
            // the next tap requests page 1 again.
            if (dialog == null) getMineTerminal();
            else dialog.show();
        });
        findView(R.id.bt_confirm).setOnClickListener(v -> addDevice());
    }

    /**
     * Requests one page of terminals with an empty keyword; page and pageSize come from the
     * fields, so this call also serves later pages.
     */
    private void getMineTerminal() {
        showLoading("加载中...", true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Page", page);
        params.put("Count", pageSize);
        params.put("KeyWord", "");
        NetworkClient.getXdafInstance().create(XdafTerminalService.class)
                .mylist(params)
                .enqueue(new Callback<NetResponse<List<TerminalModel>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<TerminalModel>>> call, Response<NetResponse<List<TerminalModel>>> response) {
                        dismissLoading();
                        NetResponse<List<TerminalModel>> bean = response.body();
                        Log.e("xyww", "mine terminal: " + new Gson().toJson(bean));
                        // Non-200 codes and null bodies leave the list, the sheet and needLoadMore
                        // unchanged without any message.
                        if(bean != null && bean.getCode() == 200){
                            if(bean.getData() != null && bean.getData().size() > 0){
                                // New items are appended, then the whole list is given to
                                // showBottomDialog; on later pages this takes the branch that
                                // resets the wheel's data.
                                mList.addAll(bean.getData());
                                showBottomDialog(mList);
                            }

                            // More pages are expected only when a full page came back: with
                            // pageSize 50, 50 items set needLoadMore to true and 30 items set it
                            // to false.
                            if(bean.getData() == null || pageSize > bean.getData().size()){
                                needLoadMore = false;
                            }else{
                                needLoadMore = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<TerminalModel>>> call, Throwable t) {
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }

    /**
     * The parameter shadows the field of the same name; callers pass the field itself.
     */
    private void showBottomDialog(List<TerminalModel> mList) {
        if(dialog == null){
            //终端选择对话框
            dialog = new BottomSheetDialog(this);
            View mView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_group_select, null, false);
            WheelView mWheelView = mView.findViewById(R.id.wheelview);
            dialog.setContentView(mView);
            dialog.show();

            // Stops the sheet from being swiped down to hidden; it closes through the cancel and
            // confirm buttons.
            BottomSheetBehavior.from((View) dialog.findViewById(R.id.design_bottom_sheet)).setHideable(false);

            mWheelView.setData(mList);
            mWheelView.setTextSize(22, true);
            mWheelView.setNormalItemTextColor(Color.parseColor("#d8d8d8"));

            mWheelView.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<TerminalModel>() {
                @Override
                public void onItemSelected(WheelView<TerminalModel> wheelView, TerminalModel data, int position) {
                    Log.e("xyww", "onItemSelected: "+ data.getTerminalName());
                    // 滚动到最后一项时加载下一页
                    if(position == wheelView.getData().size() - 1){
                        if(needLoadMore) {
                            page++;
                            getMineTerminal();
                        }
                    }
                }
            });


            mView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
            mView.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                dialog.dismiss();

                // The terminal is read from the wheel's current selection when confirm is pressed,
                // not from the last selection callback.
                terminalModel = (TerminalModel) mWheelView.getSelectedItemData();
                tv_terminal_name.setText(terminalModel.getTerminalName());
            });

        }else{
            // Reuse path: the wheel already has its listeners, so only its data is refreshed with
            // the grown list.
            WheelView mWheelView = dialog.findViewById(R.id.wheelview);
            mWheelView.setData(mList);
        }
    }

    /**
     * Requires a name and a chosen terminal; the ICCID is optional and is sent as IOTNumber only
     * when non-blank.
     */
    private void addDevice(){
        if(TextUtils.isEmpty(et_device_name.getText().toString().trim())){
            showToast("设备名称不能为空");
            return;
        }
        if(terminalModel == null){
            showToast("请选择终端");
            return;
        }
        showLoading("请稍后...", true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("DeviceName", et_device_name.getText().toString().trim());
        params.put("DeviceType", deviceTypeId);
        params.put("TerminalId", terminalModel.getTerminalId());
        if(!TextUtils.isEmpty(et_device_iccid.getText().toString().trim())){
            params.put("IOTNumber", et_device_iccid.getText().toString().trim());
        }
        Call<NetResponse<Object>> addDeviceCall;
        // Chooses the endpoint by type id: 2 goes to addZhaf with the device id as Number; 16 and
        // 17 go to addYsy with the verification code as Number and the serial when non-empty; 19
        // goes to addAep, and any other id to add, both with the alarm id.
        if(deviceTypeId == 2){
            params.put("Number", et_device_id_1);
            addDeviceCall = NetworkClient.getXdafInstance().create(XdafDeviceService.class)
                    .addZhaf(params);
        }else if(deviceTypeId == 16 || deviceTypeId == 17){
            String code = "";
            String serial = "";
            if(deviceTypeId == 16){
                code = device_code_3;
                serial = device_number_3;
            }else{
                code = device_code_4;
                serial = device_number_4;
            }
            params.put("Number", code);
            if(!TextUtils.isEmpty(serial)){
                params.put("Serial", serial);
            }
            if(deviceTypeId == 17){
                // Integer.parseInt throws NumberFormatException when the count text is not a whole
                // number; picker values such as "16" parse to 16.
                params.put("Total", Integer.parseInt(device_count_4));
            }
            addDeviceCall = NetworkClient.getXdafInstance().create(XdafDeviceService.class)
                    .addYsy(params);
        }else if(deviceTypeId == 19){
            params.put("Number", device_warning_id_2);
            addDeviceCall = NetworkClient.getXdafInstance().create(XdafDeviceService.class).addAep(params);
        }else{
            params.put("Number", device_warning_id_2);
            addDeviceCall = NetworkClient.getXdafInstance().create(XdafDeviceService.class)
                    .add(params);
        }
        // A null body or a network failure shows a generic failure toast; code 200 opens the
        // success dialog, and any other code shows the server message.
        addDeviceCall.enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> bean = response.body();
                if(bean == null){
                    showToast("添加失败");
                }else if(bean.getCode() == 200){
                    showSuccessDialog();
                }else{
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
                showToast("添加失败");
            }
        });
    }

    /**
     * Reuses a common dialog layout with its text field hidden: cancel becomes "continue adding"
     * and confirm leads to the terminal view.
     */
    private void showSuccessDialog(){
        QMUIDialog mDialog = new QMUIDialog(this);
        mDialog.setContentView(R.layout.dialog_layout_common);
        TextView tv_title = mDialog.findViewById(R.id.tv_title);
        TextView tv_content = mDialog.findViewById(R.id.tv_content);
        TextView tv_confirm = mDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel = mDialog.findViewById(R.id.tv_cancel);
        mDialog.findViewById(R.id.et_content).setVisibility(View.GONE);
        tv_title.setText("添加成功");
        tv_content.setText("设备已经添加成功了");
        tv_cancel.setText("继续添加");
        tv_confirm.setText("去终端查看");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(AddDeviceSecondActivity.this, AddDeviceActivity.class);
                // Activity.navigateUpTo finishes this screen and moves to the given activity, here
                // the first step.
                navigateUpTo(intent);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                Intent intent = new Intent(AddDeviceSecondActivity.this, MainActivity.class);
                // Same navigation, but to MainActivity instead of the first step.
                navigateUpTo(intent);
            }
        });
        mDialog.show();
    }
}
