/*
 * Hosts a documents-and-statements list whose content and rating prompt are driven by
 * DocumentsListPresenter through the HomeView callbacks. The presenter is created once per
 * fragment in onCreate and is given its toolbar state from the arguments once the view exists. It
 * then pushes a list adapter, analytics events, a rate-us dialog, its dismissal or an app-store
 * launch back here. Back-style events from account actions and the rate dialog are all handed to
 * the presenter's onBackPressed.
 */
package app.statements.ui

import ui.adapters.DocumentListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseWebFragment
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.documentstatements.presenter.DocumentsListPresenter
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import androidx.recyclerview.widget.DividerItemDecoration as DividerItemDecoration2
import app.dialog2.RateDialog
import kotlinx.android.synthetic.main.fragment_statements_list.view.*
import scheduledpayment.view.HomeView
import scheduledpayment.view.ToolbarView

class DocumentStatementsFragment : BaseWebFragment(), HomeView, AccountActionListener {

    /**
     * Holds a DocumentsListPresenter under the ToolbarView type; it is null until onCreate.
     */
    private var presenter: ToolbarView? = null

    private var rateDialog: RateDialog? = null

    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DocumentsListPresenter(app, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_statements_list, container, false)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // The host message is shown only when the presenter returns both a title and a subtitle.
        presenter?.getToolbarTitle()?.let { title ->
            presenter?.getSubtitle()?.let { subtitle ->
                showHostMessage(title, subtitle)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Moves accessibility focus to the root of the newly inflated layout.
        rootView?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        // Adds the divider before the presenter restores state, so it is already in place when an
        // adapter is pushed in.
        addItemDivider()
        // With no arguments, an empty bundle is passed, so the presenter never receives null.
        presenter?.restoreToolbarState(arguments ?: Bundle())
    }

    private fun addItemDivider() {
        // The value 1 is DividerItemDecoration's vertical orientation. The view must already exist
        // here, or view!! throws.
        view!!.layout_list.addItemDecoration(DividerItemDecoration2(context, 1))
    }

    override fun showHomeMessage(subSubSubCategory: String) {
        // The category passed in becomes the last analytics level under the rate-us prompt.
        AnalyticsHelper.trackAction(context, getString(R.string.sub_category_documents_statements), getString(R.string.sub_sub_category_rate_us_prompt), subSubSubCategory)
    }

    override fun showHomeEmpty() {
        if (isViewAttached()) {
            // Does nothing if no dialog has been built yet, because rateDialog stays null.
            rateDialog?.dismiss()
        }
    }

    override fun showHomeItem(documentListAdapter: DocumentListAdapter) {
        // Only valid while the view exists; the list is made visible as its adapter is set.
        view!!.layout_list.visibility = View.VISIBLE
        view!!.layout_list.adapter = documentListAdapter
    }

    override fun showHomeDetail(listener: RateDialog.Listener) {
        if (isViewAttached()) {
            // Replaces any earlier dialog reference, so a later showHomeEmpty dismisses only the
            // newest one.
            rateDialog = RateDialog.Builder(listener)
                    .activity(activity)
                    .title(getString(R.string.rate_header))
                    .message(getString(R.string.review_capture_detail))
                    .positiveText(getString(R.string.sure))
                    .negativeText(getString(R.string.dont_ask_me_again))
                    .fontPath("fonts/OpenSans-Semibold.ttf")
                    .build()

            rateDialog?.show()
        }
    }

    override fun refreshHome() {
        // Sends the user to the app store for the host activity.
        AppUtils.openAppStore(activity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onAccountAction() {
        // Account actions and dialog dismissals both end in the presenter's back handling.
        presenter?.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss() {
        presenter?.onBackPressed()
    }

    companion object {
        fun newInstance(args: Bundle?): DocumentStatementsFragment {
            val fragment = DocumentStatementsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
