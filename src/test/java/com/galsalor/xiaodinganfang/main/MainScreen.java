package com.galsalor.xiaodinganfang.main;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.model.MessageInfo;
import com.galsalor.xiaodinganfang.ui.adapter.MessageAdapter;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the main-tab tests share: the main screen as login leads there, views by type or text, results handed back. */
final class MainScreen {
    private MainScreen() {
    }

    /** Signs the seeded user in; the server is back at its seed. */
    static StubServer signIn() {
        TestSupport.signIn(TestSupport.USER);
        return StubServer.shared();
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static int tab(MainActivity main) {
        return ((ViewPager) main.findViewById(R.id.vpContent)).getCurrentItem();
    }

    /** A page of a FragmentPagerAdapter on the pager with the id vpContent. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentManager fm, int position) {
        return (T) fm.findFragmentByTag("android:switcher:" + R.id.vpContent + ":" + position);
    }

    /** The texts of the views with the id under the root, in layout order. */
    static List<String> texts(View root, int id) {
        return TestSupport.find(root, TextView.class).stream().filter(v -> v.getId() == id).map(v -> v.getText().toString()).collect(Collectors.toList());
    }

    /** Clicks the row of a list (or the view itself) that shows the text in the view with the id. */
    static void clickText(View root, int id, String text) {
        for (TextView v : TestSupport.find(root, TextView.class)) {
            if (v.getId() == id && text.contentEquals(v.getText())) {
                View row = v;
                while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
                (row.getParent() instanceof RecyclerView ? row : v).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Hands the result the finished screen set to the screen that started it. */
    static void returnResult(Activity from, Activity started) {
        assertTrue("not finished", started.isFinishing());
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Drags a finger up over a pull layout, as to load the next page. */
    static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = 10, y = 400;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 50}, {MotionEvent.ACTION_MOVE, y - 250},
                {MotionEvent.ACTION_MOVE, y - 400}, {MotionEvent.ACTION_UP, y - 400}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, e[1], 0));
        }
    }

    /** The messages a message page shows. */
    static List<MessageInfo> messages(Fragment page) {
        return ((MessageAdapter) TestSupport.find(page.getView(), RecyclerView.class).get(0).getAdapter()).getData();
    }

    static List<String> details(Fragment page) {
        return messages(page).stream().map(MessageInfo::getAlarmdetail).collect(Collectors.toList());
    }

    /** The messages of a message page once it has loaded some. */
    static List<String> loaded(FragmentManager fm, int position) {
        TestSupport.idleUntil(() -> page(fm, position) != null && page(fm, position).getView() != null && !messages(page(fm, position)).isEmpty());
        return details(page(fm, position));
    }

    static Map<String, Object> row(StubServer server, String table, String key, Object value) {
        return server.table(table).stream().filter(r -> String.valueOf(value).equals(String.valueOf(r.get(key)))).findFirst().orElseThrow();
    }
}
