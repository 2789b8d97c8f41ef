/*
 * Immutable holder of one audio packet's header bytes, body bytes and body size. The arrays are
 * kept as passed, not copied.
 */
package com.galsalor.xiaodinganfang.model;

/**
 * 一包音频流数据：流回调给出的包头和数据体
 */
public class AudioData {

    private byte[] headerData;
    private byte[] bodyData;
    private int bodySize;

    public AudioData(byte[] headerData, byte[] bodyData, int bodySize) {
        this.headerData = headerData;
        this.bodyData = bodyData;
        this.bodySize = bodySize;
    }

    public byte[] getHeaderData() {
        return headerData;
    }

    public byte[] getBodyData() {
        return bodyData;
    }

    public int getBodySize() {
        return bodySize;
    }
}
