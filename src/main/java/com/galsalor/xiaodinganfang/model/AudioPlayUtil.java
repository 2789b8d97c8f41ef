/*
 * Plays audio packets on a background thread. Producers push AudioData into an unbounded blocking
 * queue, and the playback thread takes each packet, reads its codec from the header, splits the
 * body into fixed-size sub-packets, G.711-decodes them through CloudEyeAPI and writes the PCM to a
 * streaming AudioTrack. startThread creates the track and the thread; stopThread signals the
 * thread, waits for it to finish and then releases the track. Three volatile flags carry the
 * pause, run and exited states between the caller and the playback thread. getPureAudioData splits
 * packets the same way without decoding them.
 */
package com.galsalor.xiaodinganfang.model;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.p2p.cloudclientsdk.CloudEyeAPI;
import com.galsalor.xiaodinganfang.ui.video.ez.util.Packet;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;

public class AudioPlayUtil {
    private Context mContext = null;
    /**
     * FIFO: add appends at the tail, and the playback thread's take removes from the head,
     * blocking while the queue is empty.
     */
    private LinkedBlockingDeque<AudioData> audioDataList;
    /**
     * Configured for 8 kHz mono 16-bit PCM, so whatever is written to it must be samples in that
     * format.
     */
    private AudioTrack mPlayAudioTrack = null;
    private PlayAudioThread mPlayAudioThread = null;

    public AudioTrack getmPlayAudioTrack() {
        return mPlayAudioTrack;
    }

    public void setmPlayAudioTrack(AudioTrack mPlayAudioTrack) {
        this.mPlayAudioTrack = mPlayAudioTrack;
    }

    /**
     * 使暂停播放成员变量
     */
    private volatile boolean mPause = false;
    /**
     * 音频播放线程标志
     */
    private volatile boolean mAudioThreadFlag = false;
    /**
     * 音频播放线程退出标志
     */
    private volatile boolean mAudioThreadExitFlag = true;

    public AudioPlayUtil(Context mContext) {
        this.mContext = mContext;

        mPlayAudioTrack = null;
        mPlayAudioThread = null;

        mPause = false;
        mAudioThreadFlag = false;
        mAudioThreadExitFlag = true;

        audioDataList = new LinkedBlockingDeque<>();
    }

