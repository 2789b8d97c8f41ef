/*
 * Supplies an abstract activity base that fixes the setup order and adds helpers for
 * pull-to-refresh, a loading dialog, runtime permissions, page counters and status-bar icon
 * colour. onCreate registers the instance with the default EventBus and runs getExtraParams,
 * handleSavedInstanceState, setContentView, status-bar styling, then initUIComponent, processLogic
 * and setListener, so later hooks can rely on extras and layout being ready; onDestroy unregisters
 * it. A permission check goes from checkPermission to either the system prompt or an explanatory
 * dialog, and the system answer returns through onRequestPermissionsResult to the stored listener.
 * Toasts and the two-argument showLoading are posted through a Handler so they run on the looper
 * of the thread that built the activity.
 */
package com.galsalor.xiaodinganfang.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.galsalor.xiaodinganfang.base.widget.LoadingDialog;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.galsalor.xiaodinganfang.base.widget.swipyrefreshlayout.SwipyRefreshLayoutDirection;
import com.galsalor.xiaodinganfang.common.PermissionsUtils;
import com.galsalor.xiaodinganfang.common.util.BarUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Replaced on every checkPermission call; it receives exactly one of grantAll, denied or
     * lostRequired for each round of checking, and denied may be followed by the settings dialog.
     */
    public OnPermissionCheckedListener listener;
    protected LoadingDialog loadingDialog;
    private SwipyRefreshLayout refreshLayoutTarget;
    /**
     * Permissions from the most recent checkPermission call. checkGrantResults matches denied
     * names against this list, so a denied name that is not in it is reported to nobody.
     */
    private List<Permissions> permission = new ArrayList<>();
    /**
     * Bound to the looper current when the field initialiser runs, which is during construction,
     * so posted work runs on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Page counters both start at 1. Example: after setTotalPage(3), hasNext is true at page 1,
     * and after two addCurrentPage calls (page 3) it is false.
     */
    private int totalPage = 1;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus.register throws when the class has no @Subscribe method, so the empty
        // onBaseMain below is what lets subclasses without their own subscriber register.
        EventBus.getDefault().register(this);
        init(savedInstanceState);
    }

    @Subscribe
    public void onBaseMain(BaseActivity baseActivity) {

    }

    /**
     * Runs the hooks in a fixed order: extras and saved state come first so the layout and view
     * hooks can use them, and listeners are attached last, after the views and data exist.
     */
    private void init(Bundle savedInstanceState) {
        getExtraParams();                            //获取传递的数据

        handleSavedInstanceState(savedInstanceState);//处理Activity销毁重建

        // A layout id of 0 skips setContentView, leaving the subclass to set its content view
        // itself.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());        //设置布局
        }

        // 设置状态栏颜色
        if (getStatusBarColor() != 0) {
            // A colour of 0 means no colour is applied, so 0 cannot be used to request a fully
            // transparent bar.
            BarUtils.setColor(this, getStatusBarColor());
        }

        //设置状态栏为透明
        if (isStatusBarTranslucent()) {
            BarUtils.setTranslucent(this);
        }
        initUIComponent();                           //初始化视图组件
        processLogic();                              //处理数据和逻辑
        setListener();                               //设置各种监听器
    }

    protected abstract int getLayoutResId();

    protected int getStatusBarColor() {
        return 0;
    }

    protected boolean isStatusBarTranslucent() {
        return false;
    }

    protected abstract void initUIComponent();

    protected abstract void processLogic();

    protected abstract void setListener();

    /**
     * 这里用于处理内存重启
     */
    protected void handleSavedInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering events to an
        // activity that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected abstract void getExtraParams();

    //--------------------------------下拉刷新专属----------------------------------------

    /**
     * @param refreshLayout 需要刷新的控件
     * @param autoRefresh   激活加载，是否正自动刷新
     */
    protected void setRefreshTarget(SwipyRefreshLayout refreshLayout, boolean autoRefresh) {
        // Every other refresh helper acts on this stored target; passing null turns them all into
        // no-ops.
        this.refreshLayoutTarget = refreshLayout;
        if (autoRefresh && refreshLayout != null) {
            // Posting delays the spinner until the layout has been attached and laid out;
            // completeRefresh removes this runnable if the data arrives before it runs.
            refreshLayout.post(refreshRunnable);
        }
    }

    protected void setRefreshing() {
        if (refreshLayoutTarget != null && !refreshLayoutTarget.isRefreshing()) {
            refreshLayoutTarget.setRefreshing(true);
        }
    }

    /**
     * Removes any pending auto-refresh first so it cannot turn the spinner back on, then stops the
     * spinner 500 ms later. canLoadMore true allows pull-up as well as pull-down (BOTH); false
     * limits it to pull-down (TOP).
     */
    protected void completeRefresh(final boolean canLoadMore) {

        if (refreshLayoutTarget != null) {
            refreshLayoutTarget.removeCallbacks(refreshRunnable);
            refreshLayoutTarget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The body runs 500 ms later, by which time the activity may be finishing, so
                    // the widget is left alone in that case.
                    if (isFinishing()) {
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

    /**
     * Same 500 ms delayed stop as the overload above, but the current pull direction is kept
     * unchanged.
     */
    protected void completeRefresh() {
        if (refreshLayoutTarget != null) {
            refreshLayoutTarget.removeCallbacks(refreshRunnable);
            refreshLayoutTarget.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    refreshLayoutTarget.setRefreshing(false);
                }
            }, 500);
        }
    }

    /**
     * Field initialisers run during construction, so this runnable already exists when onCreate
     * hooks call setRefreshTarget.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            if (refreshLayoutTarget != null && !refreshLayoutTarget.isRefreshing()) {
                refreshLayoutTarget.setRefreshing(true);
            }
        }
    };

    protected <T extends View> T findView(int id) {
        // Unchecked cast: a wrong T only fails with a ClassCastException where the caller assigns
        // the result.
        return (T) super.findViewById(id);
    }

    //默认点击外部不关闭
    public void showLoading(final String message, final boolean cancelable) {
        // Posting lets callers on other threads show the dialog; touches outside the dialog never
        // dismiss it through this overload.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showLoading(message, cancelable, false);
            }
        });
    }

    /**
     * Dismisses any previous dialog before creating a new one, so only one loading dialog is
     * tracked at a time. If the activity is finishing, nothing is shown, and any exception thrown
     * while showing is logged and swallowed.
     */
    public synchronized void showLoading(
            final String message, final boolean cancelable,
            final boolean canceledOnTouchOutSide) {
        if (isFinishing()) {
            return;
        }
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            dismissLoading();//如果之前没有关闭 则关闭之前的 否则可能会出现多个loading的情况
            loadingDialog = new LoadingDialog();
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutSide);
            loadingDialog.setMessage(message);
            loadingDialog.show(ft, "通用加载");
        } catch (Exception e) {
            Log.e(TAG, "显示加载对话框失败", e);
        }
    }

    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                // dismissAllowingStateLoss still works after the activity has saved its state. The
                // field is not cleared, so later calls dismiss the same instance again.
                loadingDialog.dismissAllowingStateLoss();
            }
        } catch (Throwable e) {
            Log.e(TAG, "关闭加载对话框失败", e);
        }
    }

    /*******************************************申请权限使用**************************************************************************/
    //设置为boolean值，防止反复请求权限
    private boolean checkAgain = true;

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is ignored, so every permission result is checked against the current
        // permission list, whichever request produced it.
        checkGrantResults(permissions, grantResults);
    }

    /**
     * Callback for checkPermission. grantAll fires when nothing is missing; denied receives the
     * refused entries from a system prompt; lostRequired fires when the user cancels the
     * explanatory dialog.
     */
    public interface OnPermissionCheckedListener {
        //已获取全部权限
        void grantAll();

        //用户在缺少权限的提示对话框中点击了取消
        void lostRequired(List<Permissions> list);

        //有权限被拒绝，请进行提示或者采取替代方案
        void denied(List<DeniedPermissions> deniedList);
    }


    /**
     * 这里申请需要的权限
     * 在OnPermissionCheckedListener这里检测结果
     */
    public void checkPermission(Permissions[] permissions, OnPermissionCheckedListener listener) {
        // The list and listener are always replaced, but a check starts only while checkAgain is
        // true. Example: two calls in a row give one check, and the second call only swaps the
        // list and listener. Use setCheckAgain, or press the settings button, to re-enable
        // checking.
        this.permission.clear();
        this.permission.addAll(Arrays.asList(permissions));
        this.listener = listener;
        if (checkAgain) {
            checkAgain = false;
            checkPermission();
        }
    }

    protected void setCheckAgain() {
        checkAgain = true;
    }

    /**
     * 必须字段提取在去重复并且提示
     */
    public void showRequiredPermissionDialog(final List<Permissions> requiredPermission) {
        StringBuilder sb = new StringBuilder();
        sb.append("App需要以下权限：");
        Set<String> set = new HashSet<>();
        for (Permissions p : requiredPermission) {
            if (!set.contains(p.getNiceName())) {
                sb.append(p.getNiceName()).append("、");
                set.add(p.getNiceName());
            }
        }
        sb.delete(sb.length() - 1, sb.length());
        sb.append("，请在设置应用权限中允许");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage(sb.toString())
                .setPositiveButton("设置权限", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-arms checkAgain so that the next checkPermission call (for example
                        // after returning from settings) checks again.
                        checkAgain = true;
                        // Opens this app's system details page, where the user can grant
                        // permissions by hand.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent); // 跳转到应用设置页
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Reports the same list that was shown in the dialog.
                    listener.lostRequired(requiredPermission);
                }
            }
        });
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false).show();
    }


    /**
     * 在需要权限的地方获取权限
     */
    private void checkPermission() {
        // Collects the ungranted permissions. If none are missing, it reports grantAll. If any
        // ungranted permission needs a rationale (Android returns true after an earlier plain
        // denial), it shows the dialog for all ungranted ones instead of the system prompt.
        // Example: two missing, one denied before, leads to the dialog listing both and no system
        // request.
        if (permission == null || permission.size() == 0) {
            return;
        }
        List<Permissions> unGranted = new ArrayList<>();
        List<Permissions> showPermissionHint = new ArrayList<>();
        for (Permissions p : permission) {
            if (ActivityCompat.checkSelfPermission(this, p.getPermissions()) !=
                    PackageManager.PERMISSION_GRANTED) {
                unGranted.add(p);
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, p.getPermissions())) {
                    showPermissionHint.add(p);
                }
            }
        }
        if (unGranted.isEmpty()) {
            if (listener != null) {
                listener.grantAll();
            }
            return;
        }
        // un holds the raw permission names for the system request, and al holds the matching
        // entries for the dialog, in the same order.
        String[] un = new String[unGranted.size()];
        List<Permissions> al = new ArrayList<>();
        for (int i = 0; i < unGranted.size(); i++) {
            un[i] = unGranted.get(i).getPermissions();
            al.add(unGranted.get(i));
        }
        //如果有需要向用户解释的权限，直接提示对话框，否则直接申请
        if (showPermissionHint.isEmpty()) {
            PermissionsUtils.requestPermissions(this, un);
        } else {
            showRequiredPermissionDialog(al);
        }

    }

    /**
     * Turns each denied name into a DeniedPermissions for every matching entry in the permission
     * list, so a duplicate entry yields duplicate results. Denied entries go to listener.denied,
     * and those flagged do-not-ask are then sent on to the settings dialog. Example: camera denied
     * with "don't ask again" and location denied normally both go to denied, but the dialog names
     * only the camera entry.
     */
    private void checkGrantResults(String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty arrays and reports nothing.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        List<DeniedPermissions> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (PackageManager.PERMISSION_DENIED == grantResults[i]) {
                String denied = permissions[i];
                for (Permissions p : permission) {
                    if (denied.equals(p.getPermissions())) {
                        DeniedPermissions deniedPermissions = new DeniedPermissions(p);
                        //说明点击了不再提醒
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, denied)) {
                            deniedPermissions.setDoNotAsk(true);
                        }
                        deniedList.add(deniedPermissions);
                    }
                }
            }
        }
        // Without a listener, neither the callbacks nor the settings dialog occur.
        if (listener != null) {
            // With no denied entries, grantAll is reported.
            if (deniedList.isEmpty()) {
                listener.grantAll();
            } else {
                listener.denied(deniedList);
                List<Permissions> permissionList = new ArrayList<>();
                for (DeniedPermissions d : deniedList) {
                    if (d.isDoNotAsk()) {
                        permissionList.add(d.getPermissions());
                    }
                }
                if (!permissionList.isEmpty()) {
                    //不再询问的权限，提示到设置中开启
                    showRequiredPermissionDialog(permissionList);
                }
            }
        }
    }

    public void showToast(final String message) {
        // Posted and skipped while finishing, so it can be called from any thread and never shows
        // over a closing activity; the toast is centred on screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                Toast toast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    protected void showLongToast(final String message) {
        // Same as showToast, but uses the long display duration.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                Toast toast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Returns to page 1 of 1 and limits the widget to pull-down until completeRefresh(true)
     * enables pull-up again.
     */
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

    /**
     * Only reads the next page number. The caller advances with addCurrentPage after a page has
     * actually loaded.
     */
    protected int getNextPageIneex() {
        return currentPage + 1;
    }

    protected int addCurrentPage() {
        return ++currentPage;
    }

    protected int getCurrentPage() {
        return currentPage;
    }

    protected boolean hasNext() {
        return currentPage < totalPage;
    }

    /**
     * 设置状态栏为浅色模式
     *
     * @return 1 小米方案，2 魅族方案，3 Android 6.0方案，0 未设置
     */
    public int statusBarLightMode(Activity activity) {
        // Tries the reflective method-named approaches in order, then falls back to the standard
        // light-status-bar flag on API 23+. It returns which one succeeded (1, 2, 3, or 0 if none)
        // so the caller can pass it to statusBarLightMode(Activity, int) or StatusBarDarkMode
        // later.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (MIUISetStatusBarLightMode(activity, true)) {
                result = 1;
            } else if (FlymeSetStatusBarLightMode(activity.getWindow(), true)) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //这个放在最后面
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = 3;
            }
        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * 可以用来判断是否为Flyme用户
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Reads a static bit and a per-window flags field from WindowManager.LayoutParams by
        // reflection, sets or clears the bit, and reapplies the attributes. Where those fields do
        // not exist, the exception leaves the result false, which is how statusBarLightMode
        // detects it.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is a static field, so no instance is needed to read it.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置状态栏字体图标为深色（小米方案）
     *
     * @param activity getWindow需要
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public boolean MIUISetStatusBarLightMode(Activity activity, boolean dark) {
        // Loads a window layout class by name, reads its dark-mode flag, and calls the window's
        // setExtraFlags(value, mask). Dark mode passes the flag as both value and mask; clearing
        // passes 0 with the flag as the mask. Any failure returns false before the second block
        // runs.
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = activity.getWindow().getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                return false;
            }
            try {
                // On API 23 and later the standard flags are also set, and a failure there is
                // ignored without changing the result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 6.0可用，其余使用小米或者魅族的方案
     *
     * @param activity      需要设置的Activity
     * @param statusBarType statusBarLightMode(Activity)返回的类型
     */
    public void statusBarLightMode(Activity activity, int statusBarType) {
        // Reapplies light icons using a type from statusBarLightMode(Activity); 0 or an unknown
        // value does nothing.
        switch (statusBarType) {
            case 1:
                MIUISetStatusBarLightMode(activity, true);
                break;
            case 2:
                FlymeSetStatusBarLightMode(activity.getWindow(), true);
                break;
            case 3:
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                break;
        }
    }

    /**
     * Reverses the light icons for the given type. Type 3 resets visibility to
     * SYSTEM_UI_FLAG_VISIBLE, which also clears the layout-fullscreen flag.
     */
    public void StatusBarDarkMode(Activity activity, int type) {
        switch (type) {
            case 1:
                MIUISetStatusBarLightMode(activity, false);
                break;
            case 2:
                FlymeSetStatusBarLightMode(activity.getWindow(), false);
                break;
            case 3:
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                break;
        }
    }
}
