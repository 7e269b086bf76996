/*
 * Confirmation screen shown after a payment is cancelled. onCreateView inflates and binds the
 * layout and creates the presenter; onViewCreated then lets the presenter read the arguments and
 * records the screen through trackScreen. The confirmation button goes through the presenter,
 * while the schedule-new-payment button finishes the host activity directly with RESULT_OK and no
 * data.
 */
package com.raldevan.mobile.phase2.confirmationscreen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.views.OpenSansTextView;

import contract.PaymentCancellationPresenter;
import contract.PaymentCancellationView;


import app.ui.base2.BaseWebFragment;

public class PaymentCancellationConfirmationFragment extends BaseWebFragment implements PaymentCancellationView {

    @BindView(R.id.btn_confirmation)
    Button btnConfirmation;
    @BindView(R.id.btn_next_screen)
    Button btnScheduleNewPayment;
    @BindView(R.id.tv_description)
    OpenSansTextView descriptionTv;
    private PaymentCancellationPresenter presenter;
    @BindView(R.id.tv_title)
    OpenSansTextView titleTv;

    public static PaymentCancellationConfirmationFragment newInstance(Bundle args) {
        PaymentCancellationConfirmationFragment paymentCancellationConfirmationFragment = new PaymentCancellationConfirmationFragment();
        paymentCancellationConfirmationFragment.setArguments(args);
        return paymentCancellationConfirmationFragment;
    }

    /**
     * Passes the category, the subcategory levels and the page name strings to showAlertDialog
     * from the base fragment.
     */
    private void trackScreen() {
        showAlertDialog(getString(R.string.category),
                getString(R.string.sub_category_pay_bill),
                getString(R.string.sub_subcategory_payment_cancellation_confirmation),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_pay_bill_payment_cancellation_confirmation));
    }

    @Override
    public void finishWithResult(Intent data) {
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void setDescription(String description) {
        descriptionTv.setText(description);
    }

    @OnClick(R.id.btn_confirmation)
    public void onConfirmationClick() {
        presenter.onGoBackHome();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_confirmation_screen, container, false);
        bindViews(view);
        // Fully qualified because the imported PaymentCancellationPresenter is the contract type.
        // Creating the presenter here ensures it exists before onViewCreated calls readArguments.
        presenter = new confirmation.PaymentCancellationPresenter(getApp(), this);
        return view;
    }

    @OnClick(R.id.btn_next_screen)
    public void onScheduleNewPaymentClick() {
        // Guarded because a detached fragment has no activity to finish; in that case the tap is
        // ignored.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments passed to newInstance are handed to the presenter here.
        presenter.readArguments(getArguments());
        trackScreen();
    }

    @Override
    public void setScheduleNewPaymentVisibility(int visibilityFlag) {
        btnScheduleNewPayment.setVisibility(visibilityFlag);
    }
}
