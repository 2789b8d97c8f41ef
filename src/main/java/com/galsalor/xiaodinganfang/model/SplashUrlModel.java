/*
 * Holds the image address that Jackson reads from the Url key; it has a getter only.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 启动页图片地址
 */
public class SplashUrlModel {

    @JsonProperty("Url")
    private String url;

    public String getUrl() {
        return url;
    }
}
