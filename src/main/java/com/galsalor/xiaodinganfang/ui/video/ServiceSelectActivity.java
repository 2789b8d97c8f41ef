/*
 * Lets the user pick a pricing spec for either a single value-added service (type 0) or a service
 * package (type 1) for a chosen set of terminals, then creates the order and pays for it through
 * WeChat or Alipay. getExtraParams reads the type, the matching item, the terminal id list and the
 * monitor item from the intent. processLogic loads the spec list into the adapter, and updateMoney
 * reprices whenever the spec or the terminal list changes. orderPay creates the order and stores
 * it in mValueAddOrder, then createWechatPay or createAliPay fetches the payment parameters. A
 * successful payment reaches startDetailActivity through either the Alipay handler or the WeChat
 * event, and both read mValueAddOrder.
 */
package com.galsalor.xiaodinganfang.ui.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.PayUtil;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.common.adapter.listener.OnRecyclerClickListener;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.common.util.CommonUtil;
import com.galsalor.xiaodinganfang.model.AliPayInfo;
import com.galsalor.xiaodinganfang.model.AliPayResult;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.model.ServicePacketDetail;
import com.galsalor.xiaodinganfang.model.ServiceValueAddSpec;
import com.galsalor.xiaodinganfang.model.ValueAddOrder;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;
import com.galsalor.xiaodinganfang.model.WxPayInfo;
import com.galsalor.xiaodinganfang.model.WxPayResult;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.ui.mine.OrderDetailActivity;
import com.galsalor.xiaodinganfang.ui.video.adapter.MessageServiceSelectAdapter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceSelectActivity extends BaseActivity {

    private MonitorItem monitorItem;
    private TextView tvAllmoney,tvDelMoney,tvNeedMoney,tvCount;
    private RecyclerView recyclerView;
    /**
     * Device ids of the chosen terminals; its size multiplies every price, and it is replaced by
     * the list TerminalSelectActivity returns.
     */
    private List<Integer> mList;
    /**
     * Decides which one of valueAddServiceItem and servicePacketDetail is read from the intent;
     * the other stays null.
     */
    private int type=0;//0 单品，1 套餐
    private ValueAddServiceItem valueAddServiceItem;
    private ServicePacketDetail servicePacketDetail;
    private MessageServiceSelectAdapter messageServiceSelectAdapter;
    /**
     * Set only when order creation returns code 200; both payment calls and startDetailActivity
     * read its order number or id.
     */
    private ValueAddOrder mValueAddOrder;
    /**
     * Passed to PayUtil.AlyPay together with handler, and the handler acts only on messages
     * carrying this what.
     */
    private static final int ALIPAY_MSG_FLAG = 0x11;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the payment outcome is handled on the main thread where views and navigation can be touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ALIPAY_MSG_FLAG){
                // The cast assumes that a message posted under ALIPAY_MSG_FLAG carries an
                // AliPayResult.
                AliPayResult lastResult = (AliPayResult) msg.obj;
                String resultStatus = lastResult.getResultStatus();
                // 9000 and 8000 both lead to the detail page; any other status, including a null
                // one, shows the failure toast.
                if ("9000".equals(resultStatus)) {
                    //支付成功 跳转详情页
                    startDetailActivity();
                } else{
                    if ("8000".equals(resultStatus)) {
                        //支付结果确认中  跳转到详情
                        startDetailActivity();
                    } else {
                        showToast("失付失败");
                    }
                }
            }
        }
    };
    @Override
    protected void initUIComponent() {
        tvAllmoney=findView(R.id.tv_all_money);
        tvDelMoney=findView(R.id.tv_del_money);
        tvNeedMoney=findView(R.id.tv_need_money);
        tvCount=findView(R.id.tv_count);
        // mList must already be set by getExtraParams, because its size is read here before any
        // network data arrives.
        tvCount.setText(mList.size()+"个");
        recyclerView=findView(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and is filled only by the spec response in processLogic.
        messageServiceSelectAdapter = new MessageServiceSelectAdapter(this, new ArrayList<>(),false);
        messageServiceSelectAdapter.setOnClickListener(new OnRecyclerClickListener<ServiceValueAddSpec>() {
            @Override
            public void onItemClick(RecyclerViewHolder holder, ServiceValueAddSpec entity, int position) {
                // The stored index is what getSelectData returns later, so orderPay and
                // onActivityResult price and order the spec tapped last.
                messageServiceSelectAdapter.setSelectIndex(position);
                messageServiceSelectAdapter.notifyDataSetChanged();
                updateMoney(entity);
            }

            @Override
            public void onItemLongClick(RecyclerViewHolder holder, ServiceValueAddSpec item, int position) {

            }
        });
        recyclerView.setAdapter(messageServiceSelectAdapter);
    }

    @Override
    protected void processLogic() {
        // The spec list is requested by the item id for a single service or by the packet's
        // service id for a package.
        Call<NetResponse<List<ServiceValueAddSpec>>> call=null;
        if (type==0){
             call= NetworkClient.getInstance().create(ManagerRestService.class).getServerValueaAddSpecList(App.getInstance().getAccessToken(),
                    valueAddServiceItem.getId());

        }else if (type==1){
            call= NetworkClient.getInstance().create(ManagerRestService.class).getServerPacketSpecList(App.getInstance().getAccessToken(),
                    servicePacketDetail.getServiceID());
        }
        call.enqueue(new retrofit2.Callback<NetResponse<List<ServiceValueAddSpec>>>() {
            @Override
            public void onResponse(Call<NetResponse<List<ServiceValueAddSpec>>> call, Response<NetResponse<List<ServiceValueAddSpec>>> response) {
                NetResponse<List<ServiceValueAddSpec>> data = response.body();
                // A null body, which Retrofit returns for non-2xx HTTP responses, is dropped
                // without any message.
                if (data!=null){
                    if (data.getCode()==200){
                        Log.e("xyww", "servicechoice: "+new Gson().toJson(data.getData()));
                        List<ServiceValueAddSpec> arrayList=data.getData();
                        // With an empty or null list, the adapter stays empty and the price labels
                        // stay unchanged.
                        if (arrayList!=null&&arrayList.size()>0){
                            ServiceValueAddSpec serviceValueAddSpec=data.getData().get(0);
                            // Before any tap, the totals show the first spec's prices.
                            updateMoney(serviceValueAddSpec);
                            messageServiceSelectAdapter.setType(type);
                            messageServiceSelectAdapter.setNewData(data.getData());
                        }
                    }else {
                        CommonUtil.showToast(getApplicationContext(),data.getMsg());
                    }

                }
            }

            @Override
            public void onFailure(Call<NetResponse<List<ServiceValueAddSpec>>> call, Throwable t) {
                t.printStackTrace();
                CommonUtil.showToast(getApplicationContext(),"数据加载失败");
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
        findView(R.id.layout_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the current terminal list, the type and the matching item; the edited
                // list comes back through onActivityResult under request code 1000.
                Intent intent=new Intent(ServiceSelectActivity.this,TerminalSelectActivity.class);
                intent.putExtra("list", (Serializable) mList);
                intent.putExtra("type",type);
                intent.putExtra("monitorItem",monitorItem);
                if (type==0){
                    intent.putExtra("valueAddServiceItem",valueAddServiceItem);
                }else if (type==1){
                    intent.putExtra("servicePacketDetail",servicePacketDetail);
                }
                startActivityForResult(intent,1000);
            }
        });
        findView(R.id.layout_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderPay treats 0 as WeChat and any other value as Alipay.
                orderPay(0);
            }
        });
        findView(R.id.layout_zhifubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPay(1);

            }
        });
    }

    @Override
    protected void getExtraParams() {
        // A missing extra falls back to 0, the single-service path.
        type=getIntent().getIntExtra("type",0);
        if (type==0){
            valueAddServiceItem= (ValueAddServiceItem) getIntent().getSerializableExtra("valueAddServiceItem");
        }else if (type==1){
            servicePacketDetail= (ServicePacketDetail) getIntent().getSerializableExtra("servicePacketDetail");
        }
        // The cast matches the Serializable list that setListener and onActivityResult exchange
        // with TerminalSelectActivity.
        mList= (List<Integer>) getIntent().getSerializableExtra("list");
        monitorItem= (MonitorItem) getIntent().getSerializableExtra("monitorItem");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_service_select;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replaces the list; a cancelled selection keeps the previous terminals and
        // totals.
        if (requestCode==1000&&resultCode==RESULT_OK){
            mList= (List<Integer>) data.getSerializableExtra("list");
            tvCount.setText(mList.size()+"个");
            // Reprices the currently selected spec for the new terminal count.
            updateMoney(messageServiceSelectAdapter.getSelectData());

        }
    }

    /**
     * Every figure is the unit price times the terminal count. For example, market 30, sale 25 and
     * 3 terminals give a total of 90, a payment of 75 and a discount of 15. The sums are exact
     * decimal arithmetic.
     */
    private void updateMoney(ServiceValueAddSpec price){
        BigDecimal count = new BigDecimal(Integer.toString(mList.size()));
        BigDecimal market = new BigDecimal(String.valueOf(price.getMarketPrice())).multiply(count);
        BigDecimal sale = new BigDecimal(String.valueOf(price.getSalePrice())).multiply(count);
        //总计
        tvAllmoney.setText("总计: ¥ "+market.toPlainString());
        //实际
        tvNeedMoney.setText("¥ "+sale.toPlainString());
        //优惠
        tvDelMoney.setText("优惠: ¥ "+market.subtract(sale).toPlainString());
    }

    /**
     * Stops with a toast when no terminal is chosen. This guard also keeps the trailing-comma trim
     * below from running on an empty string. The loading dialog stays up across both network steps
     * until the payment call returns or a step fails.
     */
    private synchronized void orderPay(int paytype){
        if (mList.size()==0){
            showToast("请选择终端");
            return;
        }
        showLoading("数据加载中...", true);
        Call<NetResponse<ValueAddOrder>> call = null;

        // Joins the ids with trailing commas, and the last comma is cut off by substring when the
        // call is built; for example ids 3 and 7 give "3,7," and then "3,7".
        StringBuffer stringBuffer=new StringBuffer();
        for (Integer deviceID: mList
             ) {
            stringBuffer.append(deviceID+",");
        }
        String deviceIds=stringBuffer.toString();
        BigDecimal count = new BigDecimal(Integer.toString(mList.size()));
        // Float.toString gives the float's shortest decimal form, so 19.9f becomes exactly 19.9
        // rather than its binary expansion before it is multiplied.
        BigDecimal price = new BigDecimal(Float.toString(messageServiceSelectAdapter.getSelectData().getSalePrice()));
        // The amount sent is the unit sale price times the terminal count. For example, 19.9 for 3
        // terminals gives 59.7, which is passed as a float.
        BigDecimal totalAmount=price.multiply(count);
        if (type==0){
            call=NetworkClient.getInstance().create(ManagerRestService.class).createIncrementServerOrder(App.getInstance().getAccessToken(),
                    valueAddServiceItem.getId(),
                    messageServiceSelectAdapter.getSelectData().getSpecID(),
                    totalAmount.floatValue(),//金额
                    deviceIds.substring( 0,deviceIds.length()-1));
        }else if (type==1){
            call=NetworkClient.getInstance().create(ManagerRestService.class).createPacketServerOrder(App.getInstance().getAccessToken(),
                    servicePacketDetail.getServiceID(),
                    messageServiceSelectAdapter.getSelectData().getSpecID(),
                    totalAmount.floatValue(),
                    deviceIds.substring( 0,deviceIds.length()-1));
        }
        // On success the loading dialog is left showing, and the payment-parameter callback
        // dismisses it.
        call.enqueue(new retrofit2.Callback<NetResponse<ValueAddOrder>>() {
            @Override
            public void onResponse(Call<NetResponse<ValueAddOrder>> call, Response<NetResponse<ValueAddOrder>> response) {
                NetResponse<ValueAddOrder> tempData = response.body();
                if (tempData!=null){
                    if (tempData.getCode()==200){
                        Log.e("xyww", "onResponse: "+new Gson().toJson(tempData.getData()));
                        mValueAddOrder=tempData.getData();
                        // paytype is the orderPay argument captured by this callback, so the
                        // method chosen at click time is used.
                        if(paytype == 0){
                            //微信支付
                            createWechatPay();
                        }else {
                            //调起支付宝
                            createAliPay();
                        }
                    }else {
                        CommonUtil.showToast(getApplicationContext(),tempData.getMsg());
                        dismissLoading();
                    }
                }else {
                    dismissLoading();
                    CommonUtil.showToast(getApplicationContext(),"下单失败");
                }
            }

            @Override
            public void onFailure(Call<NetResponse<ValueAddOrder>> call, Throwable t) {
                dismissLoading();
                CommonUtil.showToast(getApplicationContext(),"下单失败");
            }
        });

    }

    private void createWechatPay() {
        String token = App.getInstance().getAccessToken();
        // The payment-parameter requests go through NetworkClient.getBaseInstance(), unlike the
        // spec and order requests, which use getInstance().
        NetworkClient.getBaseInstance().create(ManagerRestService.class).payForWechat(token, mValueAddOrder.getOrderNumber()).enqueue(new retrofit2.Callback<NetResponse<WxPayInfo>>() {
            @Override
            public void onResponse(Call<NetResponse<WxPayInfo>> call, Response<NetResponse<WxPayInfo>> response) {
                dismissLoading();
                NetResponse<WxPayInfo> body = response.body();
                if (body != null) {
                    if (body.getCode() != 200) {
                        CommonUtil.showToast(getApplicationContext(), body.getMsg());
                        return;
                    }
                    if (body.getCode() == 200) {
                        // When PayUtil.isSupperPay reports false, the method returns quietly and
                        // no payment starts.
                        if (!PayUtil.isSupperPay(ServiceSelectActivity.this)) {
                            return;
                        }
                        WxPayInfo infoResult = body.getData();
                        // The outcome is not returned here; it arrives later as a WxPayResult
                        // event in onEventMainThread.
                        PayUtil.waPay(ServiceSelectActivity.this, infoResult);
                    } else {
                        showToast(body.getMsg());
                    }

                }
            }

            @Override
            public void onFailure(Call<NetResponse<WxPayInfo>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    private void createAliPay() {
        String token = App.getInstance().getAccessToken();
        NetworkClient.getBaseInstance().create(ManagerRestService.class).payForAli(token, mValueAddOrder.getOrderNumber()).enqueue(new retrofit2.Callback<NetResponse<AliPayInfo>>() {
            @Override
            public void onResponse(Call<NetResponse<AliPayInfo>> call, Response<NetResponse<AliPayInfo>> response) {
                dismissLoading();
                NetResponse<AliPayInfo> body = response.body();
                if (body != null) {
                    if (body.getCode() == 200) {
                        AliPayInfo aliOrderInfo = body.getData();
                        // The Alipay outcome comes back later through handler as a message tagged
                        // ALIPAY_MSG_FLAG.
                        PayUtil.AlyPay(ServiceSelectActivity.this,handler,ALIPAY_MSG_FLAG,aliOrderInfo.getAliapy());
                    } else {
                        showToast(body.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetResponse<AliPayInfo>> call, Throwable t) {
                dismissLoading();
            }
        });
    }

    /**
     * 跳转到详情
     */
    private void startDetailActivity() {
        // mValueAddOrder is always set by this point, because payment only starts after order
        // creation succeeds.
        Log.e("xyww", "startDetailActivity:mValueAddOrder.getOrderID()== "+mValueAddOrder.getOrderID() );
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("ORDERID", String.valueOf(mValueAddOrder.getOrderID()));
        // Only packages pass an icon to the detail page; single services send the order id alone.
        if (type==1){
            intent.putExtra("service_icon", servicePacketDetail.getPacketLogo());
        }
        startActivity(intent);
    }

    /**
     * 微信支付结果监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayResult wxPayResult) {
        if (wxPayResult.isSuccess) {
            if (isFinishing()){
                return;
            }
            //支付成功 跳转详情页
            startDetailActivity();
        } else {
            //支付失败
                showToast(wxPayResult.cause);
        }
    }
}
