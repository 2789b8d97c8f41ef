package com.galsalor.xiaodinganfang.networkservice;

import com.galsalor.xiaodinganfang.model.resp.AppUserGroup;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 分组
 */

public interface XdafGroupService {

    /**
     * 分组列表
     */
    @POST("app/group/list")
    Call<NetResponse<List<AppUserGroup>>> list(@Body HashMap<String, Object> request);

    /**
     * 编辑分组
     */
    @POST("app/group/edit")
    Call<NetResponse<Object>> edit(@Body HashMap<String, Object> request);


    /**
     * 删除分组
     */
    @POST("app/group/delete")
    Call<NetResponse<Object>> delete(@Body HashMap<String, Object> request);

    /**
     * 添加分组
     */
    @POST("app/group/add")
    Call<NetResponse<Object>> add(@Body HashMap<String, Object> request);

    /**
     * 排序
     */
    @POST("app/group/rank")
    Call<NetResponse<Object>> rank(@Body HashMap<String, Object> request);

}
