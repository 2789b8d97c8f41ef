/*
 * Retrofit interface with one form-encoded call that lists the user's servers.
 */
package com.galsalor.xiaodinganfang.networkservice;

import com.galsalor.xiaodinganfang.model.resp.MyServerModel;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface XdafTerminalSettingService {

    /**
     * Fields are sent as a form body from the map, not as JSON. The leading slash makes Retrofit
     * resolve the path from the host root, so any path segment in the base URL is dropped for this
     * call.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/terminalsetting/myserver")
    Call<NetResponse<List<MyServerModel>>> myserver(@FieldMap HashMap<String, Object> request);



}
