package com.evletor.library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当前时间戳 (ms)
     */
    public static String getTimeStame() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The time of a millisecond timestamp in the given pattern, e.g. "HH" gives the hour "09".
     */
    public static String getTimeStringType(String timeStamp, String pattern) {
        // timeStamp is in milliseconds and is shown in the default time zone. Non-numeric text
        // throws NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(timeStamp)));
    }

    /**
     * The date today + dayOffset days, as yyyy-MM-dd.
     */
    public static String getDATE(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        // add carries across month and year ends; a negative offset goes back.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * 上个月 as two digits, e.g. "03"
     */
    public static String getLastMonth() {
        Calendar calendar = Calendar.getInstance();
        // January gives "12". A day past the end of the shorter month is clamped to that month's
        // last day.
        calendar.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("MM", Locale.getDefault()).format(calendar.getTime());
    }
}
