/*
 * Runs the payment-date screen: a calendar, the selected date text, a due-state banner and a
 * submit button. PaymentDatePresenter decides what each of these shows through the PaymentDateView
 * setters. onViewCreated builds the presenter and restores it from the arguments, and its
 * showCalendar makes this fragment the calendar's listener, so date taps return through
 * onDateChanged to the presenter. The chosen date leaves as an Intent passed to the target
 * fragment's onActivityResult, with result code 1 from deliverResult or -1 on submit.
 */
package com.raldevan.mobile.phase2.paybill.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.base2.BaseWebFragment;

import butterknife.BindView;
import butterknife.OnClick;

import app.payment.DateListener;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew;
import com.raldevan.mobile.phase2.paybill.presenter.PaymentDatePresenter;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.views.OpenSansTextView;
import com.raldevan.mobile.views.calendar.view.CalendarView;

import account.PaymentDateContract;
import account.PaymentDateView;

import java.util.Calendar;

public class SelectPaymentDateFragment extends BaseWebFragment implements PaymentDateView, DateListener {

    @BindView(R.id.calendar_view)
    CalendarView calendarView;
    @BindView(R.id.upcoming_payment_due_date_statement_tv)
    OpenSansTextView dueDateStatementTv;
    @BindView(R.id.payment_due_date_tv)
    OpenSansTextView paymentDueDateTv;
    @BindView(R.id.btn_submit)
    OpenSansTextView btnSubmit;
    @BindView(R.id.upcoming_payment_card_view)
    CardView upcomingPaymentCv;
    @BindView(R.id.layoutSelectPaymentDateStates)
    ConstraintLayout clSelectPaymentDateStates;
    @BindView(R.id.tvPaymentDueStateDescription)
    OpenSansTextView tvPaymentDueStateDesc;
    @BindView(R.id.ivPaymentDueState)
    AppCompatImageView ivPaymentDueState;

    /**
     * Set in onViewCreated; onDateChanged and onSubmitClick assume it already exists.
     */
    private PaymentDateContract presenter;

    @Override
    public void setBackgroundDrawable(final Drawable drawable) {
        clSelectPaymentDateStates.setBackground(drawable);
    }

    /**
     * This method is used to set title for the state
     */
    @Override
    public void setTitleText(String title) {
        tvPaymentDueStateDesc.setText(title);
    }

    /**
     * This method is used to set dueState image
     */
    @Override
    public void setDueStateImage(int image) {
        ivPaymentDueState.setImageResource(image);
    }

    /**
     * This method is used to set headerText color
     */
    @Override
    public void setHeaderTextColor(final int headerTxtCol) {
        dueDateStatementTv.setTextColor(headerTxtCol);
    }

    @Override
    public void onDateChanged(boolean isScheduleDateSelected, Calendar selectedDate) {
        // Tracked first, then the presenter gets the flag and date so it can update the screen.
        trackPaymentDateAction(getString(R.string.sub_subcategory_clicked_select_calendar_date));
        presenter.onScheduleDateSelected(isScheduleDateSelected, selectedDate);
    }

    @Override
    public void setContainerVisibility(int state) {
        clSelectPaymentDateStates.setVisibility(state);
    }

    @Override
    public void setButtonBackgroundColor(final int buttonBtnCol) {
        btnSubmit.setBackgroundColor(buttonBtnCol);
    }

    @Override
    public void deliverResult(final Intent intent) {
        if (getTargetFragment() != null) {
            // Calls the target directly with result code 1, the value of
            // Activity.RESULT_FIRST_USER, unlike -1 (RESULT_OK) on submit; without a target
            // nothing happens.
            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_payment_date, container, false);
        bindViews(view);
        return view;
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitClick() {
        if (getTargetFragment() != null) {
            // The result is delivered before the back press. With no target, only the back press
            // runs and no analytics is recorded.
            getTargetFragment().onActivityResult(getTargetRequestCode(), -1, presenter.getIntent());
            trackPaymentDateAction(getString(R.string.sub_subcategory_clicked_next));
        }
        if (getActivity() != null) {
            // Closes this screen through the host's back handling.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void setSelectedDateText(final String selectedDateText) {
        paymentDueDateTv.setText(selectedDateText);
    }

    @Override
    public void enableNextButton() {
        // Only enables the button; this fragment never disables it again.
        btnSubmit.setEnabled(true);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new PaymentDatePresenter(getApp(), this);
        // The presenter must be restored from the arguments before it can drive showCalendar and
        // the other view setters.
        presenter.restoreState(getArguments());
        trackPageView();
    }

    @Override
    public void showCalendar(Calendar startDate, Calendar endDate, String selectedDate) {
        calendarView.setVisibility(View.VISIBLE);
        calendarView.configure(startDate, endDate, selectedDate);
        // Passes this fragment as the listener, which is how calendar selections reach
        // onDateChanged.
        calendarView.setCalendarItemValidityListener(this);
    }

    @Override
    public void openPayBill() {
        // Acts only inside PayBillActivityNew, popping fragments back to the pay_bill title tag;
        // in any other host nothing happens.
        if (getActivity() instanceof PayBillActivityNew) {
            ((PayBillActivityNew) getActivity()).popFragmentsUntilTag(getString(R.string.pay_bill), true);
        }
    }

    private void trackPaymentDateAction(String subSubSubCategory) {
        // Uses the select-payment-date category and an empty last level; callers supply the middle
        // level.
        AnalyticsHelper.trackAction(getActivity(), getString(R.string.sub_category_Select_Payment_Date), subSubSubCategory,
                getString(R.string.empty));
    }

    private void trackPageView() {
        showAlertDialog(getString(R.string.category), getString(R.string.sub_category_pay_bill),
                getString(R.string.sub_subcategory_calendar), getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_pay_bill_calendar));
    }
}
