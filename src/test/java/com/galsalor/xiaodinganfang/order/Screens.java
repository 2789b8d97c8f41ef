package com.galsalor.xiaodinganfang.order;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.ui.video.TerminalSelectActivity;

import org.junit.After;
import org.junit.Before;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** What the order, service and store tests share: the seeded user signed in, the payment stand-in back to unpaid. */
abstract class Screens {
    StubServer server;

    @Before
    public void signInSeededUser() {
        TestSupport.signIn(TestSupport.USER);
        server = StubServer.shared();
    }

    @After
    public void paymentUnpaid() {
        alipayPaid(false);
    }

    /** The terminal as the home list hands it to the live screen. */
    static MonitorItem monitor(int id, String name) {
        MonitorItem m = new MonitorItem();
        m.setId(id);
        m.setName(name);
        m.setState(1);
        return m;
    }

    static View ui(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Data rows of a list (a load-more footer not counted). */
    static int rows(RecyclerView list) {
        RecyclerView.Adapter<?> a = list.getAdapter();
        return a instanceof BaseRecyclerAdapter ? ((BaseRecyclerAdapter<?>) a).getDataListSize() : a.getItemCount();
    }

    /** One row of a list, laid out if it is off screen. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder != null) return holder.itemView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return (T) f;
        return null;
    }

    /** Whether the screen's loading dialog (BaseActivity.showLoading) is up. */
    static boolean loading(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("通用加载") != null;
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    static void result(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** In the terminal picker the screen opened, once it lists the five terminals: the one at position, confirmed. */
    static void pickTerminal(Activity caller, int position) {
        TerminalSelectActivity picker = TestSupport.next(caller, TerminalSelectActivity.class);
        RecyclerView terminals = picker.findViewById(R.id.recyclerview);
        TestSupport.idleUntil(() -> rows(terminals) == 5);
        row(terminals, position).performClick();
        TestSupport.click(ui(picker), R.id.bt_confirm);
        result(caller, picker);
    }

    /** The Alipay stand-in answers paid ("9000") or unpaid ("6001"). */
    static void alipayPaid(boolean paid) {
        try {
            java.lang.reflect.Field f = com.alipay.sdk.app.PayTask.class.getDeclaredField("resultStatus");
            f.setAccessible(true);
            f.set(null, paid ? "9000" : "6001");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
