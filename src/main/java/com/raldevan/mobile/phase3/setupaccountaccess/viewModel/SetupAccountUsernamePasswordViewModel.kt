/*
 * Backs the username and password step of account setup by checking typed usernames against the
 * server, offering clickable alternatives when a name is taken, validating the two password fields
 * and submitting the registration. Typed usernames enter through onUsernameChange into a debounced
 * Rx stream. Its responses, or a tapped suggestion via selectUsername or onTextChanged, write the
 * chosen name into the shared setupAccountInput and recompute form completeness. restoreState must
 * run first, because it creates setupAccountInput, which the username, form-validity and submit
 * paths read or write. onSubmit runs local checks and sends the validation request; a valid reply
 * posts an Intent for the security question screen, while an invalid one counts toward an attempt
 * limit and shows field errors, all reported to the view through LiveData.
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
import app.api.AuthService
import app.api.PasswordCardService
import callbacks2.TextCallback
import com.raldevan.base.models.ErrorView
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetRequest
import com.raldevan.mobile.api.models.userprofile.SetupAccountRequest
import com.raldevan.mobile.api.models.userprofile.SetupAccountResponse
import com.raldevan.mobile.phase2.welrovex.activity.SecurityQuestionSetupActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.ConfigLimits
import com.raldevan.mobile.utils.getIntegerRes
import com.raldevan.mobile.utils.isValidPassword
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.removeSpecialCharacters
import com.google.android.gms.common.util.CollectionUtils
import app.loading.LoadingListener
import app.logging.DebugLogger
import app.logging.EventBus
import app.logging.SchedulerTransformers
import app.model2.SecurityQuestionBaseModel
import app.model2.SetupAccountInput
import password.rules.PasswordPatterns
import common.result.Outcome
import app.setup.AccountSetupError
import app.validation.ValidationChecker
import java.util.concurrent.TimeUnit

/**
 * Passes itself to AvailableOptionsAdapter and, inside validationLive, as the LoadingListener;
 * onTextChanged and onLoadingChanged are the matching overrides, so both callbacks land in this
 * object.
 */
