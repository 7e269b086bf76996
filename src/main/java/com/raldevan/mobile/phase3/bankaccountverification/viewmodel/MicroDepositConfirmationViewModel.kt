/*
 * Drives the micro-deposit confirmation screen: it takes an account, a numeric status and two
 * flags from a Bundle, shows UI state through LiveData, and turns continue or verify actions into
 * a success result or a network call. readArguments must run first, because the status and flags
 * it stores decide what updateStatusView shows and what onStatusContinue does. Verification either
 * posts a refresh signal when AppConfig reports completion or fetches accounts on the IO
 * dispatcher. Both success paths end in completeVerification, which posts a RESULT_OK intent.
 * Failures clear progress and post either an error signal or a generic message.
 */
package com.raldevan.mobile.phase3.bankaccountverification.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.config.AppConfig
import app.dispatchers.DispatcherProvider
import app.logging.EventBus
import resource.ApiSuccess
import resource.ResourceError
import resource.Resource
import api.AccountApi
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import kotlinx.coroutines.launch
import retrofit2.Response

class MicroDepositConfirmationViewModel(
    application: Application,
    private val bavRepository: AccountApi,
    private val dispatcherProvider: DispatcherProvider,
) : BaseAndroidViewModel(application) {

    /**
     * Each LiveData is built lazily on first access through its getter. Every update uses
     * postValue, so values can also be set from the IO coroutine.
     */
    private val closeSignal = lazy { MutableLiveData<Boolean>() }
    private val progressVisibility = lazy { MutableLiveData<Boolean>() }
    private val lockedMessageVisibility = lazy { MutableLiveData<Boolean>() }
    private val refreshSignal = lazy { MutableLiveData<Boolean>() }
    private val errorSignal = lazy { MutableLiveData<Boolean>() }
    private val errorMessage = lazy { MutableLiveData<String>() }
    private val resultIntent = lazy { MutableLiveData<Pair<Intent, Int>>() }
    private val accountState = lazy { MutableLiveData<Triple<Account, Int, Boolean>>() }
    private val headerState = lazy { MutableLiveData<Triple<Int, String, Boolean>>() }

    /**
     * Stays -1 until readArguments runs. With -1, onStatusContinue does nothing and
     * updateStatusView takes its else branch, which hides the locked message.
     */
    private var status = -1
    private var accountVerificationUnavailable: Boolean = false
    private var isFromPayBill = false

    private fun getCloseLiveData(): MutableLiveData<Boolean> = closeSignal.value

    private fun getProgressLiveData(): MutableLiveData<Boolean> = progressVisibility.value

    private fun getLockedMessageLiveData(): MutableLiveData<Boolean> = lockedMessageVisibility.value

    private fun getRefreshSignalLiveData(): MutableLiveData<Boolean> = refreshSignal.value

    private fun getErrorSignalLiveData(): MutableLiveData<Boolean> = errorSignal.value

    private fun getErrorMessageLiveData(): MutableLiveData<String> = errorMessage.value

    private fun getResultIntentLiveData(): MutableLiveData<Pair<Intent, Int>> = resultIntent.value

    private fun getAccountStateLiveData(): MutableLiveData<Triple<Account, Int, Boolean>> = accountState.value

    private fun getHeaderStateLiveData(): MutableLiveData<Triple<Int, String, Boolean>> = headerState.value

    fun observeRefreshSignal(): LiveData<Boolean> = getRefreshSignalLiveData()

    fun observeResult(): LiveData<Pair<Intent, Int>> = getResultIntentLiveData()

    fun observeClose(): LiveData<Boolean> = getCloseLiveData()

    fun observeAccountState(): LiveData<Triple<Account, Int, Boolean>> = getAccountStateLiveData()

    fun observeProgress(): LiveData<Boolean> = getProgressLiveData()

    fun observeHeaderState(): LiveData<Triple<Int, String, Boolean>> = getHeaderStateLiveData()

    fun observeErrorSignal(): LiveData<Boolean> = getErrorSignalLiveData()

    fun observeErrorMessage(): LiveData<String> = getErrorMessageLiveData()

    fun observeLockedMessage(): LiveData<Boolean> = getLockedMessageLiveData()

    fun readArguments(bundle: Bundle) {
        // Defaults to true when the key is absent, so status 1 then shows the lock header rather
        // than the fail header.
        accountVerificationUnavailable = bundle.getBoolean("ACCOUNT_VERIFICATION_UNAVAILABLE", true)
        isFromPayBill = bundle.getBoolean("IS_FROM_PAY_BILL", false)
        // A missing or non-Account value posts no account state, but the status below is still
        // read and shown.
        val account = bundle.get("accountObj") as? Account
        // A missing key reads as 0, which onStatusContinue treats as the direct success case.
        status = bundle.getLong("status").toInt()
        account?.let {
            getAccountStateLiveData().postValue(Triple(it, status, accountVerificationUnavailable))
        }
        updateStatusView(status)
    }

    /**
     * A null AppConfig instance or an isCompleted that is not true falls through to the account
     * API call. The refresh signal is posted only when checkNetworkAndRun returns true.
     */
    fun onVerifyClicked() {
        when {
            AppConfig.getInstance()?.isCompleted == true -> {
                if (checkNetworkAndRun(
                        showNoInternetDialog = { getCloseLiveData().postValue(true) },
                        onNetworkOperationStart = { getProgressLiveData().postValue(true) },
                    )
                ) {
                    getRefreshSignalLiveData().postValue(true)
                }
            }

            else -> callBankAccountInformationApi()
        }
    }

    private fun callBankAccountInformationApi() {
        if (checkNetworkAndRun(
                showNoInternetDialog = { getCloseLiveData().postValue(true) },
                onNetworkOperationStart = { getProgressLiveData().postValue(true) },
            )
        ) {
            // The handler gets request code API_ACCOUNT_INFORMATION, the only code that onError
            // acts on. There it clears progress and reports the failure.
            viewModelScope.launch(dispatcherProvider.io + apiExceptionHandler(API_ACCOUNT_INFORMATION)) {
                val accountResponse = bavRepository.fetchAccounts()
                // completeVerification runs only when at least one account comes back. An empty
                // list only clears progress.
                if (accountResponse.isNotEmpty()) {
                    completeVerification()
                } else {
                    getProgressLiveData().postValue(false)
                }
            }
        }
    }

    /**
     * Exposes the response and message holders inherited from the base class, not the LiveData
     * declared above.
     */
    fun observeApiResponse(): MutableLiveData<Response<*>> = response

    fun observeApiError(): MutableLiveData<String> = message

    /**
     * Status 0 posts success at once, and statuses 1 and 2 retry verification. Any other value,
     * including the initial -1, is ignored.
     */
    fun onStatusContinue() {
        when (status) {
            0 -> getResultIntentLiveData().postValue(Pair(createSuccessIntent(), Activity.RESULT_OK))
            1, 2 -> onVerifyClicked()
        }
    }

    /**
     * Only status 1 posts a header. Its Triple holds 0, the header text and a flag that is false
     * for the lock text and true for the fail text. Status 2 shows the locked message, and every
     * other status hides it.
     */
    private fun updateStatusView(status: Int) {
        when (status) {
            0 -> {
                getLockedMessageLiveData().postValue(false)
            }
            1 -> {
                if (accountVerificationUnavailable) {
                    getHeaderStateLiveData().postValue(
                        Triple(
                            0,
                            getStringById(R.string.bank_verification_status_lock_header),
                            false,
                        ),
                    )
                } else {
                    getHeaderStateLiveData().postValue(
                        Triple(
                            0,
                            getStringById(R.string.bank_verification_status_fail_header),
                            true,
                        ),
                    )
                }
            }

            2 -> {
                getLockedMessageLiveData().postValue(true)
            }

            else -> getLockedMessageLiveData().postValue(false)
        }
    }

    /**
     * Both success paths put this same extra, isFromMDSuccess set to true, into their result.
     */
    private fun createSuccessIntent(): Intent = Intent().apply {
        putExtras(bundleOf("isFromMDSuccess" to true))
    }

    /**
     * Progress is cleared even when the error or its throwable is null. In that case nothing else
     * is posted.
     */
    private fun handleFailureResult(error: ResourceError<*>?) {
        getProgressLiveData().postValue(false)
        error?.throwable?.let { handleFailure(it) }
    }

    private fun handleFailure(e: Throwable) {
        if (isAuthError(e)) {
            getErrorSignalLiveData().postValue(true)
        } else {
            // Uses the message for code 0, not text taken from the throwable.
            getErrorMessageLiveData().postValue(ApiErrorUtils.getErrorMessageForCode(0))
        }
    }

    /**
     * Other request codes are ignored, so their progress state is left as it is.
     */
    override fun onError(throwable: Throwable, requestCode: Int) {
        when (requestCode) {
            API_ACCOUNT_INFORMATION -> {
                getProgressLiveData().postValue(false)
                handleFailure(throwable)
            }
        }
    }

    /**
     * A ResourceError goes on to handleFailureResult only when it has a throwable; without one,
     * nothing is posted. Any state that is neither success nor error only clears progress.
     */
    fun onBankDataResult(data: Resource<List<GetCustomerBankResponse>>) {
        when (data) {
            is ApiSuccess -> completeVerification()
            is ResourceError -> data.throwable?.let { handleFailureResult(data) }
            else -> getProgressLiveData().postValue(false)
        }
    }

    /**
     * This is where a non-empty account fetch and an ApiSuccess bank result both end. Progress is
     * cleared before the EventBus posts and before the result intent is emitted.
     */
    private fun completeVerification() {
        getProgressLiveData().postValue(false)
        EventBus.post(13)
        EventBus.post(4)
        val resultIntent = createSuccessIntent()
        getResultIntentLiveData().postValue(Pair(resultIntent, Activity.RESULT_OK))
    }

    companion object {
        /**
         * Passed to apiExceptionHandler and matched in onError to tell this call's failures apart.
         */
        private const val API_ACCOUNT_INFORMATION = 37
    }
}
