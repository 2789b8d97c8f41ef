/*
 * Shows the details of one basic service for one terminal. The screen reads an Input from the
 * launching Intent. loadData then requests the detail from ManagerRestService with the access
 * token, service type and terminal ID. When a response carries data, it is stored in serviceDetail
 * and updateUI fills the text views. The title and service name come from the Input, while the
 * dates and day counts come from the server.
 */
package com.galsalor.xiaodinganfang.ui.manager;

import android.content.Intent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.BasicServiceDetail;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BasicServiceDetailActivity extends BaseActivity {

    /**
     * Launch arguments, passed as a Serializable Intent extra under CustomConst.INPUT_DATA_KEY.
     * serviceType and terminalID go into the request, while serviceName and terminalName are only
     * displayed.
     */
    static class Input implements Serializable {
        int serviceType;
        String serviceName;
        int terminalID;
        String terminalName;
    }

    private Input input;
    private BasicServiceDetail serviceDetail;

    AppCompatImageView ivBack;

    AppCompatTextView tvTileName;

    AppCompatImageView ivServiceIcon;
    AppCompatTextView tvServiceName;
    AppCompatTextView tvExpireTime;
    AppCompatTextView tvGuardDay;
    AppCompatTextView tvRemainCount;
    AppCompatTextView tvSumCount;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_basic_service_detail;
    }

    @Override
    protected void initUIComponent() {
        ivBack = (AppCompatImageView) findView(R.id.ivBack);

        tvTileName = (AppCompatTextView) findView(R.id.tvTitle);

        ivServiceIcon = (AppCompatImageView) findView(R.id.service_icon);
        tvServiceName = (AppCompatTextView) findView(R.id.tvService_name);
        tvExpireTime = (AppCompatTextView) findView(R.id.tvExpire_time);
        tvGuardDay = (AppCompatTextView) findView(R.id.guard_day);
        tvRemainCount = (AppCompatTextView) findView(R.id.remain_count);
        tvSumCount = (AppCompatTextView) findView(R.id.sum_count);

    }

    @Override
    protected void processLogic() {
        loadData();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(view -> {
            finish();
        });

    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if(intent != null) {
            // loadData and updateUI read input without a null check, so callers are expected to
            // always supply this extra.
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
        }
    }

    /**
     * The call runs asynchronously and the loading indicator is dismissed on both success and
     * failure. The views change only when both the body and its data are non-null, so an empty or
     * failed response leaves the screen as laid out.
     */
    private void loadData(){
        String token = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(ManagerRestService.class)
                .getBasicServiceDetail(token, input.serviceType, input.terminalID)
                .enqueue(new Callback<NetResponse<BasicServiceDetail>>() {
                    @Override
                    public void onResponse(Call<NetResponse<BasicServiceDetail>> call, Response<NetResponse<BasicServiceDetail>> response) {
                        dismissLoading();
                        NetResponse<BasicServiceDetail> resp = response.body();
                        if(resp != null && resp.getData() != null){
                            serviceDetail = resp.getData();
                            updateUI();
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<BasicServiceDetail>> call, Throwable t) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Runs only after serviceDetail has been set. The expire time is split on spaces and only the
     * first token is kept. For example, a value "D T" shows the prefix followed by "D". A value
     * with no space gives a one-element array, so only the prefix is shown.
     */
    private void updateUI(){
        tvTileName.setText(input.terminalName);
        tvServiceName.setText(input.serviceName);
        String expireTime = serviceDetail.getExpireTime();
        String[] arr = expireTime.split(" ");
        if(arr.length > 1) {
            expireTime = "到期时间:" + arr[0];
        }else{
            expireTime = "到期时间:";
        }
        tvExpireTime.setText(expireTime);

        // Each number is appended to "" so that setText receives a String; passing an int would
        // make TextView treat it as a string resource ID.
        String days = serviceDetail.getProtectDay() + "";
        tvGuardDay.setText(days);

        String remain = serviceDetail.getSurplusDay() + "";
        tvRemainCount.setText(remain);

        String sum = serviceDetail.getProtectDaySum() + "";
        tvSumCount.setText(sum);
    }
}
