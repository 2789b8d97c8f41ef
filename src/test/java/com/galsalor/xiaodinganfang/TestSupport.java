package com.galsalor.xiaodinganfang;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.util.SPHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubs.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in, the main looper, the app's stored login, the next screen. */
public final class TestSupport {
    /** Seeded user with terminals, groups, orders and distribution records. */
    public static final String USER = "13800000001";
    public static final String PASSWORD = "123456";

    private TestSupport() {
    }

    /** The server, back at its seed, with the app pointed at it and no earlier test's request still in flight. */
    public static StubServer server() {
        StubServer server = StubServer.shared();
        settle();
        server.reset();
        return server;
    }

    /** Lets every request in flight finish and its reply run, so none reaches another test's app. */
    public static void settle() {
        List<Dispatcher> clients = new ArrayList<>();
        for (NetworkClient c : new NetworkClient[]{NetworkClient.getInstance(), NetworkClient.getBaseInstance(),
                NetworkClient.getXdafInstance(), NetworkClient.getYsyInstance()}) {
            clients.add(((OkHttpClient) c.getRetrofit().callFactory()).dispatcher());
        }
        BooleanSupplier quiet = () -> clients.stream().allMatch(d -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        do {
            idleUntil(quiet);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!quiet.getAsBoolean());
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on OkHttp's threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not reached; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets posted and delayed work run, with the clock moved on. */
    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Stores a login for the user, as the login screen does on success. */
    public static String signIn(String userName) {
        String token = server().tokenFor(userName);
        App app = App.getInstance();
        SPHelper.savedAccessToken(app, token);
        SPHelper.saveAutoLogin(app, true);
        app.setAccessToken(token);
        app.setUserName(userName);
        return token;
    }

    /** Starts the activity the given one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every view of this type under root, root first, depth first. */
    public static <T> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** The first visible view under root that shows exactly this text, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
