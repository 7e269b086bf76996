/*
 * Drives the account-setup-without-card screen: it collects the values passed from the previous
 * screen, checks username availability as the user types, validates the email and password fields,
 * and submits the registration for validation before handing off to security-question setup.
 * Username keystrokes flow through a debounced RxJava stream that calls one of two API helpers and
 * turns the reply into either a confirmation text or a list of clickable suggestions. The shared
 * SetupAccountInput, selectedUsername and isUsernameChecked tie that stream to manual suggestion
 * picks and to the Next button state. The view observes the read-only LiveData getters at the end
 * of the class and should call readArguments before submitting, so the request carries ssn, name
 * and tempCode.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.viewModel

import app.adapter2.AvailableOptionsAdapter
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiServiceProvider
import callbacks2.TextCallback
import com.raldevan.base.models.ErrorView
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetRequest
import com.raldevan.mobile.api.models.userprofile.SetupAccountRequest
import com.raldevan.mobile.api.models.userprofile.SetupAccountResponse
import com.raldevan.mobile.phase2.welrovex.activity.SecurityQuestionSetupActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.ConfigLimits
import com.raldevan.mobile.utils.removeSpecialCharacters
import com.raldevan.mobile.utils.isValidPassword
import com.raldevan.mobile.utils.getIntegerRes
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import java.util.concurrent.TimeUnit
import app.loading.LoadingListener
import app.model2.SecurityQuestionBaseModel
import app.model2.SetupAccountInput
import password.rules.PasswordPatterns
import common.result.Outcome
import app.validation.ValidationChecker

/**
 * Also serves as the TextCallback for the suggestions adapter and as the LoadingListener for the
 * password-rules widget, which is why it passes itself into both.
 */
