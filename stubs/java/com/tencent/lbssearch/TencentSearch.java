// Stand-in for the Tencent map SDK's TencentSearch (tencent-map-vector-sdk's search, whose web service is out of reach here).
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Place search answered on the device, on the main thread, from a small table of cities: an
 * address or region is placed at the centre of the table city it names (or of its province's
 * capital); a keyword search answers the keyword as one place at its region's centre; a reverse
 * lookup reports the coordinates, with the name of a table city within the radius.
 */
public class TencentSearch {

    /** {city, its province (null for a municipality or region of its own), latitude, longitude}. */
    private static final Object[][] PLACES = {
            {"北京", null, 39.9042, 116.4074},
            {"天津", null, 39.3434, 117.3616},
            {"上海", null, 31.2304, 121.4737},
            {"重庆", null, 29.5630, 106.5516},
            {"香港", null, 22.3193, 114.1694},
            {"澳门", null, 22.1987, 113.5439},
            {"台北", "台湾", 25.0330, 121.5654},
            {"石家庄", "河北", 38.0428, 114.5149},
            {"太原", "山西", 37.8706, 112.5489},
            {"呼和浩特", "内蒙古", 40.8426, 111.7492},
            {"沈阳", "辽宁", 41.8057, 123.4315},
            {"长春", "吉林", 43.8171, 125.3235},
            {"哈尔滨", "黑龙江", 45.8038, 126.5350},
            {"南京", "江苏", 32.0603, 118.7969},
            {"杭州", "浙江", 30.2741, 120.1551},
            {"合肥", "安徽", 31.8206, 117.2272},
            {"福州", "福建", 26.0745, 119.2965},
            {"南昌", "江西", 28.6820, 115.8579},
            {"济南", "山东", 36.6512, 117.1201},
            {"郑州", "河南", 34.7466, 113.6254},
            {"武汉", "湖北", 30.5928, 114.3055},
            {"长沙", "湖南", 28.2282, 112.9388},
            {"广州", "广东", 23.1291, 113.2644},
            {"深圳", "广东", 22.5431, 114.0579},
            {"南宁", "广西", 22.8170, 108.3665},
            {"海口", "海南", 20.0440, 110.1999},
            {"成都", "四川", 30.5728, 104.0668},
            {"贵阳", "贵州", 26.6470, 106.6302},
            {"昆明", "云南", 24.8801, 102.8329},
            {"拉萨", "西藏", 29.6525, 91.1721},
            {"西安", "陕西", 34.3416, 108.9398},
            {"兰州", "甘肃", 36.0611, 103.8343},
            {"西宁", "青海", 36.6171, 101.7782},
            {"银川", "宁夏", 38.4872, 106.2309},
            {"乌鲁木齐", "新疆", 43.8256, 87.6168}};

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored in this stub, unlike the Tencent SDK's TencentSearch, which sends
     * each request to Tencent's web service; here every answer comes from the PLACES table and is
     * posted to the main thread with a fixed status of 200, or 404 when nothing matches.
     */
    public TencentSearch(Context context) {
    }

    public void address2geo(Address2GeoParam param, HttpResponseListener<BaseObject> listener) {
        int place = find(param.getAddress());
        if (place < 0) {
            place = find(param.getRegion());
        }
        if (place < 0) {
            fail(listener, "查询无结果：" + param.getAddress());
            return;
        }
        Address2GeoResultObject answer = new Address2GeoResultObject();
        answer.result = new Address2GeoResultObject.Address2GeoResult();
        answer.result.latLng = latLng(place);
        succeed(listener, answer);
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener<BaseObject> listener) {
        LatLng location = param.getLocation();
        // The address given here is only the point's coordinates as text, where the real reverse
        // lookup returns a street address from the service.
        String address = String.format(Locale.CHINA, "纬度%.6f, 经度%.6f", location.latitude, location.longitude);
        Geo2AddressResultObject answer = new Geo2AddressResultObject();
        answer.result = new Geo2AddressResultObject.ReverseAddressResult();
        answer.result.address = address;
        answer.result.pois = new ArrayList<>();
        if (param.isGetPoi()) {
            int radius = param.getPoiOptions() == null ? 1000 : param.getPoiOptions().getRadius();
            int near = nearest(location, radius);
            Poi poi = new Poi();
            poi.title = near < 0 ? address : PLACES[near][0] + " " + address;
            poi.address = address;
            poi.latLng = location;
            answer.result.pois.add(poi);
        }
        succeed(listener, answer);
    }

    /**
     * At most one result comes back, titled with the keyword itself and placed at a table city's
     * centre, where the real search returns the matching places found by the service.
     */
    public void search(SearchParam param, HttpResponseListener<BaseObject> listener) {
        SearchParam.Region region = param.getRegion();
        int place = region == null ? -1 : find(region.getCity());
        if (place < 0 && (region == null || region.isAutoExtend())) {
            place = find(param.getKeyword());
        }
        SearchResultObject answer = new SearchResultObject();
        answer.data = Collections.emptyList();
        if (place >= 0) {
            SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
            data.title = param.getKeyword();
            data.address = (region == null || region.getCity() == null ? PLACES[place][0] : region.getCity()) + param.getKeyword();
            data.latLng = latLng(place);
            answer.data = Collections.singletonList(data);
        }
        succeed(listener, answer);
    }

    /** The table city whose name, or else province, text names latest (most specific), or -1. */
    private static int find(String text) {
        int best = -1;
        int bestAt = -1;
        if (text != null) {
            for (int i = 0; i < PLACES.length; i++) {
                int at = text.lastIndexOf((String) PLACES[i][0]);
                if (at < 0 && PLACES[i][1] != null) {
                    at = text.lastIndexOf((String) PLACES[i][1]);
                }
                if (at > bestAt) {
                    best = i;
                    bestAt = at;
                }
            }
        }
        return best;
    }

    /** The table place nearest to location within radius metres, or -1. */
    private static int nearest(LatLng location, int radius) {
        int best = -1;
        double bestMetres = radius;
        for (int i = 0; i < PLACES.length; i++) {
            double dLat = Math.toRadians((double) PLACES[i][2] - location.latitude);
            double dLng = Math.toRadians((double) PLACES[i][3] - location.longitude) * Math.cos(Math.toRadians(location.latitude));
            double metres = 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
            if (metres <= bestMetres) {
                best = i;
                bestMetres = metres;
            }
        }
        return best;
    }

    private static LatLng latLng(int place) {
        return new LatLng((double) PLACES[place][2], (double) PLACES[place][3]);
    }

    private void succeed(HttpResponseListener<BaseObject> listener, BaseObject answer) {
        mMainHandler.post(() -> listener.onSuccess(200, answer));
    }

    private void fail(HttpResponseListener<BaseObject> listener, String message) {
        mMainHandler.post(() -> listener.onFailure(404, message, null));
    }
}
