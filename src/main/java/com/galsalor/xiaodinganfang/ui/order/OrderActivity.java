/*
 * Shows one service offered for one monitored item and turns it into a payment. Both objects
 * arrive as intent extras, and setServiceInfo copies them into the views. The first pay tap
 * creates an order on the server and caches the reply in createOrderResp, then opens PayActivity
 * with the order id, order number, price and service name. Later taps reuse the cached order
 * instead of creating another. The cache survives recreation through the saved instance state, and
 * a RESULT_OK from PayActivity closes this screen.
 */
package com.galsalor.xiaodinganfang.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.ServiceInfo;
import com.galsalor.xiaodinganfang.model.resp.OrderResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderActivity extends BaseActivity {
    /**
     * Matched in onActivityResult to recognise the return from PayActivity.
     */
    private static final int PAY_REQ_CODE = 1;
    /**
     * Bundle key under which the cached order reply is saved and restored.
     */
    private static final String CREATE_ORDER_RESP = "create_order_resp";
    /**
     * Callers must put both extras under these keys as Serializable objects, since getExtraParams
     * reads them back with getSerializableExtra and casts them.
     */
    public static final String MONITOR_ITEM = "monitor_item";
    public static final String SERVICE_INFO = "service_info";

    private ServiceInfo serviceInfo;
    private MonitorItem monitorItem;
    /**
     * Stays null until order creation returns code 200; once it holds data, the pay button skips
     * creation and goes straight to payment.
     */
    private OrderResponse createOrderResp;

    private AppCompatImageView ivBack;
    private AppCompatTextView tvStoreName;
    private AppCompatTextView tvServiceName;
    private AppCompatTextView tvServiceDesc;
    private AppCompatTextView tvServicePrice;
    private AppCompatTextView tvAmount;
    private AppCompatButton btnPay;
    private ImageView serviceImageView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        tvStoreName = findView(R.id.tvStoreName);
        tvServiceName = findView(R.id.tvServiceName);
        tvServiceDesc = findView(R.id.tvServiceDesc);
        tvServicePrice = findView(R.id.tvServicePrice);
        serviceImageView = findView(R.id.service_image_view);
        tvAmount = findView(R.id.tvAmount);
        btnPay = findView(R.id.btnPay);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
        setServiceInfo();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(v -> finish());

        btnPay.setOnClickListener(v -> {
            // Guards against a launch without the required extras; nothing is created or opened
            // then.
            if (monitorItem == null || serviceInfo == null) {
                showToast("必要的支付信息缺失");
                return;
            }

            // After the user comes back from PayActivity without paying, this branch reopens
            // payment for the same order instead of creating a second one.
            if (createOrderResp != null && createOrderResp.getData() != null) {
                showPay(createOrderResp, serviceInfo);
            } else {
                createOrder(monitorItem, serviceInfo);
            }
        });
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            serviceInfo = (ServiceInfo) intent.getSerializableExtra(SERVICE_INFO);
            monitorItem = (MonitorItem) intent.getSerializableExtra(MONITOR_ITEM);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // OrderResponse must be Serializable for this to work; handleSavedInstanceState casts it
        // back.
        outState.putSerializable(CREATE_ORDER_RESP, createOrderResp);
    }

    @Override
    protected void handleSavedInstanceState(Bundle savedInstanceState) {
        super.handleSavedInstanceState(savedInstanceState);
        // The bundle is null on a first start, so the cache stays null then.
        if (savedInstanceState != null) {
            createOrderResp = (OrderResponse) savedInstanceState.getSerializable(CREATE_ORDER_RESP);
        }
    }

    private void setServiceInfo() {
        if (monitorItem != null) {
            tvStoreName.setText(monitorItem.getName());
        }
        if (serviceInfo != null) {
            tvServiceName.setText(serviceInfo.getServiceName());
            tvServiceDesc.setText(serviceInfo.getServiceContent());
            // Example: a price of 99 and a term of "month" render as "￥99/month"; the amount view
            // shows the bare price.
            tvServicePrice.setText(String.format("￥%s/%s", serviceInfo.getServicePrice(), serviceInfo.getServiceTerm()));
            tvAmount.setText(String.valueOf(serviceInfo.getServicePrice()));

            // getServiceName must not be null here. The first matching marker wins, and a name
            // with neither marker keeps the layout's default image.
            if (serviceInfo.getServiceName().contains("基础")) {
                serviceImageView.setImageResource(R.mipmap.android_xd_large_standard_icon);
            } else if (serviceInfo.getServiceName().contains("综合")) {
                serviceImageView.setImageResource(R.mipmap.android_xd_large_option_icon);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a back press in PayActivity, keeps this screen open with the
        // cached order.
        if (requestCode == PAY_REQ_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void createOrder(MonitorItem monitorItem, ServiceInfo serviceInfo) {
        String accessToken = App.getInstance().getAccessToken();
        // parseInt throws if the service type is not integer text. The button stays disabled from
        // here until one of the callbacks re-enables it, so repeated taps cannot send duplicate
        // create requests.
        int serviceType = Integer.parseInt(serviceInfo.getServiceType());
        btnPay.setEnabled(false);
        NetworkClient.getInstance().create(MainRestService.class)
                .createOrder(accessToken, String.valueOf(monitorItem.getId()),
                        serviceType, monitorItem.getName(), serviceInfo.getServicePrice(),
                        serviceInfo.getServiceName(), serviceInfo.getServiceContent(),
                        serviceInfo.getServiceID()).enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                // Once the activity is finishing, the callback leaves its views untouched.
                if (isFinishing()) {
                    return;
                }

                dismissLoading();
                btnPay.setEnabled(true);
                OrderResponse orderResponse = response.body();
                // Only code 200 fills the cache. Any other reply leaves it null, so the next tap
                // tries to create the order again.
                if (orderResponse != null && orderResponse.getCode() == 200) {
                    createOrderResp = orderResponse;
                    showPay(orderResponse, serviceInfo);
                } else {
                    showToast("订单创建失败，请重试");
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                if (isFinishing()) {
                    return;
                }

                dismissLoading();
                btnPay.setEnabled(true);
                showToast("订单创建失败，请重试");
            }
        });
    }

    /**
     * The order id and number come from the server reply, while the amount and name come from
     * serviceInfo. The reply's data must be non-null, which both callers check or get from a 200
     * reply.
     */
    private void showPay(OrderResponse orderResponse, ServiceInfo serviceInfo) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra(PayActivity.ORDER_ID, orderResponse.getData().getOrderid());
        intent.putExtra(PayActivity.ORDER_NUMBER, orderResponse.getData().getOrdernumber());
        intent.putExtra(PayActivity.ORDER_AMOUNT, serviceInfo.getServicePrice());
        intent.putExtra(PayActivity.SERVICE_NAME, serviceInfo.getServiceName());
        startActivityForResult(intent, PAY_REQ_CODE);
    }
}
