/*
 * Renders each Calendar in the list as one day cell of a month grid and turns taps into a date
 * selection. setDates must run before any cell is bound, since getView reads displayMonth and the
 * binders compare against startDate, dueDate and maxDate. getView sends each cell to one of three
 * binders: the start day, the due day, or any other day, which is styled by whether it is
 * selected, in the displayed month, or outside the startDate to maxDate range. A tap goes through
 * handleDayClick to selectDate, which stores the selection, informs the listener and rebinds every
 * cell.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CalendarUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import listeners.SelectionListener;

public class CalendarDayAdapter extends ArrayAdapter<Calendar> {

    /**
     * Created from the constructor context and reused by getView to inflate new cells.
     */
    private LayoutInflater layoutInflater;
    private final SelectionListener selectionListener;
    /**
     * This field and the next four are null until setDates assigns them.
     */
    private Calendar startDate;
    private Calendar displayMonth;
    private Calendar dueDate;
    private Date selectedDate;
    private Calendar maxDate;
    /**
     * Stays false until setZeroPaymentText matches the zero-dollar text; when true, several
     * selected-day backgrounds use blue instead of red.
     */
    private boolean zeroDollarPayment;

    public CalendarDayAdapter(final Context context, @NonNull final List<Calendar> calendarList, final SelectionListener selectionListener) {
        super(context, R.layout.control_calendar_day, calendarList);
        layoutInflater = LayoutInflater.from(context);
        this.selectionListener = selectionListener;
        zeroDollarPayment = false;
    }


    /**
     * Clears the time of day of the first argument in place, so the passed list item itself is
     * changed, while the second keeps its time.
     */
    private boolean isAfterDay(final Calendar calendar, final Calendar noResetCalendar) {
        CalendarUtils.clearTimeOfDay(calendar);
        return calendar.after(noResetCalendar);
    }

    /**
     * Here the second argument is cleared in place; called with startDate, it changes the
     * adapter's own field.
     */
    private boolean isBeforeDay(final Calendar calendar, final Calendar noResetCalendar) {
        CalendarUtils.clearTimeOfDay(noResetCalendar);
        return calendar.before(noResetCalendar);
    }


    // Day number on the first line, smaller label text on the second
    private SpannableStringBuilder buildDaySpan(final String day, final String text) {
        // The 30 px size applies only to the label, so the day number on the first line keeps the
        // cell's text size.
        final SpannableString accessibilityString = new SpannableString(text);
        accessibilityString.setSpan(new AbsoluteSizeSpan(30), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableStringBuilder spanDay = new SpannableStringBuilder();
        spanDay.append(day).append('\n').append(accessibilityString);
        return spanDay;
    }


    private void bindTodayDay(OpenSansTextView openSansTextView, Date curDate, int intValueDay) {
        // When the start day is also the due day, the label reads due instead of today.
        final SpannableStringBuilder spannableBuilder = CalendarUtils.isSameDay(startDate, dueDate) ?
                buildDaySpan(String.valueOf(intValueDay), getContext().getString(R.string.due)) :
                buildDaySpan(String.valueOf(intValueDay), getContext().getString(R.string.today));
        // Selection is matched by exact millisecond time, not by calendar day.
        if (selectedDate != null && curDate != null && selectedDate.getTime() == curDate.getTime()) {
            // Due date before the start day: the label is today for a zero-dollar payment and
            // empty_space otherwise.
            if (isBeforeDay(dueDate, startDate)) {
                applyHighlightStyle(getContext(), R.color.white_color, zeroDollarPayment ? R.drawable.rounded_corner_blue : R.drawable.corner_rounded_red, openSansTextView,
                        buildDaySpan(String.valueOf(intValueDay), zeroDollarPayment ? getContext().getString(R.string.today) : getContext().getString(R.string.empty_space)), '\n');
            } else {
                applyHighlightStyle(getContext(), R.color.white_color, R.color.colorPrimaryNew, openSansTextView, spannableBuilder, '\n');
            }
        } else {
            // An unselected start day gets only a border, red when it is also the due day.
            if (CalendarUtils.isSameDay(startDate,dueDate))
                applyCellStyle(getContext(), R.color.red_d7, R.drawable.due_date_border, openSansTextView, spannableBuilder, '\n');
            else
                applyCellStyle(getContext(), R.color.colorPrimaryNew, R.drawable.current_day_border, openSansTextView, spannableBuilder, '\n');
        }
    }

    /**
     * Styles the due-date cell: blue when selected, a red border when due falls after the start,
     * otherwise a disabled grey number.
     */
    private void bindDueDay(OpenSansTextView openSansTextView, Date curDate, int intValueDay) {
        final SpannableStringBuilder spannableBuilder = buildDaySpan(String.valueOf(intValueDay),
                getContext().getString(R.string.due));
        if (selectedDate != null && curDate != null && selectedDate.getTime() == curDate.getTime()) {
            applyCellStyle(getContext(), R.color.white_color, R.drawable.rounded_corner_blue, openSansTextView, spannableBuilder, '\n');

        } else if (dueDate.after(startDate)) {
            applyCellStyle(getContext(), R.color.red_d7, R.drawable.due_date_border, openSansTextView, spannableBuilder, '\n');

        } else {
            openSansTextView.setEnabled(false);
            openSansTextView.setText(String.valueOf(intValueDay));
            openSansTextView.setBackgroundColor(getContext().getColor(R.color.white_color));
            openSansTextView.setTextColor(Color.GRAY);
        }
    }


    private void bindDayInMonth(OpenSansTextView openSansTextView, Date curDate, Calendar curCalendar, int displayMonthVal, int intValueDay) {
        // Despite its name, displayMonthVal is the cell's own month as passed by getView; days of
        // neighbouring months are blanked, disabled and lose their click listener.
        if (displayMonthVal == displayMonth.get(Calendar.MONTH)) {
            if (curDate != null && CalendarUtils.isSameDate(selectedDate, curDate))
                bindSelectedDay(openSansTextView, curCalendar, intValueDay);
            else {
                // The start check compares full times, but isAfterDay first clears the cell's
                // time; e.g. a cell on the same day as a maxDate at 15:00 becomes 00:00, is not
                // after it and stays enabled.
                if (curCalendar.before(startDate) || isAfterDay(curCalendar, maxDate)) {
                    openSansTextView.setEnabled(false);
                    openSansTextView.setText(String.valueOf(intValueDay));
                    openSansTextView.setBackgroundColor(getContext().getColor(R.color.white_color));
                    openSansTextView.setTextColor(getContext().getColor(R.color.disabled_calender_arrow));
                } else {
                    openSansTextView.setTextColor(getContext().getColor(R.color.black_42));
                    openSansTextView.setText(String.valueOf(intValueDay));
                    openSansTextView.setBackgroundColor(getContext().getColor(R.color.white_color));
                }
            }
        } else {
            openSansTextView.setEnabled(false);
            openSansTextView.setText(null);
            openSansTextView.setOnClickListener(null);
        }
    }

    /**
     * A selected day within start to due, counted inclusively by day, is blue; any other selected
     * day is red unless zero-dollar.
     */
    private void bindSelectedDay(OpenSansTextView openSansTextView, Calendar curCalendar, int intValueDay) {
        if ((curCalendar.after(startDate) && curCalendar.before(dueDate))
                || CalendarUtils.isSameDay(startDate, curCalendar)
                || CalendarUtils.isSameDay(dueDate, curCalendar)) {
            applyDayStyle(getContext(), R.color.white_color, R.drawable.rounded_corner_blue, openSansTextView, String.valueOf(intValueDay));
        } else {
            if (dueDate.after(startDate)) {
                applyDayStyle(getContext(), R.color.white_color, zeroDollarPayment ? R.drawable.rounded_corner_blue : R.drawable.corner_rounded_red, openSansTextView, String.valueOf(intValueDay));
            } else {
                // When due is not after start, the selected day gets the two-line span instead of
                // a plain number.
                applyHighlightStyle(getContext(), R.color.white_color, zeroDollarPayment ? R.drawable.rounded_corner_blue : R.drawable.corner_rounded_red, openSansTextView,
                        buildDaySpan(String.valueOf(intValueDay), zeroDollarPayment ? getContext().getString(R.string.empty_space) : getContext().getString(R.string.empty_space)), '\n');
            }

        }

    }

    /**
     * Static so the lambda in getView passes the adapter explicitly.
     */
    private static void handleDayClick(final CalendarDayAdapter calendarDayAdapter, final Date curDate, final Calendar curCalendar, final View dayCell) {
        // tracing.ClickTracer.onClickEnter and onClickExit bracket the selection. onClickExit sits in finally, so it runs even when selectDate
        // throws.
        tracing.ClickTracer.onClickEnter(dayCell);
        try {
            calendarDayAdapter.selectDate(curDate, curCalendar, dayCell);
        } finally {
            tracing.ClickTracer.onClickExit();
        }
    }

    private void selectDate(Date curDate, Calendar curCalendar, View dayCell) {
        boolean sameDay = CalendarUtils.isSameDate(selectedDate, curDate);
        // Tapping the date that is already selected does nothing, so the listener is not called
        // again.
        if (!sameDay) {
            selectionListener.onDateSelected(curCalendar.getTime());
            selectedDate = curDate;
            // Rebinding all cells removes the highlight from the previously selected cell.
            notifyDataSetChanged();
        }
    }


    /**
     * Sets plain text with no span, unlike the two helpers below.
     */
    private void applyDayStyle(Context context, int textColor, int background, OpenSansTextView dayCell, String dayText) {
        dayCell.setTextColor(AppUtils.getColorValue(context, textColor));
        dayCell.setBackground(ContextCompat.getDrawable(context, background));
        dayCell.setText(dayText);
    }

    /**
     * Colors come from resource ids resolved through AppUtils and ContextCompat; the span and its
     * separator char go to CalendarUtils.highlightCharacter.
     */
    private void applyHighlightStyle(@NonNull Context context, int textColor, int background, @NonNull OpenSansTextView dayCell, SpannableStringBuilder spannableStringBuilder, char character) {
        dayCell.setTextColor(AppUtils.getColorValue(context, textColor));
        dayCell.setBackground(ContextCompat.getDrawable(context, background));
        CalendarUtils.highlightCharacter(dayCell, spannableStringBuilder, character);
    }

    private void applyCellStyle(@NonNull Context context,int textColor, int background, @NonNull OpenSansTextView dayCell, SpannableStringBuilder spannableStringBuilder, char character) {
        dayCell.setTextColor(AppUtils.getColorValue(context,textColor));
        dayCell.setBackground(ContextCompat.getDrawable(context,background));
        CalendarUtils.highlightCharacter(dayCell, spannableStringBuilder, character);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Recycled cells keep their previous state, so the click listener and enabled flag are set
        // again on every bind.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.control_calendar_day, parent, false);
        }
        OpenSansTextView dayCell = (OpenSansTextView) convertView;
        final Calendar curCalendar = getItem(position);
        final Date curDate = curCalendar.getTime();
        final int displayMonthVal = displayMonth.get(Calendar.MONTH);
        final int intValueDay = curCalendar.get(Calendar.DAY_OF_MONTH);
        int curCalendarMonth = curCalendar.get(Calendar.MONTH);
        // The lambda captures this position's date and Calendar, so each tap selects the cell's
        // own day.
        dayCell.setOnClickListener(v -> handleDayClick(CalendarDayAdapter.this, curDate, curCalendar, v));
        dayCell.setEnabled(true);
        // The month check sends a start or due day from a neighbouring month on to bindDayInMonth,
        // where it is blanked.
        if (CalendarUtils.isSameDay(startDate, curCalendar) && curCalendarMonth == displayMonthVal) {
            bindTodayDay(dayCell, curDate, intValueDay);
        } else if (CalendarUtils.isSameDay(dueDate, curCalendar) && curCalendarMonth == displayMonthVal) {
            bindDueDay(dayCell, curDate, intValueDay);
        } else {
            bindDayInMonth(dayCell, curDate, curCalendar, curCalendarMonth, intValueDay);
        }
        return convertView;
    }

    /**
     * Stores the given references; startDate and the list items can later have their time cleared
     * in place by the day comparisons.
     */
    public void setDates(Calendar start, Calendar display, Calendar due, Date selected, Calendar max) {
        dueDate = due;
        startDate = start;
        displayMonth = display;
        selectedDate = selected;
        maxDate = max;
    }

    /**
     * Any text other than the zero-dollar resource string, including an empty one, sets the flag
     * to false.
     */
    public void setZeroPaymentText(@NonNull final String processDate) {
        zeroDollarPayment = processDate.equals(getContext().getString(R.string.std_payment_zero_dollars));
    }

}
