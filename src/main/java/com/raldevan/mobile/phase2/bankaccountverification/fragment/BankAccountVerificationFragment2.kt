/*
 * Runs a screen that asks the user to verify a bank account by hand. The layout is inflated here
 * and taps are passed to a presenter, built in onCreate with this fragment as its view. The
 * presenter calls back through the CardLinkView methods, which either change views directly or
 * start requests on two fragment-scoped view models. Results from those view models go back to the
 * presenter only while the view is resumed. Each analytics call picks its category from whichever
 * layout is visible at that moment.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.StartBankAccountVerificationRequest
import com.raldevan.mobile.phase2.bankaccountverification.presenter.BankAccountVerificationPresenter2
import com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountVerificationStatusFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.YodleeModelMapper
import com.raldevan.mobile.utils.isVisible
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel
import app.contract.BankSelectionView
import app.contract.CardLinkView
import app.ui.listeners.BottomSheetListener
import app.bankverification.model.PaymentDueModel
import tracing.ClickTracer

/**
 * Serves both as the presenter's view and as an AccountActionListener; it holds no state of its
 * own beyond the presenter and the two view models.
 */
class BankAccountVerificationFragment2 :
    HiltBankAccountVerificationSecondFragmentBase(),
    CardLinkView,
    AccountActionListener {
    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): BankAccountVerificationFragment2 {
            return BankAccountVerificationFragment2().apply { arguments = bundle }
        }
    }

    /**
     * Assigned in onCreate; any use before that, such as a callback on a fragment that was never
     * created, throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: BankSelectionView
    /**
     * Scoped to this fragment and created lazily, first touched in observeViewModels, so both view
     * models survive configuration changes but not the removal of the fragment.
     */
    private val customerBankViewModel: CustomerBankViewModel by viewModels()
    private val allCardsViewModel: AllCardsViewModel by viewModels()

    override fun startActivityWithExtras(
        intent: Intent,
        requestCodeUpdateRemoveConfirmation: Any
    ) {
    }

    override fun finishActivityWithResult(data: Intent, resultCode: Int) {
        // Does nothing once the fragment is detached; otherwise the result is set before finish so
        // the calling activity receives it.
        activity?.let {
            it.setResult(resultCode, data)
            it.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here, before any view exists, because onViewCreated and onDestroyView both depend
        // on it.
        presenter = BankAccountVerificationPresenter2(app, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_is_bank_account_verification_required,
            container,
            false
        )
    }

    override fun onDestroyView() {
        // Called before super.onDestroyView, so the presenter is told while the view still exists.
        presenter.onRefresh2()
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are restored before anything else reads the layout; trackScreenView then runs
        // before setupViews and the observers, so its category depends on the layout as it stands
        // after restoreState.
        presenter.restoreState(arguments)
        trackScreenView()
        setupViews()
        observeViewModels()
    }

    private fun setupViews() {
        // The drawable is set only while the fragment has a context; the title and description
        // below need no such check.
        context?.let {
            requireView().findViewById<AppCompatImageView>(ViewIds.bankVerifyImage).setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_bank_verify))
        }
        requireView().findViewById<OpenSansTextView>(ViewIds.titleText).text = getString(R.string.manual_verification_title)
        requireView().findViewById<OpenSansTextView>(ViewIds.descriptionText).text = getString(R.string.bav_description_title)

        // When the flag is off, the tutorial text keeps whatever visibility the layout declares.
        if (ApptimizeFlags.isFeatureFlagOn("bank_account_verification_tutorial_flag")) {
            requireView().findViewById<OpenSansTextView>(ViewIds.tutorialText).visibility = View.VISIBLE
        }

        requireView().findViewById<AppCompatButton>(ViewIds.startManualVerificationButton).setOnClickListener { v ->
            onStartManualVerificationClicked(v)
        }
        requireView().findViewById<OpenSansTextView>(ViewIds.notNowText).setOnClickListener { v ->
            onNotNowClicked(v)
        }
    }

    private fun onStartManualVerificationClicked(v: View) {
        // Click tracing wraps the handler
        ClickTracer.onClickEnter(v)
        // finally makes onClickExit run even if tracking or the presenter throws, so every
        // onClickEnter gets a matching exit.
        try {
            trackStartManualVerification()
            presenter.showBankSelection()
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onNotNowClicked(v: View) {
        ClickTracer.onClickEnter(v)
        try {
            trackNotNow()
            presenter.showIntro()
        } finally {
            ClickTracer.onClickExit()
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner and are removed with the view. A value that arrives
     * while the view is only STARTED is marked as seen without reaching the presenter, and is not
     * sent again unless the LiveData changes.
     */
    private fun observeViewModels() {
        // Requests on this LiveData's view model are started from startBankVerification.
        customerBankViewModel.initiateMicroDepositResponse.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                presenter.showMicroDepositResult(it)
            }
        }

        // Requests on this view model are started from linkCards.
        allCardsViewModel.yodleeAllCards.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                presenter.showCards(it)
            }
        }

        // hideLoading3 is the call in this class that starts a customer bank request on this view
        // model.
        customerBankViewModel.customerBankList.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                presenter.showBanks(it)
            }
        }
    }

    /**
     * Runs only from showAccountOptions. It swaps the default hint texts for the three primer
     * options. Calling it again replaces the listeners rather than adding more.
     */
    private fun setupPrimerButtons() {
        setVisible(requireView().findViewById<View?>(ViewIds.primerOptionsLayout))
        setGone(requireView().findViewById<OpenSansTextView?>(ViewIds.defaultInfoText))
        setGone(requireView().findViewById<OpenSansTextView?>(ViewIds.defaultHintText))
        requireView().findViewById<OpenSansTextView>(ViewIds.useDebitText).setOnClickListener { v ->
            onUseDebitClicked(v)
        }

        requireView().findViewById<OpenSansTextView>(ViewIds.useDifferentBankText).setOnClickListener { v ->
            onUseDiffBankClicked(v)
        }
        requireView().findViewById<OpenSansTextView>(ViewIds.callCustomerServiceText).setOnClickListener { v ->
            onCallCustomerServiceClicked(v)
        }
    }

    /**
     * These options exist only in the payment-due state, so the primer-due subcategory is fixed
     * here rather than chosen by visibility.
     */
    private fun onUseDebitClicked(v: View) {
        ClickTracer.onClickEnter(v)
        try {
            context?.let {
                AnalyticsHelper.trackAction(
                    it,
                    getString(R.string.subcategory_manual_verification_primer_due),
                    getString(R.string.sub_sub_category_clicked_use_debit),
                    getString(R.string.sub_sub_subcategory_empty)
                )
            }
            presenter.showSuccess()
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onUseDiffBankClicked(v: View) {
        ClickTracer.onClickEnter(v)
        try {
            context?.let {
                AnalyticsHelper.trackAction(
                    it,
                    getString(R.string.subcategory_manual_verification_primer_due),
                    getString(R.string.sub_sub_category_clicked_use_diff_bank),
                    getString(R.string.sub_sub_subcategory_empty)
                )
            }
            presenter.showRetry()
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onCallCustomerServiceClicked(v: View) {
        ClickTracer.onClickEnter(v)
        try {
            context?.let {
                AnalyticsHelper.trackAction(
                    it,
                    getString(R.string.subcategory_manual_verification_primer_due),
                    getString(R.string.sub_sub_category_clicked_call_customer_service),
                    getString(R.string.sub_sub_subcategory_empty)
                )
            }
            // Tracking runs first, then presenter.hideProgress; nothing else in this handler acts
            // on the tap.
            presenter.hideProgress()
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun trackStartManualVerification() {
        // The choice depends on paymentDueLayout. For example, after showAccountOptions has made
        // it visible, a tap logs the primer-due subcategory; before that, it logs the bank-account
        // manual primer.
        if (requireView().findViewById<View?>(ViewIds.paymentDueLayout).isVisible()) {
            context?.let {
                AnalyticsHelper.trackAction(
                    it,
                    getString(R.string.subcategory_manual_verification_primer_due),
                    getString(R.string.sub_sub_category_clicked_start_manual_verification),
                    getString(R.string.sub_sub_subcategory_empty)
                )
            }
        } else {
            context?.let {
                AnalyticsHelper.trackAction(
                    it,
                    getString(R.string.subcategory_bank_account_manual_primer),
                    getString(R.string.sub_sub_category_clicked_start_manual_verification),
                    getString(R.string.sub_sub_subcategory_empty)
                )
            }
        }
    }

    private fun trackNotNow() {
        // Uses the same visibility rule as trackStartManualVerification, so a Not now tap and a
        // Start tap in the same state share one subcategory.
        if (requireView().findViewById<View?>(ViewIds.paymentDueLayout).isVisible()) {
            context?.let {
                AnalyticsHelper.trackAction(
                    it,
                    getString(R.string.subcategory_manual_verification_primer_due),
                    getString(R.string.sub_sub_category_clicked_not_now),
                    getString(R.string.sub_sub_subcategory_empty)
                )
            }
        } else {
            context?.let {
                AnalyticsHelper.trackAction(
                    it,
                    getString(R.string.subcategory_bank_account_manual_primer),
                    getString(R.string.sub_sub_category_clicked_not_now),
                    getString(R.string.sub_sub_subcategory_empty)
                )
            }
        }
    }

    private fun trackScreenView() {
        // Unlike the click trackers, this checks primerOptionsLayout, which only
        // setupPrimerButtons makes visible. The chosen category string is passed as both the
        // second and the fifth argument to showAlertDialog.
        if (requireView().findViewById<View?>(ViewIds.primerOptionsLayout).isVisible()) {
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.category_manual_verification_primer_due),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_manual_verification_primer_due)
            )
        } else {
            showAlertDialog(
                getString(R.string.category),
                getString(R.string.category_bank_account_manual_primer),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_bank_account_manual_primer)
            )
        }
    }

    override fun startBankVerification(request: StartBankAccountVerificationRequest?) {
        // When the mapper returns null, no request is made, so no micro-deposit response reaches
        // the presenter for this call.
        val microDepositRequest = YodleeModelMapper.toMicroDepositRequest(request)
        if (microDepositRequest != null) {
            customerBankViewModel.callInitiateMicroDeposit(microDepositRequest)
        }
    }

    override fun showLoading() {
        // Ends this screen by going back through the activity; it does nothing when the fragment
        // is detached.
        activity?.onBackPressed()
    }

    override fun handleSavedState(savedInstanceState: Bundle?) {
        // The savedInstanceState given here becomes the new status fragment's bundle, and the
        // fragment is placed in fl_container under the verification title string as its tag.
        FragmentHelper.addFragmentWithTagIfNotSaved(
            baseActivity,
            R.id.fl_container,
            BankAccountVerificationStatusFragment.newInstance(savedInstanceState),
            getString(R.string.bank_account_verification_title)
        )
    }

    override fun openAccountFlow(
        bundle: Bundle,
        listener: BottomSheetListener
    ) {
        // The sheet is shown with the child fragment manager under the status fragment's class
        // name as its tag, so a lookup by that tag in childFragmentManager finds this sheet.
        BankAccountBottomSheetFragment.newInstance(bundle, listener)
            .show(childFragmentManager, BankAccountVerificationStatusFragment::class.java.name)
    }

    override fun onAccountAction() {
        // no-op
    }

    override fun linkCards(requestBody: AllCardsRequestBody) {
        allCardsViewModel.fetchAllCards(requestBody)
    }

    override fun linkAccount(account: Account?) {
        // A null account still sets a label, because the bank and account number are both passed
        // through as null-safe values. The content description is set after the text, so it
        // follows the new label.
        requireView()
            .findViewById<OpenSansTextView>(ViewIds.bankAccountText)
            .let { accountTv ->
                accountTv.text = AppUtils.formatLabelWithTail(
                    account?.bank,
                    AccountRepository.formatAccountNumber(account?.accountNumber)
                )
                AccessibilityUtils.setSpelledContentDescription(accountTv)
            }
    }

    override fun hideLoading3() {
        customerBankViewModel.callGetCustomerBankAccount()
    }

    override fun showAccountOptions(paymentDueModel: PaymentDueModel) {
        // Making paymentDueLayout visible switches later Start and Not now taps to the primer-due
        // subcategory. setupPrimerButtons then makes primerOptionsLayout visible.
        requireView().findViewById<View>(ViewIds.paymentDueLayout).visibility = View.VISIBLE
        requireView().findViewById<OpenSansTextView>(ViewIds.dueDateTitleText).text = paymentDueModel.dueDateTitle
        requireView().findViewById<OpenSansTextView>(ViewIds.dueDateDescriptionText).text = paymentDueModel.dueDateDescription
        setupPrimerButtons()
    }

    override fun onDismiss() {
        // Dismissing the bottom sheet is treated as a back press by the presenter.
        presenter.onBackPressed()
    }

    fun resumePresenter() {
        // Public entry for the host. It calls the same presenter method as Not now but logs no
        // analytics.
        presenter.showIntro()
    }

    /**
     * Does nothing unless the host activity is a BaseActivity.
     */
    override fun showError() {
        (activity as? BaseActivity)?.showSessionTimeoutDialog()
    }
}
