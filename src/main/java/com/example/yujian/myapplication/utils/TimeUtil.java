/*
 * Every method goes through format, which turns seconds into a Date and prints it in the device's
 * default locale and time zone.
 */
package com.example.yujian.myapplication.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, which are seconds since 1970.
 */
public class TimeUtil {

    private static String format(long seconds, String pattern) {
        // The seconds are multiplied by 1000 in long arithmetic; a new SimpleDateFormat per call
        // avoids sharing that class across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * A period, both ends in the pattern: "03月01日 - 03月20日".
     */
    public static String timeDuration(long start, long end, String pattern) {
        return format(start, pattern) + " - " + format(end, pattern);
    }

    /**
     * A study window: its date in the pattern, or 今天 when it is today, then its hours.
     */
    public static String timeCampListDuration(long start, long end, String pattern, boolean sameDay) {
        // sameDay comes from the caller and is not checked here: with sameDay true, start 3600 and
        // end 7200 give 今天 01:00-02:00 in UTC.
        return (sameDay ? "今天" : format(start, pattern)) + " " + format(start, "HH:mm") + "-" + format(end, "HH:mm");
    }

    /**
     * The study window of an outline entry.
     */
    public static String timeCampDuration(long start, long end) {
        return timeCampListDuration(start, end, "MM月dd日", false);
    }

    /**
     * Whether two times fall on the same date.
     */
    public static boolean isSameData(String seconds1, String seconds2) {
        // Compares yyyyMMdd strings in the default time zone; both arguments must be decimal
        // seconds, or parseLong throws NumberFormatException.
        return format(Long.parseLong(seconds1), "yyyyMMdd").equals(format(Long.parseLong(seconds2), "yyyyMMdd"));
    }
}
