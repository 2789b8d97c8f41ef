/*
 * Runs the first step of adding a device. The user picks a device type from a list fetched from
 * the server, and the choice decides which one of four input groups is visible. On confirm, only
 * the fields of the visible group are checked. The type id and all the entered texts then go as
 * extras to AddDeviceSecondActivity. A separate picker fills the count field used by the fourth
 * group.
 */
package com.galsalor.xiaodinganfang.ui.mine.device;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.DeviceTypeModel;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafDeviceService;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加设备1
 */
public class AddDeviceActivity extends BaseActivity {

    /**
     * Shows the name of the chosen type; tapping it fetches the type list and opens the selection
     * sheet.
     */
    private TextView tv_brand;
    /**
     * The four input groups are switched by changLayoutType so that one is visible; goToSecondStep
     * validates only the fields inside a visible group.
     */
    private RelativeLayout layout_device_1;
    private RelativeLayout layout_device_2;
    private LinearLayout layout_device_3;
    private LinearLayout layout_device_4;
    private EditText et_device_id_1;
    private EditText device_warning_id_2;
    private EditText device_number_3;
    private EditText device_code_3;
    private EditText device_number_4;
    private EditText device_code_4;
    /**
     * A TextView rather than an input: its text is set only by the count picker, and it is sent as
     * a string to be parsed by the next screen.
     */
    private TextView device_count_4;

