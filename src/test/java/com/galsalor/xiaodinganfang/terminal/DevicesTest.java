/*
 * Drives the device screens under Robolectric against a stub server, then checks both what the
 * screens show and the rows left in the server's tables. Private helpers chain the navigation:
 * terminals() opens the terminal list, devices() goes through a terminal's detail to its device
 * list, detail() opens one device and waits for its name, and channels() goes on to a camera's
 * channel list. addDevice(), step1() and step2() walk the two-step add flow from the home screen.
 * Tests use device() and server.table() both to seed extra rows and to assert on the ids and
 * fields each flow wrote.
 */
package com.galsalor.xiaodinganfang.terminal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.mine.MineTab;
import com.galsalor.xiaodinganfang.model.resp.DeviceNews;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.mine.device.AddDeviceActivity;
import com.galsalor.xiaodinganfang.ui.mine.device.AddDeviceSecondActivity;
import com.galsalor.xiaodinganfang.ui.mine.device.CameraAisleListActivity;
import com.galsalor.xiaodinganfang.ui.mine.device.DeviceDetailInfoActivity;
import com.galsalor.xiaodinganfang.ui.mine.device.MineDeviceActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.MineTerminalActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.TerminalInfoActivity;
import com.galsalor.xiaodinganfang.ui.video.YsZoomAlertActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A terminal's devices, adding one in two steps, detail and switch, delete, a camera's channels. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /**
     * Set from TestSupport.server() before each test; tests read its tables and also add or remove
     * rows directly to set up a case.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** My terminals -> the terminal's detail -> its devices. */
    private static MineDeviceActivity devices(MineTerminalActivity list, String terminal) {
        // The device list is reached through the terminal detail's device row, the same path a
        // user takes.
        TerminalInfoActivity info = info(list, terminal);
        click(root(info), R.id.rl_device_info);
        return next(info, MineDeviceActivity.class);
    }

    private static DeviceDetailInfoActivity detail(MineDeviceActivity devices, String device) {
        row(devices, device).performClick();
        DeviceDetailInfoActivity detail = next(devices, DeviceDetailInfoActivity.class);
        // Returns only once the shown name matches, so callers read fields filled from the loaded
        // record rather than the bare layout.
        idleUntil(() -> device.equals(text(root(detail), R.id.tv_device_name)));
        return detail;
    }

    private static MineTerminalActivity terminals() {
        return mine("我的终端", MineTerminalActivity.class);
    }

    /** Home add menu -> add device. */
    private static AddDeviceActivity addDevice() {
        MainActivity main = Ui.home();
        // findViewById gives null until the home content holds the add icon, so the click waits
        // for it first.
        idleUntil(() -> main.findViewById(R.id.iv_add_group) != null);
        click(root(main), R.id.iv_add_group);
        // The add menu opens as a bottom sheet; its add-device entry leads to step 1.
        dialog(BottomSheetDialog.class).findViewById(R.id.tv_homepage_add_device).performClick();
        return next(main, AddDeviceActivity.class);
    }

    /** Step 1: the type from the type sheet, then the type's fields (id, text pairs). */
    private static AddDeviceSecondActivity step1(AddDeviceActivity add, String type, Object... fields) {
        View v = root(add);
        click(v, R.id.tv_brand);
        // Type rows are matched by their label, so type must equal the text shown in the type
        // sheet.
        row(dialog(BottomSheetDialog.class).getWindow().getDecorView(), type).performClick();
        // fields alternates a view id and the text to type into it, so its length must be even: an
        // odd length throws ArrayIndexOutOfBoundsException, and swapped pairs throw
        // ClassCastException. For example (R.id.et_device_id_1, "ZH000007") types once.
        for (int i = 0; i < fields.length; i += 2) type(v, (Integer) fields[i], (String) fields[i + 1]);
        click(v, R.id.bt_confirm);
        return next(add, AddDeviceSecondActivity.class);
    }

    /** Step 2: name, the terminal at this place of the terminal sheet, submit; then a button of the success dialog. */
    private static void step2(AddDeviceSecondActivity second, String name, int terminal, int button) {
        View v = root(second);
        type(v, R.id.et_device_name, name);
        click(v, R.id.tv_terminal_name);
        // terminal is a wheel position, not an id: in addCameraInTwoSteps position 1 shows 城西超市
        // and is stored as TerminalId 2.
        BottomSheetDialog sheet = dialog(BottomSheetDialog.class);
        ((WheelView<?>) sheet.findViewById(R.id.wheelview)).setSelectedItemPosition(terminal);
        sheet.findViewById(R.id.tv_confirm).performClick();
        click(v, R.id.bt_confirm);
        QMUIDialog done = dialog(QMUIDialog.class);
        // Every add must end in the success dialog; button picks what follows, with tv_cancel used
        // by the type-branch test to stay on step 1 and add the next device.
        assertEquals("添加成功", text(done.getWindow().getDecorView(), R.id.tv_title));
        done.findViewById(button).performClick();
    }

    private Map<String, Object> device(int id) {
        // Finds the devices row whose DeviceId equals id; after a delete the tests expect null
        // here.
        return rec(server, "devices", "DeviceId", id);
    }

    @Test
    public void devicesOfTerminal() {
        // Only this terminal's devices appear, each with its type label, and a recorder belonging
        // elsewhere is absent.
        MineDeviceActivity devices = devices(terminals(), "城东便利店");
        assertEquals("智慧安防", text(row(devices, "报警主机"), R.id.tv_device_type));
        assertEquals("萤石摄像机", text(row(devices, "门口摄像头"), R.id.tv_device_type));
        assertNull(find(root(devices), "店内录像机"));
    }

    @Test
    public void addCameraInTwoSteps() {
        AddDeviceActivity add = addDevice();
        // Camera inputs use the _3 ids; the serial and code typed here must reach the server
        // unchanged.
        AddDeviceSecondActivity second = step1(add, "萤石摄像机", R.id.device_number_3, "E30000003", R.id.device_code_3, "ZXCVBN");
        View v = root(second);
        // The terminal sheet opens again after it was closed, with each terminal once.
        click(v, R.id.tv_terminal_name);
        BottomSheetDialog sheet = dialog(BottomSheetDialog.class);
        sheet.findViewById(R.id.tv_cancel).performClick();
        idleUntil(() -> !sheet.isShowing());
        step2(second, "前台摄像头", 1, R.id.tv_confirm);
        // Checked after step2 reopened the sheet: five entries, one per terminal, so reopening did
        // not append the list a second time.
        assertEquals(5, ((WheelView<?>) sheet.findViewById(R.id.wheelview)).getData().size());
        assertEquals("城西超市", text(v, R.id.tv_terminal_name));
        // The new device is expected as id 7; wheel position 1 became TerminalId 2 and the camera
        // type DeviceType 16.
        Map<String, Object> d = device(7);
        assertEquals(16, d.get("DeviceType"));
        assertEquals(2, d.get("TerminalId"));
        assertEquals("E30000003", d.get("Serial"));
        assertEquals("ZXCVBN", d.get("DeviceCode"));
        // Adding a camera also creates a cameras row for it.
        assertTrue(server.table("cameras").stream().anyMatch(c -> c.get("DeviceId").equals(7)));
    }

    @Test
    public void addDeviceTypeBranches() {
        AddDeviceActivity add = addDevice();
        // Each type has its own inputs: _1 for the security host, _4 for the recorder and its
        // channel count, _2 for both the smoke sensor and the wireless alarm.
        AddDeviceSecondActivity second = step1(add, "智慧安防", R.id.et_device_id_1, "ZH000007");
        // "继续添加" goes back to step 1 for the next device.
        step2(second, "前门主机", 0, R.id.tv_cancel);
        // The recorder goes through step 1 by hand because its channel count comes from a second
        // sheet that step1 does not drive.
        click(root(add), R.id.tv_brand);
        row(dialog(BottomSheetDialog.class).getWindow().getDecorView(), "萤石录像机").performClick();
        type(root(add), R.id.device_number_4, "E40000008");
        type(root(add), R.id.device_code_4, "ASDFGH");
        click(root(add), R.id.device_count_4);
        // Choosing 6 here yields six cameras rows for device 8.
        row(dialog(BottomSheetDialog.class).getWindow().getDecorView(), "6").performClick();
        click(root(add), R.id.bt_confirm);
        step2(next(add, AddDeviceSecondActivity.class), "后厨录像机", 0, R.id.tv_cancel);
        step2(step1(add, "NB烟感", R.id.device_warning_id_2, "NB000009"), "厨房烟感", 0, R.id.tv_cancel);
        step2(step1(add, "无线报警器", R.id.device_warning_id_2, "WX000010"), "窗户报警器", 0, R.id.tv_cancel);
        // Ids follow the order of the four adds, 7 to 10; the security host keeps its id as
        // DeviceNumber while the recorder keeps Serial.
        assertEquals("ZH000007", device(7).get("DeviceNumber"));
        assertEquals("E40000008", device(8).get("Serial"));
        assertEquals(6L, server.table("cameras").stream().filter(c -> c.get("DeviceId").equals(8)).count());
        assertEquals(19, device(9).get("DeviceType"));
        assertEquals("NB000009", device(9).get("DeviceNumber"));
        assertEquals(3, device(10).get("DeviceType"));
    }

    @Test
    public void deviceDetailAndSwitch() {
        DeviceDetailInfoActivity detail = detail(devices(terminals(), "城东便利店"), "门口摄像头");
        View v = root(detail);
        assertEquals("城东便利店", text(v, R.id.tv_device_terminal));
        assertEquals("E10000001", text(v, R.id.tv_device_serial));
        assertEquals("ABCDEF", text(v, R.id.tv_device_code));
        SwitchButton on = v.findViewById(R.id.switch_status);
        // The switch starts unchecked; each click flips the Online flag of device 2 on the server,
        // first to false and then back to true.
        assertFalse(on.isChecked());
        on.performClick();
        idleUntil(() -> Boolean.FALSE.equals(device(2).get("Online")));
        // The detail reloads between clicks so the second toggle starts from the refreshed state.
        loaded(detail);
        on.performClick();
        idleUntil(() -> Boolean.TRUE.equals(device(2).get("Online")));
    }

    @Test
    public void switchRevertedWhenRefused() {
        DeviceDetailInfoActivity detail = detail(devices(terminals(), "城东便利店"), "门口摄像头");
        SwitchButton on = root(detail).findViewById(R.id.switch_status);
        // With device 2 gone the server refuses the toggle.
        server.table("devices").remove(device(2));
        on.performClick();
        // The switch flips at once on click and is only turned back once the refusal arrives.
        assertTrue(on.isChecked());
        idleUntil(() -> !on.isChecked());
        loaded(detail);
        // Still unchecked after the reload, so the screen follows the server rather than the
        // click.
        assertFalse(on.isChecked());
    }

    @Test
    public void deleteDevice() {
        MineDeviceActivity devices = devices(terminals(), "城东便利店");
        DeviceDetailInfoActivity detail = detail(devices, "报警主机");
        click(root(detail), R.id.tv_delete);
        // Deleting closes the detail, and the list drops the row while the terminal's other device
        // stays.
        idleUntil(detail::isFinishing);
        idleUntil(() -> find(root(devices), "报警主机") == null);
        assertNotNull(row(devices, "门口摄像头"));
        assertNull(device(1));
    }

    @Test
    public void deleteAfterSecondPageReloadsFirstPage() {
        MineTerminalActivity terminals = terminals();
        // Adds 21 copies of device 2, ids 11 to 31, so with its two seeded devices the terminal
        // has 23, more than the first page of 20.
        for (int i = 11; i <= 31; i++) {
            // A copy, so changing id and name leaves device 2's own record as it was.
            Map<String, Object> d = new HashMap<>(device(2));
            d.put("DeviceId", i);
            d.put("DeviceName", "探头" + i);
            server.table("devices").add(d);
        }
        MineDeviceActivity devices = devices(terminals, "城东便利店");
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        List<DeviceNews> shown = ((BaseRecyclerAdapter<DeviceNews>) list.getAdapter()).getDataList();
        // The first page fills 20 rows; reaching row 20 loads the remaining 3, making 23.
        idleUntil(() -> shown.size() >= 20);
        MineTab.row(list, 20);
        idleUntil(() -> shown.size() == 23);
        // Back at the top so the 报警主机 row is on screen for detail().
        MineTab.row(list, 0);
        click(root(detail(devices, "报警主机")), R.id.tv_delete);
        // Deleting while two pages are loaded reloads from the first page: the list shrinks below
        // 23 and now starts with the remaining seeded device.
        idleUntil(() -> shown.size() < 23);
        assertEquals("门口摄像头", shown.get(0).getDeviceName());
    }

    @Test
    public void deleteByBrand() {
        MineTerminalActivity list = terminals();
        // Deletes a camera and a smoke sensor, each from its own terminal; the camera's cameras
        // rows go with it.
        DeviceDetailInfoActivity camera = detail(devices(list, "城东便利店"), "门口摄像头");
        click(root(camera), R.id.tv_delete);
        idleUntil(camera::isFinishing);
        DeviceDetailInfoActivity smoke = detail(devices(list, "北街药店"), "仓库烟感");
        click(root(smoke), R.id.tv_delete);
        idleUntil(smoke::isFinishing);
        assertNull(device(2));
        assertNull(device(4));
        assertTrue(server.table("cameras").stream().noneMatch(c -> c.get("DeviceId").equals(2)));
    }

    private static CameraAisleListActivity channels(String device) {
        // Always taken from 城东便利店's devices; the channel list is opened from the detail's
        // rl_ai_setting row.
        DeviceDetailInfoActivity detail = detail(devices(terminals(), "城东便利店"), device);
        click(root(detail), R.id.rl_ai_setting);
        return next(detail, CameraAisleListActivity.class);
    }

    @Test
    public void cameraChannelsToMotionZone() {
        CameraAisleListActivity list = channels("门口摄像头");
        View channel = row(list, "门口摄像头");
        // This camera lists one channel, numbered 1, and not the 收银台 channel of another device.
        assertEquals("1", text(channel, R.id.tv_camera_channle));
        assertNull(find(root(list), "收银台"));
        channel.performClick();
        // Tapping this channel starts the motion zone screen, whose Input extra carries the
        // camera's serial in its ipAddress field.
        Intent zone = shadowOf(list).getNextStartedActivity();
        assertEquals(YsZoomAlertActivity.class.getName(), zone.getComponent().getClassName());
        YsZoomAlertActivity.Input input = (YsZoomAlertActivity.Input) zone.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        assertEquals("E10000001", input.cameraInfo.getIpAddress());
    }

    @Test
    public void otherCameraTypesHaveNoMotionZone() {
        CameraAisleListActivity list = channels("报警主机");
        // This device's channels are listed, but tapping one only shows a toast and starts no
        // screen.
        assertNotNull(row(list, "后门"));
        row(list, "收银台").performClick();
        idleUntil(() -> "暂不支持该视频通道".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
