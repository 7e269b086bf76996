/*
 * Backs a list screen of e-sign documents. setData reads the document type, title, subtitle and
 * card from a Bundle, then setDocuments loads the stored response and either fills the documents
 * list or signals an empty state. Tapping a row records selectedPosition and emits a navigation
 * event with a request code for the PDF or HTML viewer. The viewer's result returns through
 * onActivityResult, which stamps a viewed date on the selected document or may raise a loading
 * event, and publishDocumentViewed then posts that state on RxBus. Screens observe four LiveData
 * streams through the getters.
 */
package com.raldevan.mobile.phase3.documentsandstatements.viewmodels

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldevan.mobile.api.models.Document
import com.raldevan.mobile.api.models.EsignDocumentsResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.utils.AppUtils as CardHeaderUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DocumentViewState
import com.raldevan.mobile.utils.EsignDocumentsStore
import app.logging.DebugLogger
import core.RxBus
import app.paperless.ViewerDestination as DocumentsEvent
import java.util.Calendar
import java.util.Locale

class DocumentsListViewModel : ViewModel() {
    /**
     * Stays 0 until setData reads it; decides which letter groups setDocuments loads and which
     * types hasDocuments checks.
     */
    private var documentType: Int = 0
    private var showRateUsCampaign: Boolean = false
    /**
     * Set to true only by handleDocumentViewed and never reset here, so later
     * publishDocumentViewed calls keep reporting true.
     */
    private var documentViewed: Boolean = false
    /**
     * Seconds since the epoch, taken from the selected document or from getCurrentTimeInSeconds.
     */
    private var viewedDate: Long = 0L
    private val eventLiveData by lazy { MutableLiveData<DocumentsEvent>() }
    private val navigationLiveData by lazy { MutableLiveData<Pair<DocumentsEvent, Int>>() }
    private val documentsLiveData by lazy { MutableLiveData<Pair<List<Document>, String>>() }
    private val selectedPositionLiveData by lazy { MutableLiveData<Int>() }
    /**
     * setDocuments appends to this list, and selectedPosition indexes into it.
     */
    private val documents: MutableList<Document> = ArrayList()
    var title: String = ""
        private set
    /**
     * -1 means nothing is selected; every viewed-date update is skipped in that case.
     */
    private var selectedPosition: Int = -1
    /**
     * Taken from the current card at construction and may be replaced in setData.
     */
    private var currentCard: Card = CardUtils.getCurrentCard()
    private var toolbarSubtitle: String = ""

    /**
     * Converts milliseconds to whole seconds, so 12_345 ms becomes 12. On an exception it logs and
     * returns 0, which the viewed checks treat as not yet viewed.
     */
    private fun getCurrentTimeInSeconds(): Long {
        return try {
            Calendar.getInstance(Locale.getDefault()).time.time / 1000
        } catch (e: Exception) {
            DebugLogger.logInfo(TAG, e.message)
            0L
        }
    }

    /**
     * Keeps the first viewed date: it stamps the current time only when the stored value is zero
     * or negative and otherwise reuses it. It then emits the position so the list can redraw that
     * row.
     */
    private fun updateViewedDate() {
        if (selectedPosition != -1) {
            if (documents[selectedPosition].viewedDate <= 0L) {
                viewedDate = getCurrentTimeInSeconds()
                documents[selectedPosition].viewedDate = viewedDate
            } else {
                viewedDate = documents[selectedPosition].viewedDate
            }
            selectedPositionLiveData.value = selectedPosition
        }
    }

    /**
     * The position is stored before opening so the viewer result can be matched to this document;
     * other formats are only logged.
     */
    fun onDocumentSelected(position: Int) {
        selectedPosition = position
        val document = documents[position]
        when (document.documentFormat) {
            Document.Format.PDF -> openPdfDocument(document)
            Document.Format.HTML -> openHtmlDocument(document)
            else -> DebugLogger.logInfo(TAG, "Document cannot be null")
        }
    }

