/*
 * Lets a signed-in user set a new password. The submit handler trims the field and rejects empty
 * input or a length outside 6 to 20 characters before calling changePassword. That method shows a
 * loading indicator and sends the access token and password through the Retrofit service
 * asynchronously. Both callbacks dismiss the indicator first, then show a toast only while the
 * activity is not finishing. setListener uses views bound in initUIComponent, so the base class
 * must run that hook first.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MineRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.ResultCodeReponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    private AppCompatImageView ivBack;
    private AppCompatEditText edtPwd;
    private AppCompatImageView ivClear;
    private AppCompatButton btnSubmit;

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        edtPwd = findView(R.id.edtPwd);
        ivClear = findView(R.id.ivClear);
        btnSubmit = findView(R.id.btnSubmit);
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(view -> {
            finish();
        });
        btnSubmit.setOnClickListener(view -> {
            // Surrounding spaces are stripped before validation and sending, so "  abc123  " is
            // checked and sent as "abc123" (length 6).
            String pwd = edtPwd.getText().toString().trim();

            String confirm = pwd.trim();
            if(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirm)) {
                showToast("请输入密码");
                return;
            } else {
                // The bounds are inclusive: 5 characters is rejected, 6 and 20 pass, and 21 is
                // rejected.
                if(pwd.length() < 6 || pwd.length() > 20) {
                    showToast("密码位数在6-20之间");
                    return;
                }
            }

            changePassword(pwd);
        });
    }

    private void changePassword(String password) {
        // The indicator shown here is dismissed in exactly one of the two callbacks, whichever
        // Retrofit calls.
        showLoading("正在操作...", false);
        String token = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(MineRestService.class)
                .changePassword(token, password)
                .enqueue(new Callback<ResultCodeReponse>() {
                    @Override
                    public void onResponse(Call<ResultCodeReponse> call, Response<ResultCodeReponse> response) {
                        // Dismissing before the finishing check keeps the indicator from outliving
                        // the request even when the user has already left.
                        dismissLoading();
                        if(isFinishing()) {
                            return;
                        }
                        // body() is null for a non-2xx response, so in that case a generic failure
                        // message is shown. Otherwise the server's message is shown as given.
                        ResultCodeReponse rsp = response.body();
                        if(rsp != null) {
                            String msg = rsp.getMsg();
                            // A successful body without a message shows nothing, so the user gets
                            // no feedback in that case.
                            if(msg != null) {
                                showToast(msg);
                            }
                        } else {
                            showToast("操作失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultCodeReponse> call, Throwable t) {
                        // Retrofit calls this for network errors and for exceptions while building
                        // the request or reading the response.
                        dismissLoading();
                        if(!isFinishing()) {
                            showToast("操作失败，请检查网络");
                        }
                    }
                });
    }
}
