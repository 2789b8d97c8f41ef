package com.galsalor.xiaodinganfang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine (README): the server stand-in on 127.0.0.1, the launcher activity as the
 * manifest declares it, the splash left to run out, then the screen it leads to, saved as target/start.png.
 * It clicks nothing. With -Dstart.user=PHONE a stored login of that seeded user is there first, as after an
 * earlier sign-in. Run with: mvn -B test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLaunch {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.shared();
        System.out.println("start: server stand-in at " + server.url());
        String user = System.getProperty("start.user");
        if (user != null && !user.isEmpty()) {
            TestSupport.signIn(user);
        }
        Intent launch = App.getInstance().getPackageManager()
                .getLaunchIntentForPackage(App.getInstance().getPackageName());
        Activity screen = Robolectric.buildActivity(activity(launch), launch).setup().get();
        for (int i = 0; i < 60 && !screen.isFinishing(); i++) {
            settle(100);
            TestSupport.idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = Robolectric.buildActivity(activity(next), next).setup().get();
            settle(2000);
        }
        System.out.println("start: showing " + screen.getClass().getSimpleName());
        save(screen.getWindow().getDecorView(), new File(System.getProperty("app.buildDir", "target"), "start.png"));
    }

    private static Class<? extends Activity> activity(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** Lets replies from the server arrive and run on the main looper. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void save(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: saved " + file.getAbsolutePath());
    }
}
