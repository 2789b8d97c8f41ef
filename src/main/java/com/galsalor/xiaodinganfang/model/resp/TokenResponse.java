/*
 * Holds the single token string that Jackson reads from the JSON key Token, as returned by isbind
 * in XdafUserService.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TokenResponse implements Serializable {
    @JsonProperty("Token")
    private String Token;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
