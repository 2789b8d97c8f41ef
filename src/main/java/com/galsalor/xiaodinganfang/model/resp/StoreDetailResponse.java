/*
 * Reads a store's detail reply: Code and Msg plus a Data object bound to StoreDetailInfo.
 * StoreDetailInfo carries terminal name, address, image, group, company, two contact names with
 * phones, terminal id, a service name and an order id. Unknown top-level keys are dropped, but
 * StoreDetailInfo has no such annotation, so extra keys inside Data follow the mapper's
 * configuration.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Description：门店详细信息返回
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreDetailResponse {

    /**
     * Primitive, so a missing Code reads as 0.
     */
    @JsonProperty("Code")
    private int code;
    @JsonProperty("Msg")
    private String msg;
    /**
     * The key is Data, but the Java property is storeDetailInfo. The accessor pair stays tied to
     * the key because its implicit name matches the field. The value is null when Data is absent.
     */
    @JsonProperty("Data")
    private StoreDetailInfo storeDetailInfo;

    public StoreDetailInfo getStoreDetailInfo() {
        return storeDetailInfo;
    }

    public void setStoreDetailInfo(StoreDetailInfo storeDetailInfo) {
        this.storeDetailInfo = storeDetailInfo;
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
     * Static nested, so Jackson can instantiate it without an enclosing instance.
     */
    public static class StoreDetailInfo {

        @JsonProperty("TerminalName")
        private String terminalname;
        @JsonProperty("TerminalAddress")
        private String terminaladdress;
        @JsonProperty("GroupName")
        private String groupname;
        @JsonProperty("Company")
        private String company;
        /**
         * Keys are matched exactly as written, including the inner capital T in ConTractOne and
         * ConTractTwo.
         */
        @JsonProperty("ConTractOne")
        private String contractone;
        @JsonProperty("ConTractTwo")
        private String contracttwo;
        @JsonProperty("ConPhoneOne")
        private String conphoneone;
        @JsonProperty("ConPhoneTwo")
        private String conphonetwo;
        @JsonProperty("TerminalImage")
        private String terminalimage;
        /**
         * TerminalID here and OrderID below are primitive ints, so absent keys read as 0.
         */
        @JsonProperty("TerminalID")
        private int terminalid;
        /**
         * Bound to the key SserviceName as spelled. The accessors getSservicename and
         * setSservicename keep the doubled s so their implicit name matches the field.
         */
        @JsonProperty("SserviceName")
        private String sservicename;
        @JsonProperty("OrderID")
        private int orderid;

        public String getSservicename() {
            return sservicename;
        }

        public void setSservicename(String sservicename) {
            this.sservicename = sservicename;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getConphonetwo() {
            return conphonetwo;
        }

        public void setConphonetwo(String conphonetwo) {
            this.conphonetwo = conphonetwo;
        }

        public String getContracttwo() {
            return contracttwo;
        }

        public void setContracttwo(String contracttwo) {
            this.contracttwo = contracttwo;
        }

        public String getConphoneone() {
            return conphoneone;
        }

        public void setConphoneone(String conphoneone) {
            this.conphoneone = conphoneone;
        }

        public String getContractone() {
            return contractone;
        }

        public void setContractone(String contractone) {
            this.contractone = contractone;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getTerminalimage() {
            return terminalimage;
        }

        public void setTerminalimage(String terminalimage) {
            this.terminalimage = terminalimage;
        }

        public String getTerminaladdress() {
            return terminaladdress;
        }

        public void setTerminaladdress(String terminaladdress) {
            this.terminaladdress = terminaladdress;
        }

        public String getTerminalname() {
            return terminalname;
        }

        public void setTerminalname(String terminalname) {
            this.terminalname = terminalname;
        }

        public int getTerminalid() {
            return terminalid;
        }

        public void setTerminalid(int terminalid) {
            this.terminalid = terminalid;
        }
    }
}
