/*
 * Declares one form-encoded POST for a paged alarm message list, with its path resolved relative
 * to the base URL. Entries in fieldMap are added as extra form fields, and a null key or value
 * makes Retrofit throw.
 */
package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.model.resp.MessageInfosResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessageRestService {
    @FormUrlEncoded
    @POST("terminal/usealarm")
    Call<MessageInfosResponse> messageList(@Field("Token") String Token, @Field("AlarmType") int alarmType,
                                           @Field("Page") int page, @Field("PageSize") int pageSize, @FieldMap Map<String, String> fieldMap);
}
