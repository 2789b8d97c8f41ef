/*
 * Shows value-added service items, each with a name, a logo loaded through Glide and a background
 * color that marks one row. The row whose position equals selectMode gets the first color and
 * every other row gets the second. selectMode is read at bind time, so after setSelectMode only
 * rows bound later reflect the change.
 */
package com.galsalor.xiaodinganfang.ui.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.ValueAddServiceItem;

import java.util.List;

public class ServiceListAdapter extends BaseRecyclerAdapter<ValueAddServiceItem> {


    /**
     * Starts at 0, so the first row is marked until a caller sets another value.
     */
    private int selectMode =0;

    public ServiceListAdapter(Context context, List<ValueAddServiceItem> dataList, boolean useAni) {
        super(context, dataList, useAni);
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, ValueAddServiceItem valueAddServiceItem, int position) {
        holder.setText(R.id.tv_service_name,valueAddServiceItem.getServerTypeName());

        ImageView imageView = (ImageView) holder.findView(R.id.iv_service_icon);
        if(valueAddServiceItem.getLogoPath()!=null){
            Glide.with(mContext).load(valueAddServiceItem.getLogoPath()).into(imageView);
        }else {
            // With no logo path, a null load replaces any earlier Glide request on this view and
            // the drawable is cleared. The icon therefore stays blank instead of showing another
            // item's logo.
            Glide.with(mContext).load((String) null).into(imageView);
            imageView.setImageDrawable(null);
        }
        holder.setBackgroundColor(R.id.qmuilayout_root, Color.parseColor(selectMode==position?"#EAF0FF":"#F1F1F1"));
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_service_list;
    }
}
