/*
 * Runs the home tab, which has a row of service shortcuts, a card for the latest alarm, and a
 * lower area that lists terminals by user group and by state tab. Each Retrofit request is
 * enqueued, and its callback writes the reply into views or into mBottomView. The class shares
 * state with mBottomView: the selected group and tab indexes, one page counter per tab, and the
 * group list that marks where real groups end and the shared-terminal entry begins. A pull to
 * refresh, or an OK result from group management, resets the selection to group 0 and tab 0 and
 * then reloads the groups. That group reply then loads the first group's terminals.
 */
package com.galsalor.xiaodinganfang.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.interfaces.OnClickInterface;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.resp.AlarmResp;
import com.galsalor.xiaodinganfang.model.resp.AppUserGroup;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.TerminalModel;
import com.galsalor.xiaodinganfang.networkservice.XdafGroupService;
import com.galsalor.xiaodinganfang.networkservice.XdafTerminalService;
import com.galsalor.xiaodinganfang.ui.group.GroupManagerActivity;
import com.galsalor.xiaodinganfang.ui.manager.ManagerTermanalListActivity;
import com.galsalor.xiaodinganfang.ui.mine.device.AddDeviceActivity;
import com.galsalor.xiaodinganfang.ui.mine.service.MineServiceListActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.MineAddTeminalActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.TerminalInfoActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.TerminalShareActicity;
import com.galsalor.xiaodinganfang.ui.video.MultiChannelActivity;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomAreaBehavior;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedScrollLayout;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopLinearLayout;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIWrapContentListView;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for the lower terminal view. That view reports group picks, item actions, load-more and
 * tab swipes back through these callbacks. Each callback becomes a request whose reply is pushed
 * back into the same view.
 */
public class HomePageFragment extends BaseFragment implements OnClickInterface, QDContinuousBottomView.onViewPagerPageSelected {

    /**
     * Three of these four rows open a service item picked by a fixed index. The fourth row
     * switches the main activity's page.
     */
    private LinearLayout ll_rengong;
    private LinearLayout ll_sms;

    private LinearLayout ll_phone;
    private LinearLayout ll_more;

    /**
     * The label and icon pairs show the name and logo of service items 0, 1 and 2, in that order.
     */
    private TextView tv_homepage_top_1;
    private ImageView iv_homepage_top_1;
    private TextView tv_homepage_top_2;
    private ImageView iv_homepage_top_2;
    private TextView tv_homepage_top_3;
    private ImageView iv_homepage_top_3;
    /**
     * tv_warning_ok is shown when the latest alarm has no event detail. The type, date, time and
     * count views are shown only when it has one.
     */
    private TextView tv_warning_ok;
    private TextView tv_warning_type;
    private TextView tv_warning_date;
    private TextView tv_warning_time;
    private ImageView iv_warning_img;
    private TextView iv_warning_alarm_count;

    /**
     * Stays null until a service reply with code 200 and at least one item arrives, and the
     * shortcut clicks return early while it is null.
     */
    private List<ValueAddServiceItem> valueAddServiceItems;
    private QMUIPullRefreshLayout pull_to_refresh;
    private QMUIContinuousNestedScrollLayout mCoordinatorLayout;
    private QDContinuousBottomView mBottomView;
    private QMUIContinuousNestedTopLinearLayout layout_top_area;

    /**
     * Sent as Page in the group list request.
     */
    private int groupPage = 1;
    private int sharePage = 1;
    /**
     * Used both as the Count of each terminal request and as the end-of-list threshold: a reply
     * with fewer items than this is treated as the last page.
     */
    private int pageSize = 20;

