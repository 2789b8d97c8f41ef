/*
 * Drives the live screen's defence buttons and the recent-alarm list under the video. Each test
 * opens the screen through the inherited open, taps views, and waits with idleUntil for the app's
 * replies. It then reads the stub server's terminals table to see what the app sent, using the
 * record whose TerminalId is 1.
 */
package com.galsalor.xiaodinganfang.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.ui.main.AlarmActivity;
import com.galsalor.xiaodinganfang.ui.message.MessageDetailActivity;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.find;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Arm, disarm and stay from the live screen; the terminal's recent alarms under the video. */
@RunWith(RobolectricTestRunner.class)
public class LivePanelTest extends LiveScreenTest {

    @Test
    public void armDisarmAndStaySetTheTerminalState() {
        MultiChannelActivity live = open(null, "城东便利店");
        View screen = live.getWindow().getDecorView();
        assertTrue(live.findViewById(R.id.flDefender).isSelected());

        click(screen, R.id.flUndefender);
        idleUntil(() -> live.findViewById(R.id.flUndefender).isSelected());
        // The server stores a disarm as TerminalState 2. Below, stay is stored as 4 and arm as 1.
        assertEquals(2, terminalState(1));
        assertFalse(live.findViewById(R.id.flDefender).isSelected());
        assertEquals("撤防成功", toast());
        // The disarm also arrives as a new entry in the recent-alarm list, so the test waits for
        // its text.
        idleUntil(() -> find(screen, "张店长撤防") != null);

        click(screen, R.id.flHome);
        idleUntil(() -> live.findViewById(R.id.flHome).isSelected());
        assertEquals(4, terminalState(1));
        click(screen, R.id.flDefender);
        idleUntil(() -> live.findViewById(R.id.flDefender).isSelected());
        assertEquals(1, terminalState(1));
        assertFalse(live.findViewById(R.id.flHome).isSelected());
    }

    @Test
    public void recentAlarmsOpenOneAndSeeMore() {
        MultiChannelActivity live = open(null, "城东便利店");
        View screen = live.getWindow().getDecorView();
        idleUntil(() -> find(screen, "红外入侵报警") != null);
        View first = row(find(screen, "红外入侵报警"));
        assertEquals("2024-05-20", text(first, R.id.tv_date));
        assertEquals("22:15:30", text(first, R.id.tv_time));
        // Glide leaves this tag on a view it loads into, so a non-null tag shows that the
        // thumbnail load began.
        assertNotNull(first.findViewById(R.id.iv_video_thumb).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));

        first.performClick();
        MessageDetailActivity detail = started(live, MessageDetailActivity.class);
        assertEquals("红外入侵报警", text(detail.getWindow().getDecorView(), R.id.first_text));

        click(first, R.id.tv_seeMore);
        AlarmActivity alarms = started(live, AlarmActivity.class);
        // The default of -1 makes a missing extra fail. The expected 1 is the same terminal id
        // that terminalState reads.
        assertEquals(1, alarms.getIntent().getIntExtra(AlarmActivity.STORE_ID, -1));
    }

    /** A terminal with no alarms yet: the list filled by a disarm scrolls, so further pages load. */
    @Test
    public void alarmsComingToAnEmptyListScroll() {
        // With the messages table emptied, the alarm list starts with no rows, and the disarm's
        // entry is the first row added.
        server.table("messages").clear();
        MultiChannelActivity live = open(null, "城东便利店");
        View screen = live.getWindow().getDecorView();
        TestSupport.settle();
        click(screen, R.id.flUndefender);
        idleUntil(() -> find(screen, "张店长撤防") != null);
        assertTrue(((RecyclerView) row(find(screen, "张店长撤防")).getParent()).getLayoutManager().canScrollVertically());
    }

    /**
     * Reads the state as a Number so that any integer type stored by the server compares the same.
     * It throws if no record has this id.
     */
    private int terminalState(int id) {
        return ((Number) server.table("terminals").stream().filter(t -> ((Number) t.get("TerminalId")).intValue() == id)
                .findFirst().orElseThrow().get("TerminalState")).intValue();
    }

    /**
     * Climbs from a text view to the ancestor that sits directly under a RecyclerView, so the view
     * must lie inside one.
     */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
