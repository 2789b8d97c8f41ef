// Stand-in for the EZ Open SDK's LogUtil (com.videogo, EZVIZ SDK not served here).
package com.videogo.util;

import android.util.Log;

public class LogUtil {

    public static void infoLog(String tag, String msg) {
        Log.i(tag, msg);
    }
}
