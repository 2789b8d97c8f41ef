/*
 * Maps only the meta status block of the reply and reuses the Meta type from YsyZoomAlertInfo, so
 * success is read with getMeta().getCode().
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 萤石开放平台：设置移动侦测区域的结果
 */
public class YsySetZoomAlertResult {

    @JsonProperty("meta")
    private YsyZoomAlertInfo.Meta meta;

    public YsyZoomAlertInfo.Meta getMeta() {
        return meta;
    }
}
