/*
 * Holds one store camera record read from JSON by Jackson, with every value kept as a String,
 * including ones such as CarCount that carry counts. It is Serializable, so all fields, the
 * UserPsw and CUserPsw values among them, travel with the object when it is written through Java
 * serialization.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class StoreCamera implements Serializable {
    /**
     * JSON keys come from the annotations and differ from the field names in case and form, for
     * example PName maps to pName and pass_num to passNum; the annotation string, not the Java
     * name, must match the key that is sent.
     */
    @JsonProperty("MasterType")
    private String masterType;

    @JsonProperty("PName")
    private String pName;

    @JsonProperty("PTel")
    private String pTel;

    @JsonProperty("CarNm")
    private String carNm;

    @JsonProperty("CarType")
    private String carType;

    @JsonProperty("UserNm")
    private String userNm;

    @JsonProperty("UserPsw")
    private String userPsw;

    @JsonProperty("CUserPsw")
    private String cUserPsw;

    @JsonProperty("IPAddr")
    private String iPAddr;

    /**
     * Held as text like the rest, so a caller needing a number must parse it and handle a null or
     * non-numeric value itself.
     */
    @JsonProperty("CarCount")
    private String carCount;

    @JsonProperty("pass_num")
    private String passNum;

    @JsonProperty("ysy_token")
    private String ysyToken;

    public String getMasterType() {
        return masterType;
    }

    public void setMasterType(String masterType) {
        this.masterType = masterType;
    }

    /**
     * The accessor names keep the lowercase prefix letter of their fields, as in getpName,
     * getcUserPsw and getiPAddr.
     */
    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpTel() {
        return pTel;
    }

    public void setpTel(String pTel) {
        this.pTel = pTel;
    }

    public String getCarNm() {
        return carNm;
    }

    public void setCarNm(String carNm) {
        this.carNm = carNm;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getUserNm() {
        return userNm;
    }

    public void setUserNm(String userNm) {
        this.userNm = userNm;
    }

    public String getUserPsw() {
        return userPsw;
    }

    public void setUserPsw(String userPsw) {
        this.userPsw = userPsw;
    }

    public String getcUserPsw() {
        return cUserPsw;
    }

    public void setcUserPsw(String cUserPsw) {
        this.cUserPsw = cUserPsw;
    }

    public String getiPAddr() {
        return iPAddr;
    }

    public void setiPAddr(String iPAddr) {
        this.iPAddr = iPAddr;
    }

    public String getCarCount() {
        return carCount;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public String getPassNum() {
        return passNum;
    }

    public void setPassNum(String passNum) {
        this.passNum = passNum;
    }

    public String getYsyToken() {
        return ysyToken;
    }

    public void setYsyToken(String ysyToken) {
        this.ysyToken = ysyToken;
    }
}
