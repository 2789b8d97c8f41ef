package com.galsalor.xiaodinganfang.order;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.mine.OrderDetailActivity;
import com.galsalor.xiaodinganfang.ui.mine.OrdersActivity;
import com.galsalor.xiaodinganfang.ui.widget.RecyclerViewEmptySupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.USER);
    }

    @Test
    public void myOrdersFromMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.getWindow().getDecorView(), R.id.itMine);
        idleUntil(() -> main.findViewById(R.id.order_group) != null);
        click(main.getWindow().getDecorView(), R.id.order_group);
        OrdersActivity orders = next(main, OrdersActivity.class);
        RecyclerView list = list(orders, 0);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        System.out.println("rows " + list.getAdapter().getItemCount());
    }

    static RecyclerView list(OrdersActivity a, int tab) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpContent + ":" + tab);
        return ((RecyclerViewEmptySupport) f.getView().findViewById(R.id.recyclerViewEmptySupport)).getRecyclerView();
    }
}
