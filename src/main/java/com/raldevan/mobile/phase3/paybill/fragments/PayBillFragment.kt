/*
 * Renders the pay-bill details screen from PayBillDetailViewModel and passes user actions back to
 * it. Click listeners bound in onViewCreated call view-model methods. The view model answers
 * through LiveData streams observed on the view lifecycle, and their handlers show or hide
 * sections, recolour the four amount rows, open dialogs, or push other screens through
 * FragmentHelper. Views are looked up once per view lifetime through viewCache, which
 * onDestroyView empties so a rebuilt view never gets old widgets. Results arrive three ways: the
 * OTHER_AMOUNT fragment result, onActivityResult, and the account sheet's PaymentActionListener
 * callbacks, and each is handed to the view model unchanged.
 */
package com.raldevan.mobile.phase3.paybill.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen
import com.raldevan.mobile.phase3.paybill.bottomsheetfragments.AccountSelectionBottomSheet
import com.raldevan.mobile.phase3.paybill.viewmodels.AmountOption
import com.raldevan.mobile.phase3.paybill.viewmodels.PayBillDetailViewModel
import com.raldevan.mobile.phase3.paybill.viewmodels.PayBillFragmentDestination
import com.raldevan.mobile.phase3.paybill.viewmodels.PayBillUiEvent
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.getColorCompat
import com.raldevan.mobile.utils.isActivityAlive
import com.raldevan.mobile.utils.isLifecycleAlive
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isVisible
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.utils.setVisibilityByFlag
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.utils.setVisibleOrGoneWhen
import com.raldevan.mobile.views.OpenSansTextView
import app.dialog3.ConfirmationDialogModel
import app.dialog2.TwoActionConfirmationDialog
import app.payment.PaymentActionListener

/**
 * Pay-bill details screen: it turns view-model LiveData into view state and forwards clicks, sheet
 * selections and results to PayBillDetailViewModel. It also receives the account-selection sheet's
 * callbacks as its PaymentActionListener.
 */
