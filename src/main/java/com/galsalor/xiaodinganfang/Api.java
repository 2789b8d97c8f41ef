/*
 * Declares the app's form-encoded POST endpoints as a Retrofit service interface. It covers login
 * and session checks, user info, store and device listings, orders, Alipay and WeChat payment
 * signing, device-open event reports, event messages, and name or password changes. Retrofit
 * generates the implementation from the annotations. Each method only returns an unexecuted Call,
 * so nothing is sent until the caller executes or enqueues it. Relative paths resolve against the
 * base URL given to Retrofit. The user is identified by fields such as username, userID or
 * OperUser rather than by an access token, and the configured converter maps each body into its
 * Resp type.
 */
package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.model.base.BaseResponse;
import com.galsalor.xiaodinganfang.model.resp.AliPayResp;
import com.galsalor.xiaodinganfang.model.resp.CompanyInfoResp;
import com.galsalor.xiaodinganfang.model.resp.CreateOrderResp;
import com.galsalor.xiaodinganfang.model.resp.IsloginResp;
import com.galsalor.xiaodinganfang.model.resp.LoginResp;
import com.galsalor.xiaodinganfang.model.resp.MessageListResp;
import com.galsalor.xiaodinganfang.model.resp.MyOrdersResp;
import com.galsalor.xiaodinganfang.model.resp.OrderDetailResp;
import com.galsalor.xiaodinganfang.model.resp.ServerInfoResp;
import com.galsalor.xiaodinganfang.model.resp.ServiceListResp;
import com.galsalor.xiaodinganfang.model.resp.StoreCompactInfoResp;
import com.galsalor.xiaodinganfang.model.resp.StoreDetailResp;
import com.galsalor.xiaodinganfang.model.resp.StoreListResp;
import com.galsalor.xiaodinganfang.model.resp.TerminalListResp;
import com.galsalor.xiaodinganfang.model.resp.UserInfoResp;
import com.galsalor.xiaodinganfang.model.resp.WxPayResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 接口
 */
public interface Api {

    @FormUrlEncoded
    @POST("api/applogin/logindata")
    Call<LoginResp> login(@Field("xusername") String phone,
                          @Field("xpassword") String vcode,
                          @Field("uid") String uid,
                          @Field("type") String type,
                          @Field("token") String token);

    /**
     * Sends one form field, userID, and the converter parses the reply into UserInfoResp.
     */
    @FormUrlEncoded
    @POST("api/app_update_info/userinfo")
    Call<UserInfoResp> getUserInfo(@Field("userID") String userID);

    /**
     * This path has a leading slash, unlike the others, so Retrofit resolves it against the host
     * root instead of the base URL's path. With a base URL ending at the port the two give the
     * same address, but they would diverge if the base URL gained a path segment.
     */
    @FormUrlEncoded
    @POST("/api/applogin/islogin")
    Call<IsloginResp> islogin(@Field("uid") String uid);

    /**
     * Posts only the username to the UserUntie path and returns the generic BaseResponse, so
     * callers can read just the common response fields.
     */
    @FormUrlEncoded
    @POST("api/Appdevice/UserUntie")
    Call<BaseResponse> logout(@Field("username") String phone);

    /**
     * The parameter order is pageSize then page, so a positional call such as deviceList(op, 20,
     * 1) asks for page 1 with 20 items per page. Both are primitive ints, so they are always sent
     * and cannot be dropped the way null String fields are.
     */
    @FormUrlEncoded
    @POST("api/appdevice/devlistdata")
    Call<StoreListResp> deviceList(@Field("OperUser") String operUser,
                                   @Field("pageSize") int pageSize,
                                   @Field("page") int page);

    /**
     * Returns the same StoreListResp type as deviceList, so results can be parsed the same way,
     * but it sends no paging fields: just the search text and OperUser.
     */
    @FormUrlEncoded
    @POST("api/Appdevice/customerlist_search")
    Call<StoreListResp> searchStore(@Field("content") String content, @Field("OperUser") String operUser);

    /**
     * 获取店铺详情
     *
     * @param storeId
     * @return
     */
    @FormUrlEncoded
    @POST("api/Appdevice/getstoreinfo")
    Call<StoreDetailResp> getStoreDetail(@Field("store_id") String storeId);


