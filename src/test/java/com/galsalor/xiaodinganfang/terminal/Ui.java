package com.galsalor.xiaodinganfang.terminal;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.MineTerminalActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.TerminalInfoActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.USER;
import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.find;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.signIn;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** How this group's tests reach the screens and read them. */
final class Ui {
    private Ui() {
    }

    /** The seeded user's home screen. */
    static MainActivity home() {
        signIn(USER);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Mine tab, then the menu row with this title. */
    static <T extends Activity> T mine(String title, Class<T> screen) {
        MainActivity main = home();
        click(main.getWindow().getDecorView(), R.id.itMine);
        row(main, title).performClick();
        return next(main, screen);
    }

    /** Home, then the settings icon of a terminal's row, then the popup entry. */
    static <T extends Activity> T homeTerminalMenu(String terminal, String entry, Class<T> screen) {
        MainActivity main = home();
        // The terminal list can be replaced by a later reply, so wait for a row that holds the menu button.
        idleUntil(() -> row(main, terminal).findViewById(R.id.iv_homepage_setting) != null);
        row(main, terminal).findViewById(R.id.iv_homepage_setting).performClick();
        AbsListView menu = find(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), AbsListView.class).get(0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (entry.equals(menu.getAdapter().getItem(i))) menu.performItemClick(null, i, i);
        return next(main, screen);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** My terminals -> the terminal's detail, once it shows the terminal. */
    static TerminalInfoActivity info(MineTerminalActivity list, String name) {
        row(list, name).performClick();
        TerminalInfoActivity info = next(list, TerminalInfoActivity.class);
        idleUntil(() -> name.equals(text(root(info), R.id.tv_terminal_name)));
        return info;
    }

    /** The list row (child of a RecyclerView or ListView) that shows this text, once it is shown. */
    static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    static View row(View root, String text) {
        View[] found = new View[1];
        idleUntil(() -> (found[0] = find(root, text)) != null);
        View v = found[0];
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        return v;
    }

    /** Waits until the screen's loading dialog is gone (its request answered). */
    static void loaded(FragmentActivity a) {
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("通用加载") == null);
    }

    /** The dialog of this type shown last and still showing, once there is one. */
    static <D extends Dialog> D dialog(Class<D> type) {
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--)
                if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) found[0] = shown.get(i);
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The showing QMUI dialog, checked by its title, answered with its confirm button. */
    static void confirm(String title) {
        QMUIDialog d = dialog(QMUIDialog.class);
        assertEquals(title, text(d.getWindow().getDecorView(), R.id.tv_title));
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /** The server's record of a table with this id, or null. */
    static Map<String, Object> rec(StubServer server, String table, String key, int id) {
        for (Map<String, Object> m : server.table(table))
            if (m.get(key) instanceof Number && ((Number) m.get(key)).intValue() == id) return m;
        return null;
    }
}
