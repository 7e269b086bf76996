/*
 * Runs the screen where a user sets up AutoPay or changes its settings: it shows a list of
 * payment-amount choices from SetUpAutoPayViewModel and lets the user pick a paying bank account
 * in AccountSelectionBottomSheet. The view model holds the selected account, the amount type and
 * whether Continue is allowed. The fragment observes its LiveData to refresh the list, the bank
 * label, the button and analytics. Continue pushes AutoPayPreviewFragment with the saved screen
 * state, except in change-settings mode with no edits, where a no-changes dialog appears instead.
 * Other amounts are entered in OtherAmountAutoPayFragment, and its "OTHER_AMOUNT" result is handed
 * back to the view model.
 */
package com.raldevan.mobile.phase3.autopay.fragments

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase3.autopay.viewmodels.SetUpAutoPayViewModel
import com.raldevan.mobile.phase3.paybill.bottomsheetfragments.AccountSelectionBottomSheet
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.empty
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import app.autopay.model.BankAutoPayModel
import app.binding.SetUpAutoPayBinding
import app.callbacks2.PaymentAmountListener
import app.dialog2.AutoPayChangesDialog
import app.payment.PaymentActionListener
import autopay.AutoPayEditMode
import autopay.adapters.AutoPayAdapter

/**
 * Serves as the list adapter's PaymentAmountListener and the account sheet's
 * PaymentActionListener, so clicks in both arrive through the overrides below.
 */
