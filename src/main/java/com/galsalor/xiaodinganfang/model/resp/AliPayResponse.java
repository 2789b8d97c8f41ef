/*
 * Alipay payment parameters; getPayToken returns the generic Data payload, typed as AliPayInfo,
 * unchanged.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.AliPayInfo;

/**
 * 支付宝支付参数响应
 */
public class AliPayResponse extends NetResponse<AliPayInfo> {

    public AliPayInfo getPayToken() {
        return getData();
    }
}
