/*
 * Shows a list of documents and statements from DocumentsListViewModel, opens a chosen document in
 * a PDF or HTML e-sign viewer for a result, and shows a rate-app dialog when the view model asks
 * for it. In onViewCreated the fragment registers its observers and then passes its arguments to
 * the view model. From then on the view model drives the screen through four LiveData streams:
 * documents, navigation, selected position and view events. Row taps, activity results and account
 * or dialog callbacks all go back to the view model, so the fragment mainly renders state and
 * launches activities.
 */
package com.raldevan.mobile.phase3.documentsandstatements.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.cache.ObjectCache
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.Document
import com.raldevan.mobile.phase3.documentsandstatements.viewmodels.DocumentsListViewModel
import com.raldevan.mobile.ui.home.activities.EsignHtmlActivity
import com.raldevan.mobile.ui.home.activities.EsignPdfViewerActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import app.binding.StatementsListBinding
import androidx.recyclerview.widget.DividerItemDecoration as DividerItemDecoration2
import app.dialog2.RateDialog
import app.documents.DocumentTitledAdapter
import listeners.AccountSelectionListener
import app.logging.DebugLogger
import app.paperless.ViewerDestination

class DocumentsStatementsFragment : DocumentsFragmentBaseB(), AccountActionListener, RateDialog.Listener, AccountSelectionListener {
    /**
     * Set only between onCreateView and onDestroyView and null otherwise, so every access goes
     * through a safe call.
     */
    private var binding: StatementsListBinding? = null
    /**
     * Replaced with a new adapter on each documents emission; selected-position updates go to
     * whichever adapter is current.
     */
    private var documentsAdapter: DocumentTitledAdapter? = null
    private val viewModel: DocumentsListViewModel by viewModels()
    /**
     * Assigned by showRatingDialog and later dismissed through dismissRatingDialog.
     */
    private var ratingDialog: RateDialog? = null

    override fun onAccountAction() {
        viewModel.publishDocumentViewed()
    }

    /**
     * The view model receives the tapped index and can answer through getSelectedPosition, which
     * redraws that single row.
     */
    override fun onItemSelected(position: Int) {
        viewModel.onDocumentSelected(position)
    }

    fun openPlayStoreRating() {
        AppUtils.openAppStore(activity)
    }

    /**
     * Passes five category and page strings to the base class showAlertDialog; it runs just before
     * the rate dialog is built.
     */
    fun showAlertDialogForRating() {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.subcategory_documents_statements),
            getString(R.string.sub_sub_category_payment_confirmation_notice),
            getString(R.string.sub_sub_sub_category_rate_app_3),
            getString(R.string.page_name_rating_via_payment_confirmation_notice)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view model gets every result after the base class, including those for request codes
        // it sent through getNavigation().
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = StatementsListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The cached documents response is only dropped when opened from the statements list
        if (arguments?.getBoolean("statement_list", false) == true) {
            ObjectCache.getInstance().remove("ESIGN_DOCUMENTS_RESPONSE")
        }
        // The reference is dropped before super so that no view is held after the view is
        // destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the host's title and subtitle follow the view model's current
        // values.
        showHostMessage(viewModel.title, viewModel.getSubtitle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        observeViewModel()
        setupItemDecoration()
        // Reads the fragment arguments into the view model only after the observers are
        // registered.
        viewModel.setData(arguments)
    }

    override fun onDismiss() {
        viewModel.publishDocumentViewed()
    }

    private fun setupItemDecoration() {
        // Orientation 1 equals DividerItemDecoration.VERTICAL, which draws a divider between
        // stacked rows.
        binding?.rvDocumentsList?.addItemDecoration(
            DividerItemDecoration2(
                context,
                1
            )
        )
    }

    // 1: rate now, 2: dismiss the rating prompt
    override fun onRatingDialogButtonClicked(which: Int) {
        // Each known button first records an analytics action and then acts; any other value is
        // only logged.
        when (which) {
            1 -> {
                showRateUsFeedback(getString(R.string.sub_sub_sub_category_clicked_yes_rate_it_now))
                openPlayStoreRating()
            }
            2 -> {
                showRateUsFeedback(getString(R.string.sub_sub_sub_category_clicked_dismiss))
                dismissRatingDialog()
            }
            else -> DebugLogger.logDebug(this::class.java.name, "Invalid View")
        }
    }

    /**
     * Files the rating-prompt choice under the documents and statements subcategory.
     */
    private fun showRateUsFeedback(action: String) {
        AnalyticsTracker.trackAction(
            context,
            getString(R.string.sub_category_documents_statements),
            getString(R.string.sub_sub_category_rate_us_prompt),
            action
        )
    }

    private fun dismissRatingDialog() {
        // The dismiss call is skipped when the base class reports that the view is not attached.
        if (isViewAttached()) {
            ratingDialog?.dismiss()
        }
    }

