// Stand-in for NiceVideoPlayer's TxVideoPlayerController (com.xiao.nicevideoplayer, not here).
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Controls drawn over a NiceVideoPlayer: the cover picture shown until playback starts, a title
 * and share row at the top, a play/pause button in the middle and a full-screen switch at the
 * bottom.
 */
public class TxVideoPlayerController extends FrameLayout {

    private NiceVideoPlayer mNiceVideoPlayer;
    private final ImageView mImage;
    private final TextView mTitle;
    /** The share button. The app finds it by reflection, under this name. */
    private final TextView mShare;
    private final ImageView mCenterStart;
    private final TextView mFullScreen;

    /**
     * Unlike the library's controller, which inflates a layout with a seek bar, position and
     * duration labels and loading and error views, this one builds only the views below in code.
     */
    public TxVideoPlayerController(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setPadding(padding, padding, padding, padding);
        mTitle = text(context, "");
        mShare = text(context, "分享");
        top.addView(mTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(mShare);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mCenterStart = new ImageView(context);
        int size = padding * 5;
        addView(mCenterStart, new LayoutParams(size, size, Gravity.CENTER));
        mCenterStart.setOnClickListener(v -> {
            if (mNiceVideoPlayer == null) {
                return;
            }
            if (mNiceVideoPlayer.isPlaying()) {
                mNiceVideoPlayer.pause();
            } else {
                mNiceVideoPlayer.start();
            }
        });

        mFullScreen = text(context, "全屏");
        mFullScreen.setPadding(padding, padding, padding, padding);
        addView(mFullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mFullScreen.setOnClickListener(v -> {
            if (mNiceVideoPlayer == null) {
                return;
            }
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                mNiceVideoPlayer.enterFullScreen();
            }
        });
        onPlayStateChanged(NiceVideoPlayer.STATE_IDLE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** The cover picture. */
    public ImageView imageView() {
        return mImage;
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        mNiceVideoPlayer = player;
    }

    void onPlayStateChanged(int state) {
        boolean started = state == NiceVideoPlayer.STATE_PLAYING || state == NiceVideoPlayer.STATE_PAUSED;
        mImage.setVisibility(started ? GONE : VISIBLE);
        // A plain dot in place of the play and pause pictures: grey while playing (pause), green otherwise (play).
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(state == NiceVideoPlayer.STATE_PLAYING ? Color.GRAY : Color.GREEN);
        mCenterStart.setImageDrawable(dot);
        mFullScreen.setText(mNiceVideoPlayer != null && mNiceVideoPlayer.isFullScreen() ? "退出全屏" : "全屏");
        // An error shows only a toast here, where the library's controller shows an error view
        // with a retry button.
        if (state == NiceVideoPlayer.STATE_ERROR) {
            Toast.makeText(getContext(), "视频播放出错", Toast.LENGTH_SHORT).show();
        }
    }

    private static TextView text(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(14);
        return view;
    }
}
