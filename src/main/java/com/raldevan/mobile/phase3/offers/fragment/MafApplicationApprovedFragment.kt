/*
 * Shows an approval confirmation screen and drives it from MAFApprovedViewModel. When the view is
 * created, the fragment reads a cached product dimension, sends a page-view analytics event and
 * announces the prompt for accessibility. It then subscribes to three LiveData streams and passes
 * the fragment arguments, together with the account data held in the activity-scoped
 * MAFDataViewModel, to the ViewModel's loadArguments. The observers fill in the greeting with a
 * first name, open a rating dialog, or reveal a link line that starts WebActivityNew. The OK
 * button finishes the host activity inside a click-tracing span.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.ui.base2.BaseWebFragment
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.phase3.offers.viewmodels.MAFApprovedViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setOnSingleClickListener
import com.raldevan.mobile.views.OpenSansTextView
import app.dialog2.RateDialog
import app.logging.DebugLogger
import tracing.ClickTracer

class MafApplicationApprovedFragment : BaseWebFragment(), RateDialog.Listener {
    private var rootView: View? = null
    private var rateDialog: RateDialog? = null
    /**
     * Stays empty until loadProductDimension finds a cached value, and is sent with every
     * analytics call that includes a product dimension.
     */
    private var productDimension = ""

    // ViewModel
    private val approvedViewModel: MAFApprovedViewModel by viewModels()
    /**
     * Scoped to the host activity, so account data stored there by other screens of the same
     * activity can be read here.
     */
    private val mafDataViewModel: MAFDataViewModel by activityViewModels()

    companion object {
        // A null bundle is allowed; onViewCreated then skips loadArguments entirely.
        fun newInstance(bundle: Bundle?): MafApplicationApprovedFragment {
            val mafApprovedFragment = MafApplicationApprovedFragment()
            mafApprovedFragment.arguments = bundle
            return mafApprovedFragment
        }
    }

    private fun loadProductDimension() {
        // A missing key leaves the empty default in place; a cached value that is not a String
        // makes the cast throw.
        ObjectCache.getInstance().get("PRODUCT_DIMENSION")?.let {
            productDimension = it as String
        }
    }

    // Wraps the click handling in click tracing
    private fun startClickTrackingAndFinish(view: View) {
        ClickTracer.startClick(view)
        // The finally block closes the tracing span even if finishing the activity throws.
        try {
            finishActivity(view)
        } finally {
            ClickTracer.endClick()
        }
    }

    private fun observeViewModel() {
        approvedViewModel.getFirstName().observe(viewLifecycleOwner) {
            // This runs only while started. An empty first name leaves the layout's default prompt
            // text unchanged.
            if (isResumed(viewLifecycleOwner) && it != null) {
                if (it.isNotEmpty()) {
                    requireView().findViewById<OpenSansTextView>(R.id.tvApprovedPrompt).text =
                        (getString(R.string.congrats_approved)).format(it)
                }
            }
        }

        approvedViewModel.getBiometricPrompt().observe(viewLifecycleOwner) {
            // A value delivered while the view is started but not resumed is dropped, and LiveData
            // does not deliver that same value again later; false or null never shows the dialog.
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && it != null) {
                if (it) {
                    showRateDialog()
                }
            }
        }

        approvedViewModel.getTitleAndPath().observe(viewLifecycleOwner) {
            // The pair's first value is the link text and its second is the URL opened on click.
            if (isResumed(viewLifecycleOwner)) {
                showLinkedMessage(it.first, it.second)
            }
        }
    }


    private fun openWebPage(url: String?) {
        // With no context the analytics event is skipped and the activity is not started, although
        // the Intent is still built.
        val context = context
        context?.let {
            AnalyticsEventHelper.trackMultipleAccountEvent(
                it, getString(R.string.sub_subcategory_CHA_confirmation),
                getString(R.string.sub_sub_subcategory_clicked_CHA_link),
                productDimension
            )
        }
        val intent = Intent(context, WebActivityNew::class.java)
        // These extras tell WebActivityNew which fragment to show and which URL to load; the URL
        // may be null.
        intent.putExtra("web_activity_navigation_fragment", "cha_e3_terms_and_condition_fragment")
        intent.putExtra("URL", url)
        context?.let {
            startActivity(intent)
        }
    }

    private fun finishActivity(view: View) {
        activity?.finish()
    }

    private fun showLinkedMessage(title: String?, pathUrl: String?) {
        // Both lookups go through the current view, so if the view is gone neither line is shown.
        view?.findViewById<OpenSansTextView>(R.id.tv_pre_approval_prompt)
            ?.visibility = View.VISIBLE
        view?.findViewById<OpenSansTextView>(R.id.tv_link_message)?.let {
            it.visibility = View.VISIBLE
            it.text = title
            // Each call replaces the listener, so a later emission's URL takes effect.
            it.setOnSingleClickListener {
                openWebPage(pathUrl)
            }
        }
    }

    private fun showRateDialog() {
        if (isAdded) {
            val activity = activity
            // The dialog needs an activity that is not finishing; otherwise no timestamp is saved
            // and nothing is tracked.
            if (activity != null && !activity.isFinishing) {
                // The timestamp is saved and the page tracked before the attachment check, so both
                // are recorded even when the dialog is never shown.
                AppUtils.saveRateUsTimestamp()
                trackRatePage()
                val rateDialog = RateDialog.Builder(this)
                    .setActivity(activity)
                    .setTitle(getString(R.string.rate_header))
                    .setMessage(getString(R.string.review_capture_detail))
                    .setPositiveButton(getString(R.string.sure))
                    .setNegativeButton(getString(R.string.dont_ask_me_again))
                    .setFontPath("fonts/OpenSans-Semibold.ttf")
                    .build()
                if (isViewAttached()) {
                    rateDialog.show()
                }
            }
        }
    }

    private fun trackRatePage() {
        // Passes five analytics labels describing the rate-app page to the inherited
        // showAlertDialog.
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_offers),
            getString(R.string.sub_sub_category_additional_account_confirmation),
            getString(R.string.sub_sub_sub_category_rate_app_3),
            getString(R.string.pagename_rating_via_additional_account_confirmation)
        )
    }

    private fun trackRatePrompt(action: String?) {
        val context = context
        if (context != null) {
            AnalyticsHelper.trackAction(
                context,
                getString(R.string.subcategory_additional_account),
                getString(R.string.sub_sub_category_rate_us_prompt),
                action
            )
        }
    }

    private fun trackApprovedPage() {
        val context = context
        if (context != null) {
            // Sends productDimension with the event, which is why onViewCreated loads it before
            // calling this.
            AnalyticsHelper.trackProductStateWithData(
                context,
                getString(R.string.category),
                getString(R.string.sub_category_multiple_account),
                getString(R.string.sub_sub_category_maf_confirmation_approved),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_maf_confirmation_approved),
                this.productDimension,
                AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container; the fragment manager attaches the returned
        // view.
        rootView = inflater.inflate(
            R.layout.fragment_m_a_f_application_approved,
            container,
            false
        )
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before trackApprovedPage, otherwise the page event carries an empty product
        // dimension.
        loadProductDimension()
        trackApprovedPage()
        // findViewById may return null here, so the announcement is skipped if the layout lacks
        // this view.
        requireView().findViewById<OpenSansTextView>(R.id.tvApprovedPrompt)?.let {
            AccessibilityUtils.focusAndAnnounceAlt(it)
        }
        // Observers are registered before loadArguments; they are not active until the view
        // lifecycle reaches STARTED.
        observeViewModel()
        arguments?.let {
            // A null account value passes through the nullable cast; a value of any other type
            // throws.
            approvedViewModel.loadArguments(it, mafDataViewModel.accountDataLive.value as SecondAccountDataModel?)
        }
        // Uses a plain click listener, so every tap runs the tracing and finishing sequence.
        requireView().findViewById<AppCompatButton>(R.id.okButtonMafApprovedFragment)
            .setOnClickListener { view -> startClickTrackingAndFinish(view) }
    }

    override fun onRatingDialogButtonClicked(actionPosition: Int) {
        when (actionPosition) {
            // Position 1 records the "rate it now" action and then opens the store through
            // AppUtils, which also finishes the activity.
            1 -> {
                val action = getString(R.string.sub_sub_sub_category_clicked_yes_rate_it_now)
                trackRatePrompt(action)
                activity?.let {
                    AppUtils.openPlayStoreAndFinish(it)
                }
            }
            // Position 2 records a dismissal, but only while the view is still attached.
            2 -> {
                if (isViewAttached()) {
                    val action2 = getString(R.string.sub_sub_sub_category_clicked_dismiss)
                    trackRatePrompt(action2)
                    if (isViewAttached()) rateDialog?.dismiss()
                }
            }
            else -> DebugLogger.logDebug("MAFApplicationApprovedFragment", getString(R.string.invalid_view))
        }
    }
}
