// Stand-in for the JPush SDK's JPushInterface (cn.jiguang.sdk:jpush, not served here).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Local push client: no push server is reached. The registration id is generated once and kept in
 * the app's SharedPreferences; the alias and the silence time are kept there too.
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush";
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * Registers this install and, as the push service does, broadcasts the registration id to the
     * app's receiver.
     */
    public static void init(Context context) {
        String regId = getRegistrationID(context);
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", regId);
        context.sendBroadcast(intent);
        log("init: " + regId);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String regId = sp.getString("registration_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", regId).apply();
        }
        return regId;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        log("setAlias " + sequence + ": " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        log("deleteAlias " + sequence);
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        prefs(context).edit().putString("silence_time",
                startHour + ":" + startMinute + "-" + endHour + ":" + endMinute).apply();
    }

    /** The style of the notifications that the push service shows; no push server sends any here. */
    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        log("notification style: icon " + builder.statusBarDrawable);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