class SetupAccountUsernamePasswordViewModel(application: Application) :
    BaseAndroidViewModel(application), TextCallback, LoadingListener {
    /**
     * Last value passed to onLoadingChanged; isInputValid blocks submit while it is false, and it
     * starts false, so a submit before any report fails with the invalid-password message.
     */
    private var passwordValid = false
    private val logTag = "SetupAccountUsernamePasswordPresenter"

    /**
     * Limit compared against setupAccountInput.failedMaxAttempts in onMaxAttemptsCheck.
     */
    private val maxAttempts = ConfigLimits.cardRegistrationMaxAttempts

    /**
     * Minimum username length from an integer resource; shorter names never reach the server
     * check, fail isFormComplete and raise the min-char error on blur or submit.
     */
    private val usernameMinLength = application.getIntegerRes(R.integer.username_min_length)

    /**
     * Cleared on every raw keystroke and set only after the server answered the latest check;
     * validateUsernameIfChecked writes a name into setupAccountInput only while it is true.
     */
    private var usernameChecked = false
    /**
     * Created with this object as argument and posted once in init; checkSuggestionsState later
     * hands it the suggestion list.
     */
    private var suggestionListener: AvailableOptionsAdapter? = AvailableOptionsAdapter(this)

    /**
     * Created only in restoreState, so any method touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var setupAccountInput: SetupAccountInput
        private set
    /**
     * Selects which API helper requestUserNameExists calls.
     */
    private var useUserProfileApi = false
    /**
     * Latest suggestion list from the server, used to rebuild the spannable in selectUsername and
     * read by checkSuggestionsState; null until the first response.
     */
    private var suggestions: List<String>? = null

    /**
     * Quiet period after the last keystroke before a name is checked; typing a name over two
     * seconds with no pause longer than one second sends one request.
     */
    private val debounceMillis = 1000L
    /**
     * Hint posted for too-short, non-empty names; init replaces this starting text with the
     * min-char constraint string.
     */
    private var usernameErrorMessage = getStringById(R.string.validation_error_username)

    /**
     * Both helper getters look up the ApiServiceProvider instance on each access rather than
     * holding a reference.
     */
    private val onboardingApiHelper: AuthService
        get() = ApiServiceProvider.getInstance(getApplication<Application>()).paymentHelper

    private val userProfileApiHelper: PasswordCardService
        get() = ApiServiceProvider.getInstance(getApplication<Application>()).rewardsHelper


    /**
     * Receives each raw username edit; bindUsernameStream subscribes to it once, from init.
     */
    private val usernameSubject = io.reactivex.subjects.PublishSubject.create<String>()
    /**
     * Last accepted or selected username, or empty while a check is running or after a taken name;
     * the stream skips entries equal to it, so returning to an accepted name sends no request.
     */
    private var currentUsername = ""

    private val _usernameSuggestionsLive by lazy { MutableLiveData<AvailableOptionsAdapter>() }
    val usernameSuggestionsLive: LiveData<AvailableOptionsAdapter> get() = _usernameSuggestionsLive

    val errorLive: MutableLiveData<ErrorView<Any>> get() = errorLiveData

    private val _noInternet by lazy { MutableLiveData<Boolean>() }
    val noInternet: LiveData<Boolean>
        get() = _noInternet

    private val _progressLive by lazy { MutableLiveData<Boolean>() }
    val progressLive: LiveData<Boolean> get() = _progressLive

    /**
     * Holds this object as the listener plus three ValidationChecker entries built from
     * PasswordPatterns with their messages, each starting with false.
     */
    private val _validationLive by lazy { MutableLiveData<Pair<LoadingListener, Array<ValidationChecker>>>() }
    val validationLive: LiveData<Pair<LoadingListener, Array<ValidationChecker>>> get() = _validationLive

    /**
     * (username, password, verifyPassword) from the restored input, posted by restoreState.
     */
    private val _setupInputLive by lazy { MutableLiveData<Triple<String, String, String>>() }
    val setupInputLive: LiveData<Triple<String, String, String>> get() = _setupInputLive

    private val _intentLive by lazy { MutableLiveData<Intent>() }
    val intentLive: LiveData<Intent> get() = _intentLive

    /**
     * Set true after each username check response and on each stream error.
     */
    private val _requestComplete by lazy { MutableLiveData<Boolean>() }
    val requestComplete: LiveData<Boolean> get() = _requestComplete

    private val _selectedUsernameLive by lazy { MutableLiveData<String>() }
    val selectedUsernameLive: LiveData<String> get() = _selectedUsernameLive

    private val _suggestionSpannableLive by lazy { MutableLiveData<Spannable>() }
    val suggestionSpannableLive: LiveData<Spannable> get() = _suggestionSpannableLive

    private val _usernameSuccessLive by lazy { MutableLiveData<Boolean>() }
    val usernameSuccessLive: LiveData<Boolean> get() = _usernameSuccessLive

    /**
     * Only ever posted 0 or 8: 0 after a free or chosen username, 8 for short entries, at the
     * start of each check and on errors.
     */
    private val _attemptCountLive by lazy { MutableLiveData<Int>() }
    val attemptCountLive: LiveData<Int> get() = _attemptCountLive

    private val _passwordMismatchLive by lazy { MutableLiveData<String>() }
    val passwordMismatchLive: LiveData<String> get() = _passwordMismatchLive

    private val _usernameErrorLive by lazy { MutableLiveData<String>() }
    val usernameErrorLive: LiveData<String> get() = _usernameErrorLive

    /**
     * Always posted as (0, true) or (8, false), from short input and from checkSuggestionsState.
     */
    private val _usernameErrorVisibilityLive by lazy { MutableLiveData<Pair<Int, Boolean>>() }
    val usernameErrorVisibilityLive: LiveData<Pair<Int, Boolean>> get() = _usernameErrorVisibilityLive

    private val _passwordErrorLive by lazy { MutableLiveData<String>() }
    val passwordErrorLive: LiveData<String> get() = _passwordErrorLive

    private val _usernameHintTextLive by lazy { MutableLiveData<String>() }
    val usernameHintTextLive: LiveData<String> get() = _usernameHintTextLive

    private val _passwordErrorVisibleLive by lazy { MutableLiveData<Boolean>() }
    val passwordErrorVisibleLive: LiveData<Boolean> get() = _passwordErrorVisibleLive

    private val _usernameValidLive by lazy { MutableLiveData<Boolean>() }
    val usernameValidLive: LiveData<Boolean> get() = _usernameValidLive

    private val _usernameSuggestionsEnabled by lazy { MutableLiveData<Boolean>() }
    val usernameSuggestionsEnabled: LiveData<Boolean> get() = _usernameSuggestionsEnabled

    private val _showAllFieldsErrorLive by lazy { MutableLiveData<Boolean>() }
    val showAllFieldsErrorLive: LiveData<Boolean> get() = _showAllFieldsErrorLive

    private val _maxAttemptsReachedLive by lazy { MutableLiveData<Boolean>() }
    val maxAttemptsReachedLive: LiveData<Boolean> get() = _maxAttemptsReachedLive

    /**
     * Posted together with maxAttemptsReachedLive by onMaxAttemptsCheck, carrying the
     * AccountSetupError type under setup_account_access_error_type.
     */
    private val _navigationBundleLive by lazy { MutableLiveData<Bundle>() }
    val navigationBundleLive: LiveData<Bundle> get() = _navigationBundleLive

    // Message shown when the submit request fails
    private val _usernameHintLive by lazy { MutableLiveData<String>() }
    val usernameHint: LiveData<String> get() = _usernameHintLive

    /**
     * Only ever set to true, when a name long enough and different from currentUsername passes the
     * stream filter.
     */
    private val _submitEnabledLive by lazy { MutableLiveData<Boolean>() }
    val submitEnabledLive: LiveData<Boolean> get() = _submitEnabledLive

    /**
     * Seeds the adapter and password-checker LiveData before any observer attaches, starts the
     * username stream, then swaps in the min-char hint text.
     */
    init {
        _usernameSuggestionsLive.value = suggestionListener

        _validationLive.value = Pair(
            this,
            arrayOf(
                ValidationChecker(PasswordPatterns.eightCharsPattern, getStringById(R.string.password_character_length_constraint), false),
                ValidationChecker(PasswordPatterns.upperLowerPattern, getStringById(R.string.password_character_upper_lower_constraint), false),
                ValidationChecker(PasswordPatterns.oneNumberPattern, getStringById(R.string.password_character_number_constraint), false)
            )
        )
        bindUsernameStream()
        setUsernameErrorMessage(getStringById(R.string.username_min_char_constraint))
    }

    /**
     * Builds the username pipeline: debounce, drop short or unchanged names, check the latest name
     * with switchMap so an in-flight request for older text is disposed, then post the result and
     * update currentUsername. The observeOn(mainThread) steps are needed because LiveData.value
     * may only be set on the main thread.
     */
    private fun bindUsernameStream() {

        // This doOnNext sits before debounce, so even keystrokes that are later dropped clear
        // usernameChecked.
        addDisposable(usernameSubject
            .doOnNext { usernameChecked = false }

            .debounce(debounceMillis, TimeUnit.MILLISECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

            // Too short: hide the suggestions and show the minimum-length hint
            .doOnNext { number ->
                if (number.length < usernameMinLength) {
                    // With a minimum of 6, typing abc gets these posts and is then dropped by the
                    // filter below, so no request is sent.
                    _attemptCountLive.value = 8
                    _usernameErrorVisibilityLive.value = Pair(8, false)
                    // An empty field posts no hint text, so clearing the field leaves whatever
                    // hint was last shown.
                    if (number.isNotEmpty())
                        _usernameHintTextLive.value = usernameErrorMessage
                }
            }

            // Drop too-short entries and unchanged queries
            .filter { it.length >= usernameMinLength && it != currentUsername }

            .doOnNext {
                // Posted for every name that will be checked, before its request starts.
                _submitEnabledLive.value = true
                _attemptCountLive.value = 8
            }

            // Call the network request and return to main thread
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .switchMap { key -> fetchUserNameSuggestions(key).toObservable().map { suggest -> Pair(key, suggest) } }

            .doOnNext {
                // Set on the request's emission thread before returning to main, so the
                // validateUsernameIfChecked calls in the subscriber apply the result.
                usernameChecked = true
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnError { error ->
                _requestComplete.value = true
                // retry() follows, so after this the chain resubscribes to the subject; the
                // subject does not replay, so the failed name is not requested again until the
                // text changes.
                _attemptCountLive.value = 8
                DebugLogger.logDebug(logTag, "Error $error ")
            }
            .retry()

            // Observe results
            .subscribe({ pair ->

                    _requestComplete.value = true
                    // Both outcomes carry a Spannable: the clickable suggestion list for a taken
                    // name or the plain constraint text for a free one.
                    _suggestionSpannableLive.value = pair.second.value

                    // A failure Outcome means the server returned suggestions, so the typed name
                    // is taken; a free name comes back as a success (see fetchUserNameSuggestions).
                    if (!pair.second.isFailure) {
                        // After a free name the attempt value is 0; the other paths post 8.
                        _attemptCountLive.value = 0
                        _usernameSuccessLive.value = true
                        // Storing the accepted name means that if the field later returns to
                        // exactly this text, the filter drops it and no new request is sent.
                        currentUsername = pair.first
                        validateUsernameIfChecked(currentUsername)

                    } else {
                        // Clearing it lets the same taken name be checked again, and applying an
                        // empty name empties the stored username, so isFormComplete fails for any
                        // positive minimum.
                        currentUsername = ""
                        validateUsernameIfChecked(currentUsername)
                    }
                }, { error ->
                    _requestComplete.value = true
                // Stream errors are retried above and never reach here; only a failure thrown by the
                // handler above does, and it ends this subscription.
                _attemptCountLive.value = 8
                DebugLogger.logDebug(logTag, "Error $error ")
            }
            ))
    }

    /**
     * Gate shared by the fetch and subscriber paths: the name reaches setupAccountInput only once
     * a response for the current text has arrived.
     */
    private fun validateUsernameIfChecked(it: String) {
        if (usernameChecked) {
            applyUsernameInput(it)
        }
    }

    /**
     * Builds the taken-name message: constraint header, suggestion prompt, then one bullet line
     * per suggestion, each clickable and grey, with the in-use sentence colored red.
     */
    private fun buildSuggestionText(suggestList: List<String>): Spannable {
        val spannableStringBuilder = SpannableStringBuilder(getStringById(R.string.username_constraints))
        spannableStringBuilder.append(getStringById(R.string.username_constraints_suggestion))

        for (suggestion in suggestList) {
            // Append each suggestion with a line break
            spannableStringBuilder.append(getStringById(R.string.new_line))
                .append(getStringById(R.string.bullets))
                .append(getStringById(R.string.tab_space))
                .append(suggestion)
                .append(getStringById(R.string.new_line))

            // Set span for clickable suggestion
            val clickableSpan = createClickableSpan(suggestion)
            // Span start is length minus suggestion length minus 1; when new_line is a single
            // character this covers the suggestion plus its trailing break, e.g. for abc12 at
            // builder length 60 the span runs from 54 to 60.
            spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.length - suggestion.length - 1, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


            // Set color for suggestion
            val suggestionSpan = ForegroundColorSpan(getColorById(R.color.grey_8e))
            spannableStringBuilder.setSpan(suggestionSpan, spannableStringBuilder.length - suggestion.length - 1, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }

        // Highlight "That Username is already in use."
        val errorMessage = "That Username is already in use."
        // The sentence is located in the assembled text, and setSpan needs it found, so the header
        // resources must contain this exact sentence.
        val errorStartIndex = spannableStringBuilder.toString().indexOf(errorMessage)
        val errorEndIndex = errorStartIndex + errorMessage.length
        val errorSpan = ForegroundColorSpan(getColorById(R.color.red_indicator_color))
        spannableStringBuilder.setSpan(errorSpan, errorStartIndex, errorEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableStringBuilder
    }

    /**
     * Each span captures its own suggestion; tapping it calls selectUsername with that name, and
     * the default link styling is kept with underline forced on.
     */
    private fun createClickableSpan(username: String): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                selectUsername(username)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true // Make the span underlined
            }
        }
    }

    /**
     * Wraps the existence check: on subscribe it clears currentUsername, then maps the response
     * into an Outcome, a failure holding the clickable list when suggestions came back, or a
     * success with only the constraint header after storing the name as currentUsername.
     */
    private fun fetchUserNameSuggestions(username: String) =
        requestUserNameExists(ForcePasswordResetRequest.UserNameExists(username))
            .doOnSubscribe {
                currentUsername = ""
                validateUsernameIfChecked(currentUsername)
            }
            .map {
                // Replaced on every response, so an empty list for a free name clears earlier
                // suggestions.
                suggestions = it.suggestions
                if (it.suggestions.isNotEmpty()) {
                    // The username is taken, offer the suggestions
                    Outcome.failure(buildSuggestionText(it.suggestions))
                } else {
                    // No suggestions: the username is accepted
                    currentUsername = username
                    validateUsernameIfChecked(username)
                    Outcome.success(SpannableString(getStringById(R.string.username_constraints)))
                }
            }

    private fun emitUsername(username: String) {
        usernameSubject.onNext(username)
    }


    /**
     * Adopts the tapped name at once without another server check and rebuilds the list with that
     * entry highlighted; setting currentUsername first means the stream filter drops a later edit
     * equal to this name.
     */
    fun selectUsername(username: String) {
        currentUsername = username
        applyUsernameInput(username)
        _selectedUsernameLive.value = username
        _attemptCountLive.value = 0
        _suggestionSpannableLive.value = buildSuggestionSpannable(username)
    }

    /**
     * Both helpers receive the same request; only the flag decides which one is called.
     */
    private fun requestUserNameExists(param: ForcePasswordResetRequest.UserNameExists) =
        if (useUserProfileApi) {
            userProfileApiHelper.checkUserNameExists(param)
        } else {
            onboardingApiHelper.checkUserNameExists(param)
        }

    /**
     * Every write to progressLive in this class is an isFormComplete result.
     */
    fun updateFormValidity(input: SetupAccountInput) {
        _progressLive.value = isFormComplete(input)
    }

    /**
     * Focus gain marks the username valid and refreshes completeness; focus loss with 1 to min−1
     * characters posts the min-char error, and an empty field posts nothing.
     */
    fun validateUsernameField(hasFocus: Boolean, name: String) {
        if (hasFocus) {
            _usernameValidLive.value = true
            _progressLive.value = isFormComplete(setupAccountInput)
        } else if (name.isNotEmpty() && name.length < usernameMinLength) {
            _usernameErrorLive.value = getStringById(R.string.username_min_char_error)
        }
    }

    fun onUsernameChange(username: String) {
        DebugLogger.logDebug(logTag, "onUsernameChange $username")
        emitUsername(username)
    }

    /**
     * Stores the reported flag as passwordValid, which gates onSubmit through isInputValid.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        passwordValid = isLoading
    }

    /**
     * A null option is ignored; otherwise the name is adopted like selectUsername and marked
     * valid, but the suggestion spannable is not rebuilt.
     */
    override fun onTextChanged(text: String?) {
        val selectedOption = text ?: return
        setCurrentUsername(selectedOption)
        _selectedUsernameLive.value = selectedOption
        _attemptCountLive.value = 0
        _usernameValidLive.value = true
        applyUsernameInput(selectedOption)
    }

    /**
     * Rebuilds the suggestion text from the saved list with the selected name in colorPrimaryDark
     * and the others in text_primary; with no saved list only the header and prompt remain, and
     * with an empty list no red span is added, since it is set inside the loop.
     */
    private fun buildSuggestionSpannable(selectedUsername: String): Spannable {
        val spannableStringBuilder = SpannableStringBuilder(getStringById(R.string.username_constraints))
        spannableStringBuilder.append(getStringById(R.string.username_constraints_suggestion))

        suggestions?.let { list ->
            for (suggestion in list) {
                spannableStringBuilder.append(getStringById(R.string.new_line))
                    .append(getStringById(R.string.bullets))
                    .append(getStringById(R.string.tab_space))
                    .append(suggestion)
                    .append(getStringById(R.string.new_line))

                spannableStringBuilder.setSpan(
                    createClickableSpan(suggestion),
                    spannableStringBuilder.length - suggestion.length - 1,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Unlike buildSuggestionText, the red sentence span is added once per suggestion
                // over the same range.
                val errorMessage = "That Username is already in use."
                val errorStartIndex = spannableStringBuilder.toString().indexOf(errorMessage)
                val errorEndIndex = errorStartIndex + errorMessage.length
                val errorSpan = ForegroundColorSpan(getColorById(R.color.red_indicator_color))
                spannableStringBuilder.setSpan(errorSpan, errorStartIndex, errorEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val colorRes =
                    if (selectedUsername == suggestion) R.color.colorPrimaryDark else R.color.text_primary
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(getColorById(colorRes)),
                    spannableStringBuilder.length - suggestion.length - 1,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )


            }
        }
        return spannableStringBuilder
    }

    private fun setCurrentUsername(currentUser: String) {
        currentUsername = currentUser
    }

    private fun setUsernameErrorMessage(message: String) {
        usernameErrorMessage = message
    }

    /**
     * Single write point for the username in setupAccountInput; an empty name clears the stored
     * value but is not posted as selected, and completeness is recomputed either way.
     */
    private fun applyUsernameInput(usernameInput: String) {
        setupAccountInput.username = usernameInput.toString()
        if (usernameInput.isNotEmpty()) {
            _selectedUsernameLive.value = usernameInput
        }
        updateFormValidity(setupAccountInput)

    }

    /**
     * Only ever posts a mismatch, never clears one, and an empty verify field posts nothing:
     * ("abc", "") is silent while ("abc", "abd") posts.
     */
    fun checkPasswordsMatch(newPassword: String, verifyPassword: String) {
        if (verifyPassword.isNotEmpty() && newPassword != verifyPassword) {
            _passwordMismatchLive.value = getStringById(R.string.password_does_not_match)
        }
    }

    /**
     * Focus gain sets usernameSuggestionsEnabled and refreshes completeness; on blur the check
     * keys off a non-empty new password, so a blank verify field with a typed password also posts
     * the mismatch text.
     */
    fun validateVerifyPassword(hasFocus: Boolean, newPassword: String, verifyPassword: String) {
        if (hasFocus) {
            _usernameSuggestionsEnabled.value = true
            _progressLive.value = isFormComplete(setupAccountInput)
        } else {
            // Real-time mismatch detection
            if (newPassword.isNotEmpty() && newPassword != verifyPassword) {
                _passwordMismatchLive.value = getStringById(R.string.password_does_not_match)
            }
        }
    }

    /**
     * Requires a username of at least the minimum length, a password passing isValidPassword, and
     * an identical verify value; a valid password with verify differing by one character gives
     * false.
     */
    private fun isFormComplete(setupAccountInput: SetupAccountInput): Boolean {
        return (setupAccountInput.username.length >= usernameMinLength) && setupAccountInput.password.isValidPassword() && (setupAccountInput.verifyPassword == setupAccountInput.password)
    }

    /**
     * Focus gain shows the password error area and refreshes completeness; on blur an empty new
     * password is not checked, otherwise strength and match are checked separately, so both errors
     * can post together.
     */
    fun validatePasswordFields(hasFocus: Boolean, newPassword: String, verifyPassword: String) {
        if (hasFocus) {
            _passwordErrorVisibleLive.value = true
            _progressLive.value = isFormComplete(setupAccountInput)
        } else {
            // Real-time strength validation
            if (newPassword.isNotEmpty()) {
                if (!newPassword.isValidPassword()) {
                    _passwordErrorLive.value = getStringById(R.string.not_valid_password)
                }
                // Real-time mismatch detection
                if (verifyPassword.isNotEmpty() && verifyPassword != newPassword) {
                    _passwordMismatchLive.value = getStringById(R.string.password_does_not_match)
                }
            }
        }
    }

    /**
     * Must run before the other methods: it creates setupAccountInput from the saved parcel or
     * fresh, shows any saved validation errors, then posts the three text fields so the view can
     * refill them.
     */
    fun restoreState(bundle: Bundle?) {
        setupAccountInput = bundle?.getParcelable<SetupAccountInput>("SETUP_ACCOUNT_INPUT_DATA") ?: SetupAccountInput()

        if (bundle != null) {
            val validationRegistration = bundle.getParcelable<SetupAccountResponse.ValidateRegistration>("SETUP_ACCOUNT_VALIDATION_REGISTRATION_DATA")
            validationRegistration?.validationErrors?.let { showValidationErrors(it) }
        }
         _setupInputLive.value = Triple(setupAccountInput.username,
            setupAccountInput.password,
            setupAccountInput.verifyPassword)
    }

    /**
     * Checks in fixed order and stops at the first failure, posting only that message: password
     * flag, verify strength, match, then username length. A short username with mismatched valid
     * passwords reports only the mismatch.
     */
    private fun isInputValid(setupAccount: SetupAccountInput): Boolean {
        return when {
            !passwordValid -> {
                _passwordErrorLive.value = getStringById(R.string.not_valid_password)
                false
            }

            !setupAccount.verifyPassword.isValidPassword() -> {
                // An invalid verify password posts the not-valid text on the mismatch channel.
                _passwordMismatchLive.value = getStringById(R.string.not_valid_password)
                false
            }

            setupAccount.verifyPassword != setupAccount.password -> {
                _passwordMismatchLive.value = getStringById(R.string.password_does_not_match)
                false
            }

            setupAccount.username.length < usernameMinLength -> {
                _usernameErrorLive.value = getStringById(R.string.username_min_char_error)

                false
            }

            else -> true
        }
    }

    /**
     * Sends nothing unless local validation passes and checkNetworkAndRun returns true. On a
     * response submitting is reset and the response goes to EventBus; a valid result opens
     * security questions, while an invalid one counts an attempt and shows errors.
     */
    fun onSubmit(input: SetupAccountInput, securityQuestionModel: SecurityQuestionBaseModel?) {
        if (!isInputValid(input) || !checkNetworkAndRun({ _noInternet.value = true }, { submitting.value = true })) return

        // SSN and card number pass through removeSpecialCharacters before sending; the other
        // fields are sent as entered.
        val validateRegistration = SetupAccountRequest.ValidateRegistration(
            input.name, input.email, removeSpecialCharacters(input.ssn), removeSpecialCharacters(input.cardNumber),
            input.goodThru, input.cvv, input.username, input.password
        )

        addDisposable(onboardingApiHelper.validateRegistration2(
           validateRegistration).compose(SchedulerTransformers.flowableSchedulers()).subscribe(
                { response ->
                    DebugLogger.logDebug(logTag, "Response $response")
                    submitting.value = false
                    EventBus.post(response)
                    if (response.isValid) {
                        openSecurityQuestions(validateRegistration, securityQuestionModel)
                    } else {
                        DebugLogger.logDebug(logTag, "handleMaxAttempts")
                        // The attempt is counted before errors are shown, so a response that
                        // reaches the limit posts both the limit flags and the field errors.
                        onMaxAttemptsCheck()
                        handleValidationErrors(response)
                    }
                },
                { error ->
                    DebugLogger.logInfo(logTag, "Error $error")
                    submitting.value = false
                    _usernameHintLive.value = "We were unable to process your request. Please try again."
                }))
    }

    /**
     * Carries the registration fields to the next activity as extras, with cvv under
     * signaturePanelCode and goodThru under goodThruDate, and adds the base model only when
     * present. The Intent is posted, not started, so the observing view launches it.
     */
    private fun openSecurityQuestions(validationRegistration: SetupAccountRequest.ValidateRegistration, base: SecurityQuestionBaseModel?) {
        val bundle = Bundle()
        // Add the parameters to the Bundle
        bundle.apply {
            putString("email", validationRegistration.email)
            putString("name", validationRegistration.name)
            putString("password", validationRegistration.password)
            putString("username", validationRegistration.username)
            putString("ssn", validationRegistration.ssn)
            putString("cardNumber", validationRegistration.cardNumber)
            putString("signaturePanelCode", validationRegistration.cvv)
            putString("goodThruDate", validationRegistration.goodThru)

            putBoolean("IS_FROM_SETUP_ACCOUNT", true)
            if (base != null) {
                putParcelable("SECURITY_QUESTION_BASE_MODEL_TYPE", base)
            }
        }
        val intent = Intent(getApplication<Application>(), SecurityQuestionSetupActivity::class.java)
        intent.putExtra("is_from_settings", false)
        intent.putExtra("navigation_title", getStringById(R.string.setup_security_questions))
        intent.putExtras(bundle)
        _intentLive.value = intent
    }

    override fun onCleared() {
        super.onCleared()
        dispose()
    }

    override fun onError(error: Throwable, errorCode: Int) {
    }

    /**
     * Requires suggestions to have been set by a server response, since it is cast to MutableList.
     * A non-empty list posts the invalid-name error with (0, true) and loads the adapter; an empty
     * one marks the name valid with (8, false).
     */
    fun checkSuggestionsState() {
        if ((suggestions as MutableList<String>).size > 0) {
            _usernameErrorLive.value = getStringById(R.string.enter_valid_username)
            _usernameErrorVisibilityLive.value = Pair(0, true)
            suggestionListener?.setAvailableOptions(suggestions as MutableList<String>)

        } else {
            _usernameValidLive.value = true
            _usernameErrorVisibilityLive.value = Pair(8, false)
        }
    }

    /**
     * Null or empty error lists do nothing; any registration-level code shows the all-fields error
     * instead of individual messages, otherwise the list goes to showValidationErrors.
     */
    private fun handleValidationErrors(validationRegistration: SetupAccountResponse.ValidateRegistration) {
        if (CommonUtils.isListEmpty(validationRegistration.validationErrors)) {
            return
        }

        validationRegistration.validationErrors?.let {
            if (containsRegistrationError(it)) {
                _showAllFieldsErrorLive.value = true
            } else {
                showValidationErrors(validationRegistration.validationErrors)
            }
        }
    }

    /**
     * Returns true at the first listed registration code; hasCardError receives the whole list on
     * each pass, so if it returns true the first iteration already returns true. A list of only
     * OtherError returns false unless hasCardError reports one.
     */
    private fun containsRegistrationError(validationErrors: List<String>): Boolean {
        if (CollectionUtils.isEmpty(validationErrors)) {
            return false
        }

        for (error in validationErrors) {
            if ("NameOnCardError" == error || "EmailAddressError" == error || "InvalidSsn" == error || "SSNError" == error
                || "AllFieldsError" == error || hasCardError(validationErrors)
            ) {
                return true
            }
        }
        return false
    }

        /**
         * Counts each invalid server response in setupAccountInput.failedMaxAttempts. With a limit
         * of 3, the third failure posts the flag and error bundle, and since nothing shown here
         * resets the count, each later failure posts them again.
         */
        private fun onMaxAttemptsCheck() {
        setupAccountInput.failedMaxAttempts += 1
        if (setupAccountInput.failedMaxAttempts >= maxAttempts) {
            _maxAttemptsReachedLive.value = true
            val bundle = Bundle()
            bundle.putSerializable("setup_account_access_error_type", AccountSetupError.ProblemProcessingRequest)
            _navigationBundleLive.value = bundle
        }
    }
}
