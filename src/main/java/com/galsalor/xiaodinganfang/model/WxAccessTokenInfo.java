/*
 * Only openid is mapped, and ignoreUnknown lets Jackson skip every other key in the reply.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 微信授权登录换取 access_token 的结果，沿用微信的小写字段名
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WxAccessTokenInfo {

    public String openid;
}
