/*
 * Shows live camera video for one monitored terminal, either one camera per pager page or up to
 * four per page, with playback controls, arming buttons and a lower tab area for messages and
 * service packages. The camera list and monitor item arrive as intent extras, and each resume
 * reloads the camera list from the server, which replaces storeCameras and feeds both video
 * adapters. Tiles report selection through the IVideoUI callbacks, which set videoPreviewFragment,
 * selectedCamera and currentPage; most control buttons then act on that preview or on the current
 * page fragment, found by its tag. Orientation changes switch between a scrollable portrait layout
 * with controls and a full-screen landscape video. showSingleVideo and currentPage are shared by
 * nearly every method and decide how pager positions map to camera indexes.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MainRestService;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.AudioPlayUtil;
import com.galsalor.xiaodinganfang.model.CameraInfo;
import com.galsalor.xiaodinganfang.model.ChangeQualityType;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.OperateResult;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalMealItem;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.StoreCameraInfoResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafTerminalService;
import com.galsalor.xiaodinganfang.ui.adapter.VideoFragmentPagerAdapter;
import com.galsalor.xiaodinganfang.ui.main.AlarmActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.TerminalInfoActivity;
import com.galsalor.xiaodinganfang.ui.video.adapter.AddTerminalMealAdapter;
import com.galsalor.xiaodinganfang.ui.video.fragment.AllmessageFragment;
import com.galsalor.xiaodinganfang.ui.video.fragment.IncrementalFragment;
import com.galsalor.xiaodinganfang.ui.video.fragment.ScrollAbleFragment;
import com.galsalor.xiaodinganfang.ui.video.fragment.ScrollableLayout;
import com.galsalor.xiaodinganfang.ui.widget.CustomMaxViewPager;
import com.galsalor.xiaodinganfang.ui.widget.CustomViewPager;
import com.galsalor.xiaodinganfang.ui.widget.PagerSlidingTabStrip;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 萤石云设备的视频演示
 */
public class MultiChannelActivity extends BaseActivity implements FourVideoPreviewFragment.IVideoUI {
    private static final String TAG = "MultiChannelActivity";


    /**
     * Intent extra key for a serializable ArrayList of CameraInfo, read in getExtraParams and
     * appended to storeCameras.
     */
    public static final String STORE_CAMERA_INFO = "store_camera_info";

    /**
     * Intent extra key for the MonitorItem whose id drives every server request made here.
     */
    public static final String MONITOR_ITEM = "monitor_item";

    /**
     * The open quality popup, or null when none is shown; closeQualityPopupWindow and the popup's
     * dismiss listener both clear it.
     */
    private PopupWindow mQualityPopupWindow = null;

    private RelativeLayout layout_main_video;
    private View layout_video;
    /**
     * True shows one camera per page, false shows groups of four. It survives recreation through
     * onSaveInstanceState, and the multi-channel button toggles it.
     */
    private boolean showSingleVideo = true;

    /**
     * Preview of the tile last reported through onSelectedVideo. It stays null until a tile is
     * selected, and the listen, talk, record, screenshot, message and smart-line actions refuse
     * with a toast while it is null.
     */
    private VideoPreviewFragment videoPreviewFragment;
    /**
     * Starts with the intent's cameras and is replaced wholesale on each successful loadData.
     */
    private List<CameraInfo> storeCameras = new ArrayList<>();
    public MonitorItem monitorItem;
    /**
     * A camera index, not a pager position. In single mode it equals the pager item. In
     * four-camera mode it is the page times 4, or page times 4 plus the tile after a selection, so
     * tile 1 on page 2 gives 9.
     */
    private int currentPage = 0;
    /**
     * State values stored on the MonitorItem and matched in setMonitorStatus. The instruction
     * codes sent to the server differ: arm sends 1, disarm sends 0, stay sends 2.
     */
    public static final int DATA_TYPE_ARMING = 1;
    public static final int DATA_TYPE_DISARM = 2;
    public static final int DATA_TYPE_STAY = 4;
    private AudioPlayUtil audioPlayUtil;


    private View llBottomLayout;
    private View viewBottomlayout;
    private View rlTitle;
    private View rlFullTitle;
    private AppCompatTextView tvPageNumber;
    private CustomViewPager vpContent;

    private AppCompatImageView ivBack, ivBack2, ivInfo;
    private AppCompatTextView tvTitle, tvTitle2;
    public AppCompatImageView ivMultiChannel;

    private View flPlay, flVoice, flDefinition, flMultiChannel, flFullScreen, flSpeaker, flScreenshot, flRecord,

            flPlayBack, flMessage, flSmartLine, llPreviewControl, llFullControl;
    public AppCompatImageView playOrPauseVideo;

    private ImageButton ruleBtn;
    private ImageButton resultBtn;
    private RelativeLayout smartLineRelative;

    private Button cancleBtn;
    /**
     * iData and pData mirror the selected state of ruleBtn and resultBtn. They are handed to the
     * page fragment's refreshSmartLine together with the current mode.
     */
    private boolean iData;
    private boolean pData;
    private View flDefender, flUndefender, flHome;
    //获取录音权限
    private static String[] PERMISSION_AUDIO = {Manifest.permission.RECORD_AUDIO};

    private AppCompatImageView ivQuality;

    /**
     * Copied from the selected tile in onSelectedVideo and exposed through getUserId_2.
     */
    private long userId;


