/*
 * Drives the main screen's message tab under Robolectric against a stub server that setUp signs in
 * to before each test. Tests reach the tab through openMessages, which clicks the bottom item,
 * waits for the MessageFragment page and returns that page's child fragment manager. The four list
 * pages inside it are then read through MainScreen helpers such as loaded, page and details. One
 * test walks the filter flow across three activities, handing each finished screen's result back
 * by hand with MainScreen.returnResult. Another seeds 45 messages to check paging, and the last
 * posts an EventBus event and checks that the selected tab stays put.
 */
package com.galsalor.xiaodinganfang.main;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.galsalor.xiaodinganfang.model.eventbus.MessageWrap;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.main.MessageFragment;
import com.galsalor.xiaodinganfang.ui.message.MessageDetailActivity;
import com.galsalor.xiaodinganfang.ui.message.StoreFilterActivity;
import com.galsalor.xiaodinganfang.ui.message.StoreListActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.find;
import static com.galsalor.xiaodinganfang.TestSupport.idleFor;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.main.MainScreen.details;
import static com.galsalor.xiaodinganfang.main.MainScreen.loaded;
import static com.galsalor.xiaodinganfang.main.MainScreen.page;
import static com.galsalor.xiaodinganfang.main.MainScreen.tab;
import static org.junit.Assert.assertEquals;

