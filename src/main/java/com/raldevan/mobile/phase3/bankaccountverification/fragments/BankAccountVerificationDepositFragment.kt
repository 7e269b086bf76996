/*
 * Runs the screen where the user types the two micro-deposit amounts that verify a bank account.
 * BAVViewModel makes the decisions and the fragment does the wiring. Text edits, the submit button
 * and the keyboard action go into BAVViewModel, and its LiveData outputs drive the button state,
 * the field errors, progress and navigation. Network work goes through two other view models.
 * Requests that BAVViewModel emits are passed to CustomerBankViewModel or AllCardsViewModel, and
 * their responses are handed back to BAVViewModel. Observers act only while
 * isResumed(viewLifecycleOwner) is true, and views are reached only through the nullable binding.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.viewModels
import app.binding.BankVerificationAmountValidationBinding
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.activity.AboutBankAccountVerificationActivity
import com.raldevan.mobile.phase2.bankaccountverification.activity.BankAccountVerificationTutorialActivity
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountAddedFragment
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BAVViewModel
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CurrencyTextWatcher
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.module.yodlee.ui.yodleeBank.CustomerBankViewModel
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsViewModel
import resource.ApiSuccess
import resource.ResourceError
import tracing.ClickTracer

class BankAccountVerificationDepositFragment : BankAccountFragmentBaseOne() {

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which onViewCreated passes to
         * BAVViewModel.restoreArguments.
         */
        fun newInstance(bundle: Bundle?): BankAccountVerificationDepositFragment =
            BankAccountVerificationDepositFragment().apply { arguments = bundle }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through ?. so calls made
     * while no view exists do nothing.
     */
    private var binding: BankVerificationAmountValidationBinding? = null

    /**
     * All three view models use the default viewModels() owner, so they are scoped to this
     * fragment and are not shared with the activity or sibling fragments.
     */
    private val customerBankViewModel: CustomerBankViewModel by viewModels()

    private val allCardsViewModel: AllCardsViewModel by viewModels()

    private val bavViewModel: BAVViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BankVerificationAmountValidationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    @SuppressLint
    override fun onDestroyView() {
        // The touch listeners capture views from this binding, so they are removed before the
        // binding reference is dropped.
        binding?.depositAmountOne?.setOnTouchListener(null)
        binding?.depositAmountTwo?.setOnTouchListener(null)
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers and listeners are all registered before restoreArguments runs, so whatever the
        // view model publishes from the arguments reaches live observers.
        observeAccountData()
        observeDepositState()
        setupListeners()
        bavViewModel.restoreArguments(arguments)
    }

    private fun observeAccountData() {
        customerBankViewModel.validateMicroDepositResponse.observe(viewLifecycleOwner) { response ->
            if (isResumed(viewLifecycleOwner) && isNotNull(response)) {
                // ApiSuccess data goes to the view model. A ResourceError without a throwable is
                // dropped, and any other state is ignored.
                when (response) {
                    is ApiSuccess -> bavViewModel.onMicroDepositValidated(response.data)
                    is ResourceError -> response.throwable?.let { bavViewModel.handleBankAccountError(it) }
                    else -> {}
                }
            }
        }
        // Unlike the other observers, this one forwards the response without the isNotNull check,
        // so null reaches handleCardsResult.
        allCardsViewModel.yodleeAllCards.observe(viewLifecycleOwner) { response ->
            if (isResumed(viewLifecycleOwner)) bavViewModel.handleCardsResult(response)
        }
        customerBankViewModel.customerBankList.observe(viewLifecycleOwner) { response ->
            if (isResumed(viewLifecycleOwner) && isNotNull(response)) bavViewModel.handleBankListResult(response)
        }
    }

    private fun observeDepositState() {
        observeLoadingAndErrors(bavViewModel)
        bavViewModel.bankNameLiveData().observe(viewLifecycleOwner) { bankNameAccountNo ->
            if (isResumed(viewLifecycleOwner) && isNotNull(bankNameAccountNo)) {
                showBankInfo(bankNameAccountNo)
            }
        }
        bavViewModel.submitEnabledLiveData().observe(viewLifecycleOwner) { status ->
            if (isResumed(viewLifecycleOwner) && isNotNull(status)) {
                // When the binding is gone the extension receives null and does nothing.
                binding?.submitButton.setButtonState(status)
            }
        }
        // True shows the field's error and false clears it; null is ignored.
        bavViewModel.depositOneErrorLiveData().observe(viewLifecycleOwner) { show ->
            if (isResumed(viewLifecycleOwner) && isNotNull(show)) {
                if (show) {
                    showDepositOneError()
                } else {
                    binding?.depositAmountOneLayout?.error = null
                }
            }
        }
        bavViewModel.depositTwoErrorLiveData().observe(viewLifecycleOwner) { show ->
            if (isResumed(viewLifecycleOwner) && isNotNull(show)) {
                if (show) {
                    showDepositTwoError()
                } else {
                    binding?.depositAmountTwoLayout?.error = null
                }
            }
        }
        // The view model builds the validation request and the fragment only passes it to
        // CustomerBankViewModel. The response comes back through validateMicroDepositResponse in
        // observeAccountData.
        bavViewModel.microDepositResultLiveData().observe(viewLifecycleOwner) { request ->
            if (isResumed(viewLifecycleOwner) && isNotNull(request)) {
                customerBankViewModel.callValidateMicroDeposit(request)
            }
        }
        // The value itself is not read, so any non-null emission submits. This runs the same path
        // as the submit button except for hiding the keyboard.
        bavViewModel.buttonEnabledLiveData().observe(viewLifecycleOwner) { submit ->
            if (isResumed(viewLifecycleOwner) && isNotNull(submit)) submitDeposits()
        }
        // A non-null event starts the customer bank account fetch, whose result returns through
        // customerBankList.
        bavViewModel.cardsLoadedLiveData().observe(viewLifecycleOwner) { exposeCustomerBankListEvent ->
            if (isResumed(viewLifecycleOwner) && isNotNull(exposeCustomerBankListEvent)) {
                customerBankViewModel.callGetCustomerBankAccount()
            }
        }
        bavViewModel.allCardsRequestLiveData().observe(viewLifecycleOwner) { allCardsRequestBody ->
            if (isResumed(viewLifecycleOwner) && isNotNull(allCardsRequestBody)) {
                allCardsViewModel.fetchAllCards(allCardsRequestBody)
            }
        }
        // This observer and the next one both add a fragment on top of this one. Which bundle
        // arrives is decided by the view model.
        bavViewModel.cardsBundleLiveData().observe(viewLifecycleOwner) { confirmationBundle ->
            if (isResumed(viewLifecycleOwner) && isNotNull(confirmationBundle)) {
                showConfirmationFragment(confirmationBundle)
            }
        }
        bavViewModel.navigationBundleLiveData().observe(viewLifecycleOwner) { depositBundle ->
            if (isResumed(viewLifecycleOwner) && isNotNull(depositBundle)) {
                showDepositFragment(depositBundle)
            }
        }
        bavViewModel.progressLiveData().observe(viewLifecycleOwner) { finished ->
            if (isResumed(viewLifecycleOwner) && isNotNull(finished)) finishVerification()
        }
    }

    private fun observeLoadingAndErrors(model: BAVViewModel) {
        model.loadingLiveData().observe(viewLifecycleOwner) { shouldStart ->
            if (isResumed(viewLifecycleOwner) && isNotNull(shouldStart)) {
                // True starts the progress indicator and false hides it; null is ignored by the
                // guard above.
                if (shouldStart) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }
        model.loadingFlagLiveData().observe(viewLifecycleOwner) { show ->
            if (isResumed(viewLifecycleOwner) && isNotNull(show)) {
                showNoInternetError()
            }
        }
        model.responseLiveData().observe(viewLifecycleOwner) { response ->
            if (isResumed(viewLifecycleOwner) && response != null) {
                onErrorResponse(response)
            }
        }
        model.messageLiveData().observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner) && message != null) {
                onError(message)
            }
        }
    }

    /**
     * The current root is hidden from accessibility so that screen readers move to the fragment
     * added over it in the same container. The fragment is added rather than replacing this one,
     * so this view stays underneath.
     */
    private fun showConfirmationFragment(confirmationBundle: Bundle?) {
        AccessibilityUtils.hideFromAccessibility(binding?.root)
        FragmentHelper.addFragmentWithTagIfNotSaved(
            baseActivity,
            R.id.fl_container,
            BankAccountAddedFragment.newInstance(confirmationBundle),
            "Confirmation"
        )
    }

    private fun showDepositFragment(depositBundle: Bundle?) {
        AccessibilityUtils.hideFromAccessibility(binding?.root)
        // The tag comes from MicroDepositConfirmationFragment.tag(), while the confirmation screen
        // above uses the literal "Confirmation".
        FragmentHelper.addFragmentWithTagIfNotSaved(
            baseActivity,
            R.id.fl_container,
            MicroDepositConfirmationFragment.newInstance(depositBundle),
            MicroDepositConfirmationFragment.tag()
        )
    }

    private fun showBankInfo(bankNameAccountNo: String) {
        binding?.run {
            bankNameAndAccountNo.text = bankNameAccountNo
            AccessibilityUtils.setSpelledContentDescription(bankNameAndAccountNo)
        }
    }

    private fun setupListeners() {
        binding?.run {
            // Each field gets two watchers: CurrencyTextWatcher first, then the submit-state
            // watcher added below.
            depositAmountOne.addTextChangedListener(CurrencyTextWatcher(depositAmountOne))
            depositAmountTwo.addTextChangedListener(CurrencyTextWatcher(depositAmountTwo))

            // When the flag is off the link keeps whatever visibility the layout gives it.
            if (ApptimizeFlags.isFeatureFlagOn("bank_account_verification_tutorial_flag")) {
                howToVerifyBankAccount.visibility = View.VISIBLE
            }

            submitButton.setOnClickListener { invokeSubmitClick(it) }

            depositAmountOne.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Both fields are read on every change, so editing either one re-evaluates the
                    // pair. For example, typing into the first box while the second is empty sends
                    // the new first value with an empty second value.
                    bavViewModel.updateSubmitState(
                        depositAmountOne.text.toString(),
                        depositAmountTwo.text.toString()
                    )
                }

                override fun afterTextChanged(editableText: Editable?) {}
            })

            depositAmountTwo.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    bavViewModel.updateSubmitState(
                        depositAmountOne.text.toString(),
                        depositAmountTwo.text.toString()
                    )
                }

                override fun afterTextChanged(editableText: Editable?) {}
            })

            // Returning false leaves the action unconsumed, so the keyboard's default handling for
            // the action still runs after the view model is told.
            depositAmountTwo.setOnEditorActionListener { _, actionId, _ ->
                bavViewModel.onStepChanged(actionId)
                false
            }

            depositAmountOne.setOnTouchListener { view, _ ->
                depositAmountOneLayout.setError(null)
                // performClick is called for accessibility because an onTouchListener is set.
                // Returning false leaves the touch unconsumed, so the field still takes focus and
                // places the cursor.
                view.performClick()
                false
            }
            depositAmountTwo.setOnTouchListener { view, _ ->
                depositAmountTwoLayout.setError(null)
                view.performClick()
                false
            }
            depositAmountOne.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Only records an analytics action when the field gains focus; it changes
                    // nothing on screen.
                    showDepositOneErrorMessage()
                }
            }
            depositAmountTwo.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    showDepositTwoErrorMessage()
                }
            }
            howToVerifyBankAccount.setOnClickListener { invokeHowToVerifyClick(it) }
            whyVerifyBankAccount.setOnClickListener { invokeWhyVerifyClick(it) }
        }
    }

    /**
     * Activated, enabled and clickable are always set together so the button's look matches
     * whether it responds. The receiver is nullable so callers can pass binding?.submitButton
     * directly.
     */
    private fun Button?.setButtonState(enabled: Boolean) {
        this?.apply {
            isActivated = enabled
            isEnabled = enabled
            isClickable = enabled
        }
    }

    /**
     * Both deposit fields share the same error text; only the layout differs.
     */
    private fun showDepositTwoError() {
        binding?.run {
            depositAmountTwoLayout.error = getString(R.string.enter_a_valid_deposit)
        }
    }

    private fun showDepositOneError() {
        binding?.run {
            depositAmountOneLayout.error = getString(R.string.enter_a_valid_deposit)
        }
    }

    private fun onHowToVerifyBankAccountClick() {
        // With no attached activity the click does nothing.
        activity?.also {
            startActivity(Intent(it, BankAccountVerificationTutorialActivity::class.java))
        }
    }

    private fun submitDeposits() {
        // The submit analytics action is recorded first, even when the binding is gone and no
        // deposits are sent.
        getString(R.string.sub_sub_category_clicked_submit).also { showErrorDialog(it) }
        binding?.run {
            // The raw field text is sent as it stands; checking and parsing it is left to the view
            // model.
            bavViewModel.onDepositChanged(
                depositAmountOne.text.toString(),
                depositAmountTwo.text.toString()
            )
        }
    }

    private fun onWhyVerifyBankAccountClick() {
        activity?.also {
            startActivity(Intent(it, AboutBankAccountVerificationActivity::class.java))
        }
    }

    private fun showDepositOneErrorMessage() {
        getString(R.string.sub_subcategory_enter_deposit1_amount).also { showErrorDialog(it) }
    }

    private fun showDepositTwoErrorMessage() {
        getString(R.string.sub_subcategory_enter_deposit2_amount).also { showErrorDialog(it) }
    }

    private fun finishVerification() {
        (activity as? BankAccountVerificationActivityNew)?.closeActivity()
    }

    /**
     * Despite its name, this shows no dialog. It records an analytics action under the bank
     * account verification category, with the given name as the action label.
     */
    private fun showErrorDialog(name: String?) {
        AnalyticsTracker.trackAction(
            activity,
            getString(R.string.sub_category_Bank_Account_Verification),
            name,
            getString(R.string.empty)
        )
    }

    private fun handleSubmitClick(view: View?) {
        // The keyboard is hidden before submitting so that it does not cover the progress or any
        // error that follows.
        AppUtils.hideKeyboard(activity)
        submitDeposits()
    }

    // Click handlers are wrapped so the tracer always sees the end of the click, even on failure.
    private fun invokeSubmitClick(view: View) {
        ClickTracer.beginTracing(view)
        try { handleSubmitClick(view) } finally { ClickTracer.endTracing() }
    }

    /**
     * The view parameter is not used; the wrapper below passes it only to match the tracing
     * pattern.
     */
    private fun handleHowToVerifyClick(view: View?) {
        onHowToVerifyBankAccountClick()
    }

    private fun invokeHowToVerifyClick(view: View) {
        ClickTracer.beginTracing(view)
        try { handleHowToVerifyClick(view) } finally { ClickTracer.endTracing() }
    }

    private fun handleWhyVerifyClick(view: View?) {
        onWhyVerifyBankAccountClick()
    }

    private fun invokeWhyVerifyClick(view: View) {
        ClickTracer.beginTracing(view)
        try { handleWhyVerifyClick(view) } finally { ClickTracer.endTracing() }
    }
}
