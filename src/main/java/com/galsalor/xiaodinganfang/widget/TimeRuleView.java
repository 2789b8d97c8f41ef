package com.galsalor.xiaodinganfang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 回放时间轴: a horizontal ruler over one day (0 to 86399 seconds) with the current time under the
 * fixed middle line. Recorded periods (time parts) are drawn as bands. Dragging moves the ruler;
 * onScorll is reported when a drag starts and onTimeChanged with the time under the middle line
 * when the finger is lifted.
 */
public class TimeRuleView extends View {
    private static final int SECONDS_OF_DAY = 24 * 60 * 60;
    private static final int MINOR_STEP = 10 * 60;
    private static final int MAJOR_STEP = 60 * 60;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint partPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels for one second: one hour takes 80dp.
     */
    private final float pixelsPerSecond;
    private final float minorTickLength;
    private final float majorTickLength;
    private final int touchSlop;

    private List<TimePart> timePartList = new ArrayList<>();
    private float currentTime;
    private float lastX;
    private float downX;
    private boolean dragging;
    private OnTimeChangedListener onTimeChangedListener;

    public TimeRuleView(Context context) {
        this(context, null);
    }

    public TimeRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pixelsPerSecond = dp(80) / MAJOR_STEP;
        minorTickLength = dp(6);
        majorTickLength = dp(12);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        tickPaint.setColor(Color.parseColor("#999999"));
        tickPaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        partPaint.setColor(Color.parseColor("#80196EF5"));
        indicatorPaint.setColor(Color.parseColor("#F53E1A"));
        indicatorPaint.setStrokeWidth(dp(2));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Moves the ruler so that secondsOfDay is under the middle line. Ignored while the user drags.
     */
    public void setCurrentTime(int secondsOfDay) {
        if (dragging) {
            return;
        }
        currentTime = secondsOfDay;
        invalidate();
    }

    public void setTimePartList(List<TimePart> timePartList) {
        this.timePartList = timePartList == null ? new ArrayList<>() : new ArrayList<>(timePartList);
        invalidate();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    private float timeToX(float time) {
        return getWidth() / 2f + (time - currentTime) * pixelsPerSecond;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Recorded periods as a band across the middle of the ruler.
        float partTop = majorTickLength + dp(4);
        float partBottom = height - textPaint.getTextSize() - dp(6);
        for (TimePart part : timePartList) {
            float left = Math.max(0, timeToX(part.startTime));
            float right = Math.min(width, timeToX(part.endTime));
            if (right > left) {
                canvas.drawRect(left, partTop, right, partBottom, partPaint);
            }
        }

        // Ticks every 10 minutes, longer ones with a label every hour; only the visible range.
        float halfSpan = width / 2f / pixelsPerSecond;
        int first = Math.max(0, (int) ((currentTime - halfSpan) / MINOR_STEP) * MINOR_STEP);
        int last = (int) Math.min(SECONDS_OF_DAY, currentTime + halfSpan);
        for (int time = first; time <= last; time += MINOR_STEP) {
            float x = timeToX(time);
            if (time % MAJOR_STEP == 0) {
                canvas.drawLine(x, 0, x, majorTickLength, tickPaint);
                canvas.drawText(String.format(Locale.CHINA, "%02d:00", time / MAJOR_STEP), x, height - dp(4), textPaint);
            } else {
                canvas.drawLine(x, 0, x, minorTickLength, tickPaint);
            }
        }
        canvas.drawLine(0, 0, width, 0, tickPaint);

        // The fixed middle line marks the current time.
        canvas.drawLine(width / 2f, 0, width / 2f, height, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                    if (onTimeChangedListener != null) {
                        onTimeChangedListener.onScorll();
                    }
                }
                if (dragging) {
                    // Dragging left brings later times under the middle line.
                    currentTime -= (event.getX() - lastX) / pixelsPerSecond;
                    currentTime = Math.max(0, Math.min(SECONDS_OF_DAY - 1, currentTime));
                    lastX = event.getX();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (onTimeChangedListener != null) {
                        onTimeChangedListener.onTimeChanged((int) currentTime);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTimeChangedListener {
        /**
         * The user started dragging the ruler.
         */
        void onScorll();

        /**
         * The drag ended with curTimeInDay (seconds since midnight) under the middle line.
         */
        void onTimeChanged(int curTimeInDay);
    }

    /**
     * One recorded period, in seconds since midnight of the shown day.
     */
    public static class TimePart {
        public int startTime;
        public int endTime;
    }
}
