/*
 * Holds the detail of a value-added service as read from JSON, using the same Id, MealName, Detail
 * and LogoPath keys as ServicePacketDetail but without its server type list. Unlike that class it
 * does not implement Serializable, so it cannot go through Java serialization as it stands.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 增值服务的详情
 */
public class ServiceValueAddedDetail{

    /**
     * 方案的ID
     */
    @JsonProperty("Id")
    private String serviceID;

    /**
     * 方案的名称
     */
    @JsonProperty("MealName")
    private String packetName;

    /**
     * 详情描述
     */
    @JsonProperty("Detail")
    private String detail;

    /**
     * 方案的图标
     */
    @JsonProperty("LogoPath")
    private String packetLogo;

    /**
     * The ID is kept as text, like ServicePacketDetail and unlike the int in ServicePacketItem.
     */
    public String getServiceID() {
        return serviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPacketLogo() {
        return packetLogo;
    }

    public void setPacketLogo(String packetLogo) {
        this.packetLogo = packetLogo;
    }
}
