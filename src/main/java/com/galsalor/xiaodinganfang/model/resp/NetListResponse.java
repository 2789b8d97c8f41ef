/*
 * Generic envelope that binds Code, Msg and a Data array of T directly through annotated private
 * fields.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NetListResponse<T> {
    @JsonProperty("Code")
    private int code;
    @JsonProperty("Msg")
    private String msg;
    @JsonProperty("Data")
    private List<T> data;
}
