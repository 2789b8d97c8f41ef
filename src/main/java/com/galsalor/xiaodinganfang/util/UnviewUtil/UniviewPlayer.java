/*
 * Wraps one display window: inflates the player layout with no parent, so contenter shows only
 * once added to a view, and gives its surface view the window number.
 */
package com.galsalor.xiaodinganfang.util.UnviewUtil;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;

public class UniviewPlayer {
    public FrameLayout contenter;
    public UniviewSurfaceView surfaceView;

    public UniviewPlayer(int aWinIndex) {
        contenter = (FrameLayout) LayoutInflater.from(App.getAppContext()).inflate(R.layout.uniview_player, null, false);
        surfaceView = contenter.findViewById(R.id.UniviewSurfaceView);
        surfaceView.setWinIndex(aWinIndex);

    }
}
