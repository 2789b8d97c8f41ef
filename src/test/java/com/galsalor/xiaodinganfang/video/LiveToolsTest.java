/*
 * Tests the live screen's audio and capture tools against Robolectric shadows. The Speaker shadow
 * replaces AudioTrack's native write and counts the loud samples the app plays. A custom
 * ShadowAudioRecord source counts the microphone reads made while talking back. Recording and
 * snapshot tests list a folder before and after each tap and expect exactly the files the app
 * adds. For this, the encoder and retriever shadows are primed beforehand so a recording can fill
 * its file and get a thumbnail. The static counter and the audio source are reset after every test
 * so one test cannot carry over into the next.
 */
package com.galsalor.xiaodinganfang.video;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;
import android.media.MediaFormat;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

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

/** Listening and talk back, snapshot and local recording, AI overlays, on the live screen's selected tile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveToolsTest.Speaker.class)
public class LiveToolsTest extends LiveScreenTest {

    /** The phone's speaker: counts the loud samples the app plays. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        /**
         * Static because Robolectric creates the shadow, not the test. It is shared by every
         * AudioTrack, and quiet resets it after each test.
         */
        static final AtomicInteger loud = new AtomicInteger();

        /**
         * Counts only the samples in the requested slice [offset, offset + size). It returns size,
         * so the app sees the whole slice as written.
         */
        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            // 1000 is the threshold for "loud": silence or near-silent output adds nothing. For
            // example, samples {0, 1500, -2000} add 2.
            for (int i = offset; i < offset + size; i++) if (Math.abs(data[i]) > 1000) loud.incrementAndGet();
            return size;
        }
    }

    @After
    public void quiet() {
        // Without this, the counting source set in listenAndTalkBack would keep answering reads in
        // later tests.
        ShadowAudioRecord.clearSource();
        Speaker.loud.set(0);
    }

    @Test
    public void listenAndTalkBack() {
        MultiChannelActivity live = open(null, "城东便利店");
        View screen = live.getWindow().getDecorView();
        VideoPreviewFragment tile = select(live, 0);
        // The first tap turns listening on and the second turns it off again. In between, the test
        // waits until more than 100 loud samples have reached the speaker.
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
        // The permission is granted before the talk button is tapped, so no permission request
        // interrupts the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(screen, R.id.flSpeaker);
        assertTrue(screen.findViewById(R.id.flSpeaker).isSelected());
        // More than three microphone reads show that capture is running, not just started.
        idleUntil(() -> heard.get() > 3);
        click(screen, R.id.flSpeaker);
        assertFalse(screen.findViewById(R.id.flSpeaker).isSelected());
        // Listening and talking back are checked not to stop the tile's video.
        assertTrue(playing(tile));
    }

    /** Talk asked for the microphone and was refused: the talk button goes back off. */
    @Test
    public void talkRefusedTheMicrophone() {
        MultiChannelActivity live = open(null, "城东便利店");
        select(live, 0);
        click(live.getWindow().getDecorView(), R.id.flSpeaker);
        // Nothing is granted here, so the tap ends in a permission request. The test answers that
        // request itself with a refusal.
        ShadowActivity.PermissionsRequest asked = shadowOf(live).getLastRequestedPermission();
        live.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(live.findViewById(R.id.flSpeaker).isSelected());
    }

    /** EZ and P2P recordings each leave an .mp4 holding the frames and a .JPEG thumbnail beside it. */
    @Test
    public void snapshotAndRecordingGoUnderTheAppFolders() {
        // Robolectric's encoder passes each picture through: it is given room for a 720p one
        int size = 1280 * 720 * 3 / 2;
        // 1280 * 720 * 3 / 2 = 1,382,400 bytes, which is one 720p frame at 1.5 bytes per pixel
        // (YUV 4:2:0). The same size is used for both the input and the output buffer.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(size, size, (in, out) -> out.put(in)));
        MultiChannelActivity live = open(null, "城东便利店");
        View screen = live.getWindow().getDecorView();
        select(live, 0);
        // The folder is listed before each recording so that added can pick out exactly the files
        // that recording created.
        String[] videos = list(Configs.Path.LocalVideo);
        click(screen, R.id.flRecord);
        // the P2P file fills from the first frame that brings the parameter sets; its thumbnail is read
        // back by Robolectric's retriever, which knows only the frames given to it
        ShadowMediaMetadataRetriever.addFrame(recording(videos).getPath(), 1, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888));
        // The second tap stops the recording. Stopping leaves two new files: the .mp4 and its
        // thumbnail.
        click(screen, R.id.flRecord);
        assertRecorded(added(Configs.Path.LocalVideo, videos, 2));

        // Page 2's tile gives the second recording, along with a snapshot whose picture is 1280
        // pixels wide.
        select(live, 2);
        String[] shots = list(Configs.Path.SnapShot);
        // The folder is listed again here, because the first recording already added two files.
        videos = list(Configs.Path.LocalVideo);
        click(screen, R.id.flScreenshot);
        File shot = added(Configs.Path.SnapShot, shots, 1)[0];
        Bitmap picture = BitmapFactory.decodeFile(shot.getPath());
        assertEquals(1280, picture.getWidth());

        click(screen, R.id.flRecord);
        assertTrue(screen.findViewById(R.id.flRecord).isSelected());
        // This waits until the new file holds data before the recording is stopped.
        recording(videos);
        click(screen, R.id.flRecord);
        assertRecorded(added(Configs.Path.LocalVideo, videos, 2));
    }

    /** The single-mode page shown and its tile tapped, once it plays. */
    private static VideoPreviewFragment select(MultiChannelActivity live, int page) {
        ((ViewPager) live.findViewById(R.id.vpContent)).setCurrentItem(page);
        // Page fragments are looked up by their pager tag, so the page must already be created.
        // setCurrentItem on the line above is what creates it.
        FourVideoPreviewFragment tiles = page(live, page, false);
        idleUntil(() -> playing(tiles.getVideoPreview(0)));
        // Tapping the first container selects the tile that the toolbar buttons act on.
        tiles.getView().findViewById(R.id.flVideoContainer1).performClick();
        return tiles.getVideoPreview(0);
    }

    private static String[] list(String dir) {
        String[] names = new File(dir).list();
        // File.list returns null for a folder that does not exist yet, which is counted as empty.
        return names == null ? new String[0] : names;
    }

    private static File[] added(String dir, String[] before, int count) {
        String[] now = list(dir);
        // The count must grow by exactly count, and the message prints the listing when it does
        // not. The result is sorted by name, so "x.JPEG" comes before "x.mp4" because 'J' sorts
        // before 'm'.
        assertEquals(Arrays.toString(now), before.length + count, now.length);
        return Arrays.stream(now).filter(n -> !Arrays.asList(before).contains(n)).sorted().map(n -> new File(dir, n)).toArray(File[]::new);
    }

    /** The recording begun since: the one new file, once it holds a frame. */
    private static File recording(String[] before) {
        // The count is checked first: added asserts the exact count, so calling it before the file
        // appears would fail instead of waiting.
        idleUntil(() -> list(Configs.Path.LocalVideo).length > before.length && added(Configs.Path.LocalVideo, before, 1)[0].length() > 0);
        return added(Configs.Path.LocalVideo, before, 1)[0];
    }

    /** A .JPEG thumbnail and a non-empty .mp4 of the same name. */
    private static void assertRecorded(File[] files) {
        assertTrue(files[0].getName().endsWith(".JPEG"));
        assertNotNull(BitmapFactory.decodeFile(files[0].getPath()));
        // The thumbnail and the video share one base name, so the sorted pair must differ only in
        // extension.
        assertEquals(files[0].getPath().replace(".JPEG", ".mp4"), files[1].getPath());
        assertTrue(files[1].length() > 0);
    }
}
