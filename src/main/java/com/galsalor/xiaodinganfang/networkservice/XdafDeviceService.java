/*
 * Retrofit interface for device calls. Each method maps to a POST on a path relative to the
 * configured base URL; a HashMap argument is serialized as the JSON body by the registered
 * converter. Each method returns an unexecuted Call that the caller must execute or enqueue, and
 * the reply is read into NetResponse with the given data type.
 */
package com.galsalor.xiaodinganfang.networkservice;

import com.galsalor.xiaodinganfang.model.DeviceTypeModel;
import com.galsalor.xiaodinganfang.model.req.DeviceDetailModel;
import com.galsalor.xiaodinganfang.model.resp.DeviceNews;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 设备相关service
 */

public interface XdafDeviceService {

    /**
     * 设备详情
     */
    @POST("app/device/detail")
    Call<NetResponse<DeviceDetailModel>> detail(@Body HashMap<String, Object> request);


    /**
     * 终端列表
     */
    @POST("app/device/terminallist")
    Call<NetResponse<List<DeviceNews>>> terminallist(@Body HashMap<String, Object> request);

    /**
     * 设备列表
     */
    @POST("app/device/list")
    Call<NetResponse<List<DeviceNews>>> list(@Body HashMap<String, Object> request);


    /**
     * 增加设备
     */
    @POST("app/device/add")
    Call<NetResponse<Object>> add(@Body HashMap<String, Object> request);

    /**
     * 编辑设备状态
     */
    @POST("app/device/modifystatus")
    Call<NetResponse<Object>> modifystatus(@Body HashMap<String, Object> request);

    /**
     * Endpoint separate from delete and deleteysy; the Object type argument leaves any returned
     * data untyped.
     */
    @POST("app/device/deleteaep")
    Call<NetResponse<Object>> deleteaep(@Body HashMap<String, Object> request);

    /**
     * Endpoint separate from delete and deleteaep; the Object type argument leaves any returned
     * data untyped.
     */
    @POST("app/device/deleteysy")
    Call<NetResponse<Object>> deleteysy(@Body HashMap<String, Object> request);

    /**
     * 删除设备
     */
    @POST("app/device/delete")
    Call<NetResponse<Object>> delete(@Body HashMap<String, Object> request);

    /**
     * Endpoint separate from add; the request map is sent as-is, so the keys the server expects
     * are set entirely by the caller.
     */
    @POST("app/device/addAep")
    Call<NetResponse<Object>> addAep(@Body HashMap<String, Object> request);

    /**
     * Endpoint separate from add and addAep; the request map's keys are chosen by the caller.
     */
    @POST("app/device/addYsy")
    Call<NetResponse<Object>> addYsy(@Body HashMap<String, Object> request);


    /**
     * Endpoint separate from add, addAep and addYsy; the returned data is untyped.
     */
    @POST("app/device/addZhaf")
    Call<NetResponse<Object>> addZhaf(@Body HashMap<String, Object> request);


    /**
     * 设备类型列表
     */
    @POST("app/device/type")
    Call<NetResponse<List<DeviceTypeModel>>> type();


}