    /**
     * A loading-state event brings up the rating dialog and an empty state shows an
     * unavailable-document snackbar; a null or any other destination does nothing.
     */
    private fun handleViewState(destination: ViewerDestination?) {
        when (destination) {
            is ViewerDestination.ShowLoadingState -> {
                showRatingDialog()
            }
            is ViewerDestination.ShowEmptyState -> {
                showSnackBar(getString(R.string.document_not_available_error_message))
            }
            else -> {
            }
        }
    }

    fun startActivityForResultSafely(intent: Intent, requestCode: Int) {
        // The request code comes from the view model's navigation pair and returns to it through
        // onActivityResult.
        this.startActivityForResult(intent, requestCode)
    }

    private fun showDocumentList(list: List<Document>, title: String) {
        // The fragment is passed as the third argument, so row events come back to this fragment.
        documentsAdapter = DocumentTitledAdapter(list, title, this)
        binding?.rvDocumentsList?.run {
            visibility = View.VISIBLE
            adapter = documentsAdapter
        }
    }

    private fun openDocument(destination: ViewerDestination, requestCode: Int) {
        // Destinations other than the two e-sign viewers are ignored.
        when (destination) {
            is ViewerDestination.OpenESignPdfViewerActivity -> {
                openEsignPdfDocument(destination, requestCode)
            }
            is ViewerDestination.OpenESignHtmlViewerActivity -> {
                openEsignHtmlDocument(destination, requestCode)
            }
            else -> {
            }
        }
    }

    private fun openEsignHtmlDocument(
        document: ViewerDestination.OpenESignHtmlViewerActivity,
        requestCode: Int
    ) {
        // No activity is launched when the fragment is not attached to an activity.
        activity?.let {
            val intent =
                Intent(it, EsignHtmlActivity::class.java).apply {
                    // The HTML viewer also gets card_id and uses the key HAS_VIEWED_DATE. These
                    // keys must match the ones the receiving activity reads.
                    putExtra("document_title", document.documentTitle)
                    putExtra("document_name", document.documentName)
                    putExtra("document_id", document.documentId)
                    putExtra("toolbar_subtitle", document.subTitle)
                    putExtra("card_id", document.cardId)
                    putExtra("document_type", document.documentType)
                    putExtra("HAS_VIEWED_DATE", document.hasViewedDate)
                }
            this.startActivityForResultSafely(intent, requestCode)
        }
    }

    private fun openEsignPdfDocument(
        document: ViewerDestination.OpenESignPdfViewerActivity,
        requestCode: Int
    ) {
        activity?.let { it ->
            val intent =
                Intent(it, EsignPdfViewerActivity::class.java).apply {
                    // The PDF viewer uses IS_VIEWED_DATE rather than HAS_VIEWED_DATE, and adds
                    // is_from_d&s. Renaming either key breaks what the viewer reads.
                    putExtra("document_id", document.documentId)
                    putExtra("document_name", document.documentName)
                    putExtra("document_type", document.documentType)
                    putExtra("document_title", document.documentTitle)
                    putExtra("is_from_d&s", document.isFromDocumentsAndStatements)
                    putExtra("IS_VIEWED_DATE", document.hasViewedDate)
                    putExtra("toolbar_subtitle", document.subTitle)
                }
            this.startActivityForResultSafely(intent, requestCode)
        }
    }

    private fun observeViewModel() {
        // Every observer acts only when isResumed holds for the view lifecycle, so emissions that
        // arrive at other times are not rendered.
        viewModel.getEvent().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                handleViewState(it)
            }
        }
        // Each emission is a pair of a viewer destination and the request code to launch it with.
        viewModel.getNavigation().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                openDocument(it.first, it.second)
            }
        }
        // Each emission is a pair of the document list and the title given to the adapter.
        viewModel.getDocumentsData().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                showDocumentList(it.first, it.second)
            }
        }
        viewModel.getSelectedPosition().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                documentsAdapter?.notifyItemChanged(it)
            }
        }
    }

    private fun showRatingDialog() {
        // Returns without showing anything when the fragment is not added or its activity is
        // finishing.
        if (!this.isAdded || (activity != null && requireActivity().isFinishing)) {
            return
        }
        // The prompt time is saved before the dialog is shown, so it is recorded even if the user
        // never answers.
        AppUtils.saveRateUsTimestamp()
        showAlertDialogForRating()
        ratingDialog =
            RateDialog.Builder(this)
                .activity(activity)
                .title(getString(R.string.rate_header))
                .message(getString(R.string.review_capture_detail))
                .positiveButton(getString(R.string.sure))
                .negativeButton(getString(R.string.dont_ask_me_again))
                .typeface("fonts/OpenSans-Semibold.ttf")
                .build()
        ratingDialog?.show()
    }

    companion object {
        /**
         * The bundle may be null. The same arguments are later read by viewModel.setData and by
         * the statement_list check in onDestroyView.
         */
        fun newInstance(bundle: Bundle?): DocumentsStatementsFragment {
            return DocumentsStatementsFragment().apply { arguments = bundle }
        }
    }
}