class SetUpAutoPayFragment : BaseSetUpAutoPayFragment(), PaymentAmountListener, PaymentActionListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through safe calls, so view
     * work after the view is gone does nothing.
     */
    private var binding: SetUpAutoPayBinding? = null
    /**
     * Stays null until onViewCreated reads it from the arguments; while it is null, the mode-based
     * tracking functions fall through to their empty else branch and send nothing.
     */
    private var screenType: AutoPayEditMode? = null

    /**
     * Scoped to this fragment by viewModels(), so the selection state outlives view recreation.
     */
    private val viewModelDelegate: SetUpAutoPayViewModel by viewModels()
    /**
     * Built on first use in setupViews over the view model's items; later updates redraw it
     * through notifyDataChanged instead of replacing it.
     */
    private val adapterDelegate: AutoPayAdapter by lazy {
        AutoPayAdapter(viewModelDelegate.items, this)
    }

    /**
     * Whenever eventRefresh emits a non-null value, init runs again with the same due-date
     * formatter plus a third argument of true, unlike the first init in onViewCreated.
     */
    private fun observeDueDateTrigger(viewModel: SetUpAutoPayViewModel) {
        viewModel.eventRefresh.observe(viewLifecycleOwner) { triggered ->
            if (triggered.isNotNull()) {
                viewModelDelegate.init(
                    { date ->
                        AmountFormatter.getDueDateFormatted(
                            context,
                            date,
                            getString(R.string.of_the_month),
                        )
                    },
                    arguments,
                    true,
                )
            }
        }
    }

    /**
     * Used as the no-changes dialog's go-back action; it only records the click.
     */
    private fun buildGoBackAction(): () -> Unit =
        {
            trackAnalyticsEvent(
                getString(R.string.sub_category_change_autopay),
                getString(R.string.sub_subsub_category_go_back),
            )
        }

    /**
     * Used as the dialog's yes action; it records the click, then leaves the screen through the
     * activity's back handling.
     */
    private fun buildYesAction(): () -> Unit =
        {
            trackAnalyticsEvent(
                getString(R.string.sub_category_change_autopay),
                getString(R.string.clicked_yes),
            )
            activity?.onBackPressed()
        }

    /**
     * The attachment check keeps getString and the dialog from running on a detached fragment, and
     * a null hostActivity skips the dialog entirely.
     */
    private fun showNoChangesModal() {
        checkIfFragmentAttached {
            this@SetUpAutoPayFragment.hostActivity?.let { hostActivity ->
                AutoPayChangesDialog(
                    hostActivity,
                    AutoPayChangesDialog.Factory.create(this@SetUpAutoPayFragment.context),
                    buildYesAction(),
                    buildGoBackAction()
                ).apply {
                    // Hands the no-changes modal's analytics category strings to the inherited
                    // showAlertDialog before the dialog itself is displayed.
                    this@SetUpAutoPayFragment.showAlertDialog(
                        this@checkIfFragmentAttached.getString(R.string.category),
                        this@checkIfFragmentAttached.getString(R.string.subcategory_change_autopay),
                        this@checkIfFragmentAttached.getString(R.string.sub_subcategory_no_changes_modal),
                        this@checkIfFragmentAttached.getString(R.string.sub_sub_subcategory_empty),
                        this@checkIfFragmentAttached.getString(R.string.page_name_no_changes_modal),
                    )
                    showDialog()
                }
            }
        }
    }

    /**
     * Returns null and sends nothing when there is no context; the third category defaults to an
     * empty string.
     */
    private fun trackAnalyticsEvent(arg1: String, arg2: String, arg3: String = String.empty()) = context?.let {
        AnalyticsHelper.trackAction(
            it,
            arg1,
            arg2,
            arg3,
        )
    }

    /**
     * Only records the analytics state for the pay-from popup; callers open the account sheet
     * themselves.
     */
    private fun showPayFromPopup() {
        context?.let {
            AnalyticsHelper.trackStateWithSubCategories(
                it,
                getString(R.string.category),
                getString(R.string.category_change_autopay_settings),
                getString(R.string.sub_sub_category_pay_from_popup),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.page_name_pay_from_popup),
            )
        }
    }

    /**
     * true records an edit of the other amount for the current mode, and false records a continue.
     * Example: CHANGE_SETTINGS with true sends the change-settings category with
     * clicked_edit_other_amount.
     */
    private fun trackOtherAmountResult(isAmountEntered: Boolean) {
        if (isAmountEntered)
            when (screenType) {
                AutoPayEditMode.CHANGE_SETTINGS -> {
                    trackAnalyticsEvent(
                        getString(R.string.sub_category_change_autopay_settings),
                        getString(R.string.sub_subcategory_clicked_edit_other_amount),
                    )
                }
                AutoPayEditMode.SET_UP -> {
                    trackAnalyticsEvent(
                        getString(R.string.sub_category_setup_autopay),
                        getString(R.string.sub_subcategory_clicked_edit_other_amount),
                    )
                }
                else -> {
                }
            }
        else
            trackContinueOtherAmount()
    }

    /**
     * Picks the change-settings or setup category from screenType; in any other mode nothing is
     * sent.
     */
    private fun trackContinueLastStatementBalance() {
        when (screenType) {
            AutoPayEditMode.CHANGE_SETTINGS -> {
                trackAnalyticsEvent(
                    getString(R.string.sub_category_change_autopay_settings),
                    getString(R.string.sub_sub_category_continue_last_statement_balance),
                )
            }
            AutoPayEditMode.SET_UP -> {
                trackAnalyticsEvent(
                    getString(R.string.sub_category_setup_autopay),
                    getString(R.string.sub_sub_category_continue_last_statement_balance),
                )
            }
            else -> {
            }
        }
    }

    /**
     * Uses the same mode split for the minimum-payment choice.
     */
    private fun trackContinueMinimumPayment() {
        when (screenType) {
            AutoPayEditMode.CHANGE_SETTINGS -> {
                trackAnalyticsEvent(
                    getString(R.string.sub_category_change_autopay_settings),
                    getString(R.string.sub_sub_category_continue_minimum_payment),
                )
            }
            AutoPayEditMode.SET_UP -> {
                trackAnalyticsEvent(
                    getString(R.string.sub_category_setup_autopay),
                    getString(R.string.sub_sub_category_continue_minimum_payment),
                )
            }
            else -> {
            }
        }
    }

    /**
     * Uses the same mode split for continuing with another amount.
     */
    private fun trackContinueOtherAmount() {
        when (screenType) {
            AutoPayEditMode.CHANGE_SETTINGS -> {
                trackAnalyticsEvent(
                    getString(R.string.sub_category_change_autopay_settings),
                    getString(R.string.sub_subcategory_clicked_continue_other_amount),
                )
            }
            AutoPayEditMode.SET_UP -> {
                trackAnalyticsEvent(
                    getString(R.string.sub_category_setup_autopay),
                    getString(R.string.sub_subcategory_clicked_continue_other_amount),
                )
            }
            else -> {
            }
        }
    }

    /**
     * Only change-settings mode records a screen view, with its category string used both as the
     * subcategory and as the page name.
     */
    private fun trackChangeSettingsView() {
        if (screenType == AutoPayEditMode.CHANGE_SETTINGS)
            sendCategoryEvent(
                getString(R.string.category_change_autopay_settings),
                getString(R.string.category_change_autopay_settings),
            )
    }

    /**
     * Fills both deeper subcategory levels with their empty strings and sends the result through
     * the inherited showAlertDialog.
     */
    private fun sendCategoryEvent(arg1: String, arg2: String) =
        showAlertDialog(
            getString(R.string.category),
            arg1,
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            arg2,
        )

    /**
     * Sets the host title to the mode-based screen title and the subtitle to value.
     */
    private fun setToolbarTitle(value: String) = showHostMessage(getScreenTitle(), value)

    /**
     * Runs from onResume, so the card label returns when the user comes back from the review or
     * other-amount screens.
     */
    private fun updateCardTitle() {
        val card = viewModelDelegate.currentCard
        // Joins the card type and the result of getAccountLast4 with a single space.
        val cardTitle = String.format(
            "${card.cardType} ${
            AmountFormatter.getAccountLast4(
                context,
                card.cardNumber,
            )
            }"
        )
        setToolbarTitle(cardTitle)
    }

    // Runs the block with the context only while the fragment is attached.
    private fun checkIfFragmentAttached(block: Context.() -> Unit) {
        if (isAdded) {
            context?.let { block(it) }
        }
    }

    /**
     * Has no effect once the view is gone; otherwise the bank name gets a spelled-out content
     * description and the green dot marks the row as selected.
     */
    private fun setBankNameText(bankName: String) {
        binding?.layoutPayFrom?.payFromBank?.let {
            it.tvSelectedBank.text = bankName
            AccessibilityUtils.setSpelledContentDescription(it.tvSelectedBank)
            it.ivSelectedBankAp.setImageResource(R.drawable.ic_green_dot_selection)
        }
    }

    /**
     * Returns null when there are no arguments or the key is missing.
     */
    private fun readScreenType(): AutoPayEditMode? {
        val args = arguments ?: return null
        // From API 33 onward the typed getSerializable overload is used; older versions cast with
        // as?, so a value of another type also gives null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable(
                "BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE",
                AutoPayEditMode::class.java,
            )
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable("BUNDLE_KEY_AUTO_PAY_SCREEN_TYPE") as? AutoPayEditMode
        }
    }

    /**
     * Used as the back-stack tag of the review screen. Any mode other than CHANGE_SETTINGS,
     * including null, gives the setup title.
     */
    private fun getReviewTitle(): String {
        val type = readScreenType()
        return if (type.isNotNull() && type == AutoPayEditMode.CHANGE_SETTINGS) {
            "Review AutoPay Changes"
        } else {
            "Review Setup Information"
        }
    }

    /**
     * Re-reads the arguments each time instead of using screenType, so it also works before
     * onViewCreated has set that field.
     */
    private fun getScreenTitle(): String {
        val type = readScreenType()
        return if (type.isNotNull() && type == AutoPayEditMode.CHANGE_SETTINGS) {
            "Change AutoPay Settings"
        } else {
            "Set Up AutoPay"
        }
    }

    /**
     * Setup mode always goes to review. Change-settings mode goes to review only when hasChanges
     * reports an edit, and otherwise shows the no-changes dialog.
     */
    private fun onContinueClick() {
        if (viewModelDelegate.isChangeSettings()) {
            if (viewModelDelegate.hasChanges()) {
                showReviewScreen()
            } else {
                showNoChangesModal()
            }
        } else {
            showReviewScreen()
        }
    }

    /**
     * Wires the list and both click handlers; it is called after observers are attached and before
     * init.
     */
    private fun setupViews() {
        binding?.run {
            btnAutoPayContinue.contentDescription = getString(R.string.continue_button)
            rvAutoPaySetup.run {
                layoutManager = LinearLayoutManager(rvAutoPaySetup.context, RecyclerView.VERTICAL, false)
                this.adapter = adapterDelegate
            }
            // Navigation runs first, and the setup-mode continue event is recorded after it.
            btnAutoPayContinue.setOnClickListener {
                onContinueClick()
                if (!viewModelDelegate.isChangeSettings()) {
                    trackAnalyticsEvent(
                        getString(R.string.sub_category_setup_autopay),
                        getString(R.string.sub_sub_category_clicked_continue),
                    )
                }
            }
            // In change-settings mode the click and the popup state are recorded before the sheet
            // opens; in setup mode the sheet opens without tracking.
            layoutPayFrom.payFromBank.clBankItem.setOnClickListener {
                if (viewModelDelegate.isChangeSettings()) {
                    trackAnalyticsEvent(
                        getString(R.string.sub_category_change_autopay_settings),
                        getString(R.string.sub_sub_category_clicked_pay_from),
                    )
                    showPayFromPopup()
                }

                // The current account is passed in as the sheet's preselected choice.
                val preSelectedAccount = viewModelDelegate.selectedAccount
                val accountSelectionBottomSheet = AccountSelectionBottomSheet.newInstance(
                    true,
                    this@SetUpAutoPayFragment,
                    true,
                    preSelectedAccount,
                    false,
                )
                accountSelectionBottomSheet.show(childFragmentManager, "Set Up AutoPay")
            }
        }
    }

    /**
     * Sets activated as well as enabled, so appearance tied to either state follows the same
     * value.
     */
    private fun setContinueEnabled(enabled: Boolean) {
        binding?.btnAutoPayContinue?.let {
            it.isActivated = enabled
            it.isEnabled = enabled
        }
    }

    /**
     * Passes the view model's saved screen state to the preview fragment and adds it with the
     * state-loss-tolerant helper, tagged with the mode-based review title.
     */
    private fun showReviewScreen() =
        FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(
            hostActivity,
            R.id.layout_container,
            AutoPayPreviewFragment.newInstance(viewModelDelegate.saveScreenState()),
            getReviewTitle()
        )

    /**
     * Returns null and opens nothing when there is no host activity; the passed bundle comes from
     * saveSelectionState.
     */
    private fun showOtherAmountScreen(arguments: Bundle) =
        hostActivity?.let {
            FragmentHelper.addFragmentWithTagToBackStack(
                it,
                R.id.layout_container,
                OtherAmountAutoPayFragment.newInstance(arguments),
                getString(R.string.other_amount),
            )
        }

    /**
     * Redraws the whole list, because account updates do not say which rows changed.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun notifyDataChanged() {
        adapterDelegate.notifyDataSetChanged()
    }

    /**
     * Each observer acts only when isResumed(viewLifecycleOwner) is true and the value is
     * non-null; any other emission is ignored.
     */
    private fun observeViewModel() {
        viewModelDelegate.run {
            accountsUpdated.observe(viewLifecycleOwner) { success ->
                val activity = isResumed(viewLifecycleOwner)
                val result = success.isNotNull()
                if (activity && result) {
                    notifyDataChanged()
                }
            }
            // The first part of each message becomes the subcategory and the second the page name,
            // both resolved against the current context.
            dialogMessages.observe(viewLifecycleOwner) { message ->
                val activity = isResumed(viewLifecycleOwner)
                val isInitialized = message.isNotNull()
                if (activity && isInitialized) {
                    sendCategoryEvent(
                        message.first.resolve(context),
                        message.second.resolve(context),
                    )
                }
            }
            continueEnabled.observe(viewLifecycleOwner) { enabled ->
                val activity = isResumed(viewLifecycleOwner)
                val isInitialized = enabled.isNotNull()
                if (activity && isInitialized) {
                    setContinueEnabled(enabled)
                }
            }
            selectedAccountText.observe(viewLifecycleOwner) { name ->
                val activity = isResumed(viewLifecycleOwner)
                val result = name.isNotNull()
                if (activity && result) {
                    setBankNameText(name)
                }
            }
            // Hooks up the due-date refresh observer together with the other observers.
            observeDueDateTrigger(this)
        }
    }

    /**
     * Opens the profile settings screen titled for bank accounts, marked as coming from pay bill,
     * with request code 12; in change-settings mode it also records a manage-bank-accounts click.
     */
    override fun onRetry() {
        val intent = Intent(requireContext(), SettingsProfileActivity::class.java)
        intent.putExtra(
            "navigation_title",
            "Bank Account Information",
        )
        val bundle = Bundle()
        bundle.putBoolean("is_from_pay_bill", true)
        intent.putExtras(bundle)
        startActivityForResult(intent, 12)
        if (viewModelDelegate.isChangeSettings()) {
            trackAnalyticsEvent(
                getString(R.string.sub_category_change_autopay_settings),
                getString(R.string.sub_category_pay_from_popup),
                getString(R.string.sub_category_clicked_manage_bank_accounts),
            )
        }
    }

    /**
     * Not used by this screen; it is kept only to satisfy PaymentActionListener.
     */
    override fun onDebitFundSubmitted(debitFundModel: CustomerPaymentModel.DebitFundModel) = Unit

    /**
     * Not used by this screen either.
     */
    override fun onContinue() = Unit

    /**
     * Ignores position and model and opens the account sheet with the current account preselected,
     * using the four-argument newInstance and the sheet's own TAG.
     */
    override fun onClickPaymentAmount(position: Int, model: BankAutoPayModel) {
        if (viewModelDelegate.isChangeSettings()) {
            trackAnalyticsEvent(
                getString(R.string.sub_category_change_autopay_settings),
                getString(R.string.sub_sub_category_clicked_pay_from),
            )
            showPayFromPopup()
        }
        val preSelectedAccount = viewModelDelegate.selectedAccount
        AccountSelectionBottomSheet.newInstance(
            true,
            this,
            true,
            preSelectedAccount,
        ).also { bottomSheet ->
            bottomSheet.show(childFragmentManager, AccountSelectionBottomSheet.TAG)
        }
    }

    /**
     * amountType 1 is tracked as minimum payment, 2 as last statement balance and 3 as other
     * amount. Example: 3 with isOtherAmount true opens the other-amount screen and leaves
     * paymentAmountType unchanged, while 3 with false stores 3. In every case the enabled state of
     * Continue is recomputed afterward.
     */
    override fun chooseSelection(amountType: Int, isOtherAmount: Boolean, isEdit: Boolean) {
        if (amountType == 1)
            trackContinueMinimumPayment()
        if (amountType == 2)
            trackContinueLastStatementBalance()
        if (amountType == 3) {
            trackOtherAmountResult(isEdit)
            if (isOtherAmount) {
                showOtherAmountScreen(viewModelDelegate.saveSelectionState())
            }
        }
        if (amountType != 3 || !isOtherAmount) {
            viewModelDelegate.paymentAmountType = amountType
        }
        viewModelDelegate.updateContinueEnabled()
    }

    /**
     * The choice is stored in the view model first, and then the done click is recorded in
     * change-settings mode.
     */
    override fun onAccountSelected(
        selectedAccount: Account,
    ) {
        viewModelDelegate.selectAccount(selectedAccount)
        if (viewModelDelegate.isChangeSettings()) {
            trackAnalyticsEvent(
                getString(R.string.sub_category_change_autopay_settings),
                getString(R.string.sub_category_pay_from_popup),
                getString(R.string.sub_sub_category_clicked_done),
            )
        }
    }

    /**
     * Registered in onCreate rather than with the view, so a result posted under the
     * "OTHER_AMOUNT" key while the view is rebuilt still reaches the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener("OTHER_AMOUNT") { _, bundle -> viewModelDelegate.applyOtherAmount(bundle) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SetUpAutoPayBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    /**
     * Dropping the binding here stops views from being held after their lifecycle ends.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Refreshes the toolbar every time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        updateCardTitle()
    }

    /**
     * Order matters here. The string provider and the bus subscription are set before init.
     * screenType is read before any mode-based tracking. Observers are attached before init, so
     * values init publishes reach them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModelDelegate.setStringProvider { id -> getString(id) }
        viewModelDelegate.subscribeToRxBus()
        screenType = readScreenType()
        trackChangeSettingsView()
        observeViewModel()
        setupViews()
        viewModelDelegate.init(
            { date ->
                AmountFormatter.getDueDateFormatted(
                    context,
                    date,
                    getString(R.string.of_the_month),
                )
            },
            arguments,
        )
    }

    /**
     * Use this factory so the screen-type argument and the others read by init and readScreenType
     * are present.
     */
    companion object {
        fun newInstance(args: Bundle) = SetUpAutoPayFragment().also {
            it.arguments = args
        }
    }
}
