// Stand-in for the Uniview NetDEV SDK structure NETDEV_PLAYBACKCOND_S (vendor SDK, not served here).
package com.sdk;

/**
 * A playback request: channel, time span (s since 1970), speed, link mode.
 */
public class NETDEV_PLAYBACKCOND_S {
    public int dwChannelID;
    public long tBeginTime;
    public long tEndTime;
    public int dwPlaySpeed;
    public int dwLinkMode;
}
