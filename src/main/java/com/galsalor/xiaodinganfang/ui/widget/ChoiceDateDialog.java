/*
 * Shows a bottom-anchored date picker with year, month and optional day wheels and passes the
 * chosen date to a callback. Callers configure it through setters that store values in the
 * fragment arguments, and onCreate copies them into fields before the dialog is built.
 * InternalDialog fills the shared years, months and days string lists, wraps them in DateAdapters
 * and rebuilds the day list whenever the year or month wheel changes. While limit is true, each
 * adapter hides trailing entries through its offset so that months and days after today cannot be
 * picked in the current year. The OK button parses the selected strings into a Calendar and
 * reports its time.
 */
package com.galsalor.xiaodinganfang.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.ui.widget.wheel.OnWheelChangedListener;
import com.galsalor.xiaodinganfang.ui.widget.wheel.WheelView;
import com.galsalor.xiaodinganfang.ui.widget.wheel.adapters.AbstractWheelTextAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择器
 */
public class ChoiceDateDialog extends DialogFragment {
    /**
     * YEAR_MONTH_DYA shows all three wheels; YEAR_MONTH hides the day wheel, and OK then reports
     * the first day of the chosen month.
     */
    public static final int YEAR_MONTH_DYA = 1;
    public static final int YEAR_MONTH = 2;
    private static final int MIN_YEAR = 1920;
    /**
     * These lists hold the text on the wheels; yearIndex, monthIndex and dayIndex in
     * InternalDialog index into them, and OK parses the entries back into numbers.
     */
    private List<String> years = new ArrayList<>();
    private List<String> months = new ArrayList<>();
    private List<String> days = new ArrayList<>();
    private DateAdapter yearAdapter;
    private DateAdapter monthAdapter;
    private DateAdapter dayAdapter;
    private CallbackAdapter onClickListener;
    private int mode = YEAR_MONTH_DYA;
    /**
     * The default end is 0, so createYear ends the range at the current year. onCreate replaces
     * the end with the current year unless "maxYear" was set.
     */
    private int beginYear = MIN_YEAR;
    private int endYear = 0;
    /**
     * When true, DateAdapter.getItemsCount drops the last offset entries, which is how future
     * months and days are hidden.
     */
    private boolean limit = true;

    private WheelView wheelViewYear, wheelViewMonth, wheelViewDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only here, so setters must be called before the fragment is created
        // to take effect; with no arguments the field defaults stay in place.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Parcelable parcelable = bundle.getParcelable("callback");
            if (parcelable != null && parcelable instanceof CallbackAdapter) {
                onClickListener = (CallbackAdapter) parcelable;
            }

            Calendar date = Calendar.getInstance();
            // Despite its name, maxDay holds the current year and becomes endYear when "maxYear"
            // was not set.
            int maxDay = date.get(Calendar.YEAR);

            mode = bundle.getInt("mode", YEAR_MONTH_DYA);
            beginYear = bundle.getInt("minYear",MIN_YEAR);
            endYear = bundle.getInt("maxYear",maxDay);
            //是否隐藏当前日期之后的月份和日期
            limit = bundle.getBoolean("limit",true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new InternalDialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own background show, and the window
        // spans the full width at the bottom with half dimming behind it.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Any value other than the two mode constants is rejected before the arguments are touched.
     */
    public void setMode(int mode) {
        if (mode != YEAR_MONTH_DYA && mode != YEAR_MONTH)
            throw new IllegalArgumentException("模式错误,模式为：YEAR_MONTH_DYA 、YEAR_MONTH");
        // Reusing the existing arguments keeps values stored by the other setters; only a fragment
        // with no arguments gets a new Bundle.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("mode", mode);
        setArguments(bundle);
    }

    public void setMinYear(int minYear) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("minYear", minYear);
        setArguments(bundle);
    }

