/*
 * Drives the terminal screens under Robolectric against a stub server, covering the list, detail,
 * add, edit, delete, sharing and the list of shares, and checks the terminals table after each
 * change. pickOnMap walks the location picker and hands its result back to the form through
 * receiveResult, since in Robolectric a started activity's result reaches its caller only when
 * passed on explicitly. toast() waits for a given toast text, and terminal() reads a record by
 * TerminalId.
 */
package com.galsalor.xiaodinganfang.terminal;

import android.app.Activity;
import android.view.View;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.ui.mine.device.AddDeviceActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.LocationSelectActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.MineAddTeminalActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.MineTerminalActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.TerminalInfoActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.TerminalShareActicity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.TerminalShareListActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.find;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.TestSupport.type;
import static com.galsalor.xiaodinganfang.terminal.Ui.confirm;
import static com.galsalor.xiaodinganfang.terminal.Ui.dialog;
import static com.galsalor.xiaodinganfang.terminal.Ui.info;
import static com.galsalor.xiaodinganfang.terminal.Ui.loaded;
import static com.galsalor.xiaodinganfang.terminal.Ui.mine;
import static com.galsalor.xiaodinganfang.terminal.Ui.rec;
import static com.galsalor.xiaodinganfang.terminal.Ui.root;
import static com.galsalor.xiaodinganfang.terminal.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My terminals, detail, add with a map location, edit, delete, share, my shares. */
@RunWith(RobolectricTestRunner.class)
public class TerminalsTest {
    /**
     * Set before each test; tests read records and add devices to its tables directly.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static void toast(String text) {
        // Compares only the text of the latest toast.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the map from the form, searches a place and takes it back to the form. */
    private static void pickOnMap(Activity form, String search, String waitFor) {
        click(root(form), R.id.iv_map);
        LocationSelectActivity map = next(form, LocationSelectActivity.class);
        View m = root(map);
        // A null waitFor skips waiting for the map's starting address; otherwise that address must
        // begin with it, such as the region's city.
        idleUntil(() -> waitFor == null || text(m, R.id.tv_address).startsWith(waitFor));
        type(m, R.id.et_address, search);
        click(m, R.id.iv_search);
        // The searched place must become the shown address before it is confirmed.
        idleUntil(() -> search.equals(text(m, R.id.tv_address)));
        click(m, R.id.bt_confirm);
        // The picker's result code and intent are handed back to the form, which must then show
        // the searched place in its address field.
        shadowOf(form).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals(search, text(root(form), R.id.et_adress));
    }

    private Map<String, Object> terminal(int id) {
        return rec(server, "terminals", "TerminalId", id);
    }

    @Test
    public void myTerminalsListed() {
        MineTerminalActivity list = mine("我的终端", MineTerminalActivity.class);
        // All five of the user's terminals are listed, and a terminal from other data is not.
        for (String name : new String[]{"城东便利店", "城西超市", "南门专卖店", "北街药店", "老街茶馆"}) assertNotNull(row(list, name));
        assertNull(find(root(list), "李记小吃"));
    }

    @Test
    public void terminalDetailShown() {
        View v = root(info(mine("我的终端", MineTerminalActivity.class), "城东便利店"));
        assertEquals("默认分组", text(v, R.id.tv_terminal_group));
        assertEquals("张三", text(v, R.id.tv_terminal_user));
        assertEquals("13800000001", text(v, R.id.tv_terminal_phone));
        assertEquals("广东省深圳市南山区", text(v, R.id.tv_terminal_region));
        assertEquals("人民路88号", text(v, R.id.tv_terminal_address));
        // The device row shows the terminal's device count, two here.
        assertEquals("2台", text(v, R.id.tv_device_info));
    }

    @Test
    public void addTerminalWithGroupRegionAndMapLocation() {
        MineTerminalActivity list = mine("我的终端", MineTerminalActivity.class);
        click(root(list), R.id.iv_add);
        MineAddTeminalActivity add = next(list, MineAddTeminalActivity.class);
        View v = root(add);
        // The form loads before the group sheet is opened, so its wheel holds the groups.
        loaded(add);
        click(v, R.id.tv_group_name);
        // Wheel position 1 is 城东门店, which is later stored as GroupId 2.
        BottomSheetDialog groups = dialog(BottomSheetDialog.class);
        ((WheelView<?>) groups.findViewById(R.id.wheelview)).setSelectedItemPosition(1);
        groups.findViewById(R.id.tv_confirm).performClick();
        assertEquals("城东门店", text(v, R.id.tv_group_name));
        click(v, R.id.tv_region);
        // Confirming the region sheet without moving it takes its initial region, stored as
        // CountyId 440305.
        dialog(BottomSheetDialog.class).findViewById(R.id.tv_confirm).performClick();
        assertEquals("广东省深圳市南山区", text(v, R.id.tv_region));
        // The map opens on the region; a search looks in its city.
        pickOnMap(add, "科技园", "深圳");
        type(v, R.id.et_terminal_name, "新开便利店");
        type(v, R.id.et_user_name, "周九");
        type(v, R.id.et_user_phone, "13800000019");
        click(v, R.id.bt_confirm);
        confirm("添加成功");
        // A new terminal leads straight on to adding a device; the record takes id 7.
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> t = terminal(7);
        assertEquals("新开便利店", t.get("TerminalName"));
        assertEquals(2, t.get("GroupId"));
        assertEquals(440305, t.get("CountyId"));
        // DetailAddress joins the region text with the picked place.
        assertEquals("广东省深圳市南山区科技园", t.get("DetailAddress"));
        assertEquals("周九", t.get("ContactOne"));
        assertEquals("22.5431", t.get("Latitude"));
    }

