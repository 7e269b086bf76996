/*
 * Runs two repository calls in viewModelScope, the access-token fetch and the
 * verification-decision submission, and publishes their results as LiveData. Both calls share the
 * base class's exception handler, whose errors arrive in onError. onError always writes to the
 * decision stream, so observers of the decision stream also see failures from the token request.
 */
package com.raldevan.module.yodlee.ui.yodleeWeb

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.models.body.yodlee.YodleeTokenReqest
import com.raldevan.base.models.body.yodlee.YodleeTokenResponse
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionRequest
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import resource.ApiSuccess
import resource.Resource2
import resource.ResourceError
import kotlinx.coroutines.launch

class YodleeWebViewModel(private val credOneRepository: CredOneRepository) :
    ViewModelWithApiErrorHandler() {

    private val mYodleeVerificationDecision =
        MutableLiveData<Resource2<YodleeVerificationDecisionResponse>>()
    private val mYodleeAccessToken = MutableLiveData<Resource2<YodleeTokenResponse>>()


    private fun callYodleeVerificationDecision(yodleeVerificationDecisionRequest: YodleeVerificationDecisionRequest) {
        // The handler catches any exception from the suspend call and routes it to onError instead
        // of crashing the scope.
        viewModelScope.launch(apiExceptionHandler(123)) {
            val yodleeVerificationDecision =
                credOneRepository.submitYodleeVerificationDecision(yodleeVerificationDecisionRequest)
            // Assigning value directly is allowed here because viewModelScope runs on the main
            // dispatcher.
            mYodleeVerificationDecision.value = ApiSuccess(yodleeVerificationDecision)

        }
    }

    fun getAccessToken(accessTokenRequest: YodleeTokenReqest) {
        viewModelScope.launch(apiExceptionHandler(123)) {
            val yodleeAccessToken = credOneRepository.getAccessToken(accessTokenRequest)
            // TextUtils.isEmpty treats null as empty, so a blank token emits nothing, and token
            // observers get no update at all.
            if (!TextUtils.isEmpty(yodleeAccessToken.accessToken)) {
                mYodleeAccessToken.value = ApiSuccess(yodleeAccessToken)
            }
        }
    }

    fun onYodleeVerificationSuccess(yodleeVerificationDecisionRequest: YodleeVerificationDecisionRequest) {
        callYodleeVerificationDecision(yodleeVerificationDecisionRequest)
    }

    /**
     * This returns the mutable instance itself, so callers can also write to it.
     */
    val yodleeAccessTokenObserver: MutableLiveData<Resource2<YodleeTokenResponse>>
        get() = mYodleeAccessToken


    val yodleeVerificationDecisionObserver: MutableLiveData<Resource2<YodleeVerificationDecisionResponse>>
        get() = mYodleeVerificationDecision

    /**
     * errorCode is not used. Every failure becomes a ResourceError carrying the throwable's
     * message and the fixed code string.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        mYodleeVerificationDecision.value = ResourceError<YodleeVerificationDecisionResponse>(
            throwable.message, "ErrorCode", throwable
        )
    }
}
