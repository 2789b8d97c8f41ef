/*
 * Shows the purchase and service details of one order. The order id comes from the launching
 * intent, and an asynchronous Retrofit request with the app's access token returns one service
 * record. Each field of that record is copied into its own text view. A loading indicator covers
 * the request and is dismissed in both callbacks, and a network failure also shows a short toast.
 * Unlike the contract screen, the views are overwritten with whatever the record holds, without
 * per-field checks.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.graphics.Color;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.ServerInfoResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerInfoActivity extends BaseActivity {

    private int storeID;
    /**
     * Holds the "orderId" extra, or 0 when it is absent. This is the key passed to
     * getCurrentServiceInfo.
     */
    private int orderNo;

    private AppCompatImageView ivBack;

    /**
     * 服务名称
     */
    private AppCompatTextView tvServerName;

    /**
     * 门店名称
     */
    private AppCompatTextView tvStoreName;

    /**
     * 服务开通时间
     */
    private AppCompatTextView tvBegTime;

    /**
     * 结束时间
     */
    private AppCompatTextView tvEndTime;

    /**
     * 订单号
     */
    private AppCompatTextView tvOerderNum;

    /**
     * 支付方式
     */
    private AppCompatTextView tvPayType;

    /**
     * 流水号
     */
    private AppCompatTextView tvPayId;

    /**
     * 付款时间
     */
    private AppCompatTextView tvPayTime;

    /**
     * 付款金额
     */
    private AppCompatTextView tvPrice;

    /**
     * 付款账号
     */
    private AppCompatTextView tvPayAccount;

    /**
     * 服务内容
     */
    private AppCompatTextView tvServiceContent;

    @Override
    protected void initUIComponent() {

        ivBack = (AppCompatImageView) findView(R.id.ivBack);
        tvServerName = (AppCompatTextView) findView(R.id.tv_server_name);
        tvStoreName = (AppCompatTextView) findView(R.id.tv_store_name);
        tvBegTime = (AppCompatTextView) findView(R.id.tv_beg_time);
        tvEndTime = (AppCompatTextView) findView(R.id.tv_end_time);
        tvOerderNum = (AppCompatTextView) findView(R.id.tv_order_num);
        tvPayType = (AppCompatTextView) findView(R.id.tv_pay_type);
        tvPayId = (AppCompatTextView) findViewById(R.id.tv_pay_id);
        tvPayTime = (AppCompatTextView) findView(R.id.tv_pay_time);
        tvPrice = (AppCompatTextView) findView(R.id.tv_price);
        tvPayAccount = (AppCompatTextView) findView(R.id.tv_pay_account);
        tvServiceContent = (AppCompatTextView) findView(R.id.tv_phone1);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
        showLoading("数据加载中", true);
        String accessToken = App.getInstance().getAccessToken();

        NetworkClient.getInstance().create(MainRestService.class).getCurrentServiceInfo(accessToken,orderNo).enqueue(new Callback<ServerInfoResp>() {
            @Override
            public void onResponse(Call<ServerInfoResp> call, Response<ServerInfoResp> response) {
                dismissLoading();
                // The reply can arrive after the user has left the screen. Returning while the
                // activity is finishing avoids updating views that are being torn down. The loader
                // is dismissed first so it never outlives this check.
                if (isFinishing())
                    return;
                ServerInfoResp resp = response.body();
                // A null body from a non-success status or empty payload, or a body with null
                // data, leaves every view as laid out and shows no message.
                if (resp != null) {
                    ServerInfoResp.ServiceInfo data = resp.getData();
                    resp.getCode();
                    resp.getMsg();
                    if (data != null) {
                        // Each getter's value goes straight into its view with no null or empty
                        // check, so the record's contents replace the layout text field by field.
                        tvServerName.setText(data.getServicename());
                        tvStoreName.setText(data.getTerminalname());
                        tvBegTime.setText(data.getServicestartdate());
                        tvEndTime.setText(data.getServiceenddate());
                        tvOerderNum.setText(data.getOrdernumber());
                        tvPayType.setText(data.getOrdersource());
                        tvPayId.setText(data.getTradenumber());
                        tvPayTime.setText(data.getPaytime());
                        tvPrice.setText(data.getOrderprice());
                        tvPayAccount.setText(data.getBuyername());
                        tvServiceContent.setText(data.getServiceContent());

                    }
                }
            }

            @Override
            public void onFailure(Call<ServerInfoResp> call, Throwable t) {
                // A failure clears the loader and shows a short message.
                dismissLoading();
                Toast.makeText(ServerInfoActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void getExtraParams() {

        // Both extras fall back to 0 when the launching intent does not carry them.
        this.storeID = getIntent().getIntExtra("storeId", 0);
        this.orderNo = getIntent().getIntExtra("orderId", 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_server_info;
    }
}
