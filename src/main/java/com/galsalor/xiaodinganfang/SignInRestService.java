/*
 * Declares login, token refresh and logout as form POSTs relative to the base URL. login sends six
 * fields with MobileType as an int; refreshToken needs only the current token; logout sends the
 * token with UID.
 */
package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.model.ResultCodeReponse;
import com.galsalor.xiaodinganfang.model.resp.RefreshTokenResponse;
import com.galsalor.xiaodinganfang.model.resp.SignInResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SignInRestService {

    /**
     * A null String field is dropped from the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<SignInResponse> login(@Field("UserName") String UserName, @Field("CipherText") String CipherText,
                               @Field("UID") String UID, @Field("MobileType") int MobileType,
                               @Field("TimeSpan") String TimeSpan, @Field("MobileOpenid") String MobileOpenid);

    @FormUrlEncoded
    @POST("app/createnewtoken")
    Call<RefreshTokenResponse> refreshToken(@Field("Token") String Token);

    @FormUrlEncoded
    @POST("user/useruntie")
    Call<ResultCodeReponse> logout(@Field("Token") String Token, @Field("UID") String UID);
}
