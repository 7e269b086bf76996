/*
 * Presenter for a card's documents-and-statements screen: it builds a list of document categories,
 * one tile each, and routes taps on them. restoreReviewState starts the flow. It reads the launch
 * flags, loads the secured-card flag from ObjectCache and gets the e-sign documents, either from
 * EsignDocumentsStore or from one of two network calls. populateDocumentList appends the category
 * tiles to the shared items list and then asks for the paperless offer, whose answer appends a
 * paperless tile and rebuilds the adapter. Bus events later add a savings tile, reload the list or
 * mark a document as viewed; analytics and navigation go through the ServiceView.
 */
package com.raldevan.mobile.phase2.documentstatements.presenter

import android.app.Application
import android.os.Bundle
import androidx.core.os.bundleOf
import ui.adapters.TagListAdapter
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.Document
import com.raldevan.mobile.api.models.ESignOfferInfo
import com.raldevan.mobile.api.models.EsignDocumentsResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoRequest
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoResponse
import com.raldevan.mobile.api.models.phase2.settings.request.TurnOffPaperlessDocumentEsignRequest
import com.raldevan.mobile.api.models.phase2.settings.response.PaperlessDocumentEsignOfferResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.Base64Utils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CrashLogger
import com.raldevan.mobile.utils.DocumentViewState
import com.raldevan.mobile.utils.EsignDocumentsStore
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.TextHelper
import scheduledpayment.view.ReviewContract
import scheduledpayment.view.ServiceView
import app.models.DocumentAndStatement
import app.models.DocumentListBuilder
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver
import listeners.AccountSelectionListener
import core.RxBus
import app.logging.SchedulerTransformers

