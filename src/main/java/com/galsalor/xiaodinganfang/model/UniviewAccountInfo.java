/*
 * Read-only cloud account that Jackson fills: login name, password, service address and the serial
 * numbers of its devices.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 宇视云账号及其下的设备序列号
 */
public class UniviewAccountInfo {

    @JsonProperty("UserName")
    private String username;

    @JsonProperty("Password")
    private String password;

    //云服务地址
    @JsonProperty("CloudSrvUrl")
    private String cloudSrvUrl;

    @JsonProperty("DevSerials")
    private List<String> devSerials;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getCloudSrvUrl() {
        return cloudSrvUrl;
    }

    /**
     * Null if the reply has no DevSerials key, so a caller that loops over it needs a null check
     * first.
     */
    public List<String> getDevSerials() {
        return devSerials;
    }
}
