// Stand-in for the Uniview NetDEV SDK structure NETDEV_FINDDATA_S (vendor SDK, not served here).
package com.sdk;

/**
 * One recording found: file name, time span (s since 1970), file type.
 */
public class NETDEV_FINDDATA_S {
    public String szFileName;
    public long tBeginTime;
    public long tEndTime;
    public int byFileType;
}
