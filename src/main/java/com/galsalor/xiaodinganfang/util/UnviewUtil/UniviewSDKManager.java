/*
 * Wraps the static calls of the NetDEVSDK native library so the rest of the app can work with
 * UniviewAccount and UniviewDevice objects instead of raw handles. A caller initialises the
 * library, logs in to the cloud, and fills the account's devices from the cloud device list. It
 * then logs each device in, which sets the loginHandle that live view, playback, file search and
 * snapshots all require. Starting live view or playback stores a video handle per channel and a
 * window index per handle on the device, and the stop, pause, resume, speed and record methods
 * look those up again. Failures are logged and reported through return values of 0, -1 or null,
 * never as exceptions.
 */
package com.galsalor.xiaodinganfang.util.UnviewUtil;

import android.os.Environment;
import android.util.Log;

import com.sdk.NETDEV_CLOUD_DEV_INFO_S;
import com.sdk.NETDEV_CLOUD_DEV_LOGIN_INFO_S;
import com.sdk.NETDEV_FILECOND_S;
import com.sdk.NETDEV_FINDDATA_S;
import com.sdk.NETDEV_PLAYBACKCOND_S;
import com.sdk.NETDEV_PLAYBACKCONTROL_S;
import com.sdk.NETDEV_PREVIEWINFO_S;
import com.sdk.NetDEVSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * 宇视SDK的Java封装
 */

public class UniviewSDKManager {
    private static UniviewSDKManager singleton;
    private NetDEVSDK netDEVSDK;

