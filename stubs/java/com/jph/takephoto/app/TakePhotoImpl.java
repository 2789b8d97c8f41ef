// Stand-in for TakePhoto's TakePhotoImpl (com.jph.takephoto:takephoto_library, not served here).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture through the gallery (ACTION_GET_CONTENT) or the camera (ACTION_IMAGE_CAPTURE
 * into a file), crops it to the aspect ratio of the CropOptions in code, saves it as JPEG and hands
 * the file to the listener. A picked picture is saved in the cache directory, a taken one in the
 * file it was taken into.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK = 1001;
    private static final int REQUEST_CAPTURE = 1002;
    /** Longest side a picture is decoded at. */
    private static final int MAX_SIDE = 1280;

    private final Activity activity;
    private final TakeResultListener listener;
    private int aspectX;
    private int aspectY;
    private String capturePath;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            aspectX = savedInstanceState.getInt("takephoto_aspect_x");
            aspectY = savedInstanceState.getInt("takephoto_aspect_y");
            capturePath = savedInstanceState.getString("takephoto_capture_path");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("takephoto_aspect_x", aspectX);
        outState.putInt("takephoto_aspect_y", aspectY);
        outState.putString("takephoto_capture_path", capturePath);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        setCrop(options);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(intent, REQUEST_PICK);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        setCrop(options);
        capturePath = outPutUri.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The camera app writes through the app's FileProvider; without one it only returns a
            // small picture in the result, which is then saved to the file.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(capturePath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            // no provider for this file
        }
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            Bitmap bitmap;
            File out;
            if (requestCode == REQUEST_PICK) {
                Uri uri = data == null ? null : data.getData();
                if (uri == null && data != null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                    uri = data.getClipData().getItemAt(0).getUri();
                }
                if (uri == null) {
                    throw new IOException("没有选择图片");
                }
                bitmap = decode(uri);
                out = new File(activity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
            } else {
                out = new File(capturePath);
                if (out.length() > 0) {
                    bitmap = decode(Uri.fromFile(out));
                } else {
                    bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                }
            }
            if (bitmap == null) {
                throw new IOException("无法读取图片");
            }
            Bitmap cropped = crop(bitmap);
            try (OutputStream os = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            listener.takeSuccess(new TResult(new TImage(out.getAbsolutePath())));
        } catch (IOException | RuntimeException e) {
            listener.takeFail(new TResult(null), e.getMessage());
        }
    }

    private void setCrop(CropOptions options) {
        aspectX = options == null ? 0 : options.getAspectX();
        aspectY = options == null ? 0 : options.getAspectY();
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(new TResult(null), "没有可用的应用");
        }
    }

    /** Decodes the picture at uri, scaled down by a power of two until its longest side fits MAX_SIDE. */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Cuts the largest centred part of bitmap that has the aspect ratio aspectX:aspectY. */
    private Bitmap crop(Bitmap bitmap) {
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
}
