package com.galsalor.xiaodinganfang.video;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.Configs;
import com.galsalor.xiaodinganfang.ui.video.FourVideoPreviewFragment;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;
import com.galsalor.xiaodinganfang.ui.video.SmartLineView;
import com.galsalor.xiaodinganfang.ui.video.VideoPreviewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V2 listen and talk back, V3 snapshot and local recording, V4 AI overlays, on the live screen's selected tile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveToolsTest.Speaker.class)
public class LiveToolsTest extends LiveScreenTest {

    /** The phone's speaker: counts the loud samples the app plays. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        static final AtomicInteger loud = new AtomicInteger();

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            for (int i = offset; i < offset + size; i++) if (Math.abs(data[i]) > 1000) loud.incrementAndGet();
            return size;
        }
    }

    @After
    public void quiet() {
        ShadowAudioRecord.clearSource();
        Speaker.loud.set(0);
    }

    @Test
    public void listenAndTalkBack() {
        MultiChannelActivity live = open(null, "城东便利店");
        View screen = live.getWindow().getDecorView();
        VideoPreviewFragment tile = select(live, 0);
        click(screen, R.id.flVoice);
        assertTrue(screen.findViewById(R.id.flVoice).isSelected());
        idleUntil(() -> Speaker.loud.get() > 100);
        click(screen, R.id.flVoice);

        AtomicInteger heard = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                heard.incrementAndGet();
                return size;
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(screen, R.id.flSpeaker);
        assertTrue(screen.findViewById(R.id.flSpeaker).isSelected());
        idleUntil(() -> heard.get() > 3);
        click(screen, R.id.flSpeaker);
        assertFalse(screen.findViewById(R.id.flSpeaker).isSelected());
        assertTrue(playing(tile));
    }

    @Test
    public void snapshotAndRecordingGoUnderTheAppFolders() {
        MultiChannelActivity live = open(null, "城东便利店");
        View screen = live.getWindow().getDecorView();
        select(live, 2);
        String[] shots = list(Configs.Path.SnapShot), videos = list(Configs.Path.LocalVideo);
        click(screen, R.id.flScreenshot);
        File shot = added(Configs.Path.SnapShot, shots);
        Bitmap picture = BitmapFactory.decodeFile(shot.getPath());
        assertEquals(1280, picture.getWidth());

        click(screen, R.id.flRecord);
        assertTrue(screen.findViewById(R.id.flRecord).isSelected());
        click(screen, R.id.flRecord);
        File thumbnail = added(Configs.Path.LocalVideo, videos);
        assertTrue(thumbnail.getName().endsWith(".JPEG"));
        assertNotNull(BitmapFactory.decodeFile(thumbnail.getPath()));
    }

    @Test
    public void aiOverlaysFollowTheRuleAndResultButtons() {
        MultiChannelActivity live = open(null, "城东便利店");
        View screen = live.getWindow().getDecorView();
        View tile = select(live, 0).getView();
        SmartLineView rules = tile.findViewById(R.id.smartline_view_i), boxes = tile.findViewById(R.id.smartline_view_p);
        click(screen, R.id.flSmartLine);
        assertEquals(View.VISIBLE, live.findViewById(R.id.smart_line_relative).getVisibility());
        click(screen, R.id.rule_btn);
        idleUntil(() -> !rules.getSmartIDataList().isEmpty());
        assertTrue(boxes.getSmartPDataList().isEmpty());
        click(screen, R.id.result_btn);
        idleUntil(() -> !boxes.getSmartPDataList().isEmpty());
        click(screen, R.id.rule_btn);
        assertTrue(rules.getSmartIDataList().isEmpty());
        click(screen, R.id.cancel_btn);
        assertEquals(View.GONE, live.findViewById(R.id.smart_line_relative).getVisibility());

        select(live, 2);
        click(screen, R.id.flSmartLine);
        assertEquals("该设备暂不支持AI防区设置", toast());
    }

    /** The single-mode page shown and its tile tapped, once it plays. */
    private static VideoPreviewFragment select(MultiChannelActivity live, int page) {
        ((ViewPager) live.findViewById(R.id.vpContent)).setCurrentItem(page);
        FourVideoPreviewFragment tiles = page(live, page, false);
        idleUntil(() -> playing(tiles.getVideoPreview(0)));
        tiles.getView().findViewById(R.id.flVideoContainer1).performClick();
        return tiles.getVideoPreview(0);
    }

    private static String[] list(String dir) {
        String[] names = new File(dir).list();
        return names == null ? new String[0] : names;
    }

    private static File added(String dir, String[] before) {
        String[] now = list(dir);
        assertEquals(Arrays.toString(now), before.length + 1, now.length);
        return Arrays.stream(now).filter(n -> !Arrays.asList(before).contains(n)).map(n -> new File(dir, n)).findFirst().orElseThrow();
    }
}
