/*
 * Static helpers over java.io.File list a directory's plain files by recency and delete a single
 * file.
 */
package com.galsalor.xiaodinganfang.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地文件操作
 */
public class FileUtil {

    /**
     * 目录下的文件（不含子目录），最新修改的在前。A missing directory gives an empty list.
     */
    public static List<File> listPathFiles(String dir) {
        List<File> result = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        // listFiles also returns null for a path that is a file or on an I/O error, which likewise
        // yields the empty list.
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (file.isFile()) {
                result.add(file);
            }
        }
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a reverses the order, so a file modified at 2000 ms sorts
                // ahead of one at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return result;
    }

    /**
     * @return 是否删除了文件；文件不存在时为 false
     */
    public static boolean deleteFileWithPath(String path) {
        File file = new File(path);
        // The isFile check comes first, so directories, even empty ones, are never deleted.
        return file.isFile() && file.delete();
    }
}
