/*
 * Builds a home-screen bottom section for a QMUI continuous nested scroll layout: a header with a
 * horizontal group list and six mode tabs, above a pager of six terminal lists, one per mode.
 * Header tab taps and pager swipes both end up in mSelectModeIndex, and every public data method
 * below uses it to choose which page's adapter gets terminal lists, footer states or row
 * refreshes. Group taps, tab taps, row actions and load-more requests go out through
 * onClickInterface, and page changes through onViewPagerPageSelected. MyViewPager forwards the
 * parent layout's nested-scroll calls to whichever page recycler the pager adapter last made
 * primary, held in mCurrentItemView.
 */
package com.galsalor.xiaodinganfang.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnLoadMoreListener;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.interfaces.OnClickInterface;
import com.galsalor.xiaodinganfang.model.resp.AppUserGroup;
import com.galsalor.xiaodinganfang.model.resp.TerminalModel;
import com.galsalor.xiaodinganfang.ui.widget.CustomToggleButton;
import com.qmuiteam.qmui.nestedScroll.IQMUIContinuousNestedBottomView;
import com.qmuiteam.qmui.nestedScroll.IQMUIContinuousNestedScrollCommon;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomDelegateLayout;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomRecyclerView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIPagerAdapter;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fills the header and content slots of the QMUI delegate layout through the two onCreate
 * overrides. The fields below are shared by the header listeners, the pager listener and the inner
 * page adapter.
 */
public class QDContinuousBottomView extends QMUIContinuousNestedBottomDelegateLayout {
    /**
     * Count of mode pages, and the size of both arrays in QDBottomAdapter. The tabs use page
     * indexes 0 to 5, so adding a tab means raising this with it.
     */
    private static final int MAXPAGE = 6;

    public MyViewPager mViewPager;
    QDBottomAdapter qdBottomAdapter;

    /**
     * Recycler of the page the pager last made primary, set in setPrimaryItem. It is null until
     * then, and MyViewPager's scroll methods do nothing or return fallbacks while it is null.
     */
    private QMUIContinuousNestedBottomRecyclerView mCurrentItemView;
    /**
     * Pager index that matches mCurrentItemView, or -1 until a page becomes primary. MyViewPager
     * saves it and compares it so that scroll state is only restored onto the same page.
     */
    private int mCurrentPosition = -1;

    /**
     * Notifier handed in through MyViewPager.injectScrollNotifier. It is kept here so that
     * setPrimaryItem can pass it on to each page as that page becomes current.
     */
    private IQMUIContinuousNestedScrollCommon.OnScrollNotifier mOnScrollNotifier;

    public QDContinuousBottomView(Context context) {
        super(context);
    }

    public QDContinuousBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDContinuousBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 头部分组 **/
    BaseRecyclerAdapter<AppUserGroup> groupAdapter;

    /** 头部分组 选择的索引 **/
    public int mSelectGroupIndex = 0;

    /** 模式选择的索引 **/
    public int mSelectModeIndex = 0;

    /**
     * Receiver for outward events. The header handlers null-check it, but the terminal row and
     * load-more listeners built in hydrate call it directly. It therefore has to be set before a
     * row can be tapped or a list can ask for more data.
     */
    OnClickInterface onClickInterface;

