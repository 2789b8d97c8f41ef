package com.galsalor.xiaodinganfang.model.resp;

import com.galsalor.xiaodinganfang.model.UserInfo;

/**
 * 用户信息响应
 */
public class UserInfoResp extends NetResponse<UserInfo> {
}
