package com.galsalor.xiaodinganfang.ui.video;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    public static void DownloadFile(String fileURL, File directory) {
        try {
            // directory is used as the target file itself. It is created or truncated before
            // connecting, so a failed download leaves an empty or partial file.
            FileOutputStream outputStream = new FileOutputStream(directory);
            URL url = new URL(fileURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(true);
            connection.connect();

            InputStream inputStream = connection.getInputStream();

            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
