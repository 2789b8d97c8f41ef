/*
 * Lists devices, showing a name, id, type, an enabled or disabled badge, and a divider between
 * rows. onBind fills the text from each Terminal and styles the badge from its state string.
 */
package com.galsalor.xiaodinganfang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.Terminal;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;

public class TerminalAdapter extends BaseAdapter<Terminal> {

    public TerminalAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreate(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lv_terminal_item_view, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBind(@NonNull RecyclerView.ViewHolder holder, int position, Terminal item) {
        Vh vh = (Vh) holder;
        vh.tvName.setText(item.getDevicename());
        // The id gets a slash prefix, so id 1001 shows as /1001.
        vh.tvNum.setText("/" + item.getDeviceid());
        vh.tvType.setText(item.getDevicetype());
        // Hides the divider only under the final row; for example, with 5 items only position 4
        // hides it. Both branches set visibility because a recycled row can move between last and
        // non-last positions.
        if (position == getItemCount() - 1) {
            vh.vDivider.setVisibility(View.GONE);
        } else {
            vh.vDivider.setVisibility(View.VISIBLE);
        }

        //状态 0启用 1 停用
        if ("0".equals(item.getState())) {
            vh.tvStatus.setText("启用");
            vh.tvStatus.setBackgroundResource(R.color.login_base_color);
        } else {
            vh.tvStatus.setText("停用");
            vh.tvStatus.setBackgroundResource(R.color.enable_red);
        }
    }


    private static class Vh extends BaseAdapter.ViewHolder {

        AppCompatTextView tvName;
        AppCompatTextView tvNum;
        AppCompatTextView tvType;
        AppCompatTextView tvStatus;
        View vDivider;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvName = findView(R.id.tvName);
            tvNum = findView(R.id.tvNum);
            tvType = findView(R.id.tvType);
            tvStatus = findView(R.id.tvStatus);
            vDivider = findView(R.id.vDivider);
        }
    }
}
