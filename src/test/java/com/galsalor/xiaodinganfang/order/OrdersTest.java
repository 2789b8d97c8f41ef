/*
 * Robolectric tests of the orders screens: the status tabs of the order list, an order's detail
 * and payment, paging, the terminal filter and order search. Each tab is a pager fragment found by
 * the FragmentPagerAdapter tag android:switcher:<pager id>:<position>, and tab and list return
 * null until that fragment exists. The orders table is seeded and read through server, and rows
 * are counted and reached with helpers from Screens. Each payment attempt ends in a failure toast,
 * after which the test checks that the order is still unpaid.
 */
package com.galsalor.xiaodinganfang.order;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.mine.OrderDetailActivity;
import com.galsalor.xiaodinganfang.ui.mine.OrdersActivity;
import com.galsalor.xiaodinganfang.ui.mine.SearchServiceActivity;
import com.galsalor.xiaodinganfang.ui.order.PayActivity;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleFor;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.order.Screens.row;
import static com.galsalor.xiaodinganfang.order.Screens.ui;
import static com.galsalor.xiaodinganfang.order.Screens.rows;
import static org.junit.Assert.assertEquals;

/** My orders by status, an order's detail and paying it; searching orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends Screens {

    @Test
    public void myOrdersByStatusThenPayUnpaidOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mine tab is chosen first, and the order group is awaited because the tab's view is
        // only created after the tap.
        click(ui(main), R.id.itMine);
        idleUntil(() -> main.findViewById(R.id.order_group) != null);
        click(ui(main), R.id.order_group);
        OrdersActivity orders = next(main, OrdersActivity.class);
        // The first tab lists two orders. The tab buttons are the children of the tab strip's
        // first child, and index 2 and then index 1 are chosen.
        idleUntil(() -> rows(list(orders, 0)) == 2);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.tabsType)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        // A tab's fragment may not exist right after the tap, so the list is checked for null
        // before its single row is counted.
        idleUntil(() -> list(orders, 2) != null && rows(list(orders, 2)) == 1);
        assertEquals("交易成功", text(row(list(orders, 2), 0), R.id.tvPayStatus));
        tabs.getChildAt(1).performClick();
        idleUntil(() -> rows(list(orders, 1)) == 1);
        assertEquals("待支付", text(row(list(orders, 1), 0), R.id.tvPayStatus));

        row(list(orders, 1), 0).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        View screen = ui(detail);
        // The order number arrives from the server, so it is awaited before the status and the pay
        // button are used.
        idleUntil(() -> "202405200900000002".equals(text(screen, R.id.tvOrderNum)));
        assertEquals("待支付", text(screen, R.id.tvOrderStatus));
        click(screen, R.id.btPay);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ali_pay_group).performClick();
        idleUntil(() -> "失付失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the second order in the table still has OrderState 0.
        assertEquals(0, server.table("orders").get(1).get("OrderState"));
    }

    @Test
    public void loadMoreAddsTheNextPageOnce() {
        Map<String, Object> seed = server.table("orders").get(1);
        // 43 copies of the second order with new ids and numbers are added. With the two rows the
        // first tab already showed, the list should page as 20, 40 and then 45, and a page loaded
        // twice would overshoot these counts.
        for (int i = 0; i < 43; i++) {
            Map<String, Object> o = new LinkedHashMap<>(seed);
            o.put("OrderID", 100 + i);
            o.put("OrderNumber", "2023" + (100 + i));
            o.put("CreatTime", "2023-01-01 00:00:00");
            server.table("orders").add(o);
        }
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        idleUntil(() -> rows(list(orders, 0)) == 20);
        pullUp(orders);
        idleUntil(() -> rows(list(orders, 0)) == 40);
        pullUp(orders);
        idleUntil(() -> rows(list(orders, 0)) == 45);
    }

    @Test
    public void terminalFilterReachesTheShownTab() {
        OrdersActivity orders = Robolectric.buildActivity(OrdersActivity.class).setup().get();
        idleUntil(() -> rows(list(orders, 0)) == 2);
        // The search icon opens the terminal picker. After entry 1 is chosen, the icon's text
        // shows that terminal and the first tab narrows from two rows to one.
        click(ui(orders), R.id.ivSearch);
        Screens.pickTerminal(orders, 1);
        assertEquals("城西超市", text(ui(orders), R.id.ivSearch));
        idleUntil(() -> rows(list(orders, 0)) == 1);
        assertEquals("城西超市", text(row(list(orders, 0), 0), R.id.tvStore));
    }

    @Test
    public void searchOrdersThenPay() {
        SearchServiceActivity search = Robolectric.buildActivity(SearchServiceActivity.class).setup().get();
        TextView edit = search.findViewById(R.id.edtSearch);
        edit.setText("短信");
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = ((RecyclerViewEmptySupport) search.findViewById(R.id.recyclerViewEmptySupport)).getRecyclerView();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View order = row(list, 0);
        assertEquals("城西超市", text(order, R.id.tvStore));
        click(order, R.id.tvPay);
        PayActivity pay = next(search, PayActivity.class);
        View screen = ui(pay);
        // The pay screen shows the chosen order's amount and number; paying there ends in the same
        // failure toast, and the order keeps OrderState 0.
        assertEquals("9.9", text(screen, R.id.tvOrderAmount));
        assertEquals("订单编号：202405200900000002", text(screen, R.id.tvOrderNum));
        click(screen, R.id.btnPay);
        idleUntil(() -> "失付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.table("orders").get(1).get("OrderState"));
    }

    private static View tab(OrdersActivity a, int tab) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpContent + ":" + tab);
        return f == null ? null : f.getView();
    }

    /**
     * Returns null while the tab's fragment or view does not exist yet, so callers can poll it
     * inside idleUntil.
     */
    private static RecyclerView list(OrdersActivity a, int tab) {
        View v = tab(a, tab);
        return v == null ? null : ((RecyclerViewEmptySupport) v.findViewById(R.id.recyclerViewEmptySupport)).getRecyclerView();
    }

    /** Pulls the first tab's list up from its bottom edge, as for the next page. */
    private static void pullUp(OrdersActivity a) {
        idleFor(Duration.ofSeconds(1));
        View layout = tab(a, 0).findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // The drag starts at mid-width, 10 px above the layout's bottom. It moves to 30 and then
        // 400 px above that point and lifts there, and every event uses the same down and event
        // time t.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 30}, {MotionEvent.ACTION_MOVE, y - 400}, {MotionEvent.ACTION_UP, y - 400}}) {
            MotionEvent ev = MotionEvent.obtain(t, t, (int) e[0], x, e[1], 0);
            layout.dispatchTouchEvent(ev);
            // Each obtained event is recycled once it has been dispatched.
            ev.recycle();
        }
    }
}
