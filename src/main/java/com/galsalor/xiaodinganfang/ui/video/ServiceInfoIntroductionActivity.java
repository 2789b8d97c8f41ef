/*
 * Presents one purchasable service and hands it on to the order screen. The service and monitor
 * objects arrive as Serializable intent extras, and the service's name and price are shown. The
 * pay button forwards those same two objects to OrderActivity under the same keys. SERVICE_INFO
 * and MONITOR_ITEM are the keys shared by the incoming and outgoing intents.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.ServiceInfo;
import com.galsalor.xiaodinganfang.ui.order.OrderActivity;

public class ServiceInfoIntroductionActivity extends BaseActivity {

    public static final String SERVICE_INFO = "service_info";

    public static final String MONITOR_ITEM = "monitor_item";
    private TextView serviceNameTextView;

    private ServiceInfo serviceInfo;

    private TextView priceTextView;

    private Button payNowButton;

    private AppCompatImageView navigationBack;

    private MonitorItem monitorItem;

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void initUIComponent() {
        serviceNameTextView = findView(R.id.service_name_text_view);
        priceTextView = findView(R.id.service_price_text_view);
        payNowButton = findView(R.id.pay_now_button);
        navigationBack = findView(R.id.navigation_back);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
        // Relies on getExtraParams having set serviceInfo first; if the launching intent lacks the
        // SERVICE_INFO extra, this dereference throws.
        serviceNameTextView.setText(serviceInfo.getServiceName());
        // Price and term are joined as ￥price/term: for example, a price of 99 and a term of 月
        // give ￥99/月.
        priceTextView.setText(String.format("￥%s/%s", serviceInfo.getServicePrice(), serviceInfo.getServiceTerm()));
    }

    @Override
    protected void setListener() {
        navigationBack.setOnClickListener(view -> finish());

        payNowButton.setOnClickListener(view -> {
            Intent intent = new Intent(ServiceInfoIntroductionActivity.this, OrderActivity.class);
            intent.putExtra(SERVICE_INFO, serviceInfo);
            // monitorItem is forwarded exactly as it was read, which is null if the incoming
            // intent had no MONITOR_ITEM extra.
            intent.putExtra(MONITOR_ITEM, monitorItem);
            startActivity(intent);
        });
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // The casts assume the sender stored these exact types under the keys; a different
            // Serializable type under either key would fail the cast here.
            serviceInfo = (ServiceInfo) intent.getSerializableExtra(SERVICE_INFO);
            monitorItem = (MonitorItem) intent.getSerializableExtra(MONITOR_ITEM);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service_info;
    }
}
