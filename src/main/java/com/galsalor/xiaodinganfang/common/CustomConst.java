package com.galsalor.xiaodinganfang.common;

/**
 * 页面间传值的键、请求码/结果码，以及服务类型
 */
public class CustomConst {

    /**
     * Extra key of the Serializable Input a screen is started with.
     */
    public static final String INPUT_DATA_KEY = "input_data";

    /**
     * Extra key of the result a screen hands back to the one that started it.
     */
    public static final String POP_DATA_KEY = "pop_data";

    /**
     * startActivityForResult 请求码
     */
    public static final int ActivityPushCode = 1000;

    /**
     * setResult 结果码。Differs from RESULT_CANCELED (0), so a back press is never taken for a
     * returned value.
     */
    public static final int ActivityPopCode = 1001;

    /**
     * 增值服务类型，与服务器的 ServerType 一致
     */
    public static class ServiceType {
        // 短信推送
        public static final int ServiceTypeSms = 1;
        // 电话提醒
        public static final int ServiceTypePhone = 2;
        // 人工值守
        public static final int ServiceTypeHuman = 3;
        // 基础服务
        public static final int ServiceTypeBase = 4;
    }

    /**
     * 短信/电话提醒时间段编辑方式
     */
    public static class SmsTelEditTimeType {
        // 新增时间段
        public static final int SmsTelEditTimeTypeNew = 1;
        // 修改时间段
        public static final int SmsTelEditTimeTypeChange = 2;
    }
}
