/*
 * Holds the detail of one plan as Jackson reads it from JSON: its ID as text, name, description,
 * logo path and a list of server type codes. It is Serializable, so it can be passed whole through
 * Java serialization.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 方案详情
 */
public class ServicePacketDetail implements Serializable {

    @JsonProperty("Id")
    private String serviceID;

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
     * Java serialization writes this list along with the object, so any list given to the setter
     * must itself be serializable; the field stays null when the ServerTypes key is absent.
     */
    @JsonProperty("ServerTypes")
    private List<Integer> serverTypes;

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

    public List<Integer> getServerTypes() {
        return serverTypes;
    }

    public void setServerTypes(List<Integer> serverTypes) {
        this.serverTypes = serverTypes;
    }
}
