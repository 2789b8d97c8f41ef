/*
 * Reads contract and insurance details: Code and Msg at the top, and a Data object. Data holds the
 * contract id, insured party, identity document, insurance type, number, company, content, amount
 * and service period. Each class carries its own ignoreUnknown annotation, so unknown keys are
 * dropped at both levels. The getters and setters share their implicit names with the fields,
 * which ties each accessor to the key on its field.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Description：获取合同/保险等信息——Resp
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreCompactInfoResp {

    /**
     * Primitive, so a reply without Code reads as 0.
     */
    @JsonProperty("Code")
    private int code;
    @JsonProperty("Msg")
    private String msg;
    /**
     * Null when Data is missing or null in the reply.
     */
    @JsonProperty("Data")
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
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
     * Needs its own ignoreUnknown annotation because the outer one does not apply to nested types.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataEntity {

        /**
         * Primitive int, so an absent CompactID reads as 0 and cannot be told apart from an id of
         * 0.
         */
        @JsonProperty("CompactID")
        private int compactid;
        @JsonProperty("Insured")
        private String insured;
        /**
         * The key DocumentType feeds identityType, and DocumentNumber feeds identityNumber.
         * Because the JSON and Java names differ, search by key when tracing where a value comes
         * from.
         */
        @JsonProperty("DocumentType")
        private int identityType;
        @JsonProperty("DocumentNumber")
        private String identityNumber;
        @JsonProperty("InsureType")
        private String insuretype;
        @JsonProperty("InsureNumber")
        private String insurenumber;
        /**
         * The keys are spelled ServicStartDate and ServicEndDate, and the mapping matches those
         * spellings exactly. A reply that uses another spelling leaves these fields null.
         */
        @JsonProperty("ServicStartDate")
        private String servicstartdate;
        @JsonProperty("ServicEndDate")
        private String servicenddate;
        @JsonProperty("InsureCompany")
        private String insurecompany;
        @JsonProperty("Remark")
        private String remark;
        @JsonProperty("InsureContent")
        private String insurecontent;
        /**
         * A double, so an absent InsureAmount reads as 0.0, and fractional amounts are held in
         * binary floating point.
         */
        @JsonProperty("InsureAmount")
        private double insureamount;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getIdentityType() {
            return identityType;
        }

        public void setIdentityType(int identityType) {
            this.identityType = identityType;
        }

        public String getIdentityNumber() {
            return identityNumber;
        }

        public void setIdentityNumber(String identityNumber) {
            this.identityNumber = identityNumber;
        }

        public String getServicenddate() {
            return servicenddate;
        }

        public void setServicenddate(String servicenddate) {
            this.servicenddate = servicenddate;
        }

        public String getServicstartdate() {
            return servicstartdate;
        }

        public void setServicstartdate(String servicstartdate) {
            this.servicstartdate = servicstartdate;
        }

        public String getInsurecontent() {
            return insurecontent;
        }

        public void setInsurecontent(String insurecontent) {
            this.insurecontent = insurecontent;
        }

        public String getInsurecompany() {
            return insurecompany;
        }

        public void setInsurecompany(String insurecompany) {
            this.insurecompany = insurecompany;
        }

        public String getInsurenumber() {
            return insurenumber;
        }

        public void setInsurenumber(String insurenumber) {
            this.insurenumber = insurenumber;
        }

        public String getInsuretype() {
            return insuretype;
        }

        public void setInsuretype(String insuretype) {
            this.insuretype = insuretype;
        }

        public String getInsured() {
            return insured;
        }

        public void setInsured(String insured) {
            this.insured = insured;
        }

        public int getCompactid() {
            return compactid;
        }

        public void setCompactid(int compactid) {
            this.compactid = compactid;
        }

        public double getInsureamount() {
            return insureamount;
        }

        public void setInsureamount(double insureamount) {
            this.insureamount = insureamount;
        }
    }
}
