package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.base.BaseResponse;

/**
 * 登录响应
 */
public class LoginResp extends BaseResponse {
}
