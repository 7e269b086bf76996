/*
 * Runs two repository calls on the IO dispatcher within viewModelScope and publishes each result
 * as ApiSuccess through its own LiveData. The feature check returns the caller's Bundle paired
 * with the enabled flag, so observers get that Bundle back with the answer. Both launches add
 * apiExceptionHandler(23) to their context, and onError posts a ResourceError to both LiveData
 * fields.
 */
package com.raldevan.module.yodlee.ui.yodlee

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.models.body.yodlee.YodleeTryAgainBody
import com.raldevan.base.models.body.yodlee.YodleeTryAgainResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import resource.ApiSuccess
import resource.Resource2
import resource.ResourceError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class YodleeFlowViewModel(private val credOneRepository: CredOneRepository) : ViewModelWithApiErrorHandler() {

    var yodleeFeatureApiResponse = MutableLiveData<Resource2<Pair<Boolean, Bundle>>>()

    var yodleeCanTryAgainResponse = MutableLiveData<Resource2<YodleeTryAgainResponse>>()

    fun checkForYodleeFeature(bundle: Bundle) {
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(23)) {
            val isTryAgainEnabled = credOneRepository.isYodleeFeatureEnabled()
            // Switches to Main before assigning value, because LiveData.setValue must run on the
            // main thread.
            withContext(Dispatchers.Main) {
                yodleeFeatureApiResponse.value = ApiSuccess(Pair(isTryAgainEnabled, bundle))
            }
        }
    }

    fun checkYodleeCanTryAgain(yodleeTryAgainBody: YodleeTryAgainBody) {
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(23)) {
            val tryAgainResponse = credOneRepository.tryAgainYodlee(yodleeTryAgainBody)
            // Same main-thread switch as in checkForYodleeFeature, for the same setValue reason.
            withContext(Dispatchers.Main) {
                yodleeCanTryAgainResponse.value = ApiSuccess(tryAgainResponse)
            }
        }
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        // onError receives no sign of which request failed, so both observers get the same error.
        yodleeFeatureApiResponse.value = ResourceError(throwable.message, "ErrorCode", throwable)
        yodleeCanTryAgainResponse.value = ResourceError(throwable.message, "ErrorCode", throwable)
    }

}
