package com.galsalor.xiaodinganfang.ui.video.ez.util;

/**
 * Little-endian conversions between byte arrays and numbers, as used by the camera stream headers
 * (lowest byte first).
 */
public class Packet {

    /**
     * Reads two bytes from offset. For example, 0x34 0x12 gives 0x1234.
     */
    public static short byteArrayToShort_Little(byte[] b, int offset) {
        return (short) ((b[offset] & 0xff) | ((b[offset + 1] & 0xff) << 8));
    }

    /**
     * Reads four bytes from offset. For example, 0x78 0x56 0x34 0x12 gives 0x12345678.
     */
    public static int byteArrayToInt_Little(byte[] b, int offset) {
        return (b[offset] & 0xff)
                | ((b[offset + 1] & 0xff) << 8)
                | ((b[offset + 2] & 0xff) << 16)
                | ((b[offset + 3] & 0xff) << 24);
    }

    public static byte byteArrayToByte(byte[] b, int offset) {
        return b[offset];
    }

    public static byte[] shortToByteArray_Little(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }
}
