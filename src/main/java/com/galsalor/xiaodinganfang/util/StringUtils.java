/*
 * Splits a path at its last platform separator into a directory part and a file-name part.
 */
package com.galsalor.xiaodinganfang.util;

import java.io.File;

/**
 * 字符串工具：拆分文件路径
 */
public class StringUtils {

    /**
     * 路径中的目录部分，如 "/a/b/c.JPEG" 得到 "/a/b"；没有目录时为空字符串
     */
    public static String getDir(String path) {
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? "" : path.substring(0, index);
    }

    /**
     * 路径中的文件名，如 "/a/b/c.JPEG" 得到 "c.JPEG"
     */
    public static String getFileName(String path) {
        // With no separator, lastIndexOf gives -1, so the whole path is returned; a path ending in
        // a separator gives "".
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }
}
