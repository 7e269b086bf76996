/*
 * Sends express or standard ACH payment requests through the repository on an IO coroutine and
 * publishes each outcome to its own LiveData. Successful responses are wrapped in ApiSuccess and
 * set on the main thread. Failures go through the shared onError override, which uses two flags to
 * pick which LiveData receives the ResourceError.
 */
package com.raldevan.module.yodlee.ui.yodleePayment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.models.body.yodlee.YodleeExpressPaymentRequestBody
import com.raldevan.base.models.body.yodlee.YodleeStandardPaymentRequestBody
import com.raldevan.base.models.responses.yodlee.YodleeExpressPaymentResponse
import com.raldevan.base.models.responses.yodlee.YodleeStandardPaymentResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class YodleeStandardPaymentViewModel(
    private val credOneRepository: CredOneRepository
) : ViewModelWithApiErrorHandler() {

    /**
     * At most one of these flags is true at a time, because each call method sets its own flag and
     * clears the other before launching.
     */
    private var _isStandardPaymentApiCalled = false
    private var _isExpressPaymentApiCalled = false

    var yodleeStandardPaymentResponse: MutableLiveData<Resource<YodleeStandardPaymentResponse>> =
        MutableLiveData()

    var yodleeExpressPaymentResponse: MutableLiveData<Resource<YodleeExpressPaymentResponse>> =
        MutableLiveData()


    fun callCustomerExpressAchPaymentV2(requestBody: YodleeExpressPaymentRequestBody) {
        _isExpressPaymentApiCalled = true
        _isStandardPaymentApiCalled = false
        // The request runs on the IO dispatcher, and apiExceptionHandler(23) is added to the
        // coroutine context.
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(23)) {
            val response =
                credOneRepository.makeCustomerExpressAchPayment(requestBody)
            // LiveData.value may only be set on the main thread, so the result is posted after
            // switching back to Main.
            withContext(Dispatchers.Main)
            {
                yodleeExpressPaymentResponse.value = ApiSuccess(response)
            }
        }
    }


    fun callCustomerStandardPaymentV2(requestBody: YodleeStandardPaymentRequestBody) {
        _isExpressPaymentApiCalled = false
        _isStandardPaymentApiCalled = true

        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(23)) {
            val response =
                credOneRepository.makeCustomerStandardPayment(requestBody)
            withContext(Dispatchers.Main)
            {
                yodleeStandardPaymentResponse.value = ApiSuccess(response)
            }
        }
    }

    /**
     * Both flags start false, so an error before either call updates neither LiveData. The
     * errorCode argument is ignored.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        if (_isStandardPaymentApiCalled) {
            yodleeStandardPaymentResponse.value =
                ResourceError(throwable.message, "ErrorCode", throwable)
        }
        if (_isExpressPaymentApiCalled) {
            yodleeExpressPaymentResponse.value =
                ResourceError(throwable.message, "ErrorCode", throwable)
        }
    }

}
