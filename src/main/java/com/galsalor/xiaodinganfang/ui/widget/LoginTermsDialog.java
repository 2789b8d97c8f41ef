/*
 * Shows the login terms prompt, with two text links and two buttons, and forwards each tap to a
 * LoginItermsListener. initComponents finds the views and setListener wires them. None of the four
 * handlers closes the dialog, so the listener decides what happens next. The listener is held only
 * in a field, not in the arguments or the saved state, so a recreated fragment starts with it null
 * and taps then do nothing.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.widget.BaseDialogFragment;

/**
 * 登录提示政策dialog
 */

public class LoginTermsDialog extends BaseDialogFragment {


    private Button noUseBtn;
    private Button useBtn;
    private TextView privacyText;
    private TextView agreementText;

    /**
     * Public, and also set through setListener. It may be null, which every handler checks.
     */
    public LoginItermsListener listener;

    public void setListener(LoginItermsListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_login_terms;
    }

    @Override
    protected void getExtraParams(Bundle savedInstanceState) {

    }

    @Override
    protected void initComponents(View view) {
        agreementText = view.findViewById(R.id.agreement_text);
        privacyText = view.findViewById(R.id.privacy_text);
        noUseBtn = view.findViewById(R.id.no_use_btn);
        useBtn = view.findViewById(R.id.use_btn);

    }

    @Override
    protected void setListener() {
        agreementText.setOnClickListener(view -> {
            if (listener != null) {
                listener.agreementAction();
            }

        });
        privacyText.setOnClickListener(view -> {
            if (listener != null) {
                listener.privacyAction();
            }

        });
        noUseBtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.noUseAction();
            }
        });
        useBtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.useAction();
            }
        });

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside taps do not close the dialog. The window is made transparent, and the
            // content behind is dimmed to 0.3.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.dimAmount = 0.3f;//dim背景度
            window.setAttributes(windowParams);
        }
    }


    public interface LoginItermsListener {
        /**
         * 不使用
         */
        void noUseAction();

        /**
         * 阅读使用
         */
        void useAction();

        /**
         * 服务协议
         */
        void agreementAction();

        /**
         * 隐私协议
         */
        void privacyAction();
    }
}
