/*
 * One terminal under a value-added service, filled by Jackson from capitalised keys, plus a select
 * flag that setSelect toggles.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 某项增值服务下的终端
 */
public class ValueAddTerminalItem {

    @JsonProperty("TerminalId")
    private int terminalId;

    @JsonProperty("TerminalName")
    private String terminalName;

    //服务到期时间 yyyy-MM-dd HH:mm:ss，未开通时为 null
    @JsonProperty("EndTime")
    private String endTime;

    @JsonProperty("ServerType")
    private int serverType;

    //列表中的选中状态，仅在本地使用
    private boolean select;

    public int getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    /**
     * Check for null before parsing this as a date.
     */
    public String getEndTime() {
        return endTime;
    }

    public int getServerType() {
        return serverType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
