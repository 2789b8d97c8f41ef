/*
 * Sends JPush-style broadcasts into the app's own package and checks what the receiving code does
 * with each. A registration broadcast ends up stored in shared preferences, and a custom message
 * becomes a notification whose intent opens the live video screen. An opened notification brings
 * the main screen to the message tab, both when the screen is running and when it is started
 * fresh. push builds every broadcast the same way and idles the main looper, so the receiver's
 * work is done before any assertion. setUp signs in against a stub server, whose messages table
 * the last test extends.
 */
package com.galsalor.xiaodinganfang.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.main.MessageFragment;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.main.MainScreen.details;
import static com.galsalor.xiaodinganfang.main.MainScreen.loaded;
import static com.galsalor.xiaodinganfang.main.MainScreen.page;
import static com.galsalor.xiaodinganfang.main.MainScreen.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** JPush broadcasts to receiver.MyReceiver, sent as the JPush stand-in sends its own. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The application instance, used to send broadcasts, read preferences and reach the
     * notification manager.
     */
    private App app;
    private StubServer server;

    @Before
    public void setUp() {
        server = MainScreen.signIn();
        app = App.getInstance();
    }

    private void push(String action, Intent extras) {
        // The action is the JPush intent prefix plus the event name; for example "REGISTRATION"
        // gives cn.jpush.android.intent.REGISTRATION.
        Intent intent = new Intent("cn.jpush.android.intent." + action).putExtras(extras);
        intent.addCategory(app.getPackageName());
        // Category and package are both set to the app's package, which limits the broadcast to
        // this app's own receivers.
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationIdIsSaved() {
        push("REGISTRATION", new Intent().putExtra("cn.jpush.android.REGISTRATION_ID", "reg-0042"));
        // The id is read back from the "RegId" preferences file under the "RegId" key; the null
        // default makes a missing save fail the check.
        assertEquals("reg-0042", app.getSharedPreferences("RegId", Context.MODE_PRIVATE).getString("RegId", null));
    }

    @Test
    public void customMessageBecomesNotificationThatOpensTheLiveScreen() {
        push("MESSAGE_RECEIVED", new Intent().putExtra("cn.jpush.android.TITLE", "报警通知")
                .putExtra("cn.jpush.android.MESSAGE", "城东便利店 红外入侵报警")
                .putExtra("cn.jpush.android.EXTRA", "{\"sound\":\"alarming\",\"terminalID\":\"1\",\"terminalName\":\"城东便利店\",\"terminalState\":\"1\"}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow of the notification manager is asked for the notification posted with id 2.
        Notification notification = shadowOf(manager).getNotification(2);
        assertNotNull(notification);
        assertEquals("报警通知", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("城东便利店 红外入侵报警", notification.extras.getString(Notification.EXTRA_TEXT));
        // The "sound":"alarming" field is expected to give a channel named alarming, whose sound
        // is the android.resource URI of R.raw.alarming.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.alarming,
                String.valueOf(manager.getNotificationChannel("alarming").getSound()));

        // getSavedIntent returns the intent wrapped in the PendingIntent without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MultiChannelActivity.class.getName(), open.getComponent().getClassName());
        MonitorItem item = (MonitorItem) open.getSerializableExtra("monitor_item");
        assertEquals(1, item.getId());
        // The id 1 matches terminalID in the JSON extra, and the item's state is expected to be 4.
        assertEquals(4, item.getState());
        // Building the live screen from that intent checks that the intent carries enough for the
        // screen to show the terminal name.
        MultiChannelActivity live = Robolectric.buildActivity(MultiChannelActivity.class, open).setup().get();
        assertEquals("城东便利店", text(live.getWindow().getDecorView(), R.id.tvTitle));
    }

    @Test
    public void openedNotificationBringsTheMessageTab() {
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = running.get();
        // Waits for page 0's first load, so the message seeded next can only appear through a
        // later reload.
        loaded(((MessageFragment) page(main.getSupportFragmentManager(), 1)).getChildFragmentManager(), 0);
        // A newer alarm seeded after the first load; it can head page 0 only if the tab fetches
        // the list again.
        server.table("messages").add(new HashMap<>(Map.of("Id", 50, "TerminalId", 2, "AlarmType", 1, "AlarmDetail", "玻璃破碎报警",
                "SectorName", "防区4/4", "AlarmTime", "2024-05-21 08:00:00", "DeviceInfo", "报警主机/2", "Handled", false)));

        push("NOTIFICATION_OPENED", new Intent().putExtra("cn.jpush.android.NOTIFICATION_ID", 2));
        // The receiver starts MainActivity, and the started intent is captured here instead of
        // being run.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Delivers the intent to the running activity through onNewIntent, as happens when the app
        // is already open.
        running.newIntent(started);
        assertEquals(1, tab(main));
        // Page 0's first row becoming the seeded message shows that the list was fetched again
        // after the intent.
        idleUntil(() -> details(page(((MessageFragment) page(main.getSupportFragmentManager(), 1)).getChildFragmentManager(), 0)).get(0).equals("玻璃破碎报警"));

        // Opened while the app is closed, the main screen starts on the message tab.
        assertEquals(1, tab(Robolectric.buildActivity(MainActivity.class, started).setup().get()));
    }
}
