package com.galsalor.xiaodinganfang.common.interfaces;

import android.view.View;

import com.galsalor.xiaodinganfang.model.resp.AppUserGroup;
import com.galsalor.xiaodinganfang.model.resp.TerminalModel;

/**
 * Clicks from the home page's bottom view (groups header and terminal lists) to its host.
 */
public interface OnClickInterface {

    /**
     * A header button was clicked.
     */
    void onViewOnClick(View view);

    void onGroupItemClick(AppUserGroup appUserGroup, int position);

    /**
     * @param view     the icon clicked, or null for the whole row
     * @param position row index in the current list
     * @param action   1 alarm, 2 stay armed, 3 arm/disarm, 4 settings, -1 the row itself
     */
    void onBottomItemClick(View view, TerminalModel terminalModel, int position, int action);

    /**
     * The list of page pageIndex reached its end and wants the next page.
     */
    void onBottomLoadMore(int pageIndex, boolean isReload);
}
