package com.galsalor.xiaodinganfang.model;

import com.galsalor.xiaodinganfang.model.resp.NetResponse;

/**
 * 微信支付参数响应
 */
public class WxOrderInfoResponse extends NetResponse<WxPayInfo> {
}