    public OnClickInterface getOnClickInterface() {
        return onClickInterface;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    onViewPagerPageSelected onViewPagerPageSelected;
    /**
     * Receives the pager page index after onPageSelected has restyled the tabs and updated
     * mSelectModeIndex.
     */
    public interface onViewPagerPageSelected{
        public void onPagerPageSelected(int position);
    }

    public void setOnViewPagerPageSelected(QDContinuousBottomView.onViewPagerPageSelected onViewPagerPageSelected) {
        this.onViewPagerPageSelected = onViewPagerPageSelected;
    }

    public CustomToggleButton customBtShare;
    /**
     * Tab to page mapping used by the click handlers and onPageSelected: cktv_all 0, cktv_online
     * 1, cktv_bufang 2, cktv_chefang 3, cktv_liushou 4, cktv_offline 5.
     */
    public TextView cktv_all;
    public TextView cktv_bufang;
    public TextView cktv_chefang;
    public TextView cktv_liushou;
    public TextView cktv_online;
    public TextView cktv_offline;
    public TextView tv_text_share;

    @Override
    protected View onCreateHeaderView() {
        // Header height is 85dp plus the status bar height, the same value
        // getHeaderHeightLayoutParam returns. For example, density 3 and a 72px status bar give
        // 255 + 72 = 327 px.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(getContext(), 85) + QMUIDisplayHelper.getStatusBarHeight(getContext()));
        headerLayoutParams.setMargins(0, QMUIDisplayHelper.getStatusBarHeight(getContext()), 0, 0);
        // Inflated with a null parent, so only the layout params set near the end of this method
        // apply to the header view.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_homepage_group, null, false);
        RecyclerView rv_group = headerView.findViewById(R.id.rv_group);
        cktv_online = headerView.findViewById(R.id.cktv_online);//在线
        cktv_bufang = headerView.findViewById(R.id.cktv_bufang);//布防
        cktv_chefang = headerView.findViewById(R.id.cktv_chefang);//撤防
        cktv_liushou = headerView.findViewById(R.id.cktv_liushou);//留守布防
        cktv_all = headerView.findViewById(R.id.cktv_all);//全部
        cktv_offline = headerView.findViewById(R.id.cktv_offline);// 离线
        tv_text_share = headerView.findViewById(R.id.tv_text_share);// 我分享的
        headerView.findViewById(R.id.iv_add_group).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickInterface != null){
                    onClickInterface.onViewOnClick(v);
                }
            }
        });
        customBtShare = headerView.findViewById(R.id.iv_group_share);//我分享的按钮
        customBtShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the toggle reports checked at click time. It then switches to
                // page 0, shows the share label, moves the group highlight off the list and
                // reports the click.
                if(customBtShare.isChecked()){
                    mSelectModeIndex = 0;
                    mViewPager.setCurrentItem(mSelectModeIndex);
                    tv_text_share.setVisibility(View.VISIBLE);

                    // 索引越过分组列表，不高亮任何分组
                    if(groupAdapter != null){
                        // With four groups at positions 0 to 3, the index becomes 4. No row in
                        // onConvert matches it, so every group renders grey at 14sp with its
                        // iv_group icon hidden.
                        mSelectGroupIndex = groupAdapter.getDataListSize();
                    }
                    if(groupAdapter != null){
                        groupAdapter.notifyDataSetChanged();
                    }

                    // 触发事件
                    if(onClickInterface != null){
                        onClickInterface.onViewOnClick(v);
                    }
                }
                // Forces the toggle back on after every click, so tapping the button cannot
                // uncheck it. Only a group item tap in onItemClick below clears it.
                customBtShare.setChecked(true);
            }
        });

        cktv_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode index is set before setCurrentItem, so it is correct even when that
                // page is already current and the pager fires no onPageSelected. The listener is
                // told after the switch, so it already sees the new mode.
                mSelectModeIndex = 0;
                mViewPager.setCurrentItem(mSelectModeIndex);
                if(onClickInterface != null){
                    onClickInterface.onViewOnClick(v);
                }
            }
        });

        cktv_online.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectModeIndex = 1;
                mViewPager.setCurrentItem(mSelectModeIndex);
                if(onClickInterface != null){
                    onClickInterface.onViewOnClick(v);
                }
            }
        });

        cktv_bufang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectModeIndex = 2;
                mViewPager.setCurrentItem(mSelectModeIndex);
                if(onClickInterface != null){
                    onClickInterface.onViewOnClick(v);
                }
            }
        });

        cktv_chefang.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectModeIndex = 3;
                mViewPager.setCurrentItem(mSelectModeIndex);
                if(onClickInterface != null){
                    onClickInterface.onViewOnClick(v);
                }
            }
        });

        cktv_liushou.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectModeIndex = 4;
                mViewPager.setCurrentItem(mSelectModeIndex);
                if(onClickInterface != null){
                    onClickInterface.onViewOnClick(v);
                }
            }
        });

        cktv_offline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectModeIndex = 5;
                mViewPager.setCurrentItem(mSelectModeIndex);
                if(onClickInterface != null){
                    onClickInterface.onViewOnClick(v);
                }
            }
        });

        LinearLayout layout_gruop = headerView.findViewById(R.id.layout_gruop_top);
        // Horizontal group strip. Item views created without layout params get full width and
        // height by default.
        rv_group.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        rv_group.setBackgroundResource(R.drawable.shape_background_gray_homepage);

        groupAdapter = new BaseRecyclerAdapter<AppUserGroup>(getContext(), new ArrayList<AppUserGroup>(), false) {
            @Override
            protected int initLayoutId() {
                return R.layout.item_homepage_group;
            }

            @Override
            protected void onConvert(RecyclerViewHolder holder, AppUserGroup data, int position) {
                holder.setText(R.id.tv_group, data.getGroupName());
                TextView tv_group = holder.findView(R.id.tv_group);
                // The row whose position equals mSelectGroupIndex is drawn with black_333333 text
                // at 16sp and a visible iv_group icon. Every other row is drawn grey at 14sp with
                // the icon hidden.
                tv_group.setTextColor(QDContinuousBottomView.this.getContext().getColor(mSelectGroupIndex == position ? R.color.black_333333 : R.color.gray_999999));
                tv_group.setTextSize(mSelectGroupIndex == position ? 16 : 14);
                holder.setVisible(R.id.iv_group, mSelectGroupIndex == position);
            }
        };
        groupAdapter.setOnClickListener(new OnRecyclerClickListener<AppUserGroup>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, AppUserGroup model, int position) {
                // A group tap selects that position, clears the share toggle and its label, and
                // redraws all rows so the old highlight turns grey. It then reports the group and
                // its position. The pager page and mSelectModeIndex stay as they were.
                mSelectGroupIndex = position;

                customBtShare.setChecked(false);
                tv_text_share.setVisibility(View.GONE);
                groupAdapter.notifyDataSetChanged();

                if(onClickInterface != null){
                    onClickInterface.onGroupItemClick(model, position);
                }
            }

            @Override
            public void onItemLongClick(RecyclerViewHolder holder, AppUserGroup model, int position) {

            }
        });
        rv_group.setAdapter(groupAdapter);
        headerView.setLayoutParams(headerLayoutParams);

        // The inner top block is 85dp tall with a top margin of one status bar height. Its content
        // therefore sits below the status bar, inside the header's total height of 85dp plus the
        // status bar.
        LinearLayout.LayoutParams layout_gruop_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(getContext(), 85));
        layout_gruop_params.setMargins(0, QMUIDisplayHelper.getStatusBarHeight(getContext()), 0, 0);
        layout_gruop.setLayoutParams(layout_gruop_params);
        return headerView;
    }

    @Override
    protected int getHeaderHeightLayoutParam() {
        // Has to stay equal to the height given to the header view in onCreateHeaderView.
        return QMUIDisplayHelper.dp2px(getContext(), 85)  + QMUIDisplayHelper.getStatusBarHeight(getContext());
    }

    @Override
    protected int getHeaderStickyHeight() {
        // Returns the full header height, so the sticky part covers the whole header.
        return QMUIDisplayHelper.dp2px(getContext(), 85)  + QMUIDisplayHelper.getStatusBarHeight(getContext());
    }

    @Override
    protected View onCreateContentView() {
        mViewPager = new MyViewPager(getContext());
        // With a limit of 6 and only 6 pages, every page is within reach of any current page. All
        // six are hydrated and none are destroyed, so each mode keeps its list and scroll position
        // across switches. This also fills every terminalAdapters slot that the data methods index
        // by mode.
        mViewPager.setOffscreenPageLimit(MAXPAGE);
        qdBottomAdapter = new QDBottomAdapter(getContext());
        mViewPager.setAdapter(qdBottomAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets 15sp and blue_major, and the other five get 14sp and
                // gray_999999. This runs for both tab taps and swipes.
                cktv_all.setTextSize(position == 0 ? 15 : 14);
                cktv_online.setTextSize(position == 1 ? 15 : 14);
                cktv_bufang.setTextSize(position == 2 ? 15 : 14);
                cktv_chefang.setTextSize(position == 3 ? 15 : 14);
                cktv_liushou.setTextSize(position == 4 ? 15 : 14);
                cktv_offline.setTextSize(position == 5 ? 15 : 14);

                cktv_all.setTextColor(getContext().getColor(position == 0 ? R.color.blue_major : R.color.gray_999999));
                cktv_online.setTextColor(getContext().getColor(position == 1 ? R.color.blue_major : R.color.gray_999999));
                cktv_bufang.setTextColor(getContext().getColor(position == 2 ? R.color.blue_major : R.color.gray_999999));
                cktv_chefang.setTextColor(getContext().getColor(position == 3 ? R.color.blue_major : R.color.gray_999999));
                cktv_liushou.setTextColor(getContext().getColor(position == 4 ? R.color.blue_major : R.color.gray_999999));
                cktv_offline.setTextColor(getContext().getColor(position == 5 ? R.color.blue_major : R.color.gray_999999));

                // Keeps the mode index in step when the user swipes, before the outside callback
                // sees the position.
                mSelectModeIndex = position;

                if(onViewPagerPageSelected != null)
                    onViewPagerPageSelected.onPagerPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return mViewPager;
    }

    /** 设置分组frshData **/
    public void setGroupData(List<AppUserGroup> list){
        // groupAdapter is created in onCreateHeaderView, so a call made before that is ignored.
        // mSelectGroupIndex is not reset here, so the highlight stays on the same index in the new
        // list.
        if(groupAdapter != null){
            groupAdapter.setNewData(list);
        }
    }

    /** 追加终端数据 **/
    public void setTerminalData(List<TerminalModel> list){
        // The target page is whichever mode is selected at call time; the caller drops replies
        // for a mode that is no longer selected.
        qdBottomAdapter.addData(list, mSelectModeIndex);
    }

    public void setTerminaNewlData(List<TerminalModel> list){
        // Replaces the current mode page's list. setTerminalData appends to it through
        // setLoadMoreData instead.
        qdBottomAdapter.setNewData(list, mSelectModeIndex);
    }

    public void notifyAdapter(int position){
        // position is a row index in the current mode's adapter. Only that row is rebound, with no
        // change animation because hydrate sets zero durations.
        qdBottomAdapter.notifyAdapter(mSelectModeIndex, position);
    }
    /** 设置分组loadingmore view **/
    public void setLoadingTextView(){
        // This and the two footer setters below act on the adapter of whichever mode is selected
        // when they are called.
        qdBottomAdapter.setLoadingTextView(mSelectModeIndex);
    }

    /**设置分组loadend view **/
    public void setLoadEndTextView(){
        qdBottomAdapter.setLoadEndTextView(mSelectModeIndex);
    }

    /**设置分组loadfailed view **/
    public void setLoadFailedTextView(){
        qdBottomAdapter.setLoadFailedTextView(mSelectModeIndex);
    }

    /**
     * Builds each mode page in hydrate and stores its recycler and adapter in arrays indexed by
     * page, so the mode index is also the array index. The methods from addData to
     * setLoadFailedTextView need that page to have been hydrated first.
     */
    class QDBottomAdapter extends QMUIPagerAdapter {
        private Context mContext;
        private QMUIContinuousNestedBottomRecyclerView[] recyclerViews
                = new QMUIContinuousNestedBottomRecyclerView[MAXPAGE];


        private BaseRecyclerAdapter<TerminalModel>[] terminalAdapters
                = new BaseRecyclerAdapter[MAXPAGE];

        public QDBottomAdapter(Context context){
            mContext = context;
        }

        public void addData(List<TerminalModel> list, int position){
            // Appends a page of results through setLoadMoreData, while setNewData replaces the
            // list.
            terminalAdapters[position].setLoadMoreData(list);
        }

        public void setNewData(List<TerminalModel> list, int position){
            terminalAdapters[position].setNewData(list);
        }

        public void notifyAdapter(int mode, int position){
            terminalAdapters[mode].notifyItemChanged(position);
        }

        public void setLoadingTextView(int position){
            terminalAdapters[position].setLoadingTextView();
        }
        public void setLoadEndTextView(int position){
            terminalAdapters[position].setTranslateLoadEndTextView();
        }
        public void setLoadFailedTextView(int position){
            terminalAdapters[position].setLoadFailedTextView();
        }

        @Override
        protected Object hydrate(ViewGroup container, final int position) {
            // Each hydrate call creates a fresh recycler and adapter and overwrites this page's
            // slots in both arrays.
            recyclerViews[position] = new QMUIContinuousNestedBottomRecyclerView(mContext);
            recyclerViews[position].setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });
            // Zero durations, plus turning off change animations, make notifyItemChanged rebind a
            // row in place without a cross-fade.
            recyclerViews[position].getItemAnimator().setAddDuration(0);
            recyclerViews[position].getItemAnimator().setChangeDuration(0);
            recyclerViews[position].getItemAnimator().setMoveDuration(0);
            recyclerViews[position].getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) recyclerViews[position].getItemAnimator()).setSupportsChangeAnimations(false);
            terminalAdapters[position] = new BaseRecyclerAdapter<TerminalModel>(mContext, new ArrayList<TerminalModel>(), true) {
                @Override
                protected int initLayoutId() {
                    return R.layout.item_homepage_terminal;
                }

                @Override
                protected void onConvert(RecyclerViewHolder holder, TerminalModel data, int position) {

                    holder.setText(R.id.tv_terminal_name, data.getTerminalName());
                    holder.setText(R.id.tv_terminal_adress, data.getDetailAddress());
                    // The alarm views are shown only when both the event detail and the alarm time
                    // are non-empty. Otherwise only tv_no_warning is shown.
                    if (!TextUtils.isEmpty(data.getEventDetail()) && !TextUtils.isEmpty(data.getAlarmTime())) {
                        // 有警报
                        holder.setVisible(R.id.tv_no_warning, false);
                        holder.setVisible(R.id.tv_warning_name, true);
                        holder.setVisible(R.id.tv_warning_time, true);
                        holder.setVisible(R.id.tv_warning_date, true);

                        try {
                            holder.setText(R.id.tv_warning_name, data.getEventDetail());
                            // The time label takes the alarm time from index 11 to the end, and
                            // the date label takes the first 10 characters, skipping index 10. A
                            // string shorter than 11 throws here. The exception is caught and
                            // printed, so the time and date labels keep whatever text they had
                            // before.
                            holder.setText(R.id.tv_warning_time, data.getAlarmTime().substring(11, data.getAlarmTime().length()));
                            holder.setText(R.id.tv_warning_date, data.getAlarmTime().substring(0, 10));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 无警报
                        holder.setVisible(R.id.tv_no_warning, true);
                        holder.setVisible(R.id.tv_warning_name, false);
                        holder.setVisible(R.id.tv_warning_time, false);
                        holder.setVisible(R.id.tv_warning_date, false);
                    }

                    if (data.getServers() != null && data.getServers().size() > 0) {
                        // Each of the three small icons is shown when the server list contains 1,
                        // 2 or 3 respectively. A null or empty list hides all three.
                        holder.setVisible(R.id.iv_small_sms, data.getServers().contains(1));
                        holder.setVisible(R.id.iv_small_phone, data.getServers().contains(2));
                        holder.setVisible(R.id.iv_small_rengong, data.getServers().contains(3));

                    } else {
                        holder.setVisible(R.id.iv_small_sms, false);
                        holder.setVisible(R.id.iv_small_phone, false);
                        holder.setVisible(R.id.iv_small_rengong, false);
                    }

                    ImageView iv_terminal_thumb = holder.findView(R.id.iv_terminal_thumb);
                    // The placeholder and error image are both icon_terminal_thumb, so a row shows
                    // that icon while loading and if the photo fails to load.
                    Glide.with(QDContinuousBottomView.this.getContext())
                            .load(data.getAlarmPhoto())
                            .placeholder(R.mipmap.icon_terminal_thumb)
                            .error(R.mipmap.icon_terminal_thumb)
                            .into(iv_terminal_thumb);

                    TextView tv_terminal_status_guard = holder.findView(R.id.tv_terminal_status_guard);
                    ImageView iv_homepage_warning = holder.findView(R.id.iv_homepage_warning);
                    ImageView iv_homepage_lock = holder.findView(R.id.iv_homepage_lock);
                    ImageView iv_homepage_athome = holder.findView(R.id.iv_homepage_athome);
                    ImageView iv_homepage_setting = holder.findView(R.id.iv_homepage_setting);

                    // 状态：布防中/已撤防/离线/留守布防/过期
                    int terminalState = data.getTerminalState();
                    // States 1 to 5 each set the status text, its colour, the lock icon and the
                    // athome icon, and only state 4 uses icon_homepage_athome_yes. Any other value
                    // leaves these views as the previous bind of the recycled row left them.
                    if (terminalState == 1) {
                        tv_terminal_status_guard.setText("布防中");
                        tv_terminal_status_guard.setTextColor(Color.parseColor("#40B851"));
                        iv_homepage_lock.setImageResource(R.mipmap.icon_homepage_lock);
                        iv_homepage_athome.setImageResource(R.mipmap.icon_homepage_athome);
                    } else if (terminalState == 2) {
                        tv_terminal_status_guard.setText("已撤防");
                        tv_terminal_status_guard.setTextColor(Color.parseColor("#E46D00"));
                        iv_homepage_lock.setImageResource(R.mipmap.icon_homepage_unlock);
                        iv_homepage_athome.setImageResource(R.mipmap.icon_homepage_athome);
                    } else if (terminalState == 3) {
                        tv_terminal_status_guard.setText("离线");
                        tv_terminal_status_guard.setTextColor(Color.parseColor("#9FA8A0"));
                        iv_homepage_lock.setImageResource(R.mipmap.icon_homepage_lock_gray);
                        iv_homepage_athome.setImageResource(R.mipmap.icon_homepage_athome);
                    } else if (terminalState == 4) {
                        tv_terminal_status_guard.setText("留守布防");
                        tv_terminal_status_guard.setTextColor(Color.parseColor("#2E94DB"));
                        iv_homepage_lock.setImageResource(R.mipmap.icon_homepage_lock_gray);
                        iv_homepage_athome.setImageResource(R.mipmap.icon_homepage_athome_yes);

                    } else if (terminalState == 5) {
                        tv_terminal_status_guard.setText("过期");
                        tv_terminal_status_guard.setTextColor(Color.parseColor("#9FA8A0"));
                        iv_homepage_lock.setImageResource(R.mipmap.icon_homepage_unlock);
                        iv_homepage_athome.setImageResource(R.mipmap.icon_homepage_athome);
                    }

                    iv_homepage_warning.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The last argument tells the receiver which control was tapped:
                            // warning 1, athome 2, lock 3, setting 4, and -1 for the whole row
                            // with a null view. position here is onConvert's row index, captured
                            // when the row was bound.
                            onClickInterface.onBottomItemClick(v, data, position, 1);
                        }
                    });

                    //留守
                    iv_homepage_athome.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickInterface.onBottomItemClick(v, data, position, 2);
                        }
                    });

                    //开关
                    iv_homepage_lock.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickInterface.onBottomItemClick(v, data, position, 3);
                        }
                    });

                    //设置
                    iv_homepage_setting.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickInterface.onBottomItemClick(v, data, position, 4);
                        }
                    });
                }
            };

            terminalAdapters[position].setOnClickListener(new OnRecyclerClickListener<TerminalModel>() {
                @Override
                public void onItemClick(RecyclerViewHolder holder, TerminalModel model, int position) {
                    // A plain row tap reports action -1 with no view, using the listener's own
                    // position parameter.
                    onClickInterface.onBottomItemClick(null, model, position, -1);
                }

                @Override
                public void onItemLongClick(RecyclerViewHolder holder, TerminalModel model, int position) {

                }
            });


            terminalAdapters[position].setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(boolean isReload) {
                    // Here position is hydrate's page index, not a row index, so the receiver
                    // learns which mode page needs more data. isReload is passed through
                    // unchanged.
                    onClickInterface.onBottomLoadMore(position, isReload);
                }
            });

            recyclerViews[position].setAdapter(terminalAdapters[position]);
            return recyclerViews[position];
        }

        @Override
        protected void populate(ViewGroup container, Object item, int position) {
            // The hydrated item is the recycler itself, so it is added as the page view. This is
            // also why destroy removes it directly and isViewFromObject compares by identity.
            container.addView((View) item);
        }

        @Override
        protected void destroy(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return MAXPAGE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Runs as a page becomes current, for example on a swipe from page 0 to page 2.
            // mCurrentItemView then becomes page 2's recycler, and the stored notifier is
            // re-injected so the parent's scroll tracking follows the visible list.
            super.setPrimaryItem(container, position, object);
            mCurrentItemView = (QMUIContinuousNestedBottomRecyclerView) object;
            mCurrentPosition = position;
            if (mOnScrollNotifier != null) {
                mCurrentItemView.injectScrollNotifier(mOnScrollNotifier);
            }
        }

        private void onDataLoaded(BaseRecyclerAdapter<String> adapter) {
            List<String> dataList = new ArrayList<>(Arrays.asList(
                    "Helps",
                    "Maintain",
                    "Liver",
                    "Health",
                    "Function",
                    "Supports",
                    "Healthy",
                    "Fat",
                    "Metabolism",
                    "Nuturally",
                    "Bracket",
                    "Refrigerator",
                    "Bathtub",
                    "Wardrobe",
                    "Comb",
                    "Apron",
                    "Carpet",
                    "Bolster",
                    "Pillow",
                    "Cushion"
            ));
            adapter.setNewData(dataList);
        }
    }

    /**
     * Satisfies the nested bottom view contract by forwarding every call to mCurrentItemView, so
     * the parent layout scrolls whichever mode list is showing.
     */
    class MyViewPager extends QMUIViewPager implements IQMUIContinuousNestedBottomView {
        /**
         * Written into the same bundle as the current page recycler's own scroll info.
         */
        static final String KEY_CURRENT_POSITION = "demo_bottom_current_position";

        public MyViewPager(Context context) {
            super(context);
        }

        @Override
        public void consumeScroll(int dy) {
            if (mCurrentItemView != null) {
                mCurrentItemView.consumeScroll(dy);
            }
        }

        @Override
        public void smoothScrollYBy(int dy, int duration) {
            if (mCurrentItemView != null) {
                mCurrentItemView.smoothScrollYBy(dy, duration);
            }
        }

        @Override
        public void stopScroll() {
            if (mCurrentItemView != null) {
                mCurrentItemView.stopScroll();
            }
        }

        @Override
        public int getContentHeight() {
            if (mCurrentItemView != null) {
                return mCurrentItemView.getContentHeight();
            }
            return 0;
        }

        @Override
        public int getCurrentScroll() {
            if (mCurrentItemView != null) {
                return mCurrentItemView.getCurrentScroll();
            }
            return 0;
        }

        @Override
        public int getScrollOffsetRange() {
            if (mCurrentItemView != null) {
                return mCurrentItemView.getScrollOffsetRange();
            }
            // Before any page is primary, the pager's own height is reported as the offset range,
            // while content height and current scroll report 0.
            return getHeight();
        }

        @Override
        public void injectScrollNotifier(IQMUIContinuousNestedScrollCommon.OnScrollNotifier notifier) {
            // Stored before forwarding, so that pages becoming primary later also receive it in
            // setPrimaryItem.
            mOnScrollNotifier = notifier;
            if (mCurrentItemView != null) {
                mCurrentItemView.injectScrollNotifier(notifier);
            }
        }

        @Override
        public void saveScrollInfo(Bundle bundle) {
            // The page index is saved first, then the page's own scroll info, into the same
            // bundle.
            bundle.putInt(KEY_CURRENT_POSITION, mCurrentPosition);
            if (mCurrentItemView != null) {
                mCurrentItemView.saveScrollInfo(bundle);
            }
        }

        @Override
        public void restoreScrollInfo(Bundle bundle) {
            if (mCurrentItemView != null) {
                int position = bundle.getInt(KEY_CURRENT_POSITION, -1);
                // Scroll info is applied only if it was saved from the page that is current now. A
                // missing key reads as -1, which never equals a primary page's index, so nothing
                // is restored.
                if (position == mCurrentPosition) {
                    mCurrentItemView.restoreScrollInfo(bundle);
                }
            }
        }
    }
}
