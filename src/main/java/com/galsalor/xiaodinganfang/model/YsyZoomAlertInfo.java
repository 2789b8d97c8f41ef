/*
 * Maps a reply made of a meta status block and a data block that holds the area grid. Both nested
 * classes are static, which Jackson needs in order to build them without an outer instance, and
 * all three types are read-only.
 */
package com.galsalor.xiaodinganfang.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 萤石开放平台：设备移动侦测区域
 */
public class YsyZoomAlertInfo {

    @JsonProperty("meta")
    private Meta meta;

    @JsonProperty("data")
    private MotionDetectAreaInfo motionDetectAreaInfo;

    public Meta getMeta() {
        return meta;
    }

    public MotionDetectAreaInfo getMotionDetectAreaInfo() {
        // Null when the reply has no data key, so check it before reading width, height or data.
        return motionDetectAreaInfo;
    }

    /**
     * 萤石接口的返回状态，code 为 200 表示成功
     */
    public static class Meta {
        @JsonProperty("code")
        private int code;
        @JsonProperty("message")
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * 区域为 width 列、height 行的网格，data 为 Base64 编码的按行位图
     */
    public static class MotionDetectAreaInfo {
        @JsonProperty("data")
        private String data;
        @JsonProperty("width")
        private int width;
        @JsonProperty("height")
        private int height;

        public String getData() {
            return data;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
