package com.galsalor.xiaodinganfang.order;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.ui.video.AddServiceActivity;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;
import com.galsalor.xiaodinganfang.ui.video.ServiceSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.USER);
    }

    @Test
    public void buyServiceFromLiveScreen() {
        MonitorItem m = new MonitorItem();
        m.setId(1);
        m.setName("城东便利店");
        m.setState(1);
        MultiChannelActivity live = Robolectric.buildActivity(MultiChannelActivity.class,
                new Intent().putExtra(MultiChannelActivity.MONITOR_ITEM, m)).setup().get();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        TestSupport.idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("frags " + live.getSupportFragmentManager().getFragments());
        System.out.println("grid " + grid(live) + " " + (grid(live)==null?-1:grid(live).getAdapter().getItemCount()));
        idleUntil(() -> grid(live) != null && grid(live).getAdapter().getItemCount() == 5);
        grid(live).findViewHolderForAdapterPosition(0).itemView.performClick();
        AddServiceActivity add = next(live, AddServiceActivity.class);
        idleUntil(() -> false);
    }

    static RecyclerView grid(MultiChannelActivity live) {
        for (androidx.fragment.app.Fragment f : live.getSupportFragmentManager().getFragments())
            if (f instanceof com.galsalor.xiaodinganfang.ui.video.fragment.IncrementalFragment) return f.getView().findViewById(R.id.recyclerview);
        return null;
    }
}
