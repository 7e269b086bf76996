/*
 * Drives a credentials reset screen with SSN, new and repeated password, and optional new username
 * fields, inflated from force_password_update_fragment. Every text, focus and click listener reads
 * the current field values and forwards them to a presenter built in onViewCreated. The presenter
 * calls back through the ScreenView overrides to set or clear field errors, switch username icons
 * and spinners, swap the existing and new username layouts, record analytics, and finish or pop
 * the host. Form state travels as a ResetCredentialsInput that buildRequest rebuilds on each edit
 * and that is handed over on submit. The presenter must be assigned before any listener or
 * callback runs, which onViewCreated ensures by creating it before binding.
 */
package app.password

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.forcepasswordupdate.activity.ForcePasswordUpdateActivity
import com.raldevan.mobile.phase2.forcepasswordupdate.presenter.ForcePasswordUpdatePresenter2
import com.raldevan.mobile.phase2.resendtempcode.activity.RequestTempCodeActivity
import com.raldevan.mobile.phase3.forgotusernamepassword.activity.ForgotUsernamePasswordActivity
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.DialogUtil as DialogUtils
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.NoWhitespaceInputFilter
import com.raldevan.mobile.utils.SsnFormatWatcher
import com.raldevan.mobile.utils.clearError
import com.raldevan.mobile.utils.clearText
import com.raldevan.mobile.utils.getTextString
import com.raldevan.mobile.utils.isBaseActive
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.ValidationConstraintView
import com.raldevan.mobile.views.support.CustomTextInputLayout
import com.google.android.material.textfield.TextInputLayout
import app.adapter2.AvailableOptionsAdapter
import app.credentials.ResetCredentialsInput
import app.loading.LoadingListener
import app.logging.EventBus
import app.ui.base.CardDetailsView
import app.ui.base.ScreenView
import app.ui.base2.BaseWebFragment
import app.ui.callback.DismissListener
import app.validation.ValidationChecker
import tracing.ClickTracer

class ResetCredentialsFragment : BaseWebFragment(), ScreenView, DismissListener {

    /**
     * Holds a ForcePasswordUpdatePresenter2 typed by its CardDetailsView interface; it is assigned
     * only in onViewCreated, so onDestroyView and every listener rely on that having run first.
     */
    private lateinit var presenter: CardDetailsView
    /**
     * Last visibility passed to setTextColor, starting as GONE.
     */
    private var iconVisibility: Int = View.GONE
    /**
     * Passed to buildRequest as keepExistingUsername: true until onResetUsernamePassword switches
     * the screen to a new username and sets it to false.
     */
    private var resetRequested: Boolean = true

    companion object {

        /**
         * A null extras becomes an empty Bundle, so arguments is never null and onViewCreated
         * always calls restoreState for fragments made here.
         */
        fun newInstance(extras: Bundle?): ResetCredentialsFragment {
            return ResetCredentialsFragment().apply {
                arguments = extras ?: Bundle()
            }
        }
    }

