/*
 * Provides an abstract fragment base that runs the same hooks as the activity base, spread over
 * the fragment lifecycle. onCreate runs getExtraParams and handleSavedInstanceState, onCreateView
 * inflates initContentView into mRootLayout, and onViewCreated runs initUIComponent, processLogic
 * and setListener. It also offers toast and loading-dialog helpers that do nothing without a live
 * host activity, page counters, and two refresh paths: one for a SwipyRefreshLayout armed by
 * setRefreshing, and one for a RefreshLayout the subclass assigns to refreshLayout.
 */
package com.galsalor.xiaodinganfang.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galsalor.xiaodinganfang.base.widget.LoadingDialog;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    /**
     * 加载框
     */
    protected LoadingDialog loadingDialog;

    /**
     * Null until onCreateView inflates a layout, and stays null when initContentView returns 0.
     */
    protected View mRootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getExtraParams();
        handleSavedInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 returns a null view; the fragment then has no view, onViewCreated is
        // not called, and the three setup hooks never run.
        if (initContentView() != 0) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            mRootLayout = LayoutInflater.from(getActivity()).inflate(initContentView(), container, false);
        } else {
            Log.w(TAG, "注意，子类没有配置布局");
        }
        return mRootLayout;
    }

    protected abstract int initContentView();

    /**
     * 这里用于处理内存重启
     */
    protected void handleSavedInstanceState(Bundle savedInstanceState) {

    }

    protected final <T extends View> T findView(int viewId) {
        // Returns null instead of throwing when no layout was inflated, so callers must handle a
        // null view.
        if (mRootLayout == null) {
            Log.w(TAG, "注意，子类没有配置布局");
            return null;
        }
        return mRootLayout.findViewById(viewId);
    }

    protected abstract void getExtraParams();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUIComponent();//初始化视图组件
        processLogic();   //处理数据和逻辑
        setListener();    //设置各种监听器
    }

    public void initImmersionBar() {
    }

    protected abstract void initUIComponent();

    protected abstract void processLogic();

    protected abstract void setListener();

    protected void showToast(String text) {
        FragmentActivity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike the activity version, this runs directly on the calling thread, never sets
     * touch-outside cancelling, and uses the fragment manager returned by getFragmentManager.
     */
    protected void showLoading(final String message, final boolean cancelable) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            dismissLoading();//如果之前没有关闭 则关闭之前的 否则可能会出现多个loading的情况
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setMessage(message);
            loadingDialog.show(ft, "通用加载");
        } catch (Throwable e) {
            Log.e(TAG, "显示加载对话框失败", e);
        }
    }

    protected void dismissLoading() {
        // Skipped when the host is gone or finishing, so the dialog is not dismissed through here
        // during teardown.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
            }
        } catch (Throwable e) {
            Log.e(TAG, "关闭加载对话框失败", e);
        }
    }

    protected Bundle buildBundle() {
        // Returns the attached arguments so that additions change them in place; a new Bundle is
        // not attached to the fragment.
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        return arguments;
    }

    //-------------------------------------下拉刷新


    private SwipyRefreshLayout refreshLayoutTarget;

    /**
     * The layout must be non-null; unlike the activity helper, this always posts the start
     * runnable, even if the widget is already refreshing.
     */
    protected void setRefreshing(SwipyRefreshLayout refreshLayout) {
        this.refreshLayoutTarget = refreshLayout;
        refreshLayout.post(refreshRunnable);
    }

    /**
     * Cancels a pending start, then 500 ms later stops the spinner and sets pull-up on (BOTH) or
     * off (TOP) according to canLoadMore.
     */
    protected void completeRefresh(final boolean canLoadMore) {
        if (refreshLayoutTarget != null) {
            refreshLayoutTarget.removeCallbacks(refreshRunnable);
            refreshLayoutTarget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    refreshLayoutTarget.setRefreshing(false);
                    if (canLoadMore) {
                        refreshLayoutTarget.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    } else {
                        refreshLayoutTarget.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                }
            }, 500);
        }
    }

    protected RefreshLayout refreshLayout;

    /**
     * Finishes whichever side is active with no delay, passing usingMorePage as the second
     * argument and !hasMore as the no-more-data flag. Example: a footer load with hasMore false
     * calls finishLoadMore(0, usingMorePage, true). If neither the header nor the footer is
     * active, nothing happens.
     */
    protected void completeRefresh2(boolean hasMore, boolean usingMorePage) {

        if (refreshLayout != null) {
            if (refreshLayout.getState().isHeader) {
                refreshLayout.finishRefresh(0, usingMorePage, !hasMore);
            } else if (refreshLayout.getState().isFooter) {
                refreshLayout.finishLoadMore(0, usingMorePage, !hasMore);
            }
        }
    }

    protected void completeRefresh() {
        if (refreshLayoutTarget != null) {
            refreshLayoutTarget.removeCallbacks(refreshRunnable);
            refreshLayoutTarget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    refreshLayoutTarget.setRefreshing(false);
                }
            }, 500);
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (refreshLayoutTarget != null) {
                refreshLayoutTarget.setRefreshing(true);
            }
        }
    };
    /**
     * Same counters as in the activity base: hasNext is currentPage < totalPage, and both reset to
     * 1.
     */
    private int totalPage = 1;
    private int currentPage = 1;

    protected void resetPageInfo() {
        currentPage = 1;
        totalPage = 1;
        if (refreshLayoutTarget != null) {
            refreshLayoutTarget.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
    }

    protected void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    protected int getTotalPage() {
        return totalPage;
    }

    protected int getNextPageIneex() {
        return currentPage + 1;
    }

    protected int addCurrentPage() {
        return ++currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    protected boolean hasNext() {
        return currentPage < totalPage;
    }
}
