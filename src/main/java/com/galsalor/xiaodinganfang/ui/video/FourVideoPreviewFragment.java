/*
 * Shows up to four child VideoPreviewFragment instances, one per entry of storeCameras, inside
 * four container views, either all at once (multiModel) or one at a time. The camera list,
 * multiModel and targetPageIndex are written into the arguments Bundle by the setters, and copied
 * into fields when setMenuVisibility calls getExtraParams. onResume creates missing children and
 * gives each a window number, and setMenuVisibility plays or stops them as the page is shown or
 * hidden. Every per-channel call finds its child through getTag, so the tag depends on multiModel
 * and targetPageIndex at the moment of the call. The selected container index is saved with the
 * instance state and reported to the host through IVideoUI.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.model.CameraInfo;
import com.galsalor.xiaodinganfang.model.ChangeQualityType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 多通道视频预览
 */
public class FourVideoPreviewFragment extends BaseFragment {

    public static final String TARGET_PAGE_INDEX = "target_page_index";
    /**
     * Sentinel meaning no container is selected; the per-channel getters return their fallback
     * value as soon as they receive it.
     */
    public static final int NO_SELECT = -1;
    private static final String TAG = "FourVideoPreviewFrag";
    /** 存储摄像机信息 */
    private List<CameraInfo> storeCameras = new ArrayList<>();
    private static final int PER_SCREEN_CHANNEL_NUMBER = 4;
    /** 摄像机容器view id */
    private List<Integer> videoContainerViewId = new ArrayList<>();
    /** 摄像机容器view */
    private List<View> videoContainerViews = new ArrayList<>();

    private View flVideoContainer1;
    private View flVideoContainer2;
    private View flVideoContainer3;
    private View flVideoContainer4;
    private View llTopVideoLayout;
    private View llBottomVideoLayout;
    /**
     * Either 0..3, the index of the selected or shown container, or NO_SELECT. showAllVideo resets
     * it to NO_SELECT, and handlerVideoShow forces it to 0 in single mode.
     */
    private int currentVideo = NO_SELECT;
    /**
     * Read from the arguments; it feeds both the child tags and the window number sent to each
     * child.
     */
    private int targetPageIndex = 0;
    private IVideoUI iVideoUI;

    private Boolean startVideoStream = false;
    /**
     * True shows all four containers and gives each child its own tag; false shows only
     * currentVideo and uses a single tag for the whole page.
     */
    private boolean multiModel = false;

    /**
     * Last value handled by setMenuVisibility, so repeated calls with the same value do nothing.
     * It starts false, so a first call with false is ignored too.
     */
    private boolean lastVisiable;

    @Override
    protected int initContentView() {
        return R.layout.fragment_four_video_preview;
    }

    @Override
    protected void initUIComponent() {
        flVideoContainer1 = findView(R.id.flVideoContainer1);
        flVideoContainer2 = findView(R.id.flVideoContainer2);
        flVideoContainer3 = findView(R.id.flVideoContainer3);
        flVideoContainer4 = findView(R.id.flVideoContainer4);
        // Both lists are cleared before filling so a second run does not duplicate entries. List
        // position matches the channel index used by getTag and the click listeners.
        videoContainerViews.clear();
        videoContainerViews.add(flVideoContainer1);
        videoContainerViews.add(flVideoContainer2);
        videoContainerViews.add(flVideoContainer3);
        videoContainerViews.add(flVideoContainer4);

        videoContainerViewId.clear();
        videoContainerViewId.add(R.id.flVideoContainer1);
        videoContainerViewId.add(R.id.flVideoContainer2);
        videoContainerViewId.add(R.id.flVideoContainer3);
        videoContainerViewId.add(R.id.flVideoContainer4);

        llTopVideoLayout = findView(R.id.llTopVideoLayout);
        llBottomVideoLayout = findView(R.id.llBottomVideoLayout);
        // Lays out the containers using multiModel as it is at this moment: false by default, or
        // the value restored from saved state.
        handlerVideoShow();
    }

