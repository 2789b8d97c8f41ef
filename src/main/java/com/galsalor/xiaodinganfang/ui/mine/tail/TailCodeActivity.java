/*
 * Displays the invitation code passed in the "code" extra by the distribution summary screen.
 */
package com.galsalor.xiaodinganfang.ui.mine.tail;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;

public class TailCodeActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tail_code;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void initUIComponent() {
        TextView tv_code = (TextView) findView(R.id.tv_code);
        String code = getIntent().getStringExtra("code");
        // A missing or empty extra leaves whatever text the layout gives tv_code.
        if (!TextUtils.isEmpty(code)) {
            tv_code.setText(code);
        }
    }

    @Override
    protected void setListener() {

    }
}
