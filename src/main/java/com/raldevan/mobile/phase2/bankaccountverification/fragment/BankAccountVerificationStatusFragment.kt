/*
 * Shows the outcome of a bank account verification and reconfigures one shared continue button to
 * match it. BankAccountVerificationPresenter3 is created in onViewCreated, restores state from the
 * arguments and picks the state through showConfirm, showRetry, showMessageWithCode or
 * showAccountStatus. Each of these replaces the button's click listener, so the last call decides
 * whether a tap goes to the bank list or back to verification. The host toolbar is set to one line
 * in onCreate and back to two lines when the view is destroyed or the user retries. A
 * customer-bank fetch started by hideLoading2 comes back through the view model and reaches the
 * presenter only while the view is resumed.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.presenter.BankAccountVerificationPresenter3
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel
import app.contract.AccountStatusView
import app.contract.BankListView
import kotlinx.android.synthetic.main.bank_account_verification_status_fragment.*
import tracing.ClickTracer

class BankAccountVerificationStatusFragment : HiltBankAccountVerificationThirdFragmentBase(), AccountStatusView, AccountActionListener {
    private lateinit var presenter: BankListView
    /**
     * Kept so the root can receive accessibility focus on creation and be hidden from
     * accessibility when another fragment replaces it.
     */
    private var rootView: View? = null

    /**
     * Scoped to this fragment by viewModels(), so the bank list survives configuration changes of
     * this fragment only.
     */
    private val viewModel: CustomerBankViewModel by viewModels()

    companion object {
        private val TAG = "MicroDepositConfirmationFragment"

        @JvmStatic
        val fragmentTag: String
            get() = TAG

        // A null bundle is allowed; onViewCreated then skips restoreState and the presenter keeps
        // its initial state.
        @JvmStatic
        fun newInstance(bundle: Bundle?): BankAccountVerificationStatusFragment {
            val fragment = BankAccountVerificationStatusFragment()
            fragment.arguments = bundle
            return fragment
        }

        // The three click wrappers share one pattern: start tracing, run the handler, and stop
        // tracing in finally even if the handler throws.
        private fun onTryAgainClicked(
            fragment: BankAccountVerificationStatusFragment,
            view: View?
        ) {
            ClickTracer.start(view)
            try {
                handleTryAgain(fragment, view)
                return
            } finally {
                ClickTracer.stop()
            }
        }

        private fun onDoneClicked(
            fragment: BankAccountVerificationStatusFragment,
            view: View?
        ) {
            ClickTracer.start(view)
            try {
                handleDone(fragment, view)
                return
            } finally {
                ClickTracer.stop()
            }
        }

        private fun onConfirmClicked(
            fragment: BankAccountVerificationStatusFragment,
            view: View?
        ) {
            ClickTracer.start(view)
            try {
                handleConfirm(fragment, view)
                return
            } finally {
                ClickTracer.stop()
            }
        }

        private fun handleTryAgain(
            fragment: BankAccountVerificationStatusFragment,
            view: View?
        ) {
            // The analytics event is skipped when the fragment is detached, but navigation back to
            // verification still runs.
            val context = fragment.context
            if (context != null) {
                AnalyticsHelper.trackAction(
                    context,
                    fragment.getString(R.string.sub_category_bav_failed),
                    fragment.getString(R.string.sub_sub_category_clicked_try_again),
                    fragment.getString(R.string.empty)
                )
            }
            fragment.navigateBackToVerification()
        }

        // Done and confirm lead to the same presenter call; only the analytics sent when the
        // screen is set up differs.
        private fun handleDone(
            fragment: BankAccountVerificationStatusFragment,
            view: View?
        ) {
            fragment.presenter.showBankList()
        }

        private fun handleConfirm(
            fragment: BankAccountVerificationStatusFragment,
            view: View?
        ) {
            fragment.presenter.showBankList()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast assumes the host is BankAccountVerificationActivityNew whenever an activity is
        // attached.
        if (activity != null) (activity as BankAccountVerificationActivityNew).setToolType(
            BaseActivity.ToolbarMode.ONE_LINE
        )
        applyHostOption(BaseActivity.ToolbarMode.ONE_LINE)
        showHostError(getString(R.string.bank_account_verification_title))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView =
            inflater.inflate(R.layout.bank_account_verification_status_fragment, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Restores the two-line toolbar that onCreate switched away from, so the previous screen
        // shows correctly.
        if (activity != null) (activity as BankAccountVerificationActivityNew).setToolType(
            BaseActivity.ToolbarMode.TWO_LINE
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        presenter = BankAccountVerificationPresenter3(app, this)
        // With no arguments, restoreState is not called.
        arguments?.let {
            presenter.restoreState(it)
        }
        // Must run after the presenter is assigned; the observer also checks isInitialized before
        // using it.
        observeCustomerBanks()
    }

    override fun onDismiss() {
        presenter.onBackPressed()
    }

    override fun showConfirm() {
        btnContinue.text = getString(R.string.btn_done)
        btnContinue.contentDescription = getString(R.string.btn_done)
        ivStatus.setImageResource(R.drawable.account_verification_confirm)
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_Bank_Account_Verification),
            getString(R.string.sub_subcategory_clicked_confirmation_ok),
            getString(R.string.empty)
        )
        tvHeader.text = getString(R.string.bank_verification_status_success_header)
        // The listener is replaced, not added, so a tap here only runs the confirm path.
        btnContinue.setOnClickListener { view: View -> onConfirmClicked(this, view) }
    }

    override fun showRetry() {
        trackPage(
            getString(R.string.sub_category_Bank_Account_Verification_Failed),
            getString(R.string.page_name_Bank_Account_Verification_Failed)
        )
        btnContinue.text = getString(R.string.btn_try_again)
        btnContinue.contentDescription = getString(R.string.btn_try_again)
        tvHeader.text = getString(R.string.bank_account_not_verified)
        btnContinue.setOnClickListener { view: View -> onTryAgainClicked(this, view) }
    }

    /**
     * visibility is applied to both the step text and the button; for example, passing View.GONE
     * hides both, leaving only the header. The wait-for-deposit page is tracked only when
     * isWaitForMicroDeposit is true.
     */
    override fun showMessageWithCode(visibility: Int, header: String?, isWaitForMicroDeposit: Boolean) {
        if (isWaitForMicroDeposit) {
            trackPage(
                getString(R.string.sub_category_Bank_Account_Verification_Failed_Wait24),
                getString(R.string.page_name_Bank_Account_Verification_Failed_Wait24)
            )
        }
        btnContinue.text = getString(R.string.btn_done)
        btnContinue.contentDescription = getString(R.string.btn_done)
        tvHeader.text = header
        tvStep.visibility = visibility
        btnContinue.visibility = visibility
        btnContinue.setOnClickListener { view: View -> onDoneClicked(this, view) }
    }

    override fun showAccountStatus(account: Account, status: Int, isVerifyAgain: Boolean) {
        // accountNumber is parsed with toLong, so a value that is not a plain number throws
        // NumberFormatException here.
        tvTitle.text = AmountFormatter.formatLabelWithTail(account.bank,
            account.accountNumber.toLong()
        )
        AccessibilityUtils.setSpelledContentDescription(tvTitle)
        // Both branches show the same status message; only status 1 combined with isVerifyAgain
        // also tracks the unavailable page.
        if (isVerifyAgain && status == 1) {
            trackPage(
                getString(R.string.sub_category_Bank_Account_Verification_Unavailable),
                getString(R.string.page_name_Bank_Account_Verification_Unavailable)
            )
            tvDetailText.text = getString(AccountRepository.getStatusMessageId(status))
        } else {
            tvDetailText.text = getString(AccountRepository.getStatusMessageId(status))
        }
    }

    /**
     * The category comes from a fixed resource; callers supply only the subcategory and page name.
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

    override fun finishActivityWithResult(intent: Intent, resultCode: Int) {
        // The result must be set before finish so the calling activity receives it.
        activity?.setResult(resultCode, intent)
        activity?.finish()
    }

    override fun showError() {
        // The session-timeout dialog appears only when the host is
        // BankAccountVerificationActivityNew; otherwise nothing is shown.
        if (activity is BankAccountVerificationActivityNew) (activity as BaseActivity?)?.showSessionTimeoutDialog()
    }

    override fun hideLoading2() {
        // Only starts the fetch; the result comes back through the observer in
        // observeCustomerBanks.
        viewModel.callGetCustomerBankAccount()
    }

    private fun observeCustomerBanks() {
        // Bound to viewLifecycleOwner, so it stops when the view is destroyed; values delivered
        // while the view is started but not resumed are skipped by the state check.
        viewModel.customerBankList.observe(viewLifecycleOwner) {
            when {
                viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && ::presenter.isInitialized -> {
                    presenter.showBanks(it)
                }
            }
        }
    }

    override fun onAccountAction() {
        // Do nothing
    }

    private fun navigateBackToVerification() {
        // Undoes the one-line toolbar before the verification screen appears.
        if (activity != null) (activity as BankAccountVerificationActivityNew).setToolType(
            BaseActivity.ToolbarMode.TWO_LINE
        )
        AccessibilityUtils.hideFromAccessibility(rootView)
        // Passes this fragment's own arguments on, so the verification screen restores the same
        // state; it is placed in fl_container under the title string as its tag.
        val fragment = BankAccountVerificationFragment.newInstance(arguments)
        FragmentHelper.addFragmentWithTagIfNotSaved(
            baseActivity,
            R.id.fl_container,
            fragment,
            getString(R.string.bank_account_verification_title)
        )
    }
}