    /**
     * One page counter per state tab, indexed by the tab index 0 to 5.
     */
    private int[] terminalPage = new int[]{1, 1, 1, 1, 1, 1};

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void initUIComponent() {
        pull_to_refresh = (QMUIPullRefreshLayout) findView(R.id.pull_to_refresh);
        mCoordinatorLayout = (QMUIContinuousNestedScrollLayout) findView(R.id.scrollLayout);
        layout_top_area = (QMUIContinuousNestedTopLinearLayout) findView(R.id.layout_top_area);
        ll_rengong = (LinearLayout) findView(R.id.ll_rengong);
        ll_sms = (LinearLayout) findView(R.id.ll_sms);
        ll_phone = (LinearLayout) findView(R.id.ll_phone);
        ll_more = (LinearLayout) findView(R.id.ll_more);
        tv_homepage_top_1 = (TextView) findView(R.id.tv_homepage_top_1);
        iv_homepage_top_1 = (ImageView) findView(R.id.iv_homepage_top_1);
        tv_homepage_top_2 = (TextView) findView(R.id.tv_homepage_top_2);
        iv_homepage_top_2 = (ImageView) findView(R.id.iv_homepage_top_2);
        tv_homepage_top_3 = (TextView) findView(R.id.tv_homepage_top_3);
        iv_homepage_top_3 = (ImageView) findView(R.id.iv_homepage_top_3);

        tv_warning_ok = (TextView) findView(R.id.tv_warning_ok);
        iv_warning_img = (ImageView) findView(R.id.iv_warning_img);
        iv_warning_alarm_count = (TextView) findView(R.id.iv_warning_alarm_count);
        tv_warning_type = (TextView) findView(R.id.tv_warning_type);
        tv_warning_date = (TextView) findView(R.id.tv_warning_date);
        tv_warning_time = (TextView) findView(R.id.tv_warning_time);


    }

    @Override
    protected void processLogic() {
        // Loads the shortcuts and the groups. The alarm card is loaded in setUserVisibleHint and
        // on refresh, not here.
        getServiceList();
        getGroupList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches the alarm again each time the fragment becomes visible to the user, so the card
        // shows the latest alarm on every return to this tab.
        if (isVisibleToUser) {
            getAlarmInfo();
        }
    }

