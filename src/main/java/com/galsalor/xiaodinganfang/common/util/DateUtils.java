/*
 * Builds a UTC timestamp string for the current instant and tests whether an instant falls on the
 * same calendar day as the device clock.
 */
package com.galsalor.xiaodinganfang.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 当前时间，ISO-8601 UTC 格式，如 "2010-07-14T02:59:47.270Z"
     */
    public static String getTimeTZ() {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII whatever the device language. The quoted 'Z' is a literal, and it
        // is correct only because the next line forces UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * Whether the instant falls on today's date in the device's time zone.
     */
    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        // DAY_OF_YEAR alone would let the same day number in another year match; comparing YEAR as
        // well prevents that.
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
    }
}
