// Stand-in for the Uniview NetDEV SDK structure NETDEV_CLOUD_DEV_LOGIN_INFO_S (vendor SDK, not served here).
package com.sdk;

/**
 * How to log in to a cloud device: its name on the cloud, connect mode, timeout (s).
 */
public class NETDEV_CLOUD_DEV_LOGIN_INFO_S {
    public String szDeviceName;
    public int dwConnectMode;
    public int dwT2UTimeout;
}
