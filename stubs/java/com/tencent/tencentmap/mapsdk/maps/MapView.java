// Stand-in for the Tencent map SDK's MapView (tencent-map-vector-sdk, whose native map engine cannot load here).
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

/**
 * A plain view for a TencentMap, without map tiles: a grid in the map's Mercator projection, the
 * markers as pins with their text, and the centre's coordinates. The map is loaded once the view
 * is attached; a tap is reported as a map click at the tapped point.
 */
public class MapView extends View {

    private static final float TILE_DP = 256f;

    private final TencentMap mMap = new TencentMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mMap.onMapClick(toLatLng(e.getX(), e.getY()));
                return true;
            }
        });
    }

    public TencentMap getMap() {
        return mMap;
    }

    /** The lifecycle calls the SDK asks for; this view holds nothing that needs them. */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(mMap::onLoaded);
    }

    /**
     * Only a single tap is handled, as a map click; unlike the real map, dragging, flinging and
     * pinching neither pan nor zoom the camera here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * No map data is drawn, and the camera's tilt and bearing are ignored, unlike the Tencent map,
     * which renders its map rotated and tilted by them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        float density = getResources().getDisplayMetrics().density;
        float tile = TILE_DP * density;
        float[] centre = toWorld(mMap.getCameraPosition().target);
        mPaint.setColor(0xFFDDD8CE);
        mPaint.setStrokeWidth(density);
        for (float x = (getWidth() / 2f - centre[0]) % tile; x < getWidth(); x += tile) {
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
        for (float y = (getHeight() / 2f - centre[1]) % tile; y < getHeight(); y += tile) {
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }
        mPaint.setTextSize(12 * density);
        for (Marker marker : mMap.mMarkers) {
            float[] p = toWorld(marker.getPosition());
            float x = getWidth() / 2f + p[0] - centre[0];
            float y = getHeight() / 2f + p[1] - centre[1];
            mPaint.setColor(0xFFE53935);
            canvas.drawCircle(x, y - 10 * density, 8 * density, mPaint);
            canvas.drawLine(x, y - 10 * density, x, y, mPaint);
            mPaint.setColor(Color.BLACK);
            if (marker.getTitle() != null) {
                canvas.drawText(marker.getTitle(), x + 10 * density, y - 10 * density, mPaint);
            }
            if (marker.getSnippet() != null) {
                canvas.drawText(marker.getSnippet(), x + 10 * density, y + 4 * density, mPaint);
            }
        }
        LatLng target = mMap.getCameraPosition().target;
        mPaint.setColor(0xFF666666);
        canvas.drawText(String.format("%.6f, %.6f", target.latitude, target.longitude),
                8 * density, getHeight() - 8 * density, mPaint);
    }

    /** Width of the whole world in pixels at the camera's zoom. */
    private float worldSize() {
        return (float) (TILE_DP * getResources().getDisplayMetrics().density * Math.pow(2, mMap.getCameraPosition().zoom));
    }

    private float[] toWorld(LatLng latLng) {
        float world = worldSize();
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new float[]{(float) ((latLng.longitude + 180) / 360 * world), (float) (y * world)};
    }

    private LatLng toLatLng(float x, float y) {
        float world = worldSize();
        float[] centre = toWorld(mMap.getCameraPosition().target);
        double wx = centre[0] + x - getWidth() / 2f;
        double wy = centre[1] + y - getHeight() / 2f;
        double longitude = wx / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / world))));
        return new LatLng(latitude, longitude);
    }
}
