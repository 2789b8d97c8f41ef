/*
 * Plays one local video with NiceVideoPlayer and a TxVideoPlayerController. Its cover image is a
 * JPEG stored beside the video under the same name. getExtraParams reads the path from an Input
 * extra, and processLogic then sets up the player, the controller and the cover. The shared
 * NiceVideoPlayerManager gets the back key first and releases the player when the activity stops.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.util.Helper;
import com.galsalor.xiaodinganfang.util.ImageUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.Serializable;

/**
 * 功能：查看本地视频
 */
public class BrowserLocalVideoActivity extends BaseActivity {

    AppCompatImageView ivBack;
    Input input;
    NiceVideoPlayer videoPlayer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_browser_local_video;
    }

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        videoPlayer = findViewById(R.id.videoPlayer);

    }

    @Override
    protected void processLogic() {

        videoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK); // IjkPlayer or MediaPlayer
        // Depends on input having been set by getExtraParams; without the extra, input is null
        // here.
        videoPlayer.setUp(input.videoPath, null);

        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(" ");

        videoPlayer.setController(controller);

        // The cover path swaps the extension, so "/x/clip.mp4" becomes "/x/clip.JPEG".
        // String.replace changes every ".mp4" in the path, not only the last one.
        String thumbFilePath = input.videoPath.replace(".mp4", ".JPEG");

        Bitmap bitmap  = ImageUtils.getBitmapByPath(thumbFilePath);

        // The share button is reached by reading the controller's mShare field through
        // Helper.reflect, then hidden.
        TextView mShare = (TextView)Helper.reflect("com.xiao.nicevideoplayer.TxVideoPlayerController",
                controller,"mShare");
        mShare.setVisibility(View.GONE);
        controller.imageView().setImageBitmap(bitmap);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null){
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player held by the shared manager, so playback does not continue once the
        // screen is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // The manager may consume the back key itself; when it does, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()){ return;}
        super.onBackPressed();
    }

    public static class Input implements Serializable{
        public String videoPath;
    }


}
