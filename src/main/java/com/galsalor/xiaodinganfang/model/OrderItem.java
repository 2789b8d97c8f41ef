/*
 * Jackson-bound entry for an order list. It holds id, terminal and service names, price,
 * introduction, order number, state, creation time, an integer time and an image path. It has no
 * ignoreUnknown annotation and does not implement Serializable.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *  订单条目
 */
public class OrderItem {
    /**
     * A String here, unlike OrderInfo, which binds "OrderID" to an int.
     */
    @JsonProperty("OrderID")
    private String orderID;
    @JsonProperty("TerminalName")
    private String terminalName;
    @JsonProperty("ServiceName")
    private String serviceName;
    /**
     * A float holds about seven significant digits, while OrderDetail and OrderInfo read the same
     * "OrderPrice" key into a double.
     */
    @JsonProperty("OrderPrice")
    private float price;
    @JsonProperty("ServiceIntroduce")
    private String serviceIntroduce;
    @JsonProperty("OrderNumber")
    private String orderNumber;
    @JsonProperty("OrderState")
    private int orderState;       //订单的状态
    /**
     * Keeps the "CreatTime" key spelling used by OrderDetail, which it must match to bind.
     */
    @JsonProperty("CreatTime")
    private String creatTime;
    /**
     * An int here, while OrderDetail reads the same "Time" key as a string.
     */
    @JsonProperty("Time")
    private int time;
    /**
     * Stored exactly as given; nothing in this class checks or resolves the path.
     */
    @JsonProperty("MealLogoPath")
    private String mealLogoPath;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getServiceIntroduce() {
        return serviceIntroduce;
    }

    public void setServiceIntroduce(String serviceIntroduce) {
        this.serviceIntroduce = serviceIntroduce;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getMealLogoPath() {
        return mealLogoPath;
    }

    public void setMealLogoPath(String mealLogoPath) {
        this.mealLogoPath = mealLogoPath;
    }
}
