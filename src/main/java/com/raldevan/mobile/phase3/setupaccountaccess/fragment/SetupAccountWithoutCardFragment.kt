/*
 * Runs an account setup form where the user enters an email, a username, a password and its
 * confirmation. Text, focus and click events go to a fragment-scoped view model, and the view
 * model's LiveData streams are rendered back onto the views through observers. Those observers are
 * registered in onViewCreated and tied to viewLifecycleOwner. The next button is enabled only when
 * the view model reports it enabled and the last password strength icon update set iconVisibility
 * to VISIBLE. onDestroyView detaches the text listeners from the email and password fields and
 * clears the view model's subscriptions, while the view model itself outlives each view.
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
import com.raldevan.base.models.ErrorView
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessActivity
import com.raldevan.mobile.phase3.setupaccountaccess.viewModel.SetupAccountWithoutCardViewModel
import com.raldevan.mobile.utils.NoWhitespaceInputFilter
import com.raldevan.mobile.utils.clearError
import com.raldevan.mobile.utils.clearText
import com.raldevan.mobile.utils.getTextString
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.showError
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.mobile.views.ValidationConstraintView
import com.raldevan.mobile.views.support.CustomTextInputLayout
import app.loading.LoadingListener
import app.adapter2.AvailableOptionsAdapter
import app.setup.AccountSetupError
import callbacks2.BundleCallback
import app.model2.SecurityQuestionBaseModel
import app.model2.SetupAccountInput
import app.validation.ValidationChecker

class SetupAccountWithoutCardFragment : HiltSetupAccountWithoutCardFragment() {

    /**
     * viewModels() scopes this instance to the fragment, not its view, so the same view model
     * persists across onDestroyView and onCreateView cycles.
     */
    private val viewModel: SetupAccountWithoutCardViewModel by viewModels()

    /**
     * Set only when the host context implements BundleCallback; otherwise it stays null and
     * sendErrorResult delivers nothing.
     */
    private var activityListener: BundleCallback? = null
    /**
     * Holds the email, password and verify password fields, assigned in onViewCreated; the
     * username field is not in it, so resetTextInputs leaves the username listener alone.
     */
    private lateinit var textInputs: Array<CustomEditText>
    /**
     * Records the last visibility applied by updatePasswordStrengthIcon; it starts as GONE, so the
     * next button cannot be enabled until the view model reports VISIBLE.
     */
    var iconVisibility = View.GONE
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BundleCallback) {
            // The host is kept only through the BundleCallback interface; other host types are
            // ignored here.
            activityListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.layout_setup_account_without_card, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the text listeners so lambdas that call requireView stop firing for a view that no
        // longer exists.
        resetTextInputs()
        viewModel.clearSubscriptions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        textInputs = arrayOf(
            requireView().findViewById<CustomEditText>(ViewIds.etEmail),
            requireView().findViewById<CustomEditText>(ViewIds.etPassword),
            requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword),
        )
        // With null arguments readArguments is skipped; newInstance always supplies at least an
        // empty Bundle.
        arguments?.let { args ->
            viewModel.readArguments(args)
        }
        // Watchers go on the three fields in textInputs; the username field gets its own listener
        // below, which reports raw text to the view model instead of rebuilding the request.
        attachTextWatchers()
        requireView().findViewById<CustomEditText>(ViewIds.etUsername).imeOptions = EditorInfo.IME_ACTION_NEXT
        requireView().findViewById<CustomEditText>(ViewIds.etUsername).setTextListener { s ->
                viewModel.onUsernameTextChanged(s.toString())
            }
        requireView().findViewById<Button>(ViewIds.btnNext).setOnClickListener {
                // setupListener is read at click time, so a host that is not
                // SetupAccountAccessActivity passes null to onNextClick.
                viewModel.onNextClick(buildSetupRequest(), setupListener)
            }
        // All four fields are emptied each time the view is created, after the watchers above are
        // attached.
        requireView().findViewById<CustomEditText>(ViewIds.etEmail)?.clearText()
        requireView().findViewById<CustomEditText>(ViewIds.etPassword)?.clearText()
        requireView().findViewById<CustomEditText>(ViewIds.etUsername)?.clearText()
        requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword)?.clearText()
        // Whitespace is rejected as it is typed into the password field; assigning filters
        // replaces whatever filter array the field had before.
        requireView().findViewById<CustomEditText>(ViewIds.etPassword).filters =
            arrayOf<InputFilter>(
                NoWhitespaceInputFilter(),
            )
        // On each password change the constraint view re-checks the new text, and the view model
        // compares the password with the current confirmation text.
        requireView().findViewById<CustomEditText>(ViewIds.etPassword).setTextListener { s ->
            requireView().findViewById<ValidationConstraintView>(ViewIds.validationConstraintView).validateInput(s.toString())
            viewModel.validateConfirmPassword(
                requireView().findViewById<CustomEditText>(ViewIds.etPassword).getTextString(),
                requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword).getTextString(),
            )
        }
        requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword).filters =
            arrayOf<InputFilter>(
                NoWhitespaceInputFilter(),
            )
        attachFocusListeners()
        // The button starts disabled; only the nextEnabled observer can turn it on.
        setSubmitEnabled(false)
        requireView().findViewById<OpenSansTextView>(ViewIds.tvUsernameConstraints)
            .text = getText(R.string.username_characters_constraints)
    }

    private fun resetTextInputs() {
        for (input in textInputs) {
            input.setTextListener(null)
        }
    }

    private fun attachTextWatchers() {
        for (input in textInputs) {
            // The edit text sits inside the input layout's inner frame
            val layout = input.parent.parent as CustomTextInputLayout
            // Any keystroke in one of the three fields rebuilds the request, asks the view model
            // to refresh the button state and clears that field's error.
            input.setTextListener { _ ->
                viewModel.updateNextButtonState(buildSetupRequest())
                layout.clearError()
            }
        }
    }

    private fun buildSetupRequest(): SetupAccountInput {
        // apply mutates the view model's own setupAccountInputValue and returns that same object,
        // so every call overwrites its four fields and all callers share one instance.
        return viewModel.setupAccountInputValue.apply {
            email = requireView().findViewById<CustomEditText>(ViewIds.etEmail).getTextString()
            username = requireView().findViewById<CustomEditText>(ViewIds.etUsername).getTextString()
            password = requireView().findViewById<CustomEditText>(ViewIds.etPassword).getTextString()
            verifyPassword = requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword).getTextString()
        }
    }

    private fun attachFocusListeners() {
        // Focus listeners fire on both gaining and losing focus; hasFocus is passed through and
        // the view model decides what to validate.
        requireView().findViewById<CustomEditText>(ViewIds.etEmail).setOnFocusChangeListener { _, hasFocus ->
            viewModel.validateEmailField(hasFocus, requireView().findViewById<CustomEditText>(ViewIds.etEmail).getTextString())
        }
        requireView().findViewById<CustomEditText>(ViewIds.etPassword).setOnFocusChangeListener { _, hasFocus ->
            viewModel.validatePasswordFields(
                hasFocus,
                requireView().findViewById<CustomEditText>(ViewIds.etPassword).getTextString(),
                requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword).getTextString(),
            )
        }
        requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword).setOnFocusChangeListener { _, hasFocus ->
            viewModel.validateNewPasswordField(
                hasFocus,
                requireView().findViewById<CustomEditText>(ViewIds.etPassword).getTextString(),
                requireView().findViewById<CustomEditText>(ViewIds.etVerifyPassword).getTextString(),
            )
        }
        requireView().findViewById<CustomEditText>(ViewIds.etUsername).setOnFocusChangeListener { _, hasFocus ->
            viewModel.validateUsernameField(hasFocus, requireView().findViewById<CustomEditText>(ViewIds.etUsername).getTextString())
        }
    }

    fun clearEmailError() {
        // These show and clear helpers look up their layout by id on each call, so they need a
        // live view; requireView throws once it is gone.
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilEmail).clearError()
    }

    fun clearPasswordError() {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilPassword).clearError()
    }

    fun clearUsernameError() {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilUsername).clearError()
    }

    fun showEmailError(error: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilEmail).showError(error)
    }

    fun showPasswordError(error: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilPassword).showError(error)
    }

    fun showVerifyPasswordError(error: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilVerifyPassword).showError(error)
    }

    fun showUsernameError(error: String) {
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilUsername).showError(error)
    }

    fun showUsernameMessage(error: String) {
        // Goes through the same tilUsername showError call as showUsernameError, so a hint and an
        // error share one slot on the layout.
        requireView().findViewById<CustomTextInputLayout>(ViewIds.tilUsername).showError(error)
    }

    fun setUsernameText(username: String) {
        requireView().findViewById<CustomEditText>(ViewIds.etUsername).apply {
            setText(username)
            // Places the cursor after the last character; for "abc" the selection index is 3.
            setSelection(username.length)
        }
    }

    fun submitSetupRequest() {
        // Only rebuilds the request and asks the view model to recompute the button state; no
        // request is sent from here.
        val request = buildSetupRequest()
        viewModel.updateNextButtonState(request)
    }

    fun setSubmitEnabled(enabled: Boolean) {
        // All three flags move together so the button looks and behaves consistently disabled or
        // enabled.
        requireView().findViewById<Button>(ViewIds.btnNext).isEnabled = enabled
        requireView().findViewById<Button>(ViewIds.btnNext).isActivated = enabled
        requireView().findViewById<Button>(ViewIds.btnNext).isClickable = enabled
    }

    fun applyValidationChecks(
        validationConstraintCheckListener: LoadingListener,
        vararg validationCheckers: ValidationChecker,
    ) {
        // The vararg is spread back out so the constraint view receives each checker as a separate
        // argument.
        requireView().findViewById<ValidationConstraintView>(ViewIds.validationConstraintView)
            .setValidators(validationConstraintCheckListener, *validationCheckers)
    }

    fun setRecyclerAdapter(adapter: AvailableOptionsAdapter?) {
        requireView().findViewById<RecyclerView>(ViewIds.rvOptions).adapter = adapter
    }

    private fun showProgress() {
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        // INVISIBLE keeps the status icon's space, so the spinner takes its place without shifting
        // the layout.
        requireView().findViewById<AppCompatImageView>(ViewIds.ivStatusIcon).visibility = View.INVISIBLE
    }

    private fun hideProgress() {
        // The status icon is not restored here; only the later icon updates change its visibility
        // again.
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
    }

    fun updatePasswordRequirements(visibleIfIncorrect: Int, isPasswordCorrect: Boolean) {
        // visibleIfIncorrect is applied directly as a View visibility constant. For example,
        // (GONE, true) hides both requirement layouts and shows the status icon.
        requireView().findViewById<View>(ViewIds.layoutRequirements).visibility = visibleIfIncorrect
        requireView().findViewById<View>(ViewIds.layoutRequirementsHint)
            .visibility = if (isPasswordCorrect) View.GONE else View.VISIBLE
        if (isPasswordCorrect) {
            requireView().findViewById<AppCompatImageView>(ViewIds.ivStatusIcon).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(ViewIds.ivStatusIcon)
                .setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.ic_error_icon,
                        )
                    },
                )
        } else {
            requireView().findViewById<AppCompatImageView>(ViewIds.ivStatusIcon).visibility = View.GONE
        }
    }

    fun updatePasswordStrengthIconDelayed(visibility: Int) {
        // Waits 100 ms on the main thread; the view may be destroyed before it runs, so the null
        // check keeps requireView from throwing.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (view != null) updatePasswordStrengthIcon(visibility)
            },
            100L,
        )
    }

    private fun updatePasswordStrengthIcon(retries: Int) {
        // retries holds a View visibility constant. It is stored first because the nextEnabled
        // observer reads iconVisibility to decide whether the button may be enabled.
        iconVisibility = retries
        requireView().findViewById<AppCompatImageView>(ViewIds.ivStatusIcon).visibility = retries
        // VISIBLE shows green tick icons; INVISIBLE or GONE leaves the status icon at that
        // visibility and puts a grey dot in the constraint icon.
        when (retries) {
            View.VISIBLE -> {
                requireView().findViewById<AppCompatImageView>(ViewIds.ivConstraintIcon)
                    .setImageDrawable(
                        context?.let { ContextCompat.getDrawable(it, R.drawable.ic_check_green_wo_circle) },
                    )
                requireView().findViewById<AppCompatImageView>(ViewIds.ivStatusIcon)
                    .setImageDrawable(
                        context?.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.ic_circle_tick_green,
                            )
                        },
                    )
            }
            else -> {
                requireView().findViewById<AppCompatImageView>(ViewIds.ivConstraintIcon)
                    .setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.ic_dot_view_grey) })
            }
        }
    }

    private fun observeViewModel() {
        // Every observer is bound to viewLifecycleOwner and acts only while
        // isResumed(viewLifecycleOwner) is true; values that arrive otherwise are dropped, not
        // deferred.
        viewModel.suggestionsAdapterLiveDataValue.observe(viewLifecycleOwner) { adapter ->
            if (isResumed(viewLifecycleOwner)) setRecyclerAdapter(adapter)
        }
        // The emitted value is destructured into a listener and an array of checkers.
        viewModel.passwordRulesLiveDataValue.observe(viewLifecycleOwner) { (listener, checkers) ->
            if (isResumed(viewLifecycleOwner)) applyValidationChecks(listener, *checkers)
        }
        viewModel.visibilityLiveDataValue.observe(viewLifecycleOwner) { visibility ->
            if (isResumed(viewLifecycleOwner)) updatePasswordStrengthIconDelayed(visibility)
        }
        viewModel.usernameErrorLiveDataValue.observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner)) showUsernameError(message)
        }
        viewModel.usernameCheckStartedLiveDataValue.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) showProgress()
        }
        viewModel.usernameCheckFinishedLiveDataValue.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) hideProgress()
        }
        // A username constraints emission makes the view model re-check suggestions through
        // onRetry.
        viewModel.usernameConstraintsLiveDataValue.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) onRetry()
        }
        // A username available emission only refreshes the button state through
        // submitSetupRequest.
        viewModel.usernameAvailableLiveDataValue.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) submitSetupRequest()
        }
        viewModel.usernameCheckFinishedLiveDataValue.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) hideProgress()
        }
        viewModel.usernameTextLiveDataValue.observe(viewLifecycleOwner) { username ->
            if (isResumed(viewLifecycleOwner)) setUsernameText(username)
        }
        viewModel.nextEnabledLiveDataValue.observe(viewLifecycleOwner) {
            // Both conditions must hold: the value true and iconVisibility VISIBLE. For example,
            // true with iconVisibility GONE still leaves the button disabled.
            if (isResumed(viewLifecycleOwner)) {
                if (iconVisibility == View.VISIBLE) {
                    if (it) {
                        setSubmitEnabled(true)
                    } else {
                        setSubmitEnabled(false)
                    }
                } else {
                    setSubmitEnabled(false)
                }
            }
        }
        viewModel.usernameFocusLiveDataValue.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) clearUsernameError()
        }
        viewModel.verifyPasswordErrorLiveDataValue.observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner)) showVerifyPasswordError(message)
        }
        viewModel.emailFocusLiveDataValue.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) clearEmailError()
        }
        viewModel.emailErrorLiveDataValue.observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner)) showEmailError(message)
        }
        viewModel.usernameHintLiveDataValue.observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner)) showUsernameMessage(message)
        }
        viewModel.passwordFocusLiveDataValue.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) clearPasswordError()
        }
        viewModel.passwordErrorLiveDataValue.observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner)) showPasswordError(message)
        }
        viewModel.verifyPasswordErrorLiveDataValue.observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner)) showVerifyPasswordError(message)
        }
        // This username suggestions state drives the password requirement views and the status
        // icon through updatePasswordRequirements.
        viewModel.usernameSuggestionsStateLiveDataValue.observe(viewLifecycleOwner) { (visibility, isValid) ->
            if (isResumed(viewLifecycleOwner)) updatePasswordRequirements(visibility, isValid)
        }
        viewModel.intentLiveDataValue.observe(viewLifecycleOwner) { intent ->
            if (isResumed(viewLifecycleOwner)) onIntent(intent)
        }
        viewModel.loaderLiveDataValue.observe(viewLifecycleOwner) { loading ->
            if (isResumed(viewLifecycleOwner)) {
                // The loader stream uses startProgress and hideProgressBar, separate from the
                // username check spinner handled by showProgress and hideProgress.
                if (loading) startProgress() else hideProgressBar()
            }
        }
        viewModel.noNetworkLiveDataValue.observe(viewLifecycleOwner) {
            // A null emission is ignored; any non-null value shows the no internet error.
            if (isResumed(viewLifecycleOwner) && it != null) {
                showNoInternetError()
            }
        }
        viewModel.requestErrorLiveDataValue.observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner)) showSnackBar(message)
        }
        viewModel.securityQuestionsIntentLiveDataValue.observe(viewLifecycleOwner) { intent ->
            if (isResumed(viewLifecycleOwner)) onIntentResult(intent)
        }
        // When maximum attempts are reached, the error goes back to the host through the bundle
        // callback instead of being shown in this fragment.
        viewModel.maxAttemptsReachedLiveDataValue.observe(viewLifecycleOwner) {
            if (isResumed(viewLifecycleOwner)) sendErrorResult()
        }
        // Only username and password error variants are rendered; every other ErrorView is
        // ignored.
        viewModel.errorViewLiveDataValue.observe(viewLifecycleOwner) { errorView ->
            if (isResumed(viewLifecycleOwner) && errorView != null) {
                when (errorView) {
                    is ErrorView.UsernameError -> showUsernameMessage(errorView.message)
                    is ErrorView.PasswordError -> showPasswordError(errorView.message)
                    else -> {}
                }
            }
        }
    }

    private fun onRetry() {
        viewModel.checkSuggestionsOnEmpty()
    }

    val setupListener: SecurityQuestionBaseModel?
        get() = (activity as? SetupAccountAccessActivity)?.getPresenterState()

    private fun onIntent(intent: Intent) {
        launchActivity(intent)
    }

    private fun sendErrorResult() {
        // The host reads the error type from this key as a serialized AccountSetupError; with no
        // activityListener the bundle is built and discarded.
        val bundle = Bundle()
        bundle.putSerializable(
            "setup_account_access_error_type",
            AccountSetupError.ProblemProcessingRequest,
        )
        activityListener?.onBundleReady(bundle)
    }

    /**
     * Performs the same launch as onIntent; only the LiveData stream that triggers it differs.
     */
    private fun onIntentResult(intent: Intent) {
        launchActivity(intent)
    }

    companion object {
        fun newInstance(bundle: Bundle?): SetupAccountWithoutCardFragment {
            val fragment = SetupAccountWithoutCardFragment()
            // A null bundle becomes an empty one, so fragments built here always have non-null
            // arguments and readArguments always runs.
            val args = bundle ?: Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
