/*
 * The SDK passes each launching intent to onResp or onReq, and every response type ends with
 * finish. Only payment responses become a WxPayResult, which is posted on the default EventBus. A
 * subscriber must be registered at that moment to receive it.
 */
package com.galsalor.xiaodinganfang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galsalor.xiaodinganfang.common.ThirdPartyParam;
import com.galsalor.xiaodinganfang.model.WxPayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调: WeChat opens this screen with the outcome of the payment that PayUtil.waPay
 * started. The outcome is posted as a WxPayResult for the paying screen, and this screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two-argument factory leaves the signature check at the SDK default.
        api = WXAPIFactory.createWXAPI(this, ThirdPartyParam.wx_current_id);
        // An intent that is not a WeChat message closes the screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not acted on.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are dropped, and the screen still closes below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPayResult result = new WxPayResult();
            result.code = resp.errCode;
            // The raw errCode is kept in code, so subscribers can tell the failures apart.
            result.isSuccess = resp.errCode == BaseResp.ErrCode.ERR_OK;
            // Cancel is checked before the general failure, so a cancelled payment gets its own
            // cause. On success cause stays unset.
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result.cause = "支付已取消";
            } else if (!result.isSuccess) {
                result.cause = "支付失败";
            }
            // EventBus delivers to subscribers registered now; a result posted with none
            // registered reaches no screen.
            EventBus.getDefault().post(result);
        }
        // Runs for every response, payment or not.
        finish();
    }
}
