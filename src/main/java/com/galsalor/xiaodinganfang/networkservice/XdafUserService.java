/*
 * Retrofit interface for account calls: registration, SMS, password change, login, WeChat binding,
 * profile, distribution and agent info, and image upload. JSON calls wrap their data in
 * NetResponse; the upload is multipart and returns ResultCodeReponse instead. Each method returns
 * an unexecuted Call that the caller must execute or enqueue.
 */
package com.galsalor.xiaodinganfang.networkservice;

import com.galsalor.xiaodinganfang.model.ResultCodeReponse;
import com.galsalor.xiaodinganfang.model.req.UserLoginRequest;
import com.galsalor.xiaodinganfang.model.resp.AgentInfoResp;
import com.galsalor.xiaodinganfang.model.resp.MineUser;
import com.galsalor.xiaodinganfang.model.resp.MineUserInfoResp;
import com.galsalor.xiaodinganfang.model.resp.MyDistributionModel;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.TokenResponse;
import com.galsalor.xiaodinganfang.model.resp.UserLoginResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 用户相关网络请求
 */

public interface XdafUserService {


    /**
     * Sends no body; the server decides which user from whatever the HTTP client attaches.
     */
    @POST("app/user/myinfo")
    Call<NetResponse<MineUserInfoResp>> myinfo();

    /**
     * Returns the list element type MineUser, not the MineUserInfoResp used by myinfo.
     */
    @POST("app/user/list")
    Call<NetResponse<List<MineUser>>> list(@Body HashMap<String, Object> request);

    @POST("app/user/register")
    Call<NetResponse<Object>> register(@Body HashMap<String, Object> request);

    @POST("app/user/sendsms")
    Call<NetResponse<Object>> sendsms(@Body HashMap<String, Object> request);

    @POST("app/user/changepwd")
    Call<NetResponse<Object>> changepwd(@Body HashMap<String, Object> request);

    /**
     * Takes a typed request object instead of a map; its JSON field names come from
     * UserLoginRequest.
     */
    @POST("app/user/login")
    Call<NetResponse<UserLoginResponse>> login(@Body UserLoginRequest request);

    /**
     * Shares the login reply type, so both paths yield a token and a role id.
     */
    @POST("app/user/phonelogin")
    Call<NetResponse<UserLoginResponse>> phonelogin(@Body HashMap<String, Object> request);


    /**
     * Replies with a token only, with no role id as in the login calls.
     */
    @POST("app/user/isbind")
    Call<NetResponse<TokenResponse>> isbind(@Body HashMap<String, Object> request);

    /**
     * Caller-built map body; the reply data is untyped.
     */
    @POST("app/user/bindwx")
    Call<NetResponse<Object>> bindwx(@Body HashMap<String, Object> request);

    /**
     * 我的分销
     */
    @POST("app/user/mydistribution")
    Call<NetResponse<MyDistributionModel>> mydistribution();

    /**
     * 代理信息
     */
    @POST("app/user/agentinfo")
    Call<NetResponse<AgentInfoResp>> agentinfo();


    /**
     * Multipart upload: the token travels as a form part named Token, and the file part carries
     * its own name and content type from MultipartBody.Part.
     */
    @Multipart
    @POST("app/user/uploadimage")
    Call<ResultCodeReponse> uploadimage(@Part("Token") RequestBody reqToken, @Part MultipartBody.Part file);

}
