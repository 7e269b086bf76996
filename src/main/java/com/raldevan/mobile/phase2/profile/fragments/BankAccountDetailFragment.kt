/*
 * Shows the details of one bank account, with its views bound by ButterKnife and its user actions
 * handed to a presenter that onViewCreated creates. The presenter calls back through the
 * BankAccountsView overrides to fill text views, change visibility, log analytics, open dialogs,
 * push a confirmation fragment or finish the activity. Its network requests go to three
 * fragment-scoped view models. Their LiveData results come back through observeViewModels to the
 * presenter. The presenter exists only from onViewCreated (when an activity is attached) until
 * onDestroyView, so every use of it goes through a null check or a safe call.
 */
package com.raldevan.mobile.phase2.profile.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import butterknife.BindView
import butterknife.OnClick
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.models.body.yodlee.BankAccountIdRequest
import com.raldevan.base.models.body.yodlee.RemoveBankRequest
import com.raldevan.base.models.body.yodlee.SetPrimaryBankRequest
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.DialogUtil.OnDialogActionListener
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.module.yodlee.ui.bankAccountDetails.BankAccountViewModel
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel
import app.config.AppConfig
import app.bank.ui.BankAccountsView
import app.bank.ui.PendingPaymentView
import bankdetailmodel.BankAccountItem
import app.bank.presenter.BankAccountDetailPresenter
import app.ui.base2.BaseActivity
import app.ui.listeners.ActivityCallbacks
import tracing.ClickTracer
import app.ui.listener.RemoveAccountListener
import app.ui.listener.ValueListener
import app.dialog3.ConfirmationDialogModel
import app.dialog2.RemoveAccountDialog
import resource.ApiSuccess
import resource.ResourceError

class BankAccountDetailFragment : BaseBankAccountDetailFragment(), BankAccountsView {
    @JvmField
    @BindView(R.id.fl_progress_layout)
    var flProgressBar: FrameLayout? = null

    @JvmField
    @BindView(R.id.tv_account_number)
    var tvAccountNumber: OpenSansTextView? = null

    @JvmField
    @BindView(R.id.tv_routing_number)
    var tvRoutingNumber: OpenSansTextView? = null

    @JvmField
    @BindView(R.id.tv_account_type)
    var tvAccountType: OpenSansTextView? = null

    @JvmField
    @BindView(R.id.tv_verified_status)
    var tvVerifiedAccountStatus: OpenSansTextView? = null

    @JvmField
    @BindView(R.id.tv_financial_institution_name)
    var tvFinancialInstitutionName: OpenSansTextView? = null

    @JvmField
    @BindView(R.id.btnSetPrimaryAccount)
    var btnSetPrimaryAccount: Button? = null

    /**
     * Despite its name this is the remove Button; setBankPosition drives its visibility and text.
     */
    @JvmField
    @BindView(R.id.btnRemoveAccount)
    var tvRemoveAccount: Button? = null

    /**
     * Declared as PendingPaymentView but holds the BankAccountDetailPresenter built in
     * onViewCreated; onDestroyView resets it to null, so clicks, results and observer callbacks
     * after that do nothing.
     */
    private var presenter: PendingPaymentView? = null

    /**
     * viewModels() scopes each view model to this fragment and creates it lazily on first access,
     * which is either observeViewModels or one of the request methods near the end of the class.
     */
    private val customerBankViewModel: CustomerBankViewModel by viewModels()
    private val bankAccountViewModel: BankAccountViewModel by viewModels()
    private val allCardsViewModel: AllCardsViewModel by viewModels()