class DocumentStatementsPresenter(application: Application,
                                  private val view: ServiceView) : ParentPresenter(application),
    ReviewContract, AccountSelectionListener {

    /**
     * Rebuilt by refreshAdapter on each full reload; removeLastItem and updateViewedDocument only
     * call notifyDataSetChanged on the current instance, and both skip the call while it is null.
     */
    private var adapter: TagListAdapter? = null
    /**
     * Backs the adapter; tile order is the order of insertion, and the paperless tile, when
     * present, is appended last, which removeLastItem relies on.
     */
    private val items = ArrayList<DocumentAndStatement>()
    /**
     * Last documents response shown; addSavingsStatementItem reads its savingsStatement list when
     * it inserts the savings tile later.
     */
    private var esignDocuments: EsignDocumentsResponse? = null
    /**
     * Index into items of the last tapped tile, set in onItemSelected, so updateViewedDocument
     * knows which category a viewed-document event belongs to.
     */
    private var selectedPosition: Int = 0
    /**
     * Both launch flags come from restoreReviewState; fromSettings only picks the source label
     * passed to startServiceActivity.
     */
    private var fromDeepLink: Boolean = false
    private var fromSettings: Boolean = false
    /**
     * Set from whichever offer response arrives and passed to the details screen when the
     * paperless tile is tapped.
     */
    private var paperlessEnrolled: Boolean = false
    private var enrolledEmail: String? = ""
    /**
     * Captured once at construction, so every request and title in this presenter uses this card
     * even if CardUtils changes its current card later.
     */
    private val currentCard: Card = CardUtils.getCurrentCard()
    /**
     * Derived from the cached savings-account info in loadSecuredCardFlag; false when there is no
     * cache entry, and it controls whether a savings tile (type 18) is built.
     */
    private var securedCard: Boolean = false
    private val screenName: String = "DocumentsAndStatement"
    /**
     * Bus events are ignored while the view is detached. Event 15 re-reads the secured flag before
     * adding the savings tile, because addSavingsStatementItem only adds it when securedCard is
     * true.
     */
    private val rxBus: Consumer<Any> = Consumer {
        if (view.isViewAttached) {
            when (it) {
                // The flag is reloaded from the cache here first, since it may have changed after
                // restoreReviewState first read it; without the reload a newly secured card would
                // get no savings tile.
                15 -> {
                    currentCard.creditAccountIdEncrypted?.let { creditAccountId ->
                        loadSecuredCardFlag(creditAccountId)
                    } ?: CrashLogger.logFormatted(
                        screenName, "RxEvent", 0L,
                        "currentCard.creditAccountIdEncrypted is null"
                    )
                    // Only changes items; the adapter is not rebuilt here, so the new tile shows
                    // once the adapter is next refreshed or notified.
                    addSavingsStatementItem()
                }
                // Clearing both the list and the store forces loadEsignDocuments onto the network
                // path instead of re-appending the cached response to old tiles.
                16 -> {
                    items.clear()
                    EsignDocumentsStore.setEsignDocuments(null)
                    loadEsignDocuments()
                }
                else -> {
                    //Do nothing
                }
            }
        }
    }

    /**
     * adding savings statement document to list item if card is secured card
     */
    private fun addSavingsStatementItem() {
        // Needs an existing list so that index 1, directly after the statements tile, is valid,
        // and the none-check keeps repeated bus events from inserting a second savings tile.
        if (items.isNotEmpty() && securedCard && esignDocuments != null &&
            items.none { it.documentType == 18 }) {
            items.add(
                1,
                DocumentAndStatement.DocumentAndStatementBuilder()
                    .setDocumentType(18)
                    .setDocumentName(getString(R.string.savings_account_statement))
                    .setDocumentList(esignDocuments?.savingsStatement)
                    .setNew(hasUnviewedDocuments(esignDocuments?.savingsStatement)).build()
            )
        }
    }


    /**
     * It will add or update paperless item based on enrollment status
     * to estatements documents response list.
     */
    private fun fetchEsignOffer() {
        fetchEsignOfferInfo()
    }

    /**
     * The cached response is used only when it is complete: if the card is secured and the savings
     * statements are absent, the network is asked again so that the savings tile has data.
     */
    private fun loadEsignDocuments() {
        esignDocuments = EsignDocumentsStore.getEsignDocuments()
        if (esignDocuments == null || isSavingsStatementMissing()) {
            fetchSavingsAccountInfo()
        } else {
            esignDocuments?.let { populateDocumentList(it) }
        }
    }

    /**
     * False for any unsecured card, so a cached response without savings statements is still
     * accepted for those cards.
     */
    private fun isSavingsStatementMissing() = securedCard && esignDocuments?.savingsStatement == null

    /**
     * A category counts as new when any of its documents has viewedDate <= 0; e.g. dates [1700, 0]
     * give true, [1700, 5] false, and a null or empty list gives false.
     */
    private fun hasUnviewedDocuments(documents: List<Document>?): Boolean {
        documents?.forEach {
            if (it.viewedDate <= 0) {
                return true
            }
        }
        return false
    }

    /**
     * Merges three response lists into the single credit-line tile; items keep the order
     * adverse-action notices, free CLI letters, then paid CLI letters.
     */
    private fun collectCreditLineLetters(documents: EsignDocumentsResponse): MutableList<Document> {
        val creditLineLetters: MutableList<Document> = mutableListOf()
        with(creditLineLetters) {
            addAll(documents.adverseActionNotices)
            addAll(documents.freeCLILetters)
            addAll(documents.paidCLILetters)
        }
        return creditLineLetters
    }

    /**
     * Merges three response lists into the single payment-confirmation tile, in the order payment,
     * NACHA, then returned-payment letters.
     */
    private fun collectPaymentLetters(documents: EsignDocumentsResponse): MutableList<Document> {
        val paymentLetters: MutableList<Document> = mutableListOf()
        with(paymentLetters) {
            addAll(documents.paymentLetters)
            addAll(documents.nachaLetters)
            addAll(documents.returnedPaymentLetters)
        }
        return paymentLetters
    }

    /**
     * Shows all document categories without any documents.
     */
    private fun reloadEsignDocuments() {
        // Uses the same type codes and order as populateDocumentList, minus the savings tile; each
        // tile gets a null list, so tapping it goes to openConfirmation.
        val builder = DocumentListBuilder()
        builder.addDocument(0, getString(R.string.sd_statements), null, false)
        builder.addDocument(6, getString(R.string.sd_payment_confirmation_notice), null, false)
        builder.addDocument(2, getString(R.string.sd_credit_line_increase), null, false)
        builder.addDocument(3, getString(R.string.sd_change_in_terms_notice), null, false)
        builder.addDocument(4, getString(R.string.sd_annual_fee_notice), null, false)
        builder.addDocument(5, getString(R.string.sd_privacy_ploicy), null, false)
        builder.addDocument(8, getString(R.string.sd_electronic_disclosure), null, false)
        builder.addDocument(15, getString(R.string.sd_cardholder_agreement), null, false)
        // Appended rather than replaced, and no paperless tile is requested on this path.
        items.addAll(builder.documents)
        refreshAdapter()
    }

    /**
     * A property getter, so each read builds a new observer and registers it with addDisposable;
     * the subscription in fetchEsignDocumentsForCard gets its own instance.
     */
    private val esignDocumentsObserver: DisposableSingleObserver<EsignDocumentsResponse>
        get() {
            val observer = object : DisposableSingleObserver<EsignDocumentsResponse>() {

                override fun onSuccess(response: EsignDocumentsResponse) {
                    if (isAlive(view)) {
                        view.hideProgressBar()
                        populateDocumentList(response)
                    }

                }

                // Unlike the savings observer, a failure here leaves items unchanged, so the
                // screen keeps whatever tiles it already had.
                override fun onError(e: Throwable) {
                    if (isAlive(view)) {
                        view.hideProgressBar()
                        view.showSnackBar(
                            "We were unable to process your request. Please try again."
                        )
                    }
                }
            }
            addDisposable(observer)
            return observer
        }

    /**
     * Picks the documents source from the auth pair: with no JWT the card-id endpoint is used,
     * with a JWT and an encrypted credit account id the savings endpoint is used, and with neither
     * the empty categories are shown at once.
     */
    private fun fetchSavingsAccountInfo() {
        // Returns before any request when there is no connection, so the list stays as it was.
        if (!checkInternetAndStartProgress(view)) {
            return
        }
        val authHeaderMap = TextHelper.getAuthHeaderPair()
        val atgToken = authHeaderMap.first
        val jwttoken = authHeaderMap.second
        when {
            jwttoken == null -> {
                fetchEsignDocumentsForCard(currentCard)
            }
            currentCard.creditAccountIdEncrypted != null -> {
                // The savings endpoint takes the encrypted account id Base64-encoded inside the
                // request body, together with the ATG token and the JWT from the header pair.
                val encodedAccountId = Base64Utils.generateBase64EncodedString(currentCard.creditAccountIdEncrypted)
                val atgBodyParser = GetSavingsAccountInfoRequest(encodedAccountId)
                cardsApiHelper.getSavingsAccountEsignDocuments(atgToken, jwttoken, atgBodyParser)
                    .compose(SchedulerTransformers.flowableSchedulers())
                    .subscribe(savingsDocumentsObserver)
            }
            else -> {
                view.hideProgressBar()
                reloadEsignDocuments()
            }
        }
    }

    private fun fetchEsignDocumentsForCard(card: Card) {
        // The request Card carries only the card id; no other field of currentCard is sent.
        val requestCard = Card()
        requestCard.cardId = card.cardId
        if (!checkInternetAndStartProgress(view)) {
            return
        }
        cardsApiHelper.getEsignDocuments(requestCard)
            .compose(SchedulerTransformers.flowableSchedulers())
            .subscribe(esignDocumentsObserver)
    }

    /**
     * Same per-read construction as esignDocumentsObserver; this one guards on isViewAttached
     * instead of isAlive.
     */
    private val savingsDocumentsObserver: DisposableSingleObserver<EsignDocumentsResponse>
        get() {
            val observer = object : DisposableSingleObserver<EsignDocumentsResponse>() {

                override fun onSuccess(response: EsignDocumentsResponse) {
                    if (view.isViewAttached) {
                        view.hideProgressBar()
                        populateDocumentList(response)
                    }
                }

                override fun onError(e: Throwable) {
                    if (view.isViewAttached) {
                        view.hideProgressBar()
                        // On failure the empty categories are shown before the snackbar, so the
                        // user can still tap through to the confirmation screen.
                        reloadEsignDocuments()
                        view.showSnackBar(
                            "We were unable to process your request. Please try again."
                        )


                    }
                }
            }
            addDisposable(observer)
            return observer
        }

    /**
     * Shared by both document observers and the cached path; it appends to items without clearing,
     * so reload callers such as bus event 16 clear the list first.
     */
    private fun populateDocumentList(documents: EsignDocumentsResponse) {
        esignDocuments = documents
        // Storing the response lets a later loadEsignDocuments reuse it without a request, unless
        // a secured card lacks savings statements.
        EsignDocumentsStore.setEsignDocuments(documents)

        val builder = DocumentListBuilder()
        builder.addDocument(
            0, getString(R.string.sd_statements),
            documents.statements, hasUnviewedDocuments(documents.statements)
        )

        // Puts the savings tile directly after statements in a full build, the same index 1 that
        // addSavingsStatementItem inserts at.
        if (securedCard) {
            builder.addDocument(
                18,
                getString(R.string.savings_account_statement),
                documents.savingsStatement,
                hasUnviewedDocuments(documents.savingsStatement)
            )
        }

        val paymentLetters = collectPaymentLetters(documents)

        builder.addDocument(
            6, getString(R.string.sd_payment_confirmation_notice),
            paymentLetters, hasUnviewedDocuments(paymentLetters)
        )

        val creditLineLetters = collectCreditLineLetters(documents)
        builder.addDocument(
            2, getString(R.string.sd_credit_line_increase),
            creditLineLetters, hasUnviewedDocuments(creditLineLetters)
        )

        builder.addDocument(
            3, getString(R.string.sd_change_in_terms_notice),
            documents.changeInTerms, hasUnviewedDocuments(documents.changeInTerms)
        )

        builder.addDocument(
            4, getString(R.string.sd_annual_fee_notice),
            documents.annualFeeNotices, hasUnviewedDocuments(documents.annualFeeNotices)
        )

        builder.addDocument(
            5, getString(R.string.sd_privacy_ploicy),
            documents.privacyNotices, hasUnviewedDocuments(documents.privacyNotices)
        )

        builder.addDocument(
            8,
            getString(R.string.sd_electronic_disclosure),
            documents.esignInformation,
            hasUnviewedDocuments(documents.esignInformation)
        )

        builder.addDocument(
            15,
            getString(R.string.sd_cardholder_agreement),
            documents.cardholderAgreement,
            hasUnviewedDocuments(documents.cardholderAgreement)
        )

        // The tiles are in items but not yet on screen; the adapter is rebuilt only in the offer
        // step that follows.
        items.addAll(builder.documents)
        fetchEsignOffer()
    }

    /**
     * Chooses the offer source the same way as the documents source: with no JWT the card-id
     * paperless offer is fetched with request type 1, otherwise the account-based offer info is
     * fetched.
     */
    private fun fetchEsignOfferInfo() {
        val authHeaderMap = TextHelper.getAuthHeaderPair()
        val atgToken = authHeaderMap.first
        val jwtToken = authHeaderMap.second

        when {
            jwtToken == null -> {
                fetchPaperlessOffer(1)
            }
            // The connection check comes after the no-JWT branch because fetchPaperlessOffer does
            // its own check.
            !checkInternetAndStartProgress(view) -> return
            currentCard.creditAccountIdEncrypted != null -> {
                val encodedAccountId = Base64Utils.generateBase64EncodedString(currentCard.creditAccountIdEncrypted)
                val eSignOfferInfoRequest = ESignOfferInfo.ESignOfferInfoRequest(encodedAccountId)
                cardsApiHelper.getESignOfferInfo(atgToken, jwtToken, eSignOfferInfoRequest)
                    .compose(SchedulerTransformers.flowableSchedulers())
                    .subscribe(eSignOfferInfoObserver)
            }
            else -> {
                // Without an account id no paperless tile is added, but the adapter is still
                // rebuilt so that the document tiles appear.
                refreshAdapter()
                view.hideProgressBar()
            }
        }


    }

    /**
     * actionFetch is handed to eSignOfferObserver: 1 shows the enrollment status and tile, 2 sends
     * the turn-off request using the email from the offer.
     */
    private fun fetchPaperlessOffer(actionFetch: Int) {
        val card = Card()
        card.cardId = currentCard.cardId
        if (!checkInternetAndStartProgress(view)) {
            return
        }
        cardsApiHelper.getPaperlessDocumentEsignOffer(card)
            .compose(SchedulerTransformers.flowableSchedulers())
            .subscribe(eSignOfferObserver(card, actionFetch))
    }

    private val eSignOfferInfoObserver: DisposableSingleObserver<ESignOfferInfo.ESignOfferInfoResponse>
        get() {
            val observer = object : DisposableSingleObserver<ESignOfferInfo.ESignOfferInfoResponse>() {

                override fun onSuccess(response: ESignOfferInfo.ESignOfferInfoResponse) {
                    if (view.isViewAttached) {
                        view.hideProgressBar()
                        // Enrollment state is stored only when the view is attached, while
                        // eSignOfferObserver stores it before its attachment check.
                        paperlessEnrolled = response.isEnrolled
                        enrolledEmail = response.emailAddress
                        showPaperlessStatus(response.isEnrolled)
                    }
                }

                override fun onError(error: Throwable) {
                    if (isAlive(view)) {
                        // On failure the adapter is still rebuilt, so the document tiles appear
                        // without a paperless tile.
                        handleError(view, error)
                        refreshAdapter()
                        view.hideProgressBar()
                    }
                }
            }
            addDisposable(observer)
            return observer
        }

    private fun eSignOfferObserver(card: Card, requestType: Int):
            DisposableSingleObserver<PaperlessDocumentEsignOfferResponse> {
        val observer = object : DisposableSingleObserver<PaperlessDocumentEsignOfferResponse>() {
            override fun onSuccess(paperlessDocumentEsignOfferResponse:
                                   PaperlessDocumentEsignOfferResponse) {
                // Stored even when the view is detached, so a later tap on the paperless tile
                // still sees the last known enrollment.
                paperlessEnrolled = paperlessDocumentEsignOfferResponse.isPaperlessDocumentOpted
                enrolledEmail = paperlessDocumentEsignOfferResponse.emailAddress
                if (view.isViewAttached) {
                    view.hideProgressBar()
                    when (requestType) {
                        1 -> {
                            showPaperlessStatus(paperlessDocumentEsignOfferResponse.
                                isPaperlessDocumentOpted)
                        }
                        // The turn-off request uses the email address from this fresh response
                        // rather than the stored enrolledEmail.
                        2 -> {
                            sendTurnOffRequest(card, paperlessDocumentEsignOfferResponse.emailAddress)
                        }
                    }
                }
            }

            override fun onError(error: Throwable) {
                if (view.isViewAttached) {
                    // Only the status request rebuilds the adapter on failure, since it is the
                    // step that would otherwise have shown the tiles; for type 2 the list is
                    // already shown.
                    if (requestType == 1) {
                        refreshAdapter()
                    }
                    view.hideProgressBar()
                    handleError(view, error)
                }
            }
        }
        addDisposable(observer)
        return observer
    }

    /**
     * Sends the card id and email to the turn-off endpoint; on success the completable observer
     * runs onPaperlessUnenrolled.
     */
    private fun sendTurnOffRequest(card: Card, emailAddress: String) {
        if (!checkInternetAndStartProgress(view)) {
            return
        }

        val turnOffPaperlessDocumentsEsignRequest =
            TurnOffPaperlessDocumentEsignRequest.Builder()
                .cardId(card.cardId).emailAddress(emailAddress).build()

        cardsApiHelper.turnOffPaperlessDocumentEsign(turnOffPaperlessDocumentsEsignRequest)
            .compose(SchedulerTransformers.completableSchedulers())
            .subscribe(turnOffPaperlessDocumentsEsignCompletableObserver)
    }

    /**
     * Getter-built like the other observers, so each subscription gets a fresh observer registered
     * for disposal.
     */
    private val turnOffPaperlessDocumentsEsignCompletableObserver: DisposableCompletableObserver
        get() {
            val observer = object : DisposableCompletableObserver() {
                override fun onComplete() {
                    if (view.isViewAttached) {
                        view.hideProgressBar()
                        onPaperlessUnenrolled()
                    }
                }

                override fun onError(error: Throwable) {
                    if (view.isViewAttached) {
                        view.hideProgressBar()
                        view.showSnackBar(
                            "We were unable to process your request. Please try again."
                        )
                    }
                }
            }
            addDisposable(observer)
            return observer
        }

    /**
     * After a successful opt-out it starts the offer sync, drops the paperless tile, records the
     * analytics event and opens the summary with the PAPERLESS_OFF confirmation model.
     */
    private fun onPaperlessUnenrolled() {
        OfferUtils.startOfferSync(
            2,
            application
        )
        // Relies on the paperless tile being last in items, as showPaperlessStatus appends it.
        removeLastItem()
        view.showServiceCount(R.string.ua_document_and_statements_cardholder_unenrollment_confirmation)
        val data = Bundle()
        data.putString("confirmation_model",
            "PAPERLESS_OFF")
        view.openSummary(data)
    }

    /**
     * Expects at least one item; on an empty list removeAt(-1) throws IndexOutOfBoundsException.
     */
    private fun removeLastItem() {
        items.removeAt(items.size - 1)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Called with the enrollment flag from either offer response; it may launch the paperless
     * service screen, then picks the view call, adds the paperless tile and rebuilds the adapter.
     */
    private fun showPaperlessStatus(status: Boolean) {
        // Only a deep-link launch opens the paperless screen automatically, passing the current
        // enrollment status along with the source label.
        if (fromDeepLink) {
            val fromSource = if (fromSettings) {
                getString(R.string.settings)
            } else {
                getString(R.string.account_summary)
            }
            view.startServiceActivity(
                fromSource,
                "Paperless Delivery", securedCard, status
            )
        }
        // true leads to showServiceError and false to closeService.
        if (status) {
            view.showServiceError()
        } else {
            view.closeService()
        }

        // The tile is added only when document tiles exist, so an empty list never shows just the
        // paperless row.
        if (items.isNotEmpty()) {
            val paperlessDocument = DocumentAndStatement
                .DocumentAndStatementBuilder()
                .setDocumentName(getString(R.string.paperless_delivery))
                .setDocumentType(16)
                .setDocumentList(null)
                .setNew(false)
                .setTagOn(status).build()
            // Set again on the built object, after setTagOn, so the tile reflects the status
            // whichever way the adapter reads it.
            paperlessDocument.isTagOn = status
            items.add(paperlessDocument)
        }

        refreshAdapter()
    }

    /**
     * Records the tapped index before dispatching, because later viewed-document events are
     * applied to items[selectedPosition]; types with no branch are ignored.
     */
    override fun onItemSelected(position: Int) {
        selectedPosition = position
        val item = items[position]
        when (item.documentType) {
            0 -> onStatementListClicked(
                item
            )
            // Types 11 and 12 share the payment handler, but no tile built here uses them.
            6,
            11,
            12 -> onPaymentConfirmationClicked(
                item
            )

            // Types 13 and 14 likewise share the credit-line handler.
            2, 13, 14 ->
                onCreditLineIncreaseClicked(item)
            3 -> onChangeInTermsClicked(
                item
            )
            4 -> onAnnualFeeNoticeClicked(
                item
            )
            8 -> onEsignDisclosureClicked(
                item
            )
            15 -> onCardHolderAgreementClicked(
                item
            )
            5 -> onPrivacyPolicyClicked(
                item
            )
            16 -> onPaperlessTileClicked()
            18 -> onSavingsAccountStatementsClicked(
                item
            )

        }
    }

    private fun onSavingsAccountStatementsClicked(item: DocumentAndStatement) {
        openDocumentList(item, false)
    }

    /**
     * Enrolled users go to the details screen with the stored email and flags; others start the
     * paperless service activity with the source label and secured flag.
     */
    private fun onPaperlessTileClicked() {
        view.showServiceName(getString(R.string.sub_sub_category_clicked_paperless_docs))
        if (paperlessEnrolled) {
            view.openDetails(bundleOf("ENROLLED_EMAIL_ADDRESS" to enrolledEmail,
                "PAPERLESS_ENROLLED" to paperlessEnrolled,
                "IS_SECURED_CARD" to securedCard,
                "paperlessEnrollmentStatus" to paperlessEnrolled
            ))
        } else {
            val fromSource = if (fromSettings) {
                getString(R.string.settings)
            } else {
                getString(R.string.account_summary)
            }
            view.startServiceActivity(fromSource, "Paperless Delivery", securedCard)
        }
    }
    /**
     * Entry point of the flow: flags first, then the secured flag, which loadEsignDocuments needs
     * to decide whether the cache is complete, then the documents, then the bus listeners.
     */
    override fun restoreReviewState(data: Bundle?) {
        fromDeepLink = data?.getBoolean("from_deep_link") ?: false
        fromSettings = data?.getBoolean("is_from_settings") ?: false
        // A missing encrypted account id is logged instead of read, and securedCard keeps its
        // false default.
        currentCard.creditAccountIdEncrypted?.let { creditAccountId ->
            loadSecuredCardFlag(creditAccountId)
        } ?: CrashLogger.logFormatted(
            screenName, "RxEvent", 0L,
            "currentCard.creditAccountIdEncrypted is null"
        )
        loadEsignDocuments()
        subscribeToViewedEvents()
        subscribeToRxBus()
    }


    /**
     * The cache holds a map from encrypted credit account id to savings-account info; a missing
     * cache, a missing entry or an object that is not a HashMap all yield false.
     */
    private fun loadSecuredCardFlag(creditAccountId: String) {
        // as? only checks that the object is a HashMap; the key and value types are erased and
        // unchecked, hence the suppression.
        @Suppress("UNCHECKED_CAST")
        val secureCardData = ObjectCache.getInstance().get("savings_account_info") as? HashMap<String, GetSavingsAccountInfoResponse>

        securedCard = secureCardData?.get(creditAccountId)?.isSecureCard ?: false
    }

    /**
     * Each DocumentViewState event updates the viewed date inside the currently selected category;
     * the disposable is tied to this presenter.
     */
    private fun subscribeToViewedEvents() {
        addDisposable(RxBus.listen(DocumentViewState::class.java)
            .subscribe {
                if (isAlive(view)) {
                    updateViewedDocument(it)
                }
            })
    }

    /**
     * Delivers every bus object to rxBus, which reacts only to the values 15 and 16; errors are
     * swallowed so the listener does not crash the app.
     */
    private fun subscribeToRxBus() {
        addDisposable(
            RxBus.listen(Any::class.java)
                .subscribe(rxBus) { _: Throwable ->
                    // No-op
                }
        )
    }

    /**
     * Builds a new adapter over items on every call, but hands it to the view only when attached;
     * a detached call still replaces the adapter held here.
     */
    private fun refreshAdapter() {
        adapter = TagListAdapter(items, this, application)
        if (view.isViewAttached) {
            adapter?.let { view.showServiceItem(it) }
        }
    }


    /**
     * lastViewPosition -1 means no document is to be marked; any other value indexes into the
     * selected category's document list.
     */
    private fun updateViewedDocument(documentViewState: DocumentViewState) {
        if (documentViewState.lastViewPosition == -1) {
            return
        }

        // Example: a category with dates [0, 0] stays new after index 0 gets date 5, and stops
        // being new once index 1 is also dated.
        val documentList = items[selectedPosition].documentList
        documentList?.get(documentViewState.lastViewPosition)?.viewedDate =
            documentViewState.viewedDate
        items[selectedPosition].isNew = hasUnviewedDocuments(items[selectedPosition].documentList)
        adapter?.notifyDataSetChanged()
    }

    private fun onStatementListClicked(item: DocumentAndStatement) {
        view.showServiceCount(R.string.ua_document_and_statements)
        view.showServiceDetails(getString(R.string.category),
            getString(R.string.sub_category_statement_list),
            getString(R.string.subsub_category_statement_list),
            getString(R.string.subsub_subcategory_statement_list),
            getString(R.string.pagename_statement_list))
        view.showServiceName(getString(R.string.sub_sub_category_clicked_statements))
        openDocumentList(item, false)
    }

    private fun onPaymentConfirmationClicked(item: DocumentAndStatement) {
        view.showServiceCount(R.string.ua_document_and_statements_notice)
        view.showServiceDetails(getString(R.string.category),
            getString(R.string.sub_category_payment_confirmation_document),
            getString(R.string.subsub_category_payment_confirmation_document),
            getString(R.string.subsub_subcategory_payment_confirmation_document),
            getString(R.string.pagename_payment_confirmation_document))
        view.showServiceName(getString(R.string.sub_sub_category_clicked_payment_confirmation_notice))
        // Only this category can pass true for the rate-us campaign; all the other tiles pass
        // false.
        openDocumentList(item, AppUtils.shouldShowRateUsCampaign())
    }

    private fun onCreditLineIncreaseClicked(item: DocumentAndStatement) {
        view.showServiceCount(R.string.ua_documents_statements_credit_line_increase_document)
        view.showServiceDetails(getString(R.string.category),
            getString(R.string.sub_category_credit_line_increase_document),
            getString(R.string.subsub_category_credit_line_increase_document),
            getString(R.string.subsub_subcategory_credit_line_increase_document),
            getString(R.string.pagename_credit_line_increase_document))
        view.showServiceName(getString(R.string.sub_sub_category_clicked_cli))
        openDocumentList(item, false)
    }

    private fun onChangeInTermsClicked(item: DocumentAndStatement) {
        view.showServiceCount(R.string.ua_documents_statements_change_in_terms_notice)
        view.showServiceDetails(getString(R.string.category),
            getString(R.string.sub_category_change_in_terms_notice_document),
            getString(R.string.subsub_category_change_in_terms_notice_document),
            getString(R.string.subsub_subcategory_change_in_terms_notice_document),
            getString(R.string.pagename_change_in_terms_notice_document))
        view.showServiceName(getString(R.string.sub_sub_category_clicked_change_terms))
        openDocumentList(item, false)
    }

    private fun onAnnualFeeNoticeClicked(item: DocumentAndStatement) {
        view.showServiceCount(R.string.ua_document_and_statements_annual_notice)
        view.showServiceDetails(getString(R.string.category),
            getString(R.string.sub_category_annual_fee_notice_document),
            getString(R.string.subsub_category_annual_fee_notice_document),
            getString(R.string.subsub_subcategory_annual_fee_notice_document),
            getString(R.string.pagename_annual_fee_notice_document))
        view.showServiceName(getString(R.string.sub_sub_category_clicked_annual_notice))
        openDocumentList(item, false)
    }

    private fun onPrivacyPolicyClicked(item: DocumentAndStatement) {
        view.showServiceCount(R.string.ua_documents_statements_privacy_policy)
        view.showServiceDetails(getString(R.string.category),
            getString(R.string.sub_category_privacy_policy_document),
            getString(R.string.subsub_category_privacy_policy_document),
            getString(R.string.subsub_subcategory_privacy_policy_document),
            getString(R.string.pagename_privacy_policy_document))
        view.showServiceName(getString(R.string.sub_sub_category_clicked_privacy_policy))
        openDocumentList(item, false)
    }

    private fun onEsignDisclosureClicked(item: DocumentAndStatement) {
        view.showServiceCount(R.string.ua_document_and_statements_esign)
        view.showServiceDetails(getString(R.string.category),
            getString(R.string.sub_category_electronic_disclosure_and_communication_document),
            getString(R.string.subsub_category_electronic_disclosure_and_communication_document),
            getString(R.string.subsub_subcategory_electronic_disclosure_and_communication_document),
            getString(R.string.pagename_electronic_disclosure_and_communication_document))
        view.showServiceName(getString(R.string.sub_sub_category_clicked_disclosure_communications))
        openDocumentList(item, false)
    }

    /**
     * Unlike the other category handlers it records no showServiceCount event.
     */
    private fun onCardHolderAgreementClicked(item: DocumentAndStatement) {
        view.showServiceName(getString(R.string.sub_sub_category_clicked_cardholder_agreement))
        view.showServiceDetails(getString(R.string.category),
            getString(R.string.sub_category_statement_list),
            getString(R.string.sub_sub_category_cardholder_agreement),
            getString(R.string.subsub_subcategory_statement_list),
            getString(R.string.page_name_cardholder_agreement))
        openDocumentList(item, false)
    }

    /**
     * Title is derived from the card captured at construction.
     */
    override fun getReviewTitle(): String {
        return AppUtils.getCardHeaderText(currentCard)
    }

    /**
     * Same routing as onPaperlessTileClicked, with a different analytics name.
     */
    override fun submitReview() {
        view.showServiceName(getString(R.string.sub_sub_category_clicked_switch_paperless_tile))
        if (paperlessEnrolled) {
            view.openDetails(bundleOf("ENROLLED_EMAIL_ADDRESS" to enrolledEmail,
                "PAPERLESS_ENROLLED" to paperlessEnrolled,
                "IS_SECURED_CARD" to securedCard,
                "paperlessEnrollmentStatus" to paperlessEnrolled
            ))
        } else {
            val fromSource = if (fromSettings) {
                getString(R.string.settings)
            } else {
                getString(R.string.account_summary)
            }
            view.startServiceActivity(fromSource, "Paperless Delivery", securedCard)
        }
    }

    /**
     * An empty or null document list opens the confirmation screen with only the title; otherwise
     * the list screen gets the title, type code, card subtitle and rate-us flag.
     */
    private fun openDocumentList(item: DocumentAndStatement, rateUsCampaign: Boolean) {
        var title: String? = item.documentName
        // Change-in-terms tiles show a dedicated title instead of the tile name.
        if (item.documentType == 3) {
            title = getString(R.string.change_in_terms_title)
        }
        if (item.documentList == null || item.documentList!!.isEmpty()) {
            val info = Bundle()
            info.putString("title", title)
            view.openConfirmation(info)
        } else {
            val info = Bundle()
            info.putString("title", title)
            info.putInt("document_type", item.documentType)
            // The subtitle reads CardUtils.getCurrentCard() again instead of the captured
            // currentCard.
            info.putString("toolbar_subtitle", AppUtils.formatCardDisplay(CardUtils.getCurrentCard()))
            info.putBoolean("SHOW_RATE_US_CAMPAIGN", rateUsCampaign)
            view.openEdit(info)
        }
    }
}
