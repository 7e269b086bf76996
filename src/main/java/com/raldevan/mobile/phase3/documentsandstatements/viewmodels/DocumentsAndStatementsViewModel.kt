/*
 * Builds and publishes the list of document sections for a documents-and-statements screen, then
 * turns taps on those sections into navigation events. initialize reads the launch flags and the
 * card's savings flag, then either reuses documents held in EsignDocumentsStore or fetches them.
 * postDocumentsResponse turns a response into sections and chains into the e-sign offer call; that
 * call's result appends a paperless delivery row and publishes documentsList. Each network call
 * picks a V1 or V2 endpoint depending on whether TextHelper supplies an authorization header, and
 * requests nothing unless sessionLiveData holds true. RxBus events reload the list or mark single
 * documents viewed; their subscriptions live in a CompositeDisposable until onCleared.
 */
package com.raldevan.mobile.phase3.documentsandstatements.viewmodels

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cache.ObjectCache
import core.RxBus
import app.dispatchers.DispatcherProvider
import app.paperless.NavEvent
import app.paperless.UserAction
import api.ESignApi
import app.models.DocumentAndStatement
import app.models.DocumentListBuilder
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.Document
import com.raldevan.mobile.api.models.ESignOfferInfo
import com.raldevan.mobile.api.models.EsignDocumentsResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoRequest
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoResponse
import com.raldevan.mobile.api.models.phase2.settings.response.PaperlessDocumentEsignOfferResponse
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CrashLogger as AppLogger
import com.raldevan.mobile.utils.Base64Utils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DocumentViewState
import com.raldevan.mobile.utils.EsignDocumentsStore
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.toJsonRequestBody
import com.raldevan.mobile.utils.AmountFormatter
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch

/**
 * Set the string provider through setStringProvider before any section is built, because
 * getStringValue is lateinit and reading it first throws UninitializedPropertyAccessException. Set
 * sessionLiveData to true before initialize, since every fetch checks it.
 */
