package com.galsalor.xiaodinganfang.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;
import com.galsalor.xiaodinganfang.ui.adapter.ManagerTerminalListAdapter;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.manager.ManagerTermanalListActivity;
import com.galsalor.xiaodinganfang.ui.manager.SmsTelDetailActivity;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** M1-M6: terminals by value-added service, each service's detail and settings, a terminal's services. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagementTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.signIn(TestSupport.USER);
    }

    @Test
    public void serviceTabListsTerminalsByStatus() {
        ManagerTermanalListActivity list = openList("电话报警服务");
        idleUntil(() -> view(list, "全部(5)") != null);
        assertNotNull(view(list, "使用中(1)"));
        idleUntil(() -> names(list, 0).size() == 5);
        view(list, "已过期(1)").performClick();
        idleUntil(() -> names(list, 2).size() == 1);
        assertEquals(List.of("城西超市"), names(list, 2));
        assertEquals(List.of("城东便利店"), names(list, 1));
        clickRow(list, 1, 0);
        assertNotNull(next(list, SmsTelDetailActivity.class));
    }

    /** MainActivity's service tab, then the grid cell of the named service. */
    private ManagerTermanalListActivity openList(String serviceName) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.itManager).performClick();
        GridView grid = main.findViewById(R.id.service_grid);
        idleUntil(() -> grid.getAdapter() != null);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (serviceName.equals(((ValueAddServiceItem) adapter.getItem(i)).getServerTypeName())) {
                grid.performItemClick(null, i, i);
            }
        }
        return next(main, ManagerTermanalListActivity.class);
    }

    private static RecyclerView rows(ManagerTermanalListActivity list, int tab) {
        Fragment f = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
        if (f == null || f.getView() == null) {
            return null;
        }
        return ((RecyclerViewEmptySupport) f.getView().findViewById(R.id.recyclerViewEmptySupport)).getRecyclerView();
    }

    private static List<String> names(ManagerTermanalListActivity list, int tab) {
        RecyclerView rv = rows(list, tab);
        if (rv == null) {
            return List.of();
        }
        return ((ManagerTerminalListAdapter) rv.getAdapter()).getData().stream()
                .map(ValueAddTerminalItem::getTerminalName).collect(Collectors.toList());
    }

    private static void clickRow(ManagerTermanalListActivity list, int tab, int row) {
        RecyclerView rv = rows(list, tab);
        idleUntil(() -> rv.findViewHolderForAdapterPosition(row) != null);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** The first view under the activity showing exactly this text. */
    private static TextView view(Activity activity, String text) {
        List<View> todo = new ArrayList<>(List.of(activity.getWindow().getDecorView()));
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return null;
    }
}
