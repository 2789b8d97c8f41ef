// Stand-in for the Tencent map SDK's CameraPosition (tencent-map-vector-sdk, whose native map engine cannot load here).
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * What the map shows: the centre point, the zoom level, tilt and rotation (degrees).
 */
public class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
