/*
 * Turns each Result from the SMS or email challenge flow into LiveData updates on
 * MFAVerifyIdentityViewModel. Both outcomes clear the loading flag. Success posts the response
 * data, and an error posts the exception's message. Collection runs on the view model's IO
 * coroutine, which is why it posts rather than sets.
 */
package com.raldevan.mobile.phase3.okta.viewModel

import android.util.Log
import com.vellevel.okta.auth.model.errorhandle.Result
import com.vellevel.okta.auth.model.smsemailverify.SMSEmailVerifyResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SmsEmailResponseCollector(
    val viewModel: MFAVerifyIdentityViewModel
) : FlowCollector<Result<SMSEmailVerifyResponse>> {
    override suspend fun emit(value: Result<SMSEmailVerifyResponse>) {
        handleResult(value)
    }

    private fun handleResult(result: Result<SMSEmailVerifyResponse>) {
        // Every result is logged at error level, successes included.
        Log.e("MFAVerifyIdentityViewModel", "response callSMSEmailChallengeApi $result")
        when (result) {
            is Result.Success -> {
                with(viewModel) {
                    this.loading.postValue(false)
                    this.smsEmailVerifyResponse.postValue(result.data)
                }
            }
            is Result.Error -> {
                with(viewModel) {
                    this.loading.postValue(false)
                    // The message is posted as is, and Throwable.message can be null.
                    this.errorMessage.postValue(result.exception.message)
                }
            }
        }
    }
}
