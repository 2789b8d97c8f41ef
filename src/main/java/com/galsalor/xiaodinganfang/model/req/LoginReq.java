/*
 * Mutable holder for the entered login name and password, with plain get/set pairs and no JSON
 * annotations.
 */
package com.galsalor.xiaodinganfang.model.req;

/**
 * 账号密码登录的输入
 */
public class LoginReq {

    private String loginName;
    private String password;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
