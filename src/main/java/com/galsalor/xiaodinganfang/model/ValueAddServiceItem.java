/*
 * Serializable value-added service entry that Jackson fills: a type code, display names, an icon
 * and two flags. After parsing, setSelect toggles the select flag locally and setServerName
 * overwrites the name.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 增值服务(短信、电话、人工值守、基础服务等)
 */
public class ValueAddServiceItem implements Serializable {

    @JsonProperty("Id")
    private String id;

    @JsonProperty("ServerName")
    private String serverName;

    //服务类型，对应 CustomConst.ServiceType
    @JsonProperty("ServerType")
    private int serverType;

    @JsonProperty("ServerTypeName")
    private String serverTypeName;

    //服务图标
    @JsonProperty("LogoPath")
    private String logoPath;

    //是否已选中(套餐包含)
    @JsonProperty("IsSelect")
    private boolean select;

    //是否可以购买
    @JsonProperty("IsUpload")
    private boolean upload;

    public String getId() {
        return id;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * An int, so a reply with no ServerType key reads as 0.
     */
    public int getServerType() {
        return serverType;
    }

    public String getServerTypeName() {
        return serverTypeName;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Primitive, so a missing IsUpload key reads as false.
     */
    public boolean isUpload() {
        return upload;
    }
}
