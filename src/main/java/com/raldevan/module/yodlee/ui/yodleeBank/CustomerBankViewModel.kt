/*
 * Runs bank-account requests through CredOneRepository on the IO dispatcher and publishes each
 * outcome to its own LiveData stream on the main thread, as ApiSuccess or ResourceError. Each call
 * launches in viewModelScope with the handler built by apiExceptionHandler(23). The list, initiate
 * and validate calls leave exceptions to that handler. The remove and set-primary calls catch
 * request exceptions themselves and also turn non-200 replies into errors. Calls are independent,
 * and repeating one just overwrites that stream's latest value.
 */
package com.raldevan.module.yodlee.ui.yodleeBank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.models.body.yodlee.RemoveBankRequest
import com.raldevan.base.models.body.yodlee.SetPrimaryBankRequest
import com.raldevan.base.models.body.yodlee.ValidateMicroDepositRequest
import com.raldevan.base.models.responses.yodlee.InitiateMicroDepositResponse
import com.raldevan.base.models.responses.yodlee.ValidateMicroDepositResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import resource.Resource
import resource.ResourceError
import resource.ApiSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CustomerBankViewModel(
    private val credOneRepository: CredOneRepository
) : ViewModelWithApiErrorHandler() {
    val initiateMicroDepositResponse = MutableLiveData<Resource<InitiateMicroDepositResponse>>()
    val validateMicroDepositResponse = MutableLiveData<Resource<ValidateMicroDepositResponse>>()
    /**
     * For both Boolean streams, success is always posted as ApiSuccess(true), and failure is
     * posted as a ResourceError, never as false.
     */
    var removeBankAccountResponse = MutableLiveData<Resource<Boolean>>()
    var setPrimaryBankAccountResponse = MutableLiveData<Resource<Boolean>>()
    val customerBankList = MutableLiveData<Resource<List<GetCustomerBankResponse>>>()

    fun callGetCustomerBankAccount() {
        viewModelScope.launch(
            Dispatchers.IO + apiExceptionHandler(
                23
            )
        ) {
            val response = credOneRepository.getCustomerBankAccounts()
            // LiveData.value may only be set on the main thread, so each result hops back from the
            // IO dispatcher before posting.
            withContext(Dispatchers.Main) {
                // The cast only checks that the result is a List, because element types are erased
                // at runtime.
                customerBankList.value = ApiSuccess(response as List<GetCustomerBankResponse>)
            }
        }
    }

    fun callInitiateMicroDeposit(startBankAccountVerificationRequest: InitiateMicroDepositRequest) {
        viewModelScope.launch(
            Dispatchers.IO + apiExceptionHandler(
                23
            )
        ) {
            val response =
                credOneRepository.initiateMicroDeposit(startBankAccountVerificationRequest)

            withContext(Dispatchers.Main) {
                initiateMicroDepositResponse.value = ApiSuccess(response)
            }
        }
    }

    fun callRemoveBankAccount(removeBankRequest: RemoveBankRequest) {
        viewModelScope.launch(
            Dispatchers.IO + apiExceptionHandler(
                23
            )
        ) {
            val response = try {
                credOneRepository.removeBank(removeBankRequest)
            } catch (e: Exception) {
                // Rethrowing keeps coroutine cancellation, such as clearing viewModelScope,
                // propagating instead of being reported as a failed removal.
                if (e is CancellationException) throw e
                withContext(Dispatchers.Main) {
                    removeBankAccountResponse.value =
                        ResourceError(e.message, e.localizedMessage ?: "", e)
                }
                // Ends the coroutine after posting the error, so the status check below runs only
                // when the request returned a response.
                return@launch
            }

            withContext(Dispatchers.Main) {
                // Success needs exactly status 200, so a 204 reply passes isSuccessful but still
                // takes the error branch and posts code "204".
                if (response.code() == 200 && response.isSuccessful) {
                    removeBankAccountResponse.value = ApiSuccess(true)
                } else {
                    // The error carries the HTTP status message and the code as text, so a 404
                    // reply posts code "404".
                    removeBankAccountResponse.value =
                        ResourceError(response.message(), response.code().toString())
                }
            }
        }
    }

    fun callValidateMicroDeposit(validateMicroDepositRequest: ValidateMicroDepositRequest) {
        viewModelScope.launch(
            Dispatchers.IO + apiExceptionHandler(
                23
            )
        ) {
            val response =
                credOneRepository.validateMicroDeposit(validateMicroDepositRequest)
            withContext(Dispatchers.Main) {
                validateMicroDepositResponse.value = ApiSuccess(response)
            }
        }
    }

    /**
     * Any exception thrown by the other calls launched here is posted to these three streams at once,
     * whichever request raised it, so observers of the other two also see the error; the remove
     * and set-primary calls post their request failures to their own streams instead.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        // A throwable without a localized message falls back to an empty string, and the throwable
        // itself is passed along.
        initiateMicroDepositResponse.value = ResourceError(
            throwable.message,
            throwable.localizedMessage ?: "", throwable
        )
        validateMicroDepositResponse.value = ResourceError(
            throwable.message,
            throwable.localizedMessage ?: "", throwable
        )
        customerBankList.value = ResourceError(
            throwable.message,
            throwable.localizedMessage ?: "", throwable
        )
    }

    /**
     * Follows the same catch-and-check pattern as callRemoveBankAccount, but reports the error
     * body rather than the status message.
     */
    fun setPrimaryBankAccount(setPrimaryBankRequest: SetPrimaryBankRequest) {
        viewModelScope.launch(
            Dispatchers.IO + apiExceptionHandler(
                23
            )
        ) {
            val response = try {
                credOneRepository.setPrimaryBank(setPrimaryBankRequest)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                withContext(Dispatchers.Main) {
                    setPrimaryBankAccountResponse.value =
                        ResourceError(e.message, e.localizedMessage ?: "", e)
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                if (response.code() == 200 && response.isSuccessful) {
                    setPrimaryBankAccountResponse.value = ApiSuccess(true)
                } else {
                    setPrimaryBankAccountResponse.value =
                        ResourceError("${response.errorBody()}", "${response.code()}")
                }
            }
        }
    }
}
