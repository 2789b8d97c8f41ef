// Stand-in for the Tencent map SDK's Address2GeoParam (tencent-map-vector-sdk's search, whose web service is out of reach here).
package com.tencent.lbssearch.object.param;

/**
 * An address to look up, optionally within a city.
 */
public class Address2GeoParam {

    private final String address;
    private String region;

    public Address2GeoParam(String address) {
        this.address = address;
    }

    public Address2GeoParam region(String region) {
        this.region = region;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public String getRegion() {
        return region;
    }
}
