/*
 * Lists service offerings, with each row showing a name, a description and one of two icons. Row
 * taps go to the base adapter's item listener with the bound position.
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
import com.galsalor.xiaodinganfang.model.ServiceInfo;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;

public class ServiceAdapter extends BaseAdapter<ServiceInfo> {
    public ServiceAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreate(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_service_layout2, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBind(@NonNull RecyclerView.ViewHolder holder, final int position, ServiceInfo item) {
        Vh vh = (Vh) holder;
        vh.tvServiceName.setText(item.getServiceName());
        vh.tvDescribe.setText(item.getServiceContent());
        // position is final and captured at bind time, so a tap reports the position the row was
        // last bound at.
        vh.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position);
            }
        });
        // A service gets the option icon when its name contains 综合 or its type is exactly "2". For
        // example, type "1" with a name containing 综合 still gets it, while type "1" with any other
        // name gets the standard icon. The literal comes first in equals, so a null type simply
        // counts as not matching.
        if (item.getServiceName().contains("综合") || "2".equals(item.getServiceType())) {
            vh.ivServiceName.setImageResource(R.mipmap.android_xd_option_icon);
        } else {
            vh.ivServiceName.setImageResource(R.mipmap.android_xd_standard_icon);
        }

    }

    private static class Vh extends BaseAdapter.ViewHolder {
        AppCompatTextView tvServiceName;
        AppCompatTextView tvDescribe;

        AppCompatImageView ivServiceName;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvServiceName = (AppCompatTextView) findView(R.id.tvServiceName);
            tvDescribe = (AppCompatTextView) findView(R.id.tvServiceDesc);
            ivServiceName = (AppCompatImageView) findView(R.id.ivServiceName);
        }
    }
}
