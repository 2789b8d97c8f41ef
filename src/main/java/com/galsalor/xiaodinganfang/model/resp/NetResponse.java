/*
 * Generic envelope: the base response's status plus a Data payload of type T, which Jackson
 * resolves from each subclass's type argument.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 通用响应：Code、Msg 加上 Data 数据
 */
public class NetResponse<T> extends BaseResponse {

    @JsonProperty("Data")
    private T data;

    public T getData() {
        return data;
    }
}
