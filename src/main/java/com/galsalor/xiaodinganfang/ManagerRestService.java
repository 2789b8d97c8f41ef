/*
 * Declares the Retrofit endpoints for the home banner, per-terminal service settings, value-added
 * service and package purchase, order lookup, payment and message listing. Each method returns an
 * unexecuted Call whose body is wrapped in NetResponse. Every path starts with a slash, so
 * Retrofit resolves it against the host of the base URL and drops any path the base URL carries.
 * Apart from the GET for the splash URL, each method posts a form-encoded body whose first field
 * is Token. Field keys are sent exactly as annotated, including mixed casing such as TerminalId
 * and TerminalID, so renaming a Java parameter changes nothing on the wire while editing an
 * annotation does.
 */
package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.model.AliPayInfo;
import com.galsalor.xiaodinganfang.model.BannerModel;
import com.galsalor.xiaodinganfang.model.BasicServiceDetail;
import com.galsalor.xiaodinganfang.model.HumanGuardDetail;
import com.galsalor.xiaodinganfang.model.OrderDetail;
import com.galsalor.xiaodinganfang.model.OrderItem;
import com.galsalor.xiaodinganfang.model.ServicePacketDetail;
import com.galsalor.xiaodinganfang.model.ServiceValueAddSpec;
import com.galsalor.xiaodinganfang.model.ServiceValueAddedDetail;
import com.galsalor.xiaodinganfang.model.SmsTelDetail;
import com.galsalor.xiaodinganfang.model.SmsTelSettingDetail;
import com.galsalor.xiaodinganfang.model.SplashUrlModel;
import com.galsalor.xiaodinganfang.model.TerminalMessageItem;
import com.galsalor.xiaodinganfang.model.ValueAddOrder;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalCount;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalMealItem;
import com.galsalor.xiaodinganfang.model.WxPayInfo;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations; each returned Call runs once, through
 * execute or enqueue, and must be cloned to be sent again.
 */
public interface ManagerRestService {

    /**
     * 闪屏url
     */
    @GET("/app/app/StartTime")
    Call<NetResponse<SplashUrlModel>> getSplashUrl();

    /**
     * 获取首页轮播列表
     */
    @FormUrlEncoded
    @POST("/app/carousel/list")
    Call<NetResponse<List<BannerModel>>> loadBanner(
            @Field("Token") String token
    );

