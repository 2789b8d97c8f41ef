/*
 * Holds one withdrawal record as read from or written to JSON, with each Java property bound to a
 * capitalised key such as WithdrawRecordId or ArrivalPrice. Jackson reaches the private fields
 * through the getters and setters. Their implicit names match the annotated fields, so the
 * annotations govern both reading and writing.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 提现记录对象
 */
public class MyWithdrawalResp implements Serializable {

    /**
     * Boxed types are used throughout, so a key that is absent or null stays null here rather than
     * becoming 0. Callers must null-check before unboxing.
     */
    @JsonProperty("WithdrawRecordId")
    private Integer withdrawRecordId;
    @JsonProperty("ArrivalPrice")
    private Double arrivalPrice;
    @JsonProperty("CreateTime")
    private String createTime;
    @JsonProperty("WithdrawOrderId")
    private String withdrawOrderId;
    /**
     * The numeric state and its display text arrive as separate keys. This class does not keep
     * them in step, and each is set independently.
     */
    @JsonProperty("WithdrawState")
    private Integer withdrawState;
    @JsonProperty("WithdrawStateName")
    private String withdrawStateName;
    @JsonProperty("ServiceCharge")
    private Double serviceCharge;

    public Integer getWithdrawRecordId() {
        return withdrawRecordId;
    }

    public void setWithdrawRecordId(Integer withdrawRecordId) {
        this.withdrawRecordId = withdrawRecordId;
    }

    public String getWithdrawOrderId() {
        return withdrawOrderId;
    }

    public void setWithdrawOrderId(String withdrawOrderId) {
        this.withdrawOrderId = withdrawOrderId;
    }

    public Double getArrivalPrice() {
        return arrivalPrice;
    }

    public void setArrivalPrice(Double arrivalPrice) {
        this.arrivalPrice = arrivalPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getWithdrawState() {

        return withdrawState;
    }

    public void setWithdrawState(Integer withdrawState) {
        this.withdrawState = withdrawState;
    }

    public String getWithdrawStateName() {

        return withdrawStateName;
    }

    public void setWithdrawStateName(String withdrawStateName) {
        this.withdrawStateName = withdrawStateName;
    }

    public Double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(Double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }
}
