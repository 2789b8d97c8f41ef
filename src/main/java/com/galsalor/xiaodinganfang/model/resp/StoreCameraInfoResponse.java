/*
 * Cameras under a terminal; getCameraInfos returns the Data payload as it is, null when absent.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.CameraInfo;

import java.util.List;

/**
 * 终端下的摄像头列表响应，Code 为 544 表示没有摄像头
 */
public class StoreCameraInfoResponse extends NetResponse<List<CameraInfo>> {

    public List<CameraInfo> getCameraInfos() {
        return getData();
    }
}
