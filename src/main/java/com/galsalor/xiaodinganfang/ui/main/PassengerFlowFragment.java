/*
 * A fragment that only inflates fragment_passenger_flow. Every BaseFragment hook is left empty, so
 * it loads no data and sets no listeners.
 */
package com.galsalor.xiaodinganfang.ui.main;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;

public class PassengerFlowFragment extends BaseFragment{

    @Override
    protected int initContentView() {
        return R.layout.fragment_passenger_flow;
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

    @Override
    protected void getExtraParams() {

    }

}
