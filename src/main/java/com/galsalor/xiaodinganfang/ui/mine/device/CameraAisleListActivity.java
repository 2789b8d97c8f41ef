/*
 * Shows the video channels that belong to one device. The terminal and device ids come from the
 * launching intent. getCameraInfo then asks the server for every camera of that terminal, keeps
 * only those whose device id matches, and hands them to the list adapter. Tapping a row opens
 * YsZoomAlertActivity for camera type 1 and shows a toast for any other type. The request reads
 * TerminalId, so getExtraParams has to run before initUIComponent for it to carry the intent's
 * value.
 */
package com.galsalor.xiaodinganfang.ui.mine.device;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.CameraInfo;
import com.galsalor.xiaodinganfang.model.resp.StoreCameraInfoResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafTerminalService;
import com.galsalor.xiaodinganfang.ui.video.YsZoomAlertActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CameraAisleListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<CameraInfo> adapter;
    /**
     * Read from the "TerminalId" intent extra in getExtraParams, and 0 when the extra is missing.
     * It is the only parameter sent in the camera request.
     */
    private int TerminalId;
    /**
     * Read from the "DeviceId" extra, and 0 when missing. It is not sent to the server; it only
     * filters the returned cameras.
     */
    private int DeviceId;

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void initUIComponent() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        // Starts with an empty list, so rows appear only after getCameraInfo succeeds and calls
        // setNewData.
        adapter = new BaseRecyclerAdapter<CameraInfo>(this, new ArrayList<>(), true) {
            @Override
            protected void onConvert(RecyclerViewHolder holder, CameraInfo cameraInfo, int position) {
                holder.setText(R.id.tv_camera_name, cameraInfo.getCameraName());
                // The channel number is turned into a String by appending an empty string before
                // it is set as text.
                holder.setText(R.id.tv_camera_channle, cameraInfo.getChannelNumber() + "");
            }

            @Override
            protected int initLayoutId() {
                return R.layout.item_camera_aisle;
            }
        };
        adapter.setOnClickListener(new OnRecyclerClickListener<CameraInfo>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, CameraInfo cameraInfo, int position) {
                // Only camera type 1 can be opened. The chosen CameraInfo is wrapped in
                // YsZoomAlertActivity.Input and passed under CustomConst.INPUT_DATA_KEY.
                if (cameraInfo.getCameraType() == 1){
                    Intent intent = new Intent(CameraAisleListActivity.this, YsZoomAlertActivity.class);
                    YsZoomAlertActivity.Input input = new YsZoomAlertActivity.Input();
                    input.cameraInfo = cameraInfo;
                    intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
                    startActivityForResult(intent, CustomConst.ActivityPushCode);
                } else {
                    showToast("暂不支持该视频通道");
                }

            }

            @Override
            public void onItemLongClick(RecyclerViewHolder holder, CameraInfo cameraInfo, int position) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Loads the list after the adapter is attached; the callback fills it through setNewData.
        getCameraInfo();

    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void getExtraParams() {
        TerminalId = getIntent().getIntExtra("TerminalId", 0);
        DeviceId = getIntent().getIntExtra("DeviceId", 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_camera_aisle_list;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }


    /**
     * 获取摄像头信息
     */
    private void getCameraInfo() {
        showLoading("", true);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("TerminalId", TerminalId);
        NetworkClient.getXdafInstance().create(XdafTerminalService.class)
                .camerainfo(map).enqueue(new Callback<StoreCameraInfoResponse>() {
            @Override
            public void onResponse(Call<StoreCameraInfoResponse> call, Response<StoreCameraInfoResponse> response) {
                dismissLoading();
                // Retrofit gives a null body for a non-2xx HTTP status. Such a response is logged
                // and then dropped without a message, leaving the list empty.
                StoreCameraInfoResponse cameraInfoList = response.body();
                Log.e("xyww", "TerminalId: " + TerminalId);
                Log.e("xyww", "DeviceId: " + DeviceId);
                Log.e("xyww", "cameraInfoList: " + new Gson().toJson(cameraInfoList));
                if (cameraInfoList == null) {
                    return;
                }
                // Only code 200 fills the list and only 544 shows a toast; any other code is
                // ignored with no feedback.
                if (cameraInfoList.getCode() == 200) {
                    List<CameraInfo> cameraInfos = cameraInfoList.getCameraInfos();
                    if (cameraInfos == null || cameraInfos.isEmpty()){
                        showToast("未找到摄像头信息");
                        return;
                    }

                    // 只保留当前设备的通道
                    List<CameraInfo> addCameraInfoList = new ArrayList<>();
                    // Example: with DeviceId 5 and cameras whose device ids are 5, 7 and 5, two
                    // rows are shown. If none match, the adapter receives an empty list and no
                    // toast appears, unlike the empty-response case above.
                    for (CameraInfo cameraInfo : cameraInfos) {
                        if (cameraInfo.getDeviceId() == DeviceId){
                            addCameraInfoList.add(cameraInfo);
                        }
                    }

                    Log.e("xyww", "addCameraInfoList: " + new Gson().toJson(addCameraInfoList));
                    adapter.setNewData(addCameraInfoList);
                } else if (cameraInfoList.getCode() == 544) {// 没有摄像头
                    showToast("未找到摄像头信息");
                }
            }

            @Override
            public void onFailure(Call<StoreCameraInfoResponse> call, Throwable t) {
                // A failed request only closes the loading indicator, and the list stays as it
                // was.
                dismissLoading();
            }
        });
    }


}
