/*
 * Formats millisecond timestamps as text, either in one of four fixed patterns or as a Chinese
 * relative phrase for recent times.
 */
package com.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public enum DatePattern {
        ONLY_DAY("yyyy-MM-dd"),
        ONLY_MINUTE("yyyy-MM-dd HH:mm"),
        ONLY_MONTH_SEC("MM-dd HH:mm:ss"),
        TIMESTAMP("yyyyMMddHHmmss");

        private final String pattern;

        DatePattern(String pattern) {
            this.pattern = pattern;
        }

        public String getPattern() {
            return pattern;
        }
    }

    public static String getNowDate(DatePattern pattern) {
        return dateToString(System.currentTimeMillis(), pattern);
    }

    public static String dateToString(long time, DatePattern pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the device's default time zone.
        return new SimpleDateFormat(pattern.getPattern(), Locale.CHINA).format(new Date(time));
    }

    /**
     * 刚刚, N分钟前, N小时前, 昨天 for the last two days, else the date in the given pattern.
     */
    public static String formatRelativeDate(long time, DatePattern pattern) {
        // Integer division truncates, so 90 seconds gives 1 ("1分钟前"). A future time gives a
        // negative count and falls into "刚刚".
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            // For example, 150 minutes becomes 2 hours, giving "2小时前".
            return minutes / 60 + "小时前";
        }
        // The phrase covers 24 to 48 hours before now, not the previous calendar day.
        if (minutes < 48 * 60) {
            return "昨天";
        }
        return dateToString(time, pattern);
    }
}
