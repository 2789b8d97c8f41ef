/*
 * Runs playback from the live screen for an EZ camera and a Uniview channel. Each test opens
 * playback through replay, which taps a tile and the playback button, and then drives it with
 * clicks, synthetic ruler drags and a CalendarActivity started by hand. Results are read from the
 * screen: the timestamp text parsed to seconds, the date button, the drawable behind the pause
 * icon and, in NATIVE graphics mode, real pixels drawn by the time ruler. Because playback runs
 * asynchronously, most checks wait with idleUntil instead of asserting at once.
 */
package com.galsalor.xiaodinganfang.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.ui.main.CalendarActivity;
import com.galsalor.xiaodinganfang.ui.video.FourVideoPreviewFragment;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;
import com.galsalor.xiaodinganfang.ui.video.ReplayVideoActivity;
import com.galsalor.xiaodinganfang.util.UnviewUtil.UniviewManager;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.find;
import static com.galsalor.xiaodinganfang.TestSupport.idleFor;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback of the selected camera: day picker, timeline, pause, speed; day stepping. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackTest extends LiveScreenTest {
    /**
     * Uses the same yyyy-MM-dd pattern the date button shows, so formatted Calendars can be
     * compared with its text.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @Test
    public void ezPlaybackPicksDayFollowsTimelineAndPauses() {
        // Page 2 holds the EZ camera's tile.
        ReplayVideoActivity replay = replay(null, "城东便利店", 2);
        View screen = replay.getWindow().getDecorView();
        assertEquals(day.format(Calendar.getInstance().getTime()), text(screen, R.id.date_button));
        idleFor(Duration.ofSeconds(3));
        // A new day's playback starts near midnight, so the time shown must be within the day's
        // first ten seconds.
        idleUntil(() -> within(screen, 1, 10));
        assertIcon(replay, R.drawable.replay_control_pause);

        click(screen, R.id.pause_imageview);
        // Pausing swaps the icon at once, whereas resuming waits for the player, hence the
        // idleUntil below.
        assertIcon(replay, R.drawable.replay_control_play);
        click(screen, R.id.pause_imageview);
        idleUntil(() -> iconIs(replay, R.drawable.replay_control_pause));
        click(screen, R.id.pause_imageview);
        // Pausing and idling for a second holds the timestamp steady, so the expected time below
        // is computed from a fixed base.
        idleFor(Duration.ofSeconds(1));

        // dragged while paused, it plays from there; the first move past the touch slop only starts the drag
        int at = seconds(text(screen, R.id.timestamp_text_view)) + Math.round(180 * 3600 / (80 * replay.getResources().getDisplayMetrics().density));
        drag(replay.findViewById(R.id.time_ruler_view), -200);
        // The timestamp shows the new time as soon as the finger lifts, before playback resumes.
        assertEquals(at, seconds(text(screen, R.id.timestamp_text_view)));
        idleUntil(() -> iconIs(replay, R.drawable.replay_control_pause) && within(screen, at + 1, at + 10));
        click(screen, R.id.pause_imageview);
        idleFor(Duration.ofSeconds(1));

        // Picks the 15th of the previous month.
        Calendar picked = pickDay(replay, -1, 15);
        idleUntil(() -> iconIs(replay, R.drawable.replay_control_pause));
        assertEquals(day.format(picked.getTime()), text(screen, R.id.date_button));
        // Next is enabled because the picked day is not today.
        assertTrue(replay.findViewById(R.id.next_button).isEnabled());
        idleFor(Duration.ofSeconds(2));
        idleUntil(() -> within(screen, 1, 10));
    }

    @Test
    public void univiewPlaybackChangesSpeedAndPauses() {
        // Page 0 under the group "城东门店" holds the Uniview channel.
        ReplayVideoActivity replay = replay("城东门店", "北街药店", 0);
        View screen = replay.getWindow().getDecorView();
        // Waits until channel 1 of device UNV40001 is bound to window index 16, before any speed
        // change.
        idleUntil(() -> UniviewManager.getInstance().findDevice("UNV40001").getWinIndexWithChannelID(1) == 16);
        click(screen, R.id.forward_imageview);
        // Each forward click doubles the speed, and the label shows it: 2X, then 4X.
        idleUntil(() -> "2X".equals(text(screen, R.id.forward_imageview)));
        click(screen, R.id.forward_imageview);
        idleUntil(() -> "4X".equals(text(screen, R.id.forward_imageview)));
        click(screen, R.id.pause_imageview);
        idleUntil(() -> iconIs(replay, R.drawable.replay_control_play));
        click(screen, R.id.pause_imageview);
        idleUntil(() -> iconIs(replay, R.drawable.replay_control_pause));
    }

    /**
     * Previous and next step one calendar day (across month ends); next is off on today. The day's recordings show
     * on the ruler.
     */
    @Test
    public void dayStepping() {
        ReplayVideoActivity replay = replay(null, "城东便利店", 0);
        View screen = replay.getWindow().getDecorView();
        View next = replay.findViewById(R.id.next_button);
        // Next starts disabled, because playback opens on today.
        assertFalse(next.isEnabled());
        click(screen, R.id.previous_button);
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DATE, -1);
        assertEquals(day.format(expected.getTime()), text(screen, R.id.date_button));
        assertTrue(next.isEnabled());
        click(screen, R.id.next_button);
        assertEquals(day.format(Calendar.getInstance().getTime()), text(screen, R.id.date_button));
        assertFalse(next.isEnabled());

        // Picks the 1st, so stepping back crosses into the last day of the month before.
        expected = pickDay(replay, -1, 1);
        click(screen, R.id.previous_button);
        expected.add(Calendar.DATE, -1);
        assertEquals(day.format(expected.getTime()), text(screen, R.id.date_button));
        click(screen, R.id.next_button);
        click(screen, R.id.next_button);
        // Starting from the 1st, one step back and two steps forward land on the 2nd of the picked
        // month.
        expected.add(Calendar.DATE, 2);
        assertEquals(day.format(expected.getTime()), text(screen, R.id.date_button));
        // once the replays started by the quick steps have settled, a step puts that day's recordings on the ruler
        long settled = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > settled);
        click(screen, R.id.previous_button);
        idleUntil(() -> recorded(replay.findViewById(R.id.time_ruler_view)));
    }

    /** The live screen's tile on the given single-mode page, tapped, then playback. */
    private ReplayVideoActivity replay(String group, String terminal, int page) {
        // Opens the live screen on the terminal; a null group falls back to whatever open uses by
        // default.
        MultiChannelActivity live = open(group, terminal);
        ((ViewPager) live.findViewById(R.id.vpContent)).setCurrentItem(page);
        FourVideoPreviewFragment tiles = page(live, page, false);
        idleUntil(() -> playing(tiles.getVideoPreview(0)));
        tiles.getView().findViewById(R.id.flVideoContainer1).performClick();
        // The playback button acts on the tile selected by the tap above.
        click(live.getWindow().getDecorView(), R.id.flPlayBack);
        return started(live, ReplayVideoActivity.class);
    }

    /** The calendar from the date button: months back, then the day tapped and saved. */
    private Calendar pickDay(ReplayVideoActivity replay, int months, int dayOfMonth) {
        click(replay.getWindow().getDecorView(), R.id.date_button);
        // The date button starts CalendarActivity for a result. The test starts that activity
        // itself with the same intent and then hands its result back to the replay screen.
        ShadowActivity.IntentForResult request = shadowOf(replay).getNextStartedActivityForResult();
        CalendarActivity calendar = start(CalendarActivity.class, request.intent);
        MaterialCalendarView view = calendar.findViewById(R.id.calendarView);
        // Each left-arrow click goes back one month.
        for (int i = 0; i < -months; i++) view.getLeftArrow().performClick();
        find(view, String.valueOf(dayOfMonth)).performClick();
        click(calendar.getWindow().getDecorView(), R.id.save);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        shadowOf(replay).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        Calendar picked = Calendar.getInstance();
        // Calendar clamps the day when months are added, so from March 31, adding -1 month gives
        // Feb 28 (or 29), and setting the day gives Feb 15.
        picked.add(Calendar.MONTH, months);
        picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return picked;
    }

    private static void drag(View ruler, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = ruler.getWidth() / 2f, y = ruler.getHeight() / 2f;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dx / 10 each, 1 ms apart, then the finger lifts at the full offset.
        for (int i = 1; i <= 10; i++) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** The shown playback time, in seconds of the day, lies in [from, to]. */
    private static boolean within(View screen, int from, int to) {
        int t = seconds(text(screen, R.id.timestamp_text_view));
        return t >= from && t <= to;
    }

    private static int seconds(String hms) {
        // Text that is not hh:mm:ss, for example before playback shows a time, gives -1, so within
        // is false.
        if (!hms.matches("\\d\\d:\\d\\d:\\d\\d")) return -1;
        String[] p = hms.split(":");
        // Example: "01:02:03" is 3600 + 120 + 3 = 3723.
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    /** The ruler shows a recorded period (its blue band) just right of its middle line. */
    private static boolean recorded(View ruler) {
        // Drawing fills real pixels only because the class runs in NATIVE graphics mode.
        Bitmap picture = Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888);
        ruler.draw(new Canvas(picture));
        // Samples 10 px right of the middle line, on the vertical centre.
        int pixel = picture.getPixel(ruler.getWidth() / 2 + 10, ruler.getHeight() / 2);
        // A pixel counts as recorded only when its blue is over 60 above its red.
        return Color.blue(pixel) > Color.red(pixel) + 60;
    }

    private static boolean iconIs(ReplayVideoActivity replay, int icon) {
        // The icon is identified by the resource its drawable was created from.
        return shadowOf(replay.<android.widget.ImageView>findViewById(R.id.pause_imageview).getDrawable()).getCreatedFromResId() == icon;
    }

    private static void assertIcon(ReplayVideoActivity replay, int icon) {
        assertTrue(iconIs(replay, icon));
    }
}
