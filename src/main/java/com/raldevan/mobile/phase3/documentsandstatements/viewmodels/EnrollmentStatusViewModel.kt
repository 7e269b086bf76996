/*
 * Runs the paperless-statements enrollment screen: it loads whether the current card is enrolled
 * and which email is on file, exposes that and every UI event through LiveData streams, and turns
 * toggle, priming and email-dialog actions into enroll or turn-off requests against ESignApi.
 * restoreState is the entry point; it either takes enrollment state from a saved Bundle or fetches
 * it, through a V1 or V2 call chosen by the auth header. Every request checks networkStatus first,
 * so the view must set it before calling restoreState or a click handler; when it is not true, the
 * request is skipped and isUserEnrolled is posted true instead. isPaperlessEnrolled and
 * enrolledEmailAddress are the shared state that the responses update and the click handlers
 * branch on, and each successful change is also copied into the USER_ACCOUNT entry of ObjectCache.
 */
package com.raldevan.mobile.phase3.documentsandstatements.viewmodels

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.ESignApi
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.ESignOfferInfo
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoResponse
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.api.models.others.UserAccountResponse
import com.raldevan.mobile.api.models.phase2.settings.response.PaperlessDocumentEsignOfferResponse
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.Base64Utils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.decodeBase64
import com.raldevan.mobile.utils.getAuthHeaderPair
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.logging.AppPreferences
import app.logging.DebugLogger
import app.logging.UiText
import app.dialog3.PaperlessIntroDialogModel
import app.dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import app.paperless.EnrollPaperlessBody
import app.paperless.NavDestination
import paperless.ScreenEvent
import paperless.TurnOffESignBody
import retrofit2.Response

/**
 * All results reach the view through postValue, so the coroutines on dispatcher.io can update
 * state without switching threads. The numbers passed to apiExceptionHandler pick the branch that
 * onError takes for an exception thrown by that request.
 */
