/*
 * Shows one terminal's details, loaded by the TerminalId int extra, and lets the user open its
 * devices or services, edit it, or delete it. initUIComponent binds the text views and starts
 * getDetailInfo, whose reply fills them and stores terminalDetail. The click handler reads that
 * field, so the device, service, edit and delete actions do nothing until the first load succeeds.
 * Editing goes through MineAddTeminalActivity for a result, after which the details are fetched
 * again and RESULT_OK is passed on to this screen's caller. Deletion checks the device count
 * first, asks for confirmation, then calls the delete endpoint.
 */
package com.galsalor.xiaodinganfang.ui.mine.terminal;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.TerminalDetail;
import com.galsalor.xiaodinganfang.networkservice.XdafTerminalService;
import com.galsalor.xiaodinganfang.ui.mine.device.MineDeviceActivity;
import com.galsalor.xiaodinganfang.ui.mine.service.MineServiceListActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerminalInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_terminal_name,rl_terminal_group,rl_terminal_user,rl_terminal_phone,rl_terminal_region,rl_terminal_address,rl_device_info,rl_device_baoxian,rl_device_fujian,rl_terminal_service,rl_dingshi,rl_wifi_setting;
    private TextView tv_terminal_name,tv_terminal_group,tv_terminal_user,tv_terminal_phone,tv_terminal_region,tv_terminal_address,tv_device_info,tv_device_baoxian,tv_terminal_edit,tv_delete;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_terminal_info;
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void initUIComponent() {
        tv_terminal_name=findView(R.id.tv_terminal_name);
        tv_terminal_group=findView(R.id.tv_terminal_group);
        tv_terminal_user=findView(R.id.tv_terminal_user);
        tv_terminal_phone=findView(R.id.tv_terminal_phone);
        tv_terminal_region=findView(R.id.tv_terminal_region);
        tv_terminal_address=findView(R.id.tv_terminal_address);
        tv_device_info=findView(R.id.tv_device_info);
        tv_device_baoxian=findView(R.id.tv_device_baoxian);
        // Must run after the text views above are found, because the reply handler writes into
        // them.
        getDetailInfo();

    }



    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(v -> finish());
        // Every row and both action texts share this activity's onClick, which switches on the
        // clicked view id.
        findView(R.id.rl_terminal_name).setOnClickListener(this);
        findView(R.id.rl_terminal_group).setOnClickListener(this);
        findView(R.id.rl_terminal_user).setOnClickListener(this);
        findView(R.id.rl_terminal_phone).setOnClickListener(this);
        findView(R.id.rl_terminal_region).setOnClickListener(this);
        findView(R.id.rl_terminal_address).setOnClickListener(this);
        findView(R.id.rl_device_info).setOnClickListener(this);
        findView(R.id.rl_device_baoxian).setOnClickListener(this);
        findView(R.id.rl_device_fujian).setOnClickListener(this);
        findView(R.id.rl_terminal_service).setOnClickListener(this);
        findView(R.id.rl_dingshi).setOnClickListener(this);
        findView(R.id.rl_wifi_setting).setOnClickListener(this);
        findView(R.id.tv_terminal_edit).setOnClickListener(this);
        findView(R.id.tv_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // These rows only show a toast and do not depend on terminalDetail having been loaded.
            case R.id.rl_device_baoxian:
                showToast("近期上线");
                break;
            case R.id.rl_device_fujian:
                showToast("近期上线");
                break;
            case R.id.rl_device_info:
                // The tap is ignored until getDetailInfo has stored a detail. The id passed on
                // comes from the loaded detail, not from the intent.
                if (terminalDetail == null) break;
                startActivity(new Intent(TerminalInfoActivity.this,MineDeviceActivity.class).putExtra("TerminalId",terminalDetail.getTerminalId().intValue()));
                break;
            case R.id.rl_dingshi:
                showToast("近期上线");
                break;
            case R.id.rl_terminal_service:
                if (terminalDetail == null) break;
                startActivity(new Intent(TerminalInfoActivity.this,MineServiceListActivity.class).putExtra("TerminalId",terminalDetail.getTerminalId().intValue()));
                break;
            case R.id.rl_wifi_setting:
                showToast("近期上线");
                break;
            case R.id.tv_delete:
                if (terminalDetail == null) break;
                // A terminal that still has devices cannot be deleted. With a count of 2, the info
                // dialog opens and no request is sent. With 0, the confirmation dialog leads to
                // deleteTerminal.
                if (terminalDetail.getDeviceCount() > 0){
                    showDeleteFailDialog();
                }else {
                    showDeleteDialog();
                }
                break;
            case R.id.tv_terminal_edit:
                if (terminalDetail != null) {
                    // The extras mode 1 and terminalDetail set this apart from the plain add path
                    // in MineTerminalActivity, which passes none. Request code 1000 is matched in
                    // onActivityResult.
                    startActivityForResult(new Intent(TerminalInfoActivity.this, MineAddTeminalActivity.class).putExtra("mode",1).putExtra("terminalDetail", terminalDetail),1000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit counts. The result is forwarded to this screen's caller and the
        // details are reloaded so the fields show the edited values. A cancelled edit changes
        // nothing.
        if (requestCode == 1000 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            getDetailInfo();
        }
    }

    /**
     * Confirmation dialog built on the shared common layout with its input field hidden. Cancel
     * only dismisses it, while confirm dismisses it and then starts the delete request.
     */
    private void showDeleteDialog() {
        QMUIDialog qmuiDialog = new QMUIDialog(this);
        qmuiDialog.setContentView(R.layout.dialog_layout_common);
        qmuiDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> qmuiDialog.dismiss());
        TextView tv_confirm=qmuiDialog.findViewById(R.id.tv_confirm);
        TextView tv_title=qmuiDialog.findViewById(R.id.tv_title);
        TextView tv_content=qmuiDialog.findViewById(R.id.tv_content);
        qmuiDialog.findViewById(R.id.et_content).setVisibility(View.GONE);
        tv_title.setText("删除终端");
        tv_content.setText("删除终端前请先清空\n该终端下的设备");
        tv_confirm.setText("删除");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before deleteTerminal shows its loading indicator.
                qmuiDialog.dismiss();
                deleteTerminal();
            }
        });
        qmuiDialog.show();
    }

    /**
     * Uses the same layout as the confirmation dialog, but cancel and its divider are hidden, so
     * the single confirm button only closes it and no request is sent.
     */
    private void showDeleteFailDialog() {
        QMUIDialog qmuiDialog = new QMUIDialog(this);
        qmuiDialog.setContentView(R.layout.dialog_layout_common);
        qmuiDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> qmuiDialog.dismiss());
        TextView tv_confirm=qmuiDialog.findViewById(R.id.tv_confirm);
        TextView tv_title=qmuiDialog.findViewById(R.id.tv_title);
        TextView tv_content=qmuiDialog.findViewById(R.id.tv_content);
        qmuiDialog.findViewById(R.id.et_content).setVisibility(View.GONE);
        qmuiDialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        qmuiDialog.findViewById(R.id.view_line).setVisibility(View.GONE);
        tv_title.setText("无法删除");
        tv_content.setText("该终端还有设备未删除");
        tv_confirm.setText("知道了");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qmuiDialog.dismiss();
            }
        });
        qmuiDialog.show();
    }

    /**
     * Deletes the terminal whose id came in the TerminalId extra, or 0 if the extra is missing.
     * Code 200 shows the server message, sets RESULT_OK and closes the screen. Any other code
     * shows the message and stays. A null body or a network failure shows a generic failure toast.
     */
    private void deleteTerminal() {
        showLoading("删除中...", true);
        int terminalId = getIntent().getIntExtra("TerminalId", 0);
        HashMap<String,Object> map = new HashMap<>();
        map.put("TerminalId",terminalId);
        Call<NetResponse<Object>> call = NetworkClient.getXdafInstance().create(XdafTerminalService.class).delete(map);
        call.enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> netResponse = response.body();
                if (netResponse == null) {
                    showToast("删除失败");
                    return;
                }
                if (netResponse.getCode() == 200){
                    // RESULT_OK is set before finish() so the caller receives it when this screen
                    // closes.
                    showToast(netResponse.getMsg());
                    setResult(RESULT_OK);
                    finish();
                }else {
                    showToast(netResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                dismissLoading();
                showToast("删除失败");
                t.printStackTrace();
            }
        });
    }

    /**
     * Null until the first successful detail load and replaced on each reload. onClick checks it
     * before any action that needs the id or the device count.
     */
    private TerminalDetail terminalDetail;
    /**
     * Fetches the detail for the intent's TerminalId and fills the views. It is called on start
     * and again after a successful edit, so it overwrites the earlier values.
     */
    private void getDetailInfo() {
        showLoading("加载中...",true);
        int terminalId = getIntent().getIntExtra("TerminalId",0);
        HashMap<String,Object> map = new HashMap<>();
        map.put("TerminalId",terminalId);
        Call<NetResponse<TerminalDetail>> call = NetworkClient.getXdafInstance().create(XdafTerminalService.class).detail(map);
        call.enqueue(new Callback<NetResponse<TerminalDetail>>() {
            @Override
            public void onResponse(Call<NetResponse<TerminalDetail>> call, Response<NetResponse<TerminalDetail>> response) {
                dismissLoading();
                NetResponse<TerminalDetail> netResponse = response.body();
                // A missing body shows a failure toast and leaves terminalDetail and the views as
                // they were.
                if (netResponse == null) {
                    showToast("加载失败");
                    return;
                }
                if (netResponse.getCode() == 200){
                    terminalDetail = netResponse.getData();
                    tv_terminal_name.setText(terminalDetail.getTerminalName());
                    tv_terminal_group.setText(terminalDetail.getGroupName());
                    tv_terminal_user.setText(terminalDetail.getContactOne());
                    tv_terminal_phone.setText(terminalDetail.getContactsPhoneOne());
                    String address = terminalDetail.getDetailAddress();
                    // DetailAddress is split where Address begins: the part before it is the
                    // region and the rest is the street address. For example, "RegionXStreet 5"
                    // with Address "Street 5" gives index 7, so the region is "RegionX" and the
                    // address is "Street 5". An index of 0 (no region) gives an empty region; -1
                    // leaves both fields unchanged.
                    int addressIndex = address.indexOf(terminalDetail.getAddress());
                    if (addressIndex >= 0){
                        tv_terminal_region.setText(address.substring(0,addressIndex));
                        tv_terminal_address.setText(address.substring(addressIndex,address.length()));
                    }
                    // The device count gets a unit suffix, so a count of 3 becomes "3台".
                    tv_device_info.setText(terminalDetail.getDeviceCount()+"台");
                }else {
                    // A non-200 code shows the server message and keeps any detail loaded earlier.
                    showToast(netResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<NetResponse<TerminalDetail>> call, Throwable t) {
                dismissLoading();
                showToast("加载失败");
                t.printStackTrace();
            }
        });
    }
}
