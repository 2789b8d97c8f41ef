// Stand-in for the Tencent map SDK's Geo2AddressParam (tencent-map-vector-sdk's search, whose web service is out of reach here).
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A point to find the address of, and whether places there are wanted too.
 */
public class Geo2AddressParam {

    private final LatLng location;
    private boolean getPoi;
    private PoiOptions poiOptions;

    public Geo2AddressParam(LatLng location) {
        this.location = location;
    }

    public Geo2AddressParam getPoi(boolean getPoi) {
        this.getPoi = getPoi;
        return this;
    }

    public Geo2AddressParam setPoiOptions(PoiOptions poiOptions) {
        this.poiOptions = poiOptions;
        return this;
    }

    public LatLng getLocation() {
        return location;
    }

    public boolean isGetPoi() {
        return getPoi;
    }

    public PoiOptions getPoiOptions() {
        return poiOptions;
    }

    /** Which places: those within radius metres of the point. */
    public static class PoiOptions {
        private int radius = 1000;

        public PoiOptions setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /** The order of the places; one place at most is answered here, so it changes nothing. */
        public PoiOptions setPolicy(int policy) {
            return this;
        }

        public int getRadius() {
            return radius;
        }
    }
}
