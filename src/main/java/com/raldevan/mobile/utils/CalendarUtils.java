package com.raldevan.mobile.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar helpers of the payment-date screens. Timestamps from the API are in seconds. The date
 * formatting of DateUtil is reachable under this name as well.
 */
public class CalendarUtils extends DateUtil {

    protected CalendarUtils() {
    }

    /** A calendar at the given time, in seconds since the epoch. */
    public static Calendar getCalendarFromSeconds(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        return calendar;
    }

    public static Calendar fromTimestamp(long seconds) {
        return getCalendarFromSeconds(seconds);
    }

    public static Calendar toCalendar(long seconds) {
        return getCalendarFromSeconds(seconds);
    }

    /** The same day of the month after the given time (in seconds). */
    public static Calendar getNextMonthCalendar(long seconds) {
        Calendar calendar = getCalendarFromSeconds(seconds);
        calendar.add(Calendar.MONTH, 1);
        return calendar;
    }

    /** True when both calendars fall on the same day; false when either is null. */
    public static boolean isSameDay(@Nullable Calendar first, @Nullable Calendar second) {
        return first != null && second != null && CommonUtils.isSameDay(first, second);
    }

    /** True when both dates fall on the same day; false when either is null. */
    public static boolean isSameDate(@Nullable Date first, @Nullable Date second) {
        if (first == null || second == null) {
            return false;
        }
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(first);
        Calendar secondCalendar = Calendar.getInstance();
        secondCalendar.setTime(second);
        return CommonUtils.isSameDay(firstCalendar, secondCalendar);
    }

    /** Moves the calendar to the start (00:00:00.000) of its day. */
    public static void clearTimeOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The calendar's date as "M/d". */
    public static String formatMonthDay(Calendar calendar) {
        return new SimpleDateFormat("M/d", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Shows the text with the part before the first occurrence of the character (a day cell's
     * number, before its label line) in bold.
     */
    public static void highlightCharacter(TextView view, SpannableStringBuilder text, char character) {
        int end = TextUtils.indexOf(text, character);
        if (end < 0) {
            end = text.length();
        }
        if (end > 0) {
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }
}
