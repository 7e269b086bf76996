/*
 * Runs the monthly income step of the add-authorized-user flow. onViewCreated hands the second
 * account response and the fragment arguments to a screen-scoped view model, then sets up the
 * field, listeners and analytics, and observes that view model. Continue sends the typed amount to
 * the view model for validation. The view model answers through LiveData with an error, a
 * confirmation dialog (whose confirm submits the income), a credit-protection decision, or bundles
 * that each add a new fragment to the back stack. Account data is shared across the flow through
 * an activity-scoped view model, which this screen reads and also updates.
 */
package com.raldevan.mobile.phase3.offers.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.cache.ObjectCache
import app.dialog2.TwoActionConfirmationDialog
import app.dialog3.ConfirmationDialogModel
import app.inputformat.CurrencyTextWatcher
import tracing.ClickTracer
import app.ui.listener.ValueListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFDataViewModel
import com.raldevan.mobile.phase3.offers.fragment.viewmodel.MAFIncomeInformationViewModel
import com.raldevan.mobile.ui.home.activities.AddAuthorizedUserActivity
import com.raldevan.mobile.utils.AnalyticsEventHelper
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.BottomSheetDialogs
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.handleEnterKey
import com.raldevan.mobile.utils.isActivityAlive
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.removeSpaces
import decision.DecisionVariant
import kotlinx.android.synthetic.main.fragment_maf_income_information.*
import app.ui.base2.BaseWebFragment

class MAFIncomeInformationFragment : BaseWebFragment() {

    /**
     * Keeps its initial value when the cache holds no entry. The info sheet and every analytics
     * call receive it.
     */
    private var productDimension: String = ""

