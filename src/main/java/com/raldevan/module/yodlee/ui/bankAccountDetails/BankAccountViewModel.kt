package com.raldevan.module.yodlee.ui.bankAccountDetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.models.body.yodlee.BankAccountIdRequest
import com.raldevan.base.models.responses.yodlee.PendingPaymentResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError

/**
 * Asks whether a bank account still has pending payments, before it is updated or removed, and
 * publishes the answer for the screen to observe.
 */
class BankAccountViewModel(
    private val credOneRepository: CredOneRepository
) : ViewModelWithApiErrorHandler() {

    val pendingPayments = MutableLiveData<Resource<PendingPaymentResponse>>()

    fun hasPendingPayments(bankAccountIdRequest: BankAccountIdRequest) {
        viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(23)) {
            val response = credOneRepository.hasPendingPayments(bankAccountIdRequest)
            // LiveData.value may only be set on the main thread.
            withContext(Dispatchers.Main) {
                pendingPayments.value = ApiSuccess(response)
            }
        }
    }

    override fun onError(error: Throwable, requestCode: Int) {
        pendingPayments.value = ResourceError(error.message, "ErrorCode", error)
    }
}
