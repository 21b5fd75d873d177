// Stands in for the unpublished com.yuyh.library module (its time formatting).
package com.yuyh.library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Formats of epoch milliseconds. */
public class TimeUtil {

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** A duration in milliseconds as mm:ss, e.g. 65000 gives "01:05". */
    public static String getMsTime(long duration) {
        long seconds = duration / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** "MM-dd HH:mm". */
    public static String getMDTime(long time) {
        return format("MM-dd HH:mm", time);
    }

    /** "yyyy-MM-dd HH:mm" (date and time split by one space). */
    public static String getAllTime(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** "yyyy-MM-dd". */
    public static String getYMdTime(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** How long ago: 刚刚, n分钟前, n小时前, 昨天 HH:mm, else MM-dd HH:mm (yyyy-MM-dd in another year). */
    public static String getRecentlyTime(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (diff < 24 * 60 * 60 * 1000L && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + format("HH:mm", time);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd", time);
    }
}
