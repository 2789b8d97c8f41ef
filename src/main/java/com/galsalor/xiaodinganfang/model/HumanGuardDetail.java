/*
 * Jackson-bound summary for one terminal. It holds a day count; alarm, error-alarm and fault
 * counts; an end time kept as a string; the terminal name; an id; and a list of TrusteeshipModel
 * entries, each with an id and a name. Unlike CameraInfo or OrderDetail, it has no ignoreUnknown
 * annotation. It does not implement Serializable itself, although its nested class does.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class HumanGuardDetail {
    @JsonProperty("Days")
    private int days;
    /**
     * The JSON key "Alarm" binds to alarmCount. Key and field names differ here and in the next
     * two fields, so renames must leave the annotation values alone.
     */
    @JsonProperty("Alarm")
    private int alarmCount;
    @JsonProperty("ErrorAlarm")
    private int errorAlarmCount;
    @JsonProperty("Fault")
    private int faultCount;
    /**
     * "EndTime" maps to expireTime and stays an unparsed string.
     */
    @JsonProperty("EndTime")
    private String expireTime;
    @JsonProperty("TerminalName")
    private String terminalName;
    @JsonProperty("TrusteeshipId")
    private int trusteeshipID;
    /**
     * Stays null when the key is absent, since no default list is assigned.
     */
    @JsonProperty("TrusteeshipList")
    private List<TrusteeshipModel> trusteeshipList;

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getErrorAlarmCount() {
        return errorAlarmCount;
    }

    public void setErrorAlarmCount(int errorAlarmCount) {
        this.errorAlarmCount = errorAlarmCount;
    }

    public int getFaultCount() {
        return faultCount;
    }

    public void setFaultCount(int faultCount) {
        this.faultCount = faultCount;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getTrusteeshipID() {
        return trusteeshipID;
    }

    public void setTrusteeshipID(int trusteeshipID) {
        this.trusteeshipID = trusteeshipID;
    }

    public List<TrusteeshipModel> getTrusteeshipList() {
        return trusteeshipList;
    }

    public void setTrusteeshipList(List<TrusteeshipModel> trusteeshipList) {
        this.trusteeshipList = trusteeshipList;
    }

    /**
     * Static nested, so Jackson can create entries without an enclosing HumanGuardDetail instance.
     */
    public static class TrusteeshipModel implements Serializable {
        @JsonProperty("ID")
        private int ID;
        @JsonProperty("TrusteeshipName")
        private String trusteeshipName;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getTrusteeshipName() {
            return trusteeshipName;
        }

        public void setTrusteeshipName(String trusteeshipName) {
            this.trusteeshipName = trusteeshipName;
        }
    }

}
