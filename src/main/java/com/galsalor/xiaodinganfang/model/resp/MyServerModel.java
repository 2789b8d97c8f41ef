/*
 * Service opened on a terminal: the terminal and service names, the service period and a status
 * text. StartTime and EndTime are kept as raw strings, so nothing here checks their format or
 * their order.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 终端已开通的服务
 */
public class MyServerModel {

    @JsonProperty("TerminalName")
    private String terminalName;

    @JsonProperty("ServerName")
    private String serverName;

    @JsonProperty("StartTime")
    private String startTime;

    @JsonProperty("EndTime")
    private String endTime;

    //服务状态说明
    @JsonProperty("Content")
    private String content;

    public String getTerminalName() {
        return terminalName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getContent() {
        return content;
    }
}
