/*
 * Shows a splash screen and then opens either the login screen or the main screen, based on the
 * isShowLogin flag. processLogic starts refreshToken, which clears the flag only when the server
 * returns code 200, after storing the new token. Meanwhile initUIComponent shows the splash
 * through SplashView and asks the server for newer splash data. When the splash is dismissed,
 * DelayedShowUI reads the flag once, starts one activity and finishes this one. The flag starts as
 * true, so if no successful refresh has arrived by then, the login screen opens.
 */
package com.galsalor.xiaodinganfang.ui.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.galsalor.xiaodinganfang.Api;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.SignInRestService;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.BusinessCallback;
import com.galsalor.xiaodinganfang.common.CallbackAdapter;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.SplashUrlModel;
import com.galsalor.xiaodinganfang.model.resp.IsloginResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.RefreshTokenResponse;
import com.galsalor.xiaodinganfang.ui.entrance.LoginActivity;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.util.SPHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    private final static String TAG = "SplashActivity";

    private String url = "http://res.splash.example:9100/rotation/android/";
    private View bottom_View;
    private Handler handler = new Handler();
    /**
     * Defaults to true, so any path that never writes it leads to login: auto-login off, a null
     * stored token, a null response body or a network failure.
     */
    private boolean isShowLogin = true;
    /**
     * Set only by autoLogin. DelayedShowUI cancels it when it is non-null before going to login,
     * because its answer would no longer be used.
     */
    private Call<IsloginResp> isLoginCall;
    private AppCompatImageView logoImageView;

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and any view inflation, or it does not apply
        // to this screen.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initUIComponent() {

        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's width in physical pixels, which drives the size branch
        // below.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        logoImageView = findViewById(R.id.logo_image_view);
        bottom_View = findViewById(R.id.bottom_view);

        // Pick the splash image size matching the screen width
        if (width <= 720) {
            // Screens up to 720 pixels wide take this branch. A 1080-wide screen takes the next
            // one, and a 1440-wide screen falls through to the last one.
            url = url + "x720x1280.png";
        } else if (width <= 1080) {
            url = url + "xx1080x1920.png";
        } else {
            url = url + "xxx2160x3840.png";
        }
        // Any dismissal, whether the user caused it or not, posts DelayedShowUI to the handler
        // instead of running it inline. Taps on the splash image are ignored.
        SplashView.showSplashView(SplashActivity.this, 3, R.mipmap.xd_splash_view, new SplashView.OnSplashViewActionListener() {
            @Override
            public void onSplashViewDismiss(boolean initiative) {
                handler.post(DelayedShowUI);
            }

            @Override
            public void onSplashImageClick(String actionUrl) {
            }
        });

        // The server's splash URL is passed to SplashView only when both the body and its data are
        // non-null. A failure or an empty reply leaves the current splash data unchanged.
        NetworkClient.getInstance()
                .create(ManagerRestService.class)
                .getSplashUrl()
                .enqueue(new Callback<NetResponse<SplashUrlModel>>() {
                    @Override
                    public void onResponse(Call<NetResponse<SplashUrlModel>> call,
                                           Response<NetResponse<SplashUrlModel>> response) {

                        NetResponse<SplashUrlModel> responseModel = response.body();
                        if (responseModel != null) {
                            SplashUrlModel spl = responseModel.getData();

                            if (spl != null) {
                                SplashView.updateSplashData(SplashActivity.this, spl.getUrl(), null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<SplashUrlModel>> call, Throwable t) {

                    }
                });
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    protected void processLogic() {
        // An instance that is not the task root finishes here. There is no return, so refreshToken
        // still runs, and DelayedShowUI later exits through its isFinishing check.
        if (!isTaskRoot()) {
            finish();
        }
        refreshToken();
    }

    /**
     * Posted when the splash is dismissed. The flag it reads is whatever the asynchronous refresh
     * had set by that moment, so a late reply has no effect on the choice of screen.
     */
    Runnable DelayedShowUI = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }

            if (isShowLogin) {
                if (isLoginCall != null) {
                    isLoginCall.cancel();
                }
                showLogin();
            } else {
                showHome();
            }
        }
    };

    private void showLogin() {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void showHome() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns early in two cases: when auto-login is off, forcing login, and when no access token
     * is stored, leaving the flag at its current value. Otherwise it exchanges the stored token
     * for a new one asynchronously.
     */
    private void refreshToken() {
        if (!SPHelper.isAutoLogin(App.getInstance())) {
            isShowLogin = true;
            return;
        }
        String accesstoken = SPHelper.getAccessToken(App.getInstance());
        if (null == accesstoken) {
            return;
        }

        NetworkClient.getInstance()
                .create(SignInRestService.class)
                .refreshToken(accesstoken)

                .enqueue(new Callback<RefreshTokenResponse>() {
                    @Override
                    public void onResponse(Call<RefreshTokenResponse> call,
                                           Response<RefreshTokenResponse> response) {
                        // Both callbacks dismiss the loading indicator, so it clears on success
                        // and on failure alike.
                        dismissLoading();
                        RefreshTokenResponse responseModel = response.body();
                        if (responseModel != null) {
                            // Only code 200 counts as success. The new token is written to
                            // preferences and to the App instance before the flag switches to the
                            // main screen.
                            if (responseModel.getCode() == 200) {
                                String token = responseModel.getTokenEntity().getToken();

                                SPHelper.savedAccessToken(App.getInstance(), token);
                                App.getInstance().setAccessToken(token);
                                isShowLogin = false;
                            } else {
                                isShowLogin = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RefreshTokenResponse> call, Throwable t) {
                        dismissLoading();
                    }
                });
    }

    private void threeAutoLogin() {

    }

    @SuppressLint("HardwareIds")
    private void autoLogin() {
        String androidId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        isLoginCall = NetworkClient.getInstance().create(Api.class).islogin(androidId);

        isLoginCall.enqueue(new CallbackAdapter<>(new BusinessCallback<IsloginResp>() {
            @Override
            public void onSuccess(IsloginResp result) {
                // Each callback returns at once when the activity is finishing, so a reply that
                // arrives after navigation changes nothing.
                if (isFinishing()) {
                    return;
                }

                // State 0 allows the main screen. Any other state forces login and turns
                // auto-login off, so the next refreshToken returns early.
                if (result.getState() == 0) {
                    isShowLogin = false;
                } else {
                    isShowLogin = true;
                    SPHelper.saveAutoLogin(App.getInstance(), false);
                }
            }

            @Override
            public void onFailure(int status, int errCode, String errMsg) {
                if (isFinishing()) {
                    return;
                }

                // Both failure paths show the server's or client's message as a toast and leave
                // isShowLogin unchanged.
                dismissLoading();
                showToast(errMsg);
            }

            @Override
            public void onError(Throwable t, String msg) {
                if (isFinishing()) {
                    return;
                }

                dismissLoading();
                showToast(msg);
            }
        }));
    }
}
