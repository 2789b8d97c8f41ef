/*
 * Holds one user read from a JSON reply: Jackson fills each private field from its capitalized
 * key, and the getters only read them back.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 我发展的用户
 */
public class MineUser {

    @JsonProperty("HeadImage")
    private String headImage;

    //联系人
    @JsonProperty("Contact")
    private String contact;

    //注册时间 yyyy-MM-ddTHH:mm:ss
    @JsonProperty("CreateTime")
    private String createTime;

    public String getHeadImage() {
        return headImage;
    }

    public String getContact() {
        return contact;
    }

    /**
     * Returned as the raw string, not parsed into a date.
     */
    public String getCreateTime() {
        return createTime;
    }
}
