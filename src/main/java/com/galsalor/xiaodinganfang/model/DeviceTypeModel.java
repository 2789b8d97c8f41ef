/*
 * Pair of an integer Id and a string Value, bound from the JSON keys "Id" and "Value" or built
 * directly. The empty constructor lets Jackson create an instance before filling it.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DeviceTypeModel implements Serializable {
    @JsonProperty("Id")
    private int Id;
    @JsonProperty("Value")
    private String Value;

    public DeviceTypeModel() {

    }

    public DeviceTypeModel(int id, String value) {
        Id = id;
        Value = value;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
