package com.galsalor.xiaodinganfang.ui.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.Log;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Shows a camera stream: each H.264 (codec 8) or H.265 (codec 16) frame handed to decode is
 * decoded by Android's MediaCodec straight onto this view's surface. The decoder is created for
 * the first frame and created again when the codec or the picture size changes. decode may be
 * called from the stream thread.
 */
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "MySurfaceView";
    private static final int CODEC_H264 = 8;
    private static final int CODEC_H265 = 16;
    private static final long INPUT_TIMEOUT_US = 10000;

    private MediaCodec decoder;
    private int decoderCodecId;
    private int videoWidth;
    private int videoHeight;

    public MySurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Decodes one frame of len bytes from data and shows it. Frames arriving while the surface is
     * not there, or with another codec id, are dropped. timestamp (ms) becomes the frame's
     * presentation time; frames are shown as soon as they are decoded.
     */
    public synchronized void decode(byte[] data, int len, short width, short height, char codecId, int frameNum, int timestamp) {
        Surface surface = getHolder().getSurface();
        if (surface == null || !surface.isValid()) {
            return;
        }
        if (codecId != CODEC_H264 && codecId != CODEC_H265) {
            return;
        }
        int frameWidth = width & 0xffff;
        int frameHeight = height & 0xffff;
        if (decoder == null || codecId != decoderCodecId || frameWidth != videoWidth || frameHeight != videoHeight) {
            releaseDecoder();
            if (!startDecoder(codecId, frameWidth, frameHeight, surface)) {
                return;
            }
        }
        try {
            int inputIndex = decoder.dequeueInputBuffer(INPUT_TIMEOUT_US);
            if (inputIndex >= 0) {
                ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                inputBuffer.clear();
                inputBuffer.put(data, 0, len);
                decoder.queueInputBuffer(inputIndex, 0, len, timestamp * 1000L, 0);
            } else {
                Log.w(TAG, "解码器忙，丢弃帧 " + frameNum);
            }
            // Renders every frame that is ready; format and buffer changes need nothing here.
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int outputIndex = decoder.dequeueOutputBuffer(info, 0);
                if (outputIndex >= 0) {
                    decoder.releaseOutputBuffer(outputIndex, true);
                } else if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                }
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "解码失败", e);
            releaseDecoder();
        }
    }

    private boolean startDecoder(int codecId, int width, int height, Surface surface) {
        String mime = codecId == CODEC_H265 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
            decoder = MediaCodec.createDecoderByType(mime);
            decoder.configure(format, surface, null, 0);
            decoder.start();
            decoderCodecId = codecId;
            videoWidth = width;
            videoHeight = height;
            return true;
        } catch (Exception e) {
            Log.e(TAG, "创建解码器失败: " + mime + " " + width + "x" + height, e);
            releaseDecoder();
            return false;
        }
    }

    private void releaseDecoder() {
        if (decoder != null) {
            try {
                decoder.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "停止解码器失败", e);
            }
            decoder.release();
            decoder = null;
        }
    }

    /**
     * Stops and frees the decoder; the next frame starts a new one.
     */
    public synchronized void stopDecoder() {
        releaseDecoder();
    }

    /**
     * Copies the picture now on the surface, at the video's size. Returns null when nothing is
     * being shown, or before Android 7.0, which has no way to read a surface back.
     */
    public Bitmap takePicture() {
        int width;
        int height;
        synchronized (this) {
            if (decoder == null) {
                return null;
            }
            width = videoWidth > 0 ? videoWidth : getWidth();
            height = videoHeight > 0 ? videoHeight : getHeight();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The copy reports on its own thread, so this can wait for it even on the main thread.
        HandlerThread copyThread = new HandlerThread("PixelCopy");
        copyThread.start();
        CountDownLatch latch = new CountDownLatch(1);
        int[] result = {PixelCopy.ERROR_UNKNOWN};
        try {
            PixelCopy.request(this, bitmap, copyResult -> {
                result[0] = copyResult;
                latch.countDown();
            }, new Handler(copyThread.getLooper()));
            latch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException | IllegalArgumentException e) {
            Log.e(TAG, "截图失败", e);
        } finally {
            copyThread.quitSafely();
        }
        return result[0] == PixelCopy.SUCCESS ? bitmap : null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The decoder draws into this surface, so it goes with it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopDecoder();
    }
}
