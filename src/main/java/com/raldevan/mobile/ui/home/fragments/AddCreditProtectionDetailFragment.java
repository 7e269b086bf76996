/*
 * Runs the credit protection enrollment step of the authorized-user flow, where the user ticks an
 * agreement line, types initials and taps next. onViewCreated reads the offer response from the
 * arguments and the product dimension from ObjectCache, builds the disclosure links and fee
 * sentence, then restores any earlier selection from the host activity's SecondAccountRequest.
 * Tapping next validates the tick and the initials; on success the choice is written into the
 * activity's request and control passes to rush processing, the authorized user offer or the next
 * step. The initialsValid and protectionSelected flags are shared by the click, focus, restore and
 * validation code.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.ErrorResponse;
import com.raldevan.mobile.api.models.cards.SecondAccountRequest;
import com.raldevan.mobile.api.models.cards.SecondAccountResponse;
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import app.cache.ObjectCache;
import app.logging.DebugLogger;
import app.ui.base2.BaseWebFragment;
import host.AddAuthorizedUserHost;

public class AddCreditProtectionDetailFragment extends BaseWebFragment {
    /**
     * Offer data read by the disclosure links, the fee sentence and navigation; onViewCreated sets
     * it only when the arguments hold a parcelable under that key.
     */
    private SecondAccountResponse secondAccountResponse;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.layout_credit_protection_detail)
    LinearLayout detailLayout;
    @BindView(R.id.limited_electronic_disclosure_tv)
    OpenSansTextView limitedElectronicDisclosureTv;
    @BindView(R.id.credit_protection_program_tv)
    OpenSansTextView creditProtectionProgramTv;
    @BindView(R.id.authorize_credit_protection_tv)
    OpenSansTextView authorizeTv;
    @BindView(R.id.agree_tv)
    OpenSansTextView agreeTv;
    @BindView(R.id.et_initials)
    EditText initialEt;
    @BindView(R.id.layout_main)
    RelativeLayout mMainLayout;
    @BindView(R.id.view_scroll)
    ScrollView mScrollView;
    /**
     * Analytics content value from ObjectCache; both tracking helpers send nothing while it is
     * null.
     */
    private String productDimension;

    /**
     * Reset to true just before each validation and set false by validateInputs on a failed check;
     * submitEnrollment moves on only if it is still true afterwards.
     */
    private boolean initialsValid = true;
    /**
     * Flipped by tapping agreeTv and set by restoreState; validateInputs refuses to continue while
     * it is false.
     */
    private boolean protectionSelected = false;

    // Saves the enrollment, then moves on to the next available offer or step.
    private void navigateAfterEnrollment(AddAuthorizedUserHost host) {
        // With no host nothing is saved and the screen stays put.
        if (host == null) {
            return;
        }
        // The request is updated before any navigation, so whichever step comes next sees the
        // credit protection choice.
        saveCreditProtection();
        // Offers are checked in a fixed order: if both rush and authorized user offers are
        // available, only rush is shown; with neither available the host just proceeds.
        if (secondAccountResponse.getRushProcessingOffer() != null &&
                secondAccountResponse.getRushProcessingOffer().isAvailable()) {
            host.showRushProcessing();
            // Besides the host call, the activity is told to show the additional-account rush
            // view; this casts the activity to AddAuthorizedUserActivity.
            if (getBaseActivity() != null && getActivity() != null) {
                ((AddAuthorizedUserActivity) getActivity()).showAdditionalAccountRush();
            }
        } else if (secondAccountResponse.getAuthorizedUserOffer() != null &&
                secondAccountResponse.getAuthorizedUserOffer().isAvailable()) {
            host.showAuthorizedUser();
        } else {
            host.proceedToNextStep();
        }
    }

    /**
     * Replays a saved server error only when its list contains an entry for field
     * "CreditProtection"; the probe object is matched through the list's contains, so the result
     * depends on how ValidationErrors compares.
     */
    private void showValidationErrors(ErrorResponse errorResponse) {
        if (errorResponse != null) {
            ErrorResponse errorResponse1 = new ErrorResponse();
            ErrorResponse.ValidationErrors validationErrors = errorResponse1.new ValidationErrors();
            validationErrors.setField("CreditProtection");
            if (!CommonUtils.isListEmpty(errorResponse.getValidationErrorsList()) &&
                    errorResponse.getValidationErrorsList().contains(validationErrors)) {
                // The matched error is cleared on the activity before the snackbar and red border
                // are shown.
                if (getActivity() != null) {
                    ((AddAuthorizedUserActivity) getActivity()).clearValidationError(validationErrors);
                }
                showSnackBar(getString(R.string.initial_error_message));
                initialEt.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.drawable_curved_red_border));
            }
        }
    }

    private void setAuthorizeText() {
        FontManager fontManager = FontManager.getInstance();
        String begingingText = getString(R.string.beginning_authorize_credit_protection);
        // Fee falls back to 0.0 when there is no credit protection offer and is then formatted as
        // currency.
        Double fee = 0.0;
        if (secondAccountResponse.getCreditProtectionOffer() != null) {
            fee = secondAccountResponse.getCreditProtectionOffer().getFee();
        }
        String minimumPayment = AppUtils.formatCurrencyDouble(fee);
        String per = getString(R.string.per);
        String hundredDollars = getString(R.string.hundred_dollars);
        String endingText = getString(R.string.ending_authorize_credit_protection);

        // Builds one styled sentence: beginning (light), fee (semibold), "per" (light), hundred
        // dollars (semibold), ending (light); a space is added after only the first three pieces,
        // while the plain fallbacks put a space between all five.
        try {
            if (getActivity() != null && fontManager != null) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append((SpannableString)
                        AppUtils.applyTypeface(begingingText,
                                fontManager.getCachedTypeface(getActivity(),
                                        "fonts/OpenSans-Light.ttf"))).append(getString(R.string.empty_space));
                spannableStringBuilder.append((SpannableString)
                        AppUtils.applyTypeface(minimumPayment,
                                fontManager.getCachedTypeface(getActivity(),
                                        "fonts/OpenSans-Semibold.ttf"))).append(getString(R.string.empty_space));
                spannableStringBuilder.append((SpannableString)
                        AppUtils.applyTypeface(per,
                                fontManager.getCachedTypeface(getActivity(),
                                        "fonts/OpenSans-Light.ttf"))).append(getString(R.string.empty_space));
                spannableStringBuilder.append((SpannableString)
                        AppUtils.applyTypeface(hundredDollars,
                                fontManager.getCachedTypeface(getActivity(),
                                        "fonts/OpenSans-Semibold.ttf")));
                spannableStringBuilder.append((SpannableString)
                        AppUtils.applyTypeface(endingText,
                                fontManager.getCachedTypeface(getActivity(),
                                        "fonts/OpenSans-Light.ttf")));
                authorizeTv.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } else {
                // Plain, unstyled text when there is no activity or no FontManager.
                authorizeTv.setText(String.format("%s %s %s %s %s", begingingText, minimumPayment, per, hundredDollars, endingText));
            }
        } catch (Exception e) {
            DebugLogger.logError("AddCreditProtectionDetailFragment", "Error " + e);
            authorizeTv.setText(String.format("%s %s %s %s %s", begingingText, minimumPayment, per, hundredDollars, endingText));
        }
    }

    /**
     * Appends a semibold clickable label to creditProtectionProgramTv, after the "View the "
     * prefix that setupViews puts there first.
     */
    private void setupCreditProtectionDisclosure() {
        SpannableString textLabel = (SpannableString)
                AppUtils.applyTypeface(getString(R.string.credit_protection_program_disclosure),
                        FontManager.getInstance().getCachedTypeface(getActivity(),
                                "fonts/OpenSans-Semibold.ttf"));
        textLabel.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Redraws the tapped view so its span state is repainted.
                widget.invalidate();
                String link = secondAccountResponse.getPathCreditProtectProgramDisclosure();

                // Both branches open the PDF page under the same title; the only difference is
                // whether the response's path or null is passed.
                if (link != null) {
                    openPdfPage(getString(R.string.credit_protection_program_disclosure), link, null);
                } else {
                    openPdfPage(getString(R.string.credit_protection_program_disclosure), null, null);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // No underline; the primary colour is applied only while the activity exists and
                // is not finishing.
                ds.setUnderlineText(false);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ds.setColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                }
            }
        }, 0, textLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps in a TextView.
        creditProtectionProgramTv.setMovementMethod(LinkMovementMethod.getInstance());
        creditProtectionProgramTv.append(textLabel);
    }

    /**
     * Same pattern as the program disclosure, but uses the electronic disclosure title and path.
     */
    private void setupElectronicDisclosure() {
        SpannableString textLabel = (SpannableString)
                AppUtils.applyTypeface(getString(R.string.limited_electronic_disclosure),
                        FontManager.getInstance().getCachedTypeface(getActivity(),
                                "fonts/OpenSans-Semibold.ttf"));

        textLabel.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.invalidate();
                String link = secondAccountResponse.getPathCreditProtectElectronicDisclosure();
                if (link != null) {
                    openPdfPage(getString(R.string.limited_electronic_disclosure), link, null);
                } else {
                    openPdfPage(getString(R.string.limited_electronic_disclosure), null, null);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ds.setColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                }
            }
        }, 0, textLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        limitedElectronicDisclosureTv.setMovementMethod(LinkMovementMethod.getInstance());
        limitedElectronicDisclosureTv.append(textLabel);
    }

    /**
     * The "View the " prefixes must be set before setupElectronicDisclosure and
     * setupCreditProtectionDisclosure, because those append their links after the existing text;
     * the links and fee sentence are skipped when no activity is attached.
     */
    private void setupViews() {
        btnNext.setText(R.string.enroll_in_credit_protection);
        btnNext.setEnabled(true);
        limitedElectronicDisclosureTv.setText(String.format("%s%s", getString(R.string.view_the), getString(R.string.empty_space)));
        creditProtectionProgramTv.setText(String.format("%s%s", getString(R.string.view_the), getString(R.string.empty_space)));
        if (getActivity() != null) {
            setupElectronicDisclosure();
            setupCreditProtectionDisclosure();
            setAuthorizeText();
        }
        initialEt.setOnEditorActionListener((textView, action, event) -> onInitialsEditorAction(textView, action, event));
    }

    /**
     * The Done action hides the keyboard and returns true to consume the event; any other action
     * returns false so default handling runs.
     */
    private boolean onInitialsEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (getActivity() != null) {
                AppUtils.hideKeyboard(getActivity());
            }
            return true;
        }
        return false;
    }

    private void scrollToBottom() {
        mScrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Clears focus and the keyboard first, then validates; navigation needs the activity to be an
     * AddAuthorizedUserActivity and casts it to AddAuthorizedUserHost.
     */
    private void submitEnrollment() {
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity());
        }
        initialEt.clearFocus();
        // Reset so a failure from an earlier attempt or a checkbox toggle does not block this one;
        // only validateInputs decides.
        initialsValid = true;
        validateInputs();
        if (initialsValid) {
            if (getActivity() instanceof AddAuthorizedUserActivity) {
                navigateAfterEnrollment((AddAuthorizedUserHost) getActivity());
            }
        }
    }

    /**
     * A fresh CreditProtection replaces any earlier one on the request each time, always marked
     * selected, since this runs only after validation passed.
     */
    private void saveCreditProtection() {
        if (getActivity() instanceof AddAuthorizedUserActivity) {
            AddAuthorizedUserActivity activity = (AddAuthorizedUserActivity) getActivity();
            SecondAccountRequest secondAccountRequest = activity.getSecondAccountRequest();
            SecondAccountRequest.CreditProtection creditProtection = secondAccountRequest.new CreditProtection();
            creditProtection.setInitials(initialEt.getText().toString());
            creditProtection.setSelected(true);
            secondAccountRequest.setCreditProtection(creditProtection);
            activity.setSecondAccountRequest(secondAccountRequest);
        }
    }

    private void restoreState() {
        if (getActivity() != null) {
            SecondAccountRequest savedRequest = ((AddAuthorizedUserActivity) getActivity()).getSecondAccountRequest();
            ErrorResponse savedErrorResponse = ((AddAuthorizedUserActivity)getActivity()).getErrorResponse();
            // Restores only a selection saved as selected: ticks the checkbox, refills the
            // initials, then replays any saved CreditProtection error.
            if (savedRequest != null && savedRequest.getCreditProtection() != null && savedRequest.getCreditProtection().isSelected()) {
                initialsValid = true;
                protectionSelected = true;
                agreeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                setInitials(savedRequest.getCreditProtection().getInitials());

                showValidationErrors(savedErrorResponse);
            }
        }
    }

    /**
     * Skips tracking when there is no context or the content value is null.
     */
    private void trackContinueClick(String category, String content) {
        if (getContext() != null && content != null) {
            AnalyticsHelper.trackProductAction(getContext(), getString(R.string.subcategory_credit_protection_enrollment)
                    , category, getString(R.string.sub_sub_sub_category_empty), content);
        }
    }

    /**
     * Same null guard as trackContinueClick; the category and the empty sub-sub-subcategory come
     * from string resources.
     */
    private void trackPageView(String category, String subcategory, String pageName, String content) {
        if (getContext() != null && content != null) {
            AnalyticsHelper.trackProductState(getContext(), getString(R.string.category), category
                    , subcategory, getString(R.string.sub_sub_subcategory_empty), pageName, content);
        }
    }

    /**
     * Null initials leave whatever the field already holds.
     */
    private void setInitials(String initials) {
        if (initials != null) {
            initialEt.setText(initials);
        }
    }

    /**
     * Checks the tick first; if it is missing, only that message is shown and the initials are not
     * checked.
     */
    private void validateInputs() {
        if (!protectionSelected) {
            showSnackBar(getString(R.string.check_box_error_message));
            initialsValid = false;
            return;
        }
        if (TextUtils.isEmpty(initialEt.getText())) {
            showSnackBar(getString(R.string.initial_error_message));
            initialsValid = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_credit_protection_detail, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * On gaining focus, the scroll to the bottom is posted with a 200 ms delay, and the gray
     * border and normal text colour replace the red border set by showValidationErrors.
     */
    @OnFocusChange(R.id.et_initials)
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            initialsValid = true;
            mScrollView.postDelayed(this::scrollToBottom, 200);
            if (getActivity() != null && isAdded()) {
                initialEt.setBackground(androidx.core.content.ContextCompat.getDrawable(getActivity(), R.drawable.drawable_curved_gray_border));
            }
            if (getActivity() != null) {
                initialEt.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.multiple_account_text_color));
            }
        }
    }

    /**
     * Routes next, initials and agree taps; next logs the continue click before submitting.
     */
    @OnClick({R.id.btn_next, R.id.et_initials, R.id.agree_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                trackContinueClick(getString(R.string.sub_sub_category_clicked_continue), productDimension);
                submitEnrollment();
                break;
            case R.id.et_initials:
                initialsValid = true;
                break;
            // Toggling the tick swaps the circle and check icons; unticking also sets
            // initialsValid false, though submitEnrollment resets it before validating.
            case R.id.agree_tv:
                if (protectionSelected) {
                    agreeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_grey_circle_dark, 0, 0, 0);
                    protectionSelected = false;
                    initialsValid = false;
                } else {
                    agreeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
                    protectionSelected = true;
                    initialsValid = true;
                }
                break;
        }
    }

    /**
     * Order matters: arguments and product dimension are read before tracking and view setup, and
     * restoreState runs last so restored tick and initials overwrite the defaults from setupViews.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE") != null) {
            secondAccountResponse = getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE");
        }
        if (ObjectCache.getInstance().get("PRODUCT_DIMENSION") != null) {
            productDimension = (String) ObjectCache.getInstance().get("PRODUCT_DIMENSION");
        }
        showStep(R.string.ua_multiple_account_credit_protection);
        trackPageView(getString(R.string.sub_category_multiple_account),
                getString(R.string.sub_subcategory_credit_protection), getString(R.string.page_name_multiple_acc_credit_protection),
                productDimension);
        setupViews();
        restoreState();
    }
}
