// Stand-in for TakePhoto's TContextWrap (com.jph.takephoto:takephoto_library, not served here).
package com.jph.takephoto.model;

import android.app.Activity;

/**
 * The activity a take runs in.
 */
public class TContextWrap {

    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
