// Stand-in for the JPush SDK's JCommonService (cn.jiguang.sdk:jcore, not served here).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service an app subclasses and declares. Nothing binds to it here.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
