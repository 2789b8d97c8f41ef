/*
 * Shows one camera's live video in a page of the multi-channel screen, picking a backend from the
 * camera's type. Types 0 and 2 log in and stream through CloudEyeAPI and decode into
 * MySurfaceView. Type 1 plays through EZRealPlayManager and the EZ SDK, and type 4 plays through
 * UniviewManager in a player view moved into this fragment. onResume calls initVideo when this
 * fragment's target page is the current one, and onPause, onStop and onDestroy call release. Most
 * starts and stops run in submission order on one single-thread executor, and their results reach
 * the loading UI as PLAYING and LOGIN_FAIL messages through InitHandler.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.mp4Encoder.Mp4Composer;
import com.p2p.cloudclientsdk.CloudEyeAPI;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.common.Configs;
import com.galsalor.xiaodinganfang.model.AudioData;
import com.galsalor.xiaodinganfang.model.AudioPlayUtil;
import com.galsalor.xiaodinganfang.model.AudioRecordUtil;
import com.galsalor.xiaodinganfang.model.CameraInfo;
import com.galsalor.xiaodinganfang.model.ChangeQualityType;
import com.galsalor.xiaodinganfang.model.SmartIData;
import com.galsalor.xiaodinganfang.model.SmartPoint;
import com.galsalor.xiaodinganfang.model.SmartRect;
import com.galsalor.xiaodinganfang.model.StreamHead;
import com.galsalor.xiaodinganfang.ui.video.ez.realplay.EZRealPlayManager;
import com.galsalor.xiaodinganfang.ui.video.ez.util.Packet;
import com.galsalor.xiaodinganfang.util.ImageUtils;
import com.galsalor.xiaodinganfang.util.StringUtils;
import com.galsalor.xiaodinganfang.util.UnviewUtil.UniviewManager;
import com.galsalor.xiaodinganfang.util.UnviewUtil.UniviewPlayer;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements EZRealPlayManager.PlayEvent so the type 1 player can report success or failure
 * straight to the loading UI.
 */
