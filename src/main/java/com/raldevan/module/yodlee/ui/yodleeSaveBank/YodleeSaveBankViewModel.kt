/*
 * Saves a customer's bank account through CredOneRepository and publishes the outcome in
 * saveCustomerBankResponse for the UI to observe. saveCustomerBankAccount runs the repository call
 * in viewModelScope on the IO dispatcher and posts ApiSuccess with the response. Errors reported
 * to onError post a ResourceError to the same LiveData, so observers get both outcomes from one
 * stream.
 */
package com.raldevan.module.yodlee.ui.yodleeSaveBank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.models.responses.yodlee.SaveCustomerBankResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import resource.ApiSuccess
import resource.Resource2
import resource.ResourceError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class YodleeSaveBankViewModel constructor(private val credOneRepository: CredOneRepository) : ViewModelWithApiErrorHandler() {
    override fun onError(throwable: Throwable, code: Int) {
        // The error carries the throwable's message, the fixed string "ErrorCode" and the
        // throwable itself.
        saveCustomerBankResponse.postValue(ResourceError(throwable.message, "ErrorCode", throwable))
    }

    var saveCustomerBankResponse: MutableLiveData<Resource2<SaveCustomerBankResponse>> = MutableLiveData()

    fun saveCustomerBankAccount(saveCustomerBankRequest: SaveCustomerBankRequest) {
        // The handler from apiExceptionHandler is added to the coroutine context next to
        // Dispatchers.IO.
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(23)) {
            val response = credOneRepository.saveCustomerBank(saveCustomerBankRequest)
            withContext(Dispatchers.Main) {
                saveCustomerBankResponse.postValue(ApiSuccess(response))
            }
        }
    }

}
