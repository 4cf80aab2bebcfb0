/*
 * Converts between dates, second-based Unix timestamps and display strings. Both friendly-time
 * methods use parse, which reads a 9- or 10-digit string as seconds when no pattern is given and
 * otherwise uses SimpleDateFormat. parse returns null on failure, so the callers can hand the
 * input back unchanged.
 */
package com.android.sys.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具。Unix 时间戳以秒为单位。
 */
public class DateTimeHelper {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** 按生日计算周岁 */
    public static String getAge(Date birth) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // One year comes off while this year's birthday is still ahead: born in June and now in
        // May, the year difference drops by one. A birth date in the future is clamped to 0.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return String.valueOf(Math.max(age, 0));
    }

    public static long getUnixTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getUnixTimeStamp(Date date) {
        // A null date gives 0.
        return date == null ? 0 : date.getTime() / 1000;
    }

    /**
     * 列表用时间：今天显示 HH:mm，昨天显示"昨天"，今年显示 MM-dd，更早显示 yyyy-MM-dd。
     * pattern 为 null 时按 yyyy-MM-dd HH:mm:ss 解析；解析失败原样返回。
     */
    public static String toSystemFriendlyTime1(String time, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Only dates in the current year reach this count. A difference of 1 day of year means
            // yesterday, and a later date in the same year gives a negative count that falls
            // through to MM-dd.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return new SimpleDateFormat("HH:mm").format(date);
            } else if (days == 1) {
                return "昨天";
            }
            return new SimpleDateFormat("MM-dd").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 文章用时间：一分钟内"刚刚"，一小时内"N分钟前"，一天内"N小时前"，更早显示 yyyy-MM-dd。
     * time 可以是 yyyy-MM-dd HH:mm:ss，也可以是 Unix 时间戳；解析失败原样返回。
     */
    public static String toSystemFriendlyTime2(String time) {
        Date date = parse(time, null);
        if (date == null) {
            return time;
        }
        // Whole minutes by integer division: 90 minutes gives "1小时前" and 1439 minutes gives
        // "23小时前".
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static Date parse(String time, String pattern) {
        if (time == null) {
            return null;
        }
        // Timestamps are recognised only when no pattern is given, so toSystemFriendlyTime1 with a
        // null pattern also accepts them.
        if (pattern == null && time.matches("\\d{9,10}")) {
            return new Date(Long.parseLong(time) * 1000);
        }
        try {
            // Unparseable text throws ParseException, which is caught and turned into null.
            return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
