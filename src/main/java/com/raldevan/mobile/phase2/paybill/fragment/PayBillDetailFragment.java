/*
 * Shows the pay-bill detail screen and carries out the UI commands of a PayBillDetailPresenter.
 * onCreateView inflates and binds the layout and creates the presenter. onViewCreated asks it to
 * set up, builds the adapter and then initializes it with the fragment arguments. After that the
 * presenter drives balances, availability, dialogs and navigation through the AccountDetailView
 * methods here. The standard and express rows behave as an exclusive pair, and the pay button
 * tells the presenter which row is selected. Activity results, counter changes and payment-type
 * choices go to the presenter, which is detached in onDestroyView.
 */
package com.raldevan.mobile.phase2.paybill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew;
import com.raldevan.mobile.phase2.paybill.adapter.PayBillAdapter;
import com.raldevan.mobile.phase2.paybill.presenter.PayBillDetailPresenter;
import com.raldevan.mobile.utils.ConfirmDialog;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.FragmentHelper;
import com.raldevan.mobile.views.OpenSansTextView;

import java.util.ArrayList;
import java.util.List;

import account.AccountDetailView;
import account.AccountView;

import app.paybill.express.ExpressPaymentBottomSheet;

import app.payment.CounterListener;
import app.payment.PaymentTypeListener;

import app.ui.base2.BaseActivity;
import app.ui.base2.BaseWebFragment;

import common.result.ListItem;

