/*
 * Checks the app's date helpers with timestamps in seconds since the epoch, built in the default
 * time zone so the expected strings hold wherever the test runs. The due-date test reads today
 * from the clock and derives every expectation from that same moment.
 */
package com.raldevan.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.raldevan.mobile.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.logging.AppPreferences;

/**
 * Dates as the bank sends them (seconds since the epoch) shown on the screens, and the due-date
 * rules the dashboard and payment screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DateFormattingTest {

    @Test
    public void timestampsInSecondsShowInTheScreensFormats() {
        long march22 = seconds(2025, Calendar.MARCH, 22, 9);
        assertEquals("03/22/25", DateUtil.formatDateByStyle(march22, 2));
        assertEquals("March 22, 2025", DateUtil.formatDateByStyle(march22, 5));
        assertEquals("March 22nd", DateUtil.formatDateByStyle(march22, 4));
        assertEquals("Last Updated: March 22nd", DateUtil.formatDateByStyle(march22, 1));
        assertEquals("03/22/2025", DateUtil.formatDateSlashYearFromMillis(march22));
        assertEquals("03/22", DateUtil.formatMonthDaySlash(march22));
        // A zero timestamp means no date, so both helpers return an empty string instead of a 1970
        // date.
        assertEquals("", DateUtil.formatDateByStyle(0, 5));
        assertEquals("", DateUtil.formatDateSlashYearFromMillis(0));
    }

    @Test
    public void dayOrdinalsFollowEnglishUsage() {
        Context context = ApplicationProvider.getApplicationContext();
        // Index day-1 holds each suffix: 11, 12 and 13 take "th" despite their last digit, while
        // 21, 22, 23 and 31 take "st", "nd", "rd" and "st".
        String[] expected = {"st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th",
                "th", "th", "th", "th", "th", "th", "th", "th", "th", "th",
                "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "st"};
        for (int day = 1; day <= 31; day++) {
            assertEquals(day + expected[day - 1], DateUtil.getDayWithSuffix(day));
            assertEquals(expected[day - 1], DateUtil.getDayOrdinalSuffix(context, day));
        }
    }

    @Test
    public void dueDatesCountCalendarDaysFromToday() {
        Calendar now = Calendar.getInstance();
        long today = now.getTimeInMillis() / 1000;
        long day = TimeUnit.DAYS.toSeconds(1);

        // Both copies keep the current minutes, so at 14:37 the two times are 23:37 and 00:37, one
        // hour apart; a result of 1 shows daysBetween counts calendar dates crossed, not whole
        // 24-hour spans.
        Calendar lateTonight = (Calendar) now.clone();
        lateTonight.set(Calendar.HOUR_OF_DAY, 23);
        Calendar earlyTomorrow = (Calendar) now.clone();
        earlyTomorrow.add(Calendar.DATE, 1);
        earlyTomorrow.set(Calendar.HOUR_OF_DAY, 0);
        assertEquals(1, DateUtil.daysBetween(lateTonight.getTime(), earlyTomorrow.getTime(), TimeUnit.DAYS));
        assertEquals(0, DateUtil.daysBetween(earlyTomorrow.getTime(), earlyTomorrow.getTime(), TimeUnit.DAYS));

        assertEquals("Payment Due - " + monthDay(today + 5 * day), DateUtil.formatDateByStyle(today + 5 * day, 0));
        assertEquals("Your payment was due " + monthDay(today - 3 * day), DateUtil.formatDateByStyle(today - 3 * day, 0));

        // Severity is 0 once the date is past, 1 from today through three days ahead, and 2 from
        // four days on.
        assertEquals(0, DateUtil.getDueSeverityForDate(today - day));
        assertEquals(1, DateUtil.getDueSeverityForDate(today));
        assertEquals(1, DateUtil.getDueSeverityForDate(today + 3 * day));
        assertEquals(2, DateUtil.getDueSeverityForDate(today + 4 * day));

        // isDueSoon takes its window from this preference, so five days out falls inside it and
        // six days out does not.
        AppPreferences.putInt("DUE_DATE_WARNING_DAYS", 5);
        assertTrue(DateUtil.isDueSoon(today + 5 * day));
        assertFalse(DateUtil.isDueSoon(today + 6 * day));
        assertFalse(DateUtil.isDueSoon(0L));
    }

    /**
     * clear() zeroes minutes, seconds and milliseconds, so the value falls exactly on the hour
     * before division by 1000 turns it into seconds.
     */
    private static long seconds(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    private static String monthDay(long seconds) {
        return new SimpleDateFormat("M/d", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
