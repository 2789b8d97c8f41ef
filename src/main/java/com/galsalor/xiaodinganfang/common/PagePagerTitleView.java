/*
 * Serves as a tab title for MagicIndicator: a centred single-line text with 10 dp of side padding
 * that swaps colour and size when the indicator reports a selection change. Of the four setters,
 * only setNormalColor applies its value at once. The others only store their values, which take
 * effect on the next onSelected or onDeselected call.
 */
package com.galsalor.xiaodinganfang.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * MagicIndicator 标题：选中时用选中字号和颜色，未选中时用普通字号和颜色（字号单位 sp）
 */
public class PagePagerTitleView extends AppCompatTextView implements IPagerTitleView {

    private int normalColor;
    private int selectedColor;
    private int normalTextSize;
    private int selectedTextSize;

    public PagePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // A size of 0, which is the field's default, counts as unset and leaves the current text
        // size alone. The colour above is applied in every case.
        if (selectedTextSize > 0) {
            // The value is taken as sp; for example, 16 becomes 16 sp and follows the user's
            // font-size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (normalTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
        }
    }

    /**
     * Selection switches in whole steps in onSelected/onDeselected; nothing follows the scroll.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /**
     * Also applied at once, so a title shows as unselected until the navigator selects it.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }
}
