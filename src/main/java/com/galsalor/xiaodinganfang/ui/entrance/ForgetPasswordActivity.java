/*
 * The screen makes two requests. getVerifycode checks the phone, starts a 60-second countdown on
 * the button and posts the phone to sendsms. changePassword checks the phone, code and password
 * and posts them to changepwd while a loading dialog shows. The countdown state lives in
 * codeCount, which a static Handler reads and reschedules once a second, and onDestroy clears its
 * pending messages. A reply counts as success only when the body is present and Code is 200;
 * otherwise the server's Msg or a fixed message is shown.
 */
package com.galsalor.xiaodinganfang.ui.entrance;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafUserService;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 忘记密码: sets a new password for a phone number after checking the SMS code sent to it. On
 * success the screen closes back to the login screen.
 */
public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Counts the "get code" button down once a second; weak, like RegisterActivity's.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Seconds left on the countdown: set to 60 by getVerifycode, and lowered by one on each
     * handler tick until it reaches 0.
     */
    private int codeCount = 0;
    private Button btGetCode;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void initUIComponent() {
        btGetCode = findViewById(R.id.bt_get_code);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void setListener() {
        // Back only finishes the screen; any running countdown is stopped in onDestroy.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        btGetCode.setOnClickListener(v -> getVerifycode());
        findViewById(R.id.bt_confirm).setOnClickListener(v -> changePassword());
    }

    /**
     * Locks the button for 60 seconds and asks for a code sent to the phone.
     */
    private void getVerifycode() {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("手机号不能为空");
            return;
        }

        // The button is locked and the countdown starts before the request is sent, so a second
        // code cannot be asked for while one is in flight, even if sending fails.
        btGetCode.setEnabled(false);
        codeCount = 60;
        // The first tick runs at once and shows 60S; each later tick is posted one second after
        // the previous one.
        mHandler.sendEmptyMessage(1);

        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", etPhone.getText().toString().trim());

        NetworkClient.getXdafInstance().create(XdafUserService.class)
                .sendsms(params).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                NetResponse<Object> netResponse = response.body();
                // Retrofit gives a null body for a non-2xx HTTP status, so that case gets the
                // fixed failure message.
                if (netResponse == null) {
                    showToast("验证码发送失败");
                } else if (netResponse.getCode() == 200) {
                    showToast("验证码发送成功");
                } else {
                    showToast(netResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                // Called on a transport or conversion failure; the countdown keeps running anyway.
                showToast("请检查网络");
            }
        });
    }

    /**
     * Checks the fields in order, showing only the first one missing, then sends the phone, the
     * code and the new password.
     */
    private void changePassword() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // All three values are trimmed, so leading and trailing spaces in the new password are
        // dropped before sending.
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("新密码不能为空");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // These keys go into the request body exactly as written, so renaming any of them changes
        // what the server receives.
        params.put("Phone", phone);
        params.put("VerifiyCode", code);
        params.put("PassWord", password);

        showLoading("正在提交...", true);
        NetworkClient.getXdafInstance().create(XdafUserService.class)
                .changepwd(params).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                // The dialog is dismissed first on every response path, including a null body.
                dismissLoading();
                NetResponse<Object> netResponse = response.body();
                if (netResponse == null) {
                    showToast("修改失败");
                    return;
                }
                if (netResponse.getCode() == 200) {
                    // Shown at once: showToast posts, and a posted toast is dropped once the screen finishes.
                    Toast.makeText(ForgetPasswordActivity.this, "密码修改成功，请重新登录", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showToast(netResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                dismissLoading();
                showToast("请检查网络");
            }
        });
    }

    private static class MyHandler extends Handler {
        private final WeakReference<ForgetPasswordActivity> mActivity;

        public MyHandler(ForgetPasswordActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been garbage-collected; the tick is then dropped and no
            // further message is posted.
            ForgetPasswordActivity activity = mActivity.get();
            if (activity != null) {
                // Shows "60S" down to "1S", then gives the button back.
                activity.btGetCode.setText(activity.codeCount + "S");
                activity.codeCount--;
                // Example: codeCount 60 shows 60S and becomes 59. The tick that shows 1S brings it
                // to 0, which re-enables the button with its label and posts nothing more.
                if (activity.codeCount == 0) {
                    activity.btGetCode.setEnabled(true);
                    activity.btGetCode.setText("获取验证码");
                } else {
                    // The message code 1 is the only one ever sent, and handleMessage does not
                    // check it.
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes every pending tick, so the handler no longer touches this screen's button
            // after it is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void getExtraParams() {

    }
}
