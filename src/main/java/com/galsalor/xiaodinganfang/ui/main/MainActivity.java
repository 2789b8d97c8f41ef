/*
 * Hosts the four main pages in a view pager driven by a row of bottom items and keeps only the
 * item at the pager's current position selected. Clicking an item moves the pager, and each later
 * page change, whether from a click, a swipe or code, runs setSelectedItem through the page
 * listener. A SHOW extra picks the first page shown. A later intent with SHOW_MESSAGE jumps to the
 * message page and refreshes it, and an alarm event from the event bus clicks the message item.
 * After the UI is built, processLogic fetches the cloud account list for the signed-in user.
 */
package com.galsalor.xiaodinganfang.ui.main;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.OnMultiClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.StoreInfoEntity;
import com.galsalor.xiaodinganfang.model.Switch2AlarmEvent;
import com.galsalor.xiaodinganfang.model.ClickAlarmEvent;
import com.galsalor.xiaodinganfang.model.resp.UniviewAccountResp;
import com.galsalor.xiaodinganfang.ui.widget.CustomViewPager;
import com.galsalor.xiaodinganfang.ui.widget.ItemView;
import com.galsalor.xiaodinganfang.util.UnviewUtil.UniviewManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /*声明传递过来的显示的fragment索引*/
    public static final String SHOW = "show";
    /**
     * These are page positions. getItem maps the same values to the four fragments, and the bottom
     * items are added to itemViewList in this order.
     */
    public static final int SHOW_MONITOR = 0;
    public static final int SHOW_MESSAGE = 1;
    public static final int SHOW_Manager = 2;
    public static final int SHOW_MINE = 3;

    private ViewGroup llRootView;

    private CustomViewPager vpContent;
    private AppCompatTextView tvTitle;
    private ItemView itMonitoring;
    private ItemView itMessage;
    private ItemView itManager;
    private ItemView itMine;

    /**
     * Indexed by page position, so its order must match the adapter's.
     */
    private List<ItemView> itemViewList = new ArrayList<>();

    private PagerAdapter adapterContent;
    /**
     * Time of the last back press in milliseconds. It is 0 at start, so the first press only shows
     * the hint toast.
     */
    private long mTouchTime;
    private Toast toast;

    /*接收传过来的索引，默认的显示在主页*/
    private int specifiedFragmentIndex = -1;

    /**
     * 加载界面ui
     */
    @Override
    protected void initUIComponent() {
        llRootView = findView(R.id.llRootView);
        vpContent = findView(R.id.vpContent);
        tvTitle = findView(R.id.tvTitle);
        itMonitoring = findView(R.id.itMonitoring);
        itMessage = findView(R.id.itMessage);
        itManager = findView(R.id.itManager);
        itMine = findView(R.id.itMine);

        itMonitoring.setSelected(true);
        itMessage.setMessageNumber(0);

        itemViewList.add(itMonitoring);
        itemViewList.add(itMessage);
        itemViewList.add(itManager);
        itemViewList.add(itMine);

        adapterContent = new PagerAdapter(getSupportFragmentManager());
        /*将PagerAdapter放入viewPager中*/
        vpContent.setAdapter(adapterContent);
        vpContent.setOffscreenPageLimit(3);
        // ViewPager clamps an out-of-range index to the nearest page, so -1 opens the first page
        // and 7 opens the last.
        vpContent.setCurrentItem(specifiedFragmentIndex);

        // Replaces the earlier pre-selection of the monitoring item with the page the pager
        // actually settled on.
        setSelectedItem(vpContent.getCurrentItem());

        toast = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without a SHOW extra the index is 0 and nothing changes; only SHOW_MESSAGE is handled.
        int fragmentIndex = intent.getIntExtra(SHOW, 0);
        /*查看是否需要显示消息*/
        if (fragmentIndex == SHOW_MESSAGE) {
            vpContent.setCurrentItem(SHOW_MESSAGE);
            setSelectedItem(vpContent.getCurrentItem());
            /*发消息给界面通知更新数据*/
            MessageFragment fragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + vpContent.getId() + ":" + SHOW_MESSAGE);
            // The tag is the one FragmentPagerAdapter gives its fragments, built from the pager id
            // and the position. The lookup returns null until the message page has been created,
            // and then there is nothing to refresh.
            if (fragment != null) {
                fragment.refresh();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // A second press within 1500 ms exits. Pressing at 0 and again at 1000 ms finishes the
        // screen, while pressing again at 2000 ms only shows the toast. The time is stored on
        // every press, so each press restarts the window.
        if (System.currentTimeMillis() - mTouchTime < 1500) {
            // The same toast instance is reused, so cancelling it hides the hint before the screen
            // closes.
            toast.cancel();
            super.onBackPressed();
        } else {
            toast.show();
        }
        mTouchTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnClickAlarmEvent(ClickAlarmEvent event) {
        if(isFinishing())
            return;

        // Posting to the view's queue runs the click after any work already pending on that view,
        // and performClick goes through the message item's own listener. The sticky event stays on
        // the bus, so subscribers that register later still receive it.
        itMessage.post(() ->{
            itMessage.performClick();
            EventBus.getDefault().postSticky(new Switch2AlarmEvent());
        });
    }

    /**
     * 注册监听事件
     */
    @Override
    protected void setListener() {
        itMonitoring.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Each item marks itself selected and moves the pager. When the page actually
                // changes, onPageSelected then clears the other items.
                itMonitoring.setSelected(true);
                vpContent.setCurrentItem(0);
            }
        });
        itMessage.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                itMessage.setSelected(true);
                vpContent.setCurrentItem(1);
            }
        });
        itManager.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                itManager.setSelected(true);
                vpContent.setCurrentItem(2);
            }
        });
        itMine.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                itMine.setSelected(true);
                vpContent.setCurrentItem(3);
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectedItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra gives 0, the monitoring page. A null intent leaves -1, which the pager
        // clamps to the first page.
        specifiedFragmentIndex = intent.getIntExtra(SHOW, 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void processLogic() {
        loadUniviewAccount();
    }

    public interface OnFilterDataChange {
        void onChange(List<StoreInfoEntity> deviceList, String startTime, String endTime);
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        private String[] title = {"首页", "消息", "服务", "我的"};

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return title[position];
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case SHOW_MONITOR:
                    return new HomePageFragment();
                case SHOW_MESSAGE:
                    return new MessageFragment();
                case SHOW_Manager:
                    return new ManagerFragment();
                case SHOW_MINE:
                    return new MineFragment();
                default:
                    // getCount is 4, so the null default is never requested.
                    return null;
            }
        }
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    public void setCurrentPage(int page) {
        // Before initUIComponent has run the pager is null, and the call does nothing.
        if (vpContent != null) {
            vpContent.setCurrentItem(page);
        }
    }

    /**
     * Pages that can reload on demand implement this; ManagerFragment does so with an empty body.
     */
    public interface OnMessageReceive {
        void refresh();
    }

    /*需要显示的itemView*/
    private void setSelectedItem(int selectedPage) {
        // Marks exactly one item selected. A position outside 0..3 clears all of them.
        for (int i = 0; i < itemViewList.size(); i++) {
            if (i == selectedPage) {
                itemViewList.get(i).setSelected(true);
            } else {
                itemViewList.get(i).setSelected(false);
            }
        }
    }

    /*用于加载用户的云平台信息*/
    private void loadUniviewAccount() {
        String token = App.getInstance().getAccessToken();
        // Without an access token no request is made and no retry is scheduled.
        if (token != null) {
            NetworkClient.getInstance().create(MainRestService.class)
                    .univiewDeviceList(token)
                    .enqueue(new Callback<UniviewAccountResp>() {
                        @Override
                        public void onResponse(@NonNull Call<UniviewAccountResp> call, @NonNull Response<UniviewAccountResp> response) {
                            UniviewAccountResp resp = response.body();
                            if (resp == null)
                                return;

                            // A non-200 code retries after 2 s, and keeps doing so while the code
                            // stays non-200 and the screen is not destroyed. A null body or a
                            // network failure stops without retrying.
                            if (resp.getCode() == 200) {
                                UniviewManager.getInstance().initCloudAccount(resp.getAccountList());
                                Log.e("----response", "account=" + resp);
                            } else {
                                // Retrofit calls back on the main thread on Android, so this
                                // Handler is bound to the main looper.
                                new Handler().postDelayed(() -> {
                                    if (!isDestroyed()) loadUniviewAccount();
                                }, 2 * 1000);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<UniviewAccountResp> call, @NonNull Throwable t) {
                            Log.v("----------设备列表", "请求失败");
                        }
                    });
        }
    }
}
