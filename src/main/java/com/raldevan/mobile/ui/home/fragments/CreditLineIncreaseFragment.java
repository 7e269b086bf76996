/*
 * Shows a pre-approved credit line increase offer, collects the customer's monthly income and
 * submits the increase request. Offer details and ids arrive in a nested argument bundle that
 * onCreate reads. onViewCreated binds the views and fills the offer text and the two income
 * thresholds. A submit click runs an amount check and a threshold check before the request is
 * enqueued. Unless the base class's response handler consumes the response, it leads to an
 * approval dialog, a validation message that returns home, e-sign letter data handed to the host
 * activity, or a snackbar for error codes. The current dialog and a handler callback are kept in
 * fields so lifecycle methods can dismiss or cancel them.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.offer.CreditLineIncreaseDetails;
import com.raldevan.mobile.api.models.offer.CreditLineIncreaseStatus;
import com.raldevan.mobile.api.models.request.LogDispositionRequest;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.ui.home.activities.CreditLineIncreaseActivity;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DialogUtil;
import com.raldevan.mobile.utils.DispositionRequestFactory;
import com.raldevan.mobile.utils.FontManager;
import com.raldevan.mobile.utils.OfferUtils;
import com.raldevan.mobile.views.OpenSansTextView;

import app.api.ApiServiceProvider;
import app.dialog2.AppAlertDialog;
import app.dialog2.RateDialog;
import app.logging.AppPreferences;
import app.logging.DebugLogger;
import app.ui.base2.BaseWebFragment;

import tracing.ClickTracer;
import listener.CLIAgreementListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the submit and "no thanks" views, and as the rate dialog
 * listener whose button index decides between the Play Store and finishing.
 */
