/*
 * Holds one banner entry that Jackson fills from the Photo key; it has a getter only.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 服务页轮播图
 */
public class BannerModel {

    @JsonProperty("Photo")
    private String photo;

    public String getPhoto() {
        return photo;
    }
}
