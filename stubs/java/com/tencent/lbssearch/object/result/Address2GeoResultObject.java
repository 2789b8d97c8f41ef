// Stand-in for the Tencent map SDK's Address2GeoResultObject (tencent-map-vector-sdk's search, whose web service is out of reach here).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Answer to an address lookup: where the address is.
 */
public class Address2GeoResultObject extends BaseObject {

    public Address2GeoResult result;

    public static class Address2GeoResult {
        public LatLng latLng;
    }
}
