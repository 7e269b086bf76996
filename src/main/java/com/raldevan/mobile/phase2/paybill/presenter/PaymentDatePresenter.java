/*
 * Drives a payment-date screen: it reads the minimum payment and due date from a saved Bundle,
 * gets a latest allowed payment date, then has the view show a calendar, a title message and
 * due-state styling. The max date comes from the Bundle, from handleMaxPaymentDateResponse, or,
 * after a non-session error, from a default of today plus 29 days. Both non-Bundle paths first
 * hand the date back as a result Intent and then fill the views. Each later date pick through
 * onScheduleDateSelected records the date and flags that getIntent packs for
 * SelectPaymentDateFragment. restoreState must run before the methods that read dueDate and
 * minimumPaymentText, because only it sets them.
 */
package com.raldevan.mobile.phase2.paybill.presenter;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.settings.response.MaxPaymentDateResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.paybill.fragment.SelectPaymentDateFragment;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CalendarUtils;

import account.PaymentDateContract;
import account.PaymentDateView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;

import io.reactivex.disposables.CompositeDisposable;

public class PaymentDatePresenter extends ParentPresenter implements PaymentDateContract {

    /**
     * Set only in restoreState, from seconds held in the Bundle; stays null when the Bundle has no
     * due date.
     */
    private Calendar dueDate;
    /**
     * Latest date the calendar may offer; it comes from the Bundle, the API response or
     * useDefaultMaxPaymentDate.
     */
    private Calendar maxPaymentDate;
    /**
     * Null until onScheduleDateSelected runs; getIntent sends whatever value it holds.
     */
    private Calendar scheduledDate;
    private PaymentDateView view;
    private CompositeDisposable disposables;
    /**
     * Holds the zero-dollars resource string when the amount is exactly 0.0, and that value hides
     * the container and skips the styling in onScheduleDateSelected.
     */
    private String minimumPaymentText;
    /**
     * True only after the user picks a date other than the due date while a non-zero minimum
     * payment exists; getIntent sends payDueMessage only when this is true.
     */
    private boolean hasCustomDate = false;
    private String payDueMessage = "";
    /**
     * Inverse of the last isDueDateSelected flag, sent to the fragment as "HIDE_PAYMENT_DUE".
     */
    private boolean hideDueDate = false;

    public PaymentDatePresenter(Application application, PaymentDateView view) {
        super(application);
        this.view = view;
        initDisposables();
    }

    /**
     * Formats and shows a human-readable message showing the user's minimum payment.
     */
    private void showMinimumPaymentStatus() {
        // The status is measured against the current clock on each call, so the same dueDate can
        // give different messages on different days.
        String status = getDueStatus(dueDate);
        // Only PAST_DUE sets the title directly; the other two cases go through
        // showPaymentDueMessage, which adds two more strings and a closing period.
        switch (status) {
            case "PAST_DUE":
                payDueMessage = String.format("%s %s %s", getString(R.string.your_minimum_payment), minimumPaymentText, getString(R.string.is_past_due));
                view.setTitleText(String.format("%s %s %s", getString(R.string.your_minimum_payment), minimumPaymentText, getString(R.string.is_past_due)));
                break;
            case "DUE_SOON":
                showPaymentDueMessage(String.format("%s %s %s %s %s", getString(R.string.your_minimum_payment),
                        minimumPaymentText, getString(R.string.is_due_by),
                        CalendarUtils.formatMonthDay(dueDate), getString(R.string.before_five_pm)));
                break;
            case "DUE_TODAY":
                showPaymentDueMessage(String.format("%s %s %s %s", getString(R.string.your_minimum_payment),
                        minimumPaymentText, getString(R.string.is_due_today),
                        getString(R.string.before_five_pm)));
                break;

        }
    }

    /**
     * Updates the view with the values relating to the user's minimum payment.
     */
    private void updateMinimumPaymentViews() {
        // Only the day of month is shown: a due date on the 14th sets "14".
        view.setSelectedDateText(String.valueOf(dueDate.get(Calendar.DAY_OF_MONTH)));
        // Hiding the view if the text is zero dollars
        if (minimumPaymentText.equals(getString(R.string.std_payment_zero_dollars))) {
            view.setContainerVisibility(View.GONE);
        } else {
            view.setContainerVisibility(View.VISIBLE);
            showMinimumPaymentStatus();
        }
    }

