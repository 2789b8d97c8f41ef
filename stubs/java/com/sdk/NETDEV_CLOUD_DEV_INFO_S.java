// Stand-in for the Uniview NetDEV SDK structure NETDEV_CLOUD_DEV_INFO_S (vendor SDK, not served here).
package com.sdk;

/**
 * A device registered with a cloud account.
 */
public class NETDEV_CLOUD_DEV_INFO_S {
    public String szDevSerialNum;
    public String szIPAddr;
    public String szDevUserName;
    public String szDevName;
    public String szDevModel;
    public int dwDevPort;
}
