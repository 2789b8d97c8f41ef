/*
 * A RelativeLayout row that inflates item_view_layout into itself and shows an icon, a name and a
 * count badge. init reads the icon, the name and the name color from ItemView XML attributes. The
 * count is set later through setMessageNumber.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galsalor.xiaodinganfang.R;

/**
 * 自定义信息名称和头像显示
 */

public class ItemView extends RelativeLayout {
    private AppCompatImageView ivItemPic;
    private AppCompatTextView tvItemName;
    private AppCompatTextView tvNumber;
    public ItemView(Context context) {
        super(context);
        init(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_view_layout, this, true);
        ivItemPic = (AppCompatImageView) findViewById(R.id.ivItemPic);
        tvItemName = (AppCompatTextView) findViewById(R.id.tvItemName);
        tvNumber = (AppCompatTextView) findViewById(R.id.tvNumber);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        // Indices 0, 1 and 2 are positions within the ItemView styleable array, read as a
        // drawable, a string and a color list. Each one is applied only when present; otherwise
        // the layout's own value stays.
        Drawable itemPic = a.getDrawable(0);
        if (itemPic != null) {
            ivItemPic.setImageDrawable(itemPic);
        }
        String itemName = a.getString(1);
        if (!TextUtils.isEmpty(itemName)) {
            tvItemName.setText(itemName);
        }
        ColorStateList colorStateList = a.getColorStateList(2);
        if (colorStateList != null) {
            tvItemName.setTextColor(colorStateList);
        }
        // The TypedArray is recycled only after its last read.
        a.recycle();
    }

    public void setMessageNumber(int number) {
        tvNumber.setText(String.valueOf(number));
        // Zero and negative counts hide the badge but keep its space, because an INVISIBLE view
        // still takes part in layout. For example, 0 sets the text "0" but shows nothing, while 5
        // shows "5".
        if (number <= 0) {
            tvNumber.setVisibility(View.INVISIBLE);
        } else {
            tvNumber.setVisibility(View.VISIBLE);
        }
    }
}
