/*
 * Collects the applicant's income on one step of the add-authorized-user flow and checks it
 * against two thresholds from the offer response passed in the arguments. It then stores the
 * income in the host activity's pending request and picks the next screen. onViewCreated reads the
 * response and step settings from the arguments and the shared ObjectCache. Only when a response
 * exists does it prepare the dollar-prefixed field and restore any earlier entry or server error.
 * Typing hides warnings and enables Next once something follows the dollar sign, and Next
 * validates, saves and routes.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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
import com.raldevan.mobile.utils.ApptimizeFlags;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.views.OpenSansTextView;

import app.ui.base2.BaseWebFragment;
import app.cache.ObjectCache;
import host.AddAuthorizedUserHost;
import app.logging.DebugLogger;
import app.inputformat.IncomeTextWatcher;

public class IncomeInformationFragment extends BaseWebFragment {
    private static final String TAG = "IncomeInformationFragment";
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_offers_income_value)
    EditText mIncomeValueEt;
    @BindView(R.id.tv_status_message)
    OpenSansTextView statusMessageTv;
    @BindView(R.id.view_scroll)
    ScrollView mScrollView;
    /**
     * This is offer data from the arguments; while it is null, validation rejects every value and
     * routing stops after saving.
     */
    private SecondAccountResponse secondAccountResponse;
    private String productDimension;
    /**
     * This is read from the ObjectCache in onViewCreated and stays 0 when the cache has none, so
     * the header would then read "Step 1/0".
     */
    private int maxSteps = 0;
    /**
     * True when income is step one of the flow rather than step two; it picks the progress value
     * and label in updateStepHeader and what restoreToolbarColor puts back.
     */
    private boolean incomeScreenFirst = false;

    /**
     * Bound to both Next and the income field; a tap on the field only re-tints it to the accent
     * colour, which clears a warning tint.
     */
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_next) {
            onNextClicked();
        } else if (id == R.id.et_offers_income_value) {
            if (getActivity() != null) {
                AppUtils.tintBackground(mIncomeValueEt, getActivity(), R.color.colorAccent);
            }
        }
    }

    /**
     * Called once from onViewCreated. The field starts as just the dollar sign in the hint colour,
     * with the cursor at index 1 so typed digits follow the sign. A failing typeface load is only
     * logged, and the field keeps its default font.
     */
    private void setupIncomeField() {
        updateStepHeader();
        if (getActivity() != null)
            AppUtils.tintBackground(mIncomeValueEt, getActivity(), R.color.colorAccent);
        FontManager fontManager = FontManager.getInstance();
        if (fontManager != null) {
            try {
                fontManager.setEditTextTypeface(mIncomeValueEt, "fonts/OpenSans-Regular.ttf");
            } catch (Exception e) {
                DebugLogger.logDebug(TAG, e.getMessage());
            }
        }
        mIncomeValueEt.setText(getString(R.string.dollar_sign));
        mIncomeValueEt.setTextColor(ContextCompat.getColor(getActivity(), R.color.forgot_password_text_hint_color));
        if (!TextUtils.isEmpty(mIncomeValueEt.getText())) {
            mIncomeValueEt.setText(mIncomeValueEt.getText().toString().trim());
            mIncomeValueEt.setSelection(1);
        }
        if (AppUtils.isVisible(statusMessageTv) && getActivity() != null) {
            statusMessageTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text_color));
        }
        mIncomeValueEt.addTextChangedListener(
                new IncomeTextWatcher(mIncomeValueEt, false) {

                    @Override
                    public void onAmountChanged(@NonNull String text) {
                        onIncomeTextChanged(text);
                    }
                });
        mIncomeValueEt
                .setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * Done hides the keyboard and consumes the action; any other action returns false so default
     * handling runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (getActivity() != null) {
                AppUtils.hideKeyboard(getActivity());
            }
            return true;
        }
        return false;
    }

    /**
     * Receives the text after the dollar sign, so "$50,000" arrives as "50,000" and is checked as
     * "50000"; "50.5" or an empty string fails with no message. With a net cash threshold of 20000
     * and an income threshold of 30000, 20000 shows the first warning, 25000 shows the range
     * message, and 30000 or more passes. Both warnings return false, so a repeat tap with the
     * value unchanged goes through.
     */
    private boolean isValidIncome(String income) {
        if (secondAccountResponse == null) return false;
        AppUtils.removeDollar(income);
        String incomeString = AppUtils.removeCommas(income);
        if (incomeString.length() < 1 || !incomeString.matches("\\d+")) {
            return false;
        }
        // A warning that is already shown lets the entered value through
        if (statusMessageTv.getVisibility() == View.VISIBLE) {
            return true;
        }
        double incomeValue = Double.parseDouble(incomeString);
        try {
            if (incomeValue <= secondAccountResponse.getNetCashThreshold()) {
                if (getActivity() != null) {
                    AppUtils.tintBackground(mIncomeValueEt, getActivity(), R.color.offer_warn_color);
                    statusMessageTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text_color));
                }
                statusMessageTv.setText(getString(R.string.income_info_error_message_one));
                statusMessageTv.setVisibility(View.VISIBLE);
                return false;
            } else if (secondAccountResponse.getNetCashThreshold() < incomeValue &&
                    incomeValue < secondAccountResponse.getIncomeThreshold()) {
                // showIncomeRangeError always returns false, so this band blocks Next just like
                // the lower warning.
                return showIncomeRangeError();
            }
            statusMessageTv.setVisibility(View.GONE);
            if (getActivity() != null) {
                AppUtils.tintBackground(mIncomeValueEt, getActivity(), R.color.colorAccent);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The income is saved into the host's request first; then, only with offer data, the feature
     * flag picks which routing rules choose the next screen.
     */
    private void routeToNextStep(AddAuthorizedUserHost host) {
        if (host == null) {
            return;
        }
        submitIncomeDetails();
        if (secondAccountResponse == null) {
            return;
        }
        if (ApptimizeFlags.isFeatureFlagOn("credit_protection_additional_account_flag")) {
            routeWithCreditProtection(host);
        } else {
            routeToRushOrAuthorized(host);
        }
    }

    /**
     * The rush-processing screen opens only when that offer exists, is available and the fragment
     * is still attached.
     */
    private void routeToRushOrAuthorized(AddAuthorizedUserHost host) {
        if (secondAccountResponse.getRushProcessingOffer() != null &&
                secondAccountResponse.getRushProcessingOffer().isAvailable()) {
            if (getHostActivity() != null && getActivity() != null) {
                ((AddAuthorizedUserActivity) getActivity()).showAdditionalAccountRush();
            }
        } else if (secondAccountResponse.getAuthorizedUserOffer() != null) {
            secondAccountResponse.getAuthorizedUserOffer().isAvailable();
        }
    }

    /**
     * With the flag on, the rush check below runs only when the credit protection offer is missing
     * or unavailable.
     */
    private void routeWithCreditProtection(AddAuthorizedUserHost host) {
        if (secondAccountResponse.getCreditProtectionOffer() == null ||
                !secondAccountResponse.getCreditProtectionOffer().isAvailable()) {
            if (secondAccountResponse.getRushProcessingOffer() != null &&
                    secondAccountResponse.getRushProcessingOffer().isAvailable()) {
                if (getHostActivity() != null && getActivity() != null) {
                    ((AddAuthorizedUserActivity) getActivity()).showAdditionalAccountRush();
                }
            } else if (secondAccountResponse.getAuthorizedUserOffer() != null) {
                secondAccountResponse.getAuthorizedUserOffer().isAvailable();
            }
        }
    }


    /**
     * Runs on every amount change, first clearing any warning and warning tint so the next
     * validation starts fresh. Emptied text gets the dollar sign written back with the cursor
     * after it. Next stays disabled for empty or sign-only text, and is enabled with primary text
     * colour once anything follows the sign.
     */
    private void onIncomeTextChanged(String s) {
        if (AppUtils.isVisible(statusMessageTv)) {
            statusMessageTv.setVisibility(View.GONE);
        }
        if (getActivity() != null)
            AppUtils.tintBackground(mIncomeValueEt, getActivity(), R.color.colorAccent);
        if (s.length() == 0) {
            mIncomeValueEt.setText(getString(R.string.dollar_sign));
            if (!TextUtils.isEmpty(mIncomeValueEt.getText())) {
                mIncomeValueEt.setText(mIncomeValueEt.getText().toString().trim());
                mIncomeValueEt.setSelection(1);
            }
            btnNext.setEnabled(false);
        } else if (s.equals(getString(R.string.dollar_sign))) {
            btnNext.setEnabled(false);
        } else {
            if (getActivity() != null) {
                mIncomeValueEt.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_text_color));
            }
            btnNext.setEnabled(true);
        }
    }

    /**
     * substring(1) drops the leading dollar sign, so the field must hold at least that one
     * character.
     */
    private void onNextClicked() {
        if (getActivity() != null) {
            AppUtils.hideKeyboard(getActivity());
        }
        String editTextText = mIncomeValueEt.getText().toString();
        String editText = editTextText.substring(1);
        if (isValidIncome(editText)) {
            mIncomeValueEt.clearFocus();
            // Only an AddAuthorizedUserActivity host is routed onward; any other host stays on
            // this screen after a valid entry.
            if (getActivity() instanceof AddAuthorizedUserActivity) {
                routeToNextStep((AddAuthorizedUserHost) getActivity());
            }
        }
    }

    /**
     * As step one it shows progress 22 and "Step 1/N"; as step two it shows 44 and "Step 2/N", so
     * maxSteps 4 gives "Step 2/4: Income Information". It runs again on every onResume so the
     * header is restored on return.
     */
    private void updateStepHeader() {
        if (getActivity() == null) return;
        if (getActivity() instanceof AddAuthorizedUserActivity) {
            AddAuthorizedUserHost host = (AddAuthorizedUserHost) getActivity();
            if (incomeScreenFirst) {
                host.setProgressBar(22, 0);
                showHostMessage(getString(R.string.open_an_account), "Step 1/" + maxSteps + ": Income Information");
            } else {
                host.setProgressBar(44, 0);
                showHostMessage(getString(R.string.open_an_account), "Step 2/" + maxSteps + ": Income Information");
            }
        }
    }

    private void showIncomeValidationErrors(ErrorResponse.ValidationErrors error) {
        if (getActivity() != null) {
            ((AddAuthorizedUserActivity) getActivity()).clearValidationError(error);
        }
    }

    /**
     * The trimmed text, with the dollar sign and commas removed and parsed through
     * parseDoubleSafe, goes into a fresh IncomeDetails. The request is read from and written back
     * to the activity, so later steps see the new income.
     */
    private void submitIncomeDetails() {
        if (getActivity() == null) return;
        if (getActivity() instanceof AddAuthorizedUserActivity) {
            AddAuthorizedUserActivity activity = (AddAuthorizedUserActivity) getActivity();
            SecondAccountRequest secondAccountRequest = activity.getSecondAccountRequest();
            SecondAccountRequest.IncomeDetails incomeDetails = secondAccountRequest.new IncomeDetails();
            incomeDetails.setIncome(
                    AppUtils.parseDoubleSafe(
                            AppUtils.removeCommas(
                                    AppUtils.removeDollar(
                                            mIncomeValueEt.getText().toString().trim()))));
            secondAccountRequest.setIncomeDetails(incomeDetails);
            activity.setSecondAccountRequest(secondAccountRequest);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_income_information, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Rewinds the host header after the base class has handled the view's teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        restoreToolbarColor();
    }

    /**
     * The cached toolbar colour must be an int, or the cast fails. When income came first, the
     * toolbar and status bar get that colour back. Otherwise the header returns to "Step 1/N:
     * Personal Information", the step before this one; both branches reset progress to 22.
     */
    private void restoreToolbarColor() {
        if (ObjectCache.getInstance().get("TOOLBAR_COLOR") == null)
            return;
        int color = (int) ObjectCache.getInstance().get("TOOLBAR_COLOR");
        if (incomeScreenFirst) {
            if (getActivity() instanceof AddAuthorizedUserActivity) {
                AddAuthorizedUserHost host = (AddAuthorizedUserHost) getActivity();
                host.setStatusBarColor2(color, true);
                host.setToolbarColor(color, true);
                host.setProgressBar(22, 0);
            }
        } else {
            if (getActivity() instanceof AddAuthorizedUserActivity){
                AddAuthorizedUserHost host = (AddAuthorizedUserHost) getActivity();
                host.setProgressBar(22, 0);
            }
            showHostMessage(getString(R.string.open_an_account), "Step 1/" + maxSteps + ": Personal Information");
        }
    }

    /**
     * Any focus gain or loss clears the warning and its tint, so a shown warning does not carry
     * over to a later edit.
     */
    @OnFocusChange
    public void onFocusChange(View view, boolean hasFocus) {
        if (getActivity() != null) {
            AppUtils.tintBackground(mIncomeValueEt, getActivity(), R.color.colorAccent);
        }
        statusMessageTv.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStepHeader();
    }

    /**
     * Runs after setupIncomeField, so a saved income replaces the bare dollar sign with the sign
     * plus the formatted amount. The host is expected to be AddAuthorizedUserActivity. A server
     * error is found with contains on a probe error whose field is "Income"; on a match it goes to
     * the host's clearValidationError, and the field shows the warning colour and the empty-income
     * message.
     */
    private void bindSavedState() {
        if (getActivity() == null) return;
        SecondAccountRequest secondAccountRequest = ((AddAuthorizedUserActivity) getActivity()).getSecondAccountRequest();
        ErrorResponse errorResponse = ((AddAuthorizedUserActivity) getActivity()).getErrorResponse();
        if (secondAccountRequest != null && secondAccountRequest.getIncomeDetails() != null) {
            mIncomeValueEt.setText(String.format("%s%s", getString(R.string.dollar_sign), AppUtils.formatDecimal(Double.valueOf(secondAccountRequest.getIncomeDetails().getIncome()))));
        }
        if (errorResponse != null && !CommonUtils.isListEmpty(errorResponse.getValidationErrorsList())) {
            ErrorResponse.ValidationErrors error = new ErrorResponse().new ValidationErrors();
            error.setField("Income");
            if (errorResponse.getValidationErrorsList().contains(error)) {
                showIncomeValidationErrors(error);
                if (getActivity() != null) {
                    AppUtils.tintBackground(mIncomeValueEt, getActivity(), R.color.warning_color);
                    statusMessageTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.warning_color));
                }
                statusMessageTv.setVisibility(View.VISIBLE);
                statusMessageTv.setText(getString(R.string.income_info_empty_error_message));
            }
        }
    }

    /**
     * Tracking is skipped when the fragment is detached or no product dimension was cached.
     */
    private void trackScreen(String subCat, String subSubCat, String pageName, String product) {
        if (getContext() == null || product == null) return;
        AnalyticsHelper.trackProductState(getContext(),
                getString(R.string.category),
                subCat,
                subSubCat,
                getString(R.string.sub_sub_subcategory_empty),
                pageName,
                product);
    }

    /**
     * Builds "beginning threshold end" with the threshold in semibold and the surrounding text in
     * light weight. Without an activity or font manager, or if styling throws, the same words are
     * set as plain text before the message is shown.
     */
    private boolean showIncomeRangeError() {
        if (getActivity() != null) {
            AppUtils.tintBackground(mIncomeValueEt, getActivity(), R.color.offer_warn_color);
            statusMessageTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondary_text_color));
        }
        FontManager fontManager = FontManager.getInstance();
        String beginning = getString(R.string.income_info_error_message_two_beginning);
        String threshold = AppUtils.formatCurrencyDouble(
                secondAccountResponse.getIncomeThreshold());
        String end = getString(R.string.income_info_error_message_two_end);
        try {
            if (getActivity() != null && fontManager != null) {
                SpannableStringBuilder spannableText = new SpannableStringBuilder();
                spannableText.append((SpannableString) AppUtils.applyTypeface(
                        beginning, fontManager.getCachedTypeface(getActivity(),
                                "fonts/OpenSans-Light.ttf")))
                        .append(getString(R.string.empty_space));
                spannableText.append((SpannableString)
                        AppUtils.applyTypeface(threshold, fontManager.getCachedTypeface(getActivity(),
                                "fonts/OpenSans-Semibold.ttf")));
                spannableText.append((SpannableString)
                        AppUtils.applyTypeface(end, fontManager.getCachedTypeface(getActivity(),
                                "fonts/OpenSans-Light.ttf")));
                statusMessageTv.setText(spannableText, TextView.BufferType.SPANNABLE);
            } else {
                statusMessageTv.setText(String.format("%s %s %s", beginning, threshold, end));
            }
        } catch (Exception e) {
            DebugLogger.logDebug(TAG, e.getMessage());
            statusMessageTv.setText(String.format("%s %s %s", beginning, threshold, end));
        }
        statusMessageTv.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Arguments and cache are read first because the header, tracking and validation use them.
     * Tracking runs even without an offer response, but then the watcher, editor action and saved
     * state are never attached.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null &&
                getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE") != null) {
            secondAccountResponse = getArguments().getParcelable("SECOND_ACCOUNT_RESPONSE");
        }
        if (ObjectCache.getInstance().get("PRODUCT_DIMENSION") != null) {
            productDimension = (String) ObjectCache.getInstance().get("PRODUCT_DIMENSION");
        }
        if (ObjectCache.getInstance().get("MAX_STEPS") != null) {
            maxSteps = (int) ObjectCache.getInstance().get("MAX_STEPS");
        }
        if (ObjectCache.getInstance().get("INCOME_SCREEN_FIRST") != null) {
            incomeScreenFirst = (boolean) ObjectCache.getInstance().get("INCOME_SCREEN_FIRST");
        }
        showStep(R.string.ua_multiple_account_income_information);
        trackScreen(
                getString(R.string.sub_category_multiple_account),
                getString(R.string.sub_subcategory_income_information),
                getString(R.string.page_name_multiple_acc_income_info),
                productDimension);
        if (secondAccountResponse == null) {
            return;
        }
        setupIncomeField();
        bindSavedState();
    }
}
