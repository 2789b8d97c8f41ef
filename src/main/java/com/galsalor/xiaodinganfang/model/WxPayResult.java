/*
 * Plain holder for a payment outcome: a success flag, a cause text and a numeric code, with no
 * logic of its own.
 */
package com.galsalor.xiaodinganfang.model;

public class WxPayResult {
    public boolean isSuccess;
    public String cause;
    public int code;
}
