/*
 * Declares the profile read and avatar upload endpoints, relative to the base URL. uploadAvatar
 * and changeAvatar build identical multipart requests to user/uploadimage: a part named Token plus
 * an unnamed image part.
 */
package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.model.ResultCodeReponse;
import com.galsalor.xiaodinganfang.model.resp.UserInfoResp;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface SettingRestServiceV2 {

    /**
     * Sends the same form request as MineRestService.getUserInfo.
     */
    @FormUrlEncoded
    @POST("user/detail")
    Call<UserInfoResp> getUserInfo( @Field("Token") String Token);

    @Multipart
    @POST("user/uploadimage")
    Call<ResultCodeReponse> uploadAvatar(@Part("Token") RequestBody token, @Part MultipartBody.Part image);

    @Multipart
    @POST("user/uploadimage")
    Call<ResultCodeReponse> changeAvatar(@Part("Token") RequestBody token, @Part MultipartBody.Part image);

}
