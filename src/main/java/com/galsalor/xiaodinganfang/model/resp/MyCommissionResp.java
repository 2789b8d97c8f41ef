/*
 * Commission record for one order: the paying user's image and name, the order type code, the
 * order amount, the commission earned, and CreateTime kept as the server's raw string.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 分润记录
 */
public class MyCommissionResp {

    @JsonProperty("UserImage")
    private String userImage;

    @JsonProperty("UserName")
    private String userName;

    //订单类型 11短信 12电话 13托管 其他为套餐
    @JsonProperty("OrderType")
    private Integer orderType;

    //订单金额
    @JsonProperty("Price")
    private Double price;

    //佣金
    @JsonProperty("Commission")
    private Double commission;

    //yyyy-MM-ddTHH:mm:ss
    @JsonProperty("CreateTime")
    private String createTime;

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getOrderType() {
        return orderType;
    }

    /**
     * Price and Commission are boxed Doubles, so each is null when its key is missing, and
     * unboxing that null throws NullPointerException.
     */
    public Double getPrice() {
        return price;
    }

    public Double getCommission() {
        return commission;
    }

    public String getCreateTime() {
        return createTime;
    }
}
