/*
 * Lets the user pick a day on a month calendar and returns it to the caller with RESULT_OK as a
 * Date under the CURRENTDATE extra. The starting value comes from the TIMESTAMP extra in epoch
 * milliseconds, and each selection replaces it. The back arrow, the save icon and the system back
 * key all finish the same way, so leaving by any of them gives the caller a result, which may
 * carry a null date.
 */
package com.galsalor.xiaodinganfang.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.base.BaseActivity;
import com.galsalor.xiaodinganfang.ui.video.ReplayVideoActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarActivity extends BaseActivity implements OnDateSelectedListener {

    public static final int REQUEST_CODE = 0;

    public static final String TIMESTAMP="timeStamp";

    private static final String TAG="CalendarActivity";

    private MaterialCalendarView mCalendarView;
    private AppCompatImageView mNavigationBar;
    private AppCompatImageView mImageView;

    private Date mCurrentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUIComponent() {
        mCalendarView = findViewById(R.id.calendarView);
        mImageView = findViewById(R.id.save);
        mNavigationBar = findViewById(R.id.navigation_back);
        // The title shows the year and the library's one-based month joined by a dash, and both
        // month arrows are made fully transparent rather than removed.
        mCalendarView.setTitleFormatter(day -> day.getYear() + "-" + day.getMonth());
        CharSequence[] str = {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
        mCalendarView.setWeekDayLabels(str);
        mCalendarView.setSelectionColor(Color.parseColor("#196ef5"));
        mCalendarView.getLeftArrow().setAlpha(0);
        mCalendarView.getRightArrow().setAlpha(0);
    }

    @Override
    protected void setListener() {
        mCalendarView.setOnDateChangedListener(this);
        mNavigationBar.setOnClickListener(v -> {
            Intent intent = new Intent(this,ReplayVideoActivity.class);
            // The intent's target class is never started; the intent only carries the date back to
            // the caller's onActivityResult.
            intent.putExtra("CURRENTDATE",mCurrentDate);
            setResult(RESULT_OK,intent);
            finish();
        });
        mImageView.setOnClickListener(v -> {
            Intent intent = new Intent(this,ReplayVideoActivity.class);
            intent.putExtra("CURRENTDATE",mCurrentDate);
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,ReplayVideoActivity.class);
        intent.putExtra("CURRENTDATE",mCurrentDate);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void getExtraParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A timestamp of 0 counts as absent, so the current date stays null until the user
            // picks a day.
            long timeStamp = bundle.getLong(TIMESTAMP, 0);
            if (timeStamp != 0) {
                mCurrentDate = new Date(timeStamp);
            }
        }
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        if (selected){
            // CalendarDay months are one-based and GregorianCalendar months are zero-based, so
            // month 3 becomes index 2. The result is midnight of that day in the default time
            // zone. A deselection keeps the previous date.
            mCurrentDate = new GregorianCalendar(date.getYear(),date.getMonth()-1,date.getDay()).getTime();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_calendar;
    }
}
