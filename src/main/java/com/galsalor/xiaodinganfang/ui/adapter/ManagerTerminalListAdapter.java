/*
 * Binds ValueAddTerminalItem rows showing a terminal name, an expiry time and a colored status
 * badge. onBind compares the item's end time with the current clock: no end time means not opened,
 * a past time means expired, within three days means expiring soon, otherwise in use. The badge
 * color is changed on the row's background GradientDrawable. Vh finds its three text views through
 * findView when it is constructed.
 */
package com.galsalor.xiaodinganfang.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.ValueAddTerminalItem;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ManagerTerminalListAdapter extends BaseAdapter<ValueAddTerminalItem> {

    public ManagerTerminalListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_manager_terminal_list, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, ValueAddTerminalItem item) throws ParseException {
        Vh vh = (Vh) holder;

        //终端名称
        vh.tvTermanalName.setText(item.getTerminalName());

        //到期时间/状态
        GradientDrawable gradientDrawable = (GradientDrawable) vh.tvUseStatus.getBackground();
        // The badge background must be a GradientDrawable or the cast above throws
        // ClassCastException; the corner radius is set again on every bind.
        gradientDrawable.setCornerRadius(6f);

        //未开通
        if (item.getEndTime() == null) {
            vh.tvExpireTime.setTextColor(Color.parseColor("#F53E1A"));
            vh.tvExpireTime.setText("--");
            vh.tvUseStatus.setText("未开通");
            gradientDrawable.setColor(Color.parseColor("#D1D1D1"));
        } else {
            // End times must match yyyy-MM-dd HH:mm:ss in the default time zone; anything else
            // throws ParseException, which onBind passes on to its caller.
            Date endDate  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getEndTime());
            Date nowDate = new Date(System.currentTimeMillis());

            //已过期
            if (nowDate.getTime() > endDate.getTime()) {
                vh.tvUseStatus.setText("已过期");
                vh.tvExpireTime.setTextColor(Color.parseColor("#F53E1A"));
                vh.tvExpireTime.setText("--");
                gradientDrawable.setColor(Color.parseColor("#F51919"));
                //3天到期
            } else if (nowDate.getTime() + 1000 * 60 * 60 * 24 * 3 > endDate.getTime()) {
                vh.tvUseStatus.setText("3天内到期");
                vh.tvExpireTime.setTextColor(Color.parseColor("#F53E1A"));
                vh.tvExpireTime.setText(item.getEndTime());
                gradientDrawable.setColor(Color.parseColor("#F51919"));
                //使用中
            }else {
                vh.tvUseStatus.setText("使用中");
                vh.tvExpireTime.setTextColor(Color.parseColor("#000000"));
                vh.tvExpireTime.setText(item.getEndTime());
                gradientDrawable.setColor(Color.parseColor("#2CDB49"));
            }
        }
    }

    private static class Vh extends BaseAdapter.ViewHolder {

        /**
         * Field initializers run after super(itemView) returns, so findView can look up views
         * inside the row.
         */
        AppCompatTextView tvTermanalName = findView(R.id.tvTermanal_name);

        AppCompatTextView tvExpireTime = findView(R.id.tvExpire_time);

        AppCompatTextView tvUseStatus = findView(R.id.tvStatus);

        public Vh(View itemView) {
            super(itemView);
        }
    }
}
