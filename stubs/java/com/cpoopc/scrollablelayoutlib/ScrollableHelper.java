// Stand-in for the ScrollableHelper of cpoopc's ScrollableLayout library (not served here).
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

/**
 * Tracks the scrolling view of the current page, so the outer layout knows whether that view is at
 * its top.
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    /** True when the current page's view cannot scroll further up (or there is none). */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
