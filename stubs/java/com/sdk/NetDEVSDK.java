// Stand-in for the Uniview NetDEV SDK's NetDEVSDK (vendor SDK, not served here; the real one is native).
package com.sdk;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.SurfaceHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.media.CameraPicture;
import stubs.media.FrameRecorder;

/**
 * A cloud login goes to the cloud server at the given address (POST url/login with UserName and
 * Password), which refuses unknown accounts and lists the account's device serials. Those devices
 * accept the login, open live and playback streams on any channel, and have recorded all day in
 * one file per hour up to now. While a live or playback stream is open on a window, the device's
 * picture is drawn ten times a second (device, channel, device time, a sweeping bar) into the
 * surface that window's view handed over (setWindow); a capture writes the current picture as a
 * JPEG to the path given, and a local recording encodes the pictures into an MP4 file there
 * (FrameRecorder). Handles are nonzero numbers; 0 means failure, as in the SDK.
 */
public class NetDEVSDK {

    private static final String TAG = "NetDEVSDK";
    private static final int FPS = 10;

    /** The surface of each window (1 to 16), as its view handed it over. */
    private static final Map<Integer, SurfaceHolder> sWindows = new ConcurrentHashMap<>();

    /** Device serial numbers of each cloud account, by user name, as the cloud listed them at login. */
    static final Map<String, List<String>> cloudDevices = new ConcurrentHashMap<>();

    private static boolean sInitialised;
    private static long sNextHandle = 1000;
    /** Open handles, by kind. */
    private static final Map<Long, String> sCloudLogins = new HashMap<>();
    private static final Map<Long, Iterator<String>> sDeviceLists = new HashMap<>();
    private static final Map<Long, String> sDeviceLogins = new HashMap<>();
    private static final Map<Long, Stream> sStreams = new HashMap<>();
    private static final Map<Long, Iterator<NETDEV_FINDDATA_S>> sFileSearches = new HashMap<>();

    private static final class Stream {
        final boolean playback;
        final int window;
        final String title;
        /** Device time (ms) of the picture at clockStart (wall time). */
        final long clockBase;
        final long clockStart = System.currentTimeMillis();
        final Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        volatile boolean open = true;
        FrameRecorder recorder;

