/*
 * Runs the account-access setup screen where the user enters a username, a password and a repeated
 * password. Text, focus and debounce listeners push field contents to
 * SetupAccountUsernamePasswordViewModel, and the view model answers through many LiveData streams.
 * Each stream's handler runs only while isResumed(viewLifecycleOwner) holds. The submit button
 * sends the collected credentials, plus the host activity's presenter state, to the view model.
 * The enabled state of that button depends on two inputs: the iconVisibility field, which the
 * attempt-count stream sets through a delayed post, and the error state of the three input
 * layouts.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.AvailableOptionsAdapter
import callbacks2.BundleCallback
import com.raldevan.base.models.ErrorView
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessActivity
import com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountUsernamePasswordViewModel
import com.raldevan.mobile.utils.NoWhitespaceInputFilter
import com.raldevan.mobile.utils.clearError
import com.raldevan.mobile.utils.getTextString
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.ValidationConstraintView
import com.raldevan.mobile.views.support.CustomTextInputLayout
import app.setup.AccountSetupError
import app.loading.LoadingListener
import app.model2.SecurityQuestionBaseModel
import app.model2.SetupAccountInput
import tracing.ClickTracer
import app.validation.ValidationChecker

class SetupUsernamePasswordFragment : HiltSetupUsernamePasswordFragment() {
    /**
     * Holds a View visibility constant. Only updateIconState writes it, storing the attempt-count
     * value as-is, and updateSubmitButton reads it. It starts as GONE, so submit stays disabled
     * until a VISIBLE value arrives.
     */
    private var iconVisibility = View.GONE

    companion object {
        /**
         * The bundle becomes the fragment's arguments, which onViewCreated passes to
         * viewModel.restoreState.
         */
        fun newInstance(bundle: Bundle): SetupUsernamePasswordFragment {
            val fragment = SetupUsernamePasswordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Scoped to this fragment through viewModels(), so the same instance outlives configuration
     * changes of the view.
     */
    private val viewModel: SetupAccountUsernamePasswordViewModel by viewModels()

    /**
     * Holds the username, password and verify-password layouts in that order, and hasInvalidInput
     * scans all of them. It is lateinit and is assigned in onViewCreated, so reading it earlier
     * throws.
     */
    private lateinit var textInputLayout: Array<CustomTextInputLayout>
    /**
     * Stays null unless the host context implements BundleCallback. While it is null, bundles
     * built by forwardBundle and showAccountAlreadySetup are dropped.
     */
    private var callback: BundleCallback? = null
    /**
     * Holds only the password and verify-password fields. The username field gets its own text
     * listener instead of a debounce listener.
     */
    private lateinit var textInputs: Array<CustomEditText>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BundleCallback) {
            callback = context
        }
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_setup_username_password, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Registers the observers first, then wires the fields, and restores state last. Any value
     * restoreState posts therefore finds the observers and listeners already in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        textInputs =
            arrayOf(requireView().findViewById(ViewIds.etPassword), requireView().findViewById(ViewIds.etVerifyPassword))
        textInputLayout = arrayOf(
            requireView().findViewById(ViewIds.tilUsername),
            requireView().findViewById(ViewIds.tilPassword),
            requireView().findViewById(ViewIds.tilVerifyPassword)
        )
        val username = requireView().findViewById<CustomEditText>(ViewIds.etUsername)
        val password = requireView().findViewById<CustomEditText>(ViewIds.etPassword)
        val verifyPassword = requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword)
        // IME_ACTION_NEXT makes the keyboard action move focus to the next field instead of
        // finishing input.
        username.imeOptions = EditorInfo.IME_ACTION_NEXT
        // Each username edit first clears the username layout's error and recomputes form validity
        // through validateLayout. It then hands the raw text to the view model.
        username.setTextListener {
            validateLayout(requireView().findViewById(ViewIds.tilUsername))
            viewModel.onUsernameChange(username.getTextString())
        }
        // Assigning a new array replaces every filter already on the field, so any filter set in
        // the layout XML no longer applies.
        password.filters = arrayOf<InputFilter>(NoWhitespaceInputFilter())
        verifyPassword.filters = arrayOf<InputFilter>(NoWhitespaceInputFilter())
        username?.disableCopyAndCut()
        password?.disableCopyAndCut()
        verifyPassword?.disableCopyAndCut()
        // On each password edit, the constraint view checks the new text. The view model then
        // compares both fields. The verify field has no text listener here, so its edits reach the
        // match check only through its debounce and focus listeners.
        password.setTextListener {
            requireView().findViewById<ValidationConstraintView>(ViewIds.validationConstraintView).validateInput(it.toString())
            viewModel.checkPasswordsMatch(password.getTextString(), verifyPassword.getTextString())
        }
        // collectCredentials copies the current field text into the view model's input before
        // onSubmit runs. The presenter state passed with it is null when the host is not
        // SetupAccountAccessActivity.
        requireView().findViewById<Button>(ViewIds.btnSubmit).setOnClickListener { clickedView ->
            // The click is reported to the tracer on entry and exit
            ClickTracer.onClickEnter(clickedView)
            // The finally block reports the click exit to ClickTracer even if onSubmit throws.
            try {
                viewModel.onSubmit(collectCredentials(), getAccessCallback())
            } finally {
                ClickTracer.onClickExit()
            }
        }
        // getText keeps any styling spans in the string resource, which getString would strip.
        requireView().findViewById<OpenSansTextView>(ViewIds.tvUsernameConstraints)
            .text = getText(R.string.username_characters_constraints)
        setFocusListeners()
        bindInputWatchers()
        viewModel.restoreState(arguments)
    }

    /**
     * Returns the host's presenter state, or null for any other host activity. onSubmit receives
     * this value directly.
     */
    @Suppress("WeakerAccess")
    fun getAccessCallback(): SecurityQuestionBaseModel? {
        return if (activity is SetupAccountAccessActivity) {
            (activity as SetupAccountAccessActivity).getPresenterState()
        } else {
            null
        }
    }

    /**
     * Driven by usernameErrorVisibilityLive; the first pair value is applied as the status
     * container's visibility. When visibilityGone is true, the hint container is hidden and the
     * status icon shows the error drawable. When it is false, the hint is shown and the status
     * icon is hidden.
     */
    @Suppress("WeakerAccess")
    fun updateIcon(@Suppress("WeakerAccess") visibility: Int, @Suppress("WeakerAccess") visibilityGone: Boolean) {
        requireView().findViewById<View>(ViewIds.usernameStatusContainer).visibility = visibility
        requireView().findViewById<View>(ViewIds.usernameHintContainer).visibility =
            if (visibilityGone) View.GONE else View.VISIBLE
        if (visibilityGone) {
            requireView().findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.ic_error_icon
                    )
                }
            )
        } else {
            requireView().findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).visibility = View.GONE
        }
    }

    /**
     * The attemptCountLive observer calls this, and the value travels unchanged into
     * updateIconState.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun scheduleIconState(attemptCount: Int) {
        // If the view is not attached at call time, nothing is posted and the value is lost.
        if (isViewAttached()) {
            // The icon update runs 100 ms later on the main thread, after the current observer
            // callback has returned. The view is checked again when the update runs, and the update
            // is skipped if the view is gone by then.
            Handler(Looper.getMainLooper()).postDelayed({
                if (view != null) {
                    updateIconState(attemptCount)
                }
            }, 100L)
        }
    }

    /**
     * Each field's grandparent must be a CustomTextInputLayout, or the cast throws
     * ClassCastException. Changing the view nesting in the layout breaks this.
     */
    private fun bindInputWatchers() {
        textInputs.forEach {
            val parent = it.parent.parent as CustomTextInputLayout
            it.setDebounceListener { validateLayout(parent) }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private fun observeViewModel() {
        // True shows the submit progress and false hides it. Both helpers come from the base
        // class.
        viewModel.submittingLiveData.observe(viewLifecycleOwner) { usernameResultPair ->
            if (isResumed(viewLifecycleOwner)) {
                if (usernameResultPair) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }

        // A null value is skipped, and any non-null value shows the same generic no-internet
        // error.
        viewModel.noInternet.observe(viewLifecycleOwner) { noInternetError ->
            if (isResumed(viewLifecycleOwner)) {
                noInternetError?.let {
                    showNoInternetError()
                }
            }
        }
        viewModel.usernameSuggestionsLive.observe(viewLifecycleOwner) { defaultAdapter ->
            if (isResumed(viewLifecycleOwner)) {
                setRecyclerAdapter(defaultAdapter)
            }
        }
        // The pair holds a listener and an array of validators. The array is spread into
        // validateConstraints as varargs.
        viewModel.validationLive.observe(viewLifecycleOwner) { (validationCheckListener, validators) ->
            if (isResumed(viewLifecycleOwner)) {
                validateConstraints(validationCheckListener, *validators)
            }
        }
        viewModel.selectedUsernameLive.observe(viewLifecycleOwner) { username ->
            if (isResumed(viewLifecycleOwner)) {
                setUsernameText(username)
            }
        }
        viewModel.progressLive.observe(viewLifecycleOwner) { progress ->
            if (isResumed(viewLifecycleOwner)) {
                updateSubmitButton(progress)
            }
        }
        viewModel.attemptCountLive.observe(viewLifecycleOwner) { attemptCount ->
            if (isResumed(viewLifecycleOwner)) {
                scheduleIconState(attemptCount)
            }
        }
        viewModel.usernameHintTextLive.observe(viewLifecycleOwner) { serverErrorMessage ->
            if (isResumed(viewLifecycleOwner)) {
                showUsernameServerError(serverErrorMessage)
            }
        }
        // The emitted value is ignored. Every emission shows the username-check spinner and hides
        // the status icon.
        viewModel.submitEnabledLive.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                showProgress()
            }
        }
        // The emitted value is ignored. Every emission asks the view model to re-check the
        // suggestion state, but only while the view is attached.
        viewModel.suggestionSpannableLive.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                retryLoad()
            }
        }
        viewModel.requestComplete.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                hideUsernameProgress()
            }
        }
        viewModel.usernameSuccessLive.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                validateUsername()
            }
        }
        // Null is skipped. Only the three listed ErrorView kinds change the screen, and every
        // other kind is silently ignored.
        viewModel.errorLive.observe(viewLifecycleOwner) { errorMessage ->
            if (isResumed(viewLifecycleOwner)) {
                errorMessage?.let {
                    // An already-set-up account is not shown on this screen. It is handed to the
                    // host as a bundle.
                    when (it) {
                        is ErrorView.UsernameError -> showUsernameError(it.message)
                        is ErrorView.PasswordError -> showPasswordError(it.message)
                        is ErrorView.ShowAccountAlreadySetupDialog -> showAccountAlreadySetup()
                        else -> {}
                    }
                }
            }
        }
        // The triple is destructured in username, password, verify-password order to match
        // setTexts.
        viewModel.setupInputLive.observe(viewLifecycleOwner) { (username, password, verifyPassword) ->
            if (isResumed(viewLifecycleOwner)) {
                setTexts(username, password, verifyPassword)
            }
        }
        viewModel.passwordMismatchLive.observe(viewLifecycleOwner) { errorMessage ->
            if (isResumed(viewLifecycleOwner)) {
                showVerifyPasswordError(errorMessage)
            }
        }
        // Every emission clears the verify-password error, whatever the value.
        viewModel.usernameSuggestionsEnabled.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                clearVerifyPasswordError()
            }
        }
        viewModel.usernameValidLive.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                clearUsernameError()
            }
        }
        viewModel.usernameErrorLive.observe(viewLifecycleOwner) { errorMessage ->
            if (isResumed(viewLifecycleOwner)) {
                showUsernameError(errorMessage)
            }
        }

        // Every emission clears the password error, whatever the value.
        viewModel.passwordErrorVisibleLive.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                clearPasswordError()
            }
        }
        viewModel.passwordErrorLive.observe(viewLifecycleOwner) { errorMessage ->
            if (isResumed(viewLifecycleOwner)) {
                showPasswordError(errorMessage)
            }
        }
        viewModel.intentLive.observe(viewLifecycleOwner){ intent ->
            if (isResumed(viewLifecycleOwner)) {
                forwardIntent(intent)
            }
        }
        // Ends this step by popping the fragment or finishing the host activity.
        viewModel.maxAttemptsReachedLive.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                onAccountSetupDone()
            }
        }
        viewModel.showAllFieldsErrorLive.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) {
                showRegistrationError()
            }
        }
        viewModel.navigationBundleLive.observe(viewLifecycleOwner) { bundle ->
            if (isResumed(viewLifecycleOwner)) {
                forwardBundle(bundle)
            }
        }
        // The pair's first value is a visibility constant and the second is the error flag; both
        // are passed to updateIcon.
        viewModel.usernameErrorVisibilityLive.observe(viewLifecycleOwner) { (id, visibilityGone) ->
            if (isResumed(viewLifecycleOwner)) {
                updateIcon(
                    id,
                    visibilityGone
                )
            }
        }
        viewModel.usernameHint.observe(viewLifecycleOwner) { text ->
            if (isResumed(viewLifecycleOwner)) {
                showSnackBar(text)
            }
        }
    }

    private fun forwardBundle(bundle: Bundle) {
        callback?.onBundleReady(bundle)
    }

    private fun forwardIntent(intent: Intent) {
        launchActivity(intent)
    }

    private fun showRegistrationError() {
        trackPage(
            getString(R.string.category),
            getString(R.string.sub_category_account_registration_error),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_account_registration_error)
        )
    }

    /**
     * Uses a safe cast, so it does nothing when the host is not SetupAccountAccessActivity.
     */
    private fun onAccountSetupDone() {
        (activity as? SetupAccountAccessActivity)?.popFragmentOrFinish()

    }

    private fun validateUsername() {
        if (isViewAttached()) {
            validateLayout(requireView().findViewById(ViewIds.tilUsername))
        }
    }

    /**
     * The key string and the serializable error type are the contract with the BundleCallback
     * host. Both must match what the host reads.
     */
    private fun showAccountAlreadySetup() {
        val bundle = Bundle()
        bundle.putSerializable("setup_account_access_error_type", AccountSetupError.AccountAlreadySetup)
        callback?.onBundleReady(bundle)
    }

    private fun retryLoad() {
        if (isViewAttached()) {
            viewModel.checkSuggestionsState()
        }
    }

    /**
     * Focus listeners fire both on gaining and on losing focus. hasFocus is passed along so the
     * view model decides when to validate. Both password listeners send the two password fields.
     */
    private fun setFocusListeners() {
        requireView().findViewById<CustomEditText>(ViewIds.etUsername).setOnFocusChangeListener { _, hasFocus ->
            viewModel.validateUsernameField(
                hasFocus,
                requireView().findViewById<CustomEditText>(ViewIds.etUsername).getTextString()
            )
        }
        requireView().findViewById<CustomEditText>(ViewIds.etPassword).setOnFocusChangeListener { _, hasFocus ->
            viewModel.validatePasswordFields(
                hasFocus,
                requireView().findViewById<CustomEditText>(ViewIds.etPassword).getTextString(),
                requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword).getTextString()
            )
        }
        requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword).setOnFocusChangeListener { _, hasFocus ->
            viewModel.validateVerifyPassword(
                hasFocus, requireView().findViewById<CustomEditText>(ViewIds.etPassword).getTextString(),
                requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword).getTextString()
            )
        }

    }

    /**
     * Stores the value and applies it as the status icon's visibility. VISIBLE sets the green
     * check on the constraint icon and the green tick on the status icon. Any other value sets the
     * grey dot on the constraint icon and leaves the status drawable unchanged.
     */
    private fun updateIconState(attemptCount: Int) {
        iconVisibility = attemptCount
        requireView().findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).visibility = iconVisibility
        if (iconVisibility == View.VISIBLE) {
            requireView().findViewById<AppCompatImageView>(ViewIds.ivUsernameConstraint).setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(
                        it, R.drawable.ic_check_green_wo_circle
                    )
                }
            )
            requireView().findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).setImageDrawable(context?.let {
                ContextCompat.getDrawable(
                    it, R.drawable.ic_circle_tick_green
                )
            })
        } else {
            requireView().findViewById<AppCompatImageView>(ViewIds.ivUsernameConstraint).setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.ic_dot_view_grey
                    )
                }
            )
        }
    }

    private fun getIconVisibility(): Int {
        return iconVisibility
    }

    /**
     * Clears the layout's error before validity is recomputed. Without this, a stale error would
     * make hasInvalidInput report the form invalid.
     */
    private fun validateLayout(textInputLayout: CustomTextInputLayout) {
        textInputLayout.clearError()
        viewModel.updateFormValidity(collectCredentials())
    }

    /**
     * Writes the three field texts into the object that viewModel.setupAccountInput returns. When
     * the view is gone, each field keeps whatever that object already held.
     */
    private fun collectCredentials(): SetupAccountInput {
        val input = viewModel.setupAccountInput
        view?.findViewById<CustomEditText>(ViewIds.etUsername)?.let {
            input.username = it.getTextString()
        }
        view?.findViewById<CustomEditText>(ViewIds.etPassword)?.let {
            input.password = it.getTextString()
        }
        view?.findViewById<CustomEditText>(ViewIds.etVerifyPassword)?.let {
            input.verifyPassword = it.getTextString()
        }
        return input
    }

    /**
     * A null adapter empties the suggestion list.
     */
    fun setRecyclerAdapter(defaultAdapter: AvailableOptionsAdapter?) {
        requireView().findViewById<RecyclerView>(ViewIds.rvUsernameSuggestions).adapter = defaultAdapter
    }

    /**
     * The button is enabled only when all three hold: the stored icon value is VISIBLE, no layout
     * shows an error, and progress is true. For example, with iconVisibility still GONE the button
     * stays disabled whatever the fields contain.
     */
    fun updateSubmitButton(progress: Boolean) {
        val isEnable =
            getIconVisibility() == View.VISIBLE && !hasInvalidInput() && progress
        requireView().findViewById<Button>(ViewIds.btnSubmit).isEnabled = isEnable
        // Enabled, activated and clickable are set together so the drawable state and the touch
        // handling stay in step.
        requireView().findViewById<Button>(ViewIds.btnSubmit).isActivated = isEnable
        requireView().findViewById<Button>(ViewIds.btnSubmit).isClickable = isEnable

    }

    /**
     * ORs the error flag of every layout. Once one layout reports an error, the remaining
     * isErrorShown calls are skipped, and an empty array gives false.
     */
    private fun hasInvalidInput(): Boolean {
        var hasError = false
        for (layout: CustomTextInputLayout in textInputLayout) {
            hasError = hasError || layout.isErrorShown()
        }
        return hasError
    }

    /**
     * Restores all three fields at once, for example from the view model's saved input.
     */
    private fun setTexts(username: String, password: String, verifyPassword: String) {
        requireView().findViewById<CustomEditText>(ViewIds.etUsername).setText(username)
        requireView().findViewById<CustomEditText>(ViewIds.etPassword).setText(password)
        requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword).setText(verifyPassword)
    }

    private fun clearUsernameError() {
        if (isViewAttached()) {
            requireView().findViewById<CustomTextInputLayout>(ViewIds.tilUsername).clearError()
        }
    }

    fun clearPasswordError() {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilPassword).clearError()
    }

    private fun clearVerifyPasswordError() {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilVerifyPassword).clearError()
    }

    /**
     * Moving the selection to username.length puts the cursor after the inserted suggestion.
     */
    fun setUsernameText(username: String) {
        requireView().findViewById<CustomEditText>(ViewIds.etUsername).setText(username)
        requireView().findViewById<CustomEditText>(ViewIds.etUsername).setSelection(username.length)
    }

    fun showPasswordError(message: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilPassword).error = message
    }

    fun showVerifyPasswordError(message: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilVerifyPassword).error = message
    }

    /**
     * Does nothing if the view is detached. showUsernameServerError writes to the same layout the
     * same way.
     */
    fun showUsernameError(message: String) {
        if (isViewAttached()) {
            requireView().findViewById<CustomTextInputLayout>(ViewIds.tilUsername).error = message
        }
    }

    fun showUsernameServerError(message: String){
        if (isViewAttached()) {
            requireView().findViewById<CustomTextInputLayout>(ViewIds.tilUsername).error = message
        }
    }

    /**
     * The listener and the validators replace whatever the constraint view was using, and the
     * password text listener then checks input against them.
     */
    fun validateConstraints(
        validationConstraintCheckListener: LoadingListener,
        vararg validationCheckers: ValidationChecker,
    ) {
        requireView().findViewById<ValidationConstraintView>(ViewIds.validationConstraintView)
            .setValidators(validationConstraintCheckListener, *validationCheckers)
    }

    /**
     * INVISIBLE keeps the status icon's space in the layout while the spinner is shown, so nearby
     * views do not shift.
     */
    private fun showProgress() {
        if (isViewAttached()) {
            requireView().findViewById<ProgressBar>(ViewIds.pbUsernameCheck).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(ViewIds.ivUsernameStatus).visibility = View.INVISIBLE
        }
    }

    /**
     * Hides the spinner but leaves the status icon's visibility to updateIcon and updateIconState.
     */
    private fun hideUsernameProgress() {
        if (isViewAttached()) {
            requireView().findViewById<ProgressBar>(ViewIds.pbUsernameCheck).visibility = View.INVISIBLE
        }
    }
}
