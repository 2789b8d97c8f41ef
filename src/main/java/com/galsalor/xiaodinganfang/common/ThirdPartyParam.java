package com.galsalor.xiaodinganfang.common;

import com.galsalor.xiaodinganfang.AppContents;

/**
 * 第三方平台参数
 */
public class ThirdPartyParam {

    /**
     * 当前使用的微信 AppID
     */
    public static String wx_current_id = AppContents.WX_APP_ID;
}
