/*
 * Read-only user name and avatar path, deserialized from the UserName and HeadImage keys; either
 * is null when its key is absent.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 我的页面的用户信息
 */
public class MineUserInfoResp {

    @JsonProperty("UserName")
    private String userName;

    //用户头像
    @JsonProperty("HeadImage")
    private String headImage;

    public String getUserName() {
        return userName;
    }

    public String getHeadImage() {
        return headImage;
    }
}
