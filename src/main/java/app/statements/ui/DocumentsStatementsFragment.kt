/*
 * Hosts the documents-and-statements list, with a DocumentStatementsPresenter created in onCreate
 * and given the fragment arguments in onViewCreated. As a ServiceView, it fills the RecyclerView
 * in showServiceItem, hides or shows the action layout in showServiceError and closeService, and
 * navigates through the open methods. Each open method hides this root view from accessibility and
 * pushes another fragment into R.id.flContainer on the back stack. Taps on the action layout call
 * submitReview, and confirming the WebContinueDialog opens WebActivity. Views come from a cache
 * tied to one view, which onDestroyView clears after it removes a cached e-sign response.
 */
package app.statements.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tracing.ClickTracer
import app.cache.ObjectCache
import app.ui.base2.BaseWebFragment
import androidx.recyclerview.widget.DividerItemDecoration as DividerItemDecoration2
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.documentstatements.presenter.DocumentStatementsPresenter
import com.raldevan.mobile.phase2.services.activity.ServicesActivity
import com.raldevan.mobile.phase3.documentsandstatements.fragments.EnrollmentStatusFragment
import com.raldevan.mobile.ui.web.WebActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.WebContinueDialog
import scheduledpayment.view.ReviewContract
import scheduledpayment.view.ServiceView
import ui.adapters.TagListAdapter

class DocumentsStatementsFragment : BaseWebFragment(), ServiceView, WebContinueDialog.WebContinueListener {

    private var presenter: ReviewContract? = null
    /**
     * The root from onCreateView, kept so each navigation method can hide it from accessibility
     * before it pushes another fragment on top.
     */
    private var rootView: View? = null

    private fun setupViews() {
        (findCachedView(ViewIds.documentsRecyclerView) as RecyclerView).addItemDecoration(
            DividerItemDecoration2(context, LinearLayoutManager.VERTICAL)
        )
        (findCachedView(ViewIds.actionLayout) as ConstraintLayout).setOnClickListener {
            // The try/finally keeps ClickTracer.end paired with begin even if submitReview throws.
            ClickTracer.begin(it)
            try {
                presenter?.submitReview()
            } finally {
                ClickTracer.end()
            }
        }
        // Passes the five fixed category and page-name strings; showServiceDetails forwards
        // caller-supplied values to the same method.
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_documents_and_statements),
            getString(R.string.subsub_category_documents_and_statements),
            getString(R.string.subsub_subcategory_documents_and_statements),
            getString(R.string.pagename_documents_and_statements)
        )
        showStep(R.string.ua_document_and_statement)
    }

    override fun openDetails(bundle: Bundle) {
        rootView?.let {
            AccessibilityUtils.hideFromAccessibility(it)
        }
        (activity as? AppCompatActivity)?.let {
            FragmentHelper.addFragmentToBackStack(
                it,
                R.id.flContainer,
                EnrollmentStatusFragment().apply { arguments = bundle }
            )
        }
    }

    override fun openSummary(bundle: Bundle) {
        rootView?.let {
            AccessibilityUtils.hideFromAccessibility(it)
        }
        // ConfirmationFragment later searches for this fragment so that it is kept when the other
        // fragments are removed.
        FragmentHelper.addFragmentToBackStackAllowingStateLoss(
            activity as AppCompatActivity?,
            R.id.flContainer,
            ConfirmationFragment.create(bundle)
        )
    }

    /**
     * Hides the action layout; closeService makes it visible again.
     */
    override fun showServiceError() {
        (findCachedView(ViewIds.actionLayout) as ConstraintLayout).visibility = View.GONE
    }

    // Views already looked up by id
    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    override fun showServiceItem(documentStatementAdapter: TagListAdapter) {
        // The !! throws if the placeholder is not in the current view, so this must be called only
        // while the view exists.
        findCachedView(ViewIds.placeholderView)!!.visibility = View.GONE
        (findCachedView(ViewIds.documentsRecyclerView) as RecyclerView).adapter = documentStatementAdapter
    }

    override fun showServiceName(subsubCategory: String) {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_documents_statements),
            subsubCategory,
            getString(R.string.sub_sub_sub_category_empty)
        )
    }

    override fun openConfirmation(bundle: Bundle) {
        rootView?.let {
            AccessibilityUtils.hideFromAccessibility(it)
        }
        FragmentHelper.addFragmentToBackStackAllowingStateLoss(
            activity as AppCompatActivity?,
            R.id.flContainer,
            NoDocumentFragment.newInstance(bundle)
        )
    }

    override fun startServiceActivity(
        subCategory: String,
        settingsNavigationTitle: String,
        isFromSavingsAccount: Boolean,
        paperlessEnrollmentStatus: Boolean
    ) {
        activity?.also {
            Intent(it, ServicesActivity::class.java).also { intent ->
                intent.putExtra(getString(R.string.sub_category), subCategory)
                // The sub-category key comes from a string resource, while the other keys are
                // literals; ServicesActivity must read the same keys.
                intent.putExtra("IS_FROM_SAVINGS_ACCOUNT", isFromSavingsAccount)
                intent.putExtra("navigation_title", settingsNavigationTitle)
                intent.putExtra("paperlessEnrollmentStatus", paperlessEnrollmentStatus)
                startActivity(intent)
            }
        }
    }

    override fun closeService() {
        (findCachedView(ViewIds.actionLayout) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun onConfirm(title: String?, url: String?) {
        // Ignored while no view is attached; a null title or url goes into the extras unchanged.
        if (isViewAttached()) {
            Intent(activity, WebActivity::class.java).also {
                it.putExtra("web_url", url)
                it.putExtra("title", title)
                startActivity(it)
            }
        }
    }

    override fun showServiceDetails(
        category: String, subCategory: String, subSubCategory: String, subSubSubCategory: String,
        pageName: String
    ) {
        showAlertDialog(category, subCategory, subSubCategory, subSubSubCategory, pageName)
    }

    override fun openEdit(bundle: Bundle?) {
        rootView?.let {
            AccessibilityUtils.hideFromAccessibility(it)
        }
        FragmentHelper.addFragmentToBackStackAllowingStateLoss(
            activity as AppCompatActivity?,
            R.id.flContainer,
            DocumentStatementsFragment.newInstance(bundle)
        )
    }

    /**
     * Cancelling the web-continue dialog needs no action here.
     */
    override fun onCancel() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DocumentStatementsPresenter(app, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_documents_statements, container, false)
        return rootView
    }

    override fun onDestroyView() {
        // Drop the cached e-sign documents response
        ObjectCache.getInstance().remove("ESIGN_DOCUMENTS_RESPONSE")
        // The cache entry is removed on every view teardown, before super runs, and not only when
        // the fragment is removed for good.
        super.onDestroyView()
        clearViewCache()
    }

    override fun onStart() {
        super.onStart()
        // Nothing is shown when the presenter returns no title; the first argument to
        // showHostMessage is left null.
        presenter?.getReviewTitle()?.also {
            showHostMessage(null, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus moves to the new root first, and restoreReviewState runs last, after the divider
        // and click listener are in place.
        rootView?.also { AccessibilityUtils.setAccessibilityFocus(it) }
        setupViews()
        presenter?.restoreReviewState(arguments ?: Bundle())
    }

    override fun showServiceCount(count: Int) {
        // Forwards the count to showStep, which setupViews also calls with a string resource id.
        showStep(count)
    }

    companion object {

        fun create(args: Bundle?): DocumentsStatementsFragment {
            // Arguments are set before the fragment is added to any manager.
            return DocumentsStatementsFragment().apply {
                arguments = args
            }
        }
    }
}
