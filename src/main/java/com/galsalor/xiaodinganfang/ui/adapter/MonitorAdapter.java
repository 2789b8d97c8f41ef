/*
 * Binds monitor items into RecyclerView rows, each showing a name, time, address, preview image
 * and five action controls. onCreate inflates the row and caches its views in Vh. onBind first
 * resets every control through initState, then marks or disables controls according to the item's
 * state. It wires each control to the MonitorCLickListener with one of the CLICK_ constants and
 * the bound item, while a tap on the row itself goes to the base adapter's item listener with the
 * bound position.
 */
package com.galsalor.xiaodinganfang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.MonitorItem;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;

public class MonitorAdapter extends BaseAdapter<MonitorItem> {

    /**
     * Codes passed as clickType to MonitorCLickListener.click, one per action control, so a single
     * callback can tell which control was tapped.
     */
    public static final int CLICK_ARMING = 1;
    public static final int CLICK_DISARM = 2;
    public static final int CLICK_STAY = 3;
    public static final int CLICK_ALARM = 4;
    public static final int CLICK_FLOW = 5;
    private MonitorCLickListener monitorCLickListener;

    /**
     * A null listener throws IllegalArgumentException here, at construction, instead of failing
     * later on the first tap.
     */
    public MonitorAdapter(Context context, MonitorCLickListener monitorCLickListener) {
        super(context);
        if (monitorCLickListener == null) {
            throw new IllegalArgumentException("monitorCLickListener不能为null");
        } else {
            this.monitorCLickListener = monitorCLickListener;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreate(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lv_item_view_layout, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBind(@NonNull RecyclerView.ViewHolder holder, int position, MonitorItem item) {
        // The cast holds because onCreate only returns Vh.
        Vh vh = (Vh) holder;
        vh.tvName.setText(item.getName());
        vh.tvTime.setText(item.getTime());
        vh.tvAddress.setText(item.getAddress());
        // Rows are recycled, so this reset must run before the switch. Without it, a row last
        // bound with state 3 would keep its controls disabled and its time text grey when rebound
        // to an item with state 4.
        initState(vh);
        int state = item.getState();
        // States 4, 5 and 6 each select exactly one control. States 2 and 3 hide the prefix, grey
        // the time and disable controls, and 3 also disables alarm and flow. Any other value keeps
        // the default look set by initState.
        switch (state) {
            case 4:
                //布防
                vh.arming.setSelected(true);
                break;
            case 5:
                //撤防
                vh.disarm.setSelected(true);
                break;
            case 6:
                //留守
                vh.stay.setSelected(true);
                break;
            case 2:
                // only arming, disarm and stay are disabled here
                vh.tvPrefix.setVisibility(View.GONE);
                vh.tvTime.setTextColor(context.getResources().getColor(R.color.monitor_off_font));
                vh.arming.setEnabled(false);
                vh.disarm.setEnabled(false);
                vh.stay.setEnabled(false);
                break;
            case 3:
                vh.tvPrefix.setVisibility(View.GONE);
                vh.tvTime.setTextColor(context.getResources().getColor(R.color.monitor_off_font));
                vh.arming.setEnabled(false);
                vh.disarm.setEnabled(false);
                vh.stay.setEnabled(false);
                vh.alarm.setEnabled(false);
                vh.flow.setEnabled(false);
                break;
        }

        // Each lambda captures this bind's item, so a tap reports the item the row currently
        // shows; the listeners are replaced on every bind.
        vh.arming.setOnClickListener(v -> {
            if (monitorCLickListener == null) return;
            monitorCLickListener.click(CLICK_ARMING, item);
        });
        vh.disarm.setOnClickListener(v -> {
            if (monitorCLickListener == null) return;
            monitorCLickListener.click(CLICK_DISARM, item);
        });
        vh.alarm.setOnClickListener(v -> {
            if (monitorCLickListener == null) return;
            monitorCLickListener.click(CLICK_ALARM, item);
        });
        vh.flow.setOnClickListener(v -> {
            if (monitorCLickListener == null) return;
            monitorCLickListener.click(CLICK_FLOW, item);
        });
        vh.stay.setOnClickListener(v -> {
            if (monitorCLickListener == null) return;
            monitorCLickListener.click(CLICK_STAY, item);
        });
        // position is captured at bind time and passed unchanged to onItemClick.
        vh.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        String imageUrl = item.getImageUrl();
        // A null or malformed URL shows the bundled logo instead of being handed to Glide. Setting
        // the resource also replaces whatever image a recycled row still held.
        if (imageUrl == null || !URLUtil.isValidUrl(imageUrl)) {
            vh.iv.setImageResource(R.mipmap.xd_android_main_video_logo);
        } else {
            Glide.with(context).load(item.getImageUrl()).into(vh.iv);
        }
    }

    /**
     * Restores the default look: all five controls enabled and unselected, the prefix visible and
     * the time text in the arming colour. onBind relies on this to clear anything left by a
     * previous item.
     */
    public void initState(Vh vh) {
        vh.arming.setEnabled(true);
        vh.disarm.setEnabled(true);
        vh.stay.setEnabled(true);
        vh.alarm.setEnabled(true);
        vh.flow.setEnabled(true);
        vh.arming.setSelected(false);
        vh.disarm.setSelected(false);
        vh.stay.setSelected(false);
        vh.alarm.setSelected(false);
        vh.flow.setSelected(false);
        vh.tvPrefix.setVisibility(View.VISIBLE);
        vh.tvTime.setTextColor(context.getResources().getColor(R.color.monitor_arming_font));
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding does no view
     * searches.
     */
    private static class Vh extends BaseAdapter.ViewHolder {
        AppCompatTextView tvName;
        AppCompatTextView tvAddress;
        AppCompatTextView tvTime;
        AppCompatTextView tvPrefix;
        View arming;
        View disarm;
        View stay;
        View alarm;
        View flow;
        AppCompatImageView iv;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvName = findView(R.id.tv_shadow_name);
            tvAddress = findView(R.id.tv_address);
            tvTime = findView(R.id.tv_time);
            tvPrefix = findView(R.id.tv_prefix);
            arming = findView(R.id.ll_arming);
            disarm = findView(R.id.ll_disarm);
            stay = findView(R.id.ll_stay);
            alarm = findView(R.id.ll_alarm);
            flow = findView(R.id.ll_flow);
            iv = findView(R.id.vv_show);
        }
    }

    /**
     * Receives every action tap with its CLICK_ code and the item of the tapped row.
     */
    public interface MonitorCLickListener {
        void click(int clickType, MonitorItem model);
    }
}
