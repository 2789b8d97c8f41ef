/*
 * Checks the main screen's service and mine tabs against a signed-in stub session, with a fresh
 * main screen started before each test. open switches tabs by clicking a bottom item and returns
 * the page's view once its fragment exists. started reads the next activity Robolectric recorded
 * as started, without running it. The service test reads the banner and the grid, then follows one
 * grid cell into the terminal list. The mine test checks the header and walks every entry,
 * expecting either a started screen or, for entries with no screen, a toast.
 */
package com.galsalor.xiaodinganfang.main;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.manager.ManagerTermanalListActivity;
import com.galsalor.xiaodinganfang.ui.mine.AboutUsActivity;
import com.galsalor.xiaodinganfang.ui.mine.LocalMediaListActivity;
import com.galsalor.xiaodinganfang.ui.mine.MyProfilesActivity;
import com.galsalor.xiaodinganfang.ui.mine.OrdersActivity;
import com.galsalor.xiaodinganfang.ui.mine.SettingsActivity;
import com.galsalor.xiaodinganfang.ui.mine.agent.AgentInfoActivity;
import com.galsalor.xiaodinganfang.ui.mine.service.MineServiceListActivity;
import com.galsalor.xiaodinganfang.ui.mine.tail.MineTailActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.MineTerminalActivity;
import com.galsalor.xiaodinganfang.ui.group.GroupManagerActivity;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.find;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.main.MainScreen.page;
import static com.galsalor.xiaodinganfang.main.MainScreen.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The service tab's banner and grid, the mine tab's header and entries. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAndMineTabTest {
    private MainActivity main;

    @Before
    public void setUp() {
        MainScreen.signIn();
        main = MainScreen.start();
    }

    /**
     * item is the bottom navigation id and position is the page index it selects: 2 for service
     * and 3 for mine here.
     */
    private View open(int item, int position) {
        click(main.getWindow().getDecorView(), item);
        assertEquals(position, tab(main));
        idleUntil(() -> page(main.getSupportFragmentManager(), position) != null);
        return page(main.getSupportFragmentManager(), position).getView();
    }

    private String started() {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Returns null when nothing was started, which the rows with no screen rely on. Each call
        // consumes the recorded start, so the next call sees the next one.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void serviceTabBannerAndGridOpenTheServiceTerminalList() {
        View tab = open(R.id.itManager, 2);
        // The banner's pages sit in a ViewPager inside the XBanner, and an adapter count of 2
        // means both banner items have arrived.
        ViewPager banner = find(find(tab, XBanner.class).get(0), ViewPager.class).get(0);
        idleUntil(() -> banner.getAdapter().getCount() == 2);

        GridView grid = find(tab, GridView.class).get(0);
        idleUntil(() -> grid.getAdapter() != null);
        List<String> names = new ArrayList<>();
        // Each cell is inflated straight from the adapter to read its name, so no cell has to be
        // laid out by the grid.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(text(grid.getAdapter().getView(i, null, grid), R.id.service_name));
        assertEquals(List.of("人工值守服务", "电话报警服务", "短信报警服务", "基础服务"), names);

        // Clicks position 3, the basic service cell; the list screen it opens takes its title from
        // the chosen service.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        ManagerTermanalListActivity list = next(main, ManagerTermanalListActivity.class);
        assertEquals("基础服务", text(list.getWindow().getDecorView(), R.id.tvTitle));
    }

    @Test
    public void mineTabHeaderAndEntries() {
        View tab = open(R.id.itMine, 3);
        // The header name shows only after the profile loads, hence the wait.
        idleUntil(() -> text(tab, R.id.tv_name).equals("张店长"));
        click(tab, R.id.ivAvatar);
        assertEquals(MyProfilesActivity.class.getName(), started());

        RecyclerView list = find(tab, RecyclerView.class).get(0);
        // A LinkedHashMap keeps insertion order, so the entries are clicked in list order.
        Map<Integer, String> services = new LinkedHashMap<>();
        services.put(R.id.service_group, MineServiceListActivity.class.getName());
        services.put(R.id.order_group, OrdersActivity.class.getName());
        services.put(R.id.photo_group, LocalMediaListActivity.class.getName());
        services.put(R.id.video_group, LocalMediaListActivity.class.getName());
        for (Map.Entry<Integer, String> e : services.entrySet()) {
            click(list, e.getKey());
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(e.getValue(), intent.getComponent().getClassName());
            // The photo and video entries open the same screen, and only the Input extra's
            // mediaType tells them apart; the video entry's value is checked here.
            if (e.getKey() == R.id.video_group) {
                assertEquals(LocalMediaListActivity.MediaType.Video, ((LocalMediaListActivity.Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY)).mediaType);
            }
        }

        Map<String, String> rows = new LinkedHashMap<>();
        rows.put("分组管理", GroupManagerActivity.class.getName());
        rows.put("我的终端", MineTerminalActivity.class.getName());
        // Rows mapped to null start no screen and are expected to show the toast 该服务即将上线 instead.
        rows.put("设备管理", null);
        rows.put("保险管理", null);
        rows.put("盯销", MineTailActivity.class.getName());
        rows.put("我的服务商", AgentInfoActivity.class.getName());
        rows.put("关于我们", AboutUsActivity.class.getName());
        rows.put("设置", SettingsActivity.class.getName());
        // Titled rows start at adapter position 3, so position is pre-incremented from 2: 分组管理 is
        // row 3 and 设置 is row 10.
        int position = 2;
        for (Map.Entry<String, String> e : rows.entrySet()) {
            int row = ++position;
            // Rows off screen have no view to click, so each row is scrolled in and its title is
            // awaited first.
            list.scrollToPosition(row);
            idleUntil(() -> find(list, TextView.class).stream().anyMatch(v -> e.getKey().contentEquals(v.getText())));
            // Resetting the toasts makes the check below see only the toast from this row.
            ShadowToast.reset();
            MainScreen.clickText(list, R.id.tv_title, e.getKey());
            // The row title is used as the assertion message, naming the row that started the
            // wrong screen.
            assertEquals(e.getKey(), e.getValue(), started());
            if (e.getValue() == null) assertEquals("该服务即将上线", ShadowToast.getTextOfLatestToast());
        }
    }
}
