/*
 * Request body for editing a terminal: the add-terminal request plus the terminal ID, written to
 * JSON as TerminalId.
 */
package com.galsalor.xiaodinganfang.model.req;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 编辑终端：新增终端的字段加上终端 ID
 */
public class TeminalEditModel extends TeminalAddModel {

    /**
     * Boxed, so a terminal ID that was never set stays null rather than 0.
     */
    @JsonProperty("TerminalId")
    private Integer terminalId;

    public void setTerminalId(Integer terminalId) {
        this.terminalId = terminalId;
    }
}
