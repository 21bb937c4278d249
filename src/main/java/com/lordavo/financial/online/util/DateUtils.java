package com.lordavo.financial.online.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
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
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
