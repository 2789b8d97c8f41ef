package com.galsalor.xiaodinganfang.model;

import java.util.Map;

/**
 * 支付宝 SDK 支付结果，由 payV2 返回的 Map 构造。resultStatus 为 "9000" 表示成功，"8000" 表示处理中
 */
public class AliPayResult {

    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
