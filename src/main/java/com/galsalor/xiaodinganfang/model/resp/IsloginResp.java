/*
 * Login-status response that adds an integer State to the base response. A missing State reads as
 * 0.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 是否已登录，State 为 0 表示已登录
 */
public class IsloginResp extends BaseResponse {

    @JsonProperty("State")
    private int state;

    public int getState() {
        return state;
    }
}
