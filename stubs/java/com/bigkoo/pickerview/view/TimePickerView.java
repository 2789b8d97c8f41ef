// Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView, not served here).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date and time picker: a title bar with cancel and confirm, and one wheel for each of year,
 * month, day, hour, minute and second that the options ask for. It opens at the bottom of the
 * screen (or as a centred dialog) and hands the confirmed time, kept inside the range, to the
 * listener.
 */
public class TimePickerView {

    /** Calendar fields of the six wheels. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final Dialog dialog;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] lows;
    private final Calendar base;

    public TimePickerView(Context context, PickerOptions options) {
        this.options = options;
        base = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        int startYear = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        int endYear = options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        lows = new int[]{startYear, 1, 1, 0, 0, 0};
        int[] highs = {endYear, 12, 31, 23, 59, 59};

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(options.bgColorTitle);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, options.textCancel, options.textColorCancel);
        TextView title = button(context, options.textTitle, options.textColorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(context, options.textSubmit, options.textColorSubmit);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44)));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setBackgroundColor(options.bgColorWheel);
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(options.cyclic);
            wheel.setLabel(options.labels[i]);
            wheel.isCenterLabel(options.centerLabel);
            // Only the year wheel follows the range here, and month and day always span the full
            // year and month; a time outside the range is clamped only on confirm. The library
            // instead narrows the month and day wheels at the range ends.
            wheel.setAdapter(new ArrayWheelAdapter<>(numbers(lows[i], highs[i], i > 0)));
            int value = base.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            wheel.setCurrentItem(value - lows[i]);
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (wheels[0] != null) {
            wheels[0].setOnItemSelectedListener(index -> updateDays());
        }
        if (wheels[1] != null) {
            wheels[1].setOnItemSelectedListener(index -> updateDays());
        }
        updateDays();

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = dialog.getWindow();
        if (window != null && !options.isDialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (options.timeSelectListener != null) {
                // v here is the confirm button. The library passes the view given to show(View),
                // which this stub's show() does not take.
                options.timeSelectListener.onTimeSelect(selectedTime().getTime(), v);
            }
        });
    }

    public void show() {
        dialog.show();
    }

    /** Gives the day wheel as many days as the chosen month has. */
    private void updateDays() {
        if (wheels[2] == null) {
            return;
        }
        Calendar month = selectedTime();
        month.set(Calendar.DAY_OF_MONTH, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wheels[2].getCurrentItem();
        wheels[2].setAdapter(new ArrayWheelAdapter<>(numbers(1, days, true)));
        wheels[2].setCurrentItem(Math.min(day, days - 1));
    }

    /** The time on the wheels (fields without a wheel come from the start date), within the range. */
    private Calendar selectedTime() {
        Calendar c = (Calendar) base.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null && i != 2) {
                c.set(FIELDS[i], lows[i] + wheels[i].getCurrentItem() - (i == 1 ? 1 : 0));
            }
        }
        int day = wheels[2] != null ? wheels[2].getCurrentItem() + 1 : base.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (options.startDate != null && c.before(options.startDate)) {
            c.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && c.after(options.endDate)) {
            c.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        return c;
    }

    private static List<String> numbers(int from, int to, boolean twoDigits) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(twoDigits ? String.format("%02d", i) : String.valueOf(i));
        }
        return list;
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(context, 16);
        view.setPadding(padding, 0, padding, 0);
        return view;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
