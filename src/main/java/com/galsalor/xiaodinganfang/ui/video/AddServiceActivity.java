/*
 * Shows a horizontal strip of value-added service items above a pager of service pages, and keeps
 * the strip's selection and the pager's current page in step. The item list, the starting index
 * and a monitor item come from the launching intent. Tapping a strip item selects it and moves the
 * pager to the same position. Swiping the pager selects the matching strip item and scrolls it
 * into full view. The pager is built from the first three list entries, so the list must hold at
 * least three items.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.ui.video.adapter.MyAddServiceAdapter;
import com.galsalor.xiaodinganfang.ui.video.fragment.MessageServiceFragment;
import com.galsalor.xiaodinganfang.ui.widget.CustomMaxViewPager;

import java.util.ArrayList;

public class AddServiceActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MyAddServiceAdapter myAddServiceAdapter;
    private CustomMaxViewPager vpService;
    private ArrayList<ValueAddServiceItem> mList;
    private int mIndex;
    public MonitorItem monitorItem;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_service;
    }

    @Override
    protected void initUIComponent() {
        // The "list" extra must be a serialized ArrayList of ValueAddServiceItem; the adapter and
        // the three pages below both read from it.
        mList = (ArrayList<ValueAddServiceItem>) getIntent().getSerializableExtra("list");
        mIndex = getIntent().getIntExtra("index", 0);
        monitorItem = (MonitorItem) getIntent().getSerializableExtra("monitorItem");

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });



        recyclerView = findViewById(R.id.recyclerview);

        myAddServiceAdapter = new MyAddServiceAdapter(AddServiceActivity.this, mList,false,CommonUtil.getScreenWidth(this));
        myAddServiceAdapter.setOnClickListener(new OnRecyclerClickListener<ValueAddServiceItem>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, ValueAddServiceItem obj, int position) {
                // Strip position and pager position are treated as the same index, which holds
                // because page i is built from mList.get(i).
                myAddServiceAdapter.setSelectIndex(position);
                myAddServiceAdapter.notifyDataSetChanged();
                // vpService is only assigned further down in this method, so this relies on clicks
                // arriving after initUIComponent has finished.
                vpService.setCurrentItem(position);
            }

            @Override
            public void onItemLongClick(RecyclerViewHolder holder, ValueAddServiceItem obj, int position) {

            }
        });

        // Marks the starting item from the "index" extra, which defaults to 0, before the pager's
        // own listener exists.
        myAddServiceAdapter.setSelectIndex(mIndex);
        myAddServiceAdapter.notifyDataSetChanged();

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myAddServiceAdapter);


        vpService = findViewById(R.id.vp_service);

        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new MessageServiceFragment(mList.get(0)));
        list.add(new MessageServiceFragment(mList.get(1)));
        list.add(new MessageServiceFragment(mList.get(2)));

        ServicePagerAdapter adapter = new ServicePagerAdapter(getSupportFragmentManager(), list);
        vpService.setAdapter(adapter);

        vpService.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Scrolls only when the selected item is not fully visible. For example, if items
                // 0 and 1 are fully shown and page 2 is selected, the last fully visible position
                // 1 is less than 2, so the strip scrolls.
                if(linearLayoutManager.findLastCompletelyVisibleItemPosition()<position || linearLayoutManager.findFirstCompletelyVisibleItemPosition() > position){
                    linearLayoutManager.scrollToPosition(position);
                }
                myAddServiceAdapter.setSelectIndex(position);
                myAddServiceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after the listener is attached, so a page change made here can sync the strip; the
        // strip already shows mIndex as selected from the step above.
        vpService.setCurrentItem(mIndex);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void getExtraParams() {

    }

    /**
     * Serves a fixed, pre-built list of fragments, so the page count always equals the list size.
     */
    private class ServicePagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragmentList;

        public ServicePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

}
