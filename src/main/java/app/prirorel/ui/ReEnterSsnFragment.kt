/*
 * Runs a screen where the user re-enters an SSN and a temporary access code, passing every input
 * event to a presenter and carrying out the view calls that presenter makes back. onViewCreated
 * builds a VerifyTempCodePresenter with this fragment as its view and gives it the fragment
 * arguments. It then wires the SSN field, the code view and the submit button, so text changes,
 * focus changes and submission each hand the current SSN and code to a presenter method. The
 * overridden view methods only touch views: error and header text, the submit button's enabled
 * state, the resend and help links, and the help text's visibility. The screen is left in one of
 * three ways: a bundle sent to a host that implements BundleCallback, an activity result followed
 * by finish, or a new fragment added to R.id.fragment_container.
 */
package app.prirorel.ui

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.base.BaseFragment
import com.raldevan.mobile.phase2.forgotusernamepassword.presenter.VerifyTempCodePresenter
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountWithoutCardFragment
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.MaskedPasswordTransformation
import com.raldevan.mobile.utils.SsnFormatWatcher
import com.raldevan.mobile.utils.clearError
import com.raldevan.mobile.utils.getColorCompat
import com.raldevan.mobile.utils.getTextString
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.CustomOTPView
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.support.CustomTextInputLayout

import app.payment.view.CancellationResultView
import app.payment.view.PaymentRetryView
import app.setup.AccountSetupError
import callbacks2.BundleCallback
import links.ClickableLink

/**
 * Acts as the PaymentRetryView for the presenter; every override below is invoked through that
 * interface, not from this class.
 */
