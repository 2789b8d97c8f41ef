/*
 * Holds the SMS notification detail read from JSON: an expiry time as text, counts of sent and
 * remaining messages, a phone number and several int flags. Unlike SmsTelSettingDetail it is not
 * Serializable and carries no list of time windows.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 短信通知的详情
 */
public class SmsTelDetail {

    /**
     * 到期时间
     */
    @JsonProperty("EndTime")
    private String endTime;

    /**
     * 发送次数
     */
    @JsonProperty("SendCount")
    private int sendCount;

    /**
     * 剩余发送的次数
     */
    @JsonProperty("SurplusCount")
    private int surplusCount;

    /**
     * IsSet and the flags below are raw ints, not booleans; SmsTelSettingDetail.SettingTime treats
     * 1 as on for its own day flags, but nothing here converts them.
     */
    @JsonProperty("IsSet")
    private int isSet;

    @JsonProperty("Tel")
    private String tel;

    /**
     * 是否短信提醒
     */
    @JsonProperty("IsAlarm")
    private int isAlarm;

    /**
     * 是否系统预警
     */
    @JsonProperty("IsSystem")
    private int isSystem;

    /**
     * 是否运维提醒
     */
    @JsonProperty("IsOperation")
    private int isOperation;


    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getSendCount() {
        return sendCount;
    }

    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    /**
     * surplusCount is taken as given and is not derived from sendCount, so this class does not
     * keep the two consistent.
     */
    public int getSurplusCount() {
        return surplusCount;
    }

    public void setSurplusCount(int surplusCount) {
        this.surplusCount = surplusCount;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public int getIsSystem() {
        return isSystem;
    }

    public void setIsSystem(int isSystem) {
        this.isSystem = isSystem;
    }

    public int getIsOperation() {
        return isOperation;
    }

    public void setIsOperation(int isOperation) {
        this.isOperation = isOperation;
    }
}
