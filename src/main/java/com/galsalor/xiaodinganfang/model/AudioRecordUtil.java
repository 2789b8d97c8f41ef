/*
 * Captures microphone PCM audio and streams it as G.711-encoded talk packets through CloudEyeAPI.
 * startRecordThread opens the AudioRecord and starts two threads that share the mPCMList queue.
 * The recording thread reads 640-byte frames into the queue, and the send thread takes each frame,
 * encodes it and sends it behind a 20-byte header built by packContent. Recording starts paused:
 * setAudioRecordPlay(true) resumes it and false pauses it. Pausing and resuming only act while the
 * recording thread is alive, so call them after startRecordThread. stopRecordThread ends both
 * threads and then releases the recorder.
 */
package com.galsalor.xiaodinganfang.model;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.p2p.cloudclientsdk.CloudEyeAPI;
import com.galsalor.xiaodinganfang.ui.video.ez.util.Packet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioRecordUtil {


    public static final String TAG = "AudioRecordUtil";

    Context mContext = null;
    AudioRecord mAudioRecord = null;//录音器
    AudioRecordThread mAudioRecordThread = null;//录音线程
    /**
     * Written as a 16-bit value at the start of each packet header; while this or mUserId is 0,
     * the recording thread reads nothing.
     */
    int mChannel = 0;

    int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;   //音频输入源
    int sampleRateInHz = 8000;     //音频采样频率
    int channelConfig = 2;     //音频通道(单通道)
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;       //音频格式:PCM编码
    /**
     * Set by createAudioRecord from getMinBufferSize; each read requests one 640-byte frame.
     */
    int mAudioBufferSize = 0;   //录音为PCM编码格式;每个样本16bit;单通道
    /**
     * Passed as the first argument of sendTalkData for every packet.
     */
    long mUserId = 0;
    private Thread mSendThread;

    public AudioRecordUtil(Context context) {
        mContext = context;
    }

    boolean mAudioRecordPlay = false;

    /**
     * Resuming also empties the queue, so frames left from before the pause are never sent.
     * Pausing only raises the flag, which the recording thread checks at the top of its loop, so
     * one more frame may still be read and queued.
     */
    public void setAudioRecordPlay(boolean bool) {
        mAudioRecordPlay = bool;
        if (mAudioRecordPlay) {
            awakenThread();
            mPCMList.clear();
        } else {
            suspendThread();
        }
    }

    private void suspendThread() {
        if (mAudioRecordThread != null && mAudioRecordThread.isAlive()) {
            suspendThreadFlag = true;
        }
    }

    /**
     * Clears the flag and notifies while holding the thread's own monitor, the same lock the
     * thread holds while it checks the flag and waits, so a wake cannot fall between that check
     * and wait(). If the thread is not alive this does nothing and the flag stays as it was.
     */
    private void awakenThread() {
        if (mAudioRecordThread != null && mAudioRecordThread.isAlive()) {
            synchronized (mAudioRecordThread) {
                suspendThreadFlag = false;
                mAudioRecordThread.notify();
            }
        }
    }

    public void setUserId(long userid) {
        mUserId = userid;
    }

    public void setChannel(int channel) {
        mChannel = channel;
    }

    /**
     * Opens and starts the recorder only if none exists. Any exception, including the check that
     * the state is RECORDSTATE_RECORDING after startRecording, is caught: the recorder is released
     * and mAudioRecord is left null, and startRecordThread then starts no threads.
     */
    private void createAudioRecord() {
        if (mAudioRecord == null) {
            try {
                mAudioBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

                mAudioRecord = new AudioRecord(
                        audioSource, sampleRateInHz, channelConfig, audioFormat, mAudioBufferSize
                );
                mAudioRecord.startRecording();
                if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    throw new IllegalStateException("startRecording failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mAudioRecord != null) {
                    mAudioRecord.release();
                    mAudioRecord = null;
                }
            }
        }
    }

    /**
     * In stopRecordThread this runs only after the recording thread has reported its exit, so
     * read() does not overlap stop() and release().
     */
    private void destroyAudioRecord() {
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
                mAudioRecord.release();
                mAudioRecord = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps both worker loops running; only stopRecordThread clears it.
     */
    volatile boolean mAudioRecordThreadFlag = false;
    /**
     * True while no recording thread runs; the thread sets it as its last step, and
     * stopRecordThread polls it.
     */
    volatile boolean mAudioRecordThreadExitFlag = true;

    /**
     * Threads start only when the recorder opened and no recording thread exists, so a second call
     * while running does nothing.
     */
    public void startRecordThread() {
        createAudioRecord();
        if (mAudioRecordThread == null && mAudioRecord != null) {
            mAudioRecordThreadFlag = true;
            mAudioRecordThreadExitFlag = false;
            mAudioRecordThread = new AudioRecordThread();
            mAudioRecordThread.start();
            mPCMList.clear();
            sendThreadStart();
        }
    }

    /**
     * Wakes a paused thread first so it can leave wait() and see the cleared run flag, then polls
     * every 40 ms until the thread reports its exit. Resetting suspendThreadFlag to true makes the
     * next start begin paused. sendThreadStop comes after the flag is cleared, so the woken send
     * thread sees it false and ends.
     */
    public void stopRecordThread() {
        if (mAudioRecordThread != null) {
            awakenThread();
            mAudioRecordThreadFlag = false;
            while (!mAudioRecordThreadExitFlag) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mAudioRecordThreadExitFlag = true;
            suspendThreadFlag = true;
            mAudioRecordThread = null;
            sendThreadStop();
        }
        destroyAudioRecord();
    }

    private void sendThreadStart() {
        mSendThread = new Thread() {
            @Override
            public void run() {
                super.run();
                int[] outlen = new int[1];
                short[] in = new short[320];
                byte[] out = new byte[320];
                while (mAudioRecordThreadFlag) {
                    try {
                        // take() blocks until a frame arrives. The 1-byte marker from
                        // sendThreadStop fails the length test below, which lets the loop recheck
                        // the run flag and end.
                        final byte[] buffer_data = mPCMList.take();
                        if (buffer_data != null && buffer_data.length > 1 && buffer_data != null && buffer_data.length > 1) {
                            {
                                //byte[] ->short[]
                                ByteBuffer.wrap(buffer_data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(in);
                                // Each 640-byte frame becomes 320 little-endian 16-bit samples.
                                // G.711 yields one byte per sample, so out holds up to 320 bytes
                                // and outlen reports how many were written.
                                outlen[0] = 0;
                                // Only a return of 1 leads to a send; any other result drops the
                                // frame.
                                if (CloudEyeAPI.g711Encode(1, in, 320, out, outlen) == 1) {
                                    Log.i("sendThread", "发送语音数据");
                                    // The header carries the encoded length. The packet is the
                                    // header plus the first outlen[0] bytes of out.
                                    byte[] data = packContent(outlen[0]);
                                    CloudEyeAPI.sendTalkData(mUserId, data, data.length, out, outlen[0]);
                                }
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop goes on while the run flag is
                        // set.
                        e.printStackTrace();
                    }
                }
            }
        };
        mSendThread.start();
    }

    /**
     * Clears the queue, then queues a 1-byte marker that unblocks take() in the send thread.
     */
    private void sendThreadStop() {
        mPCMList.clear();
        mPCMList.add(new byte[1]);
    }

    /**
     * On each pass it first waits while paused. It then reads one frame if both mUserId and
     * mChannel are non-zero; otherwise it sleeps 40 ms before checking again.
     */
    public class AudioRecordThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (mAudioRecordThreadFlag) {
                synchronized (this) {
                    while (suspendThreadFlag) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (mUserId != 0 && mChannel != 0) {
                    byte[] buffer = new byte[640];
                    int ret = mAudioRecord.read(buffer, 0, buffer.length);
                    // Only a full 640-byte frame is queued; short reads and errors are dropped.
                    if (ret == buffer.length) {
                        mPCMList.add(buffer);
                    }
                } else {
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Set after the loop so stopRecordThread knows the reads have stopped before it
            // releases the recorder.
            mAudioRecordThreadExitFlag = true;
        }
    }

    /**
     * Starts true, so a newly started recording thread waits until awakenThread clears it.
     */
    volatile boolean suspendThreadFlag = true;
    /**
     * Unbounded queue shared by both threads: the recording thread adds frames and the send thread
     * takes them.
     */
    LinkedBlockingQueue<byte[]> mPCMList = new LinkedBlockingQueue<>();

    /**
     * Builds a 20-byte header. Bytes 0–1 hold the channel and bytes 2–3 the type 3. Bytes 4–7 hold
     * one byte each, copied from the arrays for codec 1, sampleRateInHz, 2 and 1. Bytes 8–11 and
     * 12–15 hold zero timestamps, and bytes 16–19 hold the encoded length. For bytes 4–7 only the
     * first byte of each 2-byte array is copied.
     */
    private byte[] packContent(int length) {
        byte[] dataContent = new byte[20];
        byte[] bufRoomNumber = Packet.shortToByteArray_Little((short) mChannel);
        byte[] bufDataType = Packet.shortToByteArray_Little((short) 3);
        byte[] bufCodecId = Packet.shortToByteArray_Little((short) 1);
        byte[] bufSampleRate = Packet.shortToByteArray_Little((short) sampleRateInHz);
        byte[] bufChannel = Packet.shortToByteArray_Little((short) 2);
        byte[] bufFlag1 = Packet.shortToByteArray_Little((short) 1);
        byte[] bufTimestampSec = Packet.intToByteArray_Little(0);
        byte[] bufTimestampUsec = Packet.intToByteArray_Little(0);
        byte[] bufLength = Packet.intToByteArray_Little(length);

        System.arraycopy(bufRoomNumber, 0, dataContent, 0, 2);
        System.arraycopy(bufDataType, 0, dataContent, 2, 2);
        System.arraycopy(bufCodecId, 0, dataContent, 4, 1);
        System.arraycopy(bufSampleRate, 0, dataContent, 5, 1);
        System.arraycopy(bufChannel, 0, dataContent, 6, 1);
        System.arraycopy(bufFlag1, 0, dataContent, 7, 1);
        System.arraycopy(bufTimestampSec, 0, dataContent, 8, 4);
        System.arraycopy(bufTimestampUsec, 0, dataContent, 12, 4);
        System.arraycopy(bufLength, 0, dataContent, 16, 4);
        return dataContent;
    }

}
