/*
 * Builds the profile screen: a parallax header with avatar and user name, above a list of one
 * service row and eight menu rows that open other screens or show a toast. processLogic builds the
 * CommonItem list, the adapter and the header, and it assigns the header views that setUserInfo
 * and setListener later use. User info is fetched on each resume, and again when the fragment
 * becomes visible while already resumed. A successful reply fills the header. Item type 100 marks
 * the service row and 102 a menu row, and the adapter reports position 0 as the header and shifts
 * the rest by one into the list.
 */
package com.galsalor.xiaodinganfang.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.resp.MineUserInfoResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafUserService;
import com.galsalor.xiaodinganfang.ui.group.GroupManagerActivity;
import com.galsalor.xiaodinganfang.ui.mine.AboutUsActivity;
import com.galsalor.xiaodinganfang.ui.mine.LocalMediaListActivity;
import com.galsalor.xiaodinganfang.ui.mine.MyProfilesActivity;
import com.galsalor.xiaodinganfang.ui.mine.OrdersActivity;
import com.galsalor.xiaodinganfang.ui.mine.SettingsActivity;
import com.galsalor.xiaodinganfang.ui.mine.agent.AgentInfoActivity;
import com.galsalor.xiaodinganfang.ui.mine.service.MineServiceListActivity;
import com.galsalor.xiaodinganfang.ui.mine.tail.MineTailActivity;
import com.galsalor.xiaodinganfang.ui.mine.terminal.MineTerminalActivity;
import com.galsalor.xiaodinganfang.ui.widget.RecycleViewDivider;
import com.poliveira.parallaxrecyclerview.HeaderLayoutManagerFixed;
import com.poliveira.parallaxrecyclerview.ParallaxRecyclerAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ParallaxRecyclerAdapter<CommonItem> adapter;
    private ImageView ivAvatar;
    private TextView tvNameName;
    private View headerView;

    /**
     * One list entry. itemType picks the row layout (100 service row, 102 menu row), and title and
     * iconID are read only for menu rows. isFirst adds a top gap before a row that starts a group;
     * it is a Boolean unboxed at bind time, so every 102 row needs it set.
     */
    public static class CommonItem {
        String title;
        int iconID;
        int itemType;
        Boolean isFirst;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_mine_v2;
    }

    @Override
    protected void initUIComponent() {
        recyclerView = findView(R.id.recyclerView);
        RecycleViewDivider dividerDecoration = new RecycleViewDivider(getContext(), 1,
                CommonUtil.dip2px(getContext(), 1), Color.parseColor("#F3F3F3"));
        recyclerView.addItemDecoration(dividerDecoration);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made while another screen was on top show up on
        // return.
        getUserInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the fragment is resumed, and that case is left to onResume,
        // so one becoming-visible leads to one request.
        if (this.isResumed() && isVisibleToUser)
            getUserInfo();
    }

    private void getUserInfo() {
        App app = App.getInstance();
        String token = app.getAccessToken();


        NetworkClient.getXdafInstance().create(XdafUserService.class)
                .myinfo()
                .enqueue(new Callback<NetResponse<MineUserInfoResp>>() {

                    @Override
                    public void onResponse(Call<NetResponse<MineUserInfoResp>> call, Response<NetResponse<MineUserInfoResp>> response) {

                        // The reply can arrive after the user has left. Returning here keeps the
                        // callback from touching views or showing toasts for a finishing activity.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;

                        NetResponse<MineUserInfoResp> netResponse = response.body();
                        // In Retrofit a null body means a non-success HTTP status or an empty
                        // body, so the HTTP status message is shown instead.
                        if (netResponse == null) {
                            showToast(response.message());
                            return;
                        }
                        // Only code 200 counts as success. A 200 with null data leaves the header
                        // unchanged, and any other code shows the server's message.
                        if (netResponse.getCode() == 200) {
                            if (netResponse.getData() != null) {
                                MineUserInfoResp data = netResponse.getData();
                                setUserInfo(data);
                            }
                        } else {
                            showToast(netResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<MineUserInfoResp>> call, Throwable t) {
                        // On failure it only calls dismissLoading and logs, and the header keeps
                        // whatever it showed before.
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Needs tvNameName and ivAvatar, which processLogic assigns from the header view. An empty
     * name shows the fixed placeholder text. An empty image URL leaves the current avatar as it
     * is, while a failed load falls back to the default icon.
     */
    private void setUserInfo(MineUserInfoResp userInfo) {
        if (userInfo == null)
            return;

        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            tvNameName.setText(userInfo.getUserName());
        } else {
            tvNameName.setText("未设置昵称");
        }
        if (!TextUtils.isEmpty(userInfo.getHeadImage())) {
            Glide.with(getContext()).load(userInfo.getHeadImage())  // 这里初始化采用了Builder模式
                    .placeholder(R.mipmap.icon_user_thumbimg)
                    .error(R.mipmap.icon_user_thumbimg)
                    .dontAnimate()
                    .into(ivAvatar);
        }
    }

    @Override
    protected void processLogic() {
        // The two arrays are parallel: entry k of titleArray pairs with entry k of iconArray. Both
        // must hold the eight entries the loop reads.
        String[] titleArray = {"分组管理", "我的终端", "设备管理", "保险管理",
                "盯销", "我的服务商", "关于我们", "设置"};
        int[] iconArray = {R.mipmap.mine_group, R.mipmap.mine_terminal, R.mipmap.mine_device, R.mipmap.mine_baoxian,
                R.mipmap.mine_dingshao, R.mipmap.icon_mine_agent, R.mipmap.mine_about_us,
                R.mipmap.mine_setting};

        final ArrayList<CommonItem> dataArray = new ArrayList<>();

        // The service row is always first in the data, at index 0, and the menu rows follow at 1
        // to 8. The click handler's indices depend on this order.
        CommonItem item = new CommonItem();
        item.itemType = 100;
        item.isFirst = false;
        dataArray.add(item);

        for (int i = 0; i < 8; i++) {
            CommonItem commonItem = new CommonItem();
            commonItem.title = titleArray[i];
            commonItem.iconID = iconArray[i];
            commonItem.itemType = 102;
            // Titles at titleArray indices 0, 4 and 6 start a new group and get isFirst true.
            // Every other title copies the service row's false.
            if (commonItem.title == "分组管理" || commonItem.title == "盯销" || commonItem.title == "关于我们") {
                commonItem.isFirst = true;
            } else {
                commonItem.isFirst = item.isFirst;
            }
            dataArray.add(commonItem);
        }


        adapter = new ParallaxRecyclerAdapter<CommonItem>(dataArray) {
            @Override
            public void onBindViewHolderImpl(final RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter adapter, final int i) {

                // i is the index into the data list, so 0 is the service row and 1 to 8 are the
                // menu rows.
                final CommonItem commonItem = (CommonItem) adapter.getData().get(i);
                if (commonItem.itemType == 102) {
                    ViewHolder viewHolder1 = (ViewHolder) viewHolder;
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                    if (commonItem.isFirst) {
                        // setMargins takes pixels, so the gap is 14 px. The else branch resets the
                        // margin because a recycled view can still carry the gap from an earlier
                        // group-start row.
                        params.setMargins(0, 14, 0, 0);
                    } else {
                        params.setMargins(0, 0, 0, 0);
                    }
                    viewHolder1.tvTitle.setText(commonItem.title);
                    viewHolder1.iconView.setImageResource(commonItem.iconID);

                    //监听
                    viewHolder1.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Indices follow the data list: 1 GroupManagerActivity, 2
                            // MineTerminalActivity, 3 and 4 a toast, 5 MineTailActivity, 6
                            // AgentInfoActivity, 7 AboutUsActivity, 8 SettingsActivity. Reordering
                            // titleArray without changing these indices would open the wrong
                            // screen.
                            if (i == 4) {
                                showToast("该服务即将上线");
                            } else if (i == 1) {
                                Intent intent = new Intent(getActivity(), GroupManagerActivity.class);
                                startActivity(intent);
                            } else if (i == 2) {
                                Intent intent = new Intent(getActivity(), MineTerminalActivity.class);
                                startActivity(intent);
                            } else if (i == 3) {
                                showToast("该服务即将上线");
                            } else if (i == 5) {
                                Intent intent = new Intent(getActivity(), MineTailActivity.class);
                                startActivity(intent);
                            } else if (i == 6) {
                                Intent intent = new Intent(getActivity(), AgentInfoActivity.class);
                                startActivity(intent);
                            } else if (i == 7) {
                                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                                startActivity(intent);
                            } else if (i == 8) {
                                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                } else if (commonItem.itemType == 100) {
                    // The service row wires four areas: the service list, orders, and the local
                    // media list, opened once for photos and once for videos.
                    ServiceViewHolder viewHolder1 = (ServiceViewHolder) viewHolder;

                    viewHolder1.serviceGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), MineServiceListActivity.class);
                            startActivity(intent);
                        }
                    });

                    viewHolder1.orderGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), OrdersActivity.class);
                            startActivity(intent);
                        }
                    });

                    viewHolder1.photoGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), LocalMediaListActivity.class);
                            // The media type travels in an Input object under
                            // CustomConst.INPUT_DATA_KEY. The Photo or Video value is the only
                            // difference between this handler and the next one.
                            LocalMediaListActivity.Input input = new LocalMediaListActivity.Input();
                            input.mediaType = LocalMediaListActivity.MediaType.Photo;
                            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
                            startActivity(intent);
                        }
                    });

                    viewHolder1.videoGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), LocalMediaListActivity.class);
                            LocalMediaListActivity.Input input = new LocalMediaListActivity.Input();
                            input.mediaType = LocalMediaListActivity.MediaType.Video;
                            intent.putExtra(CustomConst.INPUT_DATA_KEY, input);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter adapter, int viewType) {

                View itemView;
                // Only 100 gets the service layout, and every other type, including 102, gets the
                // menu row layout.
                if (viewType == 100) {
                    itemView = getLayoutInflater().inflate(R.layout.item_mine_service, viewGroup, false);
                    return new ServiceViewHolder(itemView);
                } else {
                    itemView = getLayoutInflater().inflate(R.layout.item_mine_common, viewGroup, false);
                    return new ViewHolder(itemView);
                }
            }

            @Override
            public int getItemCountImpl(ParallaxRecyclerAdapter adapter) {
                // Counts only dataArray rows. getItemViewType treats adapter position 0 as the
                // header, so data row k sits at position k + 1.
                return dataArray.size();
            }

            @Override
            public int getItemViewType(int i) {
                // Position 0 is the parallax header, reported as type 2, and position p maps to
                // dataArray index p - 1. For example, position 1 gives the service row's 100, and
                // positions 2 to 9 give 102.
                if (i == 0)
                    return 2;
                return dataArray.get(i - 1).itemType;
            }
        };

        //对recyclerView进行配置
        HeaderLayoutManagerFixed layoutManager;
        layoutManager = new HeaderLayoutManagerFixed(getContext());

        recyclerView.setLayoutManager(layoutManager);

        // Inflated with the RecyclerView as parent for its layout params but not attached.
        // ivAvatar and tvNameName are assigned here, so setListener and setUserInfo rely on
        // processLogic having run first.
        headerView = getLayoutInflater().inflate(R.layout.view_mine_header, recyclerView, false);
        ivAvatar = headerView.findViewById(R.id.ivAvatar);
        tvNameName = headerView.findViewById(R.id.tv_name);

        // The same header view goes to both the layout manager and the adapter.
        layoutManager.setHeaderIncrementFixer(headerView);
        adapter.setShouldClipView(false);


        adapter.setParallaxHeader(headerView, recyclerView);


        // Both the constructor and this call get the same dataArray object that getItemCountImpl
        // and getItemViewType read.
        adapter.setData(dataArray);

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        // ivAvatar is assigned only in processLogic, so it must be non-null by the time this
        // listener is set.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyProfilesActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Holder for the menu row layout: one icon and one title, filled from CommonItem at bind time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView tvTitle;


        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

    }

    /**
     * Holder for the service row layout. Its four groups are the click targets wired in
     * onBindViewHolderImpl.
     */
    static class ServiceViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup serviceGroup;
        public ViewGroup orderGroup;
        public ViewGroup photoGroup;
        public ViewGroup videoGroup;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            serviceGroup = itemView.findViewById(R.id.service_group);
            orderGroup = itemView.findViewById(R.id.order_group);
            photoGroup = itemView.findViewById(R.id.photo_group);
            videoGroup = itemView.findViewById(R.id.video_group);
        }

    }

}
