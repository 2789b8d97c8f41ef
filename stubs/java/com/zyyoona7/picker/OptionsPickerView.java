// Stand-in for zyyoona7's OptionsPickerView (com.github.zyyoona7:pickerview, not served here).
package com.zyyoona7.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zyyoona7.picker.listener.OnOptionsSelectedListener;
import com.zyyoona7.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked wheels side by side: the second shows the children of the first wheel's choice, the
 * third the children of the second's. Styling calls apply to all three wheels.
 */
public class OptionsPickerView<T> extends LinearLayout {

    private final List<WheelView<T>> wheels = new ArrayList<>();
    private List<T> data1 = new ArrayList<>();
    private List<List<T>> data2 = new ArrayList<>();
    private List<List<List<T>>> data3 = new ArrayList<>();
    private OnOptionsSelectedListener<T> listener;

    public OptionsPickerView(Context context) {
        this(context, null);
    }

    public OptionsPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            WheelView<T> wheel = new WheelView<>(context);
            wheel.setOnItemSelectedListener((wheelView, data, position) -> onWheelSelected(level));
            wheels.add(wheel);
            addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setLinkageData(List<T> linkage1, List<List<T>> linkage2, List<List<List<T>>> linkage3) {
        data1 = linkage1;
        data2 = linkage2;
        data3 = linkage3;
        wheels.get(0).setData(data1);
        fillLevel(1);
        fillLevel(2);
    }

    /** Gives the wheel at level 1 or 2 the children of the choice on the wheel(s) before it. */
    private void fillLevel(int level) {
        int p1 = wheels.get(0).getSelectedItemPosition();
        List<T> items = null;
        if (level == 1 && data2 != null && p1 < data2.size()) {
            items = data2.get(p1);
        } else if (level == 2 && data3 != null && p1 < data3.size()) {
            int p2 = wheels.get(1).getSelectedItemPosition();
            List<List<T>> children = data3.get(p1);
            items = children != null && p2 < children.size() ? children.get(p2) : null;
        }
        wheels.get(level).setData(items);
    }

    private void onWheelSelected(int level) {
        if (level == 0) {
            fillLevel(1);
            fillLevel(2);
        } else if (level == 1) {
            fillLevel(2);
        }
        if (listener != null) {
            listener.onOptionsSelected(wheels.get(0).getSelectedItemPosition(), getOpt1SelectedData(),
                    wheels.get(1).getSelectedItemPosition(), getOpt2SelectedData(),
                    wheels.get(2).getSelectedItemPosition(), getOpt3SelectedData());
        }
    }

    public T getOpt1SelectedData() {
        return wheels.get(0).getSelectedItemData();
    }

    public T getOpt2SelectedData() {
        return wheels.get(1).getSelectedItemData();
    }

    public T getOpt3SelectedData() {
        return wheels.get(2).getSelectedItemData();
    }

    public void setOnOptionsSelectedListener(OnOptionsSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setVisibleItems(int visibleItems) {
        for (WheelView<T> wheel : wheels) {
            wheel.setVisibleItems(visibleItems);
        }
    }

    /** Whether a new choice on one wheel starts the wheels after it at their first item. */
    public void setResetSelectedPosition(boolean reset) {
        for (WheelView<T> wheel : wheels) {
            wheel.setResetSelectedPosition(reset);
        }
    }

    public void setDrawSelectedRect(boolean drawSelectedRect) {
        for (WheelView<T> wheel : wheels) {
            wheel.setDrawSelectedRect(drawSelectedRect);
        }
    }

    public void setSelectedRectColor(int color) {
        for (WheelView<T> wheel : wheels) {
            wheel.setSelectedRectColor(color);
        }
    }

    public void setNormalItemTextColor(int color) {
        for (WheelView<T> wheel : wheels) {
            wheel.setNormalItemTextColor(color);
        }
    }

    public void setTextSize(float textSize, boolean isSp) {
        for (WheelView<T> wheel : wheels) {
            wheel.setTextSize(textSize, isSp);
        }
    }
}
