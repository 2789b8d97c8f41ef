/*
 * Persists login and first-run settings as key-value pairs through SharedPreferenceUtil. Every
 * accessor passes fileName as the store name, and each save/get pair shares one string key.
 * Getters hand a typed default to getPreference and cast the returned Object back to that type.
 * Two private helpers write one object to a file with Java serialization and read it back. They
 * print any errors and report failure through their return value.
 */
package com.galsalor.xiaodinganfang.util;

import android.content.Context;

import com.galsalor.xiaodinganfang.AppContents;
import com.galsalor.xiaodinganfang.common.util.SharedPreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Introduction:SharedPreferences等持久化工具类
 */

public final class SPHelper {

    /**
     * Store name passed by every accessor below, so all of these settings share one preference
     * file.
     */
    public static final String fileName = "config";


    // SharedPreferences
    public static boolean isFirstUse(Context cxt) {
        // Default true makes an install with nothing saved count as first use; the cast unboxes
        // the returned Object, so a null or non-Boolean value under this key throws.
        return (boolean) SharedPreferenceUtil.getPreference(cxt, fileName
                , AppContents.FIRST_ENTER, true);
    }

    public static void setFirstUse(Context cxt, boolean isFirst) {
        SharedPreferenceUtil.savePreference(cxt, fileName, AppContents.FIRST_ENTER, isFirst);
    }

    public static void savedAccessToken(Context cxt, String token) {
        SharedPreferenceUtil.savePreference(cxt, fileName, "accessToken", token);
    }

    public static String getAccessToken(Context cxt) {
        // Returns the empty-string default when no token is stored, so absence shows as an empty
        // string rather than null.
        return (String) SharedPreferenceUtil.getPreference(cxt, fileName, "accessToken"
                , "");
    }


    public static void saveUserName(Context cxt, String username) {
        SharedPreferenceUtil.savePreference(cxt, fileName, "userName", username);
    }

    public static String getUserName(Context cxt) {
        return (String) SharedPreferenceUtil.getPreference(cxt, fileName, "userName"
                , "");
    }

    public static void saveOperUser(Context cxt, String operUser) {
        SharedPreferenceUtil.savePreference(cxt, fileName, "operUser", operUser);
    }

    public static String getOperUser(Context cxt) {
        return (String) SharedPreferenceUtil.getPreference(cxt, fileName, "operUser"
                , "");
    }

    public static void saveUserId(Context cxt, String userId) {
        SharedPreferenceUtil.savePreference(cxt, fileName, "userId", userId);
    }

    public static String getUserId(Context cxt) {
        return (String) SharedPreferenceUtil.getPreference(cxt, fileName, "userId"
                , "");
    }

    public static void savePassword(Context cxt, String password) {
        SharedPreferenceUtil.savePreference(cxt, fileName, "password", password);
    }

    public static String getPassword(Context cxt) {
        return (String) SharedPreferenceUtil.getPreference(cxt, fileName, "password"
                , "");
    }

    public static void saveLoginType(Context cxt, String loginType) {
        SharedPreferenceUtil.savePreference(cxt, fileName, "loginType", loginType);
    }

    public static String getLoginType(Context cxt) {
        return (String) SharedPreferenceUtil.getPreference(cxt, fileName, "loginType"
                , "");
    }

    public static void saveRememberMe(Context cxt, boolean remember) {
        SharedPreferenceUtil.savePreference(cxt, fileName, "rememberMe", remember);
    }

    public static boolean isRememberMe(Context cxt) {
        // Remember-me and auto-login both default to false, so neither applies until explicitly
        // saved as true.
        return (boolean) SharedPreferenceUtil.getPreference(cxt, fileName, "rememberMe"
                , false);
    }

    public static void saveAutoLogin(Context cxt, boolean autoLogin) {
        SharedPreferenceUtil.savePreference(cxt, fileName, "autoLogin", autoLogin);
    }

    public static boolean isAutoLogin(Context cxt) {
        return (boolean) SharedPreferenceUtil.getPreference(cxt, fileName, "autoLogin"
                , false);
    }

    // 文件中

    private static  final String threeAccountFile = "three_file";
    private static  final String userInfoFile = "user_file";

    // 工具
    private static boolean writeObject(File file, Object object) {
        // Serializes object into file, truncating any existing content; returns true only after
        // the write and flush succeed and false on any exception, such as a non-serializable
        // object or an unwritable file, with both streams closed in finally either way.
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the file stream beneath it; the separate close
            // below covers the case where the ObjectOutputStream constructor threw and only the
            // file stream was opened.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception was caught and printed.
        return false;
    }

    private static Object readObject(File file) {
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        // Stays null when opening or deserializing fails, such as a missing file or unknown class,
        // so a null return cannot be told apart from a stored null.
        Object result = null;
        try {
            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileInputStream);
            result = objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
