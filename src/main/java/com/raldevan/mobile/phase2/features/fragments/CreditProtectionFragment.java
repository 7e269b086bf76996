/*
 * Runs the credit protection enrollment screen: the user ticks an agree control, types initials
 * and taps enroll. Each input goes to a CreditProtectionPresenter, typed as PermissionRequestView,
 * created in onCreateView with the application and this fragment. The presenter calls back through
 * the CreditProtectionOfferView methods here to set the agree tick, enable the enroll button, fill
 * the terms text, confirm success or close the activity. The offer must arrive through showOffer
 * before the disclosure links or hideOfferLoader are used. onDestroyView calls onRefresh2 and then
 * drops the presenter.
 */
package com.raldevan.mobile.phase2.features.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.SupportUtils;
import com.raldevan.mobile.views.CustomEditText;
import com.raldevan.mobile.views.OpenSansTextView;

import app.feature.offers.CreditProtectionOfferView;
import app.feature.offers.PermissionRequestView;

import authoriseduser.ui.CreditProtectionPresenter;

import app.ui.base2.BaseWebFragment;

import app.dialog2.RateDialog;

public class CreditProtectionFragment extends BaseWebFragment
        implements CreditProtectionOfferView {

    @BindView(R.id.txt_limited_electronic_disclosure)
    OpenSansTextView txtLimitedElectronicsDisclosure;

    @BindView(R.id.txt_credit_protection_program)
    OpenSansTextView txtCreditProtectionProgram;

    @BindView(R.id.txt_agree)
    OpenSansTextView txtAgree;

    @BindView(R.id.txt_authorize_credit_protection)
    OpenSansTextView txtAuthoriseCreditProtection;

    @BindView(R.id.et_initials)
    CustomEditText etInitials;

    @BindView(R.id.btn_enroll)
    Button btnEnroll;

    @BindView(R.id.fl_progress_layout)
    FrameLayout progressBarLayout;

    @BindView(R.id.scroll_view_credit_protection)
    ScrollView svCreditProtection;

    @BindView(R.id.text_enrolled_date)
    OpenSansTextView textEnrolledDate;

    @BindView(R.id.layout_enrolled)
    FrameLayout layoutEnrolled;

    /**
     * True while the agree tick shows. Only showOfferLoader sets it and only onRetryClicked clears
     * it.
     */
    private boolean agreed;

    /**
     * Set only by showOffer. The two disclosure click handlers and hideOfferLoader read it without
     * a null check.
     */
    private CreditProtectionOffer creditProtectionOffer;

    private PermissionRequestView presenter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_protection, container, false);
        bindViews(view);
        // A new presenter is made for each view, matching its release in onDestroyView.
        presenter = new CreditProtectionPresenter(getActivity().getApplication(), this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: step and page tracking come first, then the disclosure text, then the
        // presenter restores from the arguments and runs onSettingsClicked.
        showStep(R.string.ua_credit_protection_enrollment);
        trackPage(getString(R.string.sub_subcategory_empty), getString(R.string.page_name_credit_protection_enrollment));
        setupDisclosureText();
        presenter.restoreState(getArguments());
        presenter.onSettingsClicked();
    }

    /**
     * Each disclosure line reads "view the" in OpenSans-Light coloured black_42, then a space,
     * then the document name in colorPrimary. append adds to the styled text rather than replacing
     * it.
     */
    private void setupDisclosureText() {
        FontManager fontManager = FontManager.getInstance();
        txtLimitedElectronicsDisclosure.setText(AppUtils.colorText(AppUtils.applyTypeface(
                getString(R.string.view_the), fontManager.getCachedTypeface(getActivity(), "fonts/OpenSans-Light.ttf")),
                getColorCompat(R.color.black_42)));
        txtLimitedElectronicsDisclosure.append(" ");
        txtLimitedElectronicsDisclosure.append(AppUtils.colorText(getString(R.string.limited_electronic_disclosure),
                ContextCompat.getColor(getContext(), R.color.colorPrimary)));

        txtCreditProtectionProgram.setText(AppUtils.colorText(AppUtils.applyTypeface(
                getString(R.string.view_the), fontManager.getCachedTypeface(getActivity(), "fonts/OpenSans-Light.ttf")),
                getColorCompat(R.color.black_42)));
        txtCreditProtectionProgram.append(" ");
        txtCreditProtectionProgram.append(AppUtils.colorText(getString(R.string.credit_protection_program_disclosure),
                ContextCompat.getColor(getContext(), R.color.colorPrimary)));
    }

    /**
     * Sends the fixed category and subcategory, the given sub-subcategory, an empty fourth level
     * and the page name to the base showAlertDialog.
     */
    private void trackPage(String subSubCategory, String pageName) {
        showAlertDialog(getString(R.string.category), getString(R.string.sub_category_credit_protection_enrollment),
                subSubCategory, getString(R.string.sub_sub_subcategory_empty), pageName);
    }

    @Override
    public void openExternalIntent(Intent intent) {
        this.startActivity(intent);
    }

    @OnClick(R.id.txt_agree)
    void onAgreeClicked() {
        // Passes the flag as it is before any change. The presenter then calls showOfferLoader or
        // onRetryClicked to flip it.
        presenter.setPermissionGranted(agreed);
        // Re-checks the initials together with the flag, the same call onTextChanged makes, so the
        // enroll state stays current.
        presenter.showPermissionDenied(etInitials.getText().toString(), agreed);
    }

    @Override
    public void onBackClicked() {
        super.requestCallPermission();
    }

    @Override
    public void showOfferLoader() {
        agreed = true;
        txtAgree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
    }

    @Override
    public void showOfferTerms(SpannableStringBuilder spannableStringBuilder) {
        // The SPANNABLE buffer type keeps the builder's spans on the text view.
        txtAuthoriseCreditProtection.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void showDialogChoice(DialogUtil.OnLinkListener positiveListener) {
        if (getActivity() != null) {
            // The activity result is set to OK before the dialog opens, so the caller sees success
            // whether or not the dialog is dismissed.
            getActivity().setResult(Activity.RESULT_OK);
        }
        String number = SupportUtils.getCustomerServicePhone();
        showStep(R.string.ua_credit_protection_enrollment_confirmation);
        trackPage(getString(R.string.sub_subcategory_confirmation), getString(R.string.page_name_credit_protection_enrollment_confirmation));
        // The support number is put into the message and also passed as the link text the dialog
        // makes tappable.
        DialogUtil.showDialogWithLinks(getActivity(), getString(R.string.confirmation_credit_protection),
                getString(R.string.credit_protection_success, number), number, getString(R.string.ok), positiveListener);
    }

    @Override
    public void showError() {
        // Opens the app store first; if the view is still attached, showNetworkError then finishes
        // the activity.
        AppUtils.openAppStore(getActivity());
        if (isViewAttached()) {
            showNetworkError();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The whole permission result goes to the presenter; super is not called.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showOffer(CreditProtectionOffer creditProtectionOffer) {
        this.creditProtectionOffer = creditProtectionOffer;
    }

    @OnClick(R.id.txt_credit_protection_program)
    void onCreditProtectionProgramClicked() {
        openPdfPageWithShare(getString(R.string.credit_protection_program_disclosure), null,
                creditProtectionOffer.getCreditProtectionAgreementPDF(),
                true);
    }

    @Override
    public void onDestroyView() {
        // onRefresh2 runs while the presenter is still set, before the reference is dropped and
        // super tears down the view.
        presenter.onRefresh2();
        presenter = null;
        super.onDestroyView();
    }

    @OnClick(R.id.txt_limited_electronic_disclosure)
    void onElectronicsDisclosureClicked() {
        openPdfPageWithShare(getString(R.string.limited_electronic_disclosure), null,
                creditProtectionOffer.getCommunicationsAgreementPDF(),
                true);
    }

    @OnClick(R.id.btn_enroll)
    void onEnrollClicked() {
        if (getContext() != null) {
            // Tracking needs a context and is skipped without one. The presenter call below still
            // runs.
            AnalyticsHelper.trackAction(getContext(), getString(R.string.subcategory_credit_protection_enrollment),
                    getString(R.string.sub_sub_category_clicked_continue), getString(R.string.empty));
        }
        presenter.showPermissionRationale(etInitials.getText().toString());
    }

    @OnTextChanged(R.id.et_initials)
    void onTextChanged() {
        presenter.showPermissionDenied(etInitials.getText().toString(), agreed);
    }

    @OnFocusChange(R.id.et_initials)
    public void onFocusChange(boolean hasFocused) {
        if (hasFocused) {
            scheduleScrollToBottom();
        }
    }

    @OnClick(R.id.et_initials)
    public void onInitialsClick() {
        scheduleScrollToBottom();
    }

    /**
     * The scroll runs 200 ms later, after the current click or focus handling has returned.
     */
    private void scheduleScrollToBottom() {
        final CreditProtectionFragment thisRef = this;
        svCreditProtection.postDelayed(() -> thisRef.scrollToBottom(), 200);
    }

    private void scrollToBottom() {
        svCreditProtection.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void showPaymentOption(RateDialog.Listener listener) {
        RateDialog rateDialog = new RateDialog.Builder(listener)
                .setActivity(getActivity())
                .setHeader(getString(R.string.rate_header))
                .setDetail(getString(R.string.review_capture_detail))
                .setPositiveButton(getString(R.string.sure))
                .setNegativeButton(getString(R.string.dont_ask_me_again))
                .setFontPath("fonts/OpenSans-Semibold.ttf").build();
        // The dialog is built either way but shown only while the view is attached.
        if (isViewAttached()) {
            rateDialog.show();
        }
    }

    @Override
    public void setOfferEnabled(boolean visible) {
        // enabled, activated and clickable always change together, so the button's look and
        // behaviour match.
        btnEnroll.setEnabled(visible);
        btnEnroll.setActivated(visible);
        btnEnroll.setClickable(visible);
    }

    @Override
    public void onRetryClicked() {
        agreed = false;
        txtAgree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
    }

    @Override
    public void hideOfferLoader() {
        // Joins five parts with single spaces in this order: opening text, getFee2 formatted as a
        // decimal amount, the "per" word, getFee1 formatted as a whole amount, closing text. It
        // replaces any spannable text set by showOfferTerms.
        String fee = AppUtils.formatCurrencyDouble(creditProtectionOffer.getFee2());
        String authorize =
                AppUtils.formatCurrencyInt(creditProtectionOffer.getFee1());
        String per = getString(R.string.per);
        String authorizeCreditProtection1 = getString(R.string.beginning_authorize_credit_protection);
        String authorizeCreditProtection2 = getString(R.string.ending_authorize_credit_protection);
        String offerTermsInfo = String.format("%s %s %s %s %s", authorizeCreditProtection1,
                fee, per, authorize, authorizeCreditProtection2);
        txtAuthoriseCreditProtection.setText(offerTermsInfo);
    }

    @Override
    public void showNetworkError() {
        // Also reached from showError. Without an activity nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean isOfferEligible() {
        return super.isOfferEligible();
    }

    @Override
    public void onAcceptClicked() {
        // Turns off both disclosure links so their PDF handlers no longer fire.
        txtCreditProtectionProgram.setClickable(false);
        txtLimitedElectronicsDisclosure.setClickable(false);
    }
}
