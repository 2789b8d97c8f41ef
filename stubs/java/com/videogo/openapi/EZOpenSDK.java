// Stand-in for the EZ Open SDK's EZOpenSDK (com.videogo, EZVIZ SDK not served here; the real one is native).
package com.videogo.openapi;

import android.app.Application;
import android.util.Log;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry to simulated EZ cameras: no cloud or device is reached. Any device serial answers once
 * an access token is set; each device has recorded all day, in one file per hour, up to now.
 */
public class EZOpenSDK {

    private static final String TAG = "EZOpenSDK";
    private static EZOpenSDK sInstance;
    private static boolean sShowLog;

    private String mAccessToken;
    private final Map<String, Integer> mVideoLevels = new HashMap<>();

    /** Starts the SDK once; later calls (with another app key) keep the same instance. */
    public static boolean initLib(Application application, String appKey) {
        if (sInstance == null) {
            sInstance = new EZOpenSDK();
        }
        log("initLib appKey=" + appKey);
        return true;
    }

    public static void showSDKLog(boolean show) {
        sShowLog = show;
    }

    /** The simulated cameras need no P2P link, so there is nothing to switch. */
    public static void enableP2P(boolean enable) {
    }

    public static EZOpenSDK getInstance() {
        return sInstance;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial, cameraNo);
    }

    public void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        throwIfRefused(deviceSerial);
        mVideoLevels.put(deviceSerial + "/" + cameraNo, videoLevel);
    }

    public List<EZDeviceRecordFile> searchRecordFileFromDevice(String deviceSerial, int cameraNo,
                                                               Calendar startTime, Calendar endTime) throws BaseException {
        throwIfRefused(deviceSerial);
        List<EZDeviceRecordFile> files = new ArrayList<>();
        long end = Math.min(endTime.getTimeInMillis(), System.currentTimeMillis());
        Calendar from = (Calendar) startTime.clone();
        while (from.getTimeInMillis() < end) {
            Calendar to = (Calendar) from.clone();
            to.add(Calendar.HOUR_OF_DAY, 1);
            to.set(Calendar.MINUTE, 0);
            to.set(Calendar.SECOND, 0);
            to.set(Calendar.MILLISECOND, 0);
            if (to.getTimeInMillis() > end) {
                to.setTimeInMillis(end);
            }
            files.add(new EZDeviceRecordFile(from, to));
            from = (Calendar) to.clone();
        }
        log("searchRecordFileFromDevice " + deviceSerial + "/" + cameraNo + ": " + files.size());
        return files;
    }

    /** The stream level set for a camera (HD when none was set). */
    int getVideoLevel(String deviceSerial, int cameraNo) {
        Integer level = mVideoLevels.get(deviceSerial + "/" + cameraNo);
        return level == null ? EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel() : level;
    }

    /** Why a request for this device is refused, or null when it is accepted. */
    ErrorInfo checkRequest(String deviceSerial) {
        if (mAccessToken == null || mAccessToken.isEmpty()) {
            return new ErrorInfo(-1, "openapi", "accessToken为空", "请先设置accessToken");
        }
        if (deviceSerial == null || deviceSerial.isEmpty()) {
            return new ErrorInfo(-1, "openapi", "设备序列号为空", "请检查设备序列号");
        }
        return null;
    }

    private void throwIfRefused(String deviceSerial) throws BaseException {
        ErrorInfo error = checkRequest(deviceSerial);
        if (error != null) {
            throw new BaseException(error.description);
        }
    }

    static void log(String msg) {
        if (sShowLog) {
            Log.d(TAG, msg);
        }
    }
}
