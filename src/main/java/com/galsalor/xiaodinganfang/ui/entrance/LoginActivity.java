/*
 * Signs a user in with an account and password, or with a WeChat openid delivered to onGetMessage
 * as an event, and opens the main screen once the server returns a token. Setup follows the base
 * activity's hooks: initUIComponent binds the views, processLogic restores saved credentials and
 * setListener wires the click handlers. Both login paths hand the token to the App singleton and
 * set auto-login in SPHelper before showHome finishes this screen. The terms dialog comes back on
 * each launch until its agreement flag is saved.
 */
package com.galsalor.xiaodinganfang.ui.entrance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.base.DeniedPermissions;
import com.galsalor.xiaodinganfang.base.Permissions;
import com.galsalor.xiaodinganfang.base.widget.OnMultiClickListener;
import com.galsalor.xiaodinganfang.common.ThirdPartyParam;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.MD5;
import com.galsalor.xiaodinganfang.common.util.SharedPreferenceUtil;
import com.galsalor.xiaodinganfang.model.ThirdAccount;
import com.galsalor.xiaodinganfang.model.WxAccessTokenInfo;
import com.galsalor.xiaodinganfang.model.eventbus.MessageWrap;
import com.galsalor.xiaodinganfang.model.req.LoginReq;
import com.galsalor.xiaodinganfang.model.req.UserLoginRequest;
import com.galsalor.xiaodinganfang.model.resp.LoginResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.TokenResponse;
import com.galsalor.xiaodinganfang.model.resp.UserLoginResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafUserService;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.mine.UserAgreementActivity;
import com.galsalor.xiaodinganfang.ui.widget.CustomToggleButton;
import com.galsalor.xiaodinganfang.ui.widget.LoginTermsDialog;
import com.galsalor.xiaodinganfang.util.SPHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    private EditText edtPhone;
    private EditText edtPassword;
    private ImageView ivbSeePassword;// 是否看见密码显示
    private CustomToggleButton loginBtSeePassword;//是否看见密码
    private Button btnLogin;    // 登录
    private TextView tvForgetPassword;  // 忘记密码

    /**
     * Flipped by the remember row and read by login to decide whether the password is stored.
     * processLogic restores it from SPHelper.
     */
    private boolean rememberMe = false;
    private View viewRemember;

    private Call<LoginResp> loginCall;
    private Call<LoginResp> thirdLoginCall;
    private TextView agreementBtn,privacyBtn;


    private TextView ivPhonelogin,ivWxLogin;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the first-use flag in SPHelper each time this screen is created.
        SPHelper.setFirstUse(this,false);
    }

    @Override
    protected void initUIComponent() {
        edtPhone = findView(R.id.login_phone_edit);
        edtPassword = findView(R.id.login_pass_edit);
        ivbSeePassword = findView(R.id.login_ivSeePassword);
        loginBtSeePassword = findView(R.id.login_bt_SeePassword);
        btnLogin = findView(R.id.login_btnLogin);
        tvForgetPassword = findView(R.id.tv_forget_pwd);
        viewRemember = findView(R.id.ll_remember);
        agreementBtn = findViewById(R.id.agreement_btn);
        privacyBtn = findViewById(R.id.privacy_btn);

        ivPhonelogin = findViewById(R.id.phoneLogin);
        ivWxLogin = findViewById(R.id.ivWxLogin);

        // The agreement flag lives in the "login" preference file and defaults to false, so the
        // dialog is scheduled until the dialog's accept action stores true.
        boolean agreement = (boolean) SharedPreferenceUtil.getPreference(this, "login", "agreement", false);
        if (!agreement) {

            // Posted 2000 ms later on the calling thread's looper, so the dialog appears after the
            // screen is shown rather than while it is being built.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoginTermsDialog();
                }
            }, 2000);

        }

    }


    @Override
    protected void processLogic() {

        statusBarLightMode(this);
        // Fields are refilled only when a previous successful login saved remember-me as true. The
        // row's selected state mirrors the flag.
        rememberMe = SPHelper.isRememberMe(App.getInstance());
        viewRemember.setSelected(rememberMe);
        if (rememberMe) {
            edtPhone.setText(SPHelper.getUserName(App.getInstance()));
            edtPassword.setText(SPHelper.getPassword(App.getInstance()));
            btnLogin.setFocusable(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading indicator still showing when the screen returns to the foreground.
        // Storage permissions are then checked again on every resume.
        dismissLoading();
        reqPermission();

    }

    /**
     * Declining finishes this activity. Accepting dismisses the dialog and stores the agreement
     * flag. Both link actions open the agreement screen, and the privacy link also sets the
     * privacy extra to true.
     */
    private void showLoginTermsDialog(){

        LoginTermsDialog loginTermsDialog = new LoginTermsDialog();
        loginTermsDialog.setListener(new LoginTermsDialog.LoginItermsListener() {
            @Override
            public void agreementAction() {
                // 用户协议
                Intent intent = new Intent(LoginActivity.this,UserAgreementActivity.class);
                startActivity(intent);
            }

            @Override
            public void privacyAction() {
                // 隐私政策
                Intent intent = new Intent(LoginActivity.this,UserAgreementActivity.class);
                intent.putExtra("privacy", true);
                startActivity(intent);
            }

            @Override
            public void noUseAction() {
                // 不同意进入App
                finish();
            }

            @Override
            public void useAction() {
                loginTermsDialog.dismiss();
                // 同意进入App
                SharedPreferenceUtil.savePreference(LoginActivity.this,"login","agreement",true);

            }
        });
        // commitAllowingStateLoss lets the add go through even if the delayed post fires after the
        // activity state was saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(loginTermsDialog, "用户协议").commitAllowingStateLoss();

    }

    @Override
    protected void setListener() {

        // The eye icon and the transformation follow the toggle's checked state: checked shows
        // plain text, unchecked masks it.
        loginBtSeePassword.setOnClickListener(view -> {
            if (loginBtSeePassword.isChecked()) {
                ivbSeePassword.setBackgroundResource(R.mipmap.icon_login_eye_yes);
                edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ivbSeePassword.setBackgroundResource(R.mipmap.icon_login_eye_no);
                edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // After the switch the caret is put at the end of the password text, so typing
            // continues after the last character.
            CharSequence text;
            edtPassword.postInvalidate();
            text = edtPassword.getText();
            if (text instanceof Spannable) {
                Spannable spannableText = (Spannable) text;
                Selection.setSelection(spannableText, text.length());
            }

        });

        btnLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                login();
            }
        });
        tvForgetPassword.setOnClickListener(view -> startActivity(new Intent(this, ForgetPasswordActivity.class)));

        // Only flips the in-memory flag. It reaches storage only when a later login succeeds.
        viewRemember.setOnClickListener(view -> {
            rememberMe = !rememberMe;
            viewRemember.setSelected(rememberMe);

        });

        agreementBtn.setOnClickListener(view -> {
            // 用户协议
            startActivity(new Intent(this, UserAgreementActivity.class));
        });

        privacyBtn.setOnClickListener(view -> {
            // 隐私政策
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("privacy", true);
            startActivity(intent);
        });

        ivPhonelogin.setOnClickListener(view -> startActivity(new Intent(this, PhoneLoginActivity.class)));

        ivWxLogin.setOnClickListener(view -> {
           weixinlogin();
        });

        // Request code 1000 ties the registration result to onActivityResult.
        findViewById(R.id.tv_register_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LoginActivity.this,RegisterActivity.class),1000);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful registration returns its phone and password. These are placed in the fields
        // and logged in with at once, through the same empty-field checks as a button press.
        if (requestCode == 1000 && resultCode  == RESULT_OK) {
            String phone = data.getStringExtra("phone");
            String password = data.getStringExtra("password");
            edtPhone.setText(phone);
            edtPassword.setText(password);
            login();
        }
    }

    /**
     * Only starts WeChat authorization with the userinfo scope and the app id from
     * ThirdPartyParam. Nothing is returned here; this screen continues only when onGetMessage
     * receives an openid.
     */
    private void weixinlogin() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, ThirdPartyParam.wx_current_id, false);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * EventBus calls this on the main thread, so the loading dialog and network call below can
     * start directly. A null event or null data is ignored; any other data is cast to
     * WxAccessTokenInfo, and its openid starts the bind check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap events) {
        if (events == null) {
            return;
        }
        WxAccessTokenInfo info = (WxAccessTokenInfo) events.data;
        if (info != null) {
            isbindweixin(info.openid);
        }
    }

    /**
     * Asks the server whether the openid is bound, sending the device's ANDROID_ID, the App reg id
     * and mobile type 2 with it. A non-empty token logs in and goes home. Data with an empty token
     * opens the bind screen with the openid, so the user can link an account.
     */
    private void isbindweixin(final String openId) {
        showLoading("正在登录...", true);
        String token = App.getInstance().getRegId();
        String UID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        HashMap<String, Object> param = new HashMap<>();
        param.put("OpenID",openId);
        param.put("UID",UID);
        param.put("MobileType", 2);
        param.put("MobileOpenid", token);
        NetworkClient.getXdafInstance().create(XdafUserService.class).isbind(param).enqueue(new Callback<NetResponse<TokenResponse>>() {
            @Override
            public void onResponse(Call<NetResponse<TokenResponse>> call, Response<NetResponse<TokenResponse>> response) {
                dismissLoading();
                NetResponse<TokenResponse> netResponse = response.body();
                if (netResponse == null) {
                    return;
                }
                // Any server message is shown first, whichever branch follows. A reply without
                // data stops here after that toast.
                if (netResponse.getMsg() != null) {
                    showToast(netResponse.getMsg());
                }
                if (netResponse.getData() == null) {
                    return;
                }
                Log.e("xyww", "isbind netResponse: " + netResponse.getCode());
                Log.e("xyww", "isbind netResponse3: " + TextUtils.isEmpty(netResponse.getData().getToken()) );
                if (!TextUtils.isEmpty(netResponse.getData().getToken())) {

                    SPHelper.saveAutoLogin(App.getInstance(), true);
                    App.getInstance().setAccessToken(netResponse.getData().getToken());

                    showHome();
                } else {
                    // 跳转页面
                    Intent intent = new Intent(LoginActivity.this, WxBindActivity.class);
                    intent.putExtra("openId", openId);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<NetResponse<TokenResponse>> call, Throwable t) {
                dismissLoading();
                t.printStackTrace();
                showToast("请检查网络");
            }
        });
    }

    /**
     * Checks the trimmed inputs, then sends the account with the MD5 hash of the password, the
     * device's ANDROID_ID, mobile type 2 and the App reg id. For example, an account typed as "
     * abc " is sent as "abc", and a password of only spaces is rejected as empty.
     */
    private void login() {

        String account = edtPhone.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast("要输入帐号哦");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast("要输入密码哦");
            return;
        }

        showLoading("正在登录...", true);
        LoginReq request = new LoginReq();
        request.setLoginName(account);
        request.setPassword(password);
        String token = App.getInstance().getRegId();
        String UID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String nowTime = String.valueOf(new Date().getTime());
        String md5 = MD5.getMD5(request.getLoginName()
                + MD5.getMD5(request.getPassword())
                + nowTime);
        NetworkClient.getXdafInstance().create(XdafUserService.class).login(new UserLoginRequest(account,MD5.getMD5(password),UID,2,token)).enqueue(new Callback<NetResponse<UserLoginResponse>>() {
            @Override
            public void onResponse(Call<NetResponse<UserLoginResponse>> call, Response<NetResponse<UserLoginResponse>> response) {
                dismissLoading();
                NetResponse<UserLoginResponse> netResponse = response.body();
                if(netResponse==null){
                    showToast("登录失败");
                    return;
                }
                // Credentials and flags are stored only when the code is 200 and a token is
                // present. The password is kept only with remember-me on; otherwise a blank string
                // replaces any earlier one.
                if (netResponse.getCode() == 200) {
                    UserLoginResponse userLoginResponse = netResponse.getData();
                    if (userLoginResponse != null) {
                        String accessToken = userLoginResponse.getToken();
                        if (accessToken != null) {
                            SPHelper.saveUserName(App.getInstance(), account);
                            SPHelper.savePassword(App.getInstance(), rememberMe ? password : "");
                            SPHelper.saveRememberMe(App.getInstance(), rememberMe);
                            SPHelper.saveAutoLogin(App.getInstance(), true);
                            App.getInstance().setAccessToken(accessToken);
                            showHome();
                        }
                    }
                }
                    // Runs for every reply with a body, so the server message also shows after a
                    // successful login, not only on failure codes.
                    showToast(netResponse.getMsg());
            }

            @Override
            public void onFailure(Call<NetResponse<UserLoginResponse>> call, Throwable t) {
                dismissLoading();
                showToast("请检查网络");
            }
        });

    }


    /**
     * Finishing removes the login screen, so Back from the main screen does not return here.
     */
    private void showHome(){
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    private void threeLogin(ThirdAccount thirdAccount) {
        showLoading("正在登录...", true);
    }

    //请求必须使用的权限
    private void reqPermission() {

        // Asks for external storage read and write. Only a refusal leads to further action,
        // through the re-ask loop below; the grant and lost-required callbacks do nothing.
        checkPermission(new Permissions[]{new Permissions("android.permission.WRITE_EXTERNAL_STORAGE", "存储空间"),
                        new Permissions("android.permission.READ_EXTERNAL_STORAGE", "存储空间")},
                new BaseActivity.OnPermissionCheckedListener() {
                    @Override
                    public void denied(List<DeniedPermissions> deniedPermissions) {
                        // Asked again while the user can still answer; a "don't ask again" refusal
                        // is answered at once, so it goes to the settings dialog alone.
                        for (DeniedPermissions denied : deniedPermissions) {
                            if (!denied.isDoNotAsk()) {
                                setCheckAgain();
                                reqPermission();
                                return;
                            }
                        }
                    }

                    @Override
                    public void grantAll() {
                    }//获取到所有权限

                    @Override
                    public void lostRequired(List<Permissions> permissions) {
                    }
                });

    }
}
