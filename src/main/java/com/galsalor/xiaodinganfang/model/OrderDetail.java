/*
 * Jackson-bound detail of one order. It holds trade and order numbers, payment way and times,
 * price, service name, introduction, dates and type, terminal name, order state, a validity time
 * string, and a list of Content rows, each pairing a service type name with a quantity. Unknown
 * keys are ignored. Every time and date value is kept as an unparsed string. Fields are declared
 * in several groups with accessors between them, so the annotations, not the declaration order,
 * define the JSON mapping.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetail {
    @JsonProperty("TradeNumber")
    private String tradenumber;
    @JsonProperty("PayWay")
    private String payway;
    @JsonProperty("PayTime")
    private String paytime;
    /**
     * The key "CreatTime" must keep this spelling to match the JSON; OrderItem binds the same key.
     */
    @JsonProperty("CreatTime")
    private String creattime;
    /**
     * Read as a double here and in OrderInfo, while OrderItem binds the same "OrderPrice" key to a
     * float.
     */
    @JsonProperty("OrderPrice")
    private double orderprice;
    @JsonProperty("OrderNumber")
    private String ordernumber;
    @JsonProperty("ServiceIntroduce")
    private String serviceintroduce;
    @JsonProperty("ServerType")
    private int serverType;

    /**
     * Returns null when the JSON has no "Content" key, since no empty list is assigned.
     */
    public List<Content> getContentList() {
        return contentList;
    }

    public void setContentList(List<Content> contentList) {
        this.contentList = contentList;
    }

    /**
     * "Content" is a JSON array bound element by element into Content objects.
     */
    @JsonProperty("Content")
    private List<Content> contentList;

    /**
     * "Time" is read as a string here, while OrderItem binds its "Time" key as an int.
     */
    @JsonProperty("Time")
    private String validityTime;

    public String getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

    @JsonProperty("TerminalName")
    private String terminalname;
    @JsonProperty("ServiceName")
    private String servicename;
    @JsonProperty("ServiceStartDate")
    private String servicestartdate;
    @JsonProperty("ServiceEndDate")
    private String serviceenddate;
    /**
     * A plain integer code; this class attaches no meaning to its values.
     */
    @JsonProperty("OrderState")
    private int orderstate;

    public String getTerminalname() {
        return terminalname;
    }

    public void setTerminalname(String terminalname) {
        this.terminalname = terminalname;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getServicestartdate() {
        return servicestartdate;
    }

    public void setServicestartdate(String servicestartdate) {
        this.servicestartdate = servicestartdate;
    }

    public String getServiceenddate() {
        return serviceenddate;
    }

    public void setServiceenddate(String serviceenddate) {
        this.serviceenddate = serviceenddate;
    }

    public double getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(double orderprice) {
        this.orderprice = orderprice;
    }

    public String getServiceintroduce() {
        return serviceintroduce;
    }

    public void setServiceintroduce(String serviceintroduce) {
        this.serviceintroduce = serviceintroduce;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getPayway() {
        return payway;
    }

    public void setPayway(String payway) {
        this.payway = payway;
    }

    public String getTradenumber() {
        return tradenumber;
    }

    public void setTradenumber(String tradenumber) {
        this.tradenumber = tradenumber;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
    }

    public int getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(int orderstate) {
        this.orderstate = orderstate;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    /**
     * Static nested, so Jackson can create rows without an enclosing OrderDetail instance.
     */
    public static class Content implements Serializable {
        @JsonProperty("ServerTypeName")
        private String serverTypeName;
        @JsonProperty("Quantity")
        private int quantity;

        public String getServerTypeName() {
            return serverTypeName;
        }

        public void setServerTypeName(String serverTypeName) {
            this.serverTypeName = serverTypeName;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