public class CreditLineIncreaseFragment extends BaseWebFragment implements View.OnClickListener,
        RateDialog.Listener {

    /**
     * Log tag passed to every DebugLogger call in this class.
     */
    private static final String TAG = "d1";

    private Button submitButton;
    private EditText incomeEditText;
    private OpenSansTextView statusMessageTv;
    private FrameLayout progressLayout;
    private OpenSansTextView offersDetailTitleTv;
    private OpenSansTextView noThanksTv;
    /**
     * Counts submits whose income is at or below customerThreshold and picks the escalating error
     * state. Nothing in this class resets it, so the count lasts as long as the fragment instance.
     */
    private int incomeErrorCount;
    /**
     * Holds whichever dialog was built last, either the result dialog or the amount error, so
     * onStop and onDestroy can dismiss it.
     */
    private AppAlertDialog approvalDialog;
    /**
     * Amount shown as currency in the second income error message. It stays 0 when no offer
     * details were passed.
     */
    private double displayThreshold;
    /**
     * Income limit that validateIncome compares against, where equal counts as too low. It stays 0
     * when no offer details were passed.
     */
    private double customerThreshold;
    private String cardId;
    private CreditLineIncreaseDetails creditLineIncreaseDetails;
    /**
     * Copied from the offer details in populatePreApproval and used again when the approval
     * message is built.
     */
    private double approvedAmount;
    /**
     * A fee of 0 or less selects the fee-free wording in both the pre-approval text and the
     * approval message.
     */
    private double assignedFee;
    private final Handler handler = new Handler();
    /**
     * When set, it is removed from the handler on each text edit, on detach and on destroy.
     */
    private Runnable pendingRunnable;
    private String interactionId;
    private String propositionId;
    private boolean isFromOffers;
    /**
     * Set once an approved response arrives. While it is false, onDestroyView logs a cancel
     * disposition for offers-flow entries.
     */
    private boolean cardRefreshed = false;
    private String cardProductForCliOffer;

    /**
     * Wraps the caller's bundle under "CARD_SELECTED" rather than merging it, so onCreate must
     * unwrap that inner bundle to read the card id, offer details and ids.
     */
    public static CreditLineIncreaseFragment newInstance(Bundle extraData) {
        CreditLineIncreaseFragment instance = new CreditLineIncreaseFragment();
        Bundle bundle = new Bundle();
        bundle.putBundle("CARD_SELECTED", extraData);
        instance.setArguments(bundle);
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_offers_detail, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the arguments or the inner bundle are missing, every field keeps its default of
        // null or false. A null creditLineIncreaseDetails later makes populatePreApproval do
        // nothing.
        if (getArguments() != null && getArguments().getBundle("CARD_SELECTED") != null) {
            Bundle bundle = getArguments().getBundle("CARD_SELECTED");
            if (bundle != null) {
                cardId = bundle.getString("SELECTED_CARD_ID");
                creditLineIncreaseDetails = bundle.getParcelable("creditLineIncreaseDetails");
                interactionId = bundle.getString("interactionId");
                propositionId = bundle.getString("propositionId");
                isFromOffers = bundle.getBoolean("is_from_offers");
                cardProductForCliOffer = bundle.getString("CARD_PRODUCT_FOR_CLI_OFFER");
            }
        }
    }

    @Override
    public void onDestroy() {
        if (approvalDialog != null) {
            approvalDialog.dismiss();
        }
        super.onDestroy();
        // The callback is removed here and in onDetach so it cannot run after the fragment is
        // gone. Removing a callback that is not queued has no effect.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        // This runs whenever the view is destroyed, including when the activity finishes after the
        // dialog closes. A disposition is logged only for offers-flow entries that never saw an
        // approval.
        if (!cardRefreshed && isFromOffers) {
            logDisposition("CanceledByCardMemberDuringFulfillment");
        }
        super.onDestroyView();
    }

    /**
     * Builds the request from the card, interaction and proposition ids kept from the arguments
     * plus fixed channel and page labels, then hands it to the offer helper without reading any
     * result.
     */
    private void logDisposition(String cardDispositionType) {
        DebugLogger.logWarning(TAG, "callLogDispositionApi " + cardDispositionType);
        LogDispositionRequest logDispositionRequest = DispositionRequestFactory
                .buildDispositionRequest(cardDispositionType, cardId, interactionId, propositionId, "MobileCreditLineIncrease", "MobileMainPage");
        ApiServiceProvider.getInstance(getApp())
                .getOfferHelper()
                .logDisposition(logDispositionRequest);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because populatePreApproval writes into offersDetailTitleTv.
        bindViews3(view);
        populatePreApproval(creditLineIncreaseDetails);
        trackPage(getString(R.string.sub_category_credit_line_increase_step),
                getString(R.string.page_name_credit_line_increase_step));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            showStep(R.string.ua_credit_line_increase_step_1);
        }
    }

    @Override
    public void onStop() {
        if (approvalDialog != null && approvalDialog.isShowing()) {
            approvalDialog.dismiss();
        }
        super.onStop();
    }

    private void submitCreditLineIncrease() {
        if (getActivity() == null) {
            return;
        }
        // Shows the progress overlay and disables submit, income and no-thanks. Every exit below,
        // whether response, failure or early return, re-enables them.
        AppUtils.showAndDisableViews(progressLayout, submitButton, incomeEditText, noThanksTv);
        // The Card object is used only as the request body, carrying ids, income and app and OS
        // versions.
        Card card = new Card();
        // Without a card id no request is sent and the views are simply re-enabled.
        if (cardId != null) {
            card.setCardId(cardId);
            card.setInteractionId(interactionId);
            card.setPropositionId(propositionId);
            // Income is sent as the field text with the dollar sign removed, so "$4500" is sent as
            // "4500".
            card.setMonthlyIncome(incomeEditText.getText()
                    .toString().replace(getString(R.string.dollar_sign), ""));
            card.setAppVersion(CommonUtils.getVersionWithCode(getApp()));
            card.setMobileOsVersion(CommonUtils.getAndroidVersion());
            CardServices cardServices = getCardServices();
            // When no service is available, the views are restored and the generic message for
            // code 0 is shown.
            if (cardServices == null) {
                AppUtils.hideAndEnableViews(progressLayout, submitButton, incomeEditText, noThanksTv);
                showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
                return;
            }
            resetHostState();
            cardServices.requestCreditLineIncrease(card)
                    .enqueue(new Callback<CreditLineIncreaseStatus>() {
                        @Override
                        public void onFailure(Call<CreditLineIncreaseStatus> call, Throwable t) {
                            DebugLogger.logInfo(TAG, t.getMessage());
                            // Views are restored before the activity check, so the progress
                            // overlay is cleared even when the fragment has been detached.
                            AppUtils.hideAndEnableViews(progressLayout, submitButton, incomeEditText, noThanksTv);
                            if (getActivity() == null) {
                                return;
                            }
                            showSnackBar(ApiErrorUtils.getErrorMessageForCode(0));
                        }

                        @Override
                        public void onResponse(Call<CreditLineIncreaseStatus> call, Response<CreditLineIncreaseStatus> response) {
                            // Retrofit calls onResponse for any HTTP reply, including error codes,
                            // so handleSubmitResponse must check the code itself.
                            handleSubmitResponse(response);
                        }
                    });
        } else {
            AppUtils.hideAndEnableViews(progressLayout, submitButton, incomeEditText, noThanksTv);
        }
    }

    // Validates the income before submitting the credit line increase; each low-income attempt
    // shows its own error state.
    private boolean validateIncome() {
        try {
            // Empty text falls through to return false. In practice the field always holds at
            // least the dollar sign, and onClick skips validation when nothing follows it.
            if (!TextUtils.isEmpty(incomeEditText.getText())) {
                // Drops the dollar sign, as the submitted value does, so "$4500" is checked
                // as "4500".
                String incomeValue = incomeEditText.getText().toString()
                        .replace(getString(R.string.dollar_sign), "");
                // Only plain digits pass. Text such as "+5" gets past onClick's parse but returns
                // false here without counting an error.
                if (incomeValue.matches("\\d+")) {
                    // With customerThreshold 1500, an income of 1200 or 1500 raises the count. The
                    // first such submit shows caution state one and blocks, and the second shows
                    // the threshold message and blocks. The third hides the message and lets the
                    // request go, and any later low submit is blocked with no new message. An
                    // income of 1501 returns true without touching the count.
                    if (Integer.parseInt(incomeValue) <= customerThreshold) {
                        incomeErrorCount++;
                        if (incomeErrorCount == 1) {
                            showIncomeError(0);
                            return false;
                        } else if (incomeErrorCount == 2) {
                            showIncomeError(1);
                            return false;
                        } else if (incomeErrorCount == 3) {
                            showIncomeError(2);
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            DebugLogger.logInfo(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Setting empty text fires the watcher, which puts the dollar sign back and disables submit.
     */
    private void clearIncomeInput() {
        incomeEditText.setText("");
    }

    /**
     * Tracks the confirmation page when attached, then shows the result dialog with either the
     * built approval text or the decline text.
     */
    private void showResult(boolean approved) {
        if (getActivity() != null) {
            if (isAdded()) {
                trackConfirmationPage();
            }
            String message;
            if (approved) {
                message = buildApprovalMessage();
            } else {
                message = getString(R.string.unable_to_approve_credit_line_increase);
            }
            showDialog(message, approved);
        }
    }

    /**
     * The new line shown is approvedAmount plus the selected card's current limit, or plus 0 when
     * no card is selected, so 500 approved on a 1000 limit shows 1500. A positive assignedFee
     * switches to the format that also names the fee.
     */
    private String buildApprovalMessage() {
        String message;
        Card mSelectedCard = CardUtils.getSelectedCard();
        Double creditLimit;
        if (mSelectedCard != null) {
            creditLimit = mSelectedCard.getCreditLimit();
        } else {
            creditLimit = (double) 0;
        }

        if (assignedFee <= 0.0) {
            message = String.format("%s %s %s %s %s", getString(R.string.your_credit_line_increase_of), AppUtils.formatCurrency(approvedAmount),
                    getString(R.string.has_been_approved_and_applied_free), AppUtils.formatCurrency(approvedAmount +
                            creditLimit), getString(R.string.is_available_for_immediate_use));
        } else {
            message = String.format("%s %s %s %s%s %s %s", getString(R.string.your_credit_line_increase_of), AppUtils.formatCurrency(approvedAmount),
                    getString(R.string.has_been_approved_and_applied), AppUtils.formatCurrency(assignedFee),
                    getString(R.string.your_new_credit_line), AppUtils.formatCurrency(approvedAmount + creditLimit),
                    getString(R.string.is_available_for_immediate_use));
        }
        return message;
    }

    /**
     * Reached only for a 200 response with a non-approved body, so body() is non-null here. A
     * validation exception text shows an OK dialog that returns home; otherwise the body is
     * treated as e-sign agreement data.
     */
    private void showErrorDialog(@NonNull Response<CreditLineIncreaseStatus> response) {
        if (response.body().getExceptionDuringValidation() != null) {
            DialogUtil.INSTANCE.showChoiceDialog(getActivity(), getString(R.string.credit_line_increase_title), response.body().getExceptionDuringValidation(), getString(R.string.ok), () -> {
                navigateHome();
            });
        } else {
            openESign(response.body());
        }
    }

    private void navigateHome() {
        if (getActivity() != null) {
            Intent i = new Intent(getActivity(), BaseHomeNavigationScreen.class);
            // These flags clear the existing task and start the home screen as its only activity,
            // so back does not return to this flow.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Starts an offer sync before leaving, as handleSubmitResponse also does after each
            // response it handles.
            OfferUtils.startOfferSync(2, getApp());
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
        }
    }

    /**
     * For an approval, the rate prompt is offered when the campaign check allows. Otherwise the
     * income field is cleared and a hosting CreditLineIncreaseActivity is finished, while any
     * other host keeps the screen.
     */
    private void onApprovalDialogDismissed(boolean approved, int event) {
        trackConfirmationPage();
        if (AppUtils.shouldShowRateUsCampaign() && approved) {
            showRatingPrompt();
        } else {
            clearIncomeInput();
            if (getActivity() instanceof CreditLineIncreaseActivity) {
                getActivity().finish();
            }
        }
    }

    private static void onAmountErrorDismissed(int event) {
        // no op
    }

    /**
     * Views are restored first so every path leaves the form usable. A detached fragment, or a
     * response the base handler consumes, stops here.
     */
    private void handleSubmitResponse(Response<CreditLineIncreaseStatus> response) {
        AppUtils.hideAndEnableViews(progressLayout, submitButton, incomeEditText, noThanksTv);
        if (getActivity() == null || handleApiResponse(response)) {
            return;
        }
        OfferUtils.startOfferSync(2, getApp());
        // A 200 response with a body splits on isApproved. Any other code, or an empty body, shows
        // the message mapped to that code.
        if (response.code() == 200
                && response.body() != null) {
            DebugLogger.logDebug(TAG, "Response " + response.code());

            if (response.body().isApproved()) {
                // The flag both stops the cancel disposition in onDestroyView and is saved to
                // preferences under IS_CARD_REFRESHED.
                cardRefreshed = true;
                AppPreferences.putBoolean2("IS_CARD_REFRESHED", cardRefreshed);
                showResult(true);
            } else {
                showErrorDialog(response);
            }
        } else {
            showSnackBar(ApiErrorUtils.getErrorMessageForCode(response.code()));
        }
    }

    /**
     * Both showResult and the approval dialog's callback call this, recording the confirmation
     * page and step.
     */
    private void trackConfirmationPage() {
        trackPage(getString(R.string.sub_category_credit_line_increase_confirmation),
                getString(R.string.page_name_credit_line_increase_confirmation));
        showStep(R.string.ua_credit_line_increase_confirmation);
    }

    /**
     * Font failures are logged and swallowed, so view binding continues either way.
     */
    private void applyFonts() {
        FontManager mFontManager = FontManager.getInstance();
        if (mFontManager != null) {
            try {
                mFontManager.setEditTextTypeface(incomeEditText, "fonts/OpenSans-Regular.ttf");
                if (submitButton != null) {
                    mFontManager.setButtonTypeface(submitButton, "fonts/OpenSans-Regular.ttf");
                }
            } catch (Exception e) {
                DebugLogger.logInfo(TAG, e.getMessage());
            }
        }
    }

    /**
     * Must run before anything touches the view fields. It also seeds the income field with the
     * dollar sign, starts with submit disabled, and wires the watcher and click listeners.
     */
    private void bindViews3(View fragView) {
        noThanksTv = fragView.findViewById(R.id.tv_no_thanks);
        progressLayout = fragView.findViewById(R.id.fl_progress_layout);
        submitButton = fragView.findViewById(R.id.btn_submit);
        incomeEditText = fragView.findViewById(R.id.tv_offers_income_value);
        statusMessageTv = fragView.findViewById(R.id.tv_status_message);
        offersDetailTitleTv = fragView.findViewById(R.id.tv_offers_detail_title);
        AppUtils.disableStateSaving(incomeEditText);
        applyFonts();

        // The field starts as the trimmed dollar sign with the cursor at index 1, so typed digits
        // follow the sign.
        incomeEditText.setText(getString(R.string.dollar_sign));
        if (!TextUtils.isEmpty(incomeEditText.getText())) {
            incomeEditText.setText(incomeEditText.getText().toString().trim());
            incomeEditText.setSelection(1);
        }

        // Submit stays disabled until the watcher sees non-empty text.
        submitButton.setEnabled(false);
        incomeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides the income message and restores the normal tint, undoing the
                // error state that showIncomeError set.
                statusMessageTv.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AppUtils.tintBackground(incomeEditText, getActivity(), R.color.colorAccent);
                }
                if (pendingRunnable != null) {
                    handler.removeCallbacks(pendingRunnable);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no-op
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the field is emptied, the dollar sign is put back with the cursor after it,
                // and submit is disabled.
                if (s.length() == 0) {
                    incomeEditText.setText(getString(R.string.dollar_sign));
                    if (!TextUtils.isEmpty(incomeEditText.getText())) {
                        incomeEditText.setText(incomeEditText.getText().toString().trim());
                        incomeEditText.setSelection(1);
                    }
                    submitButton.setEnabled(false);
                }
                // Any remaining text enables submit, including the sign alone; onClick then
                // ignores a sign-only field.
                if (s.length() >= 1) {
                    submitButton.setEnabled(true);
                }
            }
        });
        noThanksTv.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * The dialog is set not cancelable, and its callback runs onApprovalDialogDismissed with the
     * approved flag captured here. It is stored in approvalDialog and shown only while the
     * activity is not finishing.
     */
    private void showDialog(String message, boolean approved) {
        approvalDialog = new AppAlertDialog(getActivity(), (event) -> onApprovalDialogDismissed(approved, event));
        approvalDialog.setButtonText(getString(R.string.ok));
        approvalDialog.setTitle(getString(R.string.credit_line_increase_title));
        approvalDialog.setMessage(message);
        approvalDialog.setCancelable(false);
        approvalDialog.bindViews();
        if (getActivity() != null && !getActivity().isFinishing()) {
            approvalDialog.show();
        }
    }

    /**
     * Case 0 shows the first caution text, and case 1 names displayThreshold as currency. Any
     * other value hides the message and resets the tint, which is what the third low-income
     * attempt gets.
     */
    private void showIncomeError(int e) {
        switch (e) {
            case 0:
                statusMessageTv.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    AppUtils.tintBackground(incomeEditText, getActivity(), R.color.offer_warn_color);
                }
                statusMessageTv.setText(getString(R.string.credit_line_increase_caution_state_one));
                break;
            case 1:
                statusMessageTv.setVisibility(View.VISIBLE);
                if (getActivity() != null) {
                    AppUtils.tintBackground(incomeEditText, getActivity(), R.color.offer_warn_color);
                }
                statusMessageTv.setText(String.format("%s %s%s",
                        getString(R.string.income_info_error_message_two_beginning),
                        AppUtils.formatCurrency(displayThreshold),
                        getString(R.string.income_info_error_message_two_end)));
                break;
            default:
                statusMessageTv.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AppUtils.tintBackground(incomeEditText, getActivity(), R.color.colorAccent);
                }
                break;
        }
    }

    private void showRatingPrompt() {
        // show a prompt to take the user to the Google Play store
        if (getActivity() != null) {
            // The timestamp is saved and the step tracked before the dialog is built, even if the
            // view is no longer attached when show is checked.
            AppUtils.saveRateUsTimestamp();
            trackRateApp();
            RateDialog rateDialog = new RateDialog.Builder(this)
                    .setActivity(getActivity())
                    .setTitle(getString(R.string.rate_header))
                    .setDetail(getString(R.string.review_capture_detail))
                    .setPositiveText(getString(R.string.sure))
                    .setNegativeText(getString(R.string.dont_ask_me_again))
                    .setFontPath("fonts/OpenSans-Semibold.ttf")
                    .build();
            if (isViewAttached()) {
                rateDialog.show();
            }
        }
    }

    /**
     * Shown for an income of 0 or less. It replaces approvalDialog, so the lifecycle dismissal
     * applies to it too, and its callback does nothing.
     */
    private void showAmountError() {
        if (getActivity() != null) {
            approvalDialog = new AppAlertDialog(getActivity(), (event) -> onAmountErrorDismissed(event));
            approvalDialog.setCancelable(false);
            approvalDialog.setButtonText(getString(R.string.ok));
            approvalDialog.setTitle(getString(R.string.credit_one));
            approvalDialog.setMessage(getString(R.string.amount_less_than_zero_error_message));
            approvalDialog.bindViews();
            if (!getActivity().isFinishing()) {
                approvalDialog.show();
            }
        }
    }

    /**
     * Passes the e-sign version, letter name and letter request id to a host that implements
     * CLIAgreementListener; the card product is added only when present. With a null status, no
     * activity or any other host, nothing happens.
     */
    private void openESign(CreditLineIncreaseStatus status) {
        if (status != null && getActivity() != null && getActivity() instanceof CLIAgreementListener) {
            Bundle upgradeNew = new Bundle();
            upgradeNew.putString("e_sign_version", status.geteSignVersion());
            upgradeNew.putString("letter_name", status.getLetterName());
            upgradeNew.putLong("letter_id", status.getLetterRequestId());
            if (cardProductForCliOffer != null && !cardProductForCliOffer.isEmpty()) {
                upgradeNew.putString("CARD_PRODUCT_FOR_CLI_OFFER", cardProductForCliOffer);
            }
            ((CLIAgreementListener) getActivity()).onAgreementReady(upgradeNew);
        }
    }

    private void trackRateApp() {
        showStep(R.string.credit_line_increase_confirmation_rate_app_2);

        AnalyticsHelper.trackStateWithSubCategories(getActivity(), getString(R.string.category),
                getString(R.string.sub_category_credit_line_increase_offer),
                getString(R.string.sub_sub_category_credit_line_increase_confirmation),
                getString(R.string.sub_sub_sub_category_rate_app_3),
                getString(R.string.pagename_rating_via_credit_line_increase));
    }

    private void trackRateUsClick(String action) {
        AnalyticsHelper.trackAction(getActivity(),
                getString(R.string.subcategory_credit_line_increase),
                getString(R.string.sub_sub_category_rate_us_prompt), action);
    }

    /**
     * Page views are recorded only while attached to a context and only when a card product was
     * passed in the arguments, since that product is part of the state sent.
     */
    private void trackPage(String subCategory, String with) {
        if (getContext() != null) {
            if (cardProductForCliOffer != null && !cardProductForCliOffer.isEmpty()) {
                AnalyticsHelper.trackProductState(getContext(), getString(R.string.category), subCategory,
                        getString(R.string.sub_subcategory_empty), getString(R.string.sub_sub_subcategory_empty), with, cardProductForCliOffer);
            }
        }
    }

    /**
     * A null argument leaves the amounts, fee and thresholds at 0 and the title untouched. The
     * first name from preferences is title-cased, and an absent name becomes an empty string. %n%n
     * puts the closing text after a blank line.
     */
    private void populatePreApproval(CreditLineIncreaseDetails creditLineIncreaseDetails) {
        if (creditLineIncreaseDetails != null) {
            approvedAmount = creditLineIncreaseDetails.getApprovedAmount();
            assignedFee = creditLineIncreaseDetails.getAssignedFee();
            String preApprovedMessage = null;
            String nameTitleCase = null;
            String firstName = AppPreferences.getString("FIRST_NAME");
            if (firstName == null) {
                firstName = "";
            }
            try {
                nameTitleCase = AppUtils.toTitleCase(firstName);
                if (creditLineIncreaseDetails.getAssignedFee() <= 0.0) {
                    preApprovedMessage = String.format("%s, %s %s.%n%n%s", nameTitleCase,
                            getString(R.string.credit_line_pre_approved_beginning),
                            AppUtils.formatCurrency(creditLineIncreaseDetails.getApprovedAmount()),
                            getString(R.string.credit_line_pre_approved_end));
                } else {
                    preApprovedMessage = String.format("%s, %s %s %s %s.%n%n%s",
                            nameTitleCase,
                            getString(R.string.pre_approved_one_time_beginning),
                            AppUtils.formatCurrency(creditLineIncreaseDetails.getApprovedAmount()),
                            getString(R.string.pre_approved_one_time_end),
                            AppUtils.formatCurrency(creditLineIncreaseDetails.getAssignedFee()),
                            getString(R.string.credit_line_pre_approved_end));
                }
            } catch (Exception e) {
                // If formatting throws, preApprovedMessage stays null and the title is set with
                // null, which a TextView shows as empty.
                DebugLogger.logInfo(TAG, e.getMessage());
            }
            offersDetailTitleTv.setText(preApprovedMessage);
            // The thresholds are set even when building the message failed, so validation still
            // works.
            displayThreshold = creditLineIncreaseDetails.getDisplayThreshold();
            customerThreshold = creditLineIncreaseDetails.getCustomerThreshold();
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracer.trackClick(v);
        try {
            int id = v.getId();
            if (id == R.id.btn_submit) {
                try {
                    // The dollar sign is dropped, as the submitted value does. Empty text after it
                    // does nothing, 0 or a negative number shows the amount error, and non-numeric
                    // text throws into the catch below.
                    String incomeText = incomeEditText.getText().toString()
                            .replace(getString(R.string.dollar_sign), "");
                    if (!TextUtils.isEmpty(incomeText)) {
                        if (Integer.parseInt(incomeText) > 0) {
                            // Only a positive amount reaches validateIncome, which may block the
                            // request with an escalating message.
                            if (validateIncome()) {
                                submitCreditLineIncrease();
                            }
                        } else {
                            showAmountError();
                        }
                    }
                } catch (Exception e) {
                    DebugLogger.logInfo(TAG, e.getMessage());
                }
            } else if (id == R.id.tv_no_thanks) {
                navigateHome();
            } else {
                DebugLogger.logDebug(TAG, "Invalid View");
            }
        } finally {
            // The finally block pairs endTrack with trackClick even when a branch throws.
            ClickTracer.endTrack();
        }
    }


    @Override
    public void onRatingDialogButtonClicked(int index) {
        switch (index) {
            case 1:
                trackRateUsClick(getString(R.string.sub_sub_sub_category_clicked_yes_rate_it_now));
                AppUtils.openPlayStoreAndFinish(getActivity());
                break;

            case 2:
                // check if the fragment is attached to an activity
                if (isViewAttached()) {
                    trackRateUsClick(getString(R.string.sub_sub_sub_category_clicked_dismiss));
                    getActivity().finish();
                }
                break;

            default:
                DebugLogger.logDebug(TAG, getString(R.string.invalid_view));
        }
    }
}