class DocumentsAndStatementsViewModel(
    private val documentsStatementsRepository: ESignApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson,
) : ViewModelWithApiErrorHandler() {

    /**
     * Maps a string resource id to its text for section titles and the paperless delivery row.
     */
    private lateinit var getStringValue: (Int) -> String

    /**
     * Set only from the intent bundle in initialize; it stays false when the bundle or the key is
     * absent.
     */
    private var isFromSettings = false
    private var isFromDeepLink = false
    /**
     * True only when the savings-account cache holds an entry for the card's encrypted account id
     * with isSecureCard true. It decides whether a savings statement section is built and whether
     * cached documents can be reused.
     */
    private var isSecuredCard = false
    /**
     * Updated by either offer call; it picks between the enrollment screen and the service
     * activity when paperless delivery is opened.
     */
    private var paperlessEnrolled = false
    /**
     * Latest response, from the store or the network; hasMissingSavingsStatement and
     * addSavingsStatementSection read it.
     */
    private var esignDocumentsResponse: EsignDocumentsResponse? = null
    /**
     * Index of the section last opened through onDocumentSelected; markDocumentViewed applies
     * incoming view events to this section.
     */
    private var selectedIndex: Int = 0

    /**
     * Public and writable by the screen. Every fetch and API coroutine goes ahead only when its
     * value is exactly true, so null counts as no session.
     */
    val sessionLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    private val actionsLiveData by lazy {
        MutableLiveData<NavEvent>()
    }

    private val loadingLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Set to true when an API coroutine starts while the session flag is not true.
     */
    private val paperlessToggleLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    private val paperlessLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Signals in-place changes to a section's new-document state, because markDocumentViewed edits
     * documentsList without publishing it again.
     */
    private val documentUpdatedLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    private val eventsLiveData by lazy {
        MutableLiveData<UserAction>()
    }

    private val documentsLiveData by lazy {
        MutableLiveData<List<DocumentAndStatement>>()
    }

    /**
     * Single mutable list behind every publish. postDocumentsList hands this same instance to
     * documentsLiveData, so later edits show up for anyone holding the published value.
     */
    private val documentsList = mutableListOf<DocumentAndStatement>()

    /**
     * Captured once at construction. openDocumentList reads the current card again for its
     * subtitle, so the two can differ after a card change.
     */
    private val currentCard = CardUtils.getCurrentCard()

    /**
     * Filled from the offer response and passed to the enrollment screen.
     */
    private var enrolledEmail: String? = ""

    private val disposables = CompositeDisposable()

    // 15: card updated, 16: account changed
    private val rxBusSubject = Consumer<Any> { integer ->
        when (integer) {
            // Re-reads the savings flag, then may add a savings section to the current list.
            // The list is not re-published here.
            15 -> {
                // Re-reads the savings flag before the section check so addSavingsStatementSection
                // sees the updated card state. A missing id leaves the flag as it was and only
                // logs.
                currentCard.creditAccountIdEncrypted?.let { setSavingsAccountFlag(it) }
                    ?: AppLogger.logFormatted(
                        "DocumentsAndStatement",
                        "RxEvent",
                        0L,
                        "currentCard.creditAccountIdEncrypted is null",
                    )
                addSavingsStatementSection()
            }

            // Clearing the store first makes loadESignDocuments go to the network instead of
            // reusing the previous account's documents.
            16 -> {
                documentsList.clear()
                EsignDocumentsStore.setEsignDocuments(null)
                loadESignDocuments()
            }
        }
    }

    /**
     * Called for failures raised inside coroutines started with apiExceptionHandler; any other
     * request code is ignored here.
     */
    override fun onError(throwable: Throwable, requestCode: Int) {
        // Request codes of the e-sign offer (99, 100) and e-sign document (103, 104) calls
        when (requestCode) {
            99,
            100,
            103,
            104,
            -> handleError(throwable)
        }
    }

    fun observeActions(): LiveData<NavEvent> {
        return actionsLiveData
    }

    fun observeLoading(): LiveData<Boolean> {
        return loadingLiveData
    }

    fun observePaperlessToggle(): LiveData<Boolean> {
        return paperlessToggleLiveData
    }

    fun observePaperlessEnabled(): LiveData<Boolean> {
        return paperlessLiveData
    }

    fun observeDocumentUpdated(): LiveData<Boolean> {
        return documentUpdatedLiveData
    }

    fun observeEvents(): LiveData<UserAction> {
        return eventsLiveData
    }

    fun observeDocuments(): LiveData<List<DocumentAndStatement>> {
        return documentsLiveData
    }

    /**
     * Order matters: the savings flag must be set before loadESignDocuments, because
     * hasMissingSavingsStatement and postDocumentsResponse both read it. The RxBus subscriptions
     * are made after the first load starts.
     */
    fun initialize(intentBundle: Bundle?) {
        intentBundle?.let {
            isFromDeepLink = it.getBoolean("from_deep_link", false)
            isFromSettings = it.getBoolean("is_from_settings", false)
        }
        currentCard.creditAccountIdEncrypted?.let {
            setSavingsAccountFlag(it)
        } ?: AppLogger.logFormatted(
            "DocumentsAndStatement",
            "RxEvent",
            0L,
            "currentCard.creditAccountIdEncrypted is null",
        )
        loadESignDocuments()
        subscribeDocumentViewEvents()
        subscribeRxBus()
    }

    /**
     * Ties an outside subscription to this view model so onCleared disposes it along with the
     * internal ones.
     */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * A section with at least one document opens the list screen with its title, type, the current
     * card as subtitle and the rate-us flag. A null or empty list opens the no-document screen
     * with only the title.
     */
    fun openDocumentList(
        documentAndStatementBuilder: DocumentAndStatement,
        shouldShowRateUsCampaign: Boolean,
    ) {
        // Type 3 is the change in terms notice
        val title = (
            if (documentAndStatementBuilder.documentType == 3) {
                getStringValue(R.string.change_in_terms_title)
            } else {
                documentAndStatementBuilder.documentName
            }
        )
        if (!documentAndStatementBuilder.documentList.isNullOrEmpty()) {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("document_type", documentAndStatementBuilder.documentType)
            bundle.putString(
                "toolbar_subtitle",
                AmountFormatter.formatCardDisplay(CardUtils.getCurrentCard()),
            )
            bundle.putBoolean("SHOW_RATE_US_CAMPAIGN", shouldShowRateUsCampaign)
            actionsLiveData.value = NavEvent.OpenDocumentsListScreen(bundle)
        } else {
            val bundle = Bundle()
            bundle.putString("title", title)
            actionsLiveData.value = NavEvent.OpenNoDocumentAvailableScreen(bundle)
        }
    }

    /**
     * Keeps the response in the field and in the shared store, builds the sections, appends them
     * to documentsList and chains into the offer call. It does not publish the list itself; that
     * happens once the offer call ends, through onPaperlessStatusChanged or postDocumentsList.
     * Existing entries stay ahead of the new ones, so the account-change handler clears the list
     * before reloading.
     */
    fun postDocumentsResponse(eSignDocumentsResponse: EsignDocumentsResponse) {
        esignDocumentsResponse = eSignDocumentsResponse
        EsignDocumentsStore.setEsignDocuments(eSignDocumentsResponse)
        val documentsBuilder = DocumentListBuilder()
        documentsBuilder
            .addDocument(
                0,
                getStringValue(R.string.sd_statements),
                eSignDocumentsResponse.statements,
                hasUnviewedDocument(eSignDocumentsResponse.statements),
            )
            .apply {
                // The chain adds the savings section right after statements, only for secured
                // cards. A non-secured card gets types 0, 6, 2, 3, 4, 5, 8, 15 in that order of
                // calls.
                if (isSecuredCard) {
                    addDocument(
                        18,
                        getStringValue(R.string.savings_account_statement),
                        eSignDocumentsResponse.savingsStatement,
                        hasUnviewedDocument(eSignDocumentsResponse.savingsStatement),
                    )
                }
            }
            .addDocument(
                6,
                getStringValue(R.string.sd_payment_confirmation_notice),
                collectPaymentDocuments(eSignDocumentsResponse),
                hasUnviewedDocument(collectPaymentDocuments(eSignDocumentsResponse)),
            )
            .addDocument(
                2,
                getStringValue(R.string.sd_credit_line_increase),
                collectCreditLineDocuments(eSignDocumentsResponse),
                hasUnviewedDocument(collectCreditLineDocuments(eSignDocumentsResponse)),
            )
            .addDocument(
                3,
                getStringValue(R.string.sd_change_in_terms_notice),
                eSignDocumentsResponse.changeInTerms,
                hasUnviewedDocument(eSignDocumentsResponse.changeInTerms),
            )
            .addDocument(
                4,
                getStringValue(R.string.sd_annual_fee_notice),
                eSignDocumentsResponse.annualFeeNotices,
                hasUnviewedDocument(eSignDocumentsResponse.annualFeeNotices),
            )
            .addDocument(
                5,
                getStringValue(R.string.sd_privacy_ploicy),
                eSignDocumentsResponse.privacyNotices,
                hasUnviewedDocument(eSignDocumentsResponse.privacyNotices),
            )
            .addDocument(
                8,
                getStringValue(R.string.sd_electronic_disclosure),
                eSignDocumentsResponse.esignInformation,
                hasUnviewedDocument(eSignDocumentsResponse.esignInformation),
            )
            .addDocument(
                15,
                getStringValue(R.string.sd_cardholder_agreement),
                eSignDocumentsResponse.cardholderAgreement,
                hasUnviewedDocument(eSignDocumentsResponse.cardholderAgreement),
            )
        documentsList.addAll(documentsBuilder.documents)
        fetchESignOfferDetails()
    }

    /**
     * From a deep link it first starts the service activity with the new state. It then builds the
     * paperless row (type 16, no documents, tag showing the enrolled state) and appends it last,
     * but only when sections exist. The list is published whether or not a row was added.
     */
    fun onPaperlessStatusChanged(enrolled: Boolean) {
        if (isFromDeepLink) {
            actionsLiveData.value = NavEvent.StartServiceActivity(
                isFromSettings,
                isSecuredCard,
                "Paperless Delivery",
                enrolled,
            )
        }
        paperlessLiveData.value = enrolled
        if (documentsList.isNotEmpty()) {
            val paperlessDeliveryDocument = DocumentAndStatement.DocumentAndStatementBuilder()
                .setDocumentName(getStringValue(R.string.paperless_delivery))
                .setDocumentType(16)
                .setDocumentList(null)
                .setNew(false)
                .setTagOn(enrolled)
                .build()
            paperlessDeliveryDocument.isTagOn = enrolled
            documentsList.add(paperlessDeliveryDocument)
        }
        postDocumentsList()
    }

    override fun onCleared() {
        // Ends both RxBus subscriptions and any added through addDisposable; the coroutines end
        // with viewModelScope.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * index must be a valid position in documentsList. The type of the section at that position
     * picks the handler, and each handler emits a UserAction before navigating. A type with no
     * branch only updates selectedIndex.
     */
    fun onDocumentSelected(index: Int) {
        // Stored before navigating so later DocumentViewState events update this section.
        selectedIndex = index
        val builder = documentsList[index]
        when (builder.documentType) {
            0 -> openStatements(builder)
            6,
            11,
            12,
            -> openPaymentConfirmations(builder)

            2,
            13,
            14,
            -> openCreditLineNotices(builder)

            3 -> openChangeInTermsNotices(builder)
            4 -> openAnnualFeeNotices(builder)
            5 -> openPrivacyNotices(builder)
            8 -> openElectronicDisclosure(builder)
            // Paperless delivery
            16 -> {
                // Routes like openPaperlessDelivery after emitting its own UserAction; in the
                // enrolled case paperlessEnrolled is passed under two keys.
                eventsLiveData.value = UserAction.Confirm
                if (paperlessEnrolled) {
                    actionsLiveData.value = NavEvent.OpenPaperlessEnrollmentScreen(
                        bundleOf(
                            "ENROLLED_EMAIL_ADDRESS" to enrolledEmail,
                            "PAPERLESS_ENROLLED" to paperlessEnrolled,
                            "IS_SECURED_CARD" to isSecuredCard,
                            "paperlessEnrollmentStatus" to paperlessEnrolled,
                        ),
                    )
                } else {
                    actionsLiveData.value = NavEvent.StartServiceActivity(
                        isFromSettings,
                        isSecuredCard,
                        "Paperless Delivery",
                    )
                }
            }

            // Cardholder agreement
            15 -> {
                eventsLiveData.value = UserAction.Dismiss
                openDocumentList(builder, false)
            }

            // Savings account statement
            18 ->
                openDocumentList(builder, false)
        }
    }

    /**
     * Call this before initialize or any other path that builds sections.
     */
    fun setStringProvider(stringValue: (Int) -> String) {
        getStringValue = stringValue
    }

    /**
     * Each of these helpers emits a different UserAction and then opens the section's document
     * list.
     */
    private fun openStatements(builder: DocumentAndStatement) {
        eventsLiveData.value = UserAction.Back
        openDocumentList(builder, false)
    }

    private fun openCreditLineNotices(builder: DocumentAndStatement) {
        eventsLiveData.value = UserAction.Continue
        openDocumentList(builder, false)
    }

    private fun openChangeInTermsNotices(builder: DocumentAndStatement) {
        eventsLiveData.value = UserAction.Submit
        openDocumentList(builder, false)
    }

    private fun openAnnualFeeNotices(builder: DocumentAndStatement) {
        eventsLiveData.value = UserAction.Close
        openDocumentList(builder, false)
    }

    private fun openPrivacyNotices(builder: DocumentAndStatement) {
        eventsLiveData.value = UserAction.Skip
        openDocumentList(builder, false)
    }

    /**
     * Only this handler asks AmountFormatter whether to show the rate-us campaign; every other
     * section passes false.
     */
    private fun openPaymentConfirmations(builder: DocumentAndStatement) {
        eventsLiveData.value = UserAction.Cancel
        openDocumentList(builder, AmountFormatter.shouldShowRateUsCampaign())
    }

    private fun openElectronicDisclosure(builder: DocumentAndStatement) {
        eventsLiveData.value = UserAction.Retry
        openDocumentList(builder, false)
    }

    /**
     * Used when documents cannot be fetched. It adds the same sections as postDocumentsResponse
     * except savings, each with no documents and not new. It publishes at once and makes no offer
     * call, so no paperless row is added.
     */
    fun buildDefaultDocuments() {
        val documentsBuilder = DocumentListBuilder()
        documentsBuilder.apply {
            addDocument(
                0,
                getStringValue(R.string.sd_statements),
                null,
                false,
            ).addDocument(
                6,
                getStringValue(R.string.sd_payment_confirmation_notice),
                null,
                false,
            )
                .addDocument(
                    2,
                    getStringValue(R.string.sd_credit_line_increase),
                    null,
                    false,
                )
                .addDocument(
                    3,
                    getStringValue(R.string.sd_change_in_terms_notice),
                    null,
                    false,
                )
                .addDocument(
                    4,
                    getStringValue(R.string.sd_annual_fee_notice),
                    null,
                    false,
                )
                .addDocument(
                    5,
                    getStringValue(R.string.sd_privacy_ploicy),
                    null,
                    false,
                )
                .addDocument(
                    8,
                    getStringValue(R.string.sd_electronic_disclosure),
                    null,
                    false,
                )
                .addDocument(
                    15,
                    getStringValue(R.string.sd_cardholder_agreement),
                    null,
                    false,
                )
        }
        // Appends, so any sections already in the list stay ahead of these.
        documentsList.addAll(documentsBuilder.documents)
        postDocumentsList()
    }

    /**
     * Merges three letter lists into one section in a fixed order: paymentLetters, then
     * nachaLetters, then returnedPaymentLetters. Example: 2, 0 and 1 letters give a list of 3 with
     * the returned-payment letter last.
     */
    fun collectPaymentDocuments(eSignDocumentsResponse: EsignDocumentsResponse): List<Document> {
        val list = ArrayList<Document>()
        list.addAll(eSignDocumentsResponse.paymentLetters)
        list.addAll(eSignDocumentsResponse.nachaLetters)
        list.addAll(eSignDocumentsResponse.returnedPaymentLetters)
        return list
    }

    /**
     * Same pattern for the credit line section: adverseActionNotices, then freeCLILetters, then
     * paidCLILetters.
     */
    fun collectCreditLineDocuments(eSignDocumentsResponse: EsignDocumentsResponse): List<Document> {
        val list = ArrayList<Document>()
        list.addAll(eSignDocumentsResponse.adverseActionNotices)
        list.addAll(eSignDocumentsResponse.freeCLILetters)
        list.addAll(eSignDocumentsResponse.paidCLILetters)
        return list
    }

    /**
     * Looks up the savings info cached under savings_account_info by encrypted account id. A
     * missing map, a missing key or a flag other than true all leave isSecuredCard false.
     */
    private fun setSavingsAccountFlag(ccAcctEnc: String) {
        isSecuredCard = (ObjectCache.getInstance().get("savings_account_info") as? HashMap<*, *>)
            ?.let {
                (it[ccAcctEnc] as GetSavingsAccountInfoResponse?)?.isSecureCard == true
            } ?: false
    }

    /**
     * Receives every RxBus event as Any; rxBusSubject acts only on 15 and 16, and stream errors
     * are ignored.
     */
    private fun subscribeRxBus() {
        addDisposable(
            RxBus.listen(Any::class.java)
                .subscribe(rxBusSubject, {
                    // NO - OP
                }),
        )
    }

    /**
     * Listens only for DocumentViewState events, which report which document of the open section
     * was viewed and when.
     */
    private fun subscribeDocumentViewEvents() {
        val updateDocumentViewDisposable = RxBus.listen(DocumentViewState::class.java).subscribe {
            markDocumentViewed(it)
        }
        addDisposable(updateDocumentViewDisposable)
    }

    /**
     * The response field is set before the check because hasMissingSavingsStatement reads it.
     * Stored documents are reused unless the card is secured and they carry no savings statement.
     * Example: a secured card whose cached savingsStatement is null goes to the network.
     */
    private fun loadESignDocuments() {
        val storedDocuments = EsignDocumentsStore.getEsignDocuments()
        esignDocumentsResponse = storedDocuments
        if (storedDocuments != null && !hasMissingSavingsStatement()) {
            postDocumentsResponse(storedDocuments)
        } else {
            fetchESignDocuments()
        }
    }

    private fun fetchESignDocuments() {
        // Without a true session flag nothing is requested, and neither loading nor the list is
        // published.
        if (sessionLiveData.value == true) {
            loadingLiveData.value = true
            val headerPair = TextHelper.getAuthHeaderPair()
            val version = headerPair.first
            val authorization = headerPair.second
            // A null authorization selects the V1 call, which sends only the card id. Otherwise
            // the V2 call sends the version and authorization values.
            if (authorization == null) {
                callESignDocumentsApi(currentCard)
            } else {
                callESignDocumentV2Api(version, authorization)
            }
        }
    }

    /**
     * Sets the same mutable list again; LiveData still notifies observers even though the instance
     * is unchanged.
     */
    private fun postDocumentsList() {
        documentsLiveData.value = documentsList
    }

    /**
     * A document counts as unviewed when its viewedDate is zero or negative. A null or empty list
     * gives false. Example: dates 0 and 1700 give true, 1700 alone gives false.
     */
    fun hasUnviewedDocument(documentList: List<Document>?): Boolean {
        return documentList?.any { it.viewedDate <= 0f } ?: false
    }

    /**
     * A lastViewPosition of -1 is ignored. The position indexes into the documents of the section
     * at selectedIndex. The method updates that document's date, recomputes the section's new flag
     * and signals documentUpdatedLiveData instead of publishing the list again.
     */
    private fun markDocumentViewed(documentViewState: DocumentViewState) {
        if (documentViewState.lastViewPosition != -1 && selectedIndex < documentsList.size) {
            val documents = documentsList[selectedIndex].documentList
            val document = documents?.get(documentViewState.lastViewPosition)
            document?.viewedDate = documentViewState.viewedDate
            documentsList[selectedIndex].isNew =
                hasUnviewedDocument(documentsList[selectedIndex].documentList)
            documentUpdatedLiveData.value = true
        }
    }

    /**
     * Same routing as the type 16 branch of onDocumentSelected, without the UserAction. Enrolled
     * users go to the enrollment screen with the stored email, others to the service activity.
     */
    fun openPaperlessDelivery() {
        if (paperlessEnrolled) {
            actionsLiveData.value = NavEvent.OpenPaperlessEnrollmentScreen(
                bundleOf(
                    "ENROLLED_EMAIL_ADDRESS" to enrolledEmail,
                    "PAPERLESS_ENROLLED" to paperlessEnrolled,
                    "IS_SECURED_CARD" to isSecuredCard,
                    "paperlessEnrollmentStatus" to paperlessEnrolled,
                ),
            )
        } else {
            actionsLiveData.value = NavEvent.StartServiceActivity(
                isFromSettings,
                isSecuredCard,
                "Paperless Delivery",
            )
        }
    }

    /**
     * Same session check and auth-header choice as fetchESignDocuments; V1 passes request code 1
     * so the result is published.
     */
    private fun fetchESignOfferDetails() {
        if (sessionLiveData.value == true) {
            loadingLiveData.value = true
            val headerPair = TextHelper.getAuthHeaderPair()
            val version = headerPair.first
            val authorization = headerPair.second
            if (authorization == null) {
                getESignOfferDetails(1)
            } else {
                getESignOfferV2Details(version, authorization)
            }
        }
    }

    // Request code 1 also publishes the paperless status and the document list
    private fun getESignOfferDetails(requestCode: Int) {
        // Failures thrown inside go to onError with code 99.
        viewModelScope.launch(dispatcher.main + apiExceptionHandler(99)) {
            if (sessionLiveData.value == true) {
                loadingLiveData.value = true
                // The V1 offer request sends only the card id, blank when the card has none.
                val response = documentsStatementsRepository.cancelSignature(
                    Card().apply {
                        cardId = currentCard.cardId ?: ""
                    }.toJsonRequestBody(),
                )

                // Both the code and isSuccessful are checked, so any 2xx code other than 200 takes
                // the failure branch.
                if (response.code() == 200 && response.isSuccessful) {
                    loadingLiveData.value = false
                    // A body that is not a JsonObject changes no state and publishes nothing,
                    // though loading is already cleared.
                    val responseObj = response.body() as? JsonObject
                    responseObj?.let {
                        val data = gson.fromJson(it, PaperlessDocumentEsignOfferResponse::class.java)
                        paperlessEnrolled = data.isPaperlessDocumentOpted
                        enrolledEmail = data.emailAddress
                        if (requestCode == 1) {
                            onPaperlessStatusChanged(paperlessEnrolled)
                        }
                    }
                } else {
                    loadingLiveData.value = false
                    // The message comes from the HTTP status code through getMessageForCode.
                    actionsLiveData.value = NavEvent.ShowSnackBar(getMessageForCode(response.code()))
                    if (requestCode == 1) {
                        postDocumentsList()
                    }
                }
            } else {
                // Reached only if the session flag is no longer true when the coroutine runs.
                paperlessToggleLiveData.value = true
            }
        }
    }

    private fun callESignDocumentsApi(card: Card) {
        // Failures thrown inside go to onError with code 103.
        viewModelScope.launch(dispatcher.main + apiExceptionHandler(103)) {
            if (sessionLiveData.value == true) {
                loadingLiveData.value = true
                val response = documentsStatementsRepository.submitSignature(
                    Card().apply {
                        cardId = card.cardId ?: ""
                    }.toJsonRequestBody(),
                )

                // On success loading stays on; postDocumentsResponse starts the offer call, which
                // clears it when that call completes.
                if (response.code() == 200 && response.isSuccessful) {
                    val responseObj = response.body() as? JsonObject
                    responseObj?.let {
                        val data = gson.fromJson(it, EsignDocumentsResponse::class.java)
                        postDocumentsResponse(data)
                    }
                } else {
                    loadingLiveData.value = false
                    // A failed fetch still shows the empty sections, before the snackbar.
                    buildDefaultDocuments()
                    actionsLiveData.value = NavEvent.ShowSnackBar()
                }
            } else {
                paperlessToggleLiveData.value = true
            }
        }
    }

    private fun callESignDocumentV2Api(
        version: String,
        authorization: String,
    ) {
        // Failures thrown inside go to onError with code 104.
        viewModelScope.launch(dispatcher.main + apiExceptionHandler(104)) {
            if (sessionLiveData.value == true) {
                loadingLiveData.value = true
                // Without an encrypted account id, no request is made and the empty sections are
                // shown.
                val creditAccountId = currentCard.creditAccountIdEncrypted ?: run {
                    loadingLiveData.value = false
                    buildDefaultDocuments()
                    return@launch
                }
                // The V2 request sends the encrypted account id, Base64-encoded by Base64Utils, in
                // a GetSavingsAccountInfoRequest body.
                val response = documentsStatementsRepository.getESignV2Documents(
                    version,
                    authorization,
                    GetSavingsAccountInfoRequest(
                        Base64Utils.generateBase64EncodedString(creditAccountId),
                    ).toJsonRequestBody(),
                )
                if (response.code() == 200 && response.isSuccessful) {
                    val responseObj = response.body() as? JsonObject
                    responseObj?.let {
                        val data = gson.fromJson(it, EsignDocumentsResponse::class.java)
                        postDocumentsResponse(data)
                    }
                } else {
                    loadingLiveData.value = false
                    buildDefaultDocuments()
                    actionsLiveData.value = NavEvent.ShowSnackBar()
                }
            } else {
                paperlessToggleLiveData.value = true
            }
        }
    }

    private fun getESignOfferV2Details(
        version: String,
        authorization: String,
    ) {
        // Failures thrown inside go to onError with code 100.
        viewModelScope.launch(dispatcher.main + apiExceptionHandler(100)) {
            if (sessionLiveData.value == true) {
                loadingLiveData.value = true
                // Without an encrypted account id the offer is skipped, and the sections built so
                // far are published without a paperless row.
                val cc = currentCard.creditAccountIdEncrypted ?: run {
                    loadingLiveData.value = false
                    postDocumentsList()
                    return@launch
                }
                val response = documentsStatementsRepository.getESignOfferV2Details(
                    version,
                    authorization,
                    ESignOfferInfo.ESignOfferInfoRequest(
                        Base64Utils.generateBase64EncodedString(cc),
                    ).toJsonRequestBody(),
                )
                if (response.code() == 200 && response.isSuccessful) {
                    loadingLiveData.value = false
                    val responseObj = response.body() as? JsonObject
                    responseObj?.let {
                        val data =
                            gson.fromJson(it, ESignOfferInfo.ESignOfferInfoResponse::class.java)
                        // V2 reads isEnrolled where V1 reads isPaperlessDocumentOpted; both set
                        // the same paperlessEnrolled field and publish through
                        // onPaperlessStatusChanged.
                        paperlessEnrolled = data.isEnrolled
                        enrolledEmail = data.emailAddress
                        onPaperlessStatusChanged(paperlessEnrolled)
                    }
                } else {
                    loadingLiveData.value = false
                    // Failure still publishes the sections already built, without a paperless row.
                    actionsLiveData.value = NavEvent.ShowSnackBar(getMessageForCode(response.code()))
                    postDocumentsList()
                }
            } else {
                paperlessToggleLiveData.value = true
            }
        }
    }

    /**
     * Inserts the section second, right after statements, and only when sections exist, the card
     * is secured, a response is held and no savings section is listed yet. The list is not
     * re-published here.
     */
    private fun addSavingsStatementSection() {
        if (documentsList.isNotEmpty() && isSecuredCard &&
            documentsList.none { it.documentType == 18 }
        ) {
            val response = esignDocumentsResponse
            response?.let {
                // Index 1 places the section after the first entry; the isNotEmpty check above
                // guarantees that entry exists.
                documentsList.add(
                    1,
                    DocumentAndStatement.DocumentAndStatementBuilder()
                        .setDocumentType(18)
                        .setDocumentName(getStringValue(R.string.savings_account_statement))
                        .setDocumentList(it.savingsStatement)
                        .setNew(hasUnviewedDocument(it.savingsStatement))
                        .build(),
                )
            }
        }
    }

    /**
     * True only for a secured card whose response is missing or has a null savingsStatement; a
     * non-secured card always gives false.
     */
    private fun hasMissingSavingsStatement(): Boolean {
        return isSecuredCard && esignDocumentsResponse?.savingsStatement == null
    }

    /**
     * Callers pass the HTTP status code. ApiErrorUtils maps it to text, and a fixed fallback is
     * used when isNotNull reports false.
     */
    fun getMessageForCode(requestCode: Int): String {
        val message: String = if (requestCode.isNotNull()) {
            ApiErrorUtils.getErrorMessageForCode(requestCode)
        } else {
            "We were unable to process your request. Please try again."
        }
        return message
    }

    companion object
}
