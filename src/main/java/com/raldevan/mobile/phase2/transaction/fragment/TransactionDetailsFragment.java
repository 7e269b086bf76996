/*
 * Shows one transaction's details. The presenter built in onCreate gets the fragment arguments in
 * onViewCreated. It then calls back into showDetailOptions for the header fields, showDetailLoader
 * to hide the detail text, and showTransactionDetail to fill and reveal it. Each null header value
 * except the amount is shown as the two_hyphens string instead of being left blank. The @BindView
 * fields are filled by bindViews in onCreateView, so the presenter's callbacks can only use them
 * after that has run.
 */
package com.raldevan.mobile.phase2.transaction.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.TransactionDetailResponse;
import com.raldevan.mobile.views.OpenSansTextView;

import app.statements2.TransactionRestorable;
import app.statements2.TransactionDetailView;

import app.statements.presenter.TransactionDetailPresenter;

import app.ui.base2.BaseWebFragment;

import timeperiod.TransactionDetailHeader;

public class TransactionDetailsFragment extends BaseWebFragment implements TransactionDetailView {

    /**
     * TransactionDetailsFragment_ViewBinding assigns these fields by id and sets every one back to
     * null in unbind, so they are usable only between binding and unbind.
     */
    @BindView(R.id.trans_name) OpenSansTextView transactionNameTv;
    @BindView(R.id.trans_date_in_number) OpenSansTextView transactionDateTv;
    @BindView(R.id.trans_amount) OpenSansTextView transactionAmountTv;
    @BindView(R.id.trans_post_date_in_number) OpenSansTextView transactionPostedDateTv;
    @BindView(R.id.trans_reference_number_in_number)
    OpenSansTextView transactionReferenceNoTv;
    @BindView(R.id.trans_details) OpenSansTextView transactionDetailsTv;
    @BindView(R.id.trans_details_last) OpenSansTextView transactionDetailsHeaderTv;
    /**
     * The ConstraintLayout around the header rows; showDetailOptions is what makes it visible.
     */
    @BindView(R.id.layout_transaction_detail) ConstraintLayout transactionDetailLayoutTv;
    /**
     * Shown and hidden together with the two detail text views by showDetailLoader and
     * showTransactionDetail.
     */
    @BindView(R.id.fifth_divider) View vFifthDivider;

    /**
     * Created in onCreate, so it already exists when onViewCreated restores state and when
     * onDestroyView calls onRefresh2.
     */
    private TransactionRestorable presenter;

    /**
     * The bundle becomes the fragment arguments that onViewCreated later hands to
     * presenter.restoreState.
     */
    public static TransactionDetailsFragment newInstance(@NonNull Bundle bundle) {
        TransactionDetailsFragment fragment = new TransactionDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reveals the header block and fills title, date, posted date and reference, using two_hyphens
     * for each null; the amount is set as given with no fallback.
     */
    @Override
    public void showDetailOptions(TransactionDetailHeader transactionDetailHeader) {
        transactionDetailLayoutTv.setVisibility(View.VISIBLE);

        if (transactionDetailHeader.getTitle() == null) {
            transactionNameTv.setText(getString(R.string.two_hyphens));
        } else {
            transactionNameTv.setText(transactionDetailHeader.getTitle());
        }
        transactionAmountTv.setText(transactionDetailHeader.getAmount());
        if (transactionDetailHeader.getDate() == null) {
            transactionDateTv.setText(getString(R.string.two_hyphens));
        } else {
            transactionDateTv.setText(transactionDetailHeader.getDate());
        }
        if (transactionDetailHeader.getPostedDate() == null) {
            transactionPostedDateTv.setText(getString(R.string.two_hyphens));
        } else {
            transactionPostedDateTv.setText(transactionDetailHeader.getPostedDate());
        }
        // The reference falls back for both null and an empty string, and in that case its content
        // description is no_reference_number rather than the hyphens.
        if (transactionDetailHeader.getReferenceNumber() == null || transactionDetailHeader
                .getReferenceNumber()
                .isEmpty()) {
            transactionReferenceNoTv.setText(getString(R.string.two_hyphens));
            transactionReferenceNoTv.setContentDescription(
                    getString(R.string.no_reference_number));
        } else {
            // The description is built from the text just set: each letter or digit gets a
            // trailing space and other characters stay as they are, so AB-12 becomes "A B -1 2 ".
            transactionReferenceNoTv.setText(transactionDetailHeader.getReferenceNumber());
            // Space out each character so screen readers spell the reference number
            transactionReferenceNoTv.setContentDescription(
                    transactionReferenceNoTv.getText().toString().replaceAll("[A-Za-z0-9]", "$0 "));
        }
    }

    /**
     * Hides the detail text, its heading and the fifth divider; showTransactionDetail is the only
     * place here that makes all three visible again.
     */
    @Override
    public void showDetailLoader() {
        transactionDetailsTv.setVisibility(View.GONE);
        transactionDetailsHeaderTv.setVisibility(View.GONE);
        vFifthDivider.setVisibility(View.GONE);
    }

    @Override
    public void showTransactionDetail(TransactionDetailResponse details) {
        if (details.getDetails() == null) {
            transactionDetailsTv.setText(getString(R.string.two_hyphens));
        } else {
            transactionDetailsTv.setText(details.getDetails());
        }
        transactionDetailsTv.setVisibility(View.VISIBLE);
        transactionDetailsHeaderTv.setVisibility(View.VISIBLE);
        vFifthDivider.setVisibility(View.VISIBLE);
    }

    /**
     * The presenter gets the app object and this fragment as its view, which is how its show*
     * callbacks reach the methods above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new TransactionDetailPresenter(getApp(), this);
    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself; bindViews must run here before any callback touches the bound fields.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_details, container, false);

        bindViews(view);

        return view;
    }

    /**
     * onRefresh2 is called ahead of super.onDestroyView, so it runs before any teardown the base
     * class does.
     */
    @Override
    public void onDestroyView() {
        presenter.onRefresh2();
        super.onDestroyView();
    }

    /**
     * The presenter receives the arguments only after the view exists, so show* callbacks it makes
     * from restoreState find the fields bound.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.restoreState(getArguments());
        showAlertDialog(getString(R.string.category),
                getString(R.string.sub_category_overview_transaction_details),
                getString(R.string.subsub_category_overview_transaction_details),
                getString(R.string.subsub_subcategory_overview_transaction_details),
                getString(R.string.page_name_account_summary_transaction_details));

        showStep(R.string.ua_account_summary_transaction_details);
    }
}
