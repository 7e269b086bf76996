/*
 * Shows a quick-view priming screen whose image, colours and texts are set in code, and hands the
 * user's choice to a SessionTimeoutPresenter held as an IndexView. onCreateView logs a page-state
 * event and inflates the layout, then onViewCreated fills the views, creates the presenter and
 * only then wires the buttons. Each button logs an action and calls the presenter, and the
 * presenter reports back through onClose or onResult, which end the host activity. Views are
 * looked up through a per-fragment cache that onDestroyView empties.
 */
package com.raldevan.mobile.phase2.confirmation.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.views.OpenSansTextView
import app.logging.AppPreferences
import app.confirmation2.SessionTimeoutPresenter
import tracing.ClickTracer
import view.IndexView
import view.ResultView

class QuickViewConfirmationFragment : BaseWebFragment(), ResultView {
    /**
     * Maps view ids to looked-up views; it only ever holds views of the current view hierarchy
     * because onDestroyView clears it.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    override fun findCachedView(i1: Int): View? {
        // getOrPut treats a stored null as missing, so an id that found nothing (view not created
        // yet, or id absent) is searched again on the next call instead of staying null.
        return viewCache.getOrPut(i1) { view?.findViewById(i1) }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    private lateinit var presenter: IndexView

    /**
     * Every cast here throws if the id is missing from the layout or names a view of another type,
     * so the ids and layout must stay in step.
     */
    fun setupViews() {
        (findCachedView(ViewIds.confirmationLayout) as ConstraintLayout).setBackgroundResource(R.color.light_electric_blue)
        (findCachedView(ViewIds.confirmationImage) as ImageView).setImageResource(R.drawable.ic_quick_view_priming)
        (findCachedView(ViewIds.confirmationImage) as ImageView).setBackgroundResource(R.color.light_electric_blue)
        (findCachedView(ViewIds.confirmationTitle) as OpenSansTextView).text = getString(R.string.quickview_title)
        (findCachedView(ViewIds.confirmationDescription) as OpenSansTextView).text = getString(R.string.quickview_description)
        (findCachedView(ViewIds.allowButton) as Button).text = getString(R.string.quickview_allow)
    }

    /**
     * Logs the activation, then passes -1 to the presenter's onIndexSelected; the presenter must
     * already be assigned.
     */
    private fun onActivateClicked() {
        trackEvent(getString(R.string.sub_subcategory_activated_quickview))
        presenter.onIndexSelected(-1)
    }

    private fun onSkipClicked() {
        trackEvent(getString(R.string.sub_subcategory_clicked_skip))
        // The preference is written before the presenter is told, so it is already false when the
        // presenter reacts.
        AppPreferences.putBoolean("QUICK_VIEW_ENABLED", false)
        presenter.onIndexChanged(-1)
    }

    override fun onClose() {
        activity?.finish()
    }

    /**
     * Passes the result back to the parent activity and closes it.
     *
     * @param resultCode an [Int] result code for the parent activity.
     * @param data       an [Intent] to be passed back to parent activity.
     */
    override fun onResult(resultCode: Int, data: Intent) {
        // If the fragment is detached, activity is null and the result is dropped without
        // finishing anything.
        activity?.let {
            it.setResult(resultCode, data)
            it.finish()
        }
    }

    private fun trackEvent(action: String) {
        // Every action logged from this screen shares the QuickView priming sub-category and an
        // empty fourth value.
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_QuickView_priming),
            action,
            getString(R.string.empty)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs each time the view hierarchy is created, so a recreated view logs the page state
        // again.
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_quick_view_priming),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.page_name_quick_view_priming)
        )
        return inflater.inflate(R.layout.frament_quick_view_confirmation_new, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache after the hierarchy is gone keeps findCachedView from returning views
        // of the old hierarchy.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // The presenter is assigned before the listeners are set, so no click can reach the
        // lateinit field while it is still unassigned.
        presenter = SessionTimeoutPresenter(app, this)
        (findCachedView(ViewIds.allowButton) as Button).setOnClickListener { clickedView ->
            ClickTracer.onClickStart(clickedView)
            // The finally block calls onClickEnd even if the handler throws, keeping every
            // onClickStart paired with an end.
            try {
                onActivateClicked()
            } finally {
                ClickTracer.onClickEnd()
            }
        }
        (findCachedView(ViewIds.skipText) as OpenSansTextView).setOnClickListener { clickedView ->
            ClickTracer.onClickStart(clickedView)
            try {
                onSkipClicked()
            } finally {
                ClickTracer.onClickEnd()
            }
        }
    }

    companion object {
        /**
         * Creates a new instance of [QuickViewConfirmationFragment] with the bundle.
         *
         * @param bundle the bundle to be added for the argument.
         */
        fun newInstance(bundle: Bundle?): QuickViewConfirmationFragment {
            // A null bundle is allowed and leaves the fragment without arguments.
            return QuickViewConfirmationFragment().apply {
                arguments = bundle
            }
        }
    }
}
