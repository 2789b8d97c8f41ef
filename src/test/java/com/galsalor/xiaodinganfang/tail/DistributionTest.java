/*
 * Exercises the distribution screens reached through the mine tab's menu against the shared stub
 * server. setUp signs in, opens the main screen, picks the menu entry and waits for the summary
 * screen to show the user name, so every test starts from that screen, kept in tail and root.
 * Tests open sub-screens by clicking links on root, compare screen text with seeded values and
 * server rows, and deliver a finished screen's result by hand through receiveResult.
 * TestSupport.settle runs after every test.
 */
package com.galsalor.xiaodinganfang.tail;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.mine.MineTab;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.mine.tail.DepositApproveActivity;
import com.galsalor.xiaodinganfang.ui.mine.tail.DepositMoneyActivity;
import com.galsalor.xiaodinganfang.ui.mine.tail.MineTailActivity;
import com.galsalor.xiaodinganfang.ui.mine.tail.TailCodeActivity;
import com.galsalor.xiaodinganfang.ui.mine.tail.TailDepositActivity;
import com.galsalor.xiaodinganfang.ui.mine.tail.TailMineUserActivity;
import com.galsalor.xiaodinganfang.ui.mine.tail.TailMoneyActivity;
import com.galsalor.xiaodinganfang.ui.mine.tail.TailOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.TestSupport.type;
import static com.galsalor.xiaodinganfang.mine.MineTab.row;
import static com.galsalor.xiaodinganfang.mine.MineTab.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The distribution screens reached from the mine tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {
    /**
     * tail and root are the summary screen opened in setUp and its decor view; the tests and
     * helpers click and read through them.
     */
    private StubServer server;
    private MineTailActivity tail;
    private View root;

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.USER);
        server = StubServer.shared();
        MainActivity main = MineTab.home();
        MineTab.menu(main, "盯销");
        tail = next(main, MineTailActivity.class);
        root = tail.getWindow().getDecorView();
        // The user name appearing is the signal that the summary request has answered.
        idleUntil(() -> "张店长".equals(text(root, R.id.tv_user_name)));
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    /** Closed before the summary arrives (the server held until then), the screen loads no picture. */
    @Test
    public void summaryAfterTheScreenClosed() {
        // Holding the server's monitor across setup and destroy is what delays the summary; settle
        // then delivers it to a screen already destroyed, and the test only needs that to raise
        // nothing.
        synchronized (server) {
            Robolectric.buildActivity(MineTailActivity.class).setup().pause().stop().destroy();
        }
        TestSupport.settle();
    }

    @Test
    public void summaryAndInvitationCode() {
        // The amounts fit together: 61.89 waiting plus 50.00 withdrawn makes the 111.89 total,
        // with 0.00 in progress.
        assertEquals("我的邀请码：100001", text(root, R.id.tv_user_code));
        assertEquals("111.89", text(root, R.id.tv_sumCommission));
        assertEquals("61.89", text(root, R.id.tv_waitWithdrawal));
        assertEquals("0.00", text(root, R.id.tv_withdrawaling));
        assertEquals("50.00", text(root, R.id.tv_withdrawal));
        // Tapping the code line opens TailCodeActivity, which shows the bare code without the
        // label prefix.
        click(root, R.id.tv_user_code);
        assertEquals("100001", text(next(tail, TailCodeActivity.class).getWindow().getDecorView(), R.id.tv_code));
    }

    @Test
    public void commissionIsWithdrawn() {
        DepositMoneyActivity deposit = openDeposit("支付宝已验证");
        View form = deposit.getWindow().getDecorView();
        assertEquals("61.89元", text(form, R.id.tv_user_price));
        // Withdraws 10 of the 61.89 available.
        type(form, R.id.et_money, "10");
        click(form, R.id.bt_confirm);
        // The form finishes once the server accepts; the new withdrawals row carries user 1 and
        // the amount as a double.
        idleUntil(deposit::isFinishing);
        Map<String, Object> made = last("withdrawals");
        assertEquals(1, made.get("UserId"));
        assertEquals(10.0, made.get("ArrivalPrice"));
        // The result goes back with a null intent; afterwards 10.00 is in progress and waiting
        // drops to 61.89 − 10 = 51.89.
        shadowOf(tail).receiveResult(deposit.getIntent(), shadowOf(deposit).getResultCode(), null);
        idleUntil(() -> "10.00".equals(text(root, R.id.tv_withdrawaling)));
        assertEquals("51.89", text(root, R.id.tv_waitWithdrawal));
    }

    @Test
    public void withdrawalIsRefused() {
        int before = server.table("withdrawals").size();
        View form = openDeposit("支付宝已验证").getWindow().getDecorView();
        // An empty amount is refused first; 61.90 is one cent over the 61.89 available and is
        // refused too.
        click(form, R.id.bt_confirm);
        toast("请输入金额");
        type(form, R.id.et_money, "61.90");
        click(form, R.id.bt_confirm);
        toast("可提现金额不足");

        // With the accounts table emptied, the deposit screen shows the unverified state and
        // refuses even a valid amount; none of these taps adds a withdrawal row.
        server.table("accounts").clear();
        View uncertified = openDeposit("提现信息未验证").getWindow().getDecorView();
        type(uncertified, R.id.et_money, "10");
        click(uncertified, R.id.bt_confirm);
        toast("提现信息未验证");
        assertEquals(before, server.table("withdrawals").size());
    }

    @Test
    public void withdrawalAccountIsRegistered() {
        // With no account on record, the deposit screen shows the unverified state and its Alipay
        // link opens the registration form.
        server.table("accounts").clear();
        DepositMoneyActivity deposit = openDeposit("提现信息未验证");
        click(deposit.getWindow().getDecorView(), R.id.tv_zhifubao);
        DepositApproveActivity approve = next(deposit, DepositApproveActivity.class);
        View form = approve.getWindow().getDecorView();
        type(form, R.id.et_user_name, "李四");
        type(form, R.id.et_alipay_account, "lisi@example.com");
        type(form, R.id.et_phone, "13900000009");
        click(form, R.id.bt_get_code);
        toast("验证码发送成功");
        // The code is the one the stub server recorded as last sent to that phone.
        type(form, R.id.et_code, server.lastSmsCode("13900000009"));
        click(form, R.id.bt_confirm);
        // Confirming without ticking the agreement is refused and writes no account.
        toast("请确认提现信息真实有效");
        assertTrue(server.table("accounts").isEmpty());
        click(form, R.id.cktv_agree);
        click(form, R.id.bt_confirm);
        idleUntil(approve::isFinishing);
        Map<String, Object> account = last("accounts");
        // The stored row pairs user 1 with the name, account and phone typed in.
        assertEquals(List.of(1, "李四", "lisi@example.com", "13900000009"),
                List.of(account.get("UserId"), account.get("WithdrawName"), account.get("AlipayAccount"), account.get("Phone")));
        // Once the result comes back, the deposit screen reloads and shows the verified state.
        shadowOf(deposit).receiveResult(approve.getIntent(), shadowOf(approve).getResultCode(), null);
        idleUntil(() -> "支付宝已验证".equals(text(deposit.getWindow().getDecorView(), R.id.tv_zhifubao)));
    }

    @Test
    public void withdrawalAccountIsEdited() {
        DepositMoneyActivity deposit = openDeposit("支付宝已验证");
        click(deposit.getWindow().getDecorView(), R.id.tv_zhifubao);
        DepositApproveActivity approve = next(deposit, DepositApproveActivity.class);
        View form = approve.getWindow().getDecorView();
        // With an account on record, the form opens filled with the stored name and phone.
        assertEquals("张三", text(form, R.id.et_user_name));
        assertEquals("13800000001", text(form, R.id.et_phone));
        click(form, R.id.bt_get_code);
        toast("验证码发送成功");
        type(form, R.id.et_code, server.lastSmsCode("13800000001"));
        // A single space counts as empty for the account field, and the stored account keeps its
        // seeded value.
        type(form, R.id.et_alipay_account, " ");
        click(form, R.id.bt_confirm);
        toast("支付宝账号不能为空");
        assertEquals("13800000001", last("accounts").get("AlipayAccount"));
        type(form, R.id.et_alipay_account, "zhang@example.com");
        click(form, R.id.bt_confirm);
        idleUntil(approve::isFinishing);
        // A valid account replaces the stored one in the last accounts row.
        assertEquals("zhang@example.com", last("accounts").get("AlipayAccount"));
    }

    @Test
    public void withdrawalHistory() {
        RecyclerView list = openList(R.id.tv_mine_deposit, TailDepositActivity.class, "提现记录", 1);
        assertEquals("50.00", cell(list, 0, R.id.tv_money));
        assertEquals("已到账", cell(list, 0, R.id.tv_status));
        assertEquals("2024.04.01 10.00", cell(list, 0, R.id.tv_time));
    }

    @Test
    public void commissionHistory() {
        // Two commission rows; the first earns 1.99 on a 19.90 order, a tenth of it.
        RecyclerView list = openList(R.id.tv_mine_money, TailMoneyActivity.class, "分润记录", 2);
        assertEquals("李店员购买增值电话服务", cell(list, 0, R.id.tv_order_name));
        assertEquals("+1.99", cell(list, 0, R.id.tv_user_money));
        assertEquals("¥19.90", cell(list, 0, R.id.tv_order_money));
        assertEquals("2024.03.10 09.02", cell(list, 0, R.id.tv_order_time));
        assertEquals("李店员购买套餐服务", cell(list, 1, R.id.tv_order_name));
        assertEquals("+109.90", cell(list, 1, R.id.tv_user_money));
    }

    @Test
    public void referredUsers() {
        // This screen's title is not checked, so title is null.
        RecyclerView list = openList(R.id.tv_mine_user, TailMineUserActivity.class, null, 2);
        assertEquals("李店员", cell(list, 0, R.id.tv_user_name));
        assertEquals("2024.02.01 10:00", cell(list, 0, R.id.tv_user_time));
        assertEquals("王老板", cell(list, 1, R.id.tv_user_name));
    }

    @Test
    public void distributionOrders() {
        // No title check here either; the rows are read as the list shows them.
        RecyclerView list = openList(R.id.tv_mine_order, TailOrderActivity.class, null, 2);
        assertEquals("李店员", cell(list, 0, R.id.tv_user_name));
        assertEquals("订单号：202403100900000003", cell(list, 0, R.id.tv_order_number));
        assertEquals("电话报警", cell(list, 0, R.id.tv_order_title));
        assertEquals("电话100次", cell(list, 0, R.id.tv_order_time));
        assertEquals("¥1099.00", cell(list, 1, R.id.tv_order_money));
    }

    /**
     * Clicks the deposit link on the summary each time and waits until the Alipay status text
     * reads the given state, so callers pass the state the current accounts table should produce.
     */
    private DepositMoneyActivity openDeposit(String state) {
        click(root, R.id.tv_deposit);
        DepositMoneyActivity deposit = next(tail, DepositMoneyActivity.class);
        idleUntil(() -> state.equals(text(deposit.getWindow().getDecorView(), R.id.tv_zhifubao)));
        return deposit;
    }

    /**
     * Opens a list screen from a link on root, checks its title unless null, and waits until its
     * data rows reach the count; the adapter is cast to BaseRecyclerAdapter, so the wait throws
     * ClassCastException on any other adapter.
     */
    private <T extends Activity> RecyclerView openList(int link, Class<T> screen, String title, int rows) {
        click(root, link);
        T activity = next(tail, screen);
        if (title != null) {
            assertEquals(title, text(activity.getWindow().getDecorView(), R.id.tv_title));
        }
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getDataListSize() == rows);
        return list;
    }

    /**
     * Reads one view's text from a row fetched through MineTab.row.
     */
    private static String cell(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /**
     * Fails the test if the table is empty, otherwise returns its last row, which the tests read
     * as the row just written.
     */
    private Map<String, Object> last(String table) {
        List<Map<String, Object>> rows = server.table(table);
        assertFalse(rows.isEmpty());
        return rows.get(rows.size() - 1);
    }
}
