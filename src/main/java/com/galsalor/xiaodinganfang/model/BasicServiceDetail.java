/*
 * Read-only expiry date and day counts that Jackson fills through the field annotations; there are
 * no setters. Because there is no ignoreUnknown annotation, the mapper's settings decide whether
 * extra keys fail.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 基础服务详情
 */
public class BasicServiceDetail {

    //到期时间 yyyy-MM-dd HH:mm:ss
    @JsonProperty("EndTime")
    private String expireTime;

    //已守护天数
    @JsonProperty("ProtectDay")
    private int protectDay;

    //剩余天数
    @JsonProperty("SurplusDay")
    private int surplusDay;

    //总天数
    @JsonProperty("ProtectDaySum")
    private int protectDaySum;

    public String getExpireTime() {
        return expireTime;
    }

    public int getProtectDay() {
        return protectDay;
    }

    public int getSurplusDay() {
        return surplusDay;
    }

    public int getProtectDaySum() {
        return protectDaySum;
    }
}
