/*
 * Holds an order record that Jackson reads from JSON; the order ID and number have getters, while
 * the CreatTime value is stored but has no getter.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson fills these private fields through their JsonProperty annotations.
 */
public class PacketOrder {

    @JsonProperty("OrderID")
    private int orderID;

    @JsonProperty("OrderNumber")
    private String orderNumber;

    @JsonProperty("CreatTime")
    private String creatTime;

    public int getOrderID() {
        return orderID;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
