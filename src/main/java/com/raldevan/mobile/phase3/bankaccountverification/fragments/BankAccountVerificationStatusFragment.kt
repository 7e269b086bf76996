/*
 * Shows the status screen of a bank account verification flow, where the view model decides every
 * outcome and this fragment only turns its LiveData events into UI changes or navigation. Button
 * clicks are forwarded to view-model methods, and the results come back through the observers
 * registered in onViewCreated. Those results show the header banner, due-date notice, extra
 * options and verification choices, or open a bottom sheet, start an activity, close the screen or
 * finish the host with a result. The view binding exists only between onCreateView and
 * onDestroyView, and the host callback is taken in onAttach. The view model gets the fragment
 * arguments before any observer subscribes.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountBottomSheetFragment
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BankAccountVerificationViewModel
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setCheckedStateAccessibility
import com.raldevan.mobile.utils.setFocusableAccessibility
import com.raldevan.mobile.utils.setSelectedAccessibility
import com.raldevan.mobile.utils.setSpelledContentDescription
import com.raldevan.mobile.utils.setTextDigitsDescription
import com.raldevan.mobile.utils.setUnfocusableAccessibility
import app.binding.BankAccountVerificationStatusBinding
import app.binding.VerificationOptionsBinding
import app.ui.listeners.BottomSheetListener
import app.ui.listeners.ScreenCallbacks
import app.logging.DebugLogger
import app.bankverification.model.AdditionalOptionsModel
import app.bankverification.model.PaymentDueModel

/**
 * Implementing AccountActionListener lets other code call onAccountAction, which sends the same
 * view-model call as onDismiss.
 */
