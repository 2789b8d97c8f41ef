// Stand-in for the Tencent map SDK's Poi (tencent-map-vector-sdk's search, whose web service is out of reach here).
package com.tencent.lbssearch.httpresponse;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A place: its name, address and position.
 */
public class Poi {

    public String title;
    public String address;
    public LatLng latLng;
}
