/*
 * Runs a card-verification form with four fields (SSN, card number, good-thru date and signature
 * panel code) and leaves validation and the request itself to a fragment-scoped view model. The
 * view model answers through LiveData. onViewCreated wires things in a fixed order: it hands the
 * arguments to the view model, fills the field array, adds formatting watchers and per-field
 * listeners, and registers the observers last. Each edit or focus change sends the current field
 * values to the view model. Its observers toggle the submit button, set length limits, show or
 * clear field errors, and either replace this fragment with a confirmation screen or launch
 * another activity. Back and dismiss ask for confirmation while any field holds text; otherwise
 * the host activity finishes.
 */
package com.raldevan.mobile.phase3.forgotusernamepassword.fragment

import retrofit2.Response
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.card.model.CardDetails
import com.raldevan.base.models.ErrorView
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.forgotusernamepassword.viewmodel.ForgotUserNamePasswordViewModel
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.ForgotPasswordFragment
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.SsnFormatWatcher
import com.raldevan.mobile.utils.getTextString
import com.raldevan.mobile.utils.resetError
import com.raldevan.mobile.views.CustomEditText
import com.google.android.material.textfield.TextInputLayout
import app.prirorel.ui.ForgotUsernameConfirmationFragment
import kotlinx.android.synthetic.main.fragment_forgot_username_password.*
import app.ui.callback.DismissListener
import links.ClickableLink
import app.inputformat.DateSeparatorTextWatcher

/**
 * As a DismissListener, onDismiss can be called from outside as well as by the back button, and
 * both paths go through the same unsaved-input check.
 */
