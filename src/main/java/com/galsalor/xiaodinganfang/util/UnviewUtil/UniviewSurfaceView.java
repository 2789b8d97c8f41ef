package com.galsalor.xiaodinganfang.util.UnviewUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.sdk.NetDEVSDK;

/**
 * The video surface of one Uniview window. The SDK plays a stream into a window by its index
 * (1 to 16), which is set here when the player is built; the SDK then draws that window's streams
 * on this view's surface. m_bCanDrawFrame is true while a stream is playing into the window;
 * UniviewManager stops that stream before starting another.
 */
public class UniviewSurfaceView extends SurfaceView {
    public boolean m_bCanDrawFrame = false;
    private int winIndex;

    public UniviewSurfaceView(Context context) {
        super(context);
    }

    public UniviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
        NetDEVSDK.setWindow(winIndex, getHolder());
    }
}