    @Override
    protected void setListener() {

        pull_to_refresh.setOnPullListener(new QMUIPullRefreshLayout.OnPullListener() {
            @Override
            public void onMoveTarget(int offset) {
            }

            @Override
            public void onMoveRefreshView(int offset) {

            }

            @Override
            public void onRefresh() {
                // The pull header is closed at once rather than after the requests end. The
                // showLoading dialogs started by each request show progress instead.
                if (pull_to_refresh != null) {
                    pull_to_refresh.finishRefresh();
                }
                getServiceList();
                getAlarmInfo();
                // Puts the lower view back on group 0, tab 0, with sharing unchecked, so the
                // reloaded list matches what the view shows as selected.
                if (mBottomView != null) {
                    mBottomView.mSelectGroupIndex = 0;
                    mBottomView.mSelectModeIndex = 0;
                    mBottomView.mViewPager.setCurrentItem(0);
                    mBottomView.customBtShare.setChecked(false);
                    mBottomView.tv_text_share.setVisibility(View.GONE);
                }
                // Resets all six page counters so that load-more starts again from page 2 after
                // the fresh first page.
                for (int i = 0; i < terminalPage.length; i++) {
                    terminalPage[i] = 1;
                }
                // Runs last because its reply loads terminals using the selection that was just
                // reset.
                getGroupList();
            }
        });

        pull_to_refresh.setChildScrollUpCallback(new QMUIPullRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(QMUIPullRefreshLayout parent, View child) {
                // A refresh may start only while the top area sits at y 0. Any other position
                // counts as scrolled content, so the pull is treated as a scroll.
                if (layout_top_area.getY() != 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        ll_rengong.setOnClickListener(v -> {
            if (valueAddServiceItems == null) return;
            ManagerTermanalListActivity.Input input = new ManagerTermanalListActivity.Input();
            // Shortcut i opens service item i from the loaded list. A shortcut does nothing
            // until the list is loaded.
            input.serviceItem = valueAddServiceItems.get(0);
            Intent intent = new Intent(getActivity(), ManagerTermanalListActivity.class);
            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
            startActivity(intent);
        });

        ll_phone.setOnClickListener(v -> {
            if (valueAddServiceItems == null) return;
            ManagerTermanalListActivity.Input input = new ManagerTermanalListActivity.Input();
            input.serviceItem = valueAddServiceItems.get(1);
            Intent intent = new Intent(getActivity(), ManagerTermanalListActivity.class);
            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
            startActivity(intent);
        });

        ll_sms.setOnClickListener(v -> {
            if (valueAddServiceItems == null) return;
            ManagerTermanalListActivity.Input input = new ManagerTermanalListActivity.Input();
            input.serviceItem = valueAddServiceItems.get(2);
            Intent intent = new Intent(getActivity(), ManagerTermanalListActivity.class);
            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
            startActivity(intent);
        });
        // Both handlers cast the host to MainActivity and switch its pages: "more" goes to page 2,
        // and the alarm card goes to page 1.
        ll_more.setOnClickListener(v -> {
            ((MainActivity) getActivity()).setCurrentPage(2);
        });

        findView(R.id.layout_warning).setOnClickListener(v -> {
            ((MainActivity) getActivity()).setCurrentPage(1);
        });

        // The lower view is built in code. Match-parent params plus the bottom-area behavior let
        // it keep scrolling once the top area has scrolled away.
        mBottomView = new QDContinuousBottomView(getContext());
        mBottomView.setOnClickInterface(this);//设置点击事件事件
        mBottomView.setOnViewPagerPageSelected(this);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);

        mBottomView.setBackgroundColor(getContext().getColor(R.color.gray_f5f5f5));
        params.setBehavior(new QMUIContinuousNestedBottomAreaBehavior());
        mCoordinatorLayout.setBottomAreaView(mBottomView, params);


        // The scroll listener only logs the offsets and changes no state.
        mCoordinatorLayout.addOnScrollListener(new QMUIContinuousNestedScrollLayout.OnScrollListener() {
            @Override
            public void onScroll(QMUIContinuousNestedScrollLayout layout, int topCurrent, int topRange, int offsetCurrent, int offsetRange, int bottomCurrent, int bottomRange) {
                Log.i("xyww", String.format("topCurrent = %d; topRange = %d; offsetCurrent = %d; offsetRange = %d; bottomCurrent = %d, bottomRange = %d",
                        topCurrent, topRange, offsetCurrent, offsetRange, bottomCurrent, bottomRange));
            }

            @Override
            public void onScrollStateChange(QMUIContinuousNestedScrollLayout layout, int state, boolean inAnimScrollRunning) {

            }
        });

    }

    /**
     * Fetches the newest alarm and fills the card. A null body ends quietly, and a code other than
     * 200 changes nothing.
     */
    private void getAlarmInfo() {
        NetworkClient.getXdafInstance().create(XdafTerminalService.class)
                .alarm()
                .enqueue(new Callback<NetResponse<AlarmResp>>() {
                    @Override
                    public void onResponse(Call<NetResponse<AlarmResp>> call,
                                           final Response<NetResponse<AlarmResp>> response) {
                        NetResponse<AlarmResp> body = response.body();
                        if (body == null) return;
                        Log.e("xyww", "alarm onResponse: " + new Gson().toJson(body.getData()));
                        if (body.getCode() == 200) {
                            AlarmResp alarmResp = body.getData();
                            // An empty or null event detail means there is nothing to report. The
                            // detail views are set INVISIBLE rather than GONE, so the card keeps
                            // its layout space.
                            if (TextUtils.isEmpty(alarmResp.getEventDetail())) {
                                tv_warning_ok.setVisibility(View.VISIBLE);
                                iv_warning_alarm_count.setVisibility(View.INVISIBLE);
                                tv_warning_type.setVisibility(View.INVISIBLE);
                                tv_warning_date.setVisibility(View.INVISIBLE);
                                tv_warning_time.setVisibility(View.INVISIBLE);
                            } else {
                                tv_warning_ok.setVisibility(View.INVISIBLE);
                                iv_warning_alarm_count.setVisibility(View.VISIBLE);
                                tv_warning_type.setVisibility(View.VISIBLE);
                                tv_warning_date.setVisibility(View.VISIBLE);
                                tv_warning_time.setVisibility(View.VISIBLE);

                                // Glide shows the terminal thumbnail while the photo loads and
                                // again if the photo fails to load.
                                Glide.with(getContext())
                                        .load(alarmResp.getAlarmPhoto())
                                        .placeholder(R.mipmap.icon_terminal_thumb)
                                        .error(R.mipmap.icon_terminal_thumb).into(iv_warning_img);

                                // Caps the badge at 99. A count of 150 shows "99", and 12 shows
                                // "12".
                                iv_warning_alarm_count.setText("" + (alarmResp.getNoHandleCount() < 99 ? alarmResp.getNoHandleCount() : 99));


                                // Assumes a time shaped like "yyyy-MM-dd HH:mm:ss". Characters 0
                                // to 9 give the date, and 11 to 18 give the time, skipping the
                                // separator at 10. A shorter or null time throws and is caught,
                                // but the type text set just before stays.
                                try {
                                    tv_warning_type.setText("" + alarmResp.getEventDetail());
                                    tv_warning_date.setText(alarmResp.getAlarmTime().substring(0,10));
                                    tv_warning_time.setText(alarmResp.getAlarmTime().substring(11,19));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<AlarmResp>> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Holds the latest group list and is replaced by every reply with code 200. Its size is the
     * boundary: a selected group index at or past it means the shared-terminal entry is selected.
     */
    private List<AppUserGroup> appUserGroupList;

    /**
     * Loads the value-added services and fills the three shortcut slots from items 0, 1 and 2. It
     * also keeps the list for the shortcut clicks. A code other than 200 shows the server message.
     * An empty list leaves the previous shortcuts as they were.
     */
    private void getServiceList() {
        showLoading("", true);

        NetworkClient.getInstance().create(ManagerRestService.class)
                .incrementServerList(App.getInstance().getAccessToken(), 0, 0)
                .enqueue(new Callback<NetResponse<List<ValueAddServiceItem>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<ValueAddServiceItem>>> call,
                                           final Response<NetResponse<List<ValueAddServiceItem>>> response) {
                        dismissLoading();
                        NetResponse<List<ValueAddServiceItem>> body = response.body();
                        if (body == null) return;
                        Log.e("xyww", "onResponse: " + new Gson().toJson(body.getData()));
                        if (body.getCode() == 200) {
                            if (body.getData() != null && body.getData().size() > 0) {
                                valueAddServiceItems = body.getData();
                                Glide.with(getContext()).load(body.getData().get(0).getLogoPath()).into(iv_homepage_top_1);
                                tv_homepage_top_1.setText(body.getData().get(0).getServerName());

                                Glide.with(getContext()).load(body.getData().get(1).getLogoPath()).into(iv_homepage_top_2);
                                tv_homepage_top_2.setText(body.getData().get(1).getServerName());


                                Glide.with(getContext()).load(body.getData().get(2).getLogoPath()).into(iv_homepage_top_3);
                                tv_homepage_top_3.setText(body.getData().get(2).getServerName());
                            }
                        } else {
                            showToast(body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<ValueAddServiceItem>>> call,
                                          Throwable t) {
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Requests up to 50 groups with an empty keyword. On code 200 it stores the list and, if the
     * list is not empty, loads the first group's terminals and hands the groups to the lower view.
     */
    private void getGroupList() {
        showLoading("加载数据中...", true);
        HashMap<String, Object> param = new HashMap<>();
        param.put("Page", groupPage);
        param.put("Count", 50);
        param.put("KeyWord", "");
        NetworkClient.getXdafInstance().create(XdafGroupService.class)
                .list(param)
                .enqueue(new Callback<NetResponse<List<AppUserGroup>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<AppUserGroup>>> call,
                                           final Response<NetResponse<List<AppUserGroup>>> response) {
                        dismissLoading();
                        NetResponse<List<AppUserGroup>> body = response.body();
                        if (body == null) return;
                        Log.e("xyww", "onResponse: " + new Gson().toJson(body.getData()));
                        if (body.getCode() == 200) {

                            appUserGroupList = body.getData();
                            if (appUserGroupList != null && appUserGroupList.size() > 0) {
                                // getTerminal reads the selected tab index at the moment of this
                                // call. After a reset that index is 0, and State 0 matches tab 0
                                // in the tab-to-state mapping.
                                getTerminal(appUserGroupList.get(0).getGroupId(), 0, false);
                                mBottomView.setGroupData(appUserGroupList);
                            }
                        } else {
                            // The server message is shown only when it is not null.
                            if (body.getMsg() != null) {
                                showToast(body.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<AppUserGroup>>> call,
                                          Throwable t) {
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Loads one page of a group's terminals for the given state code. Example: if tab 2's counter
     * is 3, a load-more request sends Page 3, while a fresh load sends Page 1.
     */
    private void getTerminal(int groupId, int state, boolean isMore) {
        showLoading("加载数据中...", true);
        // Captures the tab index at request time so the reply can be matched to it.
        int mode = mBottomView.mSelectModeIndex;
        HashMap<String, Object> param = new HashMap<>();
        param.put("Page", isMore ? terminalPage[mBottomView.mSelectModeIndex] : 1);
        param.put("Count", pageSize);
        param.put("KeyWord", "");
        param.put("State", state);
        param.put("GroupId", groupId);
        NetworkClient.getXdafInstance().create(XdafTerminalService.class)
                .list(param)
                .enqueue(new Callback<NetResponse<List<TerminalModel>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<TerminalModel>>> call, Response<NetResponse<List<TerminalModel>>> response) {
                        dismissLoading();
                        NetResponse<List<TerminalModel>> body = response.body();
                        // A reply for a tab the user has since left is dropped; going back to that
                        // tab loads it again.
                        if (body == null || mode != mBottomView.mSelectModeIndex) return;
                        Log.e("xyww", "getTerminal onResponse: " + new Gson().toJson(body));
                        if (body.getCode() == 200) {
                            if (body.getData() != null && body.getData().size() > 0) {
                                // With pageSize 20, a reply of 13 items shows the end-of-list
                                // text, and a reply of 20 shows the loading text because more may
                                // follow. A null or empty reply sets neither text, but it is still
                                // handed to the lower view.
                                if (pageSize > body.getData().size()) {
                                    mBottomView.setLoadEndTextView();
                                } else {
                                    mBottomView.setLoadingTextView();
                                }
                            }
                            // Load-more replies go to setTerminalData. Fresh replies reset this
                            // tab's counter to 1 and go to setTerminaNewlData.
                            if (isMore) {
                                mBottomView.setTerminalData(body.getData());
                            } else {
                                terminalPage[mBottomView.mSelectModeIndex] = 1;
                                mBottomView.setTerminaNewlData(body.getData());
                            }
                        } else {
                            // A code other than 200 shows the load-failed text. A network failure
                            // only dismisses the dialog and leaves the footer text unchanged.
                            mBottomView.setLoadFailedTextView();
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<TerminalModel>>> call, Throwable t) {
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Same flow as getTerminal, but it calls the shared-terminal list with no GroupId. The caller
     * supplies the state code.
     */
    private void getShareTerminal(int state, boolean isMore) {
        showLoading("加载数据中...", true);
        int mode = mBottomView.mSelectModeIndex;
        HashMap<String, Object> param = new HashMap<>();
        param.put("Page", isMore ? terminalPage[mBottomView.mSelectModeIndex] : 1);
        param.put("Count", pageSize);
        param.put("KeyWord", "");
        param.put("State", state);
        NetworkClient.getXdafInstance().create(XdafTerminalService.class)
                .shareterminallist(param)
                .enqueue(new Callback<NetResponse<List<TerminalModel>>>() {
                    @Override
                    public void onResponse(Call<NetResponse<List<TerminalModel>>> call, Response<NetResponse<List<TerminalModel>>> response) {
                        dismissLoading();
                        NetResponse<List<TerminalModel>> body = response.body();
                        // A reply for a tab the user has since left is dropped; going back to that
                        // tab loads it again.
                        if (body == null || mode != mBottomView.mSelectModeIndex) return;
                        Log.e("xyww", "getTerminal onResponse: " + new Gson().toJson(body));
                        if (body.getCode() == 200) {

                            if (body.getData() != null && body.getData().size() > 0) {
                                if (pageSize > body.getData().size()) {
                                    mBottomView.setLoadEndTextView();
                                } else {
                                    mBottomView.setLoadingTextView();
                                }
                            }
                            if (isMore) {
                                mBottomView.setTerminalData(body.getData());
                            } else {
                                terminalPage[mBottomView.mSelectModeIndex] = 1;
                                mBottomView.setTerminaNewlData(body.getData());
                            }
                        } else {
                            mBottomView.setLoadFailedTextView();
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<List<TerminalModel>>> call, Throwable t) {
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }

    @Override
    public void onViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_group://添加
                showBottomDilaog();
                break;
            case R.id.iv_group_share://分享
                getShareTerminal(mBottomView.mSelectModeIndex, false);
                break;
        }
    }

    /**
     * Shows a bottom sheet with four actions, and each action closes the sheet. Adding a terminal
     * passes the group list as the serializable "list" extra. Group management is started through
     * the launcher so that its result can trigger a reload.
     */
    private void showBottomDilaog() {
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_homepage_action_add, null, false);
        view.findViewById(R.id.tv_homepage_add_terminal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加终端
                startActivity(new Intent(getActivity(), MineAddTeminalActivity.class).putExtra("list", (Serializable) appUserGroupList));
                dialog.cancel();
            }
        });
        view.findViewById(R.id.tv_homepage_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加设备
                startActivity(new Intent(getActivity(), AddDeviceActivity.class));
                dialog.cancel();
            }
        });
        view.findViewById(R.id.tv_homepage_group_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分组管理
                launcher.launch(true);
                dialog.cancel();
            }
        });
        view.findViewById(R.id.tv_homepage_add_cancel).setOnClickListener(v -> dialog.cancel());
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onGroupItemClick(AppUserGroup appUserGroup, int position) {
        Log.e("xyww", "分组: " + appUserGroup.getGroupName() + "--" + "位置：" + position);
        int state = 0;
        if (mBottomView.mSelectModeIndex == 5) {
            state = 3;
        } else if (mBottomView.mSelectModeIndex == 4) {
            state = 4;
        } else if (mBottomView.mSelectModeIndex == 3) {
            state = 2;
        } else if (mBottomView.mSelectModeIndex == 2) {
            state = 1;
        } else if (mBottomView.mSelectModeIndex == 1) {
            state = 5;
        }

        getTerminal(appUserGroup.getGroupId(), state, false);
    }

    @Override
    public void onBottomItemClick(View view, TerminalModel terminalModel, int position, int state) {
        if (state == 4) {
            showTerminalPopupDialog(view, terminalModel, position);
        } else if (state == 3) {
            if (terminalModel.getTerminalState() == 3) {
                showToast("离线无法设置状态");
            } else {
                // Sends Type 0 when the terminal state is 1, and Type 1 otherwise. Example: a
                // terminal in state 1 sends Type 0, and on success its state becomes 2.
                setClothWithDrawalstatus(state, terminalModel, terminalModel.getTerminalState() == 1 ? 0 : 1, position);
            }
        } else if (state == 2) {
            if (terminalModel.getTerminalState() == 3) {
                showToast("离线无法设置状态");
            } else {
                // Sends Type 0 when the terminal state is 4, and Type 2 otherwise. Example: a
                // terminal in state 1 sends Type 2, and on success its state becomes 4.
                setClothWithDrawalstatus(state, terminalModel, terminalModel.getTerminalState() == 4 ? 0 : 2, position);
            }
        } else if (state == 1) {
            //报警信息
            Intent intent = new Intent(getContext(), AlarmActivity.class);
            // The terminal id is passed under the extra name "storeId".
            intent.putExtra("storeId", terminalModel.getTerminalId());
            startActivity(intent);
        } else if (state == -1) {
            // Copies the terminal fields into a MonitorItem, which is passed to the video screen
            // as the "monitor_item" extra.
            MonitorItem m = new MonitorItem();
            m.setId(terminalModel.getTerminalId());
            m.setAddress(terminalModel.getDetailAddress());
            m.setDeviceIds(terminalModel.getDeviceIds());
            m.setImageUrl(terminalModel.getAlarmPhoto());
            m.setName(terminalModel.getTerminalName());
            m.setState(terminalModel.getTerminalState());
            m.setTime(terminalModel.getAlarmTime());

            Intent intent = new Intent(getActivity(), MultiChannelActivity.class);
            intent.putExtra("monitor_item", m);
            startActivity(intent);

            //视频监控页面
        }
    }

    @Override
    public void onBottomLoadMore(int position, boolean isNoMore) {
        // Increments the counter of the tab that asked for more. The request then reads the
        // counter of the currently selected tab.
        terminalPage[position]++;
        getCurrentPageTerminal(true);
    }

    @Override
    public void onPagerPageSelected(int position) {
        Log.e("xyww", "滑动 0：全部 1：布防 2：撤防 3：离线 4：留守布防 5：在线 : " + position);
        getCurrentPageTerminal(false);
        //滑动
    }

    /**
     * Does nothing while the group list is null or empty. It uses the same tab-to-state mapping as
     * onGroupItemClick. A group index at or past the list size goes to the shared list: with 3
     * groups, index 3 loads shared terminals.
     */
    private void getCurrentPageTerminal(boolean isMore) {
        if (appUserGroupList != null && appUserGroupList.size() > 0) {
            int state = 0;
            if (mBottomView.mSelectModeIndex == 5) {
                state = 3;
            } else if (mBottomView.mSelectModeIndex == 4) {
                state = 4;
            } else if (mBottomView.mSelectModeIndex == 3) {
                state = 2;
            } else if (mBottomView.mSelectModeIndex == 2) {
                state = 1;
            } else if (mBottomView.mSelectModeIndex == 1) {
                state = 5;
            }
            if (mBottomView.mSelectGroupIndex >= appUserGroupList.size()) {
                getShareTerminal(state, isMore);
            } else {
                getTerminal(appUserGroupList.get(mBottomView.mSelectGroupIndex).getGroupId(), state, isMore);
            }
        }
    }

    /**
     * Sends TerminalID, the arm type and CreateSource 4. The server message is shown for any
     * parsed reply, whether or not the code is 200. A network failure only dismisses the dialog.
     */
    private void setClothWithDrawalstatus(int state, TerminalModel terminalModel, int clothstatus, int position) {
        showLoading("", true);
        HashMap<String, Object> param = new HashMap<>();
        param.put("TerminalID", terminalModel.getTerminalId());
        param.put("Type", clothstatus);
        param.put("CreateSource", 4);
        NetworkClient.getXdafInstance()
                .create(XdafTerminalService.class)
                .clothwithdrawal(param)
                .enqueue(new Callback<NetResponse<Object>>() {
                    @Override
                    public void onResponse(final Call<NetResponse<Object>> call, final Response<NetResponse<Object>> response) {
                        dismissLoading();
                        NetResponse<Object> body = response.body();
                        if (body == null) return;
                        showToast(body.getMsg());
                        if (body.getCode() == 200) {
                            // Here state is the clicked action, not the terminal state. On success
                            // the model is changed in place, and only the row at position is
                            // redrawn, so the list is not reloaded.
                            if (state == 3) {
                                terminalModel.setTerminalState(terminalModel.getTerminalState() == 1 ? 2 : 1);
                            } else if (state == 2) {
                                terminalModel.setTerminalState(terminalModel.getTerminalState() == 4 ? 2 : 4);
                            }
                            mBottomView.notifyAdapter(position);
                        }
                    }

                    @Override
                    public void onFailure(final Call<NetResponse<Object>> call, final Throwable t) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Builds the item menu. The info entry is always present. The service and share entries are
     * added only when a real group is selected, so the shared view offers info alone. List
     * positions 0 to 2 map to these entries in order.
     */
    private void showTerminalPopupDialog(View view, TerminalModel terminalModel, int position) {

        List<String> data = new ArrayList<>();
        data.add("终端信息");
        if (mBottomView.mSelectGroupIndex < appUserGroupList.size()) {
            data.add("终端服务");
            data.add("终端分享");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_list_item_text, data);
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes and clears the popup before leaving, so the field never keeps a popup
                // that is already closed.
                if (mNormalPopup != null) {
                    mNormalPopup.dismiss();
                    mNormalPopup = null;
                }
                if (position == 0) {
                    // Started with request code 1002, so that an OK result reloads the current tab
                    // in onActivityResult.
                    startActivityForResult(new Intent(getContext(), TerminalInfoActivity.class)
                            .putExtra("TerminalId", terminalModel.getTerminalId().intValue()), 1002);
                } else if (position == 1) {
                    startActivity(new Intent(getContext(), MineServiceListActivity.class)
                            .putExtra("TerminalId", terminalModel.getTerminalId().intValue()));
                } else if (position == 2) {
                    startActivity(new Intent(getContext(), TerminalShareActicity.class)
                            .putExtra("terminalModel", terminalModel));
                }
            }
        };
        // The list is capped at 130dp of height inside a 178dp-wide popup, which is shifted 70dp
        // to the left of the anchor.
        ListView listView = new QMUIWrapContentListView(getContext(), QMUIDisplayHelper.dp2px(getContext(), 130));
        listView.setPadding(QMUIDisplayHelper.dp2px(getContext(), 10), 0, QMUIDisplayHelper.dp2px(getContext(), 10), 0);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setDivider(new ColorDrawable(Color.parseColor("#DDDDDD")));
        listView.setDividerHeight(QMUIDisplayHelper.dp2px(getContext(), 1));


        mNormalPopup = QMUIPopups.popup(getContext(), QMUIDisplayHelper.dp2px(getContext(), 178))
                .view(listView)
                .animStyle(3)
                .preferredDirection(1)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(getContext(), 5))
                .offsetX(-QMUIDisplayHelper.dp2px(getContext(), 70))
                .skinManager(QMUISkinManager.defaultInstance(getContext()))
                .onDismiss(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .show(view);
    }

    /**
     * Holds the menu popup while it is shown. It is set back to null when an entry is picked.
     */
    QMUIPopup mNormalPopup = null;
    /**
     * Registered as a field initializer, which happens while the fragment is being constructed, so
     * the launcher exists before the fragment is created. A result of -1 equals
     * Activity.RESULT_OK. It triggers the same reset and group reload as pull to refresh, without
     * reloading the alarm or the services.
     */
    ActivityResultLauncher launcher = registerForActivityResult(new ResultContract(), integer -> {
        if (integer == -1) {
            mBottomView.mSelectGroupIndex = 0;
            mBottomView.mSelectModeIndex = 0;
            mBottomView.mViewPager.setCurrentItem(0);
            mBottomView.customBtShare.setChecked(false);
            mBottomView.tv_text_share.setVisibility(View.GONE);
            for (int i = 0; i < terminalPage.length; i++) {
                terminalPage[i] = 1;
            }
            getGroupList();
        }
    });


    /**
     * Ignores its Boolean input and opens GroupManagerActivity. It returns the result code
     * unchanged and discards the returned intent.
     */
    class ResultContract extends ActivityResultContract<Boolean, Integer> {
        @Override
        public Intent createIntent(Context context, Boolean input) {
            return new Intent(getContext(), GroupManagerActivity.class);
        }

        @Override
        public Integer parseResult(int resultCode, Intent intent) {
            Log.e("xyw", "parseResult: " + resultCode);
            return resultCode;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1002 comes from the info entry of the item menu. An OK result reloads the first
        // page of the current tab.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            getCurrentPageTerminal(false);
        }
    }
}
