// Stand-in for PdfViewPager's DownloadFile (es.voghdev.pdfviewpager:library, not served here).
package es.voghdev.pdfviewpager.library.remote;

/**
 * A file download. Its Listener hears the progress and the end of it, on the main thread.
 */
public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
