/*
 * Form screen that collects four entries: SSN, card number, good-thru date and signature panel
 * code. It hands validation, submission and result handling to a presenter, which is built in
 * onViewCreated with this fragment as its view. The presenter calls back through the
 * PaymentCancelView overrides to set field errors, enable the submit button, show dialogs, resize
 * or lock fields and navigate. The presenter must exist before the watchers and listeners are
 * attached, because they call it on every edit and focus change. Each read of the form writes the
 * current field text into the CardDetails object that the presenter returns from getCancellation.
 */
package app.prirorel.ui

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
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.card.model.CardDetails
import app.forgotpassword.ssn.ForgotPasswordSsnFragment
import app.inputformat.DateSeparatorTextWatcher
import app.payment.view.PaymentCancelView
import app.payment.view.PaymentFormView
import app.ui.callback.DismissListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.base.BaseFragment
import com.raldevan.mobile.phase2.forgotusernamepassword.presenter.ForgotUsernamePasswordPresenter
import com.raldevan.mobile.utils.ActivityUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.SsnFormatWatcher
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.support.CustomTextInputLayout
import com.google.android.material.textfield.TextInputLayout
import links.ClickableLink


class ForgotUsernamePasswordFragment : BaseFragment(), PaymentCancelView, DismissListener {

    companion object {
        fun newInstance(bundle: Bundle?): ForgotUsernamePasswordFragment {
            val fragment = ForgotUsernamePasswordFragment()
            // A null bundle is replaced with an empty one, so arguments is non-null for fragments
            // built here.
            fragment.arguments = bundle ?: Bundle()
            return fragment
        }
    }

    /**
     * Order is SSN, card number, good-thru date, signature panel code. The same array feeds
     * validateFields and the debounce listeners.
     */
    private lateinit var textInputs: Array<CustomEditText>
    /**
     * Declared as PaymentFormView although a ForgotUsernamePasswordPresenter is assigned, so only
     * that interface's methods are reachable.
     */
    private lateinit var presenter: PaymentFormView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_forgot_username_password, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the text inputs and listeners are set up, since every watcher and focus
        // callback below dereferences this lateinit.
        presenter = ForgotUsernamePasswordPresenter(app, this).apply {
            restoreState(arguments)
        }
        textInputs = arrayOf(requireView().findViewById(ViewIds.etSsn),
                requireView().findViewById(ViewIds.etCardNumber),
                requireView().findViewById(ViewIds.etGoodThruDate),
                requireView().findViewById(ViewIds.etSignaturePanelCode))
        initializeViews()
        attachTextWatchers()
        setupForgotPasswordText()
        // Submit hides the keyboard, then passes a fresh snapshot of all four fields to
        // updateCardDetails.
        requireView().findViewById<Button>(ViewIds.btnSubmit).setOnClickListener {
            AppUtils.hideKeyboard(activity)

            presenter.updateCardDetails(collectFormData())
        }

        trackAccountResetPage()

        requireView().findViewById<ImageView>(ViewIds.ivHelp).setOnClickListener { showSignatureCodeDialog() }