    /**
     * Uses viewLifecycleOwner, so it must run after the view exists; onViewCreated calls it, and
     * the observers are removed when the view is destroyed. Every observer acts only while the
     * view is RESUMED. A value that LiveData delivers at the STARTED state (for example on
     * returning to the screen) is skipped and is not delivered again until the LiveData emits a
     * new value.
     */
    private fun observeViewModels() {
        // Set-primary result: ApiSuccess enables refresh and ResourceError disables it; null and
        // any other state leave it unchanged.
        customerBankViewModel.setPrimaryBankAccountResponse.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (it != null) {
                    when (it) {
                        is ApiSuccess -> {
                            presenter?.setRefreshEnabled(true)
                        }

                        is ResourceError -> {
                            presenter?.setRefreshEnabled(false)
                        }

                        else -> {}
                    }
                }
            }
        }
        // Customer bank list: only ApiSuccess reaches the presenter, to hide the keyboard. Every
        // other value, null included, hides the progress bar instead, so a success leaves the
        // progress bar as it was.
        customerBankViewModel.customerBankList.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                when (it) {
                    is ApiSuccess -> {
                        presenter?.hideKeyboard()
                    }

                    else -> {
                        hideProgressBar()
                    }
                }
            }
        }

        // Remove result: ApiSuccess turns the presenter's spinner on and ResourceError turns it
        // off; null and other states are ignored.
        customerBankViewModel.removeBankAccountResponse.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (it != null) {
                    when (it) {
                        is ApiSuccess -> {
                            presenter?.showSpinnerVisible(true)
                        }

                        is ResourceError -> {
                            presenter?.showSpinnerVisible(false)
                        }

                        else -> {}
                    }
                }
            }
        }

        // Pending payments: the progress bar is hidden first, for every value including null.
        // After that, the data or the error is passed to the presenter.
        bankAccountViewModel.pendingPayments.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                hideProgressBar()
                when (it) {
                    is ApiSuccess -> {
                        presenter?.showPendingPayment(it.data)
                    }

                    is ResourceError -> {
                        presenter?.showError(it.error)
                    }

                    else -> Unit
                }
            }
        }

        // The cards value is handed to the presenter without checking its state, so null and
        // loading values reach showCards as well.
        allCardsViewModel.yodleeAllCards.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                presenter?.showCards(it)
            }
        }
    }

    private fun setupClickListeners() {
        // requireView is safe here because this runs from onViewCreated; the bottom action text
        // belongs to this fragment's own layout.
        requireView().findViewById<OpenSansTextView>(ViewIds.bottomActionText).setOnClickListener {
            // click start and end are reported to the click tracer
            ClickTracer.onClickEnter(it)
            // The try/finally makes onClickExit run even if the handler throws, so each
            // onClickEnter is always paired with an exit.
            try {
                handleRemoveClick(it)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    /**
     * The bottom action text only asks the presenter to navigate back; it does nothing when the
     * presenter is null.
     */
    private fun handleRemoveClick(v: View) {
        presenter?.navigateBack()
    }

    /**
     * right_text is looked up in the activity's layout, not the fragment's, so it is null when the
     * activity has no such view. It is hidden only when AppConfig exists and reports isCompleted.
     * Otherwise, including when getInstance returns null, it shows the edit label with a traced
     * click handler.
     */
    private fun setupEditButton() {
        val rightText = activity?.findViewById<OpenSansTextView>(R.id.right_text)
        val appConfig = AppConfig.getInstance()
        if (appConfig != null && appConfig.isCompleted) {
            rightText?.visibility = View.GONE
        } else {
            rightText?.visibility = View.VISIBLE
            rightText?.text = getString(R.string.edit)
            rightText?.setOnClickListener { v ->
                ClickTracer.onClickEnter(v)
                try {
                    handleEditClick(v)
                } finally {
                    ClickTracer.onClickExit()
                }
            }
        }
    }

    /**
     * The edit action is forwarded to the presenter's showRetryPrompt.
     */
    private fun handleEditClick(v: View) {
        // Handle edit button click
        presenter?.showRetryPrompt()
    }

    /**
     * Every activity result goes to the presenter, including those from startActivityIntent and
     * startActivityForResultIntent; results that arrive after onDestroyView are dropped because
     * the presenter is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (presenter != null) {
            presenter!!.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The attachToRoot argument is false because the FragmentManager adds the returned view to
        // the container itself.
        val view = inflater.inflate(R.layout.fragment_bank_account_detail, container, false)
        bindViews(view)
        return view
    }

    /**
     * onRefresh2 runs while the presenter is still set; clearing it afterwards turns any later
     * callbacks into no-ops. Both happen before super, while the view still exists.
     */
    override fun onDestroyView() {
        if (presenter != null) {
            presenter!!.onRefresh2()
        }
        presenter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity != null) {
            if (childFragmentManager != null) {
                AccessibilityUtils.setupForAccessibility(childFragmentManager)
            }
            // The presenter receives the app, this fragment as its view, the arguments, and the
            // activity as ActivityCallbacks only when it implements that interface, otherwise
            // null.
            presenter = BankAccountDetailPresenter(
                app,
                this,
                arguments,
                if (activity is ActivityCallbacks) activity as ActivityCallbacks else null
            )
            // restoreState reads the same arguments right after construction. Observers are
            // attached after that, so the presenter exists before any LiveData value is delivered
            // to it.
            presenter!!.restoreState(arguments)
            observeViewModels()
        }

        // The edit button and click listeners are set up even without an activity; in that case
        // their handlers find no presenter and do nothing.
        setupEditButton()
        setupClickListeners()
    }

    /**
     * The remove button asks the presenter to clear its selection.
     */
    @OnClick(R.id.btnRemoveAccount)
    fun onClickRemoveAccount() {
        if (presenter != null) {
            presenter!!.clearSelection()
        }
    }

    /**
     * The set-primary button asks the presenter for showEmptyState.
     */
    @OnClick(R.id.btnSetPrimaryAccount)
    fun onPrimaryButtonClick() {
        if (presenter != null) {
            presenter!!.showEmptyState()
        }
    }

    /**
     * index is used directly as a View visibility constant (VISIBLE, INVISIBLE or GONE). The
     * remove text is set only for VISIBLE, so GONE hides the button without touching its text.
     */
    override fun setBankPosition(index: Int) {
        tvRemoveAccount?.visibility = index
        if (index == View.VISIBLE) setRemoveAccountText()
    }

    private fun setRemoveAccountText() {
        tvRemoveAccount?.text = getString(R.string.text_remove_bank_account)
    }

    override fun startActivityIntent(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    /**
     * The message is written into the routing-number view, then setSpelledContentDescription is
     * called on it, even when binding left the view null.
     */
    override fun showMessage(message: String) {
        if (tvRoutingNumber != null) {
            tvRoutingNumber!!.text = message
        }
        AccessibilityUtils.setSpelledContentDescription(tvRoutingNumber)
    }

    /**
     * The name goes into the account-number view, followed by the same accessibility call as
     * showMessage.
     */
    override fun showAccountName(name: String) {
        if (tvAccountNumber != null) {
            tvAccountNumber!!.text = name
        }
        AccessibilityUtils.setSpelledContentDescription(tvAccountNumber)
    }

    /**
     * The error text is written into the account-type view; there is no accessibility call here.
     */
    override fun showAccountsError(errorMessage: String) {
        if (tvAccountType != null) {
            tvAccountType!!.text = errorMessage
        }
    }

    override fun showAddBankScreen() {
        tvVerifiedAccountStatus?.visibility = View.VISIBLE
    }

    override fun showEmptyAccounts() {
        tvVerifiedAccountStatus?.visibility = View.GONE
    }

    /**
     * Logs the make-primary click: enabled picks the secondary-verified subcategory, and disabled
     * picks secondary-not-verified; the action string is the same in both cases.
     */
    override fun setAddAccountEnabled(enabled: Boolean) {
        if (enabled) {
            AnalyticsHelper.trackAction(
                context,
                getString(R.string.subcategory_bank_account_secondary_verified),
                getString(R.string.sub_subcategory_clicked_make_primary_bank_account),
                getString(R.string.empty)
            )
        } else {
            AnalyticsHelper.trackAction(
                context,
                getString(R.string.subcategory_bank_account_secondary_not_verified),
                getString(R.string.sub_subcategory_clicked_make_primary_bank_account),
                getString(R.string.empty)
            )
        }
    }

    /**
     * Logs a page through showAlertDialog: verified maps to primary-verified and unverified to
     * secondary-verified, and the last argument repeats the second.
     */
    override fun setPrimaryVisibleEnabled(verified: Boolean) {
        if (verified) {
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.category_bank_account_details_primary_verified),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_bank_account_details_primary_verified)
            )
        } else {
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.category_bank_account_details_secondary_verified),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_bank_account_details_secondary_verified)
            )
        }
    }

    /**
     * Same pattern as setPrimaryVisibleEnabled, but with the not-verified strings: verified maps
     * to primary-not-verified and unverified to secondary-not-verified.
     */
    override fun setRemoveVisibleEnabled(verified: Boolean) {
        if (verified) {
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.category_bank_account_primary_not_verified),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_bank_account_primary_not_verified)
            )
        } else {
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.category_bank_account_secondary_not_verified),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_bank_account_secondary_not_verified)
            )
        }
    }

    /**
     * Logs the remove click for each of the four primary and verified combinations. For example,
     * primary=false and verified=true logs sub_category_bank_account_secondary_verified.
     */
    override fun setActionsEnabled(primary: Boolean, verified: Boolean) {
        if (verified) {
            if (primary) {
                AnalyticsHelper.trackAction(
                    context,
                    getString(R.string.sub_category_bank_account_primary_verified),
                    getString(R.string.sub_subcategory_clicked_remove_bank_account),
                    getString(
                        R.string.empty
                    )
                )
            } else {
                AnalyticsHelper.trackAction(
                    context,
                    getString(R.string.sub_category_bank_account_secondary_verified),
                    getString(R.string.sub_subcategory_clicked_remove_bank_account),
                    getString(
                        R.string.empty
                    )
                )
            }
        } else {
            if (primary) {
                AnalyticsHelper.trackAction(
                    context,
                    getString(R.string.sub_category_bank_account_primary_not_verified),
                    getString(R.string.sub_subcategory_clicked_remove_bank_account),
                    getString(
                        R.string.empty
                    )
                )
            } else {
                AnalyticsHelper.trackAction(
                    context,
                    getString(R.string.sub_category_bank_account_secondary_not_verified),
                    getString(R.string.sub_subcategory_clicked_remove_bank_account),
                    getString(
                        R.string.empty
                    )
                )
            }
        }
    }

    /**
     * Logs the checking-account remove confirmation page.
     */
    override fun showRemoveConfirm() {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_remove_checking_account),
            getString(R.string.sub_subcategory_confirmation),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_remove_checking_account_confirmation)
        )
    }

    /**
     * Runs only while the view is attached. The dialog layout is inflated without a parent, and
     * the dialog is built only when a context exists. Because it cannot be cancelled, the user has
     * to answer through the RemoveAccountListener.
     */
    override fun showLinkResult(onDialogActionListener: RemoveAccountListener) {
        if (isViewAttached) {
            val dialogView =
                View.inflate(context, R.layout.layout_remove_account_dialog, null)
            val removeAccountDialog: RemoveAccountDialog? = context?.let {
                RemoveAccountDialog(
                    it,
                    onDialogActionListener,
                    dialogView
                )
            }
            removeAccountDialog?.setDialogCancelable(false)
            removeAccountDialog?.showDialog()
        }
    }

    override fun showAccounts() {
        val intent = Intent()
        // The activity result carries action code 7 under BANK_ACCOUNT_UPDATE_ACTION, with
        // RESULT_OK.
        intent.putExtra("BANK_ACCOUNT_UPDATE_ACTION", 7)
        activity?.setResult(Activity.RESULT_OK, intent)
        // The result is set before finishing. If the view is no longer attached, showEmptyMessage does
        // nothing and the result stays set on a running activity.
        showEmptyMessage()

    }

    /**
     * Finishes the hosting activity, but only while the view is attached.
     */
    override fun showEmptyMessage() {
        if (isViewAttached) {
            activity?.finish()
        }
    }

    /**
     * The bank name is written into the institution-name view, followed by the same accessibility
     * call.
     */
    override fun showBankError(name: String) {
        if (tvFinancialInstitutionName != null) {
            tvFinancialInstitutionName!!.text = name
        }
        AccessibilityUtils.setSpelledContentDescription(
            tvFinancialInstitutionName
        )
    }

    /**
     * Marks the set-primary button as activated without changing its visibility.
     */
    override fun showAccountLoading() {
        if (btnSetPrimaryAccount != null) {
            btnSetPrimaryAccount!!.isActivated = true
        }
    }

    /**
     * INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
     */
    override fun showSetPrimaryDone() {
        if (btnSetPrimaryAccount != null) {
            btnSetPrimaryAccount!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Logs the savings-account remove confirmation page.
     */
    override fun showAccountLinked() {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_remove_savings_account),
            getString(R.string.sub_subcategory_confirmation),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_remove_savings_account_confirmation)
        )
    }

    /**
     * Prompts for removal with the caller's title as the message; the yes and no choices go to
     * dialogActionListener.
     */
    override fun fetchBankDetails(
        title: String,
        dialogActionListener: OnDialogActionListener
    ) {
        DialogUtil.showPromptDialog(
            activity,
            getString(R.string.remove_bank_account),
            title,
            getString(R.string.yes_remove),
            getString(R.string.no_dont_remove),
            dialogActionListener
        )
    }

    /**
     * Same prompt dialog, with fixed title, message, OK and Cancel texts.
     */
    override fun showBankDetails(dialogActionListener: OnDialogActionListener) {
        DialogUtil.showPromptDialog(
            activity,
            getString(R.string.credit_one),
            getString(R.string.remove_confirmation_message),
            getString(R.string.ok),
            getString(R.string.cancel),
            dialogActionListener
        )
    }

    /**
     * Pushes BankAccountSuccessFragment onto the back stack with the title as statusMsg and the
     * removeBankAccount flag. The state-loss variant lets it commit even after the activity has
     * saved its state. Nothing happens without a baseActivity.
     */
    override fun fetchPrimaryBank(
        title: String,
        dialogActionListener: OnDialogActionListener
    ) {
        if (baseActivity != null) {
            val args = Bundle()
            args.putBoolean("shouldPopCompletely", true)
            args.putString("statusMsg", title)
            args.putBoolean("removeBankAccount", true)
            FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(
                baseActivity,
                R.id.layout_container,
                BankAccountSuccessFragment.newInstance(args),
                "Confirmation"
            )
        }
    }

    /**
     * Makes the details container visible and applies the visibilities that the BankAccountItem
     * carries. The bottom message is set as spannable with LinkMovementMethod, so any link spans
     * in it respond to taps.
     */
    override fun showAccount(accountItem: BankAccountItem) {
        setVisible(view?.findViewById(ViewIds.accountDetailsContainer))
        val reviewPending =
            view?.findViewById<RelativeLayout>(ViewIds.reviewPendingLayout)
        reviewPending?.visibility = accountItem.reviewPendingVisibility

        val topContainer = view?.findViewById<RelativeLayout>(ViewIds.topContainerLayout)
        topContainer?.visibility = accountItem.topContainerVisibility

        val bottomContainer =
            view?.findViewById<OpenSansTextView>(ViewIds.bottomMessageText)
        bottomContainer?.setText(accountItem.bottomMessage, TextView.BufferType.SPANNABLE)
        bottomContainer?.movementMethod =
            LinkMovementMethod.getInstance()

        val removeButton = view?.findViewById<OpenSansTextView>(ViewIds.bottomActionText)
        removeButton?.visibility = accountItem.bottomActionVisibility
    }

    /**
     * The dialog is built and shown only while an activity is attached.
     */
    override fun showPaymentOptions(confirmationDialogModel: ConfirmationDialogModel?, confirmationDialogListener: ValueListener) {
        if (activity != null) {
            DialogUtil.createLayoutView(
                baseActivityContext,
                baseActivity, confirmationDialogModel, confirmationDialogListener
            ).showDialog()
        }
    }

    /**
     * Same confirmation fragment as fetchPrimaryBank, but with the primaryBankAccount flag and no
     * status message.
     */
    override fun showNoBanks() {
        if (baseActivity != null) {
            val args = Bundle()
            args.putBoolean("shouldPopCompletely", true)
            args.putBoolean("primaryBankAccount", true)
            FragmentHelper.addFragmentWithTagToBackStackAllowingStateLoss(
                baseActivity,
                R.id.layout_container,
                BankAccountSuccessFragment.newInstance(args),
                "Confirmation"
            )
        }
    }

    override fun hideProgress() {
        // Loading is hidden only when the host is a BaseActivity; other hosts are left alone.
        if (activity is BaseActivity) (activity as BaseActivity?)?.hideLoading()
    }

    override fun handleNewIntent(intent: Intent) {
        launchActivity(intent)
    }

    /**
     * Delegates to showStep from the base class.
     */
    override fun setSelectedIndex(index: Int) = showStep(index)

    override fun startActivityForResultIntent(intentForBAVStatus: Intent,requestCode: Int) {
        startActivityForResult(intentForBAVStatus,requestCode)
    }

    /**
     * The pending-payments request goes to the view model; its result returns through the
     * pendingPayments observer.
     */
    override fun requestBankAccountId(bankAccountIdRequest: BankAccountIdRequest) {
        bankAccountViewModel.hasPendingPayments(bankAccountIdRequest)
    }

    /**
     * The cards request goes to the view model; its result returns through the yodleeAllCards
     * observer.
     */
    override fun requestAllCards(allCardsRequestBody: AllCardsRequestBody) {
        allCardsViewModel?.fetchAllCards(allCardsRequestBody)
    }

    /**
     * Starts the customer bank list request; its result returns through the customerBankList
     * observer, which hides the progress bar for any state other than ApiSuccess.
     */
    override fun showAccountsLoading() {
        customerBankViewModel?.callGetCustomerBankAccount()
    }

    /**
     * Its result returns through the setPrimaryBankAccountResponse observer, which toggles
     * refresh.
     */
    override fun requestSetPrimaryBank(setPrimaryBankRequest: SetPrimaryBankRequest) {
        customerBankViewModel?.setPrimaryBankAccount(setPrimaryBankRequest)
    }

    /**
     * Its result returns through the removeBankAccountResponse observer, which toggles the
     * spinner.
     */
    override fun requestRemoveBank(removeBankRequest: RemoveBankRequest) {
        customerBankViewModel?.callRemoveBankAccount(removeBankRequest)
    }

    /**
     * Triggers the activity's back navigation, but only while the view is attached.
     */
    override fun showConfirmDialog() {
        if (isViewAttached) {
            activity?.onBackPressed()
        }
    }

    companion object {
        /**
         * Stores the caller's Bundle, which may be null, as the arguments; onViewCreated later
         * passes them to the presenter and to restoreState.
         */
        fun newInstance(args: Bundle?): BankAccountDetailFragment {
            val fragment = BankAccountDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
