/*
 * Downloads a URL over HTTP GET and writes the response body into the given file, returning true
 * on success and false on any exception.
 */
package com.galsalor.xiaodinganfang.ui.video;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    public static boolean DownloadFile(String fileURL, File directory) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            // directory is used as the target file itself. It is created or truncated before
            // connecting, so a failed download leaves an empty or partial file and returns false.
            outputStream = new FileOutputStream(directory);
            URL url = new URL(fileURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // A GET request sends no body, so output is turned off.
            connection.setDoOutput(false);
            connection.connect();

            inputStream = connection.getInputStream();

            byte[] buffer = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream and never 0 for a non-empty buffer, so testing > 0
            // copies every byte.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            // Closed before returning true, so buffered data is written out; the second close in
            // finally does nothing.
            outputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (Exception ignored) {
            }
            try {
                if (outputStream != null) outputStream.close();
            } catch (Exception ignored) {
            }
            // Releases the connection whether the download succeeded or failed.
            if (connection != null) connection.disconnect();
        }
    }
}
