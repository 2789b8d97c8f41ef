/*
 * Robolectric tests that sign in, open the home screen's mine tab and follow its entries to the
 * about screen, the local snapshot and recording lists, and the agent details. Each test starts
 * from a fresh MainActivity built in setUp, and tearDown settles any pending work. The media tests
 * first put files on disk with chosen modification times. They open the list through openMedia,
 * tap rows to reach the viewers, remove entries through delete, and then check both the files and
 * the total label. Server-backed screens read values seeded in the shared StubServer, so text that
 * arrives asynchronously is awaited with idleUntil before the rest is asserted.
 */
package com.galsalor.xiaodinganfang.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.PhotoView;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.common.Configs;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.mine.AboutUsActivity;
import com.galsalor.xiaodinganfang.ui.mine.BroswerLocalPhotoActivity;
import com.galsalor.xiaodinganfang.ui.mine.BrowserLocalVideoActivity;
import com.galsalor.xiaodinganfang.ui.mine.LocalMediaListActivity;
import com.galsalor.xiaodinganfang.ui.mine.agent.AgentInfoActivity;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.find;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.mine.MineTab.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** About us, local snapshots and recordings, my agent, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.signIn(TestSupport.USER);
        // Sign-in comes first so the home screen is built for a signed-in user, and each test then
        // uses this one activity.
        main = MineTab.home();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aboutUsShowsVersionAndCompany() throws Exception {
        ((Map<String, Object>) StubServer.shared().state().get("company")).put("CompanyName", "测试安防公司");
        // The company name is written into the stub server's state before the screen opens, so the
        // screen's request gets this value back.
        MineTab.menu(main, "关于我们");
        AboutUsActivity about = next(main, AboutUsActivity.class);
        View root = about.getWindow().getDecorView();
        // The expected version text is built from the installed package's versionName rather than
        // a fixed string.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("版本：V" + version, text(root, R.id.tvVersion));
        // Only the company name comes back from the server and is awaited; the hotline and app
        // name are asserted straight after, without waiting.
        idleUntil(() -> "测试安防公司".equals(text(root, R.id.tvCompany)));
        assertEquals("400-800-0000", text(root, R.id.tvHotLine));
        assertEquals("小盯安防", text(root, R.id.app_name_text));

        // Closed before the reply (the server held until then), the screen loads no logo.
        synchronized (StubServer.shared()) {
            // A second about screen is created, set up and torn down entirely while this thread
            // holds the server's monitor, so it is destroyed before its request can be answered;
            // settle then runs whatever is still queued against the destroyed screen.
            Robolectric.buildActivity(AboutUsActivity.class).setup().pause().stop().destroy();
        }
        TestSupport.settle();
    }

    @Test
    public void snapshotsAreListedViewedAndDeleted() throws IOException {
        // Modification times of 1000 and 2000 ms fix the order: the list puts the newer file in
        // row 0, which the photo viewer's input confirms below.
        File older = picture(Configs.Path.SnapShot, "a.png", 1_000);
        File newer = picture(Configs.Path.SnapShot, "b.png", 2_000);
        LocalMediaListActivity list = openMedia(R.id.photo_group, "共2张");
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        row(rows, 0).performClick();
        BroswerLocalPhotoActivity photo = next(list, BroswerLocalPhotoActivity.class);
        PhotoView view = photo.findViewById(R.id.photoview);
        assertNotNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        assertEquals(newer, ((BroswerLocalPhotoActivity.Input) photo.getIntent().getSerializableExtra(CustomConst.INPUT_DATA_KEY)).photoFile);

        // Position 1 holds the older file, so only that file is deleted and the total drops from
        // 共2张 to 共1张.
        delete(list, 1);
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals("共1张", text(list.getWindow().getDecorView(), R.id.tv_total));
    }

    @Test
    public void recordingsAreListedPlayedAndDeleted() throws IOException {
        // The thumbnail and the video share the base name clip, and the list counts them as one
        // entry, 共1张.
        File thumb = picture(Configs.Path.LocalVideo, "clip.JPEG", 1_000);
        File video = new File(Configs.Path.LocalVideo, "clip.mp4");
        assertTrue(video.createNewFile());
        LocalMediaListActivity list = openMedia(R.id.video_group, "共1张");
        row(list.findViewById(R.id.recyclerView), 0).performClick();
        BrowserLocalVideoActivity player = next(list, BrowserLocalVideoActivity.class);
        assertEquals(video.getPath(), ((BrowserLocalVideoActivity.Input) player.getIntent().getSerializableExtra(CustomConst.INPUT_DATA_KEY)).videoPath);
        TxVideoPlayerController controller = find(player.findViewById(R.id.videoPlayer), TxVideoPlayerController.class).get(0);
        assertNotNull(((BitmapDrawable) controller.imageView().getDrawable()).getBitmap());
        // find returns null here, meaning the player's controller has no view with the text 分享.
        assertNull(find(controller, "分享"));

        // Deleting the single row removes both the thumbnail and the video file and leaves the
        // empty-state group visible.
        delete(list, 0);
        assertFalse(thumb.exists());
        assertFalse(video.exists());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_group).getVisibility());
    }

    @Test
    public void agentDetailsAreShown() {
        MineTab.menu(main, "我的服务商");
        AgentInfoActivity agent = next(main, AgentInfoActivity.class);
        View root = agent.getWindow().getDecorView();
        idleUntil(() -> "深圳小盯安防服务有限公司".equals(text(root, R.id.tv_agent_main_name)));
        assertEquals("赵经理", text(root, R.id.tv_agent_user));
        assertEquals("0755-88880000", text(root, R.id.tv_agent_phone));
        assertEquals("深圳市南山区科技园", text(root, R.id.tv_agent_address));
        assertEquals("2023-01-01 至 2099-12-31", text(root, R.id.tv_agent_time));
    }

    /**
     * Opens the mine tab, taps the given group and checks the total label of the list screen it
     * starts before returning that screen.
     */
    private LocalMediaListActivity openMedia(int group, String count) {
        click(MineTab.open(main), group);
        LocalMediaListActivity list = next(main, LocalMediaListActivity.class);
        assertEquals(count, text(list.getWindow().getDecorView(), R.id.tv_total));
        return list;
    }

    /** Delete mode on, then the row's delete mark, confirmed in the dialog. */
    private static void delete(LocalMediaListActivity list, int position) {
        click(list.getWindow().getDecorView(), R.id.btn_delete);
        click(row(list.findViewById(R.id.recyclerView), position), R.id.iv_delete);
        // The confirmation is the latest dialog; its 删除 view is found by its text and tapped.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
    }

    /**
     * Writes an 8x8 JPEG whatever the extension, so a.png holds JPEG bytes, then sets the
     * modification time; the assertion fails the test if that time cannot be set, since the list
     * order depends on it.
     */
    private static File picture(String dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(file.setLastModified(modified));
        return file;
    }
}
