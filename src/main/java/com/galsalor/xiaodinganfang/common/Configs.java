/*
 * Holds app-wide settings as static constants: a third-party key, local storage folders under
 * external storage, and server URLs built from one root. setup creates the three folders. mkdirs
 * returns false rather than throwing when a folder already exists or cannot be made, and that
 * result is not checked.
 */
package com.galsalor.xiaodinganfang.common;

import android.os.Environment;

import com.galsalor.xiaodinganfang.BuildConfig;

import java.io.File;

/**
 * 全局配置：服务器地址、第三方Key、本地存储目录
 */
public class Configs {

    /**
     * 创建本地存储目录（App.onCreate 最后调用）
     */
    public static void setup() {
        for (String dir : new String[]{Path.SnapShot, Path.LocalVideo, Path.ZoomAlertSnapshot}) {
            new File(dir).mkdirs();
        }
    }

    public static class Key {
        // 萤石开放平台 AppKey（各摄像头另由服务器下发）
        public static final String EzAppKey = "xdaf-ez-app-key";
    }

    public static class Path {
        /**
         * Computed once, when Path is first loaded, from the external storage root at that moment.
         */
        private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/智慧安防";
        // 截图
        public static final String SnapShot = ROOT + "/SnapShot";
        // 本地录像（.mp4 及同名 .JPEG 缩略图）
        public static final String LocalVideo = ROOT + "/Video";
        // 萤石移动侦测区域设置用的截图
        public static final String ZoomAlertSnapshot = ROOT + "/ZoomAlert";
    }

    /**
     * 服务器根地址取自系统属性 xdaf.server（如 http://127.0.0.1:8001），未设置时用 BuildConfig.BASE_URL。
     * 在第一次使用前读取一次。
     */
    public static class NetWork {
        /**
         * Trailing slashes are stripped before the suffixes are added, so a root ending in "//"
         * still gives BASE_URL ending in a single "/" and APP_URL ending in a single "/app/".
         */
        private static final String ROOT = System.getProperty("xdaf.server", BuildConfig.BASE_URL).replaceAll("/+$", "");
        public static final String BASE_URL = ROOT + "/";
        public static final String APP_URL = ROOT + "/app/";
        public static final String XDAF_URL = ROOT + "/xdaf/";
        public static final String YSY_URL = ROOT + "/ysy/api/";
        // 微信开放平台（sns/oauth2/access_token）
        public static final String WX_URL = ROOT + "/wx/";
    }
}