public class VideoPreviewFragment extends BaseFragment implements
        EZRealPlayManager.PlayEvent {
    private static final String TAG = "VideoPreviewFragment";
    /**
     * Set to true on every onResume and never cleared inside this class.
     */
    public boolean hasResume;
    private Animation animation;
    /**
     * Turns PLAYING and LOGIN_FAIL messages, sent from executor tasks and SDK callbacks, into
     * loading-state changes.
     */
    private InitHandler handler;
    private EZRealPlayManager ezRealPlayManager;
    // camera
    private CameraInfo storeCamera;
    // 是否单屏幕
    private boolean isSingle;
    /**
     * Spinning indicator shown by showLoading and hidden once the first frame or a failure is
     * reported.
     */
    private ImageView ivLoading;

    // 智能帧线条
    private SmartLineView smartLineViewI;
    private SmartLineView smartLineViewP;
    /**
     * These flags gate the smart-frame callbacks together with isSingle; both must be true before
     * anything is drawn.
     */
    private boolean isShowSmartI;
    private boolean isShowSmartP;

    // 录音相关
    private AudioRecordUtil audioRecordUtil;

    /**
     * Decode target for P2P frames, the surface handed to the EZ player in initVideo, and the
     * picture source for takePicture on P2P cameras.
     */
    private MySurfaceView mySurfaceView;
    // 交易码
    private long userId = 0;
    private FourVideoPreviewFragment.IVideoUI iVideoUI;
    /**
     * Set by release() and cleared again in onResume. A queued initVideo task that sees
     * true returns without starting anything.
     */
    private volatile boolean release = false;
    /**
     * True from showLoading until the first video frame or a success or failure report; while
     * true, retry taps are ignored.
     */
    private volatile boolean loading = false;
    private int[] reqNo;
    /**
     * onResume starts playback only when the host's current page index equals this value.
     */
    private int targetPageIndex = -1;
    /**
     * A single thread, so stop, release, quality and play/pause tasks run one at a time in the
     * order they were submitted.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Created lazily by StreamDataCallBack once mp4OutputPath is set; it and mp4OutputPath are
     * read and written only under mp4Lock.
     */
    private Mp4Composer mp4Composer;
    /**
     * Non-null while a P2P recording has been requested and not yet stopped.
     */
    private String mp4OutputPath;
    private final Object mp4Lock = new Object();
    private int threadId = -1;

    private AudioPlayUtil audioPlayUtil;// 音频播放工具类

    /**
     * Server host chosen by camera type at the start of initVideo and passed to loginP2P.
     */
    private String p2pUrl = "";

    // 当前播放质量类型 2 标清 1 高清
    private int currentStreamType = 2;

    // 是否正在播放
    private boolean playing = true;
    private AppCompatImageButton playButton;


    private AppCompatTextView tvLoadingFail;
    private String playParms;

    /**
     * Window index that UniviewManager uses to find this fragment's player and to start play into
     * it.
     */
    public void setM_uniview_win(int m_uniview_win) {
        this.m_uniview_win = m_uniview_win;
    }

    //宇视用来获取到底是哪个窗口
    int m_uniview_win = -1;

    /**
     * Uniview player whose content view initVideo moves into univiewPlayerContainer.
     */
    UniviewPlayer player;
    FrameLayout univiewPlayerContainer;

    @Override
    protected void initUIComponent() {
        mySurfaceView = findView(R.id.mySurfaceView);
        smartLineViewI = findView(R.id.smartline_view_i);
        smartLineViewP = findView(R.id.smartline_view_p);
        univiewPlayerContainer=findView(R.id.video_fragment_container);
        ivLoading = findView(R.id.ivLoading);
        tvLoadingFail = findView(R.id.tvLoadingFail);
        playButton=findView(R.id.play_button);
        animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_anim);
        // A linear interpolator keeps the loading spinner turning at a constant speed instead of
        // easing in and out.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        ivLoading.setAnimation(animation);
    }

    @Override
    protected void processLogic() {
        // The handler must exist before any initVideo, startRealPlay or stream callback runs,
        // since each can send it a message.
        threadId = ThreadUtil.getNextThreadId();
        ezRealPlayManager = new EZRealPlayManager();
        ezRealPlayManager.setPlayEvent(this);
        handler = new InitHandler(this);
        audioPlayUtil = new AudioPlayUtil(getContext());
        audioRecordUtil = new AudioRecordUtil(getContext());
    }

    @Override
    protected void setListener() {
        // A tap on the failure text retries the full start sequence, but only when no start is
        // already in progress.
        tvLoadingFail.setOnClickListener(view -> {
            if (loading) {
                return;
            }
            initVideo(storeCamera);
        });

        // Resumes playback after a pause and updates the host activity's play/pause icon, which
        // assumes the host is a MultiChannelActivity.
        playButton.setOnClickListener(view -> {
            playing =true;
            if(storeCamera.getCameraType()==0||storeCamera.getCameraType()==2){
                int channelNo = storeCamera.getChannelNumber();
                // For P2P cameras the play button is hidden only if realPlay succeeds; on failure
                // startRealPlay has already shown the retry text.
                if(startRealPlay(userId,channelNo,currentStreamType,1)){
                    playButton.setVisibility(View.GONE);
                }

            }else if(storeCamera.getCameraType()==1){
                ezRealPlayManager.start();
                playButton.setVisibility(View.GONE);


            }else if(storeCamera.getCameraType()==4){
                String ipAddress = storeCamera.getIpAddress();
                int channelNumber = storeCamera.getChannelNumber();
                // As in initVideo, a nonzero errorcode in this callback is treated as playing, and
                // the button is hidden via post on the button's view.
                UniviewManager.getInstance().startRealPlay(ipAddress, channelNumber, m_uniview_win,(handle, errorcode) -> {
                        if((errorcode)!=0){
                            playButton.post(() -> playButton.setVisibility(View.GONE));
                        }
                });
            }
            MultiChannelActivity activity = (MultiChannelActivity) getActivity();
            if(activity != null){
                activity.playOrPauseVideo.setImageResource(R.drawable.video_control_pause_selector);
            }
        });

    }

    /**
     * Values go into the fragment arguments rather than fields; getExtraParams reads them back
     * into storeCamera and userId.
     */
    public void setStoreCamera(CameraInfo storeCamera) {
        Bundle bundle=buildBundle();
        bundle.putSerializable("storeCamera", storeCamera);
        setArguments(bundle);
    }

    public void setXiaoDingUserId(long xiaodingUserId) {
        Bundle bundle=buildBundle();
        bundle.putLong("loginUserId", xiaodingUserId);
        setArguments(bundle);
    }

    public void setTargetPageIndex(int targetPageIndex) {
        this.targetPageIndex = targetPageIndex;
    }

    /**
     * Only type 1 cameras are handled: the EZ frame is saved under the zoom-alert snapshot path
     * with the camera's IP address as an argument; other types do nothing.
     */
    public void snapshot() {
        if (storeCamera.getCameraType() == 1) {
            Bitmap bitmap = ezRealPlayManager.capturePicture();
            try {
                ImageUtils.saveImage(App.getAppContext(), Configs.Path.ZoomAlertSnapshot, storeCamera.getIpAddress(), bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public CameraInfo getStoreCamera() {
        return storeCamera;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Returns -1 when no camera has been set.
     */
    public int getChannelNo() {
        if (storeCamera == null) {
            return -1;
        }
        return storeCamera.getChannelNumber();
    }

    public boolean isShowSmartI() {
        return isShowSmartI;
    }

    public void setShowSmartI(boolean showSmartI) {
        isShowSmartI = showSmartI;
    }

    public boolean isShowSmartP() {
        return isShowSmartP;
    }

    public void setShowSmartP(boolean showSmartP) {
        isShowSmartP = showSmartP;
    }

    /**
     * Audio threads stop at once on the calling thread, while the SDK stop is queued on the
     * executor behind any earlier start. With a null camera only playing is cleared.
     */
    public void stop() {
        playing = false;
        if (storeCamera != null) {
            int type = storeCamera.getCameraType();
            if (type == 0 || type == 2 || type == 4) {
                audioPlayUtil.setPause(true);//停止音频线程
                audioPlayUtil.stopThread();
                audioRecordUtil.stopRecordThread();
            }
            mExecutorService.submit(() -> {
                if (type == 0 || type == 2) {
                    int channelNum = storeCamera.getChannelNumber();
                    stopRealPlay(userId, channelNum, currentStreamType, 1);
                    // A successful logout resets userId to 0, so the next initVideo logs in again.
                    logout();
                } else if (type == 4) {
                    String ipAddress = storeCamera.getIpAddress();
                    int channelNumber = storeCamera.getChannelNumber();
                    Log.e("--stopRealPlay","targetPageIndex"+targetPageIndex+"    winIndex = "+m_uniview_win);
                    UniviewManager.getInstance().stopRealPlay(ipAddress, channelNumber);
                } else if (type == 1) {
                    ezRealPlayManager.stop();
                }
            });
        }
    }


    public void play() {
        if (storeCamera != null) {
            initVideo(storeCamera);
        }
    }

    @Override
    protected void getExtraParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            storeCamera = (CameraInfo) bundle.getSerializable("storeCamera");
            // A missing user id reads as 0, which makes initVideo log in for P2P cameras.
            userId = bundle.getLong("loginUserId", 0);
        }
    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_video_preview;
    }

    @Override
    protected void handleSavedInstanceState(Bundle savedInstanceState) {
        // Restores the camera, login handle and target page so onResume can start the same stream
        // after recreation.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("userId");
            storeCamera = (CameraInfo) savedInstanceState.getSerializable("storeCamera");
            targetPageIndex = savedInstanceState.getInt("targetPageIndex");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("userId", userId);
        outState.putSerializable("storeCamera", storeCamera);
        outState.putInt("targetPageIndex", targetPageIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // iVideoUI stays null when the host does not implement IVideoUI, and then onResume never
        // starts playback.
        if (context instanceof FourVideoPreviewFragment.IVideoUI) {
            iVideoUI = (FourVideoPreviewFragment.IVideoUI) context;
        }
    }

    @Override
    public void onDetach() {
        iVideoUI = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing release lets initVideo tasks queued from here on run again.
        release=false;
        hasResume = true;
        if (storeCamera != null && iVideoUI != null && iVideoUI.getCurrentPageIndex() == targetPageIndex) {
            initVideo(storeCamera);
        }
    }

    @Override
    public void onPause() {
        // Stops playback whenever the fragment leaves the foreground.
        release(false);
        super.onPause();
    }

    @Override
    public void onStopEvent() {

    }

    @Override
    public void onPlaySuccess() {
        hideLoading();
    }

    @Override
    public void onPlayFail() {
        showLoadingFail();
    }


    @Override
    public void onStop() {
        // When this follows onPause, release is already true, so stop() is not called a second
        // time.
        release(false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Shutdown is itself queued, so the executor keeps accepting work until every task
        // submitted ahead of it has run, including the stop and destroy tasks just queued.
        release(true);
        mExecutorService.execute(mExecutorService::shutdown);
        super.onDestroy();
    }

    /**
     * Clears any overlay that has just been turned off; isSingle also gates drawing in the
     * smart-frame callbacks.
     */
    public void showSmartLine(boolean isShowSmartI, boolean isShowSmartP, boolean is_single) {
        this.isShowSmartI = isShowSmartI;
        this.isShowSmartP = isShowSmartP;
        this.isSingle = is_single;
        if (!this.isShowSmartI) {
            smartLineViewI.clearSmartLine();
        }
        if (!this.isShowSmartP) {
            smartLineViewP.clearSmartLine();
        }
    }

    /**
     * 2:标清 1:高清
     *
     * @return int
     */
    public int getQualityType() {
        return currentStreamType;
    }

    public long getUserId() {
        return userId;
    }

    // 释放资源
    private void release(boolean destroy) {
        if (storeCamera != null) {
            if (!release) {
                stop();
            }
            release = true;
            mExecutorService.submit(() -> {
                if (destroy) {
                    if (storeCamera != null && storeCamera.getCameraType() == 1) {
                        ezRealPlayManager.stop();
                        ezRealPlayManager.destroy();
                    }
                }
            });
        }
    }

    private String getIdentifier(long userId) {
        return String.format("userId:%d_ui:%s", userId, this.toString());
    }

    /**
     * Shows the spinner on the calling thread, then does the connect and start work on the
     * executor. Types 0 and 2 log in when no handle exists, register for stream data and open the
     * standard-quality stream. Type 1 initialises the EZ player and SDK, and type 4 attaches the
     * Uniview view and starts it. A null camera does nothing.
     */
    private void initVideo(CameraInfo cameraInfo) {
        if (cameraInfo == null) {
            return;
        }
        final int cameraType = cameraInfo.getCameraType();
        if (cameraType == 0) {
            p2pUrl = "p2p.vendor.example";
        }
        if (cameraType == 2) {
            p2pUrl = "nat.vendor.example";
        }
        showLoading();
        mExecutorService.submit(() -> {

            // Skips the whole start when release() ran after this task was queued.
            if (release) {
                return;
            }
            if (cameraType == 0 || cameraType == 2) {
                // An existing handle is reused, so a login happens only after logout or on first
                // use.
                if (userId == 0) {
                    userId = CloudEyeAPI.loginP2P(p2pUrl, cameraInfo.getUsername(), cameraInfo.getUserPassword(), cameraInfo.getIpAddress(),
                            327685000);
                    if (userId == 0) {
                        Log.e("--", "CloudEyeAPI--loginP2P失败");
                    }
                }
                // Registers this object as the stream data receiver for the handle, which is how
                // StreamDataCallBack gets video and audio.
                CloudEyeAPI.setStreamDataCallBack(userId, this);
                int channelNo = cameraInfo.getChannelNumber();
                //设置录音线程的 用户id和通道号
                audioRecordUtil.setUserId(userId);
                // The recording thread needs the handle and channel before startTalk can send
                // microphone audio.
                audioRecordUtil.setChannel(channelNo);
                //开始设备实时视频

                //p2p   播放质量固定为 2标清
                currentStreamType = 2;
                startRealPlay(userId, channelNo, 2, 1);
                univiewPlayerContainer.setVisibility(View.GONE);
            } else if (cameraType == 1) {
                univiewPlayerContainer.setVisibility(View.GONE);
                Log.e(TAG, String.format("ID：%s 正在初始化萤石云", this.toString()));
                ezRealPlayManager.init(mySurfaceView, cameraInfo);
                EZOpenSDK.initLib(App.getInstance(), cameraInfo.getAppKey());
                ezRealPlayManager.start();
            } else if (cameraType == 4) {
                String ipAddress = cameraInfo.getIpAddress();
                int channelNumber = cameraInfo.getChannelNumber();
                // View changes for Uniview go through the main looper because this code runs on
                // the executor thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        univiewPlayerContainer.setVisibility(View.VISIBLE);
                        player = UniviewManager.getInstance().findPlayer(m_uniview_win);
                        // A view can have only one parent and addView throws if it still has one,
                        // so the shared player view is removed from its previous container first.
                        FrameLayout parent = (FrameLayout) player.contenter.getParent();
                        if (parent != null) {
                            parent.removeView(player.contenter);
                        }
                        univiewPlayerContainer.addView(player.contenter);

                    }
                });
                Log.e("--startRealPlay","targetPageIndex"+targetPageIndex+"    winIndex = "+m_uniview_win+"     channel"+cameraInfo.getChannelNumber());
                // With a nonzero handle, errorcode 0 is reported as failure and any other value as
                // playing; with handle 0 no message is sent.
                UniviewManager.getInstance().startRealPlay(ipAddress, channelNumber, m_uniview_win, (handle, errorcode) -> {
                    userId = handle;
                    if (handle != 0) {
                        if (errorcode == 0) {
                            handler.sendEmptyMessage(LOGIN_FAIL);
                        } else {
                            handler.sendEmptyMessage(PLAYING);
                        }
                    }
                });
                // userId takes the Uniview device's login handle, so findDevice must know this IP
                // address.
                userId = UniviewManager.getInstance().findDevice(ipAddress).getLoginHandle();


            }
            // A failed P2P login shows the retry text.
            if ((cameraType == 0 || cameraType == 2) && userId == 0) {
                handler.sendEmptyMessage(LOGIN_FAIL);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Types 1 and 4 record through their SDKs. For the other types, start only sets mp4OutputPath. The
     * composer is created lazily in StreamDataCallBack on the next H.264/H.265 frame, because
     * width and height come from that frame's header. A stop therefore needs at least one video
     * frame to have arrived after start.
     */
    public void startRecord(boolean start) {
        if (storeCamera.getCameraType() == 1) {
            if (start) {
                // The pattern gives a file name such as year-month-day-hour:minute:second.mp4, so
                // two starts within the same second share a path.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
                String date = simpleDateFormat.format(new Date());
                String path = Configs.Path.LocalVideo + File.separator + date + ".mp4";
                mp4OutputPath = path;
                ezRealPlayManager.startRecord(path);
            } else {
                // Before stopping, a picture of the current frame is saved beside the video with
                // the same base name; mp4OutputPath must have been set by an earlier start.
                Bitmap bitmap = ezRealPlayManager.capturePicture();
                // String.replace swaps every occurrence, so a name like clip.mp4 becomes
                // clip.JPEG.
                String path = mp4OutputPath.replace(".mp4", ".JPEG");
                try {
                    String dir = StringUtils.getDir(path);
                    String fileName = StringUtils.getFileName(path);
                    ImageUtils.saveImageWithFullDirectory(App.getAppContext(), dir, fileName, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ezRealPlayManager.stopRecord();
            }
        } else if (storeCamera.getCameraType() == 4) {
            // the SDK records the Uniview window itself, under the recording folder
            if (start) {
                UniviewManager.getInstance().startRecord(storeCamera.getIpAddress(), storeCamera.getChannelNumber());
            } else {
                UniviewManager.getInstance().stopRecord(storeCamera.getIpAddress(), storeCamera.getChannelNumber());
            }
        } else {
            if (start) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
                String date = simpleDateFormat.format(new Date());
                String path = Configs.Path.LocalVideo + File.separator + date + ".mp4";
                mp4OutputPath = path;
            } else {
                String outputPath;
                // Closing and clearing both fields under the lock stops the stream thread from
                // writing to a closed composer or opening a new one for the old path.
                synchronized (mp4Lock) {
                    this.mp4Composer.closeMp4Encoder();
                    outputPath = mp4OutputPath;
                    mp4Composer = null;
                    mp4OutputPath = null;
                }
                // The finished file is read back to get its thumbnail; the frame requested at 1
                // microsecond with OPTION_CLOSEST_SYNC is the sync frame nearest the start.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(outputPath);
                Bitmap bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                try {
                    mmr.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String path = outputPath.replace(".mp4", ".JPEG");
                try {
                    String dir = StringUtils.getDir(path);
                    String fileName = StringUtils.getFileName(path);
                    ImageUtils.saveImageWithFullDirectory(App.getAppContext(), dir, fileName, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null bitmap is skipped and no file is written. A Uniview camera's picture is written by its
     * SDK, under the recording folder.
     */
    public void takePicture() {
        // The file name comes from the current time, so two pictures within one second share a
        // name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
        String date = simpleDateFormat.format(new Date());
        String fileName = date + ".JPEG";
        Bitmap bitmap;
        if (storeCamera.getCameraType() == 1) {
            bitmap = ezRealPlayManager.capturePicture();
        } else if (storeCamera.getCameraType() == 4) {
            // the SDK writes the Uniview window's picture itself
            UniviewManager.getInstance().snapshot(storeCamera.getIpAddress(), storeCamera.getChannelNumber());
            return;
        } else {
            // For P2P cameras the picture comes from the decoder surface.
            bitmap = mySurfaceView.takePicture();
        }
        if (bitmap != null) {
            try {
                ImageUtils.saveImageWithFullDirectory(App.getAppContext(), Configs.Path.SnapShot, fileName, bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 4 does nothing here. Types 0 and 2 need a login handle and do nothing while userId is 0. The playback thread
     * is started only when no AudioTrack exists yet. Microphone audio is sent only after startTalk
     * succeeds.
     */
    public void startTalk(boolean talk) {

        if (storeCamera.getCameraType() == 1) {
            if (talk) {
                ezRealPlayManager.startTalk();

            } else {
                ezRealPlayManager.stopTalk();
            }
        } else {
            if (userId == 0 || storeCamera.getCameraType() == 4) {
                return;
            }
            if (talk) {//开启对讲
                // Playback and talk audio share audioPlayUtil, so its thread is started only if
                // listening has not already created the AudioTrack.
                if (audioPlayUtil.getmPlayAudioTrack() == null) {
                    audioPlayUtil.startThread();
                }
                // The recording thread starts before the SDK call, but sending is switched on only
                // when startTalk succeeds.
                audioRecordUtil.startRecordThread();
                //解除暂停状态
                audioPlayUtil.setPause(false);
                Log.i("voiceTalk", "启动录音和监听线程");
                if (CloudEyeAPI.startTalk(userId,storeCamera.getChannelNumber()))
                {
                    audioRecordUtil.setAudioRecordPlay(true);
                    Log.i("voiceTalk", "开启语音对讲成功");
                }
                else
                {
                    Log.i("voiceTalk", "开启语音对讲失败");
                }

            } else {
                if(CloudEyeAPI.stopTalk(userId,storeCamera.getChannelNumber()))
                {
                    Log.i("voiceTalk", "关闭语音对讲成功");
                    // On a failed stop, playback and recording keep running.
                    audioPlayUtil.setPause(true);//暂停播放并关闭录音线程
                    audioRecordUtil.stopRecordThread();
                }else {
                    Log.i("voiceTalk", "关闭语音对讲失败");
                }
            }
        }

    }

    /**
     * For the P2P types, controlRealPlay with CLOUDEYE_CONTROLREALPLAY_PLAYAUDIO opens the device audio
     * and with CLOUDEYE_CONTROLREALPLAY_STOPAUDIO closes it. Local playback is unpaused or paused only
     * on success.
     */
    public void startListening(boolean listening) {
        if (storeCamera.getCameraType() == 1) {
            if (listening) {
                ezRealPlayManager.openSound();
            } else {
                ezRealPlayManager.closeSound();
            }
        } else {
            if (userId == 0 || storeCamera.getCameraType() == 4) return;
            if (listening) {//打开音频
                // Stopping listening pauses the same player that talk audio feeds, and stopping
                // talk pauses it as well.
                if (audioPlayUtil.getmPlayAudioTrack() == null) {
                    audioPlayUtil.startThread();
                }
                boolean openAudio =CloudEyeAPI.controlRealPlay(userId, CloudEyeAPI.CLOUDEYE_CONTROLREALPLAY_PLAYAUDIO, currentStreamType, storeCamera.getChannelNumber());
                if (openAudio) {
                    audioPlayUtil.setPause(false);
                    Log.i("openAudio", "开启音频成功");
                }
                else
                {
                    Log.i("openAudio", "开启音频失败");
                }

            } else {
                if(CloudEyeAPI.controlRealPlay(userId, CloudEyeAPI.CLOUDEYE_CONTROLREALPLAY_STOPAUDIO, currentStreamType, storeCamera.getChannelNumber()))
                {
                    audioPlayUtil.setPause(true);
                    Log.i("openAudio", "关闭音频成功");
                }else {
                    Log.i("openAudio", "关闭音频失败");
                }
            }
        }
    }


    /**
     * Any failure shows the retry text through LOGIN_FAIL and is also returned to the caller.
     */
    public boolean startRealPlay(long userId, int channelNo, int qualityType, int playMode) {
        boolean result = CloudEyeAPI.realPlay(userId, qualityType, channelNo, playMode);
        if (!result) {
            handler.sendEmptyMessage(LOGIN_FAIL);
        }
        return result;
    }

    /**
     * The surface decoder is stopped whatever the SDK returns.
     */
    public  boolean stopRealPlay(long userId, int channelNo, int qualityType, int playMode) {
        boolean result = CloudEyeAPI.stopRealPlay(userId, qualityType, channelNo, playMode);
        if (mySurfaceView != null) {
            mySurfaceView.stopDecoder();
        }
        return result;
    }

    //交易码注销
    private boolean logout() {
        boolean ret = false;
        if (userId != 0) {
            ret = CloudEyeAPI.logout(userId);
            if (ret) {
                userId = 0;
            }

        }
        return ret;
    }


    // p2p播放数据回调
    // errMsg 的第 2 字节起为数据类型：1 视频，2 监听音频，3 对讲音频；pData 前 36 字节为流头
    public int StreamDataCallBack(long loginHandle, long realPlayHandle, byte[] errMsg, int packetType,
                                  byte[] pData, int DataLen, Object userObj) {
        int tempType = Packet.byteArrayToShort_Little(errMsg, 2);
        if (tempType == 1) { //视频数据
            if (loading) {
                loading = false;
                handler.sendEmptyMessage(PLAYING);
            }
            // The split uses pData.length, not DataLen: a 1036-byte buffer gives a 36-byte head
            // and 1000 bytes of video.
            byte[] headByte = Arrays.copyOfRange(pData, 0, 36);
            StreamHead streamHead = new StreamHead(headByte);
            byte[] videoData = Arrays.copyOfRange(pData, 36, pData.length);
            // Frame number and timestamp are little-endian ints at byte offsets 7 and 11 of
            // errMsg.
            int frameNum = Packet.byteArrayToInt_Little(errMsg, 7); // 帧号
            int timestamp = Packet.byteArrayToInt_Little(errMsg, 11);//时间戳
            if (streamHead.getcCodecId() == 8 || streamHead.getcCodecId() == 16) {
                mySurfaceView.decode(videoData, videoData.length, streamHead.getUsWidth(), streamHead.getUsHeight(),
                        streamHead.getcCodecId(), frameNum, timestamp);
                synchronized (mp4Lock) {
                    // A composer is created only while a recording is requested and none exists
                    // yet, so later frames reuse it.
                    if (mp4OutputPath != null && mp4Composer == null) {
                        mp4Composer = new Mp4Composer();
                        mp4Composer.startComposer(mp4OutputPath, streamHead.getUsWidth(),
                                streamHead.getUsHeight(), 83,
                                12, 0, 0, 8 * 1000);
                    }
                    byte[] copyStream = new byte[videoData.length];
                    System.arraycopy(videoData, 0, copyStream, 0, videoData.length);
                    if (mp4Composer != null) {
                        if (streamHead.getcCodecId() == 16) {
                            mp4Composer.writeH265Frame(copyStream);
                        } else if (streamHead.getcCodecId() == 8) {
                            mp4Composer.writeH264Frame(copyStream);
                        }
                    }
                }
            }
        } else if (tempType == 2) { //音频数据
            Log.i(
                    "videoType",
                    "监听语音流");
                // The full packet goes to the speaker queue, while only the stripped PCM is muxed
                // into the recording.
                AudioData audioData = new AudioData(errMsg, pData, DataLen);
                byte[] purePcmData = AudioPlayUtil.getPureAudioData(audioData);
                audioPlayUtil.addAudioData(audioData);
                synchronized (mp4Lock) {
                    if (this.mp4Composer != null) {
                        mp4Composer.writeAudioFrame(purePcmData);
                    }
                }

        } else if (tempType == 3) {//对讲语音流
            Log.i("videoType", "对讲语音流");

            // Talk audio is played back but never written to the recording.
            AudioData audioData = new AudioData(errMsg, pData, DataLen);
            audioPlayUtil.addAudioData(audioData);
        }
        return 0;
    }


    /**
     * Leaves the failure text as it is; showLoading is what hides it.
     */
    private void hideLoading() {
        loading = false;
        animation.cancel();
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.GONE);
    }

    /**
     * Clearing loading here lets the retry tap start initVideo again.
     */
    private void showLoadingFail() {
        loading = false;
        animation.cancel();
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.GONE);
        tvLoadingFail.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides any earlier failure text, so a retry begins from a clean state.
     */
    private void showLoading() {
        loading = true;
        ivLoading.setAnimation(animation);
        tvLoadingFail.setVisibility(View.GONE);
        ivLoading.setVisibility(View.VISIBLE);
        animation.start();
    }

    /**
     * InitHandler acts on PLAYING and LOGIN_FAIL; LOGIN_SUCCESS falls to the default branch.
     */
    public static final int PLAYING = 17;
    public static final int LOGIN_FAIL = 18;
    public static final int LOGIN_SUCCESS = 19;

    // 智能帧 I 帧数据回调，坐标为占画面宽高的比例
    public int StreamSmartIDataCallBack(float[] arrowX, float[] arrowY, float[] extraX, float[] extraY, int trackId, int gop, boolean drawNow) {
        if (isShowSmartI && isSingle) {
            int smartDrawWidth = smartLineViewI.getWidth();
            int smartDrawHeight = smartLineViewI.getHeight();
            List<SmartPoint> arrowList = new ArrayList<>();
            for (int i = 0; i < arrowX.length; i++) {
                SmartPoint smartPoint = new SmartPoint(arrowX[i] * smartDrawWidth, arrowY[i] * smartDrawHeight);
                arrowList.add(smartPoint);
            }
            List<SmartPoint> extraList = new ArrayList<>();
            for (int j = 0; j < extraX.length; j++) {
                if (extraX[j] != -1) {
                    SmartPoint extraPoint = new SmartPoint(extraX[j] * smartDrawWidth, extraY[j] * smartDrawHeight);
                    extraList.add(extraPoint);
                }
            }
            SmartIData smartIData = new SmartIData(arrowList, extraList, trackId, gop);
            if (smartIData.getArrowList().size() > 0 || smartIData.getExtraList().size() > 0) {
                smartLineViewI.addSmartIData(smartIData);
            }
            if (drawNow) {
                if (smartLineViewI.getSmartIDataList().size() > 0) {
                    Log.i(
                            "draw",
                            "绘制智能帧I帧");
                    smartLineViewI.postInvalidate();
                }
            }
        }
        return 0;
    }

    // 智能分析数据回调
    public int StreamSmartPDataCallBack(float[] revisedX, float[] revisedY, float[] w, float[] h, boolean drawNow) {
        if (isShowSmartP && isSingle) {
            int smartDrawWidth = smartLineViewP.getWidth();
            int smartDrawHeight = smartLineViewP.getHeight();
            List<SmartRect> smartRectList = new ArrayList<>();
            for (int i = 0; i < revisedX.length; i++) {
                if (revisedX[i] != -1) {
                    SmartPoint leftBottom = new SmartPoint(revisedX[i] * smartDrawWidth, revisedY[i] * smartDrawHeight);
                    SmartPoint rightBottom = new SmartPoint(revisedX[i] * smartDrawWidth + w[i] * smartDrawWidth, revisedY[i] * smartDrawHeight);
                    SmartPoint rightUp = new SmartPoint(revisedX[i] * smartDrawWidth + w[i] * smartDrawWidth, revisedY[i] * smartDrawHeight + h[i] * smartDrawHeight);
                    SmartPoint leftUp = new SmartPoint(revisedX[i] * smartDrawWidth, revisedY[i] * smartDrawHeight + h[i] * smartDrawHeight);
                    SmartRect smartRect = new SmartRect(leftBottom, rightBottom, rightUp, leftUp);
                    smartRectList.add(smartRect);
                }
            }
            if (smartRectList.size() > 0) {
                smartLineViewP.addSmartPData(smartRectList);
            }
            if (drawNow) {
                if (smartLineViewP.getSmartPDataList().size() > 0) {
                    Log.i(
                            "draw",
                            "绘制智能帧P帧");
                    smartLineViewP.postInvalidate();
                }
            }
        }
        return 0;
    }


    /**
     * Any preview exception from the SDK shows the retry text.
     */
    public void ExceptionHandleCallBack(long userId) {
        Log.e(TAG, String.format("ID：%s 实时预览发生异常，用户ID:" + userId, this.toString()));
        handler.sendEmptyMessage(LOGIN_FAIL);
    }


    /**
     * Holds the fragment through a SoftReference and drops messages once the fragment is gone,
     * detached or being removed.
     */
    public class InitHandler extends Handler {
        SoftReference<VideoPreviewFragment> softReference;

        public InitHandler(VideoPreviewFragment fragment) {
            softReference = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoPreviewFragment videoPreviewFragment = softReference.get();
            if (videoPreviewFragment == null || videoPreviewFragment.isDetached() || videoPreviewFragment.isRemoving()) {
                return;
            }
            switch (msg.what) {
                case PLAYING:
                    videoPreviewFragment.hideLoading();
                    break;
                case LOGIN_FAIL:
                    videoPreviewFragment.showLoadingFail();
                    break;
                default:
                    break;

            }
        }
    }


    /**
     * 切换视频流质量
     *
     * @param qualityType 1 高清  2 标清
     */
    public void changeQuality(int qualityType, boolean talk, boolean listen) {

        mExecutorService.submit(() -> {
            if (storeCamera.getCameraType() == 0 || storeCamera.getCameraType() == 2) {
                int channelNo = storeCamera.getChannelNumber();
                stopRealPlay(userId, channelNo, currentStreamType, 1);
                // 参数 交易码    通道号       视频流质量  播放方式
                if (startRealPlay(userId, channelNo, qualityType, 1)) {
                    currentStreamType = qualityType;
                }
                if (talk) {
                    startTalk(talk);
                }
                if (listen) {
                    startListening(listen);
                }
            } else if (storeCamera.getCameraType() != 4) {
                switch (qualityType) {
                    case 1:
                        ezRealPlayManager.setQuality(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                        break;
                    case 2:
                        ezRealPlayManager.setQuality(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                        break;
                    default:
                        break;
                }
            }
            EventBus.getDefault().post(new ChangeQualityType());
        });
    }

    public void updateStoreCamera(CameraInfo camera) {
    }

    /**
     * Queued on the executor: acts on the current playing value, then flips it whatever the SDK
     * returned. The Uniview start callback here is empty, so no loading message follows. The play
     * button is shown while paused and hidden while playing.
     */
    public void playOrPauseVideo() {
        mExecutorService.submit(() -> {
            if (storeCamera.getCameraType() == 0 || storeCamera.getCameraType() == 2) {
                int channelNo = storeCamera.getChannelNumber();
                if (playing) {
                    stopRealPlay(userId, channelNo, currentStreamType, 1);
                } else {
                    // 参数 交易码    通道号       视频流质量  播放方式
                    startRealPlay(userId, channelNo, currentStreamType, 1);
                }
            } else if (storeCamera.getCameraType() == 4) {
                String ipAddress = storeCamera.getIpAddress();
                int channelNumber = storeCamera.getChannelNumber();
            if (playing) {
                Log.e("--stopRealPlay","targetPageIndex = "+targetPageIndex+"    winIndex = "+m_uniview_win);
                UniviewManager.getInstance().stopRealPlay(ipAddress, channelNumber);
            } else {
                Log.e("--startRealPlay","targetPageIndex"+targetPageIndex+"    winIndex = "+m_uniview_win+"     channel"+storeCamera.getChannelNumber());
                UniviewManager.getInstance().startRealPlay(ipAddress, channelNumber, m_uniview_win, (handle, errorcode) -> {

                });
            }
            } else {
                if (playing) {
                    ezRealPlayManager.stop();
                } else {
                    ezRealPlayManager.start();
                }
            }
        // The flip runs on the executor thread, after the start or stop call has returned.
        playing = !playing;
        Activity activity = (Activity) getContext();
        if(activity!=null){
            activity.runOnUiThread(() -> {
                if(playing){
                    playButton.setVisibility(View.GONE);
                }else {
                    playButton.setVisibility(View.VISIBLE);
                }

            });
        }
    });
}
}
