/*
 * Shows a prompt offering credit protection inside the multiple-account flow and moves the user
 * onward from it. On view creation it reads cached values, hands the fragment arguments and the
 * shared account response to MAFCreditProtectionVM, subscribes to that view model, logs a
 * page-state analytics event and wires two buttons. Each button logs an action event and records
 * the choice on the view model. The add path pushes the enrollment fragment directly, while the
 * decline path asks the view model to route and waits for its LiveData to say where to go. Account
 * data is shared with other screens through the activity-scoped MAFDataViewModel.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFCreditProtectionVM
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import kotlinx.android.synthetic.main.fragment_credit_protection_priming.*
import tracing.ClickTracer

/**
 * Credit Protection Priming screen.
 *
 * Two buttons:
 * - "Add Credit Protection" → navigate to CreditProtectionEnrollmentFragment
 * - "No Thanks" → decline credit protection and let the view model route onward
 *   (auth priming, e-sign consent or review)
 */
class CreditProtectionPrimingFragment : InjectableCreditProtectionPrimingFragment() {
    /**
     * Kept so onViewCreated can move accessibility focus to the inflated layout; null until
     * onCreateView runs.
     */
    private var rootView: View? = null
    /**
     * Sent with every analytics event here; stays empty unless restoreSavedState finds
     * PRODUCT_DIMENSION in the cache.
     */
    private var productDimension: String = ""
    private var incomeScreenFirst: Boolean = false
    private var maxSteps: Int = 0

