/*
 * Shows the documents-and-statements list for the selected card and turns view model output into
 * UI changes, screen changes and analytics calls. Once the view exists, onViewCreated sets up
 * views and observers and then calls viewModel.initialize(arguments). After that, LiveData streams
 * from DocumentsAndStatementsViewModel drive the list adapter, the paperless banner's visibility,
 * errors, navigation events and user-action tracking. Most observers skip emissions unless
 * viewLifecycleOwner passes the isResumed check. The nullable binding exists only between
 * onCreateView and onDestroyView, and every access to it is null-safe.
 */
package com.raldevan.mobile.phase3.documentsandstatements.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import app.binding.DocumentsStatementsBinding2 as DocumentsStatementsBinding
import app.cache.ObjectCache
import app.documents.DocumentListAdapter
import app.models.DocumentAndStatement
import app.paperless.NavEvent
import app.paperless.UserAction
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.services.activity.ServicesActivity
import com.raldevan.mobile.phase3.documentsandstatements.viewmodels.DocumentsAndStatementsViewModel
import com.raldevan.mobile.ui.web.WebActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.WebContinueDialog
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import androidx.recyclerview.widget.DividerItemDecoration
import listeners.AccountSelectionListener
import tracing.ClickTracer

/**
 * Also acts as the adapter's AccountSelectionListener, which forwards row taps, and as the
 * WebContinueDialog listener, which opens WebActivity on confirm.
 */
