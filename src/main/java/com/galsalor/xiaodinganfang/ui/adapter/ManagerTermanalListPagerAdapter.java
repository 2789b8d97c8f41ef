/*
 * Pager adapter sized by a list of ValueAddTerminalItem, which creates a new
 * ManagerTermanalListFragment for each position requested. Pages are matched by identity in
 * isViewFromObject. They are removed from the container only when the object is a View.
 * getItemPosition reports every page as gone, so notifyDataSetChanged rebuilds all of them.
 */
package com.galsalor.xiaodinganfang.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;
import com.galsalor.xiaodinganfang.ui.manager.ManagerTermanalListFragment;

import java.util.List;

public class ManagerTermanalListPagerAdapter extends PagerAdapter {

    private List<ValueAddTerminalItem> mDataList;

    public ManagerTermanalListPagerAdapter(List<ValueAddTerminalItem> itemList) {
        // The list is held, not copied, so changes the caller makes show up in getCount.
        mDataList = itemList;

    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position is not used; every page gets a fresh, identical fragment.
        return new ManagerTermanalListFragment();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        ManagerTermanalListFragment fragment = (ManagerTermanalListFragment) object;
        return POSITION_NONE;     // 代表清空之前的tab缓存 再重新新建 即每次刷新
    }
}
