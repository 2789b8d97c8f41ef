/*
 * Hosts three tabs, for all, unpaid and paid orders, and each tab is an OrderStatusFragment that
 * PagerAdapter sets to the matching status. The search button opens TerminalSelectActivity for a
 * result. The chosen terminal ids go to the fragment of the tab on screen, which reloads with that
 * filter, and the chosen names, joined by "/", replace the button's text.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.ui.video.TerminalSelectActivity;
import com.galsalor.xiaodinganfang.ui.widget.CustomViewPager;
import com.galsalor.xiaodinganfang.ui.widget.PagerSlidingTabStrip;

import java.util.List;

public class OrdersActivity extends BaseActivity {

  private PagerSlidingTabStrip tabType;
  private CustomViewPager vpContent;
  private PagerAdapter adapter;
  private AppCompatTextView ivSearch;
  private AppCompatImageView ivBack;
  private int currentPage = 0;

  @Override
  protected void getExtraParams() {

  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_orders;
  }

  @Override
  protected void initUIComponent() {
    ivBack = findView(R.id.ivBack);
    ivSearch = findView(R.id.ivSearch);
    tabType = findView(R.id.tabsType);
    vpContent = findView(R.id.vpContent);
    adapter = new PagerAdapter(getSupportFragmentManager());
    vpContent.setAdapter(adapter);
    tabType.setViewPager(vpContent);
  }

  @Override
  protected void processLogic() {

  }

  @Override
  protected void setListener() {
    ivBack.setOnClickListener(view -> finish());

    ivSearch.setOnClickListener(view -> {
      Intent intent = new Intent(this, TerminalSelectActivity.class);
      intent.putExtra("type", 2);
      startActivityForResult(intent, CustomConst.ActivityPushCode);
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the fragment shown now gets the new ids; other tabs keep their previous filter. data
    // must carry "list" and "listName", since both are read without checks; names ["A","B"]
    // display as "A/B".
    if (requestCode == CustomConst.ActivityPushCode && resultCode == RESULT_OK) {
      List<Integer> list = (List<Integer>) data.getSerializableExtra("list");
      List<String> listName = (List<String>) data.getSerializableExtra("listName");
      OrderStatusFragment fragment = adapter.getmCurrentFragment();
      fragment.setSeaching(true);
      fragment.setSearchTerminalIDs(list);
      String names = TextUtils.join("/", listName);
      ivSearch.setText(names);
    }
  }


  private class PagerAdapter extends FragmentPagerAdapter {
    private OrderStatusFragment mCurrentFragment;

    /**
     * getItem's cases use the same positions as these titles, so this array's order fixes both the
     * tab count and each tab's status.
     */
    private String[] title = {"全部", "待支付", "已支付"};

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
      // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
      // setDataType always runs on a fresh instance before it is added.
      OrderStatusFragment fragment = new OrderStatusFragment();
      switch (position) {
        case 0:
          fragment.setDataType(OrderStatusFragment.ALL);
          break;
        case 1:
          fragment.setDataType(OrderStatusFragment.WAIT_PAY);
          break;
        case 2:
          fragment.setDataType(OrderStatusFragment.PAID);
          break;
        default:
      }
      return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      // The pager calls this with the fragment it is showing, so mCurrentFragment follows the
      // selected tab; it stays null until the first call.
      mCurrentFragment = (OrderStatusFragment) object;
      super.setPrimaryItem(container, position, object);
    }

    public OrderStatusFragment getmCurrentFragment() {
      return mCurrentFragment;
    }
  }


}