    /**
     * Reads one terminal's settings for a service type; both ints are always sent, so a zero goes
     * out as "0" rather than being left out.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/terminalsetting/TrusteeshipDetail")
    Call<NetResponse<HumanGuardDetail>> getHumanGuardDetail(@Field("Token") String token,
                                                            @Field("ServerType") int serverType,
                                                            @Field("TerminalId") int terminalId);

    /**
     * Posts the chosen trusteeship id for a terminal; the reply data is a plain String inside the
     * NetResponse wrapper.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/terminalsetting/SetTrusteeship")
    Call<NetResponse<String>> setHumanGuardMode(@Field("Token") String token,
                                                @Field("TrusteeshipId") int trusteeshipId,
                                                @Field("TerminalId") int terminalId);

    /**
     * Same three fields as the other per-terminal detail reads, differing only in path and in the
     * model the data is read into.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/terminalsetting/BaseServerDetail")
    Call<NetResponse<BasicServiceDetail>> getBasicServiceDetail(@Field("Token") String token,
                                                                @Field("ServerType") int serverType,
                                                                @Field("TerminalId") int terminalId);

    /**
     * Same request shape as getBasicServiceDetail, with its own path and SmsTelDetail as the
     * result model.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/terminalsetting/SmsTelServerDetail")
    Call<NetResponse<SmsTelDetail>> getSmsTelDetail(@Field("Token") String token,
                                                    @Field("ServerType") int serverType,
                                                    @Field("TerminalId") int terminalId);

    /**
     * Same three fields again, under a separate path, with SmsTelSettingDetail as the result
     * model.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/terminalsetting/SmsTelServerSettingDetail")
    Call<NetResponse<SmsTelSettingDetail>> getSmsTelServerSettingDetail(@Field("Token") String token,
                                                                        @Field("ServerType") int serverType,
                                                                        @Field("TerminalId") int terminalId);

    /**
     * Sends the whole setting in one form: three phone strings, four int flags and a time string.
     * A null String field is left out of the body, while the int flags are always sent, e.g.
     * IsAlarm=1&IsSystem=0.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/terminalsetting/EditSmsTelServerSetting")
    Call<NetResponse<String>> setSmsTelServerSettingDetail(@Field("Token") String token,
                                                           @Field("SettingId") String SettingId,
                                                           @Field("FirstPhone") String FirstPhone,
                                                           @Field("SecondPhone") String SecondPhone,
                                                           @Field("ThirdPhone") String ThirdPhone,
                                                           @Field("IsAlarm") int IsAlarm,
                                                           @Field("IsSystem") int IsSystem,
                                                           @Field("IsOperation") int IsOperation,
                                                           @Field("IsEditTime") int IsEditTime,
                                                           @Field("SettingTime") String SettingTime);

    /**
     * Counts terminals for one service type; only Token and ServerType are sent, with no terminal
     * filter.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/terminalsetting/IncrementServerStatistics")
    Call<NetResponse<ValueAddTerminalCount>> incrementTerminalCount(@Field("Token") String token,
                                                                           @Field("ServerType") int serverType);


    /**
     * Pages the terminals of one service type. TerminalId is boxed, so passing null leaves it out
     * of the form, while Page, PageSize and StatusValue always go out; a null Content is dropped
     * the same way.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/terminalsetting/IncrementServerTerminalList")
    Call<NetResponse<List<ValueAddTerminalItem>>> incrementServerTerminalList(@Field("Token") String token,
                                                                       @Field("ServerType") int serverType,
                                                                       @Field("Page") int page,
                                                                       @Field("TerminalId") Integer terminalId,
                                                                       @Field("PageSize") int pageSize,
                                                                       @Field("StatusValue") int statusValue,
                                                                       @Field("Content") String content);

    /**
     * Paged free-text search over terminals; unlike the other terminal list calls, its path sits
     * under /app rather than /xdaf/app.
     */
    @FormUrlEncoded
    @POST("/app/terminal/terminalsearch")
    Call<NetResponse<List<ValueAddTerminalItem>>> getSearchTerminalList(@Field("Token") String token,
                                                                      @Field("Content") String content,
                                                                      @Field("Page") int page,
                                                                      @Field("PageSize") int pageSize);

