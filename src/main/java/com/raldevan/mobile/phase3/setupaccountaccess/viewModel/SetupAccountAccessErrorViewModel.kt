/*
 * Drives the account-access setup error screen: applyToolbarState and applyErrorType read Bundle
 * extras, pick an AccountSetupError and publish that error's texts, icon and button visibility
 * through LiveData. Each value is a lazily built MutableLiveData that is exposed read-only, so the
 * view can only observe it. Call applyToolbarState first, because the UnableToVerifyInformation
 * title reads the flag it stores. Later, showAlertTrigger and showErrorDialog turn the stored
 * error type into true values on separate trigger streams for the view to react to.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.viewModel

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.setup.AccountSetupError
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.SupportUtils

class SetupAccountAccessErrorViewModel(application: Application) : BaseAndroidViewModel(application) {
    /**
     * Each lazy holder builds its MutableLiveData on first read; a private getter unwraps it and a
     * public Live property upcasts it to LiveData.
     */
    private val iconResData = lazy<MutableLiveData<Int>> { MutableLiveData() }

    private val titleData = lazy { MutableLiveData<String>() }
    private val messageData = lazy { MutableLiveData<Pair<String, Boolean>>() }
    private val buttonTextData = lazy { MutableLiveData<String>() }
    private val buttonVisibilityData = lazy { MutableLiveData<Int>() }
    /**
     * These getters have no backing fields, so they can refer to holders declared further down: a
     * getter body runs only on access, after construction has set every holder.
     */
    private val iconRes: MutableLiveData<Int> get() = iconResData.value
    private val alertTrigger: MutableLiveData<Boolean> get() = alertTriggerData.value
    private val buttonVisibility: MutableLiveData<Int> get() = buttonVisibilityData.value
    private val unableTrigger: MutableLiveData<Boolean> get() = unableTriggerData.value
    private val accountSetupTrigger: MutableLiveData<Boolean> get() = accountSetupData.value
    private val primaryTrigger: MutableLiveData<Boolean> get() = primaryTriggerData.value
    private val toolbarHidden: MutableLiveData<Boolean> get() = toolbarHiddenData.value
    private val message4: MutableLiveData<Pair<String, Boolean>> get() = messageData.value
    val iconResLive: LiveData<Int> get() = iconRes
    val alertTriggerLive: LiveData<Boolean> get() = alertTrigger
    val buttonVisibilityLive: LiveData<Int> get() = buttonVisibility
    val unableTriggerLive: LiveData<Boolean> get() = unableTrigger
    val accountSetupTriggerLive: LiveData<Boolean> get() = accountSetupTrigger
    val primaryTriggerLive: LiveData<Boolean> get() = primaryTrigger
    private val toolbarHiddenData = lazy { MutableLiveData<Boolean>() }
    val toolbarHiddenLive: LiveData<Boolean> get() = toolbarHidden
    private val contentData = lazy { MutableLiveData<Triple<String, String, String>>() }
    private val accountSetupData = lazy { MutableLiveData<Boolean>() }
    val messageLive: LiveData<Pair<String, Boolean>> get() = message4

    private val unableTriggerData = lazy { MutableLiveData<Boolean>() }
    private val primaryTriggerData = lazy { MutableLiveData<Boolean>() }
    private val alertTriggerData = lazy { MutableLiveData<Boolean>() }

    private val buttonText: MutableLiveData<String> get() = buttonTextData.value

    private val content: MutableLiveData<Triple<String, String, String>> get() = contentData.value

    val buttonTextLive: LiveData<String> get() = buttonText

    /**
     * Set by applyToolbarState and read only when building the UnableToVerifyInformation title.
     */
    private var shouldHideToolbar = false
    private val title: MutableLiveData<String> get() = titleData.value

    val contentLive: LiveData<Triple<String, String, String>> get() = content
    val titleLive: LiveData<String> get() = title
    /**
     * Stays AccountAlreadySetup until applyErrorType replaces it from the bundle.
     */
    private var errorType: AccountSetupError = AccountSetupError.AccountAlreadySetup

    /*
    * builds a triple containing typical values for the view's title, message, and button label
    * sets live data that add other values specific to the error type
    * triple(title, message, button1 label)
    * */

    private fun buildErrorContent(): Triple<String, String, String> {
        // Each branch sets the title, message and button LiveData itself and also returns a
        // separate triple, so the two can differ: for AccountAlreadySetup the button text is
        // return_home, while the triple's third element is forgot_user_name_password.
        return when (errorType) {
            AccountSetupError.AccountAlreadySetup -> {
                title.value = getStringById(R.string.account_already_setup_title)
                message4.value = Pair("", false)
                buttonText.value = getStringById(R.string.return_home)
                buttonVisibility.value = View.GONE
                Triple(
                    getStringById(R.string.account_already_setup_title),
                    getStringById(R.string.account_already_setup_message),
                    getStringById(R.string.forgot_user_name_password)
                )
            }
            AccountSetupError.UnableToVerifyInformation -> {
                title.value = if (shouldHideToolbar)
                    getStringById(R.string.title_setup_account_access)
                else
                    getStringById(R.string.forgot_username_and_or_password)
                // Inserts the customer-service phone number from SupportUtils into the string
                // resource; the pair's flag is false here and true only for
                // ProblemProcessingRequestForgotPassword.
                message4.value = Pair(getApplication<VelleVel>().getString(R.string.unable_verify_information_customer_msg, SupportUtils.getCustomerServicePhone()), false)
                buttonText.value = getStringById(R.string.return_home)
                // iconRes is assigned only in this branch; the other branches leave it at whatever
                // value it already holds.
                iconRes.value = R.drawable.ic_refresh_blue
                // Only this branch makes the button visible; the other three set View.GONE.
                buttonVisibility.value = View.VISIBLE
                Triple(
                    getStringById(R.string.unable_verify_information_title),
                    getStringById(R.string.unable_verify_information_msg),
                    getStringById(R.string.btn_try_again)
                )
            }
            AccountSetupError.ProblemProcessingRequest -> {
                title.value = getStringById(R.string.title_setup_account_access)
                message4.value = Pair(getApplication<VelleVel>().getString(R.string.problem_processing_request_customer_msg, SupportUtils.getCustomerServicePhone()), false)
                buttonText.value = getStringById(R.string.ok)
                buttonVisibility.value = View.GONE
                Triple(
                    getStringById(R.string.problem_processing_you_request),
                    getStringById(R.string.desc_account_access_setup_failure_message),
                    ""
                )
            }
            AccountSetupError.ProblemProcessingRequestForgotPassword -> {
                title.value = getStringById(R.string.password_reset_failed)
                message4.value = Pair(getApplication<VelleVel>().getString(R.string.problem_processing_request_forgot_password_customer_msg, SupportUtils.getCustomerServicePhone()), true)
                buttonText.value = getStringById(R.string.ok)
                buttonVisibility.value = View.GONE
                Triple(
                    getStringById(R.string.password_reset_fail),
                    getStringById(R.string.problem_processing_request_forgot_password_msg),
                    ""
                )
            }
        }
    }

    /**
     * AccountAlreadySetup and UnableToVerifyInformation post true to primaryTrigger, and both
     * ProblemProcessing errors post true to alertTrigger; since only true is ever posted, each
     * call reaches observers as a new emission of the same value.
     */
    fun showAlertTrigger() {
        when (errorType) {
            AccountSetupError.AccountAlreadySetup, AccountSetupError.UnableToVerifyInformation -> {
                primaryTrigger.value = true
            }
            AccountSetupError.ProblemProcessingRequest -> {
                alertTrigger.value = true
            }
            AccountSetupError.ProblemProcessingRequestForgotPassword -> {
                alertTrigger.value = true
            }
        }
    }

    fun applyErrorType(bundle: Bundle?) {
        // Precondition: the bundle holds an AccountSetupError under this key; the cast is to a
        // non-null type, so a null bundle or a missing entry throws instead of keeping the
        // default.
        errorType = bundle?.get("setup_account_access_error_type") as AccountSetupError
        buildErrorContent().let {
            // Set after buildErrorContent has already updated the other LiveData, so content
            // changes last.
            content.value = Triple(it.first, it.second, it.third)
        }
    }

    fun applyToolbarState(bundle: Bundle?) {
        // A null bundle and a missing key both resolve to true, so by default the toolbar is
        // hidden.
        shouldHideToolbar = bundle?.getBoolean("should_hide_toolbar", true) ?: true
        bundle?.getBoolean("should_hide_toolbar", true)
            ?.let {
                // Only true is posted; a false flag leaves toolbarHidden untouched rather than
                // posting false.
                if (it)
                    toolbarHidden.value = true
            }
    }

    /**
     * Errors reported through the base class hook cause no change on this screen.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
       // Nothing to Handle
    }

    fun showErrorDialog() {
        // Only AccountAlreadySetup and UnableToVerifyInformation raise a dialog trigger; the two
        // ProblemProcessing errors fall into the empty else and post nothing.
        when (errorType) {
            AccountSetupError.AccountAlreadySetup -> {
                accountSetupTrigger.value = true
            }
            AccountSetupError.UnableToVerifyInformation -> {
                unableTrigger.value = true
            }
            else -> {
            }
        }
    }
}
