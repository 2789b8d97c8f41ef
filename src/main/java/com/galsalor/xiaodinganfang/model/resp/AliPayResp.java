/*
 * Response that adds a data object to BaseResponse; the aliapy key of that object carries the
 * payment parameter string.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 支付宝 app 参数
 */

public class AliPayResp extends BaseResponse {

    @JsonProperty("data")

    private AliPayInfo aliPayInfo;

    public AliPayInfo getAliPayInfo() {
        return aliPayInfo;
    }

    public void setAliPayInfo(AliPayInfo aliPayInfo) {
        this.aliPayInfo = aliPayInfo;
    }

    /**
     * The class is static and nested, so Jackson can build it without an enclosing AliPayResp
     * instance.
     */
    public static class AliPayInfo {
        @JsonProperty("aliapy")
        private String payParam;

        public String getPayParam() {
            return payParam;
        }

        public void setPayParam(String payParam) {
            this.payParam = payParam;
        }
    }
}
