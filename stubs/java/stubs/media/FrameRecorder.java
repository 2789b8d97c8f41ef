// Part of the camera stand-ins (EZ player, Uniview SDK): their local recording of the frames they draw.
package stubs.media;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes the pictures it is given into H.264 with Android's encoder (NV12 input) and writes them
 * into an MP4 file through MediaMuxer, as Mp4Composer does, timed by their arrival.
 */
public class FrameRecorder {

    private final MediaCodec mCodec;
    private final MediaMuxer mMuxer;
    private final int mWidth;
    private final int mHeight;
    private final int[] mPixels;
    private final byte[] mYuv;
    private final long mStartNanos = System.nanoTime();
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    private int mTrack = -1;

    public FrameRecorder(String path, int width, int height, int frameRate) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        mWidth = width;
        mHeight = height;
        mPixels = new int[width * height];
        mYuv = new byte[width * height * 3 / 2];
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 2_000_000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mCodec.start();
        mMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    /** Adds the picture (of the recorder's size) as the next frame. */
    public void write(Bitmap picture) {
        int index = mCodec.dequeueInputBuffer(10_000);
        if (index >= 0) {
            picture.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
            for (int y = 0; y < mHeight; y++) {
                for (int x = 0; x < mWidth; x++) {
                    int c = mPixels[y * mWidth + x], r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                    mYuv[y * mWidth + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    if ((x & 1) == 0 && (y & 1) == 0) {
                        int uv = mWidth * mHeight + y / 2 * mWidth + x;
                        mYuv[uv] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                        mYuv[uv + 1] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    }
                }
            }
            ByteBuffer input = mCodec.getInputBuffer(index);
            input.clear();
            input.put(mYuv);
            mCodec.queueInputBuffer(index, 0, mYuv.length, (System.nanoTime() - mStartNanos) / 1000, 0);
        }
        drain(0);
    }

    /** Ends the stream and closes the file; false when no frame reached it. */
    public boolean stop() {
        int index = mCodec.dequeueInputBuffer(10_000);
        if (index >= 0) {
            mCodec.queueInputBuffer(index, 0, 0, (System.nanoTime() - mStartNanos) / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(100_000);
        }
        mCodec.stop();
        mCodec.release();
        boolean written = mTrack >= 0;
        if (written) {
            mMuxer.stop();
        }
        mMuxer.release();
        return written;
    }

    /** Moves the encoded frames to the file, waiting up to timeoutUs for each, until the end of the stream. */
    private void drain(long timeoutUs) {
        for (int index; (index = mCodec.dequeueOutputBuffer(mInfo, timeoutUs)) != MediaCodec.INFO_TRY_AGAIN_LATER; ) {
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mTrack = mMuxer.addTrack(mCodec.getOutputFormat());
                mMuxer.start();
            } else if (index >= 0) {
                if (mTrack >= 0 && mInfo.size > 0 && (mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    mMuxer.writeSampleData(mTrack, mCodec.getOutputBuffer(index), mInfo);
                }
                mCodec.releaseOutputBuffer(index, false);
                if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }
}
