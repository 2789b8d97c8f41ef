/*
 * Data model for one terminal as the server sends it. Jackson fills each field from the
 * capitalized JSON key given in its JsonProperty annotation, and the setters write the same fields
 * back. Instances come back as list items from the list, mylist and shareterminallist calls in
 * XdafTerminalService. The id and state are stored as primitive ints but exposed through Integer
 * accessors.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 终端实体
 */
public class TerminalModel  implements Serializable{
    /**
     * JSON keys are capitalized, so renaming a Java field keeps the wire name only while this
     * annotation stays.
     */
    @JsonProperty("TerminalId")
    private int terminalId = 0;
    @JsonProperty("TerminalState")
    private int terminalState = 0;
    @JsonProperty("TerminalName")
    private String terminalName;//名称
    @JsonProperty("DetailAddress")
    private String detailAddress;//详细地址
    @JsonProperty("Longitude")
    private String longitude;//经度
    @JsonProperty("Latitude")
    private String latitude;//纬度
    @JsonProperty("AlarmTime")
    private String alarmTime;//报警时间
    @JsonProperty("AlarmPhoto")
    private String alarmPhoto;//报警图片
    @JsonProperty("EventDetail")
    private String eventDetail;//事件
    /**
     * Both lists stay null when the key is absent, so callers must check before iterating.
     */
    @JsonProperty("DeviceIds")
    private List<Integer> deviceIds;
    @JsonProperty("Servers")
    private List<Integer> servers;

    /**
     * Autoboxes the int field; it never returns null.
     */
    public Integer getTerminalId() {
        return terminalId;
    }


    /**
     * Unboxes on assignment, so passing null throws NullPointerException.
     */
    public void setTerminalId(Integer terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public String getEventDetail() {
        return eventDetail;
    }

    public void setEventDetail(String eventDetail) {
        this.eventDetail = eventDetail;
    }


    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmPhoto() {
        return alarmPhoto;
    }

    public void setAlarmPhoto(String alarmPhoto) {
        this.alarmPhoto = alarmPhoto;
    }


    public Integer getTerminalState() {
        return terminalState;
    }

    /**
     * Same unboxing rule as setTerminalId: a null argument throws NullPointerException.
     */
    public void setTerminalState(Integer terminalState) {
        this.terminalState = terminalState;
    }

    public List<Integer> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<Integer> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public List<Integer> getServers() {
        return servers;
    }

    public void setServers(List<Integer> servers) {
        this.servers = servers;
    }

    /**
     * Text rendering of a terminal is just its name, so string conversion yields "null" when no
     * name was set.
     */
    @Override
    public String toString() {
        return terminalName;
    }
}
