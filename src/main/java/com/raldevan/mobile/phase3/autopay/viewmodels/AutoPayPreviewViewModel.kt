/*
 * Runs the AutoPay preview and confirm screen: it restores the user's choices from a Bundle, fills
 * the labels the screen observes, and sends enroll or unenroll requests through PaymentService.
 * restoreFromBundle must run first, because it sets the amount type, bank account and screen type
 * that the requests and the details summary read. A change of settings cancels first: unenroll,
 * then enroll on success. A first setup goes through applyNewSettings as a single enroll call.
 * Results reach the UI only as LiveData values, and navigationEvents carries each next step as an
 * action paired with its arguments Bundle.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels

import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import autopay.AutoPayAction
import autopay.AutoPayCancelError
import autopay.AutoPayEditMode
import app.autopay.model.BankAutoPayModel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.autoPay.EnrollAutoPayRequest
import com.raldevan.mobile.api.models.phase2.autoPay.EnrollAutoPayResponse
import com.raldevan.mobile.api.models.phase2.autoPay.UnEnrollAutoPayRequest
import com.raldevan.mobile.api.models.phase2.autoPay.UnEnrollAutoPayResponse
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.empty
import com.raldevan.mobile.utils.formatCurrency
import com.raldevan.mobile.utils.isNotEmptyCollection
import app.autopay.AutoPayConfirmDetails
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import network.ApiException
import app.api.PaymentService
import app.logging.UiText

class AutoPayPreviewViewModel : ViewModelWithApiErrorHandler() {
    /**
     * Stays 0 when no bank account was restored, and is still sent as the bank id in the enroll
     * request.
     */
    private var selectedBankAccountId = 0L
    private var otherAmount = 0.0
    private var selectedBankAccountName = String.empty()
    /**
     * Filled only when a bank account is present; it becomes the first field of
     * AutoPayConfirmDetails.
     */
    private var payFromBankTitle = String.empty()
    private var otherAmountText = String.empty()
    /**
     * Holds every request subscription so that onCleared can dispose them together.
     */
    private val disposables by lazy { CompositeDisposable() }
    /**
     * Acts as a gate: each request method sends only when this is true and otherwise calls
     * showNoInternetDialog; it is written from outside through loadingStateValue.
     */
    private val loadingState: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Starts as SET_UP but is replaced by getBundleScreenType, which can set it to null when the
     * Bundle lacks a valid mode.
     */
    private var screenType: AutoPayEditMode? = AutoPayEditMode.SET_UP
    /**
     * Holds one of "Minimum", "OtherAmount" or "LastStatement", set by applyAmountType; reading it
     * before that throws, so buildEnrollRequest and buildBankAccountDetails need restoreFromBundle
     * to have run.
     */
    lateinit var paymentAmountType : String
    /**
     * Captured once, when the view model is built, and read only by buildUnenrollRequest; the
     * enroll paths fetch the current card again instead.
     */
    private var currentCard: Card = CardUtils.getCurrentCard()
    private val progressVisibleSource: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val progressVisible: LiveData<Boolean> get() = progressVisibleSource
    /**
     * Each value pairs the action to take with the arguments Bundle for the destination.
     */
    private val navigationEventsSource: MutableLiveData<Pair<AutoPayAction, Bundle>> by lazy {
        MutableLiveData()
    }
    val navigationEvents: LiveData<Pair<AutoPayAction, Bundle>> get() = navigationEventsSource
    /**
     * The Boolean shows or hides the overlay; hiding always pairs it with UiText.EmptyText.
     */
    private val loadingOverlaySource: MutableLiveData<Pair<Boolean, UiText>> by lazy {
        MutableLiveData()
    }
    val loadingOverlay: LiveData<Pair<Boolean, UiText>> get() = loadingOverlaySource
    private val titleMessageSource: MutableLiveData<UiText> by lazy { MutableLiveData() }
    val titleMessage: LiveData<UiText> get() = titleMessageSource
    private val cardLabelSource: MutableLiveData<String> by lazy { MutableLiveData() }
    val cardLabel: LiveData<String> get() = cardLabelSource
    private val amountLabelSource: MutableLiveData<String> by lazy { MutableLiveData() }
    val amountLabel: LiveData<String> get() = amountLabelSource
    private val subtitleMessageSource: MutableLiveData<UiText> by lazy { MutableLiveData() }
    val subtitleMessage: LiveData<UiText> get() = subtitleMessageSource
    private val termsTextSource: MutableLiveData<String> by lazy { MutableLiveData() }
    val termsText: LiveData<String> get() = termsTextSource
    /**
     * Set to true after a retriable error, so the screen can reload instead of moving to an error
     * screen.
     */
    private val refreshRequiredSource: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val refreshRequired: LiveData<Boolean> get() = refreshRequiredSource

    /**
     * First step of a settings change: it unenrolls the current card and, only if that succeeds,
     * enrolls again with the new settings through enrollAutoPay. It is also the retry target for
     * UNABLE_TO_CANCEL.
     */
    fun cancelAutoPay(
        showNoInternetDialog: () -> Unit,
        paymentApiHelper: PaymentService,
        getStringFromId: (Int) -> String,
        getDueDateText: () -> String,
    ) {
        if (loadingState.value == true) {
            loadingOverlaySource.value =
                true to UiText.ResourceText(R.string.cancelling_existing_auto_pay_loading_msg)
            // The request runs on the io scheduler, and results are observed on the main thread
            // because the LiveData value setter must be called there.
            disposables.add(
                paymentApiHelper.unEnrollAutoPay2(buildUnenrollRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // A delivered response is not yet success; handleUnenrollFailure
                            // checks isSuccessful and either continues to enroll or routes to the
                            // error screen.
                            handleUnenrollFailure(
                                it,
                                showNoInternetDialog,
                                paymentApiHelper,
                                getStringFromId,
                                getDueDateText,
                            )
                        },
                        { error ->
                            if (isRetriableError(error)) {
                                // For a retriable error the overlay is hidden and a refresh
                                // requested, instead of showing the error screen.
                                loadingOverlaySource.value = false to UiText.EmptyText
                                refreshRequiredSource.value = true
                            } else {
                                // Carries UNABLE_TO_CANCEL so that routeConfirmationScreen, given
                                // this Bundle back, repeats the whole cancel-then-enroll chain.
                                navigationEventsSource.value = AutoPayAction.ChangeSettingsAction to
                                    bundleOf(
                                        "BUNDLE_KEY_MODIFY_AUTO_PAY_CONFIRMATION_SCREEN_TYPE" to AutoPayCancelError.UNABLE_TO_CANCEL,
                                        "KEY_NEXT_SCREEN_TITLE" to "Unable to Cancel AutoPay"
                                    )
                            }
                        }
                    ),
            )
        } else {
            showNoInternetDialog()
        }
    }

    /**
     * Uses the card captured at construction, with an empty second argument.
     */
    private fun buildUnenrollRequest(): UnEnrollAutoPayRequest {
        return UnEnrollAutoPayRequest(
            currentCard.cardId,
            String.empty(),
        )
    }

    /**
     * Decides the chain after an unenroll response: isSuccessful moves on to enrollAutoPay, and
     * anything else gives the same UNABLE_TO_CANCEL screen as a network error.
     */
    private fun handleUnenrollFailure(
        it: UnEnrollAutoPayResponse,
        showNoInternetDialog: () -> Unit,
        paymentApiHelper: PaymentService,
        getStringFromId: (Int) -> String,
        getDueDateText: () -> String,
    ) {
        if (it.isSuccessful) {
            enrollAutoPay(showNoInternetDialog, paymentApiHelper, getStringFromId, getDueDateText)
        } else {
            navigationEventsSource.value = AutoPayAction.ChangeSettingsAction to
                bundleOf(
                    "BUNDLE_KEY_MODIFY_AUTO_PAY_CONFIRMATION_SCREEN_TYPE" to AutoPayCancelError.UNABLE_TO_CANCEL,
                    "KEY_NEXT_SCREEN_TITLE" to "Unable to Cancel AutoPay"
                )
        }
    }

    /**
     * Second step of a settings change, and the retry target for UNABLE_TO_APPLY_NEW_CHANGES, so a
     * retry re-enrolls without unenrolling again.
     */
    private fun enrollAutoPay(
        showNoInternetDialog: () -> Unit,
        paymentApiHelper: PaymentService,
        getStringFromId: (Int) -> String,
        getDueDateText: () -> String,
    ) {
        // The gate is checked again here, so a chain that reaches this point while the flag is
        // false stops at the no-internet dialog.
        if (loadingState.value == true) {
            loadingOverlaySource.value =
                true to UiText.ResourceText(R.string.apply_new_setting_loading_msg)
            disposables.add(
                paymentApiHelper.enrollAutoPay2(buildEnrollRequest())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            if (response.isSuccessful) {
                                // Success goes to the same destination as a successful
                                // applyNewSettings, with the confirmation details built from the
                                // current state.
                                navigateToEnrollSuccess(response, getStringFromId, getDueDateText)
                            } else {
                                // An unsuccessful response is treated like a non-retriable error.
                                showApplyFailure()
                            }
                        },
                        { error ->
                            if (isRetriableError(error)) {
                                loadingOverlaySource.value = false to UiText.EmptyText
                                refreshRequiredSource.value = true
                            } else {
                                // UNABLE_TO_APPLY_NEW_CHANGES tells routeConfirmationScreen to
                                // retry only the enroll step.
                                navigationEventsSource.value = AutoPayAction.ChangeSettingsAction to
                                    bundleOf(
                                        "BUNDLE_KEY_MODIFY_AUTO_PAY_CONFIRMATION_SCREEN_TYPE" to AutoPayCancelError.UNABLE_TO_APPLY_NEW_CHANGES,
                                        "KEY_NEXT_SCREEN_TITLE" to "Unable to Apply New Settings",
                                    )
                            }
                        },
                    ),
            )
        } else {
            showNoInternetDialog()
        }
    }

    private fun navigateToEnrollSuccess(
        response: EnrollAutoPayResponse,
        getStringFromId: (Int) -> String,
        getDueDateText: () -> String,
    ) {
        // The screen type goes along so that the destination can tell a setup from a change; it
        // may be null when none was restored.
        val bundle = bundleOf(
            "BUNDLE_KEY_ENROLL_RESPONSE" to response,
            "BUNDLE_KEY_AUOTPAY_DETAILS" to buildBankAccountDetails(getStringFromId, getDueDateText),
            "BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE" to screenType,
        )
        // Both setup and change flows end in SetUpAction; the two differ only by the screen type
        // inside the Bundle.
        navigationEventsSource.value = AutoPayAction.SetUpAction to bundle
    }

    private fun showApplyFailure() {
        navigationEventsSource.value = AutoPayAction.ChangeSettingsAction to
            bundleOf(
                "BUNDLE_KEY_MODIFY_AUTO_PAY_CONFIRMATION_SCREEN_TYPE" to AutoPayCancelError.UNABLE_TO_APPLY_NEW_CHANGES,
                "KEY_NEXT_SCREEN_TITLE" to "Unable to Apply New Settings",
            )
    }

    /**
     * Maps the selection code to the request amount type and to the amount label; for example, 1
     * gives "Minimum" and the min_payment text.
     */
    private fun applyAmountType(
        selectedPaymentAmountType: Int,
        getStringFromId: (Int) -> String,
        showCustomAmountDesc: () -> Unit,
    ) {
        val amountText = when (selectedPaymentAmountType) {
            1 -> {
                paymentAmountType = "Minimum"
                getStringFromId(R.string.min_payment)
            }
            3 -> {
                // Only code 3 triggers the custom amount description; the label reuses
                // otherAmountText, which restoreFromBundle formats before calling this.
                showCustomAmountDesc()
                paymentAmountType = "OtherAmount"
                otherAmountText
            }
            else -> {
                // Any other code, such as 0 or 2, falls here to the last statement balance.
                paymentAmountType = "LastStatement"
                getStringFromId(R.string.snap_last_statement_balance)
            }
        }
        amountLabelSource.value = amountText
    }

    /**
     * Modes other than SET_UP and CHANGE_SETTINGS leave the title as it was.
     */
    fun applyScreenTypeTitle(screenType: AutoPayEditMode) {
        when (screenType) {
            AutoPayEditMode.SET_UP -> titleMessageSource.value =
                UiText.ResourceText(R.string.setup_auto_pay)
            AutoPayEditMode.CHANGE_SETTINGS -> titleMessageSource.value =
                UiText.ResourceText(R.string.string_confirm)
            else -> {
                /* no-op */
            }
        }
    }

    /**
     * Follows the same mode mapping as the title, with the same no-op for other modes.
     */
    fun applyScreenTypeSubtitle(screenType: AutoPayEditMode) {
        when (screenType) {
            AutoPayEditMode.SET_UP -> subtitleMessageSource.value =
                UiText.ResourceText(R.string.please_confirm_your_automatic_payment_details)
            AutoPayEditMode.CHANGE_SETTINGS -> subtitleMessageSource.value =
                UiText.ResourceText(R.string.please_confirm_your_update_payment_details)
            else -> {
                /* no-op */
            }
        }
    }

    private fun setSelectedBankAccount(
        selectedBankAccount: BankAutoPayModel?,
        getPayFromBankTitle: (BankAutoPayModel) -> String,
    ) {
        // A null account resets the id to 0 and the name to empty.
        selectedBankAccountId = selectedBankAccount?.bankId ?: 0L
        selectedBankAccountName = selectedBankAccount?.bankName ?: String.empty()
        // The title is computed only when an account is present, so a null account keeps the
        // previous title.
        selectedBankAccount?.let { payFromBankTitle = getPayFromBankTitle(it) }
    }

    fun loadTermsText(getStringFromId: (Int) -> String) {
        termsTextSource.value = getStringFromId(R.string.autopay_minimum_pay_terms_and_condition)
    }

    /**
     * Reads the current card each time and formats it as the card type, a space, then the last
     * four digits from getLastFourSafe.
     */
    private fun updateCardLabel() {
        val selectedCard = CardUtils.getCurrentCard()
        cardLabelSource.value = String.format(
            "%s %s",
            selectedCard.cardType,
            AppUtils.getLastFourSafe(selectedCard.cardNumber),
        )
    }

    /**
     * The custom amount goes out only with the "OtherAmount" type; for example, "Minimum" with
     * otherAmount 50.0 sends 0.0.
     */
    private fun buildEnrollRequest(): EnrollAutoPayRequest {
        return EnrollAutoPayRequest(
            CardUtils.getCurrentCard().cardId,
            selectedBankAccountId,
            paymentAmountType,
            if (paymentAmountType == "OtherAmount") otherAmount else 0.0,
        )
    }

    // Read before each request; the request is only sent when this holds true.
    val loadingStateValue: MutableLiveData<Boolean>
        get() = loadingState

    /**
     * False both when the mode is SET_UP and when it is null.
     */
    fun isChangeSettings(): Boolean = screenType == AutoPayEditMode.CHANGE_SETTINGS

    /**
     * Fills all screen state from the arguments Bundle; a null Bundle changes nothing. The amount
     * fields are set before applyAmountType, because option 3 reads otherAmountText.
     */
    fun restoreFromBundle(
        bundle: Bundle?,
        setPayDueDate: () -> Unit,
        getStringFromId: (Int) -> String,
        getPayFromBankTitle: (BankAutoPayModel) -> String,
        showCustomAmountDesc: () -> Unit,
    ) {
        bundle?.let {
            // The same key is read twice, once as formatted text for labels and once as the raw
            // number for the request; both default to 0 when absent.
            otherAmountText = formatCurrency(it.getDouble("OTHER_AMOUNT", 0.00))
            otherAmount = it.getDouble("OTHER_AMOUNT", 0.0)
            // The screen type is stored even when null, but the title and subtitle are applied
            // only for a recognised mode.
            getBundleScreenType(it)?.let { it1 ->
                applyScreenTypeSubtitle(it1)
                applyScreenTypeTitle(it1)
            }
            setSelectedBankAccount(
                bundle.getParcelable("BUNDLE_KEY_SELECT_BANK_ACCOUNT"),
                getPayFromBankTitle,
            )
            updateCardLabel()
            // With no stored selection the code defaults to 1, the minimum payment.
            applyAmountType(
                bundle.getInt("BUNDLE_KEY_SELECT_PAYMENT_AMT_TYPE", 1),
                getStringFromId,
                showCustomAmountDesc,
            )
            loadTermsText(getStringFromId)
            // The due date callback runs last, after every label has been set.
            setPayDueDate()
        }
    }

    /**
     * Reads the mode with the typed getSerializable on API 33 and later, and with the older call
     * below that. The cast makes a missing or differently typed value null.
     */
    fun getBundleScreenType(bundle: Bundle): AutoPayEditMode? {
        val screenType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(
                    "BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE",
                    AutoPayEditMode::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE")
            } as? AutoPayEditMode
        // This side effect is what later drives isChangeSettings and the screen type passed on
        // success.
        this.screenType = screenType
        return screenType
    }

    /**
     * Builds the summary passed to the success screen: the bank title, a freshly formatted card
     * label, the amount title and the due date text.
     */
    fun buildBankAccountDetails(
        getStringFromId: (Int) -> String,
        getDueDateText: () -> String,
    ): AutoPayConfirmDetails {
        val card = CardUtils.getCurrentCard()
        val cardLabel = String.format(
            "%s %s",
            card.cardType,
            AppUtils.getLastFourSafe(card.cardNumber),
        )
        // Mirrors applyAmountType but is keyed by the stored string; any unrecognised value shows
        // the last statement balance.
        val paymentAmountTitle = if (paymentAmountType == "Minimum") {
            getStringFromId(R.string.min_payment)
        } else if (paymentAmountType == "OtherAmount") {
            paymentAmountType = "OtherAmount"
            otherAmountText
        } else {
            getStringFromId(R.string.snap_last_statement_balance)
        }
        // Asked for at build time, so the text reflects the caller's state at the moment of
        // success.
        val payDueDate = getDueDateText()
        return AutoPayConfirmDetails(
            payFromBankTitle,
            cardLabel,
            paymentAmountTitle,
            payDueDate,
        )
    }

    // Retries the step that failed, as reported by the confirmation screen.
    fun routeConfirmationScreen(
        bundle: Bundle,
        showNoInternetDialog: () -> Unit,
        paymentApiHelper: PaymentService,
        getStringFromId: (Int) -> String,
        getDueDateText: () -> String,
    ) {
        // Becomes null when the key is missing or holds another type, and null reaches the no-op
        // branch.
        val modifyAutoPayErrorType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(
                    "BUNDLE_KEY_MODIFY_AUTO_PAY_CONFIRMATION_SCREEN_TYPE",
                    AutoPayCancelError::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("BUNDLE_KEY_MODIFY_AUTO_PAY_CONFIRMATION_SCREEN_TYPE")
            } as? AutoPayCancelError

        when (modifyAutoPayErrorType) {
            AutoPayCancelError.UNABLE_TO_CANCEL ->
                cancelAutoPay(showNoInternetDialog, paymentApiHelper, getStringFromId, getDueDateText)
            AutoPayCancelError.UNABLE_TO_APPLY_NEW_CHANGES ->
                enrollAutoPay(showNoInternetDialog, paymentApiHelper, getStringFromId, getDueDateText)
            else -> { /* no-op */
            }
        }
    }

    /**
     * Single enroll path, used with the progress spinner rather than the overlay. Its results go
     * to handleEnrollResponse and handleEnrollError instead of the change-flow error screens.
     */
    fun applyNewSettings(
        showNoInternetDialog: () -> Unit,
        getPaymentApiHelper: () -> PaymentService,
        getStringFromId: (Int) -> String,
        getDueDateText: () -> String,
    ) {
        if (loadingState.value == true) {
            // The spinner is cleared in both callbacks, so it hides whatever the outcome.
            progressVisibleSource.value = true
            getPaymentApiHelper().enrollAutoPay2(
                buildEnrollRequest(),
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        progressVisibleSource.value = false
                        handleEnrollResponse(response, getStringFromId, getDueDateText)
                    },
                    { error ->
                        progressVisibleSource.value = false
                        handleEnrollError(error, getStringFromId)
                    },
                ).also { disposables.add(it) }
        } else {
            showNoInternetDialog()
        }
    }

    /**
     * A response can arrive with validation errors. When isNotEmptyCollection reports any, the
     * first message is shown; otherwise the flow navigates to success.
     */
    fun handleEnrollResponse(
        enrollAutoPayResponse: EnrollAutoPayResponse,
        getStringFromId: (Int) -> String,
        getDueDateText: () -> String,
    ) {
        if (enrollAutoPayResponse.validationErrors.isNotEmptyCollection()) {
            // Inside this branch the list is expected to be non-empty; the generic
            // unable_to_set_autopay text is only a fallback.
            enrollAutoPayResponse.validationErrors?.let { errorsList ->
                if (!errorsList.isNullOrEmpty()) {
                    showError(errorsList[0])
                } else {
                    showError(getStringFromId(R.string.unable_to_set_autopay))
                }
            } ?: showError(getStringFromId(R.string.unable_to_set_autopay))
        } else {
            navigateToEnrollSuccess(
                enrollAutoPayResponse,
                getStringFromId,
                getDueDateText,
            )
        }
    }

    /**
     * Only an ApiException whose response has status 400 and an error body is parsed for server
     * messages. For example, a 500 status or a timeout shows the generic text.
     */
    fun handleEnrollError(e: Throwable, getStringFromId: (Int) -> String) {
        if (e is ApiException) {
            val response = e.response()
            if (response != null && response.code() == 400 && response.errorBody() != null) {
                val enrollAutoPayResponse: EnrollAutoPayResponse? = AppUtils.fromJsonBody(
                    response.errorBody(),
                    EnrollAutoPayResponse::class.java,
                )
                // A body that cannot be parsed into EnrollAutoPayResponse falls back to the
                // generic message.
                if (enrollAutoPayResponse != null) {
                    showValidationErrors(enrollAutoPayResponse, getStringFromId)
                } else {
                    showError(getStringFromId(R.string.unable_to_set_autopay))
                }
            } else {
                showError(getStringFromId(R.string.unable_to_set_autopay))
            }
        } else {
            showError(getStringFromId(R.string.unable_to_set_autopay))
        }
    }

    /**
     * Shows the first server validation message, or the generic text when the list is null or
     * empty.
     */
    fun showValidationErrors(
        enrollAutoPayResponse: EnrollAutoPayResponse,
        getStringFromId: (Int) -> String,
    ) {
        enrollAutoPayResponse.validationErrors?.let { errorsList ->
            if (!errorsList.isNullOrEmpty()) {
                showError(errorsList[0])
            } else {
                showError(getStringFromId(R.string.unable_to_set_autopay))
            }
        } ?: showError(getStringFromId(R.string.unable_to_set_autopay))
    }

    /**
     * Every enroll failure on the applyNewSettings path ends here, as CancelAction with the
     * message under BUNDLE_KEY_AUTOPAY_FAIL.
     */
    private fun showError(error: String) {
        navigationEventsSource.value =
            AutoPayAction.CancelAction to
            bundleOf(
                "BUNDLE_KEY_AUTOPAY_FAIL" to error,
            )
    }

    override fun onCleared() {
        // Disposing stops pending callbacks from writing LiveData after the view model is cleared;
        // it runs before the superclass cleanup.
        disposables.dispose()
        super.onCleared()
    }

    // Errors are handled in each request's own error callback.
    override fun onError(throwable: Throwable, code: Int) {
    }
}
