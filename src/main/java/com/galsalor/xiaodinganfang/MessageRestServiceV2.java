/*
 * Same request as MessageRestService.messageList, posted to app/message instead. The fixed fields
 * are Token, AlarmType, Page and PageSize, and fieldMap entries join them; Retrofit rejects null
 * keys or values.
 */
package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.model.resp.MessageInfosResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessageRestServiceV2 {
    @FormUrlEncoded
    @POST("app/message")
    Call<MessageInfosResponse> messageList(@Field("Token") String Token, @Field("AlarmType") int alarmType,
                                           @Field("Page") int page, @Field("PageSize") int pageSize, @FieldMap Map<String, String> fieldMap);
}
