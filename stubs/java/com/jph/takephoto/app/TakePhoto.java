// Stand-in for TakePhoto's TakePhoto interface (com.jph.takephoto:takephoto_library, not served here).
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

/**
 * Takes a picture from the gallery or the camera, crops it, and reports the saved file to a
 * TakeResultListener. The host forwards its state and activity results.
 */
public interface TakePhoto {

    /** Picks up to limit pictures from the gallery (the first one is used) and crops it. */
    void onPickMultipleWithCrop(int limit, CropOptions options);

    /** Takes a picture with the camera into outPutUri (a file Uri) and crops it there. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
