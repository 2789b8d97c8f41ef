/*
 * Activity on BaseActivity that returns layout id 0 and leaves each setup hook (extras, UI, logic,
 * listeners) empty.
 */
package com.galsalor.xiaodinganfang.ui.message;

import com.galsalor.xiaodinganfang.base.BaseActivity;

public class SearchStoreActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void initUIComponent() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }
}
