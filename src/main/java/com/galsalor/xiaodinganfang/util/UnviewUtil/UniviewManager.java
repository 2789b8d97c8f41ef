/*
 * Bridges the app to the video SDK wrapper as a singleton. It keeps cloud accounts with their
 * devices, logs in the cloud account and then the device on demand, and drives live view,
 * playback, recording, snapshots and playback speed. Each public device operation is queued on a
 * single-thread executor per device ID, so calls for one device run in submission order while
 * different devices run in parallel. Results come back through Completeable or Responseable
 * callbacks on that executor thread. Windows 1 to 16 are display slots backed by lazily created
 * players, with window 16 used for playback; a stop that fails is remembered per window and
 * retried before that window is reused.
 */
package com.galsalor.xiaodinganfang.util.UnviewUtil;

import android.util.Log;

import com.galsalor.xiaodinganfang.model.UniviewAccountInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UniviewManager {
    private static UniviewManager singleton;
    /**
     * Speeds here are indexes 0 to 9 into PlaybackStatus, not SDK values; index 5 is normal speed,
     * and forwardPlaybackSpeed cycles from 9 back to 0.
     */
    private static int DefalutPlaybackSpeed = 5;//默认1倍速
    private static int MaxPlaybackSpeed = 9;//最大16倍速
    private static int MinPlaybackSpeed = 0;//最小-16倍速
    private static final int PlaybackWinIndex = 16;//回放的窗口号
    /**
     * Maps a speed index to the value passed to playbackSpeedControl; it is static but filled by
     * playbackStatusInit from the constructor.
     */
    private static int[] PlaybackStatus = new int[10];
    private ArrayList<UniviewAccount> accountList = new ArrayList<>();
    /**
     * One single-thread executor per device ID string, created on first use by getExecutorService
     * and never removed.
     */
    private Map<String, ExecutorService> threadMap = new LinkedHashMap<>();
    private UniviewSDKManager sdkManager = UniviewSDKManager.getInstance();
    /**
     * Players keyed by the window number as a string, created on demand by findPlayer.
     */
    private Map<String, UniviewPlayer> playerMap = new LinkedHashMap<>();
    /**
     * //关闭流失败的map
     * Map<窗口号，Map<关闭流信息>>
     * 关闭流信息：<String deviceID,Integer channelID,Integer 类型：0真实流/1回放>
     */
    private Map<Integer, Map> failedStopPlayMap = new LinkedHashMap<>();

    private UniviewManager() {
        // Fills the speed table here so it is ready before any speed change can run.
        playbackStatusInit();
    }

    public static UniviewManager getInstance() {
        if (null == singleton) {
            synchronized (UniviewManager.class) {
                if (null == singleton) {
                    singleton = new UniviewManager();
                }
            }
        }
        return singleton;
    }

    /**
     * 初始化SDK接口
     */
    public static void initSDK() {
        UniviewSDKManager.initSDK();
    }

    /**
     * 初始化云账号信息
     */
    public void initCloudAccount(List<UniviewAccountInfo> aInfo) {
        // A one-off executor: shutdown right after submit lets the queued task finish and then
        // frees the thread, so the accounts appear only after the task runs and findDevice returns
        // null for their devices until then.
        ExecutorService initService = Executors.newSingleThreadExecutor();
        initService.submit(() -> {
            for (UniviewAccountInfo info : aInfo) {
                UniviewAccount user = new UniviewAccount();
                user.username = info.getUsername();
                user.password = info.getPassword();
                user.cloudSrvUrl = info.getCloudSrvUrl();
                for (String serial : info.getDevSerials()) {
                    UniviewDevice device = new UniviewDevice();
                    // Only the serial is known at this point; szDevUserName and the login handle
                    // are filled later by readyForDevice.
                    device.deviceInfo.szDevSerialNum = serial;
                    user.addDevice(device);
                }
                // accountList is also read by findDevice on the device executors, hence the lock.
                synchronized (accountList) {
                    accountList.add(user);
                }
            }
        });
        initService.shutdown();
    }

    /**
     * Brings a device to a usable state in three stages: cloud login, device list query, device
     * login. Each stage is skipped when its result is already stored (cloudUserID nonzero,
     * szDevUserName set, loginHandle nonzero), and the method returns false at the first stage
     * still unset after its attempt.
     */
    boolean readyForDevice(UniviewDevice aDevice) {
        UniviewAccount user = aDevice.univiewAccount;
        if (user.cloudUserID == 0L) {
            user.cloudUserID = UniviewSDKManager.getInstance().loginCloud(user.username, user.password, user.cloudSrvUrl);
        }
        if (user.cloudUserID == 0L) {
            return false;
        }

        if (aDevice.deviceInfo.szDevUserName == null) {
            // The query is made for the whole account, not just this device.
            UniviewSDKManager.getInstance().queryDevListInfo(user);
        }
        if (aDevice.deviceInfo.szDevUserName == null) {
            return false;
        }

        if (aDevice.loginHandle == 0L) {
            UniviewSDKManager.getInstance().loginDevice(aDevice);
        }
        return aDevice.loginHandle != 0L;
    }

    void loginDevice(UniviewDevice aDevice) {
        sdkManager.loginDevice(aDevice);
    }

    /**
     * Receives the device login handle and the channel's video handle; both are 0 when the start
     * did not happen.
     */
    public static interface Completeable {
        void complete(long loginHandle, long videoHandle);
    }

    /**
     * Receives a result code and an optional payload such as a file list or a speed label.
     */
    public static interface Responseable {
        void response(int aErrorCode, Object aObject);
    }

    /**
     * If an earlier failed stop on the window cannot be redone, this returns
     * without calling aCompletable.
     */
    public void startRealPlay(String aDeviceID, int aChannelID, final int dwWinIndex, final Completeable aCompletable) {
        getExecutorService(aDeviceID).submit(() -> {
            UniviewDevice device = findDevice(aDeviceID);
            if (device == null) {
                Log.e("---宇视", "startRealPlay-找不到设备" + aDeviceID);
                aCompletable.complete(0, 0);
                return;
            }
            UniviewPlayer view = findPlayer(dwWinIndex);
            if (view == null) {
                Log.e("---宇视", "startRealPlay no player -dwWinIndex=" + dwWinIndex);
                aCompletable.complete(0, 0);
                return;
            }
            // The retried stop runs before login and start so the window is free for the new
            // stream.
            if (!stopStram(dwWinIndex)) {
                return;
            }

            if (!readyForDevice(device)) {
                Log.e("---宇视", "startRealPlay-没有readyForDevice" + aDeviceID);
                aCompletable.complete(0, 0);
                return;
            }

            sdkManager.startRealPlay(device, aChannelID, dwWinIndex);
            // Set only after the stream starts.
            view.surfaceView.m_bCanDrawFrame = true;
            // The video handle is read after the start, looked up by channel on the device.
            aCompletable.complete(device.loginHandle, device.getVideoHandle(aChannelID));
        });
    }

    /**
     * The window is taken from the device's channel-to-window mapping before the SDK stop, so a
     * failure record keeps the window the stream used.
     */
    public void stopRealPlay(String aDeviceID, int aChannelID) {
        getExecutorService(aDeviceID).submit(() -> {
            UniviewDevice device = findDevice(aDeviceID);
            if (device == null) {
                Log.v("---UnviewManaager", "结束视频设备为空,deviceId=" + aDeviceID);
                return;
            }
            // Login is attempted so the SDK stop has a logged-in device; its result is not
            // checked.
            readyForDevice(device);
            int winIndex = device.getWinIndexWithChannelID(aChannelID);
            UniviewPlayer view = findPlayer(winIndex);
            if (view == null)
                Log.e("---宇视", "stopRealPlay no player -dwWinIndex=" + winIndex);
            if (view != null)
                view.surfaceView.m_bCanDrawFrame = false;
            // A return of 0 counts as a failed stop, the same rule stopStram uses; it is recorded
            // only while the channel still maps to a window, so the next start on that window
            // retries the stop first.
            if (sdkManager.stopRealPlay(device, aChannelID) == 0 && device.getWinIndexWithChannelID(aChannelID) != 0) {
                //流关闭失败
                Map map = new HashMap();
                map.put("deviceID", aDeviceID);
                map.put("channelID", aChannelID);
                map.put("playType", 0);
                failedStopPlayMap.put(winIndex, map);
            }
        });
    }

    /**
     * Playback always uses window 16, so starting playback replaces whatever stream that window
     * held, after retrying any failed stop on it.
     */
    public void startPlayback(String aDeviceID, int aChannelID, long aBeginTime, long aEndTime, final Completeable aCompletable) {
        getExecutorService(aDeviceID).submit(() -> {
            UniviewDevice device = findDevice(aDeviceID);
            if (device == null) {
                Log.e("---宇视", "startRealPlay-找不到设备" + aDeviceID);
                aCompletable.complete(0, 0);
                return;
            }
            UniviewPlayer view = findPlayer(PlaybackWinIndex);
            if (view == null) {
                Log.e("---宇视", "startRealPlay no player -dwWinIndex=" + PlaybackWinIndex);
                aCompletable.complete(0, 0);
            }
            if (!stopStram(PlaybackWinIndex)) {
                return;
            }

            if (!readyForDevice(device)) {
                Log.e("---宇视", "startRealPlay-没有readyForDevice" + aDeviceID);
                aCompletable.complete(0, 0);
                return;
            }

            sdkManager.startPlayback(device, aChannelID, PlaybackWinIndex, aBeginTime, aEndTime);
            // A new playback starts at normal speed, index 5, so the next forward step goes to
            // index 6.
            currentPlaybackSpeed = DefalutPlaybackSpeed;
            view.surfaceView.m_bCanDrawFrame = true;
            aCompletable.complete(device.loginHandle, device.getVideoHandle(aChannelID));
        });
    }

    public void stopPlayback(String aDeviceID, int aChannelID) {
        getExecutorService(aDeviceID).submit(() -> {
            UniviewDevice device = findDevice(aDeviceID);
            if (device == null) {
                Log.v("---UnviewManaager", "结束视频设备为空,deviceId=" + aDeviceID);
                return;
            }
            readyForDevice(device);
            int winIndex = device.getWinIndexWithChannelID(aChannelID);
            UniviewPlayer view = findPlayer(winIndex);
            if (view == null)
                Log.e("---宇视", "stopRealPlay no player -dwWinIndex=" + winIndex);
            if (view != null)
                view.surfaceView.m_bCanDrawFrame = false;
            // Same failure rule as stopRealPlay, with playType 1 so a retry calls stopPlayback.
            if (sdkManager.stopPlayback(device, aChannelID) == 0 && device.getWinIndexWithChannelID(aChannelID) != 0) {
                //流关闭失败
                Map map = new HashMap();
                map.put("deviceID", aDeviceID);
                map.put("channelID", aChannelID);
                map.put("playType", 1);
                failedStopPlayMap.put(winIndex, map);
            }
        });
    }

    public void pausePlayback(String aDeviceID, int aChannelID, Responseable aCompletable) {
        getExecutorService(aDeviceID).submit(() -> {
            UniviewDevice device = findDevice(aDeviceID);
            if (device == null) {
                Log.v("---UnviewManaager", "暂停回放设备为空,deviceId=" + aDeviceID);
                return;
            }
            readyForDevice(device);
            int winIndex = device.getWinIndexWithChannelID(aChannelID);
            if (findPlayer(winIndex) == null)
                Log.e("---宇视", "pausePlayback no player -dwWinIndex=" + winIndex);
            // The SDK result code goes straight to the callback; a missing player is only logged
            // and the pause still runs.
            aCompletable.response(sdkManager.pausePlayback(device, aChannelID), null);
        });
    }

    public void resumePlayback(String aDeviceID, int aChannelID, Responseable aCompletable) {
        getExecutorService(aDeviceID).submit(() -> {
            UniviewDevice device = findDevice(aDeviceID);
            if (device == null) {
                Log.v("---UnviewManaager", "暂停回放设备为空,deviceId=" + aDeviceID);
                return;
            }
            readyForDevice(device);
            int winIndex = device.getWinIndexWithChannelID(aChannelID);
            if (findPlayer(winIndex) == null)
                Log.e("---宇视", "resumePlayback no player -dwWinIndex=" + winIndex);
            aCompletable.response(sdkManager.resumePlayback(device, aChannelID), null);
        });
    }

    /**
     * Unlike the playback calls, recording and snapshot call the SDK without readyForDevice, so
     * they act on whatever login state the device already has.
     */
    public void startRecord(String aDeviceID, int aChannelID) {
        getExecutorService(aDeviceID).submit(() -> {
            UniviewDevice device = findDevice(aDeviceID);
            if (device == null) {
                Log.v("---UnviewManaager", "暂停回放设备为空,deviceId=" + aDeviceID);
                return;
            }
            sdkManager.startRecord(device, aChannelID);
        });
    }

    public void stopRecord(String aDeviceID, int aChannelID) {
        getExecutorService(aDeviceID).submit(() -> {
            UniviewDevice device = findDevice(aDeviceID);
            if (device == null) {
                Log.v("---UnviewManaager", "停止录制设备为空,deviceId=" + aDeviceID);
                return;
            }
            sdkManager.stopRecord(device, aChannelID);
        });
    }

    public void snapshot(String aDeviceID, int aChannelID) {
        getExecutorService(aDeviceID).submit(() -> {
            UniviewDevice device = findDevice(aDeviceID);
            if (device == null) {
                Log.v("---UnviewManaager", "停止录制设备为空,deviceId=" + aDeviceID);
                return;
            }
            sdkManager.snapshot(device, aChannelID);
        });
    }

    /**
     * Stop and start are queued on the same device executor, so the stop finishes before the new
     * range starts; the speed reset here runs on the caller's thread, and startPlayback resets it
     * again on the executor.
     */
    public void changePlayback(String aDeviceID, int aChannelID, long aBeginTime, long aEndTime, final Completeable aCompletable) {
        stopPlayback(aDeviceID, aChannelID);
        startPlayback(aDeviceID, aChannelID, aBeginTime, aEndTime, aCompletable);
        currentPlaybackSpeed = DefalutPlaybackSpeed;
    }

    /**
     * 查找设备
     *
     * @param aDeviceID
     */
    public UniviewDevice findDevice(String aDeviceID) {
        // Matches by prefix: an ID such as ABC123-1 finds the device whose serial is ABC123, and
        // the first match across all accounts wins.
        if (aDeviceID == null)
            return null;
        synchronized (accountList) {
            for (UniviewAccount user : accountList) {
                for (UniviewDevice device : user.getDeviceList()) {
                    // A null serial ends the scan of this account's remaining devices, not just
                    // this one.
                    if (device.deviceInfo.szDevSerialNum == null)
                        break;
                    if (aDeviceID.startsWith(device.deviceInfo.szDevSerialNum))
                        return device;
                }
            }
        }
        return null;
    }

    /**
     * 查找窗口
     *
     * @param aWinIndex//窗口索引
     */
    public UniviewPlayer findPlayer(int aWinIndex) {
        // Valid windows are 1 to 16, which includes the playback window 16.
        if (aWinIndex < 1 || aWinIndex > 16) {
            Log.e("-->UniviewManager", "窗口不合法,winIndex=" + aWinIndex);
            return null;
        }
        String key = String.valueOf(aWinIndex);
        synchronized (playerMap) {
            UniviewPlayer player = playerMap.get(key);
            if (player == null) {
                // Created on first request and kept for reuse; construction inflates its layout.
                player = new UniviewPlayer(aWinIndex);
                playerMap.put(key, player);
            }
            return player;
        }
    }

    /**
     * The callback gets -1 with null when the device is unknown, not ready, or the SDK returns no
     * list, and otherwise 0 with the list.
     */
    public void searchPlaybackIndexFile(String aDeviceID, int aChannelID, Date aDate, final Responseable aResponseable) {
        getExecutorService(aDeviceID).submit(() -> {
            UniviewDevice device = findDevice(aDeviceID);
            if (device == null) {
                Log.e("---宇视", "searchPlaybackIndexFile-找不到设备" + aDeviceID);
                aResponseable.response(-1, null);
                return;
            }

            if (!readyForDevice(device)) {
                Log.e("---宇视", "searchPlaybackIndexFile-没有readyForDevice" + aDeviceID);
                aResponseable.response(-1, null);
                return;
            }

            ArrayList<UniviewPlaybackItem> list = sdkManager.searchPlaybackIndexFile(device, aChannelID, aDate);

            aResponseable.response(list == null ? -1 : 0, list);
        });
    }

    /**
     * One index shared across all devices and channels, matching the single playback window.
     */
    int currentPlaybackSpeed = DefalutPlaybackSpeed;

    /**
     * 播放速度按次序循环
     *
     * @param aDeviceID
     * @param aChannelID
     * @param aCompletable
     */
    public void forwardPlaybackSpeed(String aDeviceID, int aChannelID, final Responseable aCompletable) {
        Log.e("---宇视", "forwardPlaybackSpeed-----start");
        getExecutorService(aDeviceID).submit(() -> {
            UniviewDevice device = findDevice(aDeviceID);
            if (device == null) {
                Log.e("---宇视", "forwardPlaybackSpeed-找不到设备" + aDeviceID);
                aCompletable.response(-1, null);
                return;
            }

            if (!readyForDevice(device)) {
                Log.e("---宇视", "forwardPlaybackSpeed-没有readyForDevice" + aDeviceID);
                aCompletable.response(-1, null);
                return;
            }

            //当前为最大倍速,切换为最小倍速
            int nextPlaybackSpeed = currentPlaybackSpeed + 1;
            // Example: at index 9 the next index is 10, which wraps to 0 and sends
            // PlaybackStatus[0] = 0.
            if (nextPlaybackSpeed > MaxPlaybackSpeed)
                nextPlaybackSpeed = MinPlaybackSpeed;
            //把手机倍速换算成SDK使用的倍速
            nextPlaybackSpeed = PlaybackStatus[nextPlaybackSpeed];

            //调整速度
            int res = sdkManager.playbackSpeedControl(device, aChannelID, nextPlaybackSpeed);
            // Only a result of 1 counts as success; example: from index 5 a successful call sends
            // PlaybackStatus[6] = 10 and moves the index to 6, reported as 2X. On failure the
            // index and its label stay as before.
            if (res == 1)
                currentPlaybackSpeed++; //下次速度 (如果成功的话)
            // Repeats the wrap for the stored index, so a successful step from 9 stores 0.
            if (currentPlaybackSpeed > MaxPlaybackSpeed)//超过最大倍速重新开始
                currentPlaybackSpeed = MinPlaybackSpeed;

            String speed = "1X";
            // Labels follow the stored index; the default 1X only shows for an index outside 0 to
            // 9.
            switch (currentPlaybackSpeed) {
                case 0:
                    speed = "-16X";
                    break;
                case 1:
                    speed = "-8X";
                    break;
                case 2:
                    speed = "-4X";
                    break;
                case 3:
                    speed = "-2X";
                    break;
                case 4:
                    speed = "-1X";
                    break;
                case 5:
                    speed = "1X";
                    break;
                case 6:
                    speed = "2X";
                    break;
                case 7:
                    speed = "4X";
                    break;
                case 8:
                    speed = "8X";
                    break;
                case 9:
                    speed = "16X";
                    break;
            }

            aCompletable.response(res, speed);
        });
    }

    /**
     * Indexes 0 to 4 map to themselves and 5 to 9 map to 9 to 13, the values sent to the SDK.
     */
    private void playbackStatusInit() {
        PlaybackStatus[0] = 0;
        PlaybackStatus[1] = 1;
        PlaybackStatus[2] = 2;
        PlaybackStatus[3] = 3;
        PlaybackStatus[4] = 4;
        PlaybackStatus[5] = 9;
        PlaybackStatus[6] = 10;
        PlaybackStatus[7] = 11;
        PlaybackStatus[8] = 12;
        PlaybackStatus[9] = 13;
    }

    /**
     * 如果窗口之前的流关闭失败 则重新关闭之前的流
     * 重新关闭失败则窗口仍被占用
     *
     * @param dwWinIndex
     */
    private Boolean stopStram(int dwWinIndex) {
        // Looks up the pending failed stop for this window, if any.
        Map map = failedStopPlayMap.get(dwWinIndex);
        if (map != null) {
            String deviceID = (String) map.get("deviceID");
            Integer channelID = (Integer) map.get("channelID");
            Integer playType = (Integer) map.get("playType");
            UniviewDevice device = findDevice(deviceID);
            //尝试重新关闭流
            Log.e("---宇视", "重新关闭流");
            int result = 0;
            // playType 0 retries a live stop and 1 a playback stop; any other value leaves result
            // at 0 and counts as failure.
            if (playType == 0) {
                result = sdkManager.stopRealPlay(device, channelID);
            } else if (playType == 1) {
                result = sdkManager.stopPlayback(device, channelID);
            }
            // Nonzero is success, matching how stop results are judged when a failure is recorded.
            if (result != 0) {
                //流关闭成功 从失败map中删除
                failedStopPlayMap.remove(dwWinIndex);
                return true;
            } else {
                //流关闭失败
                Log.e("---宇视", "startPlayback 窗口已被占用");
                // The entry stays, so each later start on this window retries the stop again.
                return false;
            }
        }
        // No pending failure means the window is free.
        return true;
    }

    /**
     * Reports login state without trying to log in; the device must already be known to
     * findDevice.
     */
    public Boolean isLogin(String aDeviceID) {
        UniviewDevice device = findDevice(aDeviceID);
        return device.loginHandle != 0L;
    }

    /**
     * With aLoginIfNeed, a device not yet logged in is logged in on the calling thread, not on the
     * device executor; a returned handle of 0 still means not logged in.
     */
    public long loginHandle(String aDeviceID, boolean aLoginIfNeed) {
        UniviewDevice device = findDevice(aDeviceID);
        if (aLoginIfNeed && device.loginHandle == 0L)
            loginDevice(device);
        return device.loginHandle;
    }

    /**
     * Keyed by the raw ID string, so IDs differing only in suffix get separate executors even when
     * findDevice resolves them to the same device.
     */
    private ExecutorService getExecutorService(String aDeviceID) {
        ExecutorService service = threadMap.get(aDeviceID);
        if (service == null) {
            service = Executors.newSingleThreadExecutor();
            threadMap.put(aDeviceID, service);
        }
        return service;
    }
}
