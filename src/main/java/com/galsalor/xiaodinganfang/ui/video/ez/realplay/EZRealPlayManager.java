/*
 * Wraps two EZ SDK players for one camera channel: one renders live video into a SurfaceView, the
 * other carries voice talk. init must run first; it sets the SDK access token, creates both
 * players and routes their messages to one shared handler. That handler moves mStatus to playing
 * or failed and notifies the PlayEvent listener. start, resume and stop read mStatus to decide
 * whether live play should start or stop. The SurfaceHolder callbacks keep the video player bound
 * to whichever surface currently exists.
 */
package com.galsalor.xiaodinganfang.ui.video.ez.realplay;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.model.CameraInfo;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;

public class EZRealPlayManager implements SurfaceHolder.Callback {
    private static final String TAG = "EZRealPlayManager";
    /**
     * Playback state: 0 initial, 1 start requested, 2 failed, 3 playing, 4 stopped; written by
     * start, stop and the handler.
     */
    private int mStatus = 0;

    private EZPlayer mEZPlayer = null;
    /**
     * A second player on the same device and channel, used only for voice talk and never given a
     * surface.
     */
    private EZPlayer mEZTalkPlayer = null;
    private CameraInfo storeCamera = null;
    private PlayEvent playEvent;
    private SurfaceHolder surfaceHolder;

    /**
     * Called from the handler and from stop; each call is skipped when no listener is set.
     */
    public interface PlayEvent {
        void onStopEvent();

        void onPlaySuccess();

        void onPlayFail();
    }

    /**
     * Changes stream quality in the SDK for the stored device serial and channel. It does nothing
     * until init has created the video player, and SDK errors are only printed.
     */
    public void setQuality(EZConstants.EZVideoLevel videoLevel) {
        if (mEZPlayer != null) {
            try {
                App.getEzOpenSDK().setVideoLevel(storeCamera.getIpAddress(), storeCamera.getChannelNumber(), videoLevel.getVideoLevel());
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPlayEvent(PlayEvent playEvent) {
        this.playEvent = playEvent;
    }

    public void init(SurfaceView surfaceView , CameraInfo store) {
        this.storeCamera = store;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        App.getEzOpenSDK().setAccessToken(store.getYsyToken());
        // A repeated init keeps the existing players, still bound to the first camera's serial and
        // channel, and only rebinds the surface and handler.
        if (null == mEZPlayer) {
            Log.e(TAG, "初始化信息：deviceSerial=" + store.getIpAddress() + "   cameraNo=" + store.getChannelNumber());
            mEZPlayer = App.getEzOpenSDK().createPlayer(store.getIpAddress(), store.getChannelNumber());
        }
        if (null != mEZPlayer) {
            mEZPlayer.setSurfaceHold(surfaceHolder);
            mEZPlayer.setHandler(handler);
        }

        if (null == mEZTalkPlayer) {
            mEZTalkPlayer = App.getEzOpenSDK().createPlayer(store.getIpAddress(), store.getChannelNumber());
        }
        if (null != mEZTalkPlayer) {
            mEZTalkPlayer.setHandler(handler);
        }
    }

    /**
     * Restarts live play only from the initial or stopped state; after a failure it does nothing,
     * while start would retry.
     */
    public void resume() {
        if ( mEZPlayer == null) {
            return;
        }
        if (mStatus == 0 || mStatus == 4 || mStatus == 5) {
            start();
        }
    }

    public void start() {
        if (mEZPlayer == null) {
            return;
        }
        // Skips a second startRealPlay while a start is pending or video is already playing.
        if (mStatus == 1 || mStatus == 3) {
            return;
        }
        // The state is set before the call, so the later success or fail message can overwrite it
        // with 3 or 2.
        mStatus = 1;
        mEZPlayer.startRealPlay();
    }

    /**
     * Requires init; returns the frame that the SDK grabs from the live player.
     */
    public Bitmap capturePicture(){
       return mEZPlayer.capturePicture();
    }


    public void stop() {
        // After a failure the live player is not stopped; voice talk is still stopped.
        if (mStatus == 2 && mEZTalkPlayer == null) {
            return;
        }

        // Moving to 4 lets a later resume restart play.
        if (mEZPlayer != null && mStatus != 2) {
            mEZPlayer.stopRealPlay();
            mStatus = 4;
            if(playEvent!=null){
                playEvent.onStopEvent();
            }
        }

        // When both players exist, the listener's onStopEvent runs twice in a single stop call.
        if (mEZTalkPlayer != null) {
            mEZTalkPlayer.stopVoiceTalk();
            if(playEvent!=null){
                playEvent.onStopEvent();
            }
        }
    }

    /**
     * Mutes live audio before opening voice talk on the separate talk player; like the other sound
     * and record methods, it requires init to have run.
     */
    public void startTalk() {
        Log.e("---ezplayer", "---startTalk");
        mEZPlayer.closeSound();
        mEZTalkPlayer.startVoiceTalk();
    }

    public void stopTalk() {
        Log.e("---ezplayer", "---stopTalk");
        mEZTalkPlayer.stopVoiceTalk();
    }

    public void openSound() {
        Log.e("---ezplayer", "---openSound");
        mEZPlayer.openSound();
    }

    public void closeSound() {
        Log.e("---ezplayer", "---closeSound");
        mEZPlayer.closeSound();
    }

    public void startRecord(String path) {
        mEZPlayer.startLocalRecordWithFile(path);
    }

    public void stopRecord() {
        mEZPlayer.stopLocalRecord();
    }

    /**
     * Releases both players but leaves the fields set, so later calls still reach the released
     * players.
     */
    public void destroy() {
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
        if (mEZTalkPlayer != null) {
            mEZTalkPlayer.release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A recreated surface is handed to the player so that video can draw there again.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player before the surface goes away.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
        surfaceHolder = null;
    }

    /**
     * Built with the constructing thread's Looper, so messages from both players are handled on
     * that thread. Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // play started successfully
                case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS:
                    Log.e(TAG, "播放成功");
                    mStatus = 3;
                    if(playEvent!=null){
                        playEvent.onPlaySuccess();
                    }
                    break;
                // play failed
                case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL:
                    // The failed state makes stop skip stopRealPlay and lets start retry.
                    mStatus = 2;
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    int errorCode = errorInfo.errorCode;
                    String moduleCode = errorInfo.moduleCode;
                    String description = errorInfo.description;
                    String sulution = errorInfo.sulution;
                    Log.e(TAG, "播放失败："+errorInfo);
                    if(playEvent!=null){
                        playEvent.onPlayFail();
                    }
                    break;
                // video size changed, obj is "width:height"
                case EZConstants.EZRealPlayConstants.MSG_VIDEO_SIZE_CHANGED:
                    try {
                        String result = (String) msg.obj;
                        Log.e(TAG, "视频尺寸大小改变：" + result);
                        // For example, "1920:1080" yields width 1920 and height 1080; a missing
                        // part or a non-number is caught and logged.
                        String[] resultStrings = result.split(":");
                        int videoWidth = Integer.parseInt(resultStrings[0]);
                        int videoHeight = Integer.parseInt(resultStrings[1]);
                    } catch (Exception e) {
                        Log.e(TAG, "解析出视频失败", e);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });


}
