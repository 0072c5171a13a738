package com.syvolin.smartzxing.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static long lastID;

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getAlarmTimeDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The clock in milliseconds, moved on by one where two calls fall in the same millisecond.
     */
    public static synchronized String createID() {
        lastID = Math.max(System.currentTimeMillis(), lastID + 1);
        return String.valueOf(lastID);
    }
}
