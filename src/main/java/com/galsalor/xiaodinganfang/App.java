package com.galsalor.xiaodinganfang;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.p2p.cloudclientsdk.CloudEyeAPI;
import com.galsalor.xiaodinganfang.common.Configs;
import com.galsalor.xiaodinganfang.model.UserInfo;
import com.galsalor.xiaodinganfang.util.SPHelper;
import com.galsalor.xiaodinganfang.util.UnviewUtil.UniviewManager;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.videogo.openapi.EZOpenSDK;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;


/**
 * At process start it sets up push, the swipe-back manager and the camera SDKs, and exposes the
 * application context and instance through static getters. It keeps the session values (user name,
 * operator user, user ID and access token) in fields and mirrors them through SPHelper. Getters
 * fill a field from storage on first read, and setters write to both the field and storage, so
 * these values outlast a process restart. It registers itself for activity lifecycle callbacks,
 * but every callback is empty.
 */
public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "App";
    /**
     * Null until onCreate runs, so getAppContext returns null if called before the Application is
     * created.
     */
    private static Context context;
    private static App instance;
    private String userName;
    private String userId;
    private UserInfo userInfo;
    private String accessToken;
    private String operUser;
    /**
     * Filled once in initPush from the JPush registration ID and kept only in memory. getRegId
     * falls back to stored preferences when it is empty.
     */
    private String regId;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // instance and context are assigned before any SDK initialisation, so init code that calls
        // getInstance or getAppContext already sees them.
        instance = this;
        context = getApplicationContext();
        QMUISwipeBackActivityManager.init(this);
        initPush();
        initEzSDK();
        initCloudEyeSdk();
        UniviewManager.initSDK();
        closeAndroidPDialog();
        Configs.setup();
    }

    //使用反射方法关闭弹窗
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Calls the static currentActivityThread method reflectively to get the running
            // ActivityThread object, then sets its private boolean field mHiddenApiWarningShown to
            // true. If the class, method or field is missing on this platform version, the
            // exception is caught and printed and startup continues.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getAppContext() {
        return context;
    }

    public static App getInstance() {
        return instance;
    }

    public String getUserName() {
        // Caches only a non-null value. If storage also returns null, every later call reads
        // storage again.
        if (userName == null) {
            userName = SPHelper.getUserName(this);
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        // The JPush sequence argument is the current time cast to int, which keeps only the low 32
        // bits and can be negative. It just labels this alias request.
        JPushInterface.setAlias(this, (int) System.currentTimeMillis(), userName);
        SPHelper.saveUserName(this, userName);
    }

    public String getOperUser() {
        if (operUser == null) {
            operUser = SPHelper.getOperUser(this);
        }
        return operUser;
    }

    public void setOperUser(String operUser) {
        this.operUser = operUser;
        SPHelper.saveOperUser(this, operUser);
    }


    /**
     * Same lazy pattern as getUserName: the stored user ID is read once and cached once it is
     * non-null.
     */
    public String getUserId_2() {
        if (userId == null) {
            userId = SPHelper.getUserId(this);
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        SPHelper.saveUserId(this, userId);
    }



    /**
     * Held only in memory, so after a process restart getUserInfo returns null until this is
     * called again.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Lazily restores the token from SPHelper, and setAccessToken keeps memory and storage in
     * step.
     */
    public String getAccessToken() {
        if (accessToken == null) {
            accessToken = SPHelper.getAccessToken(this);
        }
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        SPHelper.savedAccessToken(this, accessToken);
    }

    public String getRegId() {
        // When the ID captured at startup is empty, it returns the value under "RegId" in the
        // private "RegId" preferences, or the fixed default when that key is absent. The result is
        // not written back to the field, so each call re-reads the preferences while the field
        // stays empty.
        if (regId.isEmpty()) {
            SharedPreferences regId = getApplicationContext().getSharedPreferences("RegId", Context.MODE_PRIVATE);
            return regId.getString("RegId", "123456");
        }
        return regId;
    }

    /**
     * 极光推送
     */
    private void initPush() {
        JPushInterface.setDebugMode(true);   // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
        // The registration ID read here can be empty if JPush registration has not yet finished at
        // startup, which is the case getRegId handles.
        regId = JPushInterface.getRegistrationID(this);
        Log.d(TAG, "initPush: regId" + regId);
        /**
         * 设置通知样式
         */
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.ic_launcher;//通知栏微图标
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为自动消失并显示呼吸灯
        builder.notificationDefaults = Notification.DEFAULT_LIGHTS;  //设置为呼吸灯闪烁
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 0, 0);//全天都可接收

    }

    /**
     * All lifecycle callbacks are registered in onCreate but do nothing, so per-activity behaviour
     * added here runs for every activity.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }



    /**
     * onCreate runs initEzSDK, so callers get the instance after initLib has been called with the
     * configured app key.
     */
    public static EZOpenSDK getEzOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    private void initEzSDK() {
        EZOpenSDK.showSDKLog(true);
        EZOpenSDK.enableP2P(true);
        EZOpenSDK.initLib(this, Configs.Key.EzAppKey);
    }


    /**
     * 初始化CloudEye SDK
     */
    private void initCloudEyeSdk() {
        // Both values are passed to initLib unchanged. The returned code is logged at error level
        // whether or not initialisation succeeded, so failure has to be read from the log.
        int random = 10;
        String path = "/cloudeye";
        Log.e(TAG, "CloudEye初始结果：" + CloudEyeAPI.initLib(random, path));
    }

}
