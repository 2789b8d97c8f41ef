/*
 * Holds one store record read from JSON: its terminal ID and state code, name, image, list of
 * camera device IDs, off time, end date, address, number of service days, and latitude and
 * longitude as text. It is Serializable, so the device ID list goes along when the object is
 * written through Java serialization.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing the read, so extra keys in a response do not
 * stop this model from being filled; no other model in these files carries this annotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreInfoEntity implements Serializable {


    @JsonProperty("TerminalID")
    private int terminalid;
    @JsonProperty("TerminalState")
    private int terminalstate;//门店状态
    @JsonProperty("TerminalName")
    private String terminalname;//门店名称
    /**
     * Stays null when the DeviceID key is absent, and its elements are boxed Integers, so a JSON
     * null inside the list throws a NullPointerException once it is unboxed into an int.
     */
    @JsonProperty("DeviceID")
    private List<Integer> deviceid;//摄像头列表
    @JsonProperty("TerminalImage")
    private String terminalimage;//门店照片
    @JsonProperty("TerminalOffTime")
    private String terminalOffTime;


    @JsonProperty("TerminalEndDate")
    private String terminalenddate;//服务到期时间
    @JsonProperty("TerminalAddress")
    private String terminaladdress;//门店地址
    @JsonProperty("TerminalServiceTime")
    private int terminalservicetime;//服务有效天数


    public String getTerminalimage() {
        return terminalimage;
    }

    public void setTerminalimage(String terminalimage) {
        this.terminalimage = terminalimage;
    }

    /**
     * Coordinates are kept as text, so a caller needing numbers must parse them and handle null or
     * malformed values.
     */
    @JsonProperty("Latitude")
    private String latitude;

    @JsonProperty("Longitude")
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getTerminalstate() {
        return terminalstate;
    }

    public void setTerminalstate(int terminalstate) {
        this.terminalstate = terminalstate;
    }

    public List<Integer> getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(List<Integer> deviceid) {
        this.deviceid = deviceid;
    }

    public String getTerminalOffTime() {
        return terminalOffTime;
    }

    public void setTerminalOffTime(String terminalOffTime) {
        this.terminalOffTime = terminalOffTime;
    }

    public String getTerminalenddate() {
        return terminalenddate;
    }

    public void setTerminalenddate(String terminalenddate) {
        this.terminalenddate = terminalenddate;
    }

    public int getTerminalservicetime() {
        return terminalservicetime;
    }

    public void setTerminalservicetime(int terminalservicetime) {
        this.terminalservicetime = terminalservicetime;
    }

    public String getTerminaladdress() {
        return terminaladdress;
    }

    public void setTerminaladdress(String terminaladdress) {
        this.terminaladdress = terminaladdress;
    }

    public String getTerminalname() {
        return terminalname;
    }

    public void setTerminalname(String terminalname) {
        this.terminalname = terminalname;
    }

    public int getTerminalid() {
        return terminalid;
    }

    public void setTerminalid(int terminalid) {
        this.terminalid = terminalid;
    }
}