class DocumentsAndStatementsFragment : DocumentsFragmentBaseA(), WebContinueDialog.WebContinueListener,
    AccountSelectionListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so code that runs outside that window
     * finds null and does nothing to the UI.
     */
    private var binding: DocumentsStatementsBinding? = null
    /**
     * Replaced with a new instance on every document list emission. observeDocumentUpdated only
     * calls notifyDataSetChanged on whichever instance is current.
     */
    private var adapter: DocumentListAdapter? = null
    private val viewModel: DocumentsAndStatementsViewModel by viewModels()


    /**
     * Feeds connectivity into viewModel.sessionLiveData. It forwards base-class connectionLiveData
     * changes only while resumed, then seeds the current state once.
     */
    private fun observeFlags() {
        connectionLiveData.observe(viewLifecycleOwner) { aBoolean ->

            if (viewLifecycleOwner.isResumed()) {
                viewModel.sessionLiveData.value = aBoolean
            }
        }
        // This is a synchronous setValue. It yields null when the fragment has no context, because
        // context?.isConnected() short-circuits.
        viewModel.sessionLiveData.setValue(context?.isConnected())

    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        // Each helper registers against viewLifecycleOwner, so the observers are removed with the
        // view and re-registered when the view is recreated.
        observeResponses(viewModel)
        observeDocuments()
        observeDocumentUpdated()
        observeLoading()
        observePaperless()
        observeActions()
        observePaperlessToggle()
        observeEvents()
    }

    private fun observeResponses(viewModel: DocumentsAndStatementsViewModel) {
        // Two separate channels are handled here: structured error responses go to onErrorResponse
        // and plain messages go to onError. Null values and emissions while not resumed are
        // ignored.
        viewModel.response.observe(viewLifecycleOwner) { errorResponse ->
            if (viewLifecycleOwner.isResumed() && errorResponse != null) {
                onErrorResponse(errorResponse)
            }
        }
        viewModel.message.observe(viewLifecycleOwner) { error ->
            if (viewLifecycleOwner.isResumed() && error != null) {
                onError(error)
            }
        }
    }

    private fun observePaperless() {
        // Only a true value has an effect, hiding the paperless banner; false leaves the banner as
        // it is.
        viewModel.observePaperlessEnabled().observe(viewLifecycleOwner) { isEnabled ->
            if (viewLifecycleOwner.isResumed() && isEnabled != null) {
                if (isEnabled) {
                    hideProgress()
                }
            }
        }
    }

    private fun openPaperlessDelivery() {
        viewModel.openPaperlessDelivery()
    }

    private fun observeDocuments() {
        // This observer has no resumed check, so a list emitted while paused is still bound to the
        // RecyclerView.
        viewModel.observeDocuments().observe(viewLifecycleOwner) { documents ->
            if (documents.isNotNull()) {
                setDocuments(documents)

            }
        }
    }

    private fun observeDocumentUpdated() {
        // The value itself is unused. Any non-null emission just redraws the current adapter,
        // which keeps the list it was built with.
        viewModel.observeDocumentUpdated().observe(viewLifecycleOwner) { documentUpdated ->
            if (viewLifecycleOwner.isResumed() && documentUpdated.isNotNull()) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun observeLoading() {
        viewModel.observeLoading().observe(
            viewLifecycleOwner
        ) { isLoading ->
            if (viewLifecycleOwner.isResumed() && isLoading != null) {
                // startProgress and hideProgressBar come from the base class. They are separate
                // from this file's hideProgress and showProgress, which only toggle
                // paperLessBanner.
                if (isLoading) startProgress() else hideProgressBar()
            }
        }
    }

    private fun observePaperlessToggle() {
        // Applies without a resumed check: true hides the paperless banner and false shows it.
        viewModel.observePaperlessToggle().observe(viewLifecycleOwner) { isTogglePending ->
            if (isTogglePending != null) {
                if (isTogglePending) {
                    hideProgress()
                } else {
                    showProgress()
                }
            }
        }
    }

    private fun observeActions() {
        viewModel.observeActions().observe(viewLifecycleOwner) { action: NavEvent? ->
            if (viewLifecycleOwner.isResumed() && action.isNotNull()) {
                handleUiState(action)
            }
        }
    }

    /**
     * Each NavEvent type maps to one screen change. OpenNoDocumentAvailableScreen pushes
     * StatementDetailFragment, OpenDocumentsListScreen pushes DocumentsStatementsFragment, and
     * OpenPaperlessEnrollmentScreen pushes EnrollmentStatusFragment, each with the event's bundle.
     * Other types are ignored.
     */
    private fun handleUiState(state: NavEvent?) {
        when (state) {
            is NavEvent.OpenNoDocumentAvailableScreen -> {
                showStatementsFragment(state.bundle)

            }

            is NavEvent.OpenDocumentsListScreen -> {
                showPaperlessFragment(state.bundle)

            }
            is NavEvent.OpenPaperlessEnrollmentScreen -> {
                showDocumentsFragment(state.bundle)

            }

            is NavEvent.StartServiceActivity -> {
                openServices(state.isFromSettings,
                    state.navigationTitle, state.isFromSavingsAccount, state.isEnrolled)
            }

            is NavEvent.ShowSnackBar -> {
                val message = state.message
                // An empty message from the event is swapped for a generic retry text, so the
                // snackbar is never blank.
                val msg = if (message.isEmpty()) "We were unable to process your request. Please try again." else message
                showSnackBar(msg)
            }
            else ->{

            }
        }
    }
    /**
     * Only changes the paperless banner's visibility; the progress naming does not match what it
     * does.
     */
    private fun hideProgress() {
        binding?.paperLessBanner?.visibility = View.GONE
    }

    private fun showProgress() {
        binding?.paperLessBanner?.visibility = View.VISIBLE
    }

    /**
     * The root is passed to AccessibilityUtils.hideFromAccessibility before the new fragment is
     * added over it in flContainer. The state-loss-allowing variant is used here.
     */
    private fun showPaperlessFragment(bundle: Bundle?) {
        binding?.root?.let { AccessibilityUtils.hideFromAccessibility(it) }
        FragmentHelper.addFragmentToBackStackAllowingStateLoss(
            activity as AppCompatActivity?,
            R.id.flContainer,
            DocumentsStatementsFragment.newInstance(bundle)
        )

    }

    private fun showStatementsFragment(bundle: Bundle?) {
        binding?.root?.let { AccessibilityUtils.hideFromAccessibility(it) }
        FragmentHelper.addFragmentToBackStackAllowingStateLoss(
            activity as AppCompatActivity?,
            R.id.flContainer,
            StatementDetailFragment.newInstance(bundle)
        )

    }

    /**
     * Unlike the other two pushes, this one uses a safe cast and the plain addFragmentToBackStack,
     * so nothing happens when the host is not an AppCompatActivity.
     */
    private fun showDocumentsFragment(bundle: Bundle?) {
        binding?.root?.let { AccessibilityUtils.hideFromAccessibility(it) }
        (activity as? AppCompatActivity)?.let {
            FragmentHelper.addFragmentToBackStack(
                it,
                R.id.flContainer,
                EnrollmentStatusFragment.newInstance(bundle)
            )
        }

    }


    /**
     * The category is always the documents-and-statements sub-category with the empty sub-sub-sub
     * category string; only the clicked element label varies.
     */
    private fun trackEvent(clicked_element: String) {
        AnalyticsTracker.trackAction(
            context,
            getString(R.string.sub_category_documents_statements),
            clicked_element,
            getString(R.string.sub_sub_sub_category_empty)
        )
    }


    /**
     * The sub-category extra reads "settings" when isFromSettings is true and "account summary"
     * otherwise. The other three values are passed through under fixed string keys. Nothing starts
     * once the fragment is detached from its activity.
     */
    private fun openServices(
        isFromSettings: Boolean,
        navigationTitle: String?,
        isFromSavingsAccount: Boolean,
        isEnrolled: Boolean
    ) {
        activity?.let {
            val subCategoryName =
                getString(if (isFromSettings) R.string.settings else R.string.account_summary)
            val gridIntent = Intent(it, ServicesActivity::class.java)
            gridIntent.putExtra(getString(R.string.sub_category), subCategoryName)
            gridIntent.putExtra("IS_FROM_SAVINGS_ACCOUNT", isFromSavingsAccount)
            gridIntent.putExtra("navigation_title", navigationTitle)
            gridIntent.putExtra("paperlessEnrollmentStatus", isEnrolled)
            startActivity(gridIntent)
        }
    }


    private fun observeEvents() {
        viewModel.observeEvents().observe(viewLifecycleOwner) { action ->
            if (viewLifecycleOwner.isResumed()) {
                handleClickEvent(action)
            }
        }
    }

    /**
     * UserAction subtypes are reused as document-tap signals. Most branches set a toolbar step
     * title, send a five-level page call through trackPage and log a click label. Dismiss sends
     * the page call and click label without a title change, and Confirm only logs the click. Null
     * and unmatched actions do nothing.
     */
    private fun handleClickEvent(action: UserAction?) {
        when (action) {
            is UserAction.Dismiss -> {
                val clickedLabel =
                    getString(R.string.sub_sub_category_clicked_cardholder_agreement)
                trackEvent(clickedLabel)
                trackPage(
                    getString(R.string.category),
                    getString(R.string.sub_category_statement_list),
                    getString(R.string.sub_sub_category_cardholder_agreement),
                    getString(R.string.subsub_subcategory_statement_list),
                    getString(R.string.page_name_cardholder_agreement)
                )
            }

            is UserAction.Continue -> {
                // The page call comes before trackEvent here and in the later branches, while
                // Dismiss logs the event first.
                setToolbarTitle(R.string.ua_document_and_statements_esign)
                val clickedLabel = getString(R.string.sub_sub_category_clicked_disclosure_communications)
                trackPage(
                    getString(R.string.category),
                    getString(R.string.sub_category_electronic_disclosure_and_communication_document),
                    getString(R.string.subsub_category_electronic_disclosure_and_communication_document),
                    getString(R.string.subsub_subcategory_electronic_disclosure_and_communication_document),
                    getString(R.string.pagename_electronic_disclosure_and_communication_document)
                )
                trackEvent(clickedLabel)
            }

            is UserAction.Skip -> {
                setToolbarTitle(R.string.ua_documents_statements_privacy_policy)
                val clickedLabel = getString(R.string.sub_sub_category_clicked_privacy_policy)
                trackPage(
                    getString(R.string.category),
                    getString(R.string.sub_category_privacy_policy_document),
                    getString(R.string.subsub_category_privacy_policy_document),
                    getString(R.string.subsub_subcategory_privacy_policy_document),
                    getString(R.string.pagename_privacy_policy_document)
                )
                trackEvent(clickedLabel)
            }

            is UserAction.Submit -> {
                setToolbarTitle(R.string.ua_document_and_statements_annual_notice)
                val clickedLabel = getString(R.string.sub_sub_category_clicked_annual_notice)
                trackPage(
                    getString(R.string.category),
                    getString(R.string.sub_category_annual_fee_notice_document),
                    getString(R.string.subsub_category_annual_fee_notice_document),
                    getString(R.string.subsub_subcategory_annual_fee_notice_document),
                    getString(R.string.pagename_annual_fee_notice_document)
                )
                trackEvent(clickedLabel)
            }

            is UserAction.Close -> {
                setToolbarTitle(R.string.ua_documents_statements_change_in_terms_notice)
                val clickedLabel = getString(R.string.sub_sub_category_clicked_change_terms)
                trackPage(
                    getString(R.string.category),
                    getString(R.string.sub_category_change_in_terms_notice_document),
                    getString(R.string.subsub_category_change_in_terms_notice_document),
                    getString(R.string.subsub_subcategory_change_in_terms_notice_document),
                    getString(R.string.pagename_change_in_terms_notice_document)
                )
                trackEvent(clickedLabel)
            }

            is UserAction.Back -> {
                setToolbarTitle(R.string.ua_documents_statements_credit_line_increase_document)
                val clickedLabel = getString(R.string.sub_sub_category_clicked_cli)
                trackPage(
                    getString(R.string.category),
                    getString(R.string.sub_category_credit_line_increase_document),
                    getString(R.string.subsub_category_credit_line_increase_document),
                    getString(R.string.subsub_subcategory_credit_line_increase_document),
                    getString(R.string.pagename_credit_line_increase_document)
                )
                trackEvent(clickedLabel)
            }

            is UserAction.Cancel -> {
                setToolbarTitle(R.string.ua_document_and_statements_notice)
                val clickedLabel = getString(R.string.sub_sub_category_clicked_payment_confirmation_notice)
                trackPage(
                    getString(R.string.category),
                    getString(R.string.sub_category_payment_confirmation_document),
                    getString(R.string.subsub_category_payment_confirmation_document),
                    getString(R.string.subsub_subcategory_payment_confirmation_document),
                    getString(R.string.pagename_payment_confirmation_document))
                trackEvent(clickedLabel)
            }

            is UserAction.Confirm -> {
                // No toolbar title or page call for this branch, only the click label.
                val clickedLabel = getString(R.string.sub_sub_category_clicked_paperless_docs)
                trackEvent(clickedLabel)
            }

            is UserAction.Retry -> {
                setToolbarTitle(R.string.ua_document_and_statements)
                val clickedLabel = getString(R.string.sub_sub_category_clicked_statements)
                trackPage(
                    getString(R.string.category),
                    getString(R.string.sub_category_statement_list),
                    getString(R.string.subsub_category_statement_list),
                    getString(R.string.subsub_subcategory_statement_list),
                    getString(R.string.pagename_statement_list)
                )
                trackEvent(clickedLabel)

            }
            else ->{

            }
        }
    }

    /**
     * Delegates to the base class's showStep with a string resource id.
     */
    private fun setToolbarTitle(titleId: Int) {
        showStep(titleId)
    }

    /**
     * Public pass-through to the base class's showAlertDialog with the same five strings in the
     * same order.
     */
    fun trackPage(
        category: String, subCategory: String, subSubCategory: String,
        subSubSubCategory: String, pageName: String
    ) {
        showAlertDialog(category, subCategory, subSubCategory, subSubSubCategory, pageName)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState  : Bundle?
    ): View? {
        // Inflated with attachToParent false; the fragment manager attaches the returned root
        // itself.
        binding = DocumentsStatementsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Drops the cached entry under this key whenever the view goes away, so a recreated view
        // does not find it. Binding is cleared before super.onDestroyView.
        ObjectCache.getInstance().remove("ESIGN_DOCUMENTS_RESPONSE")
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the host's subtitle tracks whichever card is selected at that
        // moment. A null label becomes an empty string.
        val card =CardUtils.getSelectedCard()
        val subTitle = AmountFormatter.formatCardLabel(card)
        showHostMessage(null, subTitle ?: "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Accessibility focus moves to this screen's root as soon as the view exists.
        binding?.root?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        // The provider lets the view model resolve resource ids through this fragment's getString.
        // It holds a reference to the fragment until it is replaced.
        viewModel.setStringProvider { getString(it) }
        observeFlags()
        setupViews()
        observeViewModel()
        // Runs last, after the flags, views and observers are in place, with the arguments that
        // newInstance stored.
        viewModel.initialize(arguments)
    }

    /**
     * Public entry used by the documents observer. Passing this as the listener routes row
     * selections back to onItemSelected.
     */
    fun setDocuments(documents: List<DocumentAndStatement>) {
        adapter = DocumentListAdapter(documents, this)
        // Any list, even an empty one, hides the static content layout.
        binding?.layoutStaticContent?.rootLayout?.visibility = View.GONE
        binding?.rvDocumentsStatements?.adapter = adapter
    }

    override fun onCancel() {}

    private fun setupViews() {
        // The value 1 matches DividerItemDecoration.VERTICAL, drawing dividers between stacked
        // rows.
        binding?.rvDocumentsStatements?.addItemDecoration(DividerItemDecoration(context, 1))
        binding?.paperLessBanner?.setOnClickListener { v ->
            ClickTracer.start(v)
            // The finally block makes ClickTracer.end run even if the tile handler throws, so each
            // start is paired with an end.
            try {
                onTileClick(v)
            } finally {
                ClickTracer.end()
            }
        }
        // Sends the landing page call once per view creation, before the first step title is
        // shown.
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_documents_and_statements), getString(R.string.subsub_category_documents_and_statements),
            getString(R.string.subsub_subcategory_documents_and_statements),
            getString(R.string.pagename_documents_and_statements)
        )
        showStep(R.string.ua_document_and_statement)
    }

    private fun onTileClick(v: View) {
        onPaperlessTileClicked(v)

    }

    /**
     * The click is logged before the view model is asked to open paperless delivery. The view
     * argument is unused.
     */
    private fun onPaperlessTileClicked(v: View) {
        val clickedLabel = getString(R.string.sub_sub_category_clicked_switch_paperless_tile)
        trackEvent(clickedLabel)
        openPaperlessDelivery()
    }




    /**
     * Opens WebActivity with the given URL and title only while isViewAttached is true; otherwise
     * the confirm is dropped.
     */
    override fun onConfirm(title: String?, url: String?) {
        if (isViewAttached()) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("web_url", url)
            intent.putExtra("title", title)
            startActivity(intent)
        }
    }

    /**
     * Only the row index reaches the view model, which must map it against the list it last
     * emitted.
     */
    override fun onItemSelected(position: Int) {
        viewModel.onDocumentSelected(position)
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which survive recreation and are later read
         * by viewModel.initialize.
         */
        fun newInstance(bundle: Bundle?): DocumentsAndStatementsFragment {
            val fragment = DocumentsAndStatementsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
