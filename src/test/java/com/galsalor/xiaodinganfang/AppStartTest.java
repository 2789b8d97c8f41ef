/*
 * Checks what the app sets up at startup: the local folders, a working camera library and a stored
 * push registration id. Also checks where the splash screen leads, to LoginActivity with no stored
 * login and to MainActivity with one. Before each test the shared test server is reset and no
 * requests are left in flight.
 */
package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.common.Configs;
import com.galsalor.xiaodinganfang.ui.entrance.LoginActivity;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.splash.SplashActivity;
import com.p2p.cloudclientsdk.CloudEyeAPI;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static com.galsalor.xiaodinganfang.TestSupport.idleFor;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the app sets up when it starts, and the splash leading to login or home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Resets the server and waits out requests from earlier tests, so their replies cannot
        // change this test's app state.
        TestSupport.server();
    }

    @Test
    public void appStartMakesFoldersInitialisesCameraLibraryAndSavesPushId() {
        // These folders must exist before any test uses them; the directory path is the assertion
        // message.
        for (String dir : new String[]{Configs.Path.SnapShot, Configs.Path.LocalVideo, Configs.Path.ZoomAlertSnapshot}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        // The camera library takes a P2P login only once initLib has run.
        long session = CloudEyeAPI.loginP2P("", "admin", "", "CE0001", 5000);
        // A session of 0 means the login was refused.
        assertNotEquals(0, session);
        // Logs the session out, so it does not stay open in the camera library.
        CloudEyeAPI.logout(session);
        App app = App.getInstance();
        // The registration id is written asynchronously, so the test waits for the key before
        // comparing values.
        idleUntil(() -> app.getSharedPreferences("RegId", 0).contains("RegId"));
        assertEquals(JPushInterface.getRegistrationID(app), app.getSharedPreferences("RegId", 0).getString("RegId", null));
    }

    @Test
    public void firstStartLeadsToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the clock four seconds on, so the splash's delayed work runs.
        idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        // next fails unless exactly LoginActivity was started, then builds that screen.
        assertNotNull(next(splash, LoginActivity.class));
    }

    @Test
    public void storedTokenLeadsHome() {
        // Puts a valid login for the seeded user into storage before the splash is built.
        TestSupport.signIn(TestSupport.USER);
        String stored = App.getInstance().getAccessToken();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The refreshed token replaces the stored one before the splash ends.
        idleUntil(() -> !stored.equals(App.getInstance().getAccessToken()));
        // After the refresh, the clock is moved on so the splash hands over to the home screen.
        idleFor(Duration.ofSeconds(4));
        assertNotNull(next(splash, MainActivity.class));
    }
}
