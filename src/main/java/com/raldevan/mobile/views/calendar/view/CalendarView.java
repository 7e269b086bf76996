/*
 * Month-grid date picker. It inflates its layout and reads a month-title pattern from attributes.
 * configure then supplies the min date, max date and payment type, builds the day cells for
 * displayedMonth and hands them to a CalendarDayAdapter. Prev and next clicks shift displayedMonth
 * by one month, rebuild the grid and reset the arrows: prev is disabled on today's month and next
 * on maxDate's month. The adapter calls onDateSelected, which judges the date and reports to the
 * DateListener. configure and setCalendarItemValidityListener must run first, since later steps
 * read their fields.
 */
package com.raldevan.mobile.views.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.StyleableIds;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.CalendarUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.views.ExpandableHeightGridView;

import app.payment.DateListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.calendar.CalendarDayAdapter;

import listeners.SelectionListener;

/**
 * Contains views to draw calendar
 */
public class CalendarView extends LinearLayout implements SelectionListener {

    private Calendar today = Calendar.getInstance();
    /**
     * Both are set by configure and stored as given. minDate is the caller's currentDate and acts
     * as the last selectable day.
     */
    private Calendar minDate;
    private Calendar maxDate;

    // Calendar which holds the currently displayed month.
    private Calendar displayedMonth = Calendar.getInstance();

    private String dateFormatPattern;
    private Date selectedDate = null;
    private DateListener validityListener;
    private static final String[] DAY_NAMES = new String[]{
            "Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"
    };
    @BindView(R.id.calendar_prev_button)
    ImageView btnPrev;
    @BindView(R.id.calendar_next_button)
    ImageView btnNext;
    @BindView(R.id.calendar_date_display)
    TextView txtDate;
    @BindView(R.id.calendar_grid)
    ExpandableHeightGridView grid;
    @BindView(R.id.main_layout)
    ConstraintLayout constraintLayout;
    @BindView(R.id.calendar_day_grid)
    GridView gvCalendar;
    private String paymentType;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Clears the time of day of the second argument in place before comparing. Here it receives
     * today, so today loses its time after the first check.
     */
    private boolean isBeforeDate(Calendar firstCal, Calendar date) {
        CalendarUtils.clearTimeOfDay(date);
        return firstCal.before(date);
    }

    private void updateNavButtons() {
        // Example: when the shown month is today's month, prev is disabled. One month later it is
        // enabled.
        setPrevButtonStatus(displayedMonth.get(Calendar.YEAR) != today.get(Calendar.YEAR)
                || displayedMonth.get(Calendar.MONTH) != today.get(Calendar.MONTH));
        setNextButtonStatus(displayedMonth.get(Calendar.YEAR) != maxDate.get(Calendar.YEAR)
                || displayedMonth.get(Calendar.MONTH) != maxDate.get(Calendar.MONTH));
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.calendar_control, this);

