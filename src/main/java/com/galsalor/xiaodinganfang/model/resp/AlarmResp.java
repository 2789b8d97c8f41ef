/*
 * Alarm record bound by Jackson from EventDetail, AlarmTime, AlarmPhoto and NoHandleCount; the
 * time and the photo are kept as the raw strings from the JSON, with no parsing here.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 报警信息
 */

public class AlarmResp implements Serializable {


    @JsonProperty("EventDetail")
    private String eventDetail;

    @JsonProperty("AlarmTime")
    private String alarmTime;

    @JsonProperty("AlarmPhoto")
    private String alarmPhoto;

    /**
     * The field is an Integer, so a missing NoHandleCount gives null, and a caller that unboxes it
     * to int would throw NullPointerException.
     */
    @JsonProperty("NoHandleCount")
    private Integer noHandleCount;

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

    public Integer getNoHandleCount() {
        return noHandleCount;
    }

    public void setNoHandleCount(Integer noHandleCount) {
        this.noHandleCount = noHandleCount;
    }
}
