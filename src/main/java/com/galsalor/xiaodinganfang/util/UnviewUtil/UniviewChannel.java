/*
 * Wraps a single package-private NETDEV_LOGIN_INFO_S field, channelInfo.
 */
package com.galsalor.xiaodinganfang.util.UnviewUtil;

import com.sdk.NETDEV_LOGIN_INFO_S;

public class UniviewChannel {

    NETDEV_LOGIN_INFO_S channelInfo;

}