class SetupAccountWithoutCardViewModel(
    application: Application
) : BaseAndroidViewModel(application), TextCallback, LoadingListener {

    /**
     * Set only through onLoadingChanged; validateInput rejects the password while it is false.
     */
    private var passwordValid = false
    /**
     * False from each new keystroke until the availability result for that text arrives;
     * applyUsernameIfEnabled writes into the input only while it is true.
     */
    private var isUsernameChecked = false
    /**
     * Chooses which API helper checkUserNameExists calls; it starts false, so the onboarding
     * helper is used.
     */
    private var useUserProfileApi = false
    /**
     * Suggestions from the latest availability reply; null until the first check completes, and it
     * is reused when rebuilding the suggestion text and the adapter list.
     */
    private var usernameSuggestions: List<String>? = null
    /**
     * Failed registration validations on this screen, compared against maxAttempts.
     */
    private var attemptCount = 0

    private val logTag = "SetupAccountWithoutCardPresenter"
    private val usernameMinLength = application.getIntegerRes(R.integer.username_min_length)
    private val setupAccountInput = SetupAccountInput()
    private val maxAttempts = ConfigLimits.codeRegistrationMaxAttempts
    /**
     * Built with this ViewModel as its TextCallback, so a picked option comes back through
     * onTextChanged.
     */
    private var suggestionsListener: AvailableOptionsAdapter? = AvailableOptionsAdapter(this)
    /**
     * Quiet period for the username stream: a check starts only after this much time without a new
     * keystroke.
     */
    private val debounceMillis = 1_000L
    private var usernameErrorMessage = getStringById(R.string.validation_error_username)
    /**
     * Receives every username edit from emitUsername; a PublishSubject drops values sent before it
     * has a subscriber.
     */
    private val usernameSubject: io.reactivex.subjects.PublishSubject<String> = io.reactivex.subjects.PublishSubject.create()
    /**
     * The last username that was accepted or picked. The stream skips a recheck when the text
     * equals it, and it is cleared whenever a new check starts or the server offers suggestions.
     */
    private var selectedUsername = ""

    /**
     * Each stream is created on first access and exposed read-only through the matching getter at
     * the end of the class.
     */
    private val noNetworkLiveData by lazy { MutableLiveData<Boolean>() }
    private val loaderLiveData by lazy { MutableLiveData<Boolean>() }
    private val suggestionsAdapterLiveData by lazy { MutableLiveData<AvailableOptionsAdapter>() }
    private val passwordRulesLiveData by
    lazy { MutableLiveData<Pair<LoadingListener, Array<ValidationChecker>>>() }
    private val visibilityLiveData by lazy { MutableLiveData<Int>() }
    private val usernameHintLiveData by lazy { MutableLiveData<String>() }
    private val usernameCheckStartedLiveData by lazy { MutableLiveData<Boolean>() }
    private val usernameConstraintsLiveData by lazy { MutableLiveData<Spannable>() }
    private val usernameCheckFinishedLiveData by lazy { MutableLiveData<Boolean>() }
    private val usernameAvailableLiveData by lazy { MutableLiveData<Boolean>() }
    private val usernameTextLiveData by lazy { MutableLiveData<String>() }
    private val nextEnabledLiveData by lazy { MutableLiveData<Boolean>() }
    private val usernameFocusLiveData by lazy { MutableLiveData<Boolean>() }
    private val verifyPasswordErrorLiveData by lazy { MutableLiveData<String>() }
    private val verifyPasswordFocusLiveData by lazy { MutableLiveData<Boolean>() }
    private val emailFocusLiveData by lazy { MutableLiveData<Boolean>() }
    private val emailErrorLiveData by lazy { MutableLiveData<String>() }
    private val usernameErrorLiveData by lazy { MutableLiveData<String>() }
    private val passwordFocusLiveData by lazy { MutableLiveData<Boolean>() }
    private val passwordErrorLiveData by lazy { MutableLiveData<String>() }
    private val usernameSuggestionsStateLiveData by lazy { MutableLiveData<Pair<Int, Boolean>>() }
    private val maxAttemptsReachedLiveData by lazy { MutableLiveData<Boolean>() }
    private val intentLiveData by lazy { MutableLiveData<Intent>() }
    private val requestErrorLiveData by lazy { MutableLiveData<String>() }
    private val securityQuestionsIntentLiveData by lazy { MutableLiveData<Intent>() }

    init {
        // Publishes the adapter so the view can attach it before any suggestions exist.
        suggestionsAdapterLiveData.value = suggestionsListener
        // Hands the view the listener and three rule checkers (length, upper and lower case,
        // digit); the widget reports overall validity back through onLoadingChanged.
        passwordRulesLiveData.value = Pair(
            this, arrayOf(
                ValidationChecker(
                    PasswordPatterns.eightCharsPattern,
                    getStringById(R.string.password_character_length_constraint),
                    false
                ),
                ValidationChecker(
                    PasswordPatterns.upperLowerPattern,
                    getStringById(R.string.password_character_upper_lower_constraint),
                    false
                ),
                ValidationChecker(
                    PasswordPatterns.oneNumberPattern,
                    getStringById(R.string.password_character_number_constraint),
                    false
                )
            )
        )
        // Subscribes during construction so that no username sent to the subject is lost.
        observeUsernameChanges()
        // This is the hint shown when a debounced username is shorter than the minimum.
        usernameErrorMessage = getStringById(R.string.username_min_char_constraint)
    }

    /**
     * Username availability pipeline. Each keystroke first marks the name unchecked, then the
     * stream waits for the debounce. On the main thread, names that are too short hide the status
     * and suggestions. Names that are long enough and differ from selectedUsername trigger a check
     * on the io scheduler. The result is paired with the username that produced it and handled in
     * subscribe.
     */
    private fun observeUsernameChanges() {
        addDisposable(
            usernameSubject
                .doOnNext { isUsernameChecked = false }
                .debounce(
                    debounceMillis,
                    TimeUnit.MILLISECONDS
                ) //Stop firing until it doesn't get a key press for 1 second
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext { username ->
                    if (username.length < usernameMinLength) {
                        // For a too-short name (for example 3 characters when the minimum is 6),
                        // the status icon and the suggestion list are hidden, and the hint appears
                        // only if the field is not empty.
                        visibilityLiveData.value = View.GONE
                        usernameSuggestionsStateLiveData.value = Pair(View.GONE, false)
                        if (username.isNotEmpty()) {
                            usernameHintLiveData.value = usernameErrorMessage
                        }
                    }
                }
                .filter { username -> username.length >= usernameMinLength && username != selectedUsername }
                .doOnNext {
                    // Tells the view a check has begun and hides the previous result while it
                    // runs.
                    usernameCheckStartedLiveData.value = true
                    visibilityLiveData.value = View.GONE
                }
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap({ username: String ->
                    fetchUsernameExists(username).toObservable()
                        .doOnDispose { usernameCheckFinishedLiveData.postValue(true) }
                        .takeUntil(usernameSubject)
                }, { username: String, result: Outcome<out Spannable> ->
                    Pair(username, result)
                })
                .doOnNext { isUsernameChecked = true }
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError {
                    // Resets the check indicators before retry resubscribes the whole chain, which
                    // keeps the stream alive after a network error.
                    usernameCheckFinishedLiveData.value = true
                    visibilityLiveData.value = View.GONE
                    DebugLogger.logDebug(logTag, "Error $it ")
                }
                .retry()
                .subscribe({
                    usernameCheckFinishedLiveData.value = true
                    // Shows the confirmation text on success or the clickable suggestion list on
                    // failure.
                    usernameConstraintsLiveData.value = it.second.value
                    if (!it.second.isFailure) {
                        // Available: marks the name as taken for the input now that
                        // isUsernameChecked is true.
                        visibilityLiveData.value = View.VISIBLE
                        usernameAvailableLiveData.value = true
                        selectedUsername = it.first
                        applyUsernameIfEnabled(selectedUsername)
                    } else {
                        // Taken: clears the stored username so the Next button turns off.
                        selectedUsername = ""
                        applyUsernameIfEnabled(selectedUsername)
                    }
                }) {
                    // Reports an error that reaches the subscriber, with the same indicator reset
                    // as doOnError.
                    usernameCheckFinishedLiveData.value = true
                    visibilityLiveData.value = View.GONE
                    DebugLogger.logDebug(logTag, "Error $it ")
                }
        )
    }

    /**
     * Helper used for onboarding calls: the default username check and the registration
     * validation.
     */
    private fun getOnboardingApiHelper() =
        ApiServiceProvider.getInstance(getApplication()).paymentHelper

    /**
     * Helper used for the username check when useUserProfileApi is set.
     */
    private fun getUserProfileApiHelper() =
        ApiServiceProvider.getInstance(getApplication()).rewardsHelper

    /**
     * Releases the Rx subscriptions held by the base class, as onCleared also does.
     */
    fun clearSubscriptions() {
        dispose()
    }

    /**
     * Method that reads the extras provided from previous screen
     *
     */
    fun readArguments(arguments: Bundle) {
        // Missing strings become empty.
        setupAccountInput.ssn = arguments.getString("ssn") ?: ""
        // The full name is sent on to the security-question screen.
        setupAccountInput.name = arguments.getString("fullName") ?: ""
        // onNextClick converts tempCode with toInt, so it must hold a decimal integer string.
        setupAccountInput.tempCode = arguments.getString("tempCode") ?: ""
    }

    /**
     * Callback from the password-rules widget; the flag it receives becomes the password validity
     * that validateInput checks.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        passwordValid = isLoading
    }

    /**
     * Runs the availability call and maps the reply to an Outcome carrying display text. A reply
     * with suggestions is a failure carrying the clickable list. An empty list is a success
     * carrying the constraints text, and the name is stored as selected.
     */
    private fun fetchUsernameExists(username: String) =
        checkUserNameExists(ForcePasswordResetRequest.UserNameExists(username)).doOnSubscribe {
            // Clears the previous pick before the request, so an earlier success does not stay in
            // the input while a new name is being checked.
            selectedUsername = ""
            applyUsernameIfEnabled(selectedUsername)
        }.map { forcePasswordReset ->
            usernameSuggestions = forcePasswordReset.suggestions
            if (forcePasswordReset.suggestions.isNotEmpty()) {
                Outcome.failure(buildSuggestionsSpannable(forcePasswordReset.suggestions))
            } else {
                selectedUsername = username
                // Writes into the input only if isUsernameChecked is already true at this point in
                // the stream.
                applyUsernameIfEnabled(username)
                Outcome.success(SpannableString(getStringById(R.string.username_constraints)))
            }
        }

    /**
     * check whether the user entered username exists in backend or not
     *
     * @param userName username entered
     * @return single users exists or not message
     */
    private fun checkUserNameExists(userName: ForcePasswordResetRequest.UserNameExists) = if (useUserProfileApi)
        getUserProfileApiHelper().checkUserNameExists(userName)
    else
        getOnboardingApiHelper().checkUserNameExists(userName)

    /**
     * Each suggestion gets its own span that captures its text, so a tap selects exactly that
     * name.
     */
    private fun createUsernameClickableSpan(newName: String): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Routes a tap to the same handling as picking from the adapter list.
                onSuggestionSelected(newName)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Underlines the suggestion so it looks tappable.
                ds.isUnderlineText = true
            }
        }
    }

    /**
     * Called by the suggestions adapter when an option is chosen. A null text is ignored;
     * otherwise the name becomes the selection, fills the field, shows the available state and
     * updates the input.
     */
    override fun onTextChanged(text: String?) {
        val selectedOption = text ?: return
        // Set before the field text changes, so the echoed text matches selectedUsername and the
        // stream's filter skips a new check.
        selectedUsername = selectedOption
        usernameTextLiveData.value = selectedOption
        visibilityLiveData.value = View.VISIBLE
        usernameFocusLiveData.value = true
        updateUsername(selectedOption)
    }

    /**
     * Enables the Next CTA only when all the fields are filled in
     */
    fun updateNextButtonState(setupAccWithoutCardInput: SetupAccountInput) {
        // Recomputed from the whole input each time, so it can also turn off, for example when the
        // username is cleared.
        nextEnabledLiveData.value = isInputComplete(setupAccWithoutCardInput)
    }

    /**
     * update incorrect email in UI when field's value is entered and not valid
     */
    fun validateEmailField(hasFocus: Boolean, email: String) {
        // While the field has focus only the focus state is published; the error appears on focus
        // loss for a non-empty invalid address.
        if (hasFocus) {
            emailFocusLiveData.value = true
        } else if (email.isNotEmpty() && !AppUtils.isValidEmail(email)) {
            emailErrorLiveData.value = getStringById(R.string.email_address_not_valid)
        }
    }

    /**
     * update incorrect password in UI when field's value is entered and not validated against rules
     */
    fun validatePasswordFields(isPasswordValidated: Boolean, newPassword: String, verifyPassword: String) {
        // A true flag publishes focus; otherwise a non-empty password is checked against the rules
        // and against the confirmation, and both errors may be published.
        if (isPasswordValidated) {
            passwordFocusLiveData.value = true
        } else if (newPassword.isNotEmpty()) {
            if (!newPassword.isValidPassword()) {
                passwordErrorLiveData.value = getStringById(R.string.not_valid_password)
            }
            if (verifyPassword.isNotEmpty() && verifyPassword != newPassword) {
                verifyPasswordErrorLiveData.value = getStringById(R.string.password_does_not_match)
            }
        }
    }

    /**
     * update incorrect password match in UI when new password is entered but confirm password is wrong
     */
    fun validateConfirmPassword(newPassword: String, verifyPassword: String) {
        // An empty confirmation raises no error, so the message appears only after the user has
        // typed something that differs.
        if (verifyPassword.isNotEmpty() && newPassword != verifyPassword) {
            verifyPasswordErrorLiveData.value = getStringById(R.string.password_does_not_match)
        }
    }

    /**
     * update incorrect password match in UI when field's value is entered
     */
    fun validateNewPasswordField(isNewPasswordValidated: Boolean, newPassword: String, verifyPassword: String) {
        // Compares the two fields when the new-password field is left with text that differs from
        // the confirmation.
        if (isNewPasswordValidated) {
            verifyPasswordFocusLiveData.value = true
        } else if (newPassword.isNotEmpty() && newPassword != verifyPassword) {
            verifyPasswordErrorLiveData.value = getStringById(R.string.password_does_not_match)
        }
    }

    /**
     * update too short username in UI when field's value is entered
     */
    fun validateUsernameField(hasFocus: Boolean, username: String) {
        // On focus loss, a non-empty name below the minimum, for example 4 characters against 6,
        // shows the length error; an empty field shows nothing.
        if (hasFocus) {
            usernameFocusLiveData.value = true
        } else if (username.isNotEmpty() && username.length < usernameMinLength) {
            usernameErrorLiveData.value = getStringById(R.string.username_min_char_error)
        }
    }

    /**
     * Method called when the Next CTA is tapped
     */
    fun onNextClick(setupAccWithoutCardInput: SetupAccountInput, securityQuestionModel: SecurityQuestionBaseModel?) {
        // Runs local validation before the network check, so no request goes out when a field is
        // invalid. Of the two callbacks, the first raises the no-network flag and the second shows
        // the loader.
        if (validateInput(setupAccWithoutCardInput) && checkNetworkAndRun({
            noNetworkLiveData.value = true
        }, {
            loaderLiveData.value = true
        })

        ) {

            // Sends the numeric temp code, the email, the SSN with special characters removed, the
            // username and the password.
            addDisposable(
                getOnboardingApiHelper().validateRegistrationNoCard2(
                    SetupAccountRequest.ValidateRegistrationNoCard(
                        setupAccWithoutCardInput.tempCode.toInt(),
                        setupAccWithoutCardInput.email,
                        removeSpecialCharacters(setupAccWithoutCardInput.ssn),
                        setupAccWithoutCardInput.username,
                        setupAccWithoutCardInput.password
                    )
                )
                    .compose(SchedulerTransformers.singleSchedulers())
                    .doFinally {
                        // Hides the loader on both success and error.
                        loaderLiveData.value = false
                    }
                    .subscribe({ validateRegistration ->
                        validateRegistration?.let {
                            handleRegistrationResult(it, setupAccWithoutCardInput, securityQuestionModel)
                        }
                    }, {
                        // Any failure of the call shows the same generic message.
                        requestErrorLiveData.value = "We were unable to process your request. Please try again."
                        DebugLogger.logInfo(logTag, "Error $it")
                    })
            )
        }
    }

    private fun handleRegistrationResult(validateRegistration: SetupAccountResponse.ValidateRegistration, setupAccWithoutCardInput: SetupAccountInput, securityQuestionModel: SecurityQuestionBaseModel?) {
        // On success, everything entered here plus the optional security-question model is packed
        // into the intent for security-question setup; the view observes the intent and starts it.
        if (validateRegistration.isValid) {
            val args = Bundle().apply {
                putString("email", setupAccWithoutCardInput.email)
                putString("name", setupAccWithoutCardInput.name)
                putString("password", setupAccWithoutCardInput.password)
                putString("username", setupAccWithoutCardInput.username)
                putString("ssn", setupAccWithoutCardInput.ssn)
                putString(
                    "verificationCode",
                    setupAccWithoutCardInput.tempCode.toString()
                )
                // Marks the next screen as reached from account setup.
                putBoolean("IS_FROM_SETUP_ACCOUNT", true)
                securityQuestionModel?.let { putParcelable("SECURITY_QUESTION_BASE_MODEL_TYPE", it) }
            }
            securityQuestionsIntentLiveData.value =
                Intent(getApplication(), SecurityQuestionSetupActivity::class.java).apply {
                    putExtra(
                        "navigation_title",
                        getStringById(R.string.setup_security_questions)
                    )
                    putExtras(args)
                }
        } else {
            // Each rejected validation counts toward the attempt limit before the server's field
            // errors are shown.
            incrementAttemptCount()
            validateRegistration.validationErrors?.let { showValidationErrors(it) }
        }
    }

    /**
     * Method that sets the selected suggestion as user name
     *
     * @param username
     */
    fun onSuggestionSelected(username: String) {
        // Set first so that the text-change stream sees a matching name and skips a recheck.
        selectedUsername = username
        updateUsername(username)
        usernameTextLiveData.value = username
        visibilityLiveData.value = View.VISIBLE
        // Redraws the suggestion list with the chosen name highlighted.
        usernameConstraintsLiveData.value = buildUsernameSuggestionsText(username)
    }

    /**
     * Method that inserts the suggestions in string to make them clickable
     * Also adds a suggestions header to the text
     *
     * @param suggestions
     * @return spannedText with the header for suggestions and the clickable suggestions
     */
    private fun buildSuggestionsSpannable(suggestions: List<String>): Spannable {
        // Builds the constraints text, then the suggestion header, then one bulleted, clickable,
        // grey entry for each name.
        val spannableBuilder = SpannableStringBuilder(getStringById(R.string.username_constraints))
        spannableBuilder.append(getStringById(R.string.username_constraints_suggestion))
        suggestions.forEach { newName ->
            spannableBuilder
                .append(getStringById(R.string.new_line))
                .append(getStringById(R.string.bullets))
                .append(getStringById(R.string.tab_space))
                .append(newName)
                .append(getStringById(R.string.new_line))

            // The span starts newName.length + 1 characters before the current end, so it covers
            // the name and what was appended after it. For example, with a builder length of 50
            // and the name "sam12", it covers 44 to 50.
            spannableBuilder.setSpan(
                createUsernameClickableSpan(newName),
                spannableBuilder.length - newName.length - 1,
                spannableBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableBuilder.setSpan(
                ForegroundColorSpan(getColorById(R.color.grey_8e)),
                spannableBuilder.length - newName.length - 1,
                spannableBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Colours the taken-name phrase red, wherever the resource text placed it; 32 is that
        // phrase's length.
        val usernameTaken = spannableBuilder.toString().indexOf("That Username is already in use.")
        spannableBuilder.setSpan(
            ForegroundColorSpan(
                getColorById(R.color.red_indicator_color)
            ),
            usernameTaken,
            usernameTaken + 32,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableBuilder
    }

    /**
     * Rebuilds the suggestions text from the stored suggestions, highlighting the selected one
     *
     * @param selectedName the suggestion chosen by the user
     */
    private fun buildUsernameSuggestionsText(selectedName: String): Spannable {
        // Same layout as buildSuggestionsSpannable, but it reads the stored suggestions and
        // colours the chosen name differently from the others.
        val spannableBuilder = SpannableStringBuilder(getStringById(R.string.username_constraints))
        spannableBuilder.append(getStringById(R.string.username_constraints_suggestion))
        // With no stored suggestions, only the header text is returned.
        usernameSuggestions?.forEach { newName ->
            spannableBuilder
                .append(getStringById(R.string.new_line))
                .append(getStringById(R.string.bullets))
                .append(getStringById(R.string.tab_space))
                .append(newName)
                .append(getStringById(R.string.new_line))

            spannableBuilder.setSpan(
                createUsernameClickableSpan(newName),
                spannableBuilder.length - newName.length - 1,
                spannableBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Re-applies the red colour to the taken-name phrase on every pass through the loop.
            val usernameTaken = spannableBuilder.toString().indexOf("That Username is already in use.")
            spannableBuilder.setSpan(
                ForegroundColorSpan(
                    getColorById(R.color.red_indicator_color)
                ),
                usernameTaken,
                usernameTaken + 32,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The picked suggestion is drawn in colorPrimaryDark and every other one in
            // text_primary.
            val colorId = if (selectedName == newName) R.color.colorPrimaryDark else R.color.text_primary
            spannableBuilder.setSpan(
                ForegroundColorSpan(getColorById(colorId)),
                spannableBuilder.length - newName.length - 1,
                spannableBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableBuilder
    }

    /**
     * Disposes the username stream and any pending registration call when the ViewModel is
     * discarded.
     */
    override fun onCleared() {
        super.onCleared()
        dispose()
    }

    /**
     * Method that validates user input in email , username and password fields
     *
     * @param setupAccountInput
     * @return boolean that denotes whether the user input is valid or not
     */
    private fun validateInput(setupAccountInput: SetupAccountInput): Boolean {

        // Checks run in a fixed order and stop at the first failure, so only one error is
        // published per attempt. For example, a bad email hides any password problem until the
        // email is fixed.
        if (!AppUtils.isValidEmail(setupAccountInput.email)) {
            emailErrorLiveData.value = getStringById(R.string.email_address_not_valid)
            return false
        }

        // Comes from the rules widget through onLoadingChanged, not from the password text itself.
        if (!passwordValid) {
            passwordErrorLiveData.value = getStringById(R.string.not_valid_password)
            return false
        }

        // The confirmation is checked against the rules, then for equality with the password.
        if (!setupAccountInput.verifyPassword.isValidPassword()) {
            verifyPasswordErrorLiveData.value = getStringById(R.string.not_valid_password)
            return false
        }

        if (setupAccountInput.verifyPassword != setupAccountInput.password) {
            verifyPasswordErrorLiveData.value = getStringById(R.string.password_does_not_match)
            return false
        }

        // Only the length is checked here; availability comes from the debounced stream.
        if (setupAccountInput.username.length < usernameMinLength) {
            usernameErrorLiveData.value = getStringById(R.string.username_min_char_constraint)
            return false
        }
        return true
    }

    /**
     * Stores the username in the setup input once the availability check has completed
     */
    private fun applyUsernameIfEnabled(username: String) {
        // Ignores writes while a check is pending, so an unverified name does not reach the input.
        if (isUsernameChecked) {
            updateUsername(username)
        }
    }

    private fun updateUsername(username: String) {
        // An empty name still clears the input, but the field text is left as it is.
        setupAccountInput.username = username
        if (username.isNotEmpty()) {
            usernameTextLiveData.value = username
        }
        // Re-evaluates the Next button with the shared input after every username change.
        updateNextButtonState(setupAccountInput)
    }

    /**
     * Check if all the fields are updated
     * @param setupAccountInput SetupAccountInput
     * @return true if all fields are updated else false
     */
    private fun isInputComplete(setupAccountInput: SetupAccountInput): Boolean {
        // Requires every field to be filled and the passwords to match; the email format and
        // password rules are checked only in validateInput.
        return setupAccountInput.email.isNotEmpty() && setupAccountInput.password.isNotEmpty() &&
                setupAccountInput.verifyPassword.isNotEmpty() &&
                setupAccountInput.password == setupAccountInput.verifyPassword &&
                setupAccountInput.username.isNotEmpty()
    }

    override fun onError(throwable: Throwable, statusCode: Int) {
    }

    /**
     * Shows the username suggestions if there are any, otherwise hides them
     */
    fun checkSuggestionsOnEmpty() {
        // Reads the suggestions from the last availability reply. If there are any, an error is
        // shown, the list becomes visible and the adapter is filled; otherwise the field is
        // focused and the list hidden.
        if ((usernameSuggestions as MutableList<String>).size > 0) {
            usernameErrorLiveData.value = getStringById(R.string.enter_valid_username)
            usernameSuggestionsStateLiveData.value = Pair(View.VISIBLE, true)
            suggestionsListener?.setAvailableOptions(usernameSuggestions as MutableList<String>)
        } else {
            usernameFocusLiveData.value = true
            usernameSuggestionsStateLiveData.value = Pair(View.GONE, false)
        }
    }

    private fun incrementAttemptCount() {
        // The flag is set when the count reaches the limit and again on every later failure. For
        // example, with a limit of 3, the third rejection sets it.
        attemptCount++
        if (attemptCount >= maxAttempts) {
            maxAttemptsReachedLiveData.value = true
        }
    }

    /**
     * Submit username to be checked for availability
     */
    fun onUsernameTextChanged(username: String) {
        emitUsername(username)
    }

    private fun emitUsername(username: String) {
        // Feeds the debounced availability stream; nothing else happens on the calling thread.
        usernameSubject.onNext(username)
    }

    val suggestionsAdapterLiveDataValue: LiveData<AvailableOptionsAdapter>
        get() = suggestionsAdapterLiveData

    val visibilityLiveDataValue: LiveData<Int>
        get() = visibilityLiveData

    val emailErrorLiveDataValue: LiveData<String>
        get() = emailErrorLiveData

    val nextEnabledLiveDataValue: LiveData<Boolean>
        get() = nextEnabledLiveData

    val emailFocusLiveDataValue: LiveData<Boolean>
        get() = emailFocusLiveData

    val passwordFocusLiveDataValue: LiveData<Boolean>
        get() = passwordFocusLiveData

    val usernameFocusLiveDataValue: LiveData<Boolean>
        get() = usernameFocusLiveData

    val usernameCheckFinishedLiveDataValue: LiveData<Boolean>
        get() = usernameCheckFinishedLiveData

    val loaderLiveDataValue: LiveData<Boolean>
        get() = loaderLiveData

    val passwordErrorLiveDataValue: LiveData<String>
        get() = passwordErrorLiveData

    val passwordRulesLiveDataValue: LiveData<Pair<LoadingListener, Array<ValidationChecker>>>
        get() = passwordRulesLiveData

    /**
     * Exposes the same mutable input that readArguments and updateUsername write to.
     */
    val setupAccountInputValue: SetupAccountInput
        get() = setupAccountInput

    val usernameSuggestionsStateLiveDataValue: LiveData<Pair<Int, Boolean>>
        get() = usernameSuggestionsStateLiveData

    /**
     * Exposes the base class's error stream as mutable, unlike the other getters.
     */
    val errorViewLiveDataValue: MutableLiveData<ErrorView<Any>>
        get() = errorLiveData

    val maxAttemptsReachedLiveDataValue: LiveData<Boolean>
        get() = maxAttemptsReachedLiveData

    val noNetworkLiveDataValue: LiveData<Boolean>
        get() = noNetworkLiveData

    val requestErrorLiveDataValue: LiveData<String>
        get() = requestErrorLiveData

    val usernameCheckStartedLiveDataValue: LiveData<Boolean>
        get() = usernameCheckStartedLiveData

    val intentLiveDataValue: LiveData<Intent>
        get() = intentLiveData

    val securityQuestionsIntentLiveDataValue: LiveData<Intent>
        get() = securityQuestionsIntentLiveData

    val usernameTextLiveDataValue: LiveData<String>
        get() = usernameTextLiveData

    val usernameConstraintsLiveDataValue: LiveData<Spannable>
        get() = usernameConstraintsLiveData

    val usernameAvailableLiveDataValue: LiveData<Boolean>
        get() = usernameAvailableLiveData

    val usernameErrorLiveDataValue: LiveData<String>
        get() = usernameErrorLiveData

    val usernameHintLiveDataValue: LiveData<String>
        get() = usernameHintLiveData

    val verifyPasswordErrorLiveDataValue: LiveData<String>
        get() = verifyPasswordErrorLiveData
}
