/*
 * Declares a second Retrofit service whose calls identify the user with a Token field rather than
 * a username. It covers Uniview accounts, terminal attachments and cameras, control instructions,
 * service and contract info, orders, payment parameters, store listing and search, and store image
 * upload. Every method except uploadStoreImage is a form-encoded POST. uploadStoreImage is
 * multipart.
 */
package com.galsalor.xiaodinganfang;

import com.galsalor.xiaodinganfang.model.AttachmentDetail;
import com.galsalor.xiaodinganfang.model.OperateResult;
import com.galsalor.xiaodinganfang.model.ResultCodeReponse;
import com.galsalor.xiaodinganfang.model.WxOrderInfoResponse;
import com.galsalor.xiaodinganfang.model.resp.AliPayResponse;
import com.galsalor.xiaodinganfang.model.resp.AttachmentInfoResponse;
import com.galsalor.xiaodinganfang.model.resp.CurrentServiceResponse;
import com.galsalor.xiaodinganfang.model.resp.OrderDetailResponse;
import com.galsalor.xiaodinganfang.model.resp.OrderResponse;
import com.galsalor.xiaodinganfang.model.resp.ServerInfoResp;
import com.galsalor.xiaodinganfang.model.resp.ServiceListResponse;
import com.galsalor.xiaodinganfang.model.resp.StoreCameraInfoResponse;
import com.galsalor.xiaodinganfang.model.resp.StoreCompactInfoResp;
import com.galsalor.xiaodinganfang.model.resp.StoreDetailResponse;
import com.galsalor.xiaodinganfang.model.resp.StoreListResponse;
import com.galsalor.xiaodinganfang.model.resp.TerminalListResp;
import com.galsalor.xiaodinganfang.model.resp.UniviewAccountResp;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MainRestService {
    /**
     * Sends only the access token, so the reply depends entirely on the account that token belongs
     * to.
     */
    @FormUrlEncoded
    @POST("terminal/appyslist")
    Call<UniviewAccountResp> univiewDeviceList(@Field("Token") String accessToken);

    @FormUrlEncoded
    @POST("terminal/enclosureInfo")
    Call<AttachmentInfoResponse> getAttachmentInfos(@Field("Token") String accessToken, @Field("TerminalID") int terminalId);

    @FormUrlEncoded
    @POST("terminal/enclosureDetail")
    Call<AttachmentDetail> getAttachmentDetail(@Field("Token") String accessToken, @Field("EnclosureID") int enclosureId);

    @FormUrlEncoded
    @POST("terminal/camerainfo")
    Call<StoreCameraInfoResponse> getCameraInfos(@Field("Token") String accessToken, @Field("TerminalID") int terminalId);

    /**
     * TerminalID is a String here but an int in most other methods. Form encoding makes them
     * equivalent: terminal 42 is sent as TerminalID=42 either way.
     */
    @FormUrlEncoded
    @POST("terminal/clothwithdrawal")
    Call<OperateResult> sendInstruction(@Field("Token") String accessToken,
                                        @Field("TerminalID") String terminalID,
                                        @Field("Type") int instructionType,
                                        @Field("CreateSource") int createSource);

    @FormUrlEncoded
    @POST("terminal/getnowserviceinfo")
    Call<ServerInfoResp> getCurrentServiceInfo(@Field("Token") String accessToken, @Field("OrderID") int id);

    @FormUrlEncoded
    @POST("terminal/getnowcompactInfo")
    Call<StoreCompactInfoResp> currentContractInfo(@Field("Token") String accessToken, @Field("TerminalID") int terminalID);

    @FormUrlEncoded
    @POST("terminal/issetservice")
    Call<CurrentServiceResponse> getCurrentService(@Field("Token") String accessToken, @Field("TerminalID") int terminalID);

    @FormUrlEncoded
    @POST("terminal/createorder")
    Call<OrderResponse> createOrder(@Field("Token") String accessToken,
                                    @Field("TerminalID") String terminalID,
                                    @Field("ServiceType") int serviceType,
                                    @Field("TerminalName") String terminalName,
                                    @Field("OrderPrice") String orderPrice,
                                    @Field("ServiceName") String serviceName,
                                    @Field("ServiceIntroduce") String serviceIntro,
                                    @Field("ServiceID") int serviceId);

    /**
     * Payment requests here take the numeric OrderID from the order response, unlike Api's payment
     * calls, which send order_number.
     */
    @FormUrlEncoded
    @POST("payment/alipay")
    Call<AliPayResponse> getAliPayStr(@Field("Token") String accessToken, @Field("OrderID") int orderId);

    @FormUrlEncoded
    @POST("payment/wechatpay")
    Call<WxOrderInfoResponse> getWXParams(@Field("Token") String accessToken, @Field("OrderID") int orderId);

    @FormUrlEncoded
    @POST("terminal/orderdetail")
    Call<OrderDetailResponse> getOrderDetail(@Field("Token") String accessToken, @Field("OrderID") int id);

    @FormUrlEncoded
    @POST("terminal/terminalservice")
    Call<ServiceListResponse> getServiceList(@Field("Token") String accessToken, @Field("TerminalID") String storeID);

    /**
     * The call always sends page, page size and state, because all three are primitive ints that
     * cannot be left out.
     */
    @FormUrlEncoded
    @POST("terminal/devicelist")
    Call<StoreListResponse> storeList(@Field("Token") String accessToken, @Field("Page") int page, @Field("PageSize") int pageSize, @Field("State") int state);

    @FormUrlEncoded
    @POST("terminal/devicesearch")
    Call<StoreListResponse> searchStore(@Field("Token") String accessToken, @Field("Page") int page, @Field("PageSize") int pageSize, @Field("Content") String content);

    /**
     * Uses the same path as searchStore but sends a lowercase "content" key and asks for a raw
     * JSONObject instead of StoreListResponse.
     */
    @FormUrlEncoded
    @POST("terminal/devicesearch")
    Call<JSONObject> specifiedStore(@Field("Token") String accessToken, @Field("Page") int page, @Field("PageSize") int pageSize, @Field("content") String content);

    @FormUrlEncoded
    @POST("terminal/getdeviceinfo")
    Call<TerminalListResp> getDeviceList(@Field("Token") String accessToken, @Field("TerminalID") int storeID);

    @FormUrlEncoded
    @POST("terminal/terminalinfo")
    Call<JSONObject> storeInfo(@Field("Token") String accessToken, @Field("TerminalID") int storeID);

    /**
     * Uses the same path as storeInfo. The boxed Integer means a null storeID is left out of the
     * body entirely, because Retrofit skips null field values.
     */
    @FormUrlEncoded
    @POST("terminal/terminalinfo")
    Call<StoreDetailResponse> getStoreDetailInfo(@Field("Token") String accessToken, @Field("TerminalID") Integer storeID);

    /**
     * The Token and TerminalID parts are named in their annotations. The file part has no name
     * there, so the MultipartBody.Part passed in must carry its own form-data name and filename.
     */
    @Multipart
    @POST("user/updateterminalimg")
    Call<ResultCodeReponse> uploadStoreImage(@Part("Token") RequestBody accessToken,
                                             @Part("TerminalID") RequestBody storeID,
                                             @Part MultipartBody.Part file);


}
