// Stand-in for the Tencent map SDK's TencentMap (tencent-map-vector-sdk, whose native map engine cannot load here).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: its camera and markers. It reports loading (once the view is on screen),
 * camera moves and taps to the app's listeners.
 */
public class TencentMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView mMapView;
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.908, 116.397), 10f, 0f, 0f);
    final List<Marker> mMarkers = new ArrayList<>();
    private final List<OnMapLoadedCallback> mLoadedCallbacks = new ArrayList<>();
    private boolean mLoaded;
    private OnCameraChangeListener mCameraChangeListener;
    private OnMapClickListener mMapClickListener;

    TencentMap(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * Only position, title and snippet reach the marker here, so the icon and other marker
     * settings of the real SDK have no effect.
     */
    public Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, () -> {
            mMarkers.remove(marker[0]);
            mMapView.invalidate();
        });
        mMarkers.add(marker[0]);
        mMapView.invalidate();
        return marker[0];
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.position;
        mMapView.invalidate();
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(mCameraPosition);
            mCameraChangeListener.onCameraChangeFinished(mCameraPosition);
        }
    }

    /**
     * The real TencentMap exposes getCameraPosition publicly, but here it is package-private, so
     * app code cannot read the camera back.
     */
    CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void addOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (mLoaded) {
            mMapView.post(callback::onMapLoaded);
        } else {
            mLoadedCallbacks.add(callback);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    void onLoaded() {
        mLoaded = true;
        List<OnMapLoadedCallback> callbacks = new ArrayList<>(mLoadedCallbacks);
        mLoadedCallbacks.clear();
        for (OnMapLoadedCallback callback : callbacks) {
            callback.onMapLoaded();
        }
    }

    void onMapClick(LatLng latLng) {
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(latLng);
        }
    }
}
