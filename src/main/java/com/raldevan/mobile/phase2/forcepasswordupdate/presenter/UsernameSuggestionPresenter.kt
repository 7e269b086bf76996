/*
 * Checks each username the user types against a backend once typing pauses, and renders the result
 * as styled text on a SpannableView. The flow is: onUsernameInput feeds usernameSubject, the
 * pipeline built in setupUsernameChecks debounces and filters the input, fetchUsernameExists calls
 * the API through requestUserNameExists, and the Outcome drives the view and the listener. A
 * non-empty suggestion list is treated as "taken" and is rendered as tappable entries. Tapping one
 * goes to selectSuggestion, which re-renders the list with that entry highlighted.
 * currentUsername, suggestionsList and canNotify are shared between the pipeline and the public
 * setters.
 */
package com.raldevan.mobile.phase2.forcepasswordupdate.presenter

import android.app.Application
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetRequest
import com.raldevan.mobile.api.models.userprofile.ForcePasswordResetResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.getColorCompat
import com.raldevan.mobile.utils.getIntegerRes
import com.raldevan.mobile.utils.isBaseActive
import com.raldevan.mobile.utils.isBaseInactive

import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import app.logging.DebugLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import common.result.Outcome
import app.ui.base.SpannableView
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Presenter for Auto-suggesting Usernames as the user types using a spannable based view
 *
 * @see ParentPresenter
 */