class ReEnterSsnFragment : BaseFragment(), PaymentRetryView {
    /**
     * Set only in onAttach and only when the host context implements BundleCallback; otherwise it
     * stays null and dismiss does nothing.
     */
    private var listener: BundleCallback? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_setup_forgotpassword_ssn_tac, container, false)
    }

    /**
     * Assigned in onViewCreated before any listener is installed, so every callback that reaches
     * the presenter finds it initialized.
     */
    private lateinit var presenter: CancellationResultView

    override fun onDestroyView() {
        // Notifies the presenter before super.onDestroyView runs; a new presenter is built the
        // next time the view is created.
        presenter.onRefresh2()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = VerifyTempCodePresenter(app, this)
        // Arguments come from newInstance; without them the presenter gets no restored state.
        arguments?.let { presenter.restoreState(it) }
        requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).disableCopyAndCut()
        // The format watcher is attached before the text listener below, so checkInputs is driven
        // by the same edits the watcher sees.
        requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).addTextChangedListener(
            SsnFormatWatcher(
                requireView().findViewById<CustomEditText>(
                    ViewIds.etReEnterSSN
                )
            )
        )
        requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).setTextListener { editable ->
            onSsnTextChanged(editable)
        }
        requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).onFocusChangeListener =
            OnFocusChangeListener { view, hasFocus -> onSsnFocusChange(view, hasFocus) }
        // Each change to the code view revalidates both inputs through checkInputs, just as SSN
        // edits do.
        requireView().findViewById<CustomOTPView>(ViewIds.etTemporaryAccessCode).setListener { code ->
            onOtpChanged(code)
        }
        requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).setOnEditorActionListener { view, actionId, event ->
            handleEditorAction(
                view,
                actionId,
                event
            )
        }
        requireView().findViewById<CustomOTPView>(ViewIds.etTemporaryAccessCode).setOnFocusChangeListener(
            OnFocusChangeListener { view, hasFocus -> handleOtpFocusChange(view, hasFocus) }
        )
        requireView().findViewById<Button>(ViewIds.btnSubmit).setOnClickListener { view ->
            onSubmitClicked(view)
        }

        // Builds a hint of the field label followed by a red asterisk; it is null when the
        // fragment has no context.
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilReEnterSSN).hint =
            context?.let {
                val color = ContextCompat.getColor(
                    it,
                    R.color.colorFireEngineRed
                )
                AmountFormatter.buildColoredPair(
                    getString(R.string.social_security_number),
                    getString(R.string.asterisk),
                    color
                )
            }
    }

    private fun onOtpChanged(otpCode: String?) {
        checkInputs()
    }

    /**
     * Reports the code view's focus state and its current text to the presenter.
     */
    private fun handleOtpFocusChange(view: View?, hasFocus: Boolean) {
        val code = requireView().findViewById<CustomOTPView>(ViewIds.etTemporaryAccessCode).text
        presenter.showMessage(hasFocus, code)
    }

    private fun onSubmitClicked(view: View) {
        submitCode(view)
    }

    /**
     * Only IME_ACTION_DONE submits and returns true to consume the action; any other action
     * returns false so the default editor handling still applies.
     */
    private fun handleEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitCode(view)
            handled = true
        }
        return handled
    }

    /**
     * Reads both inputs at the moment of submission and passes them to presenter.showResult before
     * calling openSettings.
     */
    private fun submitCode(view: View?) {
        val socialSecurityNumber =
            requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).getTextString()
        val code = requireView().findViewById<CustomOTPView>(ViewIds.etTemporaryAccessCode).text
        presenter.showResult(socialSecurityNumber, code)
        openSettings()
    }

    /**
     * Unmasks the SSN while it is being edited and masks it again on blur, then tells the
     * presenter the focus state together with the current SSN.
     */
    private fun onSsnFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            // Moves the cursor to the end of the text after the transformation is swapped; with
            // empty text the selection is 0.
            requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).text?.length?.let {
                requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).setSelection(
                    it
                )
            }
        } else {
            requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).transformationMethod =
                MaskedPasswordTransformation.getInstance()
        }
        val socialSecurityNumber =
            requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).getTextString()
        presenter.showStatus(hasFocus, socialSecurityNumber)
    }

    private fun onSsnTextChanged(it: Editable?) {
        checkInputs()
    }

    /**
     * Shared by SSN and code changes; always sends both current values to presenter.showDetails so
     * each check sees the full input pair.
     */
    private fun checkInputs() {
        val socialSecurityNumber =
            requireView().findViewById<CustomEditText>(ViewIds.etReEnterSSN).getTextString()
        val code = requireView().findViewById<CustomOTPView>(ViewIds.etTemporaryAccessCode).text
        presenter.showDetails(socialSecurityNumber, code)
    }

    /**
     * Despite the name, the error is shown on the SSN input layout, which is the only input layout
     * on this screen.
     */
    override fun showGoodThruError(error: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilReEnterSSN).error = error
    }

    /**
     * Makes the general error label visible and sets its text; onRetry hides it again.
     */
    override fun showTitle(error: String) {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvError).visibility = View.VISIBLE
        requireView().findViewById<OpenSansTextView>(ViewIds.tvError).text = error
    }

    override fun setRetryEnabled(enabled: Boolean) {
        requireView().findViewById<Button>(ViewIds.btnSubmit).isEnabled = enabled
    }

    /**
     * Shows the header, then rebuilds both link texts. LinkMovementMethod must be set on each
     * TextView, or the ClickableSpans receive no taps.
     */
    override fun showSubtitle(topHeaderMessage: String) {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvTopHeader).visibility = View.VISIBLE
        requireView().findViewById<OpenSansTextView>(ViewIds.tvTopHeader).text =
            AmountFormatter.buildTrademarkText(topHeaderMessage, context)
        var resendCode = SpannableString(getString(R.string.tap_here_resend_code))
        var emailText = SpannableString(getString(R.string.do_not_see_email_msg))
        addResendLink(resendCode)
        addEmailLink(emailText)
        requireView().findViewById<OpenSansTextView>(ViewIds.tvResendCode).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<OpenSansTextView>(ViewIds.tvResendCode).setText(
            resendCode,
            TextView.BufferType.SPANNABLE
        )
        requireView().findViewById<OpenSansTextView>(ViewIds.tvEmailHelp).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<OpenSansTextView>(ViewIds.tvEmailHelp).setText(
            emailText,
            TextView.BufferType.SPANNABLE
        )
    }

    /**
     * Only hides the error label; its previous text is left in place.
     */
    override fun onRetry() {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvError).visibility = View.GONE
    }

    override fun hidePasswordError() {
        clearError(requireView().findViewById<CustomTextInputLayout>(ViewIds.tilReEnterSSN))
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * e-mail help text alone.
     */
    override fun setProgress(visibility: Int) {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvEmailHelp).visibility = visibility
    }

    // This screen has only the SSN and code fields; the card and e-mail fields of
    // ValidationErrorView do not exist here.
    override fun showSsnError(error: String) {}

    override fun showVerifyPasswordError(error: String) {}

    override fun hideCvvError() {}

    override fun hideGoodThruError() {}

    override fun hideEmailError() {}

    /**
     * Sends the host a bundle whose error type is ProblemProcessingRequest under the key
     * setup_account_access_error_type.
     */
    override fun dismiss() {
        listener?.onBundleReady(Bundle().apply {
            putSerializable(
                "setup_account_access_error_type",
                AccountSetupError.ProblemProcessingRequest
            )
        })
    }

    /**
     * Does nothing when detached; otherwise it sets the given code and intent as the activity
     * result and finishes the activity.
     */
    override fun launchForResult(intent: Intent, resultCode: Int) {
        activity?.also {
            it.setResult(resultCode, intent)
            it.finish()
        }
    }

    /**
     * Unlike showSubtitle, leaves the header's visibility unchanged and builds the resend link
     * through ClickableLink, whose tap goes back instead of calling the presenter.
     */
    override fun showWarning(topHeaderMessage: String) {
        requireView().findViewById<OpenSansTextView>(ViewIds.tvTopHeader).text =
            AmountFormatter.buildTrademarkText(
                topHeaderMessage,
                context
            )
        val titleString = getString(R.string.tap_here_resend_code)
        val title = getString(R.string.resend_code)
        val link = ClickableLink(
            text = titleString,
            linkText = title,
            isUnderlined = true,
            isBold = false,
            colorResId = R.color.colorPrimary,
            onClickAction = object : ClickableLink.LinkClickListener {
                override fun onClick() {
                    activity!!.onBackPressed()
                }
            }
        )

        // createLinkSpannable styles the resend_code text inside tap_here_resend_code as an
        // underlined link in colorPrimary, as described by the ClickableLink fields above.
        var resendCode =
            AmountFormatter.createLinkSpannable(app, link)
        var emailText = SpannableString(getString(R.string.do_not_see_email_msg))
        addEmailLink(emailText)
        requireView().findViewById<OpenSansTextView>(ViewIds.tvEmailHelp).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<OpenSansTextView>(ViewIds.tvEmailHelp).setText(
            emailText,
            TextView.BufferType.SPANNABLE
        )
        requireView().findViewById<OpenSansTextView>(ViewIds.tvResendCode).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<OpenSansTextView>(ViewIds.tvResendCode).setText(
            resendCode,
            TextView.BufferType.SPANNABLE
        )
    }

    /**
     * Precondition: the sentence must contain the resend_code text, because indexOf returns -1
     * when it is missing and setSpan rejects a negative start. Example: link text of length 11
     * found at index 9 gives spans over 9 to 20.
     */
    private fun addResendLink(spannableString: SpannableString) {
        val emailLink = getString(R.string.resend_code)
        val startIndexOfLink1 = spannableString.indexOf(emailLink)
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // A tap on the resend span calls presenter.showLoader.
                    presenter.showLoader()
                }

                // Draws the link bold and without an underline, after the superclass applies the
                // link color.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    ds.isUnderlineText = false
                }
            },
            startIndexOfLink1,
            startIndexOfLink1 + emailLink.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Sets the link color explicitly over the same range as the clickable span;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of both spans.
        spannableString.setSpan(
            ForegroundColorSpan(
                getColorCompat(
                    app,
                    R.color.colorPrimary
                )
            ),
            startIndexOfLink1,
            startIndexOfLink1 + emailLink.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Same precondition as addResendLink: the sentence must contain the email_string text, or
     * indexOf yields -1 and setSpan fails.
     */
    private fun addEmailLink(spannableString: SpannableString) {
        val emailLink = getString(R.string.email_string)
        val startIndexOfLink1 = spannableString.indexOf(emailLink)
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The email text is only styled; tapping it does nothing
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    ds.isUnderlineText = false
                }
            },
            startIndexOfLink1,
            startIndexOfLink1 + emailLink.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Uses the primary text color so the e-mail text stays bold but keeps the color of the
        // surrounding text.
        spannableString.setSpan(
            ForegroundColorSpan(
                getColorCompat(
                    app,
                    R.color.primary_text_color
                )
            ),
            startIndexOfLink1,
            startIndexOfLink1 + emailLink.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Adds ForgotUsernameConfirmationFragment to the shared container and gives it the presenter's
     * bundle; the activity cast allows null.
     */
    override fun saveState(bundle: Bundle) {
        FragmentHelper.addFragmentIfNotSaved(
            (activity as AppCompatActivity?),
            R.id.fragment_container,
            ForgotUsernameConfirmationFragment.newInstance(bundle)
        )
    }

    companion object {
        /**
         * The bundle becomes the fragment arguments, which onViewCreated later hands to
         * presenter.restoreState.
         */
        fun newInstance(bundle: Bundle): ReEnterSsnFragment {
            val fragment = ReEnterSsnFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Adds SetupAccountWithoutCardFragment to the same container as saveState; the bundle may be
     * null.
     */
    override fun restoreState(bundle: Bundle?) {
        FragmentHelper.addFragmentIfNotSaved(
            (activity as AppCompatActivity?),
            R.id.fragment_container,
            SetupAccountWithoutCardFragment.newInstance(bundle)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements BundleCallback is kept; any other context leaves listener
        // null.
        if (context is BundleCallback) {
            this.listener = context
        }
    }

}
