/*
 * Jackson fills Code and Msg. setCode lets app code overwrite the code after parsing, and
 * Serializable lets a reply be passed on whole.
 */
package com.galsalor.xiaodinganfang.model.base;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 响应基类：状态码与描述信息
 */
public class BaseResponse implements Serializable {

    @JsonProperty("Code")
    private int code;

    @JsonProperty("Msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }
}
