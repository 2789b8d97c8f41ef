/*
 * Response with a Code, a Msg and a Data list of AttachmentInfo, filled by Jackson, which skips
 * unknown keys.
 */
package com.galsalor.xiaodinganfang.model.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galsalor.xiaodinganfang.model.AttachmentInfo;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttachmentInfoResponse {

    /**
     * A missing Code leaves 0.
     */
    @JsonProperty("Code")
    public int code;

    /**
     * 描述信息
     */
    @JsonProperty("Msg")
    public String msg;
    /**
     * 列表数据
     */
    @JsonProperty("Data")
    public List<AttachmentInfo> data;
}