/** The message tab's four lists, opening a message, the store and date filter, paging; the tab switch on events. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * Set in setUp; the paging test adds rows to its "messages" table before the screen first
     * loads.
     */
    private StubServer server;
    /**
     * Set by openMessages, or by a test that starts the screen itself; next(main, ...) reads the
     * activities it starts.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = MainScreen.signIn();
    }

    /**
     * Returns the child fragment manager of main page 1, whose four pages loaded(pages, n) reads.
     */
    private FragmentManager openMessages() {
        main = MainScreen.start();
        click(main.getWindow().getDecorView(), R.id.itMessage);
        assertEquals(1, tab(main));
        // The page fragment need not exist right after the tab click, so the wait avoids casting a
        // null page on the next line.
        idleUntil(() -> page(main.getSupportFragmentManager(), 1) != null);
        return ((MessageFragment) page(main.getSupportFragmentManager(), 1)).getChildFragmentManager();
    }

    /** Sets the picker the view opens to the day and confirms it. */
    private void pickDay(View screen, int id, int year, int month, int day) {
        click(screen, id);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = find(picker.getWindow().getDecorView(), WheelView.class);
        // The year wheel counts from 2000, so 2024 selects item 24; the month and day wheels are
        // zero-based, so May 20 selects items 4 and 19.
        wheels.get(0).setCurrentItem(year - 2000);
        wheels.get(1).setCurrentItem(month - 1);
        wheels.get(2).setCurrentItem(day - 1);
        // The confirm button is found by its label rather than by an id; get() throws if the
        // dialog has no view with that text.
        find(picker.getWindow().getDecorView(), TextView.class).stream().filter(v -> "确定".contentEquals(v.getText())).findFirst().get().performClick();
    }

    private static void search(StoreListActivity stores, String keyword) {
        TextView box = stores.findViewById(R.id.edtSearch);
        box.setText(keyword);
        // Fires the keyboard's search action on the box after the text is set, the same path as
        // pressing search on the keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void messageTypesListAndOpenOne() {
        FragmentManager pages = openMessages();
        // Page 0 lists all six messages, and pages 1 to 3 split those same six into three groups,
        // each keeping page 0's order.
        assertEquals(List.of("红外入侵报警", "张店长布防", "门磁报警", "烟雾报警", "终端离线", "主机电池电压低"), loaded(pages, 0));
        assertEquals(List.of("红外入侵报警", "门磁报警", "烟雾报警"), loaded(pages, 1));
        assertEquals(List.of("张店长布防"), loaded(pages, 2));
        assertEquals(List.of("终端离线", "主机电池电压低"), loaded(pages, 3));

        RecyclerView list = find(page(pages, 0).getView(), RecyclerView.class).get(0);
        // Row views are bound only after layout, so the holder at position 1, the second message,
        // is awaited before it is read.
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("城东便利店", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_info1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The clicked row opens the detail screen, and the texts checked below come from that
        // row's message.
        View detail = next(main, MessageDetailActivity.class).getWindow().getDecorView();
        assertEquals("红外入侵报警", text(detail, R.id.first_text));
        assertEquals("防区名称：  防区1", text(detail, R.id.five_text));
        assertEquals("终端名称：  城东便利店", text(detail, R.id.seven_text));
    }

    @Test
    public void storeAndDateFilterReachTheRequest() {
        FragmentManager pages = openMessages();
        // Waits for page 0's first load, so the checks at the end start from a loaded list.
        loaded(pages, 0);
        click(page(main.getSupportFragmentManager(), 1).getView(), R.id.tvFilter);
        StoreFilterActivity filter = next(main, StoreFilterActivity.class);
        View screen = filter.getWindow().getDecorView();

        click(screen, R.id.rlStoreChoice);
        StoreListActivity stores = next(filter, StoreListActivity.class);
        // Waits until the count shows all five stores before the first search is made.
        idleUntil(() -> text(stores.getWindow().getDecorView(), R.id.tvStoreCount).equals("门店数量：5"));
        // A keyword search lists just the stores whose names hold it.
        search(stores, "城西");
        idleUntil(() -> text(stores.getWindow().getDecorView(), R.id.tvStoreCount).equals("门店数量：1"));
        assertEquals(List.of("城西超市"), MainScreen.texts(stores.getWindow().getDecorView(), R.id.tvStoreName));
        // A second search replaces the first, so the wait is on the names themselves until the
        // list turns from 城西超市 to 城东便利店.
        search(stores, "城东");
        idleUntil(() -> MainScreen.texts(stores.getWindow().getDecorView(), R.id.tvStoreName).equals(List.of("城东便利店")));
        MainScreen.clickText(stores.getWindow().getDecorView(), R.id.tvStoreName, "城东便利店");
        click(stores.getWindow().getDecorView(), R.id.tvOK);
        // Hands the store list's result to the filter screen by hand, after which the filter
        // screen shows the chosen store.
        MainScreen.returnResult(filter, stores);
        assertEquals("城东便利店", text(screen, R.id.tvSelectedStore));

        // Setting the same begin and end day limits the request to 2024-05-20 alone.
        pickDay(screen, R.id.rlBeginTime, 2024, 5, 20);
        pickDay(screen, R.id.rlEndTime, 2024, 5, 20);
        assertEquals("2024-05-20", text(screen, R.id.tvBeginTime));
        click(screen, R.id.btn_save);
        // Saving finishes the filter screen, and its result reaches main, whose message pages then
        // reload with the chosen store and dates.
        MainScreen.returnResult(main, filter);

        // 门磁报警 is a day early, the other stores' messages are left out.
        idleUntil(() -> details(page(pages, 0)).equals(List.of("红外入侵报警", "张店长布防")));
        // Of page 1's three types, only 红外入侵报警 is left, and page 3 ends up empty.
        idleUntil(() -> details(page(pages, 1)).equals(List.of("红外入侵报警")));
        idleUntil(() -> details(page(pages, 3)).isEmpty());
    }

    @Test
    public void loadMoreAsksForTheNextPageAndAppends() {
        List<String> expected = new ArrayList<>();
        // The loop counts i down from 44 to 0, so expected is newest first: expected[0] is 巡检44 at
        // 10:44.
        for (int i = 44; i >= 0; i--) {
            String detail = String.format("巡检%02d", i);
            expected.add(detail);
            // Ids run from 100 to 144. Each row is copied into a HashMap so that it can be
            // changed, which the Map.of it comes from cannot be.
            server.table("messages").add(new HashMap<>(Map.of("Id", 100 + i, "TerminalId", 1, "AlarmType", 3, "AlarmDetail", detail,
                    "SectorName", "", "AlarmTime", String.format("2024-06-01 10:%02d:00", i), "DeviceInfo", "报警主机/1", "Handled", true)));
        }
        FragmentManager pages = openMessages();
        // A page holds 20 rows, so the first load shows 巡检44 down to 巡检25.
        idleUntil(() -> page(pages, 0) != null && page(pages, 0).getView() != null && details(page(pages, 0)).size() == 20);
        assertEquals(expected.subList(0, 20), details(page(pages, 0)));

        idleFor(Duration.ofSeconds(1));
        // Pulling up from the bottom of the refresh layout asks for the next page.
        MainScreen.pullUp(find(page(pages, 0).getView(), SwipyRefreshLayout.class).get(0));
        idleUntil(() -> details(page(pages, 0)).size() > 20);
        // The second page is appended after the first, giving 40 rows from 巡检44 down to 巡检05.
        assertEquals(expected.subList(0, 40), details(page(pages, 0)));
    }

    @Test
    public void deletingADeviceKeepsTheMainScreenOnItsTab() {
        // The screen starts on its default tab 0, and the message tab is not opened first.
        main = MainScreen.start();
        // Deleting a device posts this; the main screen stays where it is.
        EventBus.getDefault().post(new MessageWrap(MessageWrap.MESSAGE_DEVICE_DELETE));
        // Gives the event's subscribers a second of looper time before the tab is read.
        idleFor(Duration.ofSeconds(1));
        assertEquals(0, tab(main));
    }
}
