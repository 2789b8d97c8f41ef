/*
 * Saves bitmaps as JPEG files in a directory and reads them back as Bitmap objects. Every save
 * goes through saveImageWithFullDirectory, and every read ends in BitmapFactory.decodeFile through
 * getBitmapByPath.
 */
package com.galsalor.xiaodinganfang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存与读取（JPEG）
 */
public class ImageUtils {

    /**
     * 保存到 dir/name，目录不存在时创建
     */
    public static void saveImage(Context context, String dir, String name, Bitmap bitmap) throws IOException {
        saveImageWithFullDirectory(context, dir, name, bitmap);
    }

    /**
     * 保存到 dir/fileName，dir 为完整目录，整条目录不存在时一并创建
     */
    public static void saveImageWithFullDirectory(Context context, String dir, String fileName, Bitmap bitmap) throws IOException {
        File directory = new File(dir);
        // The isDirectory check comes first because mkdirs returns false for a directory that
        // already exists. If a plain file already has this path, both tests fail and the
        // IOException is thrown.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("无法创建目录：" + dir);
        }
        // A file that already has this name is overwritten.
        FileOutputStream out = new FileOutputStream(new File(directory, fileName));
        try {
            // JPEG quality is 90 on the 0 to 100 scale, so the saved image is lossy and has no
            // alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            // Closing in finally releases the file even when compress or flush throws.
            out.close();
        }
    }

    /**
     * 读取 saveImage 保存的图片，没有时为 null
     */
    public static Bitmap getBitmap(Context context, String dir, String name) {
        return getBitmapByFile(new File(dir, name));
    }

    public static Bitmap getBitmap(File file) {
        return getBitmapByFile(file);
    }

    public static Bitmap getBitmapByFile(File file) {
        // Passes the File's path string on; a missing or undecodable file gives null from
        // getBitmapByPath.
        return getBitmapByPath(file.getPath());
    }

    /**
     * 文件不存在或无法解码时为 null
     */
    public static Bitmap getBitmapByPath(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
