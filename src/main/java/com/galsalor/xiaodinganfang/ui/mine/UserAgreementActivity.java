/*
 * Shows either the user agreement or the privacy policy in a scrollable text view. The choice
 * comes from the boolean "privacy" intent extra, which is read in getExtraParams and applied to
 * the title and body text in processLogic. Both the back arrow and the confirm button close the
 * screen.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;

/**
 * 用户协议界面 page
 */
public class UserAgreementActivity extends BaseActivity {

    private AppCompatTextView toolbarTitle;
    private AppCompatImageView mBackView;
    private TextView mTextView;

    /**
     * This defaults to false, so a missing intent or extra shows the user agreement.
     */
    private boolean isPrivacy;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_agreement;
    }

    /**
     * Only delegates to the base implementation.
     */
    @Override
    protected void resetPageInfo() {
        super.resetPageInfo();
    }


    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    protected void getExtraParams() {

        Intent intent = getIntent();
        if(intent != null){
            isPrivacy = intent.getBooleanExtra("privacy",false);
        }
    }

    @Override
    protected void initUIComponent() {

        mBackView = findView(R.id.navigation_back);
        mTextView = findView(R.id.text_view);
        toolbarTitle = findViewById(R.id.toolbar_title);
        // Lets the TextView scroll its own long text without an enclosing ScrollView.
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


    @Override
    protected void processLogic() {
        statusBarLightMode(this);
        // Relies on getExtraParams having already set isPrivacy.
        if(!isPrivacy){
            //用户协议
            toolbarTitle.setText("用户协议");
            mTextView.setText(R.string.user_provision);
        }else{
            //隐私政策
            toolbarTitle.setText("隐私政策");
            mTextView.setText(R.string.user_privacy);
        }
    }

    @Override
    protected void setListener() {

        //导航栏返回按钮
        mBackView.setOnClickListener(view -> {
            finish();
        });

        //确认按钮
        View button = findView(R.id.bt_confirm);
        button.setOnClickListener(view -> {
            finish();
        });

    }
}