    /**
     * A null response or no matching documents leads to ShowEmptyState. For example, type 13
     * passes hasDocuments only on its own type, yet it loads all three adverse-action and CLI
     * letter groups.
     */
    fun setDocuments(response: EsignDocumentsResponse?) {
        if (response != null) {
            if (!hasDocuments(documentType, response)) {
                eventLiveData.value = DocumentsEvent.ShowEmptyState
                return
            }
            // Some document types are shown together with related letter types
            val added: Boolean? = when (documentType) {
                // Types 2, 13 and 14 all load the same combined letter list.
                2, 13, 14 -> documents.addAll(getAdverseActionAndCreditLimitLetters(response))
                6, 11, 12 -> documents.addAll(getPaymentLetters(response))
                else -> response.getDocumentsByType(documentType)?.let { documents.addAll(it) }
            }
            // addAll returns a Boolean, so it is null only when the else branch found no list;
            // even a false result posts the list with the title.
            if (added != null) {
                documentsLiveData.value = Pair(documents, title)
                return
            }
        }
        eventLiveData.value = DocumentsEvent.ShowEmptyState
    }

    /**
     * With a null bundle the defaults stay (type 0, empty title). A SELECTED_CARD_ID key picks the
     * card by id; otherwise the current card is used.
     */
    fun setData(bundle: Bundle?) {
        bundle?.let {
            documentType = it.getInt("document_type")
            title = it.getString("title", "")
            showRateUsCampaign = it.getBoolean("SHOW_RATE_US_CAMPAIGN", false)
            toolbarSubtitle = it.getString("toolbar_subtitle", "")
            currentCard = if (it.containsKey("SELECTED_CARD_ID")) {
                CardUtils.getCardById(it.getString("SELECTED_CARD_ID"))
            } else {
                CardUtils.getCurrentCard()
            }
        }
        // Runs even when the bundle is null.
        setDocuments(EsignDocumentsStore.getEsignDocuments())
    }

    /**
     * Types 2 and 6 also count as having documents when either of their two related types does;
     * every other type is checked alone. A null response gives false.
     */
    fun hasDocuments(documentType: Int, response: EsignDocumentsResponse?): Boolean {
        if (response == null) {
            return false
        }
        return when (documentType) {
            2 -> CommonUtils.isNotEmpty(response.getDocumentsByType(2)) ||
                CommonUtils.isNotEmpty(response.getDocumentsByType(13)) ||
                CommonUtils.isNotEmpty(response.getDocumentsByType(14))
            6 -> CommonUtils.isNotEmpty(response.getDocumentsByType(6)) ||
                CommonUtils.isNotEmpty(response.getDocumentsByType(11)) ||
                CommonUtils.isNotEmpty(response.getDocumentsByType(12))
            else -> CommonUtils.isNotEmpty(response.getDocumentsByType(documentType))
        }
    }

    /**
     * Order is adverse action notices, then free, then paid CLI letters, and the list shows them
     * in that order.
     */
    fun getAdverseActionAndCreditLimitLetters(eSignDocumentsResponse: EsignDocumentsResponse): List<Document> {
        val list = ArrayList<Document>()
        list.addAll(eSignDocumentsResponse.adverseActionNotices)
        list.addAll(eSignDocumentsResponse.freeCLILetters)
        list.addAll(eSignDocumentsResponse.paidCLILetters)
        return list
    }

    fun getEvent(): LiveData<DocumentsEvent> = eventLiveData

    fun getDocumentsData(): LiveData<Pair<List<Document>, String>> = documentsLiveData

    fun getNavigation(): LiveData<Pair<DocumentsEvent, Int>> = navigationLiveData

    fun getSelectedPosition(): LiveData<Int> = selectedPositionLiveData