    /**
     * Both adapters are kept alive and receive the same data in loadData, so switching modes only
     * swaps which one the pager uses.
     */
    private SingleChannelPagerAdapter singleChannelPagerAdapter;
    private MultiChannelPagerAdapter multiChannelPagerAdapter;
    private PagerSlidingTabStrip tabsService;
    private CustomMaxViewPager vpService;
    AllmessageFragment allmessageFragment;
    IncrementalFragment incrementalFragment;
    /**
     * The order must match the titles in ServicePagerAdapter: index 0 is the message list and
     * index 1 is the value-added services. The tab listener indexes this list by page position.
     */
    ArrayList<ScrollAbleFragment> fragmentList = new ArrayList<>();
    private ServicePagerAdapter pageAdapter;
    private RecyclerView recyclerViewTaocan;
    private ScrollableLayout scrollView;

    /**
     * Returns the first camera of the last successful load, or null before any load succeeds.
     */
    public CameraInfo getStoreCamera() {
        return storeCamera;
    }

    /**
     * Holds the first camera of the loaded list. The multi-channel and full-screen buttons check
     * it for null to tell whether cameras were loaded.
     */
    private CameraInfo storeCamera;
    private CameraInfo selectedCamera;

    public CameraInfo getSelectedCamera() {
        return selectedCamera;
    }

    @Override
    public boolean showSingleVideo() {
        return showSingleVideo;
    }

    @Override
    public void resetTalkAndSoundButton() {
        flSpeaker.setSelected(false);
        flVoice.setSelected(false);
    }

    /**
     * The index is a tile position inside the current page's fragment. This method maps it to a
     * camera and syncs the quality icon, play icon, userId and videoPreviewFragment to that tile.
     */
    @Override
    public void onSelectedVideo(int index) {
        // NO_SELECT means no tile is selected, so the controls are left as they are.
        if (index == FourVideoPreviewFragment.NO_SELECT) return;
        int selectedIndex;
        if (showSingleVideo) {
            // A single-mode page holds one camera and currentPage already equals the pager item
            // there, so the sum points at that camera.
            selectedIndex = currentPage + index;
        } else {
            // For example, page 1 with tile 3 gives camera 7.
            selectedIndex = vpContent.getCurrentItem() * 4 + index;
        }
        // A tile beyond the list, such as an empty slot on the last page of four, leaves
        // selectedCamera as it was.
        if (!(storeCameras.size() > selectedIndex)) {
        } else {
            selectedCamera = storeCameras.get(selectedIndex);
        }

        // In four-camera mode currentPage is moved to the selected camera, so currentShowSmartLine
        // looks up the right camera type.
        if (!showSingleVideo) {
            currentPage = vpContent.getCurrentItem() * 4 + index;
        }
        FourVideoPreviewFragment fragment = getFourVideoPreviewFragment();
        if (fragment != null) {

            int quality = fragment.getQualityType(index);
            boolean isPlaying = fragment.getPlaying(index);
            setIvQuality(quality);
            userId = fragment.getUserId(index);
            videoPreviewFragment = fragment.getVideoPreview(index);
            // The icon shows the action a press would take: play while stopped, pause while
            // playing.
            if (!isPlaying) {

                playOrPauseVideo.setImageResource(R.drawable.video_control_play_selector);
            } else {
                playOrPauseVideo.setImageResource(R.drawable.video_control_pause_selector);
            }
        }
    }

    /**
     * Returns the pager position, which in four-camera mode is not a camera index.
     */
    @Override
    public int getCurrentPageIndex() {
        return vpContent.getCurrentItem();
    }

