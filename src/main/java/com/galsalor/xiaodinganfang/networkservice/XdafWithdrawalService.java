/*
 * Retrofit interface for withdrawal accounts and withdrawal requests.
 */
package com.galsalor.xiaodinganfang.networkservice;

import com.galsalor.xiaodinganfang.model.resp.MyWithdrawalDetailResp;
import com.galsalor.xiaodinganfang.model.resp.MyWithdrawalResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Account edit, add and the request calls post caller-built maps; detail sends no body, and list
 * returns typed items inside NetResponse.
 */
public interface XdafWithdrawalService {



    /**
     * 提现账户修改
     */
    @POST("app/withdrawal/editAuthInfo")
    Call<NetResponse<Object>> editAuthInfo(@Body HashMap<String, Object> request);

    /**
     * 提现账户新增
     */
    @POST("app/withdrawal/addAuthInfo")
    Call<NetResponse<Object>> addAuthInfo(@Body HashMap<String, Object> request);


    /**
     * 提现账户详情
     */
    @POST("app/withdrawal/detail")
    Call<NetResponse<MyWithdrawalDetailResp>> detail();


    /**
     * 提现列表
     */
    @POST("app/withdrawal/list")
    Call<NetResponse<List<MyWithdrawalResp>>> list(@Body HashMap<String, Object> request);

    /**
     * 提现申请
     */
    @POST("app/withdrawal/add")
    Call<NetResponse<Object>> add(@Body HashMap<String, Object> request);


}
