// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview), whose 2.x API the app
// calls and which the registry does not serve: a month grid with previous/next arrows, a formatted title,
// week-day labels (Monday first) and single-day selection reported to the listener.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.util.Calendar;

public class MaterialCalendarView extends LinearLayout {
    private final ImageView leftArrow;
    private final ImageView rightArrow;
    private final TextView title;
    private final TextView[] weekDays = new TextView[7];
    private final TextView[] cells = new TextView[42];
    private final Calendar month = Calendar.getInstance();
    private CalendarDay selected;
    /**
     * Gray is a fixed default here, whereas the library takes the theme's accent color unless a
     * selection color is set.
     */
    private int selectionColor = Color.GRAY;
    /**
     * This stub's default title is the year and the month number joined by a dash, whereas the
     * library's default shows the month's full name and the year ("LLLL yyyy").
     */
    private TitleFormatter titleFormatter = day -> day.getYear() + "-" + day.getMonth();
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = row();
        leftArrow = arrow(Color.DKGRAY, -1);
        title = cell();
        rightArrow = arrow(Color.GRAY, 1);
        header.addView(leftArrow);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(rightArrow);
        LinearLayout labels = row();
        for (int i = 0; i < 7; i++) {
            weekDays[i] = cell();
            labels.addView(weekDays[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setWeekDayLabels(new CharSequence[]{"一", "二", "三", "四", "五", "六", "日"});
        for (int r = 0; r < 6; r++) {
            LinearLayout week = row();
            for (int c = 0; c < 7; c++) {
                TextView cell = cell();
                cell.setOnClickListener(v -> select((CalendarDay) v.getTag()));
                cells[r * 7 + c] = cell;
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        render();
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setTextColor(Color.BLACK);
        return view;
    }

    private ImageView arrow(int color, int step) {
        ImageView view = new ImageView(getContext());
        // A plain square in place of an arrow picture.
        GradientDrawable square = new GradientDrawable();
        square.setColor(color);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        square.setSize(size, size);
        view.setImageDrawable(square);
        view.setOnClickListener(v -> {
            month.add(Calendar.MONTH, step);
            render();
        });
        return view;
    }

    private void select(CalendarDay day) {
        if (day == null) {
            return;
        }
        selected = day;
        render();
        if (listener != null) {
            listener.onDateSelected(this, day, true);
        }
    }

    private void render() {
        title.setText(titleFormatter.format(CalendarDay.from(month)));
        Calendar day = (Calendar) month.clone();
        // Monday is the first column, as the week-day labels the app sets.
        int offset = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            int d = i - offset + 1;
            TextView cell = cells[i];
            if (d < 1 || d > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackground(null);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, d);
            CalendarDay calendarDay = CalendarDay.from(day);
            cell.setText(String.valueOf(d));
            cell.setTag(calendarDay);
            boolean isSelected = calendarDay.equals(selected);
            cell.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
            if (isSelected) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selectionColor);
                cell.setBackground(circle);
            } else {
                cell.setBackground(null);
            }
        }
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        render();
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        render();
    }

    /**
     * Extra labels are ignored here, and missing ones leave the old text; the library throws
     * IllegalArgumentException unless exactly seven are given.
     */
    public void setWeekDayLabels(CharSequence[] labels) {
        for (int i = 0; i < weekDays.length && i < labels.length; i++) {
            weekDays[i].setText(labels[i]);
        }
    }

    public ImageView getLeftArrow() {
        return leftArrow;
    }

    public ImageView getRightArrow() {
        return rightArrow;
    }
}
