/*
 * Withdrawal detail bound by Jackson: the withdrawable amount, a certification flag, and the
 * account id, name, Alipay account and phone used last time. All fields are boxed types or
 * Strings, so any key absent from the JSON is null.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 我的提现详情
 */
public class MyWithdrawalDetailResp implements Serializable {

    //可提现佣金
    @JsonProperty("UserPrice")
    private Double userPrice;

    //实名认证
    @JsonProperty("Certification")
    private Boolean certification;

    //上次提现账号id
    @JsonProperty("WithdrawInfoId")
    private Integer withdrawInfoId;

    //上次提现姓名
    @JsonProperty("WithdrawName")
    private String withdrawName;

    //上次提现支付宝账号
    @JsonProperty("AlipayAccount")
    private String alipayAccount;

    //上次提现电话
    @JsonProperty("Phone")
    private String phone;

    /**
     * Returns the amount as parsed into a Double, or null when UserPrice is missing.
     */
    public Double getUserPrice() {
        return userPrice;
    }

    public void setUserPrice(Double userPrice) {
        this.userPrice = userPrice;
    }

    /**
     * Returns null, not false, when Certification is absent, so a bare if (getCertification())
     * would throw NullPointerException.
     */
    public Boolean getCertification() {
        return certification;
    }

    public void setCertification(Boolean certification) {
        this.certification = certification;
    }

    /**
     * Returns null when WithdrawInfoId is absent, so callers should check it before unboxing.
     */
    public Integer getWithdrawInfoId() {
        return withdrawInfoId;
    }

    public void setWithdrawInfoId(Integer withdrawInfoId) {
        this.withdrawInfoId = withdrawInfoId;
    }

    public String getWithdrawName() {
        return withdrawName;
    }

    public void setWithdrawName(String withdrawName) {
        this.withdrawName = withdrawName;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
