package com.galsalor.xiaodinganfang.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.galsalor.xiaodinganfang.model.AliPayResult;
import com.galsalor.xiaodinganfang.model.WxPayInfo;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付、支付宝支付
 */
public class PayUtil {

    /**
     * 是否可以用微信支付：已安装微信，且版本支持支付
     */
    public static boolean isSupperPay(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, ThirdPartyParam.wx_current_id);
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * 调起微信支付。The outcome arrives later in the app's WXPayEntryActivity, not here.
     */
    public static void waPay(Activity activity, WxPayInfo payInfo) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ThirdPartyParam.wx_current_id);
        api.registerApp(ThirdPartyParam.wx_current_id);
        PayReq req = new PayReq();
        req.appId = payInfo.appId;
        req.partnerId = payInfo.partnerId;
        req.prepayId = payInfo.prePayId;
        req.packageValue = payInfo.wxpackage;
        req.nonceStr = payInfo.nonceStr;
        req.timeStamp = payInfo.timestamp;
        req.sign = payInfo.sign;
        api.sendReq(req);
    }

    /**
     * 调起支付宝支付。payV2 blocks until the user is done, so it runs on a worker thread; the
     * result is posted to handler as a message with this what and an AliPayResult as obj.
     */
    public static void AlyPay(final Activity activity, final Handler handler, final int what,
                              final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                Message msg = handler.obtainMessage(what, new AliPayResult(result));
                handler.sendMessage(msg);
            }
        }).start();
    }
}
