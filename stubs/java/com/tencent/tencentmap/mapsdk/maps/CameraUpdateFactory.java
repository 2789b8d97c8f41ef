// Stand-in for the Tencent map SDK's CameraUpdateFactory (tencent-map-vector-sdk, whose native map engine cannot load here).
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