class PayBillFragment :
    PaybillDialogFragmentBase(),
    PaymentActionListener {
    /**
     * Created on first access and scoped to this fragment, so the same instance outlives
     * configuration changes and view rebuilds while the fragment is not destroyed.
     */
    private val payBillViewModel: PayBillDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on childFragmentManager, the same manager the account-selection sheet is
        // shown on in showPayConfirmSheet.
        AccessibilityUtils.registerAccessibilityCallbacks(childFragmentManager)
        // Set in onCreate, so it is tied to the fragment's lifecycle rather than its view's. The
        // bundle goes to the view model as it is, and the fragment-result API delivers it once
        // this fragment is at least started.
        setFragmentResultListener("OTHER_AMOUNT") { _, bundle ->
            payBillViewModel.onOtherAmountResult(bundle)
        }
    }

    /**
     * attachToRoot is false because the fragment framework attaches the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_pay_bill_details, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and observers are bound before the load below is requested. Because the
        // observers use viewLifecycleOwner, they are dropped with the view and bound again each
        // time the view is recreated.
        bindClickListeners()
        observeViewModel()
        // Fires every time the view is created, not once per fragment instance.
        AnalyticsTracker.trackEvent(
            context,
            getString(R.string.event_name_intent),
            getString(R.string.event_category_pay_bill),
        )
        // Also runs on every view creation, so arguments are re-read and details reloaded whenever
        // the view is rebuilt. The arguments come from newInstance and are kept with the
        // fragment's saved state.
        payBillViewModel.initArguments(arguments)
        payBillViewModel.loadPaymentDetails()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from an activity started from this screen.
        payBillViewModel.refreshOnResume()
        // Only the fragment currently held in R.id.layout_container notifies the host. The host is
        // cast without a check, so this screen must run inside PayBillActivityNew. With no
        // activity, isTopFragment returns false and the cast is never reached.
        if (isTopFragment()) (activity as PayBillActivityNew).onBackStackChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // viewCache still points at views of the hierarchy being destroyed. Emptying it makes
        // findCachedView look up fresh views after onCreateView runs again.
        clearViewCache()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of activities started for a result through launchActivityLiveData, and any
        // result sent to this fragment as a target, reach the view model here with their request
        // code.
        payBillViewModel.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns the cached view for the id, or else looks it up in the current fragment view and
     * caches it if found. Returns null when there is no view yet or the id is absent. Misses are
     * not cached, so a later call tries again. The many non-null `as Type` casts on its result
     * throw on null, so every id they use must resolve in the inflated view with that widget type.
     */
    override fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            val fragmentView: View? = view
            if (fragmentView != null) {
                cached = fragmentView.findViewById<View>(id)
                if (cached != null) {
                    viewCache[id] = cached
                } else {
                    return null
                }
            }
        }
        return cached
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Keyed by view id, with at most one entry per id. It holds strong references to views, which
     * is why clearViewCache runs in onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * This and the next three overrides are the PaymentActionListener callbacks. The
     * account-selection sheet gets this fragment as its listener in showPayConfirmSheet, and each
     * call goes unchanged to the view model.
     */
    override fun onRetry() {
        payBillViewModel.onRetrySelected()
    }

    override fun onContinue() {
        payBillViewModel.onContinueSelected()
    }

    override fun onDebitFundSubmitted(debitFundModel: CustomerPaymentModel.DebitFundModel) {
        payBillViewModel.onDebitFundSelected(debitFundModel)
    }

    override fun onAccountSelected(selectedAccount: Account) {
        payBillViewModel.onAccountSelected(selectedAccount)
    }

    /**
     * Back on this screen asks whether to cancel the payment.
     */
    fun showDialogFromModel(dialogModel: ConfirmationDialogModel) = showBackDialog(dialogModel)

    // For the dialogs' listeners.
    fun forwardGetViewModel(): PayBillDetailViewModel = payBillViewModel

    /**
     * These public wrappers let callers outside the class reach private helpers. forwardRefresh
     * requests the same load as onViewCreated but does not re-read the arguments.
     */
    fun forwardFooterMessage(action: String, label: String) = showSupportMessage(action, label)

    fun forwardDeepLinkOnBoarding() = openOnBoardingWithDeepLink()

    fun forwardOnBoarding() = openOnBoardingScreen()

    fun forwardRefresh() = payBillViewModel.loadPaymentDetails()

    companion object {
        // The bundle becomes the fragment arguments, which initArguments reads in onViewCreated.
        fun newInstance(args: Bundle): PayBillFragment =
            PayBillFragment().apply {
                arguments = args
            }
    }

    /**
     * Each cast must match the widget type in the layout. Each listener only delegates to a helper
     * that calls the view model, and vm is the same instance as payBillViewModel.
     */
    private fun bindClickListeners() {
        val vm = payBillViewModel

        (findCachedView(R.id.cl_selected_account) as ConstraintLayout).setOnClickListener {
            // The selected-account row and the payment-method row both open the same account
            // sheet. The second path reads the property instead of taking a parameter.
            showPayConfirmSheet(vm)
        }

        (findCachedView(R.id.cl_choose_payment_method) as ConstraintLayout).setOnClickListener {
            showPayConfirmSheet2()
        }

        (findCachedView(R.id.cl_amount_option1) as ConstraintLayout).setOnClickListener {
            // Indices 0 to 3 are the four amount rows in layout order. highlightPaymentOption uses
            // the same numbering to place the tick marks.
            selectFirstPaymentOption(vm)
        }

        (findCachedView(R.id.cl_amount_option2) as ConstraintLayout).setOnClickListener {
            selectSecondPaymentOption(vm)
        }

        (findCachedView(R.id.cl_amount_option3) as ConstraintLayout).setOnClickListener {
            selectThirdPaymentOption(vm)
        }

        (findCachedView(R.id.cl_other_amount) as ConstraintLayout).setOnClickListener {
            selectFourthPaymentOption(vm)
        }

        (findCachedView(R.id.cl_manage_account) as ConstraintLayout).setOnClickListener {
            manageAccounts(vm)
        }

        (findCachedView(R.id.tv_add_payment_method) as OpenSansTextView).setOnClickListener {
            // The tap is recorded for analytics first, then the view model handles it.
            refreshPaymentData(vm)
        }

        (findCachedView(R.id.tv_delivery_action) as OpenSansTextView).setOnClickListener {
            showDetails(vm)
        }

        (findCachedView(R.id.btn_back) as AppCompatImageView).setOnClickListener {
            // Dismisses the keyboard and hands the press to the hosting activity's back handling.
            hideKeyboard()
            activity?.onBackPressed()
        }

        (findCachedView(R.id.btnContinue) as OpenSansTextView).setOnClickListener {
            continueToNextStep(vm)
        }
    }

    /**
     * Notifies the view model before the sheet opens, then shows the sheet on childFragmentManager
     * with the tag pay_n_confirm. isBankAccountFlow sets the sheet's mode, and passing this routes
     * its choices back through the PaymentActionListener overrides.
     */
    private fun showPayConfirmSheet(vm: PayBillDetailViewModel) {
        vm.onSelectAccountClicked()
        AccountSelectionBottomSheet
            .newInstance(vm.isBankAccountFlow(), this)
            .show(childFragmentManager, "pay_n_confirm")
    }

    private fun showPayConfirmSheet2() {
        payBillViewModel.onSelectAccountClicked()
        AccountSelectionBottomSheet
            .newInstance(payBillViewModel.isBankAccountFlow(), this)
            .show(childFragmentManager, "pay_n_confirm")
    }

    private fun selectFirstPaymentOption(vm: PayBillDetailViewModel) {
        vm.onPaymentOptionSelected(0)
    }

    private fun selectSecondPaymentOption(vm: PayBillDetailViewModel) {
        vm.onPaymentOptionSelected(1)
    }

    private fun selectThirdPaymentOption(vm: PayBillDetailViewModel) {
        vm.onPaymentOptionSelected(2)
    }

    private fun selectFourthPaymentOption(vm: PayBillDetailViewModel) {
        vm.onPaymentOptionSelected(3)
    }

    private fun manageAccounts(vm: PayBillDetailViewModel) {
        vm.onManageAccountsClicked()
    }

    private fun refreshPaymentData(vm: PayBillDetailViewModel) {
        vm.trackAddPaymentMethodClick()
        vm.onAddPaymentMethodClicked()
    }

    private fun showDetails(vm: PayBillDetailViewModel) {
        vm.onDetailsClicked()
    }

    private fun hideKeyboard() {
        // Does nothing when there is no base activity.
        baseActivity?.let { AppUtils.hideKeyboard(it) }
    }

    private fun continueToNextStep(vm: PayBillDetailViewModel) {
        vm.onContinueButtonClicked()
    }

    /**
     * Highlights the first amount row: its background becomes selectedColor and both its texts
     * turn electric_blue. The other three rows get defaultColor, with black_23 titles and black_42
     * values. Both arguments are background resource ids taken from AmountOption. The other-amount
     * value is reset to the enter_amount prompt, so an amount shown earlier disappears.
     */
    private fun setStandardSelectionColors(
        selectedColor: Int,
        defaultColor: Int,
    ) {
        (findCachedView(R.id.cl_amount_option1) as ConstraintLayout).setBackgroundResource(selectedColor)
        (findCachedView(R.id.cl_amount_option2) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.cl_amount_option3) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.cl_other_amount) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.tv_other_amount_value) as OpenSansTextView).text = getString(R.string.enter_amount)

        (findCachedView(R.id.tv_amount_option1_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.electric_blue),
        )
        (findCachedView(R.id.tv_amount_option1_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.electric_blue),
        )

        (findCachedView(R.id.tv_amount_option2_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option2_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_amount_option3_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option3_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_other_amount_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_other_amount_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )
    }

    /**
     * Same scheme as setStandardSelectionColors, but the second row is highlighted. The three
     * sibling methods differ only in which row gets selectedColor and electric_blue text.
     */
    private fun setExpressSelectionColors(
        selectedColor: Int,
        defaultColor: Int,
    ) {
        (findCachedView(R.id.cl_amount_option1) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.cl_amount_option2) as ConstraintLayout).setBackgroundResource(selectedColor)
        (findCachedView(R.id.cl_amount_option3) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.cl_other_amount) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.tv_other_amount_value) as OpenSansTextView).text = getString(R.string.enter_amount)

        (findCachedView(R.id.tv_amount_option1_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option1_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_amount_option2_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.electric_blue),
        )
        (findCachedView(R.id.tv_amount_option2_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.electric_blue),
        )

        (findCachedView(R.id.tv_amount_option3_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option3_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_other_amount_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_other_amount_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )
    }

    /**
     * Nothing is displayed on screen. It only sends an analytics action under the
     * sub_category_pay_bill_2 category, and it is skipped when the fragment has no context.
     */
    private fun showSupportMessage(
        action: String,
        label: String,
    ) {
        context?.let { ctx ->
            AnalyticsTracker.trackAction(
                ctx,
                getString(R.string.sub_category_pay_bill_2),
                action,
                label,
            )
        }
    }

    /**
     * Passes FragmentHelper the activity's current back-stack entry count. It then replaces the
     * container's content with a new PayBillHomeFragment tagged with the pay_bill string. The !!
     * requires an attached activity at this point.
     */
    private fun navigateToPayBillHome() {
        FragmentHelper.clearBackStack(
            activity as AppCompatActivity?,
            (activity as AppCompatActivity?)!!.supportFragmentManager.backStackEntryCount,
        )

        FragmentHelper.replaceFragmentWithTag(
            activity as AppCompatActivity?,
            R.id.layout_container,
            PayBillHomeFragment.newInstance(Bundle()),
            getString(R.string.pay_bill),
        )
    }

    /**
     * Shows the card label and its second line in the debit section and moves accessibility focus
     * to the label. The second line turns red_c9 when debitModel.isExpired is true and
     * grey_sub_text otherwise. It shows tv_card_expiry again, which setTitleText hides, so
     * whichever of the two runs last decides whether that line is visible.
     */
    private fun showDebitCardInfo(
        label: String,
        value: String,
        debitModel: CustomerPaymentModel.DebitFundModel,
    ) {
        (findCachedView(R.id.tv_debit_card_name) as OpenSansTextView).text = label
        AccessibilityUtils.requestAccessibilityFocus(findCachedView(R.id.tv_debit_card_name) as OpenSansTextView?)

        (findCachedView(R.id.tv_card_expiry) as OpenSansTextView).visibility = View.VISIBLE
        (findCachedView(R.id.tv_card_expiry) as OpenSansTextView).text = value

        (findCachedView(R.id.tv_card_expiry) as OpenSansTextView).setTextColor(
            if (debitModel.isExpired) {
                getColorCompat(R.color.red_c9)
            } else {
                getColorCompat(R.color.grey_sub_text)
            },
        )
    }

    /**
     * For standard payments, true shows the bank section with its selectable account row and
     * dropdown description, and false shows the debit section instead. The payment date row is
     * shown in both cases, whereas both express modes hide it.
     */
    private fun updatePaymentTypeVisibility(shouldShowBank: Boolean) {
        if (shouldShowBank) {
            findCachedView(R.id.layout_bank_account_section).setVisible()
            findCachedView(R.id.cl_selected_account).setVisible()
            (findCachedView(R.id.iv_down_arrow_selected_account) as AppCompatImageView).contentDescription =
                getString(R.string.dropdown_button)

            findCachedView(R.id.layout_debit_card_section).setGone()
        } else {
            findCachedView(R.id.layout_debit_card_section).setVisible()
            findCachedView(R.id.layout_bank_account_section).setGone()
        }
        findCachedView(R.id.layout_payment_date).setVisible()
    }

    /**
     * cl_delivery_info needs both flags, the action link needs only isSelected, and the detail
     * block needs only isVisible. Example: isVisible true with isSelected false shows the detail
     * block but hides the delivery info and its action. The SPANNABLE buffer plus
     * LinkMovementMethod lets clickable spans in footerText respond to taps.
     */
    private fun setFooterState(
        isVisible: Boolean,
        footerText: CharSequence,
        isSelected: Boolean,
    ) {
        findCachedView(R.id.cl_delivery_info).setVisibleOrGoneWhen {
            isVisible && isSelected
        }
        (findCachedView(R.id.tv_deliver_sub_text) as OpenSansTextView).setText(footerText, TextView.BufferType.SPANNABLE)
        (findCachedView(R.id.tv_deliver_sub_text) as OpenSansTextView).movementMethod = LinkMovementMethod.getInstance()
        findCachedView(R.id.tv_delivery_action).setVisibleOrGoneWhen {
            isSelected
        }
        findCachedView(R.id.cl_payment_detail).setVisibleOrGoneWhen {
            isVisible
        }
    }

    /**
     * Writes the payment summary rows: row1 to the label, row2 to the first text and row3 to the
     * primary value. The primary value's visibility is set separately by
     * summaryNoteVisibilityLiveData.
     */
    private fun setThreeLabels(
        row1: String,
        row2: String,
        row3: String,
    ) {
        (findCachedView(R.id.tv_payment_label1) as OpenSansTextView).text = row1
        (findCachedView(R.id.tv_payment_text1) as OpenSansTextView).text = row2
        (findCachedView(R.id.tv_payment_value_primary) as OpenSansTextView).text = row3
    }

    /**
     * Express payment by debit card: the debit section and express info are shown, and the bank
     * section and payment date are hidden.
     */
    private fun showDebitCardMode() {
        findCachedView(R.id.layout_debit_card_section).setVisible()
        findCachedView(R.id.layout_bank_account_section).setGone()
        findCachedView(R.id.ll_express_payment_info).setVisible()
        findCachedView(R.id.layout_payment_date).setGone()
    }

    /**
     * Shows the tick of the row whose index matches and hides the others. It then reads each
     * tick's visibility back to mark that row selected or unselected for accessibility. Example:
     * index 2 shows only option 3's tick and marks only that row selected. Any index outside 0 to
     * 3 leaves every row unselected. The tick's selected content description is set only while it
     * is shown.
     */
    private fun highlightPaymentOption(selectedIndex: Int) {
        findCachedView(R.id.iv_amount_option1_tick).setVisibilityByFlag {
            selectedIndex == 0
        }
        if (findCachedView(R.id.iv_amount_option1_tick).isVisible()) {
            AccessibilityUtils.setSelectedState(findCachedView(R.id.cl_amount_option1) as ConstraintLayout?)
            (findCachedView(R.id.iv_amount_option1_tick) as AppCompatImageView).contentDescription =
                getString(R.string.selected)
        } else {
            AccessibilityUtils.setUnselectedState(findCachedView(R.id.cl_amount_option1) as ConstraintLayout?)
        }

        findCachedView(R.id.iv_amount_option2_tick).setVisibilityByFlag {
            selectedIndex == 1
        }
        if (findCachedView(R.id.iv_amount_option2_tick).isVisible()) {
            AccessibilityUtils.setSelectedState(findCachedView(R.id.cl_amount_option2) as ConstraintLayout?)
            (findCachedView(R.id.iv_amount_option2_tick) as AppCompatImageView).contentDescription =
                getString(R.string.selected)
        } else {
            AccessibilityUtils.setUnselectedState(findCachedView(R.id.cl_amount_option2) as ConstraintLayout?)
        }

        findCachedView(R.id.iv_amount_option3_tick).setVisibilityByFlag {
            selectedIndex == 2
        }
        if (findCachedView(R.id.iv_amount_option3_tick).isVisible()) {
            AccessibilityUtils.setSelectedState(findCachedView(R.id.cl_amount_option3) as ConstraintLayout?)
            (findCachedView(R.id.iv_amount_option3_tick) as AppCompatImageView).contentDescription =
                getString(R.string.selected)
        } else {
            AccessibilityUtils.setUnselectedState(findCachedView(R.id.cl_amount_option3) as ConstraintLayout?)
        }

        findCachedView(R.id.iv_other_amount_tick).setVisibilityByFlag {
            selectedIndex == 3
        }
        if (findCachedView(R.id.iv_other_amount_tick).isVisible()) {
            AccessibilityUtils.setSelectedState(findCachedView(R.id.cl_other_amount) as ConstraintLayout?)
            (findCachedView(R.id.iv_other_amount_tick) as AppCompatImageView).contentDescription =
                getString(R.string.selected)
        } else {
            AccessibilityUtils.setUnselectedState(findCachedView(R.id.cl_other_amount) as ConstraintLayout?)
        }
    }

    /**
     * Shows the chosen bank or card name and gives it accessibility focus. It hides the delivery
     * info, the add-payment link and the card expiry line; showDebitCardInfo can show that line
     * again afterwards.
     */
    private fun setTitleText(text: String) {
        findCachedView(R.id.cl_delivery_info).setGone()
        findCachedView(R.id.tv_add_payment_method).setGone()
        (findCachedView(R.id.tv_payment_method) as OpenSansTextView).text = text
        AccessibilityUtils.requestAccessibilityFocus(findCachedView(R.id.tv_payment_method) as OpenSansTextView?)
        (findCachedView(R.id.tv_card_expiry) as OpenSansTextView).visibility = View.GONE
    }

    /**
     * Highlights the third row; otherwise identical to setStandardSelectionColors.
     */
    private fun setBankAccountSelectionColors(
        selectedColor: Int,
        defaultColor: Int,
    ) {
        (findCachedView(R.id.cl_amount_option1) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.cl_amount_option2) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.cl_amount_option3) as ConstraintLayout).setBackgroundResource(selectedColor)
        (findCachedView(R.id.cl_other_amount) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.tv_other_amount_value) as OpenSansTextView).text = getString(R.string.enter_amount)

        (findCachedView(R.id.tv_amount_option1_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option1_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_amount_option2_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option2_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_amount_option3_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.electric_blue),
        )
        (findCachedView(R.id.tv_amount_option3_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.electric_blue),
        )

        (findCachedView(R.id.tv_other_amount_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_other_amount_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )
    }

    /**
     * Highlights the fourth row. Unlike its siblings, it writes the given amount into the
     * other-amount value instead of the prompt and forces that text visible.
     */
    private fun setOtherAmountSelectionColors(
        selectedColor: Int,
        defaultColor: Int,
        amount: String,
    ) {
        (findCachedView(R.id.cl_amount_option1) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.cl_amount_option2) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.cl_amount_option3) as ConstraintLayout).setBackgroundResource(defaultColor)
        (findCachedView(R.id.cl_other_amount) as ConstraintLayout).setBackgroundResource(selectedColor)
        (findCachedView(R.id.tv_other_amount_value) as OpenSansTextView).text = amount
        findCachedView(R.id.tv_other_amount_value).setVisible()

        (findCachedView(R.id.tv_amount_option1_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option1_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_amount_option2_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option2_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_amount_option3_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option3_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_other_amount_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.electric_blue),
        )
        (findCachedView(R.id.tv_other_amount_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.electric_blue),
        )
    }

    /**
     * Strings other than these three change nothing. The standard case asks isBankAccountFlow
     * whether to show the bank or the debit section.
     */
    private fun handlePaymentType(type: String) {
        when (type) {
            "PAYMENT_TYPE_STANDARD_PAYMENT" -> {
                updatePaymentTypeVisibility(payBillViewModel.isBankAccountFlow())
            }

            "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_BANK_ACCOUNT" -> {
                showBankAccountMode()
            }

            "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM" -> {
                showDebitCardMode()
            }
        }
    }

    /**
     * The three amount kinds map to the first, second and third rows. The fourth row is coloured
     * through otherAmountLiveData instead.
     */
    private fun handlePaymentTypeData(paymentType: AmountOption) {
        when (paymentType) {
            is AmountOption.Standard -> {
                setStandardSelectionColors(paymentType.selectedColor, paymentType.defaultColor)
            }

            is AmountOption.OnPayOne -> {
                setExpressSelectionColors(paymentType.selectedColor, paymentType.defaultColor)
            }

            is AmountOption.BankAccount -> {
                setBankAccountSelectionColors(paymentType.selectedColor, paymentType.defaultColor)
            }
        }
    }

    /**
     * The whole block is hidden when info is empty, but its text is still set. The label's
     * visibility follows showLabel alone. The text goes through AppUtils.buildTrademarkText with
     * the activity context.
     */
    private fun showPaymentInfo(
        info: String,
        showLabel: Boolean,
    ) {
        findCachedView(R.id.cl_payment_info).setVisibleOrGoneWhen {
            info.isNotEmpty()
        }
        findCachedView(R.id.tv_payment_info_label).setVisibleOrGoneWhen {
            showLabel
        }
        (findCachedView(R.id.tv_payment_info) as OpenSansTextView).text =
            AppUtils.buildTrademarkText(info, baseActivityContext)
    }

    /**
     * Replaces the account row with the add-payment link inside the bank section, and hides the
     * row's arrow, the debit section and the delivery info. The flag chooses the add-bank-account
     * or add-debit-card text, which is also appended to the link's accessibility description.
     */
    private fun setBankAccountDependent(isBankAccountDependent: Boolean) {
        findCachedView(R.id.tv_add_payment_method).setVisible()
        findCachedView(R.id.cl_selected_account).setGone()
        findCachedView(R.id.iv_down_arrow_selected_account).setGone()
        findCachedView(R.id.layout_bank_account_section).setVisible()
        findCachedView(R.id.layout_debit_card_section).setGone()
        findCachedView(R.id.cl_delivery_info).setGone()

        if (isBankAccountDependent) {
            (findCachedView(R.id.tv_add_payment_method) as OpenSansTextView).text = getString(R.string.add_bank_account)
            AccessibilityUtils.appendButtonDescription(
                findCachedView(R.id.tv_add_payment_method) as OpenSansTextView?,
                getString(R.string.add_bank_account),
            )
        } else {
            (findCachedView(R.id.tv_add_payment_method) as OpenSansTextView).text =
                getString(R.string.add_debit_atm_card_label)
            AccessibilityUtils.appendButtonDescription(
                findCachedView(R.id.tv_add_payment_method) as OpenSansTextView?,
                getString(R.string.add_debit_atm_card_label),
            )
        }
    }

    /**
     * Express payment by bank account: the bank section with its account row and the express info
     * are shown, and the debit section and payment date are hidden.
     */
    private fun showBankAccountMode() {
        findCachedView(R.id.layout_bank_account_section).setVisible()
        findCachedView(R.id.cl_selected_account).setVisible()
        (findCachedView(R.id.iv_down_arrow_selected_account) as AppCompatImageView).contentDescription =
            getString(R.string.dropdown_button)
        findCachedView(R.id.ll_express_payment_info).setVisible()
        findCachedView(R.id.layout_debit_card_section).setGone()
        findCachedView(R.id.layout_payment_date).setGone()
    }

    /**
     * Every event kind gets a TwoActionConfirmationDialog built from dialogModel, paired with a
     * different listener class through the show helpers below.
     */
    private fun handleDialogState(
        event: PayBillUiEvent,
        dialogModel: ConfirmationDialogModel,
    ) {
        when (event) {
            is PayBillUiEvent.Cancel -> {
                showCancelPaymentDialog(dialogModel)
            }

            is PayBillUiEvent.Submit -> {
                showNoticeDialog(dialogModel)
            }

            is PayBillUiEvent.Retry -> {
                showRetryDialog(dialogModel)
            }

            is PayBillUiEvent.Back -> {
                showBackDialog(dialogModel)
            }

            is PayBillUiEvent.Confirm -> {
                showConfirmDialog(dialogModel)
            }

            is PayBillUiEvent.Refresh -> {
                showRefreshDialog(dialogModel)
            }

            is PayBillUiEvent.Dismiss -> {
                showDismissDialog(dialogModel)
            }

            is PayBillUiEvent.Load -> {
                showUpdatedBankDialog(dialogModel)
            }
        }
    }

    /**
     * Shown only when the fragment is attached and the base activity is non-null and passes
     * isActivityAlive. Otherwise the event is dropped without notice.
     */
    private fun showCancelPaymentDialog(dialogModel: ConfirmationDialogModel) {
        checkIfFragmentAttached {
            val activity = baseActivity
            if (activity != null) {
                if (activity.isActivityAlive()) {
                    TwoActionConfirmationDialog(
                        TwoActionConfirmationDialog.createView(baseActivityContext),
                        activity,
                        dialogModel,
                        PrimaryActionListener(this@PayBillFragment),
                    ).show()
                }
            }
        }
    }

    /**
     * Same guards as the cancel dialog, but here the listener also receives the activity itself.
     */
    private fun showNoticeDialog(dialogModel: ConfirmationDialogModel) {
        checkIfFragmentAttached {
            val activity = baseActivity
            if (activity != null) {
                if (activity.isActivityAlive()) {
                    TwoActionConfirmationDialog(
                        TwoActionConfirmationDialog.createView(baseActivityContext),
                        activity,
                        dialogModel,
                        FinishActivityListener(activity, this@PayBillFragment),
                    ).show()
                }
            }
        }
    }

    /**
     * Guarded only by the attachment check. The listener receives this fragment.
     */
    private fun showRetryDialog(dialogModel: ConfirmationDialogModel) {
        checkIfFragmentAttached {
            val view = TwoActionConfirmationDialog.createView(baseActivityContext)
            TwoActionConfirmationDialog(
                view,
                baseActivity,
                dialogModel,
                SecondaryActionListener(this@PayBillFragment),
            ).show()
        }
    }

    /**
     * Needs a non-null base activity but has no liveness check. The listener gets the activity,
     * this fragment and the activity context.
     */
    private fun showBackDialog(dialogModel: ConfirmationDialogModel) {
        checkIfFragmentAttached {
            val activity = baseActivity
            if (activity != null) {
                val view = TwoActionConfirmationDialog.createView(baseActivityContext)
                TwoActionConfirmationDialog(
                    view,
                    baseActivity,
                    dialogModel,
                    CancelAlertListener(activity, this@PayBillFragment, baseActivityContext),
                ).show()
            }
        }
    }

    /**
     * Needs a base activity. The listener receives only this fragment.
     */
    private fun showConfirmDialog(dialogModel: ConfirmationDialogModel) {
        checkIfFragmentAttached {
            if (baseActivity != null) {
                val view = TwoActionConfirmationDialog.createView(baseActivityContext)
                TwoActionConfirmationDialog(
                    view,
                    baseActivity,
                    dialogModel,
                    ExpiredCardAlertListener(this@PayBillFragment),
                ).show()
            }
        }
    }

    /**
     * This helper and the next two check only attachment before showing the dialog.
     */
    private fun showRefreshDialog(dialogModel: ConfirmationDialogModel) {
        checkIfFragmentAttached {
            val view = TwoActionConfirmationDialog.createView(baseActivityContext)
            TwoActionConfirmationDialog(
                view,
                baseActivity,
                dialogModel,
                FetchDetailsListener(this@PayBillFragment),
            ).show()
        }
    }

    private fun showDismissDialog(dialogModel: ConfirmationDialogModel) {
        checkIfFragmentAttached {
            val view = TwoActionConfirmationDialog.createView(baseActivityContext)
            TwoActionConfirmationDialog(
                view,
                baseActivity,
                dialogModel,
                AddCardAlertListener(baseActivity, this@PayBillFragment),
            ).show()
        }
    }

    private fun showUpdatedBankDialog(updatedBankAccountDialogModel: ConfirmationDialogModel) {
        checkIfFragmentAttached {
            val view = TwoActionConfirmationDialog.createView(baseActivityContext)
            TwoActionConfirmationDialog(
                view,
                baseActivity,
                updatedBankAccountDialogModel,
                AddBankAlertListener(baseActivity, this@PayBillFragment),
            ).show()
        }
    }

    /**
     * isVerifyFlow is negated before it reaches the listener: true passes false, and false passes
     * true. The activity check runs before the attachment check here.
     */
    private fun showUpdateAccountDialog(
        dialogModel: ConfirmationDialogModel,
        account: Account,
        isVerifyFlow: Boolean,
    ) {
        if (activity != null) {
            checkIfFragmentAttached {
                val view = TwoActionConfirmationDialog.createView(baseActivityContext)
                TwoActionConfirmationDialog(
                    view,
                    baseActivity,
                    dialogModel,
                    AccountActionListener(!isVerifyFlow, this@PayBillFragment, account),
                ).show()
            }
        }
    }

    /**
     * Public entry point for plain dialogs. Button presses go to an EmptyClickListener, under the
     * same attached and alive-activity guards as the cancel dialog.
     */
    fun showConfirmationDialog(dialogModel: ConfirmationDialogModel) {
        checkIfFragmentAttached {
            val activity = baseActivity
            if (activity != null) {
                if (activity.isActivityAlive()) {
                    TwoActionConfirmationDialog(
                        TwoActionConfirmationDialog.createView(baseActivityContext),
                        activity,
                        dialogModel,
                        EmptyClickListener(),
                    ).show()
                }
            }
        }
    }

    /**
     * Starts OnBoardingScreen with FLAG_ACTIVITY_CLEAR_TOP and a branch_deep_link_reference_id
     * extra, then finishes the current activity. Nothing happens without a base activity.
     */
    private fun openOnBoardingWithDeepLink() {
        baseActivity?.let { activity ->
            startActivity(
                Intent(activity, OnBoardingScreen::class.java).also {
                    it.putExtra("branch_deep_link_reference_id", "24")
                    it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                },
            )
            activity.finish()
        }
    }

    /**
     * Same as openOnBoardingWithDeepLink, but without the extra.
     */
    private fun openOnBoardingScreen() {
        baseActivity?.let { activity ->
            startActivity(
                Intent(activity, OnBoardingScreen::class.java).also {
                    it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                },
            )
            activity.finish()
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner and ignores null values and any update that
     * arrives while isViewAlive is false. LiveData gives each new active observer the latest
     * stored value, so a rebuilt view is redrawn from the values the view model holds.
     */
    private fun observeViewModel() {
        val model = payBillViewModel
        model.progressLiveData.observe(viewLifecycleOwner) { shouldStart ->
            if (isViewAlive() && shouldStart.isNotNull()) {
                // true starts the progress indicator and false hides it.
                if (shouldStart) startProgress() else hideProgressBar()
            }
        }
        model.noInternetLiveData.observe(viewLifecycleOwner) { isError ->
            if (isViewAlive() && isError.isNotNull()) {
                // Any non-null value shows the error, false included.
                showNoInternetError()
            }
        }
        model.errorResponseLiveData.observe(viewLifecycleOwner) { response ->
            if (isViewAlive() && response != null) {
                onErrorResponse(response)
            }
        }
        model.errorMessageLiveData.observe(viewLifecycleOwner) { message ->
            if (isViewAlive() && message != null) {
                onError(message)
            }
        }
        model.dialogEventLiveData.observe(viewLifecycleOwner) { dialogEvent ->
            if (isViewAlive() && dialogEvent.isNotNull()) {
                // The pair holds the event kind, which picks the dialog, and the dialog model to
                // show.
                handleDialogState(dialogEvent.first, dialogEvent.second)
            }
        }
        model.amountValuesLiveData.observe(viewLifecycleOwner) { labels ->
            if (isViewAlive() && labels.isNotNull()) {
                // The nested pairs map in order onto the four amount values: first.first to option
                // 1, first.second to option 2, second.first to option 3, and second.second to the
                // other-amount row.
                showDueAmountFrom(labels.first.first, labels.first.second, labels.second.first, labels.second.second)
            }
        }
        model.headerTextLiveData.observe(viewLifecycleOwner) { payment ->
            if (isViewAlive() && payment.isNotNull()) {
                (findCachedView(R.id.tv_title_header) as OpenSansTextView).text = payment
            }
        }
        model.paymentInfoLiveData.observe(viewLifecycleOwner) { state ->
            if (isViewAlive() && state.isNotNull()) {
                showPaymentInfo(state.first, state.second)
            }
        }
        model.paymentInfoLabelLiveData.observe(viewLifecycleOwner) { status ->
            if (isViewAlive() && status.isNotNull()) {
                (findCachedView(R.id.tv_payment_info_label) as OpenSansTextView).text = status
            }
        }
        model.bankAccountDependentLiveData.observe(viewLifecycleOwner) { isBankAccountDependent ->
            if (isViewAlive() && isBankAccountDependent.isNotNull()) {
                setBankAccountDependent(isBankAccountDependent)
            }
        }
        model.bankOrCardNameLiveData.observe(viewLifecycleOwner) { bankOrCardName ->
            if (isViewAlive() && bankOrCardName.isNotNull()) {
                setTitleText(bankOrCardName)
            }
        }
        model.deliveryInfoLiveData.observe(viewLifecycleOwner) { details ->
            if (isViewAlive() && details.isNotNull()) {
                // Triple order: isVisible, footerText, isSelected.
                setFooterState(details.first, details.second, details.third)
            }
        }
        model.accountDialogLiveData.observe(viewLifecycleOwner) { dialogData ->
            if (isViewAlive() && dialogData.isNotNull()) {
                // Triple order: dialog model, account, isVerifyFlow.
                showUpdateAccountDialog(dialogData.first, dialogData.second, dialogData.third)
            }
        }
        model.launchActivityLiveData.observe(viewLifecycleOwner) { destination ->
            if (isViewAlive() && destination.isNotNull()) {
                // third chooses how to launch. true starts for a result with second as the request
                // code, so the outcome comes back through onActivityResult. false launches without
                // a result.
                if (destination.third) {
                    startActivityForResult(destination.first, destination.second)
                } else {
                    launchActivity(destination.first)
                }
            }
        }
        model.paymentTypeLiveData.observe(viewLifecycleOwner) { paymentType ->
            if (isViewAlive() && paymentType.isNotNull()) {
                handlePaymentType(paymentType)
            }
        }
        model.debitCardLiveData.observe(viewLifecycleOwner) { items ->
            if (isViewAlive() && items.isNotNull()) {
                showDebitCardInfo(items.first, items.second, items.third)
            }
        }
        model.screenIdLiveData.observe(viewLifecycleOwner) { screenID ->
            if (isViewAlive() && screenID.isNotNull()) {
                setScreenId(screenID)
            }
        }
        model.snackBarLiveData.observe(viewLifecycleOwner) { message ->
            if (isViewAlive() && message.isNotNull()) {
                showSnackBar(message)
            }
        }
        model.otherAmountLiveData.observe(viewLifecycleOwner) { amounts ->
            if (isViewAlive() && amounts.isNotNull()) {
                // Triple order: selected background, default background, amount text.
                setOtherAmountSelectionColors(amounts.first, amounts.second, amounts.third)
            }
        }
        model.selectedOptionLiveData.observe(viewLifecycleOwner) { paymentType ->
            if (isViewAlive() && paymentType.isNotNull()) {
                highlightPaymentOption(paymentType)
            }
        }
        model.continueEnabledLiveData.observe(viewLifecycleOwner) { enable ->
            if (isViewAlive() && enable.isNotNull()) {
                (findCachedView(R.id.btnContinue) as OpenSansTextView).setViewEnabled(enable)
            }
        }
        model.defaultBackgroundLiveData.observe(viewLifecycleOwner) { defaultBackgroundResource ->
            if (isViewAlive() && defaultBackgroundResource.isNotNull()) {
                // The value is a background resource applied to all four rows, which removes any
                // highlight.
                setDefaultBackground(defaultBackgroundResource)
            }
        }
        model.paymentSummaryLiveData.observe(viewLifecycleOwner) { labels ->
            if (isViewAlive() && labels.isNotNull()) {
                setThreeLabels(labels.first, labels.second, labels.third)
            }
        }
        model.summaryNoteVisibilityLiveData.observe(viewLifecycleOwner) { visible ->
            if (isViewAlive() && visible.isNotNull()) {
                findCachedView(R.id.tv_payment_value_primary).setVisibleOrGoneWhen {
                    visible
                }
            }
        }
        model.fragmentDataLiveData.observe(viewLifecycleOwner) { fragmentData ->
            if (isViewAlive() && fragmentData.isNotNull()) {
                handleFragmentData(fragmentData)
            }
        }
        model.alertMessageLiveData.observe(viewLifecycleOwner) { alert ->
            if (isViewAlive() && alert.isNotNull()) {
                showAlertMessage(alert.first, alert.second)
            }
        }
        model.resultIntentLiveData.observe(viewLifecycleOwner) { intent ->
            if (isViewAlive() && intent.isNotNull()) {
                // The result goes to the target fragment first, then this screen is popped.
                forwardToTargetFragment(intent)
                finishOrGoHome()
            }
        }
        model.amountOptionLiveData.observe(viewLifecycleOwner) { typeData ->
            if (isViewAlive() && typeData.isNotNull()) {
                handlePaymentTypeData(typeData)
            }
        }
    }

    /**
     * Delivers the intent as RESULT_OK with the request code this fragment was targeted with. When
     * there is no target fragment, nothing is delivered.
     */
    private fun forwardToTargetFragment(intent: Intent) {
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
    }

    /**
     * Each destination opens its screen with the bundle it carries, except HomeDestination, which
     * resets to the pay-bill home screen.
     */
    private fun handleFragmentData(destination: PayBillFragmentDestination) {
        when (destination) {
            is PayBillFragmentDestination.SelectPaymentDateFragment -> {
                showSelectPaymentDate(destination.bundle)
            }

            is PayBillFragmentDestination.PaymentPreviewFragment -> {
                openPaymentReviewScreen(destination.bundle)
            }

            is PayBillFragmentDestination.OtherAmountFragment -> {
                openOtherAmountScreen(destination.bundle)
            }

            is PayBillFragmentDestination.HomeDestination -> {
                navigateToPayBillHome()
            }
        }
    }

    /**
     * Clears focus first, then adds the date screen over this one. It targets this fragment with
     * request code 401, so any result it sends to its target arrives in onActivityResult and goes
     * on to the view model.
     */
    private fun showSelectPaymentDate(args: Bundle) {
        resetScreenFocus()
        val fragment: Fragment = SelectPaymentDateFragment2.newInstance(args)
        fragment.setTargetFragment(this, 401)
        FragmentHelper.addFragment(
            baseActivity,
            R.id.layout_container,
            fragment,
            getString(R.string.select_payment_date_title),
        )
    }

    /**
     * Added on top of this screen, and unlike the date screen, no target fragment is set. Nothing
     * happens without a base activity.
     */
    private fun openOtherAmountScreen(args: Bundle) {
        baseActivity?.let { activity ->
            FragmentHelper.addFragment(
                activity,
                R.id.layout_container,
                OtherAmountFragment.newInstance(args),
                getString(R.string.other_amount),
            )
        }
    }

    /**
     * Uses FragmentHelper.showFragment, whereas the other two screens use addFragment.
     */
    private fun openPaymentReviewScreen(args: Bundle) {
        baseActivity?.let { activity ->
            FragmentHelper.showFragment(
                activity,
                R.id.layout_container,
                PaymentPreviewFragment.newInstance(args),
                getString(R.string.payment_review_submit_page_title),
            )
        }
    }

    /**
     * Pops one fragment from the base activity's stack. Nothing happens without a base activity.
     */
    private fun finishOrGoHome() {
        baseActivity?.let { FragmentHelper.popFragment(it) }
    }

    private fun showAlertMessage(
        message: String,
        title: String,
    ) {
        showMessageDialog(message, title, 14)
    }

    /**
     * Fills the four amount value texts in row order: title to option 1, amount to option 2, date
     * to option 3 and dollar to the other-amount row.
     */
    private fun showDueAmountFrom(
        title: String,
        amount: String,
        date: String,
        dollar: String,
    ) {
        (findCachedView(R.id.tv_amount_option1_value) as OpenSansTextView).text = title
        (findCachedView(R.id.tv_amount_option2_value) as OpenSansTextView).text = amount
        (findCachedView(R.id.tv_amount_option3_value) as OpenSansTextView).text = date
        (findCachedView(R.id.tv_other_amount_value) as OpenSansTextView).text = dollar
    }

    /**
     * Gives all four rows the same background resource, passed in as selectedIndex. It resets the
     * other-amount prompt and colours every title black_23 and every value black_42, so no row is
     * highlighted.
     */
    private fun setDefaultBackground(selectedIndex: Int) {
        (findCachedView(R.id.cl_amount_option1) as ConstraintLayout).setBackgroundResource(selectedIndex)
        (findCachedView(R.id.cl_amount_option2) as ConstraintLayout).setBackgroundResource(selectedIndex)
        (findCachedView(R.id.cl_amount_option3) as ConstraintLayout).setBackgroundResource(selectedIndex)
        (findCachedView(R.id.cl_other_amount) as ConstraintLayout).setBackgroundResource(selectedIndex)
        (findCachedView(R.id.tv_other_amount_value) as OpenSansTextView).text = getString(R.string.enter_amount)

        (findCachedView(R.id.tv_amount_option1_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option1_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_amount_option2_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option2_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_amount_option3_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_amount_option3_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )

        (findCachedView(R.id.tv_other_amount_title) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_23),
        )
        (findCachedView(R.id.tv_other_amount_value) as OpenSansTextView).setTextColor(
            fragmentContext.getColorCompat(R.color.black_42),
        )
    }

    /**
     * True only when this instance is what the activity's manager holds in R.id.layout_container.
     * False when there is no activity.
     */
    private fun isTopFragment(): Boolean =
        activity?.supportFragmentManager?.findFragmentById(R.id.layout_container) == this

    /**
     * Does nothing when the host is not a PayBillActivityNew.
     */
    private fun setScreenId(screenId: String) {
        (activity as? PayBillActivityNew)?.showTitleBar(screenId)
    }

    /**
     * Drops the focus (and keyboard) of this screen before another one is put over it.
     */
    private fun resetScreenFocus() {
        hideKeyboard()
        view?.clearFocus()
    }

    /**
     * An OK dialog; the request code names the message for analytics and asks for no action.
     */
    private fun showMessageDialog(
        message: String,
        title: String,
        @Suppress("UNUSED_PARAMETER") requestCode: Int,
    ) {
        // The OK action runs an empty lambda, so closing the dialog is its only effect.
        DialogUtil.showOkDialog(baseActivity, title, message, getString(R.string.ok)) {}
    }

    private fun isViewAlive(): Boolean = viewLifecycleOwner.isLifecycleAlive()

    // Runs the block only while the fragment is attached to a context.
    private fun checkIfFragmentAttached(block: Context.() -> Unit) {
        // Skips the block when the fragment is detached or has no context, so the callers' dialogs
        // are never built without a context.
        if (!isAdded) {
            return
        }
        context?.let { it.block() }
    }
}
