/*
 * Drives a screen that checks an SSN together with a temporary access code and then hands the
 * verified values to the next step. restoreState must run first: it keeps the incoming Bundle,
 * whose "launchedFrom" and "contactRequest" entries are read again by later calls. showResult
 * checks the input locally, then submitVerificationCode sends it, and handleValidationResponse
 * picks the outcome from "launchedFrom". Resending the code (showLoader) and verifying both
 * register subscriptions that onRefresh2 disposes.
 */
package com.raldevan.mobile.phase2.forgotusernamepassword.presenter

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.raldevan.base.models.body.ForgotPasswordRequest
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.userprofile.ForgotPasswordResponse
import com.raldevan.mobile.api.models.userprofile.ResendTempCodeRequest
import com.raldevan.mobile.phase2.base.BasePresenter
import com.raldevan.mobile.utils.ActivityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.ConfigLimits
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import app.payment.view.CancellationResultView
import app.payment.view.PaymentRetryView

class VerifyTempCodePresenter(
    application: Application,
    private val view: PaymentRetryView?
) :
    BasePresenter(application), CancellationResultView {

    private val tag = "VerifyTempCodePresenter"
    /**
     * Set only by restoreState; resendTempCode and handleValidationResponse read it, so calling
     * either first throws UninitializedPropertyAccessException.
     */
    private lateinit var bundle: Bundle
    private val ssnMaxLength: Int =
        ActivityUtils.getIntegerRes(application, R.integer.ssn_max_length)
    /**
     * Exact length a temp code must have in showDetails, showMessage and showResult; read once
     * from resources when the presenter is built.
     */
    private val tempCodeLength =
        ActivityUtils.getIntegerRes(application, R.integer.temp_code_length)

    /**
     * Showing the loader starts a resend of the code instead; the progress indicator comes from
     * checkInternetAndStartProgress inside resendTempCode.
     */
    override fun showLoader() {
        resendTempCode()
    }

    override fun showDetails(data: String, message: String) {
        // With a code length of 6, a valid SSN and "12345" leave retry disabled; both checks must
        // pass.
        view!!.setRetryEnabled(CardUtils.isValidSsn(data) && message.length == tempCodeLength)
    }

    /**
     * Cancels the requests registered through addDisposable, so their callbacks no longer reach
     * the view.
     */
    override fun onRefresh2() {
        dispose()
    }

    /**
     * Checks run in order and the first match wins; a non-empty, valid SSN with isDone false
     * leaves the view unchanged.
     */
    override fun showStatus(isDone: Boolean, data: String?) {
        if (isDone)
            view!!.hidePasswordError()
        else if (data.isNullOrEmpty()) {
            view!!.showGoodThruError(application.getString(R.string.error_ssn_required))
        } else if (!CardUtils.isValidSsn(data)) {
            showSsnError()
        }
    }

    override fun showMessage(isRetry: Boolean, data: String?) {
        if (isRetry)
            view!!.onRetry()
        else if (data?.length != tempCodeLength)
            view!!.showTitle(getString(R.string.invalid_temp_code))
    }

    private fun submitVerificationCode(
        ssn: String,
        tempAccessCode: String
    ) {
        // No request is sent when this returns false; otherwise progress is started and each
        // callback below hides it.
        if (!checkInternetAndStartProgress(view)) return
        // Only the request uses the stripped SSN; the unstripped ssn is what
        // handleValidationResponse passes on.
        val ssnValue = AmountFormatter.removeSpecialCharacters(ssn)
        val disposable = getOnboardingApiHelper().validateVerificationCode3(
            ForgotPasswordRequest.ValidateVerificationCode(
                ssnValue,
                tempAccessCode
            )
        ).compose(SchedulerTransformers.flowableSchedulers()).subscribe(
            {
                DebugLogger.logDebug(
                    tag,
                    "Result $it"
                )
                // If the view is no longer active, nothing is shown and the progress bar is left
                // as is.
                if (ActivityUtils.isBaseActive(view)) {
                    view!!.hideProgressBar()
                    handleValidationResponse(it, ssn, tempAccessCode)
                }
            }, {
                DebugLogger.logInfo(
                    tag,
                    "Error $it"
                )
                if (ActivityUtils.isBaseActive(view)) {
                    view!!.hideProgressBar()
                    handleError(view, it)
                }
            })
        addDisposable(disposable)
    }

    override fun restoreState(data: Bundle?) {
        // A null bundle throws here; the stored copy is read again later for the same keys.
        bundle = data!!
        val mobile: ResendTempCodeRequest.StoreSendVerificationCode? =
            data.getParcelable("contactRequest")
        val mobileSms: String = buildTempCodeMessage(mobile)
        // Values 1 and 3 show the message as a warning, 2 and 4 as a subtitle; a missing key reads
        // as 0 and is only logged.
        when (data.getInt("launchedFrom")) {
            1 -> {
                view?.showWarning(mobileSms)
            }
            2 -> {
                view?.showSubtitle(mobileSms)
            }
            3 -> {
                view?.showWarning(mobileSms)
            }
            4 -> {
                view?.showSubtitle(mobileSms)
            }
            else -> DebugLogger.logInfo(
                tag,
                "Key missing"
            )
        }
    }

    /**
     * Picks the text from contactType and also sets the view's progress: 0 for EMAIL, 8 otherwise.
     * A null contact request falls to the generic message.
     */
    private fun buildTempCodeMessage(mobile: ResendTempCodeRequest.StoreSendVerificationCode?): String =
        when (mobile?.contactType) {
            "EMAIL" -> {
                view?.setProgress(0)
                val email: String? =
                    AmountFormatter.maskEmail(application, mobile?.contactEmail)
                String.format(
                    getString(R.string.temp_code_sent_message),
                    email
                )
            }
            "PHONE" -> {
                view?.setProgress(8)
                val mobileSms: String? =
                    AmountFormatter.maskPhoneNumber(application, mobile?.contactPhone)
                String.format(
                    getString(R.string.temp_code_sent_message),
                    mobileSms
                )
            }
            else -> {
                view?.setProgress(8)
                getString(R.string.enter_temp_code_message)
            }
        }

    override fun showResult(ssn: String?, tempCode: String?) {
        // Each check is reached only if the earlier ones pass. tempCode!! cannot fail, because a
        // null tempCode already matched the length branch.
        when {
            ssn.isNullOrEmpty() -> {
                view!!.showGoodThruError(application.getString(R.string.error_ssn_required))
            }
            !CardUtils.isValidSsn(ssn) -> showSsnError()
            tempCode?.length != tempCodeLength -> view!!.showTitle(
                getString(R.string.invalid_temp_code)
            )
            else -> {
                submitVerificationCode(ssn, tempCode!!)
            }
        }
    }

    /**
     * The attempt limit is tested before the result, so if the counter has reached the limit the
     * screen is dismissed even when result is true. A null response or counter throws at the !!
     * check.
     */
    private fun handleValidationResponse(
        forgotPasswordResponse: ForgotPasswordResponse.ValidateVerificationCode?,
        ssn: String,
        tempCode: String
    ) {
        // Too many failed attempts close the screen
        if (forgotPasswordResponse?.codeFailureCounter!! >= ConfigLimits.temporaryAccessCodeMaxAttempts) {
            view!!.dismiss()
            return
        }

        when {
            forgotPasswordResponse.result -> {
                // 1 and 2 go to navigateToNextScreen, 3 to navigateToUsernameScreen, 4 to
                // returnUsernameResult.
                when (bundle.getInt("launchedFrom")) {
                    1 -> navigateToNextScreen(
                        forgotPasswordResponse,
                        tempCode,
                        ssn
                    )
                    2 -> navigateToNextScreen(
                        forgotPasswordResponse,
                        tempCode,
                        ssn
                    )
                    3 -> navigateToUsernameScreen(
                        forgotPasswordResponse,
                        tempCode,
                        ssn
                    )
                    4 -> returnUsernameResult(
                        forgotPasswordResponse,
                        tempCode,
                        ssn
                    )
                    else -> DebugLogger.logInfo(
                        tag,
                        "Should not be the case...key missing"
                    )
                }
            }
            forgotPasswordResponse.validationErrors.isNullOrEmpty().not() -> {
                showValidationErrors()
            }
            // A false result with no validation errors dismisses only when the counter is 0; any
            // other count below the limit shows both errors.
            forgotPasswordResponse.codeFailureCounter == 0 -> view!!.dismiss()
            else -> {
                DebugLogger.logDebug(
                    tag,
                    "Result false case $forgotPasswordResponse "
                )
                showValidationErrors()
            }
        }
    }

    private fun showValidationErrors() {
        view!!.showTitle(getString(R.string.validation_error_temp_code))
        // No !! is needed here, because view is a val and the previous line's view!! smart-casts
        // it to non-null.
        view.showGoodThruError(getString(R.string.validation_error_ssn))
    }

    private fun navigateToNextScreen(
        forgotPasswordResponse: ForgotPasswordResponse.ValidateVerificationCode?,
        tempCode: String,
        ssn: String
    ) {
        // The view receives these values through its restoreState.
        val params = Bundle()
        // Stored as typed, so leading zeros are kept: "004512" stays "004512".
        params.putString("tempCode", tempCode)
        params.putString("ssn", ssn)
        params.putString("fullName", forgotPasswordResponse?.fullName)
        if (ActivityUtils.isBaseActive(view)) {
            view!!.restoreState(params)
        }
    }

    private fun showSsnError() {
        if (ActivityUtils.isBaseActive(view)) {
            handleValidationError(view!!, "SSNError")
        }
    }

    private fun navigateToUsernameScreen(
        forgotPasswordResponse: ForgotPasswordResponse.ValidateVerificationCode?,
        tempCode: String,
        ssn: String
    ) {
        // The username and the entered values go to view.saveState, with triggeredFrom set to 3.
        val params = Bundle()
        params.putString("username", forgotPasswordResponse?.username)
        params.putString("verificationCode", tempCode)
        params.putString("ssn", ssn)
        params.putInt("triggeredFrom", 3)
        if (ActivityUtils.isBaseActive(view)) {
            view!!.saveState(params)
        }
    }

    private fun returnUsernameResult(
        forgotPasswordResponse: ForgotPasswordResponse.ValidateVerificationCode?,
        tempCode: String,
        ssn: String
    ) {
        // Uses the same keys as navigateToUsernameScreen, but wraps them in an Intent handed to
        // launchForResult with RESULT_OK.
        val params = Bundle()
        params.putString("username", forgotPasswordResponse?.username)
        params.putString("verificationCode", tempCode)
        params.putString("ssn", ssn)
        params.putInt("triggeredFrom", 3)
        val data = Intent()
        data.putExtras(params)
        if (ActivityUtils.isBaseActive(view)) {
            view!!.launchForResult(data, Activity.RESULT_OK)
        }
    }

    private fun resendTempCode() {
        if (!checkInternetAndStartProgress(view)) return
        // Sends the "contactRequest" parcelable from the stored bundle again; success only hides
        // progress, and failure also shows a fixed snackbar message.
        val disposable = getOnboardingApiHelper().sendStoreVerification(bundle.getParcelable("contactRequest"))
            .compose(SchedulerTransformers.flowableSchedulers())
            .subscribe(
                {
                    if (ActivityUtils.isBaseInactive(view)) return@subscribe
                    view!!.hideProgressBar()
                },
                {
                    DebugLogger.logInfo(
                        tag,
                        "Error $it"
                    )
                    if (ActivityUtils.isBaseInactive(view)) return@subscribe
                    view!!.hideProgressBar()
                    view.showSnackBar("We were unable to process your request. Please try again.")
                }
            )
        addDisposable(disposable)
    }
}
