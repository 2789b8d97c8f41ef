/*
 * Robolectric tests that drive the home tab of MainActivity against the shared StubServer, which
 * is signed in before each test. Each test first seeds or edits the server's rows. It then calls
 * start(), clicks views, and waits with idleUntil until the screen or the server rows show the
 * expected result. The helpers always read the RecyclerView at the bottom view's selected mode
 * index, so names() and row() follow whichever state tab is shown. Two tests hold the server
 * object's monitor while they act, and they count the running calls on an OkHttp dispatcher to
 * tell whether a request is still in flight.
 */
package com.galsalor.xiaodinganfang.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.TerminalModel;
import com.galsalor.xiaodinganfang.ui.group.GroupManagerActivity;
import com.galsalor.xiaodinganfang.ui.main.AlarmActivity;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.main.QDContinuousBottomView;
import com.galsalor.xiaodinganfang.ui.manager.ManagerTermanalListActivity;
import com.galsalor.xiaodinganfang.ui.mine.device.AddDeviceActivity;
import com.galsalor.xiaodinganfang.ui.mine.service.MineServiceListActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.MineAddTeminalActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.TerminalInfoActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.TerminalShareActicity;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleFor;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.main.MainScreen.clickText;
import static com.galsalor.xiaodinganfang.main.MainScreen.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, from the main screen as login leads there. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Rows in this server's tables are live maps: a put() changes what the next request returns.
     */
    private StubServer server;
    private MainActivity main;
    private QDContinuousBottomView bottom;

    @Before
    public void setUp() {
        // Runs before each test, so a test's edits to the seed do not reach the next test.
        server = MainScreen.signIn();
    }

    private void start() {
        main = MainScreen.start();
        // Waits for the bottom view to be in the window before looking it up by type.
        idleUntil(() -> !TestSupport.find(screen(), QDContinuousBottomView.class).isEmpty());
        bottom = TestSupport.find(screen(), QDContinuousBottomView.class).get(0);
        // The first page of terminals has to be in the adapter before a test reads names() or
        // row().
        idleUntil(() -> !names().isEmpty());
    }

    private View screen() {
        return main.getWindow().getDecorView();
    }

    private RecyclerView list() {
        // Takes the pager child at the selected mode index as the list of the current state tab,
        // so it relies on pager children being in mode order.
        return (RecyclerView) ((ViewGroup) bottom.mViewPager).getChildAt(bottom.mSelectModeIndex);
    }

    @SuppressWarnings("unchecked")
    private List<TerminalModel> terminals() {
        // Returns the adapter's data list, so a page that the adapter appends or replaces shows up
        // here.
        return ((BaseRecyclerAdapter<TerminalModel>) list().getAdapter()).getDataList();
    }

    private List<String> names() {
        return terminals().stream().map(TerminalModel::getTerminalName).collect(Collectors.toList());
    }

    /** The row of a terminal on the current tab, scrolled into view. */
    private View row(String name) {
        // The name must be on the current tab; otherwise i is -1 and no view holder ever appears.
        int i = names().indexOf(name);
        list().scrollToPosition(i);
        // A scroll is only laid out on a later frame, so the holder can be null straight after
        // scrollToPosition.
        idleUntil(() -> list().findViewHolderForAdapterPosition(i) != null);
        return list().findViewHolderForAdapterPosition(i).itemView;
    }

    private void loadMore() {
        int shown = names().size();
        // Scrolling to the last item is what asks for the next page. The wait then needs the list
        // to grow, so it never ends when there is no further page.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        idleUntil(() -> names().size() > shown);
    }

    private Map<String, Object> terminal(int id) {
        // Finds the row by comparing ids as strings, so an Integer id matches however the server
        // stored it; the map returned is the server's own row.
        return MainScreen.row(server, "terminals", "TerminalId", id);
    }

    /**
     * For example, count 3 adds ids 101 to 103 named 店01 to 店03. The rows are HashMap copies
     * because a put() on the row from Map.of would throw.
     */
    private void addTerminals(int count, int owner, int group, int state, boolean sharedWithUser) {
        for (int i = 1; i <= count; i++) {
            server.table("terminals").add(new HashMap<>(Map.of("TerminalId", 100 + i, "TerminalName", String.format("店%02d", i),
                    "UserId", owner, "GroupId", group, "TerminalState", state, "Shares", sharedWithUser ? List.of(1) : List.of())));
        }
    }

    private List<String> groupNames() {
        // Gives the group names in layout order, so assertions on it also check the order.
        return MainScreen.texts(bottom.findViewById(R.id.rv_group), R.id.tv_group);
    }

    private ListView popup() {
        // Reads the first ListView inside the latest popup window that the application showed.
        return TestSupport.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
    }

    private void choose(ListView menu, int position) {
        // The row view comes from the adapter because performItemClick wants a view, and the
        // position doubles as the item id.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    @Test
    public void alarmSummaryOpensMessageTabAndMarksRead() {
        start();
        // The alarm summary fills in only after its request, so its text is awaited before the
        // count, date and time are checked.
        idleUntil(() -> text(screen(), R.id.tv_warning_type).equals("城东便利店 红外入侵报警"));
        assertEquals("2", text(screen(), R.id.iv_warning_alarm_count));
        assertEquals("2024-05-20", text(screen(), R.id.tv_warning_date));
        assertEquals("22:15:30", text(screen(), R.id.tv_warning_time));

        // Clicking the summary switches the pager to tab 1 and sends the mark-read request to the
        // server.
        click(screen(), R.id.layout_warning);
        assertEquals(1, tab(main));
        assertTrue(main.findViewById(R.id.itMessage).isSelected());
        // Only the other user's alarm stays unread.
        idleUntil(() -> server.table("messages").stream().filter(m -> Boolean.FALSE.equals(m.get("Handled")))
                .map(m -> m.get("Id")).collect(Collectors.toList()).equals(List.of(7)));
    }

    @Test
    public void serviceShortcutsOpenServiceTerminalList() {
        start();
        // The third shortcut label is awaited so that the service data is in before any click.
        idleUntil(() -> text(screen(), R.id.tv_homepage_top_3).equals("短信报警"));
        int[] shortcuts = {R.id.ll_rengong, R.id.ll_phone, R.id.ll_sms};
        String[] titles = {"人工值守服务", "电话报警服务", "短信报警服务"};
        // Shortcuts and titles are paired by index: each click must open a terminal list whose
        // title matches that index.
        for (int i = 0; i < shortcuts.length; i++) {
            click(screen(), shortcuts[i]);
            ManagerTermanalListActivity list = next(main, ManagerTermanalListActivity.class);
            assertEquals(titles[i], text(list.getWindow().getDecorView(), R.id.tvTitle));
        }
        click(screen(), R.id.ll_more);
        assertEquals(2, tab(main));
    }

    @Test
    public void groupsAndStateTabsFollowTheServer() {
        terminal(3).put("GroupId", 1);
        terminal(4).put("GroupId", 1);
        start();
        assertEquals(List.of("默认分组", "城东门店"), groupNames());
        assertEquals(List.of("城东便利店", "城西超市", "南门专卖店", "北街药店"), names());
        assertEquals("布防中", text(row("城东便利店"), R.id.tv_terminal_status_guard));

        int[] tabs = {R.id.cktv_online, R.id.cktv_bufang, R.id.cktv_chefang, R.id.cktv_liushou, R.id.cktv_offline};
        // These lists pair with the tabs by index; the online tab leaves out 南门专卖店, which the
        // offline tab shows alone.
        List<List<String>> shown = List.of(List.of("城东便利店", "城西超市", "北街药店"), List.of("城东便利店"), List.of("城西超市"),
                List.of("北街药店"), List.of("南门专卖店"));
        for (int i = 0; i < tabs.length; i++) {
            click(bottom, tabs[i]);
            idleUntil(() -> !names().isEmpty());
            assertEquals(shown.get(i), names());
        }

        // The offline filter is still selected, and the second group has no offline terminal, so
        // its list goes empty.
        clickText(bottom, R.id.tv_group, "城东门店");
        idleUntil(() -> names().isEmpty());
        click(bottom, R.id.cktv_all);
        idleUntil(() -> names().equals(List.of("老街茶馆")));

        // The rename only reaches the app through a reload, which a direct pull-to-refresh
        // triggers.
        terminal(1).put("TerminalName", "城东便利店二号");
        ((QMUIPullRefreshLayout) screen().findViewById(R.id.pull_to_refresh)).setToRefreshDirectly();
        idleUntil(() -> names().contains("城东便利店二号"));
        // After the refresh the group selection is back on the first group.
        assertEquals(0, bottom.mSelectGroupIndex);
        assertEquals(List.of("城东便利店二号", "城西超市", "南门专卖店", "北街药店"), names());
    }

    @Test
    public void loadMoreAsksForTheNextPageAndAppends() throws InterruptedException {
        // Adds 25 armed terminals of user 1 in group 1. With the seeded armed one, that makes 26
        // for the armed tab: 20 on the first page, then 6 more after loadMore().
        addTerminals(25, 1, 1, 1, false);
        start();
        List<String> armed = new ArrayList<>(List.of("城东便利店"));
        IntStream.rangeClosed(1, 25).forEach(i -> armed.add(String.format("店%02d", i)));

        click(bottom, R.id.cktv_bufang);
        idleUntil(() -> !names().isEmpty());
        assertEquals(armed.subList(0, 20), names());
        loadMore();
        assertEquals(armed, names());

        // Back on the tab, its list starts again from the first page.
        click(bottom, R.id.cktv_chefang);
        idleUntil(() -> !names().isEmpty());
        click(bottom, R.id.cktv_bufang);
        idleUntil(() -> names().size() >= 20 && names().get(0).equals("城东便利店"));
        // Only a prefix is checked, since more than the first page may already have come in.
        assertEquals(armed.subList(0, names().size()), names());

        // A page that comes after the user has left its tab stays off the tab now shown (the
        // server is held, so the new tab's own list is not in yet).
        click(bottom, R.id.cktv_chefang);
        // Lets earlier requests finish so that the list read next is complete.
        TestSupport.settle();
        List<String> disarmed = names();
        click(bottom, R.id.cktv_all);
        idleUntil(() -> names().size() == 20);
        TestSupport.settle();
        // Counts the running calls on this client only.
        Dispatcher calls = dispatcher(NetworkClient.getXdafInstance());
        // While the server's monitor is held, the page request can start but cannot be answered;
        // the wait stops at the first running call.
        synchronized (server) {
            list().scrollToPosition(list().getAdapter().getItemCount() - 1);
            idleUntil(() -> calls.runningCallsCount() > 0);
        }
        while (calls.runningCallsCount() > 0) Thread.sleep(10);
        // Holds the server again so the disarmed tab's own reload cannot finish. Idling the main
        // looper then delivers the late page, and the list must keep what it showed before.
        synchronized (server) {
            click(bottom, R.id.cktv_chefang);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(disarmed, names());
        }
        // Releases the held reload so that nothing is left running when the test ends.
        TestSupport.settle();
    }

    /** Refused (the login has run out), the Uniview accounts are asked for every 2 s while the main screen is there, and no more once it is gone. */
    @Test
    public void refusedUniviewAccountsAreAskedAgainUntilTheScreenCloses() {
        ((Map<?, ?>) server.state().get("tokens")).clear();
        // The activity is built directly because start() would wait for a terminal list.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
        // The Uniview accounts use this client, not the one used for the terminal lists.
        Dispatcher calls = dispatcher(NetworkClient.getInstance());
        synchronized (server) {
            // 2.1 s is past the 2 s retry interval, so exactly one new request should be running.
            idleFor(Duration.ofMillis(2100));
            assertEquals(1, calls.runningCallsCount());
        }
        TestSupport.settle();
        // After destroy, the same 2.1 s must start no request.
        controller.pause().stop().destroy();
        synchronized (server) {
            idleFor(Duration.ofMillis(2100));
            assertEquals(0, calls.runningCallsCount());
        }
    }

    private static Dispatcher dispatcher(NetworkClient client) {
        // Reaches the dispatcher by casting Retrofit's call factory to OkHttpClient, so the client
        // must be built on OkHttp.
        return ((OkHttpClient) client.getRetrofit().callFactory()).dispatcher();
    }

    @Test
    public void sharedTerminalsPageAndOfferOnlyTheirInfo() {
        // Adds 25 terminals that user 2 owns, in group 3 with state 2, and shares each one with
        // user 1.
        addTerminals(25, 2, 3, 2, true);
        start();
        click(bottom, R.id.iv_group_share);
        idleUntil(() -> names().contains("店01"));
        assertEquals(View.VISIBLE, bottom.findViewById(R.id.tv_text_share).getVisibility());
        // The first page of the shared list holds 20, as in the armed case above.
        assertEquals(20, names().size());
        loadMore();
        assertEquals(IntStream.rangeClosed(1, 25).mapToObj(i -> String.format("店%02d", i)).collect(Collectors.toList()), names());

        click(row("店01"), R.id.iv_homepage_setting);
        // A shared terminal's menu holds a single entry.
        assertEquals(1, popup().getAdapter().getCount());
    }

    @Test
    public void armDisarmAndStayChangeTheServerState() {
        start();
        // Each press is checked on the row label and on the server's TerminalState: lock gives 1,
        // the first stay press 4, and pressing stay again gives 2.
        click(row("城西超市"), R.id.iv_homepage_lock);
        idleUntil(() -> "布防中".equals(text(row("城西超市"), R.id.tv_terminal_status_guard)));
        assertEquals(1, terminal(2).get("TerminalState"));
        assertEquals("布防成功", ShadowToast.getTextOfLatestToast());

        click(row("城西超市"), R.id.iv_homepage_athome);
        idleUntil(() -> "留守布防".equals(text(row("城西超市"), R.id.tv_terminal_status_guard)));
        assertEquals(4, terminal(2).get("TerminalState"));

        click(row("城西超市"), R.id.iv_homepage_athome);
        idleUntil(() -> "已撤防".equals(text(row("城西超市"), R.id.tv_terminal_status_guard)));
        assertEquals(2, terminal(2).get("TerminalState"));
    }

    @Test
    public void armingAnOfflineTerminalIsRefused() {
        start();
        // The size of the messages table is kept so the test can check at the end that a refused
        // attempt adds no row.
        long operations = server.table("messages").size();
        clickText(bottom, R.id.tv_group, "城东门店");
        idleUntil(() -> names().contains("南门专卖店"));
        // This terminal shows as offline in the list, so the app refuses the lock with a toast.
        click(row("南门专卖店"), R.id.iv_homepage_lock);
        assertEquals("离线无法设置状态", ShadowToast.getTextOfLatestToast());

        // The list still says disarmed, the server knows the terminal went offline.
        clickText(bottom, R.id.tv_group, "默认分组");
        idleUntil(() -> names().contains("城西超市"));
        // The list still shows 城西超市 as disarmed, while the server now reports state 3, so this
        // refusal comes back in the server's reply.
        terminal(2).put("TerminalState", 3);
        click(row("城西超市"), R.id.iv_homepage_lock);
        idleUntil(() -> "终端离线，无法设置状态".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已撤防", text(row("城西超市"), R.id.tv_terminal_status_guard));
        assertEquals(3, terminal(3).get("TerminalState"));
        assertEquals(3, terminal(2).get("TerminalState"));
        assertEquals(operations, server.table("messages").size());
    }

    @Test
    public void terminalMenuAndAddMenuOpenTheirScreens() {
        start();
        click(row("城东便利店"), R.id.iv_homepage_setting);
        // Menu entries by position: 0 opens the terminal info, 1 starts the service list with
        // TerminalId 1, and 2 opens sharing.
        choose(popup(), 0);
        TerminalInfoActivity info = next(main, TerminalInfoActivity.class);
        idleUntil(() -> text(info.getWindow().getDecorView(), R.id.tv_terminal_name).equals("城东便利店"));
        click(row("城东便利店"), R.id.iv_homepage_setting);
        choose(popup(), 1);
        Intent services = shadowOf(main).getNextStartedActivity();
        assertEquals(MineServiceListActivity.class.getName(), services.getComponent().getClassName());
        assertEquals(1, services.getIntExtra("TerminalId", 0));
        click(row("城东便利店"), R.id.iv_homepage_setting);
        choose(popup(), 2);
        TerminalShareActicity share = next(main, TerminalShareActicity.class);
        assertEquals("城东便利店", text(share.getWindow().getDecorView(), R.id.tv_terminal_name));

        click(bottom, R.id.iv_add_group);
        // The add button opens a dialog whose entries start the add-terminal, add-device and
        // group-manager screens.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_homepage_add_terminal);
        MineAddTeminalActivity add = next(main, MineAddTeminalActivity.class);
        assertEquals("默认分组", text(add.getWindow().getDecorView(), R.id.tv_group_name));
        click(bottom, R.id.iv_add_group);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_homepage_add_device);
        next(main, AddDeviceActivity.class);
        click(bottom, R.id.iv_add_group);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_homepage_group_manager);
        GroupManagerActivity groups = next(main, GroupManagerActivity.class);

        // A group added there shows on the home tab once the screen returns.
        server.table("groups").add(new HashMap<>(Map.of("GroupId", 9, "GroupName", "新分组", "RankId", 3, "UserId", 1)));
        // The group row is added before the result comes back, so the reload that follows must
        // show it.
        groups.setResult(Activity.RESULT_OK);
        groups.finish();
        MainScreen.returnResult(main, groups);
        idleUntil(() -> groupNames().contains("新分组"));
    }

    @Test
    public void warningIconOpensTheTerminalsAlarms() {
        start();
        click(row("城东便利店"), R.id.iv_homepage_warning);
        AlarmActivity alarms = next(main, AlarmActivity.class);
        // loaded() waits until each alarm page has messages. Page 0 holds all three, page 1 the
        // two alarms and page 2 the arming.
        assertEquals(List.of("红外入侵报警", "张店长布防", "门磁报警"), MainScreen.loaded(alarms.getSupportFragmentManager(), 0));
        assertEquals(List.of("红外入侵报警", "门磁报警"), MainScreen.loaded(alarms.getSupportFragmentManager(), 1));
        assertEquals(List.of("张店长布防"), MainScreen.loaded(alarms.getSupportFragmentManager(), 2));
    }
}
