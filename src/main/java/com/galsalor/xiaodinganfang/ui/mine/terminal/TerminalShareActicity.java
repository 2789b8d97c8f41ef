/*
 * Shares one terminal with another user whose name is typed into a text field. The terminal
 * arrives as the serializable terminalModel extra and is read in initUIComponent, which shows its
 * name and device count. When the confirm button is tapped, addShare sends the terminal's id with
 * the trimmed user name. A 200 reply opens a success dialog whose dismissal closes the screen. Any
 * other code opens the limit dialog and the screen stays open.
 */
package com.galsalor.xiaodinganfang.ui.mine.terminal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.http.NetworkClient;
import com.galsalor.xiaodinganfang.model.resp.NetResponse;
import com.galsalor.xiaodinganfang.model.resp.TerminalModel;
import com.galsalor.xiaodinganfang.networkservice.XdafTerminalService;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TerminalShareActicity extends BaseActivity {

    private TextView tv_terminal_name,tv_device_count;
    private EditText et_user_name;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_terminal_share;
    }

    @Override
    protected void initUIComponent() {
        // Read before the views are filled, because the name and device count below come from it
        // and addShare later sends its id.
        terminalModel = (TerminalModel) getIntent().getSerializableExtra("terminalModel");
        tv_terminal_name = findView(R.id.tv_terminal_name);
        tv_device_count = findView(R.id.tv_device_count);
        et_user_name = findView(R.id.et_user_name);
        tv_terminal_name.setText(terminalModel.getTerminalName());
        // A null or empty device id list is shown as 0. Three ids show "设备 3".
        if (terminalModel.getDeviceIds() != null && terminalModel.getDeviceIds().size() > 0){
        tv_device_count.setText("设备 "+terminalModel.getDeviceIds().size());
        }else {
            tv_device_count.setText("设备 "+"0");
        }
    }

    @Override
    protected void processLogic() {
        statusBarLightMode(this);
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void setListener() {
        findView(R.id.iv_back).setOnClickListener(v -> finish());
        // Opens the share list without passing any extras.
        findView(R.id.tv_share_list).setOnClickListener(v -> {
            startActivity(new Intent(TerminalShareActicity.this,TerminalShareListActivity.class));
        });
        findView(R.id.bt_confirm).setOnClickListener(v -> {
            addShare();
        });
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * Package-private, and set once in initUIComponent from the intent.
     */
    TerminalModel terminalModel;


    /**
     * Single-button dialog that shows only the title text. Its dismiss listener finishes the
     * activity, so closing it by the button or by any other dismissal also leaves this screen.
     */
    private void showShareSuccessDialog(String content){
        QMUIDialog qmuiDialog=new QMUIDialog(TerminalShareActicity.this);
        qmuiDialog.setContentView(R.layout.dialog_layout_common);
        qmuiDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> qmuiDialog.dismiss());
        TextView tv_confirm=qmuiDialog.findViewById(R.id.tv_confirm);
        TextView tv_title=qmuiDialog.findViewById(R.id.tv_title);
        qmuiDialog.findViewById(R.id.tv_content).setVisibility(View.GONE);
        qmuiDialog.findViewById(R.id.et_content).setVisibility(View.GONE);
        qmuiDialog.findViewById(R.id.view_line).setVisibility(View.GONE);
        qmuiDialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        tv_title.setText(content);
        tv_confirm.setText("确定");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               qmuiDialog.dismiss();
            }
        });
        qmuiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        qmuiDialog.show();
    }

    /**
     * Single-button dialog for a rejected share. Dismissing it keeps the screen open so another
     * user name can be tried.
     */
    private void showShareMoreDialog(){
        QMUIDialog qmuiDialog=new QMUIDialog(TerminalShareActicity.this);
        qmuiDialog.setContentView(R.layout.dialog_layout_common);
        qmuiDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> qmuiDialog.dismiss());
        TextView tv_confirm=qmuiDialog.findViewById(R.id.tv_confirm);
        TextView tv_title=qmuiDialog.findViewById(R.id.tv_title);
        TextView tv_content=qmuiDialog.findViewById(R.id.tv_content);
        qmuiDialog.findViewById(R.id.et_content).setVisibility(View.GONE);
        qmuiDialog.findViewById(R.id.view_line).setVisibility(View.GONE);
        qmuiDialog.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        tv_title.setText("已达分享上线");
        tv_content.setText("最多分享三人");
        tv_confirm.setText("确定");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qmuiDialog.dismiss();
            }
        });
        qmuiDialog.show();
    }


    private void addShare(){
        // A blank or whitespace-only name is rejected with a toast, and no request is made.
        if (TextUtils.isEmpty(et_user_name.getText().toString().trim())){
            showToast("用户名不能为空");
            return;
        }
        showLoading("请稍后...", true);
        HashMap<String,Object> map = new HashMap<>();
        // The id is passed as the model returns it, without converting it to int.
        map.put("TerminalId",terminalModel.getTerminalId());
        map.put("UserName",et_user_name.getText().toString().trim());
        Call<NetResponse<Object>> call = NetworkClient.getXdafInstance().create(XdafTerminalService.class).addshare(map);
        call.enqueue(new Callback<NetResponse<Object>>() {
            @Override
            public void onResponse(Call<NetResponse<Object>> call, Response<NetResponse<Object>> response) {
                dismissLoading();
                NetResponse<Object> netResponse = response.body();
                // With no body, the loading indicator is already gone and nothing else is shown.
                if (netResponse == null) {
                    return;
                }
                // The server message is shown as a toast for both outcomes before the matching
                // dialog opens.
                showToast(netResponse.getMsg());
                if (netResponse.getCode() == 200){
                    showShareSuccessDialog("分享成功");
                }else {
                    // Any code other than 200 leads to this dialog.
                    showShareMoreDialog();
                }
            }

            @Override
            public void onFailure(Call<NetResponse<Object>> call, Throwable t) {
                // A network failure only closes the loading indicator and logs the stack trace. No
                // toast is shown.
                dismissLoading();
                t.printStackTrace();
            }
        });
    }
}
