/*
 * Shows the screen for a bank account that was not added and sends each tap on it to a
 * PaymentMethodPresenter. It also implements BankLinkView, so the presenter can write the bank
 * name, open the bottom sheet, or finish the host activity with RESULT_OK. The presenter is
 * created in onCreate and handed the arguments in onViewCreated, before the toolbar, message and
 * option clicks are set up. Every click handler wraps its work in paired ClickTracer enter and
 * exit calls.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base2.BaseActivity
import app.ui.base2.BaseWebFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.bankaccountverification.presenter.PaymentMethodPresenter
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.setViewEnabled
import com.raldevan.mobile.views.OpenSansTextView
import app.contract.BankLinkView
import app.ui.listeners.BottomSheetListener
import tracing.ClickTracer

class BankAccountNotAddedFragment : BaseWebFragment(), BankLinkView {
    /**
     * Created in onCreate with this fragment as its view; restoreState and every click handler go
     * through it.
     */
    private lateinit var presenter: PaymentMethodPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
    }

    private fun initPresenter() {
        presenter = PaymentMethodPresenter(app, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bank_account_not_added, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter receives the bundle given to newInstance as its state.
        if (::presenter.isInitialized) {
            presenter.restoreState(arguments)
        }
        // Sets the toolbar and message and wires the four option clicks, all before the Done
        // button is enabled and given its listener.
        showNotAddedState()
        requireView().findViewById<OpenSansTextView>(ViewIds.btnBAVFailedDone).apply {
            setViewEnabled(true)
            setOnClickListener { v ->
                ClickTracer.enterClick(v)
                try {
                    onDoneClicked(v)
                } finally {
                    ClickTracer.exitClick()
                }
            }
        }
    }

    private fun showNotAddedState() {
        // Only a BankAccountVerificationActivityNew host gets setToolType; applyHostOption below
        // runs for any host.
        if (baseActivity is BankAccountVerificationActivityNew) {
            (baseActivity as BankAccountVerificationActivityNew).setToolType(
                BaseActivity.ToolbarMode.ONE_LINE)
        }
        applyHostOption(BaseActivity.ToolbarMode.ONE_LINE)
        showHostMessage(getString(R.string.bank_account_not_added), "")
        setClickListeners()
    }

    private fun setClickListeners() {
        requireView().apply {
            // Each option forwards to the presenter call named in its handler: tvUseDebitCard to
            // onUseDebitCard, tvUseDifferentBankAccount to onUseDifferentBankAccount,
            // tvCallCustomerService to onCallCustomerService, and tvMailPayment to
            // onMailPaymentSelected.
            findViewById<OpenSansTextView>(ViewIds.tvUseDebitCard)
                .setOnClickListener { v ->
                    ClickTracer.enterClick(v)
                    try {
                        onRetryClicked(v)
                    } finally {
                        ClickTracer.exitClick()
                    }
                }
            findViewById<OpenSansTextView>(ViewIds.tvUseDifferentBankAccount)
                .setOnClickListener { v ->
                    ClickTracer.enterClick(v)
                    try {
                        onSupportClicked(v)
                    } finally {
                        ClickTracer.exitClick()
                    }
                }

            findViewById<OpenSansTextView>(ViewIds.tvCallCustomerService)
                .setOnClickListener { v ->
                    ClickTracer.enterClick(v)
                    try {
                        onCancelClicked(v)
                    } finally {
                        ClickTracer.exitClick()
                    }
                }

            findViewById<OpenSansTextView>(ViewIds.tvMailPayment)
                .setOnClickListener { v ->
                    ClickTracer.enterClick(v)
                    try {
                        onHelpClicked(v)
                    } finally {
                        ClickTracer.exitClick()
                    }
                }
        }
    }

    private fun onDoneClicked(view: View) {
        // Done hands control to the presenter instead of closing the screen here.
        presenter.close()
    }

    private fun onRetryClicked(view: View) {
        presenter.onUseDebitCard()
    }

    private fun onSupportClicked(view: View) {
        presenter.onUseDifferentBankAccount()
    }

    private fun onCancelClicked(view: View) {
        presenter.onCallCustomerService()
    }

    private fun onHelpClicked(view: View) {
        presenter.onMailPaymentSelected()
    }

    /**
     * Called by the presenter with the bank name for tvBankName; requireView means the call must
     * arrive while the view exists.
     */
    override fun showMessage(bankName: String) {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvBankName).text = bankName
    }

    /**
     * The sheet is added to this fragment's child manager under TAG. Its listener is held by
     * the sheet that BankAccountBottomSheetFragment.newInstance returns.
     */
    override fun startFlow(bundle: Bundle, listener: BottomSheetListener) {
        // Using the child manager ties the sheet to this fragment's lifecycle rather than the
        // activity's.
        BankAccountBottomSheetFragment.newInstance(bundle, listener)
            .show(childFragmentManager, TAG)
    }

    override fun launchIntent(resultIntent: Intent) {
        // Ends the host activity with RESULT_OK and the presenter's intent as result data; when
        // the fragment is detached, activity is null and nothing happens.
        activity?.apply {
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    override fun hideLoader() {
        activity?.apply {
            // Also finishes the host with RESULT_OK, but returns the activity's own launching
            // intent as the result data.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        /**
         * Used as the bottom sheet's tag in startFlow and returned by getFragmentTag, which
         * JvmStatic exposes as a static method to Java callers.
         */
        private val TAG = "BankAccountNotAddedFragment"

        @JvmStatic
        fun getFragmentTag(): String = TAG

        @JvmStatic
        fun newInstance(bundle: Bundle) =
            BankAccountNotAddedFragment().apply {
                // These arguments are what onViewCreated passes to presenter.restoreState.
                arguments = bundle
            }
    }
}
