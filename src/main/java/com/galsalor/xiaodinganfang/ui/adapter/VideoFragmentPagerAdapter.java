package com.galsalor.xiaodinganfang.ui.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Fragment pager for the video pages. The single-channel and the four-channel adapter share one
 * ViewPager and one FragmentManager, so each mode gives its pages their own item ids, and with them
 * their own fragment tags. makeFragmentName builds the same tag, so a page's fragment can be
 * looked up with findFragmentByTag.
 */
public abstract class VideoFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Four-channel pages take ids from here on, far above any single-channel page index.
     */
    private static final long MULTI_CHANNEL_ID_BASE = 100000;

    private boolean multiChannel;

    public VideoFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setMultiChannel(boolean multiChannel) {
        this.multiChannel = multiChannel;
    }

    @Override
    public long getItemId(int position) {
        return itemId(position, multiChannel);
    }

    /**
     * FragmentPagerAdapter tags each fragment "android:switcher:" + pager view id + ":" + item id.
     */
    public static String makeFragmentName(int viewId, int position, boolean multiChannel) {
        return "android:switcher:" + viewId + ":" + itemId(position, multiChannel);
    }

    private static long itemId(int position, boolean multiChannel) {
        return multiChannel ? MULTI_CHANNEL_ID_BASE + position : position;
    }
}
