// Stand-in for the Tencent map SDK's Geo2AddressResultObject (tencent-map-vector-sdk's search, whose web service is out of reach here).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.Poi;

import java.util.List;

/**
 * Answer to a reverse lookup: the address of a point and the places at it.
 */
public class Geo2AddressResultObject extends BaseObject {

    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
        public List<Poi> pois;
    }
}