        readAttributes(attrs);
    }

    /**
     * Views are bound here rather than in init, so the bound fields stay null until configure
     * runs. gvCalendar gets the fixed Sunday-first weekday header.
     */
    private void setupViews() {
        ButterKnife.bind(this);

        grid.setExpanded(true);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.calendar_header, DAY_NAMES);
        gvCalendar.setAdapter(adapter);
        updateNavButtons();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(
                attrs, StyleableIds.CALENDAR_VIEW);
        try {

            // Index 0 of the styleable array holds the title pattern. Without it, titles use MMM
            // yyyy.
            dateFormatPattern = arr.getString(0);
            if (dateFormatPattern == null) {
                dateFormatPattern = "MMM yyyy";
            }

        } finally {
            arr.recycle();
        }
    }

    private void trackClick(String action) {
        AnalyticsHelper.trackAction(getContext(),
                getContext().getString(R.string.sub_category_Select_Payment_Date),
                action,
                getContext().getString(R.string.empty));
    }

    private boolean isDateSelectable(Calendar selectedDate) {
        // A zero-dollar payment type accepts any date. Otherwise, if minDate is before today (with
        // today's time cleared), nothing is selectable. Else a date counts if it is today,
        // minDate, or strictly between them. Example: today is the 10th and minDate the 15th, so
        // the 10th through the 15th pass.
        if (paymentType.equals(getContext().getString(R.string.std_payment_zero_dollars)))
            return true;
        else if (isBeforeDate(minDate, today))
            return false;
        return (selectedDate.after(today)
                && selectedDate.before(minDate))
                || CommonUtils.isSameDay(today, selectedDate)
                || CommonUtils.isSameDay(minDate, selectedDate);
    }

    private void setNextButtonStatus(boolean show) {
        btnNext.setEnabled(show);
        btnNext.setActivated(show);
        btnNext.setClickable(show);
    }

    private void setPrevButtonStatus(boolean show) {
        btnPrev.setEnabled(show);
        btnPrev.setActivated(show);
        btnPrev.setClickable(show);
    }

    @Override
    public void onDateSelected(Date date) {
        selectedDate = date;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The listener is told about every selection, valid or not, and gets the same Calendar
        // either way.
        if (isDateSelectable(calendar)) {
            validityListener.onDateChanged(true, calendar);
        } else {
            validityListener.onDateChanged(false, calendar);
        }
    }

    public void configure(@NonNull Calendar currentDate, @NonNull Calendar maxDate, @NonNull String paymentType) {
        this.minDate = currentDate;
        this.maxDate = maxDate;
        this.paymentType = paymentType;
        setupViews();
        updateCalendarGrid();
    }


    public void updateCalendarGrid() {
        List<Calendar> cells = new ArrayList<>();
        // Get a copy of the calendar
        Calendar calendar = (Calendar) displayedMonth.clone();

        // Determine the cell for current month's beginning
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so this is the number of leading cells taken from the
        // previous month.
        int monthBeginningCell = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        int currentMonth = calendar.get(Calendar.MONTH);

        // Move calendar to the beginning cell
        calendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        // Takes at least eight cells and then the rest of the month. The next loop pads to a
        // Sunday so the last row is full. Example: a 30-day month starting on Wednesday gets 3
        // leading cells, 30 days and 2 trailing cells, 35 in all.
        while (cells.size() <= 7 || currentMonth == calendar.get(Calendar.MONTH)) {
            cells.add((Calendar) calendar.clone());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        while (Calendar.SUNDAY != calendar.get(Calendar.DAY_OF_WEEK)) {
            cells.add((Calendar) calendar.clone());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        CalendarDayAdapter _calendarAdapter = new CalendarDayAdapter(
                getContext(), cells, this);

        // A new adapter with new cells is built on each rebuild, but it shares the same today, min
        // and max Calendar objects.
        _calendarAdapter.setDates(today, displayedMonth, minDate,
                selectedDate, maxDate);
        _calendarAdapter.setZeroPaymentText(paymentType);
        grid.setAdapter(_calendarAdapter);

        // Locale.US keeps month names in English whatever the device locale.
        DateFormat sdf = new SimpleDateFormat(dateFormatPattern,
                Locale.US);
        txtDate.setText(sdf.format(displayedMonth.getTime()));
    }


    @OnClick(R.id.calendar_next_button)
    void onNextClick() {
        trackClick(getContext().getString(R.string.sub_subcategory_clicked_forward_month));
        // displayedMonth is changed in place. The grid is rebuilt before the arrows are updated.
        displayedMonth.add(Calendar.MONTH, 1);
        updateCalendarGrid();
        updateNavButtons();
    }

    @OnClick(R.id.calendar_prev_button)
    void onPrevClick() {
        trackClick(getContext().getString(R.string.sub_subcategory_clicked_backward_month));
        displayedMonth.add(Calendar.MONTH, -1);
        updateCalendarGrid();
        updateNavButtons();
    }

    public void setCalendarItemValidityListener(DateListener dateListener) {
        this.validityListener = dateListener;
    }

}
