/*
 * Runs the bank-verification status screen. Taps on option rows, links and buttons are passed to a
 * presenter created in onViewCreated, and the presenter calls back through the TransferView
 * methods to show options, confirmation details, loading state and navigation. Two buttons take
 * turns. In the verification flow the verify button shows disabled and retry is hidden, and verify
 * stays disabled until showRetry enables it. Outside that flow verify is removed and retry shows
 * enabled. Screen-level events go to the activity only if it implements ScreenCallbacks. Views
 * come from an id-keyed cache that is cleared when the view is destroyed.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.bankaccountverification.presenter.BankAccountVerificationPresenterImpl
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.views.OpenSansTextView

import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import app.ui.callback.AccountActionListener
import app.contract.LinkedCardsView
import app.contract.TransferView
import app.ui.listeners.BottomSheetListener
import app.ui.listeners.ScreenCallbacks
import app.logging.DebugLogger
import app.bankverification.model.AdditionalOptionsModel
import app.bankverification.model.PaymentDueModel

class BankAccountVerificationStatusFragment2 :
    BaseWebFragment(),
    TransferView,
    AccountActionListener {
    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?): BankAccountVerificationStatusFragment2 =
            BankAccountVerificationStatusFragment2().apply {
                arguments = bundle
            }
    }

    /**
     * Set in onAttach only when the context implements ScreenCallbacks. When it is null, dismiss
     * and onSubmit do nothing.
     */
    private var listener: ScreenCallbacks? = null

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Assigned in onViewCreated. onDestroyView and every click handler read it, so they throw
     * UninitializedPropertyAccessException if the view was never created.
     */
    private lateinit var presenter: LinkedCardsView

    private val primaryActionView: OpenSansTextView
        get() = findCachedView(ViewIds.tvUseADebitCard) as OpenSansTextView

    private val secondaryActionView: OpenSansTextView
        get() = findCachedView(ViewIds.tvUseDifferentBankAcc) as OpenSansTextView

    private val customerServiceView: OpenSansTextView
        get() = findCachedView(ViewIds.tvCallCustomerService) as OpenSansTextView

    private val mailPaymentView: OpenSansTextView
        get() = findCachedView(ViewIds.tvMailYouPayment) as OpenSansTextView

    private val verifyButton: Button
        get() = findCachedView(ViewIds.btnVerify) as Button

    private val retryButton: Button
        get() = findCachedView(ViewIds.btnRetry) as Button

    private val debitCardRadio: RadioButton
        get() = findCachedView(ViewIds.rbDebitCard) as RadioButton

    private val otherAccountRadio: RadioButton
        get() = findCachedView(ViewIds.rbOtherAccount) as RadioButton

    private val debitCardContainer: ConstraintLayout
        get() = findCachedView(ViewIds.clDebitCard) as ConstraintLayout

    private val otherAccountContainer: ConstraintLayout
        get() = findCachedView(ViewIds.clOtherAccount) as ConstraintLayout

    /**
     * The non-null assertion makes a layout without this id fail at first access rather than
     * later.
     */
    private val progressLayoutHolder: View
        get() = findCachedView(ViewIds.layoutProgressHolder)!!

    private val confirmationIcon: AppCompatImageView
        get() = findCachedView(ViewIds.ivConfirmationIcon) as AppCompatImageView

    private val confirmationTitle: OpenSansTextView
        get() = findCachedView(ViewIds.tvConfirmationTitle) as OpenSansTextView

    private val confirmationSubtitle: OpenSansTextView
        get() = findCachedView(ViewIds.tvConfirmationSubtitle) as OpenSansTextView

    private val confirmationMessage: OpenSansTextView
        get() = findCachedView(ViewIds.tvConfirmationMessage) as OpenSansTextView

    private val balanceTitle: OpenSansTextView
        get() = findCachedView(ViewIds.tvBalanceTitle) as OpenSansTextView

    private val dueDate: OpenSansTextView
        get() = findCachedView(ViewIds.tvDueDate) as OpenSansTextView

    override fun showTransferDetails(additionalOptionsModel: AdditionalOptionsModel) {
        // The container is shown first. Each of the four rows is then shown or set to GONE, which
        // takes no space, according to its own model flag.
        findCachedView(ViewIds.layoutAdditionalOptions)!!.visibility = View.VISIBLE
        setViewVisible(primaryActionView, additionalOptionsModel.isCardOptionVisible)
        setViewVisible(secondaryActionView, additionalOptionsModel.isBankOptionVisible)
        setViewVisible(mailPaymentView, additionalOptionsModel.isMailOptionVisible)
        setViewVisible(customerServiceView, additionalOptionsModel.isSupportVisible)
    }

    override fun setLoading(isVerificationFlow: Boolean) {
        DebugLogger.logDebug("yodlee : BankAccountVerificationStatusFragmentNew isVerificationFlow:", isVerificationFlow.toString())
        // In the flow branch, verify is shown but disabled and retry is hidden. The option rows
        // get listeners only here, so they ignore taps until the flow starts. Calling this again
        // just replaces the listeners.
        if (isVerificationFlow) {
            progressLayoutHolder.visibility = View.VISIBLE
            verifyButton.visibility = View.VISIBLE
            setPrimaryButtonEnabled(false)
            retryButton.visibility = View.GONE
            verifyButton.setOnClickListener(::onVerifyButtonClick)
            debitCardContainer.setOnClickListener(::onDebitCardOptionClick)
            otherAccountContainer.setOnClickListener(::onOtherAccountOptionClick)
        } else {
            progressLayoutHolder.visibility = View.GONE
            verifyButton.visibility = View.GONE
            // Enabling the secondary button also makes retry visible, so leaving the flow always
            // shows an enabled retry.
            setSecondaryButtonEnabled(true)
        }
    }

    override fun showSnackbar(
        snackbarImage: Int,
        title: String,
        accDetails: String,
        description: String,
    ) {
        // The icon is only set while a context exists. The text fields are updated either way.
        context?.let {
            confirmationIcon.setImageDrawable(ContextCompat.getDrawable(it, snackbarImage))
        }
        confirmationTitle.text = title
        confirmationSubtitle.text = accDetails
        AccessibilityUtils.setSpelledContentDescription(confirmationSubtitle)
        confirmationMessage.text = description
        AccessibilityUtils.setTextDigitsDescription(confirmationMessage)
    }

    override fun dismiss() {
        listener?.onHide()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it by id until the cache is cleared.
    override fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: view?.findViewById<View>(resId)?.also { viewCache[resId] = it }
    }

    override fun startFlow(
        bundle: Bundle,
        listener: BottomSheetListener,
    ) {
        // The sheet uses the child fragment manager, so it is tied to this fragment's lifecycle
        // rather than the activity's.
        BankAccountBottomSheetFragment
            .newInstance(
                bundle = bundle,
                listener = listener,
            ).show(childFragmentManager, "BankAccountVerificationStatusFragmentNew")
    }

    override fun onAccountAction() {
        presenter.onBackPressed()
    }

    override fun onSubmit() {
        listener?.onRetry()
    }

    override fun hideKeyboard() {
        showHostMessage(getString(R.string.bank_account_verification), "")
        // Clears the host view, removes verify and shows retry enabled. Retry's listener is
        // replaced with onRetryClick, which makes the same presenter call as the listener it
        // replaces.
        hideHostView()
        verifyButton.visibility = View.GONE
        setSecondaryButtonEnabled(true)
        retryButton.setOnClickListener(::onRetryClick)
    }

    override fun showProgress() {
        // With at least one back-stack entry the top entry is popped. With a count of 0 the host
        // activity is finished instead.
        if (FragmentHelper.getBackStackCount(getHostActivity()) > 0) {
            FragmentHelper.popBackStackIfNotSaved(getHostActivity())
        } else {
            getHostActivity()?.finish()
        }
    }

    override fun showRetry() {
        setPrimaryButtonEnabled(true)
    }

    override fun finishActivityWithResult(
        intent: Intent,
        resultCode: Int,
    ) {
        activity?.apply {
            // The result must be set before finish so the caller receives it.
            setResult(resultCode, intent)
            finish()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ScreenCallbacks) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.fragment_bank_acc_varification_status, container, false)

    override fun onDestroyView() {
        // The presenter is notified and the toolbar reset before super. The cache is cleared last
        // so no later lookup returns views from the destroyed hierarchy.
        presenter.onRefresh2()
        (activity as BankAccountVerificationActivityNew?)?.setToolType(BaseActivity.ToolbarMode.TWO_LINE)
        super.onDestroyView()
        clearViewCache()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A new presenter is built each time the view is created. It restores from the arguments
        // before the click listeners are bound.
        presenter = BankAccountVerificationPresenterImpl(app, this)
        presenter.restoreState(arguments)
        bindClickListeners()
    }

    override fun onDismiss() {
        presenter.onBackPressed()
    }

    override fun showAccountOptions(paymentDueModel: PaymentDueModel) {
        // The payment-due layout is hidden, but its texts are still filled in, so they are current
        // if it is shown again later.
        findCachedView(ViewIds.layoutPaymentDue)!!.visibility = View.GONE
        balanceTitle.text = paymentDueModel.dueDateTitle
        dueDate.text = paymentDueModel.dueDateDescription
    }

    private fun setViewVisible(
        view: View,
        visible: Boolean,
    ) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setPrimaryButtonEnabled(enabled: Boolean) {
        // Enabled and clickable always change together. The tint is electric blue when enabled and
        // the disabled colour otherwise; it is resolved with a null theme.
        verifyButton.apply {
            isEnabled = enabled
            isClickable = enabled
            backgroundTintList =
                context.resources.getColorStateList(
                    if (enabled) R.color.electric_blue else R.color.button_disable_background_color,
                    null,
                )
        }
    }

    private fun setSecondaryButtonEnabled(enabled: Boolean) {
        retryButton.apply {
            // Retry is made visible in every call, even one that disables it.
            visibility = View.VISIBLE
            isEnabled = enabled
            isClickable = enabled
            backgroundTintList =
                context.resources.getColorStateList(
                    if (enabled) R.color.electric_blue else R.color.button_disable_background_color,
                    null,
                )
        }
    }

    private fun bindClickListeners() {
        // Each link is wired to one presenter method: the card row to showSuccess, the other-bank
        // row to showAccountForm, customer service to hideLoader, mail to showRetry and retry to
        // showConfirm.
        primaryActionView.setOnClickListener(::onPrimaryActionClick)
        secondaryActionView.setOnClickListener(::onOtherAccountClick)
        customerServiceView.setOnClickListener(::onCustomerServiceClick)
        mailPaymentView.setOnClickListener(::onMailPaymentClick)
        retryButton.setOnClickListener(::onSecondaryActionClick)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onVerifyButtonClick(view: View) {
        presenter.showLinkedCards()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onOtherAccountClick(view: View) {
        presenter.showAccountForm()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCustomerServiceClick(view: View) {
        presenter.hideLoader()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onMailPaymentClick(view: View) {
        presenter.showRetry()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onSecondaryActionClick(view: View) {
        presenter.showConfirm()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onPrimaryActionClick(view: View) {
        presenter.showSuccess()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRetryClick(view: View) {
        presenter.showConfirm()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDebitCardOptionClick(view: View) {
        // The radio pair is kept exclusive by hand, since checking one unchecks the other. The
        // container's focus and selection are updated for accessibility, and then the presenter is
        // told to enable continue.
        debitCardRadio.isChecked = true
        otherAccountRadio.isChecked = false
        if (debitCardRadio.isChecked) {
            AccessibilityUtils.setCheckedStateAccessibility(debitCardRadio)
            AccessibilityUtils.setUnfocusableAccessibility(debitCardContainer)
            AccessibilityUtils.setSelectedAccessibility(debitCardContainer)
            AccessibilityUtils.setFocusableAccessibility(otherAccountContainer)
            otherAccountContainer.isSelected = false
        } else {
            AccessibilityUtils.setFocusableAccessibility(debitCardContainer)
            debitCardContainer.isSelected = false
        }
        presenter.setContinueEnabled(true)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onOtherAccountOptionClick(view: View) {
        // Mirrors the debit-card handler, but this selection passes false to setContinueEnabled.
        otherAccountRadio.isChecked = true
        debitCardRadio.isChecked = false
        if (otherAccountRadio.isChecked) {
            AccessibilityUtils.setCheckedStateAccessibility(otherAccountRadio)
            AccessibilityUtils.setUnfocusableAccessibility(otherAccountContainer)
            AccessibilityUtils.setSelectedAccessibility(otherAccountContainer)
            AccessibilityUtils.setFocusableAccessibility(debitCardContainer)
            debitCardContainer.isSelected = false
        } else {
            AccessibilityUtils.setFocusableAccessibility(otherAccountContainer)
            otherAccountContainer.isSelected = false
        }
        presenter.setContinueEnabled(false)
    }
}
