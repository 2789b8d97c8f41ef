/*
 * Distribution summary bound by Jackson from the keys in each annotation: the user's name, head
 * image and invitation code, plus four commission amounts. All fields are boxed types or Strings,
 * so absent keys stay null. The amounts are Double values taken as parsed, with no rounding here.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 分销
 */

public class MyDistributionModel implements Serializable {

    //用户名称
    @JsonProperty("Name")
    private String name;

    //用户头像
    @JsonProperty("HeadImage")
    private String headImage;

    //邀请码
    @JsonProperty("InvitationCode")
    private Integer invitationCode;

    //总佣金
    @JsonProperty("SumCommission")
    private Double sumCommission;

    //可提现佣金
    @JsonProperty("WaitWithdrawal")
    private Double waitWithdrawal;

    //提现中佣金
    @JsonProperty("Withdrawaling")
    private Double withdrawaling;

    //已提现佣金
    @JsonProperty("Withdrawal")
    private Double withdrawal;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    /**
     * Returns null when InvitationCode was absent from the JSON.
     */
    public Integer getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(Integer invitationCode) {
        this.invitationCode = invitationCode;
    }

    /**
     * This and the other three commission getters return the Double as parsed, or null when the
     * key was missing.
     */
    public Double getSumCommission() {
        return sumCommission;
    }

    public void setSumCommission(Double sumCommission) {
        this.sumCommission = sumCommission;
    }

    public Double getWaitWithdrawal() {
        return waitWithdrawal;
    }

    public void setWaitWithdrawal(Double waitWithdrawal) {
        this.waitWithdrawal = waitWithdrawal;
    }

    public Double getWithdrawaling() {
        return withdrawaling;
    }

    public void setWithdrawaling(Double withdrawaling) {
        this.withdrawaling = withdrawaling;
    }

    public Double getWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(Double withdrawal) {
        this.withdrawal = withdrawal;
    }
}
