package com.raldevan.mobile.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.raldevan.mobile.R;

import app.logging.AppPreferences;
import app.logging.DebugLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date related utility functions.
 */
public class DateUtil {

    private static final String TAG = "DateUtil";
    /**
     * Indexed directly by day of month, 0 to 31. Days 1, 21 and 31 take "st"; 2 and 22 take "nd";
     * 3 and 23 take "rd"; all others, including 11 to 13, take "th".
     */
    private static final String[] DAY_SUFFIXES = {
            "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th",
            "th", "th", "th", "th", "th", "th", "th", "th", "th", "th",
            "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "st"
    };

    /**
     * Map days difference to severity values
     *
     * @param daysDifference days until the due date
     * @return severity value
     */
    public static int toDueSeverity(int daysDifference) {
        // A negative value means the due date has passed. Overdue gives 0, today up to three days
        // out gives 1, and four or more days gives 2.
        if (daysDifference < 0) {
            return 0;
        } else if (daysDifference <= 3) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Method to format greeting based on time
     *
     * @return greeting according to hourOfTheDay
     */
    public static String getGreeting(Context context) {
        if (context == null) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        // Uses the default time zone.
        int hourOfTheDay = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        if (hourOfTheDay < 12) {
            return context.getString(R.string.good_morning);
        } else if (hourOfTheDay < 17) {
            return context.getString(R.string.good_afternoon);
        } else if (hourOfTheDay == 17 && minute < 1) {
            return context.getString(R.string.good_afternoon);
        } else {
            return context.getString(R.string.good_evening);
        }
    }

    /**
     * Method to format the time based greeting followed by the given name
     *
     * @return greeting according to hourOfTheDay, followed by the name
     */
    public static String formatGreetingWithName(Context context, String name) {
        if (context == null) {
            return "";
        }
        String greeting = getGreeting(context);
        // Joins as "greeting, name". String.format renders a null name as "null".
        return String.format("%s, %s", greeting, name);
    }

    /**
     * Function to format the given date
     *
     * @param date       date to be formatted, in seconds
     * @param formatType format type of the given date
     * @return formatted date
     */
    public static String formatDateByStyle(long date, int formatType) {
        String formattedDate = "";

        // A zero timestamp means no date and gives an empty string for every format type.
        if (date == 0) {
            return formattedDate;
        }

        // Timestamps here are seconds since the epoch, multiplied by 1000 for Date. Unknown format
        // types return an empty string.
        switch (formatType) {
            // Payment due text
            case 0:
                formattedDate = getPaymentDueText(date);
                break;

            // "Last Updated: " with month and day
            case 1: {
                // On failure the result is "Last Updated: " plus whatever was appended before the
                // exception.
                StringBuilder lastUpdatedDateTextBuilder = new StringBuilder();
                lastUpdatedDateTextBuilder.append("Last Updated: ");
                try {
                    final Date njDate = new Date(date * 1000);
                    SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
                    lastUpdatedDateTextBuilder.append(monthDayFormat.format(njDate));
                    lastUpdatedDateTextBuilder.append(" ");
                    lastUpdatedDateTextBuilder.append(formatDayWithSuffix(njDate));
                } catch (Exception e) {
                    DebugLogger.logInfo(TAG, e.getMessage());
                }
                formattedDate = lastUpdatedDateTextBuilder.toString();
                break;
            }

            // MM/dd/yy
            case 2:
            // Types 2 and 3 produce the same MM/dd/yy text.
            case 3: {
                try {
                    final Date njDate = new Date(date * 1000);
                    SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd/yy", Locale.getDefault());
                    formattedDate = monthDayFormat.format(njDate);
                } catch (Exception e) {
                    DebugLogger.logInfo(TAG, e.getMessage());
                }
                break;
            }

            // Month and day with suffix
            case 4: {
                StringBuilder monthDayTextBuilder = new StringBuilder();
                try {
                    final Date njDate = new Date(date * 1000);
                    SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
                    monthDayTextBuilder.append(monthDayFormat.format(njDate));
                    monthDayTextBuilder.append(" ");
                    monthDayTextBuilder.append(formatDayWithSuffix(njDate));
                } catch (Exception e) {
                    DebugLogger.logInfo(TAG, e.getMessage());
                    // Unlike the other cases, a failure here returns null rather than an empty or
                    // partial string.
                    return null;
                }
                formattedDate = monthDayTextBuilder.toString();
                break;
            }

            // MMMM dd, yyyy
            case 5: {
                try {
                    final Date njDate = new Date(date * 1000);
                    SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
                    formattedDate = monthDayFormat.format(njDate);
                } catch (Exception e) {
                    DebugLogger.logInfo(TAG, e.getMessage());
                }
                break;
            }

            default:
                break;
        }

        return formattedDate;
    }

    /**
     * Utility function to format the month day with suffix
     *
     * @param date date whose day of month is formatted
     * @return formatted date with suffix
     */
    private static String formatDayWithSuffix(final Date date) {
        // Reads the day of month (1 to 31) back from the formatted date, to index the suffix
        // table.
        int dayOfMonth = Integer.parseInt(new SimpleDateFormat("d", Locale.getDefault()).format(date));
        return getDayWithSuffix(dayOfMonth);
    }

    /**
     * Appends the ordinal suffix ("st", "nd", "rd", "th") to the given day of month.
     *
     * @param i day of month (0-31) to be processed.
     * @return ordinal formatted string.
     */
    public static String getDayWithSuffix(int i) {
        // For example, 23 gives "23rd" and 12 gives "12th". A value outside 0 to 31 throws
        // ArrayIndexOutOfBoundsException.
        return i + DAY_SUFFIXES[i];
    }

    /**
     * Function to get the display text related to payment due date
     *
     * @param dueDateTimestamp due date in seconds
     * @return formatted payment due text
     */
    private static String getPaymentDueText(long dueDateTimestamp) {
        String paymentDueText = "";
        StringBuilder dueDateTextBuilder = new StringBuilder();
        dueDateTextBuilder.append("Payment Due ");

        try {
            final Date njDate = new Date(dueDateTimestamp * 1000);

            // Get current date
            final Calendar newYorkCalendar = Calendar.getInstance(Locale.getDefault());
            Date currentDate = newYorkCalendar.getTime();

            // Compares calendar days only, so a due date later today gives 0 and does not count as
            // overdue.
            long day = daysBetween(currentDate, njDate, TimeUnit.DAYS);

            if (day < 0) {
                // Overdue text replaces the "Payment Due " prefix entirely, as in "Your payment
                // was due 3/5". Otherwise the text reads "Payment Due - 3/5".
                dueDateTextBuilder.setLength(0);
                dueDateTextBuilder.append("Your payment was due ");
                dueDateTextBuilder.append(formatMonthDay(dueDateTimestamp));
            } else {
                dueDateTextBuilder.append("- ");
                dueDateTextBuilder.append(formatMonthDay(dueDateTimestamp));
            }

            // On failure an empty string is returned, not the partial prefix.
            paymentDueText = dueDateTextBuilder.toString();
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return paymentDueText;
    }

    /**
     * Function to format the given date in "M/d" format
     *
     * @param timeInMiliSeconds time in seconds
     * @return formatted date
     */
    public static String formatMonthDay(long timeInMiliSeconds) {
        // Returns a single space, not an empty string, when formatting fails.
        String formattedDate = " ";

        try {
            // Get current date
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(timeInMiliSeconds * 1000);
            Date newDate = calendar.getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("M/d", Locale.getDefault());
            formattedDate = dateFormat.format(newDate);
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return formattedDate;
    }

    @Nullable
    public static String formatMonthDayOrdinal(Context context, Long timeInMilliSeconds) {
        String formattedDate = null;

        try {
            // Get current date
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // A null timestamp fails when unboxed here. The exception is caught and null is
            // returned.
            calendar.setTimeInMillis(timeInMilliSeconds * 1000);

            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String suffix = getDayOrdinalSuffix(context, day);

            // The suffix is quoted so its letters are taken literally. Unquoted, "st" or "th"
            // would be read as pattern letters. Day 22 gives "March 22nd".
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d'" + suffix + "'", Locale.getDefault());
            formattedDate = dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return formattedDate;
    }

    /**
     * Formats the given timestamp as month, day with ordinal suffix and year.
     *
     * @param context Context for string resource access
     * @param timeInMilliSeconds Timestamp in seconds
     * @return Formatted date string, or null if formatting fails
     */
    @Nullable
    public static String formatLongDateWithOrdinal(Context context, Long timeInMilliSeconds) {
        String formattedDate = null;

        try {
            // Get current date
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(timeInMilliSeconds * 1000);

            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String suffix = getDayOrdinalSuffix(context, day);

            // Uses the same quoting as formatMonthDayOrdinal. The result is, for example, "March
            // 2nd, " followed by the four-digit year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d'" + suffix + "', yyyy", Locale.getDefault());
            formattedDate = dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return formattedDate;
    }

    /**
     * Returns the day ordinal suffix like "st", "nd", "rd", "th"
     *
     * @param context the context used to access string resources
     * @param day the day of the month (1-31)
     * @return the ordinal suffix as a string
     */
    public static String getDayOrdinalSuffix(Context context, int day) {
        if (context == null) {
            return "";
        }

        // 11, 12 and 13 take "th" even though they end in 1, 2 or 3. Otherwise the last digit
        // decides: 21 gives "st", 22 "nd", 23 "rd", 30 "th".
        if (day >= 11 && day <= 13)
            return context.getString(R.string.day_of_month_suffix_th);

        switch (day % 10) {
            case 1:
                return context.getString(R.string.day_of_month_suffix_st);
            case 2:
                return context.getString(R.string.day_of_month_suffix_nd);
            case 3:
                return context.getString(R.string.day_of_month_suffix_rd);
            default:
                return context.getString(R.string.day_of_month_suffix_th);
        }
    }

    /**
     * Function to get the difference b/w two dates
     *
     * @param fromDate
     * @param toDate
     * @param timeUnit Time unit in which time difference is required
     * @return difference between the two dates, ignoring the time of day
     */
    public static long daysBetween(Date fromDate, Date toDate, TimeUnit timeUnit) {
        // Both dates are moved to midnight in the default time zone, so only the calendar day
        // counts.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(fromDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(toDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        long timeInMilliSeconds = (toCalendar.getTimeInMillis() + toCalendar.get(Calendar.ZONE_OFFSET)
                + toCalendar.get(Calendar.DST_OFFSET))
                - (fromCalendar.getTimeInMillis() + fromCalendar.get(Calendar.ZONE_OFFSET)
                + fromCalendar.get(Calendar.DST_OFFSET));

        // TimeUnit.convert truncates toward zero. Two days apart gives 172801000 ms, which is 2.
        // The same day gives -1000 ms, which is 0. Yesterday gives -86401000 ms, which is -1.
        if (timeInMilliSeconds > 0) {
            timeInMilliSeconds += 1000;
        } else {
            timeInMilliSeconds -= 1000;
        }

        // With a unit other than DAYS the result is in that unit. For example, HOURS gives 48 for
        // two calendar days apart.
        return timeUnit.convert(timeInMilliSeconds, TimeUnit.MILLISECONDS);
    }

    /**
     * Function to determine if the given date is within the configured due date warning days from today.
     *
     * @param dueDateTimestamp due date in seconds
     * @return true if the given date is within the warning days, false otherwise
     */
    public static boolean isDueSoon(Long dueDateTimestamp) {
        // A null or zero timestamp means no due date and is never due soon.
        if (dueDateTimestamp == null || dueDateTimestamp == 0) {
            return false;
        }

        boolean isDueSoon = false;
        try {
            final Date njDate = new Date(dueDateTimestamp * 1000);

            // Get current date
            final Calendar newYorkCalendar = Calendar.getInstance(Locale.getDefault());
            Date currentDate = newYorkCalendar.getTime();

            int daysDifference = (int) daysBetween(currentDate, njDate, TimeUnit.DAYS);

            DebugLogger.logDebug(TAG, "Date difference " + daysDifference);

            // Past due dates give a negative difference and so also count as due soon. With a
            // threshold of 5, a date three days ahead gives true and six days ahead gives false.
            isDueSoon = daysDifference <= AppPreferences.getInt("DUE_DATE_WARNING_DAYS");
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return isDueSoon;
    }

    /**
     * Function to get the due severity of the given date relative to today.
     *
     * @param dueDateTimestamp due date in seconds
     * @return severity for the given date
     */
    public static int getDueSeverityForDate(long dueDateTimestamp) {
        try {
            final Date njDate = new Date(dueDateTimestamp * 1000);

            // Get current date
            final Calendar newYorkCalendar = Calendar.getInstance(Locale.getDefault());
            Date currentDate = newYorkCalendar.getTime();

            int daysDifference = (int) daysBetween(currentDate, njDate, TimeUnit.DAYS);

            DebugLogger.logDebug(TAG, "Date difference " + daysDifference);

            return toDueSeverity(daysDifference);

        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        // Reached only on failure, which reports the same severity as a date four or more days
        // away.
        return 2;
    }

    /**
     * Returns true if given time is >= current time otherwise returns false
     *
     * @param timeInMiliSeconds : in seconds
     * @return boolean {@code boolean} depending on whether the date exceeds the current date or not
     */
    public static boolean isDateInFuture(long timeInMiliSeconds) {
        boolean isInFuture = false;

        try {
            // Get current date
            final Calendar newYorkCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
            // Epoch milliseconds do not depend on the calendar's time zone, so GMT here does not
            // change the comparison.
            long currentTimeInMilliSeconds = newYorkCalendar.getTimeInMillis();

            // Compared in whole seconds, so a timestamp equal to the current second counts as in
            // the future.
            if (timeInMiliSeconds >= currentTimeInMilliSeconds / 1000) {
                isInFuture = true;
            }
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return isInFuture;
    }

    /**
     * Get the current date and time in milliseconds, using the default locale.
     *
     * @return long current time in milli seconds.
     */
    public static long getCurrentTimeMillis() {
        // Returns real milliseconds, unlike the second-based timestamps elsewhere in this class.
        // Returns 0 on failure.
        long currentTimeInMilliSeconds = 0;

        try {
            final Calendar newYorkCalendar = Calendar.getInstance(Locale.getDefault());
            currentTimeInMilliSeconds = newYorkCalendar.getTimeInMillis();
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return currentTimeInMilliSeconds;
    }

    /**
     * Parses and returns a date from a string.
     *
     * @param date
     * @param format of input date
     * @return parsed date, or null if parsing fails
     */
    @Nullable
    public static Date parseDate(String date, String format) {
        DateFormat readDateFormat = new SimpleDateFormat(format, Locale.getDefault());

        Date date2 = null;
        try {
            // SimpleDateFormat is lenient by default, and parse ignores trailing text, so
            // out-of-range fields roll over instead of failing.
            date2 = readDateFormat.parse(date);
        } catch (ParseException pe) {
            DebugLogger.logInfo(TAG, pe.getMessage());
        }

        return date2;
    }

    /**
     * Return the number of years between two dates, rounded down. For example,
     * if one date is 18 years, 6 months after the other, the result will be 18.
     *
     * @param earlier a calendar representing a date that is the same or earlier
     *                than {@code later}
     * @param later   a calendar representing a date that is the same or later
     *                as {@code earlier}
     * @return the number of years between the two dates, rounded down
     */
    public static int getFullYearsBetween(Calendar earlier, Calendar later) {
        // Drops a year when the later date's month and day have not yet reached the earlier
        // date's. From the 15th of a month to the 14th of the same month 18 years on gives 17;
        // February 29 to a later February 28 also counts one fewer. Time of day is ignored.
        int yearsBetween = later.get(Calendar.YEAR) - earlier.get(Calendar.YEAR);

        if ((earlier.get(Calendar.MONTH) > later.get(Calendar.MONTH))
                || ((earlier.get(Calendar.MONTH) == later.get(Calendar.MONTH))
                && (earlier.get(Calendar.DATE) > later.get(Calendar.DATE)))) {
            yearsBetween--;
        }

        return yearsBetween;
    }

    /**
     * Function to format the given date to MM/yyyy
     *
     * @param timeInMiliSeconds time in seconds
     * @return formatted date in month/year format
     */
    public static String formatMonthYear(long timeInMiliSeconds) {
        String formattedDate = "";

        try {
            final Date njDate = new Date(timeInMiliSeconds * 1000);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
            formattedDate = dateFormat.format(njDate);
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return formattedDate;
    }

    /**
     * Function to format the given date to MM/dd/yyyy
     *
     * @param date time in seconds
     * @return formatted date
     */
    public static String formatDateSlashYearFromMillis(long date) {
        String formattedDate = "";

        if (date == 0) {
            return formattedDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date * 1000);
        Date datee = calendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        formattedDate = dateFormat.format(datee);

        return formattedDate;
    }

    /**
     * Function to format the given date to yyyy-MM-dd
     *
     * @param date time in seconds
     * @return formatted date
     */
    public static String formatIsoDate(long date) {
        String formattedDate = "";

        if (date == 0) {
            return formattedDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date * 1000);
        Date datee = calendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // format(Object) accepts the Long from getTime() as epoch milliseconds.
        formattedDate = dateFormat.format(datee.getTime());

        return formattedDate;
    }

    /**
     * Function to format the given date to MM/dd/yyyy
     *
     * @param date
     * @return formatted date
     */
    @Nullable
    public static String formatDateSlashYear(Date date) {
        String formattedDate = null;

        if (date == null) {
            return formattedDate;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        formattedDate = dateFormat.format(date.getTime());

        return formattedDate;
    }

    /**
     * Get date string date format MM/dd/yy, or empty if the year is before the current year
     *
     * @param date date object.
     * @return date string.
     */
    @Nullable
    public static String formatCalendarDate(Calendar date) {
        String dateStr = "";
        // Returns an empty string, never null, for a null date or a date in an earlier calendar
        // year.
        Calendar cal = Calendar.getInstance();
        int currenttYear = cal.get(Calendar.YEAR);
        if (date != null) {
            int year = date.get(Calendar.YEAR);
            if (year >= currenttYear) {
                dateStr = new SimpleDateFormat("MM/dd/yy", Locale.getDefault()).format(date.getTime());
            }
        }
        return dateStr;
    }


    /**
     * Get date string date format MM/dd/yy hh:mm a
     *
     * @param date date object.
     * @return date string.
     */
    @Nullable
    public static String formatDateTime(Date date) {
        String dateStr = null;
        if (date != null) {
            // hh is the 12-hour clock, and a supplies the AM/PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy hh:mm a", Locale.getDefault());
            dateStr = dateFormat.format(date.getTime());
        }
        return dateStr;
    }

    @Nullable
    public static String formatDateAndTime(Date date) {
        String dateAndTime = null;
        if (date != null) {
            // There is no space after the comma, so the output reads "<month> dd,yyyy at hh:mm a".
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            dateAndTime = String.format("%s at %s", dateFormat.format(date.getTime()), timeFormat.format(date.getTime()));
        }
        return dateAndTime;
    }

    /**
     * Converts a time given in seconds to the "MMMM,yyyy" format.
     *
     * @param timeInMiliSeconds Seconds to convert to a Month and year format
     * @return Description of the time in Month and year format.
     */

    public static String formatMonthComma(long timeInMiliSeconds) {
        String formattedDate = " ";

        try {
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());

            // The timestamp is in seconds, so convert it to milliseconds
            calendar.setTimeInMillis(timeInMiliSeconds * 1000);

            Date newDate = calendar.getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM,yyyy", Locale.getDefault());
            formattedDate = dateFormat.format(newDate);
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return formattedDate;
    }

    /**
     * Formats a timestamp into the "MMM\nyyyy" date format.
     *
     * @param timeInMiliSeconds Time in seconds
     * @return Formatted date string, or a space if formatting fails
     */
    public static String formatMonthNewlineYear(long timeInMiliSeconds) {
        String formattedDate = " ";

        try {
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());

            // The timestamp is in seconds, so convert it to milliseconds
            calendar.setTimeInMillis(timeInMiliSeconds * 1000);

            Date newDate = calendar.getTime();

            // The newline is kept literally, so the month and year print on two lines.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM\nyyyy", Locale.getDefault());
            formattedDate = dateFormat.format(newDate);
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return formattedDate;
    }

    /**
     * Checks whether the timestamp falls on today
     *
     * @param timeInMiliSeconds : time in seconds
     * @return true when today
     */
    public static Boolean isToday(Long timeInMiliSeconds) {
        // A zero timestamp means no date
        if (timeInMiliSeconds == 0) return false;
        // The current time is divided by 1000 to match the second-based timestamp before both are
        // formatted as M/d/yyyy.
        return formatWithPattern(timeInMiliSeconds, "M/d/yyyy")
                .equals(formatWithPattern(getCurrentTimeMillis() / 1000, "M/d/yyyy"));
    }

    /**
     * Get days until the timestamp
     *
     * @param timeInMiliSeconds : time in seconds
     * @return days until
     */
    public static int daysUntil(long timeInMiliSeconds) {
        try {
            final Date njDate = new Date(timeInMiliSeconds * 1000);

            // Get current date
            final Calendar newYorkCalendar = Calendar.getInstance(Locale.getDefault());
            Date currentDate = newYorkCalendar.getTime();

            return (int) DateUtil.daysBetween(currentDate, njDate, TimeUnit.DAYS);
        } catch (Exception e) {
            // Failure returns 0, the same value as a date that falls today.
            return 0;
        }
    }

    /**
     * Function to format the given date in "MM/dd" format
     *
     * @param timeInMiliSeconds time in seconds
     * @return formatted date
     */
    public static String formatMonthDaySlash(long timeInMiliSeconds) {
        String formattedDate = "";

        try {
            final Date njDate = new Date(timeInMiliSeconds * 1000);

            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
            formattedDate = dateFormat.format(njDate);
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return formattedDate;
    }

    public static String formatWithCustomPattern(long timeInMiliSeconds, String pattern) {
        String formattedDate = " ";

        try {
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(timeInMiliSeconds * 1000);
            Date newDate = calendar.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            // An invalid pattern throws IllegalArgumentException, which is caught, so a single
            // space is returned.
            formattedDate = dateFormat.format(newDate);
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return formattedDate;
    }

    public static String formatWithPattern(long timeInMiliSeconds, String pattern) {
        String formattedDate = " ";

        try {
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // The timestamp is in seconds, so convert it to milliseconds
            calendar.setTimeInMillis(timeInMiliSeconds * 1000);
            Date newDate = calendar.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            formattedDate = dateFormat.format(newDate);
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return formattedDate;
    }

    public static String formatIsoTimestamp(String inputDate) {

        String formattedDate = " ";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

            // Define the output date format
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());

            // Parse the date string with the input format and format it to the output format
            Date dateObj = inputFormat.parse(inputDate);
            // The input must include milliseconds, such as "...T10:15:30.000", and text after them
            // is ignored. On parse failure a single space is returned.
            formattedDate = outputFormat.format(dateObj);
        } catch (ParseException e) {
            formattedDate = " ";
        }

        return formattedDate;
    }

    public static String normalizeDateString(String inputDate) {
        String formattedDate = " ";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            // Reformats to zero-padded MM/dd/yyyy, so "1/5/" with a four-digit year becomes
            // "01/05/...". Lenient parsing rolls month 13 into January of the next year. On
            // failure a single space is returned.
            Date newDate = dateFormat.parse(inputDate);
            final Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTimeInMillis(newDate.getTime());
            formattedDate = dateFormat.format(calendar.getTime());

        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }

        return formattedDate;
    }

    /**
     * The time from the second date to the first, in the given unit (negative when the first is
     * earlier).
     */
    public static long getDateDifference(Date first, Date second, TimeUnit unit) {
        return unit.convert(first.getTime() - second.getTime(), TimeUnit.MILLISECONDS);
    }
}
