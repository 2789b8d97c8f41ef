package com.galsalor.xiaodinganfang.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.ui.adapter.VideoFragmentPagerAdapter;
import com.galsalor.xiaodinganfang.ui.main.HomePageFragment;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.video.FourVideoPreviewFragment;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;
import com.galsalor.xiaodinganfang.ui.video.VideoPreviewFragment;
import com.galsalor.xiaodinganfang.util.UnviewUtil.UniviewManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.find;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The video tests start at the home tab's terminal row, which opens the live screen. */
abstract class LiveScreenTest {
    StubServer server;
    MainActivity main;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void signIn() {
        // The device clock shows today, as a phone's does (Robolectric's starts in 1970): playback compares with it.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    @After
    public void closeScreens() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> c = controllers.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /** The terminal's row on the home tab (in the group named, if any), tapped: its live screen with the cameras loaded. */
    MultiChannelActivity open(String group, String terminal) {
        main = start(MainActivity.class, null);
        View home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomePageFragment).findFirst().orElseThrow().getView();
        // the Uniview accounts the main screen loads at its start know every Uniview camera of the user
        idleUntil(() -> server.table("cameras").stream().filter(c -> ((Number) c.get("CarmeraType")).intValue() == 4)
                .allMatch(c -> UniviewManager.getInstance().findDevice((String) c.get("IPAddress")) != null));
        if (group != null) {
            // another group only once the first group's list is in, or its late reply would replace the other's
            idleUntil(() -> find(home, "城东便利店") != null);
            tapRow(home, group);
        }
        tapRow(home, terminal);
        MultiChannelActivity live = started(main, MultiChannelActivity.class);
        idleUntil(() -> !TestSupport.text(live.getWindow().getDecorView(), R.id.tvPageNumber).isEmpty());
        return live;
    }

    static void tapRow(View root, String text) {
        idleUntil(() -> find(root, text) != null);
        View row = find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The activity the given one started, as the system would start it. */
    <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    ActivityController<?> controller(Activity activity) {
        return controllers.stream().filter(c -> c.get() == activity).findFirst().orElseThrow();
    }

    static FourVideoPreviewFragment page(MultiChannelActivity live, int page, boolean fourUp) {
        return (FourVideoPreviewFragment) live.getSupportFragmentManager()
                .findFragmentByTag(VideoFragmentPagerAdapter.makeFragmentName(R.id.vpContent, page, fourUp));
    }

    /** The tile shows a picture: no spinner, no retry text, no play button. */
    static boolean playing(VideoPreviewFragment tile) {
        View v = tile == null ? null : tile.getView();
        return v != null && tile.isPlaying() && v.findViewById(R.id.ivLoading).getVisibility() == View.GONE
                && v.findViewById(R.id.tvLoadingFail).getVisibility() == View.GONE
                && v.findViewById(R.id.play_button).getVisibility() == View.GONE;
    }

    /** The latest toast, after the posted ones are shown. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
