package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.ui.entrance.LoginActivity;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.galsalor.xiaodinganfang.TestSupport.idleFor;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** S1 and S2: the app starts with every SDK stand-in, and the splash leads to login or home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void appStartsWithEverySdk() {
        App app = App.getInstance();
        assertNotNull(app);
        assertSame(app, App.getAppContext());
        assertNotNull(app.getRegId());
    }

    @Test
    public void firstStartLeadsToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        assertNotNull(next(splash, LoginActivity.class));
    }

    @Test
    public void storedTokenLeadsHome() {
        TestSupport.signIn(TestSupport.USER);
        String stored = App.getInstance().getAccessToken();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The refreshed token replaces the stored one before the splash ends.
        idleUntil(() -> !stored.equals(App.getInstance().getAccessToken()));
        idleFor(Duration.ofSeconds(4));
        assertNotNull(next(splash, MainActivity.class));
    }
}
