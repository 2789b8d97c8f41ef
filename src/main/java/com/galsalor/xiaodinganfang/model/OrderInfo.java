/*
 * Jackson-bound order summary with id, terminal and service names, price, introduction, state and
 * order number. Unknown keys are ignored. It shares several JSON keys with OrderDetail and
 * OrderItem, but it binds "OrderID" as an int, where OrderItem reads the same key as a String.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInfo {
    /**
     * Bound as an int, so a non-numeric "OrderID" value in the JSON cannot be stored here.
     */
    @JsonProperty("OrderID")
    private int orderid;
    @JsonProperty("TerminalName")
    private String terminalname;
    @JsonProperty("ServiceName")
    private String servicename;
    /**
     * A double, matching OrderDetail; OrderItem uses a float for the same key.
     */
    @JsonProperty("OrderPrice")
    private double orderprice;
    @JsonProperty("ServiceIntroduce")
    private String serviceintroduce;
    /**
     * A plain integer code with no meaning attached in this class.
     */
    @JsonProperty("OrderState")
    private int orderstate;
    @JsonProperty("OrderNumber")
    private String ordernumber;

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public int getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
    }

    public String getServiceintroduce() {
        return serviceintroduce;
    }

    public void setServiceintroduce(String serviceintroduce) {
        this.serviceintroduce = serviceintroduce;
    }

    public double getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(double orderprice) {
        this.orderprice = orderprice;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getTerminalname() {
        return terminalname;
    }

    public void setTerminalname(String terminalname) {
        this.terminalname = terminalname;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }
}
