package com.galsalor.xiaodinganfang.base.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Base for dialogs built from a layout: onCreateView inflates getLayoutResId, then runs the hooks
 * in a fixed order. Arguments are read first, so initComponents can fill the views from them.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        getExtraParams(savedInstanceState); //获取传递的数据
        initComponents(mRootView);          //初始化视图组件
        setListener();                      //设置各种监听器
        processLogic();                     //处理数据和逻辑
        return mRootView;
    }

    protected abstract int getLayoutResId();

    protected abstract void getExtraParams(Bundle savedInstanceState);

    protected abstract void initComponents(View rootView);

    protected abstract void setListener();

    protected abstract void processLogic();

    protected Bundle buildBundle() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            // The new Bundle is not attached; callers pass it to setArguments themselves.
            arguments = new Bundle();
        }
        return arguments;
    }

    /**
     * Resolves only inside this dialog's own layout, so it works from initComponents on.
     */
    protected <T extends View> T findView(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }
}
