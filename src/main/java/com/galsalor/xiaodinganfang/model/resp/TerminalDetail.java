/*
 * Full detail of one terminal: its ID and name, its group, one contact, three region IDs with a
 * street address and a combined address, its coordinates and its device count. The class is
 * Serializable and has only getters, so values stay as deserialized.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 终端详情
 */
public class TerminalDetail implements Serializable {

    /**
     * Boxed, unlike groupId and the region IDs, so a missing TerminalId stays null, while missing
     * int keys read as 0.
     */
    @JsonProperty("TerminalId")
    private Integer terminalId;

    @JsonProperty("TerminalName")
    private String terminalName;

    @JsonProperty("GroupId")
    private int groupId;

    @JsonProperty("GroupName")
    private String groupName;

    //联系人
    @JsonProperty("ContactOne")
    private String contactOne;

    //联系电话
    @JsonProperty("ContactsPhoneOne")
    private String contactsPhoneOne;

    //省、市、区
    @JsonProperty("ProvinceId")
    private int provinceId;

    @JsonProperty("MarketId")
    private int marketId;

    @JsonProperty("CountyId")
    private int countyId;

    //街道地址
    @JsonProperty("Address")
    private String address;

    //省市区名称加街道地址
    @JsonProperty("DetailAddress")
    private String detailAddress;

    /**
     * Longitude and latitude arrive as strings and are null when absent, so parse and check them
     * before using them as numbers.
     */
    @JsonProperty("Longitude")
    private String longitude;

    @JsonProperty("Latitude")
    private String latitude;

    //设备数量
    @JsonProperty("DeviceCount")
    private int deviceCount;

    public Integer getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getContactOne() {
        return contactOne;
    }

    public String getContactsPhoneOne() {
        return contactsPhoneOne;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public int getMarketId() {
        return marketId;
    }

    public int getCountyId() {
        return countyId;
    }

    public String getAddress() {
        return address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Primitive int, so 0 means either no devices or a missing DeviceCount key.
     */
    public int getDeviceCount() {
        return deviceCount;
    }
}