    @Test
    public void addTerminalRefusesEmptyNameContactOrGroup() {
        MineTerminalActivity list = mine("我的终端", MineTerminalActivity.class);
        click(root(list), R.id.iv_add);
        MineAddTeminalActivity add = next(list, MineAddTeminalActivity.class);
        View v = root(add);
        loaded(add);
        type(v, R.id.et_adress, "人民路1号");
        type(v, R.id.et_user_phone, "13800000019");
        type(v, R.id.et_user_name, "周九");
        // Each check refuses in turn: the missing name, then a blank contact.
        click(v, R.id.bt_confirm);
        toast("终端名称不能为空");
        type(v, R.id.et_terminal_name, "新开便利店");
        type(v, R.id.et_user_name, " ");
        click(v, R.id.bt_confirm);
        toast("联系人不能为空");
        // No group picked: the server refuses.
        type(v, R.id.et_user_name, "周九");
        click(v, R.id.bt_confirm);
        toast("请选择分组");
        // None of the three attempts reached the table, which keeps its six rows.
        assertEquals(6, server.table("terminals").size());
    }

    @Test
    public void editTerminalWithMapSearchAndNoRegionPicked() {
        TerminalInfoActivity info = info(mine("我的终端", MineTerminalActivity.class), "城西超市");
        click(root(info), R.id.tv_terminal_edit);
        MineAddTeminalActivity edit = next(info, MineAddTeminalActivity.class);
        View v = root(edit);
        // The edit form opens filled from the stored record.
        assertEquals("广东省深圳市南山区", text(v, R.id.tv_region));
        assertEquals("科技园路12号", text(v, R.id.et_adress));
        // The picked place lies in another city, yet DetailAddress still puts the unchanged region
        // text in front of it.
        pickOnMap(edit, "杭州西湖", null);
        type(v, R.id.et_terminal_name, "城西生活超市");
        click(v, R.id.bt_confirm);
        idleUntil(edit::isFinishing);
        // The edit closes and the test hands back its result code without data; the detail then
        // shows the new name.
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        idleUntil(() -> "城西生活超市".equals(text(root(info), R.id.tv_terminal_name)));
        Map<String, Object> t = terminal(2);
        assertEquals("城西生活超市", t.get("TerminalName"));
        assertEquals("杭州西湖", t.get("Address"));
        assertEquals("广东省深圳市南山区杭州西湖", t.get("DetailAddress"));
        assertEquals("30.2741", t.get("Latitude"));
        // GroupId stays 1 since no group was picked.
        assertEquals(1, t.get("GroupId"));
    }

    @Test
    public void deleteTerminal() {
        TerminalInfoActivity info = info(mine("我的终端", MineTerminalActivity.class), "老街茶馆");
        click(root(info), R.id.tv_delete);
        // A terminal with no devices gets the delete confirmation and its record is removed.
        confirm("删除终端");
        idleUntil(info::isFinishing);
        assertNull(terminal(5));
    }

    @Test
    public void deleteRefusedWhileDevicesRemain() {
        MineTerminalActivity list = mine("我的终端", MineTerminalActivity.class);
        TerminalInfoActivity info = info(list, "城东便利店");
        click(root(info), R.id.tv_delete);
        // A terminal with devices gets a refusal dialog instead of the delete confirmation.
        confirm("无法删除");
        // A device added since the detail was read: the server refuses.
        info = info(list, "老街茶馆");
        server.table("devices").add(new HashMap<>(Map.of("DeviceId", 9, "DeviceName", "新主机", "DeviceType", 2, "TerminalId", 5)));
        click(root(info), R.id.tv_delete);
        confirm("删除终端");
        toast("请先删除终端下的设备");
        // The refused delete keeps the detail open, and both terminals remain.
        assertFalse(info.isFinishing());
        assertNotNull(terminal(1));
        assertNotNull(terminal(5));
    }

    private static TerminalShareActicity share() {
        // Reached from the home screen's menu for 城东便利店, not from the terminal detail.
        return Ui.homeTerminalMenu("城东便利店", "终端分享", TerminalShareActicity.class);
    }

    @Test
    public void shareTerminal() {
        TerminalShareActicity share = share();
        View v = root(share);
        assertEquals("设备 2", text(v, R.id.tv_device_count));
        type(v, R.id.et_user_name, "13800000003");
        click(v, R.id.bt_confirm);
        confirm("分享成功");
        idleUntil(share::isFinishing);
        // Sharing appends the matched user's id to Shares, which already held 2.
        assertEquals(List.of(2, 3), terminal(1).get("Shares"));
    }

    @Test
    public void shareRefusedForEmptyOrUnknownUser() {
        TerminalShareActicity share = share();
        View v = root(share);
        click(v, R.id.bt_confirm);
        toast("用户名不能为空");
        type(v, R.id.et_user_name, "13900000000");
        click(v, R.id.bt_confirm);
        toast("用户不存在");
        assertFalse(share.isFinishing());
        // Neither an empty nor an unknown user changes Shares, and the screen stays open.
        assertEquals(List.of(2), terminal(1).get("Shares"));
    }

    @Test
    public void mySharesAndCancelOne() {
        TerminalShareActicity share = share();
        click(root(share), R.id.tv_share_list);
        TerminalShareListActivity list = next(share, TerminalShareListActivity.class);
        // Rows are keyed by the phone of the user the terminal is shared with.
        View row = row(list, "13800000002");
        assertEquals("城东便利店", text(row, R.id.tv_terminal_name));
        click(row, R.id.bt_cancel_share_1);
        confirm("取消分享");
        idleUntil(() -> find(root(list), "城东便利店") == null);
        // Cancelling the only share empties Shares and removes the row.
        assertEquals(List.of(), terminal(1).get("Shares"));
    }
}
