/*
 * Presents a list of e-sign documents of one type for a chosen card, and tracks whether the user
 * viewed one of them. restoreToolbarState reads the type, title, subtitle and card from the
 * bundle, then loadDocuments fills documents from EsignDocumentsStore and hands an adapter to the
 * view. A tap opens a PDF or HTML viewer for a result. handleActivityResult then stamps the viewed
 * date on the selected item and may show the rate-us dialog, whose buttons come back through
 * onRatingDialogButtonClicked. onBackPressed posts the final state on the EventBus, so
 * selectedPosition, documentViewed and viewedTimestamp carry state across all these steps.
 */
package com.raldevan.mobile.phase2.documentstatements.presenter

import ui.adapters.DocumentListAdapter
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.Document
import com.raldevan.mobile.api.models.EsignDocumentsResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.ui.home.activities.EsignHtmlActivity
import com.raldevan.mobile.ui.home.activities.EsignPdfViewerActivity
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DocumentViewState
import com.raldevan.mobile.utils.EsignDocumentsStore
import com.raldevan.mobile.utils.isNotEmptyCollection
import app.logging.DebugLogger
import app.logging.EventBus
import app.dialog2.RateDialog
import scheduledpayment.view.HomeView
import scheduledpayment.view.ToolbarView
import java.util.Calendar
import java.util.Date
import java.util.Locale
import listeners.AccountSelectionListener

