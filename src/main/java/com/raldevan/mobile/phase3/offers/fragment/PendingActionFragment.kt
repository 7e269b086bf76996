/*
 * Shows an e-sign consent letter as HTML in a WebView with agree and do-not-agree buttons, and
 * hides the host activity's progress and toolbar styling while shown. On view creation it reads a
 * product value from ObjectCache, asks the view model for the consent HTML using the fragment
 * arguments, logs a page view, wires both buttons and subscribes to five LiveData streams. Agree
 * sends the arguments on for a second consent request. Disagree asks the view model for dialog
 * data, which comes back as a two-action dialog. Navigation results with code 13 or 14 push a
 * decline letter or an error fragment.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.ui.base2.BaseWebFragment
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFRejectionLetterViewModel
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isActivityAlive
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.views.OpenSansTextView
import app.dialog2.TwoActionConfirmationDialog
import app.dialog3.ConfirmationDialogModel
import app.ui.listener.ValueListener
import navigation.NavigationEvent

class PendingActionFragment : InjectablePendingActionFragment() {

    /**
     * Obtained with viewModels(), so it is scoped to this fragment and its LiveData outlives a
     * configuration change while the view is rebuilt.
     */
    private val viewModel: MAFRejectionLetterViewModel by viewModels()
    /**
     * Stays empty unless the cache holds an entry, and is passed to every analytics call below.
     */
    private var productDimension = ""

    companion object {
        /**
         * With null params the fragment has no arguments, so each arguments?.let call below does
         * nothing.
         */
        fun newInstance(params: Bundle?): PendingActionFragment {
            val f = PendingActionFragment()
            f.arguments = params
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_maf_rejection_letter, container, false)
    }

    /**
     * Gives the host back its progress indicator and white toolbar once this view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        setActivityToolbarVisible(true)
        clearViewCache()
    }

    /**
     * Runs on every return to the foreground, so the hidden toolbar state is applied again after
     * another screen was on top.
     */
    override fun onResume() {
        super.onResume()
        setActivityToolbarVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActivityToolbarVisible(false)
        // Must run before trackPageView so the page view carries the cached product value and not
        // the empty default.
        loadProductDimension()
        arguments?.let(viewModel::requestESignConsent)
        trackPageView()
        bindClickListeners()
        observeViewModel()
    }

    private fun loadProductDimension() {
        // An absent entry leaves the empty default; an entry that is not a String makes the cast
        // throw.
        ObjectCache.getInstance().get("PRODUCT_DIMENSION")?.let { productDimension = it as String }
    }

    private fun observeViewModel() {
        viewModel.getDoNotAgreeDialogData().observe(viewLifecycleOwner) {
            // Most observers act only while the view is RESUMED. A value delivered in an earlier
            // state is dropped, and LiveData does not resend it on resume unless it changes again.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.let(::showMultipleAccountDialog)
            }
        }
        viewModel.getLoadingState().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                it?.let { isLoading ->
                    (findCachedView(ViewIds.loadingOverlay) as FrameLayout?)?.setVisibleWhen { isLoading }
                }
            }
        }
        viewModel.getErrorData().observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.let {
                    // Empty error strings are dropped, so no blank snackbar appears.
                    if (it.isNotEmpty()) {
                        showSnackBar(it)
                    }
                }
            }
        }
        viewModel.getHtmlData().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                it?.let(::displayHtml)
            }
        }
        viewModel.getDeclineLetterData().observe(viewLifecycleOwner) { result ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                result?.let { handleRejectionResult(it) }
            }
        }
    }

    /**
     * Non-null casts, so a missing button view throws here and not later on click.
     */
    private fun bindClickListeners() {
        (findCachedView(ViewIds.agreeButton) as OpenSansTextView).setOnClickListener { onAgreeAction(it) }
        (findCachedView(ViewIds.doNotAgreeButton) as OpenSansTextView).setOnClickListener { onDisagreeAction(it) }
    }

    private fun onAgreeAction(v: View) {
        sendTrackingClick(getString(R.string.sub_sub_category_clicked_i_agree), getString(R.string.sub_sub_subcategory_empty))
        arguments?.let(viewModel::requestSecondAcctESignConsent)
    }

    private fun onDisagreeAction(v: View) {
        sendTrackingClick(getString(R.string.sub_sub_category_clicked_i_do_not_agree), getString(R.string.sub_sub_subcategory_empty))
        viewModel.showDoNotAgreeDialog()
    }

    private fun handleRejectionResult(event: NavigationEvent) {
        setActivityToolbarVisible(false)
        // Any other code only hides the toolbar and keeps this screen.
        when (event.code) {
            13 -> {
                // The decline letter starts with this fragment's arguments; when the event carries
                // a bundle, that bundle replaces them.
                val declinedFragment = arguments?.let(OfferDeclineLetterFragment.Companion::newInstance)
                event.bundle?.let { declinedFragment?.arguments = it }
                replaceFragment(declinedFragment, "MAFApplicationDeclinedFragment")
            }
            14 -> replaceFragment(MafDeclinedErrorFragment.newInstance(), "MAFDeclinedErrorFragment")
        }
    }

    private fun displayHtml(data: String) {
        // Focus moves to the title before the HTML loads, so screen readers start at the heading
        // and not inside the letter.
        AccessibilityUtils.setAccessibilityFocus(findCachedView(ViewIds.titleText) as OpenSansTextView)
        (findCachedView(ViewIds.letterWebView) as WebView).loadData(data, "text/html", "UTF-8")
    }

    /**
     * Despite its name, this only moves accessibility focus to the title and announces it; it does
     * not touch the loading overlay.
     */
    fun hideLoadingIndicator() {
        AccessibilityUtils.focusAndAnnounceAlt(findCachedView(ViewIds.titleText) as OpenSansTextView)
    }

    private fun replaceFragment(fragment: BaseWebFragment?, tag: String) {
        // Without a host activity nothing is pushed and the navigation result is lost.
        val activity = getHostActivity()
        activity?.let {
            FragmentHelper.addFragmentWithTagToBackStack(activity, R.id.layout_container, fragment, tag)
        }
    }

    // Hides the host activity's progress and toolbar styling while shown, restores them when leaving
    private fun setActivityToolbarVisible(visible: Boolean) {
        (getHostActivity() as? AddAuthorizedUserActivity)?.apply {
            if (visible) {
                setFragmentLoading(true)
                setProgressVisibility(View.VISIBLE)
                setToolbarColorIfAlive(R.color.white)
            } else {
                setFragmentLoading(false)
                setProgressVisibility(View.GONE)
                setToolbarColorIfAlive(R.color.default_background_color_f5)
            }
        }
    }

    private fun showMultipleAccountDialog(confirmationDialogModel: ConfirmationDialogModel) {
        val activity = getHostActivity()
        // The dialog is tracked and shown only while a host activity exists.
        activity?.let { baseActivity ->
            showStep(R.string.ua_multiple_account_esign_do_not_agree)
            trackPageViewDetails(getString(R.string.sub_category_multiple_account_esign), getString(R.string.sub_sub_subcategory_do_not_agree), getString(R.string.page_name_multiple_account_don_not_agree), productDimension)
            val alertDialog = TwoActionConfirmationDialog(TwoActionConfirmationDialog.create(baseActivityContext), baseActivity, confirmationDialogModel, object : ValueListener {
                override fun onPositionChanged(position: Int) {
                    // Checked because the dialog callback can fire after the activity has begun to
                    // close; the positive choice finishes the whole activity and leaves the flow.
                    if (baseActivity.isActivityAlive()) {
                        sendTrackingClick(getString(R.string.sub_subcategory_decline_instant_credit_decision), getString(R.string.sub_sub_subcategory_clicked_send_by_mail))
                        baseActivity.finish()
                    }
                }

                // The go-back choice is only tracked here; the fragment stays as it is.
                override fun onPositionReset(position: Int) {
                    sendTrackingClick(getString(R.string.sub_subcategory_decline_instant_credit_decision), getString(R.string.sub_subsub_category_go_back))
                }
            })
            alertDialog.showDialog()
        }
    }

    private fun sendTrackingClick(subCategory: String, subSubSubCategory: String) {
        // After detach, context is null and the click is silently not tracked.
        context?.let { context ->
            AnalyticsHelper.trackProductActionWithExtras(context, getString(R.string.sub_category_maf_account_esign), subCategory, subSubSubCategory, productDimension, AnalyticsEventHelper.getAbTestProperties())
        }
    }

    private fun trackPageView() {
        trackPageViewDetails(getString(R.string.sub_category_multiple_account_esign), getString(R.string.sub_subcategory_empty), getString(R.string.page_name_multiple_account_esign), productDimension)
    }

    /**
     * productName receives productDimension from every caller, so an empty cache value means an
     * empty product name in analytics.
     */
    private fun trackPageViewDetails(subCategory: String, subSubCategory: String, pageName: String, productName: String) {
        context?.let { context ->
            AnalyticsHelper.trackProductStateWithData(context, getString(R.string.category), subCategory, subSubCategory, getString(R.string.sub_sub_subcategory_empty), pageName, productName, AnalyticsEventHelper.getAbTestProperties())
        }
    }

}
