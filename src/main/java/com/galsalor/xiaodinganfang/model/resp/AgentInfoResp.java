/*
 * Agent profile as the server sends it. Jackson fills the private fields from the capitalised JSON
 * keys, and the getters hand them out unchanged. There are no setters, so the values stay as
 * deserialized, and any key missing from the JSON leaves its field null.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 代理商信息
 */
public class AgentInfoResp {

    @JsonProperty("HeadImage")
    private String headImage;

    @JsonProperty("CompanyName")
    private String companyName;

    //联系人
    @JsonProperty("Contact")
    private String contact;

    @JsonProperty("ContactPhone")
    private String contactPhone;

    @JsonProperty("Address")
    private String address;

    //服务时间
    @JsonProperty("ServerTime")
    private String serverTime;

    public String getHeadImage() {
        return headImage;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContact() {
        return contact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getServerTime() {
        return serverTime;
    }
}
