// Part of the camera stand-ins (EZ player, Uniview SDK): the picture a simulated camera shows.
package stubs.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A simulated camera's picture: the device time (OSD) at the top, the device and channel at the
 * bottom, and a bar that sweeps across as the device time runs.
 */
public final class CameraPicture {

    private CameraPicture() {
    }

    /** Draws the picture at this device time (ms) into frame, on the camera's own colours. */
    public static void draw(Bitmap frame, long deviceTime, String title, int background, int bar) {
        Canvas canvas = new Canvas(frame);
        int w = frame.getWidth();
        int h = frame.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawColor(background);
        paint.setColor(bar);
        float x = (deviceTime / 20 % (w + 80)) - 80;
        canvas.drawRect(x, 0, x + 80, h, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 18f);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(deviceTime), h / 20f, h / 10f, paint);
        canvas.drawText(title, h / 20f, h - h / 20f, paint);
    }

    /** Shows the picture on the surface, scaled to it; nothing when there is no surface to draw on. */
    public static void show(Bitmap frame, SurfaceHolder holder) {
        if (holder == null) {
            return;
        }
        try {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                holder.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException e) {
            // the surface went away meanwhile
        }
    }
}
