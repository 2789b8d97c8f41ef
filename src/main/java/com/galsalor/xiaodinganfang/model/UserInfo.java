/*
 * User profile that Jackson fills from capitalised keys. Only the nickname can be changed after
 * parsing, through setNickname.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用户信息
 */
public class UserInfo {

    @JsonProperty("UserName")
    private String username;

    @JsonProperty("NickName")
    private String nickname;

    @JsonProperty("Phone")
    private String phone;

    //头像地址
    @JsonProperty("UserHead")
    private String userhead;

    //是否已绑定微信
    @JsonProperty("BandWX")
    private boolean bandWX;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserhead() {
        return userhead;
    }

    /**
     * A primitive boolean, so a reply with no BandWX key reads as false.
     */
    public boolean getBandWX() {
        return bandWX;
    }
}
