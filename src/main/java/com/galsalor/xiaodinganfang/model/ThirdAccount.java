package com.galsalor.xiaodinganfang.model;

/**
 * 第三方登录账号
 */
public class ThirdAccount {
}
