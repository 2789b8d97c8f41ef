/*
 * Message record shared by the message list types. Each capitalised JSON key is bound to a field
 * by @JsonProperty, and ignoreUnknown makes Jackson skip keys with no field. It is Serializable,
 * so a parsed message can be passed whole.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 消息：报警(AlarmType "1")、操作("2")、系统("3")
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageInfo implements Serializable {

    /**
     * A string, so compare it with equals("1"); comparing it with the number 1 never matches.
     */
    @JsonProperty("AlarmType")
    private String alarmtype;

    //防区 "名称/编号"
    @JsonProperty("SectorName")
    private String sectorname;

    @JsonProperty("AlarmDetail")
    private String alarmdetail;

    //yyyy-MM-dd HH:mm:ss
    @JsonProperty("AlarmTime")
    private String alarmtime;

    //设备 "名称/ID"
    @JsonProperty("DeviceInfo")
    private String deviceInfo;

    @JsonProperty("TerminalName")
    private String terminalname;

    @JsonProperty("Address")
    private String address;

    @JsonProperty("Image")
    private String image;

    public String getAlarmtype() {
        return alarmtype;
    }

    public String getSectorname() {
        return sectorname;
    }

    /**
     * Only sectorname and alarmdetail have setters. Every other field keeps the value Jackson set.
     */
    public void setSectorname(String sectorname) {
        this.sectorname = sectorname;
    }

    public String getAlarmdetail() {
        return alarmdetail;
    }

    public void setAlarmdetail(String alarmdetail) {
        this.alarmdetail = alarmdetail;
    }

    public String getAlarmtime() {
        return alarmtime;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getTerminalname() {
        return terminalname;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }
}
