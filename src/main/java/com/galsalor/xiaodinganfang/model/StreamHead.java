/*
 * Decodes the fixed binary header at the start of a stream frame into typed fields, with every
 * multi-byte value read little-endian from a fixed offset. All parsing happens once in the
 * constructor, and the getters and setters afterwards only read or overwrite the stored values.
 * Unsigned 32-bit header words are kept in long fields so values above 2147483647 stay positive.
 * The width, height, codec and colour-space fields are decoded only for stream types other than 8.
 */
package com.galsalor.xiaodinganfang.model;

import com.galsalor.xiaodinganfang.ui.video.ez.util.Packet;

public class StreamHead {

    //流ID
    private long uiStartId;
    //流类型 /标识
    private long uiStreamType;
    //帧计数号
    private long uiFrameNo;
    //帧时间（时分秒）
    private long uiFrameTime;
    //帧时间（tick） 毫秒数或微妙数
    private long uiFrameTickCount;
    //帧长度
    private long uiFrameLen;
    //视频宽度
    private short usWidth;
    //视频高度
    private short usHeight;
    // 编码类型
    private char cCodecId;
    // 色彩空间
    private char cColorSpace;
    // 保留字
    private char[] cResv;
    // 时间戳
    private long uiTimeStamp;

    /**
     * Reads offsets 0 to 23 as six 32-bit words, 24 to 29 as the picture fields and 32 to 35 as
     * the timestamp; bytes 30 and 31 are not read.
     */
    public StreamHead(byte[] body) {
        // Input shorter than 36 bytes (the end of the last word, read at offset 32) returns early
        // instead of throwing, and leaves every field at 0 or null.
        if (body.length<36){
            return;
        }
        // Masking with 0xffffffffL undoes sign extension, so an int of -1 is stored as 4294967295.
        this.uiStartId = Packet.byteArrayToInt_Little(body,0)&0xffffffffL;
        this.uiStreamType = Packet.byteArrayToInt_Little(body,4)&0xffffffffL;
        this.uiFrameNo = Packet.byteArrayToInt_Little(body,8)&0xffffffffL;
        this.uiFrameTime = Packet.byteArrayToInt_Little(body,12)&0xffffffffL;
        this.uiFrameTickCount = Packet.byteArrayToInt_Little(body,16)&0xffffffffL;
        this.uiFrameLen = Packet.byteArrayToInt_Little(body,20)&0xffffffffL;
        // For stream type 8 the width, height, codec and colour-space fields stay 0.
        if (uiStreamType != 8){
            // The mask and cast keep the raw 16 bits, so a width of 40000 reads back as -25536
            // from getUsWidth.
            this.usWidth =(short)( Packet.byteArrayToShort_Little(body,24)&0xffff);
            this.usHeight =(short)( Packet.byteArrayToShort_Little(body,26)&0xffff);
            // A byte above 0x7F sign-extends when widened, so 0x80 becomes char 0xFF80.
            this.cCodecId = (char)body[28];
            this.cColorSpace = (char)body[29];
        }
        this.uiTimeStamp =(long) Packet.byteArrayToInt_Little(body,32)&0xffffffffL;
    }

    public long getUiStartId() {
        return uiStartId;
    }

    public void setUiStartId(long uiStartId) {
        this.uiStartId = uiStartId;
    }

    public long getUiStreamType() {
        return uiStreamType;
    }

    public void setUiStreamType(long uiStreamType) {
        this.uiStreamType = uiStreamType;
    }

    public long getUiFrameNo() {
        return uiFrameNo;
    }

    public void setUiFrameNo(long uiFrameNo) {
        this.uiFrameNo = uiFrameNo;
    }

    public long getUiFrameTime() {
        return uiFrameTime;
    }

    public void setUiFrameTime(long uiFrameTime) {
        this.uiFrameTime = uiFrameTime;
    }

    public long getUiFrameTickCount() {
        return uiFrameTickCount;
    }

    public void setUiFrameTickCount(long uiFrameTickCount) {
        this.uiFrameTickCount = uiFrameTickCount;
    }

    public long getUiFrameLen() {
        return uiFrameLen;
    }

    public void setUiFrameLen(long uiFrameLen) {
        this.uiFrameLen = uiFrameLen;
    }

    public short getUsWidth() {
        return usWidth;
    }

    public void setUsWidth(short usWidth) {
        this.usWidth = usWidth;
    }

    public short getUsHeight() {
        return usHeight;
    }

    public void setUsHeight(short usHeight) {
        this.usHeight = usHeight;
    }

    public char getcCodecId() {
        return cCodecId;
    }

    public void setcCodecId(char cCodecId) {
        this.cCodecId = cCodecId;
    }

    public char getcColorSpace() {
        return cColorSpace;
    }

    public void setcColorSpace(char cColorSpace) {
        this.cColorSpace = cColorSpace;
    }

    public char[] getcResv() {
        return cResv;
    }

    public void setcResv(char[] cResv) {
        this.cResv = cResv;
    }

    public long getUiTimeStamp() {
        return uiTimeStamp;
    }

    public void setUiTimeStamp(long uiTimeStamp) {
        this.uiTimeStamp = uiTimeStamp;
    }


}
