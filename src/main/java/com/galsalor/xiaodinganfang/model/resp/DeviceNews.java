/*
 * One device in a device list: its ID, its name and the name of its type, all read-only.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 设备列表中的设备
 */
public class DeviceNews {

    /**
     * Boxed Long, so a missing DeviceId stays null rather than 0.
     */
    @JsonProperty("DeviceId")
    private Long deviceId;

    @JsonProperty("DeviceName")
    private String deviceName;

    //设备类型名称
    @JsonProperty("DeviceTypeName")
    private String deviceTypeName;

    public Long getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }
}
