/*
 * Fetches agent info through XdafUserService while a loading indicator shows, then fills the
 * avatar and six text fields. This happens only when the reply carries code 200. Any other code
 * shows the reply's message as a toast. A missing body or a network failure only closes the
 * indicator. The back button finishes the screen.
 */
package com.galsalor.xiaodinganfang.ui.mine.agent;

import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.AgentInfoResp;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.networkservice.XdafUserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentInfoActivity extends BaseActivity {

    private ImageView iv_agent_img;
    private TextView tv_agent_main_name;
    private TextView tv_agent_name;
    private TextView tv_agent_user;
    private TextView tv_agent_phone;
    private TextView tv_agent_address;
    private TextView tv_agent_time;

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_agent_info;
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    /**
     * getInfo must run after every findView here, because its callback writes into these fields.
     */
    @Override
    protected void initUIComponent() {
        iv_agent_img=(ImageView) findView(R.id.iv_agent_img);
        tv_agent_main_name=(TextView) findView(R.id.tv_agent_main_name);
        tv_agent_name=(TextView) findView(R.id.tv_agent_name);
        tv_agent_user=(TextView) findView(R.id.tv_agent_user);
        tv_agent_phone=(TextView) findView(R.id.tv_agent_phone);
        tv_agent_address=(TextView) findView(R.id.tv_agent_address);
        tv_agent_time=(TextView) findView(R.id.tv_agent_time);
        getInfo();
    }

    /**
     * Both callbacks call dismissLoading first, so the indicator closes on every outcome of the
     * request.
     */
    private void getInfo(){
        showLoading("",true);
        NetworkClient.getXdafInstance().create(XdafUserService.class)
                .agentinfo()
                .enqueue(new Callback<NetResponse<AgentInfoResp>>() {
                    @Override
                    public void onResponse(Call<NetResponse<AgentInfoResp>> call, Response<NetResponse<AgentInfoResp>> response) {
                        dismissLoading();
                        NetResponse<AgentInfoResp> resp = response.body();
                        // A reply with no parsed body, such as one with an HTTP error status, ends
                        // here without a toast.
                        if (resp == null) {
                            return;
                        }
                        if (resp.getCode() == 200) {
                            AgentInfoResp data = resp.getData();
                            Log.e("xyww", "agentinfo onResponse: "+new Gson().toJson(data) );
                            // The image block and the text block each have their own try/catch, so
                            // a failure in one still lets the other run. If data is null, both
                            // blocks throw and are caught, and the views keep whatever they showed
                            // before.
                            try {
                                // Glide loads the head image into the avatar and falls back to the
                                // error drawable if the load fails.
                                Glide.with(AgentInfoActivity.this)
                                        .load(data.getHeadImage())
                                        .error(R.mipmap.icon_agent_thumb)
                                        .into(iv_agent_img);
                            }catch (Exception e){
                                Log.e("xyww","1111");
                                e.printStackTrace();
                            }
                            try {
                                tv_agent_main_name.setText(data.getCompanyName());
                                // The company name fills both the main title and the name field.
                                tv_agent_name.setText(data.getCompanyName());
                                tv_agent_user.setText(data.getContact());
                                tv_agent_phone.setText(data.getContactPhone());
                                tv_agent_address.setText(data.getAddress());
                                tv_agent_time.setText(data.getServerTime());
                            }catch (Exception e){
                                Log.e("xyww","2222");
                                e.printStackTrace();
                            }
                        } else {
                            showToast(resp.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<NetResponse<AgentInfoResp>> call, Throwable t) {
                        dismissLoading();
                        t.printStackTrace();
                    }
                });
    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }
}