class DocumentsListPresenter constructor(application: Application, private val view: HomeView) :
    ParentPresenter(application), AccountSelectionListener, RateDialog.Listener, ToolbarView {
    private var title: String = getString(R.string.empty)
    private var toolbarSubtitle: String? = null
    private val documents: MutableList<Document> = mutableListOf()
    private var adapter: DocumentListAdapter? = null
    /**
     * Index into documents of the last tapped item; -1 means nothing was tapped, and every use
     * that indexes documents checks for it first.
     */
    private var selectedPosition: Int = -1
    private var documentViewed: Boolean = false
    private var showRateUsCampaign: Boolean = false
    private var documentType: Int = 0
    /**
     * Seconds since the epoch recorded for the selected document and posted with the back event;
     * stays 0 until a document is marked viewed.
     */
    private var viewedTimestamp: Long = 0L
    private var currentCard: Card? = null

    companion object {
        private const val VIEW_PDF_REQUEST_CODE: Int = 101
        private const val VIEW_HTML_REQUEST_CODE: Int = 102
    }

    override fun restoreToolbarState(bundle: Bundle?) {
        // A null bundle leaves the defaults: type 0, empty title, no rate-us campaign, no subtitle
        // and the app's currently selected card.
        documentType = bundle?.getInt("document_type") ?: 0
        title = bundle?.getString("title") ?: getString(R.string.empty)
        showRateUsCampaign = bundle?.getBoolean("SHOW_RATE_US_CAMPAIGN") ?: false
        toolbarSubtitle = bundle?.getString("toolbar_subtitle")
        // An explicit SELECTED_CARD_ID wins over the current card selection; the card feeds the
        // header text and the card_id extra for HTML documents.
        currentCard = if (bundle != null && bundle.containsKey("SELECTED_CARD_ID")) {
            CardUtils.getCardById(bundle.getString("SELECTED_CARD_ID"))
        } else CardUtils.getSelectedCard()

        // Must run after documentType and title are set, because the type picks which documents
        // load and the title is passed to the adapter.
        loadDocuments()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both handlers see every result, and each one filters on the two viewer request codes, so
        // other results leave the state unchanged.
        onDocumentViewResult(requestCode, resultCode)
        onRateUsResult(requestCode, resultCode)
    }

    override fun onItemSelected(position: Int) {
        selectedPosition = position
        // position must be a valid index into documents; the format decides which viewer opens,
        // and any other format is only logged.
        val document: Document = documents[position]
        when (document.documentFormat) {
            Document.Format.PDF -> {
                openPdfDocument(document)
            }
            Document.Format.HTML -> {
                openHtmlDocument(document)
            }
            else -> {
                DebugLogger.logInfo("DocumentsListPresenter", "Document cannot be null")
            }
        }
    }

    override fun getSubtitle(): String? {
        return toolbarSubtitle
    }

    override fun getToolbarTitle(): String = title

    override fun onRatingDialogButtonClicked(buttonNumber: Int) {
        // Button 1 shows the rate-now message and refreshes home, and button 2 shows the dismiss
        // message and the empty home state; other numbers are only logged.
        when (buttonNumber) {
            1 -> {
                view.showHomeMessage(
                    getString(
                        R.string.sub_sub_sub_category_clicked_yes_rate_it_now
                    )
                )
                view.refreshHome()
            }
            2 -> {
                view.showHomeMessage(
                    getString(R.string.sub_sub_sub_category_clicked_dismiss)
                )
                view.showHomeEmpty()
            }
            else -> {
                DebugLogger.logDebug("DocumentsListPresenter", "Invalid View")
            }
        }
    }

    override fun onBackPressed() {
        // Stamps the date or re-reads it so that viewedTimestamp is set before posting; if the
        // result handler already stamped it, the stored date is reused, not replaced.
        if (documentViewed) {
            markSelectedViewed()
        }
        // Posted even when nothing was viewed, so listeners then get false, the position (possibly
        // -1) and a timestamp of 0.
        EventBus.post(DocumentViewState(documentViewed, selectedPosition, viewedTimestamp))
    }

    private fun onDocumentViewResult(requestCode: Int, resultCode: Int) {
        if ((requestCode == VIEW_PDF_REQUEST_CODE || requestCode == VIEW_HTML_REQUEST_CODE) &&
            Activity.RESULT_OK == resultCode
        ) {
            if (selectedPosition != -1) {
                documentViewed = true
                // A first view gets the current time; an item that already had a date keeps it,
                // e.g. a stored 5000 stays 5000 and is copied into viewedTimestamp.
                if (documents[selectedPosition].viewedDate <= 0) {
                    viewedTimestamp = currentTimeSeconds()
                    documents[selectedPosition].viewedDate = viewedTimestamp
                } else {
                    viewedTimestamp = documents[selectedPosition].viewedDate
                }
                // Redraws only that row so its viewed state updates.
                adapter?.notifyItemChanged(selectedPosition)
            }
        }
    }

    private fun onRateUsResult(requestCode: Int, resultCode: Int) {
        if ((requestCode == VIEW_PDF_REQUEST_CODE || requestCode == VIEW_HTML_REQUEST_CODE) &&
            resultCode == 10 && showRateUsCampaign
        ) {
            showRateUsCampaign = false
            // Records when the prompt was shown, then hands this presenter to the view as the
            // dialog listener.
            AmountFormatter.saveRateUsTimestamp()
            view.showHomeDetail(this)
        }
    }

    private fun markSelectedViewed() {
        if (selectedPosition != -1) {
            if (documents[selectedPosition].viewedDate <= 0) {
                viewedTimestamp = currentTimeSeconds()
                documents[selectedPosition].viewedDate = viewedTimestamp
            } else {
                viewedTimestamp = documents[selectedPosition].viewedDate
            }
            adapter?.notifyItemChanged(selectedPosition)
        }
    }

    private fun openPdfDocument(document: Document) {
        val intent = Intent(application, EsignPdfViewerActivity::class.java)
        intent.putExtra("document_id", document.documentId)
        intent.putExtra("document_name", document.documentName)
        intent.putExtra("document_type", document.documentType)
        intent.putExtra("document_title", document.documentTitle)
        intent.putExtra("is_from_d&s", true)
        // Tells the viewer whether the document already has a viewed date.
        intent.putExtra(
            "IS_VIEWED_DATE",
            document.viewedDate > 0
        )
        intent.putExtra("toolbar_subtitle", getCardHeaderText())
        view.startActivityForResult(intent, VIEW_PDF_REQUEST_CODE)
    }

    private fun openHtmlDocument(document: Document) {
        val intent = Intent(application, EsignHtmlActivity::class.java)
        intent.putExtra(
            "document_title", document.documentTitle
        )
        intent.putExtra(
            "document_name", document.documentName
        )
        intent.putExtra(
            "document_id", document.documentId
        )
        intent.putExtra("toolbar_subtitle", getCardHeaderText())
        // card_id is added only when a card was resolved; the PDF viewer gets no card id.
        currentCard?.let {
            intent.putExtra("card_id", it.cardId)
        }
        intent.putExtra(
            "document_type", document.documentType
        )
        intent.putExtra(
            "HAS_VIEWED_DATE",
            document.viewedDate > 0
        )
        view.startActivityForResult(intent, VIEW_HTML_REQUEST_CODE)
    }

    private fun loadDocuments() {
        val esignDocumentsResponse = EsignDocumentsStore.getEsignDocuments()
        // Check if certain document exists or not
        if (esignDocumentsResponse != null &&
            hasDocumentsOfType(documentType, esignDocumentsResponse)
        ) {
            // Each of these cases merges three lists in a fixed order, so 13 or 14 also load the
            // whole 2/13/14 group, and 11 or 12 load the whole 6/11/12 group.
            when (documentType) {
                // Adverse Action Notice, Free CLI, Paid CLI
                2, 13, 14 -> {
                    documents.addAll(collectAdverseAndCliLetters(esignDocumentsResponse))
                }
                // Payment, Nacha, Returned Payment
                6, 11, 12 -> {
                    documents.addAll(collectPaymentLetters(esignDocumentsResponse))
                }
                else -> {
                    esignDocumentsResponse.getDocumentsByType(documentType)?.let {
                        documents.addAll(it)
                    }
                }
            }
            // The adapter is given this presenter, the AccountSelectionListener whose
            // onItemSelected opens documents.
            adapter = DocumentListAdapter(documents, title, this, application).also {
                view.showHomeItem(it)
            }
        } else {
            // Shown when the store has no response or nothing of this type; no adapter is created
            // and nothing is added to documents.
            view.showSnackBar(
                getString(R.string.document_not_available_error_message)
            )
        }
    }

    private fun hasDocumentsOfType(type: Int, esignDocumentsResponse: EsignDocumentsResponse?):
        Boolean {
        if (esignDocumentsResponse != null) {
            return when (type) {
                // A group type counts as present if any member list is non-empty, e.g. type 2 with
                // no notices but one paid CLI letter passes; 13 and 14 only check their own list.
                6 ->
                    isNotEmptyCollection(esignDocumentsResponse.getDocumentsByType(6)) ||
                        isNotEmptyCollection(esignDocumentsResponse.getDocumentsByType(11)) ||
                        isNotEmptyCollection(esignDocumentsResponse.getDocumentsByType(12))
                2 ->
                    isNotEmptyCollection(esignDocumentsResponse.getDocumentsByType(2)) ||
                        isNotEmptyCollection(esignDocumentsResponse.getDocumentsByType(13)) ||
                        isNotEmptyCollection(esignDocumentsResponse.getDocumentsByType(14))
                else -> {
                    isNotEmptyCollection(esignDocumentsResponse.getDocumentsByType(type))
                }
            }
        }
        return false
    }

    private fun collectPaymentLetters(esignDocumentsResponse: EsignDocumentsResponse):
        MutableList<Document> {
        val paymentLetters: MutableList<Document> = ArrayList<Document>()
        paymentLetters.addAll(esignDocumentsResponse.paymentLetters)
        paymentLetters.addAll(esignDocumentsResponse.nachaLetters)
        paymentLetters.addAll(esignDocumentsResponse.returnedPaymentLetters)
        return paymentLetters
    }

    private fun collectAdverseAndCliLetters(esignDocumentsResponse: EsignDocumentsResponse):
        MutableList<Document> {
        val adverseAndCliDocuments: MutableList<Document> = ArrayList<Document>()
        adverseAndCliDocuments.addAll(esignDocumentsResponse.adverseActionNotices)
        adverseAndCliDocuments.addAll(esignDocumentsResponse.freeCLILetters)
        adverseAndCliDocuments.addAll(esignDocumentsResponse.paidCLILetters)
        return adverseAndCliDocuments
    }

    private fun getCardHeaderText(): String {
        // A subtitle restored from the bundle overrides the card-based header.
        return toolbarSubtitle ?: AmountFormatter.getCardHeaderTextNoHyphen(currentCard)
    }

    private fun currentTimeSeconds(): Long {
        // Divides milliseconds by 1000, e.g. 5250 ms becomes 5 s. On an exception it returns 0,
        // which the <= 0 checks treat as not yet viewed.
        return try {
            val currentDate: Date = Calendar.getInstance(Locale.getDefault()).time
            (currentDate.time) / 1000
        } catch (e: Exception) {
            DebugLogger.logInfo("DocumentsListPresenter", e.message)
            0L
        }
    }
}
