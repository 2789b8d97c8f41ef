/*
 * Reads and writes a device channel's motion detection area through one resource path: GET to read
 * and a form-encoded PUT to write. The serial and channel fill the path segments, and accessToken
 * goes in the query string for both methods.
 */
package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.model.YsySetZoomAlertResult;
import com.galsalor.xiaodinganfang.model.YsyZoomAlertInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface YsyRestService {

    @GET("alarm/v3/devices/{deviceSerial}/{channelNo}/motionDetectAreaInfo")
    Call<YsyZoomAlertInfo> getYsyZoomAlertInfo(@Path("deviceSerial") String deviceSerial,
                                               @Path("channelNo") Integer channelNo,
                                               @Query("accessToken") String accessToken);

    /**
     * Width, height and data go in the form body while accessToken stays in the URL; a null
     * Integer path value makes Retrofit throw, whereas a null field is simply left out.
     */
    @PUT("alarm/v3/devices/{deviceSerial}/{channelNo}/motionDetectAreaInfo")
    @FormUrlEncoded
    Call<YsySetZoomAlertResult> setYsyZoomAlertInfo(@Path("deviceSerial") String deviceSerial,
                                                    @Path("channelNo") Integer channelNo,
                                                    @Field("width") Integer width,
                                                    @Field("height") Integer height,
                                                    @Field("data") String data,
                                                    @Query("accessToken") String accessToken);


}
