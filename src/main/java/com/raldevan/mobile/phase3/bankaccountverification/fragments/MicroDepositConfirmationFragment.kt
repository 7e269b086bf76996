/*
 * Shows the outcome of a micro-deposit bank account verification. The fragment inflates its
 * binding, registers observers on a MicroDepositConfirmationViewModel and a CustomerBankViewModel,
 * and then hands its arguments to the confirmation view model, which pushes account, header, lock,
 * result and error states back through LiveData. Nearly every observer acts only when the
 * isResumed and isNotNull helpers pass. A refresh signal makes CustomerBankViewModel fetch bank
 * accounts, and the list it returns is fed back into the confirmation view model. Button taps
 * either call the view model or open a deposit entry screen, and a posted result finishes the host
 * activity.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding.BankAccountVerificationBinding3
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.phase3.bankaccountverification.viewmodel.MicroDepositConfirmationViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel

class MicroDepositConfirmationFragment : BankAccountFragmentBaseFive(), AccountActionListener {
    companion object {
        private val TAG = "MicroDepositConfirmationFragmentNew"

        fun tag(): String = TAG

        /**
         * The bundle becomes the fragment's arguments unchanged. A null bundle leaves arguments
         * null, so onViewCreated never calls readArguments.
         */
        fun newInstance(bundle: Bundle?): MicroDepositConfirmationFragment {
            val fragment = MicroDepositConfirmationFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. Every UI update goes through binding?, so
     * a state that arrives after the view is destroyed changes nothing.
     */
    private var binding: BankAccountVerificationBinding3? = null
    /**
     * Both view models are created through viewModels(), so they are scoped to this fragment and
     * not shared with the host activity.
     */
    private val customerBankViewModel: CustomerBankViewModel by viewModels()
    private val microDepositViewModel: MicroDepositConfirmationViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as BankAccountVerificationActivityNew?)?.setToolType(BaseActivity.ToolbarMode.L3)
        applyHostOption(BaseActivity.ToolbarMode.L3)
        showHostError(getString(R.string.bank_account_verification_title))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BankAccountVerificationBinding3.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        (activity as BankAccountVerificationActivityNew?)?.setToolType(BaseActivity.ToolbarMode.L2)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before readArguments, which is the step that makes the view
        // model start producing the states they render.
        observeViewModel()
        binding?.let {
            AccessibilityUtils.setAccessibilityFocus(it.root)
        }
        arguments?.let { microDepositViewModel.readArguments(it) }
    }

    /**
     * Sends the shared progress, close, API response and API error streams to handlers that this
     * fragment inherits.
     */
    private fun observeBaseState(model: MicroDepositConfirmationViewModel) {
        model.observeProgress().observe(viewLifecycleOwner) { shouldStart ->
            if (isResumed(viewLifecycleOwner) && isNotNull(shouldStart)) {
                if (shouldStart) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }

        // A non-null close signal shows the no-internet error; it does not close the screen.
        model.observeClose().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                showNoInternetError()
            }
        }

        model.observeApiResponse().observe(viewLifecycleOwner) { response ->
            if (isResumed(viewLifecycleOwner) && response != null) {
                onErrorResponse(response)
            }
        }

        model.observeApiError().observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner) && message != null) {
                onError(message)
            }
        }
    }

    private fun observeViewModel() {
        observeBaseState(microDepositViewModel)

        // The Triple holds the account, its status code and a recently-verified flag, in the order
        // showAccountInfo expects.
        microDepositViewModel.observeAccountState().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                showAccountInfo(
                    it.first,
                    it.second,
                    it.third
                )
            }
        }

        // True switches to the verified layout; false switches to the failed layout with a
        // try-again button.
        microDepositViewModel.observeLockedMessage().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                if (it == true) {
                    showVerifiedState()
                } else {
                    showFailedState()
                }
            }
        }

        // The Triple holds the visibility, the header message and whether to track the page.
        microDepositViewModel.observeHeaderState().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                showWaitState(
                    it.first,
                    it.second,
                    it.third
                )
            }
        }

        // Starts an account fetch. Its result comes back through customerBankList below.
        microDepositViewModel.observeRefreshSignal().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                customerBankViewModel.callGetCustomerBankAccount()
            }
        }

        microDepositViewModel.observeResult().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                // Activity.setResult takes the result code first, so second is the code and first
                // is the data Intent.
                activity?.setResult(it.second, it.first)
                activity?.finish()
            }
        }

        // An error signal ends in the session-timeout dialog, not a message.
        microDepositViewModel.observeErrorSignal().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                finishVerification()
            }
        }

        microDepositViewModel.observeErrorMessage().observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner) && isNotNull(it)) {
                showSnackBar(it)
            }
        }

        // This observer has no null check, so whatever value the list holds, null included, is
        // passed to onBankDataResult.
        customerBankViewModel.customerBankList.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                microDepositViewModel.onBankDataResult(it)
            }
        }
    }

    /**
     * The deposit fragment is added over this one in fl_container, with the title string as its
     * tag. Hiding this root from accessibility keeps screen readers off the view underneath.
     */
    private fun showDepositScreen() {
        (activity as BankAccountVerificationActivityNew?)?.setToolType(BaseActivity.ToolbarMode.L2)
        AccessibilityUtils.hideFromAccessibility(binding?.root)
        val fragment = BankAccountVerificationDepositFragment.newInstance(arguments)
        FragmentHelper.addFragmentWithTagIfNotSaved(
            baseActivity,
            R.id.fl_container,
            fragment,
            getString(R.string.bank_account_verification_title)
        )
    }

    /**
     * Both branches set the same description from the status code. The branch only adds the
     * "unavailable" page tracking. For example, status 1 with recentlyVerified true tracks the
     * page, while status 1 with recentlyVerified false sets the same text and tracks nothing.
     */
    private fun showAccountInfo(account: Account, accountState: Int, recentlyVerified: Boolean) {
        binding?.apply {
            accountName.text = AmountFormatter.formatLabelWithTail(
                account.bank,
                account.accountNumber.toLong()
            )
            AccessibilityUtils.setSpelledContentDescription(accountName)
            if (recentlyVerified && accountState == 1) {
                trackPage(
                    getString(R.string.sub_category_Bank_Account_Verification_Unavailable),
                    getString(R.string.page_name_Bank_Account_Verification_Unavailable)
                )
                description.text = getString(AccountRepository.getStatusTextRes(accountState))
            } else {
                description.text = getString(AccountRepository.getStatusTextRes(accountState))
            }
        }
    }

    /**
     * The page is tracked as soon as the failed state is shown. The click event is tracked only if
     * a context is still attached, but the deposit screen opens either way.
     */
    private fun showFailedState() {
        trackPage(
            getString(R.string.sub_category_Bank_Account_Verification_Failed),
            getString(R.string.page_name_Bank_Account_Verification_Failed)
        )
        binding?.apply {
            doneButton.text = getString(R.string.btn_try_again)
            doneButton.contentDescription = getString(R.string.btn_try_again)
            verificationHeader.text = getString(R.string.bank_account_not_verified)
            doneButton.setOnClickListener {
                context?.let {
                    AnalyticsHelper.trackAction(
                        it,
                        getString(R.string.sub_category_bav_failed),
                        getString(R.string.sub_sub_category_clicked_try_again),
                        getString(R.string.empty)
                    )
                }
                showDepositScreen()
            }
        }
    }

    private fun showVerifiedState() {
        binding?.apply {
            doneButton.text = getString(R.string.btn_done)
            doneButton.contentDescription = getString(R.string.btn_done)
            statusImage.setImageResource(R.drawable.account_verification_confirm)
            // Runs when the verified state is rendered, not when the button is tapped.
            AnalyticsHelper.trackAction(
                context,
                getString(R.string.sub_category_Bank_Account_Verification),
                getString(R.string.sub_subcategory_clicked_confirmation_ok),
                getString(R.string.empty)
            )
            verificationHeader.text =
                getString(R.string.bank_verification_status_success_header)
            // Done hands the decision to the view model instead of finishing here.
            doneButton.setOnClickListener { microDepositViewModel.onVerifyClicked() }
        }
    }

    /**
     * The same visibility value goes to both the message and the done button; for example,
     * View.GONE hides both. The header text is replaced by message, and the page is tracked only
     * when track is true.
     */
    private fun showWaitState(visibility: Int, message: String, track: Boolean) {
        if (track) {
            trackPage(
                getString(R.string.sub_category_Bank_Account_Verification_Failed_Wait24),
                getString(R.string.page_name_Bank_Account_Verification_Failed_Wait24)
            )
        }
        binding?.apply {
            doneButton.text = getString(R.string.btn_done)
            doneButton.contentDescription = getString(R.string.btn_done)
            verificationHeader.text = message
            this.message.visibility = visibility
            this.doneButton.visibility = visibility
            doneButton.setOnClickListener {
                microDepositViewModel.onVerifyClicked()
            }
        }
    }

    /**
     * The safe cast means that nothing happens if the host is any other activity.
     */
    private fun finishVerification() {
        (activity as? BankAccountVerificationActivityNew)?.showSessionTimeoutDialog()
    }

    /**
     * Sends a page state with the fixed category and the empty string in both middle sub-category
     * slots.
     */
    fun trackPage(subCategory: String, pageName: String) {
        AnalyticsHelper.trackStateWithSubCategories(
            activity,
            getString(R.string.category),
            subCategory,
            getString(R.string.empty),
            getString(R.string.empty),
            pageName
        )
    }

    override fun onAccountAction() {
        // Not used in this fragment
    }

    /**
     * The listener's dismiss callback is forwarded to the view model's onStatusContinue.
     */
    override fun onDismiss() {
        microDepositViewModel.onStatusContinue()
    }
}