    /**
     * Order is payment letters, then NACHA letters, then returned payment letters.
     */
    fun getPaymentLetters(eSignDocumentsResponse: EsignDocumentsResponse): List<Document> {
        val list = ArrayList<Document>()
        list.addAll(eSignDocumentsResponse.paymentLetters)
        list.addAll(eSignDocumentsResponse.nachaLetters)
        list.addAll(eSignDocumentsResponse.returnedPaymentLetters)
        return list
    }

    /**
     * A subtitle passed in the bundle takes priority; if it is empty, the header text comes from
     * the current card.
     */
    fun getSubtitle(): String {
        var subtitle = toolbarSubtitle
        if (subtitle.isEmpty()) {
            subtitle = CardHeaderUtils.getCardHeaderTextNoHyphen(currentCard)
        }
        return subtitle
    }

    /**
     * The two handlers accept different result codes (-1 and 10), so at most one of them acts on a
     * given result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handleDocumentViewed(requestCode, resultCode)
        handleRateUsCampaign(requestCode, resultCode)
    }

    /**
     * A non-empty cardId overrides the current card's id. The viewed flag is true once viewedDate
     * is positive.
     */
    fun openHtmlDocument(document: Document, cardId: String = "") {
        val event = DocumentsEvent.OpenESignHtmlViewerActivity(
            document.documentId ?: "",
            document.documentName ?: "",
            if (cardId.isEmpty()) currentCard.cardId else cardId,
            document.documentType,
            document.documentTitle ?: "",
            document.viewedDate > 0L,
            getSubtitle()
        )
        navigationLiveData.value = Pair(event, REQUEST_CODE_HTML)
    }

    /**
     * Unlike the HTML event, this one carries no card id and passes a fixed true flag.
     */
    fun openPdfDocument(document: Document) {
        val event = DocumentsEvent.OpenESignPdfViewerActivity(
            document.documentId ?: "",
            document.documentName ?: "",
            document.documentType,
            document.documentTitle ?: "",
            true,
            document.viewedDate > 0L,
            getSubtitle()
        )
        navigationLiveData.value = Pair(event, REQUEST_CODE_PDF)
    }

    fun handleDocumentViewed(requestCode: Int, resultCode: Int) {
        // -1 is Activity.RESULT_OK, returned by either viewer.
        if ((requestCode == REQUEST_CODE_PDF || requestCode == REQUEST_CODE_HTML) && resultCode == -1) {
            if (selectedPosition != -1) {
                // Marks the document as viewed so that publishDocumentViewed reports it.
                documentViewed = true
                if (documents[selectedPosition].viewedDate <= 0L) {
                    viewedDate = getCurrentTimeInSeconds()
                    documents[selectedPosition].viewedDate = viewedDate
                } else {
                    viewedDate = documents[selectedPosition].viewedDate
                }
                selectedPositionLiveData.value = selectedPosition
            }
        }
    }

    fun handleRateUsCampaign(requestCode: Int, resultCode: Int) {
        // Result code 10 triggers the loading state only once, because the flag is cleared here.
        if ((requestCode == REQUEST_CODE_PDF || requestCode == REQUEST_CODE_HTML) && resultCode == 10 && showRateUsCampaign) {
            showRateUsCampaign = false
            eventLiveData.value = DocumentsEvent.ShowLoadingState
        }
    }

    /**
     * Because handleDocumentViewed has already stamped the date, updateViewedDate reuses it and
     * re-emits the position. The event is published even with no selection, carrying -1 and the
     * last viewedDate.
     */
    fun publishDocumentViewed() {
        if (documentViewed) {
            updateViewedDate()
        }
        RxBus.publish(DocumentViewState(documentViewed, selectedPosition, viewedDate))
    }

    companion object {
        private const val TAG = "DocumentsList"
        /**
         * These request codes tell the results of the two viewers apart in onActivityResult.
         */
        private const val REQUEST_CODE_PDF = 101
        private const val REQUEST_CODE_HTML = 102
    }
}
