/*
 * Both methods open the named private preferences file on each call. They pick the typed getter or
 * putter from the runtime class of the Object passed in and fall back to strings for any other
 * type.
 */
package com.galsalor.xiaodinganfang.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写。The value's type follows the default given (read) or the value
 * given (save): String, Boolean, Integer, Long or Float.
 */
public class SharedPreferenceUtil {

    public static Object getPreference(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // If a key was saved as one type and is read with a default of another, the typed getter
        // throws ClassCastException. The default must therefore have the same boxed type that the
        // writer saved.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, such as the Double 1.5, is read as the string "1.5", and the result
        // is a String, not a number. With a null default, a missing key returns null.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void savePreference(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double or other object is stored as its toString text. A null value stores null,
            // which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background. A getPreference call
        // straight afterwards therefore sees the new value.
        editor.apply();
    }
}
