/*
 * Drives the camera's motion-zone screen end to end under Robolectric. openZone walks from the
 * live screen's EZ tile to YsZoomAlertActivity and waits until its 396 cells are laid out. touch
 * sends a down-move-up gesture between two cell centres, and selected reads a cell's state from
 * the drawable resource its background was made from. After a save, saved reads the zone back from
 * the server state under ZONE and decodes it, while bits builds the same 72-byte layout by hand,
 * so the two compare byte for byte.
 */
package com.galsalor.xiaodinganfang.video;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.ui.video.FourVideoPreviewFragment;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;
import com.galsalor.xiaodinganfang.ui.video.YsZoomAlertActivity;
import com.galsalor.xiaodinganfang.ui.video.YsZoomAlertGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;
import java.util.Map;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The EZ camera's motion-detection zone, drawn on a 22 x 18 grid and saved through the EZ open API. */
@RunWith(RobolectricTestRunner.class)
public class MotionZoneTest extends LiveScreenTest {
    /**
     * The key under the server state's "zones" map: zoneBitmapEncoding seeds it and saved reads it
     * back after a save.
     */
    private static final String ZONE = "E10000001/1";

    @Test
    public void drawEraseAndSaveTheZone() {
        YsZoomAlertActivity zone = openZone();
        YsZoomAlertGridView grid = zone.findViewById(R.id.grid_view);
        // The snapshot must already be loaded behind the grid before any drawing starts.
        assertNotNull(zone.<android.widget.ImageView>findViewById(R.id.iv_snapshot).getDrawable());
        touch(grid, 2, 3, 2, 3);
        assertEquals(true, selected(grid, 2, 3));
        // The brush button switches the same touch from setting cells to clearing them, so cell
        // (2, 3) is cleared again on the next touch.
        click(zone.getWindow().getDecorView(), R.id.bt_brush);
        touch(grid, 2, 3, 2, 3);
        assertEquals(false, selected(grid, 2, 3));
        // Pressing it a second time restores drawing, so the drag below sets cells (5, 10) and (5,
        // 11); the saved zone must hold only those two.
        click(zone.getWindow().getDecorView(), R.id.bt_brush);
        touch(grid, 5, 10, 5, 11);

        click(zone.getWindow().getDecorView(), R.id.bt_save);
        // The save completes asynchronously, and the activity finishes only once the server has
        // the zone.
        idleUntil(zone::isFinishing);
        assertArrayEquals(bits(5, 10, 5, 11), saved());
    }

    /** 4 bytes a row, the row's last byte first, cell 0 in its lowest bit: decoded to the grid and encoded back unchanged. */
    @Test
    public void zoneBitmapEncoding() {
        // The seven cells cover the byte edges at columns 7/8, the last column 21, the last row 17
        // and one inner cell.
        byte[] stored = bits(0, 0, 0, 7, 0, 8, 0, 21, 17, 15, 17, 16, 9, 12);
        // Map.of is immutable, so the outer map is a HashMap and stays writable for the save that
        // follows.
        server.state().put("zones", new java.util.HashMap<>(Map.of(ZONE,
                Map.of("width", 22, "height", 18, "data", Base64.getEncoder().encodeToString(stored)))));
        YsZoomAlertActivity zone = openZone();
        YsZoomAlertGridView grid = zone.findViewById(R.id.grid_view);
        int shown = 0;
        // Index i walks all 396 cells row by row: i / 22 is the row and i % 22 the column.
        for (int i = 0; i < 22 * 18; i++) {
            if (selected(grid, i / 22, i % 22)) shown++;
        }
        // Exactly seven means the decoder set no cell beyond the stored ones.
        assertEquals(7, shown);
        for (int[] cell : new int[][]{{0, 0}, {0, 7}, {0, 8}, {0, 21}, {17, 15}, {17, 16}, {9, 12}}) {
            assertEquals(true, selected(grid, cell[0], cell[1]));
        }
        click(zone.getWindow().getDecorView(), R.id.bt_save);
        idleUntil(zone::isFinishing);
        // Saving without any edit must write back the exact bytes that were loaded.
        assertArrayEquals(stored, saved());
    }

    /** The EZ tile on the live screen, the zone button, and the zone screen with its grid. */
    private YsZoomAlertActivity openZone() {
        MultiChannelActivity live = open(null, "城东便利店");
        ((ViewPager) live.findViewById(R.id.vpContent)).setCurrentItem(2);
        FourVideoPreviewFragment tiles = page(live, 2, false);
        idleUntil(() -> playing(tiles.getVideoPreview(0)));
        // Tapping the first tile selects it, so the zone button below acts on that camera.
        tiles.getView().findViewById(R.id.flVideoContainer1).performClick();
        click(live.getWindow().getDecorView(), R.id.flMessage);
        YsZoomAlertActivity zone = started(live, YsZoomAlertActivity.class);
        YsZoomAlertGridView grid = zone.findViewById(R.id.grid_view);
        // Cell positions are read from getLeft/getTop, so the test waits until all 22 × 18 cells
        // exist and have a laid-out width.
        idleUntil(() -> grid.getChildCount() == 22 * 18 && grid.getChildAt(0).getWidth() > 0);
        return zone;
    }

    /** A finger down on one cell and moved to another. */
    private static void touch(YsZoomAlertGridView grid, int row, int col, int toRow, int toCol) {
        // Cells are the grid's children in row order, so (row, col) is child row * 22 + col.
        View from = grid.getChildAt(row * 22 + col), to = grid.getChildAt(toRow * 22 + toCol);
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and hit cell centres, so they form one gesture that
        // starts in the first cell and ends in the second.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + from.getWidth() / 2f, from.getTop() + from.getHeight() / 2f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to.getLeft() + to.getWidth() / 2f, to.getTop() + to.getHeight() / 2f, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to.getLeft() + to.getWidth() / 2f, to.getTop() + to.getHeight() / 2f, 0));
    }

    private static boolean selected(YsZoomAlertGridView grid, int row, int col) {
        // A cell counts as selected when its background was inflated from the selected-cell
        // drawable.
        return shadowOf(grid.getChildAt(row * 22 + col).getBackground()).getCreatedFromResId() == R.drawable.ysy_zoom_alert_grid_selected;
    }

    /** The zone of 18 rows with the given (row, col) cells set. */
    private static byte[] bits(int... cells) {
        // 18 rows of 4 bytes; 22 columns fill only the row's last three bytes, so its first byte
        // stays 0.
        byte[] data = new byte[18 * 4];
        for (int i = 0; i < cells.length; i += 2) {
            // Example: cell (5, 10) goes to byte 5 * 4 + 3 - 10 / 8 = 22 at bit 10 % 8 = 2, adding
            // 4; cell (0, 0) is bit 0 of byte 3.
            data[cells[i] * 4 + 3 - cells[i + 1] / 8] |= 1 << (cells[i + 1] % 8);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private byte[] saved() {
        Map<String, Object> zone = (Map<String, Object>) ((Map<String, Object>) server.state().get("zones")).get(ZONE);
        // A width of 22 confirms the row length that the 4-bytes-a-row layout assumes.
        assertEquals(22, ((Number) zone.get("width")).intValue());
        // The MIME decoder skips line breaks inside the Base64 text, which the basic decoder would
        // reject.
        return Base64.getMimeDecoder().decode((String) zone.get("data"));
    }
}
