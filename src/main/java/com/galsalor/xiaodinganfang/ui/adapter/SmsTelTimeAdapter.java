/*
 * Shows time settings as rows from SettingTime items, each with a start–end range, a weekday list
 * and an on/off switch. The switch starts checked when the item's isSet is 1. Each toggle is
 * passed to the listener with the row's bound position so the owner can update the matching item.
 * setListener has to be called before any switch can be toggled, because the callback uses the
 * field directly.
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
import com.suke.widget.SwitchButton;

import java.text.ParseException;

public class SmsTelTimeAdapter extends BaseAdapter<SmsTelSettingDetail.SettingTime> {
    private SmsTelTimeAdapterListener listener;


    public void setListener(SmsTelTimeAdapterListener listener) {
        this.listener = listener;
    }



    public SmsTelTimeAdapter(Context context) {
        super(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreate(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_contact_setting, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBind(@NonNull RecyclerView.ViewHolder holder, int position, SmsTelSettingDetail.SettingTime item) throws ParseException {
        Vh vh = (Vh) holder;
        String time = item.getShowStartTime() + "-" + item.getShowEndTime();
        vh.tvTime.setText(time);
        // Only isSet equal to 1 counts as on; 0 or any other value shows the switch off.
        vh.swSwitch.setChecked(item.getIsSet() == 1);
        // The callback reports the position captured at this bind rather than the item, so the
        // owner must map that index back to its data.
        vh.swSwitch.setOnCheckedChangeListener((view, isChecked) -> {
           listener.onSwitchChangeListener(isChecked, position);
        });
        final String weekDay = TextUtils.join(" ", item.getWeekDayList());
        vh.tvWeekday.setText(weekDay);
    }


    private static class Vh extends BaseAdapter.ViewHolder {

        AppCompatTextView tvTime;
        AppCompatTextView tvWeekday;

        SwitchButton swSwitch;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvTime = (AppCompatTextView) findView(R.id.tv_time);
            tvWeekday = (AppCompatTextView) findView(R.id.tv_weekday);
            swSwitch = (SwitchButton) findView(R.id.sw);
        }
    }


    /**
     * Receives the new checked state and the index of the row whose switch changed.
     */
    public interface SmsTelTimeAdapterListener {
        void onSwitchChangeListener(Boolean isChecked, int index);
    }
}
