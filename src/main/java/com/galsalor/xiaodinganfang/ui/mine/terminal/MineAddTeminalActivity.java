/*
 * Collects the details of a terminal (name, contact, phone, group, region and street address with
 * coordinates) and sends them to the server as either a new terminal or an edit of an existing
 * one. The "mode" intent extra chooses the flow: it sets the title, decides whether the form is
 * filled from a "terminalDetail" extra, and decides which request the confirm button sends. The
 * group comes from a "list" extra or a server fetch and is chosen in a wheel bottom sheet. The
 * region comes from a three-level picker built from a full region fetch, and the street text and
 * coordinates come back from LocationSelectActivity under request code 1000. The region names, the
 * region IDs, the coordinates and selectGroupId are held in fields that these pickers write and
 * the submit methods read.
 */
package com.galsalor.xiaodinganfang.ui.mine.terminal;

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
import com.galsalor.xiaodinganfang.model.req.TeminalAddModel;
import com.galsalor.xiaodinganfang.model.req.TeminalEditModel;
import com.galsalor.xiaodinganfang.model.resp.AppUserGroup;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.RegionModel;
import com.galsalor.xiaodinganfang.model.resp.TerminalDetail;
import com.galsalor.xiaodinganfang.networkservice.XdafGroupService;
import com.galsalor.xiaodinganfang.networkservice.XdafTerminalService;
import com.galsalor.xiaodinganfang.ui.mine.device.AddDeviceActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zyyoona7.picker.OptionsPickerView;
import com.zyyoona7.picker.listener.OnOptionsSelectedListener;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineAddTeminalActivity extends BaseActivity {
    private TextView tv_group_name;
    private TextView tv_region;
    private EditText et_adress;
    private EditText et_terminal_name;
    private EditText et_user_name;
    private EditText et_user_phone;
    /**
     * Province, city and district names from the last confirmed region pick. They stay null until
     * the picker is confirmed, and they feed both the detail address and the extras sent to the
     * location screen.
     */
    private String region1;
    private String region2;
    private String region3;
    /**
     * Region IDs sent with every add or edit request. In add mode they stay 0 until a region is
     * picked. In edit mode they start from the terminal detail and are replaced whenever the
     * picker is confirmed.
     */
    private int ProvinceId;
    private int MarketId;
    private int CountyId;
    /**
     * Coordinates kept as strings. They come from the terminal detail in edit mode, and a
     * successful return from the location screen overwrites them.
     */
    private String longitude;
    private String latitude;
    /**
     * Groups offered in the group picker. The intent extra fills this list first, and getGroupList
     * fills it only when the extra is null or empty.
     */
    private List<AppUserGroup> appUserGroupList;
    //0 新增终端 1 编辑终端
    private int mode=0;
    private TextView tv_title;
    /**
     * Full stored address, read only while edit mode fills the form, where it is split into the
     * region label and the street field.
     */
    private String detailAddress;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_add_terminal;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void processLogic() {
        // Switches the status bar to light mode for this screen.
        statusBarLightMode(this);

    }

    @Override
    protected void initUIComponent() {
        // Mode defaults to 0, so an intent without the extra opens the add flow.
        mode=getIntent().getIntExtra("mode",0);
        appUserGroupList= (List<AppUserGroup>) getIntent().getSerializableExtra("list");
        tv_title=findView(R.id.tv_title);
        tv_title.setText(mode==0?"添加终端":"编辑终端");
        tv_group_name=findView(R.id.tv_group_name);
        // The first group becomes the default selection. When no usable list was passed,
        // getGroupList only fills appUserGroupList for the picker, so the label and selectGroupId
        // keep their defaults until the user picks a group.
        if (appUserGroupList!=null&&appUserGroupList.size()>0){
            tv_group_name.setText(appUserGroupList.get(0).getGroupName());
            selectGroupId= appUserGroupList.get(0).getGroupId();
        }else {
            getGroupList();
        }
        tv_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGroupBottomDialog();
            }
        });

        tv_region=findView(R.id.tv_region);
        // Every tap fetches the whole region tree again before the picker opens. Nothing is cached
        // between taps.
        tv_region.setOnClickListener(v -> {
            getRegionData();
        });

        et_adress=findView(R.id.et_adress);
        et_terminal_name=findView(R.id.et_terminal_name);
        et_user_name=findView(R.id.et_user_name);
        et_user_phone=findView(R.id.et_user_phone);

        // This block runs after the group default above and after all fields are looked up, so the
        // stored group, region IDs and coordinates replace the defaults and the views exist to
        // receive the text.
        if (mode==1){
            TerminalDetail terminalDetail= (TerminalDetail) getIntent().getSerializableExtra("terminalDetail");
            Log.e("xyww", "编辑终端: "+new Gson().toJson(terminalDetail));
            et_terminal_name.setText(terminalDetail.getTerminalName());
            et_user_name.setText(terminalDetail.getContactOne());
            et_user_phone.setText(terminalDetail.getContactsPhoneOne());
            detailAddress=terminalDetail.getDetailAddress();
            String address=terminalDetail.getAddress();
            // The region prefix is whatever precedes the street address inside detailAddress. With
            // detailAddress "XYZ12" and address "12", location is 3, so the region reads "XYZ" and
            // the address field reads "12". At index 0 (no region) the region stays empty; if the
            // address is not found (-1), both fields are left empty.
            int location=detailAddress.indexOf(address);
            if (location>=0){
                tv_region.setText(detailAddress.substring(0,location));
                et_adress.setText(detailAddress.substring(location,detailAddress.length()));
            }
            tv_group_name.setText(terminalDetail.getGroupName());
            selectGroupId=terminalDetail.getGroupId();
            ProvinceId=terminalDetail.getProvinceId();
            MarketId=terminalDetail.getMarketId();
            CountyId=terminalDetail.getCountyId();
            longitude=terminalDetail.getLongitude();
            latitude=terminalDetail.getLatitude();
        }
    }

    @Override
    protected void setListener() {
        // Back closes the screen without saving anything.
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findView(R.id.iv_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region names are passed as they stand, so they are null when no region has
                // been confirmed yet. The result arrives in onActivityResult under the same
                // request code 1000.
                Intent intent=new Intent(MineAddTeminalActivity.this, LocationSelectActivity.class);
                intent.putExtra("region1",region1);
                intent.putExtra("region2",region2);
                intent.putExtra("region3",region3);
                startActivityForResult(intent,1000);
            }
        });
        findView(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode read at startup decides which request the form builds. Both paths run
                // the same four non-empty checks first.
                if (mode==0){
                    addTerminal();
                }else {
                   editTerminal();
                }
            }
        });
    }

    //获取分组列表
    private void getGroupList() {
        // Asks for page 1 with Count 50 and an empty keyword. The loading dialog is dismissed in
        // both callbacks before anything else runs.
        showLoading("加载数据中...",true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("Page",1);
        params.put("Count",50);
        params.put("KeyWord","");
        NetworkClient.getXdafInstance().create(XdafGroupService.class)
                .list(params).enqueue(new Callback<NetResponse<List<AppUserGroup>>>() {
            @Override
            public void onResponse(Call<NetResponse<List<AppUserGroup>>> call, Response<NetResponse<List<AppUserGroup>>> response) {
                dismissLoading();
                NetResponse<List<AppUserGroup>> netResponse=response.body();
                // A missing body ends the call quietly. The loading dialog is already dismissed
                // and the list keeps its previous value.
                if (netResponse==null){
                    return;
                }
                Log.e("xyww", "onResponse: "+new Gson().toJson(netResponse.getData()));
                if (netResponse.getCode()==200){
                    appUserGroupList=netResponse.getData();
                    if (appUserGroupList!=null){
                        appUserGroupList.size();
                    }
                }else {
                    // On a non-200 code the server message is shown only when one is present, and
                    // the group list is left unchanged.
                    if (netResponse.getMsg()!=null){
                        showToast(netResponse.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetResponse<List<AppUserGroup>>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
            }
        });
    }
    //添加终端
    private void addTerminal() {
        // The checks run in the order name, contact, phone, street, and each uses the trimmed
        // text. The first empty field shows its toast and stops the submit, so no request is sent.
        if (TextUtils.isEmpty(et_terminal_name.getText().toString().trim())){
            showToast("终端名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_user_name.getText().toString().trim())){
            showToast("联系人不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_user_phone.getText().toString().trim())){
            showToast("联系方式不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_adress.getText().toString().trim())){
            showToast("详细地址不能为空");
            return;
        }

        TeminalAddModel teminalAddModel=new TeminalAddModel();
        teminalAddModel.setTerminalName(et_terminal_name.getText().toString().trim());
        teminalAddModel.setContract(et_user_name.getText().toString().trim());
        teminalAddModel.setContractPhone(et_user_phone.getText().toString().trim());
        teminalAddModel.setGroupId(selectGroupId);
        teminalAddModel.setProvinceId(ProvinceId);
        teminalAddModel.setMarketId(MarketId);
        teminalAddModel.setCountyId(CountyId);
        teminalAddModel.setLongitude(longitude);
        teminalAddModel.setLatitude(latitude);
        teminalAddModel.setAddress(et_adress.getText().toString().trim());
        // The detail address is the three region names, when picked, followed by the street text. The edit
        // screen later splits this same string at the street text to refill both fields.
        teminalAddModel.setDetailAddress((TextUtils.isEmpty(region1)?"":region1+region2+region3)+et_adress.getText().toString().trim());
        showLoading("正在添加...",true);
        NetworkClient.getXdafInstance().create(XdafTerminalService.class).add(teminalAddModel).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> netResponse=response.body();
                if (netResponse==null){
                    return;
                }
                Log.e("xyww", "添加终端: "+new Gson().toJson(netResponse));
                // The server message is shown whatever the code. Only code 200 goes on to the
                // success dialog, and on any other code the form stays open for another try.
                showToast(netResponse.getMsg());
                if (netResponse.getCode()==200){
                    showAddSuccessDialog();
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
            }
        });


    }

    //添加成功弹窗
    private void showAddSuccessDialog() {
        // Reuses a shared dialog layout and hides its text input, so only a title, message and two
        // buttons show. Either button closes this screen, and the confirm button first opens
        // AddDeviceActivity.
        QMUIDialog selectDialog=new QMUIDialog(this);
        selectDialog.setContentView(R.layout.dialog_layout_common);
        TextView tv_title=selectDialog.findViewById(R.id.tv_title);
        TextView tv_content=selectDialog.findViewById(R.id.tv_content);
        TextView tv_confirm=selectDialog.findViewById(R.id.tv_confirm);
        TextView tv_cancel=selectDialog.findViewById(R.id.tv_cancel);
        selectDialog.findViewById(R.id.et_content).setVisibility(View.GONE);
        tv_title.setText("添加成功");
        tv_content.setText("去为分组添加设备吧");
        tv_cancel.setText("取消");
        tv_confirm.setText("去添加设备");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                MineAddTeminalActivity.this.finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                Intent intent=new Intent(MineAddTeminalActivity.this,AddDeviceActivity.class);
                startActivity(intent);
                MineAddTeminalActivity.this.finish();
            }
        });
        selectDialog.show();
    }

    /**
     * Group ID sent with add and edit requests. It is 0 until it is set from the first passed
     * group, from the terminal detail in edit mode, or from the group picker.
     */
    private int selectGroupId=0;
    //编辑终端
    private void editTerminal() {
        if (TextUtils.isEmpty(et_terminal_name.getText().toString().trim())){
            showToast("终端名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_user_name.getText().toString().trim())){
            showToast("联系人不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_user_phone.getText().toString().trim())){
            showToast("联系方式不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_adress.getText().toString().trim())){
            showToast("详细地址不能为空");
            return;
        }
        TeminalEditModel teminalEditModel=new TeminalEditModel();
        // The terminal to update is read again from the launching intent. When that extra is
        // absent, no terminal ID is set on the request.
        TerminalDetail terminalDetail= (TerminalDetail) getIntent().getSerializableExtra("terminalDetail");
        if (terminalDetail!=null){
            teminalEditModel.setTerminalId(terminalDetail.getTerminalId());
        }
        teminalEditModel.setTerminalName(et_terminal_name.getText().toString().trim());
        teminalEditModel.setContract(et_user_name.getText().toString().trim());
        teminalEditModel.setContractPhone(et_user_phone.getText().toString().trim());
        teminalEditModel.setGroupId(selectGroupId);
        teminalEditModel.setProvinceId(ProvinceId);
        teminalEditModel.setMarketId(MarketId);
        teminalEditModel.setCountyId(CountyId);
        teminalEditModel.setLongitude(longitude);
        teminalEditModel.setLatitude(latitude);
        teminalEditModel.setAddress(et_adress.getText().toString().trim());
        // region1..region3 are set only when the region picker is confirmed. If the user never
        // reopens it while editing, the detail address is rebuilt from the region text shown
        // and the street text.
        if (!TextUtils.isEmpty(region1)&&!TextUtils.isEmpty(region2)&&!TextUtils.isEmpty(region3)){
            teminalEditModel.setDetailAddress(region1+region2+region3+et_adress.getText().toString().trim());
        }else{
            // For example, when the form was filled from "XYZ12" with street "12", the region
            // label reads "XYZ", so an unchanged form sends "XYZ12" again.
            teminalEditModel.setDetailAddress(tv_region.getText().toString()+et_adress.getText().toString().trim());
        }
        showLoading("正在编辑...",true);
        NetworkClient.getXdafInstance().create(XdafTerminalService.class).edit(teminalEditModel).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> netResponse=response.body();
                if (netResponse==null){
                    return;
                }
                Log.e("xyww", "编辑终端: "+new Gson().toJson(netResponse));
                showToast(netResponse.getMsg());
                if (netResponse.getCode()==200){
                    // RESULT_OK reaches the screen that started this one for a result. It is sent
                    // only on code 200, and any other code leaves the form open.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
            }
        });


    }

    private void showGroupBottomDialog() {
        // With a null or empty group list no sheet opens and only a toast is shown. This can
        // happen while the group fetch is still running.
        if (appUserGroupList!=null&&appUserGroupList.size()>0){
            BottomSheetDialog bottomSheetDialog=new BottomSheetDialog(this);
            View bottomView= LayoutInflater.from(this).inflate(R.layout.layout_bottom_group_select,null,false);
            WheelView wheelView=bottomView.findViewById(R.id.wheelview);
            wheelView.setCyclic(false);
            wheelView.setBackgroundColor(Color.WHITE);
            wheelView.setSelectedItemTextColor(Color.BLACK);
            wheelView.setTextSize(22,true);
            wheelView.setNormalItemTextColor(Color.parseColor("#d8d8d8"));
            // The wheel holds the AppUserGroup objects themselves, so the confirm handler can cast
            // the selected item back to read its ID and name.
            wheelView.setData(appUserGroupList);
            bottomView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
            bottomView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                    // The selection is applied only on confirm. Cancel, or dismissing the sheet,
                    // keeps the previous group.
                    selectGroupId= ((AppUserGroup)wheelView.getSelectedItemData()).getGroupId();
                    tv_group_name.setText(((AppUserGroup)wheelView.getSelectedItemData()).getGroupName());
                }
            });
            bottomSheetDialog.setContentView(bottomView);
            bottomSheetDialog.show();
            // The internal sheet view is looked up after setContentView and show. Making it
            // non-hideable stops the sheet from being dragged away, so it closes through its two
            // buttons.
            BottomSheetBehavior bottomSheetBehavior=BottomSheetBehavior.from(bottomSheetDialog.findViewById(R.id.design_bottom_sheet));
            bottomSheetBehavior.setHideable(false);
        }else {
            showToast("分组错误");
        }

    }

    //获取地区全部数据
    private void getRegionData(){
        showLoading("加载中...",true);
        NetworkClient.getXdafInstance().create(XdafTerminalService.class).regionall().enqueue(new Callback<NetResponse<List<RegionModel>>>() {
            @Override
            public void onResponse(Call<NetResponse<List<RegionModel>>> call, Response<NetResponse<List<RegionModel>>> response) {
                dismissLoading();
                NetResponse<List<RegionModel>> netResponse=response.body();
                Log.e("xyww", "getRegionData onResponse: "+new Gson().toJson(netResponse));
                // The picker opens only for a non-null body with code 200. Any other reply, or a
                // failure, just removes the loading dialog.
                if (netResponse!=null&&netResponse.getCode()==200){
                    showRegionBottomDialog(netResponse.getData());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<List<RegionModel>>> call, Throwable t) {
                t.printStackTrace();
                dismissLoading();
            }
        });

    }

    //地区选择弹窗
    private void showRegionBottomDialog(List<RegionModel> regionModelList){
        BottomSheetDialog bottomSheetDialog=new BottomSheetDialog(this);
        View bottomView= LayoutInflater.from(this).inflate(R.layout.layout_bottom_region_select,null,false);
        OptionsPickerView<RegionModel> optionsPickerView=bottomView.findViewById(R.id.opv_three_linkage);
        // These build the three-level linkage by position. cities[i] holds the children of
        // province i, and districts[i][j] holds the children of child j of province i. For example,
        // two provinces with 3 and 1 children give districts sizes [3, 1]. The order must match
        // regionModelList.
        List<List<RegionModel>> cities=new ArrayList<>();
        List<List<List<RegionModel>>> districts=new ArrayList<>();
        // Takes each province's children in list order, so that index i here lines up with index i
        // of regionModelList.
        for (RegionModel regionModel:regionModelList){
            cities.add(regionModel.getSon());
        }
        for (List<RegionModel> list:cities){
            List<List<RegionModel>> tempArray=new ArrayList<>();
            for (RegionModel model:list){
                tempArray.add(model.getSon());
            }
            districts.add(tempArray);
        }
        // The picker uses the three lists to show the cities and districts that belong to the
        // current higher-level choice.
        optionsPickerView.setLinkageData(regionModelList,cities,districts);
        //设置可见条目数
        optionsPickerView.setVisibleItems(7);
        //设置显示时是否重置选中位置
        optionsPickerView.setResetSelectedPosition(true);
        //设置是否绘制选中项的矩形
        optionsPickerView.setDrawSelectedRect(true);
        //设置选中项矩形的颜色
        optionsPickerView.setSelectedRectColor(Color.parseColor("#D3D3D3"));
        //设置 OptionsPickerView 的普通项 item 文字颜色
        optionsPickerView.setNormalItemTextColor(Color.parseColor("#808080"));
        //根据字体自适应
        optionsPickerView.setTextSize(22,true);
        //设置选择监听
        optionsPickerView.setOnOptionsSelectedListener(new OnOptionsSelectedListener<RegionModel>() {
            // This listener only logs each change as the wheels move. Nothing in the form changes
            // until confirm is pressed.
            @Override
            public void onOptionsSelected(int op1Pos, RegionModel op1Data, int op2Pos, RegionModel op2Data, int op3Pos, RegionModel op3Data) {
                if (op1Data!=null&&op2Data!=null&&op3Data!=null){
                    Log.d("xyww", "onOptionsSelected: three Linkage op1Pos="
                            + op1Pos
                            + ",op1Data="
                            + op1Data.getName()
                            + ",op2Pos="
                            + op2Pos
                            + ",op2Data="
                            + op2Data.getName()
                            + ",op3Pos="
                            + op3Pos
                            + ",op3Data="
                            + op3Data.getName());
                }
            }
        });
        bottomView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                // Confirm takes the three current selections as a unit: the names feed the detail
                // address, the IDs feed the request, and the label shows the names joined with no
                // separator, the same string that region1+region2+region3 builds.
                region1=optionsPickerView.getOpt1SelectedData().getName();
                region2=optionsPickerView.getOpt2SelectedData().getName();
                region3=optionsPickerView.getOpt3SelectedData().getName();
                ProvinceId=optionsPickerView.getOpt1SelectedData().getId();
                MarketId=optionsPickerView.getOpt2SelectedData().getId();
                CountyId=optionsPickerView.getOpt3SelectedData().getId();
                tv_region.setText(optionsPickerView.getOpt1SelectedData().getName()+optionsPickerView.getOpt2SelectedData().getName()+optionsPickerView.getOpt3SelectedData().getName());
            }
        });
        bottomSheetDialog.setContentView(bottomView);
        bottomSheetDialog.show();
        // As in the group sheet, the bottom sheet is made non-hideable once it is shown.
        BottomSheetBehavior bottomSheetBehavior=BottomSheetBehavior.from(bottomSheetDialog.findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setHideable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with RESULT_OK is handled. A cancelled location pick leaves the street
        // text and coordinates unchanged.
        if (requestCode==1000){
            if (resultCode==RESULT_OK){
                // The returned address replaces whatever street text was typed. The region label
                // and region IDs are left as they are.
                et_adress.setText(data.getStringExtra("address"));
                longitude=data.getStringExtra("longitude");
                latitude=data.getStringExtra("latitude");
            }
        }
    }
}