    /**
     * The NetDEVSDK instance made here is per singleton, but every SDK call in this class goes
     * through static methods.
     */
    private UniviewSDKManager() {
        netDEVSDK = new NetDEVSDK();
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops a thread that was
     * waiting on the lock from creating a second instance after another thread already did.
     */
    public static UniviewSDKManager getInstance() {
        if (singleton == null) {
            synchronized (UniviewSDKManager.class) {
                if (singleton == null) {
                    singleton = new UniviewSDKManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Calls NETDEV_Init on a separate, throwaway NetDEVSDK object, independent of the singleton,
     * so it can run before getInstance is ever called.
     */
    static void initSDK() {
        new NetDEVSDK().NETDEV_Init();
    }

    /**
     * The SDK takes the server first, so the caller's user name, password and server order is
     * rearranged here. The returned value is passed back unchecked; a zero result is left for the
     * caller to handle.
     */
    long loginCloud(String userName, String password, String server) {
        return NetDEVSDK.NETDEV_LoginCloudEx(server, userName, password, 0);
    }

    /**
     * Walks the cloud device list for the account's cloudUserID and copies each entry's info onto
     * the matching device the account already knows. Serials the account has no device for are
     * skipped, and nothing is returned; the account's devices are updated in place.
     */
    void queryDevListInfo(UniviewAccount univiewAccount) {
        long queryDevListHandle = NetDEVSDK.NETDEV_FindCloudDevList(univiewAccount.cloudUserID);
        if (queryDevListHandle != 0) {
            NETDEV_CLOUD_DEV_INFO_S info = new NETDEV_CLOUD_DEV_INFO_S();
            String str = "";
            while (NetDEVSDK.NETDEV_FindNextCloudDevInfo(queryDevListHandle, info) != 0) {
                // Only devices the account already holds are updated; this loop never adds a new
                // device.
                UniviewDevice device = univiewAccount.device(info.szDevSerialNum);
                if (device == null) {
                    Log.v("查询设备列表->", "后台没有记录该设备ID");
                    continue;
                }
                // The stored device's own serial number is kept, because the whole SDK struct
                // replaces deviceInfo on the next line.
                info.szDevSerialNum = device.deviceInfo.szDevSerialNum;//保留设备原有的序列号
                device.deviceInfo = info;
                str += "IP:" + info.szIPAddr + "\n";
                str += "User Name:" + info.szDevUserName + "\n";
                str += "Serial Num:" + info.szDevSerialNum + "\n";
                str += "Dev Name:" + info.szDevName + "\n";
                str += "Dev Model:" + info.szDevModel + "\n";
                str += "Dev Port:" + info.dwDevPort;
                // A fresh struct is needed because the previous one now belongs to the device.
                // When a device is skipped, the same struct is reused for the next fetch.
                info = new NETDEV_CLOUD_DEV_INFO_S();
            }
            Log.v("查询设备列表成功", str);
        } else {
            Log.v("查询设备列表失败", "-----");
        }
        // The close call runs on both branches, after the loop has read every entry.
        NetDEVSDK.NETDEV_FindCloseCloudDevList(queryDevListHandle);
    }

    /**
     * Logs in through the cloud account using the device user name taken from the queried device
     * info. The resulting loginHandle is zero on failure, and the play, search and snapshot
     * methods check for that.
     */
    void loginDevice(UniviewDevice univiewDevice) {
        NETDEV_CLOUD_DEV_LOGIN_INFO_S loginInfo = new NETDEV_CLOUD_DEV_LOGIN_INFO_S();
        loginInfo.szDeviceName = univiewDevice.deviceInfo.szDevUserName;
        loginInfo.dwConnectMode = 0;
        loginInfo.dwT2UTimeout = 15;
        univiewDevice.loginHandle = NetDEVSDK.NETDEV_LoginCloudDevice_V30(univiewDevice.univiewAccount.cloudUserID, loginInfo);
        if (univiewDevice.loginHandle == 0) {
            Log.e("设备登录失败", "szDevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum + "    szDeviceName=" + loginInfo.szDeviceName);
        } else {
            Log.e("设备登录成功,设备id", univiewDevice.deviceInfo.szDevSerialNum);
        }
    }

    void queryVideoChannel(UniviewDevice univiewDevice) {
        // The channel list comes straight from the SDK for the logged-in handle, with 64 passed as
        // the count argument.
        univiewDevice.channelList = NetDEVSDK.NETDEV_QueryVideoChlDetailList(univiewDevice.loginHandle, 64);
    }

    /**
     * Opens a live stream on the given channel and window. The channel-to-handle mapping is
     * written even when the SDK returns 0, so a failed start replaces any earlier handle for that
     * channel with 0.
     */
    void startRealPlay(UniviewDevice univiewDevice, int channelId, int dwWinIndex)  {
        if (univiewDevice.loginHandle == 0) {
            Log.e("---->开始视频--", "loginHandle为空" + univiewDevice.deviceInfo.szDevSerialNum);
            return;
        }
        NETDEV_PREVIEWINFO_S previewInfo = new NETDEV_PREVIEWINFO_S();
        previewInfo.dwChannelID = channelId;
        previewInfo.dwLinkMode = 1;
        previewInfo.dwStreamIndex = 0;
        long videoHandle = NetDEVSDK.NETDEV_RealPlay(univiewDevice.loginHandle, previewInfo, dwWinIndex);
        univiewDevice.setVideoHandleWithChannelID(channelId, videoHandle);

        Log.e("---->开始视频-end-", "DevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum
                + "     channelID=" + channelId
                + "      dwWinIndex =" + dwWinIndex
                + "      videoHandle=" + videoHandle);
        if (videoHandle != 0) {
            // The handle-to-window mapping is written only for a real handle, since stopRealPlay
            // needs both values to stop the stream.
            univiewDevice.setWinIndexWithVideoHandle(videoHandle, dwWinIndex);
        }
    }

    /**
     * Returns 0 without calling the SDK when either the handle or the window index is missing.
     * Otherwise it returns the last SDK result.
     */
    int stopRealPlay(UniviewDevice device, int channelId) {
        long videoHandle = device.getVideoHandle(channelId);
        // The window index is looked up before the handle is checked, so a 0 handle is also used
        // as a lookup key here.
        int dwWinIndex = device.getWinIndex(videoHandle);
        if (videoHandle == 0) {
            Log.e("---->结束视频-失败--", "没有videoHandle = 0"
                    + "       DevSerialNum=" + device.deviceInfo.szDevSerialNum
                    + "      channelID" + channelId);
            return 0;
        }
        // A window index of 0 is treated as having no mapping.
        if (dwWinIndex == 0) {
            Log.e("---->结束视频-失败--", "没有winIndex = 0"
                    + "       DevSerialNum=" + device.deviceInfo.szDevSerialNum
                    + "      channelID" + channelId);
            return 0;
        }
        int count = 3;
        int back = 0;
        // Retries while the SDK returns 0, with at most three calls. count goes from 3 to 2, 1 and
        // then 0 on each try, and the fourth pre-decrement to -1 ends the loop.
        while (back == 0 && --count >= 0) {
            back = NetDEVSDK.NETDEV_StopRealPlay(videoHandle, dwWinIndex);
        }
        Log.e("---->结束视频-end-", "DevSerialNum=" + device.deviceInfo.szDevSerialNum
                + "          channelID=" + channelId
                + "      dwWinIndex =" + dwWinIndex
                + "          videoHandle=" + videoHandle
                + "ret=" + back);
        // Both mappings are cleared only on a result of exactly 1. Any other non-zero result is
        // returned but leaves the handles in place.
        if (back == 1) {
            device.setVideoHandleWithChannelID(channelId, 0);
            device.setWinIndexWithVideoHandle(videoHandle, 0);
        }
        return back;
    }

    /**
     * Lists recorded files on one channel for the 24 hours starting at date. Returns null when the
     * device is not logged in or the search cannot start, and an empty list when the search finds
     * no files.
     */
    ArrayList<UniviewPlaybackItem> searchPlaybackIndexFile(UniviewDevice univiewDevice, int channelId, Date date) {
        if (univiewDevice.loginHandle == 0) {
            Log.e("---->回放索引文件--", "loginHandle为空" + univiewDevice.deviceInfo.szDevSerialNum);
            return null;
        }
        NETDEV_FILECOND_S findFileCondition = new NETDEV_FILECOND_S();
        findFileCondition.dwChannelID = channelId;
        // For example, a date of 1,700,000,000,000 ms gives a begin time of 1,700,000,000 s and an
        // end time of 1,700,086,400 s, because 86,400 seconds are added.
        findFileCondition.tBeginTime = date.getTime() / 1000;//毫秒转换成秒
        findFileCondition.tEndTime = date.getTime() / 1000 + (60 * 60 * 24);
        long findFileHandle = NetDEVSDK.NETDEV_FindFile(univiewDevice.loginHandle, findFileCondition);
        if (findFileHandle == 0) {
            return null;
        }
        NETDEV_PLAYBACKCOND_S playbackcondition = new NETDEV_PLAYBACKCOND_S();
        NETDEV_FINDDATA_S findData = new NETDEV_FINDDATA_S();
        ArrayList<UniviewPlaybackItem> resultArray = new ArrayList<>();
        // The same findData struct is filled on each pass; its fields are copied into a new item
        // each time, so items do not share state.
        while (NetDEVSDK.NETDEV_FindNextFile(findFileHandle, findData) != 0) {
            UniviewPlaybackItem item = new UniviewPlaybackItem();
            item.szFileName = findData.szFileName;
            item.tBeginTime = findData.tBeginTime;
            item.tEndTime = findData.tEndTime;
            item.byFileType = findData.byFileType;
            resultArray.add(item);
        }
        NetDEVSDK.NETDEV_FindClose(findFileHandle);
        return resultArray;
    }


    /**
     * Starts time-range playback. It shares the channel-to-handle map with live view, so a
     * playback handle replaces any live handle stored for the same channel. tBeginTime and
     * tEndTime are passed as given, in the same units the file search returns.
     */
    void startPlayback(UniviewDevice univiewDevice, int channelId, int dwWinIndex,
                       long tBeginTime, long tEndTime) {
        if (univiewDevice.loginHandle == 0) {
            Log.e("---->开始回放--", "loginHandle为空" + univiewDevice.deviceInfo.szDevSerialNum);
            return;
        }
        NETDEV_PLAYBACKCOND_S playBackCondition = new NETDEV_PLAYBACKCOND_S();
        // The speed and link-mode constants are passed to the SDK unchanged.
        playBackCondition.dwPlaySpeed = 9;
        playBackCondition.dwChannelID = channelId;
        playBackCondition.tBeginTime = tBeginTime;
        playBackCondition.tEndTime = tEndTime;
        playBackCondition.dwLinkMode = 1;
        long playBackHandle = NetDEVSDK.NETDEV_PlayBackByTime(univiewDevice.loginHandle, playBackCondition, dwWinIndex);
        univiewDevice.setVideoHandleWithChannelID(channelId, playBackHandle);

        Log.e("---->开始回放-end-", "DevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum
                + "     channelID=" + channelId
                + "      dwWinIndex =" + dwWinIndex
                + "      videoHandle=" + playBackHandle);


        if (playBackHandle != 0) {
            univiewDevice.setWinIndexWithVideoHandle(playBackHandle, dwWinIndex);
            Log.e("---写WinIndex", "      winIndexMap=" + univiewDevice.winIndexMap);

        }
    }

    /**
     * Mirrors stopRealPlay, but calls NETDEV_StopPlayBack on the handle that startPlayback stored.
     * It uses the same missing-handle checks, three-try loop and clear-only-on-1 rule.
     */
    int stopPlayback(UniviewDevice device, int channelId) {
        long playbackHandle = device.getVideoHandle(channelId);
        int dwWinIndex = device.getWinIndex(playbackHandle);

        if (playbackHandle == 0) {
            Log.e("---->结束回放-失败--", "没有videoHandle = 0"
                    + "       DevSerialNum=" + device.deviceInfo.szDevSerialNum
                    + "      channelID" + channelId);
            return 0;
        }
        if (dwWinIndex == 0) {
            Log.e("---->结束回放-失败--", "没有winIndex = 0"
                    + "       DevSerialNum=" + device.deviceInfo.szDevSerialNum
                    + "      channelID" + channelId);
            return 0;
        }
        int back = 0;
        int count = 3;
        while (back == 0 && --count >= 0) {
            back = NetDEVSDK.NETDEV_StopPlayBack(playbackHandle, dwWinIndex);
        }
        Log.e("---->结束回放-end-", "DevSerialNum=" + device.deviceInfo.szDevSerialNum
                + "          channelID=" + channelId
                + "      dwWinIndex =" + dwWinIndex
                + "    videoHandle=" + playbackHandle
                + "     ret=" + back);
        if (back == 1) {
            device.setVideoHandleWithChannelID(channelId, 0);
            device.setWinIndexWithVideoHandle(playbackHandle, 0);
        }
        return back;
    }

    //暂停回录
    int pausePlayback(UniviewDevice univiewDevice, int channelId) {

        long videoHandle = univiewDevice.getVideoHandle(channelId);
        if (videoHandle == 0) {
            Log.e("---->暂停回放-失败--", "没有videoHandle = 0"
                    + "       DevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum
                    + "      channelID" + channelId);
            return 0;
        }

        int back = 0;
        int count = 3;
        NETDEV_PLAYBACKCONTROL_S control = new NETDEV_PLAYBACKCONTROL_S();
        while (back == 0 && --count >= 0) {
            back = NetDEVSDK.NETDEV_PlayBackControl(videoHandle, 1, control);
        }
        Log.e("---->暂停回放-end-", "DevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum
                + "          channelID=" + channelId
                + "    videoHandle=" + videoHandle
                + "     ret=" + back);

        return back;
    }

    //回录重启
    int resumePlayback(UniviewDevice univiewDevice, int channelId) {
        long videoHandle = univiewDevice.getVideoHandle(channelId);
        if (videoHandle == 0) {
            Log.e("---->重启回放-失败--", "没有videoHandle = 0"
                    + "       DevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum
                    + "      channelID" + channelId);
            return 0;
        }

        int back = 0;
        int count = 3;
        NETDEV_PLAYBACKCONTROL_S control = new NETDEV_PLAYBACKCONTROL_S();
        while (back == 0 && --count >= 0) {
            back = NetDEVSDK.NETDEV_PlayBackControl(videoHandle, 2, control);
        }
        Log.e("---->重启回放-end-", "DevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum
                + "          channelID=" + channelId
                + "    videoHandle=" + videoHandle
                + "     ret=" + back);

        return back;
    }

    //开始本地录制录像
    int startRecord(UniviewDevice univiewDevice, int channelId) {
        //获取videohandle
        long videoHandle = univiewDevice.getVideoHandle(channelId);
        if (videoHandle == 0) {
            Log.e("---->录制视频-失败--", "没有videoHandle = 0"
                    + "       DevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum
                    + "      channelID" + channelId);
            return -1;
        }

        int back = 0;
        int count = 3;
        //生成本地路径
        String nameStr;
        String filePath;
        Date d = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        nameStr = fmt.format(d);
        // The file name is the current local time to the second, with hyphens in place of colons.
        // Two recordings started within the same second get the same path.
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/智慧安防/Record/" + nameStr;

        while (back == 0 && --count >= 0) {
            back = NetDEVSDK.NETDEV_SaveRealData(videoHandle, filePath, 0);
        }
        return back;
    }

    //关闭本地录制录像
    int stopRecord(UniviewDevice univiewDevice, int channelId) {
        long videoHandle = univiewDevice.getVideoHandle(channelId);
        if (videoHandle == 0) {
            Log.e("---->结束录制视频-失败--", "没有videoHandle = 0"
                    + "       DevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum
                    + "      channelID" + channelId);
            return -1;
        }

        int back = 0;
        int count = 3;

        String nameStr;
        String filePath;
        Date d = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        nameStr = fmt.format(d);
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/智慧安防/Record/" + nameStr;

        while (back == 0 && --count >= 0) {
            back = NetDEVSDK.NETDEV_StopSaveRealData(videoHandle);
        }

        return back;
    }

    //后台抓拍图片
    int snapshot(UniviewDevice univiewDevice, int channelId) {
        long videoHandle = univiewDevice.getVideoHandle(channelId);
        if (videoHandle == 0) {
            Log.e("---->结束录制视频-失败--", "没有videoHandle = 0"
                    + "       DevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum
                    + "      channelID" + channelId);
            return -1;
        }

        int back = 0;
        int count = 3;

        String nameStr;
        String filePath;
        Date d = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        nameStr = fmt.format(d);
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/智慧安防/Record/snapshot/" + nameStr;

        while (back == 0 && --count >= 0) {
            back = NetDEVSDK.NETDEV_CaptureNoPreview(univiewDevice.loginHandle, channelId, 0, filePath, 1);
        }
        return back;
    }

    //回放速度控制
    int playbackSpeedControl(UniviewDevice univiewDevice, int channelId, int speed){
        long videoHandle = univiewDevice.getVideoHandle(channelId);
        if (videoHandle == 0) {
            Log.e("---->结束录制视频-失败--", "没有videoHandle = 0"
                    + "       DevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum
                    + "      channelID" + channelId);
            return -1;
        }

        int back = 0;
        int count = 3;

        NETDEV_PLAYBACKCONTROL_S control = new NETDEV_PLAYBACKCONTROL_S();
        control.enSpeed = speed;

        while (back == 0 && --count >= 0) {
            back = NetDEVSDK.NETDEV_PlayBackControl(videoHandle, 6, control);
        }

        Log.e("---->回放速度-end-", "DevSerialNum=" + univiewDevice.deviceInfo.szDevSerialNum
                + "          channelID=" + channelId
                + "    videoHandle=" + videoHandle
                + "   speed=" + speed
                + "     ret=" + back);

        return back;
    }

    /**
     * Callback shape that carries an integer error code and a result object of any type.
     */
    public interface Completeable {
        void complete(int errorCode, Object object);
    }
}