    @Override
    protected void handleSavedInstanceState(Bundle savedInstanceState) {
        super.handleSavedInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            currentVideo = savedInstanceState.getInt("currentVideo", NO_SELECT);
            // Falls back to the current field value (0 unless changed) when the key is absent.
            targetPageIndex = savedInstanceState.getInt("targetPageIndex", targetPageIndex);
            multiModel = savedInstanceState.getBoolean("multiModel", false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentVideo", currentVideo);
        outState.putInt("targetPageIndex", targetPageIndex);
        outState.putBoolean("multiModel", multiModel);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stays null when the host does not implement IVideoUI; setCurrentVideo checks for that
        // case.
        if(context instanceof IVideoUI){
            iVideoUI = (IVideoUI) context;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the layout after a configuration change; in single mode this also resets the
        // selection to container 0.
        handlerVideoShow();
    }

    private void handlerVideoShow() {
        if (multiModel) {
            showAllVideo();
        } else {
            // Single mode always starts from the first container, whatever was selected before.
            currentVideo = 0;
            showSelectVideo();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no selection callback reaches a detached host.
        iVideoUI = null;
    }

    public void changeQuality(int channelNumber, int qualityType, boolean noLimit, boolean isZhuJi) {
        String tag = getTag(channelNumber);
        FragmentManager fragmentManager = getChildFragmentManager();
        VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            showToast("该通道无摄像头");
            // The Handler is bound to the calling thread's Looper. One second later a new
            // ChangeQualityType event is posted on the default EventBus, so subscribers hear back
            // even though no child handled the request.
            new Handler().postDelayed(() -> EventBus.getDefault().post(new ChangeQualityType()),1000);
            return;
        }
        fragment.changeQuality(qualityType, noLimit, isZhuJi);
    }

    public void playOrPause(int channelNumber) {
        String tag = getTag(channelNumber);
        FragmentManager fragmentManager = getChildFragmentManager();
        VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            showToast("该通道无摄像头");
            new Handler().postDelayed(() -> EventBus.getDefault().post(new ChangeQualityType()),1000);
            return;
        }
        fragment.playOrPauseVideo();
    }

    /**
     * True only when a child exists under the tag computed for this channel with the current mode
     * and page.
     */
    public boolean hasCamera(int channelNumber) {
        FragmentManager fragmentManager = getChildFragmentManager();
        VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(getTag(channelNumber));
        return fragment != null;
    }

    public int getQualityType(int channelNumber) {
        // NO_SELECT means no channel. It and a channel without a child both report quality 2.
        if (channelNumber == NO_SELECT) {
            return 2;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(getTag(channelNumber));
        if (fragment == null) {
            return 2;
        }
        return fragment.getQualityType();
    }

    /**
     * Returns 0 both for NO_SELECT and for a channel with no child.
     */
    public long getUserId(int channelNumber) {
        if (channelNumber == NO_SELECT) {
            return 0;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(getTag(channelNumber));
        if (fragment == null) {
            return 0;
        }
        return fragment.getUserId();
    }

    /**
     * May return null: for NO_SELECT, or when no child has been added under the tag.
     */
    public VideoPreviewFragment getVideoPreview(int channelNumber) {
        if (channelNumber == NO_SELECT) {
            return null;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        return (VideoPreviewFragment) fragmentManager.findFragmentByTag(getTag(channelNumber));
    }

    public boolean getPlaying(int channelNumber) {
        if (channelNumber == NO_SELECT) {
            return false;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(getTag(channelNumber));
        if(fragment == null){
            return false;
        }
        return fragment.isPlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Walks storeCameras in order, reuses a child already registered under its tag or creates
        // one, and sets the page and window number on both kinds.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transition = fragmentManager.beginTransaction();
        int index = 0;
        for (CameraInfo storeCamera : storeCameras) {
            String tag = getTag(index);
            VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(tag);
            if (null == fragment) {
                fragment = new VideoPreviewFragment();
                fragment.setStoreCamera(storeCamera);
                // Only new children are placed in a container. An existing child found by tag
                // keeps the container it already has.
                transition.replace(videoContainerViewId.get(index), fragment, tag);
            }
            fragment.setTargetPageIndex(targetPageIndex);
            if (multiModel) {
                // Multi mode numbers windows in groups of four per page. For example,
                // targetPageIndex 5 and index 2 give 5%4*4 + 2 + 1 = 7. Single mode uses the page
                // alone, so page 17 gives 17%16 + 1 = 2.
                fragment.setM_uniview_win(targetPageIndex %4*4 + index + 1);
            } else {
                fragment.setM_uniview_win(targetPageIndex % 16 + 1);
            }
            index++;
        }
        // commit is asynchronous, so a child created here cannot be found by tag until the
        // transaction has run.
        transition.commit();
    }

    public void refreshSmartLine(boolean showLine, boolean showRegion, boolean showTrack) {
        String tag;
        FragmentManager fragmentManager = getChildFragmentManager();
        // Children missing under their tag are skipped, so the call is harmless before onResume
        // has added them.
        for (int i = 0; i < storeCameras.size(); i++) {
            tag = getTag(i);
            VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(tag);
            if (null != fragment) {
                fragment.showSmartLine(showLine, showRegion, showTrack);
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean isVisible) {
        super.setMenuVisibility(isVisible);
        if (lastVisiable == isVisible) {
            return;
        }
        lastVisiable = isVisible;
        String tag;
        // The layout and child lookups need an attached fragment, so nothing past this point runs
        // before it is added. lastVisiable has already been updated at that point.
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        int index = 0;
        // Rebuilds storeCameras and reloads multiModel and targetPageIndex, so values set through
        // the setters since creation take effect here.
        getExtraParams();
        handlerVideoShow();
        if(isVisible){
            setWinIndex();
        }
        Log.e("------setMenuVisibility","targetPageIndex = "+targetPageIndex+"      isVisible =" + isVisible);
        List<VideoPreviewFragment> videoPreviewFragmentStart = new ArrayList<>();
        List<VideoPreviewFragment> videoPreviewFragmentStop = new ArrayList<>();
        for (CameraInfo storeCamera : storeCameras) {
            tag = getTag(index);
            VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(tag);
            // Children not yet resumed are left alone in both directions.
            if (null != fragment && fragment.hasResume) {
                if (isVisible) {
                    videoPreviewFragmentStart.add(fragment);
                } else {
                    videoPreviewFragmentStop.add(fragment);
                }
            }
            index++;
        }
        // Every stop runs before any play, and the children are collected first, before any of
        // them changes state.
        for (VideoPreviewFragment fragment : videoPreviewFragmentStop) {
            fragment.stop();
        }
        for (VideoPreviewFragment fragment : videoPreviewFragmentStart) {
            fragment.play();
            // The host is asked to reset its talk and sound buttons once for each child that is
            // started.
            iVideoUI.resetTalkAndSoundButton();
        }

    }

    public void startVideo() {
        String tag;
        FragmentManager fragmentManager = getChildFragmentManager();
        int index = 0;
        // Plays every child that exists under its tag, whatever the current visibility.
        for (CameraInfo storeCamera : storeCameras) {
            tag = getTag(index);
            VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(tag);
            if (null != fragment) {
                fragment.play();
            }
            index++;
        }
    }

    public void stopVideo() {
        String tag;
        FragmentManager fragmentManager = getChildFragmentManager();
        int index = 0;
        for (CameraInfo storeCamera : storeCameras) {
            tag = getTag(index);
            VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(tag);
            if (null != fragment) {
                // Delegates to each child's playOrPauseVideo, whereas realStopVideo calls stop.
                fragment.playOrPauseVideo();
            }
            index++;
        }
    }

    public void realStopVideo() {
        String tag;
        FragmentManager fragmentManager = getChildFragmentManager();
        int index = 0;
        for (CameraInfo storeCamera : storeCameras) {
            tag = getTag(index);
            VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(tag);
            if (null != fragment) {
                fragment.stop();
            }
            index++;
        }
    }

    private void showAllVideo() {
        // Clears the selection both in the field and in each view's selected flag, without
        // notifying the host.
        currentVideo = NO_SELECT;
        for (int i = 0; i < videoContainerViews.size(); i++) {
            View video = videoContainerViews.get(i);
            video.setVisibility(View.VISIBLE);
            video.setSelected(false);
        }
        llTopVideoLayout.setVisibility(View.VISIBLE);
        llBottomVideoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the container at currentVideo. Indexes 0 and 1 sit in the top row and 2 and 3 in
     * the bottom row; for example, 3 shows only the fourth container and hides the top row.
     * NO_SELECT hides every container and falls into the bottom-row branch.
     */
    public void showSelectVideo() {
        for (int i = 0; i < videoContainerViews.size(); i++) {
            View video = videoContainerViews.get(i);
            if (i == currentVideo) {
                video.setVisibility(View.VISIBLE);
            } else {
                video.setVisibility(View.GONE);
            }
        }
        if (currentVideo == 0 || currentVideo == 1) {
            llTopVideoLayout.setVisibility(View.VISIBLE);
            llBottomVideoLayout.setVisibility(View.GONE);
        } else {
            llTopVideoLayout.setVisibility(View.GONE);
            llBottomVideoLayout.setVisibility(View.VISIBLE);
        }
    }

    public int getCurrentVideo() {
        return currentVideo;
    }

    @Override
    protected void setListener() {
        flVideoContainer1.setOnClickListener(view -> {
            if (!view.isSelected()) {
                setCurrentVideo(0);
            } else {
                setCurrentVideo(NO_SELECT);
            }
        });
        flVideoContainer2.setOnClickListener(view -> {
            if (!view.isSelected()) {
                setCurrentVideo(1);
            } else {
                setCurrentVideo(NO_SELECT);
            }
        });
        flVideoContainer3.setOnClickListener(view -> {
            if (!view.isSelected()) {
                setCurrentVideo(2);
            } else {
                setCurrentVideo(NO_SELECT);
            }
        });
        flVideoContainer4.setOnClickListener(view -> {
            if (!view.isSelected()) {
                setCurrentVideo(3);
            } else {
                setCurrentVideo(NO_SELECT);
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void getExtraParams() {
        // Cleared first. With no arguments the list stays empty and multiModel and targetPageIndex
        // keep their values; missing keys default to false and 0.
        storeCameras.clear();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast of the serialized list; a null value leaves storeCameras empty.
            List<CameraInfo> cameras = (ArrayList<CameraInfo>) arguments.getSerializable("storeCameras");
            if (null != cameras) {
                storeCameras.addAll(cameras);
            }
            multiModel = arguments.getBoolean("multiModel", false);
            targetPageIndex = arguments.getInt("targetPageIndex", 0);
        }
    }

    /**
     * Each setter puts one key into the bundle from buildBundle and sets it as the arguments. The
     * value reaches the fields only on the next getExtraParams.
     */
    public void setStoreCameras(ArrayList<CameraInfo> cameras) {
        Bundle bundle = buildBundle();
        bundle.putSerializable("storeCameras", cameras);
        setArguments(bundle);
    }

    public void setMultiModel(boolean multiModel) {
        Bundle bundle = buildBundle();
        bundle.putBoolean("multiModel", multiModel);
        setArguments(bundle);
    }

    public void setTargetPageIndex(int targetPageIndex) {
        Bundle bundle = buildBundle();
        bundle.putInt("targetPageIndex", targetPageIndex);
        setArguments(bundle);
    }

    public void setWinIndex() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        int index = 0;
        for (CameraInfo storeCamera : storeCameras) {
            VideoPreviewFragment fragment = (VideoPreviewFragment) fragmentManager.findFragmentByTag(getTag(index));
            // Stops at the first missing child, so later children keep their old window number.
            if (fragment == null) {
                return;
            }
            if (multiModel) {
                // Same numbering as onResume, so a page becoming visible repeats the values set
                // there.
                fragment.setM_uniview_win(targetPageIndex %4*4 + index + 1);
            } else {
                fragment.setM_uniview_win(targetPageIndex % 16 + 1);
            }
            index++;
        }
    }

    /**
     * Marks only the container at the given index as selected. NO_SELECT leaves none selected, and
     * the host is told the new index.
     */
    private void setCurrentVideo(int currentVideo) {
        this.currentVideo = currentVideo;
        int i = 0;
        for (View videoContainer : videoContainerViews) {
            if(i != currentVideo){
                videoContainer.setSelected(false);
            }else {
                videoContainer.setSelected(true);
            }
            i++;
        }
        if(iVideoUI != null){
            iVideoUI.onSelectedVideo(this.currentVideo);
        }
    }

    private String getTag(int index){
        // In multi mode the number is index*(targetPageIndex+1); for example, page 2 and index 3
        // give 9. In single mode the index is ignored and every channel maps to one tag per page.
        return multiModel?String.format("多通道预览_%d",targetPageIndex*index + index) : String.format("单通道预览_%d",targetPageIndex);
    }

    /**
     * Contract the host activity implements; onAttach keeps it only when the context implements
     * it, and onSelectedVideo receives an index 0..3 or NO_SELECT.
     */
    public interface IVideoUI{

        int getCurrentPageIndex();

        boolean showSingleVideo();

        void onSelectedVideo(int currentVideo);

        void resetTalkAndSoundButton();

    }

}
