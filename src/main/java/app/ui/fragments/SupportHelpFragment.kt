/*
 * Shows the support and help screen as a list that a presenter supplies, with the fragment acting
 * as the presenter's view. In onViewCreated the presenter is created, fed the fragment arguments
 * and a page view is tracked. onPendingResume then asks it to show consent. The presenter calls
 * back through the view methods: showDocuments builds the list, showDocumentTitle dials a number
 * and handleIntentResult launches an intent. Views are found through a cache that is cleared in
 * onDestroyView.
 */
package app.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.document.ConsentView
import app.document.DocumentListView
import app.support.SupportAdapter
import app.ui.base2.BaseWebFragment
import common.result.ListItem
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.phase2.supporthelp.presenter.SupportPresenter

/**
 * Support Help Fragment
 */
class SupportHelpFragment : BaseWebFragment(), DocumentListView {

    /************************************************************
     Class Impl
     *************************************************************/

    companion object {
        /**
         * Exposes newInstance as a true static method for Java callers.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle): SupportHelpFragment {
            val support = SupportHelpFragment()
            support.arguments = bundle
            return support
        }
    }

    /************************************************************
     Class Members
     *************************************************************/

    private lateinit var presenter: ConsentView
    /**
     * Stays null until showDocuments runs, so showEmptyState does nothing before that.
     */
    private var adapter: SupportAdapter? = null
    val viewCache = LinkedHashMap<Int, View>()

    /************************************************************
     Lifecycle Impl
     *************************************************************/

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_support_and_help, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here on every view creation. onPendingResume relies on it already being set.
        presenter = SupportPresenter(app, this)
        presenter.restoreArguments(arguments)

        showStep(R.string.ua_support)

        // Sends one page-view event each time the view is created.
        AnalyticsTracker.trackPageView(context, getString(R.string.category), getString(R.string.sub_category_support), getString(R.string.subsub_category_support), getString(R.string.subsub_subcategory_support), getString(R.string.pagename_support))
    }

    override fun onPendingResume() {
        super.onPendingResume()
        presenter.showConsent()
    }

    /************************************************************
     DocumentListView Impl (MVP View)
     *************************************************************/

    override fun showDocuments(list: ArrayList<ListItem>) {
        // The adapter receives the presenter, so taps on list rows are handled there.
        adapter = SupportAdapter(list, presenter)

        (findCachedView(ViewIds.rvSupportDocumentList) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findCachedView(ViewIds.rvSupportDocumentList) as RecyclerView).adapter = adapter
    }

    override fun showEmptyState() {
        adapter?.notifyDataSetChanged()
    }

    override fun showDocumentTitle(phoneNumber: String) {
        // The value is treated as a phone number and handed to startPhoneCall.
        startPhoneCall(phoneNumber)
    }

    override fun handleIntentResult(intent: Intent?) {
        startActivity(intent)
    }

    /**
     * Clear all cached views
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Find a view by its id, caching it for later lookups
     */
    override fun findCachedView(viewId: Int) = viewCache[viewId] ?: view?.findViewById<View>(viewId)?.apply {
        // Only non-null lookups are stored, so a missing id is searched for again on the next
        // call.
        viewCache.put(viewId, this)
    }
}
