/*
 * Logs in with a phone number and an SMS verification code. Asking for a code disables the code
 * button and starts a one-second countdown on MyHandler while the SMS request goes out. The
 * confirm button sends the phone, the code and device identifiers, and a reply with code 200 and a
 * token stores the session and opens the main screen. getVerifycode seeds the shared countdown
 * state codeCount, and the handler counts it down.
 */
package com.galsalor.xiaodinganfang.ui.entrance;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.UserLoginResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafUserService;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.util.SPHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneLoginActivity extends BaseActivity {


    private EditText etPhone;
    private EditText etCode;
    private Button btGetCode;

    /**
     * Created with the activity, so its messages run on that thread's looper and can update the
     * button directly.
     */
    private MyHandler mHandler=new MyHandler(this);
    /**
     * Seconds left in the countdown. It is 0 while idle, set to 60 by getVerifycode and
     * decremented by MyHandler.
     */
    private int codeCount=0;

    /**
     * Static, with only a weak reference to the activity, so queued countdown messages do not keep
     * a closed screen in memory. A cleared reference simply ends the countdown.
     */
    private static class MyHandler extends Handler {
        //主要作用是保持对Activity的弱引用
        private final WeakReference<PhoneLoginActivity> mActivity;

        public MyHandler(PhoneLoginActivity webActivity) {
            mActivity = new WeakReference<>(webActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            PhoneLoginActivity webActivity = mActivity.get();
            if (webActivity != null) {
                // Each message shows the current count, then decrements it. From 60 the button
                // reads 60S, 59S and so on down to 1S, one second apart. The message that shows 1S
                // drops the count to 0, which restores the label and re-enables the button instead
                // of scheduling another tick.
                webActivity.btGetCode.setText(webActivity.codeCount+"S");
                webActivity.codeCount--;
                if(webActivity.codeCount==0)
                {
                    webActivity.btGetCode.setEnabled(true);
                    webActivity.btGetCode.setText("获取验证码");
                }
                else
                    sendEmptyMessageDelayed(1,1000);
            }
        }
    }


    @Override
    protected void processLogic() {

        statusBarLightMode(this);
    }

    @Override
    protected void initUIComponent() {
        etPhone=findViewById(R.id.et_phone);
        etCode=findViewById(R.id.et_code);
        btGetCode=findViewById(R.id.bt_get_code);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneLogin();
            }
        });

        findViewById(R.id.bt_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifycode();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick, so the countdown stops with the screen.
        if(mHandler!=null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Rejects an empty trimmed phone or code before any request is made. It then sends both with
     * the device's ANDROID_ID, mobile type 2 and the App reg id.
     */
    private void phoneLogin() {

        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            showToast("验证码不能为空");
            return;
        }

        showLoading("正在登录...", true);

        String token = App.getInstance().getRegId();
        String UID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        HashMap<String, Object> param = new HashMap<>();

        param.put("Phone", etPhone.getText().toString().trim());
        param.put("VerifiyCode", etCode.getText().toString().trim());
        param.put("UID", UID);
        param.put("MobileType", 2);
        param.put("MobileOpenid", token);
        NetworkClient.getXdafInstance().create(XdafUserService.class).phonelogin(param).enqueue(new Callback<NetResponse<UserLoginResponse>>() {
            @Override
            public void onResponse(Call<NetResponse<UserLoginResponse>> call, Response<NetResponse<UserLoginResponse>> response) {

                dismissLoading();
                NetResponse<UserLoginResponse> netResponse = response.body();
                if(netResponse==null){
                    showToast("登录失败");
                    return;
                }
                // On code 200 with a token, the phone is saved as the user name, and remember-me
                // and auto-login are both switched on.
                if (netResponse.getCode() == 200) {
                    UserLoginResponse loginResp = netResponse.getData();
                    if (loginResp != null) {
                        String accessToken = loginResp.getToken();
                        if (accessToken != null) {
                            // 保存用户信息
                            SPHelper.saveUserName(App.getInstance(), etPhone.getText().toString().trim());
                            SPHelper.saveRememberMe(App.getInstance(), true);
                            SPHelper.saveAutoLogin(App.getInstance(), true);
                            App.getInstance().setAccessToken(accessToken);

                            showHome();
                        }
                    }
                }

                // Shown for every reply with a body, including after a successful login.
                showToast(netResponse.getMsg());
            }


            @Override
            public void onFailure(Call<NetResponse<UserLoginResponse>> call, Throwable t) {
                dismissLoading();
                showToast("请检查网络");
            }
        });
    }

    private void showHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    private void getVerifycode() {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("手机号不能为空");
            return;
        }

        // The countdown starts before the SMS request answers and runs its full length even if
        // sending fails. A new code can be requested only after it ends.
        btGetCode.setEnabled(false);
        codeCount=60;
        mHandler.sendEmptyMessage(1);

        HashMap<String, Object> param = new HashMap<>();
        param.put("Phone", etPhone.getText().toString().trim());

        NetworkClient.getXdafInstance().create(XdafUserService.class).sendsms(param).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {

                NetResponse<Object> netResponse = response.body();
                // A reply without a body is ignored without a toast, unlike the other outcomes.
                if (netResponse == null) {
                    return;
                }

                if (netResponse.getCode() == 200) {
                    showToast ("验证码发送成功");
                } else {
                    showToast (netResponse.getMsg());
                }
            }


            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                showToast ("请检查网络");
            }
        });
    }


    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected int getStatusBarColor() {
        return -1;
    }

}
