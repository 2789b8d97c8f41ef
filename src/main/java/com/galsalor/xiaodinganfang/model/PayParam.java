package com.galsalor.xiaodinganfang.model;

/**
 * 支付参数
 */
public class PayParam {

    /**
     * 返回的信息
     */
    public Result Result;

    /**
     * Public fields with no annotations, so each JSON key must match its field name exactly,
     * including case.
     */
    public static class Result {
        /**
         * result	是否生成成功
         * errorMsg	错误信息
         * weixinPayInfo	微信支付信息
         * aliPayInfo	支付宝支付信息
         */

        public int result;
        public String errorMsg;
        public WxOrderInfo weixinPayInfo;
        public String aliPayInfo;
    }
}
