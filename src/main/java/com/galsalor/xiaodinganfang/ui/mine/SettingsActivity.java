/*
 * Settings screen that binds toggles for the deploy, undeploy and alarm sounds, a do-not-disturb
 * toggle and a save button. Only the back arrow and the do-not-disturb time area get click
 * listeners. Tapping the time area opens a TimePicker dialog and shows the chosen period as a
 * toast, without storing it anywhere in this class. The toggles and the save button are looked up
 * but never read or wired to any action here.
 */
package com.galsalor.xiaodinganfang.ui.mine;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.ui.widget.CheckActionView;
import com.galsalor.xiaodinganfang.ui.widget.TimePicker;

/**
 * 设置页面
 */
public class SettingsActivity extends BaseActivity {


    /**
     * Each view is looked up in initUIComponent before setListener uses ivBack and
     * viewNoDisturbingTime.
     */
    private AppCompatImageView ivBack;         //返回
    private View viewNoDisturbingTime;          //免打扰时段点击区域
    private CheckActionView cavDeploySound;     //布防提示音
    private CheckActionView cavUndeploySound;   //撤防提示音
    private CheckActionView cavAlarmSound;      //警报提示音
    private CheckActionView cavNoDisturbing;    //免打扰
    private Button btnSave;                     //保存

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void initUIComponent() {
        ivBack = findView(R.id.ivBack);
        viewNoDisturbingTime = findView(R.id.cav_no_disturbing_time);
        cavDeploySound = findView(R.id.cav_deploy_sound);
        cavUndeploySound = findView(R.id.cav_undeploy_sound);
        cavAlarmSound = findView(R.id.cav_alarm_sound);
        cavNoDisturbing = findView(R.id.cav_no_disturbing);
        btnSave = findView(R.id.btn_save);

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

        //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //免打扰时段区域
        viewNoDisturbingTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every tap and shown through the support fragment
                // manager under the tag "免打扰时段".
                TimePicker timePicker = new TimePicker();
                timePicker.setCallback(new TimePicker.CallbackAdapter() {
                    @Override
                    public void onOKClick(int startHour, int startMinute, int endHour, int endMinute) {
                        // %02d pads with zeros, so 09:05 to 22:00 shows as "09:05 - 22:00".
                        String timePeriod = String.format("%02d:%02d - %02d:%02d", startHour, startMinute, endHour, endMinute);
                        showToast(timePeriod);
                    }
                });
                timePicker.show(getSupportFragmentManager(), "免打扰时段");
            }
        });
    }


}
