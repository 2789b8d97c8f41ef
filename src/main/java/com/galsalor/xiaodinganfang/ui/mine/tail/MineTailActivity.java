/*
 * Shows the distribution summary returned by XdafUserService.mydistribution and links out to the
 * related record screens. initUIComponent binds the header and amount views and then starts
 * getMyDistribution, whose callback fills those views from a MyDistributionModel and keeps that
 * model in a field. setListener wires the back button and the entry rows. The invitation-code row
 * reads the stored model, so it does nothing until a fetch has succeeded. The withdrawal screen is
 * started for a result under request code 1000, and onActivityResult fetches the summary again
 * when that screen returns RESULT_OK.
 */
package com.galsalor.xiaodinganfang.ui.mine.tail;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.MyDistributionModel;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafUserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineTailActivity extends BaseActivity {

    private ImageView iv_user_img;
    private TextView tv_user_name;
    private TextView tv_user_code;
    private TextView tv_sumCommission;
    private TextView tv_waitWithdrawal;
    private TextView tv_withdrawaling;
    private TextView tv_withdrawal;

    /**
     * Null until the first successful fetch. After that it holds the latest summary, and the
     * invitation-code click handler reads it.
     */
    private MyDistributionModel myDistributionModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mine_tail;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void initUIComponent() {
        iv_user_img = (ImageView) findView(R.id.iv_user_img);
        tv_user_name = (TextView) findView(R.id.tv_user_name);
        tv_user_code = (TextView) findView(R.id.tv_user_code);
        tv_sumCommission = (TextView) findView(R.id.tv_sumCommission);
        tv_waitWithdrawal = (TextView) findView(R.id.tv_waitWithdrawal);
        tv_withdrawaling = (TextView) findView(R.id.tv_withdrawaling);
        tv_withdrawal = (TextView) findView(R.id.tv_withdrawal);
        // The fetch starts only after every view field is assigned, because the callback writes
        // straight into them.
        getMyDistribution();
    }

    /**
     * Fetches the summary. It runs again after a successful withdrawal so the totals refresh. Only
     * a non-null body with code 200 updates the screen, and only while it is there; any other
     * response, or a failure, leaves the previous values in place.
     */
    private void getMyDistribution() {
        NetworkClient.getXdafInstance()
                .create(XdafUserService.class)
                .mydistribution()
                .enqueue(new Callback<NetResponse<MyDistributionModel>>() {
                    @Override
                    public void onResponse(Call<NetResponse<MyDistributionModel>> call, Response<NetResponse<MyDistributionModel>> response) {
                        NetResponse<MyDistributionModel> netResponse = response.body();
                        // The isDestroyed check keeps a late response from starting a Glide load
                        // or writing views after the activity has closed.
                        if (netResponse != null && netResponse.getCode() == 200 && !isDestroyed()) {
                            myDistributionModel = netResponse.getData();
                            // The placeholder and the error image are the same icon, so a missing
                            // or failing head image still shows the default avatar.
                            Glide.with(MineTailActivity.this)
                                    .load(myDistributionModel.getHeadImage())
                                    .placeholder(R.mipmap.icon_user_thumbimg)
                                    .error(R.mipmap.icon_user_thumbimg)
                                    .into(iv_user_img);

                            tv_user_name.setText(myDistributionModel.getName());
                            tv_user_code.setText("我的邀请码：" + myDistributionModel.getInvitationCode());
                            // Each amount is formatted to two decimals with the default locale, so
                            // 12.5 shows as "12.50".
                            tv_sumCommission.setText(String.format("%.2f", myDistributionModel.getSumCommission()));
                            tv_waitWithdrawal.setText(String.format("%.2f", myDistributionModel.getWaitWithdrawal()));
                            tv_withdrawaling.setText(String.format("%.2f", myDistributionModel.getWithdrawaling()));
                            tv_withdrawal.setText(String.format("%.2f", myDistributionModel.getWithdrawal()));
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<MyDistributionModel>> call, Throwable t) {

                    }
                });
    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When the summary has not loaded yet, the tap is ignored. Once it has loaded, the
        // invitation code must be non-null, because intValue is called on it; a code of 123456 is
        // passed as the string "123456".
        findView(R.id.tv_user_code).setOnClickListener(v -> {
            if (myDistributionModel == null) {
                return;
            }
            startActivity(new Intent(MineTailActivity.this, TailCodeActivity.class)
                    .putExtra("code", "" + myDistributionModel.getInvitationCode().intValue()));
        });
        findView(R.id.tv_deposit).setOnClickListener(v -> {
            // Request code 1000 is the value onActivityResult checks to refresh after a
            // withdrawal.
            startActivityForResult(new Intent(MineTailActivity.this,
                    DepositMoneyActivity.class), 1000);
        });
        findView(R.id.tv_mine_user).setOnClickListener(v -> {
            startActivity(new Intent(MineTailActivity.this, TailMineUserActivity.class));
        });
        findView(R.id.tv_mine_order).setOnClickListener(v -> {
            startActivity(new Intent(MineTailActivity.this, TailOrderActivity.class));
        });
        findView(R.id.tv_mine_money).setOnClickListener(v -> {
            startActivity(new Intent(MineTailActivity.this, TailMoneyActivity.class));
        });
        findView(R.id.tv_mine_deposit).setOnClickListener(v -> {
            startActivity(new Intent(MineTailActivity.this, TailDepositActivity.class));
        });
        findView(R.id.tv_mine_team).setOnClickListener(v -> {
            // The team entry opens no screen; it only shows a toast.
            showToast("近期上线");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the withdrawal screen triggers a refresh. Cancels and other
        // request codes leave the summary unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            //提现成功了
            getMyDistribution();
        }
    }
}
