// Stand-in for the Uniview NetDEV SDK structure NETDEV_VIDEO_CHL_DETAIL_INFO_S (vendor SDK, not served here).
package com.sdk;

/**
 * One video channel of a device. The app only counts and holds these, so it has no members here.
 */
public class NETDEV_VIDEO_CHL_DETAIL_INFO_S {
}
