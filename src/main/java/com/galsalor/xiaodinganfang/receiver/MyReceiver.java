/*
 * Receives JPush broadcast intents and handles each by its action. A registration stores the ID in
 * shared preferences. A custom message becomes a local notification whose sound is picked from the
 * message extras. An opened notification launches MainActivity with the push extras plus a show
 * flag. onReceive logs every intent through printBundle before dispatching, and
 * processCustomMessage parses the JSON extra, sets up the sound and attaches an intent that opens
 * MultiChannelActivity for the terminal in the message.
 */
package com.galsalor.xiaodinganfang.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    private static final String CHANNEL_ID = "123456";
    /**
     * Display name given to every channel this receiver creates; the channels differ only by their
     * ID, which is the sound name.
     */
    private static final String CHANNEL_NAME = "SOUND";


    @Override
    public void onReceive(Context context, Intent intent) {
        // One try covers every branch, including processCustomMessage, so a missing extra, a bad
        // number or a failed start ends with a stack trace instead of propagating out of
        // onReceive.
        try {
            Bundle bundle = intent.getExtras();
            Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                // Mode 0 is Context.MODE_PRIVATE; the ID is saved under the key RegId in the
                // preferences file of the same name, replacing any earlier value.
                context.getSharedPreferences("RegId", 0).edit().putString("RegId", regId).apply();
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                //收到推送下来的自定义消息
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                //收到推送下来的通知
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                //用户点击打开了通知
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                //                打开自定义的Activity
                Intent i = new Intent(context, MainActivity.class);
                // The show extra is added to the push bundle itself, and then the whole bundle,
                // JPush keys included, is copied onto the activity intent.
                bundle.putInt("show", 1);
                i.putExtras(bundle);
                // A receiver context has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed to
                // start an activity; SINGLE_TOP hands the intent to a MainActivity already on top
                // instead of stacking a second one.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Reads as false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra. The notification ID and connection flag are read with their
        // typed getters. The EXTRA JSON is expanded so each of its keys gets a line, e.g.
        // {"sound":"online"} yields key:cn.jpush.android.EXTRA, value: [sound - online].
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA string writes nothing for that key and only logs a
                // note.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and skipped; lines appended before it stay in the
                    // result.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Every other key is written through its value's toString.
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }

        }
        return sb.toString();
    }

    // 根据自定义消息的附加数据显示带提示音的通知
    private void processCustomMessage(Context context, Bundle bundle) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String extra;
        // A missing EXTRA becomes an empty string, which fails the isEmpty check below, so no
        // notification is shown.
        if (bundle.containsKey("cn.jpush.android.EXTRA")) {
            extra = bundle.getString("cn.jpush.android.EXTRA");
        } else {
            extra = "";
        }
        String msg =bundle.getString("cn.jpush.android.MESSAGE");
        String titile = bundle.getString("cn.jpush.android.TITLE");
        // All three parts must be present: message and title become the notification text, and
        // extra supplies the sound, terminal and state.
        if (msg != null && titile !=null && !TextUtils.isEmpty(extra)) {
            NotificationCompat.Builder notification;
            String sound = "";
            Uri soundUri = null;
            String id = "";
            String name = "";
            String terminalState = "";
            try {
                JSONObject object = new JSONObject(extra);
                // optString returns an empty string for a missing key, so each field falls back to
                // empty rather than null.
                sound = object.optString("sound");
                id = object.optString("terminalID");
                name = object.optString("terminalName");
                terminalState = object.optString("terminalState");
                // The sound name doubles as the notification channel ID, so each distinct sound
                // gets its own channel on Android O and later.
                notification = new NotificationCompat.Builder(context, sound);
                notification.setAutoCancel(true)
                        .setContentTitle(titile)
                        .setContentText(msg)
                        .setSmallIcon(R.mipmap.android_login_logo);
            } catch (JSONException e) {
                e.printStackTrace();

                // Extra text that is not valid JSON posts nothing.
                notification = null;
                return;
            }

            if (!TextUtils.isEmpty(sound)) {
                if (sound.equals("alarming")) {
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarming);

                } else if (sound.equals("alarming_failure")) {
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarming_failure);

                } else if(sound.equals("disalarming")){
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.disalarming);

                } else if(sound.equals("disalarming_failure")){
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.disalarming_failure);

                } else if(sound.equals("online")){
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.online);

                }else if (sound.equals("offline")){
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.offline);
                }else if (sound.equals("waring")){
                    soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.waring);
                }
            }
            // From Android O the sound belongs to the channel, not the notification, so it is set
            // on the channel named after the sound; earlier versions set it on the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = manager.getNotificationChannel(sound);
                // An existing channel with this ID is reused; a new one gets high importance.
                if(channel == null) {
                    channel = new NotificationChannel(sound, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                }
                channel.setSound(soundUri, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build());
                manager.createNotificationChannel(channel);
            } else {
                if (soundUri != null) {
                    notification.setSound(soundUri);
                }
            }

            // The terminal is passed to MultiChannelActivity as a MonitorItem; only ID, name and
            // state come from the message, and the other fields are blank.
            MonitorItem monitorItem = new MonitorItem();
            // Integer.valueOf throws NumberFormatException for an empty or non-numeric terminalID;
            // the catch in onReceive absorbs it and nothing is posted.
            monitorItem.setId(Integer.valueOf(id));
            monitorItem.setName(name);
            monitorItem.setImageUrl("");
            monitorItem.setAddress("");
            monitorItem.setTime("");
            monitorItem.setDeviceIds(new ArrayList<>());

            int intState;
            // Push states are remapped to the item's own codes: 1 to 4, 2 to 5, 4 to 6, 3 to 2, 5
            // to 3, and anything else, empty included, to 0; e.g. terminalState "3" stores 2.
            if (terminalState.equals("1")) {
                intState = 4;
            } else if (terminalState.equals("2")) {
                intState = 5;
            } else if (terminalState.equals("4")) {
                intState = 6;
            } else if (terminalState.equals("3")) {
                intState = 2;
            } else if (terminalState.equals("5")) {
                intState = 3;
            } else {
                intState = 0;
            }
            monitorItem.setState(intState);

            Intent intent = new Intent(context, MultiChannelActivity.class);
            intent.putExtra("monitor_item", monitorItem);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous pending intent, so only
            // the latest terminal's extras are delivered.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (pendingIntent != null) {
                notification.setContentIntent(pendingIntent);
            }

            // The fixed ID 2 makes each new custom-message notification replace the one before it.
            manager.notify(2, notification.build());

        }

    }

}
