/*
 * Event message tagged by the int what; each constructor sets what and at most one of message or
 * data, and the other stays null.
 */
package com.galsalor.xiaodinganfang.model.eventbus;

public class MessageWrap {
    //微信登录的标记
    public static final int MESSAGE_WEIXIN_LOGIN=0x1000;

    public static final int MESSAGE_DEVICE_DELETE=0x1001;

    public int what;
    public Object data;
    public String message;

    public MessageWrap(int what) {
        this.what = what;
    }

    public MessageWrap(int what, String message) {
        this.what = what;
        this.message = message;
    }

    /**
     * A String argument binds to the more specific String overload, so it lands in message, not in
     * data.
     */
    public MessageWrap(int what, Object data) {
        this.what = what;
        this.data = data;
    }
}
