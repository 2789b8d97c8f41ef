/*
 * String keys that name three ways of adding a device: discover, input and scan.
 */
package com.galsalor.xiaodinganfang.ui.video.ez.util;

public class Constants {
    public final static String ADD_DEVICE_DISCOVER = "ADD_DEVICE_DISCOVER";
    public final static String ADD_DEVICE_INPUT = "ADD_DEVICE_INPUT";
    public final static String ADD_DEVICE_SCAN = "ADD_DEVICE_SCAN";
}