    /**
     * 获取设备列表
     *
     * @param storeId
     * @return
     */
    @FormUrlEncoded
    @POST("api/Appdevice/getstoredeviceinfo")
    Call<TerminalListResp> getStoreDeviceinfo(@Field("store_id") String storeId);


    /**
     * 获取服务列表
     *
     * @param storeId
     * @return
     */
    @FormUrlEncoded
    @POST("api/appdevice/getservice")
    Call<ServiceListResp> getServiceList(@Field("store_id") String storeId);

    /**
     * 创建订单
     *
     * @param userId
     * @param storeId
     * @param typeId
     * @param storeName
     * @param orderPrice
     * @param serviceName
     * @param serviceIntro
     * @return
     */
    @FormUrlEncoded
    @POST("api/Appdevice/createorder")
    Call<CreateOrderResp> createOrder(
            @Field("usernmae") String userId,
            @Field("store_id") String storeId,
            @Field("type_id") String typeId,
            @Field("store_name") String storeName,
            @Field("order_price") String orderPrice,
            @Field("service_name") String serviceName,
            @Field("service_introduce") String serviceIntro);

    /**
     * 获取用户的订单列表
     *
     * @param userName
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("api/Appdevice/getorderlist")
    Call<MyOrdersResp> getOrders(
            @Field("username") String userName,
            @Field("type") String type,
            @Field("page") String page,
            @Field("pageSize") String pageSize,
            @FieldMap Map<String,String> map);

    /**
     * 获取订单的详细信息
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("api/Appdevice/getorderdetail")
    Call<OrderDetailResp> getOrderDetail(@Field("order_id") String orderId);

    /**
     * 获取当前订单的所属服务类型
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("api/Appdevice/getnowserviceinfo")
    Call<ServerInfoResp> getNowServiceinfo(@Field("order_id") String orderId);

    /**
     * 获取现在合同的信息
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("api/Appdevice/getnowcompactInfo")
    Call<StoreCompactInfoResp> getNowCompactInfo(@Field("order_id") String orderId);

    /**
     * 支付宝签名
     *
     * @param orderNumber
     * @param serviceName
     * @param orderPrice
     * @return
     */
    @FormUrlEncoded
    @POST("alipay/Payment/payorder")
    Call<AliPayResp> aliPay(
            @Field("order_number") String orderNumber,
            @Field("service_name") String serviceName,
            @Field("order_price") String orderPrice);

    /**
     * 微信签名
     *
     * @param orderNumber
     * @param serviceName
     * @param orderPrice
     * @return
     */
    @FormUrlEncoded
    @POST("wechat/pay/wechatpay")
    Call<WxPayResp> wxPay(
            @Field("order_number") String orderNumber,
            @Field("service_name") String serviceName,
            @Field("order_price") String orderPrice);


    /**
     * 上报设备开启事件
     *
     * @param userName
     * @param sbId
     * @param ialarm
     * @param from
     * @return
     */
    @FormUrlEncoded
    @POST("api/appdevice/DevOpenEvt")
    Call<BaseResponse> devopenevt(
            @Field("username") String userName,
            @Field("sbID") String sbId,
            @Field("ialarm") int ialarm,
            @Field("CreateSource") int from);

    /**
     * 获取系统信息
     *
     * @param userName
     * @return
     */
    @FormUrlEncoded
    @POST("api/Appdevice/getsysteminfo")
    Call<CompanyInfoResp> getCompanyInfo(@Field("username") String userName);


    /**
     * 获取用户事件消息列表
     *
     * @param username
     * @param type
     * @param page
     * @param pageSize
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/appdevice/userEvtListData")
    Call<MessageListResp> userEvtListData(@Field("username") String username,
                                          @Field("type") String type,
                                          @Field("page") int page,
                                          @Field("pageSize") int pageSize,
                                          @FieldMap Map<String,String> map);


    /**
     * 修改用户名
     *
     * @param username 用户名
     * @param name     新名字
     * @return 操作结果
     */
    @FormUrlEncoded
    @POST("api/Appdevice/changeusername")
    Call<BaseResponse> changeName(@Field("username") String username,
                                  @Field("name") String name);


    /**
     * 修改密码
     *
     * @param username 用户名
     * @param password 新密码
     * @return 操作结果
     */
    @FormUrlEncoded
    @POST("api/Appdevice/onlychangepassword")
    Call<BaseResponse> changePwd(@Field("username") String username,
                                 @Field("password") String password);

}
