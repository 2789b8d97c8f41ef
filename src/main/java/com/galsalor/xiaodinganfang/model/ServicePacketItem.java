/*
 * Holds one plan entry in a service's list, read from JSON by Jackson: a numeric ID, a name, a
 * status code and a logo path.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 服务下的方案的条目
 */
public class ServicePacketItem implements Serializable {

    /**
     * 方案的ID
     */
    @JsonProperty("Id")
    private int serviceID;

    /**
     * 方案的名称
     */
    @JsonProperty("MealName")
    private String packetName;

    /**
     * 方案的状态
     */
    @JsonProperty("Status")
    private int serverStatus;

    /**
     * 方案的图标
     */
    @JsonProperty("LogoPath")
    private String packetLogo;

    /**
     * The Id key is read as an int here, whereas ServicePacketDetail keeps the same key as a
     * String, so code moving an ID between the two needs a conversion.
     */
    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public String getPacketName() {
        return packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    /**
     * Returns the raw status code; this class gives no meaning to its values.
     */
    public int getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(int serverStatus) {
        this.serverStatus = serverStatus;
    }

    public String getPacketLogo() {
        return packetLogo;
    }

    public void setPacketLogo(String packetLogo) {
        this.packetLogo = packetLogo;
    }
}
