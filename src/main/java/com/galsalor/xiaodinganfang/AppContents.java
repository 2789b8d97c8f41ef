/*
 * Holds shared constants: string keys, an authority string, placeholder image resource IDs, the
 * API base URL and activity request codes.
 */
package com.galsalor.xiaodinganfang;

/**
 * 常量
 */
public class AppContents {
    /**
     * Unlike every other member here it is not final, so any code can reassign it at runtime.
     */
    public static String FIRST_ENTER = "first_enter";
    public static final String SINA_APP_KEY = "";
    public static final String SINA_APP_ID = "";
    public static final String SINA_APP_URL = "";
    public static final String WX_APP_ID = "";
    public static final String WX_APP_SECRET = "";
    public static final String QQ_APP_ID = "";
    public static final String QQ_APP_KEY = "";

    public static final String THREE_UID = "threeUid";
    public static final String LOGIN_TYPE = "loginType";

    /**
     * Built from the application ID with ".provider" appended.
     */
    public static final String AUTHORITY = "com.galsalor.xiaodinganfang.provider";


    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String ACCESS_TOKEN = "accessToken";


    /**
     * All four placeholders point to the launcher icon, so each can be changed on its own without
     * affecting the others.
     */
    public static final int placeholder_big = R.mipmap.ic_launcher;
    public static final int placeholder=R.mipmap.ic_launcher;
    public static final int placeholder_err=R.mipmap.ic_launcher;
    public static final int placeholder_head=R.mipmap.ic_launcher;


    public static final String REMEMBER_ME = "rememberMe";
    public static final String AUTO_Login = "autoLogin";


    /**
     * Holds the same value as BuildConfig.BASE_URL.
     */
    public static final String API_BASE_URL = "http://203.0.113.10:8001/";
    public static final String OPER_USER = "operUser";
    //修改头像时
    public static final int REQUESTCODE_SELECT_PHOTO = 100;
    public static final String PASSWORD = "password";

    /**
     * The codes 22, 23 and 24 differ from each other and from 100, so a result handler can tell
     * select, take and crop results apart by code alone.
     */
    public static final int EDIT_SELECT_PHOTO = 22;
    public static final int EDIT_TAKE_PHOTO = 23;
    public static final int EDIT_CROP_PHOTO = 24;
}