public class PayBillDetailFragment extends BaseWebFragment implements AccountDetailView,
        CounterListener, PaymentTypeListener {

    @BindView(R.id.tv_current_balance)
    OpenSansTextView tvCurrentBalance;
    @BindView(R.id.tvPaymentDue)
    OpenSansTextView tvPastDue;
    @BindView(R.id.tvPaymentInstructions)
    OpenSansTextView tvPaymentInstructions;
    @BindView(R.id.clPaymentAvailability)
    ConstraintLayout clPaymentAvailability;
    @BindView(R.id.rlStandardPayment)
    RelativeLayout rlStandardPayment;
    @BindView(R.id.ivStandardPayment)
    ImageView ivStandardPayment;
    @BindView(R.id.tvStandardPaymentDescription)
    OpenSansTextView tvStandardPaymentDescription;
    @BindView(R.id.rlExpressPayment)
    RelativeLayout rlExpressPayment;
    @BindView(R.id.ivExpressPayment)
    ImageView ivExpressPayment;
    @BindView(R.id.tvExpressPaymentDescription)
    OpenSansTextView tvExpressPaymentDescription;
    @BindView(R.id.llExpressPaymentWarning)
    LinearLayout llExpressPaymentWarning;
    @BindView(R.id.tvExpressPaymentWarning)
    OpenSansTextView tvExpressPaymentWarning;
    @BindView(R.id.btnMakePayment)
    Button btnMakePayment;
    @BindView(R.id.tvExpressPaymentHeader)
    OpenSansTextView tvExpressPaymentHeader;
    @BindView(R.id.tvStandardPaymentHeader)
    OpenSansTextView tvStandardPaymentHeader;

    /**
     * Built in onViewCreated with the CounterListener constructor, so schedule-payment rows call
     * back into onCounterChanged while holders that expect a ViewStateListener get null.
     */
    private PayBillAdapter adapter;
    /**
     * Created in onCreateView, so it exists before onViewCreated and every later callback that
     * uses it.
     */
    private AccountView presenter;

    private void setupAdapter() {
        adapter = new PayBillAdapter(new ArrayList<>(), this);
    }

    @Override
    public void updateItems(List<ListItem> items) {
        adapter.setItems(items);
        // A full refresh, because setItems replaced the entire list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_bill_detail, container, false);
        bindViews(view);
        presenter = new PayBillDetailPresenter(requireActivity().getApplication(), this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: showSetup runs before the adapter exists, and onInitialize runs after it,
        // with the arguments bundle, which is null if none were set.
        presenter.showSetup();
        setupAdapter();
        presenter.onInitialize(getArguments());
    }

    @Override
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void hideExpressPayment() {
        rlExpressPayment.setVisibility(View.GONE);
    }

    @Override
    public void openIntentForResult(Intent intent, int requestCode) {
        launchActivityForResult(intent, requestCode);
    }

    @Override
    public void enableExpressPayment(String expressInformation) {
        // Enable and disable mirror each other: the row's three interactive states, the header
        // color, the description visibility and the warning visibility all flip together.
        rlExpressPayment.setClickable(true);
        rlExpressPayment.setActivated(true);
        rlExpressPayment.setEnabled(true);
        tvExpressPaymentHeader.setTextColor(getColorCompat(R.color.black_2e));
        tvExpressPaymentDescription.setVisibility(View.VISIBLE);
        tvExpressPaymentDescription.setText(expressInformation);
        llExpressPaymentWarning.setVisibility(View.GONE);
    }

    @Override
    public void disableExpressPayment(CharSequence message) {
        rlExpressPayment.setClickable(false);
        rlExpressPayment.setActivated(false);
        rlExpressPayment.setEnabled(false);
        tvExpressPaymentHeader.setTextColor(getColorCompat(R.color.grey_90));
        tvExpressPaymentDescription.setVisibility(View.GONE);
        llExpressPaymentWarning.setVisibility(View.VISIBLE);
        // LinkMovementMethod makes ClickableSpans in the message react to taps; with setText alone
        // the links would show but do nothing.
        tvExpressPaymentWarning.setMovementMethod(LinkMovementMethod.getInstance());
        tvExpressPaymentWarning.setText(message);
    }

    @Override
    public void showMessageDialog(SpannableStringBuilder message,
                                  DialogUtil.OnSingleConfirmListener onSingleConfirmListener) {
        // A single-button dialog: only OK is offered, and it reports to onSingleConfirmListener.
        DialogUtil.INSTANCE.showChoiceDialog(getHostActivity(), getString(R.string.empty), message, getString(R.string.ok), onSingleConfirmListener);
    }

    @Override
    public void showMessage(String message) {
        displaySnackBar(message);
    }

    @Override
    public void showPaymentDetailsDialog(Bundle bundle) {
        ExpressPaymentBottomSheet dialog = ExpressPaymentBottomSheet.newInstance(bundle, presenter);
        // The sheet gets the live presenter and is added to the child fragment manager under this
        // tag.
        dialog.show(getChildFragmentManager(), "PAY_BILL_DETAIL_FRAGMENT");
    }

    /**
     * The express sheet reports here once the system has recreated it, to this screen's current
     * presenter.
     */
    @Override
    public void onPaymentTypeSelected(String paymentType) {
        presenter.onPaymentTypeSelected(paymentType);
    }

    @Override
    public void showAlert(ConfirmDialog dialog) {
        DialogUtil.INSTANCE.showDialogInfo(getHostActivity(), dialog);
    }

    @Override
    public void setProgressVisibility(int progressVisibility) {
    }

    @Override
    public void showPaymentConfirmation(Bundle bundle, String type) {
        // Does nothing when there is no host activity, so a presenter callback that arrives after
        // detachment is dropped.
        if (getHostActivity() != null) {
            Fragment fragment = PaymentConfirmAndPayFragment.newInstance(bundle);
            // Sets this fragment as the target with request code 3, so the confirm fragment can
            // deliver a result back to it.
            fragment.setTargetFragment(this, 3);
            FragmentHelper.addFragmentWithTagIfNotSaved(getHostActivity(), R.id.layout_container, fragment, type);
        }
    }

    @Override
    public void onPaymentStatus(String status) {
    }

    @Override
    public void notifyHost() {
        // The instanceof check is also false when getActivity() is null, so a detached fragment
        // skips the dialog.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showSessionTimeoutDialog();
        }
    }

    @Override
    public void setAvailabilityVisibility(int setAvailabilityVisibility) {
        clPaymentAvailability.setVisibility(setAvailabilityVisibility);
    }

    @Override
    public void setPayButtonVisibility(int payButtonVisibility) {
        btnMakePayment.setVisibility(payButtonVisibility);
    }

    @Override
    public void setPastDueVisibility(int pastDueVisibility) {
        tvPastDue.setVisibility(pastDueVisibility);
    }

    @Override
    public void setStandardPaymentEnabled(boolean isEnabled) {
        rlStandardPayment.setClickable(isEnabled);
        rlStandardPayment.setEnabled(isEnabled);
        rlStandardPayment.setActivated(isEnabled);
    }

    @Override
    public void setPastDueText(Spannable spannable) {
        tvPastDue.setText(spannable);
    }

    @Override
    public void showCancelPaymentDialog(DialogUtil.OnDialogActionListener onDialogActionListener) {
        DialogUtil.INSTANCE.showPromptDialog(getActivity(), getString(R.string.cancel_payment),
                getString(R.string.cancel_payment_message), getString(R.string.yes),
                getString(R.string.no), onDialogActionListener);
    }

    @Override
    public void showStandardPaymentDescription(CharSequence paymentInfo) {
        // Turns the description into a bordered box, and the header goes grey.
        tvStandardPaymentDescription.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_rounded_grey_border));
        // Padding arguments are left, top, right, bottom, so left and bottom get sixteen_dp and
        // top and right get twelve_dp; resetStandardDescription sets all four back to zero_dp.
        tvStandardPaymentDescription.setPadding((int) getResources().getDimension(R.dimen.sixteen_dp),
                (int) getResources().getDimension(R.dimen.twelve_dp), (int) getResources().getDimension(R.dimen.twelve_dp),
                (int) getResources().getDimension(R.dimen.sixteen_dp));
        tvStandardPaymentHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_90));
        tvStandardPaymentDescription.setMovementMethod(LinkMovementMethod.getInstance());
        tvStandardPaymentDescription.setText(paymentInfo);
    }

    @Override
    public void showPaymentErrorDialog(DialogUtil.OnSingleConfirmListener onSingleConfirmListener) {
        DialogUtil.INSTANCE.showChoiceDialog(getHostActivity(), getString(R.string.empty), getString(R.string.payment_status_error_description),
                getString(R.string.try_again_label), onSingleConfirmListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void resetStandardDescription() {
        // Resource id 0 removes the background, undoing the box from
        // showStandardPaymentDescription.
        tvStandardPaymentDescription.setBackgroundResource(0);
        tvStandardPaymentDescription.setPadding((int) getResources().getDimension(R.dimen.zero_dp),
                (int) getResources().getDimension(R.dimen.zero_dp), (int) getResources().getDimension(R.dimen.zero_dp),
                (int) getResources().getDimension(R.dimen.zero_dp));
        tvStandardPaymentHeader.setTextColor(ContextCompat.getColor(getContext(), R.color.black_4a));
        tvStandardPaymentDescription.setText(getString(R.string.standard_payment_description));
    }

    /**
     * Text, clickable, enabled and activated change together. resetPaymentSelection turns the
     * button off, and either option click turns it on.
     */
    public void setPaymentButton(String description, boolean isEnabled) {
        btnMakePayment.setText(description);
        btnMakePayment.setClickable(isEnabled);
        btnMakePayment.setEnabled(isEnabled);
        btnMakePayment.setActivated(isEnabled);
    }

    @Override
    public void setPaymentInstructions(SpannableStringBuilder instructions) {
        tvPaymentInstructions.setMovementMethod(LinkMovementMethod.getInstance());
        tvPaymentInstructions.setText(instructions);
    }

    @Override
    public void setCardTitle(String title) {
        // Looked up on every call instead of bound, and skipped while getView() is null, which is
        // before onCreateView returns or after onDestroyView.
        View root = getView();
        if (root != null) {
            ((OpenSansTextView) root.findViewById(R.id.tvSelectedCardTitle)).setText(title);
        }
    }

    @Override
    public void setScheduledPaymentsVisibility(int visibility) {
        View root = getView();
        if (root != null) {
            root.findViewById(R.id.rlScheduledPayment).setVisibility(visibility);
        }
    }

    /**
     * Entered from quick view, the pay-bill host's banner is hidden.
     */
    @Override
    public void hideQuickViewBanner() {
        if (getActivity() instanceof PayBillActivityNew) {
            ((PayBillActivityNew) getActivity()).hideBanner();
        }
    }

    @Override
    public void setCurrentBalance(String currentBalance) {
        tvCurrentBalance.setText(currentBalance);
    }

    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    @Override
    public void resetPaymentSelection() {
        setPaymentButton(getString(R.string.make_payment), false);
        // Both icons go to unchecked and neither row stays selected, so a tap on pay at this point
        // would report false to the presenter; the button is disabled just above.
        ivStandardPayment.setImageDrawable(getFragmentContext().getDrawable(R.drawable.ic_unchecked_grey_20));
        ivExpressPayment.setImageDrawable(getFragmentContext().getDrawable(R.drawable.ic_unchecked_grey_20));
        rlStandardPayment.setSelected(false);
        rlExpressPayment.setSelected(false);
    }

    @Override
    public void selectExpressPayment() {
        // Reuses the click handler so that a selection made by the presenter looks exactly like a
        // tap, pay button enabled included.
        onExpressPaymentClick();
    }

    @Override
    public void openIntent(Intent intent) {
        launchActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Detaches while the bound views still exist, before super tears the view down.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onCounterChanged(int time) {
        // Every counter change from a schedule-payment row is treated as a cancel request, and the
        // time value is passed on unchanged.
        presenter.onCancelPaymentClicked(time);
    }

    // Fragment state is intentionally not saved.
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @OnClick(R.id.rlStandardPayment)
    void onStandardPaymentClick() {
        setPaymentButton(getString(R.string.make_standard_payment_title), true);
        ivStandardPayment.setImageDrawable(ContextCompat.getDrawable(getFragmentContext(),
                R.drawable.ic_selected_radio_green));
        ivExpressPayment.setImageDrawable(ContextCompat.getDrawable(getFragmentContext(),
                R.drawable.ic_unchecked_grey_20));
        rlStandardPayment.setSelected(true);
        rlExpressPayment.setSelected(false);
    }

    @OnClick(R.id.rlExpressPayment)
    void onExpressPaymentClick() {
        setPaymentButton(getString(R.string.make_express_payment_title), true);
        ivStandardPayment.setImageDrawable(ContextCompat.getDrawable(getFragmentContext(),
                R.drawable.ic_unchecked_grey_20));
        ivExpressPayment.setImageDrawable(ContextCompat.getDrawable(getFragmentContext(),
                R.drawable.ic_selected_radio_green));
        rlStandardPayment.setSelected(false);
        rlExpressPayment.setSelected(true);
    }

    @OnClick(R.id.btnMakePayment)
    void onMakePaymentClick() {
        // true means standard; false means express, and also covers the case where neither row is
        // selected.
        presenter.onPaymentOptionSelected(rlStandardPayment.isSelected());
    }
}
