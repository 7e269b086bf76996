/*
 * Runs a manual bank-account verification screen in which the fragment only renders and forwards,
 * while BankAccountVerificationRequiredViewModel decides each next step. Clicks and results from
 * the customer-bank and all-cards view models are passed into that view model. Its LiveData events
 * come back as UI actions: showing the payment due, starting a micro-deposit, opening the status
 * fragment, showing a bottom sheet or finishing the activity. Every observer is tied to
 * viewLifecycleOwner and ignores emissions unless that lifecycle is resumed. The view binding
 * exists only between onCreateView and onDestroyView, so every view access goes through binding?.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.bankverification.model.PaymentDueModel
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import app.ui.listeners.BottomSheetListener
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.StartBankAccountVerificationRequest
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountBottomSheetFragment
import com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BankAccountVerificationRequiredViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.YodleeModelMapper
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.isVisible
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel
import app.binding.BankAccountVerificationBinding2 as BankAccountVerificationBinding

/**
 * Acts as the AccountActionListener for a bottom sheet, so dismissing that sheet routes back into
 * the view model through onDismiss.
 */
class BankAccountVerificationRequiredFragment :
    BankAccountFragmentBaseTwo(),
    AccountActionListener {

    /**
     * Fragment-scoped view model that performs the micro-deposit and customer-bank calls; its
     * results are fed to requiredViewModel rather than shown directly.
     */
    private val customerBankViewModel: CustomerBankViewModel by viewModels()
    private val allCardsViewModel: AllCardsViewModel by viewModels()
    /**
     * Holds the screen's decision logic and exposes the LiveData event streams that observeModel
     * and observeRequiredModel turn into UI actions.
     */
    private val requiredViewModel: BankAccountVerificationRequiredViewModel by viewModels()

    /**
     * Non-null only while the view exists; nulled in onDestroyView so the fragment keeps no views
     * after they are destroyed.
     */
    private var binding: BankAccountVerificationBinding? = null

    companion object {
        /**
         * The bundle becomes the fragment arguments, which onViewCreated passes to
         * requiredViewModel.initFromBundle.
         */
        fun newInstance(bundle: Bundle): BankAccountVerificationRequiredFragment {
            return BankAccountVerificationRequiredFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BankAccountVerificationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The binding is cleared and the view model's disposables are dropped before super, so
        // later callbacks find binding null and their binding?. blocks do nothing.
        binding = null
        requiredViewModel.clearDisposables()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is set up from the arguments before any observer is registered, and the
        // views are wired before the view model's events are observed.
        requiredViewModel.initFromBundle(arguments)
        showPrimerDialog()
        setupViews()
        observeViewModels()
    }

    /**
     * Sends network results into requiredViewModel only while the view lifecycle is RESUMED.
     * Results that arrive in other states are not forwarded here, though LiveData may redeliver
     * the latest value when the view resumes.
     */
    private fun observeViewModels() {
        customerBankViewModel.initiateMicroDepositResponse.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                requiredViewModel.onMicroDepositResult(it)
            }
        }
        allCardsViewModel.yodleeAllCards.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                requiredViewModel.onAllCardsResult(it)
            }
        }
        customerBankViewModel.customerBankList.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                requiredViewModel.onCustomerBanksResult(it)
            }
        }
        requiredViewModel.observeModel()
        requiredViewModel.observeRequiredModel()
    }

    /**
     * Receiver extension, so the bare LiveData names inside refer to the view model's fields. Most
     * streams also drop values that fail isNotNull(), but activityResult, yodleeFallback,
     * microDepositLoading and allCardsRequest check only the resumed state.
     */
    private fun BankAccountVerificationRequiredViewModel.observeModel() {
        paymentDueLiveData.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed() || !it.isNotNull()) return@observe
            showPaymentDue(it)
        }

        selectedAccountLiveData.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed() || !it.isNotNull()) return@observe
            showBankAccount(it)
        }

        startVerificationRequest.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed() || !it.isNotNull()) return@observe
            initiateMicroDeposit(it)
        }

        intentExtras.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed() || !it.isNotNull()) return@observe
            openBankAccountFragment(it)
        }

        authError.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed() || !it.isNotNull()) return@observe
            closeHost()
        }

        // The pair holds the result Intent first and the result code second, matching
        // finishWithResult's parameter order.
        activityResult.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            finishWithResult(it.first, it.second)
        }

        yodleeFallback.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            navigateBack()
        }

        // Any emission, whatever its value, triggers a customer-bank reload.
        microDepositLoading.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            loadCustomerBank()
        }

        bottomSheetEvents.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed() || !it.isNotNull()) return@observe
            showChildDialog(it.first, it.second)
        }

        // The pair holds the Intent to launch and its request code.
        activityResultEvents.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed() || !it.isNotNull()) return@observe
            startActivityForResult(it.first, it.second)
        }

        allCardsRequest.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed()) return@observe
            fetchAllCards3(it)
        }
    }

    private fun BankAccountVerificationRequiredViewModel.observeRequiredModel() {
        // true starts the progress indicator and false hides it.
        profileLoading.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed() || !it.isNotNull()) return@observe

            if (it) {
                startProgress()
            } else {
                hideProgressBar()
            }
        }

        // Any non-null cardsLoading value leads to showNoInternetError, whatever its value is.
        cardsLoading.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed() || !it.isNotNull()) return@observe
            showNoInternetError()
        }

        responseLiveData.observe(viewLifecycleOwner) {
            // Plain null checks here, where the other streams use isNotNull().
            if (!viewLifecycleOwner.isResumed() || it == null) return@observe
            onErrorResponse(it)
        }

        messageLiveData.observe(viewLifecycleOwner) {
            if (!viewLifecycleOwner.isResumed() || it == null) return@observe
            onError(it)
        }
    }

    /**
     * Does nothing when the fragment is not attached, because activity is then null.
     */
    fun finishWithResult(data: Intent, resultCode: Int) {
        activity?.apply {
            setResult(resultCode, data)
            finish()
        }
    }

    /**
     * Fills in static texts and click handlers. The how-to-verify link is made visible only when
     * the feature flag is on, and otherwise keeps the layout's own visibility.
     */
    private fun setupViews() {
        binding?.apply {
            viewBankAccountVerification.apply {
                context?.apply {
                    ivBankAccount.setImageDrawable(
                        ContextCompat.getDrawable(this, R.drawable.ic_bank_verify)
                    )
                }

                tvBankAccountVerificationDesc.text =
                    getString(R.string.manual_verification_title)
            }

            viewBackAccountDescription.apply {
                tvBankAccountVerificationDisclaimer.text =
                    getString(R.string.bav_description_title)
                if (ApptimizeFlags.isFeatureFlagOn("bank_account_verification_tutorial_flag")) {
                    tvHowToVerifyBankAccount.visibility = View.VISIBLE
                }
            }

            btnStartVerificationProcess.setOnClickListener { onStartManualVerificationClicked(it) }

            tvNotNow.setOnClickListener { onNotNowClicked(it) }
        }
    }

    /**
     * Logs analytics before handing the click to the view model, so the visibility check in the
     * logger sees the screen as it was at the moment of the tap.
     */
    private fun onStartManualVerificationClicked(view: View) {
        logStartManualVerificationClick()
        requiredViewModel.onStartVerificationProcessBtnClick()
    }

    private fun onNotNowClicked(view: View) {
        logNotNowClick()
        requiredViewModel.onContinueClick()
    }

    /**
     * Public way to trigger the same continue path as Not now, without logging analytics.
     */
    fun skipVerification() {
        requiredViewModel.onContinueClick()
    }

    /**
     * Reveals the additional-account block with only three options: debit card, different bank and
     * customer service. Because it runs on every showPaymentDue call, it replaces the listeners
     * each time instead of adding more.
     */
    private fun setupOptionButtons() {
        binding?.layoutAdditionalAccount?.let {
            setVisible(it.root)
            setGone(it.tvAdditionalBankAcc)
            setGone(it.tvMailYouPayment)
            it.apply {
                tvUseADebitCard.setOnClickListener { view ->
                    onUseDebitClicked(view)
                }
                tvUseDifferentBankAcc.setOnClickListener { view ->
                    onUseDifferentBankClicked(view)
                }
                tvCallCustomerService.setOnClickListener { view ->
                    onCallCustomerServiceClicked(view)
                }
            }
        }
    }

    private fun navigateBack() {
        activity?.onBackPressed()
    }

    /**
     * Each option handler logs under the primer-due subcategory and then lets the view model
     * choose what happens next.
     */
    private fun onUseDebitClicked(view: View) {
        context?.apply {
            AnalyticsHelper.trackAction(
                this,
                getString(R.string.subcategory_manual_verification_primer_due),
                getString(R.string.sub_sub_category_clicked_use_debit),
                getString(R.string.sub_sub_subcategory_empty)
            )
        }
        requiredViewModel.onUseDebitCardClick()
    }

    private fun onUseDifferentBankClicked(view: View) {
        context?.apply {
            AnalyticsHelper.trackAction(
                this,
                getString(R.string.subcategory_manual_verification_primer_due),
                getString(R.string.sub_sub_category_clicked_use_diff_bank),
                getString(R.string.sub_sub_subcategory_empty)
            )
        }
        requiredViewModel.onUseDifferentBankAccountClick()
    }

    private fun onCallCustomerServiceClicked(view: View) {
        context?.apply {
            AnalyticsHelper.trackAction(
                this,
                getString(R.string.subcategory_manual_verification_primer_due),
                getString(R.string.sub_sub_category_clicked_call_customer_service),
                getString(R.string.sub_sub_subcategory_empty)
            )
        }
        requiredViewModel.onCallCustomerServiceClick()
    }

    /**
     * Showing the payment-due layout also changes which analytics subcategory the Not now and
     * Start verification loggers use.
     */
    fun showPaymentDue(model: PaymentDueModel) {
        binding?.apply {
            layoutPaymentDueDate.apply {
                root.visibility = View.VISIBLE
                tvDueTitle.text = model.dueDateTitle
                tvDescription.text = model.dueDateDescription
            }
        }
        setupOptionButtons()
    }

    /**
     * Combines the bank name with the masked account number, e.g. a bank name and a masked number
     * for the label, and then updates the label's accessibility description through
     * AccessibilityUtils.
     */
    private fun showBankAccount(account: Account?) {
        binding?.apply {
            viewBankAccountVerification?.apply {
                tvBankAccountDetails.text = AppUtils.formatLabelWithTail(
                    account?.bank,
                    AccountRepository.maskAccountNumber(account?.accountNumber)
                )
                AccessibilityUtils.setSpelledContentDescription(tvBankAccountDetails)
            }
        }
    }

    /**
     * If the mapper returns null, no micro-deposit call is made and nothing else happens.
     */
    private fun initiateMicroDeposit(request: StartBankAccountVerificationRequest) {
        val microDepositRequest = YodleeModelMapper.toMicroDepositRequest(request)
        microDepositRequest?.let {
            customerBankViewModel.callInitiateMicroDeposit(it)
        }
    }

    fun loadCustomerBank() {
        customerBankViewModel.callGetCustomerBankAccount()
    }

    private fun fetchAllCards3(body: AllCardsRequestBody) {
        allCardsViewModel.fetchAllCards(body)
    }

    /**
     * Runs on an auth error; shows the session-timeout dialog only when the host is a
     * BaseActivity, and otherwise does nothing.
     */
    fun closeHost() {
        (activity as? BaseActivity)?.showSessionTimeoutDialog()
    }

    /**
     * Chooses the primer category from whether the additional-account block is visible when this
     * runs, which is before setupViews and before any observer exists.
     */
    private fun showPrimerDialog() {
        if (binding?.layoutAdditionalAccount?.root?.isVisible() == true) {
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

    /**
     * For example, once showPaymentDue has shown layoutPaymentDueDate, a Not now tap is logged
     * under subcategory_manual_verification_primer_due; before that it is logged under
     * subcategory_bank_account_manual_primer.
     */
    private fun logNotNowClick() {
        if (binding?.layoutPaymentDueDate?.root?.isVisible() == true) {
            context?.apply {
                AnalyticsHelper.trackAction(
                    this,
                    getString(R.string.subcategory_manual_verification_primer_due),
                    getString(R.string.sub_sub_category_clicked_not_now),
                    getString(R.string.sub_sub_subcategory_empty)
                )
            }
        } else {
            context?.apply {
                AnalyticsHelper.trackAction(
                    this,
                    getString(R.string.subcategory_bank_account_manual_primer),
                    getString(R.string.sub_sub_category_clicked_not_now),
                    getString(R.string.sub_sub_subcategory_empty)
                )
            }
        }
    }

    private fun logStartManualVerificationClick() {
        if (binding?.layoutPaymentDueDate?.root?.isVisible() == true) {
            context?.apply {
                AnalyticsHelper.trackAction(
                    this,
                    getString(R.string.subcategory_manual_verification_primer_due),
                    getString(R.string.sub_sub_category_clicked_start_manual_verification),
                    getString(R.string.sub_sub_subcategory_empty)
                )
            }
        } else {
            context?.apply {
                AnalyticsHelper.trackAction(
                    this,
                    getString(R.string.subcategory_bank_account_manual_primer),
                    getString(R.string.sub_sub_category_clicked_start_manual_verification),
                    getString(R.string.sub_sub_subcategory_empty)
                )
            }
        }
    }

    override fun onAccountAction() {
    }

    /**
     * Called through the listener contract when the bottom sheet closes; the view model handles it
     * as a close action.
     */
    override fun onDismiss() {
        requiredViewModel.onCloseClick()
    }

    /**
     * The sheet is shown in the child fragment manager, so it belongs to this fragment rather than
     * to the activity.
     */
    fun showChildDialog(bundle: Bundle, listener: BottomSheetListener) {
        BankAccountBottomSheetFragment.newInstance(bundle, listener)
            .show(
                childFragmentManager,
                BankAccountVerificationStatusFragment::class.java.name
            )
    }

    /**
     * Adds the status fragment into fl_container through FragmentHelper, tagged with the
     * bank-account-verification title string.
     */
    private fun openBankAccountFragment(bundle: Bundle) {
        FragmentHelper.addFragmentWithTagIfNotSaved(
            baseActivity,
            R.id.fl_container,
            BankAccountVerificationStatusFragment.newInstance(bundle),
            getString(R.string.bank_account_verification_title)
        )
    }
}
