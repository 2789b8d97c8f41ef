/*
 * Pays an existing order through Alipay or WeChat Pay and reports the outcome. Order details come
 * from intent extras, and payType holds the chosen method, Alipay by default, with the two rows'
 * selection mirroring it. The pay button fetches method-specific parameters for orderId from the
 * server and hands them to PayUtil. The Alipay result comes back as a message on handler, and the
 * WeChat result comes back as a WxPayResult event on the main thread. Both success paths go
 * through paySuccess, which sets RESULT_OK and then either finishes after a second or opens the
 * order detail screen.
 */
package com.galsalor.xiaodinganfang.ui.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.PayUtil;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.AliPayResult;
import com.galsalor.xiaodinganfang.model.WxOrderInfoResponse;
import com.galsalor.xiaodinganfang.model.WxPayResult;
import com.galsalor.xiaodinganfang.model.resp.AliPayResponse;
import com.galsalor.xiaodinganfang.ui.mine.OrderDetailActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayActivity extends BaseActivity {
    private static final String TAG = "PayActivity";

    /**
     * Internal tags for payType; they are only compared with equals and never sent anywhere.
     */
    private static final String ALI_PAY = "ali_pay";
    private static final String WX_PAY = "wx_pay";

    /**
     * Extra keys for launching this screen: the order id, number, service name and amount are read
     * as strings, and the boolean flag defaults to false when absent.
     */
    public static final String FROM_ORDER_DETAIL = "from_order_detail";
    public static final String ORDER_NUMBER = "order_number";
    public static final String SERVICE_NAME = "service_name";
    public static final String ORDER_AMOUNT = "order_amount";
    public static final String ORDER_ID = "order_ID";

    private String orderAmount;
    private String orderNumber;
    private String serviceName;
    /**
     * Applied to the rows in processLogic, so the Alipay row starts selected.
     */
    private String payType = ALI_PAY;
    private String orderId;
    private boolean fromOrderDetail;

    /**
     * The what value that tags Alipay results. It is passed to PayUtil.AlyPay and matched in
     * handleMessage; messages with any other what are ignored.
     */
    private static final int ALIPAY_MSG_FLAG = 17;

    private AppCompatImageView ivBack;
    private AppCompatTextView tvRemainTime;
    private AppCompatTextView tvOrderAmount;
    private AppCompatTextView tvOrderNum;

    private View rlAliPay;
    private View rlWxPaly;

    private AppCompatButton btnPay;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 支付宝支付信息
                case ALIPAY_MSG_FLAG:
                    // The cast assumes PayUtil puts an AliPayResult in msg.obj for this what
                    // value.
                    AliPayResult aliPayResult = (AliPayResult) msg.obj;
                    String resultStatus = aliPayResult.getResultStatus();

                    // Both listed status strings lead to paySuccess; any other value, including
                    // null (TextUtils.equals handles null), ends in the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        paySuccess();
                    } else {
                        showToast("失付失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        tvRemainTime = findView(R.id.tvRemainTime);
        tvOrderAmount = findView(R.id.tvOrderAmount);
        tvOrderNum = findView(R.id.tvOrderNum);

        rlAliPay = findView(R.id.rlAliPay);
        rlWxPaly = findView(R.id.rlWxPay);
        btnPay = findView(R.id.btnPay);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
        setPayType(payType);
        setOrderInfo();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(v -> finish());
        // The two rows behave as a radio pair: selecting one clears the other, and setPayType
        // applies the same selection again.
        rlAliPay.setOnClickListener(v -> {
            v.setSelected(true);
            rlWxPaly.setSelected(false);
            payType = ALI_PAY;
            setPayType(ALI_PAY);
        });
        rlWxPaly.setOnClickListener(v -> {
            // The row is marked selected only after the support check. When the check fails, payType
            // and the Alipay row are left as they were.
            if (!PayUtil.isSupperPay(this)) {
                return;
            }
            v.setSelected(true);
            rlAliPay.setSelected(false);
            payType = WX_PAY;
            setPayType(WX_PAY);
        });
        // Whichever method payType holds is used. Both request builders call Integer.parseInt on
        // orderId, which throws if the extra was missing or not numeric.
        btnPay.setOnClickListener(v -> {
            if (ALI_PAY.equals(payType)) {
                getAliPayParam(orderId);
            } else {
                getWxPayParam(orderId);
            }
        });

    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            orderNumber = intent.getStringExtra(ORDER_NUMBER);
            serviceName = intent.getStringExtra(SERVICE_NAME);
            orderAmount = intent.getStringExtra(ORDER_AMOUNT);
            orderId = intent.getStringExtra(ORDER_ID);
            fromOrderDetail = intent.getBooleanExtra(FROM_ORDER_DETAIL, false);
        }
    }

    /**
     * The parameter shadows the field. Any value other than ALI_PAY selects the WeChat row.
     */
    private void setPayType(String payType) {
        if (ALI_PAY.equals(payType)) {
            rlAliPay.setSelected(true);
            rlWxPaly.setSelected(false);
        } else {
            rlAliPay.setSelected(false);
            rlWxPaly.setSelected(true);
        }
    }

    private void setOrderInfo() {
        // The amount is shown exactly as received, with no formatting; the order number gets a
        // label prefix.
        tvOrderAmount.setText(orderAmount);
        tvOrderNum.setText(String.format("订单编号：%s", orderNumber));
    }

    private void getAliPayParam(String orderId) {
        showLoading("获取支付参数", false);

        String accessToken = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(MainRestService.class)
                .getAliPayStr(accessToken, Integer.parseInt(orderId)).enqueue(new Callback<AliPayResponse>() {
            @Override
            public void onResponse(Call<AliPayResponse> call, Response<AliPayResponse> response) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();

                AliPayResponse payResponse = response.body();
                // A null body ends silently. With code 200, getPayToken is assumed non-null, and a
                // null Alipay string also does nothing visible.
                if (payResponse != null) {
                    if (payResponse.getCode() == 200) {
                        String params = payResponse.getPayToken().getAliapy();
                        if (params != null) {
                            // The result does not come back here; PayUtil reports it later as an
                            // ALIPAY_MSG_FLAG message on handler.
                            PayUtil.AlyPay(PayActivity.this, handler, ALIPAY_MSG_FLAG, params);
                        }
                    } else {
                        showToast("获取支付宝支付参数失败");
                    }
                }

            }

            @Override
            public void onFailure(Call<AliPayResponse> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }

                // Network failures only remove the loading dialog, with no message; the same holds
                // for the WeChat request below.
                dismissLoading();
            }
        });
    }

    private void getWxPayParam(String orderId) {
        showLoading("获取支付参数", false);

        String accessToken = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(MainRestService.class)
                .getWXParams(accessToken, Integer.parseInt(orderId)).enqueue(new Callback<WxOrderInfoResponse>() {
            @Override
            public void onResponse(Call<WxOrderInfoResponse> call, Response<WxOrderInfoResponse> response) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();

                WxOrderInfoResponse wxResponse = response.body();
                // A null body and a non-200 code produce the same toast.
                if (wxResponse == null || wxResponse.getCode() != 200) {
                    showToast("获取微信支付参数失败");
                    return;
                }
                // Only the request is launched here; the outcome arrives later through
                // onEventMainThread.
                PayUtil.waPay(PayActivity.this, wxResponse.getData());
            }

            @Override
            public void onFailure(Call<WxOrderInfoResponse> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }

                dismissLoading();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResult result) {
        if (result.isSuccess) {
            if (isFinishing()) {
                return;
            }
            paySuccess();
        } else {
            showToast(result.cause);
        }
    }

    private void paySuccess() {
        // OrderActivity finishes itself when it gets RESULT_OK for its pay request, so the result
        // is set before anything else.
        setResult(RESULT_OK);
        showToast("支付成功");
        if (fromOrderDetail) {
            // When opened from the order detail screen, this screen finishes after 1000 ms unless
            // it is already finishing, returning to that screen.
            new Handler().postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                finish();
            }, 1000L);
            return;
        }
        // Otherwise the order detail screen opens with the id under "ORDERID", or "0" when no id
        // was given; SINGLE_TOP reuses an instance already on top of the task. This screen is not
        // finished here.
        Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ORDERID", orderId != null ? orderId : "0");
        startActivity(intent);

    }

}
