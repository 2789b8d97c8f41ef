/*
 * Lists the terminals of one value-added service in three tabs: all, in use and expired. A
 * ViewPager backed by a FragmentPagerAdapter creates one ManagerTermanalListFragment per tab. Each
 * fragment gets the service item and the status filter that matches its index. A MagicIndicator
 * with a CommonNavigator draws the tab titles and is bound to the pager, so taps and swipes stay
 * in sync. loadData fetches per-status terminal counts and asks the navigator to rebuild its
 * titles, which then show those counts.
 */
package com.galsalor.xiaodinganfang.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.PagePagerTitleView;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalCount;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerTermanalListActivity extends BaseActivity {
    /**
     * Tab titles in page order. Indexes 0, 1 and 2 must line up with the count fields read in
     * getTitleView and with the status filters in PagerAdapter.getItem.
     */
    private static final String[] TITLES = {"全部", "使用中", "已过期"};

    public static class Input implements Serializable {
        public ValueAddServiceItem serviceItem;
    }
    private Input input;

    private AppCompatImageView ivBack;
    private AppCompatTextView tvTitle;
    /**
     * Null until loadData receives a body; while it is null, the tab titles show no counts.
     */
    private ValueAddTerminalCount valueAddTerminalCount;

    private List<String> mTitleDataList = Arrays.asList(TITLES);
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manager_terminal_list_page;
    }

    @Override
    protected void initUIComponent() {
        mViewPager = (ViewPager) findView(R.id.view_pager);
        ivBack = (AppCompatImageView) findView(R.id.ivBack);
        tvTitle = (AppCompatTextView) findView(R.id.tvTitle);
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
    }

    @Override
    protected void processLogic() {
        // The service item from Input is read here and again by each page as it is created, so the
        // launching Intent must carry it.
        tvTitle.setText(input.serviceItem.getServerTypeName());
        loadData();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if(intent != null) {
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        }
    }

    private void initMagicIndicator() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#F3F3F3"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                PagePagerTitleView simplePagerTitleView = new PagePagerTitleView(context);
                // -1 marks "no count". It stays -1 when the counts are not loaded or the index is
                // outside 0..2, and then the bare title is shown. For example, if getUsedCount()
                // returns 3, tab 1 reads "使用中(3)".
                int count = -1;
                if(valueAddTerminalCount != null){
                    if(index == 0){
                        count = valueAddTerminalCount.getAllCount();
                    }else if(index == 1){
                        count = valueAddTerminalCount.getUsedCount();
                    }else if(index == 2){
                        count = valueAddTerminalCount.getExpiredCount();
                    }
                }

                String title = mTitleDataList.get(index);
                if(count != -1){
                    title = title + "(" + count + ")";
                }
                simplePagerTitleView.setText(title);
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setNormalTextSize(12);
                simplePagerTitleView.setSelectedTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#232323"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager page; the binding below keeps the
                        // indicator in step with it.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
               // No indicator view is supplied, so only the title views mark the selected tab.
               return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's page-change events to the indicator so that swiping updates the
        // selected title.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

    }

    /**
     * The counts request uses the service's server type. Any non-null body is accepted, and its
     * data, which may be null, replaces valueAddTerminalCount. notifyDataSetChanged then rebuilds
     * the titles through getTitleView.
     */
    private void loadData(){
        String token = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(ManagerRestService.class)
                .incrementTerminalCount(token, input.serviceItem.getServerType())
                .enqueue(new Callback<NetResponse<ValueAddTerminalCount>>() {
                    @Override
                    public void onResponse(Call<NetResponse<ValueAddTerminalCount>> call, Response<NetResponse<ValueAddTerminalCount>> response) {
                        dismissLoading();
                        NetResponse<ValueAddTerminalCount> resp = response.body();
                        if(resp != null){
                            valueAddTerminalCount = resp.getData();
                            magicIndicator.getNavigator().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<ValueAddTerminalCount>> call, Throwable t) {
                        dismissLoading();
                    }
                });
    }

    private class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Updated on each setPrimaryItem call to the fragment currently shown, and exposed through
         * getmCurrentFragment.
         */
        private ManagerTermanalListFragment mCurrentFragment;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the plain titles; the counts in the tab row come from getTitleView, not from
            // here.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment
            // for that position yet, so each page receives its Input once, at creation.
            ManagerTermanalListFragment.Input pageInput = new ManagerTermanalListFragment.Input();
            pageInput.serviceItem = input.serviceItem;

            ManagerTermanalListFragment fragment = new ManagerTermanalListFragment();
            // Page index matches the service status filter: ALL, In_USE, EXPIRE
            switch (position){
                case 0:
                    pageInput.serviceStatus = ManagerTermanalListFragment.ALL;
                    break;
                case 1:
                    pageInput.serviceStatus = ManagerTermanalListFragment.In_USE;
                    break;
                case 2:
                    pageInput.serviceStatus = ManagerTermanalListFragment.EXPIRE;
                    break;
            }
            fragment.setModel(pageInput);
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentFragment = (ManagerTermanalListFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public ManagerTermanalListFragment getmCurrentFragment() {
            return mCurrentFragment;
        }
    }

}
