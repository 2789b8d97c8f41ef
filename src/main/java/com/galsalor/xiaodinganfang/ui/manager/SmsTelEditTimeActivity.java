/*
 * Edits one time window and its repeat weekdays for a phone or SMS setting, then returns the
 * result to the caller. getExtraParams reads the Input and fills in a default all-day window when
 * it has no settingTime. updateUI loads the pickers and the weekday label from settingTime. The
 * weekday dialog writes its confirmed choices back into settingTime. Save checks the window and
 * the weekdays, writes the times, and returns the whole Input under ActivityPopCode; editTimeType
 * and position are not read here and go back unchanged.
 */
package com.galsalor.xiaodinganfang.ui.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.common.CustomConst;
import com.galsalor.xiaodinganfang.model.SmsTelSettingDetail;

import java.io.Serializable;

public class SmsTelEditTimeActivity extends BaseActivity {
    private AppCompatImageView ivBack;
    private TimePicker beginTimePicker;
    private TimePicker endTimePicker;
    private ViewGroup selectWeekdayGroup;
    private AppCompatTextView tvWeekday;
    private AppCompatTextView tvSave;
    private Input input;
    private AlertDialog mDialog;
    /**
     * One flag per entry of the dialog's seven weekday items, in the same order. It is refilled
     * from settingTime each time the dialog opens.
     */
    private boolean[] choiceSets;

    @Override
    protected void initUIComponent() {
        ivBack = (AppCompatImageView) findView(R.id.ivBack);
        beginTimePicker = (TimePicker) findView(R.id.start_time_picker);
        endTimePicker = (TimePicker) findView(R.id.end_time_picker);
        selectWeekdayGroup = (ViewGroup) findView(R.id.select_weekday);
        tvWeekday = (AppCompatTextView) findView(R.id.tv_weekday);
        tvSave = (AppCompatTextView) findView(R.id.tv_save);

        beginTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);
    }

    @Override
    protected void processLogic() {
        updateUI();
    }

    @Override
    protected void setListener() {
        ivBack.setOnClickListener(view -> finish());
        tvSave.setOnClickListener(view -> {
            // Both times are turned into minutes since midnight: 08:30 gives 510 and 18:00 gives
            // 1080. An end equal to or before the start is rejected, so a window cannot cross
            // midnight.
            int beginMinutes = beginTimePicker.getHour() * 60 + beginTimePicker.getMinute();
            int endMinutes = endTimePicker.getHour() * 60 + endTimePicker.getMinute();
            if (beginMinutes >= endMinutes) {
                showToast("结束时间必须大于开始时间");
                return;
            }
            // settingTime's weekday list only changes when the dialog is confirmed, so unticked
            // boxes in a cancelled dialog do not count here.
            if (input.settingTime.getWeekDayList().size() == 0) {
                showToast("重复-不能为空");
                return;
            }
            // Each part is padded to two digits, so hour 8 and minute 5 become "08:05".
            String startTime = String.format("%02d", beginTimePicker.getHour()) + ":" + String.format("%02d", beginTimePicker.getMinute());
            String endTime = String.format("%02d", endTimePicker.getHour()) + ":" + String.format("%02d", endTimePicker.getMinute());
            input.settingTime.setStartTime(startTime);
            input.settingTime.setEndTime(endTime);
            Intent data = new Intent();
            data.putExtra(CustomConst.POP_DATA_KEY, input);
            setResult(CustomConst.ActivityPopCode, data);
            finish();
        });
        selectWeekdayGroup.setOnClickListener(view -> {
            showSelectWeekdayDialog();
        });
    }

    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        if (intent != null) {
            input = (Input) intent.getSerializableExtra(CustomConst.INPUT_DATA_KEY);
            // A new window defaults to 00:00–23:59, the widest span the save check accepts, and is
            // marked with isSet 1.
            if (input.settingTime == null) {
                input.settingTime = new SmsTelSettingDetail.SettingTime();
                input.settingTime.setStartTime("00:00");
                input.settingTime.setEndTime("23:59");
                input.settingTime.setIsSet(1);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sms_tel_edit_time;
    }

    private void updateUI() {
        String showStartTime = input.settingTime.getShowStartTime();
        String showEndTime = input.settingTime.getShowEndTime();
        // The pickers are set only when both times split into exactly two parts; otherwise they
        // keep their current time. Integer.valueOf turns "08" into 8.
        String[] startTimeParts = showStartTime.split(":");
        String[] endTimeParts = showEndTime.split(":");
        if (startTimeParts.length == 2 && endTimeParts.length == 2) {
            beginTimePicker.setHour(Integer.valueOf(startTimeParts[0]));
            beginTimePicker.setMinute(Integer.valueOf(startTimeParts[1]));
            endTimePicker.setHour(Integer.valueOf(endTimeParts[0]));
            endTimePicker.setMinute(Integer.valueOf(endTimeParts[1]));
        }
        if (input.settingTime.getWeekDayList().size() > 0) {
            // The weekday list is shown joined by single spaces; an empty list shows the "请选择"
            // prompt.
            String s = TextUtils.join(" ", input.settingTime.getWeekDayList());
            tvWeekday.setText(s);
        } else {
            tvWeekday.setText("请选择");
        }
    }

    private void showSelectWeekdayDialog() {
        String[] items = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        choiceSets = input.settingTime.getWeekDayBooleanList();
        mDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle("重复")
                .setMultiChoiceItems(items, choiceSets, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        choiceSets[which] = isChecked;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    input.settingTime.setWeekDayBooleanList(choiceSets);
                    updateUI();
                })
                .create();

        ListView listView = mDialog.getListView();
        listView.setDivider(new ColorDrawable(Color.parseColor("#f3f3f3"))); // 分割线
        listView.setDividerHeight(1); // 分割线高度
        // The dialog's buttons are only available after show(), so they are styled after this
        // call. Weight 10 on each gives the two buttons equal widths.
        mDialog.show();

        Button positiveButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(0xFF196EF5);
        negativeButton.setTextColor(0xFF196EF5);
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        LinearLayout.LayoutParams negativeButtonLayoutParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
        buttonLayoutParams.weight = 10;
        negativeButtonLayoutParams.weight = 10;
        positiveButton.setLayoutParams(buttonLayoutParams);
        negativeButton.setLayoutParams(negativeButtonLayoutParams);
    }

    public static class Input implements Serializable {
        int editTimeType;
        SmsTelSettingDetail.SettingTime settingTime;
        int position;
    }
}
