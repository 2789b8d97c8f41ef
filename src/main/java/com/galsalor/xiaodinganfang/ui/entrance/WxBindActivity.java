/*
 * Binds the account identified by the "openId" intent extra to a phone number confirmed by an SMS
 * code, then logs in with that openId. The bind request sends the phone, openId, code and device
 * fields, and a 200 reply opens a success dialog. Dismissing that dialog starts the login request.
 * If the login reply carries a non-empty token, the phone is saved as the user name, auto-login is
 * switched on, the app's access token is set and the main screen replaces this one. The code
 * button uses a 60-tick countdown driven by the nested handler through codeCount, and onDestroy
 * clears any pending tick.
 */
package com.galsalor.xiaodinganfang.ui.entrance;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.TokenResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafUserService;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.util.SPHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WxBindActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etCode;
    private Button btGetCode;

    /**
     * The no-argument Handler binds to the constructing thread's looper, which is the main thread
     * for an activity, so countdown ticks can update the button directly.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Seconds left on the code button countdown. MyHandler decrements it, and it is 0 whenever no
     * countdown is running.
     */
    private int codeCount = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wx_bind;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void initUIComponent() {
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btGetCode = findViewById(R.id.bt_get_code);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        findViewById(R.id.bt_confirm).setOnClickListener(v -> {
            wxbind();
        });

        findViewById(R.id.bt_get_code).setOnClickListener(v -> getVerifycode());
    }

    private void wxbind() {
        // Both fields are required. The first empty one shows a toast and returns before the
        // loading dialog appears.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
            showToast("验证码不能为空");
            return;
        }

        showLoading("正在绑定...", true);

        // The id from App.getRegId() is sent as MobileOpenid and the platform ANDROID_ID as UID,
        // with MobileType fixed at 2. isbindweixin sends the same three device fields.
        String regIdIndeed = App.getInstance().getRegId();
        String uniqueId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        HashMap<String, Object> map = new HashMap<>();
        map.put("Phone", etPhone.getText().toString().trim());
        // getStringExtra returns null when the extra is missing, so OpenID would then be null in
        // the map.
        map.put("OpenID", getIntent().getStringExtra("openId"));
        map.put("VerifiyCode", etCode.getText().toString().trim());
        map.put("UID", uniqueId);
        map.put("MobileType", 2);
        map.put("MobileOpenid", regIdIndeed);


        NetworkClient.getXdafInstance()
                .create(XdafUserService.class)
                .bindwx(map)
                .enqueue(new Callback<NetResponse<Object>>() {
                    @Override
                    public void onResponse(Call<NetResponse<Object>> call, retrofit2.Response<NetResponse<Object>> response) {
                        dismissLoading();
                        NetResponse netResponse = response.body();
                        // A null body, or any code other than 200, only closes the loading dialog:
                        // no message is shown and the form stays as it was.
                        if (netResponse == null) {
                            return;
                        }
                        Log.e("xyww", "onResponse: " + new Gson().toJson(netResponse));
                        if (netResponse.getCode() == 200) {

                            // The openId is read from the intent again and passed through the
                            // dialog to the login request.
                            showDilaog(getIntent().getStringExtra("openId"));
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                        dismissLoading();
                        showToast("请检查网络");
                        t.printStackTrace();
                    }
                });

    }

    // Counts down the "get code" button once per second until it can be used again
    private static class MyHandler extends Handler {
        /**
         * A weak reference keeps a tick still queued after the activity is gone from holding it in
         * memory. A cleared reference makes that tick do nothing and ends the chain.
         */
        private final WeakReference<WxBindActivity> mActivity;

        public MyHandler(WxBindActivity activity) {

            mActivity = new WeakReference<WxBindActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WxBindActivity activity = mActivity.get();
            if (activity != null) {
                // Trace: a count of 60 shows 60S and leaves 59. The tick that leaves 0 re-enables
                // the button about 59 seconds in and overwrites "1S" straight away.
                activity.btGetCode.setText((activity.codeCount) + "S");
                activity.codeCount--;
                if (activity.codeCount == 0) {
                    activity.btGetCode.setEnabled(true);
                    activity.btGetCode.setText("获取验证码");
                } else {
                    // A new tick is queued only while the count is above zero, so the countdown
                    // ends by itself unless onDestroy removes it first.
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every queued message stops the countdown, so no tick updates views after the
        // screen is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * The dismiss listener starts the login on any dismissal, including the confirm action.
     * The screen finishes once the login succeeds.
     */
    private void showDilaog(String openid) {
        QMUIDialog dialog = (new QMUIDialog.MessageDialogBuilder(this))
                .setTitle("绑定成功")
                .setMessage("您可以使用微信登陆小盯啦")
                .addAction("确认", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // dismiss() starts the login through the dismiss listener.
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        // The listener is attached just after show() in the same main-thread call. A dismissal can
        // only come from later input on that thread, so it still reaches this listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isbindweixin(openid);
            }
        });
    }


    private void isbindweixin(String openId) {
        // The login request sends the openId and the device fields, but not the phone number.
        showLoading("正在登录...", true);

        String regIdIndeed = App.getInstance().getRegId();
        String uniqueId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        HashMap<String, Object> map = new HashMap<>();
        map.put("OpenID", openId);
        map.put("UID", uniqueId);
        map.put("MobileType", 2);
        map.put("MobileOpenid", regIdIndeed);

        NetworkClient.getXdafInstance().create(XdafUserService.class)
                .isbind(map).enqueue(new Callback<NetResponse<TokenResponse>>() {
            @Override
            public void onResponse(Call<NetResponse<TokenResponse>> call, Response<NetResponse<TokenResponse>> response) {
                dismissLoading();
                NetResponse netResponse = response.body();
                if (netResponse == null) {
                    return;
                }
                // The server's message is shown before the data check, so it appears even when no
                // token comes back.
                if (netResponse.getMsg() != null) {
                    showToast(netResponse.getMsg());
                }
                // If there is no data or the token is empty, loading closes and the screen stays
                // open with no navigation.
                if (netResponse.getData() == null) {
                    return;
                }
                Log.e("xyww", "isbind netResponse3: " + TextUtils.isEmpty(((TokenResponse) netResponse.getData()).getToken()));
                if (!TextUtils.isEmpty(((TokenResponse) netResponse.getData()).getToken())) {
                    // The saved user name is the phone typed into this screen, not a value from
                    // the reply, so it depends on the edit text still holding the bound number.
                    SPHelper.saveUserName(App.getInstance(), etPhone.getText().toString().trim());
                    SPHelper.saveAutoLogin(App.getInstance(), true);
                    App.getInstance().setAccessToken(((TokenResponse) netResponse.getData()).getToken());
                    showHome();
                }

            }

            @Override
            public void onFailure(Call<NetResponse<TokenResponse>> call, Throwable t) {
                dismissLoading();
                showToast("请检查网络");
                t.printStackTrace();
            }
        });
    }


    private void showHome() {
        // Finishing right after starting the main screen takes this screen off the back stack, so
        // pressing back does not return to it.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }


    private void getVerifycode() {
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            showToast("手机号不能为空");
            return;
        }

        // The countdown starts before the request is sent, so it runs its full length even if
        // sending fails.
        btGetCode.setEnabled(false);
        codeCount = 60;
        mHandler.sendEmptyMessage(1);

        HashMap<String, Object> params = new HashMap<>();
        params.put("Phone", etPhone.getText().toString().trim());

        NetworkClient.getXdafInstance().create(XdafUserService.class)
                .sendsms(params).enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                NetResponse<Object> netResponse = response.body();
                // Unlike a failed call, a null body here gives no toast, and the countdown keeps
                // running.
                if (netResponse == null) {
                    return;
                }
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

    @Override
    protected void getExtraParams() {

    }
}