    /**
     * Lists the owner's terminals with paging plus optional TerminalId and MealId, each omitted
     * when null; e.g. content "a", page 1, pageSize 20 and both nulls send
     * Content=a&Page=1&PageSize=20 after the token.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/terminal/GetOwnerTerminal")
    Call<NetResponse<List<ValueAddTerminalItem>>> packetServerTerminalList(@Field("Token") String token,
                                                                             @Field("Content") String content,
                                                                             @Field("Page") int page,
                                                                             @Field("PageSize") int pageSize,
                                                                             @Field("TerminalId") Integer terminalId,
                                                                             @Field("MealId") String mealId);

    /**
     * Lists value-added services, optionally for one terminal; the key here is TerminalID with a
     * capital D, and IsAll is always sent as an int.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/incrementserver/IncrementServerList")
    Call<NetResponse<List<ValueAddServiceItem>>> incrementServerList(@Field("Token") String token,
                                                                      @Field("TerminalID") Integer terminalID,
                                                                      @Field("IsAll") int isAll);

    /**
     * Fetches the purchasable specs of one value-added service, identified by its Id string.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/incrementserver/IncrementServerSpecList")
    Call<NetResponse<List<ServiceValueAddSpec>>> getServerValueaAddSpecList(@Field("Token") String token,
                                                                            @Field("Id") String Id);

    /**
     * Creates a value-added order. Price is a float, sent as its Java text form, e.g. 9.9f becomes
     * Price=9.9; the ids are Strings, so a null one is left out.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/incrementserver/CreateIncrementServerOrder")
    Call<NetResponse<ValueAddOrder>> createIncrementServerOrder(@Field("Token") String token,
                                                               @Field("ServerId") String ServerId,
                                                               @Field("SpecId") String SpecId,
                                                               @Field("Price") float Price,
                                                               @Field("TerminalId")String TerminalId);

    /**
     * Fetches the detail of one value-added service by its Id string.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/incrementserver/IncrementServerDetail")
    Call<NetResponse<ServiceValueAddedDetail>> getIncrementServerDetail(@Field("Token") String token,
                                                                        @Field("Id") String Id);


    /**
     * Lists packages for a terminal; TerminalID is a String here, while incrementServerList sends
     * an Integer under the same key.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/incrementserver/TerminalMeal")
    Call<NetResponse<List<ValueAddTerminalMealItem>>> getServicePacketList(@Field("Token") String token,
                                                                           @Field("TerminalID") String terminalID);

    /**
     * Same form shape as getServerValueaAddSpecList, posted to the package spec path.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/incrementserver/MealSpecList")
    Call<NetResponse<List<ServiceValueAddSpec>>> getServerPacketSpecList(@Field("Token") String token,
                                                                         @Field("Id") String Id);

    /**
     * Creates a package order with the same five fields and types as createIncrementServerOrder,
     * differing only in path.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/incrementserver/CreateMealOrder")
    Call<NetResponse<ValueAddOrder>> createPacketServerOrder(@Field("Token") String token,
                                                             @Field("ServerId") String ServerId,
                                                             @Field("SpecId") String SpecId,
                                                             @Field("Price") float Price,
                                                             @Field("TerminalId") String TerminalId);

    /**
     * Fetches the detail of a terminal's package by its Id string.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/incrementserver/TerminalMealDetail")
    Call<NetResponse<ServicePacketDetail>> getServerPacketDetail(@Field("Token") String token,
                                                                 @Field("Id") String Id);

    /**
     * A List field repeats its key once per element, e.g. [3, 7] sends TerminalId=3&TerminalId=7;
     * an empty list sends no TerminalId at all.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/order/orderlistserch")
    Call<NetResponse<List<OrderItem>>> getOrderList(@Field("Token") String token,
                                                     @Field("TerminalId") List<Integer> terminalId,
                                                     @Field("Page") int page,
                                                     @Field("PageSize") int pageSize,
                                                     @Field("OrderType") int orderType);

    /**
     * Order detail by numeric OrderID; the boxed Integer means a null leaves the field out.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/order/orderdetail")
    Call<NetResponse<OrderDetail>> getOrderDetail(@Field("Token") String token,
                                                  @Field("OrderID") Integer orderID);

    /**
     * Requests payment parameters for one order number; the data is read into WxPayInfo.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/pay/wechatpay")
    Call<NetResponse<WxPayInfo>> payForWechat(@Field("Token") String token,
                                              @Field("OrderNumber") String OrderNumber);

    /**
     * Takes the same fields as payForWechat under its own path; the data is read into AliPayInfo.
     */
    @FormUrlEncoded
    @POST("/xdaf/app/pay/alipay")
    Call<NetResponse<AliPayInfo>> payForAli(@Field("Token") String token,
                                            @Field("OrderNumber") String OrderNumber);

    /**
     * Pages messages for a terminal. PageSize comes before Page in the signature, so positional
     * callers pass the size first; AlarmType and TokenType are always sent as ints.
     */
    @FormUrlEncoded
    @POST("/app/app/message")
    Call<NetResponse<List<TerminalMessageItem>>> getMessageList(@Field("Token") String Token,
                                                                @Field("TerminalID") String TerminalID,
                                                                @Field("AlarmType") int AlarmType,
                                                                @Field("PageSize") int PageSize,
                                                                @Field("Page") int Page,
                                                                @Field("TokenType") int TokenType);
}
