/*
 * Request body for adding a terminal. It is filled by setters and has no getters, and Jackson
 * writes each field under its capitalised key through @JsonProperty. Region ids and the group id
 * are ints, so any that is never set stays 0.
 */
package com.galsalor.xiaodinganfang.model.req;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 新增终端
 */
public class TeminalAddModel {

    //终端名称
    @JsonProperty("TerminalName")
    private String terminalName;

    //联系人
    @JsonProperty("Contract")
    private String contract;

    //联系电话
    @JsonProperty("ContractPhone")
    private String contractPhone;

    //分组
    @JsonProperty("GroupId")
    private int groupId;

    //省、市、区
    @JsonProperty("ProvinceId")
    private int provinceId;

    /**
     * Set it together with provinceId and countyId so the three ids describe one place.
     */
    @JsonProperty("MarketId")
    private int marketId;

    @JsonProperty("CountyId")
    private int countyId;

    //经度
    @JsonProperty("Longitude")
    private String longitude;

    //纬度
    @JsonProperty("Latitude")
    private String latitude;

    //街道地址
    @JsonProperty("Address")
    private String address;

    //省市区名称加街道地址
    @JsonProperty("DetailAddress")
    private String detailAddress;

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setContractPhone(String contractPhone) {
        this.contractPhone = contractPhone;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    /**
     * Stored as text exactly as passed, so the caller chooses the number format, for example
     * "120.153576".
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Nothing in this class derives this from address or the region ids, so whoever fills the
     * model must keep them consistent.
     */
    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }
}