    public void setMaxYear(int maxYear) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("maxYear", maxYear);
        setArguments(bundle);
    }

    public void setLimit(boolean limit) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("limit", limit);
        setArguments(bundle);
    }

    public void setOnOkClickListener(CallbackAdapter onOkClickListener) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putParcelable("callback", onOkClickListener);
        setArguments(bundle);
    }

    /**
     * Serializable is inherited by CallbackAdapter, the only implementation, which callers
     * subclass to receive the date.
     */
    private interface Callback extends Serializable {
        void onSelectedDate(Date date);
    }

    /**
     * writeToParcel writes nothing and CREATOR always returns a plain CallbackAdapter, whose
     * onSelectedDate does nothing.
     */
    public static class CallbackAdapter implements ChoiceDateDialog.Callback, Parcelable {

        public static final Creator<CallbackAdapter> CREATOR = new Creator<CallbackAdapter>() {
            @Override
            public CallbackAdapter createFromParcel(Parcel in) {
                return new CallbackAdapter();
            }

            @Override
            public CallbackAdapter[] newArray(int size) {
                return new CallbackAdapter[size];
            }
        };

        @Override
        public void onSelectedDate(Date date) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }

    private class InternalDialog extends Dialog {


        private TextView tvOk, tvCancel;
        /**
         * Positions in the years, months and days lists; the OK handler reads all three.
         */
        private int yearIndex, monthIndex, dayIndex;

        /**
         * ARGB colours passed in this order to setShadowColor on every wheel, with alpha falling
         * from opaque to about a quarter.
         */
        private int[] shadowColor = new int[]{
                0xFFFFFFFF, 0x7FF2F2F2, 0x3FF2F2F2
        };
        private boolean scrolling = false;

        public InternalDialog(Context context) {
            this(context, 0);
        }

        public InternalDialog(Context context, int themeResId) {
            // The themeResId argument is not used; the dialog always takes the bottomDialogAnim
            // style.
            super(context, R.style.bottomDialogAnim);

            setContentView(R.layout.chooice_date_dialog);
            yearAdapter = new DateAdapter(context);
            monthAdapter = new DateAdapter(context);
            dayAdapter = new DateAdapter(context);
            tvOk = (TextView) findViewById(R.id.chooice_date_tvOK);
            tvCancel = (TextView) findViewById(R.id.chooice_date_tvCancel);
            wheelViewYear = (WheelView) findViewById(R.id.chooice_date_wheelViewYear);
            wheelViewMonth = (WheelView) findViewById(R.id.chooice_date_wheelViewMonth);
            wheelViewDay = (WheelView) findViewById(R.id.chooice_date_wheelViewDay);

            Calendar calendar = Calendar.getInstance();
            // The day wheel is hidden rather than removed, so its listener still exists but the
            // days list stays empty.
            if (mode != YEAR_MONTH_DYA) {
                wheelViewDay.setVisibility(View.GONE);
            }
            years.addAll(createYear());
            if (!years.isEmpty()) {
                int crrentYear = calendar.get(Calendar.YEAR);
                // Years are stored as strings, so the current year is matched by its text; if it
                // lies outside beginYear to endYear, the first year is preselected.
                yearIndex = years.indexOf(crrentYear + "");
                if (yearIndex < 0) yearIndex = 0;

                // getMonth is zero-based and months holds "1" to "12", so the current month's list
                // index equals the Calendar month.
                monthIndex = getMonth();
                months.addAll(createMonth());

                if (mode == YEAR_MONTH_DYA) {
                    days.addAll(createDaysOfMonth(yearIndex, monthIndex));
                }

                yearAdapter.setData(years, 0);


                // For the current year the offset hides months after today; with the current month
                // May the offset is 12 - 5 = 7, leaving "1" to "5" visible.
                monthAdapter.setData(months, getMonthOffset(yearIndex, monthIndex));

                if (mode == YEAR_MONTH_DYA) {
                    // In the current year days.size() - today hides later days: in a 31-day month
                    // on the 10th the offset is 21, so "1" to "10" remain.
                    dayAdapter.setData(days, years.get(yearIndex).equals(crrentYear + "") ? days.size() - getDayOfMonth() : 0);
                }
            }

            wheelViewYear.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // The day list is rebuilt from January of the new year, since the month wheel
                    // is moved back to its first item below.
                    yearIndex = wheel.getCurrentItem();
                    int monthOffset = getMonthOffset(yearIndex, monthIndex);
                    if (mode == YEAR_MONTH_DYA) {
                        days.clear();
                        days.addAll(createDaysOfMonth(yearIndex, 0));

                    }

                    if (monthOffset > 0) {
                        monthAdapter.setData(months, monthOffset);
                        if (mode == YEAR_MONTH_DYA) {
                            // The new days belong to January, so they are trimmed only when the
                            // current month is January too.
                            dayAdapter.setData(days, getMonth() == 0 ? days.size() - getDayOfMonth() : 0);
                        }
                    } else {
                        monthAdapter.setData(months, 0);
                        if (mode == YEAR_MONTH_DYA) {
                            dayAdapter.setData(days, 0);
                        }
                    }
                    // Resetting the month wheel and handing it the adapter again makes it show the
                    // new month count for the chosen year.
                    wheelViewMonth.setCurrentItem(0);
                    wheelViewMonth.setViewAdapter(monthAdapter);

                    if (mode == YEAR_MONTH_DYA) {
                        wheelViewDay.setCurrentItem(0);
                        wheelViewDay.setViewAdapter(dayAdapter);
                    }
                }
            });

            wheelViewMonth.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // monthIndex is a plain list position, so it maps to month monthIndex + 1.
                    monthIndex = wheel.getCurrentItem();

                    int monthOffset = getMonthOffset(yearIndex, monthIndex);
                    if (mode == YEAR_MONTH_DYA) {
                        days.clear();
                        days.addAll(createDaysOfMonth(yearIndex, monthIndex));
                    }
                    if (monthOffset > 0) {
                        monthAdapter.setData(months, monthOffset);
                        if (mode == YEAR_MONTH_DYA) {
                            // Days are trimmed only when the chosen month equals the current
                            // month, and only if the selected year is the current year, which
                            // monthOffset > 0 tells.
                            dayAdapter.setData(days, monthIndex == getMonth() ? days.size() - getDayOfMonth() : 0);
                        }
                    } else {
                        monthAdapter.setData(months, 0);
                        if (mode == YEAR_MONTH_DYA) {
                            dayAdapter.setData(days, 0);
                        }
                    }

                    if (mode == YEAR_MONTH_DYA) {
                        wheelViewDay.setCurrentItem(0);
                        wheelViewDay.setViewAdapter(dayAdapter);
                    }

                }
            });

            wheelViewDay.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    dayIndex = wheel.getCurrentItem();
                }
            });

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the date is built, so the callback runs after
                    // the picker is closed.
                    ChoiceDateDialog.this.dismiss();
                    int year = Integer.parseInt(years.get(yearIndex));
                    // Subtracting 1 turns the shown month "1" to "12" into Calendar's zero-based
                    // month.
                    int month = Integer.parseInt(months.get(monthIndex)) - 1;
                    int day = 1;
                    if (mode == YEAR_MONTH_DYA) {
                        day = Integer.parseInt(days.get(dayIndex));
                    }
                    Calendar calendar = Calendar.getInstance();
                    // set(year, month, day) leaves the hour, minute and second of the current time
                    // in place, so the reported Date carries the time when OK was pressed.
                    calendar.set(year, month, day);

                    if (onClickListener != null) {
                        onClickListener.onSelectedDate(calendar.getTime());
                    }
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChoiceDateDialog.this.dismiss();
                }
            });
            wheelViewYear.setViewAdapter(yearAdapter);
            wheelViewYear.setVisibleItems(5);
            wheelViewYear.setWheelBackground(R.drawable.wheel_bg_holo);
            wheelViewYear.setWheelForeground(R.drawable.wheel_val_holo);
            wheelViewYear.setShadowColor(shadowColor[0], shadowColor[1], shadowColor[2]);
            wheelViewYear.setCurrentItem(yearIndex);

            wheelViewMonth.setViewAdapter(monthAdapter);
            wheelViewMonth.setVisibleItems(5);
            wheelViewMonth.setWheelBackground(R.drawable.wheel_bg_holo);
            wheelViewMonth.setWheelForeground(R.drawable.wheel_val_holo);
            wheelViewMonth.setShadowColor(shadowColor[0], shadowColor[1], shadowColor[2]);
            wheelViewMonth.setCurrentItem(monthIndex);

            if (mode == YEAR_MONTH_DYA) {
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // days holds "1" to the month's length, so today's day lands at index day - 1.
                dayIndex = days.indexOf(day + "");
                if (dayIndex < 0) dayIndex = 0;
                wheelViewDay.setViewAdapter(dayAdapter);
                wheelViewDay.setVisibleItems(5);
                wheelViewDay.setWheelBackground(R.drawable.wheel_bg_holo);
                wheelViewDay.setWheelForeground(R.drawable.wheel_val_holo);
                wheelViewDay.setShadowColor(shadowColor[0], shadowColor[1], shadowColor[2]);
                wheelViewDay.setCurrentItem(dayIndex);
            }
        }

        /**
         * Builds "1" up to the real length of the month, for example 29 entries for February in a
         * leap year.
         */
        private List<String> createDaysOfMonth(int yearIndex, int monthIndex) {
            List<String> days = new ArrayList<>();
            String year = ChoiceDateDialog.this.years.get(yearIndex);
            String month = ChoiceDateDialog.this.months.get(monthIndex);

            Calendar calendar = Calendar.getInstance();

            // Setting the day to 1 first keeps the calendar inside the chosen month before
            // getActualMaximum reads its length.
            calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
            int maximum = calendar.getActualMaximum(Calendar.DATE);
            for (int i = 1; i <= maximum; i++) {
                days.add(String.valueOf(i));
            }
            return days;
        }

        private int getDayOfMonth() {
            return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }

        private int getMonth() {
            return Calendar.getInstance().get(Calendar.MONTH);
        }

        private List<String> createYear() {
            List<String> years = new ArrayList<>();
            int year_struct = Calendar.getInstance().get(Calendar.YEAR);
            // An endYear of 0 or one below beginYear falls back to the current year; if beginYear
            // is later than that, the list is empty and the constructor skips filling the wheels.
            if (endYear != 0 && endYear >= beginYear) {
                year_struct = endYear;
            }
            for (int i = beginYear; i <= year_struct; i++) {
                years.add(String.valueOf(i));
            }
            return years;
        }

        private List<String> createMonth() {
            List<String> months = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                months.add(String.valueOf(i));
            }
            return months;
        }

        /**
         * monthIndex is not used; the result depends only on whether the selected year is the
         * current year.
         */
        private int getMonthOffset(int yearIndex, int monthIndex) {
            Calendar calendar = Calendar.getInstance();
            int year_struct = calendar.get(Calendar.YEAR);
            int month_struct = calendar.get(Calendar.MONTH) + 1;

            int year = Integer.parseInt(years.get(yearIndex));

            // Gives the number of months after the current one, such as 12 - 3 = 9 in March, and 0
            // for any other year.
            return year == year_struct ? 12 - month_struct : 0;
        }

    }

    private class DateAdapter extends AbstractWheelTextAdapter {
        public List<String> data = new ArrayList<>();
        private int offset = 0;

        protected DateAdapter(Context context) {
            super(context, R.layout.date_holo_layout, 0);
            setItemTextResource(R.id.tvName);
        }

        /**
         * The given list is copied into this adapter's own list, so later edits to the outer list
         * show only after the next setData.
         */
        public void setData(List<String> data, int offset) {
            this.offset = offset;
            this.data.clear();
            this.data.addAll(data);
            this.notifyDataChangedEvent();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // Because offset entries are cut from the end, getItemText only ever sees the leading
            // part of the list.
            if (limit) {
                return data.size() - offset;
            } else {
                return data.size();
            }
        }

        @Override
        protected CharSequence getItemText(int index) {
            return data.get(index);
        }
    }
}
