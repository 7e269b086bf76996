/*
 * Drives the pay-bill home screen: balance, minimum payment, the standard and express payment
 * rows, the selected card, scheduled payments and the AutoPay badge and entry point. Taps go to
 * PayBillHomeViewModel, and the view model's LiveData streams drive the widgets back. Each
 * observer acts only when the view is resumed and the value is usable. Navigation arrives as
 * PayBillCommand values and becomes a fragment added to layout_container or an activity launch.
 * Bank-account results from CustomerBankViewModel feed back into the pay-bill view model, and
 * fromMoreOptions and pendingIntroDialog link the observers that decide whether the AutoPay intro
 * dialog appears now or later.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import autopay.AutoPayEditMode
import ui.cards.selection.CardSelectionBottomSheet
import com.raldevan.base.models.body.yodlee.PaymentType
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.autopay.fragments.AutoPayDetailsFragment
import com.raldevan.mobile.phase3.autopay.fragments.AutoPayNoBankAccountFragment
import com.raldevan.mobile.phase3.autopay.fragments.AutoPayUnavailableFragment
import com.raldevan.mobile.phase3.autopay.fragments.SetUpAutoPayFragment
import com.raldevan.mobile.phase3.paybill.bottomsheetfragments.ExpressPaymentBottomSheetFragment
import com.raldevan.mobile.phase3.paybill.viewmodels.PayBillCommand
import com.raldevan.mobile.phase3.paybill.viewmodels.PayBillHomeViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppStateFlags
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.InfoBottomSheets
import com.raldevan.mobile.utils.TwoButtonDialog
import com.raldevan.mobile.utils.FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss
import com.raldevan.mobile.utils.findFragmentById
import com.raldevan.mobile.utils.getAppDrawable
import com.raldevan.mobile.utils.getColorCompat
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.loadDrawable
import com.raldevan.mobile.utils.FragmentHelper.removeOtherFragments
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setLinkMessage as setLinkTextOpenSans
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel
import app.logging.AppPreferences
import app.logging.DebugLogger
import app.logging.EventBus
import deeplink.DeepLinkNavigationHelper
import app.dialog2.TwoActionConfirmationDialog
import app.dialog3.ConfirmationDialogModel
import kotlinx.android.synthetic.main.fragment_pay_bill_detail.*
import app.ui.listener.ValueListener
import app.payment.PaymentTypeListener
import app.ui.plastic.CardImageHelper
import resource.ApiSuccess
import resource.ResourceError
import scheduledpayment.fragment.ScheduledPaymentListFragment

/**
 * The AutoPay intro dialog gets this fragment as its listener, and onPositionReset and
 * onPositionChanged record the two outcomes. The express-payment sheet also gets this fragment,
 * and a chosen payment type comes back through onPaymentTypeSelected.
 */
