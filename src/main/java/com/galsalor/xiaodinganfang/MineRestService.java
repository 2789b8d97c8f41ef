/*
 * Declares the user account endpoints, with paths relative to the Retrofit base URL: verification
 * codes, profile, avatar upload, nickname, password, system info and order lists. All but
 * changeAvatar post form fields; changeAvatar posts a multipart body.
 */
package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.model.ResultCodeReponse;
import com.galsalor.xiaodinganfang.model.resp.CompanyInfoResp;
import com.galsalor.xiaodinganfang.model.resp.MyOrdersResponse;
import com.galsalor.xiaodinganfang.model.resp.UserInfoResp;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MineRestService {

    /**
     * VerifyCode is an int, so it is sent as decimal text and any leading zeros are not carried.
     */
    @FormUrlEncoded
    @POST("user/checkverifycode")
    Call<ResultCodeReponse> checkCode(@Field("Phone") String Phone, @Field("VerifyCode") int VerifyCode);

    @FormUrlEncoded
    @POST("user/detail")
    Call<UserInfoResp> getUserInfo( @Field("Token") String Token);

    /**
     * The image part has no name in its annotation, so its Content-Disposition must come from the
     * MultipartBody.Part itself.
     */
    @Multipart
    @POST("user/uploadimage")
    Call<ResultCodeReponse> changeAvatar( @Part("Token") RequestBody Token, @Part MultipartBody.Part image);

    @FormUrlEncoded
    @POST("user/changeuserinfo")
    Call<ResultCodeReponse> modifyNickName(@Field("Token") String Token, @Field("NickName") String NickName);


    @FormUrlEncoded
    @POST("user/sendverifycode")
    Call<ResultCodeReponse> getVerificationCode(@Field("Phone") String Phone);

    @FormUrlEncoded
    @POST("user/changepassword")
    Call<ResultCodeReponse> changePassword(@Field("Token") String Token, @Field("NewPassWord") String newPassWord);

    @FormUrlEncoded
    @POST("terminal/getsysteminfo")
    Call<CompanyInfoResp> getAboutInfo(@Field("Token") String Token);

    /**
     * stringIntegerMap adds extra integer fields next to the paging fields; searchOrderList below
     * accepts Object values, each sent through toString.
     */
    @FormUrlEncoded
    @POST("terminal/orderlist")
    Call<MyOrdersResponse> getOrderList(@Field("Token") String Token, @Field("Page") int page, @Field("PageSize") int pageSize, @FieldMap Map<String, Integer> stringIntegerMap);

    @FormUrlEncoded
    @POST("terminal/orderlistserch")
    Call<MyOrdersResponse> searchOrderList(@Field("Token") String Token, @Field("Page") int page, @Field("PageSize") int pageSize, @FieldMap Map<String, Object> stringOrderType);

}
