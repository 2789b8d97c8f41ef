/*
 * Shows service specs as single-choice rows in the adapter_message_service_select layout. The
 * selected row is tracked by position in selectIndex and returned as data by getSelectData. The
 * type field picks what appears under the name and prices: type 0 fills up to two detail lines and
 * hides the content view. Type 1 writes the validity in days and a multi-line list of the spec's
 * service contents.
 */
package com.galsalor.xiaodinganfang.ui.video.adapter;

import android.content.Context;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.common.adapter.BaseRecyclerAdapter;
import com.galsalor.xiaodinganfang.common.adapter.RecyclerViewHolder;
import com.galsalor.xiaodinganfang.model.ServiceContentData;
import com.galsalor.xiaodinganfang.model.ServiceValueAddSpec;

import java.util.List;

public class MessageServiceSelectAdapter extends BaseRecyclerAdapter<ServiceValueAddSpec> {
    private int type=0;//0: detail lines, 1: validity and content list
    private int selectIndex=0;
    public MessageServiceSelectAdapter(Context context, List<ServiceValueAddSpec> dataList, boolean isOpenLoadMore) {
        super(context, dataList, isOpenLoadMore);
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads mDataList at selectIndex, so the index must lie inside the list; with an empty list no
     * index is valid.
     */
    public ServiceValueAddSpec getSelectData() {
        return mDataList.get(selectIndex);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }


    @Override
    protected void onConvert(RecyclerViewHolder holder, ServiceValueAddSpec itemData, int position) {
        holder.setText(R.id.tv_specName,itemData.getSpecName());
        holder.setText(R.id.tv_salePrice,"¥ "+itemData.getSalePrice());
        holder.setText(R.id.tv_marketPrice,"¥ "+itemData.getMarketPrice());
        if (type==0) {
            if (itemData.getDetail() != null) {
                if (itemData.getDetail().size() > 0) {
                    holder.setText(R.id.tv_detail0, "" + itemData.getDetail().get(0));
                }
                if (itemData.getDetail().size() > 1) {
                    holder.setText(R.id.tv_detail1, "" + itemData.getDetail().get(1));
                    holder.setVisible(R.id.tv_detail1, true);
                } else {
                    holder.setVisible(R.id.tv_detail1, false);
                }
            }
            // Hidden for type 0 so that a view bound earlier with type 1 does not keep showing its
            // content list.
            holder.setVisible(R.id.tv_detail2,false);
        }else if (type==1){
            holder.setText(R.id.tv_detail0,"套餐有效期: "+ itemData.getTime()+"天");
            StringBuffer sb=new StringBuffer();
            for (int i = 0; i < itemData.getContent().size(); i++) {
                ServiceContentData data=itemData.getContent().get(i);
                // Every entry except the last ends with a newline, so three contents give three
                // lines with no trailing blank line.
                String s=i==itemData.getContent().size()-1?"":"\n";
                // Two fixed type names are shown alone. Any other name gets its quantity and unit
                // name in brackets, so a quantity of 30 with unit name X becomes name(30X).
                if (data.getServerTypeName().equals("基础服务")||data.getServerTypeName().equals("人工值守")){
                    sb.append(data.getServerTypeName()+s);
                }else {
                    sb.append(data.getServerTypeName()+"("+data.getQuantity()+data.getUnitName()+")"+s);
                }
            }
            holder.setText(R.id.tv_detail2,""+sb.toString());
            holder.setVisible(R.id.tv_detail2,true);
        }
        holder.setImageResource(R.id.iv_select,selectIndex==position?R.mipmap.icon_service_select_yes:R.mipmap.icon_service_select_no);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.adapter_message_service_select;
    }
}