class PayBillHomeFragment :
    PaybillListFragmentBase(),
    PaymentTypeListener,
    ValueListener {
    /**
     * Used as the tag when the express-payment card picker is shown on childFragmentManager.
     */
    private val fragmentTag = "PayBillHomeFragment"

    /**
     * Both view models come from viewModels(), so they are scoped to this fragment instance and
     * outlive configuration changes, but not the fragment itself.
     */
    private val customerBankViewModel: CustomerBankViewModel by viewModels()
    private val payBillViewModel: PayBillHomeViewModel by viewModels()
    /**
     * Holds only the most recent card sheet; each showCardBottomSheet call replaces it, and
     * dismissCardSheet can close only that one.
     */
    private var cardSelectionSheet: CardSelectionBottomSheet? = null

    /**
     * Written by openScheduledPayments and by the AutoPay status-update observer. While it is
     * true, showAutoPayIntroDialog asks for a pending notice instead of showing the dialog.
     */
    private var fromMoreOptions = false

    /**
     * Stays null until the AutoPay modal LiveData first delivers, so a pending-notice value of
     * true before then does nothing.
     */
    private var pendingIntroDialog: Pair<ConfirmationDialogModel, Boolean>? = null

    /**
     * Runs the block with the Context as receiver only when the fragment is added and has a
     * context; otherwise the block is dropped with no error, which also covers callbacks that run
     * after the fragment is detached.
     */
    private fun checkIfFragmentAttached(block: Context.() -> Unit) {
        if (isAdded) context?.let { block(it) }
    }

    /**
     * Non-cancelable confirmation shown when the bank-link LiveData fires; Continue opens the
     * website home page, and Cancel only closes the dialog.
     */
    private fun showLeavingAppDialog() {
        val builder =
            TwoButtonDialog.Builder()
                .title(getString(R.string.credit_one))
                .description(getString(R.string.you_will_be_leaving_app))
                .positive(getString(R.string.text_continue))
                .cancelable(false)
                .negative(getString(R.string.cancel))
                .listener(
                    object : DialogUtil.OnDialogActionListener {
                        override fun onConfirm() {
                            openWebsiteHome()
                        }

                        override fun onCancel() {}
                    },
                )
        // The builder is built first, but the dialog shows only when a host activity exists and
        // the attachment check passes.
        hostActivity?.let { activity -> checkIfFragmentAttached { DialogUtil.showTwoButtonDialog(activity, builder) } }
    }

    /**
     * Puts the express row back in its usable state, the reverse of showExpressPaymentUnavailable:
     * enabled, grey unselected radio, dark title, subtitle shown with the given text, error block
     * hidden. It resets the radio icon but does not change rlExpressPayment.isSelected.
     */
    private fun showExpressPaymentDetail(text: String) {
        rlExpressPayment.setViewEnabled(true)
        imgExpressPayment.setImageDrawable(getAppDrawable(app, R.drawable.ic_unselected_gray_24))
        tvTitleExpress.setTextColor(getColorCompat(R.color.black_23))
        tvExpressPaymentTitle.setVisible()
        tvExpressPaymentTitle.text = text
        llExpressPossibleErrorView.setGone()
    }

    /**
     * Disables the standard row and greys it out. The message goes through the link-text setter,
     * so it can carry clickable spans, and the description gets a bordered background with padding
     * of 16, 12, 12 and 16 dp (left, top, right, bottom).
     */
    private fun showStandardPaymentUnavailable(text: CharSequence) {
        rlStandardPayment.setViewEnabled(false)
        tvTitleStandard.setTextColor(getColorCompat(app, R.color.grey_9f))
        imgStandardPayment.setImageDrawable(getAppDrawable(app, R.drawable.ic_unchecked_grey_20))
        tvStandardDescription.setLinkTextOpenSans(text)
        tvStandardDescription.background = getAppDrawable(app, R.drawable.bg_rounded_grey_border)
        tvStandardDescription.setPadding(
            resources.getDimension(R.dimen.sixteen_dp).toInt(),
            resources.getDimension(R.dimen.twelve_dp).toInt(),
            resources.getDimension(R.dimen.twelve_dp).toInt(),
            resources.getDimension(R.dimen.sixteen_dp).toInt(),
        )
    }

    /**
     * Reverses showStandardPaymentUnavailable: enabled row, default description and content
     * description, no background and zero padding on every side.
     */
    private fun showStandardPaymentDetail() {
        rlStandardPayment.setViewEnabled(true)
        tvTitleStandard.setTextColor(getColorCompat(app, R.color.black_23))
        imgStandardPayment.setImageDrawable(getAppDrawable(app, R.drawable.ic_unselected_gray_24))
        tvStandardDescription.text = getString(R.string.standard_payment_description)
        tvStandardDescription.contentDescription = getString(R.string.std_payment_content_desc)
        tvStandardDescription.background = null
        tvStandardDescription.setPadding(
            resources.getDimension(R.dimen.zero_dp).toInt(),
            resources.getDimension(R.dimen.zero_dp).toInt(),
            resources.getDimension(R.dimen.zero_dp).toInt(),
            resources.getDimension(R.dimen.zero_dp).toInt(),
        )
    }

    /**
     * The URL comes from AppPreferences when stored; otherwise the built-in fallback is used. It
     * opens through an ACTION_VIEW intent.
     */
    private fun openWebsiteHome() {
        val url = AppPreferences.getString("WebsiteHomeUrl") ?: "https://www.bank.example/home.aspx"
        launchActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * submitPayment reads rlStandardPayment.isSelected, so the flags set here decide which payment
     * type goes to the view model. Radio icons and accessibility state change to match.
     */
    private fun selectStandardPayment() {
        enableMakePayment()
        rlStandardPayment.contentDescription = getString(R.string.std_payment_content_desc_selected)
        imgStandardPayment.setImageDrawable(getAppDrawable(app, R.drawable.ic_selected_radio_green))
        imgExpressPayment.setImageDrawable(getAppDrawable(app, R.drawable.ic_unselected_gray_24))
        rlStandardPayment.isSelected = true
        if (rlStandardPayment.isSelected) {
            AccessibilityUtils.markAccessibilitySelected(rlStandardPayment)
            AccessibilityUtils.markAccessibilityUnselected(rlExpressPayment)
        } else {
            AccessibilityUtils.markAccessibilityUnselected(rlStandardPayment)
            AccessibilityUtils.markAccessibilitySelected(rlExpressPayment)
        }
        rlExpressPayment.isSelected = false
    }

    /**
     * Called from the AutoPay-status observer with the selected card's eligibility and enrolment
     * flags.
     */
    private fun updateAutoPayVisibility(
        autoPayEligible: Boolean,
        autoPayEnrolled: Boolean,
    ) {
        // The quick-view preference takes priority: the AutoPay holder is hidden whatever the
        // card's eligibility or enrolment.
        if (AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
            rlSetUpAutoPayHolder.setGone()
            return
        }
        if (autoPayEnrolled) {
            rlSetUpAutoPayHolder.setVisible()
        } else if (autoPayEligible) {
            rlSetUpAutoPayHolder.setVisibleWhen { autoPayEligible }
        } else {
            rlSetUpAutoPayHolder.setVisible()
        }
    }

    /**
     * Changes only the enabled state and text colour; the label stays as disableMakePayment left
     * it.
     */
    private fun enableMakePayment() {
        btnMakePayment.setViewEnabled(true)
        btnMakePayment.setTextColor(getColorCompat(app, R.color.white_color))
    }

    /**
     * Runs when the payment-options-loaded LiveData fires. It resets the label and greys the
     * button out until a payment row is selected.
     */
    private fun disableMakePayment() {
        btnMakePayment.text = getString(R.string.make_payment)
        btnMakePayment.setViewEnabled(false)
        btnMakePayment.setTextColor(getColorCompat(app, R.color.black_42))
    }

    /**
     * Runs on an express-row tap and also when the express-prompt LiveData fires, so the view
     * model can preselect express payment.
     */
    private fun selectExpressPayment() {
        enableMakePayment()
        imgStandardPayment.setImageDrawable(getAppDrawable(app, R.drawable.ic_unselected_gray_24))
        imgExpressPayment.setImageDrawable(getAppDrawable(app, R.drawable.ic_selected_radio_green))
        rlStandardPayment.isSelected = false
        rlExpressPayment.isSelected = true
        if (rlExpressPayment.isSelected) {
            AccessibilityUtils.markAccessibilitySelected(rlExpressPayment)
            AccessibilityUtils.markAccessibilityUnselected(rlStandardPayment)
        } else {
            AccessibilityUtils.markAccessibilityUnselected(rlExpressPayment)
            AccessibilityUtils.markAccessibilitySelected(rlStandardPayment)
        }
    }

    /**
     * A new sheet is created for each call and shown on parentFragmentManager under a fixed tag;
     * the bundle comes from the card-selection LiveData.
     */
    private fun showCardBottomSheet(data: Bundle) {
        cardSelectionSheet = CardSelectionBottomSheet.newInstance(data)
        cardSelectionSheet?.show(parentFragmentManager, "CardSelectionBottomSheet")
    }

    /**
     * No-op when no sheet has been shown; only the last one created can be dismissed.
     */
    private fun dismissCardSheet() {
        cardSelectionSheet?.dismiss()
    }

    /**
     * In quick view the AutoPay shimmer, AutoPay holder, AutoPay logo and express row are hidden;
     * otherwise they are shown. The logo uses a safe call, so a null view is skipped.
     */
    private fun setLoadingPlaceholders(isQuickView: Boolean) {
        shimmerAutoPayLoading.setVisibleWhen { !isQuickView }
        rlSetUpAutoPayHolder.setVisibleWhen { !isQuickView }
        imgAutoPayLogo?.setVisibleWhen { !isQuickView }
        rlExpressPayment.setVisibleWhen { !isQuickView }
    }

    /**
     * The synthetic view properties used throughout resolve against the view inflated here, so
     * they can be used only from onViewCreated onward.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_pay_bill_detail, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Listeners and both sets of observers are attached before the view model receives the
        // arguments in setupFromArguments.
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        observeCustomerBankList()
        observeViewModel()
        setupFromArguments(arguments)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. Code 1 checks for a go-home request, code 19 marks a refresh
        // as needed, resets the app flags and leaves the screen, and codes 3 and 4 reload card
        // details. Other codes do nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> handleBackFromIntent(data)
                19 -> {
                    AppPreferences.setRefreshRequired(true)
                    AppStateFlags.resetAllFlags()
                    finishOrGoHome()
                }
                3, 4 -> payBillViewModel.refreshCardDetails()
            }
        }
    }

    private fun handleStandardPaymentClick(v: View?) {
        selectStandardPayment()
    }

    private fun handleExpressPaymentClick(v: View?) {
        selectExpressPayment()
    }

    /**
     * Logs the tap, then opens scheduled payments with fromMoreOptions false, which also clears a
     * true value set earlier.
     */
    private fun handleScheduledPaymentClick(v: View?) {
        trackSubCategory(getString(R.string.sub_sub_category_clicked_payment_scheduled_cell))
        openScheduledPayments()
    }

    /**
     * Sends true only when the standard row is selected; every other state, including express
     * selected, sends false.
     */
    private fun submitPayment(v: View?) {
        payBillViewModel.onPaymentTypeClicked(rlStandardPayment.isSelected)
    }

    private fun showWarningText(dueText: CharSequence) {
        tvDueDate.setVisible()
        // SPANNABLE buffer type keeps any spans in the due-date text and lets them be changed
        // later.
        tvDueDate.setText(dueText, TextView.BufferType.SPANNABLE)
    }

    /**
     * Only VISIBLE starts the balance shimmer; INVISIBLE and GONE both stop it.
     */
    private fun setShimmerVisibility(visibility: Int) {
        llShimmerYourBalanceHolder.visibility = visibility
        if (visibility == View.VISIBLE) {
            shimmerYourBalance.startShimmer()
        } else {
            shimmerYourBalance.stopShimmer()
        }
    }

    /**
     * The AutoPay holder follows the content only when the content is hidden. GONE hides both,
     * while VISIBLE leaves the holder as the AutoPay observers last set it.
     */
    private fun setRewardsVisibility(visibility: Int) {
        llPayBillHolder.visibility = visibility
        if (visibility != View.VISIBLE) {
            rlSetUpAutoPayHolder.visibility = visibility
        }
    }

    /**
     * Greys out and disables the express row, hides its subtitle and shows the error block, whose
     * explanation can contain links.
     */
    private fun showExpressPaymentUnavailable(text: CharSequence) {
        rlExpressPayment.setViewEnabled(false)
        imgExpressPayment.setImageDrawable(getAppDrawable(app, R.drawable.ic_unchecked_grey_20))
        tvTitleExpress.setTextColor(getColorCompat(R.color.grey_9f))
        tvExpressPaymentTitle.setGone()
        llExpressPossibleErrorView.setVisible()
        tvExpressPossibilityListExplanation.setLinkTextOpenSans(text)
    }

    private fun loadCardImage(
        cardType: String,
        cardImageUrl: String,
        showDefault: Boolean,
    ) {
        // The helper takes the URL before the card type, the reverse of this method's parameter
        // order.
        CardImageHelper.loadCardImage(context, ivCardImage, cardImageUrl, cardType, showDefault)
    }

    /**
     * Targets follow this mapping, not the command names. ShowReceipt opens
     * AutoPayNoBankAccountFragment, GoBack opens AutoPayUnavailableFragment, and
     * ShowConfirmation opens SetUpAutoPayFragment in SET_UP mode.
     */
    private fun dispatchNavigation(command: PayBillCommand) {
        // PayBillConfirmAndPay and AutoPayDetails carry their own bundles, and Activity carries an
        // intent launched as is; the other three commands carry no data.
        when (command) {
            is PayBillCommand.ShowConfirmation -> openSetUpAutoPay()
            is PayBillCommand.ShowReceipt -> openAutoPaySetup()
            is PayBillCommand.PayBillConfirmAndPay -> replaceFragment(command.bundle, command.fragmentTag)
            is PayBillCommand.AutoPayDetails -> openAutoPayFragment(command.bundle)
            is PayBillCommand.Activity -> launchActivity(command.intent)
            is PayBillCommand.GoBack -> openAutoPayScreen()
        }
    }

    /**
     * Shown when the retry LiveData emits true. The title is empty, and Try again reloads card
     * details through the view model.
     */
    private fun showPaymentErrorDialog() {
        checkIfFragmentAttached {
            hostActivity?.let { activity ->
                DialogUtil.showOkDialog(
                    activity,
                    "",
                    getString(R.string.payment_status_error_description),
                    getString(R.string.try_again_label),
                    object : DialogUtil.OnDialogActionListener {
                        override fun onConfirm() {
                            payBillViewModel.refreshCardDetails()
                        }

                        override fun onCancel() {}
                    },
                )
            }
        }
    }

    /**
     * Shown when the retry LiveData emits false. The message is the view model's failure message
     * converted with toString(), and OK only closes the dialog.
     */
    private fun showAutoPayDetailsDialog() {
        checkIfFragmentAttached {
            hostActivity?.let { activity ->
                DialogUtil.showOkDialog(
                    activity,
                    "",
                    payBillViewModel.getFailureMessage().toString(),
                    getString(R.string.ok),
                    object : DialogUtil.OnDialogActionListener {
                        override fun onConfirm() {}

                        override fun onCancel() {}
                    },
                )
            }
        }
    }

    /**
     * Invoked when the express-payment-click LiveData fires.
     */
    private fun pickCard() = openCardPicker()

    /**
     * The intro dialog's set-up outcome: clears the modal-shown flag, logs the set-up tap, closes
     * any open card sheet and tells the view model AutoPay was switched on. The status argument is
     * not read.
     */
    override fun onPositionReset(status: Int) {
        payBillViewModel.setAutoPayModalShown(false)
        payBillViewModel.trackPayBillAction(getString(R.string.sub_category_intro_autopay), getString(R.string.sub_sub_category_clicked_setup_autopay))
        dismissCardSheet()
        payBillViewModel.onAutoPayToggled(true)
    }

    /**
     * The intro dialog's dismiss outcome: clears the modal-shown flag and logs the dismissal,
     * without touching AutoPay.
     */
    override fun onPositionChanged(status: Int) {
        payBillViewModel.setAutoPayModalShown(false)
        payBillViewModel.trackPayBillAction(getString(R.string.sub_category_intro_autopay), getString(R.string.sub_sub_categoryclicked_dismiss_autopay))
    }

    override fun onPaymentTypeSelected(
        @PaymentType paymentType: String,
    ) {
        // Stores the type the express-payment sheet reported back to this fragment.
        payBillViewModel.setPaymentType(paymentType)
    }

    /**
     * The scheduled-payments row shows only for a count above zero, but the count text is written
     * either way; for example, 0 hides the row and still sets the text to "0".
     */
    private fun showDueAmount(complement: Int) {
        rlScheduledPayment.setVisibleWhen { complement > 0 }
        tvAutoPayAmount.text = complement.toString()
    }

    /**
     * Chosen when the pending-payments pair's first value is false.
     */
    private fun hideCardLayout() {
        rlScheduledPayment.setGone()
    }

    /**
     * Uses the same back-stack tag, "Set Up AutoPay", as openAutoPaySetup, so a lookup by tag
     * cannot tell the two screens apart.
     */
    private fun openSetUpAutoPay() {
        hostActivity?.let {
            addFragmentWithTagToBackStackAllowingStateLoss(
                it,
                R.id.layout_container,
                SetUpAutoPayFragment.newInstance(bundleOf("BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE" to AutoPayEditMode.SET_UP)),
                "Set Up AutoPay",
            )
        }
    }

    private fun replaceFragment(
        bundle: Bundle?,
        tag: String?,
    ) {
        // A null bundle becomes an empty Bundle, so PayBillFragment.newInstance always receives a
        // non-null one; the command's tag may still be null.
        val fragment = PayBillFragment.newInstance(bundle ?: Bundle())
        hostActivity?.let { addFragmentWithTagToBackStackAllowingStateLoss(it, R.id.layout_container, fragment, tag) }
    }

    /**
     * Tagged with the auto_pay string resource.
     */
    private fun openAutoPayScreen() {
        hostActivity?.let {
            addFragmentWithTagToBackStackAllowingStateLoss(
                it,
                R.id.layout_container,
                AutoPayUnavailableFragment.create(),
                getString(R.string.auto_pay),
            )
        }
    }

    /**
     * Takes no arguments, unlike openAutoPayFragment, which forwards the command's bundle.
     */
    private fun openAutoPaySetup() {
        hostActivity?.let {
            addFragmentWithTagToBackStackAllowingStateLoss(it, R.id.layout_container, AutoPayNoBankAccountFragment.create(), "Set Up AutoPay")
        }
    }

    private fun openAutoPayFragment(bundle: Bundle) {
        val autoPayDetailsFragment = AutoPayDetailsFragment.newInstance(bundle)
        hostActivity?.let {
            addFragmentWithTagToBackStackAllowingStateLoss(it, R.id.layout_container, autoPayDetailsFragment, "AutoPay")
        }
    }

    /**
     * Every row forwards its tap to a handler; most of them pass the work on to the view model.
     */
    private fun bindClickListeners() {
        rlScheduledPayment.setOnClickListener {
            handleScheduledPaymentClick(it)
        }
        rlStandardPayment.setOnClickListener {
            handleStandardPaymentClick(it)
        }
        rlExpressPayment.setOnClickListener {
            handleExpressPaymentClick(it)
        }
        btnMakePayment.setOnClickListener {
            submitPayment(it)
        }
        rlSelectPaymentCard.setOnClickListener {
            handleCardSelectionClick(it)
        }
        rlSetUpAutoPayHolder.setOnClickListener {
            handleSetupAutoPay(it)
        }
        imgAutoPay.setOnClickListener {
            showAutoPayInfo(it)
        }
    }

    /**
     * Logs both an action and a screen state for the AutoPay "about" view, then shows the info
     * sheet only when a host activity exists.
     */
    private fun showAutoPayInfo(v: View?) {
        trackSubCategory(getString(R.string.sub_subcategory_clicked_autopay_info))
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.category_pay_bill_autopay_about),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.category_pay_bill_autopay_about),
        )
        hostActivity?.let { InfoBottomSheets.showAutoPayInfoSheet(it) }
    }

    private fun openCardPicker() {
        val bundle =
            Bundle().apply {
                // The picker gets the current card's id so it can tell which card is selected.
                putString("SELECTED_CARD_ID", payBillViewModel.selectedCard.cardId)
            }
        // Passing this makes the fragment the sheet's callback target. The sheet goes on
        // childFragmentManager, so it belongs to this fragment rather than the activity.
        ExpressPaymentBottomSheetFragment.newInstance(bundle, this).show(childFragmentManager, fragmentTag)
    }

    private fun handleSetupAutoPay(v: View?) {
        // Logging reads the badge text before the view model starts the flow, so it records the
        // state the user saw when tapping.
        trackAutoPayClick()
        payBillViewModel.startAutoPayFlow()
    }

    private fun handleCardSelectionClick(v: View?) {
        payBillViewModel.openCardSelection()
    }

    /**
     * Emissions that arrive while the view is started but not resumed are skipped. Success tells
     * the pay-bill view model the accounts changed, an error is reported only when it carries a
     * throwable, and any other resource type is ignored.
     */
    private fun observeCustomerBankList() {
        customerBankViewModel.customerBankList.observe(
            viewLifecycleOwner,
        ) { resource ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (resource is ApiSuccess) {
                    payBillViewModel.onBankAccountsUpdated()
                } else if (resource is ResourceError) {
                    if (resource.throwable != null) {
                        handleCustomerBankError(resource)
                    }
                }
            }
        }
    }

    private fun handleBackFromIntent(data: Intent?) {
        // Leaves the screen only when the result intent explicitly asks to go home; a missing
        // intent or missing extra reloads card details instead.
        if (data != null && data.getBooleanExtra("GO_BACK_HOME", false)) {
            finishOrGoHome()
        } else {
            payBillViewModel.refreshCardDetails()
        }
    }

    /**
     * Opened from the AutoPay modal observer and again, after a delay, from the pending-notice
     * observer. The dialog appears only when this fragment is the one found in layout_container
     * and fromMoreOptions is false.
     */
    private fun showAutoPayIntroDialog(
        autoPayIntroductionDialog: ConfirmationDialogModel,
        isFirstTime: Boolean,
    ) {
        checkIfFragmentAttached {
            hostActivity?.let { activity ->
                val currentFragment = findFragmentById(activity, R.id.layout_container)
                if (fromMoreOptions) {
                    // While the screen was reached from the more-options path, this asks the view
                    // model for the pending notice instead of showing the dialog now.
                    payBillViewModel.setShowPendingNotice(true)
                }
                if (currentFragment is PayBillHomeFragment && !fromMoreOptions) {
                    this@PayBillHomeFragment.context?.let { context ->
                        val data = HashMap<String, Any>()
                        // The value depends only on isFirstTime; it is attached to the
                        // screen-state analytics event.
                        data["Shown_On"] = if (isFirstTime) "D1" else "D180"
                        AnalyticsHelper.trackStateWithData(
                            context,
                            context.getString(R.string.category),
                            context.getString(R.string.category_intro_autopay),
                            context.getString(R.string.sub_subcategory_empty),
                            context.getString(R.string.sub_sub_subcategory_empty),
                            context.getString(R.string.category_intro_autopay),
                            data,
                        )
                    }
                    // Wall-clock milliseconds, saved each time the dialog is about to be shown.
                    AppPreferences.putLong("ap_modal_last_seen_time", System.currentTimeMillis())
                    TwoActionConfirmationDialog(
                        TwoActionConfirmationDialog.createView(baseActivityContext),
                        activity,
                        autoPayIntroductionDialog,
                        this@PayBillHomeFragment,
                    ).show()
                }
            }
        }
    }

    /**
     * Shows or hides the caution text according to value, but applies padding either way: 8 dp top
     * on the caution text and zero on every side of the instructions, which replaces the 24 dp
     * bottom padding set in setupFromArguments.
     */
    private fun setPaddingVisible(value: Boolean) {
        tvProceedWithCaution.setVisibleWhen { value }
        tvProceedWithCaution.setPadding(
            resources.getDimension(R.dimen.zero_dp).toInt(),
            resources.getDimension(R.dimen.eight_dp).toInt(),
            resources.getDimension(R.dimen.zero_dp).toInt(),
            resources.getDimension(R.dimen.zero_dp).toInt(),
        )
        tvAdditionalInstructions.setPadding(
            resources.getDimension(R.dimen.zero_dp).toInt(),
            resources.getDimension(R.dimen.zero_dp).toInt(),
            resources.getDimension(R.dimen.zero_dp).toInt(),
            resources.getDimension(R.dimen.zero_dp).toInt(),
        )
    }

    /**
     * Differs from hideStandardShimmer only in hiding the AutoPay holder rather than showing it.
     */
    private fun hideLoadingPlaceholders() {
        rlSetUpAutoPayHolder.setGone()
        llSkeletonAutoPay.setGone()
        shimmerAutoPayLoading.setGone()
    }

    private fun hideStandardShimmer() {
        rlSetUpAutoPayHolder.setVisible()
        llSkeletonAutoPay.setGone()
        shimmerAutoPayLoading.setGone()
    }

    /**
     * All observers use viewLifecycleOwner, so they are removed with the view. Each one also
     * checks that the view is resumed and the value is present before touching widgets.
     */
    private fun observeViewModel() {
        payBillViewModel.apply {
            getPaymentStatusRetryLiveData().observe(viewLifecycleOwner) { shouldShowEligibilityReCallDialog ->
                if (isResumed(viewLifecycleOwner) && shouldShowEligibilityReCallDialog.isNotNull()) {
                    // True shows the retry dialog, and false shows the failure-message dialog.
                    if (shouldShowEligibilityReCallDialog) showPaymentErrorDialog() else showAutoPayDetailsDialog()
                }
            }
            getNoNetworkLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) showNoInternetError()
            }
            getAutoPayStatusVisibleLiveData().observe(viewLifecycleOwner) { shouldShow ->
                if (isResumed(viewLifecycleOwner) && shouldShow.isNotNull()) {
                    if (shouldShow) {
                        // Reads the selected card's flags at the time of the emission; false hides
                        // the AutoPay holder and its loading views.
                        updateAutoPayVisibility(selectedCard.isAutoPayEligible, selectedCard.isAutoPayEnrolled)
                    } else {
                        hideLoadingPlaceholders()
                    }
                }
            }
            getLoadingVisibilityLiveData().observe(viewLifecycleOwner) { visibility ->
                if (isResumed(viewLifecycleOwner) && visibility.isNotNull()) setShimmerVisibility(visibility)
            }
            getContentVisibilityLiveData().observe(viewLifecycleOwner) { visibility ->
                if (isResumed(viewLifecycleOwner) && visibility.isNotNull()) setRewardsVisibility(visibility)
            }
            getExpressPaymentMessageLiveData().observe(viewLifecycleOwner) { warningMessage ->
                if (isResumed(viewLifecycleOwner) && warningMessage.isNotNull()) showExpressPaymentUnavailable(warningMessage)
            }
            getPhoneNumberClickLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) dialPhoneNumber(it)
            }
            getCardImageLiveData().observe(viewLifecycleOwner) {
                // The triple holds card type, image URL and the show-default flag, in that order.
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) loadCardImage(it.first, it.second, it.third)
            }
            getErrorResponseLiveData().observe(viewLifecycleOwner) { response ->
                if (isResumed(viewLifecycleOwner) && response != null) onErrorResponse(response)
            }
            getErrorMessageLiveData().observe(viewLifecycleOwner) { message ->
                if (isResumed(viewLifecycleOwner) && message != null) onError(message)
            }
            getPaymentOptionsVisibilityLiveData().observe(viewLifecycleOwner) {
                // The emitted Int is used directly as the View visibility constant.
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) btnMakePayment.visibility = it
            }
            getPaymentOptionsLoadedLiveData().observe(viewLifecycleOwner) {
                // Any non-null emission disables the button; the value itself is not read. Several
                // observers below work the same way, acting as one-off events.
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) disableMakePayment()
            }
            getExpressPaymentPromptLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) selectExpressPayment()
            }
            getExpressPaymentDescriptionLiveData().observe(viewLifecycleOwner) { message ->
                if (isResumed(viewLifecycleOwner) && message.isNotNull()) showExpressPaymentDetail(message)
            }
            getStandardPaymentWarningLiveData().observe(viewLifecycleOwner) { message ->
                if (isResumed(viewLifecycleOwner) && message.isNotNull()) showStandardPaymentUnavailable(message)
            }
            getBankLinkClickLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) showLeavingAppDialog()
            }
            getStandardPaymentAvailableLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) showStandardPaymentDetail()
            }
            getAutoPayConfigReadyLiveData().observe(viewLifecycleOwner) { shouldShow ->
                if (isResumed(viewLifecycleOwner) && shouldShow.isNotNull()) {
                    // True shows the AutoPay holder and hides its loading views, and false hides
                    // all three.
                    if (shouldShow) hideStandardShimmer() else hideLoadingPlaceholders()
                }
            }
            getAutoPayBadgeLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) {
                    setAutoPayStatus(
                        text = it.first,
                        bgRes = it.second,
                        colorRes = it.third,
                    )
                }
            }
            getAutoPayConfigLoadingLiveData().observe(viewLifecycleOwner) {
                // True shows the AutoPay skeleton and shimmer, and false shows the holder.
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) setLoadingState(it)
            }
            getLoadingLiveData().observe(viewLifecycleOwner) { shouldStart ->
                if (isResumed(viewLifecycleOwner) && shouldStart.isNotNull()) {
                    // True starts the progress indicator, and false hides it.
                    if (shouldStart) startProgress() else hideProgressBar()
                }
            }
            getExpressPaymentClickLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) pickCard()
            }
            getNavigationCommandLiveData().observe(viewLifecycleOwner) { command ->
                if (isResumed(viewLifecycleOwner) && command.isNotNull() && command != null) dispatchNavigation(command)
            }
            getAutoPayModalLiveData().observe(viewLifecycleOwner) { modal ->
                if (isResumed(viewLifecycleOwner) && modal.isNotNull() && modal != null) {
                    // Keeps the model and the first-time flag so the pending-notice LiveData can show the same
                    // dialog again later.
                    pendingIntroDialog = modal
                    showAutoPayIntroDialog(modal.first, modal.second)
                }
            }
            getBankAccountRestrictedLiveData().observe(viewLifecycleOwner) {
                // Reloads bank accounts; the result returns through observeCustomerBankList, which
                // then tells this view model the accounts changed.
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) customerBankViewModel.callGetCustomerBankAccount()
            }
            getPaymentInstructionsLiveData().observe(viewLifecycleOwner) {
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) tvAdditionalInstructions.setLinkTextOpenSans(it)
            }
            getCardSelectionLiveData().observe(viewLifecycleOwner) { data ->
                if (isResumed(viewLifecycleOwner) && data != null) showCardBottomSheet(data)
            }
            getBalanceLiveData().observe(viewLifecycleOwner) { text ->
                if (isResumed(viewLifecycleOwner) && text != null) tvYourBalanceAmount.text = text
            }
            getMinimumAmountLiveData().observe(viewLifecycleOwner) { text ->
                if (isResumed(viewLifecycleOwner) && text != null) tvMinimumPaymentAmount.text = text
            }
            getHasPendingPaymentsLiveData().observe(viewLifecycleOwner) { isEnrolled ->
                if (isResumed(viewLifecycleOwner) && isEnrolled != null) {
                    if (isEnrolled) {
                        // The due-date text is fetched from the view model when this value
                        // arrives, not carried in the emission.
                        showWarningText(payBillViewModel.getDueDateText())
                    } else {
                        tvDueDate.setGone()
                    }
                }
            }
            getPendingPaymentsLiveData().observe(viewLifecycleOwner) { load ->
                if (isResumed(viewLifecycleOwner) && load != null) {
                    // The pair's first value chooses whether to show the row, and the second is
                    // the count shown in it.
                    if (load.first) showDueAmount(load.second) else hideCardLayout()
                }
            }
            getCardTitleLiveData().observe(viewLifecycleOwner) { title ->
                if (isResumed(viewLifecycleOwner) && title != null) {
                    tvSelectedCardTitle.text = title
                    // Accessibility focus moves to the title every time a title arrives.
                    AccessibilityUtils.focusForAccessibility(tvSelectedCardTitle)
                }
            }
            getMultipleCardsLiveData().observe(viewLifecycleOwner) { hasMultipleCards ->
                if (isResumed(viewLifecycleOwner) && hasMultipleCards != null) {
                    if (hasMultipleCards) {
                        imgArrow.visibility = View.VISIBLE
                    } else {
                        AccessibilityUtils.markAccessibilitySelected(rlSelectPaymentCard)
                        // With a single card the arrow becomes INVISIBLE, keeping its layout
                        // space, and the row is marked as selected for accessibility.
                        imgArrow.visibility = View.INVISIBLE
                    }
                }
            }
            getAutoPaySetupStartedLiveData().observe(viewLifecycleOwner) { done ->
                if (isResumed(viewLifecycleOwner) && done != null) {
                    // Only true acts; false is ignored.
                    if (done) popPayBillFragment()
                }
            }
            getScheduledPaymentsLiveData().observe(viewLifecycleOwner) {
                // Opens scheduled payments with the more-options flag, which also sets
                // fromMoreOptions to true.
                if (isResumed(viewLifecycleOwner) && it.isNotNull()) openScheduledPayments(isFromMoreOptions = true)
            }
            getExpressFeeAppliesLiveData().observe(viewLifecycleOwner) { shouldShow ->
                if (isResumed(viewLifecycleOwner) && shouldShow.isNotNull()) setPaddingVisible(shouldShow)
            }
            getPendingNoticeLiveData().observe(viewLifecycleOwner) { shouldShow ->
                if (isResumed(viewLifecycleOwner) && shouldShow.isNotNull()) {
                    if (shouldShow) {
                        // This re-shows the last intro dialog from the AutoPay modal LiveData after a 1000
                        // ms delay on the main looper. pendingIntroDialog is never cleared here,
                        // so every true value queues another showing. checkIfFragmentAttached
                        // inside showAutoPayIntroDialog is checked again when the delay ends.
                        pendingIntroDialog?.let { pending ->
                            Handler(Looper.getMainLooper()).postDelayed({
                                showAutoPayIntroDialog(pending.first, pending.second)
                            }, 1000L)
                        }
                    }
                }
            }
            // Only the resumed check is applied; the value becomes fromMoreOptions, which the next
            // intro-dialog attempt reads.
            getAutoPayStatusUpdateLiveData().observe(viewLifecycleOwner) { value ->
                if (isResumed(viewLifecycleOwner)) this@PayBillHomeFragment.fromMoreOptions = value
            }
        }
    }

    private fun openScheduledPayments(isFromMoreOptions: Boolean = false) {
        // Written on every open, so a normal open resets a true value left by the scheduled-payments LiveData.
        // showAutoPayIntroDialog reads this flag.
        this.fromMoreOptions = isFromMoreOptions
        hostActivity?.let {
            addFragmentWithTagToBackStackAllowingStateLoss(
                it,
                R.id.layout_container,
                ScheduledPaymentListFragment.newInstance(bundleOf("isFromMoreOptionsBottomSheet" to isFromMoreOptions)),
                getString(R.string.scheduled_payments),
            )
        }
    }

    private fun trackSubCategory(subCategory: String) {
        // Every tap logged through here shares the pay-bill category and an empty last level.
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_pay_bill_1),
            subCategory,
            getString(R.string.sub_sub_subcategory_empty),
        )
    }

    // region Private Helper Methods

    private fun setupFromArguments(arguments: Bundle?) {
        // Placeholders are set from the quick-view preference before the view model sees the
        // arguments.
        setLoadingPlaceholders(AppPreferences.getBoolean("IS_FROM_QUICK_VIEW"))
        payBillViewModel.handleArguments(arguments)
        DebugLogger.logDebug("okhttp :- Calling AutoPay", "1")
        // Gives the instructions text 24 dp of bottom padding; setPaddingVisible later sets it
        // back to zero.
        tvAdditionalInstructions.setPadding(
            resources.getDimension(R.dimen.zero_dp).toInt(),
            resources.getDimension(R.dimen.zero_dp).toInt(),
            resources.getDimension(R.dimen.zero_dp).toInt(),
            resources.getDimension(R.dimen.twenty_four_dp).toInt(),
        )
    }

    private fun trackAutoPayClick() {
        // Only badge text equal to the AutoPay-on string counts as an "on" tap; any other text,
        // including empty, is logged as a set-up tap.
        when (tvAutoPayStatus.text) {
            getString(R.string.auto_pay_on) ->
                AnalyticsHelper.trackAction(
                    context,
                    getString(R.string.sub_category_pay_bill_1),
                    getString(R.string.sub_sub_category_clicked_automatic_payment_on),
                    getString(R.string.sub_sub_subcategory_empty),
                )
            else ->
                AnalyticsHelper.trackAction(
                    context,
                    getString(R.string.sub_category_pay_bill_1),
                    getString(R.string.sub_sub_category_clicked_autopay_set_up),
                    getString(R.string.sub_sub_subcategory_empty),
                )
        }
    }

    /**
     * Updates the AutoPay status badge text, background and text colour.
     */
    private fun setAutoPayStatus(
        text: String,
        bgRes: Int,
        colorRes: Int,
    ) {
        tvAutoPayStatus.text = text
        tvAutoPayStatus.background = loadDrawable(baseActivityContext, bgRes)
        tvAutoPayStatus.setTextColor(getColorCompat(baseActivityContext, colorRes))
    }

    /**
     * True shows the skeleton and a running shimmer and hides the holder; false stops the shimmer
     * and shows the holder. The skeleton and shimmer visibility follow the same flag.
     */
    private fun setLoadingState(isApiHit: Boolean) {
        llSkeletonAutoPay.setVisibleWhen { isApiHit }
        shimmerAutoPayLoading.setVisibleWhen { isApiHit }
        if (isApiHit) {
            shimmerAutoPayLoading.startShimmer()
            rlSetUpAutoPayHolder.setGone()
        } else {
            shimmerAutoPayLoading.stopShimmer()
            rlSetUpAutoPayHolder.setVisible()
        }
    }

    private fun handleCustomerBankError(resource: ResourceError<*>?) {
        // Returns early once the view is detached, so neither the progress bar nor the error
        // report is touched.
        if (!isViewAttached) return
        hideProgressBar()
        if (resource != null) {
            resource.throwable?.let { reportError(it) }
        }
    }

    /**
     * Posts an event on the bus, then finds the fragment tagged with the pay_bill string and
     * passes it to removeOtherFragments; nothing is removed when no fragment has that tag.
     */
    private fun popPayBillFragment() {
        EventBus.post(15)
        hostActivity?.let { fragmentActivity ->
            val fragment = fragmentActivity.supportFragmentManager.findFragmentByTag(getString(R.string.pay_bill))
            fragment?.let { removeOtherFragments(fragmentActivity, it) }
        }
    }

    private fun finishOrGoHome() {
        // In quick view the whole host activity finishes; otherwise a home deep link is started
        // with an empty bundle, when a context exists.
        if (AppPreferences.getBoolean("IS_FROM_QUICK_VIEW")) {
            activity?.finish()
        } else {
            context?.let { DeepLinkNavigationHelper.startDeepLink(it, "home", Bundle()) }
        }
    }

    // endregion

    companion object Factory {
        /**
         * The arguments may be null; they are stored as given and later passed unchanged to
         * handleArguments.
         */
        @JvmStatic
        fun newInstance(arguments: Bundle?): PayBillHomeFragment =
            PayBillHomeFragment().apply {
                this.arguments = arguments
            }
    }
}
