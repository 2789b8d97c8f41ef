package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 我发展的用户的订单
 */
public class MyOrderResp {

    @JsonProperty("UserImage")
    private String userImage;

    @JsonProperty("UserName")
    private String userName;

    //套餐图标
    @JsonProperty("MealLogoPath")
    private String mealLogoPath;

    @JsonProperty("OrderNumber")
    private String orderNumber;

    @JsonProperty("OrderName")
    private String orderName;

    //规格
    @JsonProperty("OrderSpec")
    private String orderSpec;

    @JsonProperty("Price")
    private Double price;

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getMealLogoPath() {
        return mealLogoPath;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderSpec() {
        return orderSpec;
    }

    /**
     * Boxed Double: null when Price is absent, and a binary floating-point value, so format it
     * before showing it as money.
     */
    public Double getPrice() {
        return price;
    }
}
