/*
 * Collects a phone number, password, SMS verification code and invite code, checks them on the
 * device, then posts them to the user service to create an account. Requesting a code disables the
 * code button and starts a countdown. The nested handler drives that countdown by reading and
 * decrementing the activity's codeCount, and it re-enables the button at zero. When registration
 * succeeds, the entered phone and password go back to the caller as an OK result and the screen
 * finishes.
 */
package com.galsalor.xiaodinganfang.ui.entrance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafUserService;
import com.galsalor.xiaodinganfang.ui.mine.UserAgreementActivity;
import com.galsalor.xiaodinganfang.ui.widget.CustomToggleButton;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    /**
     * Handler() with no arguments binds to the looper of the thread constructing the activity,
     * which is the main thread, so each countdown tick can update the button directly.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Seconds left on the code button countdown, shared with MyHandler. It is 0 both before the
     * first request and after a countdown ends.
     */
    private int codeCount = 0;
    private Button btGetCode;
    private EditText etPhone;
    private EditText etPassword;
    private EditText etCode;
    private EditText etInviteCode;
    private CustomToggleButton ctbgAgree;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void initUIComponent() {
        btGetCode = findViewById(R.id.bt_get_code);
        etPhone = findViewById(R.id.register_phone_edit);
        etPassword = findViewById(R.id.et_register_password);
        etCode = findViewById(R.id.et_register_code);
        etInviteCode = findViewById(R.id.et_register_yaoqing);
        ctbgAgree = findViewById(R.id.ctbg_agree);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        findViewById(R.id.bt_get_code).setOnClickListener(v -> {
            getVerifycode();
        });
        findViewById(R.id.agreement_btn).setOnClickListener(v -> {
            Intent intent = new Intent(this, UserAgreementActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.privacy_btn).setOnClickListener(v -> {
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("privacy", true);
            startActivity(intent);
        });
        findViewById(R.id.bt_register).setOnClickListener(v -> {
            regist();
        });

    }

    private void getVerifycode() {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("手机号不能为空");
            return;
        }

        // The countdown starts before the request is sent, so it runs the full period whether the
        // SMS send succeeds or fails. Trace: the first message shows 60S and leaves 59. Each tick
        // one second later shows the next value. The tick that leaves 0 re-enables the button
        // about 59 seconds in and replaces its "1S" text at once.
        btGetCode.setEnabled(false);
        codeCount = 60;
        mHandler.sendEmptyMessage(1);

        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", etPhone.getText().toString().trim());

        NetworkClient.getXdafInstance().create(XdafUserService.class)
                .sendsms(params).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                // Retrofit gives a null body for non-2xx statuses and for empty bodies, so both
                // cases end up here.
                NetResponse<Object> netResponse = response.body();
                if (netResponse == null) {
                    showToast("请检查网络");
                    return;
                }
                // Success is judged by the code field inside the body, not by the HTTP status. Any
                // other code shows the server's message.
                if (netResponse.getCode() == 200) {
                    showToast("验证码发送成功");
                } else {
                    showToast(netResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                showToast("请检查网络");
            }
        });
    }

    private void regist() {
        // The fields are checked in screen order. The first empty one shows its toast and stops,
        // so one tap gives at most one message and sends nothing.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            showToast("密码不能为空");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(etInviteCode.getText().toString().trim())) {
            showToast("邀请码不能为空");
            return;
        }
        if (!ctbgAgree.isChecked()) {
            showToast("需同意用户协议和隐私协议");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", etPhone.getText().toString().trim());
        params.put("VerifiyCode", etCode.getText().toString().trim());
        params.put("PassWord", etPassword.getText().toString().trim());
        // The invite code is already known to be non-empty here. parseInt throws on non-digits or
        // on values outside the int range, and the catch then lets the request go without
        // InviteCode; for example, "AB12" is sent with only phone, code and password.
        try {
            if (!TextUtils.isEmpty(etInviteCode.getText().toString().trim())) {
                params.put("InviteCode", Integer.parseInt(etInviteCode.getText().toString().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Both callbacks call dismissLoading first, so the dialog closes however the request ends.
        showLoading("正在注册...", true);
        NetworkClient.getXdafInstance().create(XdafUserService.class)
                .register(params).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> netResponse = response.body();
                if (netResponse == null) {
                    showToast("请检查网络");
                    return;
                }
                // The server's message is shown for failures and successes alike, before the code
                // is checked.
                if (netResponse.getMsg() != null) {
                    showToast(netResponse.getMsg());
                }
                // On success the trimmed phone and password are returned to the launching activity
                // as the RESULT_OK extras "phone" and "password".
                if (netResponse.getCode() == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", etPhone.getText().toString().trim());
                    intent.putExtra("password", etPassword.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                dismissLoading();
                showToast("请检查网络");
            }
        });

    }


    // Counts down the "get code" button once per second until it can be used again
    private static class MyHandler extends Handler {
        /**
         * A weak reference means a tick still queued after the activity is gone does not hold it
         * in memory. A cleared reference turns that tick into a no-op and ends the chain.
         */
        private final WeakReference<RegisterActivity> mActivity;

        public MyHandler(RegisterActivity activity) {

            mActivity = new WeakReference<RegisterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity activity = mActivity.get();
            if (activity != null) {
                activity.btGetCode.setText((activity.codeCount) + "S");
                activity.codeCount--;
                // The next tick is scheduled only while the count is nonzero, so the chain ends by
                // itself; onDestroy can end it sooner.
                if (activity.codeCount == 0) {
                    activity.btGetCode.setEnabled(true);
                    activity.btGetCode.setText("获取验证码");
                } else {
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all queued messages stops the countdown, so no tick touches the views of a
        // destroyed screen.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void getExtraParams() {

    }
}
