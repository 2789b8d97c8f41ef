/*
 * Shows service specs as single-choice rows in the adapter_message_service_select layout, with a
 * name, sale and market prices, up to two detail lines and a select icon. The chosen row is
 * tracked by its position in selectIndex rather than on the items, so only one row can show as
 * selected.
 */
package com.galsalor.xiaodinganfang.ui.video.adapter;

import android.content.Context;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.ServiceValueAddSpec;

import java.util.List;

public class MealServiceSelectAdapter extends BaseRecyclerAdapter<ServiceValueAddSpec> {
    /**
     * Starts at 0, so the first row shows as selected before setSelectIndex is called.
     */
    private int selectIndex=0;

    public MealServiceSelectAdapter(Context context, List<ServiceValueAddSpec> dataList, boolean isOpenLoadMore) {
        super(context, dataList, isOpenLoadMore);
    }
    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Only stores the index. Rows change their icons when the caller next has them rebound.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    protected void onConvert(RecyclerViewHolder holder, ServiceValueAddSpec itemData, int position) {
        holder.setText(R.id.tv_specName,itemData.getSpecName());
        holder.setText(R.id.tv_salePrice,"¥ "+itemData.getSalePrice());
        holder.setText(R.id.tv_marketPrice,"¥ "+itemData.getMarketPrice());
        // A null detail list leaves both detail views untouched. With one entry the second line is
        // hidden, and with two or more entries only the first two are shown.
        if (itemData.getDetail()!=null){
            if (itemData.getDetail().size()>0){
                holder.setText(R.id.tv_detail0,""+itemData.getDetail().get(0));
            }
            if (itemData.getDetail().size()>1){
                holder.setText(R.id.tv_detail1,""+itemData.getDetail().get(1));
                holder.setVisible(R.id.tv_detail1,true);
            }else {
                holder.setVisible(R.id.tv_detail1,false);
            }
        }
        holder.setImageResource(R.id.iv_select,selectIndex==position?R.mipmap.icon_service_select_yes:R.mipmap.icon_service_select_no);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_message_service_select;
    }
}
