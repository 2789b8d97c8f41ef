/*
 * Plays back one day of a camera's recordings and keeps a time ruler, a date button and a clock
 * label in step with the playback position. The stored camera type picks the back end. Types 0 and
 * 2 log in through CloudEyeAPI and get raw frames in StreamDataCallBack, which paces and decodes
 * them into MySurfaceView. Type 1 drives an EZPlayer and polls its on-screen time from a Timer,
 * and type 4 hands search, play, pause, seek and speed to UniviewManager. mCurrentDate is the
 * shared position, and blocking back-end work runs in order on one single-thread executor.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.p2p.cloudclientsdk.CloudEyeAPI;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.model.CameraInfo;
import com.galsalor.xiaodinganfang.model.StreamHead;
import com.galsalor.xiaodinganfang.ui.main.CalendarActivity;
import com.galsalor.xiaodinganfang.ui.main.ScreenOrientationHelper;
import com.galsalor.xiaodinganfang.ui.video.ez.util.Packet;
import com.galsalor.xiaodinganfang.util.UnviewUtil.UniviewManager;
import com.galsalor.xiaodinganfang.util.UnviewUtil.UniviewPlaybackItem;
import com.galsalor.xiaodinganfang.util.UnviewUtil.UniviewPlayer;
import com.galsalor.xiaodinganfang.widget.TimeRuleView;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.widget.CheckTextButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReplayVideoActivity extends BaseActivity implements SurfaceHolder.Callback, Handler.Callback {

    /**
     * Extra keys: CAMERAINFO carries the serialized CameraInfo read in getExtraParams, and
     * CURRENTDATE carries the Date the calendar screen returns to onActivityResult.
     */
    public static final String CAMERAINFO = "CameraInfo";
    public static final String CURRENTDATE = "CURRENTDATE";

    private static final String TAG = ReplayVideoActivity.class.getSimpleName();
    /**
     * Codec ids compared with StreamHead's codec field. Only HISI_H264_RTP and HISI_H265_RTP
     * frames are decoded, and HISI_H265_RTP is also the key used to fetch the UniviewManager
     * player.
     */
    public static final int HISI_H264_RTP = 8;
    public static final int HISI_H264_RTP_PACK = 9;
    public static final int HISI_H265_RTP = 16;

    /**
     * Message code posted to handler by the first frame that arrives while loading is set.
     */
    public static final int PLAYING = 17;
    /**
     * Length in seconds of the pacing measurement window; it matches the 10000 ms delay used in
     * StreamDataCallBack.
     */
    private static final double checkSeconds = 10.0;

    private int mOrientation;

    private ScreenOrientationHelper mScreenOrientationHelper;
    private ConstraintLayout constraintLayout;
    /**
     * Both sets are cloned from their layout files in initUIComponent and applied on rotation, so
     * the same views are kept and only their constraints change.
     */
    private ConstraintSet portraitConstraintSet = new ConstraintSet();
    private ConstraintSet landConstraintSet = new ConstraintSet();

    private AppCompatImageView mRecordingImageView;
    private AppCompatImageView mscreenshotImageView;
    private AppCompatImageView mBackImageView;
    private Button mForwardImageView;
    AppCompatImageView mPortraitImageView;
    private CheckTextButton mCheckTextButton;

    /**
     * CloudEyeAPI login handle. 0 means not logged in, and the P2P stop, search and callback setup
     * paths check it first.
     */
    long handle;
    /**
     * Reply id from CloudEyeAPI.getResponse, kept because stopReplay in p2pLogout needs it.
     */
    private int replayID;

    private boolean isOpenSound;

    /**
     * One worker thread, so a stop queued before a restart always finishes first and successive
     * seeks run in the order they were made.
     */
    ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    /**
     * Marked volatile because the stream callback thread reads and clears it.
     */
    private volatile boolean loading = false;
    private VideoPreviewFragment.InitHandler handler;

    private String mUsername;
    private String password;
    private String mP2PServer;
    String serialNo;
    /**
     * -1 means no channel. It stays -1 when the CameraInfo channel is -1, and the login, EZ setup
     * and file search paths then return early.
     */
    int channelNo = -1;

    /**
     * Current playback position. The UI thread, the executor, the Timer and the stream callback
     * all write it, and every label and ruler update reads it.
     */
    Date mCurrentDate = new Date();
    CameraInfo storeCamera;

    private SurfaceHolder surfaceHolder;
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * 界面控件初始化定义
     */
    TimeRuleView mTimeRuleView;
    AppCompatImageView mAppCompatImageView;
    AppCompatImageButton mPreviousButton;
    AppCompatImageButton mNextButton;
    AppCompatButton mButton;
    MySurfaceView mMySurfaceView;
    AppCompatTextView mTextView;
    AppCompatImageView mPauseImageView;
    SurfaceView mSurfaceView;

    private FrameLayout univiewPlayerContainer;
    private UniviewPlayer univiewPlayer;

    /**
     * 视频播放回调定时器
     */
    private long intervaltime;
    /**
     * True while no pacing measurement is pending; StreamDataCallBack clears it to start one, and
     * the delayed check sets it back.
     */
    private boolean check = true;
    /**
     * Frame pts values in seconds at the start and at the latest point of the pacing window.
     */
    private long checkStartTime;
    private long checkEndTime;

    /**
     * Created only for type 1 cameras, in setupYsyVideoPlayer.
     */
    private EZPlayer mEZPlayer;
    private Handler mHandler;

    /*
     * 拖动时间轴期间，不更新进度
     */
    boolean startMove = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_replay_video;
    }

    @Override
    protected void initUIComponent() {
        mTimeRuleView = (TimeRuleView) findViewById(R.id.time_ruler_view);
        mAppCompatImageView = (AppCompatImageView) findViewById(R.id.navigation_back);

        mMySurfaceView = (MySurfaceView) findViewById(R.id.replay_surface_view);
        mButton = (AppCompatButton) findViewById(R.id.date_button);
        mNextButton = (AppCompatImageButton) findViewById(R.id.next_button);
        mPreviousButton = (AppCompatImageButton) findViewById(R.id.previous_button);
        mTextView = (AppCompatTextView) findViewById(R.id.timestamp_text_view);
        mPauseImageView = (AppCompatImageView) findViewById(R.id.pause_imageview);
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);

        mscreenshotImageView = (AppCompatImageView) findViewById(R.id.screenshot_imageview);
        mBackImageView = (AppCompatImageView) findViewById(R.id.back_imageview);
        mForwardImageView = (Button) findViewById(R.id.forward_imageview);
        mRecordingImageView = (AppCompatImageView) findViewById(R.id.recording_imageview);
        mPortraitImageView = (AppCompatImageView) findViewById(R.id.portrait_imageview);

        // This container is hidden in setupView and shown only for type 4 cameras.
        univiewPlayerContainer = (FrameLayout) findView(R.id.uniview_surfaceView_container);

        // Next day starts disabled because the screen opens on today; updateDate enables it again
        // for past days.
        mNextButton.setEnabled(false);

        mCheckTextButton = (CheckTextButton) findViewById(R.id.fullscreen_textbutton);

        //横屏和竖屏布局改变
        constraintLayout = (ConstraintLayout) findViewById(R.id.activity_replay_video);
        landConstraintSet.clone(this, R.layout.activity_replay_video_land);
        portraitConstraintSet.clone(this, R.layout.activity_replay_video);

        //自动旋转
        mScreenOrientationHelper = new ScreenOrientationHelper(this, mCheckTextButton, null);
        mScreenOrientationHelper.enableSensorOrientation();

        // Polling task used only by type 1. The first successful startPlayBack schedules it once
        // at a 1000 ms period, and it runs on the Timer thread.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // While the user drags the ruler, the task leaves the position alone so the drag
                // is not overwritten.
                if (startMove) {
                    return;
                }
                /**
                 * 萤石云需要轮询获取当前时间，用于更新时间标尺
                 */
                if (storeCamera.getCameraType() == 1 ) {
                    // Sound is reopened on every tick, and the result is kept in isOpenSound.
                    isOpenSound = mEZPlayer.openSound();

                    Calendar mCalendar = mEZPlayer.getOSDTime(); //返回设备时间
                    if (mCalendar != null) {
                        long time = mCalendar.getTimeInMillis() / 1000;

                        // Seconds since local midnight of the current date. For example, an OSD
                        // time of M+5400 with midnight M gives 5400, which puts the ruler at
                        // 01:30:00.
                        long timestampOfToday = time - getTimeStampOfStartOfDay(mCurrentDate);
                        runOnUiThread(() -> {
                            // A non-positive offset, such as an OSD time before the selected day's
                            // midnight, leaves the ruler, date and label untouched.
                            if (timestampOfToday > 0) {
                                mTimeRuleView.setCurrentTime((int) timestampOfToday);
                                mCurrentDate = new Date(mCalendar.getTimeInMillis());
                                updateTimeStampTextView();

                            }
                        });
                    }
                }
            }
        };
        // The label first shows the date from the field initializer; setupView then starts
        // playback for the camera type.
        updateDateLabel(mCurrentDate);
        setupView();
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback is stopped on each pause. For types 0 and 2 only the replay is stopped, and the
        // login handle stays set.
        int cameraType = storeCamera.getCameraType();
        //停止播放
        if (cameraType == 4) {
            UniviewManager.getInstance().stopPlayback(serialNo, channelNo);
        } else if (cameraType == 1) {
            mEZPlayer.stopPlayback();
        } else if ( cameraType == 2 || cameraType == 0) {
            p2pLogout(handle);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.postOnStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer exists only after a successful EZ startPlayBack.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // shutdown lets already queued tasks finish but accepts no new ones.
        mExecutorService.shutdown();
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
        mScreenOrientationHelper = null;
    }

    /**
     * 设置控件事件
     */
    @Override
    protected void setListener() {
        //开启本地录像
        mRecordingImageView.setOnClickListener(v -> {
            showToast("近期上线");

        });
        //开启截屏
        mscreenshotImageView.setOnClickListener(v -> {
            showToast("近期上线");
        });
        //回到上一次回放
        mBackImageView.setOnClickListener(v -> {
            showToast("近期上线");

        });
        //快进播放
        mForwardImageView.setOnClickListener(v -> {

            // Each press asks UniviewManager to step up the playback speed. On status 1 the
            // returned label becomes the button text, which is set on the UI thread.
            UniviewManager.getInstance().forwardPlaybackSpeed(serialNo,channelNo,(statusCode, data) -> {
                if (statusCode == 1) {
                    String speedLabel = (String) data;
                    runOnUiThread(() -> {
                        mForwardImageView.setText(speedLabel);
                    });

                }

            });

        });

        //切换为竖屏模式
        mPortraitImageView.setOnClickListener(v -> {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        });

        mPauseImageView.setOnClickListener(v -> {

            // -1 means no back end, so the button does nothing.
            int cameraType = storeCamera.getCameraType();
            if ( cameraType == -1 ){
                return;
            }

            /**
             * p2p回放操作
             */
            if (cameraType == 2 || cameraType == 0) {
                // P2P toggles on playing. Stopping keeps the login handle, and resuming starts a
                // new replay at mCurrentDate in epoch seconds.
                if (playing) {
                    if (handle != 0) {
                        p2pLogout(handle);
                    }
                } else {
                    replayVideo(mCurrentDate.getTime() / 1000);
                }

            /**
             * 萤石云回放操作
             */
            } else if (cameraType == 1) {
                if (playing) {
                    stopPlayBack();
                } else {
                    // Type 1 does not resume in place; it restarts playback from the current
                    // position to 23:59:59 of the same day.
                    Calendar begin = Calendar.getInstance();
                    begin.setTime(mCurrentDate);
                    Calendar end = Calendar.getInstance();
                    end.setTime(mCurrentDate);
                    end.set(Calendar.HOUR_OF_DAY, 23);
                    end.set(Calendar.MINUTE, 59);
                    end.set(Calendar.SECOND, 59);
                    startPlayBack(begin, end);
                }
            /**
             * 宇视回放操作
             */
            } else if (cameraType == 4) {
                // Type 4 pauses and resumes in place. playing and the icon change only when the
                // callback reports status 1.
                if ( playing ) {
                    UniviewManager.getInstance().pausePlayback(serialNo,channelNo,(statusCode, data) -> {
                        if ( statusCode == 1 ) {
                            playing = false;
                            runOnUiThread(() -> {
                                mPauseImageView.setImageResource(R.drawable.replay_control_play);
                            });

                        }
                    });

                } else {
                    UniviewManager.getInstance().resumePlayback(serialNo, channelNo, (statusCode, data) -> {
                        if ( statusCode == 1 ) {
                            playing = true;
                            runOnUiThread(() -> {
                                mPauseImageView.setImageResource(R.drawable.replay_control_pause);
                            });

                        }
                    });

                }
            }

        });
        //回放进度控制
        mTimeRuleView.setOnTimeChangedListener(new TimeRuleView.OnTimeChangedListener() {
            @Override
            public void onScorll() {
                // Sets startMove so frame callbacks and the polling task stop moving the ruler.
                // replayVideo and startPlayBack clear it after a successful restart.
                startMove = true;
            }

            @Override
            public void onTimeChanged(final int curTimeInDay) {

                int cameraType = storeCamera.getCameraType();
                if ( cameraType == -1 ) {
                    return;
                }
                // curTimeInDay is seconds from midnight, so adding the current date's midnight
                // gives epoch seconds. For example, 3600 with midnight M gives M+3600, which the
                // next line turns into milliseconds.
                long currentTimeMillis = curTimeInDay + getTimeStampOfStartOfDay(mCurrentDate);
                mCurrentDate = new Date(currentTimeMillis *1000);

                updateTimeStampTextView();

                /**
                 * p2p进度操作
                 */
                if (cameraType == 2 || cameraType == 0) {
                    // Seek work runs on the executor so the blocking stop and restart stay off the
                    // UI thread and keep their order.
                    mExecutorService.execute(() -> {
                        if (handle != 0) {
                            p2pLogout(handle);
                        }
                        // Replays from the dropped position using the existing login handle.
                        replayVideo(currentTimeMillis);
                    });

                /**
                 * 萤石云进度操作
                 */
                } else if (cameraType == 1) {
                    mExecutorService.execute(() -> {
                        // The EZ player is stopped before it restarts at the new time with the end
                        // of the day as the range end.
                        stopPlayBack();
                        Calendar begin = Calendar.getInstance();
                        Calendar end = Calendar.getInstance();
                        begin.setTime(mCurrentDate);
                        end.setTime(mCurrentDate);
                        end.set(Calendar.HOUR_OF_DAY, 23);
                        end.set(Calendar.MINUTE, 59);
                        end.set(Calendar.SECOND, 59);

                        startPlayBack(begin, end);
                    });
                } else if (cameraType == 4) {
                    mExecutorService.execute(() -> {
                        //从当前滑动到的时间播放到当天结束
                        Calendar end = Calendar.getInstance();
                        end.setTime(mCurrentDate);
                        end.set(Calendar.HOUR_OF_DAY, 23);
                        end.set(Calendar.MINUTE, 59);
                        end.set(Calendar.SECOND, 59);

                        Log.e("----切换时间","    begin="+mCurrentDate.getTime()/1000+"     end="+end.getTime().getTime()/1000);

                        // Seeks by handing UniviewManager a new range with no separate stop;
                        // playing is set once the callback reports a nonzero end time.
                        UniviewManager.getInstance().changePlayback(serialNo,channelNo,mCurrentDate.getTime()/1000,end.getTime().getTime()/1000,((fromTime, toTime) -> {
                            if ( toTime != 0 ) {
                                playing = true;
                            }
                        }));

                    });
                }
            }
        });

        mAppCompatImageView.setOnClickListener(v -> {
            finish();
        });

        mButton.setOnClickListener(v -> {

            // The calendar gets the current time in milliseconds and returns its choice under
            // CURRENTDATE to onActivityResult.
            Intent intent = new Intent(this, CalendarActivity.class);
            intent.putExtra("timeStamp", mCurrentDate.getTime());
            startActivityForResult(intent, CalendarActivity.REQUEST_CODE);
        });

        mNextButton.setOnClickListener(v -> {
            // The day step is taken from mCurrentDate and snapped to midnight, so the new day
            // plays from its start.
            mCurrentDate = getStartOfDay(getSelectDate(1));
            updateDate(mCurrentDate);
            updateDateLabel(mCurrentDate);
            updateTimeStampTextView();
        });

        mPreviousButton.setOnClickListener(v -> {
            mCurrentDate = getStartOfDay(getSelectDate(-1));

            updateDate(mCurrentDate);
            updateDateLabel(mCurrentDate);
            updateTimeStampTextView();
        });
    }

    /**
     * 获取与当前日期相隔指定天数的日期
     * @param day
     * @return
     */
    private Date getSelectDate(int day) {
        // Calendar.add rolls over months and years; for example, the last day of a month plus 1
        // gives the first day of the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCurrentDate);
        calendar.add(Calendar.DATE, day);
        return calendar.getTime();
    }

    /**
     * 更新时间
     */
    final void updateTimeStampTextView() {
        if (mCurrentDate == null) {
            return;
        }
        // Posted to the UI thread because callers include the stream callback, the executor and
        // the Timer.
        runOnUiThread(() -> {
            //定义目标时间的格式HH:mm:ss
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            String dateString = timeFormat.format(mCurrentDate);
            mTextView.setText(dateString);
        });
    }

    /**
     * 更新日期，需要考虑多类型摄像机
     */
    private void updateDate(Date date) {
        // Next stays disabled for today so no future date can be chosen; previous is always
        // enabled.
        mNextButton.setEnabled(true);
        mPreviousButton.setEnabled(true);
        if (DateUtils.isToday(date.getTime())) {
            mNextButton.setEnabled(false);
        }

        int cameraType;
        if ( storeCamera.getCameraType() != -1 ){
            cameraType = storeCamera.getCameraType();
        } else {
            cameraType = -1;
        }
        if ( cameraType == -1 ) {
            return;
        }
        /**
         * p2p更新日期
         * */
        if (cameraType == 2 || cameraType == 0) {
            // For P2P, the current replay is stopped, a replay starts from the new day's midnight,
            // and then CloudEyeAPI is asked to search that day's files.
            mExecutorService.execute(() -> {
                if (handle != 0) {
                    p2pLogout(handle);
                }
                long timeStampOfStart = getTimeStampOfStartOfDay(date);

                replayVideo(timeStampOfStart);
                findFile(timeStampOfStart);
            });

        /**
         * 萤石云更新日期
         *
         * */
        } else if (cameraType == 1) {
            // The file list is searched before playback so the ruler shows the recorded spans.
            // Playback then runs from the given date to its 23:59:59.
            mExecutorService.execute(() -> {
                stopPlayBack();
                Calendar begin = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                begin.setTime(date);
                end.setTime(date);
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                end.set(Calendar.SECOND, 59);
                findFileFromYsy();
                startPlayBack(begin, end);
            });
        /**
         * 宇视更新日期
         */
        } else if ( cameraType == 4 ) {
            // Old playback is stopped before the search, so the previous day's stream ends before
            // the new day's first recording starts.
            mExecutorService.execute(() -> {
                //先停止播放
                UniviewManager.getInstance().stopPlayback(serialNo, channelNo);
                //播放当天记录文件中的第一条记录
                Date beginTime = getStartOfDay(mCurrentDate);
                getUniviewPlaybackIndexFileAndPlay(serialNo,channelNo,beginTime);


            });
        }
    }

    @Override
    protected void getExtraParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // All fields stay unset when the extras or the CameraInfo are missing.
            storeCamera = (CameraInfo) bundle.getSerializable(CAMERAINFO);
            if (storeCamera != null) {
                mUsername = storeCamera.getUsername();
                password = storeCamera.getUserPassword();
                // The serial that every back end uses is the CameraInfo's getIpAddress value.
                serialNo = storeCamera.getIpAddress();
                int channel = storeCamera.getChannelNumber();
                if ( channel != -1 ) {
                    channelNo = channel;
                }
            }
        }
    }
    /*
     * 切换横竖屏时调用该函数
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mOrientation = newConfig.orientation;
        // Landscape applies the land constraints and hides the status bar with FLAG_FULLSCREEN;
        // portrait restores both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateConstraints(landConstraintSet, R.layout.activity_replay_video_land);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateConstraints(portraitConstraintSet, R.layout.activity_replay_video);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 应用对应方向的布局约束
     */
    private void updateConstraints(ConstraintSet constraintSet, int layoutId) {
        // Only the constraints of the existing child views change; no view is inflated or
        // recreated.
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * 重新获取 日历控件选择的时间
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        // The calendar's date is used as it comes, not snapped to midnight, so type 1 playback
        // starts at that time of day.
        Date currentDate = (Date) bundle.get(CURRENTDATE);
        if (currentDate != null) {
            mCurrentDate = currentDate;
            updateDate(mCurrentDate);
            updateDateLabel(mCurrentDate);
        }
    }

    /**
     * 状态栏颜色
     */
    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    /**
     * 按照从控件传进来的值显示日期，而不是在显示界面按照当前日期重新读取
     */
    private void updateDateLabel(Date date) {
        if (date == null) {
            return;
        }
        //定义目标日期的时间格式yyyy-MM-dd
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(date);
        mButton.setText(dateString);
    }

    public void setupVideoPlayer() {

    }

    /**
     * 修改根据摄像机厂家解析回放视频
     */
    public void setupView() {
        // The container is hidden first and shown again only for type 4.
        univiewPlayerContainer.setVisibility(View.GONE);
        /**
         * 根据摄像头类型初始化数据
         */
        int cameraType = storeCamera.getCameraType();
        if ( cameraType == -1 ) {
            return;
        }
        /**
         * p2p播放视频
         *
         * */
        if (cameraType == 2 || cameraType == 0) {
            // Types 2 and 0 differ only in the relay host. Login runs on the executor and starts
            // from midnight of the current date.
            if (cameraType == 2) {
                mP2PServer = "nat.relay-host.example";
            } else {
                mP2PServer = "p2p.relay-host.example";
            }
            setupVideoPlayer();
            mExecutorService.execute(() -> loginP2PServer(getTimeStampOfStartOfDay(mCurrentDate)));
        } else if (cameraType == 1) {
            setupYsyVideoPlayer();
        } else if ( cameraType == 4 ) {
            univiewPlayerContainer.setVisibility(View.VISIBLE);
            UniviewPlayer univiewPlayer = UniviewManager.getInstance().findPlayer(HISI_H265_RTP);
            //先从旧的父容器中移除
            FrameLayout parent = (FrameLayout) univiewPlayer.contenter.getParent();
            if (null != parent) {
                parent.removeView(univiewPlayer.contenter);
            }
            this.univiewPlayer = univiewPlayer;
            univiewPlayerContainer.addView(univiewPlayer.contenter);
            //默认播放当前日期的视频
            Date beginTime = getStartOfDay(mCurrentDate);

            getUniviewPlaybackIndexFileAndPlay(serialNo,channelNo,beginTime);

        }
    }

    /**
     * 获取到目标日期的记录文件
     */
    private void getUniviewPlaybackIndexFileAndPlay(String serialNo, int channelNo, Date date) {

        // On status 0 the data is the day's recording list. Each item becomes a ruler span, and
        // the first item is played.
        UniviewManager.getInstance().searchPlaybackIndexFile(serialNo,channelNo,date,(statusCode, data) -> {
            if (statusCode == 0) {
                ArrayList<UniviewPlaybackItem> list = (ArrayList<UniviewPlaybackItem>) data;
                // The shared list is cleared and refilled in place, and the ruler is then handed
                // that same list.
                mTimeParts.clear();
                if (list.size() > 0) {

                    for (int v = 0; v < list.size(); v++) {
                        UniviewPlaybackItem item = list.get(v);
                        TimeRuleView.TimePart value = new TimeRuleView.TimePart();
                        // Offsets are seconds from midnight, clamped at 0. For example, a
                        // recording from M-120 to M+600 becomes the span 0 to 600.
                        int startTime = (int) (item.tBeginTime - getTimeStampOfStartOfDay(mCurrentDate));
                        int end = (int) (item.tEndTime - getTimeStampOfStartOfDay(mCurrentDate));
                        if (startTime <= 0) {
                            startTime = 0;
                        }
                        value.startTime = startTime;
                        if (end <= 0) {
                            end = 0;
                        }
                        value.endTime = end;
                        mTimeParts.add(value);
                    }

                    /**
                     * 默认播放第一个时间段
                     */
                    UniviewPlaybackItem item = list.get(0);

                    //记录文件开始时间戳减去当天零点时间戳，得到当前时间轴所需位置
                    int currentOffset = (int) (item.tBeginTime - getTimeStampOfStartOfDay(mCurrentDate));

                    runOnUiThread(() -> {
                        mTimeRuleView.setTimePartList(mTimeParts);
                        mTimeRuleView.setCurrentTime(currentOffset);
                    });

                    // Only the first recording's begin and end are played; playing is set once the
                    // callback reports a nonzero end time.
                    UniviewManager.getInstance().startPlayback(ReplayVideoActivity.this.serialNo,ReplayVideoActivity.this.channelNo,item.tBeginTime,item.tEndTime,((fromTime, toTime) -> {
                        if ( toTime != 0 ) {
                            playing = true;
                        }
                    }));

                }

            }
        });
    }

    public void setupYsyVideoPlayer() {

        // The surface callback is registered before the early return, so the holder is tracked
        // even when no player gets created.
        surfaceHolder = mMySurfaceView.getHolder();
        surfaceHolder.addCallback(this);

        String deviceSerial = storeCamera.getIpAddress();
        if (deviceSerial == null || channelNo == -1) {
            return;
        }

        // The player and its main-thread Handler are attached before any playback starts.
        mEZPlayer = EZOpenSDK.getInstance().createPlayer(deviceSerial, channelNo);
        mHandler = new Handler(this);
        mEZPlayer.setHandler(mHandler);
        // Search and playback run on the executor because both are blocking SDK calls; playback
        // spans the whole day, from 00:00:00 to 23:59:59.
        mExecutorService.submit(() -> {
            findFileFromYsy(); //搜索录像文件
            Calendar begin = Calendar.getInstance();
            begin.setTime(mCurrentDate);
            begin.set(Calendar.HOUR_OF_DAY, 0);
            begin.set(Calendar.MINUTE, 0);
            begin.set(Calendar.SECOND, 0);
            Calendar end = Calendar.getInstance();
            end.setTime(mCurrentDate);
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);
            startPlayBack(begin, end);
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The player gets the holder when the surface appears and null when it goes away.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(surfaceHolder);
        }
        this.surfaceHolder = surfaceHolder;

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
        surfaceHolder = null;
    }

    /**
     * p2p服务器登入回放
     * 本地p2p代码流程：登入-->设置流回调-->开始回放
     */
    private void loginP2PServer(long currentTimeMillis) {
        Log.i("startTime", currentTimeMillis + "");
        // Login needs the server, serial, username and a channel; if any is missing, handle keeps
        // its previous value.
        if (mP2PServer == null || serialNo == null || mUsername == null || channelNo == -1) {
            return;
        }
        // A returned handle of 0 means login failed, and no callback or replay is set up.
        handle = CloudEyeAPI.loginP2P(mP2PServer, mUsername, password, serialNo, 5000);
        if (handle != 0) {
            Log.i("myReplay", "登录成功handle == " + handle);
            // The stream callback is registered before the replay starts so the first frames reach
            // StreamDataCallBack.
            setStreamCallBack();
            replayVideo(currentTimeMillis);
        } else {
            Log.i("myReplay", "登录失败handle == " + handle);
        }
    }

    /**
     * 回放视频的流程：1.开启回放；2.获取回放ID；3.关闭回放
     */
    final void replayVideo(long currentTimeMillis) {
        // Replay starts at the given epoch seconds on the main stream of channelNo.
        if (CloudEyeAPI.replay(handle, CloudEyeAPI.CLOUDEYE_MAINSTREAM, channelNo, currentTimeMillis,2)) {
            Log.i("myReplay", "回放开启成功");
            playing = true;
            startMove = false;
            runOnUiThread(() -> {
                mPauseImageView.setImageResource(R.drawable.replay_control_pause);
            });
            // The reply id is read right after the replay call and kept for stopReplay; a value of
            // 0 or less is only logged.
            replayID = CloudEyeAPI.getResponse();
            if (replayID > 0) {
                Log.i("myReplay", "获取回放响应成功replayId == " + replayID);
            } else {
                Log.i("myReplay", "获取回放响应失败replayId== " + replayID);
            }
        } else {
            Log.i("myReplay", "回放开启失败");
        }
    }


    /**
     * 设置回放回调，此后回放数据会通过StreamDataCallBack函数返回
     */
    private void setStreamCallBack() {
        if (handle == 0) {
            return;
        }
        // Registers this object, so later replay frames arrive in StreamDataCallBack.
        if (CloudEyeAPI.setStreamDataCallBack(handle, this)) {
            Log.i("myReplay", "设置回放流回调成功");
        } else {
            Log.i("myReplay", "设置回放流回调失败");
        }
    }

    /**
     * 关闭回放
     *
     * @param handle
     */
    public void p2pLogout(long handle) {
        // Stops only the replay named by replayID. handle stays set, so a later replayVideo reuses
        // the login, and playing and the icon change only when the stop succeeds.
        if (handle != 0) {
            if (CloudEyeAPI.stopReplay(handle, replayID)) {
                Log.i("myReplay", "关闭回放成功replayId == " + replayID);
                playing = false;
                runOnUiThread(() -> {
                    mPauseImageView.setImageResource(R.drawable.replay_control_play);
                });
            } else {
                Log.i("myReplay", "关闭回放失败replayId == " + replayID);
            }
        }
    }

    /**
     * 回放流数据回调，不在主线程中执行；按校验结果调整帧间隔，更新时间轴并解码
     */
    public int StreamDataCallBack(long handle, long pts, byte[] FrameInfo, int FrameInfoLen, byte[] Data, int len, Object mark) {
        // Posts PLAYING once per loading period, on the first frame.
        if (loading) {
            loading = false;
            handler.sendEmptyMessage(PLAYING);
        }
        try {
            // Pacing starts at 30 ms of sleep per frame and is tuned from there.
            if (intervaltime == 0) {
                intervaltime = 5 * 6;
            }
            checkEndTime = pts;
            // A measurement starts when none is pending. The first pts is kept, and after 10000 ms
            // on the main thread the pts span is compared with checkSeconds.
            if (check) {
                check = false;
                checkStartTime = pts;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            public void run()
                            {
                                long checkTime = checkEndTime - checkStartTime;
                                // If pts did not move in 10 s, the sleep is cut to a fifth, for
                                // example from 30 ms to 6 ms.
                                if (checkTime == 0) {
                                    intervaltime = intervaltime / 5;
                                } else if (checkTime == checkSeconds) {
                                    Log.i("videoCallback", "时间校验完成");
                                } else if (checkTime < 0) {
                                    Log.i("videoCallback", "异常，checkStartTime == " + checkStartTime + ",checkEndTime == " + checkEndTime);
                                } else if (checkTime < 300) {
                                    // For a span under 300 s, the sleep is multiplied by (span/10)
                                    // raised to 1 + (1 - ratio)/2, where ratio is the smaller of
                                    // span/10 and 10/span. For example, 20 s gives 30 × 2^1.25 ≈
                                    // 71 ms, and 5 s gives 30 × 0.5^1.25 ≈ 12 ms.
                                    double ratio = checkTime > checkSeconds ? checkSeconds / checkTime : checkTime / checkSeconds;
                                    double param = (1 - ratio) * 0.5;
                                    intervaltime = (long) (intervaltime * Math.pow(checkTime / checkSeconds, 1 + param));
                                    Log.i("videoCallback", "checkTime == " + checkTime + ",param == " + param + ",intervaltime == " + intervaltime);
                                }
                                check = true;
                            }

                        }, 10000);

                    }
                });
            }
            // The sleep is capped at 200 ms per frame and runs on the thread that calls this
            // method.
            if (intervaltime > 200) {
                intervaltime = 200;
            }
            if (intervaltime > 0) {
                Thread.sleep(intervaltime);
            }
            //一帧的具体信息
            byte[] frameBody = Arrays.copyOfRange(Data, 36, Data.length);
            //一帧的头部信息
            byte[] frameHead = Arrays.copyOfRange(Data, 0, 36);
            StreamHead streamHead = new StreamHead(frameHead);
            // Two little-endian ints are read from FrameInfo at byte offsets 7 and 11 and passed
            // to the decoder unchanged.
            int frameParam1 = Packet.byteArrayToInt_Little(FrameInfo, 7);
            int frameParam2 = Packet.byteArrayToInt_Little(FrameInfo, 11);
            // Frames with any other id, including HISI_H264_RTP_PACK, are neither shown on the ruler
            // nor decoded.
            if (streamHead.getcCodecId() == HISI_H264_RTP || streamHead.getcCodecId() == HISI_H265_RTP) {
                // pts is in seconds here, as the ×1000 conversion to a Date shows.
                mCurrentDate = new Date(pts * 1000);
                updateTimeStampTextView();
                if (!startMove) {
                    // The ruler offset is rounded to the nearest minute when past the half: 3645
                    // becomes 3660, while 3620 stays.
                    int currentTime = (int) pts - (int) getTimeStampOfStartOfDay(mCurrentDate);
                    if (currentTime % (60) > 30) {
                        currentTime += 60 - currentTime % (60);
                    }
                    int finalCurrentTime = currentTime;
                    runOnUiThread(() -> {
                        mTimeRuleView.setCurrentTime(finalCurrentTime);
                    });
                }
                //解码视频帧
                mMySurfaceView.decode(frameBody, frameBody.length, streamHead.getUsWidth(), streamHead.getUsHeight(), streamHead.getcCodecId(), frameParam1, frameParam2);
            }
        } catch (Exception e) {
            // Any exception is logged here and the frame is dropped, so it does not reach the code
            // that called this method.
            Log.e(TAG, String.format("ID：%s 解码时发生错误", this.toString()), e);
        }

        return 0;
    }

    /**
     * Accepts smart-data callbacks, ignores them and returns 0.
     */
    public int StreamSmartIDataCallBack(float[] arrowX, float[] arrowY, float[] extraX, float[] extraY, int trackId, int gop, boolean drawNow) {
        return 0;
    }

    public int StreamSmartPDataCallBack(float[] revisedX, float[] revisedY, float[] w, float[] h, boolean drawNow) {
        return 0;
    }

    /**
     * 设置一天的可播放列表
     *
     * @param count
     * @param starttimes 每段开始时间戳数组非时间段
     * @param endtimes   每段结束时间戳数组非时间段
     */
    private List<TimeRuleView.TimePart> mTimeParts = new ArrayList<>();

    /**
     * Builds ruler spans from parallel arrays of epoch seconds; both arrays need at least count
     * entries. Spans are seconds from midnight of mCurrentDate, clamped at 0.
     */
    public void setTimePartArray(final int count, long[] starttimes, long[] endtimes) {
        if (mCurrentDate == null) {
            return;
        }
        mTimeParts = new ArrayList<>(count);
        TimeRuleView.TimePart value;
        int end, startTime;
        long timeStampOfStartOfDay = getTimeStampOfStartOfDay(mCurrentDate);
        mTimeParts.clear();
        // The ruler gets the empty list first and the filled one after the loop.
        mTimeRuleView.setTimePartList(mTimeParts);
        for (int v = 0; v < count; v++) {
            value = new TimeRuleView.TimePart();
            startTime = (int) (starttimes[v] - timeStampOfStartOfDay);
            end = (int) (endtimes[v] - timeStampOfStartOfDay);
            if (startTime <= 0) {
                startTime = 0;
            }
            value.startTime = startTime;
            if (end <= 0) {
                end = 0;
            }
            value.endTime = end;
            mTimeParts.add(value);

        }
        mTimeRuleView.setTimePartList(mTimeParts);
    }

    /**
     * Only hour, minute and second are reset, so the milliseconds of the input date are kept.
     */
    private Date getStartOfDay(Date date) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);

        return mCalendar.getTime();
    }

    /**
     * 获取传入日期，零点的时间戳（秒）
     *
     * @return
     */
    final long getTimeStampOfStartOfDay(Date date) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        // Integer division by 1000 drops the milliseconds left in the Calendar, so the result is
        // whole seconds at local midnight.
        return mCalendar.getTime().getTime() / 1000;
    }

    /**
     * 获取传入日期，23：59：59的时间戳（秒）
     *
     * @return
     */
    private long getTimeStampOfEndOfDay(Date date) {
        // Same steps as getTimeStampOfStartOfDay, but the time is set to 23:59:59 local.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        mCalendar.set(Calendar.HOUR_OF_DAY, 23);
        mCalendar.set(Calendar.MINUTE, 59);
        mCalendar.set(Calendar.SECOND, 59);

        return mCalendar.getTime().getTime() / 1000;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run; no EZPlayer message is acted
        // on here.
        return false;
    }

    private void checkTime() {
    }

    final void startPlayBack(Calendar begin, Calendar end) {
        // startPlayback's boolean decides everything: on false, playing, startMove and the icon
        // stay as they were.
        if (mEZPlayer.startPlayback(begin, end)) {
            playing = true;
            startMove = false;
            // The Timer is created only once because a TimerTask can be scheduled only once; later
            // restarts keep using the running task.
            if (mTimer == null) {
                mTimer = new Timer();
                //固定延迟执行，每秒更新一次时间标尺
                mTimer.schedule(mTimerTask, 0, 1000);
            }
            runOnUiThread(() -> {
                mPauseImageView.setImageResource(R.drawable.replay_control_pause);
            });
        }

    }

    final void stopPlayBack() {
        // State and icon change only when stopPlayback returns true.
        if (mEZPlayer.stopPlayback()) {
            playing = false;
            runOnUiThread(() -> {
                mPauseImageView.setImageResource(R.drawable.replay_control_play);
            });
        }
    }

    /**
     * Pause-button toggle state. The start and stop paths of each back end set it, including SDK
     * callbacks on other threads.
     */
    boolean playing = false;

    /**
     * 查询当天录像文件
     */
    private void findFile(long timeStap) {
        // The search needs a login handle and a channel; its results are not read in this method.
        if (handle != 0) {
            if (channelNo == -1) {
                return;
            }
            // The same timestamp is passed as both the start and the end of the search.
            CloudEyeAPI.findFile(handle, (byte) -1, channelNo, timeStap, timeStap, 1);
        }
    }

    private void findFileFromYsy() {
        List<EZDeviceRecordFile> files = null;
        Calendar begin = Calendar.getInstance();
        begin.setTime(mCurrentDate);
        begin.set(Calendar.HOUR_OF_DAY, 0);
        begin.set(Calendar.MINUTE, 0);
        begin.set(Calendar.SECOND, 0);
        Calendar end = Calendar.getInstance();
        end.setTime(mCurrentDate);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        try {
            // Blocking device search for the local day. A failure is printed, files stays null and
            // the ruler is left unchanged.
            files = EZOpenSDK.getInstance().searchRecordFileFromDevice(serialNo, channelNo, begin, end);
        } catch (BaseException e) {
            e.printStackTrace();
        }
        if (files == null) {
            return;
        }
        TimeRuleView.TimePart value;
        int endTime, startTime;
        mTimeParts.clear();
        for (int v = 0; v < files.size(); v++) {
            EZDeviceRecordFile file = files .get(v);
            value = new TimeRuleView.TimePart();
            // Start and stop times become seconds from midnight, clamped at 0 like the other span
            // builders.
            startTime = (int) (file.getStartTime().getTime().getTime() / 1000 - getTimeStampOfStartOfDay(mCurrentDate));
            endTime = (int) (file.getStopTime().getTime().getTime() / 1000 - getTimeStampOfStartOfDay(mCurrentDate));
            if (startTime <= 0) {
                startTime = 0;
            }
            value.startTime = startTime;
            if (endTime <= 0) {
                endTime = 0;
            }
            value.endTime = endTime;
            mTimeParts.add(value);

        }

        // Posted to the UI thread because this method runs on the executor.
        runOnUiThread(() -> {
            mTimeRuleView.setTimePartList(mTimeParts);
        });

    }

    public int bytesToInt2(byte[] src, int offset) {
        // Reads the two bytes at offset as a big-endian unsigned 16-bit value; for example, 0x01
        // 0x02 gives 258.
        return ((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF);
    }

}