    /**
     * The chosen type; its id decides the visible group and is sent as the "id" extra.
     */
    private DeviceTypeModel deviceTypeModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_device;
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
        tv_brand = findView(R.id.tv_brand);
        layout_device_1 = findView(R.id.layout_device_1);
        layout_device_2 = findView(R.id.layout_device_2);
        layout_device_3 = findView(R.id.layout_device_3);
        layout_device_4 = findView(R.id.layout_device_4);
        device_count_4 = findView(R.id.device_count_4);
        et_device_id_1 = findView(R.id.et_device_id_1);
        device_warning_id_2 = findView(R.id.device_warning_id_2);
        device_number_3 = findView(R.id.device_number_3);
        device_code_3 = findView(R.id.device_code_3);
        device_number_4 = findView(R.id.device_number_4);
        device_code_4 = findView(R.id.device_code_4);
        // Gives the type id 2 before anything is picked, so goToSecondStep can call getId()
        // without a null check.
        if(deviceTypeModel == null){
            deviceTypeModel = new DeviceTypeModel(2, "智慧安防");
        }
    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(v -> finish());
        tv_brand.setOnClickListener(v -> getDeviceType());
        device_count_4.setOnClickListener(v -> showCountBottomDialog());
        findView(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSecondStep();
            }
        });

    }

    private void goToSecondStep(){
        // Checks run in order and stop at the first failure with one toast; e.g. with group 3
        // visible and both fields empty, only the serial-number message appears.
        if(layout_device_1.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_device_id_1.getText().toString().trim())){
            showToast("设备ID不能为空");
            return;
        }
        if(layout_device_2.getVisibility() == View.VISIBLE && TextUtils.isEmpty(device_warning_id_2.getText().toString().trim())){
            showToast("报警ID不能空");
            return;
        }
        if(layout_device_3.getVisibility() == View.VISIBLE && TextUtils.isEmpty(device_number_3.getText().toString().trim())){
            showToast("设备序列号不能为空");
            return;
        }
        if(layout_device_3.getVisibility() == View.VISIBLE && TextUtils.isEmpty(device_code_3.getText().toString().trim())){
            showToast("验证码不能为空");
            return;
        }
        if(layout_device_4.getVisibility() == View.VISIBLE && TextUtils.isEmpty(device_number_4.getText().toString().trim())){
            showToast("设备序列号不能为空");
            return;
        }
        if(layout_device_4.getVisibility() == View.VISIBLE && TextUtils.isEmpty(device_code_4.getText().toString().trim())){
            showToast("验证码不能为空");
            return;
        }
        // All seven texts are sent whatever the type, including hidden fields that may still hold
        // text typed under an earlier type; the second screen reads only the extras matching the
        // id.
        startActivity(new Intent(AddDeviceActivity.this, AddDeviceSecondActivity.class)
                .putExtra("id", deviceTypeModel.getId())
                .putExtra("et_device_id_1", et_device_id_1.getText().toString().trim())
                .putExtra("device_warning_id_2", device_warning_id_2.getText().toString().trim())
                .putExtra("device_number_3", device_number_3.getText().toString().trim())
                .putExtra("device_code_3", device_code_3.getText().toString().trim())
                .putExtra("device_number_4", device_number_4.getText().toString().trim())
                .putExtra("device_code_4", device_code_4.getText().toString().trim())
                .putExtra("device_count_4", device_count_4.getText().toString().trim())
        );
    }

    /**
     * Fetches the device types with a loading indicator; the list is not cached, so every tap on
     * the brand label makes a new request and builds a new sheet.
     */
    private void getDeviceType() {
        showLoading("", true);
        NetworkClient.getXdafInstance().create(XdafDeviceService.class)
                .type()
                .enqueue(new Callback<NetResponse<List<DeviceTypeModel>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<DeviceTypeModel>>> call, Response<NetResponse<List<DeviceTypeModel>>> response) {
                        dismissLoading();
                        NetResponse<List<DeviceTypeModel>> bean = response.body();
                        // Retrofit gives a null body for non-2xx HTTP responses; in that case the
                        // loading indicator is removed and nothing else happens.
                        if(bean == null){
                            return;
                        }
                        // Code 200 opens the picker with the returned list; any other code shows
                        // the server message only when it is not null.
                        if(bean.getCode() == 200){
                            showBottomDialog(bean.getData());
                        }else{
                            if(bean.getMsg() != null){
                                showToast(bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<DeviceTypeModel>>> call, Throwable t) {
                        // Network failures are only logged, with no message to the user.
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Builds a bottom sheet holding a 300dp-tall list of type names; tapping a row closes the
     * sheet, switches the input group and shows the name on the label.
     */
    private void showBottomDialog(List<DeviceTypeModel> deviceTypeModelList) {
        //品牌选择对话框
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        RecyclerView recyclerView = new RecyclerView(this);
        // 设置 RecyclerView 大小
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(this, 300));
        recyclerView.setLayoutParams(layoutParams);
        bottomSheetDialog.setContentView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<DeviceTypeModel> adapter = new BaseRecyclerAdapter<DeviceTypeModel>(this, deviceTypeModelList, false) {
            @Override
            protected void onConvert(RecyclerViewHolder holder, DeviceTypeModel value, int position) {
                holder.setText(R.id.tv_brand_name, value.getValue());
            }

            @Override
            protected int initLayoutId() {
                return R.layout.adapter_device_type;
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new OnRecyclerClickListener<DeviceTypeModel>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, DeviceTypeModel value, int position) {
                bottomSheetDialog.dismiss();
                // Switching the layout first also stores the model, so the next confirm sends the
                // new id.
                changLayoutType(value);
                tv_brand.setText(value.getValue());
            }

            @Override
            public void onItemLongClick(RecyclerViewHolder holder, DeviceTypeModel value, int position) {

            }
        });
        bottomSheetDialog.show();
        // Stops the sheet from being dragged down into the hidden state; a row tap dismisses it in
        // code.
        BottomSheetBehavior.from((View) bottomSheetDialog.findViewById(R.id.design_bottom_sheet)).setHideable(false);
    }

    /**
     * Opens a 200dp-tall sheet listing fixed count choices for the fourth group; a tap writes the
     * choice into the count field.
     */
    private void showCountBottomDialog() {
        //数量选择对话框
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        RecyclerView recyclerView = new RecyclerView(this);
        // 设置 RecyclerView 大小
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(this, 200));
        recyclerView.setLayoutParams(layoutParams);
        bottomSheetDialog.setContentView(recyclerView);

        // The six counts are kept as strings; the chosen one, e.g. "9", is later turned into the
        // integer 9 by the second screen for type 17.
        List<String> selects = new ArrayList<>();
        selects.add("4");
        selects.add("6");
        selects.add("9");
        selects.add("12");
        selects.add("16");
        selects.add("32");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(this, selects, false) {
            @Override
            protected void onConvert(RecyclerViewHolder holder, String value, int position) {
                holder.setText(R.id.tv_brand_name, value);
            }

            @Override
            protected int initLayoutId() {
                return R.layout.adapter_device_type;
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new OnRecyclerClickListener<String>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, String value, int position) {
                bottomSheetDialog.dismiss();
                device_count_4.setText(value);
            }

            @Override
            public void onItemLongClick(RecyclerViewHolder holder, String value, int position) {

            }
        });
        bottomSheetDialog.show();
        // Same non-hideable setting as the type picker, so the sheet cannot be swiped away.
        BottomSheetBehavior.from((View) bottomSheetDialog.findViewById(R.id.design_bottom_sheet)).setHideable(false);
    }

    /**
     * Maps the type id to one visible group: 2 shows group 1 (device id), 16 shows group 3, 17
     * shows group 4, and any other id, e.g. 19, shows group 2 (alarm id). AddDeviceSecondActivity
     * reads extras with the same mapping.
     */
    private void changLayoutType(DeviceTypeModel value) {
        deviceTypeModel = value;
        if (deviceTypeModel.getId() == 2) {
            layout_device_1.setVisibility(View.VISIBLE);
            layout_device_2.setVisibility(View.GONE);
            layout_device_3.setVisibility(View.GONE);
            layout_device_4.setVisibility(View.GONE);
        } else if (deviceTypeModel.getId() == 16) {
            layout_device_1.setVisibility(View.GONE);
            layout_device_2.setVisibility(View.GONE);
            layout_device_3.setVisibility(View.VISIBLE);
            layout_device_4.setVisibility(View.GONE);
        } else if (deviceTypeModel.getId() == 17) {
            layout_device_1.setVisibility(View.GONE);
            layout_device_2.setVisibility(View.GONE);
            layout_device_3.setVisibility(View.GONE);
            layout_device_4.setVisibility(View.VISIBLE);
        } else {
            layout_device_1.setVisibility(View.GONE);
            layout_device_2.setVisibility(View.VISIBLE);
            layout_device_3.setVisibility(View.GONE);
            layout_device_4.setVisibility(View.GONE);
        }
    }
}
