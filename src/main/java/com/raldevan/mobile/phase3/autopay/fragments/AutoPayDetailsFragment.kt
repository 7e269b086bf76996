/*
 * Shows an existing AutoPay enrollment for the selected card and lets the user change its
 * settings, open the terms, or cancel it. The fragment connects the ViewModel's LiveData streams
 * to the binding. Enrollment fields arrive through callbacks handed to updateAutoPayUi. A loading
 * flag swaps in a cancelling overlay. Cancel and error results push AutoPayCancelFragment or
 * AutopayDebitCardFragment into layout_container. Cancelling goes through a two-button dialog that
 * reports back through the ValueListener methods, and onPositionReset starts unEnroll.
 * Connectivity is mirrored into the ViewModel's networkAvailable value so requests can take the
 * no-internet path.
 */
package com.raldevan.mobile.phase3.autopay.fragments

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import app.api.ApiServiceProvider
import app.api.PaymentService
import autopay.AutoPayEditMode as AutoPayScreenType
import app.cache.ObjectCache
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.auth.WebsiteSectionUrl
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.autoPayBill.utils.AutoPayEligibilityChecker
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayDetailsViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setOnSingleClickListener
import com.raldevan.mobile.utils.setVisibilityByFlag
import com.raldevan.mobile.utils.setVisibleWhen
import app.binding.AutoPayDetailsBinding
import app.dialog2.TwoActionConfirmationDialog
import app.dialog3.ConfirmationDialogModel
import app.logging.EventBus
import app.ui.listener.ValueListener
import tracing.ClickTracer

/**
 * Implements ValueListener so the cancel confirmation dialog can report which button was pressed
 * back to this fragment.
 */