class EnrollmentStatusViewModel constructor(
    private val documentsStatementsRepository: ESignApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson
) : ViewModelWithApiErrorHandler() {
    private var isEmailPromptShown = false
    /**
     * Public and mutable so that the view can write connectivity into it. Each request reads it
     * once, when its coroutine starts.
     */
    private val networkStatus = MutableLiveData<Boolean>()
    private val screenEvents = MutableLiveData<ScreenEvent>()
    private val navigationEvents = MutableLiveData<ScreenEvent>()
    private val dialogEvents = MutableLiveData<ScreenEvent.DismissEmailDialog>()
    private val primingEvents = MutableLiveData<ScreenEvent.ShowPriming>()
    /**
     * Set only from a saved Bundle, and read only by showPrimingIfNeeded. It stays false when no
     * saved value exists.
     */
    private var paperlessEnrollmentStatus = false
    private val errorMessage = MutableLiveData<ScreenEvent.ErrorMessage>()
    private val toggleTextsEvents = MutableLiveData<Pair<ScreenEvent.ToggleTexts, String>>()
    private val viewState = MutableLiveData<NavDestination>()
    private val isLoading = MutableLiveData<Boolean>()
    private val isUserEnrolled = MutableLiveData<Boolean>()
    /**
     * Chooses the toggle texts and whether a toggle click turns the feature on or off. Enroll
     * success sets it to true and opt-out success sets it to false.
     */
    var isPaperlessEnrolled = false
    private var isSecuredCard = false
    private val tag = "EnrollmentStatusFragment"
    /**
     * Read once, at construction. fetchESignOfferV2 reads CardUtils.getCurrentCard() again instead
     * of using this field.
     */
    private val currentCard: Card = CardUtils.getCurrentCard()
    /**
     * Set when the priming dialog is posted. It makes the next onEnrollClicked only acknowledge
     * the dialog and send no request.
     */
    private var isPrimingPending = false

    /**
     * Computed again on every read, so the texts always follow the current isPaperlessEnrolled.
     * The order is title, description, then toggle accessibility text, which buildToggleState
     * destructures.
     */
    private val toggleTexts: Triple<UiText.ResourceText, UiText.ResourceText, UiText.ResourceText>
        get() = if (isPaperlessEnrolled) {
            Triple(
                UiText.ResourceText(R.string.thanks_going_paperless),
                UiText.ResourceText(R.string.empty),
                UiText.ResourceText(R.string.go_paperless_enrolled_toggle_desc)
            )
        } else {
            Triple(
                UiText.ResourceText(R.string.go_paperless_unenrolled_title),
                UiText.ResourceText(R.string.go_paperless_unenrolled_desc),
                UiText.ResourceText(R.string.go_paperless_unenrolled_toggle_desc)
            )
        }
    /**
     * An empty string means that no email is known. Several handlers post MissingEmail in that
     * case instead of calling the API.
     */
    private var enrolledEmailAddress = ""

    fun getNetworkStatus(): MutableLiveData<Boolean> =
        networkStatus

    fun getViewState(): LiveData<NavDestination> = viewState

    fun getErrorMessage(): LiveData<ScreenEvent.ErrorMessage> =
        errorMessage

    fun getIsLoading(): LiveData<Boolean> = isLoading

    fun getDialogEvents(): LiveData<ScreenEvent.DismissEmailDialog> = dialogEvents

    fun getPrimingEvents(): LiveData<ScreenEvent.ShowPriming> = primingEvents

    fun getToggleTextsEvents(): LiveData<Pair<ScreenEvent.ToggleTexts, String>> =
        toggleTextsEvents

    fun getNavigationEvents(): LiveData<ScreenEvent> = navigationEvents

    fun getScreenEvents(): LiveData<ScreenEvent> = screenEvents

    fun getIsUserEnrolled(): LiveData<Boolean> = isUserEnrolled

    /**
     * A null cardId is sent as an empty string, so the request always contains the CardId key.
     */
    fun buildRequestMap(selectedCard: Card): HashMap<String, String> =
        hashMapOf<String, String>().also {
            it["CardId"] = selectedCard.cardId ?: ""
        }

    /**
     * Chooses the offer API from the auth header pair: when the second element is null, the V1
     * call is used; otherwise the pair's first and second elements become the V2 version and
     * authorization arguments.
     */
    private fun fetchESignOffer() {
        val authHeaderPair = getAuthHeaderPair()

        when (authHeaderPair.second) {
            null -> {
                fetchESignOfferDetails()
            }
            else -> {
                // An authorization value is present, so the V2 offer API is used
                fetchESignOfferV2(
                    authHeaderPair.first,
                    authHeaderPair.second ?: ""
                )
            }
        }
    }

    private fun fetchESignOfferV2(version: String, authorization: String) {
        var response: Response<*>
        viewModelScope.launch(
            dispatcher.io + apiExceptionHandler(100)
        ) {
            // When offline, no request is sent, and isUserEnrolled is posted true for the view to
            // react to.
            if (networkStatus.value == true) {
                isLoading.postValue(true)
                // Without an encrypted account id the coroutine ends early and clears the loading
                // flag. No error message is posted in this case.
                val accountId = CardUtils.getCurrentCard().creditAccountIdEncrypted ?: run {
                    isLoading.postValue(false)
                    return@launch
                }
                // The V2 request carries the Base64-encoded account id instead of a card id map.
                val postVal = Base64Utils.generateBase64EncodedString(accountId)

                // Send request
                response = documentsStatementsRepository.getESignOfferV2Details(
                    version,
                    authorization,
                    ESignOfferInfo.ESignOfferInfoRequest(
                        postVal
                    ).toJsonRequestBody()
                )
                // Both checks must pass, so a successful response with a code other than 200, such
                // as 204, takes the error branch and shows getErrorText for that code.
                if (response.code() == 200 && response.isSuccessful) {
                    (response.body() as? JsonObject)?.let { body ->
                        gson.fromJson(
                            body,
                            ESignOfferInfo.ESignOfferInfoResponse::class.java
                        )?.also {
                            onESignOfferV2Response(it)
                        }
                    }
                } else {
                    isLoading.postValue(false)
                    errorMessage.postValue(ScreenEvent.ErrorMessage(getErrorText(response.code())))
                }
            } else {
                isUserEnrolled.postValue(true)
            }
        }
    }

    /**
     * Fetches enrollment state through cancelSignature with the CardId map. Its exceptions use
     * code 99, which onError maps to the generic retry message.
     */
    private fun fetchESignOfferDetails() {
        var response: Response<*>
        viewModelScope.launch(dispatcher.io + apiExceptionHandler(99)) {
            if (networkStatus.value == true) {
                isLoading.postValue(true)
                val requestBody = buildRequestMap(currentCard).toJsonRequestBody()
                response = documentsStatementsRepository.cancelSignature(requestBody)
                if (response.code() == 200 && response.isSuccessful) {
                    (response.body() as? JsonObject)?.let { body ->
                        gson.fromJson(
                            body,
                            PaperlessDocumentEsignOfferResponse::class.java
                        )?.also {
                            onEsignOfferResponse(it)
                        }
                    }
                } else {
                    isLoading.postValue(false)
                    errorMessage.postValue(ScreenEvent.ErrorMessage(getErrorText(response.code())))
                }
            } else {
                isUserEnrolled.postValue(true)
            }
        }
    }

    /**
     * Builds the priming dialog with cancelling turned off, so it closes only through its own
     * button, and that button path reaches onEnrollClicked.
     */
    private fun buildPrimingConfig(): PaperlessIntroDialogModel {
        return PaperlessIntroDialogModel.Builder()
            .setDialogCancelable(false)
            .build()
    }

    /**
     * A null or empty interaction id falls back to "1", and a missing ESIGN proposition id falls
     * back to the fixed service path. For example, a card with no stored offer data sends
     * interaction "1" and proposition "/Service/Accounts/ESign".
     */
    fun buildEsignRequest(
        cardId: String,
        emailText: String,
        appVersion: String
    ): EnrollPaperlessBody {
        val interactionId =
            OfferUtils.getInteractionId(cardId).takeUnless { it.isNullOrEmpty() } ?: "1"
        val propositionId =
            OfferUtils.getOfferPropositionId(cardId, Offer.Type.ESIGN).takeUnless { it.isNullOrEmpty() }
                ?: "/Service/Accounts/ESign"
        return EnrollPaperlessBody(
            cardId,
            emailText,
            interactionId,
            propositionId,
            appVersion,
            CommonUtils.getMobileOperatingSystem()
        )
    }

    /**
     * Codes 99 and 100 come from the offer fetches and show a fixed message. Code 101 comes from
     * enrollPaperless and goes to handleError. Any other code, such as 102 from turnOffESign, only
     * clears the loading flag.
     */
    override fun onError(throwable: Throwable, apiCode: Int) {
        isLoading.postValue(false)
        when (apiCode) {
            99, 100 -> {
                errorMessage.postValue(
                    ScreenEvent.ErrorMessage("We were unable to process your request. Please try again.")
                )
            }
            101 -> {
                handleError(throwable)
            }
        }
    }

    /**
     * Uses ApiErrorUtils whenever isNotNull reports true for the code, and otherwise uses the
     * fixed retry text.
     */
    fun getErrorText(code: Int): String = when (code.isNotNull()) {
        true -> ApiErrorUtils.getErrorMessageForCode(code)
        false -> "We were unable to process your request. Please try again."
    }

    /**
     * Unlike buildPaperlessBundle, this bundle sets SHOULD_CALL_ENROLL to true. When that flag
     * comes back to onEmailUpdated, it starts the enroll request.
     */
    private fun buildEmailBundle(): Bundle {
        return bundleOf(
            "ENROLLED_EMAIL_ADDRESS" to enrolledEmailAddress,
            "SHOULD_CALL_ENROLL" to true,
            "is_from_paperless" to true
        )
    }

    fun buildPaperlessBundle(): Bundle {
        return bundleOf(
            "ENROLLED_EMAIL_ADDRESS" to enrolledEmailAddress,
            "is_from_paperless" to true
        )
    }

    // Should the priming dialog be shown?
    private fun showPrimingIfNeeded() {
        // When not enrolled and the preference is unset, the dialog is posted but the preference
        // is not written here. When already enrolled, the preference is set to true so that the
        // dialog is never offered later.
        if (!paperlessEnrollmentStatus) {
            if (!AppPreferences.getBoolean("IS_PAPERLESS_PRIMING_SHOWN")) {
                isPrimingPending = true
                primingEvents.postValue(ScreenEvent.ShowPriming(buildPrimingConfig()))
            }
        } else {
            if (!AppPreferences.getBoolean("IS_PAPERLESS_PRIMING_SHOWN")) {
                AppPreferences.putBoolean("IS_PAPERLESS_PRIMING_SHOWN", true)
            }
        }
    }

    /**
     * Pairs the current texts with the email, which may be empty, in one event.
     */
    fun buildToggleState() {
        val (title, desc, a11y) = toggleTexts
        val toggle = ScreenEvent.ToggleTexts(title, desc, a11y)
        toggleTextsEvents.postValue(Pair(toggle, enrolledEmailAddress))
    }

    /**
     * Runs in this order: the secured-card flag first, then the state. A bundle holding
     * PAPERLESS_ENROLLED supplies enrollment, secured-card flag and email with no network call,
     * while any other bundle, or null, triggers an offer fetch. The fetch is asynchronous, so the
     * priming check and toggle events at the end use the state from before the fetch, and the
     * response handler later calls refreshToggle again.
     */
    fun restoreState(savedState: Bundle?) {
        updateSecuredCardFlag()
        savedState?.let { bundle ->
            when (bundle.containsKey("paperlessEnrollmentStatus")) {
                true -> paperlessEnrollmentStatus =
                    bundle.getBoolean("paperlessEnrollmentStatus", false)
                false -> {}
            }
            when (bundle.containsKey("PAPERLESS_ENROLLED")) {
                true -> {
                    isPaperlessEnrolled = bundle.getBoolean("PAPERLESS_ENROLLED", false)
                    isSecuredCard = bundle.getBoolean("IS_SECURED_CARD", false)
                    enrolledEmailAddress = bundle.getString("ENROLLED_EMAIL_ADDRESS", "")
                    // A restored state with no email asks the view to collect one before any
                    // enroll or turn-off can proceed.
                    if (enrolledEmailAddress.isEmpty()) {
                        screenEvents.postValue(ScreenEvent.MissingEmail)
                    }
                }
                false -> fetchESignOffer()
            }
        } ?: fetchESignOffer()

        showPrimingIfNeeded()
        buildToggleState()
        refreshToggle()
    }

    /**
     * Runs on the IO dispatcher with exception code 102. Any successful HTTP status counts as
     * turned off and goes to onOptoutSuccess, and a failure shows the mapped error for its status
     * code.
     */
    private fun turnOffESign(card: Card, emailAddress: String) {
        var response: Response<*>
        viewModelScope.launch(dispatcher.io + apiExceptionHandler(102)) {
            if (networkStatus.value != true) {
                isUserEnrolled.postValue(true)
            } else {
                isLoading.postValue(true)
                val requestBody =
                    TurnOffESignBody(
                        card.cardId ?: "",
                        emailAddress
                    )
                        .toJsonRequestBody()
                response = documentsStatementsRepository.requestSignature(requestBody)
                if (response.isSuccessful) {
                    isLoading.postValue(false)
                    onOptoutSuccess()
                } else {
                    isLoading.postValue(false)
                    screenEvents.postValue(
                        ScreenEvent.ShowError(ApiErrorUtils.getErrorMessageForCode(response.code()))
                    )
                }
            }
        }
    }

    /**
     * Looks up the savings-account info cached under the encrypted account id. A missing map, a
     * missing entry or a null isSecureCard all give false. If the id itself is null, the flag
     * keeps its previous value.
     */
    private fun updateSecuredCardFlag() {
        val accountId = currentCard.creditAccountIdEncrypted ?: run {
            DebugLogger.logInfo(
                tag,
                "currentCard.creditAccountIdEncrypted is null"
            )
            return
        }

        isSecuredCard = (ObjectCache.getInstance().get("savings_account_info") as? HashMap<String, GetSavingsAccountInfoResponse>)
            ?.get(accountId)
            ?.isSecureCard == true
    }

    /**
     * An enrolled user goes to the secured-card dialog, which carries the flag from
     * updateSecuredCardFlag. An unenrolled user sees the email prompt, or MissingEmail when no
     * address is known.
     */
    fun onToggleClicked() {
        if (isPaperlessEnrolled) {
            viewState.postValue(NavDestination.SwitchedOff)
            showSecuredCardDialog()
        } else {
            viewState.postValue(NavDestination.SwitchedOn)
            if (enrolledEmailAddress.isNotEmpty()) {
                showEmailPrompt()
            } else {
                screenEvents.postValue(ScreenEvent.MissingEmail)
            }
        }
    }

    fun showSecuredCardDialog() {
        screenEvents.postValue(ScreenEvent.SecuredCardDialog(isSecuredCard))
    }

    /**
     * Sends the enroll request through getSignatureStatus, with exception code 101. On success it
     * marks the user enrolled, rebuilds the toggle texts and updates the cached account. It does
     * not post a new ToggleState event.
     */
    private fun enrollPaperless(appVersion: String, enrolledEmailAddress: String) {
        viewModelScope.launch(dispatcher.io + apiExceptionHandler(101)) {
            if (networkStatus.value == true) {
                isLoading.postValue(true)
                val requestBody = buildEsignRequest(
                    currentCard.cardId ?: "",
                    enrolledEmailAddress,
                    appVersion
                )
                    .toJsonRequestBody()
                val response = documentsStatementsRepository.getSignatureStatus(requestBody)
                if (response.isSuccessful) {
                    isLoading.postValue(false)
                    isPaperlessEnrolled = true
                    navigationEvents.postValue(ScreenEvent.EnrollSuccess)
                    buildToggleState()
                    (ObjectCache.getInstance().get("USER_ACCOUNT") as? UserAccountResponse)
                        ?.setPaperlessDocumentOpted(isPaperlessEnrolled)
                } else {
                    isLoading.postValue(false)
                    screenEvents.postValue(
                        ScreenEvent.ShowError(ApiErrorUtils.getErrorMessageForCode(response.code()))
                    )
                }
            } else {
                isUserEnrolled.postValue(true)
            }
        }
    }

    /**
     * Uses postValue throughout, so turnOffESign can call it from its IO coroutine. Clearing the
     * flag before refreshToggle makes the toggle event and the texts show the unenrolled state.
     */
    fun onOptoutSuccess() {
        navigationEvents.postValue(ScreenEvent.TurnOffSuccess)
        isPaperlessEnrolled = false
        refreshToggle()
        (ObjectCache.getInstance().get("USER_ACCOUNT") as? UserAccountResponse)?.setPaperlessDocumentOpted(
            isPaperlessEnrolled
        )
    }

    /**
     * Sends the same cancelSignature request as fetchESignOfferDetails, but gives the parsed
     * response to onPaperlessOfferLoaded so the terms are shown instead of the enrollment state
     * being updated.
     */
    fun fetchTermsAndConditions() {
        var response: Response<*>
        viewModelScope.launch(dispatcher.io + apiExceptionHandler(99)) {
            if (networkStatus.value == true) {
                isLoading.postValue(true)
                val requestBody = buildRequestMap(currentCard).toJsonRequestBody()
                response = documentsStatementsRepository.cancelSignature(requestBody)
                if (response.code() == 200 && response.isSuccessful) {
                    (response.body() as? JsonObject)?.let { body ->
                        gson.fromJson(body, PaperlessDocumentEsignOfferResponse::class.java)
                            ?.also { onPaperlessOfferLoaded(it) }
                    }
                } else {
                    isLoading.postValue(false)
                    errorMessage.postValue(ScreenEvent.ErrorMessage(getErrorText(response.code())))
                }
            } else {
                isUserEnrolled.postValue(true)
            }
        }
    }

    fun onPaperlessOfferLoaded(response: PaperlessDocumentEsignOfferResponse?) {
        response?.let {
            isLoading.postValue(false)
            viewState.postValue(NavDestination.TermsConditionsViewed)
            // A null terms field decodes from an empty string, and a null version becomes empty.
            // The ShowTerms event is still posted in both cases.
            val decodedTerms = decodeBase64(it.termsAndCondition.orEmpty())
            val version = it.currentVersion.orEmpty()
            screenEvents.postValue(ScreenEvent.ShowTerms(decodedTerms, version))
        }
    }

    /**
     * The V1 response is taken as the source of truth: both the enrollment flag and the email are
     * overwritten, and then the toggle and the cached account are updated to match.
     */
    fun onEsignOfferResponse(paperlessDocumentEsignOfferResponse: PaperlessDocumentEsignOfferResponse?) {
        paperlessDocumentEsignOfferResponse?.let {
            isPaperlessEnrolled = it.isPaperlessDocumentOpted()
            enrolledEmailAddress = it.emailAddress
            isLoading.postValue(false)
            refreshToggle()
            (ObjectCache.getInstance().get("USER_ACCOUNT") as? UserAccountResponse)?.setPaperlessDocumentOpted(
                it.isPaperlessDocumentOpted()
            )
        }
    }

    fun onESignOfferV2Response(eSignOfferInfoResponse: ESignOfferInfo.ESignOfferInfoResponse?) {
        eSignOfferInfoResponse?.let {
            isPaperlessEnrolled = it.isEnrolled
            // V2 may return no email, which becomes empty. Later clicks then post MissingEmail
            // instead of calling the API.
            enrolledEmailAddress = it.emailAddress.orEmpty()
            isLoading.postValue(false)
            refreshToggle()
            (ObjectCache.getInstance().get("USER_ACCOUNT") as? UserAccountResponse)?.setPaperlessDocumentOpted(
                it.isEnrolled
            )
        }
    }

    /**
     * The enroll dialog, built with SHOULD_CALL_ENROLL set, is posted only for unenrolled users.
     * The view state is posted in both cases.
     */
    fun showEnrollState(doShowHelpView: Boolean) {
        if (!isPaperlessEnrolled) {
            screenEvents.postValue(ScreenEvent.EnrollDialog(buildEmailBundle()))
        }
        if (doShowHelpView) {
            viewState.postValue(NavDestination.ChangeEmailClicked)
        } else {
            viewState.postValue(NavDestination.TurnOffCancelled)
        }
    }

    /**
     * The first call after priming only clears the pending flag and records the OK click. After
     * that, a known email leads either to enrollWithExistingEmail, which sends the turn-off
     * request, when enrolled, or to the enroll request when not enrolled.
     */
    fun onEnrollClicked(appVersion: String) {
        if (isPrimingPending) {
            isPrimingPending = false
            viewState.postValue(NavDestination.PrimingOkClicked)
        } else {
            if (enrolledEmailAddress.isNotEmpty()) {
                if (isPaperlessEnrolled) {
                    viewState.postValue(NavDestination.TurnOffClicked)
                    enrollWithExistingEmail()
                } else {
                    viewState.postValue(NavDestination.EmailContinueClicked)
                    enrollPaperless(appVersion, enrolledEmailAddress)
                }
            } else {
                screenEvents.postValue(ScreenEvent.MissingEmail)
            }
        }
    }

    fun onEmailUpdated(
        appVersion: String,
        bundle: Bundle
    ) {
        // For example, result true with SHOULD_CALL_ENROLL false shows the banner and dismisses
        // the dialog, with no request. Result false with SHOULD_CALL_ENROLL false shows a generic
        // error. Result false with SHOULD_CALL_ENROLL true posts no error and enrolls.
        when (bundle.getBoolean("UPDATE_EMAIL_RESULT")) {
            true -> {
                // Show email updated
                viewState.postValue(NavDestination.EmailBannerViewed)
                val email = bundle.getString("UPDATED_EMAIL", "")
                screenEvents.postValue(ScreenEvent.EmailUpdated(email))
                dialogEvents.postValue(ScreenEvent.DismissEmailDialog)
            }
            false -> {
                when (bundle.getBoolean("SHOULD_CALL_ENROLL")) {
                    false -> {
                        screenEvents.postValue(ScreenEvent.ShowError())
                    }
                    true -> {}
                }
            }
        }
        if (bundle.getBoolean("SHOULD_CALL_ENROLL")) {
            // The new email is used when present, and otherwise the known address is kept. It is
            // stored before the request so that later prompts show it.
            enrolledEmailAddress = bundle.getString("UPDATED_EMAIL", enrolledEmailAddress)
            enrollPaperless(appVersion, enrolledEmailAddress)
        }
    }

    /**
     * Posts the on or off state and then the matching texts, so both events read the same
     * isPaperlessEnrolled value.
     */
    fun refreshToggle() {
        screenEvents.postValue(ScreenEvent.ToggleState(isPaperlessEnrolled))
        buildToggleState()
    }

    fun showEmailPrompt() {
        isEmailPromptShown = true
        screenEvents.postValue(ScreenEvent.EmailPrompt(enrolledEmailAddress))
    }

    /**
     * A turn-off request is sent only when an email is known, because TurnOffESignBody carries the
     * address.
     */
    fun enrollWithExistingEmail() {
        if (enrolledEmailAddress.isNotEmpty()) {
            turnOffESign(
                currentCard,
                enrolledEmailAddress
            )
        } else {
            screenEvents.postValue(ScreenEvent.MissingEmail)
        }
    }
}
