package com.galsalor.xiaodinganfang.model;

/**
 * 微信支付参数，字段同 WxOrderInfo
 */
public class WxPayInfo extends WxOrderInfo {
}