        Stream(boolean playback, int window, String title, long deviceTime) {
            this.playback = playback;
            this.window = window;
            this.title = title;
            this.clockBase = deviceTime;
            draw();
            new Thread(() -> {
                while (open) {
                    draw();
                    try {
                        Thread.sleep(1000 / FPS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "NetDEV-" + title).start();
        }

        /** Draws the next picture and shows it in the window and in the recording. */
        synchronized void draw() {
            CameraPicture.draw(frame, clockBase + System.currentTimeMillis() - clockStart, title, 0xFF1E2A22, 0xFF3C5A46);
            CameraPicture.show(frame, sWindows.get(window));
            if (recorder != null) {
                recorder.write(frame);
            }
        }

        synchronized int stopRecording() {
            if (recorder == null) {
                return 0;
            }
            recorder.stop();
            recorder = null;
            return 1;
        }
    }

    /** The view of window winIndex hands over its surface, which streams played in that window draw into. */
    public static void setWindow(int winIndex, SurfaceHolder holder) {
        sWindows.put(winIndex, holder);
    }

    public int NETDEV_Init() {
        synchronized (NetDEVSDK.class) {
            sInitialised = true;
        }
        return 1;
    }

    public static synchronized long NETDEV_LoginCloudEx(String url, String userName, String password, int loginType) {
        if (!sInitialised || url == null || url.isEmpty() || userName == null || userName.isEmpty()) {
            return 0;
        }
        Log.d(TAG, "cloud login " + userName + " at " + url);
        List<String> serials = cloudLogin(url, userName, password);
        if (serials == null) {
            return 0;
        }
        cloudDevices.put(userName, serials);
        return open(sCloudLogins, userName);
    }

    /** The cloud's answer to a login: the account's device serials, or null when refused or unreachable. */
    private static List<String> cloudLogin(String url, String userName, String password) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "/login").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("UserName=" + URLEncoder.encode(userName, "UTF-8") + "&Password="
                        + URLEncoder.encode(password == null ? "" : password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            if (reply.optInt("Code") != 200) {
                Log.e(TAG, "cloud login refused: " + reply.optString("Msg"));
                return null;
            }
            JSONArray list = reply.getJSONObject("Data").getJSONArray("DevSerials");
            List<String> serials = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                serials.add(list.getString(i));
            }
            return serials;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cloud " + url + " unreachable", e);
            return null;
        }
    }

    public static synchronized long NETDEV_FindCloudDevList(long cloudHandle) {
        String user = sCloudLogins.get(cloudHandle);
        if (user == null) {
            return 0;
        }
        List<String> serials = cloudDevices.get(user);
        return open(sDeviceLists, (serials == null ? Collections.<String>emptyList() : new ArrayList<>(serials)).iterator());
    }

    public static synchronized int NETDEV_FindNextCloudDevInfo(long findHandle, NETDEV_CLOUD_DEV_INFO_S info) {
        Iterator<String> list = sDeviceLists.get(findHandle);
        if (list == null || !list.hasNext()) {
            return 0;
        }
        String serial = list.next();
        info.szDevSerialNum = serial;
        info.szDevUserName = serial;
        info.szDevName = "IPC-" + serial;
        info.szDevModel = "IPC";
        info.szIPAddr = "0.0.0.0";
        info.dwDevPort = 80;
        return 1;
    }

    public static synchronized int NETDEV_FindCloseCloudDevList(long findHandle) {
        return sDeviceLists.remove(findHandle) != null ? 1 : 0;
    }

    public static synchronized long NETDEV_LoginCloudDevice_V30(long cloudHandle, NETDEV_CLOUD_DEV_LOGIN_INFO_S loginInfo) {
        String user = sCloudLogins.get(cloudHandle);
        List<String> serials = user == null ? null : cloudDevices.get(user);
        if (serials == null || !serials.contains(loginInfo.szDeviceName)) {
            return 0;
        }
        return open(sDeviceLogins, loginInfo.szDeviceName);
    }

    /** The device's video channels; each device here has one. */
    public static synchronized ArrayList<NETDEV_VIDEO_CHL_DETAIL_INFO_S> NETDEV_QueryVideoChlDetailList(long loginHandle, int maxCount) {
        ArrayList<NETDEV_VIDEO_CHL_DETAIL_INFO_S> channels = new ArrayList<>();
        if (sDeviceLogins.containsKey(loginHandle) && maxCount > 0) {
            channels.add(new NETDEV_VIDEO_CHL_DETAIL_INFO_S());
        }
        return channels;
    }

    public static synchronized long NETDEV_RealPlay(long loginHandle, NETDEV_PREVIEWINFO_S previewInfo, int winIndex) {
        if (!sDeviceLogins.containsKey(loginHandle) || previewInfo.dwChannelID <= 0) {
            return 0;
        }
        return open(sStreams, new Stream(false, winIndex, sDeviceLogins.get(loginHandle) + "  通道" + previewInfo.dwChannelID,
                System.currentTimeMillis()));
    }

    public static synchronized int NETDEV_StopRealPlay(long playHandle, int winIndex) {
        return close(playHandle, false);
    }

    public static synchronized long NETDEV_FindFile(long loginHandle, NETDEV_FILECOND_S condition) {
        if (!sDeviceLogins.containsKey(loginHandle)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        List<NETDEV_FINDDATA_S> files = new ArrayList<>();
        long end = Math.min(condition.tEndTime, System.currentTimeMillis() / 1000);
        for (long from = condition.tBeginTime; from < end; from = (from / 3600 + 1) * 3600) {
            NETDEV_FINDDATA_S file = new NETDEV_FINDDATA_S();
            file.tBeginTime = from;
            file.tEndTime = Math.min((from / 3600 + 1) * 3600, end);
            file.szFileName = "ch" + condition.dwChannelID + "_" + format.format(from * 1000);
            file.byFileType = 0;
            files.add(file);
        }
        return open(sFileSearches, files.iterator());
    }

    public static synchronized int NETDEV_FindNextFile(long findHandle, NETDEV_FINDDATA_S findData) {
        Iterator<NETDEV_FINDDATA_S> files = sFileSearches.get(findHandle);
        if (files == null || !files.hasNext()) {
            sFileSearches.remove(findHandle);
            return 0;
        }
        NETDEV_FINDDATA_S file = files.next();
        findData.szFileName = file.szFileName;
        findData.tBeginTime = file.tBeginTime;
        findData.tEndTime = file.tEndTime;
        findData.byFileType = file.byFileType;
        return 1;
    }

    public static synchronized int NETDEV_FindClose(long findHandle) {
        return sFileSearches.remove(findHandle) != null ? 1 : 0;
    }

    public static synchronized long NETDEV_PlayBackByTime(long loginHandle, NETDEV_PLAYBACKCOND_S condition, int winIndex) {
        if (!sDeviceLogins.containsKey(loginHandle) || condition.tBeginTime >= System.currentTimeMillis() / 1000) {
            return 0;
        }
        return open(sStreams, new Stream(true, winIndex, sDeviceLogins.get(loginHandle) + "  通道" + condition.dwChannelID,
                condition.tBeginTime * 1000));
    }

    public static synchronized int NETDEV_StopPlayBack(long playHandle, int winIndex) {
        return close(playHandle, true);
    }

    /** Pause (1), resume (2) or speed (6) of a playback stream. */
    public static synchronized int NETDEV_PlayBackControl(long playHandle, int controlCode, NETDEV_PLAYBACKCONTROL_S control) {
        Stream stream = sStreams.get(playHandle);
        return stream != null && stream.playback ? 1 : 0;
    }

    /** Starts recording the stream's pictures into an MP4 file at filePath. */
    public static synchronized int NETDEV_SaveRealData(long playHandle, String filePath, int format) {
        Stream stream = sStreams.get(playHandle);
        if (stream == null) {
            return 0;
        }
        synchronized (stream) {
            if (stream.recorder != null) {
                return 0;
            }
            try {
                stream.recorder = new FrameRecorder(filePath, stream.frame.getWidth(), stream.frame.getHeight(), FPS);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "cannot record to " + filePath, e);
                return 0;
            }
        }
        return 1;
    }

    public static synchronized int NETDEV_StopSaveRealData(long playHandle) {
        Stream stream = sStreams.get(playHandle);
        return stream == null ? 0 : stream.stopRecording();
    }

    /** Writes the device channel's current live picture to filePath as a JPEG, with no stream open. */
    public static synchronized int NETDEV_CaptureNoPreview(long loginHandle, int channelId, int streamType, String filePath, int pictureFormat) {
        String device = sDeviceLogins.get(loginHandle);
        if (device == null) {
            return 0;
        }
        Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        CameraPicture.draw(frame, System.currentTimeMillis(), device + "  通道" + channelId, 0xFF1E2A22, 0xFF3C5A46);
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    private static <T> long open(Map<Long, T> handles, T value) {
        long handle = sNextHandle++;
        handles.put(handle, value);
        return handle;
    }

    private static int close(long playHandle, boolean playback) {
        Stream stream = sStreams.get(playHandle);
        if (stream == null || stream.playback != playback) {
            return 0;
        }
        sStreams.remove(playHandle);
        stream.open = false;
        stream.stopRecording();
        return 1;
    }
}
