/*
 * Shows the About page: the app version, plus an app name, company, logo and hotline that come
 * from one company-info request made in processLogic. getSystemInfo stores the result in
 * companyInfo and calls refreshView, which copies each usable field onto its view. Two links open
 * UserAgreementActivity. They differ only in the boolean "privacy" extra, which is false for the
 * agreement link and true for the privacy link.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.MineRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.CompanyInfo;
import com.galsalor.xiaodinganfang.model.resp.CompanyInfoResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private AppCompatImageView ivBack;
    private AppCompatTextView tvVersion;
    private AppCompatTextView appNameTextView;
    private AppCompatTextView tvHotLine;
    private AppCompatTextView tvCompany;
    private AppCompatImageView companyIcon;
    private AppCompatTextView tvProvision;
    private AppCompatTextView tvPrivacy;
    /**
     * Last company info received; null until a response carrying company info arrives.
     */
    private CompanyInfo companyInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initUIComponent() {
        ivBack = (AppCompatImageView) findView(R.id.ivBack);
        tvVersion = (AppCompatTextView) findView(R.id.tvVersion);
        appNameTextView = (AppCompatTextView) findView(R.id.app_name_text);
        tvHotLine = (AppCompatTextView) findView(R.id.tvHotLine);
        tvCompany = (AppCompatTextView) findView(R.id.tvCompany);
        companyIcon = (AppCompatImageView) findView(R.id.company_image);
        tvProvision = (AppCompatTextView) findView(R.id.tvProvision);
        tvPrivacy = (AppCompatTextView) findView(R.id.tvPrivacy);
    }

    @Override
    protected void processLogic() {
        // Filled in locally before the request, so it shows even if the request fails. For
        // example, a version name "1.2.0" is displayed as "版本：V1.2.0".
        tvVersion.setText(String.format("版本：V%s", CommonUtil.getSelfVersionName(this)));
        getSystemInfo();
    }

    @Override
    protected int getStatusBarColor() {
        // Overrides the base status bar color for this screen.
        return Color.parseColor("#3478FD");
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener( v->{
            finish();
        });
        //用户协议
        tvProvision.setOnClickListener(v->{
            Intent intent = new Intent(this, UserAgreementActivity.class);
            // Same target screen as the privacy link; only this extra, false here and true below,
            // tells the two apart.
            intent.putExtra("privacy", false);
            startActivity(intent);
        });
        //隐私政策
        tvPrivacy.setOnClickListener(v->{
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("privacy", true);
            startActivity(intent);
        });
    }

    @Override
    protected void getExtraParams() {

    }


    /**
     * Fetches company info. refreshView runs only when both the response body and its company info
     * are non-null and the screen is still there. Failures change nothing, so the views keep their
     * layout defaults.
     */
    private void getSystemInfo(){
        String token = App.getInstance().getAccessToken();
        NetworkClient.getInstance().create(MineRestService.class)
                .getAboutInfo(token).enqueue(new Callback<CompanyInfoResp>() {
                    @Override
                    public void onResponse(Call<CompanyInfoResp> call, Response<CompanyInfoResp> response) {
                        CompanyInfoResp info = response.body();
                        // Skips the update once the activity is destroyed, because refreshView
                        // writes to its views and starts a Glide load.
                        if (info != null && !isDestroyed()){
                            companyInfo = info.getCompanyInfo();
                            if (companyInfo != null){
                                refreshView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CompanyInfoResp> call, Throwable t) {

                    }
                });
    }

    /**
     * A null value leaves its view unchanged.
     */
    private void refreshView(){
        if (companyInfo != null){
            String appName = companyInfo.getSystemname();
            String companyName = companyInfo.getCompanyname();
            String icon = companyInfo.getApplogo();
            String hotphone = companyInfo.getHelpphone();

            // The app name and company name are checked only for null, so an empty string blanks
            // their view. The logo and hotline must also be non-empty before they replace the
            // layout defaults.
            if (appName != null){
                appNameTextView.setText(appName);
            }
            if (companyName != null){
                tvCompany.setText(companyName);
            }
            if (icon != null && !icon.isEmpty()){
                // Glide.with(this) ties the image load to this activity's lifecycle, so the load
                // stops when the screen is destroyed.
                Glide.with(this).load(icon).into(companyIcon);
            }
            if (hotphone != null && !hotphone.isEmpty()){
                tvHotLine.setText(hotphone);
            }
        }
    }
}
