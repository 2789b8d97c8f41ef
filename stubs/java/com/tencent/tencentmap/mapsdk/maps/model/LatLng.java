// Stand-in for the Tencent map SDK's LatLng (tencent-map-vector-sdk, whose native map engine cannot load here).
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * A point on the map, in degrees.
 */
public class LatLng {

    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
