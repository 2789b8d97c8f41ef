/*
 * Shows a banner carousel and a grid of value-added services, both fetched anew with the access
 * token each time the fragment resumes. Each call drops its response on a null body, a non-200
 * code, a finishing or missing host, or a network failure, so the previous contents stay on
 * screen. The service list is kept in valueAddServiceItems and also backs a newly built grid
 * adapter. A grid click uses that list to look up the tapped item by position and opens the
 * terminal list screen with it. The refresh hook from MainActivity does nothing here.
 */
package com.galsalor.xiaodinganfang.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseFragment;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.BannerModel;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.adapter.base.CommonAdapter;
import com.galsalor.xiaodinganfang.ui.manager.ManagerTermanalListActivity;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerFragment extends BaseFragment implements MainActivity.OnMessageReceive {

    /**
     * Null until the first successful service list load; each later successful load replaces it.
     */
    private BaseAdapter mAdapter = null;
    private GridView mgridView;
    private XBanner mXBanner;
    /**
     * Set only by a successful service list load and shared by the grid adapter and the click
     * listener, so its positions match the grid's.
     */
    private ArrayList<ValueAddServiceItem> valueAddServiceItems;
    private ManagerFragment mContext;

    @Override
    protected void initUIComponent() {
        mgridView = findView(R.id.service_grid);
        mXBanner = findView(R.id.xbanner);
        // XBanner calls this for each page with a model from setBannerData. Each model is cast
        // back to BannerModel, and its photo is loaded into the page's view, which is expected to
        // be an ImageView.
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                BannerModel mode = (BannerModel) model;
                ImageView imageView = (ImageView) view;
                Glide.with(getContext()).load(mode.getPhoto()).into(imageView);
            }
        });
    }

    @Override
    protected void setListener() {
        mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The grid shows no items before the list has loaded, so a click finds the list
                // set and the position in range.
                ValueAddServiceItem valueAddItem = valueAddServiceItems.get(position);
                showTerminalList(valueAddItem);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists reload on every resume, for example after returning from the terminal list
        // screen.
        loadBanner();
        getValueAddedServiceList();
    }

    private void loadBanner(){
        String token = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(ManagerRestService.class)
                .loadBanner(token)
                .enqueue(new Callback<NetResponse<List<BannerModel>>>() {
                             @Override
                             public void onResponse(@NonNull Call<NetResponse<List<BannerModel>>> call, @NonNull Response<NetResponse<List<BannerModel>>> response) {
                                 // The response can arrive after the fragment has left its
                                 // activity; returning here keeps the banner from being touched
                                 // then.
                                 if (getActivity() == null || getActivity().isFinishing()) {
                                     return;
                                 }
                                 NetResponse<List<BannerModel>> resp = response.body();
                                 if (resp == null)
                                     return;

                                 int code = resp.getCode();
                                 String msg = resp.getMsg();

                                 // Any other code leaves the banner unchanged and schedules no
                                 // retry.
                                 if (code == 200) {
                                     List<BannerModel> models = resp.getData();
                                     mXBanner.setBannerData(models);
                                     return;
                                 }
                             }

                             @Override
                             public void onFailure(@Nullable Call<NetResponse<List<BannerModel>>> call, @Nullable Throwable t) {
                                 // A failed request only dismisses the loading state, so earlier
                                 // banners stay in place.
                                 dismissLoading();
                             }
                         }
                );
    }
    private void getValueAddedServiceList() {
        String token = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(ManagerRestService.class)
                .incrementServerList(token, null, 1)
                .enqueue(new Callback<NetResponse<List<ValueAddServiceItem>>>() {
                             @Override
                             public void onResponse(@NonNull Call<NetResponse<List<ValueAddServiceItem>>> call, @NonNull Response<NetResponse<List<ValueAddServiceItem>>> response) {
                                 // Same guard as the banner call: a detached or finishing host
                                 // means the response is dropped.
                                 if (getActivity() == null || getActivity().isFinishing()) {
                                     return;
                                 }
                                 NetResponse<List<ValueAddServiceItem>> resp = response.body();
                                 if (resp == null)
                                     return;

                                 int code = resp.getCode();
                                 String msg = resp.getMsg();

                                 if (code == 200) {
                                     // The cast relies on the deserialized list being an
                                     // ArrayList. A new adapter is built on each successful load
                                     // rather than the old one being updated.
                                     valueAddServiceItems = (ArrayList<ValueAddServiceItem>) resp.getData();
                                     mAdapter = new CommonAdapter<ValueAddServiceItem>(valueAddServiceItems, R.layout.manager_service_item) {
                                         @Override
                                         public void bindView(ViewHolder viewHolder, ValueAddServiceItem obj) {
                                             ValueAddServiceItem valueAddServiceItem = (ValueAddServiceItem) obj;
                                             ImageView service_logo = viewHolder.getView(R.id.service_logo);
                                             // With a null logo path Glide loads nothing, which
                                             // cancels any earlier load and clears the image.
                                             if(valueAddServiceItem.getLogoPath() != null)
                                                 Glide.with(ManagerFragment.this.getContext()).load(valueAddServiceItem.getLogoPath()).into(service_logo);
                                             else
                                                 Glide.with(ManagerFragment.this.getContext()).load((String) null).into(service_logo);
                                             viewHolder.setText(R.id.service_name,valueAddServiceItem.getServerTypeName());
                                         }
                                     };
                                     // Setting the new adapter rebuilds the grid from the fresh
                                     // list.
                                     mgridView.setAdapter(mAdapter);
                                     return;
                                 }
                             }

                             @Override
                             public void onFailure(@Nullable Call<NetResponse<List<ValueAddServiceItem>>> call, @Nullable Throwable t) {
                                 // As with the banner, a failure leaves the earlier grid in place.
                                 dismissLoading();
                             }
                         }
                );
    }

    private void showTerminalList(@NonNull ValueAddServiceItem valueAddServiceItem){
        // The tapped item travels in the terminal list screen's Input object under the shared
        // INPUT_DATA_KEY extra.
        ManagerTermanalListActivity.Input input = new ManagerTermanalListActivity.Input();
        input.serviceItem = valueAddServiceItem;
        Intent intent = new Intent(getActivity(), ManagerTermanalListActivity.class);
        intent.putExtra(CustomConst.INPUT_DATA_KEY,input);
        startActivity(intent);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    public void refresh() {

    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_manager;
    }

    @Override
    protected void processLogic() {

    }
}
