/*
 * Carries contract and insurance details for a store on top of the shared BaseResponse fields.
 * Every value, including the sum and the service dates, is kept as a String. It declares no JSON
 * annotations, so how keys map onto these capitalised fields depends on the mapper that reads it.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.base.BaseResponse;

public class PactInfoResp extends BaseResponse {

    private String CompactID;
    private String T_Insured;
    private String InsureType;
    private String InsureNo;
    private String InsureCpy;
    private String InsureSum;
    private String InsureContent;
    private String service_startDate;
    private String service_endDate;

    public String getCompactID() {
        return CompactID;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, which is what
     * lets this bare assignment reach the field. Renaming the parameter to match the field would
     * make it assign to itself.
     */
    public void setCompactID(String compactID) {
        CompactID = compactID;
    }

    public String getT_Insured() {
        return T_Insured;
    }

    public void setT_Insured(String t_Insured) {
        T_Insured = t_Insured;
    }

    public String getInsureType() {
        return InsureType;
    }

    public void setInsureType(String insureType) {
        InsureType = insureType;
    }

    public String getInsureNo() {
        return InsureNo;
    }

    public void setInsureNo(String insureNo) {
        InsureNo = insureNo;
    }

    public String getInsureCpy() {
        return InsureCpy;
    }

    public void setInsureCpy(String insureCpy) {
        InsureCpy = insureCpy;
    }

    public String getInsureSum() {
        return InsureSum;
    }

    public void setInsureSum(String insureSum) {
        InsureSum = insureSum;
    }

    public String getInsureContent() {
        return InsureContent;
    }

    public void setInsureContent(String insureContent) {
        InsureContent = insureContent;
    }

    public String getService_startDate() {
        return service_startDate;
    }

    /**
     * Here the parameter and field names are identical, so the this. qualifier is required.
     */
    public void setService_startDate(String service_startDate) {
        this.service_startDate = service_startDate;
    }

    public String getService_endDate() {
        return service_endDate;
    }

    public void setService_endDate(String service_endDate) {
        this.service_endDate = service_endDate;
    }
}
