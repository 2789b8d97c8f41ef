/*
 * Hosts four message-list pages in a tab strip and view pager, and passes refresh requests and
 * store and time filters down to them. Callers reach it through refresh() from
 * MainActivity.OnMessageReceive. If the fragment is not resumed, the request is remembered in
 * refreshLater and replayed in onResume. The filter button starts StoreFilterActivity for a
 * result, and onActivityResult copies the chosen stores and time range into fields before
 * applyFilter pushes them to each page. Pages are looked up by the tag the pager adapter gives
 * each child fragment, and becoming visible fires an okalarm request whose reply is ignored.
 */
package com.galsalor.xiaodinganfang.ui.main;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.StoreInfoEntity;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafTerminalService;
import com.galsalor.xiaodinganfang.ui.message.MessageTypeFragment;
import com.galsalor.xiaodinganfang.ui.message.StoreFilterActivity;
import com.galsalor.xiaodinganfang.ui.widget.CustomViewPager;
import com.galsalor.xiaodinganfang.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageFragment extends BaseFragment implements MainActivity.OnMessageReceive {

    /**
     * Request code that ties the StoreFilterActivity launch in showFilter to its result in
     * onActivityResult.
     */
    private final static int STORE_FILTER_REQ_CODE = 1;
    private AppCompatTextView tvFilter;
    private PagerSlidingTabStrip tabType;
    private CustomViewPager vpContent;
    private PagerAdapter adapter;
    /**
     * Set when refresh() arrives while the fragment is not resumed. onResume clears it and
     * refreshes once, so several missed refreshes collapse into a single refreshAll.
     */
    private boolean refreshLater = false;
    /**
     * Stores chosen in the last filter result. The list is replaced in place on each result and
     * passed to every existing page by applyFilter.
     */
    private List<StoreInfoEntity> selectedStore = new ArrayList<StoreInfoEntity>();
    /**
     * Begin and end times come from the same filter result, and both stay null until a result
     * arrives.
     */
    private String beginTime;
    private String endTime;

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initUIComponent() {
        tvFilter = findView(R.id.tvFilter);
        tabType = findView(R.id.tabsType);
        vpContent = findView(R.id.vpContent);
        // With four pages, a limit of 4 keeps every page alive once created, so refreshAll and
        // applyFilter find them all by tag instead of losing pages the pager dropped.
        vpContent.setOffscreenPageLimit(4);
        adapter = new PagerAdapter(getChildFragmentManager());
        vpContent.setAdapter(adapter);
        tabType.setViewPager(vpContent);

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        tvFilter.setOnClickListener(view -> showFilter());
    }


    @Override
    public void refresh() {
        // refresh can be called while the fragment is in the background. In that case it only sets
        // the flag, so child pages are not touched until onResume.
        if (isResumed()) {
            refreshAll();
        } else {
            refreshLater = true;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (refreshLater) {
            refreshLater = false;
            refreshAll();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the transition to visible sends okalarm, and hiding the page sends nothing.
        if (isVisibleToUser) {
            okalarm();
        }
    }

    private void okalarm() {
        // Both callbacks are empty, so success, error codes and failures all end here with no
        // effect on the screen.
        NetworkClient.getXdafInstance().create(XdafTerminalService.class).okalarm().enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each check matters: other request codes belong to other launches, a cancel gives no
        // result, and data is read below.
        if (requestCode == STORE_FILTER_REQ_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Clearing and refilling keeps the same list object rather than swapping in a new one.
            selectedStore.clear();
            // The result must carry an ArrayList of StoreInfoEntity under this key for the cast
            // and addAll to succeed.
            selectedStore.addAll((ArrayList<StoreInfoEntity>) data.getSerializableExtra("selected_store_list"));
            beginTime = data.getStringExtra("begin_time");
            endTime = data.getStringExtra("end_time");
            applyFilter();
        }
    }

    private void refreshAll() {
        FragmentManager fm = getChildFragmentManager();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The tag format android:switcher:<pager id>:<position> is the one
            // FragmentPagerAdapter uses when getItemId is the position, which is the default here.
            // Pages not yet created return null and are skipped.
            MessageTypeFragment xFragment = (MessageTypeFragment) fm.findFragmentByTag("android:switcher:" + R.id.vpContent + ":" + i);
            if (xFragment != null) {
                xFragment.refresh();
            }
        }
    }

    /**
     * Uses the same tag lookup as refreshAll, but hands each existing page the current stores and
     * time range.
     */
    private void applyFilter() {
        FragmentManager fm = getChildFragmentManager();
        for (int i = 0; i < adapter.getCount(); i++) {
            MessageTypeFragment xFragment = (MessageTypeFragment) fm.findFragmentByTag("android:switcher:" + R.id.vpContent + ":" + i);
            if (xFragment != null) {
                xFragment.onChange(selectedStore, beginTime, endTime);
            }
        }
    }


    private void showFilter() {
        Intent intent = new Intent(getActivity(), StoreFilterActivity.class);
        startActivityForResult(intent, STORE_FILTER_REQ_CODE);
    }


    private class PagerAdapter extends FragmentPagerAdapter {

        /**
         * These titles give both the tab labels and getCount, so getItem needs a case for every
         * index of this array.
         */
        private String[] title = {"全部", "报警", "操作", "系统"};

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public int getCount() {
            return title.length;
        }


        @Override
        public Fragment getItem(int position) {
            // The data type is the DATA_TYPE_* constant of the position. A position outside the switch
            // would give a fragment with no type set.
            MessageTypeFragment fragment = new MessageTypeFragment();
            switch (position) {
                case 0:
                    fragment.setDataType(MessageTypeFragment.DATA_TYPE_ALL, null);
                    break;
                case 1:
                    fragment.setDataType(MessageTypeFragment.DATA_TYPE_POLICE, null);
                    break;
                case 2:
                    fragment.setDataType(MessageTypeFragment.DATA_TYPE_OPERATION, null);
                    break;
                case 3:
                    fragment.setDataType(MessageTypeFragment.DATA_TYPE_SYS, null);
                    break;
            }
            return fragment;
        }
    }

}