class AutoPayDetailsFragment : AutoPayFragmentBaseOne(), ValueListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through ?. and does
     * nothing once the view is gone.
     */
    private var binding: AutoPayDetailsBinding? = null
    private val viewModel: AutoPayDetailsViewModel by viewModels()

    /**
     * Lazy, so app is only read on first use, which happens after the fragment is attached.
     */
    private val paymentApiHelper: PaymentService by lazy {
        ApiServiceProvider.getInstance(app).profileHelper
    }
    /**
     * Both outcomes call handleUnEnrollResult, so the ViewModel goes on whether the checks finish
     * or fail; the one object is shared by unEnroll and refreshEnrollment.
     */
    private val errorCallback: AutoPayEligibilityChecker by lazy {
        object : AutoPayEligibilityChecker(app) {
            override fun onAllChecksComplete() {
                viewModel.handleUnEnrollResult()
            }

            override fun onCheckError(error: Throwable) {
                viewModel.handleUnEnrollResult()
            }
        }
    }

    companion object {
        /**
         * The bundle is kept as the fragment's arguments, and openChangeSettingsScreen and
         * checkSelectedAccount later change this same bundle in place.
         */
        fun newInstance(bundle: Bundle) =
            AutoPayDetailsFragment().apply {
                arguments = bundle
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so any result posted under "AUTO_PAY_TRY_AGAIN" reruns
        // refreshEnrollment with the same no-internet lambda and checker used for cancelling.
        setFragmentResultListener("AUTO_PAY_TRY_AGAIN") { _, _ ->
            viewModel.refreshEnrollment({
                showNoInternetError()
            }, paymentApiHelper, errorCallback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = AutoPayDetailsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Releases the binding before the base teardown so the destroyed view hierarchy is not
        // kept alive by this fragment.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from a fragment pushed on top, so the screen is
        // reported each time it becomes visible again.
        trackCardScreen()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.subcategory_autopay_details),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.subcategory_autopay_details),
        )
        // Observers are attached before observeTryAgain, so the network value is already seeded
        // when updateAutoPayUi first runs.
        viewModel.subscribeRxEvents()
        observeViewState()
        observeViewModel()
        setupClickListeners()
        observeTryAgain()
    }

    private fun observeViewModel() {
        // Gives the ViewModel a way to turn resource ids into text through this fragment.
        viewModel.setStringValue {
            getString(it)
        }
        observeModelErrors(viewModel)
        // Each observer below acts only while the view lifecycle is resumed and the value is
        // non-null, so updates delivered in any other state are ignored.
        viewModel.getGetErrorMessage().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                setBankNameText(it!!)
            }
        }
        viewModel.getGetCancelResult().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                showCancelFlow(it!!)
            }
        }
        viewModel.getGetErrorBundle().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                // Pushes the debit card screen and then restores the details layout, hiding any
                // cancelling overlay still on screen.
                showNextScreen(it!!)
                showPayBillState()
            }
        }
        // Not gated on resume. checkSelectedAccount runs first, so the re-render in
        // observeTryAgain reads arguments that no longer hold an account missing from the saved
        // list.
        viewModel.getGetReloadTrigger().observe(viewLifecycleOwner) {
            if (isNotNull(it)) {
                checkSelectedAccount()
                observeTryAgain()
            }
        }
    }

    private fun observeModelErrors(vm: AutoPayDetailsViewModel) {
        vm.getGetLoadingFlag().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) &&
                isNotNull(
                    it,
                )
            ) {
                // Only true switches to the cancelling state; false changes nothing here, and the
                // overlay is hidden again by showPayBillState.
                if (it == true) {
                    showCancellingState()
                }
            }
        }
        vm.response.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && it != null) {
                onErrorResponse(it)
            }
        }
        vm.message.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && it != null) {
                onError(it)
            }
        }
    }

    private fun observeTryAgain() {
        // Passes four callbacks that the ViewModel fills from arguments: bank title, custom-amount
        // visibility, amount with due date, and card text. The due date comes from the currently
        // selected card's payment due day, formatted as an ordinal together with the "of the
        // month" string.
        viewModel.updateAutoPayUi(
            arguments,
            ::getPayFromBankTitle,
            ::showOrHideCustomAmountDescription,
            { paymentAmountTitle ->
                val dueDateText =
                    AppUtils.formatDayOrdinal(
                        context,
                        CardUtils
                            .getSelectedCard()
                            .payment.dueDate,
                        getString(R.string.of_the_month),
                    )
                setDueDateText(paymentAmountTitle, dueDateText)
            },
            ::setCardDetailText,
        )
    }

    /**
     * Joins the bank name and the masked account number with one space; a null account gives the
     * empty string.
     */
    private fun getPayFromBankTitle(account: Account?): String =
        account?.let {
            String.format(
                "%s %s",
                it.bank,
                AppUtils.getMaskedBankAccountNumber(
                    context,
                    it.accountNumber,
                ),
            )
        } ?: String.getEmptyString()

    private fun showPayBillState() {
        // Reverses showCancellingState: it hides the overlay and shows the details group, and when
        // hosted by PayBillActivityNew it brings back the banner and the white status bar.
        binding?.layoutLoading?.rootLayout.setVisibilityByFlag(false)
        binding?.groupAutoPayDetails.setVisibilityByFlag(true)
        (baseActivity as? PayBillActivityNew)?.let {
            it.setBannerVisible(true)
            it.setStatusBarColorRes(R.color.white_color)
        }
    }

    private fun observeViewState() {
        connectionLiveData.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                // Forwards each connectivity change, but only while resumed.
                viewModel.getNetworkAvailable().value = it
            }
        }
        // Seeds the current state right away; with no context this stores null.
        viewModel.getNetworkAvailable().value = context?.isConnected()
    }

    private fun setupClickListeners() {
        binding?.apply {
            // The cancel button's handler opens the cancel confirmation; the settings, change-bank
            // and change-payment-type handlers all reach openChangeSettingsScreen and differ only
            // in the analytics label they log.
            btnCancelAutoPay.setOnClickListener {
                onTermsClick(
                    it,
                )
            }
            setupBankNameClick()
            btnChangeAutoPaySettings.setOnClickListener { onSettingsClick(it) }
            autoPayEnrollmentDetails.apply {
                tvChangeBank.setOnClickListener {
                    onAccountClick(
                        it,
                    )
                }
                tvChangePaymentType.setOnClickListener { onPaymentAmountClick(it) }
            }
        }
    }

    // Click handlers below are wrapped in click tracing.
    private fun onPaymentAmountClick(view: View?) {
        // The end call sits in finally, so begin and end stay paired even if the handler throws;
        // the three wrappers below follow the same pattern.
        ClickTracer.begin(view)
        try {
            onPaymentAmountClicked(view)
        } finally {
            ClickTracer.end()
        }
    }

    private fun onAccountClick(view: View?) {
        ClickTracer.begin(view)
        try {
            onAccountClicked(view)
        } finally {
            ClickTracer.end()
        }
    }

    private fun onSettingsClick(view: View?) {
        ClickTracer.begin(view)
        try {
            onSettingsClicked(view)
        } finally {
            ClickTracer.end()
        }
    }

    private fun onTermsClick(view: View?) {
        ClickTracer.begin(view)
        try {
            onTermsClicked(view)
        } finally {
            ClickTracer.end()
        }
    }

    private fun onTermsClicked(v: View?) {
        trackEvent(
            getString(R.string.sub_category_autopay_details),
            getString(R.string.sub_sub_category_clicked_cancel_autopay_module),
        )
        showCancelConfirmation()
    }

    private fun onSettingsClicked(v: View?) {
        trackEvent(
            getString(R.string.sub_category_autopay_details),
            getString(R.string.sub_sub_category_clicked_change_autopay_settings),
        )
        openChangeSettingsScreen()
    }

    private fun onAccountClicked(v: View?) {
        trackEvent(
            getString(R.string.sub_category_autopay_details),
            getString(R.string.sub_sub_category_clicked_change_account),
        )
        openChangeSettingsScreen()
    }

    private fun onPaymentAmountClicked(v: View?) {
        trackEvent(
            getString(R.string.sub_category_autopay_details),
            getString(R.string.sub_sub_category_clicked_change_payment_amount),
        )
        openChangeSettingsScreen()
    }

    private fun openChangeSettingsScreen() {
        // Writes CHANGE_SETTINGS into the existing arguments, so this fragment's own bundle
        // carries that type afterwards. A fresh bundle is made only when there are no arguments.
        val args =
            arguments?.apply {
                putSerializable(
                    "BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE",
                    AutoPayScreenType.CHANGE_SETTINGS,
                )
            } ?: bundleOf(
                "BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE" to AutoPayScreenType.CHANGE_SETTINGS,
            )
        showChangeSettings(args)
    }

    private fun showCancelConfirmation() {
        AnalyticsTracker.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.subcategory_cancel_autopay_module),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.subcategory_cancel_autopay_module),
        )
        showCancelDialog(getCancelDialogContent())
    }

    private fun getCancelDialogContent(): ConfirmationDialogModel {
        // Description text is part 1, a line separator, then part 2, which is bold and coloured
        // black_23. If there is no context, part 2 is left out entirely.
        val spannableBuilder =
            SpannableStringBuilder().apply {
                append(getString(R.string.auto_pay_cancel_description_1))
                append(getString(R.string.two_lines))
                context?.let { contextInstance ->
                    val styleSpanBold =
                        StyleSpan(
                            Typeface.BOLD,
                        )
                    // boldRange and digitRange1 are both the length taken just before part 2 is
                    // appended, so both spans cover exactly part 2. For example, if the text is 40
                    // characters before appending and part 2 adds 25, both spans cover 40 to 65.
                    val boldRange = length

                    val colorSpan1 =
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                contextInstance,
                                R.color.black_23,
                            ),
                        )
                    val digitRange1 = length
                    append(getString(R.string.auto_pay_cancel_description_2))
                    setSpan(colorSpan1, digitRange1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(styleSpanBold, boldRange, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        // The builder is copied into an immutable SpannedString, so the dialog receives a fixed
        // snapshot of the text and its spans.
        return ConfirmationDialogModel
            .ConfirmationDialogBuilder()
            .setTitle(getString(R.string.cancel_autopay_header))
            .setDescription(SpannedString(spannableBuilder))
            .setPositiveButtonTitle(getString(R.string.yes_cancel_autopay))
            .setNegativeButtonTitle(getString(R.string.keep_my_current_settings))
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_cancel_auto_pay_filled_round_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .build()
    }

    private fun setupBankNameClick() {
        // Uses the single-click listener and no ClickTracer wrapper, unlike the other buttons.
        binding?.tvAutoPayDetailsTerms?.setOnSingleClickListener {
            trackTermsClick()
        }
    }

    private fun trackTermsClick() {
        val category = getString(R.string.sub_category_autopay_details)
        val subCategory = getString(R.string.sub_sub_category_clicked_view_terms_conditions)
        trackEvent(category, subCategory)
        openTermsAndConditions()
    }

    private fun showCancelDialog(confirmationContent: ConfirmationDialogModel) {
        val view =
            TwoActionConfirmationDialog
                .create(baseActivityContext)
        // Passes this fragment as the listener, so the dialog's buttons reach onPositionChanged
        // and onPositionReset.
        TwoActionConfirmationDialog(view, baseActivity, confirmationContent, this).also {
            it.showDialog()
        }
    }

    private fun setBankNameText(name: String) {
        binding?.autoPayEnrollmentDetails?.apply {
            tvPayFromValue.text = name
            AccessibilityUtils.setSpelledContentDescription(tvPayFromValue)
        }
    }

    private fun setDueDateText(
        paymentAmountTitle: String,
        dueDateText: String,
    ) {
        binding?.autoPayEnrollmentDetails?.apply {
            tvAmountValue.text = paymentAmountTitle
            tvPayOnValue.text = dueDateText
        }
    }

    private fun setCardDetailText(card: Card) {
        val cardDetailText =
            String.format(
                "%s %s",
                card.cardType,
                AppUtils.getAccountLast4(
                    context,
                    card.cardNumber,
                ),
            )
        binding?.autoPayEnrollmentDetails?.apply {
            tvPayToValue.text = cardDetailText
            AccessibilityUtils.setSpelledContentDescription(tvPayToValue)
        }
    }

    /**
     * Only logs the "don't cancel" action; enrollment is left unchanged. Logging is skipped when
     * there is no context.
     */
    override fun onPositionChanged(index: Int) {
        if (context != null) {
            AnalyticsTracker.trackAction(
                context,
                getString(R.string.sub_category_cancel_autopay_module),
                getString(R.string.sub_category_clicked_dont_cancel),
                getString(R.string.empty),
            )
        }
    }

    /**
     * The "cancel autopay" choice: it logs the action only when there is a context.
     */
    override fun onPositionReset(index: Int) {
        if (context != null) {
            AnalyticsTracker.trackAction(
                context,
                getString(R.string.sub_category_cancel_autopay_module),
                getString(R.string.sub_category_clicked_cancel_autopay),
                getString(R.string.empty),
            )
        }
        // Called outside the context check, so unEnroll starts even when logging is skipped; the
        // loading flag then drives showCancellingState.
        viewModel.unEnroll({
            showNoInternetError()
        }, paymentApiHelper, errorCallback)
    }

    private fun trackEvent(
        category: String,
        subCategory: String,
    ) {
        AnalyticsTracker.trackAction(context, category, subCategory, getString(R.string.empty))
    }

    private fun showCancellingState() {
        binding?.run {
            // The message is set as both text and content description, and accessibility focus
            // moves to it once the overlay replaces the details group.
            layoutLoading.tvProgressMessage.text = getString(R.string.cancelling_auto_pay_loading_msg)
            layoutLoading.tvProgressMessage.contentDescription =
                getString(R.string.cancelling_auto_pay_loading_msg)
            layoutLoading.rootLayout.setVisibilityByFlag(true)
            groupAutoPayDetails.setVisibilityByFlag(false)
            AccessibilityUtils.setAccessibilityFocus(layoutLoading.tvProgressMessage)
        }
        (baseActivity as? PayBillActivityNew)?.let {
            it.setBannerVisible(false)
            // Hides the host banner and greys the status bar while cancelling; showPayBillState
            // undoes both.
            it.setStatusBarColorRes(R.color.grey_e5)
        }
    }

    private fun showNextScreen(bundle: Bundle) {
        baseActivity?.let { fragmentContainer ->
            FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(
                fragmentContainer,
                R.id.layout_container,
                AutopayDebitCardFragment.newInstance(bundle),
                bundle.getString("KEY_NEXT_SCREEN_TITLE").orEmpty(),
            )
        }
    }

    private fun showCancelFlow(bundle: Bundle) {
        EventBus.post(12)
        // The cancel screen is pushed with the fixed tag "AutoPay Canceled" and receives the
        // bundle from the cancel result.
        baseActivity?.let { fragmentContainer ->
            FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(
                fragmentContainer,
                R.id.layout_container,
                AutoPayCancelFragment.newInstance(bundle),
                "AutoPay Canceled",
            )
        }
    }

    private fun showChangeSettings(bundle: Bundle) {
        // Receives the arguments bundle already marked CHANGE_SETTINGS by
        // openChangeSettingsScreen.
        baseActivity?.let { fragmentContainer ->
            FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(
                fragmentContainer,
                R.id.layout_container,
                SetUpAutoPayFragment.newInstance(bundle),
                "Change AutoPay Settings",
            )
        }
    }

    private fun openTermsAndConditions() {
        (ObjectCache.getInstance()["WEBSITE_SECTION_URL"] as? WebsiteSectionUrl)?.apply {
            val intent =
                Intent(activity, WebActivityNew::class.java).apply {
                    putExtra("URL", termsOfUse)
                    putExtra("web_activity_navigation_fragment", "AUTO_PAY_TERMS_CONDITIONS")
                    putExtra(
                        "ToolBar",
                        getString(R.string.set_up_auto_pay_terms_conditions_title),
                    )
                }
            startActivity(intent)
        }
    }

    // Drops the preselected bank account when it is no longer among the saved accounts.
    private fun checkSelectedAccount() {
        val account =
            arguments?.let {
                // API 33 and later use the typed getParcelable; older versions read the value
                // untyped and cast it, so a value that is not an Account becomes null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("BUNDLE_KEY_BANK_ACCOUNT_INFO", Account::class.java)
                } else {
                    it.getParcelable<Parcelable>("BUNDLE_KEY_BANK_ACCOUNT_INFO") as? Account
                }
            }
        val savedAccounts = AccountRepository.getBankAccounts()
        account?.let {
            arguments?.apply {
                // Removes the account when its bankAccountId is not among the saved ids. For
                // example, a bundle holding id A with saved ids B and C loses the key, while saved
                // ids A and B keep it; an empty saved list removes any stored account.
                if (containsKey("BUNDLE_KEY_BANK_ACCOUNT_INFO") &&
                    !savedAccounts
                        .map { acc ->
                            acc.bankAccountId
                        }.contains(account.bankAccountId)
                ) {
                    remove("BUNDLE_KEY_BANK_ACCOUNT_INFO")
                }
            }
        }
    }

    private fun trackScreen(cardName: String) {
        showHostMessage("AutoPay", cardName)
    }

    private fun trackCardScreen() {
        val card = viewModel.getCurrentCard()

        // Builds the tracked screen name as the card type, a space, then the last-four text for
        // the card number from getCurrentCard.
        trackScreen(String.format(card.cardType + " " + AppUtils.getAccountLast4(context, card.cardNumber)))
    }

    /**
     * Shows the custom amount description only while a custom amount is selected.
     *
     * @param isCustomAmountSelected whether a custom amount is selected
     */
    private fun showOrHideCustomAmountDescription(isCustomAmountSelected: Boolean) {
        // The description view is visible only while a custom amount is selected and hidden
        // otherwise.
        binding?.autoPayEnrollmentDetails?.tvCustomAmountDesc.setVisibleWhen {
            isCustomAmountSelected
        }
    }
}
