/*
 * Converts between date strings, Date values and timestamps in seconds with SimpleDateFormat under
 * Locale.CHINA. Parse failures become a fallback value ("", 0 or Long.MAX_VALUE) instead of an
 * exception.
 */
package com.lordavo.financial.online.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类，时间戳以秒计
 */
public class DateUtils {

    /**
     * 把按 fromPattern 书写的日期改写为 toPattern 格式，
     * 例如 ("yyyy-MM-dd HH:mm:ss", "MM", "2018-03-05 10:00:00") 得到 "03"。
     * 无法解析时返回空字符串。
     */
    public static String formatDate(String fromPattern, String toPattern, String date) {
        if (date == null) {
            return "";
        }
        try {
            // A new formatter per call means no formatter instance is shared between threads.
            Date parsed = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(parsed);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 某年某月（1至12）的天数，闰年二月为29天
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first keeps today's day and time out of the calendar, so day-of-month overflow
        // cannot shift the month.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Calendar months start at 0, so month 2 becomes 1, February: year 2020 gives 29 and year
        // 2019 gives 28.
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 距 "yyyy-MM-dd HH:mm:ss" 格式的时间已过去的整分钟数。
     * 时间为空或无法解析时返回 Long.MAX_VALUE，即视为很久以前（离线）。
     */
    public static long minutesSince(String date) {
        if (date == null || date.length() == 0) {
            return Long.MAX_VALUE;
        }
        try {
            Date then = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(date);
            // Integer division truncates: a time 90 seconds ago gives 90000 / 60000 = 1. A future
            // time gives a negative count.
            return (System.currentTimeMillis() - then.getTime()) / (60 * 1000);
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * 把秒级时间戳按 pattern 格式化
     */
    public static String formatTimestamp(long seconds, String pattern) {
        // Seconds are turned into milliseconds for Date, and the text uses the device's default
        // time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * 把按 pattern 书写的日期解析为秒级时间戳，无法解析时返回0
     */
    public static long parseTimestamp(String date, String pattern) {
        if (date == null) {
            return 0;
        }
        try {
            // Milliseconds are divided by 1000 and truncated toward zero.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