    /**
     * Unchecked generic lookup: requireView throws before onCreateView has returned or after the
     * view is destroyed, and asking for the wrong view type fails with a ClassCastException at the
     * call site.
     */
    private fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.force_password_update_fragment, container, false)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the view hierarchy is still in place.
        presenter.onRefresh2()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before any listener is bound, because every text, focus and click handler below
        // calls into the presenter.
        presenter = ForcePasswordUpdatePresenter2(app, this)
        arguments?.let { presenter.restoreState(it) }

        findViewById<CustomEditText>(ViewIds.etNewPassword).apply {
            // Assigning the array replaces any input filters the layout declared, leaving only the
            // no-whitespace filter on each password field.
            filters = arrayOf(NoWhitespaceInputFilter())
        }
        findViewById<CustomEditText>(ViewIds.etVerifyNewPassword).apply {
            filters = arrayOf(NoWhitespaceInputFilter())
        }
        bindTextWatchers()
        bindClickListeners()
        bindFocusListeners()
        findViewById<OpenSansTextView>(ViewIds.tvUsernameConstraints).text = getText(R.string.username_characters_constraints)

        setupToolbarTitle()
    }

    private fun bindTextWatchers() {
        // Releases all four inputs before new listeners and the SSN formatter are attached to
        // them.
        clearInputs()

        val ssnEditText = findViewById<CustomEditText>(ViewIds.etSsn)
        // The format watcher is attached before the text listener, so both see each SSN edit.
        ssnEditText.addTextChangedListener(SsnFormatWatcher(ssnEditText))
        ssnEditText.setTextListener { onSsnTextChanged(it) }
        findViewById<CustomEditText>(ViewIds.etNewPassword).setTextListener { onNewPasswordChanged(it) }
        findViewById<CustomEditText>(ViewIds.etVerifyNewPassword).setTextListener { onVerifyPasswordChanged(it) }
        findViewById<CustomEditText>(ViewIds.etUsername).setTextListener { onUsernameTextChanged(it) }
    }

    private fun onSsnTextChanged(editable: Editable) {
        val ssnEditText = findViewById<CustomEditText>(ViewIds.etSsn)
        // The SSN text goes to the presenter here; the ssn slot of the request is filled from
        // presenter.getCardNumber instead of this field.
        presenter.showTitle(ssnEditText.getTextString())
        updateFormState()
    }

    private fun onNewPasswordChanged(editable: Editable) {
        val validationConstraintView = findViewById<ValidationConstraintView>(ViewIds.validationConstraintView)
        // Checks the new password against the validators installed on this view through
        // showActions, then sends both password fields to the presenter so it can compare them.
        validationConstraintView.validateInput(editable.toString())
        presenter.showTitledError(
            findViewById<CustomEditText>(ViewIds.etNewPassword).getTextString(),
            findViewById<CustomEditText>(ViewIds.etVerifyNewPassword).getTextString()
        )
        updateFormState()
    }

    private fun onVerifyPasswordChanged(editable: Editable) {
        // Sends both fields, not only the repeated one, so the presenter can match them on every
        // keystroke.
        presenter.showDialog(
            findViewById<CustomEditText>(ViewIds.etNewPassword).getTextString(),
            findViewById<CustomEditText>(ViewIds.etVerifyNewPassword).getTextString()
        )
        updateFormState()
    }

    private fun onUsernameTextChanged(editable: Editable) {
        // Username edits do not call updateFormState directly; updateUsernameState does so after
        // refreshing the icons and font.
        updateUsernameState()
    }

    private fun bindFocusListeners() {
        findViewById<CustomEditText>(ViewIds.etSsn).setOnFocusChangeListener { view, hasFocus -> onSsnFocusChanged(view, hasFocus) }
        findViewById<CustomEditText>(ViewIds.etUsername).setOnFocusChangeListener { view, hasFocus -> onUsernameFocusChanged(view, hasFocus) }
    }

    private fun onSsnFocusChanged(view: View, hasFocus: Boolean) {
        // Fires on both gaining and losing focus, passing the focus state together with the
        // current SSN text.
        presenter.setButtonState(hasFocus, findViewById<CustomEditText>(ViewIds.etSsn).getTextString())
    }

    private fun onUsernameFocusChanged(view: View, hasFocus: Boolean) {
        // The clear icon is only shown while the username field has focus; clearText applies the
        // same rule after a username check ends.
        findViewById<AppCompatImageView>(ViewIds.ivClearUsername).visibility = if (hasFocus) View.VISIBLE else View.GONE
    }

    private fun clearInputs() {
        findViewById<CustomEditText>(ViewIds.etSsn)?.release()
        findViewById<CustomEditText>(ViewIds.etNewPassword)?.release()
        findViewById<CustomEditText>(ViewIds.etVerifyNewPassword)?.release()
        findViewById<CustomEditText>(ViewIds.etUsername)?.release()
    }

    private fun bindClickListeners() {
        findViewById<Button>(ViewIds.btnSubmit).setOnClickListener { onSubmitClicked(it) }
        findViewById<AppCompatImageView>(ViewIds.ivClearUsername).setOnClickListener { onClearUsernameClicked(it) }
        findViewById<AppCompatImageView>(ViewIds.ivResetUsername).setOnClickListener { onResetRequestClicked(it) }
    }

    /**
     * Called after every SSN and password edit and after each username refresh, so the presenter
     * always holds the latest field values.
     */
    private fun updateFormState() {
        // buildRequest writes into the presenter's account details and returns that same object,
        // which is handed back with fresh field values.
        presenter.showAccountDetails(collectFormData())
    }

    private fun collectFormData(): ResetCredentialsInput {
        // Example: after onResetUsernamePassword and typing "Abc12345" twice with username "jdoe",
        // the request holds the presenter's card number, both passwords, keepExistingUsername
        // false and username "jdoe".
        return buildRequest(
                presenter.getCardNumber(),
                findViewById<CustomEditText>(ViewIds.etNewPassword).getTextString(),
                findViewById<CustomEditText>(ViewIds.etVerifyNewPassword).getTextString(),
                resetRequested,
                findViewById<CustomEditText>(ViewIds.etUsername).getTextString()
            )
    }

    /**
     * Each click handler brackets its work between ClickTracer.start and ClickTracer.end, and the
     * finally block ends the trace even when the handler throws.
     */
    private fun onSubmitClicked(v: View) {
        ClickTracer.start(v)
        try {
            submitRequest()
        } finally {
            ClickTracer.end()
        }
    }

    private fun onClearUsernameClicked(v: View) {
        ClickTracer.start(v)
        try {
            clearUsername()
        } finally {
            ClickTracer.end()
        }
    }

    private fun onResetRequestClicked(v: View) {
        ClickTracer.start(v)
        try {
            onResetUsernamePassword()
        } finally {
            ClickTracer.end()
        }
    }

    /**
     * Switches from the existing username view to entry of a new one, so later requests carry
     * keepExistingUsername false; it also records an analytics state and, only when hosted by
     * ForcePasswordUpdateActivity, sets that activity's message.
     */
    fun onResetUsernamePassword() {
        findViewById<View>(ViewIds.existingUsernameLayout).visibility = View.GONE
        findViewById<View>(ViewIds.newUsernameLayout).visibility = View.VISIBLE
        resetRequested = false
        AnalyticsHelper.trackState(
            context,
            getString(R.string.sub_category_reset_username_password),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.sub_category_reset_username_password)
        )
        (activity as? ForcePasswordUpdateActivity)?.onMessage(
            "Reset Username / Password"
        )
    }

    private fun buildRequest(
        cardNumber: String,
        newPassword: String,
        confirmPassword: String,
        isNewUsername: Boolean,
        username: String
    ): ResetCredentialsInput {
        // Reuses the presenter's account details when present, otherwise a fresh object, and
        // overwrites all five fields each time so none keeps a stale value.
        return (presenter.getAccountDetails() ?: ResetCredentialsInput()).apply {
            this.ssn = cardNumber
            this.password = newPassword
            this.verifyPassword = confirmPassword
            this.keepExistingUsername = isNewUsername
            this.username = username
        }
    }

    private fun submitRequest() {
        // The keyboard is hidden before the details are handed to the presenter.
        AppUtils.hideKeyboard(activity)
        // collectFormData also refreshes the presenter's account details, so the submitted object
        // and the presenter's copy are the same instance.
        presenter.setAccountDetails(collectFormData())
    }

    private fun setupToolbarTitle() {
        // Picks the header by host type; any other host, or no host, leaves the title as it is.
        activity.let {
            when (it) {
                is ForgotUsernamePasswordActivity ->
                    it.setActionBarTitle("Reset Username / Password")
                is ForcePasswordUpdateActivity ->
                    it.onMessage("Password Change Required")
                is RequestTempCodeActivity ->
                    it.showMessage(getString(R.string.forgot_username_and_or_password))

            }
        }
    }

    private fun updateUsernameState() {
        // Any username error is cleared on each edit, before the presenter gets the new text.
        clearError(findViewById<CustomTextInputLayout>(ViewIds.tilUsername))
        val usernameEditText = findViewById<CustomEditText>(ViewIds.etUsername)
        // Empty text hides the clear and status icons and uses the regular font; e.g. typing "j"
        // shows the clear icon and switches to semibold, and deleting it reverts both.
        if (usernameEditText.getTextString().isEmpty()) {
            findViewById<AppCompatImageView>(ViewIds.ivClearUsername).visibility = View.GONE
            findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).visibility = View.GONE
            context?.let {
                usernameEditText.typeface = FontManager.getInstance().getCachedTypeface(it, "fonts/OpenSans-Regular.ttf")
            }
        } else {
            findViewById<AppCompatImageView>(ViewIds.ivClearUsername).visibility = View.VISIBLE
            context?.let {
                usernameEditText.typeface = FontManager.getInstance().getCachedTypeface(it, "fonts/OpenSans-Semibold.ttf")
            }
        }
        updateFormState()
        // The presenter receives the username after the form state has been refreshed.
        presenter.showMessage(
            findViewById<CustomEditText>(ViewIds.etUsername).getTextString()
        )
    }

    private fun clearUsername() {
        val input = findViewById<CustomEditText>(ViewIds.etUsername)
        input.clearText()
        // With no attached context the drawable is null, so the indicator image is cleared rather
        // than reset to the grey dot.
        val statusIcon = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_dot_view_grey) }
        findViewById<AppCompatImageView>(ViewIds.ivUsernameIndicator).setImageDrawable(statusIcon)
        // Returns the username area to its initial look: status hidden, hint shown.
        findViewById<View>(ViewIds.usernameStatusLayout).visibility = View.GONE
        findViewById<View>(ViewIds.usernameHintLayout).visibility = View.VISIBLE
    }

    private fun TextInputLayout.showLayoutError(message: String) {
        // Setting a non-null error on a TextInputLayout also turns its error display on, so no
        // separate enable call is needed.
        this.error = message
    }

    private fun TextInputLayout.clearLayoutError() {
        this.error = null
        // Disabling the error as well as nulling it removes the space the error line took up under
        // the field.
        this.isErrorEnabled = false
    }

    override fun setProgressVisible(visible: Boolean) {
        // Passing true both enables and activates the submit button, and false does the reverse.
        findViewById<Button>(ViewIds.btnSubmit).apply {
            isEnabled = visible
            isActivated = visible
        }
    }

    override fun showSubtitle(username: String) {
        findViewById<CustomEditText>(ViewIds.etUsername).apply {
            setText(username)
            // Puts the cursor after the inserted text, e.g. at 4 for "jdoe".
            setSelection(username.length)
        }
    }

    override fun showNameError(error: String) {
        // Error callbacks map onto fields as follows: name to tilUsername, card number and verify
        // password to tilVerifyNewPassword, cvv to tilNewPassword, ssn and good-thru to tilSsn.
        findViewById<CustomTextInputLayout>(ViewIds.tilUsername).showLayoutError(error)
    }

    override fun hideUsernameError() {
        // Runs the ScreenView default before clearing this layout's error; hideSsnError follows
        // the same order.
        super<ScreenView>.hideUsernameError()
        findViewById<CustomTextInputLayout>(ViewIds.tilUsername).clearLayoutError()
    }

    override fun showCardNumberError(error: String) {
        findViewById<CustomTextInputLayout>(ViewIds.tilVerifyNewPassword).showLayoutError(error)
    }

    override fun hideEmailError() {
        findViewById<CustomTextInputLayout>(ViewIds.tilVerifyNewPassword).clearLayoutError()
    }

    override fun showCvvError(error: String) {
        findViewById<CustomTextInputLayout>(ViewIds.tilNewPassword).showLayoutError(error)
    }

    override fun hideCvvError() {
        findViewById<CustomTextInputLayout>(ViewIds.tilNewPassword).clearLayoutError()
    }

    override fun showSsnError(error: String) {
        // Sets the error straight on the layout instead of going through showLayoutError, with the
        // same result.
        findViewById<CustomTextInputLayout>(ViewIds.tilSsn).error = error
    }

    override fun hideSsnError() {
        super<ScreenView>.hideSsnError()
        findViewById<CustomTextInputLayout>(ViewIds.tilSsn).clearLayoutError()
    }

    override fun showGoodThruError(error: String) {
        findViewById<CustomTextInputLayout>(ViewIds.tilSsn).showLayoutError(error)
    }

    override fun hideGoodThruError() {
        findViewById<CustomTextInputLayout>(ViewIds.tilSsn).clearLayoutError()
    }

    override fun showVerifyPasswordError(error: String) {
        findViewById<CustomTextInputLayout>(ViewIds.tilVerifyNewPassword).showLayoutError(error)
    }

    override fun hideKeyboard() {
        AppUtils.hideKeyboard(activity)
    }

    override fun showLink(link: String) {
        // ACTION_VIEW lets the system pick a handler for the URI; if none exists, startActivity
        // throws ActivityNotFoundException.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    override fun setItemEnabled(enabled: Int, isValid: Boolean) {
        // enabled is a View visibility constant applied as-is to the status layout; isValid
        // decides whether the hint or the status icon shows.
        findViewById<View>(ViewIds.usernameStatusLayout).visibility = enabled
        findViewById<View>(ViewIds.usernameHintLayout).visibility =
            if (isValid) View.GONE else View.VISIBLE
        if (isValid) {
            findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).apply {
                visibility = View.VISIBLE
                // With isValid true the status icon shows ic_error_icon and the clear icon moves
                // over; otherwise the status icon is hidden.
                setImageDrawable(
                    this@ResetCredentialsFragment.context?.let {
                        ContextCompat.getDrawable(it, R.drawable.ic_error_icon)
                    }
                )
            }
            setIconBias(true)
        } else {
            findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).visibility = View.GONE
            setIconBias(false)
        }
    }

    /**
     * Callers pass true exactly when ivUsernameStatus is made visible, pulling the clear icon to a
     * horizontal bias of 0.87; false puts it back at 0.99.
     */
    private fun setIconBias(hasError: Boolean) {
        val statusIcon = findViewById<AppCompatImageView>(ViewIds.ivClearUsername)
        val layoutParams =
            statusIcon.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.horizontalBias = if (hasError) .87F else .99F
        // Reassigning the layout params makes the view pick up the changed bias.
        statusIcon.layoutParams = layoutParams
    }

    override fun setTextColor(user: Int) {
        // The stored value drives both icon sets: VISIBLE gives a green check indicator and green
        // tick status, any other value gives the grey dot.
        iconVisibility = user
        findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).visibility = iconVisibility
        if (iconVisibility == View.VISIBLE) {
            findViewById<AppCompatImageView>(ViewIds.ivUsernameIndicator).setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(it, R.drawable.ic_check_green_wo_circle)
                }
            )
            findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).apply {
                setImageDrawable(
                    this@ResetCredentialsFragment.context?.let {
                        ContextCompat.getDrawable(it, R.drawable.ic_circle_tick_green)
                    }
                )
            }
            setIconBias(true)
        } else {
            findViewById<AppCompatImageView>(ViewIds.ivUsernameIndicator).setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(it, R.drawable.ic_dot_view_grey)
                }
            )
            setIconBias(false)
        }
        // The status icon's visibility is applied again after the drawables and bias have changed.
        findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).visibility = iconVisibility
    }

    override fun showToolbar(adapter: AvailableOptionsAdapter?) {
        findViewById<RecyclerView>(ViewIds.rvOptions).adapter = adapter
    }

    override fun finishActivity(resultCode: Int) {
        activity.let { activity ->
            activity?.setResult(resultCode)
            activity?.finish()
        }
    }

    override fun showToast(text: String) {
        findViewById<CustomEditText>(ViewIds.etSsn).setText(text)
    }

    override fun showFooter() {
        // Shows the spinner while a username check runs; the status icon becomes INVISIBLE so it
        // keeps its space, and the clear icon is removed.
        findViewById<ProgressBar>(ViewIds.usernameProgressBar).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).visibility = View.INVISIBLE
        findViewById<AppCompatImageView>(ViewIds.ivClearUsername).visibility = View.GONE
    }

    override fun clearText() {
        findViewById<ProgressBar>(ViewIds.usernameProgressBar).visibility = View.GONE
        findViewById<AppCompatImageView>(ViewIds.ivClearUsername).visibility =
            if (findViewById<CustomEditText>(ViewIds.etUsername).hasFocus()) View.VISIBLE else View.GONE
    }

    override fun startProgress() {
        // The presenter decides on each call whether the base class progress or this fragment's
        // overlay is used, so startProgress and hideProgressBar only pair up when hasPendingAction
        // answers the same both times.
        if (presenter.hasPendingAction()) {
            super.startProgress()
        } else {
            // resetHostState runs before the overlay is shown.
            resetHostState()
            findViewById<FrameLayout>(ViewIds.progressOverlay)?.visibility = View.VISIBLE
        }
    }

    override fun hideProgressBar() {
        if (presenter.hasPendingAction()) {
            super.hideProgressBar()
        } else {
            findViewById<FrameLayout>(ViewIds.progressOverlay)?.visibility = View.GONE
        }
    }

    override fun showInfo(username: String) {
        // Shows the given username in the existing-username layout and hides new-username entry,
        // the opposite of onResetUsernamePassword.
        findViewById<OpenSansTextView>(ViewIds.tvExistingUsername).text = username
        findViewById<View>(ViewIds.existingUsernameLayout).visibility = View.VISIBLE
        findViewById<View>(ViewIds.newUsernameLayout).visibility = View.GONE
    }

    override fun hideLoading() {
        // Hides both the SSN input and its label, taking the SSN step off the form.
        findViewById<CustomTextInputLayout>(ViewIds.tilSsn).visibility = View.GONE
        findViewById<OpenSansTextView>(ViewIds.tvSsnLabel).visibility = View.GONE
    }

    override fun showSpannableText(value: Spannable) {
        // Only tells the presenter to hide its loader; the spannable is not displayed.
        presenter.hideLoader()
    }

    override fun handleSavedState(bundle: Bundle?) {
        bundle.let {
            // Adds the status fragment into fragment_container through the helper, passing on the
            // given bundle as received, which may be null.
            FragmentHelper.addFragmentIfNotSaved(
                activity as AppCompatActivity?,
                R.id.fragment_container,
                PasswordUpdateStatusFragment.newInstance(bundle)
            )
        }
    }

    override fun dismissDialog() {
        FragmentHelper.popBackStackIfNotSaved(activity as AppCompatActivity)
    }

    override fun trackForcePasswordChangePage() {
        // Each analytics call sends a category, a sub-category, two empty placeholders and a page
        // name; this one marks the force password change page.
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_force_password_change),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_force_password_change)
        )
    }

    override fun showLoading() {
        // Despite the name, this records the force password change confirmation page state and
        // changes no view.
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_force_password_change_confirmation),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_force_password_change_confirmation)
        )
    }

    override fun showActions(
        validationConstraintCheckListener: LoadingListener,
        vararg validationCheckers: ValidationChecker
    ) {
        // Installs the validators on the same view that onNewPasswordChanged calls validateInput
        // on for each new password edit.
        findViewById<ValidationConstraintView>(ViewIds.validationConstraintView).setValidators(
            validationConstraintCheckListener,
            *validationCheckers
        )
    }

    override fun onDismiss() {
        presenter.showLoader()
    }

    override fun enableInput() {
        // Pushes the current field values to the presenter in the same way updateFormState does.
        presenter.showAccountDetails(collectFormData())
    }

    override fun resetForm() {
        // Asks for confirmation before leaving; cancelling does nothing and leaves the form as it
        // is.
        showExitConfirmationPopUp(
            getString(R.string.credit_one_bank),
            getString(R.string.alert_message_forgot_password_exit_confirmation),
            object : DialogUtils.ConfirmCallback {
                override fun onConfirm() {
                    // The confirm callback can arrive after the fragment has left the screen, so
                    // the event post and the back stack pop only happen while isBaseActive still
                    // holds.
                    if (isBaseActive(this@ResetCredentialsFragment)) {
                        EventBus.post(3)
                        activity.let { activity ->
                            FragmentHelper.popBackStackImmediateIfNotSaved(activity as AppCompatActivity)
                        }
                    }
                }

                override fun onCancel() {}
            })
    }

    override fun showRetry() {
        // Records the account reset confirmation page state.
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_account_reset_confirmation),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_account_reset_confirmation)
        )
    }
}
