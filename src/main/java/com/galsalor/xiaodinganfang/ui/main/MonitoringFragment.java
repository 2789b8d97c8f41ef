/*
 * Shows four monitoring-list pages in a tab strip and view pager, and routes store searches from
 * the search box to the page currently shown. The adapter records that page in setPrimaryItem, and
 * the Enter-key listener reads it from there. An empty search calls resetPageInfo. A non-empty one
 * marks the current page as searching, stores the text on it and starts its store search.
 */
package com.galsalor.xiaodinganfang.ui.main;

import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.ui.widget.CustomViewPager;
import com.galsalor.xiaodinganfang.ui.widget.PagerSlidingTabStrip;

public class MonitoringFragment extends BaseFragment {
    private PagerSlidingTabStrip tabType;
    private CustomViewPager vpContent;
    private PagerAdapter adapter;
    private AppCompatEditText ivSearchStore;


    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_monitoring;
    }

    @Override
    protected void initUIComponent() {
        tabType = findView(R.id.tabsType);
        vpContent = findView(R.id.vpContent);
        ivSearchStore = findView(R.id.ivSearchStore);
        // With four pages, a limit of 4 keeps every page once created, so switching tabs does not
        // rebuild them.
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
        ivSearchStore.setOnKeyListener((v, keyCode, e) -> {
            // Only the key-down of Enter acts, and returning true consumes it. Key-up and all
            // other keys return false, so normal typing is unaffected.
            if (KeyEvent.KEYCODE_ENTER == keyCode && e.getAction() == KeyEvent.ACTION_DOWN) {
                String searchContent = ivSearchStore.getText().toString();
                if(searchContent.isEmpty()) {
                    resetPageInfo();
                } else {
                    // Set by setPrimaryItem and null until the pager has shown a page, so this
                    // depends on the pager having laid out first.
                    MonitoringTypeFragment fragment = adapter.getmCurrentFragment();
                    // The page gets the searching flag and the text before searchStore runs, with
                    // false as its first argument.
                    fragment.setSearching(true);
                    fragment.setSearchContent(searchContent);
                    fragment.searchStore(false, searchContent);
                }
                return true;
            }
            return false;
        });
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        private MonitoringTypeFragment mCurrentFragment;

        /**
         * These titles give both the tab labels and getCount, so getItem needs a case for every
         * index of this array.
         */
        private String[] title = {"全部", "在线", "离线", "到期"};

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
            MonitoringTypeFragment fragment = new MonitoringTypeFragment();
            switch (position) {
                case 0:
                    fragment.setDataType(MonitoringTypeFragment.DATA_TYPE_ALL);
                    break;
                case 1:
                    fragment.setDataType(MonitoringTypeFragment.DATA_TYPE_ONLINE);
                    break;
                case 2:
                    fragment.setDataType(MonitoringTypeFragment.DATA_TYPE_OFFLINE);
                    break;
                case 3:
                    fragment.setDataType(MonitoringTypeFragment.DATA_TYPE_EXP);
                    break;
            }
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // 保存当前的 fragment ，方便后期更新
            mCurrentFragment = (MonitoringTypeFragment) object;
            // The ViewPager calls this as the shown page settles, so mCurrentFragment follows tab
            // changes.
            super.setPrimaryItem(container, position, object);
        }


        /**
         * Returns the page last passed to setPrimaryItem, which is null before the first call.
         */
        public MonitoringTypeFragment getmCurrentFragment() {
            return mCurrentFragment;
        }
    }

}
