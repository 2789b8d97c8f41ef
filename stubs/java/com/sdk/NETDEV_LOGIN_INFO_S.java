// Stand-in for the Uniview NetDEV SDK structure NETDEV_LOGIN_INFO_S (vendor SDK, not served here).
package com.sdk;

/**
 * Login details of a channel. The app only holds it, so it has no members here.
 */
public class NETDEV_LOGIN_INFO_S {
}
