/*
 * Shows one order fetched from the server and lets the user pay for it while it is unpaid.
 * onResume runs loadData, whose callback stores the result in orderDetail and hands it to dealData
 * to fill the views and pick which parts are visible. The pay button opens a bottom sheet, and
 * picking WeChat or Alipay asks the server for payment parameters for orderDetail's order number,
 * then passes them to PayUtil. handler receives Alipay results tagged with ALIPAY_MSG_FLAG, and
 * codes "9000" and "8000" run loadData again so the screen shows the new state.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.ManagerRestService;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.PayUtil;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.AliPayInfo;
import com.galsalor.xiaodinganfang.model.AliPayResult;
import com.galsalor.xiaodinganfang.model.OrderDetail;
import com.galsalor.xiaodinganfang.model.WxPayInfo;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

import me.shaohui.bottomdialog.BottomDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity {
  public static final String TAG = "OrderDetailActivity";
  /**
   * Intent extra keys read in getExtraParams; the ORDER_ID value must be a String that
   * Integer.valueOf can parse, because loadData converts it that way.
   */
  public static final String ORDER_ID = "ORDERID";
  public static final String DATA_TYPE = "data_type";
  public static final String DATA_TYPE_WAIT_PAY = "data_type_wait_pay";
  public static final String DATA_TYPE_PAID = "data_type_paid";
  public static final String DATA_TYPE_PAID_COMPACT = "data_type_paid_compact";
  public static final String DATA_TYPE_CANCEL_PAY = "data_type_cancel_pay";
  public static final String SERVICE_ICON = "service_icon";
  /**
   * The message code that marks Alipay results; handleMessage ignores any other what value.
   */
  private static final int ALIPAY_MSG_FLAG = 17;
  private String orderId;
  private String dataType;
  private String serviceIcon;
  /**
   * The last order loaded with code 200; it stays null until then, and both payment requests read
   * its order number.
   */
  private OrderDetail orderDetail;
  private LinearLayout llCloseTime;
  private AppCompatImageView ivBack;
  private View flServiceNameLayout;
  private AppCompatTextView tvStoreName;
  private AppCompatTextView tvOrderStatus;
  private AppCompatTextView tvServiceName;
  private ImageView ivServiceIcon;
  private AppCompatTextView tvServiceMoney;
  private AppCompatTextView tvServiceDesc;
  private AppCompatTextView tvServiceTime;
  private AppCompatTextView tvOrderNum;
  private AppCompatTextView tvPayType;
  private AppCompatTextView tvPayNum;
  private AppCompatTextView tvCreateTime;
  private AppCompatTextView tvPayTime;
  private ViewGroup payTypeGroup;
  private ViewGroup payTimeGroup;
  private ViewGroup payNumGroup;
  private AppCompatButton btPay;

  /**
   * The field is initialised while the activity is constructed on the main thread, so the
   * no-argument constructor binds this Handler to that thread's Looper and handleMessage may touch
   * views.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case ALIPAY_MSG_FLAG:
          // For this code msg.obj must be an AliPayResult, or the cast throws ClassCastException.
          AliPayResult payResult = (AliPayResult) msg.obj;
          // 状态为 "9000" 或 "8000" 时重新加载订单，其余视为支付失败
          String resultStatus = payResult.getResultStatus();
          if (TextUtils.equals(resultStatus, "9000")) {
            loadData();
          } else {
            if (TextUtils.equals(resultStatus, "8000")) {
              loadData();
            } else {
              showToast("失付失败");
            }
          }
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void getExtraParams() {
    // A missing extra leaves its field null; a null orderId makes Integer.valueOf in loadData
    // throw NumberFormatException.
    Intent intent = getIntent();
    if (intent != null) {
      orderId = intent.getStringExtra(ORDER_ID);
      dataType = intent.getStringExtra(DATA_TYPE);
      serviceIcon = intent.getStringExtra(SERVICE_ICON);
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_order_detail;
  }

  @Override
  protected void initUIComponent() {
    ivBack = findView(R.id.ivBack);

    flServiceNameLayout = findView(R.id.service_image_view);
    tvStoreName = findView(R.id.tvStoreName);
    tvOrderStatus = findView(R.id.tvOrderStatus);
    tvServiceName = findView(R.id.tvServiceName);
    ivServiceIcon = findView(R.id.tv_service_icon);
    tvServiceMoney = findView(R.id.tvServiceMoney);
    tvServiceDesc = findView(R.id.tvServiceDesc);
    tvServiceTime = findView(R.id.tvServiceTime);
    tvOrderNum = findView(R.id.tvOrderNum);
    tvPayType = findView(R.id.tvPayType);
    tvPayNum = findView(R.id.tvPayNum);
    tvCreateTime = findView(R.id.tvCreateTime);
    tvPayTime = findView(R.id.tvPayTime);

    payTypeGroup = findView(R.id.tv_payType_group);
    payTimeGroup = findView(R.id.tv_payTime_group);
    payNumGroup = findView(R.id.tv_payNum_group);
    btPay = findView(R.id.btPay);
  }

  @Override
  protected void processLogic() {

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading on every resume, not once in processLogic, refreshes the order whenever the user
    // comes back from another screen or app.
    loadData();
  }

  private void loadData() {
    showLoading("数据加载中...", true);
    String token = App.getInstance().getAccessToken();
    Integer id = Integer.valueOf(orderId);
    NetworkClient.getInstance()
        .create(ManagerRestService.class)
        .getOrderDetail(token, id)
        .enqueue(new Callback<NetResponse<OrderDetail>>() {
          @Override
          public void onResponse(Call<NetResponse<OrderDetail>> call,
                                 Response<NetResponse<OrderDetail>> response) {
            dismissLoading();
            // Retrofit leaves body null for non-2xx HTTP statuses, so such replies only hide the
            // loading view, with no message.
            NetResponse<OrderDetail> netResponse = response.body();
            if (netResponse != null) {
              // Only code 200 counts as success; any other code shows the server's message and
              // keeps the previous orderDetail and views.
              if (netResponse.getCode() == 200) {
                orderDetail = netResponse.getData();
                dealData(orderDetail);
              } else {
                showToast(netResponse.getMsg());
              }
            }
          }

          @Override
          public void onFailure(Call<NetResponse<OrderDetail>> call, Throwable t) {
            dismissLoading();
          }
        });
  }

  private void createWechatPay() {
    // Reads orderDetail, which only a successful load sets; dealData shows the button that leads
    // here only for order state 0.
    String token = App.getInstance().getAccessToken();
    NetworkClient.getBaseInstance()
        .create(ManagerRestService.class)
        .payForWechat(token, orderDetail.getOrdernumber())
        .enqueue(new Callback<NetResponse<WxPayInfo>>() {
          @Override
          public void onResponse(Call<NetResponse<WxPayInfo>> call,
                                 Response<NetResponse<WxPayInfo>> response) {
            dismissLoading();
            NetResponse<WxPayInfo> netResponse = response.body();
            if (netResponse != null) {
              if (netResponse.getCode() == 200) {
                //创建微信支付
                if (!PayUtil.isSupperPay(OrderDetailActivity.this)) {
                  return;
                }
                WxPayInfo wxPayInfo = netResponse.getData();
                PayUtil.waPay(OrderDetailActivity.this, wxPayInfo);
              } else {
                showToast(netResponse.getMsg());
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
    NetworkClient.getBaseInstance()
        .create(ManagerRestService.class)
        .payForAli(token, orderDetail.getOrdernumber())
        .enqueue(new Callback<NetResponse<AliPayInfo>>() {
          @Override
          public void onResponse(Call<NetResponse<AliPayInfo>> call,
                                 Response<NetResponse<AliPayInfo>> response) {
            dismissLoading();
            NetResponse<AliPayInfo> netResponse = response.body();
            if (netResponse != null) {
              if (netResponse.getCode() == 200) {
                //创建支付宝支付
                AliPayInfo aliPayInfo = netResponse.getData();
                // Passes handler and ALIPAY_MSG_FLAG so the outcome can reach handleMessage, which
                // either reloads the order or shows a failure toast.
                PayUtil.AlyPay(OrderDetailActivity.this, handler, ALIPAY_MSG_FLAG,
                    aliPayInfo.getAliapy());
              } else {
                showToast(netResponse.getMsg());
              }
            }
          }

          @Override
          public void onFailure(Call<NetResponse<AliPayInfo>> call, Throwable t) {
            dismissLoading();
          }
        });
  }

  private void dealData(OrderDetail detail) {
    tvStoreName.setText(detail.getTerminalname());

    // State 0 shows the pay button and hides the payment rows; 1 shows the rows and hides the
    // button; any other value, not only 2, shows the closed status with both hidden.
    int orderstate = detail.getOrderstate();
    if (orderstate == 0) {
      tvOrderStatus.setText("待支付");
      btPay.setVisibility(View.VISIBLE);
      payTypeGroup.setVisibility(View.GONE);
      payTimeGroup.setVisibility(View.GONE);
      payNumGroup.setVisibility(View.GONE);
    } else if (1 == orderstate) {
      tvOrderStatus.setText("交易成功");
      btPay.setVisibility(View.GONE);
      payTypeGroup.setVisibility(View.VISIBLE);
      payTimeGroup.setVisibility(View.VISIBLE);
      payNumGroup.setVisibility(View.VISIBLE);
    } else {
      tvOrderStatus.setText("交易关闭");
      btPay.setVisibility(View.GONE);
      payTypeGroup.setVisibility(View.GONE);
      payTimeGroup.setVisibility(View.GONE);
      payNumGroup.setVisibility(View.GONE);
    }
    String servicename = detail.getServicename();
    tvServiceName.setText(servicename);
    // The icon comes from the SERVICE_ICON extra, not from the loaded order.
    Glide.with(this).load(serviceIcon).into(ivServiceIcon);

    tvServiceTime.setText("有效期: " + detail.getValidityTime() + "天");
    // The stream API needs API 24. Older devices build the same lines in a loop.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // Each content entry becomes "type name：quantity", and distinct() drops repeated lines but
      // keeps first-seen order; entries (A,2),(B,1),(A,2) give "A：2\nB：1".
      String join = TextUtils.join("\n", detail.getContentList()
          .stream()
          .map(s -> s.getServerTypeName() + "：" + s.getQuantity())
          .distinct()
          .collect(Collectors.toList()));
      tvServiceDesc.setText(join);
    } else {
      // A LinkedHashSet drops the same duplicates and keeps insertion order, so both branches
      // produce identical text.
      Set<String> lines = new LinkedHashSet<>();
      for (OrderDetail.Content s : detail.getContentList()) {
        lines.add(s.getServerTypeName() + "：" + s.getQuantity());
      }
      tvServiceDesc.setText(TextUtils.join("\n", lines));
    }
    String moneyText = "￥" + detail.getOrderprice();
    tvServiceMoney.setText(moneyText);
    tvOrderNum.setText(detail.getOrdernumber());

    // Payment fields are filled for every state except 2, including state 0 where their rows are
    // hidden. An empty value leaves the view's existing text, for example from an earlier load.
    if (orderstate != 2) {
      if (!TextUtils.isEmpty(detail.getPayway())) {
        tvPayType.setText(detail.getPayway());
      }
      if (!TextUtils.isEmpty(detail.getTradenumber())) {
        tvPayNum.setText(detail.getTradenumber());
      }
      if (!TextUtils.isEmpty(detail.getPaytime())) {
        tvPayTime.setText(detail.getPaytime());
      }
    }
    // The creation time follows the same rule: an empty value keeps the previous text.
    if (!TextUtils.isEmpty(detail.getCreattime())) {
      tvCreateTime.setText(detail.getCreattime());
    }

  }

  @Override
  protected void setListener() {
    ivBack.setOnClickListener(view -> finish());

    // A new BottomDialog is built on each tap, and its view listener wires the cancel, WeChat and
    // Alipay entries inside the sheet.
    btPay.setOnClickListener(view -> {
      BottomDialog dialog = BottomDialog.create(getSupportFragmentManager());
      dialog.setViewListener(v -> {
        AppCompatImageView cancelBtn = v.findViewById(R.id.cancel_btn);
        ViewGroup wxPayGroup = v.findViewById(R.id.wx_pay_group);
        ViewGroup aliPayGroup = v.findViewById(R.id.ali_pay_group);

        cancelBtn.setOnClickListener(v1 -> {
          dialog.dismiss();
        });
        // The sheet closes right after the request is enqueued; the request's callback runs later
        // and does not depend on the dialog.
        wxPayGroup.setOnClickListener(v1 -> {
          createWechatPay();
          dialog.dismiss();
        });
        aliPayGroup.setOnClickListener(v1 -> {
          createAliPay();
          dialog.dismiss();
        });
      });
      dialog.setLayoutRes(R.layout.dialog_bottom_pay);
      dialog.setDimAmount(0.3f);
      // Touches outside the sheet do not close it, so only cancel or a payment choice dismisses
      // it.
      dialog.setCancelOutside(false);
      dialog.show();
    });
  }
}
