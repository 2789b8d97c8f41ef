// Stand-in for the Uniview NetDEV SDK structure NETDEV_PREVIEWINFO_S (vendor SDK, not served here).
package com.sdk;

/**
 * What to preview: channel, link mode, stream index.
 */
public class NETDEV_PREVIEWINFO_S {
    public int dwChannelID;
    public int dwLinkMode;
    public int dwStreamIndex;
}
