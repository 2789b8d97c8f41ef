/*
 * Device detail record that Jackson fills from the JSON keys named in each annotation, such as
 * DeviceId, TerminalName and IOTNumber. Every field is a boxed type or a String, so a key missing
 * from the JSON leaves null rather than 0 or false. The class adds no logic beyond getters and
 * setters, and it implements Serializable so it can be written with Java serialization.
 */
package com.galsalor.xiaodinganfang.model.req;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 设备详情
 */
public class DeviceDetailModel implements Serializable {

    //设备品牌
    @JsonProperty("DeviceBrand")
    private Integer deviceBrand;

    //设备Id
    @JsonProperty("DeviceId")
    private Integer deviceId;

    //设备名称
    @JsonProperty("DeviceName")
    private String deviceName;

    //终端Id
    @JsonProperty("TerminalId")
    private Integer terminalId;

    //终端名称
    @JsonProperty("TerminalName")
    private String terminalName;

    //设备编号
    @JsonProperty("DeviceNo")
    private String deviceNo;

    //设备序列号
    @JsonProperty("DeviceNumber")
    private String deviceNumber;

    //设备识别码
    @JsonProperty("DeviceCode")
    private String deviceCode;

    //iot唯一编码
    @JsonProperty("IOTNumber")
    private String iOTNumber;

    /**
     * The field is a Boolean rather than a boolean, so an absent Online key gives null, and
     * unboxing getOnline() in a condition then throws NullPointerException.
     */
    @JsonProperty("Online")
    private Boolean online;

    @JsonProperty("Serial")
    private String serial;

    /**
     * Returns null when DeviceBrand was absent, and the same holds for the other Integer getters;
     * unboxing any of them to int would then throw.
     */
    public Integer getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(Integer deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public Integer getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(Integer terminalId) {
        this.terminalId = terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * The lowercase-i accessor name follows the field iOTNumber, while the field annotation keeps
     * the JSON key as IOTNumber.
     */
    public String getiOTNumber() {
        return iOTNumber;
    }

    public void setiOTNumber(String iOTNumber) {
        this.iOTNumber = iOTNumber;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