    /**
     * Function to check if the due date is past, present or in future
     *
     * @param dueDate the payment due date
     * @return payment status
     */
    private String getDueStatus(Calendar dueDate) {
        // getInstance includes the current time of day, so once isSameDay fails, a due date later
        // than now is DUE_SOON and any earlier one is PAST_DUE.
        Calendar today = Calendar.getInstance();
        // Same-day is tested first so that a due time earlier today, which is already before now,
        // still reports DUE_TODAY rather than PAST_DUE.
        if (CalendarUtils.isSameDay(today, dueDate)) {
            return "DUE_TODAY";
        } else if (dueDate.after(today)) {
            return "DUE_SOON";
        } else {
            return "PAST_DUE";
        }
    }

    /**
     * Formats the minimum payment amount in dollars format, or return
     * zero dollars if amount is zero.
     *
     * @param amount the amount we're going to format.
     */
    private String formatMinimumPayment(Double amount) {
        // Only an exact 0.0 selects the zero-dollars string; any other value, however small, goes
        // to formatCurrency.
        if (amount == 0.0) {
            return getString(R.string.std_payment_zero_dollars);
        } else {
            return AppUtils.formatCurrency(amount);
        }
    }

    // API Callbacks

    private SingleObserver<MaxPaymentDateResponse> createMaxPaymentDateCallback() {
        return new SingleObserver<MaxPaymentDateResponse>() {
            @Override
            public void onSuccess(MaxPaymentDateResponse response) {
                if (isAlive(view)) {
                    view.hideProgressBar();
                    handleMaxPaymentDateResponse(response);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isAlive(view)) {
                    view.hideProgressBar();
                    handleMaxPaymentDateError(e);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }
        };
    }

    private void fetchMaxPaymentDate() {
        // When checkInternetAndStartProgress returns false, no request is made, maxPaymentDate
        // stays unset and this path shows no calendar.
        if (checkInternetAndStartProgress(view)) {
            getPaymentApiHelper().getMaxPaymentDate(createMaxPaymentDateCallback());
        }
    }

    /**
     * This method is used to handle max payment API failure.
     */
    private void useDefaultMaxPaymentDate() {
        Calendar maxPaymentDateCalendar = Calendar.getInstance();
        // Calendar.DATE rolls over month ends: 29 days after the 20th of a 30-day month is the
        // 19th of the next month, at the current time of day.
        maxPaymentDateCalendar.add(Calendar.DATE, 29);
        maxPaymentDate = maxPaymentDateCalendar;
        // Uses the same order as the success path: result Intent first, then the calendar, then
        // the text views.
        returnMaxPaymentDate();
        view.showCalendar(dueDate, maxPaymentDate, minimumPaymentText);
        updateMinimumPaymentViews();
    }

    // Helper Functions

    /**
     * Initializes the container that holds the subscriptions.
     */
    private void initDisposables() {
        disposables = new CompositeDisposable();
    }

    private void handleMaxPaymentDateError(Throwable e) {
        // An invalid session reopens the pay-bill screen and shows no calendar; every other error
        // falls back to the 29-day default.
        if (isHttpSessionInValidResponse(e)) {
            view.openPayBill();
        } else {
            useDefaultMaxPaymentDate();
        }
    }

    private void handleMaxPaymentDateResponse(MaxPaymentDateResponse response) {
        // The response holds seconds, converted with the same helper restoreState uses for the due
        // date.
        maxPaymentDate = CalendarUtils.getCalendarFromSeconds(response.getMaxpaymentDate());
        returnMaxPaymentDate();
        view.showCalendar(dueDate, maxPaymentDate, minimumPaymentText);
        updateMinimumPaymentViews();
    }

    /**
     * Hands the max payment date to the view as a result Intent.
     */
    private void returnMaxPaymentDate() {
        Intent returnIntent = new Intent();
        // Put under the same "MAX_PAYMENT_DATE" key that restoreState checks before deciding
        // whether to fetch.
        returnIntent.putExtra("MAX_PAYMENT_DATE", maxPaymentDate);
        view.deliverResult(returnIntent);
    }

    private void showPaymentDueMessage(String payDueMessage) {
        // The parameter shadows the field, so the field stores the extended sentence while the
        // view gets the same string built again.
        this.payDueMessage = String.format("%s %s %s.", payDueMessage, getString(R.string.pacific_time), getString(R.string.to_avoid));
        view.setTitleText(String.format("%s %s %s.", payDueMessage, getString(R.string.pacific_time), getString(R.string.to_avoid)));
    }

    // Life Cycle Methods

    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing amount defaults to 0, which formats to the zero-dollars text and later
            // hides the minimum payment container.
            double minimumPayment = savedInstanceState.containsKey("Minimum Payment Amount") ?
                    savedInstanceState.getDouble("Minimum Payment Amount") : 0;
            minimumPaymentText = formatMinimumPayment(minimumPayment);
            // Without a due date nothing further is restored, fetched or shown.
            if (savedInstanceState.containsKey("Payment Due Date")) {
                dueDate = CalendarUtils.getCalendarFromSeconds(savedInstanceState.getLong("Payment Due Date"));
                // A saved max date fills the views at once; otherwise the fetch callback does it
                // after the response arrives.
                if (savedInstanceState.getSerializable("MAX_PAYMENT_DATE") != null) {
                    maxPaymentDate = (Calendar) savedInstanceState.getSerializable("MAX_PAYMENT_DATE");
                    view.showCalendar(dueDate, maxPaymentDate, minimumPaymentText);
                    updateMinimumPaymentViews();
                } else {
                    fetchMaxPaymentDate();
                }
                // The past-due styling is applied whichever branch ran above, and
                // onScheduleDateSelected applies it again on each pick.
                if (getDueStatus(dueDate).equals("PAST_DUE")) {
                    view.setBackgroundDrawable(ContextCompat.getDrawable(getApplication(), R.drawable.rounded_rectangle_bank_verification_tile_new));
                    view.setDueStateImage(R.drawable.ic_warning_red);
                }
            }
        }
    }

    // Presenter Methods

    /**
     * Interface method used to get the Intent for the {@link SelectPaymentDateFragment}.
     *
     * @return the Intent to start the {@link SelectPaymentDateFragment}.
     */
    @Override
    public Intent getIntent() {
        Intent intent = new Intent(getApplication(), SelectPaymentDateFragment.class);
        intent.putExtra("SCHEDULED_PAYMENT_DATE", scheduledDate);
        intent.putExtra("HIDE_PAYMENT_DUE", hideDueDate);
        // The message is sent empty unless a custom date is chosen; the stored message is kept.
        String dueMessage = payDueMessage;
        if (!hasCustomDate) {
            dueMessage = "";
        }
        intent.putExtra("PAY_DUE_MSG", dueMessage);
        return intent;
    }

    @Override
    public void onScheduleDateSelected(boolean isDueDateSelected, Calendar scheduledDate) {
        // Stored before the zero-payment check, so the next getIntent sends it even when the
        // minimum payment is zero.
        this.scheduledDate = scheduledDate;
        // Picking the due date passes true, which makes hideDueDate false and, for a non-zero
        // payment, hasCustomDate false.
        hideDueDate = !isDueDateSelected;
        view.enableNextButton();
        view.setButtonBackgroundColor(getColor(R.color.colorPrimaryNew));

        // With a zero minimum payment only the button changes; hasCustomDate keeps its earlier
        // value and the header, background and icon stay as they are.
        if (!minimumPaymentText.equals(getString(R.string.std_payment_zero_dollars))) {
            hasCustomDate = !isDueDateSelected;
            view.setHeaderTextColor(getColor(isDueDateSelected ? R.color.black : R.color.red_indicator_color));
            // A past-due bill keeps the warning background and red icon whichever date is picked,
            // matching what restoreState set.
            if (getDueStatus(dueDate).equals("PAST_DUE")) {
                view.setBackgroundDrawable(ContextCompat.getDrawable(getApplication(), R.drawable.rounded_rectangle_bank_verification_tile_new));
                view.setDueStateImage(R.drawable.ic_warning_red);
            } else {
                // Otherwise the due date gets the gray bordered background with the info icon, and
                // any other date gets the warning background with the red icon.
                view.setBackgroundDrawable(isDueDateSelected ? ContextCompat.getDrawable(getApplication(), R.drawable.bg_gray_e8_border_white_radius_4) :
                        ContextCompat.getDrawable(getApplication(), R.drawable.rounded_rectangle_bank_verification_tile_new));
                view.setDueStateImage(isDueDateSelected ? R.drawable.ic_info_payment : R.drawable.ic_warning_red);
            }
        }
    }
}
