/*
 * Retrofit interface for terminal calls: listing, detail, add, edit, delete, sharing and alarms.
 * Most methods post a HashMap body and receive NetResponse; edit and add instead post typed
 * request models, and methods without a parameter send no body. Each returns an unexecuted Call
 * that the caller must execute or enqueue.
 */
package com.galsalor.xiaodinganfang.networkservice;

import com.galsalor.xiaodinganfang.model.req.TeminalAddModel;
import com.galsalor.xiaodinganfang.model.req.TeminalEditModel;
import com.galsalor.xiaodinganfang.model.resp.AlarmResp;
import com.galsalor.xiaodinganfang.model.resp.AllShareTerminalResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.RegionModel;
import com.galsalor.xiaodinganfang.model.resp.StoreCameraInfoResponse;
import com.galsalor.xiaodinganfang.model.resp.TerminalDetail;
import com.galsalor.xiaodinganfang.model.resp.TerminalModel;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 终端相关service
 */

public interface XdafTerminalService {

    /**
     * 终端列表
     */
    @POST("app/terminal/list")
    Call<NetResponse<List<TerminalModel>>> list(@Body HashMap<String, Object> request);


    /**
     * 区域列表
     */
    @POST("app/terminal/regionall")
    Call<NetResponse<List<RegionModel>>> regionall();

    /**
     * Unlike the other calls, the reply is read straight into StoreCameraInfoResponse without the
     * NetResponse wrapper, so its fields must match the raw body.
     */
    @POST("app/terminal/camerainfo")
    Call<StoreCameraInfoResponse> camerainfo(@Body HashMap<String, Object> request);

    /**
     * 获取报警信息
     */
    @POST("app/terminal/alarm")
    Call<NetResponse<AlarmResp>> alarm();


    /**
     * 确认报警
     */
    @POST("app/terminal/okalarm")
    Call<NetResponse<Object>> okalarm();
    
    
    
    /**
     * 我的终端列表
     */
    @POST("app/terminal/mylist")
    Call<NetResponse<List<TerminalModel>>> mylist(@Body HashMap<String, Object> request);

    /**
     * 终端详情
     */
    @POST("app/terminal/detail")
    Call<NetResponse<TerminalDetail>> detail(@Body HashMap<String, Object> request);
    
    

    /**
     * 编辑终端
     */
    @POST("app/terminal/edit")
    Call<NetResponse<Object>> edit(@Body TeminalEditModel request);


    /**
     * 添加终端
     */
    @POST("app/terminal/add")
    Call<NetResponse<Object>> add(@Body TeminalAddModel request);


    /**
     * 删除终端
     */
    @POST("app/terminal/delete")
    Call<NetResponse<Object>> delete(@Body HashMap<String, Object> request);


    /**
     * 分享终端列表
     */
    @POST("app/terminal/shareterminallist")
    Call<NetResponse<List<TerminalModel>>> shareterminallist(@Body HashMap<String, Object> request);


    /**
     * 添加分享
     */
    @POST("app/terminal/addshare")
    Call<NetResponse<Object>> addshare(@Body HashMap<String, Object> request);


    /**
     * 删除分享
     */
    @POST("app/terminal/delshare")
    Call<NetResponse<Object>> delshare(@Body HashMap<String, Object> request);

    /**
     * 全部分享列表
     */
    @POST("app/terminal/allsharelist")
    Call<NetResponse<List<AllShareTerminalResp>>> allsharelist();

    /**
     * POST with a caller-built map body; the Object type argument leaves the returned data
     * untyped.
     */
    @POST("app/terminal/clothwithdrawal")
    Call<NetResponse<Object>> clothwithdrawal(@Body HashMap<String, Object> request);

}
