/*
 * Shows one row per guard-mode choice with its trusteeship name and a check mark that appears only
 * for the selected model. Selection comes from each model's isSelected flag and the adapter stores
 * none itself. Whoever changes the flag must refresh the list for the mark to move.
 */
package com.galsalor.xiaodinganfang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;
import com.galsalor.xiaodinganfang.ui.manager.SelectHumanGuardModeActivity;

import java.text.ParseException;
import java.util.List;

public class SelectHumanGuardModeAdapter extends BaseAdapter<SelectHumanGuardModeActivity.Model> {
    public SelectHumanGuardModeAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreate(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_select_human_guard_mode, parent, false);
        return new Vh(view);
    }


    private List<SelectHumanGuardModeActivity.Model> mData;

    @Override
    public void onBind(@NonNull RecyclerView.ViewHolder holder, int position, SelectHumanGuardModeActivity.Model item) throws ParseException {
        Vh vh = (Vh) holder;
        vh.tvName.setText(item.trusteeship.getTrusteeshipName());
        // INVISIBLE rather than GONE keeps the mark's space, so the name stays in place whether or
        // not the row is selected. Both branches set visibility because rows are recycled.
        if (item.isSelected) {
            vh.ivAccessory.setVisibility(View.VISIBLE);
        } else {
            vh.ivAccessory.setVisibility(View.INVISIBLE);
        }
    }


    private static class Vh extends BaseAdapter.ViewHolder {
        AppCompatTextView tvName;
        AppCompatImageView ivAccessory;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvName = (AppCompatTextView) findView(R.id.tv_name);
            ivAccessory = (AppCompatImageView) findView(R.id.iv_accessory);
        }
    }
}
