/*
 * Fetches an attachment by id, downloads the PDF it points to, shows it, and can copy the
 * downloaded file to shared storage. getExtraParams reads the id and name, and loadData sends the
 * request only when a token exists and the id is not -1. The response's data string is handed to
 * RemotePDFViewPager as the source, with this activity as its download listener. onSuccess stores
 * the local path in srcPath and loads the file into pdfView. The save button copies srcPath with
 * copyFile, which fails until a download has finished.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.AttachmentDetail;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttachmentDetailActivity extends BaseActivity implements OnLoadCompleteListener, DownloadFile.Listener {
    /**
     * Intent extra keys that AttachmentInfoActivity uses when it opens this screen.
     */
    public static final String ATTACHMEN_ID = "ATTACHMENTID" ;
    public static final String ATTACHMEN_NAME = "Attachment_name";
    private  PDFView pdfView;
    /**
     * -1 means no id was passed, and loadData then sends no request.
     */
    private int attachmentID = -1;
    private String attachmentName;
    private AttachmentDetail mAttachmentDetail;
    private RemotePDFViewPager remotePDFViewPager;
    private AppCompatImageView mImageView;
    private ImageButton saveButton;
    /**
     * Local path of the downloaded PDF; it stays null until onSuccess runs.
     */
    private String srcPath;
    private static final String TAG = "com.galsalor.xiaodinganfang.ui.video.AttachmentDetailActivity";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_attachment_detail;
    }

    @Override
    protected void initUIComponent() {
        pdfView = findViewById(R.id.pdf_view);
        saveButton = findViewById(R.id.save_button);
        mImageView = findView(R.id.navigation_back);
        // The request is sent only if getExtraParams has already set attachmentID.
        loadData();
    }

    private void loadData(){
        String token = App.getInstance().getAccessToken();
        if(token != null && attachmentID != -1){
            NetworkClient.getInstance().create(MainRestService.class).getAttachmentDetail(token,attachmentID).enqueue(new Callback<AttachmentDetail>() {
                @Override
                public void onResponse(Call<AttachmentDetail> call, Response<AttachmentDetail> response) {
                    // The body may be null on an error response; loadWebView checks for that.
                    AttachmentDetail attachmentDetail = response.body();
                    mAttachmentDetail = attachmentDetail;
                    loadWebView();
                }

                @Override
                public void onFailure(Call<AttachmentDetail> call, Throwable t) {

                }
            });
        }
    }

    private void loadWebView(){
        if(mAttachmentDetail !=null && mAttachmentDetail.getData() != null){
            String data = mAttachmentDetail.getData();
            // Starts the download of the URL in data; results come back through onSuccess,
            // onFailure and onProgressUpdate on this activity.
            remotePDFViewPager = new RemotePDFViewPager(getApplicationContext(), data, this);

        }
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void setListener() {
        saveButton.setOnClickListener((View view)->{
            saveAttachment();
        });
        mImageView.setOnClickListener((View view)->{
            finish();
        });
    }

    private void saveAttachment(){
        // The target directory is a "shared" folder in public external storage, with the package
        // name as a subfolder.
        String path = Environment.getExternalStoragePublicDirectory("shared").getAbsolutePath() + File.separator + getPackageName();
        // copyFile returns false if srcPath is still null or the same file already exists, so the
        // toast appears only after a real copy.
        boolean succ =copyFile(srcPath, path);
        if(succ){
            showToast("下载完成");
        }

    }

    @Override
    protected void getExtraParams() {
        attachmentID = getIntent().getIntExtra(ATTACHMEN_ID,-1);
        attachmentName = getIntent().getStringExtra(ATTACHMEN_NAME);
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        File file = new File(destinationPath);
        // Kept for saveAttachment, even if the file turns out not to exist.
        srcPath = destinationPath;
        if (file.exists()) {
            pdfView.fromFile(file).load();
        }
    }

    @Override
    public void onFailure(Exception e) {
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }


    /**
     * 复制单个文件
     * @param srcPathStr 原文件路径
     * @param newPathStr     复制文件后路径
     * @return boolean
     */
    public static boolean copyFile(String srcPathStr, String newPathStr) {
        if (srcPathStr == null || !new File(srcPathStr).exists()) {
            Log.i("FileUtils is copyFile：", "源文件不存在");
            return false;
        }
        // The name keeps its leading separator. For example, a source path of /cache/a.pdf and a
        // newPathStr of /sdcard/shared/pkg give /sdcard/shared/pkg/a.pdf.
        String fileName = srcPathStr.substring(srcPathStr.lastIndexOf(File.separator));
        String copyPath = newPathStr + fileName;
        if (copyPath.equals(srcPathStr)) {
            Log.i("FileUtils is copyFile：", "源文件路径和目标文件路径重复");
            return false;
        }
        File newFile = new File(copyPath);
        // An existing file with the same name is never overwritten.
        if (newFile.exists() && newFile.isFile()) {
            Log.i("FileUtils is copyFile：", "该路径下已经有一个同名文件");
            return false;
        } else {
            File mkFile = new File(newPathStr);
            // Creates the destination directory and any missing parents before the output stream
            // opens.
            mkFile.mkdirs();

            FileInputStream is = null;
            FileOutputStream os = null;
            try {
                is = new FileInputStream(srcPathStr);
                os = new FileOutputStream(newFile);
                byte[] buf = new byte[1024];
                int bytes = 0;
                while ((bytes = is.read(buf)) != -1) {
                    os.write(buf, 0, bytes);
                }
                // Closing the streams here and again in finally is harmless, because closing an
                // already closed stream has no effect.
                is.close();
                os.close();
                return true;
            } catch (IOException ioException) {
                ioException.printStackTrace();
                return false;
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException ignored) {
                }
            }

        }
    }

}
