/*
 * Screen for entering the SMS verification code sent to the phone number passed in the "phoneNo"
 * extra. The get-code button asks the server to send a code and toasts any message it returns. The
 * next button parses the typed code to an int and sends it with the phone number for checking. A
 * body code of 200 opens ChangePasswordActivity, and any other code toasts the server's message.
 * The phone number is read in getExtraParams and built into the hint in initUIComponent, so
 * getExtraParams must run first.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.MineRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.ResultCodeReponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 填写验证码页面 page reg
 */
public class VerificationCodeActivity extends BaseActivity {

    /**
     * This is null when the extra is absent. getVerificationCode then does nothing, and the hint
     * text shows "null".
     */
    private String phoneNo;
    /**
     * Intent extra key that callers must use when starting this screen.
     */
    public static final String PHONE_NO = "phoneNo";

    private AppCompatImageView navigationBack;
    private AppCompatTextView phoneText;
    private AppCompatEditText verificationCodeText;
    private AppCompatButton getCodeButton;
    private AppCompatButton nextButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        phoneNo = intent.getStringExtra(PHONE_NO);
    }

    @Override
    protected void initUIComponent() {
        navigationBack = findViewById(R.id.navigation_back);
        phoneText = findViewById(R.id.phone_text);
        verificationCodeText = findViewById(R.id.verification_code_text);
        getCodeButton = findViewById(R.id.get_code_button);
        nextButton = findViewById(R.id.next_button);

        //设置文本
        String phoneNoHint = "请输入"+ phoneNo + "收到的短信验证码";
        phoneText.setText(phoneNoHint);

        //设置事件
        setListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates to the base implementation.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void setListener() {
        //返回
        navigationBack.setOnClickListener(view -> {
            finish();
        });
        //获取验证码
        getCodeButton.setOnClickListener(view -> {
            getVerificationCode();
        });
        //下一步
        nextButton.setOnClickListener(view -> {
            checkVerificationCode();
        });
    }

    private void checkVerificationCode() {
        String verificationCodeStr = verificationCodeText.getText().toString();

        // Only emptiness is checked, so spaces, letters or values above Integer.MAX_VALUE reach
        // parseInt and throw NumberFormatException.
        if(verificationCodeStr.isEmpty()){
            showToast("验证码不能为空");
            return;
        }

        // Leading zeros are lost in the conversion, so the typed code "0123" is sent as 123.
        int verificationCode = Integer.parseInt(verificationCodeStr);

        NetworkClient.getInstance().create(MineRestService.class)
                .checkCode(phoneNo,verificationCode)
                .enqueue(new Callback<ResultCodeReponse>() {
                    @Override
                    public void onResponse(Call<ResultCodeReponse> call, Response<ResultCodeReponse> response) {
                        ResultCodeReponse responseBody = response.body();
                        // A null body, which Retrofit gives for non-2xx replies, is ignored
                        // without any message to the user.
                        if(responseBody != null){
                            int errCode = responseBody.getCode();
                            String errMsg = responseBody.getMsg();
                            // 200 here is the code inside the response body, not the HTTP status.
                            // This screen stays on the back stack under ChangePasswordActivity.
                            if(errCode == 200){
                                //验证通过
                                Intent intent = new Intent(VerificationCodeActivity.this,ChangePasswordActivity.class);
                                startActivity(intent);
                            }else{
                                //验证失败
                                if(errMsg != null){
                                    showToast(errMsg);
                                }
                            }
                        }
                    }

                    // Network failures are reported to the user with a toast.
                    @Override
                    public void onFailure(Call<ResultCodeReponse> call, Throwable t) {
                        showToast("网络错误，请稍后重试");
                    }
                });
    }


    private void getVerificationCode() {
        // Without a phone number no request is made and nothing is shown.
        if(phoneNo == null) return;


        NetworkClient.getInstance().create(MineRestService.class)
                .getVerificationCode(phoneNo)
                .enqueue(new Callback<ResultCodeReponse>() {
                    @Override
                    public void onResponse(Call<ResultCodeReponse> call, Response<ResultCodeReponse> response) {
                        ResultCodeReponse responseBody = response.body();
                        // The message is shown whatever the body's code is, so success and failure
                        // text reach the user the same way.
                        if(responseBody != null){
                            String errMsg = responseBody.getMsg();
                            if(errMsg != null){
                                showToast(errMsg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultCodeReponse> call, Throwable t) {
                        showToast("网络错误，验证码发送失败");
                    }
                });
    }
}
