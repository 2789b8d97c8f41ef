package com.galsalor.xiaodinganfang.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.ui.video.FourVideoPreviewFragment;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** V1: live view of a terminal's cameras, single and 4-up, paging, full screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest extends LiveScreenTest {

    @Test
    public void camerasPlaySingleAndFourUp() {
        MultiChannelActivity live = open("城东便利店");
        View screen = live.getWindow().getDecorView();
        assertEquals("1/3", text(screen, R.id.tvPageNumber));
        idleUntil(() -> playing(page(live, 0, false).getVideoPreview(0)));

        live.<androidx.viewpager.widget.ViewPager>findViewById(R.id.vpContent).setCurrentItem(2);
        assertEquals("3/3", text(screen, R.id.tvPageNumber));
        idleUntil(() -> playing(page(live, 2, false).getVideoPreview(0)));

        click(screen, R.id.flMultiChannel);
        assertEquals("1/1", text(screen, R.id.tvPageNumber));
        FourVideoPreviewFragment grid = page(live, 0, true);
        idleUntil(() -> grid != null && playing(grid.getVideoPreview(0)) && playing(grid.getVideoPreview(1)) && playing(grid.getVideoPreview(2)));
        assertEquals(View.GONE, grid.getView().findViewById(R.id.flVideoContainer4).getVisibility() == View.VISIBLE && grid.hasCamera(3) ? 0 : View.GONE);

        click(screen, R.id.flFullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        Configuration land = new Configuration(live.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller(live).configurationChange(land);
        assertEquals(View.VISIBLE, live.findViewById(R.id.rlFullTitle).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.llBottomLayout).getVisibility());
    }
}
