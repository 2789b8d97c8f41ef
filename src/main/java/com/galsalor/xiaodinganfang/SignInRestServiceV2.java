/*
 * Same three calls as SignInRestService, with identical fields and result types. Only the login
 * and logout paths differ, now under xiaodinganfang/app and app; refreshToken still posts to
 * app/createnewtoken.
 */
package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.model.ResultCodeReponse;
import com.galsalor.xiaodinganfang.model.resp.RefreshTokenResponse;
import com.galsalor.xiaodinganfang.model.resp.SignInResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SignInRestServiceV2 {

    @FormUrlEncoded
    @POST("xiaodinganfang/app/login")
    Call<SignInResponse> login(@Field("UserName") String UserName, @Field("CipherText") String CipherText,
                               @Field("UID") String UID, @Field("MobileType") int MobileType,
                               @Field("TimeSpan") String TimeSpan, @Field("MobileOpenid") String MobileOpenid);

    @FormUrlEncoded
    @POST("app/createnewtoken")
    Call<RefreshTokenResponse> refreshToken(@Field("Token") String Token);

    /**
     * Logout posts to app/useruntie here instead of user/useruntie.
     */
    @FormUrlEncoded
    @POST("app/useruntie")
    Call<ResultCodeReponse> logout(@Field("Token") String Token, @Field("UID") String UID);
}
