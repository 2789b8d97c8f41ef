// Stand-in for the Uniview NetDEV SDK structure NETDEV_PLAYBACKCONTROL_S (vendor SDK, not served here).
package com.sdk;

/**
 * Argument of a playback control: the speed for a speed change.
 */
public class NETDEV_PLAYBACKCONTROL_S {
    public int enSpeed;
}
