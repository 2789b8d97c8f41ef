/*
 * Shows the insurance contract details of one store. The store id comes from the launching intent,
 * and a Retrofit request for the current contract fills the text views asynchronously. The request
 * carries the app's access token and the store id. A loading indicator covers the request, and
 * both the response and failure callbacks dismiss it. A field missing from the reply leaves the
 * layout's own text in place instead of clearing it.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.StoreCompactInfoResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PactInfoActivity extends BaseActivity {


    private int orderId;
    /**
     * Filled from the "storeId" extra, or -1 when the intent lacks it. processLogic sends it as
     * the store key of the contract request, so it must be set before that method runs.
     */
    private int storeID;
    private AppCompatImageView ivBack;

    private AppCompatTextView tvPactCompany;
    private AppCompatTextView tvPactContent;
    private AppCompatTextView tvPactId;
    private AppCompatTextView tvPactName;
    private AppCompatTextView tvPactPrice;
    private AppCompatTextView tvPactTime;
    private AppCompatTextView tvPactType;
    private AppCompatTextView mIdentityNumber;
    private AppCompatTextView mIdentityType;
    private AppCompatTextView mremark;


    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        tvPactCompany = findView(R.id.tv_pact_company);
        tvPactContent =findView(R.id.tv_pact_content);
        tvPactId = findView(R.id.tv_pact_id);
        tvPactName = findView(R.id.tv_pact_name);
        tvPactPrice = findView(R.id.tv_pact_price);
        tvPactTime = findView(R.id.tv_pact_time);
        tvPactType = findView(R.id.tv_pact_type);
        mIdentityNumber = findView(R.id.identity_number);
        mIdentityType = findView(R.id.identity_type);
        mremark = findView(R.id.remark_text);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
        showLoading("数据加载中",true);
        String accessToken = App.getInstance().getAccessToken();
        // Retrofit's enqueue runs the call off the main thread and delivers both callbacks back on
        // it on Android, so the views can be set directly inside them.
        NetworkClient.getInstance().create(MainRestService.class).currentContractInfo(accessToken,storeID).enqueue(new Callback<StoreCompactInfoResp>() {
            @Override
            public void onResponse(Call<StoreCompactInfoResp> call, Response<StoreCompactInfoResp> response) {
                dismissLoading();
                StoreCompactInfoResp body = response.body();
                // A null body comes from a non-success status or an empty payload. In that case
                // the loader is already dismissed and nothing else is shown, not even the toast
                // below.
                if (body != null) {
                    StoreCompactInfoResp.DataEntity dataEntity = body.getData();
                    if (dataEntity != null){
                        if (dataEntity.getInsurecompany() != null) {
                            tvPactCompany.setText(dataEntity.getInsurecompany());
                        }
                        if (dataEntity.getInsurecontent() != null) {
                            tvPactContent.setText(dataEntity.getInsurecontent());
                        }
                        if (dataEntity.getInsurenumber() != null) {
                            tvPactId.setText(dataEntity.getInsurenumber());
                        }
                        if (dataEntity.getInsured() != null) {
                            tvPactName.setText(dataEntity.getInsured());
                        }
                        // The amount is a number, so 0 is taken to mean "no value": an amount of 0
                        // leaves the price view untouched, and any other amount is written through
                        // String.valueOf.
                        if (dataEntity.getInsureamount() !=0) {
                            tvPactPrice.setText(String.valueOf(dataEntity.getInsureamount()));
                        }
                        // Only the start date is checked before writing. The text is the start
                        // date, then the separator 至, then the end date.
                        if (dataEntity.getServicstartdate() != null) {
                            tvPactTime.setText(dataEntity.getServicstartdate()+"至"+dataEntity.getServicenddate());
                        }
                        // Type, identity number and remark also reject empty strings, so an empty
                        // value keeps the layout text instead of blanking the view.
                        if (dataEntity.getInsuretype() != null && !dataEntity.getInsuretype().isEmpty()) {
                            tvPactType.setText(dataEntity.getInsuretype());
                        }
                        // The identity type is a numeric code: 1 and 2 select the two labels, and
                        // any other value leaves the view's layout text unchanged.
                        if (dataEntity.getIdentityType() == 1){
                            mIdentityType.setText("身份证");
                        }else if (dataEntity.getIdentityType() == 2){
                            mIdentityType.setText("机构信用代码");
                        }
                        if (dataEntity.getIdentityNumber() != null && !dataEntity.getIdentityNumber().isEmpty()) {
                            mIdentityNumber.setText(dataEntity.getIdentityNumber());
                        }
                        if (dataEntity.getRemark() != null && !dataEntity.getRemark().isEmpty()) {
                            mremark.setText(dataEntity.getRemark());
                        }
                    }else {
                        // This toast appears only when a body arrived without a data entry.
                        showLongToast("没有数据");
                    }

                }


            }

            @Override
            public void onFailure(Call<StoreCompactInfoResp> call, Throwable t) {
                // A failure only hides the loader. No message is shown and every view keeps its
                // layout text.
                dismissLoading();
            }
        });

    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void setListener() {
        // The back icon only closes this screen and returns no result to the caller.
        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void getExtraParams() {
        orderId = getIntent().getIntExtra("orderId", -1);
        storeID = getIntent().getIntExtra("storeId", -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pact_info;
    }
}
