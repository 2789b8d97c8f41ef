/*
 * Retrofit interface for the user's commission and order lists, each a POST whose HashMap body
 * carries the caller's query fields.
 */
package com.galsalor.xiaodinganfang.networkservice;

import com.galsalor.xiaodinganfang.model.resp.MyCommissionResp;
import com.galsalor.xiaodinganfang.model.resp.MyOrderResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Both calls return a list inside NetResponse, read by the converter into the given element type.
 */
public interface XdafOrderService {

    /**
     * 我的佣金
     */
    @POST("app/order/mycommission")
    Call<NetResponse<List<MyCommissionResp>>> mycommission(@Body HashMap<String, Object> request);

    /**
     * 我的订单列表
     */
    @POST("app/order/myorder")
    Call<NetResponse<List<MyOrderResp>>> myorder(@Body HashMap<String, Object> request);


}
