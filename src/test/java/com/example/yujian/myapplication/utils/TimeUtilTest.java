/*
 * Checks TimeUtil on time values given as seconds, built in the default time zone so the
 * expectations hold wherever the tests run.
 */
package com.example.yujian.myapplication.utils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TimeUtilTest {

    /**
     * Seconds since 1970 of a local time in 2026.
     */
    private static long at(int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so each value falls exactly on the minute;
        // the month argument is 1-based, hence month - 1.
        calendar.clear();
        calendar.set(2026, month - 1, day, hour, minute);
        return calendar.getTimeInMillis() / 1000;
    }

    @Test
    public void sameDataComparesLocalDates() {
        assertTrue(TimeUtil.isSameData("" + at(3, 5, 0, 0), "" + at(3, 5, 23, 59)));
        // 23:59 and the next midnight are one minute apart but on different dates.
        assertFalse(TimeUtil.isSameData("" + at(3, 5, 23, 59), "" + at(3, 6, 0, 0)));
    }

    @Test
    public void durationsShowTheWindow() {
        assertEquals("今天 08:00-09:30", TimeUtil.timeCampListDuration(at(3, 5, 8, 0), at(3, 5, 9, 30), "MM-dd", true));
        assertEquals("03-05 08:00-09:30", TimeUtil.timeCampListDuration(at(3, 5, 8, 0), at(3, 5, 9, 30), "MM-dd", false));
        assertEquals("03月01日 - 03月20日", TimeUtil.timeDuration(at(3, 1, 8, 0), at(3, 20, 8, 0), "MM月dd日"));
    }
}
