/*
 * Runs a screen where the user enters a full name and SSN to prove who they are. The launch
 * argument "from" decides the flow: 1 for account setup, 2 for the forgot-username flow.
 * `readArguments` must run before anything else, because `launchedFrom` picks the header, the flow
 * name sent to the server, the error variants and the navigation extras. `onSubmit` checks the
 * input, calls the repository on the IO dispatcher and sends the returned result string to one
 * outcome handler. Each outcome is posted to LiveData as an intent, an error bundle or a flag for
 * the screen to observe, so this class builds navigation but never starts an activity itself.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.viewModel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.raldevan.base.models.body.yodlee.ValidateSSNRequest
import com.raldevan.base.models.body.yodlee.ValidateSSNResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.userprofile.ResendTempCodeResponse
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity
import com.raldevan.mobile.phase2.resendtempcode.activity.RequestTempCodeActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.removeSpecialCharacters
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.YodleeModelMapper
import app.item.SetupConfirmationModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.DebugLogger
import app.setup.AccountSetupError

/**
 * The repository is used only for the single SSN validation call in `onSubmit`.
 */
class FullNameSsnVMViewModel(
    private val velleVelRepo: CredOneRepository,
    application: Application,
) : BaseAndroidViewModel(application) {
    /* ---------------- State ---------------- */

    private var launchedFrom: Int = 0
    /**
     * This is nullable because a null bundle leaves it null rather than false, and it is only ever
     * compared with `== true`.
     */
    private var isFromOnBoarding: Boolean? = false

    /* ---------------- UI State Flags ---------------- */

    val confirmationEvent = MutableLiveData<Pair<Intent, Int>>()
    val cardReceived = MutableLiveData<Boolean>()
    val fullNameValid = MutableLiveData<Boolean>()
    val submitEnabled = MutableLiveData<Boolean>()
    val unableToVerify = MutableLiveData<Boolean>()
    val unableToVerifyOther = MutableLiveData<Boolean>()
    val ssnValid = MutableLiveData<Boolean>()
    val headerMessage = MutableLiveData<String>()
    val forgotResultText = MutableLiveData<Int>()
    val fullNameError = MutableLiveData<String?>()
    val ssnError = MutableLiveData<String?>()
    val accountNotice = MutableLiveData<Boolean>()
    val verifyIdentityIntent = MutableLiveData<Intent>()
    val requestTempCodeIntent = MutableLiveData<Intent>()
    val setupResultIntent = MutableLiveData<Intent?>()
    val errorBundle = MutableLiveData<Bundle>()
    val resultExtras = MutableLiveData<Bundle?>()
    val loading = MutableLiveData<Boolean?>()

    /* ---------------- Initialization ---------------- */

    fun readArguments(bundle: Bundle?) {
        // A null bundle or a missing key gives 0, and 0 matches no flow, so every branch that
        // depends on it only logs.
        launchedFrom = bundle?.getInt("from") ?: 0
        // Only true is ever posted here; a missing or false flag leaves the LiveData without a
        // value.
        if (bundle?.getBoolean("KEY_IS_CARD_RECEIVED") == true) {
            cardReceived.postValue(true)
        }
        val isFromSetup =
            bundle?.getBoolean("is_from_setup_account_access_page", false) ?: false
        setHeaderMessage(launchedFrom, isFromSetup)

        isFromOnBoarding = bundle?.getBoolean("IS_FROM_ON_BOARDING_ACTIVITY")
    }

    /* ---------------- User Actions ---------------- */

    fun onSubmit(
        fullName: String,
        ssn: String,
    ) {
        // This returns before `loading` is set, so invalid input never shows a spinner.
        if (!validateInputs(fullName, ssn)) return

        loading.postValue(true)
        val request = buildValidateRequest(fullName, ssn)

        // Exceptions thrown by the call go to the context's handler built with request id 23, not
        // to the branches below.
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(23)) {
            val response = velleVelRepo.validateSSN(request)
            if (response.isSuccessful) {
                // A successful body is handled first and `loading` is cleared afterwards, but a
                // null body is treated like an error response.
                response.body()
                    ?.let { body ->
                        handleResult(body, ssn)
                        loading.postValue(false)
                    } ?: onRequestFailed(response.errorBody() as? Throwable)
            } else {
                onRequestFailed(response.errorBody() as? Throwable)
            }
        }
    }

    /**
     * Example: with `launchedFrom` 2 the intent carries "from" 4 and the extra "launchedFrom" 3,
     * and with `launchedFrom` 1 it carries "from" 1, "IS_FROM_SETUP_ACCOUNT" and "launchedFrom" 1.
     */
    fun openVerifyIdentity() {
        val intent = createRequestTempCodeIntent(1, true)
        val bundle = Bundle()
        when (launchedFrom) {
            1 -> {
                bundle.putInt("launchedFrom", 1)
            }

            2 -> {
                bundle.putInt("launchedFrom", 3)
            }

            else -> {
                DebugLogger.logInfo(TAG, "Key missing $launchedFrom")
            }
        }
        intent.putExtras(bundle)
        verifyIdentityIntent.postValue(intent)
    }

    /* ---------------- Result Handling ---------------- */

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        // Only request codes 111 and 21 are handled, and 21 matches the confirmation screen
        // launched by `showAccountNotSetUp`.
        when (requestCode) {
            111 -> {
                intent?.extras?.let { extras ->
                    resultExtras.postValue(extras)
                }
            }

            21 -> {
                intent?.getStringExtra("SETUP_CONFIRMATION_RESULT")?.let {
                    // Both RESULT_OK and the exact result value are required, and the value is
                    // then passed back to the caller under the key "FORGOT_USERNAME_PSD_RESULT".
                    if (resultCode == Activity.RESULT_OK && it == "SETUP_ACCOUNT_ACCESS_REQUEST") {
                        val resultIntent =
                            Intent().apply {
                                putExtra("FORGOT_USERNAME_PSD_RESULT", "SETUP_ACCOUNT_ACCESS_REQUEST")
                            }
                        setupResultIntent.postValue(resultIntent)
                    }
                }
            }

            else -> {
                DebugLogger.logInfo(TAG, "Not considered")
            }
        }
    }

    /**
     * This only stops the spinner, so no error screen or message is posted for a request that ends
     * here.
     */
    override fun onError(
        throwable: Throwable,
        requestId: Int,
    ) {
        loading.postValue(false)
    }

    /* ---------------- Validation Events ---------------- */

    fun updateSubmitEnabled(
        fullName: String,
        ssn: String,
    ) {
        // Whitespace-only names count as empty, so "  " with a valid SSN still keeps submit
        // disabled.
        submitEnabled.postValue(fullName.trim().isNotEmpty() && CardUtils.isValidSsn(ssn))
    }

    fun validateFullName(
        hasFocus: Boolean,
        fullName: String,
    ) {
        // Gaining focus posts true, while losing focus posts an error only for a blank name; a
        // filled name posts nothing and never resets the error to null.
        if (hasFocus) {
            fullNameValid.postValue(true)
        } else if (fullName.trim().isEmpty()) {
            fullNameError.postValue(getStringRes(R.string.full_name_empty_error))
        }
    }

    fun validateSsn(
        hasFocus: Boolean,
        ssn: String,
    ) {
        // An empty SSN is not flagged when focus leaves the field; only a non-empty, malformed
        // value gets the error.
        if (hasFocus) {
            ssnValid.postValue(true)
        } else if (ssn.isNotEmpty() && !CardUtils.isValidSsn(ssn)) {
            ssnError.postValue(getStringRes(R.string.social_security_error_message))
        }
    }

    /* ---------------- Request Handling ---------------- */

    private fun handleResult(
        body: ValidateSSNResponse,
        ssn: String,
    ) {
        // Matching is exact and case-sensitive, so "Successful" and "Recentlychanged" both go on
        // to the contact check, and any unrecognised value is handled like "Failed".
        when (body.result) {
            "Successful" -> {
                handleContactData(body, ssn)
            }

            "Recentlychanged" -> {
                handleContactData(body, ssn)
            }

            "Failed" -> {
                handleFailure()
            }

            "NotRegistered" -> {
                handleNotRegistered()
            }

            "AlreadyRegistered" -> {
                handleAlreadyRegistered()
            }

            else -> {
                handleFailure()
            }
        }
    }

    private fun handleContactData(
        body: ValidateSSNResponse,
        ssn: String,
    ) {
        val contactData = body.contactData

        // With no contact data, the flow-specific "unable to verify" flag is posted along with an
        // error screen that hides the toolbar.
        if (contactData == null) {
            if (launchedFrom == 1) {
                unableToVerify.postValue(true)
            } else {
                unableToVerifyOther.postValue(true)
            }
            showSetupError(AccountSetupError.UnableToVerifyInformation, true)
            return
        }

        // Check if we have at least phone or email
        val hasPhone = !contactData.phoneNumbers.isNullOrEmpty()
        val hasEmail = !contactData.emails.isNullOrEmpty()

        // Without a phone or an email the same error is shown but the toolbar stays visible. If
        // the mapper below returns null, nothing is posted at all.
        if (!hasPhone && !hasEmail) {
            showSetupError(AccountSetupError.UnableToVerifyInformation, false)
            return
        }

        // If we have enough contact info, proceed to verification
        YodleeModelMapper
            .toValidateSsn(body)
            ?.let { launchRequestTempCode(it, ssn) }
    }

    private fun handleAlreadyRegistered() {
        // In the forgot-username flow an already registered account posts a result text instead of
        // opening the setup error screen.
        if (launchedFrom == 2) {
            forgotResultText.postValue(R.string.forgot_username_full_name_ssn_result_failed)
        } else {
            showSetupError(AccountSetupError.AccountAlreadySetup, true)
        }
    }

    private fun handleFailure() {
        // For `launchedFrom` 0 nothing is posted, so the user only sees the spinner stop.
        when (launchedFrom) {
            1 -> {
                showSetupError(AccountSetupError.ProblemProcessingRequest, true)
            }

            2 -> {
                showSetupError(AccountSetupError.ProblemProcessingRequestForgotPassword, true)
            }
        }
    }

    private fun handleNotRegistered() {
        when (launchedFrom) {
            1 -> {
                showSetupError(AccountSetupError.ProblemProcessingRequest, true)
            }

            2 -> {
                // Only the forgot-username flow started from onboarding goes to the "account not
                // set up" confirmation; every other flow 2 case gets the generic error.
                if (isFromOnBoarding == true) {
                    showAccountNotSetUp()
                } else {
                    showSetupError(AccountSetupError.ProblemProcessingRequestForgotPassword, true)
                }
            }
        }
    }

    private fun showSetupError(
        error: AccountSetupError,
        hideToolbar: Boolean,
    ) {
        val bundle =
            Bundle().apply {
                // The observer of `errorBundle` reads these two keys, so renaming them here breaks
                // the error screen.
                putSerializable("setup_account_access_error_type", error)
                putBoolean("should_hide_toolbar", hideToolbar)
            }
        errorBundle.postValue(bundle)
    }

    private fun showAccountNotSetUp() {
        // The intent is built against the application context, because the view model holds no
        // activity.
        val intent = Intent(getVelleVelApplication().applicationContext, ConfirmationScreenActivity::class.java)
        val bundle = Bundle()
        val model =
            SetupConfirmationModel().apply {
                title = getStringRes(R.string.account_not_set_up)
                description = getStringRes(R.string.tap_setup_account_access)
            }
        bundle.run {
            // This navigation target number is read by `ConfirmationScreenActivity` and is passed
            // through unchanged.
            putInt("confirmation_navigation_to", 5)
            putParcelable("SETUP_CONFIRMATION_MODEL", model)
            intent.putExtras(this)
        }
        // The 21 here must stay in step with the branch for 21 in `onActivityResult`, or the setup
        // result is never forwarded.
        confirmationEvent.postValue(intent to 21)
    }

    /**
     * A request that fails at the transport level shows the same flow-specific error as a "Failed"
     * result.
     */
    private fun onRequestFailed(throwable: Throwable?) {
        handleFailure()
        loading.postValue(false)
    }

    /* ---------------- Navigation Helpers ---------------- */

    private fun launchRequestTempCode(
        body: ResendTempCodeResponse.ValidateSSN,
        ssn: String,
    ) {
        val bundle = Bundle()
        // Example: with `launchedFrom` 1 the next screen gets "launchedFrom" 2, and with 2 it gets
        // 4, so these values differ from those in `openVerifyIdentity`, which uses 1 and 3.
        when (launchedFrom) {
            1 -> {
                bundle.putInt("launchedFrom", 2)
            }

            2 -> {
                bundle.putInt("launchedFrom", 4)
            }

            else -> {
                DebugLogger.logInfo(TAG, "Key missing $launchedFrom")
            }
        }
        bundle.run {
            putParcelable("contactData", body.contactData)
            putString("ssn", ssn)
        }
        // With `launchedFrom` 1 this sets "from" 2 plus "IS_FROM_SETUP_ACCOUNT", and with
        // `launchedFrom` 2 it sets "from" 3, since `isNewFlow` is false.
        val intent = createRequestTempCodeIntent(2, false)
        intent.putExtras(bundle)
        requestTempCodeIntent.postValue(intent)
    }

    private fun setHeaderMessage(
        from: Int,
        isFromSetupAccountAccess: Boolean,
    ) {
        // Only the setup flow gets a header text, and the wording depends on whether the screen
        // was opened from the setup account access page; flow 2 shows the account notice instead.
        when (from) {
            1 -> {
                headerMessage.postValue(
                    if (isFromSetupAccountAccess) {
                        getStringRes(R.string.verify_identity_header_message)
                    } else {
                        getStringRes(R.string.set_up_account_access_header_message)
                    },
                )
            }

            2 -> {
                accountNotice.postValue(true)
            }

            else -> {
                DebugLogger.logInfo(TAG, "Key missing $from")
            }
        }
    }

    /* ---------------- Helpers ---------------- */

    private fun buildValidateRequest(
        fullName: String,
        ssn: String,
    ): ValidateSSNRequest =
        ValidateSSNRequest(
            fullName.trim(),
            removeSpecialCharacters(ssn),
            getFlowName(),
        )

    /**
     * Any value other than 2, including 0, is sent as "Registration".
     */
    private fun getFlowName(): String =
        if (launchedFrom == 2) "ForgotUser" else "Registration"

    /**
     * The SSN is checked before the name, so when both are invalid only the SSN error appears;
     * either failure also disables submit.
     */
    private fun validateInputs(
        fullName: String,
        ssn: String,
    ): Boolean =
        when {
            !CardUtils.isValidSsn(ssn) -> {
                ssnError.postValue(getStringRes(R.string.social_security_error_message))
                submitEnabled.postValue(false)
                false
            }
            fullName.trim().isEmpty() -> {
                fullNameError.postValue(getStringRes(R.string.full_name_empty_error))
                submitEnabled.postValue(false)
                false
            }
            else -> true
        }

    /**
     * `launcher` is used only in flow 1 and `isNewFlow` only in flow 2, so any other
     * `launchedFrom` returns an intent with no "from" extra.
     */
    private fun createRequestTempCodeIntent(
        launcher: Int,
        isNewFlow: Boolean,
    ): Intent {
        val intent = Intent(getVelleVelApplication(), RequestTempCodeActivity::class.java)
        when (launchedFrom) {
            1 -> {
                intent.putExtra("from", launcher)
                intent.putExtra("IS_FROM_SETUP_ACCOUNT", true)
            }

            2 -> {
                intent.putExtra(
                    "from",
                    if (isNewFlow) 4 else 3,
                )
            }

            else -> {
                DebugLogger.logInfo(TAG, "Key missing $launchedFrom")
            }
        }
        return intent
    }

    private fun getVelleVelApplication(): VelleVel = getApplication<VelleVel>()

    private fun getStringRes(resId: Int): String = getVelleVelApplication().getString(resId)

    companion object {
        private const val TAG = "FullNameSsnVMViewModel"
    }
}
