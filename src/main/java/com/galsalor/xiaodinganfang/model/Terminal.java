/*
 * Read-only device record that Jackson fills; id, name, type and state all arrive as strings.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 门店下的设备
 */
public class Terminal {

    @JsonProperty("DeviceID")
    private String deviceid;

    @JsonProperty("DeviceName")
    private String devicename;

    @JsonProperty("DeviceType")
    private String devicetype;

    //状态 0启用 1停用
    @JsonProperty("State")
    private String state;

    public String getDeviceid() {
        return deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getDevicetype() {
        return devicetype;
    }

    /**
     * A string, so test it with "0".equals(state), not with an int comparison.
     */
    public String getState() {
        return state;
    }
}
