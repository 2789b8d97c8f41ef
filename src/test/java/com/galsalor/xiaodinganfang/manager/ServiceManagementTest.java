/*
 * Covers the value-added service screens reached from the service tab, against TestSupport's stub
 * server and signed-in user. The tests cover the terminal list per service with its status tabs
 * and paging, which screen each row opens, and the detail screen of each service type. They also
 * cover the phone and SMS alert settings with their time slots, and a terminal's own service list.
 * Screens are driven through real clicks, and returnTo hands each finished activity's result back
 * to its parent by hand. Assertions read either what the screens show, through shown, names and
 * firstRow, or what the server stored, through sub, setting and slot.
 */
package com.galsalor.xiaodinganfang.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;
import com.galsalor.xiaodinganfang.ui.adapter.ManagerTerminalListAdapter;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.manager.BasicServiceDetailActivity;
import com.galsalor.xiaodinganfang.ui.manager.HumanGuardDetailActivity;
import com.galsalor.xiaodinganfang.ui.manager.ManagerTermanalListActivity;
import com.galsalor.xiaodinganfang.ui.manager.SelectHumanGuardModeActivity;
import com.galsalor.xiaodinganfang.ui.manager.SmsTelDetailActivity;
import com.galsalor.xiaodinganfang.ui.manager.SmsTelEditTimeActivity;
import com.galsalor.xiaodinganfang.ui.manager.SmsTelSetTimeListActivity;
import com.galsalor.xiaodinganfang.ui.manager.SmsTelSettingActivity;
import com.galsalor.xiaodinganfang.ui.mine.service.MineServiceListActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.TerminalInfoActivity;
import com.galsalor.xiaodinganfang.ui.video.ServiceSelectActivity;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.suke.widget.SwitchButton;
import com.yanzhenjie.recyclerview.SwipeMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.HashMap;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.find;
import static com.galsalor.xiaodinganfang.TestSupport.idleFor;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Terminals by value-added service, each service's detail and settings, a terminal's services. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagementTest {
    /**
     * The four service names as the grid shows them; openList picks a cell by matching one of
     * these.
     */
    private static final String HUMAN = "人工值守服务", PHONE = "电话报警服务", SMS = "短信报警服务", BASE = "基础服务";
    /**
     * Tests change its tables before or after a screen loads, and read them back after a save.
     */
    private StubServer server;
    /**
     * Built lazily by main() and reused within a test, so every list a test opens starts from the
     * same main screen.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    @Test
    public void serviceTabListsTerminalsByStatus() {
        ManagerTermanalListActivity list = openList(PHONE);
        // Tab labels carry their counts, so "全部(5)" together with five names in tab 0 means the
        // phone service list has loaded.
        idleUntil(() -> find(list.getWindow().getDecorView(), "全部(5)") != null && names(list, 0).size() == 5);
        assertNotNull(find(list.getWindow().getDecorView(), "使用中(1)"));
        // Tab index 2 holds expired terminals and index 1 the ones in use.
        find(list.getWindow().getDecorView(), "已过期(1)").performClick();
        idleUntil(() -> names(list, 2).size() == 1);
        assertEquals(List.of("城西超市"), names(list, 2));
        assertEquals(List.of("城东便利店"), names(list, 1));
        assertEquals("已过期", text(row(list, 2, 0), R.id.tvStatus));
        // The in-use terminal's row opens the phone and SMS detail screen, which shows 未配置 for
        // this terminal.
        row(list, 1, 0).performClick();
        SmsTelDetailActivity detail = next(list, SmsTelDetailActivity.class);
        idleUntil(() -> shown(detail, R.id.set_num).equals("未配置"));
        assertEquals("城东便利店", shown(detail, R.id.tvTitle));
    }

    @Test
    public void refreshToAnEmptyTabClearsItsRows() {
        ManagerTermanalListActivity list = openList(PHONE);
        find(list.getWindow().getDecorView(), "已过期(1)").performClick();
        idleUntil(() -> names(list, 2).size() == 1);
        // Moves terminal 2's service-type-2 end date into the future, so refreshing the expired
        // tab returns no rows and the tab must drop its old row.
        sub(2, 2).put("EndTime", "2099-12-31 23:59:59");
        ((SmartRefreshLayout) tab(list, 2).getView().findViewById(R.id.refreshLayout)).autoRefresh();
        // Idles a second after starting the refresh, before waiting for the empty list.
        idleFor(Duration.ofSeconds(1));
        idleUntil(() -> names(list, 2).isEmpty());
    }

    @Test
    public void loadMoreAppendsTheFollowingPages() {
        // Adds 60 terminals, ids 100 to 159 and named 分店0 to 分店59, to the ones the stub already
        // holds for user 1.
        for (int i = 0; i < 60; i++) {
            server.table("terminals").add(new HashMap<>(Map.of("TerminalId", 100 + i, "UserId", 1, "TerminalName", "分店" + i)));
        }
        ManagerTermanalListActivity list = openList(PHONE);
        // Pages hold 30 rows: the first load gives 30, each load-more adds a page, and the last
        // one brings only the 5 left, for 65 in all.
        idleUntil(() -> names(list, 0).size() == 30);
        for (int expected : new int[]{60, 65}) {
            // Leaves two seconds of idle time between one load and the next request.
            idleFor(Duration.ofSeconds(2));
            ((SmartRefreshLayout) tab(list, 0).getView().findViewById(R.id.refreshLayout)).autoLoadMore();
            idleFor(Duration.ofSeconds(1));
            idleUntil(() -> names(list, 0).size() == expected);
        }
        // Index 64, the last row, is 分店59, the final terminal appended by paging.
        assertEquals("分店59", names(list, 0).get(64));
    }

    @Test
    public void eachServiceTypeOpensItsOwnScreen() {
        // Which screen a row opens depends on both the service and the terminal: 北街药店 gets the
        // purchase screen for SMS and no screen at all for basic service.
        assertEquals(HumanGuardDetailActivity.class.getName(), opened(HUMAN, "城东便利店"));
        assertEquals(BasicServiceDetailActivity.class.getName(), opened(BASE, "城东便利店"));
        assertEquals(BasicServiceDetailActivity.class.getName(), opened(BASE, "老街茶馆"));
        assertEquals(SmsTelDetailActivity.class.getName(), opened(SMS, "城东便利店"));
        assertEquals(ServiceSelectActivity.class.getName(), opened(SMS, "北街药店"));
        assertNull(opened(BASE, "北街药店"));
        // The refused case starts nothing and shows this toast, checked exactly as the screen
        // spells it.
        assertEquals("改服务暂不可购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void humanGuardDetailAndModeChoice() {
        ManagerTermanalListActivity list = openList(HUMAN);
        HumanGuardDetailActivity detail = open(list, HumanGuardDetailActivity.class, rowOf(list, "城东便利店"));
        idleUntil(() -> shown(detail, R.id.guard_mode).equals("请选择值守模式"));
        assertEquals("2", shown(detail, R.id.alert_count));
        assertEquals("1/0", shown(detail, R.id.alert_error_count));
        assertEquals("到期时间:2099-12-31", shown(detail, R.id.tvExpire_time));
        // guard_day counts days from 2024-01-01 to the day the test runs, so the expected value is
        // computed at run time.
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(LocalDate.of(2024, 1, 1), LocalDate.now())), shown(detail, R.id.guard_day));
        click(detail.getWindow().getDecorView(), R.id.guard_mode_group);
        SelectHumanGuardModeActivity select = next(detail, SelectHumanGuardModeActivity.class);
        RecyclerView modes = select.findViewById(R.id.recyclerView);
        idleUntil(() -> modes.getChildCount() == 3);
        // Picks the second of the three modes, and saving stores TrusteeshipId 2 on terminal 1's
        // subscription of service type 3.
        modes.getChildAt(1).performClick();
        click(select.getWindow().getDecorView(), R.id.tv_save);
        idleUntil(select::isFinishing);
        assertEquals(2, sub(1, 3).get("TrusteeshipId"));
        // Once the result is back, the detail screen shows the chosen mode and its times and
        // disables the mode row.
        returnTo(detail, select);
        assertEquals("夜间值守(22:00-06:00)", shown(detail, R.id.guard_mode));
        assertEquals("18:00-09:00", shown(detail, R.id.guard_time));
        assertFalse(detail.findViewById(R.id.guard_mode_group).isEnabled());
    }

    @Test
    public void smsDetailShowsUsageAndNumber() {
        ManagerTermanalListActivity list = openList(SMS);
        SmsTelDetailActivity detail = open(list, SmsTelDetailActivity.class, rowOf(list, "城东便利店"));
        idleUntil(() -> shown(detail, R.id.set_num).equals("已配置"));
        // The usage shown is 12 messages sent and 188 remaining.
        assertEquals("12", shown(detail, R.id.record_count));
        assertEquals("188", shown(detail, R.id.remain_count));
        assertEquals("短信余量", shown(detail, R.id.remain_count_bottom));
        assertEquals("13800000001", shown(detail, R.id.phone_num));
        assertEquals(View.GONE, detail.findViewById(R.id.no_phone_tip_group).getVisibility());
    }

    @Test
    public void basicServiceDetail() {
        ManagerTermanalListActivity list = openList(BASE);
        BasicServiceDetailActivity detail = open(list, BasicServiceDetailActivity.class, rowOf(list, "城东便利店"));
        idleUntil(() -> shown(detail, R.id.tvExpire_time).equals("到期时间:2099-12-31"));
        assertEquals(BASE, shown(detail, R.id.tvService_name));
        assertEquals(String.valueOf(ChronoUnit.DAYS.between(LocalDate.of(2024, 1, 1), LocalDate.of(2099, 12, 31))), shown(detail, R.id.sum_count));
    }

    @Test
    public void phoneAlertSettingsWithNewTimeSlotAreSaved() {
        ManagerTermanalListActivity list = openList(PHONE);
        SmsTelDetailActivity detail = open(list, SmsTelDetailActivity.class, rowOf(list, "城东便利店"));
        idleUntil(() -> shown(detail, R.id.set_num).equals("未配置"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.no_phone_tip_group).getVisibility());
        click(detail.getWindow().getDecorView(), R.id.setting_group);
        SmsTelSettingActivity setting = settings(detail);
        assertEquals("电话设置", shown(setting, R.id.tvTitle));
        // The first contact number and the system-message switch are later saved as FirstPhone and
        // IsSystem 1.
        type(setting.getWindow().getDecorView(), R.id.etContacts, "13900000009");
        ((SwitchButton) setting.findViewById(R.id.sw_system_message)).setChecked(true);

        SmsTelSetTimeListActivity times = timeList(setting);
        click(times.getWindow().getDecorView(), R.id.tvNew);
        SmsTelEditTimeActivity edit = next(times, SmsTelEditTimeActivity.class);
        // With 0 as Monday, days 0 and 4 are Monday and Friday, as tv_weekday then shows.
        pickWeekdays(edit, 0, 4);
        setTimes(edit, 8, 30, 18, 0);
        assertEquals("周一 周五", shown(edit, R.id.tv_weekday));
        click(edit.getWindow().getDecorView(), R.id.tv_save);
        // Saving the new slot finishes the edit screen, and its result adds one row to the time
        // list.
        returnTo(times, edit);
        RecyclerView rows = times.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("08:30-18:00", firstRow(rows, R.id.alert_time));
        // Back finishes the time list, and its result carries the slots to the settings screen.
        click(times.getWindow().getDecorView(), R.id.ivBack);
        returnTo(setting, times);

        save(setting);
        // The saved settings sit on terminal 1's subscription of service type 2, the phone
        // service.
        Map<String, Object> saved = setting(1, 2);
        assertEquals("13900000009", saved.get("FirstPhone"));
        assertEquals(1, saved.get("IsSystem"));
        List<Map<String, Object>> slots = (List<Map<String, Object>>) saved.get("SettingTime");
        assertEquals(1, slots.size());
        // In slot's order: Id "1", IsSet 1, both times on the date 2000-01-01, then Monday 1 and
        // Friday 1, with the other days 0.
        assertEquals(List.of("1", 1, "2000-01-01 08:30:00", "2000-01-01 18:00:00", 1, 0, 0, 0, 1, 0, 0), slot(slots.get(0)));
        returnTo(detail, setting);
        assertEquals("13900000009", shown(detail, R.id.phone_num));
    }

    @Test
    public void editedSlotKeepsItsIdDateAndWeekdayFlags() {
        SmsTelSettingActivity setting = smsSettings();
        RecyclerView shown = setting.findViewById(R.id.recyclerView);
        idleUntil(() -> shown.getChildCount() == 1);
        // The stored slot shows as 22:00-06:00; turning its switch off is what later saves IsSet
        // 0.
        assertEquals("22:00-06:00", firstRow(shown, R.id.tv_time));
        ((SwitchButton) shown.getChildAt(0).findViewById(R.id.sw)).setChecked(false);

        SmsTelSetTimeListActivity times = timeList(setting);
        RecyclerView slots = times.findViewById(R.id.recyclerView);
        idleUntil(() -> slots.getChildCount() == 1);
        slots.getChildAt(0).performClick();
        SmsTelEditTimeActivity edit = next(times, SmsTelEditTimeActivity.class);
        assertEquals(22, ((TimePicker) edit.findViewById(R.id.start_time_picker)).getHour());
        assertEquals(6, ((TimePicker) edit.findViewById(R.id.end_time_picker)).getHour());
        pickWeekdays(edit, 6);
        // After day 6 is toggled, the shown days run from Monday to Saturday, which the saved
        // flags below repeat.
        assertEquals("周一 周二 周三 周四 周五 周六", shown(edit, R.id.tv_weekday));
        click(edit.getWindow().getDecorView(), R.id.tv_save);
        // 22:00 to 06:00 is refused because the end is not after the start, and the edit screen
        // stays open so the times can be changed.
        idleUntil(() -> "结束时间必须大于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        setTimes(edit, 22, 0, 23, 30);
        click(edit.getWindow().getDecorView(), R.id.tv_save);
        returnTo(times, edit);
        click(times.getWindow().getDecorView(), R.id.ivBack);
        returnTo(setting, times);

        save(setting);
        // The edited slot keeps Id "1" and the date 2000-01-01, gets IsSet 0 from the switch and
        // the new end time 23:30, and keeps the weekday flags shown.
        assertEquals(List.of("1", 0, "2000-01-01 22:00:00", "2000-01-01 23:30:00", 1, 1, 1, 1, 1, 1, 0),
                slot(((List<Map<String, Object>>) setting(1, 1).get("SettingTime")).get(0)));
    }

    @Test
    public void swipeDeletesSlotAndRefusedSaveStaysOpen() {
        SmsTelSettingActivity setting = smsSettings();
        SmsTelSetTimeListActivity times = timeList(setting);
        RecyclerView slots = times.findViewById(R.id.recyclerView);
        idleUntil(() -> slots.getChildCount() == 1);
        swipeDelete(slots.getChildAt(0));
        idleUntil(() -> slots.getChildCount() == 0);
        click(times.getWindow().getDecorView(), R.id.ivBack);
        returnTo(setting, times);

        // An invalid second contact blocks the save: there is an error toast and no success toast,
        // the screen stays open, and the server still holds its one slot.
        type(setting.getWindow().getDecorView(), R.id.etContacts1, "12345");
        click(setting.getWindow().getDecorView(), R.id.btn_save);
        idleUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast("保存成功"));
        assertFalse(setting.isFinishing());
        assertEquals(1, ((List<?>) setting(1, 1).get("SettingTime")).size());

        // Clearing the number lets the save through, and the slot deleted earlier leaves
        // SettingTime as an empty list.
        type(setting.getWindow().getDecorView(), R.id.etContacts1, "");
        save(setting);
        assertEquals(List.of(), setting(1, 1).get("SettingTime"));
    }

    @Test
    public void swipeDeletesTheSwipedSlotNotTheFirst() {
        // Copies the stored slot with Id "2" straight into the server table before the screen
        // loads, so the list shows two rows.
        List<Map<String, Object>> stored = (List<Map<String, Object>>) setting(1, 1).get("SettingTime");
        Map<String, Object> second = new HashMap<>(stored.get(0));
        second.put("Id", "2");
        stored.add(second);
        SmsTelSettingActivity setting = smsSettings();
        SmsTelSetTimeListActivity times = timeList(setting);
        RecyclerView slots = times.findViewById(R.id.recyclerView);
        idleUntil(() -> slots.getChildCount() == 2);
        // Deletes the second row; the remaining slot having Id "1" shows that the swiped row was
        // the one removed.
        swipeDelete(slots.getChildAt(1));
        idleUntil(() -> slots.getChildCount() == 1);
        click(times.getWindow().getDecorView(), R.id.ivBack);
        returnTo(setting, times);
        save(setting);
        assertEquals("1", ((List<Map<String, Object>>) setting(1, 1).get("SettingTime")).get(0).get("Id"));
    }

    @Test
    public void terminalServicesAndRecords() {
        MainActivity main = main();
        main.findViewById(R.id.itMine).performClick();
        idleUntil(() -> main.findViewById(R.id.service_group) != null);
        main.findViewById(R.id.service_group).performClick();
        MineServiceListActivity services = next(main, MineServiceListActivity.class);
        RecyclerView tabs = services.findViewById(R.id.recyclerview_service);
        RecyclerView records = services.findViewById(R.id.recyclerview_detail);
        // The service list has three tabs, and the first holds one record.
        idleUntil(() -> tabs.getChildCount() == 3 && records(records) == 1);
        assertEquals(HUMAN, firstRow(tabs, R.id.tv_service_name));
        assertEquals(List.of("城东便利店", "人工值守", "月度值守"),
                List.of(firstRow(records, R.id.tv_terminal_name), firstRow(records, R.id.tv_sever_name), firstRow(records, R.id.tv_server_status)));
        tabs.getChildAt(1).performClick();
        // The second tab holds two records across all terminals.
        idleUntil(() -> records(records) == 2);

        // Opens terminal 1's info screen directly, with its id as the TerminalId extra.
        TerminalInfoActivity info = Robolectric.buildActivity(TerminalInfoActivity.class,
                new Intent().putExtra("TerminalId", 1)).setup().get();
        idleUntil(() -> find(info.getWindow().getDecorView(), "城东便利店") != null);
        click(info.getWindow().getDecorView(), R.id.rl_terminal_service);
        MineServiceListActivity one = next(info, MineServiceListActivity.class);
        RecyclerView oneTabs = one.findViewById(R.id.recyclerview_service);
        RecyclerView oneRecords = one.findViewById(R.id.recyclerview_detail);
        idleUntil(() -> oneTabs.getChildCount() == 3 && records(oneRecords) == 1);
        oneTabs.getChildAt(1).performClick();
        // Reached from one terminal, the same second tab shows a single 电话报警 record where the full
        // list showed two.
        idleUntil(() -> firstRow(oneRecords, R.id.tv_sever_name).equals("电话报警"));
        assertEquals(1, records(oneRecords));
    }

    // ---- paths the app takes

    private MainActivity main() {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        return main;
    }

    /** The service tab's grid cell of the named service. */
    private ManagerTermanalListActivity openList(String serviceName) {
        MainActivity main = main();
        main.findViewById(R.id.itManager).performClick();
        GridView grid = main.findViewById(R.id.service_grid);
        idleUntil(() -> grid.getAdapter() != null);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Cells are matched by their item's service type name and clicked by position, with a
            // null view.
            if (serviceName.equals(((ValueAddServiceItem) adapter.getItem(i)).getServerTypeName())) {
                grid.performItemClick(null, i, i);
            }
        }
        // next returns the list activity that the grid click started.
        return next(main, ManagerTermanalListActivity.class);
    }

    /** The screen a terminal's row opens in the "all" tab of a service, or null. */
    private String opened(String serviceName, String terminal) {
        // Each call clicks the grid again on the same main screen and opens a new list.
        ManagerTermanalListActivity list = openList(serviceName);
        rowOf(list, terminal).performClick();
        // Null when the row click started nothing, as for the refused service.
        Intent intent = shadowOf(list).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected, View clicked) {
        clicked.performClick();
        // Returns the activity of the expected class that the click started from the given screen.
        return TestSupport.next(from, expected);
    }

    private SmsTelSettingActivity smsSettings() {
        ManagerTermanalListActivity list = openList(SMS);
        SmsTelDetailActivity detail = open(list, SmsTelDetailActivity.class, rowOf(list, "城东便利店"));
        // Waits for 已配置 before the header is clicked, so the settings open on loaded data.
        idleUntil(() -> shown(detail, R.id.set_num).equals("已配置"));
        click(detail.getWindow().getDecorView(), R.id.phone_set_header_group);
        return settings(detail);
    }

    private static SmsTelSettingActivity settings(Activity detail) {
        SmsTelSettingActivity setting = next(detail, SmsTelSettingActivity.class);
        // The alert switch being checked is the sign that the saved settings have been loaded into
        // the screen.
        idleUntil(() -> ((SwitchButton) setting.findViewById(R.id.sw_alert_message)).isChecked());
        return setting;
    }

    private static SmsTelSetTimeListActivity timeList(SmsTelSettingActivity setting) {
        click(setting.getWindow().getDecorView(), R.id.remind_time_section_btn);
        return next(setting, SmsTelSetTimeListActivity.class);
    }

    /** Taps the delete button of a slot row's swipe menu. */
    private static void swipeDelete(View row) {
        // find collects every view under the row, and the first child of each non-empty swipe menu
        // is clicked as its delete button.
        for (View v : find(row, View.class)) {
            if (v instanceof SwipeMenuView && ((ViewGroup) v).getChildCount() > 0) {
                ((ViewGroup) v).getChildAt(0).performClick();
            }
        }
    }

    private static void setTimes(Activity edit, int h1, int m1, int h2, int m2) {
        // Hours are set on the 24-hour scale, for example 18 for 18:00.
        TimePicker start = edit.findViewById(R.id.start_time_picker), end = edit.findViewById(R.id.end_time_picker);
        start.setHour(h1);
        start.setMinute(m1);
        end.setHour(h2);
        end.setMinute(m2);
    }

    /** Toggles the given weekdays (0 = Monday) in the weekday dialog and confirms. */
    private static void pickWeekdays(Activity edit, int... days) {
        click(edit.getWindow().getDecorView(), R.id.select_weekday);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int day : days) {
            // Selecting scrolls the item into view, and getChildAt needs its index among the
            // visible children; for example, day 6 with position 2 first visible gives child 4.
            list.setSelection(day);
            // Gives the list a moment to lay out after scrolling, before the child is read.
            idleFor(Duration.ofMillis(100));
            list.performItemClick(list.getChildAt(day - list.getFirstVisiblePosition()), day, day);
        }
        // Confirming applies the toggled days to the edit screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(Duration.ofMillis(100));
    }

    private static void save(SmsTelSettingActivity setting) {
        click(setting.getWindow().getDecorView(), R.id.btn_save);
        // Saving finishes the screen, and waiting for that means the server reads that follow see
        // the saved setting.
        idleUntil(setting::isFinishing);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must have finished; its result code and result intent are delivered to the
        // parent with the child's starting intent.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    // ---- what the screens and the server hold

    private static Fragment tab(ManagerTermanalListActivity list, int tab) {
        // A ViewPager fragment adapter tags each page "android:switcher:<pager id>:<position>", so
        // a tab is found here by its position.
        return list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
    }

    private static RecyclerView rows(ManagerTermanalListActivity list, int tab) {
        Fragment f = tab(list, tab);
        // Null while the tab's fragment or its view does not exist yet; names then reads as empty.
        return f == null || f.getView() == null ? null
                : ((RecyclerViewEmptySupport) f.getView().findViewById(R.id.recyclerViewEmptySupport)).getRecyclerView();
    }

    private static List<String> names(ManagerTermanalListActivity list, int tab) {
        RecyclerView rv = rows(list, tab);
        // Names come from the adapter's data, not from the views, so rows off screen count too.
        return rv == null ? List.of() : ((ManagerTerminalListAdapter) rv.getAdapter()).getData().stream()
                .map(ValueAddTerminalItem::getTerminalName).collect(Collectors.toList());
    }

    private static View row(ManagerTermanalListActivity list, int tab, int position) {
        RecyclerView rv = rows(list, tab);
        // Scrolls the row into view and waits for its holder, because unbound positions have none.
        rv.scrollToPosition(position);
        idleFor(Duration.ofMillis(100));
        idleUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View rowOf(ManagerTermanalListActivity list, String terminal) {
        // Waits until the "all" tab holds the terminal, then uses its index there.
        idleUntil(() -> names(list, 0).contains(terminal));
        return row(list, 0, names(list, 0).indexOf(terminal));
    }

    private Map<String, Object> sub(int terminalId, int serverType) {
        // Returns the first subscription with that terminal id and service type, compared with
        // equals against boxed ints; orElseThrow fails the test when there is none.
        return server.table("subs").stream().filter(s -> s.get("TerminalId").equals(terminalId) && s.get("ServerType").equals(serverType))
                .findFirst().orElseThrow();
    }

    private Map<String, Object> setting(int terminalId, int serverType) {
        // The settings are a map nested under the subscription's "Setting" key.
        return (Map<String, Object>) sub(terminalId, serverType).get("Setting");
    }

    /** A saved slot's Id, IsSet, StartTime, EndTime and the flags Monday to Sunday. */
    private static List<Object> slot(Map<String, Object> slot) {
        // Fixes the field order that the expected lists in the slot tests follow.
        return Stream.of("Id", "IsSet", "StartTime", "EndTime", "IsMonday", "IsTuesday", "IsWednesday", "IsThursday", "IsFriday",
                "IsSaturday", "IsSunday").map(slot::get).collect(Collectors.toList());
    }

    private static String shown(Activity activity, int id) {
        return TestSupport.text(activity.getWindow().getDecorView(), id);
    }

    private static String firstRow(RecyclerView list, int id) {
        // Reads the first laid-out child, which is the first row only while the list is scrolled
        // to the top.
        return TestSupport.text(list.getChildAt(0), id);
    }

    private static int records(RecyclerView list) {
        // The size of the adapter's data, which counts rows that are not laid out.
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getDataListSize();
    }
}
