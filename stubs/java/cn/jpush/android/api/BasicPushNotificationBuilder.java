// Stand-in for the JPush SDK's BasicPushNotificationBuilder (cn.jiguang.sdk:jpush, not served here).
package cn.jpush.android.api;

import android.content.Context;

/**
 * Notification style settings: small icon, Notification flags and defaults.
 */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