        setupFocusListeners()
    }

    /**
     * Each listener finds its field again and passes the focus flag with the current text. The
     * pairs are: SSN to showError, card number to showAmountError, good-thru date to
     * showNoteError, and signature code to showDateError.
     */
    private fun setupFocusListeners() {
        requireView().findViewById<CustomEditText>(ViewIds.etSsn).setOnFocusChangeListener { _, hasFocus -> presenter.showError(hasFocus, ActivityUtils.getTextString(requireView().findViewById<CustomEditText>(ViewIds.etSsn))) }
        requireView().findViewById<CustomEditText>(ViewIds.etCardNumber).setOnFocusChangeListener { _, hasFocus -> presenter.showAmountError(hasFocus, ActivityUtils.getTextString(requireView().findViewById<CustomEditText>(ViewIds.etCardNumber))) }
        requireView().findViewById<CustomEditText>(ViewIds.etGoodThruDate).setOnFocusChangeListener { _, hasFocus -> presenter.showNoteError(hasFocus, ActivityUtils.getTextString(requireView().findViewById<CustomEditText>(ViewIds.etGoodThruDate))) }
        requireView().findViewById<CustomEditText>(ViewIds.etSignaturePanelCode).setOnFocusChangeListener { _, hasFocus -> presenter.showDateError(hasFocus, ActivityUtils.getTextString(requireView().findViewById<CustomEditText>(ViewIds.etSignaturePanelCode))) }
    }

    override fun onDismiss() {
        activity?.let {
            // When validateFields returns true for the four inputs, an exit confirmation popup is
            // shown. Otherwise the activity finishes at once. With no activity attached, nothing
            // happens.
            if (hasEnteredData()) {
                val title = it.getString(R.string.credit_one_bank)
                val message = it.getString(R.string.alert_message_forgot_password_exit_confirmation)
                showExitConfirmationPopUp(title, message)
            } else {
                requireActivity().finish()
            }

        }
    }

    private fun hasEnteredData() = presenter.validateFields(textInputs)

    /**
     * Only records an analytics page using the account-reset-error strings.
     */
    override fun dismissDialog7() {

        val category = getString(R.string.category)
        val subCategory = getString(R.string.sub_category_account_reset_error)
        val subSubcategory = getString(R.string.sub_subcategory_empty)
        val subSubSubcategory = getString(R.string.sub_sub_subcategory_empty)
        val pageName = getString(R.string.page_name_account_reset_error)

        trackPage(category,subCategory,subSubcategory,subSubSubcategory,pageName)
    }

    private fun attachTextWatchers() {
        textInputs.forEach {
            // Any debounced edit in any of the four fields sends the whole form to
            // showCancellationDialog.
            it.setDebounceListener { onInputChanged() }
        }
    }

    private fun initializeViews() {
        requireView().findViewById<CustomEditText>(ViewIds.etSsn).let {
            // The SSN field gets a format watcher, the card field forwards each change to
            // onAmountChanged, and the date field gets a separator watcher. The signature code
            // field gets no watcher here.
            it.addTextChangedListener(SsnFormatWatcher(it))
        }

        requireView().findViewById<CustomEditText>(ViewIds.etCardNumber).let {
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    presenter.onAmountChanged(s!!)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }

        requireView().findViewById<CustomEditText>(ViewIds.etGoodThruDate).let {
            it.addTextChangedListener(DateSeparatorTextWatcher(it))
        }
    }

    private fun onInputChanged() {
        presenter.showCancellationDialog(collectFormData())
    }

    /**
     * Clears the error on the SSN layout.
     */
    override fun hidePasswordError() {
        ActivityUtils.clearError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilSsn))
    }

    /**
     * Clears the error on the card-number layout.
     */
    override fun hideGoodThruError() {
        ActivityUtils.clearError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilCardNumber))
    }

    // This screen has no e-mail field.
    override fun hideEmailError() {}

    /**
     * Puts the text on the card-number layout.
     */
    override fun showSsnError(errorTxt: String) {

        showFieldError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilCardNumber), errorTxt)
    }

    /**
     * Puts the text on the signature-panel-code layout.
     */
    override fun showVerifyPasswordError(errorTxt: String) {

        showFieldError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilSignaturePanelCode), errorTxt)
    }

    /**
     * Puts the text on the good-thru-date layout.
     */
    override fun showPasswordError(errorTxt: String) {

        showFieldError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilGoodThruDate), errorTxt)
    }

    /**
     * Puts the text on the SSN layout.
     */
    override fun showGoodThruError(errorTxt: String) {

        showFieldError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilSsn), errorTxt)
    }

    /**
     * Clears the error on the good-thru-date layout.
     */
    override fun hideCvvError() {

        ActivityUtils.clearError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilGoodThruDate))
    }

    private fun showFieldError(textInputLayout: TextInputLayout, errorTxt: String) {
        textInputLayout.error = errorTxt
    }

    /**
     * true makes the submit button enabled, activated and clickable, and false turns all three
     * off. Uses view?. so it does nothing once the view is destroyed.
     */
    override fun setLoading(isEnabled: Boolean) {
        view?.findViewById<Button>(ViewIds.btnSubmit)?.let {
            it.isEnabled = isEnabled
            it.isActivated = isEnabled
            it.isClickable = isEnabled
        }
    }

    /**
     * Opens the card error dialog instead of clearing a field error.
     */
    override fun hideVerifyPasswordError() {
        showCardErrorDialog()
    }

    /**
     * Starts the activity for a result. The outcome comes back through onActivityResult to the
     * presenter's handleActivityResult.
     */
    override fun finishActivityWithResult(intent: Intent, requestCode: Int) {
        launchActivityForResult(intent, requestCode)
    }

    /**
     * Clears the error on the signature-panel-code layout.
     */
    override fun showAccountAlreadySetup() {

        ActivityUtils.clearError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilSignaturePanelCode))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.handleActivityResult(requestCode, resultCode, data)
    }


    /**
     * The value is passed straight to showProcessingErrorDialog.
     */
    override fun setStepIndicator(progress: Int) {
        showProcessingErrorDialog(progress)
    }

    private fun  setupForgotPasswordText() {
        val title = getString(R.string.forgot_username_password_info)
        val linkText = getString(R.string.forgot_password_spannable)

        // Tapping the link first records the alternative analytics page. It then pushes
        // ForgotPasswordSsnFragment with "from" set to 2 and IS_FROM_ON_BOARDING_ACTIVITY set to
        // presenter.isFormValid().
        val spannable = AppUtils.createLinkSpannable(app, ClickableLink(
                title,
                linkText,
                true,
                false,
            R.color.colorPrimary,
                object : ClickableLink.LinkClickListener {
                    override fun onClick() {
                        val bundle = Bundle()
                        bundle.putInt("from", 2)
                        bundle.putBoolean("IS_FROM_ON_BOARDING_ACTIVITY", presenter.isFormValid())
                        trackAccountResetAlternativePage()
                        FragmentHelper.addFragmentToBackStack(activity as AppCompatActivity?,
                            R.id.fragment_container,
                            ForgotPasswordSsnFragment.newInstance(bundle))
                    }
                }))
        val infoText = requireView().findViewById<OpenSansTextView>(ViewIds.tvForgotUsernamePasswordInfo)
        infoText.run {
            // Needed for taps on clickable spans in the TextView to be delivered.
            movementMethod = LinkMovementMethod.getInstance()
            setText(spannable, TextView.BufferType.SPANNABLE)
        }
    }

    override fun showNameError(errorMessage: String) {
        super.showNameError(errorMessage)
    }

    /**
     * Puts the drawable at the end of the card-number field. Passing 0 leaves the start, top and
     * bottom without a drawable.
     */
    override fun showTitle(drawableResourceId: Int) {
        val paymentAmountView = requireView().findViewById<CustomEditText>(ViewIds.etCardNumber)
        paymentAmountView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableResourceId, 0)
    }

    /**
     * Replaces every filter on the card-number field with one LengthFilter. For example, 16 stops
     * input at 16 characters, and any earlier filters are dropped.
     */
    override fun showSubtitle(length: Int) {
        requireView().findViewById<CustomEditText>(ViewIds.etCardNumber).let {
            it.filters = arrayOf(InputFilter.LengthFilter(length))
        }
    }

    /**
     * Locks the signature-code field and fills it with the given text. setProgress is what
     * re-enables it.
     */
    override fun showWarning(subtitle: String) {
        val paymentNoteView = requireView().findViewById<CustomEditText>(ViewIds.etSignaturePanelCode)
        paymentNoteView.isEnabled = false
        paymentNoteView.setText(subtitle)
    }

    private fun trackAccountResetPage() {

        val category = getString(R.string.category)
        val subCategory = getString(R.string.sub_category_account_reset)
        val subSubcategory = getString(R.string.sub_subcategory_empty)
        val subSubSubcategory = getString(R.string.sub_sub_subcategory_empty)
        val pageName = getString(R.string.page_name_account_reset)

        trackPage(category,subCategory,subSubcategory,subSubSubcategory,pageName)

    }

    private fun trackAccountResetAlternativePage() {

        val category = getString(R.string.category)
        val subCategory = getString(R.string.sub_category_account_reset_alternative)
        val subSubcategory = getString(R.string.sub_subcategory_empty)
        val subSubSubcategory = getString(R.string.sub_sub_subcategory_empty)
        val pageName = getString(R.string.page_name_account_reset_alternative)

        trackPage(category,subCategory,subSubcategory,subSubSubcategory,pageName)

    }

    override fun showCvvError(errorText: String) {
        super.showCvvError(errorText)
    }

    override fun showEmailError(errorText: String) {
        super.showEmailError(errorText)
    }

    override fun showUsernameError(errorText: String) {
        super.showUsernameError(errorText)

    }


    override fun showCardInfoError() {
        super.showCardInfoError()
    }

    /**
     * Re-enables the signature-code field and caps its length, but keeps any text that showWarning
     * put there.
     */
    override fun setProgress(maxAmount: Int) {
        requireView().findViewById<CustomEditText>(ViewIds.etSignaturePanelCode).let {
            it.isEnabled = true
            it.filters = arrayOf(InputFilter.LengthFilter(maxAmount))
        }
    }

    /**
     * Returns RESULT_OK with the intent to the caller and closes the activity. Does nothing when
     * no activity is attached.
     */
    override fun launchIntent(intent: Intent) {
       activity?.let {
           it.setResult(Activity.RESULT_OK,intent)
           it.finish()
          }
    }

    /**
     * Pushes the confirmation screen with the given bundle. The !! throws a NullPointerException
     * if the bundle is null.
     */
    override fun restoreState(arguments: Bundle?) {
        FragmentHelper.addFragmentToBackStack(activity as AppCompatActivity?,
            R.id.fragment_container,
            ForgotUsernameConfirmationFragment.newInstance(arguments!!))

    }


    /**
     * If the view is gone, a new empty CardDetails is returned instead of the presenter's object.
     * Otherwise all four fields are read as strings.
     */
    private fun collectFormData(): CardDetails {
        view?.findViewById<CustomEditText>(ViewIds.etSsn)?.let {
            return createFormData(
                    it.text.toString(),
                requireView().findViewById<CustomEditText>(ViewIds.etCardNumber).text.toString(),
                requireView().findViewById<CustomEditText>(ViewIds.etGoodThruDate).text.toString(),
                requireView().findViewById<CustomEditText>(ViewIds.etSignaturePanelCode).text.toString())
        }
        return CardDetails()
    }

    /**
     * apply returns its receiver, so the result is the same object that getCancellation returned,
     * now holding the four entered values. The !! throws if getCancellation returns null.
     */
    private fun createFormData(
            ssn: String,
            cardNumber: String,
            goodThruDate: String,
            signaturePanelCode: String
    ): CardDetails {
        // copy the entered values into the presenter's form data
        return presenter.getCancellation()!!.apply {
            this.ssn = ssn
            this.cardNumber = cardNumber
            this.goodThruDate = goodThruDate
            this.signaturePanelCode = signaturePanelCode
        }
    }
}
