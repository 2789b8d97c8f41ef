/*
 * Drives the group manager screen under Robolectric against a stub server, checking both the rows
 * shown and the groups table after each action. setUp opens the screen from the mine tab and
 * locates a seeded row, so each test starts from a loaded list. more() reaches rename and delete
 * through a row's popup menu, and group() reads a record back by GroupId. Tests cover listing,
 * add, rename, refusal of empty names, paging to the end, deleting only empty groups and
 * reordering by drag.
 */
package com.galsalor.xiaodinganfang.terminal;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.ui.group.GroupManagerActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.MineAddTeminalActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.find;
import static com.galsalor.xiaodinganfang.TestSupport.idleFor;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.TestSupport.type;
import static com.galsalor.xiaodinganfang.terminal.Ui.confirm;
import static com.galsalor.xiaodinganfang.terminal.Ui.dialog;
import static com.galsalor.xiaodinganfang.terminal.Ui.loaded;
import static com.galsalor.xiaodinganfang.terminal.Ui.mine;
import static com.galsalor.xiaodinganfang.terminal.Ui.rec;
import static com.galsalor.xiaodinganfang.terminal.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups listed, added, renamed, deleted and reordered. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private StubServer server;
    /**
     * Opened in setUp; fullPageThenEndOfList replaces it with a newly built activity after seeding
     * more rows.
     */
    private GroupManagerActivity groups;

    @Before
    public void setUp() {
        server = TestSupport.server();
        groups = mine("分组管理", GroupManagerActivity.class);
        // Locating a seeded row here makes each test start from a loaded first page.
        row(groups, "城东门店");
    }

    private View root() {
        // The decor view, so searches cover the title bar as well as the list.
        return groups.getWindow().getDecorView();
    }

    private Map<String, Object> group(int id) {
        return rec(server, "groups", "GroupId", id);
    }

    /** The row's "more" icon, then an entry of its popup, then the dialog that entry opens. */
    private QMUIDialog more(String group, int entry) {
        click(row(groups, group), R.id.group_more);
        // The popup sits outside the activity's views, so it is taken from the application's
        // latest popup window.
        shadowOf(groups.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return dialog(QMUIDialog.class);
    }

    @Test
    public void groupsListed() {
        assertEquals("分组管理", text(root(), R.id.tv_title));
        assertNotNull(row(groups, "默认分组"));
        // Only the user's groups are listed; a name from other data must not appear.
        assertNull(find(root(), "李记小吃"));
    }

    @Test
    public void addGroup() {
        click(root(), R.id.iv_add);
        QMUIDialog add = dialog(QMUIDialog.class);
        type(add.getWindow().getDecorView(), R.id.et_content, "城南门店");
        add.findViewById(R.id.tv_confirm).performClick();
        confirm("添加成功");
        // After adding, the screen goes on to add a terminal, shows the new row and sets RESULT_OK
        // for its caller; the new group takes id 5.
        assertEquals(MineAddTeminalActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(row(groups, "城南门店"));
        assertEquals("城南门店", group(5).get("GroupName"));
        assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
    }

    @Test
    public void renameGroup() {
        QMUIDialog edit = more("城东门店", R.id.tv_group_edit);
        // The rename dialog starts filled with the current name.
        assertEquals("城东门店", text(edit.getWindow().getDecorView(), R.id.et_content));
        type(edit.getWindow().getDecorView(), R.id.et_content, "城东旗舰店");
        edit.findViewById(R.id.tv_confirm).performClick();
        assertNotNull(row(groups, "城东旗舰店"));
        assertEquals("城东旗舰店", group(2).get("GroupName"));
    }

    @Test
    public void emptyGroupNameRefused() {
        click(root(), R.id.iv_add);
        QMUIDialog add = dialog(QMUIDialog.class);
        add.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "分组名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isShowing());
        add.dismiss();
        // The rename dialog sends an empty name; the server refuses it.
        QMUIDialog edit = more("城东门店", R.id.tv_group_edit);
        // A space rather than an empty field; afterwards the name is unchanged and the user still
        // has exactly two groups, so nothing was added either.
        type(edit.getWindow().getDecorView(), R.id.et_content, " ");
        edit.findViewById(R.id.tv_confirm).performClick();
        loaded(groups);
        assertNotNull(row(groups, "城东门店"));
        assertEquals("城东门店", group(2).get("GroupName"));
        assertEquals(2, server.table("groups").stream().filter(g -> g.get("UserId").equals(1)).count());
    }

    /** Exactly one full page: the next page comes back empty and the footer says the list has ended. */
    @Test
    public void fullPageThenEndOfList() {
        // Adds 18 groups, ids 5 to 22, which with the user's two seeded groups make exactly 20;
        // the activity is rebuilt so its first load sees them.
        for (int id = 5; id < 23; id++) server.table("groups").add(new HashMap<>(Map.of("GroupId", id, "GroupName", "分组" + id, "RankId", id, "UserId", 1)));
        groups = Robolectric.buildActivity(GroupManagerActivity.class).setup().get();
        row(groups, "分组5");
        ((RecyclerView) groups.findViewById(R.id.recyclerView)).scrollToPosition(20);
        // Scrolling to the end asks for the next page, which comes back empty, so the end-of-list
        // footer must appear.
        row(groups, "没有更多数据了");
    }

    @Test
    public void deleteGroupOnlyWhenEmpty() {
        // An existing group is refused and kept; a group created just before, with nothing in it,
        // is then deleted.
        more("城东门店", R.id.tv_group_delete).findViewById(R.id.tv_confirm).performClick();
        confirm("删除失败");
        assertNotNull(group(2));
        click(root(), R.id.iv_add);
        QMUIDialog add = dialog(QMUIDialog.class);
        type(add.getWindow().getDecorView(), R.id.et_content, "空分组");
        add.findViewById(R.id.tv_confirm).performClick();
        // Cancel on the success dialog stays on the manager instead of moving on to add a
        // terminal.
        dialog(QMUIDialog.class).findViewById(R.id.tv_cancel).performClick();
        more("空分组", R.id.tv_group_delete).findViewById(R.id.tv_confirm).performClick();
        confirm("删除成功");
        idleUntil(() -> find(root(), "空分组") == null);
        assertNull(group(5));
    }

    @Test
    public void reorderByDrag() {
        RecyclerView list = groups.findViewById(R.id.recyclerView);
        View first = row(groups, "默认分组");
        long down = SystemClock.uptimeMillis();
        // Touches at the centre of the first row; every event shares down as the gesture start
        // time.
        float x = first.getX() + first.getWidth() / 2f, y = first.getY() + first.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger stays down for a second so a long press registers before the moves.
        idleFor(Duration.ofSeconds(1));
        // Four moves of 0.3 row heights each, then release at 1.2 rows, one row below the start.
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + first.getHeight() * 0.3f * i, 0));
            idleFor(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.2f, 0));
        // The drop swaps the two ranks: 默认分组 goes to RankId 2, 城东门店 to 1, and the rows swap on
        // screen.
        idleUntil(() -> group(1).get("RankId").equals(2));
        assertEquals(1, group(2).get("RankId"));
        assertTrue(row(groups, "城东门店").getTop() < row(groups, "默认分组").getTop());
    }
}
