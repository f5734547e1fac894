/*
 * Turns server timestamps into text: toMillis first brings seconds and milliseconds to
 * milliseconds, then the result is formatted either with a given pattern or as a relative "ago"
 * label that falls back to a date after a week. Every method is static except convert, which calls
 * the static formatter.
 */
package com.cysalio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server times. The server sends some times in seconds and some in milliseconds; any
 * value below 10^11 (a date before 1973 in milliseconds) is taken as seconds.
 */
public class TransitionTime {

    private static final long SECONDS_LIMIT = 100000000000L;
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static long toMillis(long time) {
        // A ten-digit value such as 1,600,000,000 is below 10^11 and becomes 1,600,000,000,000 ms;
        // millisecond values pass unchanged.
        return time < SECONDS_LIMIT ? time * 1000L : time;
    }

    /**
     * The time in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public String convert(long time, String pattern) {
        return formartCustomeTime(time, pattern);
    }

    public static String formartCustomeTime(long time, String pattern) {
        // A new SimpleDateFormat per call, because it is not thread-safe; it uses the default
        // locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(time)));
    }

    /**
     * How long ago a win happened: "刚刚" under a minute, "N分钟前", "N小时前", "N天前" up to a week,
     * then the date "MM-dd HH:mm".
     */
    public static String getWinRecordTime(long time) {
        long millis = toMillis(time);
        // A time in the future makes ago negative, so it falls into the first branch.
        long ago = System.currentTimeMillis() - millis;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            // Integer division truncates: 119 seconds ago gives 1 minute.
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 7 * DAY) {
            return ago / DAY + "天前";
        }
        // millis is already in milliseconds, and toMillis leaves it unchanged since it is above
        // the limit.
        return formartCustomeTime(millis, "MM-dd HH:mm");
    }
}
