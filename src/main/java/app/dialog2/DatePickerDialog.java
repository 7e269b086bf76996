/*
 * Shows a DatePicker in a title-less dialog in one of two modes. In date of birth mode, a full
 * date up to now can be picked. Otherwise the day spinner is hidden and only months from now on
 * can be picked. The picker's change callback keeps the day, month and year fields current. OK
 * passes them to the DateSelectionListener and cancels the dialog, while Cancel closes it without
 * any callback.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.raldevan.mobile.R;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import java.util.Calendar;

public class DatePickerDialog implements View.OnClickListener {
    private DateSelectionListener listener;
    private DatePicker datePicker;
    private Dialog dialog;

    /**
     * Month is zero-based, as in Calendar and DatePicker.
     */
    private int day;
    private int month;
    private int year;
    private boolean dateOfBirthMode;

    public interface DateSelectionListener {
        void onDateSelected2(int day, int month, int year);

        void onMonthYearSelected(int month, int year);
    }

    /**
     * Arguments arrive in the order month, day, year. A day or year of 0 means no preset, and the
     * current date is used instead.
     */
    public DatePickerDialog(Context context, DateSelectionListener dateSelectionListener, boolean dateOfBirthMode, int month, int day, int year) {
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(1);
        this.dialog.setContentView(R.layout.dialog_date_layout);
        this.dialog = AppUtils.resizeDialogWidth((WindowManager) context.getSystemService("window"), this.dialog);
        this.listener = dateSelectionListener;
        this.dateOfBirthMode = dateOfBirthMode;
        // dateOfBirthMode is assigned before initViews because the title depends on it, and
        // initViews must run before initDate, which configures the picker it looks up.
        initViews();
        initDate(month, day, year);
    }

    private void initDate(int month, int day, int year) {
        Calendar instance = Calendar.getInstance();
        // If either value is 0, all three arguments are discarded in favour of today; Calendar
        // fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. For example, (month 5, day 0, year
        // 2030) opens on the current date, and the day is taken from it only in date of birth
        // mode.
        if (day == 0 || year == 0) {
            if (this.dateOfBirthMode) {
                this.day = instance.get(5);
            }
            this.year = instance.get(1);
            this.month = instance.get(2);
        } else {
            this.year = year;
            this.month = month;
            this.day = day;
        }
        if (!this.dateOfBirthMode) {
            // Month/year picking only: hide the day spinner and allow no past dates
            this.datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
            // The lower bound is one second before now, so the current month stays selectable
            // while earlier ones are blocked.
            this.datePicker.setMinDate(instance.getTimeInMillis() - 1000);
        } else {
            // Birth dates are capped one second before now, so future dates cannot be picked.
            this.datePicker.setMaxDate(instance.getTimeInMillis() - 1000);
        }
        AppUtils.disableStateSaving(this.datePicker);
        // init both sets the starting date and registers the listener that copies each change into
        // the fields.
        this.datePicker.init(this.year, this.month, this.day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                DatePickerDialog.this.onDateChanged(datePicker, year, monthOfYear, dayOfMonth);
            }
        });
    }

    private void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Outside date of birth mode, the day is left unchanged, since only month and year are
        // reported.
        if (this.dateOfBirthMode) {
            this.day = dayOfMonth;
        }
        this.month = monthOfYear;
        this.year = year;
    }

    private void initViews() {
        this.datePicker = (DatePicker) this.dialog.findViewById(R.id.date_picker);
        this.dialog.findViewById(R.id.btn_ok).setOnClickListener(this);
        this.dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        OpenSansTextView titleView = (OpenSansTextView) this.dialog.findViewById(R.id.tv_title);
        if (this.dateOfBirthMode) {
            titleView.setText(R.string.date_of_birth_picker);
        } else {
            titleView.setText(R.string.select_good_thru_date);
        }
    }

    public void show() {
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        tracing.ClickTracer.onClickEnter(view);
        try {
            int id = view.getId();
            // Any id other than OK or Cancel is ignored. Both OK and Cancel hide the picker and
            // cancel the dialog, but only OK calls the listener.
            if (id != R.id.btn_cancel) {
                if (id == R.id.btn_ok) {
                    if (this.dateOfBirthMode) {
                        // Month is passed zero-based as DatePicker reports it, so March arrives as
                        // 2.
                        this.listener.onDateSelected2(this.day, this.month, this.year);
                    } else {
                        this.listener.onMonthYearSelected(this.month, this.year);
                    }
                    this.datePicker.setVisibility(View.GONE);
                    this.dialog.cancel();
                }
            } else {
                this.datePicker.setVisibility(View.GONE);
                this.dialog.cancel();
            }
        } finally {
            tracing.ClickTracer.onClickExit();
        }
    }
}
