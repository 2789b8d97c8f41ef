/*
 * Lets the user pick a place on a Tencent map and returns its title and coordinates to the calling
 * activity. Once the map loads, the region parts passed in the intent are geocoded; the camera
 * moves there, and reGeocoder marks the first nearby POI. Tapping the map reverse-geocodes the
 * tapped point in the same way, while the search icon or the Enter key runs a keyword search and
 * marks the first hit. marker and tv_address hold the current pick that the confirm button reads,
 * and each new lookup replaces both. Activity lifecycle calls are forwarded to the MapView.
 */
package com.galsalor.xiaodinganfang.ui.mine.terminal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class LocationSelectActivity extends BaseActivity {
    MapView mapView;
    TencentMap mTencentMap;
    /**
     * The single current pick: every lookup removes the old marker before adding a new one.
     */
    Marker marker;
    /**
     * The three parts are joined to form the address geocoded when the map loads. The city
     * (region2), or region3 in a municipality, is the keyword-search area.
     */
    private String region1, region2, region3;
    TextView tv_address;
    ImageView iv_search;
    EditText et_address;
    private Button bt_confirm;

    @Override
    protected void processLogic() {
        //设置状态栏颜色
        statusBarLightMode(this);
    }

    @Override
    protected void initUIComponent() {
        region1 = getIntent().getStringExtra("region1");
        region2 = getIntent().getStringExtra("region2");
        region3 = getIntent().getStringExtra("region3");
        bt_confirm = findView(R.id.bt_confirm);
        tv_address = findView(R.id.tv_address);
        et_address = findView(R.id.et_address);
        iv_search = findView(R.id.iv_search);
        mapView = findView(R.id.mapview);
        mTencentMap = mapView.getMap();
        // The initial lookup waits until the map has finished loading.
        mTencentMap.addOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Log.e("xyww", "onMapLoaded: 地图正常显示 地区：" + region1 + region2 + region3);
                // The three parts are concatenated as one address, and the region argument is
                // null, so no city limit is applied to this lookup.
                geocoder(region1 + region2 + region3, null);
            }
        });
        // 地图相机监听
        mTencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            public void onCameraChange(CameraPosition position) {

            }

            public void onCameraChangeFinished(CameraPosition position) {


            }
        });

        //设置点击事件（在底图手势点击回调，无poi信息）
        mTencentMap.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            // The marker ends up on the first POI the reverse lookup returns, not exactly on the
            // tapped point.
            public void onMapClick(LatLng latLng) {
                reGeocoder(latLng);
            }
        });
    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(view -> finish());

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_address.clearFocus();
                CommonUtil.hideInputMethod(LocationSelectActivity.this, et_address);
                // Whitespace-only input runs no search, but the keyboard is still hidden.
                if (!TextUtils.isEmpty(et_address.getText().toString().trim())) {
                    searchPoi(et_address.getText().toString().trim());
                }
            }
        });
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extras are "address", "longitude" and "latitude", with the coordinates as
                // strings. Nothing is returned until a lookup or search has placed a marker.
                if (marker == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("address", tv_address.getText().toString().trim());
                // These are the coordinates of the marker, which is a POI or search-result
                // position.
                intent.putExtra("longitude", String.valueOf(marker.getPosition().longitude));
                intent.putExtra("latitude", String.valueOf(marker.getPosition().latitude));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        et_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
                // Only an Enter key-down event triggers a search and is consumed; editor actions
                // that arrive without a KeyEvent are left to default handling.
                if (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    et_address.clearFocus();
                    CommonUtil.hideInputMethod(LocationSelectActivity.this, et_address);
                    if (!TextUtils.isEmpty(et_address.getText().toString().trim())) {
                        searchPoi(et_address.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback is passed to mapView after the superclass call, so the map
        // starts, pauses and is released together with the activity.
        if (mapView != null) {
            mapView.onStart();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * 地址解析
     *
     * @param address 地址
     * @param region  地址所在的城市
     */
    protected void geocoder(String address, String region) {
        // A geocoding success logs the coordinate, centres the camera on it at zoom 15 and hands
        // it to reGeocoder, which places the marker. Failures are only logged.
        TencentSearch tencentSearch = new TencentSearch(this);
        Address2GeoParam param = new Address2GeoParam(address);
        if (!TextUtils.isEmpty(region)) {
            param.region(region);
        }
        tencentSearch.address2geo(param, new HttpResponseListener<BaseObject>() {

            @Override
            public void onSuccess(int statusCode, BaseObject baseObject) {
                if (baseObject == null) {
                    return;
                }
                Address2GeoResultObject address2GeoResultObject = (Address2GeoResultObject) baseObject;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("地址解析");

                if (address2GeoResultObject.result.latLng != null) {
                    stringBuilder.append("\n坐标：" + address2GeoResultObject.result.latLng.toString());
                } else {
                    stringBuilder.append("\n无坐标");
                }
                Log.e("test", stringBuilder.toString());
                // The camera target is the geocoded point at zoom 15, with the other two angles
                // set to 0.
                mTencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(address2GeoResultObject.result.latLng, 15f, 0f, 0f)));
                // A null coordinate stops in reGeocoder, so no marker is placed in that case.
                reGeocoder(address2GeoResultObject.result.latLng);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                Log.e("test", "error code:" + statusCode + ", msg:" + responseString);
            }
        });

    }

    /**
     * 逆地址解析
     *
     * @param latLng 坐标，
     */
    protected void reGeocoder(LatLng latLng) {
        // Geocoding can return no coordinate, so a null position ends the lookup here.
        if (latLng == null) {
            return;
        }
        TencentSearch tencentSearch = new TencentSearch(this);
        // The reverse lookup asks for POIs within a radius of 1000 around the point; only the
        // first one is used.
        Geo2AddressParam param = new Geo2AddressParam(latLng).getPoi(true).setPoiOptions(new Geo2AddressParam.PoiOptions().setRadius(1000).setPolicy(2));

        tencentSearch.geo2address(param, new HttpResponseListener<BaseObject>() {

            @Override
            public void onSuccess(int statusCode, BaseObject baseObject) {
                if (baseObject == null) {
                    return;
                }
                Geo2AddressResultObject obj = (Geo2AddressResultObject) baseObject;
                // With no POIs, the address label and the previous marker stay unchanged and only
                // the address is logged.
                if (obj.result.pois != null && obj.result.pois.size() > 0) {
                    Poi poi = obj.result.pois.get(0);
                    tv_address.setText(poi.title);
                    // Removing the old marker first keeps exactly one marker on the map.
                    if (marker != null) {
                        marker.remove();
                    }
                    marker = mTencentMap.addMarker(new MarkerOptions().position(poi.latLng)
                            .title(poi.title)
                            .snippet(poi.address));
                }
                String reAddress = "\n地址：" + obj.result.address;
                String poiList = "\npois:";
                Log.e("test", "逆地址解析" + reAddress + poiList);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                Log.e("test", "error code:" + statusCode + ", msg:" + responseString);
            }
        });
    }


    /**
     * 按关键字搜索地点，并标记第一个结果
     */
    protected void searchPoi(String keyWord) {
        // The search is limited to the city (region2) outside the municipalities, else to region3,
        // and to no region before one is picked. autoExtend(true) lets results come from outside it.
        String searchRegion = region3;
        // For example, region1 "广东省" with region2 "广州市" searches 广州市, while region1 "北京市" keeps
        // region3 because municipalities are excluded. A region2 without "市" also falls back to
        // region3.
        if (region1 != null && !region1.contains("北京") && !region1.contains("天津") && !region1.contains("上海") && !region1.contains("重庆") && !region1.contains("香港") && !region1.contains("澳门")) {
            if (region2.contains("市")) searchRegion = region2;
        }
        Log.e("xyww", "搜索地区：" + searchRegion);
        TencentSearch tencentSearch = new TencentSearch(this);
        SearchParam.Region region = new SearchParam.Region(searchRegion).autoExtend(true);

        tencentSearch.search(new SearchParam(keyWord, region), new HttpResponseListener<BaseObject>() {
            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                // Search failures show the service's message as a long toast.
                Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, BaseObject baseObject) {
                if (baseObject == null) {
                    return;
                }
                SearchResultObject obj = (SearchResultObject) baseObject;
                // An empty result changes nothing on the map or in the label.
                if (obj.data == null || obj.data.isEmpty()) {
                    return;
                }
                // The camera centres on the first result at zoom 15, and that same result becomes
                // the marker and the address label.
                mTencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(obj.data.get(0).latLng, 15f, 0f, 0f)));
                if (obj.data != null && obj.data.size() > 0) {
                    SearchResultObject.SearchResultData data = obj.data.get(0);
                    tv_address.setText(data.title);
                    if (marker != null) {
                        marker.remove();
                    }
                    marker = mTencentMap.addMarker(new MarkerOptions().position(data.latLng)
                            .title(data.title)
                            .snippet(data.address));



                }
            }
        });
    }


    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_location_select;
    }
}