class ForgotUserNamePasswordFragment :
    HiltBaseFragmentD(),
    DismissListener {

    /**
     * Filled by configureFields and read by bindTextInputs and hasUnsavedInput, so onDismiss must
     * not run before onViewCreated has reached configureFields, or this lateinit array throws on
     * access.
     */
    private lateinit var textInputs: Array<CustomEditText>
    /**
     * Obtained through viewModels(), so it is scoped to this fragment and outlives view
     * recreation, while restoreState and every observer are set up again for each new view.
     */
    private val viewModel: ForgotUserNamePasswordViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_forgot_username_password, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments reach the view model before any listener or observer exists, so no
        // callback sees the view model before this call.
        viewModel.restoreState(arguments)
        // Must come before bindTextInputs, which iterates the array this fills.
        configureFields()
        setupTextWatchers()
        bindTextInputs()
        setupInfoText()
        trackAccountResetPage()
        bindClickListeners()
        bindFocusListeners()
        // Registered after every view is bound, so any value the observers receive can be applied
        // to ready views.
        observeViewModel()
    }

    override fun onDismiss() {
        // When the fragment is detached, activity is null and the dismiss does nothing.
        activity?.let { context ->
            if (hasUnsavedInput()) {
                showExitConfirmationPopUp(
                    context.getString(R.string.credit_one_bank),
                    context.getString(R.string.alert_message_forgot_password_exit_confirmation)
                )
            } else {
                // Nothing typed, so the host closes at once without a prompt.
                requireActivity().finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // "Set Up Account Access" on "Account not set up" (21) is handed on to the caller, as the
        // set-up link's form does.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK &&
            data?.getStringExtra("SETUP_CONFIRMATION_RESULT") == "SETUP_ACCOUNT_ACCESS_REQUEST"
        ) {
            // Only the extra's key changes on the way out. Its value is passed on as received, and
            // the host is closed.
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra("FORGOT_USERNAME_PSD_RESULT", "SETUP_ACCOUNT_ACCESS_REQUEST"))
            activity?.finish()
        }
    }

    private fun configureFields() {
        // The order here fixes the order in which text listeners are attached and in which fields
        // are given to the unsaved-input check.
        textInputs = arrayOf(
            etSsn,
            etCardNumber,
            etGoodThruDate,
            etSignaturePanelCode
        )
    }

    private fun bindTextInputs() {
        // Any edit in any field rebuilds the request from all four fields. For example, one digit
        // typed into the card number also resends the SSN, date and code as they stand.
        textInputs.forEach { it.setTextListener { _ -> refreshFormState() } }
    }

    /**
     * Called on each text change and returns whatever onCardInfoInput returns.
     */
    private fun refreshFormState() = viewModel.onCardInfoInput(buildFormRequest())

    private fun showFieldError(view: TextInputLayout, error: String) {
        view.error = error
    }

    private fun setupInfoText() {
        val fullText = getString(R.string.forgot_username_password_info)
        val clickableText = getString(R.string.forgot_password_spannable)

        val clickableLink = ClickableLink(
            fullText,
            clickableText,
            true,
            false,
            R.color.colorPrimary,
            object : ClickableLink.OnLinkClickListener {
                override fun onLinkClick() {
                    // The link leaves this form for the set-up access screen, recording the
                    // alternative page first.
                    navigateToSetupAccess()
                }
            }
        )

        val spannableText = AppUtils.createClickableSpannable(
            context,
            clickableLink
        )

        // Without LinkMovementMethod, click spans in a TextView are drawn but taps on them are not
        // delivered.
        infoText.movementMethod = LinkMovementMethod.getInstance()
        infoText.setText(spannableText, TextView.BufferType.SPANNABLE)
    }

    private fun trackAccountResetPage() {
        // Records the reset page view when the view is created, and again whenever
        // maxAttemptsReached emits true.
        trackPage(
            getString(R.string.category),
            getString(R.string.sub_category_account_reset),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_account_reset)
        )
    }

    private fun trackAlternativePage() {
        // Only navigateToSetupAccess calls this, just before it replaces the fragment.
        trackPage(
            getString(R.string.category),
            getString(R.string.sub_category_account_reset_alternative),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_account_reset_alternative)
        )
    }

    private fun hasUnsavedInput(): Boolean {
        return viewModel.hasAnyText(textInputs)
    }

    private fun bindClickListeners() {
        // Submits the form as it stands. Whether the tap arrives depends on applySubmitEnabled.
        btnVerifyCardFlow.setOnClickListener { submitForm() }
        // Back goes through the same path as an outside dismiss, unsaved-input prompt included.
        backButton.setOnClickListener { onDismiss() }
        ivHelp.setOnClickListener { showSignatureCodeDialog() }
    }

    private fun bindFocusListeners() {
        // Both gaining and losing focus reach the view model with the field's current text; the
        // flag tells it which one happened.
        etSsn.setOnFocusChangeListener { _, hasFocus -> onSsnFocusChanged(hasFocus) }
        etCardNumber.setOnFocusChangeListener { _, hasFocus ->
            onCardFocusChanged(
                hasFocus
            )
        }
        etGoodThruDate.setOnFocusChangeListener { _, hasFocus ->
            onGoodThruFocusChanged(
                hasFocus
            )
        }
        etSignaturePanelCode.setOnFocusChangeListener { _, hasFocus ->
            onSignatureFocusChanged(
                hasFocus
            )
        }
    }

    // Each observer only reacts while the view lifecycle is resumed.
    private fun observeViewModel() {
        viewModel.cardInfoValid.observe(viewLifecycleOwner) { isEnabled ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && isEnabled != null) {
                applySubmitEnabled(isEnabled)
            }
        }
        viewModel.submitting2.observe(viewLifecycleOwner) { showProgress ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && showProgress != null) {
                if (showProgress) {
                    showProgressIndicator()
                } else {
                    hideProgressIndicator()
                }
            }
        }
        viewModel.cardTypeIcon.observe(viewLifecycleOwner) { resourceDrawable ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // Only the end slot gets the card-type drawable. Passing 0 for the other three
                // slots leaves them empty.
                etCardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    resourceDrawable,
                    0
                )
            }
        }
        viewModel.cardNumberLength.observe(viewLifecycleOwner) { creditCardMaxLength ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // Assigning filters replaces every earlier input filter on the card field with
                // this single length cap; text watchers are not affected.
                etCardNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(creditCardMaxLength))
            }
        }
        viewModel.cardNumberError.observe(viewLifecycleOwner) { cardNumberErrorMessage ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                showFieldError(tilCardNumber, cardNumberErrorMessage)
            }
        }
        viewModel.cvvLength.observe(viewLifecycleOwner) { enableSignaturePanelCode ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // This observer enables the code field and caps its length, while
                // cardNumberMessage disables and fills it, so whichever of the two emits last sets
                // the field's state.
                etSignaturePanelCode.isEnabled = true
                etSignaturePanelCode.filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(enableSignaturePanelCode))
            }
        }
        viewModel.cardNumberMessage.observe(viewLifecycleOwner) { signatureText ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                etSignaturePanelCode.isEnabled = false
                // Filling a disabled field still changes its content, so the value sent with the
                // next request comes from the view model here, not from the user.
                etSignaturePanelCode.setText(signatureText)
            }
        }
        viewModel.cvvError.observe(viewLifecycleOwner) { cvvErrorMessage ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                showFieldError(tilSignaturePanelCode, cvvErrorMessage)
            }
        }
        viewModel.cvvValid.observe(viewLifecycleOwner) { show ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && show != null) {
                if (show) {
                    // Only true clears the error; false leaves any error already shown.
                    tilSignaturePanelCode.resetError()
                }
            }
        }
        viewModel.ssnError.observe(viewLifecycleOwner) { ssnErrorMessage ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                showFieldError(tilSsn, ssnErrorMessage)
            }
        }
        viewModel.ssnValid.observe(viewLifecycleOwner) { isFocused ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && isFocused != null) {
                if (isFocused) {
                    tilSsn.resetError()
                }
            }
        }
        viewModel.cvvError.observe(viewLifecycleOwner) { cvvErrorMessage ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                showFieldError(tilSignaturePanelCode, cvvErrorMessage)
            }
        }
        viewModel.goodThruError.observe(viewLifecycleOwner) { goodThruErrorMessage ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                showFieldError(tilGoodThruDate, goodThruErrorMessage)
            }
        }
        viewModel.cardNumberValid.observe(viewLifecycleOwner) { isFocused ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && isFocused != null) {
                if (isFocused) {
                    tilCardNumber.resetError()
                }
            }
        }
        viewModel.goodThruValid.observe(viewLifecycleOwner) { isFocused ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && isFocused != null) {
                if (isFocused) {
                    tilGoodThruDate.resetError()
                }
            }
        }
        // The emitted value is a string resource id, which ends up shown as a snackbar through
        // dispatchResult and processRequestCode.
        viewModel.failureMessage.observe(viewLifecycleOwner) { requestCode ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && requestCode != null) {
                dispatchResult(requestCode)
            }
        }
        viewModel.maxAttemptsReached.observe(viewLifecycleOwner) { navigate ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && navigate != null) {
                if (navigate) {
                    // Stays on this screen and records the reset page view again; no navigation
                    // happens here.
                    trackAccountResetPage()
                }
            }
        }
        viewModel.resultBundle.observe(viewLifecycleOwner) { forgotUserNamePasswordData ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED &&
                forgotUserNamePasswordData != null
            ) {
                // The view model's bundle becomes the arguments of the confirmation fragment that
                // replaces this one.
                navigateToNext(forgotUserNamePasswordData)
            }
        }
        // The emitted value is destructured into an intent and a request code. The activity's
        // result comes back through onActivityResult, where request 21 is handled.
        viewModel.activityResult.observe(viewLifecycleOwner) { (intent, requestCode) ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                launchActivityForResult(intent, requestCode)
            }
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && message != null) {
                onError(message)
            }
        }
        viewModel.responseLiveData.observe(viewLifecycleOwner) { response ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && response != null) {
                // Only the Response type is checked when the cast runs; its type argument is not
                // checked.
                @Suppress("UNCHECKED_CAST")
                onErrorResponse(response as Response<Any>)
            }
        }
        viewModel.errorViewLiveData.observe(viewLifecycleOwner) { showErrorView ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && showErrorView != null) {
                // The four field errors go to their matching layouts, and the card-info dialog and
                // snackbar cases are shown. The email, password, username and already-set-up
                // cases, and any other type, are deliberately left alone here.
                when (showErrorView) {
                    is ErrorView.SsnError -> showFieldError(
                        tilSsn,
                        showErrorView.message
                    )
                    is ErrorView.CvvError -> showFieldError(
                        tilSignaturePanelCode,
                        showErrorView.message
                    )
                    is ErrorView.GoodThruError -> showFieldError(
                        tilGoodThruDate,
                        showErrorView.message
                    )
                    is ErrorView.CardNumberError -> showFieldError(
                        tilCardNumber,
                        showErrorView.message
                    )
                    is ErrorView.EmailError,
                    is ErrorView.PasswordError,
                    is ErrorView.UsernameError,
                    is ErrorView.ShowAccountAlreadySetupDialog -> {
                        // no-op
                    }
                    is ErrorView.ShowCardInfoErrorDialog -> showCardErrorDialog()
                    is ErrorView.ShowSnackBar -> displaySnackBar(showErrorView.message)
                    else -> {}
                }
            }
        }
    }

    private fun onSsnFocusChanged(hasFocus: Boolean) {
        viewModel.onSsnChanged(hasFocus, etSsn.getTextString())
    }

    private fun onCardFocusChanged(hasFocus: Boolean) {
        viewModel.onCardNumberChanged(hasFocus, etCardNumber.getTextString())
    }

    private fun onGoodThruFocusChanged(hasFocus: Boolean) {
        viewModel.onGoodThruChanged(hasFocus, etGoodThruDate.getTextString())
    }

    private fun onSignatureFocusChanged(hasFocus: Boolean) {
        viewModel.onCvvChanged(hasFocus, etSignaturePanelCode.getTextString())
    }

    private fun setupTextWatchers() {
        // The SSN and date fields get formatting watchers, the card number gets cardNumberWatcher,
        // and the signature code field gets none. Copy and cut are then turned off on all four
        // fields.
        etSsn.addTextChangedListener(SsnFormatWatcher(etSsn))
        etCardNumber.addTextChangedListener(cardNumberWatcher)
        etGoodThruDate.addTextChangedListener(DateSeparatorTextWatcher(etGoodThruDate))
        etSsn.disableCopyAndCut()
        etCardNumber.disableCopyAndCut()
        etGoodThruDate.disableCopyAndCut()
        etSignaturePanelCode.disableCopyAndCut()
    }

    private fun applySubmitEnabled(isEnabled: Boolean) {
        // The safe call skips the update when the synthetic lookup finds no button, such as after
        // the view is gone.
        btnVerifyCardFlow?.let {
            it.isEnabled = isEnabled
            it.isActivated = isEnabled
            // All three flags follow the same value, so a disabled button neither takes taps nor
            // looks active.
            it.isClickable = isEnabled
        }
    }

    private fun dispatchResult(requestCode: Int) {
        processRequestCode(requestCode)
    }

    /**
     * Shows the message the view model reports by its string resource, e.g. when the attempts
     * are used up.
     */
    private fun processRequestCode(messageRes: Int) {
        displaySnackBar(getString(messageRes))
    }

    private fun navigateToSetupAccess() {
        val bundle = Bundle().apply {
            // Besides this fixed entry value, the set-up screen is told whether this flow began
            // from onboarding, as held by the view model.
            putInt("from", 2)
            putBoolean(
                "IS_FROM_ON_BOARDING_ACTIVITY",
                viewModel.fromOnBoarding
            )
        }
        trackAlternativePage()
        // Replaces whatever is in fragment_container with the set-up access fragment, built from
        // the bundle above.
        FragmentHelper.replaceFragment(
            activity as AppCompatActivity?,
            R.id.fragment_container,
            ForgotPasswordFragment.newInstance(bundle)
        )
    }

    private fun navigateToNext(forgotUserNamePasswordData: Bundle) {
        FragmentHelper.replaceFragment(
            activity as AppCompatActivity?,
            R.id.fragment_container,
            ForgotUsernameConfirmationFragment.newInstance(forgotUserNamePasswordData)
        )
    }

    /**
     * Forwards every card number edit to the view model.
     */
    private val cardNumberWatcher: TextWatcher =
        object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Only afterTextChanged does work; the full Editable is passed so the view model
                // sees the whole card number after each edit.
                viewModel.onTextChanged(editable!!)
            }
        }

    private fun submitForm() {
        // The keyboard is hidden before submitting so it does not cover the progress or any
        // result.
        AppUtils.hideKeyboard(activity)
        viewModel.submitCardInformation(buildFormRequest())
    }

    private fun buildFormRequest(): CardDetails {
        // When the synthetic lookup finds no SSN field, such as after the view is gone, an empty
        // CardDetails is sent instead of reading the fields.
        return etSsn?.let {
            buildCardRequest(
                etSsn.text.toString(),
                etCardNumber.text.toString(),
                etGoodThruDate.text.toString(),
                etSignaturePanelCode.text.toString()
            )
        } ?: CardDetails()
    }

    private fun buildCardRequest(
        ssn: String,
        cardNumberText: String,
        goodThruText: String,
        cvvText: String
    ): CardDetails {
        // Writes the four strings into the object the view model exposes as cardInformation and
        // returns that object, so each request carries the latest text as typed, formatting
        // included.
        return viewModel.cardInformation.apply {
            this.ssn = ssn
            cardNumber = cardNumberText
            goodThruDate = goodThruText
            signaturePanelCode = cvvText
        }
    }

    companion object {
        /**
         * Creates the fragment with the given arguments, or empty ones when none are given.
         */
        fun newInstance(bundle: Bundle?): ForgotUserNamePasswordFragment {
            // A null bundle is swapped for an empty one, so a fragment made here always has
            // non-null arguments for restoreState.
            return ForgotUserNamePasswordFragment().apply {
                arguments =
                    bundle ?: Bundle()
            }
        }
    }
}
