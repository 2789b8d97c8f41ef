/*
 * Reads a service-order reply whose Code, Msg and Data keys land in code, msg and a nested
 * ServiceInfo. ServiceInfo describes the purchased service: order number, buyer, price, payment
 * time, service period and terminal. The class annotation drops unknown top-level keys, but it
 * does not reach ServiceInfo, so stray keys inside Data are handled as the mapper's configuration
 * dictates.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerInfoResp {

    /**
     * A primitive, so a reply without Code leaves it at 0, which cannot be told apart from an
     * explicit 0.
     */
    @JsonProperty("Code")
    private int code;
    @JsonProperty("Msg")
    private String msg;
    /**
     * Null when the reply has no Data key or Data is null, so check it before reading ServiceInfo.
     */
    @JsonProperty("Data")
    private ServiceInfo data;

    public ServiceInfo getData() {
        return data;
    }

    public void setData(ServiceInfo data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested, so Jackson can construct it with its implicit no-argument constructor and no
     * enclosing instance.
     */
    public static class ServiceInfo {

        @JsonProperty("OrderNumber")
        private String ordernumber;
        @JsonProperty("BuyerName")
        private String buyername;
        /**
         * The price arrives as text, not a number, so callers that do arithmetic must parse it.
         */
        @JsonProperty("OrderPrice")
        private String orderprice;
        @JsonProperty("PayTime")
        private String paytime;
        @JsonProperty("TradeNumber")
        private String tradenumber;
        @JsonProperty("OrderSource")
        private String ordersource;
        @JsonProperty("ServiceStartDate")
        private String servicestartdate;
        @JsonProperty("ServiceEndDate")
        private String serviceenddate;
        /**
         * The JSON key ServiceIntroduce is stored under a differently named field.
         * getServiceContent and setServiceContent stay bound to it because their implicit name
         * matches the field. Renaming the field without its accessors would expose them under a
         * second key.
         */
        @JsonProperty("ServiceIntroduce")
        private String serviceContent;
        @JsonProperty("ServiceName")
        private String servicename;
        @JsonProperty("TerminalName")
        private String terminalname;
        /**
         * A primitive int, so a missing Type reads as 0.
         */
        @JsonProperty("Type")
        private int type;

        public String getServiceContent() {
            return serviceContent;
        }

        public void setServiceContent(String serviceContent) {
            this.serviceContent = serviceContent;
        }

        public String getBuyername() {
            return buyername;
        }

        public void setBuyername(String buyername) {
            this.buyername = buyername;
        }

        public String getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(String orderprice) {
            this.orderprice = orderprice;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public String getTradenumber() {
            return tradenumber;
        }

        public void setTradenumber(String tradenumber) {
            this.tradenumber = tradenumber;
        }

        public String getOrdersource() {
            return ordersource;
        }

        public void setOrdersource(String ordersource) {
            this.ordersource = ordersource;
        }

        public String getOrdernumber() {
            return ordernumber;
        }

        public void setOrdernumber(String ordernumber) {
            this.ordernumber = ordernumber;
        }

        public String getServiceenddate() {
            return serviceenddate;
        }

        public void setServiceenddate(String serviceenddate) {
            this.serviceenddate = serviceenddate;
        }

        public String getServicestartdate() {
            return servicestartdate;
        }

        public void setServicestartdate(String servicestartdate) {
            this.servicestartdate = servicestartdate;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
