/*
 * Keeps a device's login handle, SDK device info, channel list and back-link to its account, plus
 * two maps that chain channel ID to video handle to window index. Zero means none throughout:
 * setting a handle or index of 0 removes the entry, and the getters return 0 when a key is absent.
 */
package com.galsalor.xiaodinganfang.util.UnviewUtil;

import com.sdk.NETDEV_CLOUD_DEV_INFO_S;
import com.sdk.NETDEV_VIDEO_CHL_DETAIL_INFO_S;

import java.util.ArrayList;
import java.util.HashMap;

public class UniviewDevice {
    UniviewAccount univiewAccount;

    long loginHandle;

    private HashMap<Integer, Long> videoHandleMap = new HashMap<>();

    public HashMap<Long, Integer> winIndexMap = new HashMap<>();

    NETDEV_CLOUD_DEV_INFO_S deviceInfo = new NETDEV_CLOUD_DEV_INFO_S();

    ArrayList<NETDEV_VIDEO_CHL_DETAIL_INFO_S> channelList = new ArrayList<>();

    public long getLoginHandle() {
        return loginHandle;
    }

    public void setVideoHandleWithChannelID(int channeID, long videoHandle) {
        // For example, setVideoHandleWithChannelID(3, 0) deletes channel 3's entry, after which
        // getVideoHandle(3) returns 0.
        if (videoHandle == 0L) {
            this.videoHandleMap.remove(channeID);
            return;
        }
        this.videoHandleMap.put(channeID, videoHandle);
    }

    public void setWinIndexWithVideoHandle(long videoHandle, int winIndex) {
        if (winIndex == 0) {
            this.winIndexMap.remove(videoHandle);
            return;
        }
        this.winIndexMap.put(videoHandle, winIndex);
    }

    public long getVideoHandle(int channelID) {
        Long lVideoHandle = videoHandleMap.get(channelID);
        if (lVideoHandle == null) {
            return 0L;
        }
        return lVideoHandle;
    }

    public int getWinIndex(long videoHandle) {
        Integer lWinIndex = this.winIndexMap.get(videoHandle);
        if (lWinIndex == null) {
            return 0;
        }
        return lWinIndex;
    }

    public int getWinIndexWithChannelID(int channelID) {
        // A channel with no handle yields 0, which is then looked up as a handle key itself.
        long videoHandle = getVideoHandle(channelID);
        return getWinIndex(videoHandle);
    }
}