    // ViewModels
    private val incomeViewModel: MAFIncomeInformationViewModel by viewModels()
    /**
     * Scoped to the activity, so other fragments in the same activity see the same account data.
     * This fragment reads it and writes updates back from incomeViewModel.accountData.
     */
    private val dataViewModel: MAFDataViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_maf_income_information, container, false)

    /**
     * Pairs with the setStep() call in onViewCreated; here the host is called with true. The as?
     * cast skips both calls when the host is another activity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? AddAuthorizedUserActivity)?.setStep(true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AddAuthorizedUserActivity)?.setStep()

        // Pass the second account response and the arguments to the view model
        val secondAccountResponse = dataViewModel.accountDataLive.value?.secondAccountResponse
        val args = arguments
        // args is the wrapper built by newInstance. The caller's bundle sits inside it under
        // "CARD_SELECTED".
        incomeViewModel.setSecondAccountData(secondAccountResponse, args)

        // The product dimension must be loaded before trackPageView, because every analytics call
        // reads it.
        loadProductDimension()
        trackPageView()
        setupIncomeField()
        setupAmountInput()
        setupClickListeners()
        observeViewModels()
    }

    private fun loadProductDimension() {
        // A null entry leaves productDimension unchanged. A non-String entry makes the as String
        // cast throw ClassCastException.
        val productDimensionStr = ObjectCache.getInstance().get("PRODUCT_DIMENSION")
        productDimensionStr?.let {
            productDimension = it as String
        }
    }

    /**
     * The touch listener never calls performClick, hence the suppression.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        // Each click handler wraps its work in try/finally, so ClickTracer.exit runs even if
        // tracking or the dialog throws.
        ivIncomeInfo.setOnClickListener { view ->
            ClickTracer.enter(view)
            try {
                val gaLabel = getString(R.string.sub_sub_category_maf_income_info)
                val action = getString(R.string.sub_sub_subcategory_clicked_info_icon)
                trackEvent(gaLabel, action)
                // The info tap records two things: an event under the income info label, and a
                // page view for the about-income sheet.
                trackAnalytics(getString(R.string.sub_sub_category_maf_about_income), getString(R.string.page_name_maf_about_income))
                (baseActivity)?.let {
                    BottomSheetDialogs.showMafIncomeInfo(it, productDimension)
                }
            } finally {
                ClickTracer.exit()
            }
        }

        btnContinue.setOnClickListener { view ->
            ClickTracer.enter(view)
            try {
                val gaLabel = getString(R.string.sub_sub_category_maf_income_info)
                val action = getString(R.string.sub_sub_subcategory_clicked_continue)
                trackEvent(gaLabel, action)
                // The raw displayed text, including currency formatting, is read here;
                // removeSpaces strips spaces before validation. The outcome arrives through the
                // observers below rather than as a return value.
                val amount = etMonthlyIncome.text.toString()
                activity?.let { AppUtils.hideKeyboard(it) }
                incomeViewModel.validateIncome(dataViewModel.accountDataLive.value, amount.removeSpaces())
            } finally {
                ClickTracer.exit()
            }
        }

        etMonthlyIncome.setOnTouchListener { _, _ ->
            SupportUtils.clearInputError(tilMonthlyIncome, ivIncomeInfoError)
            // Returning false leaves the touch unconsumed, so the EditText still gets focus and
            // cursor handling.
            false
        }
    }

    // Each observer except income details acts only when the view is RESUMED. LiveData hands its
    // latest value to a new
    // observer once the view reaches STARTED, so a recreated view would otherwise replay an old
    // error, dialog or navigation. A value that arrives before RESUMED is dropped, not held until
    // resume.
    private fun observeViewModels() {
        // Income error
        incomeViewModel.incomeError.observe(viewLifecycleOwner) { errorMessage ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (errorMessage != null) {
                    showIncomeError(errorMessage)
                }
            }
        }

        // Income dialog
        incomeViewModel.incomeDialog.observe(viewLifecycleOwner) { dialogModel ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (dialogModel != null) {
                    showDecisionPrompt(dialogModel)
                }
            }
        }

        // Credit protection decision
        incomeViewModel.creditProtectionDecision.observe(viewLifecycleOwner) { decision ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (decision != null) {
                    handleDecision(decision)
                }
            }
        }

        // Authorized user bundle (AU priming navigation)
        incomeViewModel.authorizedUserBundle.observe(viewLifecycleOwner) { bundle ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (bundle != null) {
                    navigateToAuthPriming(bundle)
                }
            }
        }

        // No offer bundle (navigation after income submission)
        incomeViewModel.noOfferBundle.observe(viewLifecycleOwner) { bundle ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (bundle != null) {
                    // The account data is read at the moment the bundle arrives, so it reflects
                    // any update already copied in by the accountData observer.
                    val accountResponse = dataViewModel.accountDataLive.value
                    val secondAccountResponse = accountResponse?.secondAccountResponse
                    // The eSign screen is shown only when every link in the chain is present and
                    // isESignRequired returns true. A missing account, second response or eSign
                    // block leads to review instead.
                    val eSignRequired = secondAccountResponse?.eSign?.isESignRequired() == true
                    if (eSignRequired) {
                        navigateToEsignConsent(bundle)
                    } else {
                        navigateToReview(bundle)
                    }
                }
            }
        }

        // Account data
        incomeViewModel.accountData.observe(viewLifecycleOwner) { accountData ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (accountData != null) {
                    // Copies the updated account data into the shared model. Later steps, and the
                    // next validateIncome or applyIncome call, then read this value.
                    dataViewModel.accountDataLive.value = accountData
                }
            }
        }

        // Income details
        incomeViewModel.incomeDetails.observe(viewLifecycleOwner) { incomeDetails ->
            if (isResumed(viewLifecycleOwner)) {
                if (incomeDetails != null) {
                    // The text set here passes through the CurrencyTextWatcher. onAmountChanged
                    // therefore also recolors the text and clears any error.
                    val amount = incomeDetails.income.toInt()
                    etMonthlyIncome?.setText(
                        amount.toString(),
                    )
                }
            }
        }
    }

    /**
     * Each navigate method adds a tagged fragment over layout_container and puts it on the back
     * stack, so Back returns to this screen.
     */
    private fun navigateToAuthPriming(bundle: Bundle) {
        baseActivity
            ?.let {
                FragmentHelper.addFragmentWithTagToBackStack(
                    it,
                    R.id.layout_container,
                    OffersSubcomponentIndia.newInstance(bundle),
                    "MAFAddAuthPrimingFragment",
                )
            }
    }

    private fun navigateToEsignConsent(bundle: Bundle) {
        baseActivity
            ?.let {
                FragmentHelper.addFragmentWithTagToBackStack(
                    it,
                    R.id.layout_container,
                    ESignConsentFragment.newInstance(bundle),
                    "ESignConsentFragment",
                )
            }
    }

    private fun navigateToReview(bundle: Bundle?) {
        baseActivity
            ?.let {
                FragmentHelper.addFragmentWithTagToBackStack(
                    it,
                    R.id.layout_container,
                    bundle?.let { reviewBundle -> OptionalESignReviewFragment.newInstance(reviewBundle) },
                    "MAFReviewFragment",
                )
            }
    }

    private fun navigateToDecisionVariant(
        bundle: Bundle,
        variant: DecisionVariant,
    ) {
        // Unlike the other navigations, this one requires the host to be
        // AddAuthorizedUserActivity. It also writes "cp_variant" into the bundle it receives
        // rather than into a copy.
        activity?.let {
            bundle.putSerializable("cp_variant", variant)
            FragmentHelper.addFragmentWithTagToBackStack(
                it as AddAuthorizedUserActivity,
                R.id.layout_container,
                CreditProtectionFragment.newInstance(bundle),
                "CPDecisionVariantOneFragment",
            )
        }
    }

    /**
     * Only CP_DECISION_VARIANT2 and CP_DECISION_VARIANT3 with a non-null bundle navigate. Both
     * open CreditProtectionFragment and differ only by the stored "cp_variant". Any other variant,
     * or a null bundle, leaves the screen as it is.
     */
    private fun handleDecision(decision: Pair<DecisionVariant, Bundle?>) {
        val variant = decision.first
        when (variant) {
            DecisionVariant.CP_DECISION_VARIANT2 -> {
                decision.second?.let { bundle ->
                    navigateToDecisionVariant(
                        bundle,
                        DecisionVariant.CP_DECISION_VARIANT2,
                    )
                }
            }
            DecisionVariant.CP_DECISION_VARIANT3 -> {
                decision.second?.let { bundle ->
                    navigateToDecisionVariant(
                        bundle,
                        DecisionVariant.CP_DECISION_VARIANT3,
                    )
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Only onPositionReset acts: it hides the keyboard and submits the income. The activity-alive
     * check guards against a callback that arrives after the activity has gone.
     */
    private fun showDecisionPrompt(dialogModel: ConfirmationDialogModel) {
        baseActivity?.let {
            val dialog =
                TwoActionConfirmationDialog(
                    TwoActionConfirmationDialog.Factory.create(baseActivityContext),
                    it,
                    dialogModel,
                    object : ValueListener {
                        override fun onPositionChanged(position: Int) {}

                        override fun onPositionReset(position: Int) {
                            if (isActivityAlive(it)) {
                                AppUtils.hideKeyboard(it)
                                submitIncome()
                            }
                        }
                    },
                )
            dialog.showDialog()
        }
    }

    private fun submitIncome() {
        // Drop the leading currency sign
        val income = etMonthlyIncome.text.toString().substring(1)
        incomeViewModel.applyIncome(
            dataViewModel.accountDataLive.value,
            income,
        )
    }

    /**
     * showIncomeError and clearIncomeError are a pair: one sets the input layout error and shows
     * the error icon, the other removes both.
     */
    private fun showIncomeError(message: String) {
        tilMonthlyIncome.error = message
        ivIncomeInfoError?.visibility = View.VISIBLE
    }

    private fun clearIncomeError() {
        tilMonthlyIncome.error = null
        ivIncomeInfoError?.visibility = View.GONE
    }

    private fun setupAmountInput() {
        etMonthlyIncome.addTextChangedListener(
            object : CurrencyTextWatcher(etMonthlyIncome, false) {
                // Every amount change recolors the text and clears the error. An error shown by
                // validation therefore stays only until the next edit.
                override fun onAmountChanged(amount: String) {
                    updateIncomeTextColor(amount)
                    clearIncomeError()
                }
            },
        )
        // Key events go to handleEnterKey. When there is no activity the listener returns false,
        // so the key is left unhandled.
        etMonthlyIncome.setOnKeyListener { _, _, event ->
            activity?.let { handleEnterKey(it, event) } ?: false
        }
    }

    private fun updateIncomeTextColor(amount: String) {
        // The text "$" alone means only the prefix is present, and it is shown in grey_9f.
        // Anything else, such as "$12", is shown in black_23.
        if (amount == "$") {
            etMonthlyIncome?.let { entryEt ->
                activity?.let {
                    entryEt.setTextColor(
                        ContextCompat.getColor(it, R.color.grey_9f),
                    )
                }
            }
        } else {
            etMonthlyIncome?.let { entryEt ->
                activity?.let {
                    entryEt.setTextColor(
                        ContextCompat.getColor(it, R.color.black_23),
                    )
                }
            }
        }
    }

    private fun setupIncomeField() {
        etMonthlyIncome?.disableCopyAndCut()
        etMonthlyIncome.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (isViewAttached() && hasFocus) {
                    etMonthlyIncome?.let { entryEt ->
                        if (etMonthlyIncome.text?.isEmpty() == true) {
                            entryEt.setText(R.string.dollar_sign)
                        }
                        entryEt.hint = getString(R.string.dollar_sign)
                        activity?.let {
                            AppUtils.showKeyboard(it, entryEt)
                            if (etMonthlyIncome.text?.isEmpty() == true) {
                                entryEt.setTextColor(ContextCompat.getColor(it, R.color.grey_9f))
                            }
                        }
                    }
                }
            }

        // Publish account data to the view model
        incomeViewModel.publishIncomeDetails(dataViewModel.accountDataLive.value)
    }

    private fun trackEvent(
        gaLabel: String,
        action: String,
    ) {
        // Skipped when the fragment has no context; the same holds for trackAnalytics.
        context?.let { AnalyticsEventHelper.trackMultipleAccountEvent(it, gaLabel, action, productDimension) }
    }

    private fun trackPageView() {
        trackScreenAction(R.string.ua_multiple_account_income_information)
        val subSubCategory: String = getString(R.string.sub_subcategory_income_information)
        val pageName: String = getString(R.string.page_name_multiple_acc_income_info)
        trackAnalytics(subSubCategory, pageName)
    }

    private fun trackAnalytics(
        subSubCategory: String,
        pageName: String,
    ) {
        context?.let {
            // Category, sub-category, the empty sub-sub-subcategory, product dimension and A/B
            // test properties are the same for every call here. Only subSubCategory and pageName
            // vary.
            AnalyticsTracker.trackProductStateWithData(
                it,
                getString(R.string.category),
                getString(R.string.sub_category_multiple_account),
                subSubCategory,
                getString(R.string.sub_sub_subcategory_empty),
                pageName,
                productDimension,
                AnalyticsEventHelper.getAbTestProperties(),
            )
        }
    }

    companion object {
        /**
         * The caller's bundle is nested under "CARD_SELECTED" instead of becoming the arguments
         * itself. The arguments later passed to setSecondAccountData therefore hold it one level
         * down.
         */
        fun newInstance(mBundle: Bundle): MAFIncomeInformationFragment {
            val fragment = MAFIncomeInformationFragment()
            val args = Bundle()
            args.putBundle("CARD_SELECTED", mBundle)
            fragment.arguments = args
            return fragment
        }
    }
}
