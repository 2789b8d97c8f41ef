/*
 * Shows the user's withdrawable balance and whether payee details are verified, and submits a
 * withdrawal amount. The detail fetched by getWithdrawalDetail drives both the status label and
 * the check in depositMonry: a withdrawal is sent only once a detail has loaded and reports
 * certification. Tapping the Alipay label opens DepositApproveActivity with request 1000, in edit
 * mode with the current detail when verified and in add mode otherwise. A RESULT_OK from that
 * screen refetches the detail, and a successful withdrawal returns RESULT_OK to this activity's
 * caller and closes it.
 */
package com.galsalor.xiaodinganfang.ui.mine.tail;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.MyWithdrawalDetailResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafWithdrawalService;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositMoneyActivity extends BaseActivity {
    private TextView tv_user_price;
    private TextView tv_zhifubao;
    private EditText et_money;
    /**
     * Last detail received from the server; it is null until the first successful fetch, which
     * blocks withdrawals and the edit path.
     */
    private MyWithdrawalDetailResp detailResp;

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void initUIComponent() {
        tv_user_price = (TextView) findView(R.id.tv_user_price);
        tv_zhifubao = (TextView) findView(R.id.tv_zhifubao);
        et_money = (EditText) findView(R.id.et_money);
        // Fetched once on creation and again after the payee details are approved.
        getWithdrawalDetail();
    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(view ->{
            finish();
        });
        findView(R.id.tv_zhifubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detailResp goes in as a Serializable extra, which DepositApproveActivity reads
                // back under "model".
                if (detailResp!=null && detailResp.getCertification()){
                    //提现信息已验证则带着数据跳转到编辑页面
                    startActivityForResult(new Intent(DepositMoneyActivity.this,DepositApproveActivity.class)
                            .putExtra("mode",1).putExtra("model",detailResp),1000);
                }else{
                    startActivityForResult(new Intent(DepositMoneyActivity.this,DepositApproveActivity.class)
                            .putExtra("mode",0),1000);
                }
            }
        });
        findView(R.id.bt_confirm).setOnClickListener(view -> {
            depositMonry();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the shown data unchanged.
        if (requestCode==1000 && resultCode == RESULT_OK){
            getWithdrawalDetail();
        }
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deposit_money;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    // 申请提现
    private void depositMonry(){
       // A loaded detail and its certification are both required before the amount is even
       // checked.
       if (detailResp!=null&&detailResp.getCertification()){
            if (TextUtils.isEmpty(et_money.getText().toString().trim())){
                showToast("请输入金额");
                return;
            }
           showLoading("",true);
           HashMap<String,Object> map = new HashMap<>();
           // The amount is sent as the trimmed string, without numeric parsing.
           map.put("Money",et_money.getText().toString().trim());
           NetworkClient.getXdafInstance().create(XdafWithdrawalService.class).add(map).enqueue(new Callback<NetResponse<Object>>() {
               @Override
               public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                   dismissLoading();
                   NetResponse<Object> model = response.body();
                   // A missing body ends silently, with loading already dismissed.
                   if (model == null){
                       return;
                   }
                   showToast(model.getMsg());
                   if (model.getCode() == 200){
                       setResult(RESULT_OK);
                       finish();
                   }

               }

               @Override
               public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                   dismissLoading();
                   t.printStackTrace();
               }
           });
       }else{
           showToast("提现信息未验证");
       }
    }

    // 获取提现信息
    private void getWithdrawalDetail(){
        showLoading("",true);
        NetworkClient.getXdafInstance().create(XdafWithdrawalService.class).detail()
                .enqueue(new Callback<NetResponse<MyWithdrawalDetailResp>>() {
                    @Override
                    public void onResponse(Call<NetResponse<MyWithdrawalDetailResp>> call,
                                           Response<NetResponse<MyWithdrawalDetailResp>> response) {
                        dismissLoading();
                        NetResponse<MyWithdrawalDetailResp> model = response.body();
                        // A non-200 code or a missing body leaves the previous detail and labels
                        // unchanged.
                        if (model != null && model.getCode() == 200){
                            detailResp = model.getData();
                            // The label turns green when verified and grey otherwise.
                            if (detailResp.getCertification()){
                                tv_zhifubao.setText("支付宝已验证");
                                tv_zhifubao.setTextColor(Color.parseColor("#027F24"));
                            }else {
                                tv_zhifubao.setText("提现信息未验证");
                                tv_zhifubao.setTextColor(Color.parseColor("#CFCFCF"));
                            }
                            // The balance is formatted to two decimals; for example, 12.5 shows as
                            // "12.50元".
                            tv_user_price.setText(String.format("%.2f",detailResp.getUserPrice())+"元");
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<MyWithdrawalDetailResp>> call, Throwable t) {
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }

}
