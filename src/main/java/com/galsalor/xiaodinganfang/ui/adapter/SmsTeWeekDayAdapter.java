/*
 * Shows read-only time rows from SettingTime items, each with a start–end range and the weekdays
 * it covers. These rows have no switch and no listener.
 */
package com.galsalor.xiaodinganfang.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.SmsTelSettingDetail;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;

import java.text.ParseException;

public class SmsTeWeekDayAdapter extends BaseAdapter<SmsTelSettingDetail.SettingTime> {
    public SmsTeWeekDayAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreate(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sms_tel_time, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBind(@NonNull RecyclerView.ViewHolder holder, int position, SmsTelSettingDetail.SettingTime item) throws ParseException {
        Vh vh = (Vh) holder;
        // Joins the two display times with a hyphen, for example 08:00 and 18:00 give 08:00-18:00.
        String time = item.getShowStartTime() + "-" + item.getShowEndTime();
        vh.tvTime.setText(time);
        // Weekday names are separated by single spaces, so a list of Mon and Fri becomes Mon Fri,
        // and an empty list gives empty text.
        final String weekDay = TextUtils.join(" ", item.getWeekDayList());
        vh.tvWeekday.setText(weekDay);
    }

    private static class Vh extends BaseAdapter.ViewHolder {

        AppCompatTextView tvTime;
        AppCompatTextView tvWeekday;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvTime = (AppCompatTextView) findView(R.id.alert_time);
            tvWeekday = (AppCompatTextView) findView(R.id.alert_weekday);
        }
    }
}
