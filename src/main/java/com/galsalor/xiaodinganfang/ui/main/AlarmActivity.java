/*
 * Reads a store id from the launching intent and shows that store's messages through a tab strip
 * bound to a view pager. The pager's adapter creates a MessageTypeFragment for each tab and passes
 * it the store id as a string. The back arrow only closes the screen, and processLogic does
 * nothing.
 */
package com.galsalor.xiaodinganfang.ui.main;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.ui.message.MessageTypeFragment;
import com.galsalor.xiaodinganfang.ui.widget.CustomViewPager;
import com.galsalor.xiaodinganfang.ui.widget.PagerSlidingTabStrip;

/**
 * Message list for one store, in four tabs. Each tab is a MessageTypeFragment whose data type is
 * the DATA_TYPE_* constant of its tab position, in the same order as the tab titles.
 */
public class AlarmActivity extends BaseActivity {

    /**
     * Intent extra key for the store id. Callers put an int under it, and a missing extra leaves
     * storeId at -1.
     */
    public static final String STORE_ID = "storeId";

    private PagerSlidingTabStrip tabType;
    private CustomViewPager vpContent;
    private AppCompatImageView ivBack;
    private PagerAdapter adapter;
    private int storeId;

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        tabType = findView(R.id.tabsType);
        vpContent = findView(R.id.vpContent);
        // A limit of 4 covers the at most three neighbours any tab has in a four-tab pager, so a
        // tab stays alive once it has been created while the user switches between tabs.
        vpContent.setOffscreenPageLimit(4);
        adapter = new PagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(adapter);
        tabType.setViewPager(vpContent);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void getExtraParams() {
        storeId = getIntent().getIntExtra(STORE_ID,-1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_alarm;
    }

    @Override
    protected void processLogic() {

    }

    private class PagerAdapter extends FragmentPagerAdapter {

        private String[] title = { "全部", "报警", "操作", "系统" };

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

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
            // storeId is read when the pager asks for a page, not when the adapter is built, so a
            // missing extra shows up as "-1" in every tab.
            MessageTypeFragment fragment = new MessageTypeFragment();
            switch (position) {
                case 0:
                    fragment.setDataType(MessageTypeFragment.DATA_TYPE_ALL,String.valueOf(storeId));
                    break;
                case 1:
                    fragment.setDataType(MessageTypeFragment.DATA_TYPE_POLICE,String.valueOf(storeId));
                    break;
                case 2:
                    fragment.setDataType(MessageTypeFragment.DATA_TYPE_OPERATION,String.valueOf(storeId));
                    break;
                case 3:
                    fragment.setDataType(MessageTypeFragment.DATA_TYPE_SYS,String.valueOf(storeId));
                    break;

            }
            return fragment;
        }
    }
}
