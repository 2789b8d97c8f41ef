/*
 * Holds one service entry read from JSON: a service type code with its name, a quantity and a unit
 * name.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ServiceContentData implements Serializable {

    @JsonProperty("ServerType")
    private int ServerType;

    @JsonProperty("ServerTypeName")
    private String ServerTypeName;

    @JsonProperty("Quantity")
    private int Quantity;

    @JsonProperty("UnitName")
    private String UnitName;

    /**
     * The int fields are boxed to Integer on the way out and unboxed on the way in, so passing
     * null to any Integer setter here throws NullPointerException.
     */
    public Integer getServerType() {
        return ServerType;
    }

    public void setServerType(Integer serverType) {
        ServerType = serverType;
    }

    public String getServerTypeName() {
        return ServerTypeName;
    }

    public void setServerTypeName(String serverTypeName) {
        ServerTypeName = serverTypeName;
    }

    public Integer getQuantity() {
        return Quantity;
    }

    public void setQuantity(Integer quantity) {
        Quantity = quantity;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }
}
