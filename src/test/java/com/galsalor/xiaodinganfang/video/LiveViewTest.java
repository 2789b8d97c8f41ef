/*
 * Tests live view of a terminal's cameras: paging, single and four-up layouts, quality, full
 * screen, and where Uniview players are placed. Each test opens a terminal's screen and switches
 * pages through its ViewPager. It finds each page's fragment by the adapter's tag and waits until
 * its tiles play. Uniview placement is checked by finding the player for a window number and
 * waiting until its view sits inside the expected tile. Native graphics mode gives bitmaps real
 * pixels, so saved captures can be decoded and compared.
 */
package com.galsalor.xiaodinganfang.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.CameraInfo;
import com.galsalor.xiaodinganfang.ui.video.FourVideoPreviewFragment;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;
import com.galsalor.xiaodinganfang.ui.video.ReplayVideoActivity;
import com.galsalor.xiaodinganfang.util.UnviewUtil.UniviewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Live view of a terminal's cameras, single and 4-up, paging, quality, full screen; the Uniview windows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest extends LiveScreenTest {

    @Test
    public void camerasPlaySingleAndFourUpAndFullScreen() {
        // With three cameras there are three pages in single mode. The first page's tile must play
        // before the pager is moved.
        MultiChannelActivity live = open(null, "城东便利店");
        View screen = live.getWindow().getDecorView();
        assertEquals("1/3", text(screen, R.id.tvPageNumber));
        idleUntil(() -> playing(page(live, 0, false).getVideoPreview(0)));
        pager(live).setCurrentItem(2);
        assertEquals("3/3", text(screen, R.id.tvPageNumber));
        idleUntil(() -> playing(page(live, 2, false).getVideoPreview(0)));

        // The four-up layout fits all three cameras on one page, so the fourth slot has no camera.
        click(screen, R.id.flMultiChannel);
        assertEquals("1/1", text(screen, R.id.tvPageNumber));
        FourVideoPreviewFragment grid = page(live, 0, true);
        idleUntil(() -> playing(grid.getVideoPreview(0)) && playing(grid.getVideoPreview(1)) && playing(grid.getVideoPreview(2)));
        assertFalse(grid.hasCamera(3));

        click(screen, R.id.flFullScreen);
        // Full screen asks for landscape, but Robolectric does not rotate the screen, so rotate
        // delivers the new configuration itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        rotate(live, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.VISIBLE, live.findViewById(R.id.rlFullTitle).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.llBottomLayout).getVisibility());
        // The back button in the full-screen title leaves full screen. Rotating to portrait then
        // brings back the normal title and bottom bar.
        click(screen, R.id.ivBack2);
        rotate(live, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, live.findViewById(R.id.rlTitle).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.llBottomLayout).getVisibility());
    }

    /**
     * Uniview cameras (accounts from the server, devices from its cloud) play in window page%16+1, or page%4*4+tile+1
     * in 4-up; a capture writes the window's changing picture.
     */
    @Test
    public void univiewCamerasPlayInTheirWindowAndTileSelectsItsCamera() {
        for (int n = 2; n <= 6; n++) {
            // The copy goes into a new HashMap, so each added camera gets its own record and the
            // original keeps its address.
            Map<String, Object> camera = new HashMap<>(server.table("cameras").stream()
                    .filter(c -> "UNV40001".equals(c.get("IPAddress"))).findFirst().orElseThrow());
            camera.put("IPAddress", "UNV5000" + n);
            camera.put("CarmeraName", "药柜" + n);
            server.table("cameras").add(camera);
        }
        // With the five copies added, the page count below shows 6. Four-up then needs two pages:
        // 6 / 4, rounded up.
        MultiChannelActivity live = open("城东门店", "北街药店");
        View screen = live.getWindow().getDecorView();
        assertEquals("1/6", text(screen, R.id.tvPageNumber));
        idleUntil(() -> playing(page(live, 0, false).getVideoPreview(0)));
        // Page 0 maps to window 0 % 16 + 1 = 1.
        assertInWindow(page(live, 0, false), 0, 1);
        // the SDK draws the window's picture: two captures a second apart (files named by the second) differ
        page(live, 0, false).getView().findViewById(R.id.flVideoContainer1).performClick();
        // Captures are read from this path under external storage, as the test's own fixed
        // location.
        File shots = new File(Environment.getExternalStorageDirectory(), "智慧安防/Record/snapshot");
        click(screen, R.id.flScreenshot);
        idleUntil(() -> pictures(shots).size() == 1);
        long first = System.currentTimeMillis();
        // The test waits until more than a second has passed, so the second capture gets a
        // different name from the first.
        idleUntil(() -> System.currentTimeMillis() > first + 1000);
        click(screen, R.id.flScreenshot);
        idleUntil(() -> pictures(shots).size() == 2);
        // The sorted names put the earlier capture first. The capture is 640 pixels wide, and the
        // two pictures must differ.
        assertEquals(640, pictures(shots).get(0).getWidth());
        assertFalse(pictures(shots).get(0).sameAs(pictures(shots).get(1)));
        // and records it (Robolectric's encoder passes each picture through, given room for one)
        int size = 640 * 360 * 3 / 2;
        // 640 * 360 * 3 / 2 = 345,600 bytes, which is one 640x360 frame at 1.5 bytes per pixel.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(size, size, (in, out) -> out.put(in)));
        File records = new File(Environment.getExternalStorageDirectory(), "智慧安防/Record");
        click(screen, R.id.flRecord);
        // listFiles(File::isFile) leaves out the snapshot subfolder, so only a recording file can
        // satisfy the wait.
        idleUntil(() -> Arrays.stream(records.listFiles(File::isFile)).anyMatch(f -> f.length() > 0));
        click(screen, R.id.flRecord);
        pager(live).setCurrentItem(1);
        idleUntil(() -> playing(page(live, 1, false).getVideoPreview(0)));
        // Page 1 maps to window 1 % 16 + 1 = 2.
        assertInWindow(page(live, 1, false), 0, 2);

        click(screen, R.id.flMultiChannel);
        assertEquals("1/2", text(screen, R.id.tvPageNumber));
        pager(live).setCurrentItem(1);
        FourVideoPreviewFragment second = page(live, 1, true);
        idleUntil(() -> playing(second.getVideoPreview(0)) && playing(second.getVideoPreview(1)));
        // On four-up page 1, tile 0 maps to window 1 % 4 * 4 + 0 + 1 = 5, and tile 1 maps to 6.
        assertInWindow(second, 0, 5);
        assertInWindow(second, 1, 6);

        // The selected second tile holds the sixth camera, the last copy added, so playback is
        // asked for it.
        second.getView().findViewById(R.id.flVideoContainer2).performClick();
        click(screen, R.id.flPlayBack);
        // The intent is only inspected here and never started.
        Intent replay = shadowOf(live).getNextStartedActivity();
        assertEquals(ReplayVideoActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("UNV50006", ((CameraInfo) replay.getSerializableExtra(ReplayVideoActivity.CAMERAINFO)).getIpAddress());
    }

    /** Quality applies to the selected tile only (in 4-up a tile must be chosen) and shows on the quality icon. */
    @Test
    public void qualitySwitchesTheSelectedTile() {
        MultiChannelActivity live = open(null, "城东便利店");
        View screen = live.getWindow().getDecorView();
        click(screen, R.id.flMultiChannel);
        FourVideoPreviewFragment grid = page(live, 0, true);
        idleUntil(() -> playing(grid.getVideoPreview(1)));
        chooseQuality(screen, R.id.quality_hd_btn);
        // With no tile chosen in four-up, the quality change is refused with a toast.
        assertEquals("请选择一个通道", toast());

        grid.getView().findViewById(R.id.flVideoContainer2).performClick();
        chooseQuality(screen, R.id.quality_hd_btn);
        // After high quality is chosen, the selected tile reports type 1 and plays again. The
        // other tile keeps type 2.
        idleUntil(() -> grid.getQualityType(1) == 1 && playing(grid.getVideoPreview(1)));
        assertEquals(2, grid.getQualityType(0));
        // The icon is compared through the resource id its drawable was created from.
        assertEquals(R.mipmap.xd_android_video_quality_high_highlight, shadowOf(live.<android.widget.ImageView>findViewById(R.id.iv_quality).getDrawable()).getCreatedFromResId());
        chooseQuality(screen, R.id.quality_flunet_btn);
        idleUntil(() -> grid.getQualityType(1) == 2);
        assertEquals(R.mipmap.xd_android_video_quality_normal_highlight, shadowOf(live.<android.widget.ImageView>findViewById(R.id.iv_quality).getDrawable()).getCreatedFromResId());
    }

    /** The camera list is loaded again on every resume; it must not grow, or a one-camera shop would switch to 4-up. */
    @Test
    public void cameraListIsReplacedOnResume() {
        MultiChannelActivity live = open("城东门店", "南门专卖店");
        // A pause and resume reloads the camera list. The loading dialog going away shows that the
        // reply has been applied.
        controller(live).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> live.getSupportFragmentManager().findFragmentByTag("通用加载") == null);
        click(live.getWindow().getDecorView(), R.id.flMultiChannel);
        // A one-camera terminal refuses four-up. The single-mode page stays the same fragment, and
        // no four-up page is created.
        assertEquals("该店铺只有一个摄像头", toast());
        assertSame(page(live, 0, false), page(live, 0, false));
        assertNull(page(live, 0, true));
    }

    private void chooseQuality(View screen, int button) {
        click(screen, R.id.flDefinition);
        // The quality choices sit in the most recent popup that the definition button opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    /** The pictures in the folder, by name; a file still being written is left out. */
    private static List<Bitmap> pictures(File dir) {
        String[] names = dir.list();
        // Returns an empty list when the folder does not exist. Sorting by name keeps the captures
        // in the order they were taken.
        return names == null ? List.of() : Arrays.stream(names).sorted()
                .map(n -> BitmapFactory.decodeFile(new File(dir, n).getPath())).filter(Objects::nonNull).collect(Collectors.toList());
    }

    private void assertInWindow(FourVideoPreviewFragment page, int tile, int window) {
        // The tile's container is looked up once, and the wait compares identity against it.
        View container = page.getVideoPreview(tile).getView().findViewById(R.id.video_fragment_container);
        // The player view is moved into the tile by a runnable the play thread posts.
        idleUntil(() -> UniviewManager.getInstance().findPlayer(window).contenter.getParent() == container);
    }

    private void rotate(MultiChannelActivity live, int orientation) {
        // The configuration is copied so that only the orientation changes. It is then delivered
        // through the activity's controller.
        Configuration config = new Configuration(live.getResources().getConfiguration());
        config.orientation = orientation;
        controller(live).configurationChange(config);
    }

    private static ViewPager pager(MultiChannelActivity live) {
        return live.findViewById(R.id.vpContent);
    }
}
