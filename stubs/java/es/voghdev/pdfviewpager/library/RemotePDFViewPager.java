// Stand-in for PdfViewPager's RemotePDFViewPager (es.voghdev.pdfviewpager:library, not served here).
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pager for a PDF at a URL. Creating it downloads the URL on a worker thread into the cache
 * directory and reports progress, then the saved file's path or the error, on the main thread.
 */
public class RemotePDFViewPager extends ViewPager {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final DownloadFile.Listener mListener;

    public RemotePDFViewPager(Context context, String pdfUrl, DownloadFile.Listener listener) {
        super(context);
        mListener = listener;
        String name = Uri.parse(pdfUrl).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "download.pdf";
        }
        download(pdfUrl, new File(context.getCacheDir(), name).getAbsolutePath());
    }

    private void download(final String url, final String destinationPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    final int total = connection.getContentLength();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(destinationPath)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        int done = 0;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            final int progress = done;
                            mMainHandler.post(() -> mListener.onProgressUpdate(progress, total));
                        }
                    }
                    mMainHandler.post(() -> mListener.onSuccess(url, destinationPath));
                } catch (final Exception e) {
                    new File(destinationPath).delete();
                    mMainHandler.post(() -> mListener.onFailure(e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
