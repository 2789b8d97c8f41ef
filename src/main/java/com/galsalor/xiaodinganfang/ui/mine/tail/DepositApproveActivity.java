/*
 * Collects withdrawal payee details (phone, SMS code, Alipay account and name) and submits them as
 * a new record in mode 0 or as an edit in mode 1. In edit mode the fields are prefilled from a
 * serialized detail passed in the intent. Requesting a code disables the button and starts a
 * once-per-second countdown run by a static Handler that holds the activity weakly; onDestroy
 * clears its pending messages. A successful submit returns RESULT_OK so the caller can reload,
 * while other outcomes show the server message or a network hint and keep the page open.
 */
package com.galsalor.xiaodinganfang.ui.mine.tail;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.MyWithdrawalDetailResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafUserService;
import com.galsalor.xiaodinganfang.networkservice.XdafWithdrawalService;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositApproveActivity extends BaseActivity {
    private CheckedTextView cktv_agree;
    private Button btGetCode;
    private EditText etPhone;
    private EditText et_code;
    private EditText et_alipay_account;
    private EditText et_user_name;
    //获取验证码按钮的倒计时
    private MyHandler mHandler = new MyHandler(this);
    /**
     * Seconds left in the code countdown; set to 60 on each request and decremented by MyHandler.
     */
    private int codeCount  = 0;
    private int mode = 0;//用于标识申请提现信息状态0为申请提现信息未验证，1为用于显示

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void initUIComponent() {
        cktv_agree= (CheckedTextView) findView(R.id.cktv_agree);
        btGetCode = (Button) findView(R.id.bt_get_code);
        etPhone = (EditText) findView(R.id.et_phone);
        et_code = (EditText) findView(R.id.et_code);
        et_alipay_account = (EditText) findView(R.id.et_alipay_account);
        et_user_name = (EditText) findView(R.id.et_user_name);
        // Requires mode to be read from the intent before this runs; in mode 1 the "model" extra
        // must hold a MyWithdrawalDetailResp.
        if (mode ==1){
            MyWithdrawalDetailResp detailResp = (MyWithdrawalDetailResp) getIntent().getSerializableExtra("model");
            // Prefilled data counts as already confirmed, so the box starts ticked; the code field
            // stays empty and must still be filled.
            cktv_agree.setChecked(true);
            et_user_name.setText(detailResp.getWithdrawName());
            et_alipay_account.setText(detailResp.getAlipayAccount());
            etPhone.setText(detailResp.getPhone());
        }
    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(view ->{
            this.finish();
        });
        findView(R.id.bt_get_code).setOnClickListener(view -> {
            getVerifycode();
        });
        cktv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckedTextView does not toggle itself, so each click flips it here.
                cktv_agree.setChecked(!cktv_agree.isChecked());
            }
        });
        findView(R.id.bt_confirm).setOnClickListener(view -> {
            approveInfo();
        });
    }

    @Override
    protected void getExtraParams() {
        mode = getIntent().getIntExtra("mode",0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_deposit_approve;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    // 验证提现信息
    private void approveInfo(){
        // All four fields are required after trimming, and the confirmation box must be ticked. The
        // first missing one is reported and nothing is sent.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())){
            showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_code.getText().toString().trim())){
            showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_alipay_account.getText().toString().trim())){
            showToast("支付宝账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(et_user_name.getText().toString().trim())){
            showToast("姓名不能为空");
            return;
        }
        if (!cktv_agree.isChecked()){
            showToast("请确认提现信息真实有效");
            return;
        }
        // All fields are non-empty after trimming at this point, and the same trimmed values are
        // sent.
        showLoading("加载中...",true);
        HashMap<String,Object> map = new HashMap<>();
        map.put("Payee",et_user_name.getText().toString().trim());
        map.put("AlipayNumber",et_alipay_account.getText().toString().trim());
        map.put("Phone",etPhone.getText().toString().trim());
        map.put("Code",et_code.getText().toString().trim());
        // Mode 0 creates the record and any other mode edits it; both use the same body and the
        // same callback.
        Call<NetResponse<Object>> call = mode ==0?
                NetworkClient.getXdafInstance().create(XdafWithdrawalService.class).addAuthInfo(map):
                        NetworkClient.getXdafInstance().create(XdafWithdrawalService.class).editAuthInfo(map);

        call.enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> model = response.body();
                if (model == null){
                    showToast("请检查网络");
                    return;
                }
                // The server message is shown on success and on failure alike.
                showToast(model.getMsg());
                if (model.getCode() == 200){
                    // RESULT_OK tells DepositMoneyActivity to fetch the withdrawal detail again.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
                showToast("请检查网络");
            }
        });

    }

    private void getVerifycode(){
        //判断手机号不为空
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())){
            showToast("手机号不能为空");
            return;
        }
        // The button locks and the countdown starts before the SMS request is sent, so the full
        // countdown runs whatever the request returns.
        btGetCode.setEnabled(false);
        codeCount  = 60;
        // The first message is handled without delay and shows "60S".
        mHandler.sendEmptyMessage(1);

        HashMap<String,Object> map = new HashMap<>();
        map.put("Phone",etPhone.getText().toString().trim());
        //处理验证码是否获取正确
        NetworkClient.getXdafInstance().create(XdafUserService.class).sendsms(map).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                NetResponse<Object> model = response.body();
                if (model == null){
                    showToast("请检查网络");
                    return;
                }
                if (model.getCode() == 200){
                    showToast("验证码发送成功");
                }else{
                    showToast(model.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                showToast("请检查网络");
            }
        });

    }

    /**
     * Static, with a WeakReference, so delayed messages waiting in the queue hold no strong
     * reference to the activity.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DepositApproveActivity> mActivity;

        public MyHandler(DepositApproveActivity activity) {
            mActivity = new WeakReference<DepositApproveActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, messages are ignored and the countdown stops.
            DepositApproveActivity activity = mActivity.get();
            if (activity != null) {
                // Shows the current count, then decrements it. Trace: at 60 it shows "60S" and
                // becomes 59, and so on; when "1S" is shown the count reaches 0 and the label
                // resets at once. The visible values therefore run from 60S to 2S, about 59
                // seconds.
                activity.btGetCode.setText(activity.codeCount+"S");
                activity.codeCount--;
                if (activity.codeCount ==0){
                    activity.btGetCode.setEnabled(true);
                    activity.btGetCode.setText("获取验证码");
                }else {
                    // Posts itself again one second later until the count reaches zero.
                    sendEmptyMessageDelayed(1,1000);
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler!=null){
            // A null token removes every pending message, so the countdown cannot touch views
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
