// Stand-in for the camera vendor's Mp4Composer (com.mp4Encoder, not public; the real one is native).
package com.mp4Encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the H.264 or H.265 frames it gets (Annex-B, with start codes) into an MP4 file through
 * MediaMuxer, timed by their arrival. The video track starts at the first frame that carries the
 * parameter sets (SPS/PPS, and VPS for H.265); frames before it cannot be decoded and are dropped.
 * An MP4 written by MediaMuxer takes no raw PCM, so audio frames are not kept.
 */
public class Mp4Composer {

    private static final String TAG = "Mp4Composer";
    private static final byte[] START_CODE = {0, 0, 0, 1};

    private MediaMuxer mMuxer;
    private int mTrack = -1;
    private int mWidth;
    private int mHeight;
    private long mStartNanos;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();

    /** Opens outputPath for a video of width x height. The other numbers describe the stream. */
    public synchronized void startComposer(String outputPath, int width, int height, int videoArg,
                                           int frameRate, int audioArg1, int audioArg2, int audioSampleRate) {
        mWidth = width;
        mHeight = height;
        try {
            mMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + outputPath, e);
        }
    }

    public synchronized void writeH264Frame(byte[] frame) {
        write(frame, false);
    }

    public synchronized void writeH265Frame(byte[] frame) {
        write(frame, true);
    }

    /** Not kept: see the class comment. */
    public synchronized void writeAudioFrame(byte[] pcm) {
    }

    public synchronized void closeMp4Encoder() {
        if (mMuxer == null) {
            return;
        }
        try {
            if (mTrack >= 0) {
                mMuxer.stop();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "stop", e);
        }
        mMuxer.release();
        mMuxer = null;
        mTrack = -1;
    }

    private void write(byte[] frame, boolean hevc) {
        if (mMuxer == null) {
            return;
        }
        boolean keyFrame = false;
        ByteArrayOutputStream vps = new ByteArrayOutputStream();
        ByteArrayOutputStream sps = new ByteArrayOutputStream();
        ByteArrayOutputStream pps = new ByteArrayOutputStream();
        // NAL units start after each 00 00 01 start code.
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i + 2 < frame.length; i++) {
            if (frame[i] == 0 && frame[i + 1] == 0 && frame[i + 2] == 1) {
                starts.add(i + 3);
                i += 2;
            }
        }
        for (int k = 0; k < starts.size(); k++) {
            int start = starts.get(k);
            int end = k + 1 < starts.size() ? starts.get(k + 1) - 3 : frame.length;
            while (end > start && frame[end - 1] == 0) {
                end--;
            }
            if (end <= start) {
                continue;
            }
            int type = hevc ? (frame[start] >> 1) & 0x3F : frame[start] & 0x1F;
            ByteArrayOutputStream target = null;
            if (hevc && type == 32) {
                target = vps;
            } else if (hevc ? type == 33 : type == 7) {
                target = sps;
            } else if (hevc ? type == 34 : type == 8) {
                target = pps;
            } else if (hevc ? type >= 16 && type <= 21 : type == 5) {
                keyFrame = true;
            }
            if (target != null) {
                target.write(START_CODE, 0, START_CODE.length);
                target.write(frame, start, end - start);
            }
        }
        if (mTrack < 0) {
            if (sps.size() == 0 || pps.size() == 0 || (hevc && vps.size() == 0)) {
                return;
            }
            MediaFormat format = MediaFormat.createVideoFormat(hevc ? "video/hevc" : "video/avc", mWidth, mHeight);
            if (hevc) {
                vps.write(sps.toByteArray(), 0, sps.size());
                vps.write(pps.toByteArray(), 0, pps.size());
                format.setByteBuffer("csd-0", ByteBuffer.wrap(vps.toByteArray()));
            } else {
                format.setByteBuffer("csd-0", ByteBuffer.wrap(sps.toByteArray()));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(pps.toByteArray()));
            }
            mTrack = mMuxer.addTrack(format);
            mMuxer.start();
            mStartNanos = System.nanoTime();
        }
        mInfo.set(0, frame.length, (System.nanoTime() - mStartNanos) / 1000,
                keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        mMuxer.writeSampleData(mTrack, ByteBuffer.wrap(frame), mInfo);
    }
}
