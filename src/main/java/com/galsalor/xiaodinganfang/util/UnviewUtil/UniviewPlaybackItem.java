/*
 * Plain data holder for one recorded file found by a playback index search.
 */
package com.galsalor.xiaodinganfang.util.UnviewUtil;

/**
 * 文件索引
 */
public class UniviewPlaybackItem {
    public String szFileName;
    public long tBeginTime;
    public long tEndTime;
    //文件类型
    public int byFileType;
}