    @Override
    protected void handleSavedInstanceState(Bundle savedInstanceState) {
        super.handleSavedInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Defaults to single mode when no value was saved.
            showSingleVideo = savedInstanceState.getBoolean("showSingleVideo", true);
        }
    }

    public long getUserId_2() {
        return userId;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the mode is saved. currentPage starts at 0 again after recreation, so the pager
        // opens on its first page.
        outState.putBoolean("showSingleVideo", showSingleVideo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_multi_channel;
    }

    @Override
    protected void initUIComponent() {
        layout_main_video = findView(R.id.layout_main_video);
        scrollView = findView(R.id.scroll_view);
        layout_video = findView(R.id.layout_video);
        llBottomLayout = findView(R.id.llBottomLayout);
        viewBottomlayout = findView(R.id.view_bottomlayout);
        rlTitle = findView(R.id.rlTitle);
        rlFullTitle = findView(R.id.rlFullTitle);
        rlFullTitle.setVisibility(View.INVISIBLE);
        tvPageNumber = findView(R.id.tvPageNumber);
        vpContent = findView(R.id.vpContent);
        // Keeps one page on each side of the visible one alive, and each page holds its own video
        // fragment.
        vpContent.setOffscreenPageLimit(1);
        ivBack = findView(R.id.ivBack);
        ivBack2 = findView(R.id.ivBack2);
        ivInfo = findView(R.id.ivInfo);
        tvTitle = findView(R.id.tvTitle);
        tvTitle2 = findView(R.id.tvTitle2);

        flPlay = findView(R.id.flPlay);
        flVoice = findView(R.id.flVoice);
        flDefinition = findView(R.id.flDefinition);
        ivQuality = findView(R.id.iv_quality);
        flMultiChannel = findView(R.id.flMultiChannel);
        ivMultiChannel = findView(R.id.ivMultiChannel);
        flFullScreen = findView(R.id.flFullScreen);
        llFullControl = findView(R.id.llFullControl);
        llFullControl.setVisibility(View.GONE);
        llPreviewControl = findView(R.id.llPreviewControl);
        flSpeaker = findView(R.id.flSpeaker);
        flScreenshot = findView(R.id.flScreenshot);
        flRecord = findView(R.id.flRecord);
        flPlayBack = findView(R.id.flPlayBack);
        flMessage = findView(R.id.flMessage);
        flSmartLine = findView(R.id.flSmartLine);
        flDefender = findView(R.id.flDefender);
        flUndefender = findView(R.id.flUndefender);
        flHome = findView(R.id.flHome);
        playOrPauseVideo = findView(R.id.play_or_pause_video);
        ruleBtn = findView(R.id.rule_btn);
        resultBtn = findView(R.id.result_btn);
        cancleBtn = findViewById(R.id.cancel_btn);
        smartLineRelative = findViewById(R.id.smart_line_relative);

        // Both adapters start empty and get cameras only when loadData succeeds.
        multiChannelPagerAdapter = new MultiChannelPagerAdapter(getSupportFragmentManager());
        singleChannelPagerAdapter = new SingleChannelPagerAdapter(getSupportFragmentManager());

        // setAdapter must run before setPagerNumberTips, which reads the adapter. initServiceList
        // dereferences monitorItem, so the extras must already be read.
        setAdapter();
        setPagerNumberTips();
        initServiceList();
        // Leaves rotation to the sensor until the full-screen button or the back handling locks
        // it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * type is the local state recorded on success, and instruction is the code sent to the server;
     * the trailing 4 is passed unchanged on every call. With no response body only the loading
     * dialog is dismissed.
     */
    private void opraOnline(final MonitorItem item, final int type, int instruction) {
        showLoading("操作中,请稍后...", true);
        String mToken = App.getInstance().getAccessToken();
        String mMonitorid = String.valueOf(item.getId());
        NetworkClient
                .getInstance()
                .create(MainRestService.class)
                .sendInstruction(mToken, mMonitorid, instruction, 4)
                .enqueue(new Callback<OperateResult>() {
                    @Override
                    public void onResponse(Call<OperateResult> call, Response<OperateResult> response) {
                        dismissLoading();
                        OperateResult re = response.body();
                        if (re == null) {
                            return;
                        }
                        // On success the message list reloads, the item's state changes, and the
                        // buttons are refreshed. The item is posted as a sticky EventBus event so
                        // subscribers registered later still receive it. Callers pass monitorItem,
                        // so setMonitorStatus reads the new state.
                        if (re.getCode() == 200) {
                            allmessageFragment.reloadData();
                            showToast(re.getMsg());
                            item.setState(type);
                            setMonitorStatus();
                            EventBus.getDefault().postSticky(item);
                        } else {
                            showToast(re.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<OperateResult> call, Throwable t) {
                        dismissLoading();
                        showToast(String.format("操作失败"));
                    }
                });
    }

    /**
     * Marks the button for the current state as selected. State 3 disables all three buttons and
     * leaves their selection untouched, and any other value changes nothing. It runs on every
     * resume and after each successful operation.
     */
    private void setMonitorStatus() {
        if (monitorItem != null) {
            int state = monitorItem.getState();
            switch (state) {
                case DATA_TYPE_ARMING://已设防
                    flDefender.setSelected(true);
                    flUndefender.setSelected(false);
                    flHome.setSelected(false);
                    break;
                case DATA_TYPE_DISARM://已撤防
                    flDefender.setSelected(false);
                    flUndefender.setSelected(true);
                    flHome.setSelected(false);
                    break;
                case 3:
                    flDefender.setEnabled(false);
                    flUndefender.setEnabled(false);
                    flHome.setEnabled(false);
                    break;
                case DATA_TYPE_STAY://已在家
                    flDefender.setSelected(false);
                    flUndefender.setSelected(false);
                    flHome.setSelected(true);
                    break;

            }
        }
    }

    private void initServiceList() {

        tabsService = findViewById(R.id.tabs_service);
        vpService = findViewById(R.id.vp_service);
        allmessageFragment = new AllmessageFragment();
        incrementalFragment = new IncrementalFragment();
        fragmentList.add(allmessageFragment);
        fragmentList.add(incrementalFragment);
        pageAdapter = new ServicePagerAdapter(getSupportFragmentManager(), fragmentList);
        vpService.setAdapter(pageAdapter);
        vpService.setCurrentItem(0);
        scrollView.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Moves the video layout by a fraction of the scroll offset, so 390 px of scroll
                // shifts it by 50 px. This is skipped while landscape is locked.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    layout_video.setTranslationY(0.12820514f * currentY);
            }
        });

        tabsService.setViewPager(vpService);
        tabsService.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected: " + position);
                // Tells the scrollable layout which tab's list should receive scroll gestures.
                scrollView.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        recyclerViewTaocan = findViewById(R.id.recyclerview_taocan);
        String m_Token = App.getInstance().getAccessToken();
        // Fetches the service packages for this terminal. A null or empty list hides the row, and
        // a null body leaves the row as laid out. Otherwise a horizontal list is shown, and
        // tapping an item opens its detail screen with the item and the monitor.
        NetworkClient.getInstance().create(ManagerRestService.class).
                getServicePacketList(m_Token, monitorItem.getId() + "").enqueue(new Callback<NetResponse<List<ValueAddTerminalMealItem>>>() {
            @Override
            public void onResponse(Call<NetResponse<List<ValueAddTerminalMealItem>>> call, Response<NetResponse<List<ValueAddTerminalMealItem>>> response) {
                NetResponse<List<ValueAddTerminalMealItem>> listNetResponse = response.body();
                Log.e(TAG, "getServicePacketList: SUCCESS");
                if (listNetResponse != null) {
                    Log.e(TAG, "getServicePacketList: " + new Gson().toJson(listNetResponse.getData()));
                    if (listNetResponse.getData() == null || listNetResponse.getData().size() <= 0) {
                        recyclerViewTaocan.setVisibility(View.GONE);
                    } else {
                        AddTerminalMealAdapter itemSelectAdapter = new AddTerminalMealAdapter(MultiChannelActivity.this, listNetResponse.getData(), false);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MultiChannelActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerViewTaocan.setLayoutManager(linearLayoutManager);
                        recyclerViewTaocan.setAdapter(itemSelectAdapter);

                        itemSelectAdapter.setOnClickListener(new OnRecyclerClickListener<ValueAddTerminalMealItem>() {
                            @Override
                            public void onItemClick(RecyclerViewHolder holder, ValueAddTerminalMealItem data, int position) {
                                Intent intent = new Intent(MultiChannelActivity.this, MealDetailActivity.class);
                                intent.putExtra("value", data);
                                intent.putExtra("monitorItem", monitorItem);
                                startActivity(intent);
                            }

                            @Override
                            public void onItemLongClick(RecyclerViewHolder holder, ValueAddTerminalMealItem data, int position) {

                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(Call<NetResponse<List<ValueAddTerminalMealItem>>> call, Throwable t) {
                Log.e(TAG, "getServicePacketList: onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * The null check covers calls made before initUIComponent has bound the scroll view.
     */
    public void setNeedScrollTop(boolean needScrollTop) {
        if (scrollView != null) {
            scrollView.setNeedScrollTop(needScrollTop);
        }
    }

    /**
     * Switching modes keeps roughly the same camera in view. From four-camera mode with
     * currentPage 9, single mode opens page 9. From single mode on camera 9, four-camera mode
     * opens page 9 / 4 = 2.
     */
    private void setAdapter() {
        if (showSingleVideo) {
            vpContent.setAdapter(singleChannelPagerAdapter);
            vpContent.setCurrentItem(currentPage);
        } else {
            vpContent.setAdapter(multiChannelPagerAdapter);
            vpContent.setCurrentItem(currentPage / 4);
        }
    }

    @Override
    protected void processLogic() {
        audioPlayUtil = new AudioPlayUtil(this);

        StatusBarDarkMode(this, 3);
        if (monitorItem != null) {
            tvTitle.setText(monitorItem.getName());
            tvTitle2.setText(monitorItem.getName());
        }
    }

    @Override
    protected int getStatusBarColor() {
        return Color.parseColor("#196ef5");
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener((v) -> clickBack());
        // This back arrow sits in the full-screen title and returns to portrait instead of
        // finishing.
        ivBack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        allmessageFragment.setSeeMoreMessageListener(() -> {
            Intent intent = new Intent(MultiChannelActivity.this, AlarmActivity.class);
            intent.putExtra("storeId", monitorItem.getId());
            startActivity(intent);
        });
        ivInfo.setOnClickListener((v) -> {
            Intent intent = new Intent(getApplicationContext(), TerminalInfoActivity.class);
            intent.putExtra("TerminalId", monitorItem.getId());
            startActivity(intent);
        });
        flPlay.setOnClickListener((v) -> {
            playOrPauseVideo();
        });
        flVoice.setOnClickListener((v) -> {
            if (null == videoPreviewFragment) {
                Toast.makeText(this, "请选择摄像头", Toast.LENGTH_SHORT).show();
                return;
            }
            // For camera type 1, listening cannot be toggled while talk is on, because the talk
            // button drives flVoice for that type.
            if (videoPreviewFragment.getStoreCamera().getCameraType() == 1) {
                if (flSpeaker.isSelected()) {
                    return;
                }
            }
            v.setSelected(!v.isSelected());
            videoPreviewFragment.startListening(v.isSelected());

        });
        flDefinition.setOnClickListener((v) -> {
            openQualityPopupWindow(v);
        });
        // Needs a loaded list with at least two cameras. The icon then shows the other mode, and
        // the pager is rebuilt with the matching adapter.
        flMultiChannel.setOnClickListener(view -> {
            if (storeCamera == null || storeCameras.isEmpty()) {
                showToast("未能找到摄像头信息");
                return;
            }
            if (storeCameras.size() < 2) {
                showToast("该店铺只有一个摄像头");
                return;
            }
            showSingleVideo = !showSingleVideo;
            refreshSmartLine();
            if (showSingleVideo) {
                ivMultiChannel.setImageResource(R.drawable.video_control_multi_channel_selector);
            } else {
                ivMultiChannel.setImageResource(R.drawable.video_control_single_screen_selector);
            }
            setAdapter();
            setPagerNumberTips();
        });
        // Refused only when the current page has a selected tile with no camera. The message lists
        // reset and the scroll returns to the top before landscape is locked, so the full-screen
        // layout starts from an unscrolled view.
        flFullScreen.setOnClickListener((v) -> {

            if (storeCamera == null || storeCameras.isEmpty()) {
                showToast("未能找到摄像头信息");
                return;
            }
            FourVideoPreviewFragment fragment = getFourVideoPreviewFragment();
            if (fragment != null) {
                // Full screen is refused only when a tile is selected and it is empty. With no
                // selection (NO_SELECT) it proceeds.
                if (fragment.getCurrentVideo() != FourVideoPreviewFragment.NO_SELECT && !fragment.hasCamera(fragment.getCurrentVideo())) {
                    showToast("该通道无摄像头");
                    return;
                }
            }
            if (allmessageFragment != null) {
                allmessageFragment.resetRecyclerview();
            }
            if (incrementalFragment != null) {
                incrementalFragment.resetRecyclerview();
            }
            scrollView.scrollTo(0, 0);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        });
        // Each page change refreshes the page label and currentPage, then reapplies the smart-line
        // flags to the newly shown page fragment.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPagerNumberTips();
                refreshSmartLine();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ruleBtn.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            iData = v.isSelected();
            refreshSmartLine();
        });

        resultBtn.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            pData = v.isSelected();
            refreshSmartLine();
        });
        cancleBtn.setOnClickListener(v -> {
            smartLineRelative.setVisibility(View.GONE);
        });
        // The button is selected first. Talk then starts either right away or from the permission
        // callback, which undoes the selection if permission is denied. For camera type 1 the
        // listen button follows the talk button.
        flSpeaker.setOnClickListener(v -> {
            if (null == videoPreviewFragment) {
                Toast.makeText(this, "请选择摄像头", Toast.LENGTH_SHORT).show();
                return;
            }
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                verifyAudioPermissions();
            } else {
                currentStartTalk(false);
            }
            if (videoPreviewFragment.getStoreCamera().getCameraType() == 1) {
                flVoice.setSelected(v.isSelected());
            }
        });
        flScreenshot.setOnClickListener(v -> {
            if (null == videoPreviewFragment) {
                Toast.makeText(this, "请选择摄像头", Toast.LENGTH_SHORT).show();
                return;
            }
            videoPreviewFragment.takePicture();
        });
        flRecord.setOnClickListener(v -> {
            if (null == videoPreviewFragment) {
                Toast.makeText(this, "请选择摄像头", Toast.LENGTH_SHORT).show();
                return;
            }
            v.setSelected(!v.isSelected());
            videoPreviewFragment.startRecord(v.isSelected());

        });
        // Uses selectedCamera, so it does nothing until a tile has been selected. The SDK is
        // initialised with that camera's app key before the replay screen opens.
        flPlayBack.setOnClickListener(v -> {
            Intent intent = new Intent(this, ReplayVideoActivity.class);
            final CameraInfo cameraInfo = getSelectedCamera();
            if (cameraInfo == null) return;
            intent.putExtra("CameraInfo", cameraInfo);
            EZOpenSDK.initLib(App.getInstance(), cameraInfo.getAppKey());
            startActivity(intent);
        });
        // Takes a snapshot of the current preview, then opens the alert screen for a result,
        // passing the camera as input.
        flMessage.setOnClickListener(view -> {
            if (null == videoPreviewFragment) {
                Toast.makeText(this, "请选择摄像头", Toast.LENGTH_SHORT).show();
                return;
            }
            videoPreviewFragment.snapshot(); //创建快照
            Intent intent = new Intent(this, YsZoomAlertActivity.class);
            YsZoomAlertActivity.Input input = new YsZoomAlertActivity.Input();
            input.cameraInfo = videoPreviewFragment.getStoreCamera();
            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
            startActivityForResult(intent, CustomConst.ActivityPushCode);
        });
        flSmartLine.setOnClickListener(v -> {
            Log.e("----智能帧", "showSmartLine");
            currentShowSmartLine();
        });

        flDefender.setOnClickListener(view -> {
            opraOnline(monitorItem, DATA_TYPE_ARMING, 1);
        });
        flUndefender.setOnClickListener(view -> {
            opraOnline(monitorItem, DATA_TYPE_DISARM, 0);
        });
        flHome.setOnClickListener(view -> {
            opraOnline(monitorItem, DATA_TYPE_STAY, 2);
        });
    }

    /**
     * Checks the requested orientation, not the actual one. Landscape reached by the sensor while
     * the request is unspecified therefore finishes the activity rather than rotating back.
     */
    private void clickBack() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    private void refreshSmartLine() {
        FourVideoPreviewFragment fragment = getFourVideoPreviewFragment();
        if (fragment != null) {
            fragment.refreshSmartLine(iData, pData, showSingleVideo);
        }

    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    @Override
    protected void onResume() {
        // The camera list is fetched again on every resume, and the arming buttons are reapplied
        // from monitorItem.
        super.onResume();
        loadData();
        setMonitorStatus();
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // The cameras are appended to the current list. monitorItem may stay null, and
            // loadData then returns early.
            ArrayList<CameraInfo> camera = (ArrayList<CameraInfo>) intent.getSerializableExtra(STORE_CAMERA_INFO);
            if (camera != null) {
                storeCameras.addAll(camera);
            }
            monitorItem = (MonitorItem) intent.getSerializableExtra(MONITOR_ITEM);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged: " + newConfig.orientation);
        // UNDEFINED is treated as landscape and SQUARE as portrait.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
            case Configuration.ORIENTATION_LANDSCAPE: {//横屏
                setViewLandscape();
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_SQUARE: {// 竖屏
                setViewPortrait();
                break;
            }
        }
    }

    /**
     * The pager fills the screen with no bottom margin, every other panel is hidden, and scrolling
     * is disabled so the video cannot move.
     */
    private void setViewLandscape() {
        CommonUtil.enterFullScreen(this);
        final ViewGroup.LayoutParams layoutParams = vpContent.getLayoutParams();
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_main_video.getLayoutParams();
        rlFullTitle.setVisibility(View.VISIBLE);
        rlTitle.setVisibility(View.GONE);
        llFullControl.setVisibility(View.GONE);
        llPreviewControl.setVisibility(View.GONE);
        tabsService.setVisibility(View.GONE);
        vpService.setVisibility(View.GONE);
        llBottomLayout.setVisibility(View.GONE);
        viewBottomlayout.setVisibility(View.GONE);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vpContent.setLayoutParams(layoutParams);
        params.setMargins(0, 0, 0, 0);
        scrollView.setCanScroll(false);
    }

    private void setViewPortrait() {
        CommonUtil.exitFullScreen(this);
        // Releases the landscape lock so the sensor decides rotation again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        final ViewGroup.LayoutParams layoutParams = vpContent.getLayoutParams();
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_main_video.getLayoutParams();
        rlFullTitle.setVisibility(View.INVISIBLE);
        rlTitle.setVisibility(View.VISIBLE);
        llFullControl.setVisibility(View.GONE);
        llPreviewControl.setVisibility(View.VISIBLE);
        tabsService.setVisibility(View.VISIBLE);
        vpService.setVisibility(View.VISIBLE);
        llBottomLayout.setVisibility(View.VISIBLE);
        viewBottomlayout.setVisibility(View.VISIBLE);
        // Portrait restores the 215 dp video height and the 74 dp bottom margin that leaves room
        // for the control bar.
        layoutParams.height = CommonUtil.dip2px(this, 215);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        vpContent.setLayoutParams(layoutParams);
        params.setMargins(0, 0, 0, CommonUtil.dip2px(this, 74));
        scrollView.setCanScroll(true);
    }

    /**
     * Writes a 1-based label, such as "2/3" on the second of three pages. It also resets
     * currentPage to the first camera of the page, so page 2 in four-camera mode gives 8 and any
     * tile offset is dropped. An empty adapter blanks the label and leaves currentPage alone.
     */
    private void setPagerNumberTips() {
        if (vpContent.getAdapter() == null || vpContent.getAdapter().getCount() == 0) {
            tvPageNumber.setText("");
            return;
        }
        tvPageNumber.setText(String.format("%d/%d",
                vpContent.getCurrentItem() + 1,
                vpContent.getAdapter().getCount()));
        currentPage = vpContent.getCurrentItem();
        if (!showSingleVideo) {
            currentPage = currentPage * 4;
        }
    }

    private void loadData() {
        if (monitorItem == null)
            return;
        showLoading("加载摄像头信息...", true);
        String mToken = App.getInstance().getAccessToken();
        String mMonitorid = String.valueOf(monitorItem.getId());
        // The id is converted back to an int, and without a token or with id 0 the request is
        // skipped.
        int monitorId = 0;
        if (mMonitorid != null) {
            monitorId = Integer.parseInt(mMonitorid);
        }
        if (mToken == null || monitorId == 0) {
            dismissLoading();
            return;
        }
        final HashMap<String, Object> map = new HashMap<>();
        map.put("TerminalId", monitorId);

        NetworkClient.getXdafInstance()
                .create(XdafTerminalService.class)
                .camerainfo(map)
                .enqueue(new Callback<StoreCameraInfoResponse>() {
                    @Override
                    public void onResponse(Call<StoreCameraInfoResponse> call, Response<StoreCameraInfoResponse> response) {
                        dismissLoading();
                        StoreCameraInfoResponse cameraInfoResponse = response.body();
                        Log.e(TAG, "cameraInfoList: " + new Gson().toJson(cameraInfoResponse));
                        if (cameraInfoResponse == null) {
                            return;
                        }
                        // On code 200 with cameras, the list is replaced, its first camera becomes
                        // storeCamera, both adapters get the list, and the label is refreshed. An
                        // empty list or code 544 shows a toast. Other codes and failures only
                        // dismiss the loading dialog.
                        if (cameraInfoResponse.getCode() == 200) {
                            List<CameraInfo> cameraInfo = cameraInfoResponse.getCameraInfos();
                            if (cameraInfo == null || cameraInfo.isEmpty()) {
                                showToast("未找到摄像头信息");
                            } else {
                                storeCameras.clear();
                                storeCameras.addAll(cameraInfo);
                                storeCamera = storeCameras.get(0);
                                singleChannelPagerAdapter.setData(cameraInfo);
                                multiChannelPagerAdapter.setData(cameraInfo);
                                setPagerNumberTips();
                            }
                        } else if (cameraInfoResponse.getCode() == 544) {
                            showToast("未找到摄像头信息");
                        }
                    }

                    @Override
                    public void onFailure(Call<StoreCameraInfoResponse> call, Throwable t) {
                        dismissLoading();
                    }
                });
    }

    /**
     * 获取录音权限
     */
    public void verifyAudioPermissions() {

        // 检查是否已有录音权限
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // Request code 101 is matched in onRequestPermissionsResult, which starts talk once
        // permission is granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSION_AUDIO,
                    101
            );
        } else {
            //有录音权限开启对讲
            currentStartTalk(true);
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // On denial, the selection set by the talk button's click handler is undone, along
                // with the listen button for camera type 1.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    currentStartTalk(true);
                } else {
                    flSpeaker.setSelected(false);
                    if (videoPreviewFragment != null && videoPreviewFragment.getStoreCamera().getCameraType() == 1) {
                        flVoice.setSelected(false);
                    }
                    Toast.makeText(getApplicationContext(), "获取录音权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void currentStartTalk(boolean isStart) {
        if (null == videoPreviewFragment) {
            Toast.makeText(this, "请选择摄像头", Toast.LENGTH_SHORT).show();
            return;
        }
        videoPreviewFragment.startTalk(isStart);

    }

    /**
     * currentPage is used as a camera index here, so it must point at the intended camera. Camera
     * types 0 and 2 toggle the smart-line panel, and other types get a toast. In both cases the
     * rule and result buttons are synced from the preview's current flags.
     */
    private void currentShowSmartLine() {
        if (null == videoPreviewFragment) {
            Toast.makeText(this, "请选择摄像头", Toast.LENGTH_SHORT).show();
            return;
        }
        CameraInfo currentCamera = storeCameras.get(currentPage);
        if (currentCamera.getCameraType() == 0 || currentCamera.getCameraType() == 2) {
            if (smartLineRelative.getVisibility() == View.GONE ||
                    smartLineRelative.getVisibility() == View.INVISIBLE) {
                smartLineRelative.setVisibility(View.VISIBLE);
            } else {
                smartLineRelative.setVisibility(View.GONE);
            }
        } else {
            showToast("该设备暂不支持AI防区设置");
        }

        ruleBtn.setSelected(videoPreviewFragment.isShowSmartI());
        resultBtn.setSelected(videoPreviewFragment.isShowSmartP());
    }

    /**
     * 打开清晰度选项弹窗
     */
    private void openQualityPopupWindow(View anchor) {
        // Any previous popup is closed first, so at most one is open.
        closeQualityPopupWindow();

        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup menuView = (ViewGroup) inflater.inflate(R.layout.vedio_quality_items,
                null, true);

        Button btnHD = menuView.findViewById(R.id.quality_hd_btn);
        btnHD.setOnClickListener(mOnPopWndClickListener);

        Button btnFluent = menuView.findViewById(R.id.quality_flunet_btn);
        btnFluent.setOnClickListener(mOnPopWndClickListener);
        btnFluent.setVisibility(View.VISIBLE);
        btnHD.setVisibility(View.VISIBLE);

        // The popup is 104 dp tall, and the same value is used for the vertical offset below.
        int dip140 = Utils.dip2px(this, 104);
        mQualityPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                dip140, true);
        //点击空白处时，隐藏掉pop窗口
        mQualityPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The field is cleared first, so the following close call finds null and does not dismiss
        // again.
        mQualityPopupWindow.setOnDismissListener(() -> {
            LogUtil.infoLog(TAG, "KEYCODE_BACK DOWN");
            mQualityPopupWindow = null;
            closeQualityPopupWindow();
        });
        try {
            // A drop-down starts at the anchor's bottom edge. Moving up by the anchor height, the
            // popup height and 8 dp puts the popup above the anchor with a gap. For example, with
            // a 48 px anchor at density 2 the offset is -(208 + 48 + 16) = -272 px.
            int dy = Utils.dip2px(this, 8);
            mQualityPopupWindow.showAsDropDown(anchor, -Utils.dip2px(this, 5),
                    -(dip140 + anchor.getHeight() + dy));
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while showing clears the popup reference.
            closeQualityPopupWindow();
        }
    }

    private void closeQualityPopupWindow() {
        if (mQualityPopupWindow != null) {
            dismissPopWindow(mQualityPopupWindow);
            //把引用置空
            mQualityPopupWindow = null;
        }
    }

    /**
     * 关闭ppw
     */
    private void dismissPopWindow(PopupWindow pw) {
        // Skipped while finishing, and any exception from dismiss is swallowed.
        if (isFinishing()) {
            return;
        }

        try {
            if (pw != null) {
                pw.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Fluent maps to quality 2 and HD to 1, the same values setIvQuality turns into icons.
     */
    private View.OnClickListener mOnPopWndClickListener = (v) -> {
        closeQualityPopupWindow();
        switch (v.getId()) {
            case R.id.quality_flunet_btn: {
                setQualityMode(2);
                break;
            }
            case R.id.quality_hd_btn: {
                setQualityMode(1);
                break;
            }
            default:
                break;
        }
    };

    /**
     * Single mode always uses tile 0, while four-camera mode needs a selected tile. The icon is
     * set to the opposite of the current state before the fragment toggles playback.
     */
    private void playOrPauseVideo() {
        FourVideoPreviewFragment fragment = getFourVideoPreviewFragment();
        if (fragment == null) return;
        int cur = fragment.getCurrentVideo();
        if (showSingleVideo) {
            cur = 0;
        } else if (cur == FourVideoPreviewFragment.NO_SELECT) {
            showToast("请选择一个通道");
            return;
        }
        if (fragment.hasCamera(cur)) {
            boolean isPlaying = fragment.getPlaying(cur);
            if (isPlaying) {
                playOrPauseVideo.setImageResource(R.drawable.video_control_play_selector);
            } else {
                playOrPauseVideo.setImageResource(R.drawable.video_control_pause_selector);
            }
            fragment.playOrPause(cur);
        } else {
            showToast("该通道无摄像头");
        }
    }

    /**
     * Acts only when the requested quality differs from the tile's current one. The loading dialog
     * shown here is dismissed in onChangeQualityType, and the current talk and listen button
     * states are passed along.
     */
    private void setQualityMode(int qualityMode) {
        FourVideoPreviewFragment fragment = getFourVideoPreviewFragment();
        if (fragment == null) return;
        int cur = fragment.getCurrentVideo();
        if (showSingleVideo) {
            cur = 0;
        } else if (cur == FourVideoPreviewFragment.NO_SELECT) {
            showToast("请选择一个通道");
            return;
        }
        if (fragment.hasCamera(cur)) {
            if (fragment.getQualityType(cur) != qualityMode) {
                showLoading("更改清晰度", true);
                fragment.changeQuality(cur, qualityMode, flSpeaker.isSelected(), flVoice.isSelected());
            }
        } else {
            showToast("该通道无摄像头");
        }
    }

    /**
     * The tag is built from the pager id, the current position and the mode flag. It returns null
     * when that page's fragment is not in the fragment manager, and every caller checks for that.
     */
    private FourVideoPreviewFragment getFourVideoPreviewFragment() {
        String name = VideoFragmentPagerAdapter.makeFragmentName(
                R.id.vpContent, vpContent.getCurrentItem(), !showSingleVideo);
        return (FourVideoPreviewFragment) getSupportFragmentManager().findFragmentByTag(name);
    }

    /**
     * 2 shows the normal-quality icon and 1 the high-quality icon; other values leave the icon
     * unchanged.
     */
    private void setIvQuality(int qualityType) {
        switch (qualityType) {
            case 2: {
                ivQuality.setImageResource(R.mipmap.xd_android_video_quality_normal_highlight);
                break;
            }
            case 1: {
                ivQuality.setImageResource(R.mipmap.xd_android_video_quality_high_highlight);
                break;
            }
        }
    }

    /**
     * Runs on the main thread after a quality change. It dismisses the loading dialog and reads
     * the quality of tile 0 in single mode or of the selected tile otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeQualityType(ChangeQualityType ChangeQualityType) {
        if (isFinishing()) return;
        dismissLoading();
        FourVideoPreviewFragment fragment = getFourVideoPreviewFragment();
        if (fragment != null) {
            int cur = fragment.getCurrentVideo();
            int qualityType = fragment.getQualityType(showSingleVideo ? 0 : cur);
            setIvQuality(qualityType);
        }
    }

    /**
     * One page per camera, and each page fragment receives a one-element list.
     */
    private class SingleChannelPagerAdapter extends VideoFragmentPagerAdapter {
        private ArrayList<CameraInfo> datas = new ArrayList<>();

        public SingleChannelPagerAdapter(FragmentManager fm) {
            super(fm);
            this.setMultiChannel(false);
        }


        /**
         * A null list keeps the old data, but the pager is still notified.
         */
        public void setData(List<CameraInfo> datas) {
            if (datas != null) {
                this.datas.clear();
                this.datas.addAll(datas);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Fragment getItem(int position) {
            FourVideoPreviewFragment fragment = new FourVideoPreviewFragment();
            ArrayList<CameraInfo> data = new ArrayList<>();
            data.add(datas.get(position));
            fragment.setStoreCameras(data);
            fragment.setMultiModel(false);
            fragment.setTargetPageIndex(position);//起点
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    private class MultiChannelPagerAdapter extends VideoFragmentPagerAdapter {
        private ArrayList<CameraInfo> datas = new ArrayList<>();

        public MultiChannelPagerAdapter(FragmentManager fm) {
            super(fm);
            this.setMultiChannel(true);
        }


        public void setData(List<CameraInfo> datas) {
            if (datas != null) {
                this.datas.clear();
                this.datas.addAll(datas);
            }
            notifyDataSetChanged();
        }

        /**
         * Pages are the camera count divided by 4 and rounded up: 0 gives 0, 1 to 4 give 1, 8
         * gives 2 and 9 gives 3.
         */
        @Override
        public int getCount() {
            if (datas.isEmpty()) {
                return 0;
            }
            if (datas.size() <= 4) {
                return 1;
            }
            if (datas.size() % 4 != 0) {
                return datas.size() / 4 + 1;
            }
            return datas.size() / 4;
        }

        @Override
        public Fragment getItem(int position) {
            FourVideoPreviewFragment fragment = new FourVideoPreviewFragment();
            ArrayList<CameraInfo> data = new ArrayList<>();
            // Page p receives cameras 4p up to 4p+4, capped at the list size. For example, with 9
            // cameras page 2 holds only camera 8.
            if (datas.size() > 4) {
                int end = (position + 1) * 4;
                if (end >= datas.size()) {
                    end = datas.size();
                }
                data.addAll(datas.subList(position * 4, end));
            } else {
                data.addAll(datas);
            }
            fragment.setStoreCameras(data);
            fragment.setMultiModel(true);
            fragment.setTargetPageIndex(position);//起点

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * The page count comes from the two titles, so the fragment list must hold at least that many
     * entries.
     */
    private class ServicePagerAdapter extends FragmentPagerAdapter {
        private String[] title = {"全部消息", "增值服务",};
        private ArrayList<ScrollAbleFragment> fragmentList;

        public ServicePagerAdapter(FragmentManager fm, ArrayList<ScrollAbleFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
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
            return fragmentList.get(position);
        }
    }

}
