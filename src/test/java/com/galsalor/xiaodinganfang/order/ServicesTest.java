/*
 * Drives the purchase screens end to end under Robolectric against the shared stub server set up
 * by Screens: a value-added service or a package is chosen from the live screen, terminals are
 * added, and payment is tried. Each purchase test counts the orders table before paying, so the
 * row at that index is the order the tap created, and checks its terminal ids, price and state.
 * Screens.alipayPaid decides the payment outcome, and the base class's @After sets it back to
 * unpaid, so a test that switches it to paid does not affect the next one.
 */
package com.galsalor.xiaodinganfang.order;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.ui.mine.OrderDetailActivity;
import com.galsalor.xiaodinganfang.ui.video.AddServiceActivity;
import com.galsalor.xiaodinganfang.ui.video.MealDetailActivity;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;
import com.galsalor.xiaodinganfang.ui.video.ServiceSelectActivity;
import com.galsalor.xiaodinganfang.ui.video.TerminalSelectActivity;
import com.galsalor.xiaodinganfang.ui.video.fragment.IncrementalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.order.Screens.row;
import static com.galsalor.xiaodinganfang.order.Screens.rows;
import static com.galsalor.xiaodinganfang.order.Screens.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A value-added service or a package bought from the live screen, paid through the billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends Screens {

    @Test
    public void buyServiceFromLiveScreen() {
        // tapFirstService returns the live screen with its first value-added service already
        // clicked; next takes the service screen that click started.
        AddServiceActivity add = next(tapFirstService(), AddServiceActivity.class);
        View page = firstPage(add);
        click(page, R.id.bt_open_service);
        ServiceSelectActivity select = next(add, ServiceSelectActivity.class);
        // The select screen lists two specs for this service and starts with one terminal, the
        // live screen's own.
        idleUntil(() -> rows(select.findViewById(R.id.recyclerview)) == 2);
        assertEquals("1个", text(ui(select), R.id.tv_count));

        click(ui(select), R.id.layout_count);
        // Picking one more terminal and handing the picker's result back raises the count to two;
        // the need-money figure is then 198.0 for two terminals, 99.0 each.
        Screens.pickTerminal(select, 1);
        assertEquals("2个", text(ui(select), R.id.tv_count));
        assertEquals("¥ 198.0", text(ui(select), R.id.tv_need_money));

        // Rows are counted before paying, so get(before) below is the order this tap creates.
        int before = server.table("orders").size();
        click(ui(select), R.id.layout_zhifubao);
        // With the unpaid answer the screen shows its failure toast, the order keeps state 0 and
        // no next screen is started.
        idleUntil(() -> "失付失败".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> order = server.table("orders").get(before);
        assertEquals(List.of(1, 2), order.get("TerminalIds"));
        assertEquals(198.0, ((Number) order.get("OrderPrice")).doubleValue(), 0.001);
        assertEquals(0, order.get("OrderState"));
        assertNull(shadowOf(select).getNextStartedActivity());

        // Paid this time: the second tap creates another order at index before + 1 and opens its
        // detail screen once the answer is in, so the wait peeks at the started intent without
        // taking it.
        Screens.alipayPaid(true);
        click(ui(select), R.id.layout_zhifubao);
        idleUntil(() -> shadowOf(select).peekNextStartedActivity() != null);
        OrderDetailActivity detail = next(select, OrderDetailActivity.class);
        Object number = server.table("orders").get(before + 1).get("OrderNumber");
        // The detail screen loads the order asynchronously, so the wait is on its number text
        // matching the server row.
        idleUntil(() -> number.equals(text(ui(detail), R.id.tvOrderNum)));
        assertEquals("待支付", text(ui(detail), R.id.tvOrderStatus));
    }

    /** Turned, the service screen is built again and its restored pages still know their service. */
    @Test
    public void serviceScreenTurned() {
        // The intent the service tap started is replayed into a fresh AddServiceActivity, which is
        // then recreated; the test rests on firstPage finding the restored first page and its five
        // terminals.
        firstPage(Robolectric.buildActivity(AddServiceActivity.class, shadowOf(tapFirstService()).getNextStartedActivity())
                .setup().recreate().get());
    }

    /** The live screen with its first value-added service tapped. */
    private MultiChannelActivity tapFirstService() {
        MultiChannelActivity live = live();
        // The service grid sits in IncrementalFragment's view rather than the activity layout, so
        // it is found through the fragment; five rows means the service list has arrived.
        RecyclerView grid = Screens.fragment(live, IncrementalFragment.class).getView().findViewById(R.id.recyclerview);
        idleUntil(() -> rows(grid) == 5);
        row(grid, 0).performClick();
        return live;
    }

    /** The service screen's first page, with its terminals loaded. */
    private static View firstPage(AddServiceActivity add) {
        // The tag is the format FragmentPagerAdapter uses for position 0 of the pager with this
        // id, so the first page is found after recreation too.
        View page = add.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_service + ":0").getView();
        idleUntil(() -> rows(page.findViewById(R.id.scrollrecyclerview)) == 5);
        return page;
    }

    @Test
    public void buyPackageFromLiveScreen() {
        MultiChannelActivity live = live();
        RecyclerView meals = live.findViewById(R.id.recyclerview_taocan);
        // rows calls getItemCount on any adapter that is not a BaseRecyclerAdapter, so the null
        // check keeps the wait from throwing before the package list's adapter is attached.
        idleUntil(() -> meals.getAdapter() != null && rows(meals) == 1);
        row(meals, 0).performClick();
        MealDetailActivity meal = next(live, MealDetailActivity.class);
        RecyclerView terminals = meal.findViewById(R.id.recyclerview_terminal);
        idleUntil(() -> rows(terminals) == 5);
        assertEquals("安心套餐", text(ui(meal), R.id.tv_mealName));
        // Clicking row 2 adds that terminal to the live screen's own, giving the two ids asserted
        // for the order.
        row(terminals, 2).performClick();
        click(ui(meal), R.id.bt_open_service);
        ServiceSelectActivity select = next(meal, ServiceSelectActivity.class);
        RecyclerView specs = select.findViewById(R.id.recyclerview);
        idleUntil(() -> rows(specs) == 1);
        assertEquals("人工值守\n电话报警(100次)\n短信报警(200条)", text(row(specs, 0), R.id.tv_detail2));
        assertEquals("¥ 2198.0", text(ui(select), R.id.tv_need_money));

        int before = server.table("orders").size();
        click(ui(select), R.id.layout_weixin);
        // The WeChat path starts no screen, so the wait is on the new order row and on the loading
        // dialog, found by its fragment tag, having closed.
        idleUntil(() -> server.table("orders").size() == before + 1 && !Screens.loading(select));
        Map<String, Object> order = server.table("orders").get(before);
        assertEquals(List.of(1, 3), order.get("TerminalIds"));
        assertEquals(1, order.get("MealId"));
        assertEquals(0, order.get("OrderState"));
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void selectScreenSumsPriceByCountAndRefusesNoTerminal() {
        // The first services row becomes the model through Jackson with unknown properties
        // ignored, so keys the model lacks do not fail the conversion.
        Map<String, Object> item = server.table("services").get(0);
        // An empty terminal list means no terminal is chosen, which the first pay tap must refuse
        // without creating an order.
        Intent intent = new Intent().putExtra("type", 0).putExtra("list", new ArrayList<Integer>())
                .putExtra("monitorItem", Screens.monitor(1, "城东便利店"))
                .putExtra("valueAddServiceItem", new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                        .convertValue(item, ValueAddServiceItem.class));
        ServiceSelectActivity select = Robolectric.buildActivity(ServiceSelectActivity.class, intent).setup().get();
        RecyclerView specs = select.findViewById(R.id.recyclerview);
        idleUntil(() -> rows(specs) == 2);
        int before = server.table("orders").size();
        click(ui(select), R.id.layout_zhifubao);
        idleUntil(() -> "请选择终端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.table("orders").size());

        click(ui(select), R.id.layout_count);
        TerminalSelectActivity picker = next(select, TerminalSelectActivity.class);
        idleUntil(() -> rows(picker.findViewById(R.id.recyclerview)) == 5);
        // Select-all in the picker takes all five terminals.
        click(ui(picker), R.id.tv_all_select);
        click(ui(picker), R.id.bt_confirm);
        Screens.result(select, picker);
        // Choosing the second spec sets the prices: the total 6495.0 for five terminals is 1299.0
        // each, the need-money 4995.0 is 999.0 each, and the discount is 6495.0 − 4995.0 = 1500.0.
        row(specs, 1).performClick();
        assertEquals("5个", text(ui(select), R.id.tv_count));
        assertEquals("总计: ¥ 6495.0", text(ui(select), R.id.tv_all_money));
        assertEquals("¥ 4995.0", text(ui(select), R.id.tv_need_money));
        assertEquals("优惠: ¥ 1500.0", text(ui(select), R.id.tv_del_money));

        click(ui(select), R.id.layout_zhifubao);
        idleUntil(() -> "失付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order made by the unpaid tap records the discounted price, not the total.
        assertEquals(4995.0, ((Number) server.table("orders").get(before).get("OrderPrice")).doubleValue(), 0.001);
    }

    /** The live screen, opened as the home list's video button opens it. */
    private static MultiChannelActivity live() {
        // Builds the activity directly with the MONITOR_ITEM extra for terminal 1 instead of
        // navigating from the home list.
        return Robolectric.buildActivity(MultiChannelActivity.class,
                new Intent().putExtra(MultiChannelActivity.MONITOR_ITEM, Screens.monitor(1, "城东便利店"))).setup().get();
    }
}
