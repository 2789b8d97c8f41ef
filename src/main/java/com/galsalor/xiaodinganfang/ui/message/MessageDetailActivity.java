/*
 * Shows one message passed in by intent. updateView fills up to eight labelled text rows, picks a
 * large placeholder icon from the alarm type and from keywords in the detail text, and loads the
 * message image. Tapping the image hides the foreground group and shows the same image in a
 * PhotoView with the same placeholder; tapping the PhotoView swaps back. processLogic relies on
 * the message read in getExtraParams and on the views found in initUIComponent.
 */
package com.galsalor.xiaodinganfang.ui.message;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.model.MessageInfo;

public class MessageDetailActivity extends BaseActivity {

    /**
     * Icon resource chosen by updateView. The image click listener reuses it, so the thumbnail and
     * the enlarged view show the same placeholder while loading.
     */
    private int placeholder;
    private Info mInfo;
    private MessageInfo messageInfo;
    private TextView firstText;
    private TextView secondText;
    private TextView thirldText;
    private TextView fourText;
    private TextView fiveText;
    private TextView sixText;
    private TextView sevenText;
    private TextView eightText;
    private Button lookDeviceBtn;
    private ImageView messageImage;
    private ViewGroup foregroudViewGroud;
    private PhotoView photoView;
    private AppCompatImageView ivBack;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // The key matches the one MessageTypeFragment uses when it opens this screen.
            // messageInfo stays null when there is no intent or no such extra.
            messageInfo = (MessageInfo) intent.getSerializableExtra("messageInfo");
        }
    }

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        foregroudViewGroud = findView(R.id.vg_foreground);
        messageImage = findViewById(R.id.message_image);
        photoView = findViewById(R.id.photoview);
        firstText = findViewById(R.id.first_text);
        secondText = findViewById(R.id.second_text);
        thirldText = findViewById(R.id.thirld_text);
        fourText = findViewById(R.id.four_text);
        fiveText = findViewById(R.id.five_text);
        sixText = findViewById(R.id.six_text);
        sevenText = findViewById(R.id.seven_text);
        eightText = findViewById(R.id.eight_text);
        lookDeviceBtn = findViewById(R.id.look_device_btn);
        photoView.enable();
    }

    @Override
    protected void processLogic() {
        updateView(messageInfo);
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(view -> finish());
        lookDeviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        messageImage.setOnClickListener((view) -> {
            // Switches to the enlarged view; photoView's own click listener reverses these two
            // visibility changes.
            foregroudViewGroud.setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
            Glide.with(MessageDetailActivity.this)
                    .load(messageInfo.getImage())
                    .placeholder(placeholder)
                    .into(photoView);
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoView.setVisibility(View.INVISIBLE);
                foregroudViewGroud.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateView(MessageInfo messageInfo) {
        // Default icon. It stays in place for alarm types other than 1, 2 and 3, and when no
        // keyword below matches.
        placeholder = R.mipmap.message_keep_big;
        // Type 1 (alarm) is the only branch that fills all eight rows. The other branches leave
        // sixText, sevenText and eightText as the layout sets them.
        if ("1".equals(messageInfo.getAlarmtype())) {//报警
            placeholder = R.mipmap.message_warn_big;
            firstText.setText(messageInfo.getAlarmdetail());
            secondText.setText("报警时间：  " + messageInfo.getAlarmtime());
            // deviceInfo holds a name and an ID separated by '/'. 'Gate/A17' gives name 'Gate' and
            // ID 'A17'. 'Gate' gives one element, so the ID row falls back to '一'. '/' gives an
            // empty array because split drops trailing empty strings, so both rows fall back.
            String[] results = messageInfo.getDeviceInfo().split("/");
            if (results.length > 0) {
                thirldText.setText("设备名称：  " + results[0]);
            } else {
                thirldText.setText("设备名称：  一");
            }
            if (results.length > 1) {
                fourText.setText("设  备  ID：  " + results[1]);
            } else {
                fourText.setText("设  备  ID：  一");
            }

            // The sector name and number are split the same way and use the same fallbacks.
            String[] sectorInfo = messageInfo.getSectorname().split("/");
            if (sectorInfo.length > 0) {
                fiveText.setText("防区名称：  " + sectorInfo[0]);
            } else {
                fiveText.setText("防区名称：  一");
            }
            if (sectorInfo.length > 1) {
                sixText.setText("防区编号：  " + sectorInfo[1]);
            } else {
                sixText.setText("防区编号：  一");
            }
            sevenText.setText("终端名称：  " + messageInfo.getTerminalname());
            eightText.setText("详细地址：  " + messageInfo.getAddress());

        } else if ("2".equals(messageInfo.getAlarmtype())) {//操作
            String detail = messageInfo.getAlarmdetail();
            // Order matters here. Longer keywords are tested before the shorter ones they contain:
            // '撤防失败' before '撤防', and '留守布防' and '布防失败' before '布防'. Otherwise a failure or
            // stay-arm message would take the plain arm or disarm icon. A failed disarm shows the
            // armed icon, and a failed arm shows the unarmed icon.
            if (detail.contains("留守布防")) {
                placeholder = R.mipmap.message_keep_big;
            } else if (detail.contains("撤防失败")) {
                placeholder = R.mipmap.message_armed_big;
            } else if (detail.contains("撤防")) {
                placeholder = R.mipmap.message_unarmed_big;
            } else if (detail.contains("布防失败")) {
                placeholder = R.mipmap.message_unarmed_big;
            } else if (detail.contains("布防")) {
                placeholder = R.mipmap.message_armed_big;
            }
            // In this branch the sector name is appended to the headline instead of being split
            // into rows.
            firstText.setText(detail + "   " + messageInfo.getSectorname());
            secondText.setText("日期时间：  " + messageInfo.getAlarmtime());
            String[] results = messageInfo.getDeviceInfo().split("/");
            if (results.length > 0) {
                thirldText.setText("设备名称：  " + results[0]);
            } else {
                thirldText.setText("设备名称：  一");
            }
            if (results.length > 1) {
                fourText.setText("设  备  ID：  " + results[1]);
            } else {
                fourText.setText("设  备  ID：  一");
            }
            fiveText.setText("详细地址：  " + messageInfo.getAddress());


        } else if ("3".equals(messageInfo.getAlarmtype())) {//系统
            String detail = messageInfo.getAlarmdetail();
            // None of these keywords contains another, so order only matters when a detail holds
            // two of them; the first match wins.
            if (detail.contains("已巡逻")) {
                placeholder = R.mipmap.message_armed_big;
            } else if (detail.contains("在线")) {
                placeholder = R.mipmap.message_armed_big;
            } else if (detail.contains("离线")) {
                placeholder = R.mipmap.message_offline_big;
            } else if (detail.contains("续费成功")) {
                placeholder = R.mipmap.message_armed_big;
            } else if (detail.contains("未布防")) {
                placeholder = R.mipmap.message_unarmed_big;
            }
            firstText.setText(detail);
            secondText.setText("日期时间：  " + messageInfo.getAlarmtime());
            String[] results = messageInfo.getDeviceInfo().split("/");
            if (results.length > 0) {
                thirldText.setText("设备名称：  " + results[0]);
            } else {
                thirldText.setText("设备名称：  一");
            }
            if (results.length > 1) {
                fourText.setText("设  备  ID：  " + results[1]);
            } else {
                fourText.setText("设  备  ID：  一");
            }
            fiveText.setText("详细地址：  " + messageInfo.getAddress());


        }
        // Runs for every type, including unrecognised ones, so the thumbnail shows the placeholder
        // chosen above while the image loads.
        Glide.with(this)
                .load(messageInfo.getImage())
                .placeholder(placeholder)
                .into(messageImage);
    }


}