    /**
     * Scoped to this fragment, whereas dataViewModel is scoped to the activity so account data
     * outlives this screen.
     */
    private val creditProtectionViewModel: MAFCreditProtectionVM by viewModels()
    private val dataViewModel: MAFDataViewModel by activityViewModels()

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.fragment_credit_protection_priming,
            container,
            false
        )
        return rootView
    }

    /**
     * Pairs with the setStep() call in onViewCreated; on a host that is not
     * AddAuthorizedUserActivity both calls are skipped by the safe cast.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? AddAuthorizedUserActivity)?.setStep(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AddAuthorizedUserActivity)?.setStep()
        rootView?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        // Must run before showCreditProtectionPrompt, which reads productDimension for its
        // analytics event.
        restoreSavedState()
        // Restored before observers attach and buttons are wired, so the view model already holds
        // the arguments and any second account response when a click can first arrive.
        creditProtectionViewModel.restoreState(
            arguments,
            dataViewModel.accountDataLive.value?.secondAccountResponse
        )
        observeViewModels()
        showCreditProtectionPrompt()
        setClickListeners()
    }

    private fun setClickListeners() {
        vw_id_add_cp_button.setOnClickListener { dispatchAddClick(it) }
        vw_id_no_thanks_button.setOnClickListener { dispatchNoThanksClick(it) }
    }

    private fun onAddCreditProtectionClicked(v: View) {
        val eventName = getString(R.string.sub_sub_category_clicked_add_credit_protection)
        showMultipleAccountPrompt(eventName, productDimension)

        // The choice is recorded before the enrollment fragment is pushed with this fragment's own
        // arguments; if getHostActivity() returns null nothing is pushed.
        creditProtectionViewModel.setCreditProtectionSelected(
            dataViewModel.accountDataLive.value,
            selected = true
        )
        // Navigate to enrollment
        getHostActivity()?.let { activity ->
            FragmentHelper.addFragmentWithTagToBackStack(
                activity,
                R.id.layout_container,
                CreditProtectionEnrollmentFragment.newInstance(arguments),
                "CreditProtectionEnrollmentFragment"
            )
        }
    }

    private fun onNoThanksClicked(v: View) {
        val eventName = getString(R.string.sub_sub_category_clicked_no_thanks)
        showMultipleAccountPrompt(eventName, productDimension)
        creditProtectionViewModel.setCreditProtectionSelected(
            dataViewModel.accountDataLive.value,
            selected = false
        )
        // No navigation happens here; the view model's answer arrives through the LiveData
        // observed in observeViewModels.
        creditProtectionViewModel.routeCreditProtection()
    }

    private fun restoreSavedState() {
        // Missing keys leave the defaults in place; a cached value of another type makes the cast
        // throw ClassCastException.
        ObjectCache.getInstance().apply {
            get("PRODUCT_DIMENSION")?.let { productDimension = it as String }
            get("INCOME_SCREEN_FIRST")?.let { incomeScreenFirst = it as Boolean }
            get("MAX_STEPS")?.let { maxSteps = it as Int }
        }
    }

    private fun dispatchAddClick(v: View) {
        ClickTracer.beginClick(v)
        // The finally block keeps beginClick and endClick paired even when the handler throws.
        try {
            onAddCreditProtectionClicked(v)
        } finally {
            ClickTracer.endClick()
        }
    }

    private fun dispatchNoThanksClick(v: View) {
        ClickTracer.beginClick(v)
        try {
            onNoThanksClicked(v)
        } finally {
            ClickTracer.endClick()
        }
    }

    /**
     * Each observer acts only when the view is RESUMED and the value is non-null. LiveData hands a
     * new observer its latest value once the owner is STARTED, so when this view is recreated, for
     * example on returning from the back stack, a value left from before arrives while not yet
     * RESUMED and is ignored instead of navigating again.
     */
    private fun observeViewModels() {
        creditProtectionViewModel.getDataLive().observe(viewLifecycleOwner) { data ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && data != null) {
                dataViewModel.accountDataLive.value = data
            }
        }
        creditProtectionViewModel.getAuthorizedUserNavigation().observe(viewLifecycleOwner) { bundle ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && bundle != null) {
                navigateToAuthPriming(bundle)
            }
        }
        creditProtectionViewModel.getCreditProtectionNavigation().observe(viewLifecycleOwner) { bundle ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && bundle != null) {
                val accountData = dataViewModel.accountDataLive.value
                // Any null along the chain counts as not required, so a missing eSign section
                // leads to the review screen.
                val isESignRequired = accountData?.secondAccountResponse?.eSign?.isESignRequired() ?: false
                if (isESignRequired) navigateToESignConsent(bundle) else navigateToReview(bundle)
            }
        }
    }

    /**
     * Pushes OffersSubcomponentIndia under the tag MAFAddAuthPrimingFragment, so a lookup by that
     * tag finds this fragment.
     */
    private fun navigateToAuthPriming(bundle: Bundle) {
        getHostActivity()?.let { activity ->
            FragmentHelper.addFragmentWithTagToBackStack(
                activity,
                R.id.layout_container,
                OffersSubcomponentIndia.newInstance(bundle),
                "MAFAddAuthPrimingFragment"
            )
        }
    }

    private fun navigateToESignConsent(bundle: Bundle) {
        getHostActivity()?.let { activity ->
            FragmentHelper.addFragmentWithTagToBackStack(
                activity,
                R.id.layout_container,
                ESignConsentFragment.newInstance(bundle),
                "ESignConsentFragment"
            )
        }
    }

    private fun navigateToReview(bundle: Bundle?) {
        getHostActivity()?.let { activity ->
            FragmentHelper.addFragmentWithTagToBackStack(
                activity,
                R.id.layout_container,
                bundle?.let { OptionalESignReviewFragment.newInstance(it) },
                "MAFReviewFragment"
            )
        }
    }

    /**
     * Logs a product action carrying the clicked button's event name; nothing is logged while the
     * fragment has no context.
     */
    private fun showMultipleAccountPrompt(eventName: String, productDimension: String) {
        context?.let {
            AnalyticsHelper.trackProductActionWithExtras(
                it,
                getString(R.string._multiple_account),
                getString(R.string._credit_protection_prompt_),
                eventName,
                productDimension,
                AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }

    /**
     * Calls showStep with the prompt label, then logs that the prompt page was shown.
     */
    private fun showCreditProtectionPrompt() {
        showStep(R.string.ua_multiple_account_credit_protection_prompt)

        val category = getString(R.string.sub_category_multiple_account)
        val subCategory = getString(R.string.sub_subcategory_credit_protection_prompt)
        val extraValue = getString(R.string.page_name_multiple_acc_credit_protection_prompt)
        // Arguments bind by position, so extraValue fills subSubCategory and productDimension
        // fills pageName.
        showPromptDialog(category, subCategory, extraValue, productDimension)
    }

    private fun showPromptDialog(
        category: String,
        subCategory: String,
        subSubCategory: String,
        pageName: String
    ) {
        context?.let {
            AnalyticsHelper.trackProductStateWithData(
                it,
                getString(R.string.category),
                category,
                subCategory,
                getString(R.string.sub_sub_subcategory_empty),
                subSubCategory,
                pageName,
                AnalyticsEventHelper.getAbTestProperties()
            )
        }
    }
}
