/*
 * The WeChat SDK hands the launching intent to onResp or onReq. A successful auth response starts
 * an asynchronous token request through Retrofit, and that request's callback finishes the screen.
 * Every other path finishes the screen at once.
 */
package com.galsalor.xiaodinganfang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.galsalor.xiaodinganfang.AppContents;
import com.galsalor.xiaodinganfang.common.Configs;
import com.galsalor.xiaodinganfang.common.ThirdPartyParam;
import com.galsalor.xiaodinganfang.model.WxAccessTokenInfo;
import com.galsalor.xiaodinganfang.model.eventbus.MessageWrap;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 微信登录回调: WeChat opens this screen with the result of the SendAuth request that
 * LoginActivity sent. The code it carries is exchanged for the access token, whose openid is
 * posted as MessageWrap(MESSAGE_WEIXIN_LOGIN) for LoginActivity. The screen shows nothing and
 * closes itself.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Log tag for failed token requests.
     */
    private static final String TAG = "WXEntryActivity";

    /**
     * Created in onCreate and reused by onNewIntent, so onCreate must have run before any new
     * intent arrives.
     */
    private IWXAPI api;

    /**
     * 微信开放平台 OAuth 接口
     */
    interface WxOAuthService {
        @GET("sns/oauth2/access_token")
        Call<WxAccessTokenInfo> accessToken(@Query("appid") String appId,
                                            @Query("secret") String secret,
                                            @Query("code") String code,
                                            @Query("grant_type") String grantType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns off the SDK's signature check for this API instance.
        api = WXAPIFactory.createWXAPI(this, ThirdPartyParam.wx_current_id, false);
        // handleIntent returns false when the intent is not a WeChat message. Finishing here keeps
        // an empty screen from staying open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests that WeChat starts are not handled here; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only login (SendAuth) responses are handled; any other response type closes the screen.
        if (!(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The one-time code from WeChat is needed for the token exchange.
            getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            // A cancel gets its own message; every other error code gets the general failure
            // message.
            Toast.makeText(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信登录" : "微信授权失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void getAccessToken(String code) {
        // A new Retrofit instance and service proxy are built for each call; none is kept in a
        // field.
        new Retrofit.Builder()
                .baseUrl(Configs.NetWork.WX_URL)
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(WxOAuthService.class)
                .accessToken(ThirdPartyParam.wx_current_id, AppContents.WX_APP_SECRET, code, "authorization_code")
                .enqueue(new Callback<WxAccessTokenInfo>() {
                    // Retrofit runs this callback on the main thread on Android, so the Toast and
                    // finish calls are allowed.
                    @Override
                    public void onResponse(Call<WxAccessTokenInfo> call, Response<WxAccessTokenInfo> response) {
                        // body() is null for a non-2xx response or an empty body.
                        WxAccessTokenInfo info = response.body();
                        // A reply without an openid counts as a failed authorization.
                        if (info != null && info.openid != null) {
                            // The whole token info object is posted, so the login screen can read
                            // the openid and any other fields from the event.
                            EventBus.getDefault().post(new MessageWrap(MessageWrap.MESSAGE_WEIXIN_LOGIN, info));
                        } else {
                            Toast.makeText(WXEntryActivity.this, "微信授权失败", Toast.LENGTH_SHORT).show();
                        }
                        // Finishes on success and failure alike, after the event or the Toast.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<WxAccessTokenInfo> call, Throwable t) {
                        // Reached on network errors and on replies that cannot be converted.
                        Log.e(TAG, "获取微信 access_token 失败", t);
                        Toast.makeText(WXEntryActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }
}
