/*
 * Asks for runtime permissions with one fixed request code, 100, which onRequestPermissionsResult
 * can compare against.
 */
package com.galsalor.xiaodinganfang.common;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * 申请运行时权限；结果回到 Activity.onRequestPermissionsResult
 */
public class PermissionsUtils {

    private static final int REQUEST_CODE_PERMISSIONS = 100;

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
    }
}