class BankAccountVerificationStatusFragment :
    BankAccountFragmentBaseFour(),
    AccountActionListener {

    /**
     * This is non-null only from onCreateView to onDestroyView, and every helper reaches views
     * through binding?, so an event handled after teardown changes nothing.
     */
    private var binding: BankAccountVerificationStatusBinding? = null
    /**
     * Only toggleVerificationLayout uses this tag, to log the due-notice flag.
     */
    private val logTag = "yodlee : BankAccountVerificationStatusFragmentNew isVerificationFlow:"
    /**
     * viewModels() scopes the view model to this fragment, so it survives configuration changes
     * and is cleared when the fragment is finally removed.
     */
    private val viewModel: BankAccountVerificationViewModel by viewModels()
    /**
     * This is the host activity when it implements ScreenCallbacks; otherwise it stays null and
     * onContinue and cancelVerification do nothing.
     */
    private var listener: ScreenCallbacks? = null

    companion object {
        fun newInstance(args: Bundle?) =
            BankAccountVerificationStatusFragment().apply {
                // The bundle is stored unchanged and reaches viewModel.initialize in
                // onViewCreated.
                arguments = args
            }
    }

    // ============================================================
    // LIFECYCLE
    // ============================================================

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ScreenCallbacks is accepted silently rather than
        // rejected.
        if (context is ScreenCallbacks) listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = BankAccountVerificationStatusBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialization runs before the observers attach. Any value it posts is still delivered,
        // because LiveData hands the latest value to a new observer.
        viewModel.initialize(arguments)

        bindClickListeners()
        observeViewModel()
    }

    override fun onDestroyView() {
        // View-model subscriptions are disposed first. The ?. call skips the toolbar reset when
        // there is no activity, and the binding is dropped last so no view references outlive the
        // view.
        viewModel.disposeSubscriptions()
        (activity as BankAccountVerificationActivityNew?)
            ?.setToolType(BaseActivity.ToolbarMode.TWO_LINE)
        binding = null
        super.onDestroyView()
    }

    // ============================================================
    // VIEWMODEL OBSERVERS (LiveData)
    // ============================================================

    private fun observeViewModel() {
        observeVerificationState()
        observeNavigationEvents()
    }

    private fun observeVerificationState() {

        // Every observer drops its value unless the view is at least started.
        viewModel.getBankAccountEvents().observe(viewLifecycleOwner) { data ->
            if (!viewLifecycleOwner.isResumed()) return@observe
            // The pair's first element supplies the image, title and description, and the second
            // is the account text shown in the banner.
            data?.let {
                showInfoBanner(
                    imageRes = it.first.image,
                    title = it.first.title,
                    accountText = it.second,
                    bottomInfo = it.first.description
                )
            }
        }

        // A non-null PaymentDueModel makes the due-date section visible; no event here hides it
        // again.
        viewModel.getStatusEvents().observe(viewLifecycleOwner) { data ->
            if (!viewLifecycleOwner.isResumed()) return@observe
            data?.let { showAccountDetails(it) }
        }

        viewModel.getAccountEvents().observe(viewLifecycleOwner) { data ->
            if (!viewLifecycleOwner.isResumed()) return@observe
            data?.let { showContactOptions(it) }
        }

        // true shows the verification choices with a disabled continue button, and false hides
        // them and restores the okay button.
        viewModel.getDueNoticeEvents().observe(viewLifecycleOwner) { show ->
            if (!viewLifecycleOwner.isResumed()) return@observe
            toggleVerificationLayout(show)
        }

        // The payload is ignored. Any error event switches the screen to the title-only layout
        // with just the okay button.
        viewModel.getErrorEvents().observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            setupToolbar()
        }

        // This is the only path that enables the continue button after
        // toggleVerificationLayout(true) disables it.
        viewModel.getLoadingEvents().observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            enableContinueButton()
        }
    }

    private fun observeNavigationEvents() {
        viewModel.getBottomSheetEvents().observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            // The pair carries the sheet arguments and the listener that the bottom sheet reports
            // back to.
            it?.let {
                showBottomSheet(it.first, it.second)
            }
        }

        viewModel.getIntentEvents().observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            // The emitted Intent becomes the result data, and the result code keeps its default
            // RESULT_OK.
            finishWithResult(it)
        }

        viewModel.getActivityResultEvents().observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            it?.let {
                // The pair carries the Intent to launch and its request code.
                startActivityForResult(it.first, it.second)
            }
        }

        viewModel.getSuccessEvents().observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            // Success finishes the host with an empty Intent and RESULT_OK.
            finishWithResult()
        }

        viewModel.getInstantVerifyEvents().observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            // An instant-verify event asks the host to retry via onRetry, and a manual-verify
            // event asks it to hide via onHide.
            cancelVerification()
        }

        viewModel.getManualVerifyEvents().observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            onContinue()
        }

        viewModel.getVerifiedEvents().observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            // A verified event pops this screen, or finishes the host when nothing is on the back
            // stack.
            closeScreen()
        }
    }

    // ============================================================
    // TOOLBAR
    // ============================================================

    private fun setupToolbar() {
        // The subtitle is passed as an empty string so that only the title line shows.
        showHostMessage(getString(R.string.bank_account_verification), "")
        setHostVisible(true)
        binding?.apply {
            btnContinue.visibility = View.GONE
            showCancelButton()
            // This replaces the listener set in bindClickListeners. Both end in
            // viewModel.onStatusUpdated, so the okay button behaves the same either way.
            btnOkay.setOnClickListener { checkStatus(this@BankAccountVerificationStatusFragment,it) }
        }
    }

    // ============================================================
    // BUTTON BINDINGS
    // ============================================================

    private fun bindClickListeners() {
        // All four option rows forward to the view model. Whether each row shows is decided later
        // by showContactOptions.
        binding?.layoutAdditionalOptions?.apply {
            tvUseADebitCard.setOnClickListener { useDebitCard(this@BankAccountVerificationStatusFragment,it) }
            tvUseDifferentBankAcc.setOnClickListener { useDifferentBankAccount(this@BankAccountVerificationStatusFragment,it) }
            tvMailYouPayment.setOnClickListener { mailPayment(this@BankAccountVerificationStatusFragment,it) }
            tvCallCustomerService.setOnClickListener { callCustomerService(this@BankAccountVerificationStatusFragment,it) }
        }
        binding?.btnOkay?.setOnClickListener { continueVerification(this@BankAccountVerificationStatusFragment,it) }
    }

    // ============================================================
    // UI SECTIONS
    // ============================================================

    private fun View.setVisibleOrGone(visible: Boolean) {
        // GONE removes the view from layout instead of leaving blank space as INVISIBLE would.
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun enableContinueButton() {
        setContinueEnabled(true)
    }

    private fun showCancelButton() {
        binding?.btnOkay?.apply {
            visibility = View.VISIBLE
            isEnabled = true
            isClickable = true
            // Passing a null theme resolves the color from resources alone.
            backgroundTintList =
                context.resources.getColorStateList(
                    R.color.electric_blue,
                    null
                )
        }
    }

    private fun setContinueEnabled(enabled: Boolean) {
        binding?.btnContinue?.apply {
            isEnabled = enabled
            isClickable = enabled
            // The tint follows the enabled flag, so a disabled button also looks disabled.
            backgroundTintList =
                context.resources.getColorStateList(
                    if (enabled) R.color.electric_blue
                    else R.color.button_disable_background_color,
                    null
                )
        }
    }

    private fun toggleVerificationLayout(show: Boolean) {
        DebugLogger.logDebug(logTag, show.toString())
        binding?.apply {
            if (show) {
                layoutVerifyOption.root.visibility = View.VISIBLE
                btnContinue.visibility = View.VISIBLE
                // Picking an option does not enable continue; only a loading event does. For
                // example, with a due notice shown, continue stays grey until getLoadingEvents
                // emits.
                setContinueEnabled(false)
                btnOkay.visibility = View.GONE

                // Continue always calls onManualVerifyClick. Which path the user picked reaches
                // the view model only through setInstantVerification.
                btnContinue.setOnClickListener { retryVerification(this@BankAccountVerificationStatusFragment,it) }

                layoutVerifyOption.clInstantVerification.setOnClickListener {
                    selectDebitCardOption(layoutVerifyOption,this@BankAccountVerificationStatusFragment,it)
                }
                layoutVerifyOption.clManualVerification.setOnClickListener {
                    selectDifferentAccountOption(layoutVerifyOption,this@BankAccountVerificationStatusFragment,it)
                }
            } else {
                layoutVerifyOption.root.visibility = View.GONE
                btnContinue.visibility = View.GONE
                showCancelButton()
            }
        }
    }

    /**
     * Both radio buttons are set explicitly so only one is checked. The chosen row becomes
     * unfocusable and selected for accessibility, while the other row turns focusable and
     * unselected. The view model then records instant verification as true.
     */
    private fun selectDebitCardOption(verificationBinding: VerificationOptionsBinding,fragment: BankAccountVerificationStatusFragment,it: View?) {
        verificationBinding.apply {
            rbInstantVerification.isChecked = true
            rbManualVerification.isChecked = false

            if (rbInstantVerification.isChecked) {
                rbInstantVerification.setCheckedStateAccessibility()
                clInstantVerification.setUnfocusableAccessibility()
                clInstantVerification.setSelectedAccessibility()

                clManualVerification.setFocusableAccessibility()
                clManualVerification.isSelected = false
            } else {
                clInstantVerification.setFocusableAccessibility()
                clInstantVerification.isSelected = false
            }
        }
        viewModel.setInstantVerification(true)
    }

    /**
     * This mirrors selectDebitCardOption with the roles swapped and records instant verification
     * as false.
     */
    private fun selectDifferentAccountOption(verificationBinding: VerificationOptionsBinding,fragment: BankAccountVerificationStatusFragment,it: View?) {
        verificationBinding.apply {
            rbManualVerification.isChecked = true
            rbInstantVerification.isChecked = false

            if (rbManualVerification.isChecked) {
                rbManualVerification.setCheckedStateAccessibility()
                clManualVerification.setUnfocusableAccessibility()
                clManualVerification.setSelectedAccessibility()

                clInstantVerification.setFocusableAccessibility()
                clInstantVerification.isSelected = false
            } else {
                clManualVerification.setFocusableAccessibility()
                clManualVerification.isSelected = false
            }
        }
        viewModel.setInstantVerification(false)
    }

    private fun showAccountDetails(model: PaymentDueModel) {
        binding?.layoutDueDate?.apply {
            root.visibility = View.VISIBLE
            tvDueTitle.text = model.dueDateTitle
            tvDescription.text = model.dueDateDescription
        }
    }

    /**
     * The section root is always shown, and each of the four rows shows or hides on its own flag.
     * For example, a model with only isSupportVisible true leaves just the customer-service row.
     */
    private fun showContactOptions(model: AdditionalOptionsModel) {
        binding?.layoutAdditionalOptions?.apply {
            root.visibility = View.VISIBLE

            tvUseADebitCard.setVisibleOrGone(model.isCardOptionVisible)
            tvUseDifferentBankAcc.setVisibleOrGone(model.isBankOptionVisible)
            tvMailYouPayment.setVisibleOrGone(model.isMailOptionVisible)
            tvCallCustomerService.setVisibleOrGone(model.isSupportVisible)
        }
    }

    private fun showInfoBanner(
        imageRes: Int,
        title: String,
        accountText: String,
        bottomInfo: String
    ) {
        binding?.layoutPageHeader?.apply {
            // The image is set only when a context is available, and imageRes must be a drawable
            // resource id.
            context?.let {
                ivBankAccount.setImageDrawable(
                    ContextCompat.getDrawable(it, imageRes)
                )
            }

            tvBankAccountVerificationTitle.text = title
            tvBankAccountDetails.apply {
                text = accountText
                // The account text and the disclaimer get their accessibility descriptions from
                // separate helpers, set after the text so they describe the new value.
                setSpelledContentDescription()
            }
            tvBankAccountVerificationsDisclaimer.apply {
                text = bottomInfo
                setTextDigitsDescription()
            }
        }
    }

    // ============================================================
    // ACTIONS
    // ============================================================

    private fun useDebitCard(fragment: BankAccountVerificationStatusFragment,it: View?) {
        // Each action only informs the view model. Any visible result arrives later through one of
        // the observers.
        viewModel.onUseDebitCard()
    }

    private fun useDifferentBankAccount(fragment: BankAccountVerificationStatusFragment,it: View?) {
        viewModel.onUseDifferentBank()
    }

    private fun callCustomerService(fragment: BankAccountVerificationStatusFragment,it: View?) {
        viewModel.onCallCustomerService()
    }

    private fun mailPayment(fragment: BankAccountVerificationStatusFragment,it: View?) {
        viewModel.onMailPaymentClick()
    }

    private fun continueVerification(fragment: BankAccountVerificationStatusFragment,it: View?) {
        viewModel.onStatusUpdated()
    }

    /**
     * This is reached through a manual-verify event and does nothing without a ScreenCallbacks
     * host.
     */
    fun onContinue() {
        listener?.onHide()
    }

    private fun cancelVerification() {
        listener?.onRetry()
    }

    /**
     * Dismissing and the account action both trigger viewModel.onVerifyClick, so the view model
     * cannot tell them apart.
     */
    override fun onDismiss() {
        viewModel.onVerifyClick()
    }

    override fun onAccountAction() {
        viewModel.onVerifyClick()
    }

    private fun retryVerification(fragment: BankAccountVerificationStatusFragment,it: View?) {
        viewModel.onManualVerifyClick()
    }

    private fun checkStatus(fragment: BankAccountVerificationStatusFragment,it: View?) {
        viewModel.onStatusUpdated()
    }

    // ============================================================
    // NAVIGATION EVENTS
    // ============================================================

    fun closeScreen() {
        // For example, a back-stack count of 1 pops this fragment, while a count of 0 finishes the
        // whole host activity.
        if (FragmentHelper.getBackStackCount(getHostActivity()) > 0) {
            FragmentHelper.popBackStackIfNotSaved(getHostActivity())
        } else {
            getHostActivity()?.finish()
        }
    }

    fun showBottomSheet(args: Bundle, listener: BottomSheetListener) {
        // Using childFragmentManager ties the sheet to this fragment's lifecycle, and the class's
        // simple name serves as its tag.
        BankAccountBottomSheetFragment.newInstance(args, listener)
            .show(childFragmentManager, BankAccountVerificationStatusFragment::class.java.simpleName)
    }

    /**
     * The defaults let the success and intent events share this method, both ending the host with
     * RESULT_OK. Without an activity nothing happens.
     */
    fun finishWithResult(data: Intent = Intent(), resultCode: Int = Activity.RESULT_OK) {
        activity?.apply {
            setResult(resultCode, data)
            finish()
        }
    }
}
