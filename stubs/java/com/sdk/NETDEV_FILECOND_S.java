// Stand-in for the Uniview NetDEV SDK structure NETDEV_FILECOND_S (vendor SDK, not served here).
package com.sdk;

/**
 * A recording search: channel and time span (s since 1970).
 */
public class NETDEV_FILECOND_S {
    public int dwChannelID;
    public long tBeginTime;
    public long tEndTime;
}