    /**
     * 创建播放驱动
     */
    private void createPlayAudio() {
        try {
            if (mPlayAudioTrack == null) {
                // The minimum buffer size keeps latency low, and play() starts at once so data is
                // heard as soon as it is written. If construction fails, the exception is only
                // printed, the track stays null, and the thread skips its writes.
                int iAudioBufMinSize = AudioTrack.getMinBufferSize(8000,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                mPlayAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, iAudioBufMinSize,
                        AudioTrack.MODE_STREAM);
                mPlayAudioTrack.play();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁播放驱动
     */
    private void destroyPlayAudio() {
        // The field is cleared only after stop and release both succeed.
        if (mPlayAudioTrack != null) {
            try {
                mPlayAudioTrack.stop();
                mPlayAudioTrack.release();
                mPlayAudioTrack = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Never blocks, since the deque has no capacity limit.
     */
    public void addAudioData(AudioData audioData) {
        audioDataList.add(audioData);
    }

    /**
     * Calling this while a thread runs only clears the pause and recreates a missing track; no
     * second thread starts. The flags are set before start() so the new thread's loop sees itself
     * running.
     */
    public void startThread() {
        mPause = false;
        createPlayAudio();
        if (mPlayAudioThread == null) {
            mAudioThreadFlag = true;
            mAudioThreadExitFlag = false;
            mPlayAudioThread = new PlayAudioThread();
            mPlayAudioThread.start();
        }
    }

    public void stopThread() {
        if (mPlayAudioThread != null) {
            // Clearing the flag ends the loop at its next check. The interrupt wakes take() or
            // sleep(), and the loop catches the resulting InterruptedException and returns to that
            // check.
            mAudioThreadFlag = false;
            // 唤醒可能阻塞在队列取数据上的播放线程
            mPlayAudioThread.interrupt();

            // Blocks the caller, polling every 40 ms until run() sets the exit flag, so the track
            // is not released while the thread may still be writing to it.
            while (!mAudioThreadExitFlag) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            mAudioThreadExitFlag = true;

            mPlayAudioThread = null;
        }
        destroyPlayAudio();
        mPause = false;
    }

    public void setPause(boolean pause) {
        mPause = pause;
    }

    public class PlayAudioThread extends Thread {

        @Override
        public void run() {
            super.run();

            AudioData audioData = null;
            short codec = 0;
            short compressMode = 0;
            int bodyOffset = 0;
            int bodySize = 0;

            // While paused nothing is taken, so packets wait in the queue until the pause is
            // cleared.
            while (mAudioThreadFlag) {
                if (!mPause) {
                    try {
                        audioData = audioDataList.take();
                        // The codec is the little-endian short at header bytes 2 and 3; bytes 02
                        // 00 give codec 2.
                        codec = Packet.byteArrayToShort_Little(audioData.getHeaderData(), 2);

                        // 编码类型 2、5 为 356 字节分包(前 36 字节为分包头)，3 为 320 字节分包
                        switch (codec) {
                            case 2:
                                // The compression mode sits at header offset 4 for codecs 2 and 3
                                // and at offset 8 for codec 5; it chooses the decoder below.
                                compressMode = Packet.byteArrayToByte(audioData.getHeaderData(), 4);
                                break;
                            case 3:
                                compressMode = Packet.byteArrayToByte(audioData.getHeaderData(), 4);
                                break;
                            case 5:
                                compressMode = Packet.byteArrayToByte(audioData.getHeaderData(), 8);
                                break;
                        }

                        bodyOffset = 0;

                        switch (codec) {
                            case 2:
                            case 5:
                                // Integer division drops a trailing partial chunk: an 800-byte
                                // codec-2 body gives 800/356 = 2 sub-packets, and its last 88
                                // bytes are ignored.
                                bodySize = audioData.getBodySize() / 356;
                                break;
                            case 3:
                                bodySize = audioData.getBodySize() / 320;
                                break;
                        }

                        for (int subPacket = 0; subPacket < bodySize; subPacket++) {
                            byte[] subPacketData = null;

                            switch (codec) {
                                case 2:
                                case 5:
                                    // Skips the 36-byte sub-packet header, so each copy holds 320
                                    // payload bytes; at bodyOffset 356 the range is 392 to 712.
                                    subPacketData = Arrays.copyOfRange(audioData.getBodyData(), bodyOffset + 36, bodyOffset + 356);
                                    break;
                                case 3:
                                    subPacketData = Arrays.copyOfRange(audioData.getBodyData(), bodyOffset, bodyOffset + 320);
                                    break;
                            }

                            // Stays null for codecs other than 2, 3 and 5, so such packets produce
                            // no sound.
                            if (subPacketData != null) {
                                switch (compressMode) {
                                    case 1:
                                        // One short per input byte is enough, because G.711
                                        // decodes one byte into one sample. The decoder reports
                                        // the real sample count in the one-element array, and only
                                        // that many samples are written, and only when the call
                                        // returns 1.
                                        int[] g711DecodeDataSize = new int[1];
                                        short[] playPcmData = new short[subPacketData.length];
                                        g711DecodeDataSize[0] = 0;

                                        if (1 == CloudEyeAPI.g711Decode(1, subPacketData, subPacketData.length, playPcmData,
                                                g711DecodeDataSize)) {
                                            if (mPlayAudioTrack != null) {
                                                mPlayAudioTrack.write(playPcmData, 0, g711DecodeDataSize[0]);
                                            }
                                        }
                                        break;
                                    // Same path with decoder mode 2; any other compression mode
                                    // skips the sub-packet.
                                    case 2:
                                        int[] g711DecodeDataSize711U = new int[1];
                                        short[] playPcmData711U = new short[subPacketData.length];
                                        g711DecodeDataSize711U[0] = 0;

                                        if (1 == CloudEyeAPI.g711Decode(2, subPacketData, subPacketData.length, playPcmData711U,
                                                g711DecodeDataSize711U)) {
                                            if (mPlayAudioTrack != null) {
                                                mPlayAudioTrack.write(playPcmData711U, 0, g711DecodeDataSize711U[0]);
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            switch (codec) {
                                case 2:
                                case 5:
                                    bodyOffset += 356;
                                    break;
                                case 3:
                                    bodyOffset += 320;
                                    break;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // While paused, the thread wakes every 40 ms to recheck the flags instead
                        // of blocking on the queue.
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Set after the loop ends, which releases stopThread's wait.
            mAudioThreadExitFlag = true;
        }
    }

    /**
     * Joins the raw payloads of all whole sub-packets without decoding them: two codec-2 chunks
     * give 640 bytes. Returns null for an unknown codec or a body shorter than one chunk.
     */
    public static byte[] getPureAudioData(AudioData audioData) {
        byte[] pureAudioData = null;
        short codec = 0;

        int bodyOffset = 0;
        int bodySize = 0;

        codec = Packet.byteArrayToShort_Little(audioData.getHeaderData(), 2);
        switch (codec) {
            case 2:
                Packet.byteArrayToByte(audioData.getHeaderData(), 4);
                break;
            case 3:
                Packet.byteArrayToByte(audioData.getHeaderData(), 4);
                break;
            case 5:
                Packet.byteArrayToByte(audioData.getHeaderData(), 8);
                break;
        }

        bodyOffset = 0;

        switch (codec) {
            case 2:
            case 5:
                bodySize = audioData.getBodySize() / 356;
                break;
            case 3:
                bodySize = audioData.getBodySize() / 320;
                break;
        }

        for (int subPacket = 0; subPacket < bodySize; subPacket++) {
            byte[] subPacketData = null;

            switch (codec) {
                case 2:
                case 5:
                    subPacketData = Arrays.copyOfRange(audioData.getBodyData(), bodyOffset + 36, bodyOffset + 356);
                    break;
                case 3:
                    subPacketData = Arrays.copyOfRange(audioData.getBodyData(), bodyOffset, bodyOffset + 320);
                    break;
            }

            if (subPacketData != null) {
                // Each append allocates a new array of the combined length and copies both parts
                // into it.
                if (pureAudioData == null) {
                    pureAudioData = subPacketData;
                } else {
                    byte[] tmpPacketData = new byte[pureAudioData.length + subPacketData.length];
                    System.arraycopy(pureAudioData, 0, tmpPacketData, 0, pureAudioData.length);
                    System.arraycopy(subPacketData, 0, tmpPacketData, pureAudioData.length, subPacketData.length);
                    pureAudioData = tmpPacketData;
                }
            }

            switch (codec) {
                case 2:
                case 5:
                    bodyOffset += 356;
                    break;
                case 3:
                    bodyOffset += 320;
                    break;
            }
        }

        return pureAudioData;
    }
}
