/*
 * Result of the login and phonelogin calls in XdafUserService: a token string and a role id, read
 * by Jackson from the keys Token and RoleId.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class UserLoginResponse implements Serializable {
    @JsonProperty("Token")
    private String Token;
    /**
     * Primitive int, so a response without RoleId leaves 0.
     */
    @JsonProperty("RoleId")
    private int RoleId;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getRoleId() {
        return RoleId;
    }

    public void setRoleId(int roleId) {
        RoleId = roleId;
    }
}
