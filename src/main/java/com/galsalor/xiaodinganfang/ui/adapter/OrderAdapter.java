/*
 * Binds order items into rows showing terminal name, service name, payment status, logo, validity
 * days and price. onBind maps the order state to a status text and decides whether the pay button
 * shows. Taps on the store name, check and pay views go to an optional ClickListener with STORE or
 * PAY and the bound item.
 */
package com.galsalor.xiaodinganfang.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.model.OrderItem;
import com.galsalor.xiaodinganfang.ui.adapter.base.BaseAdapter;

public class OrderAdapter extends BaseAdapter<OrderItem> {
    /**
     * clickType values for ClickListener; both the store name and the check view report STORE.
     */
    public static final int STORE = 1;
    public static final int PAY = 2;
    private ClickListener clickListener;

    public OrderAdapter(Context context) {
        super(context);
    }

    /**
     * Can be set or cleared at any time, because each tap reads the field when it happens. With no
     * listener, taps do nothing.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreate(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_service_view, parent, false);
        return new Vh(view);
    }

    @Override
    public void onBind(@NonNull RecyclerView.ViewHolder holder, int position, OrderItem item) {
        Vh vh = (Vh) holder;
        vh.tvStore.setText(item.getTerminalName());
        vh.tvServiceNameTips.setText(item.getServiceName());
        // State 0 shows the awaiting-payment text and the pay button, and 1 shows success and
        // hides the button. Any other value is treated as closed and also hides it. Every branch
        // sets visibility, so a recycled row never keeps a pay button from an earlier item.
        if (item.getOrderState() == 0) {
            vh.tvPayStatus.setText("待支付");
            vh.tvPay.setVisibility(View.VISIBLE);
        } else if (1 == item.getOrderState()) {
            vh.tvPayStatus.setText("交易成功");
            vh.tvPay.setVisibility(View.GONE);
        } else {
            //交易关闭
            vh.tvPayStatus.setText("交易关闭");
            vh.tvPay.setVisibility(View.GONE);
        }
        Glide.with(context).load(item.getMealLogoPath()).into(vh.tvImageView);
        // For example, a time of 30 gives 有效期30天 and a price printed as 99.00 gives ￥99.00. %s
        // prints a null value as the text null.
        vh.tvDescribe.setText(String.format("有效期%s天", item.getTime()));
        vh.tvCost.setText(String.format("￥%s", item.getPrice()));
        vh.tvStore.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.click(STORE, item);
        });
        vh.tvPay.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.click(PAY, item);
        });
        // The check view sends STORE, the same code as the store name, so the listener handles
        // both taps the same way.
        vh.tvCheck.setOnClickListener(view -> {
            if (clickListener != null)
                clickListener.click(STORE, item);
        });
    }

    /**
     * Caches the row's views so that binding performs no lookups.
     */
    private static class Vh extends BaseAdapter.ViewHolder {
        AppCompatTextView tvStore;
        AppCompatTextView tvPayStatus;
        AppCompatTextView tvServiceNameTips;
        AppCompatTextView tvCost;
        AppCompatTextView tvDescribe;
        AppCompatTextView tvCheck;
        AppCompatTextView tvPay;
        AppCompatImageView tvImageView;

        public Vh(@NonNull View itemView) {
            super(itemView);
            tvStore = (AppCompatTextView) findView(R.id.tvStore);
            tvPayStatus = (AppCompatTextView) findView(R.id.tvPayStatus);
            tvServiceNameTips = (AppCompatTextView) findView(R.id.tvServiceNameTips);
            tvCost = (AppCompatTextView) findView(R.id.tvCost);
            tvDescribe = (AppCompatTextView) findView(R.id.tvDescribe);
            tvCheck = (AppCompatTextView) findView(R.id.tvCheck);
            tvPay = (AppCompatTextView) findView(R.id.tvPay);
            tvImageView = (AppCompatImageView) findView(R.id.service_image_view);
        }
    }

    public interface ClickListener {
        void click(int clickType, OrderItem model);
    }
}
