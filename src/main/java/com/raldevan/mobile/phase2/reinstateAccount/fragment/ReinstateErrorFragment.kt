/*
 * Shows the reinstatement error screen, with a tappable customer-service phone number and a button
 * that finishes the host activity. When the view is created, it moves accessibility focus to the
 * root, hides the keyboard and switches the host toolbar to one-line mode. onDestroyView switches
 * the toolbar back to two-line mode, so these two callbacks must stay paired. Views are looked up
 * through findCachedView, and its map is emptied in onDestroyView so a recreated view never gets
 * views from the previous layout.
 */
package com.raldevan.mobile.phase2.reinstateAccount.fragment

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import tracing.ClickTracer
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.reinstateAccount.activity.ReinstateFlowActivity
import com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.views.OpenSansTextView

class ReinstateErrorFragment : BaseWebFragment() {

    companion object {


        fun newInstance(): ReinstateErrorFragment {
            return ReinstateErrorFragment()
        }
    }

    /**
     * Maps view ids to views found in the current layout. findCachedView fills it lazily and
     * clearViewCache empties it.
     */
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Kept from onCreateView so the accessibility calls in onViewCreated can target the inflated
     * root.
     */
    private var rootView: View? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_reinstate_error, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both host types are checked separately because they expose differently named setters for
        // the same toolbar mode. applyHostOption then runs whatever the host type.
        val hostActivity = host
        if (hostActivity is ReinstateFlowActivity) {
            hostActivity.setFlowStep(BaseActivity.ToolbarMode.TWO_LINE)
        }
        if (hostActivity is ReinstateFlowActivityNew) {
            hostActivity.setFlowType(BaseActivity.ToolbarMode.TWO_LINE)
        }
        applyHostOption(BaseActivity.ToolbarMode.TWO_LINE)
        // Without this, a view created again later would receive views from the destroyed layout.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.category_reinstatement_error),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_reinstatement_error)
        )
        setupReturnButton()
        // Marking the root important and requesting accessibility focus moves screen readers to
        // this screen as soon as it appears.
        rootView?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        rootView?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        activity?.let { AppUtils.hideKeyboard(it) }
        // Mirrors onDestroyView: one-line mode here, two-line mode when the view goes away.
        val hostActivity = host
        if (hostActivity is ReinstateFlowActivity) {
            hostActivity.setFlowStep(BaseActivity.ToolbarMode.ONE_LINE)
        }
        if (hostActivity is ReinstateFlowActivityNew) {
            hostActivity.setFlowType(BaseActivity.ToolbarMode.ONE_LINE)
        }
        applyHostOption(BaseActivity.ToolbarMode.ONE_LINE)
        setupSupportLink()
    }

    /**
     * The cast needs btnReturnToDashboard to exist in the layout, because findCachedView returns
     * null for an absent id.
     */
    private fun setupReturnButton() {
        (findCachedView(ViewIds.btnReturnToDashboard) as OpenSansTextView).setOnClickListener { view ->
            traceReturnClick(
                view
            )
        }
    }

    /**
     * Tracks the tap through AnalyticsHelper first, then finishes the host activity if one is
     * attached.
     */
    private fun onReturnToDashboardClicked(view: View) {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.subcategory_reinstatement_error),
            getString(R.string.sub_sub_category_return_to_dashboard),
            getString(R.string.sub_sub_subcategory_empty)
        )
        activity?.finish()
    }

    private fun setupSupportLink() {
        // Guarded because getString and the context!! passed below need the fragment to be
        // attached.
        if (context != null) {
            // Falls back to a fixed number when SupportUtils supplies none, so the message always
            // has a number.
            val cstPhone = SupportUtils.getCustomerServicePhone() ?: "800-555-0100"
            // cstPhone is formatted into the description string and also passed as the span's
            // target text.
            AppUtils.setSpanInText(
                findCachedView(ViewIds.tvProblemDesc) as OpenSansTextView,
                getString(R.string.problem_processing_failure_desc, cstPhone),
                cstPhone, object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // A tap that arrives after the view has detached does nothing instead of
                        // starting a call.
                        if (isViewAttached) {
                            startPhoneCall(
                                cstPhone
                            )
                        }
                    }

                    // Keeps the default link drawing from super, then drops the underline and
                    // applies the cached semibold typeface.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.typeface = FontManager.getInstance()
                            .getCachedTypeface(app, "fonts/OpenSans-Semibold.ttf")
                    }
                }, context!!, R.color.electric_blue
            )
        }
    }

    /**
     * begin and end sit in try/finally, so ClickTracer.end runs even if the handler throws.
     */
    private fun traceReturnClick(view: View) {
        ClickTracer.begin(view)
        try {
            onReturnToDashboardClicked(view)
        } finally {
            ClickTracer.end()
        }
    }

    /**
     * Clears the view id cache when the fragment view is destroyed.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Finds a view by id, caching it once it has been accessed.
     */
    override fun findCachedView(viewId: Int): View? {
        // If the view is absent, the non-local return makes findCachedView itself return null, so
        // nothing is cached for that id and the next call searches again.
        return viewCache.getOrPut(viewId) {
            // If the view was not found in cache, find it through traditional means.
            return@getOrPut view?.findViewById<View>(viewId) ?: return null
        }
    }
}