class UsernameSuggestionPresenter(
    private val app: Application,
    private val view: SpannableView?,
    private val listener: UsernameListener?
) : ParentPresenter(app) {

    // RxJava backing fields
    private val debounceMillis = 1000L
    /**
     * Each input value is pushed here. The subscription is made in init, so input passed to
     * onUsernameInput from construction onward reaches the pipeline.
     */
    private val usernameSubject = PublishSubject.create<String>()

    private val logTag = "UsernameSuggestionPresenter"

    // Presenter config
    @Suppress("MemberVisibilityCanBePrivate")
    var useUserProfileApi: Boolean = false

    /**
     * Holds the last username the API accepted or the user picked from suggestions. It is empty
     * while a check is starting and after a "taken" response. The filter skips any input equal to
     * it.
     */
    private var currentUsername: String = ""
    /**
     * The filter reads this value on each emission, so setMinUsernameLength takes effect on the
     * next input.
     */
    private var minUsernameLength = app.getIntegerRes(R.integer.username_min_length)
    private var usernameError: String = app.getString(R.string.validation_error_username)

    // Whether username changes are passed on to the listener
    private var canNotify = false

    /**
     * Holds the suggestions from the latest response. It stays null until a response arrives and
     * is kept so buildSuggestionsTextWithSelection can rebuild the list later.
     */
    private var suggestionsList: List<String>? = null
    /**
     * Each suggestion is appended as new_line, bullets, tab_space, the suggestion and new_line.
     * Both spans run from length - suggestion.length - 1 to length, so they cover the suggestion
     * plus the final character appended. For example, with a one-character new_line, "ann1" ending
     * at length 50 gets the range 45..50.
     */
    private fun buildSuggestionsText(suggestionsList: List<String>): Spannable {
        val stringValues = SpannableStringBuilder(getString(R.string.username_constraints))
        stringValues.append(getString(R.string.username_constraints_suggestion))

        suggestionsList.forEach { suggestion ->
            stringValues
                .append(getString(R.string.new_line))
                .append(getString(R.string.bullets))
                .append(getString(R.string.tab_space))
                .append(suggestion)
                .append(getString(R.string.new_line))

            stringValues.setSpan(
                usernameClickSpan(suggestion),
                stringValues.length - suggestion.length - 1,
                stringValues.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            stringValues.setSpan(
                ForegroundColorSpan(
                    getColorCompat(
                        app,
                        R.color.grey_8e
                    )
                ),
                stringValues.length - suggestion.length - 1,
                stringValues.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The red span is placed wherever this phrase falls in the combined constraint text, so it
        // follows the resource wording rather than a fixed offset.
        val index = stringValues.toString().indexOf("That Username is already in use.")
        stringValues.setSpan(
            ForegroundColorSpan(
                getColorCompat(
                    app,
                    R.color.red_indicator_color
                )
            ),
            index,
            index + "That Username is already in use.".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return stringValues
    }

    // Api calls
    private fun fetchUsernameExists(
        username: String
    ): Single<Outcome<Spannable>> {
        // Inside setupUsernameChecks, canNotify has already been set false by the new input when
        // this runs. So here only the cleared currentUsername takes effect, and the listener hears
        // nothing yet.
        return requestUserNameExists(
            request = ForcePasswordResetRequest.UserNameExists(username)
        ).doOnSubscribe {
            currentUsername = ""
            notifyUsernameChanged(currentUsername)
        }.map { userNameExistsResponse ->
            suggestionsList = userNameExistsResponse.suggestions
            // A non-empty suggestion list means the name is taken and becomes a failure carrying
            // the clickable list. A null or empty list means the name is available, so it is
            // recorded and returned as success with the plain constraint text.
            if (!userNameExistsResponse.suggestions.isNullOrEmpty()) {
                Outcome.failure(
                    buildSuggestionsText(userNameExistsResponse.suggestions)
                )
            } else {
                currentUsername = username
                notifyUsernameChanged(username)
                Outcome.success(
                    SpannableString(getString(R.string.username_constraints))
                )
            }
        }
    }

    /**
     * Wraps one suggestion so a tap selects it. Underlining is added on top of ClickableSpan's
     * default drawing.
     */
    private fun usernameClickSpan(
        suggestion: String
    ): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                selectSuggestion(suggestion)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }
    }

    /**
     * Debounces the username input, checks usernames of at least [minUsernameLength] against the
     * API, updates the view with the result and passes accepted usernames to the [listener]
     */
    private fun setupUsernameChecks() {
        // Every keystroke first sets canNotify false, so the listener stays quiet until a new
        // result arrives. With a 1000 ms debounce, typing "ab" then "abc" within a second checks
        // only "abc". switchMap drops the pending result of an older name once a newer one passes
        // the filter.
        addDisposable(
            usernameSubject
                .doOnNext { canNotify = false }
                .debounce(debounceMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { username ->
                    // Set the UI based on state of the current username
                    if (username.isNotEmpty() && username.length < minUsernameLength) {
                        // Non-empty input shorter than the minimum shows usernameError here. The
                        // filter below then stops it from reaching the API.
                        view!!.run {
                            setTextColor(8)
                            showLink(usernameError)
                        }
                    }
                }
                .filter { username ->
                    username.length >= minUsernameLength && username != currentUsername
                }
                .doOnNext {
                    // This runs on the main thread before the request switches to the io
                    // scheduler.
                    if (view.isBaseActive()) {
                        view!!.run {
                            showFooter()
                            setTextColor(8)
                        }
                    }
                }
                .observeOn(Schedulers.io())
                .switchMap { username ->
                    fetchUsernameExists(username).toObservable().map { result -> username to result }
                }
                .doOnNext { canNotify = true }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { throwable ->
                    if (!view.isBaseInactive()) {
                        // After this reset, retry resubscribes to usernameSubject. Being a
                        // PublishSubject, it does not replay the input that failed, so the next
                        // keystroke starts a fresh check.
                        view!!.run {
                            clearText()
                            setTextColor(8)
                        }
                        DebugLogger.logDebug(logTag, "Error $throwable ")
                    }
                }
                .retry()
                .subscribe({ (username, usernameExistsOutcome) ->
                    if (view.isBaseActive()) {
                        // canNotify is true by now, so both branches reach the listener. Success
                        // records the name and enables input, while a taken name clears
                        // currentUsername and reports an empty string.
                        view!!.run {
                            clearText()
                            showSpannableText(usernameExistsOutcome.value)
                            if (!usernameExistsOutcome.isFailure) {
                                setTextColor(0)
                                enableInput()
                                currentUsername = username
                                notifyUsernameChanged(currentUsername)
                            } else {
                                currentUsername = ""
                                notifyUsernameChanged(currentUsername)
                            }
                        }
                    }
                }, { throwable ->
                    if (!view.isBaseInactive()) {
                        view!!.run {
                            clearText()
                            setTextColor(8)
                        }
                        DebugLogger.logDebug(logTag, "Error $throwable ")
                    }
                })
        )
    }

    /**
     * Only results produced by the pipeline get past this gate. selectSuggestion calls the
     * listener directly instead.
     */
    private fun notifyUsernameChanged(username: String) {
        if (canNotify) {
            listener?.onUsernameChanged(username)
        }
    }

    /**
     * This rebuilds the list from the stored suggestionsList and colours each entry by whether it
     * equals username. When the list is null or empty, the result is only the constraint text,
     * with no red phrase span.
     */
    private fun buildSuggestionsTextWithSelection(
        username: String
    ): Spannable {
        val stringValues = SpannableStringBuilder(getString(R.string.username_constraints))
        stringValues.append(getString(R.string.username_constraints_suggestion))

        suggestionsList?.forEach { suggestion ->
            stringValues
                .append(getString(R.string.new_line))
                .append(getString(R.string.bullets))
                .append(getString(R.string.tab_space))
                .append(suggestion)
                .append(getString(R.string.new_line))

            stringValues.setSpan(
                usernameClickSpan(
                    suggestion
                ),
                stringValues.length - suggestion.length - 1,
                stringValues.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val index = stringValues.toString().indexOf("That Username is already in use.")
            stringValues.setSpan(
                ForegroundColorSpan(
                    getColorCompat(
                        app,
                        R.color.red_indicator_color
                    )
                ),
                index,
                index + "That Username is already in use.".length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // For example, with username "ann1" and suggestions "ann1" and "ann2", "ann1" gets
            // colorPrimaryDark and "ann2" gets text_primary.
            val color =
                if (username == suggestion) R.color.colorPrimaryDark else R.color.text_primary

            stringValues.setSpan(
                ForegroundColorSpan(
                    getColorCompat(
                        app,
                        color
                    )
                ),
                stringValues.length - suggestion.length - 1,
                stringValues.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return stringValues
    }

    private fun requestUserNameExists(
        request: ForcePasswordResetRequest.UserNameExists
    ): Single<ForcePasswordResetResponse.UserNameExists> {
        // The flag is read on every request, so changing useUserProfileApi affects the next check.
        return when (useUserProfileApi) {
            true -> userProfileApiHelper.checkUserNameExists(request)
            false -> onboardingApiHelper.checkUserNameExists(request)
        }
    }

    /**
     * This sets currentUsername to the pick, so if the same text later comes through
     * onUsernameInput, the filter skips re-checking it. The listener is told only when view is
     * non-null.
     */
    fun selectSuggestion(
        username: String
    ) {
        currentUsername = username
        view?.run {
            listener?.onUsernameChanged(currentUsername)
            showSubtitle(currentUsername)
            setTextColor(0)
            showSpannableText(buildSuggestionsTextWithSelection(currentUsername))
        }
    }

    fun getSuggestions(): List<String>? {
        return suggestionsList
    }

    /**
     * We input the username events here for subscriptions from the presenter
     */
    fun onUsernameInput(username: String) {
        usernameSubject.onNext(username)
    }

    /**
     * Presetting a username lets the pipeline treat it as already accepted and skip the API for
     * that value.
     */
    fun setCurrentUsername(currentUsername: String) {
        this.currentUsername = currentUsername
    }

    fun setMinUsernameLength(minUsernameLength: Int) {
        this.minUsernameLength = minUsernameLength
    }

    fun setMinLengthError(minLengthError: String) {
        usernameError = minLengthError
    }

    /**
     * Listener interface for Presenter events
     */
    interface UsernameListener {
        /**
         * When the current username changes
         */
        fun onUsernameChanged(username: String)
    }

    /**
     * Kotlin runs initializers in textual order. This block is last, so usernameSubject,
     * minUsernameLength and usernameError are already set when the pipeline is built.
     */
    init {
        setupUsernameChecks()
    }
}
