/*
 * Requests an SMS or email challenge for a factor off the main thread and exposes the outcome as
 * LiveData. callSMSEmailChallengeApi raises the loading flag and checks reachability, then
 * collects the use case's flow through SmsEmailResponseCollector. That collector writes back into
 * the internal MutableLiveData fields and clears loading, so this class and the collector share
 * those fields. The UI observes only the read-only LiveData views.
 */
package com.raldevan.mobile.phase3.okta.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.vellevel.okta.auth.model.smsemailverify.SMSEmailVerifyResponse
import com.vellevel.okta.auth.usecases.SmsEmailChallengeUseCase
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MFAVerifyIdentityViewModel constructor(
    private val smsEmailChallengeUseCase: SmsEmailChallengeUseCase,
    application: Application
) :
    BaseAndroidViewModel(application) {

    /**
     * These are internal so SmsEmailResponseCollector can post to them, while observers get the
     * read-only views below.
     */
    internal val smsEmailVerifyResponse = MutableLiveData<SMSEmailVerifyResponse>()
    internal val errorMessage = MutableLiveData<String>()

    fun callSMSEmailChallengeApi(factorId: String, stateToken: String) {
        loading.postValue(true)
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(11)) {
            if (!AppUtils.isInternetReachable()) {
                showNoInternetConnectionDialog()
                return@launch
            }
            val responseFlow = smsEmailChallengeUseCase.execute(factorId, stateToken)
            // Each emitted Result goes to the collector, which posts rather than sets because this
            // runs on the IO dispatcher.
            responseFlow.collect(SmsEmailResponseCollector(this@MFAVerifyIdentityViewModel))

        }
    }

    /**
     * This points at the base class's loadingIndicator, so the collector's postValue(false) clears
     * the same indicator raised above.
     */
    val loading: MutableLiveData<Boolean>
        get() = loadingIndicator
    val smsEmailVerifyResponseLiveData: LiveData<SMSEmailVerifyResponse>
        get() = smsEmailVerifyResponse
    val errorMessageLiveData: LiveData<String>
        get() = errorMessage

    override fun onError(throwable: Throwable, errorCode: Int) {
        // Intentionally left empty
    }
}
