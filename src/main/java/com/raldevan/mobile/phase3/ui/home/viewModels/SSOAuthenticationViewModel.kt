/*
 * Builds a login JSON body from values stored in the keychain plus the selected credit account id,
 * and posts it to one of two endpoints picked by an integer type. The HTTP response becomes an
 * SSOAuthenticationResponse that carries the response's Set-Cookie values. The result or any error
 * is then handed to the caller's SsoAuthCallback together with the given title. The keychain field
 * is the shared state that every request reads.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import android.app.Application
import app.api.ApiServiceProvider
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.phase2.base.SsoAuthCallback
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Single
import keychain.AppKeyChain
import retrofit2.HttpException
import retrofit2.Response
import app.logging.SchedulerTransformers

class SSOAuthenticationViewModel(application: Application) : BaseAndroidViewModel(application) {

    private var appKeyChain: AppKeyChain = AppKeyChain.AppKeyChainBuilder()
        .withDefaults()
        .setServiceName("credit_one_mobile")
        .build()

    /**
     * Reads the EMAIL and APP_PWD_SECRET entries from the keychain and the selected account id,
     * then parses the built login JSON into a JsonObject for the request body.
     */
    private fun buildAuthBody(): JsonObject {
        val gson = Gson()
        val body = CommonUtils.buildLoginJson(
            appKeyChain.getValue("EMAIL"),
            appKeyChain.getValue("APP_PWD_SECRET"),
            CardUtils.getSelectedCreditAccountIdString()
        )
        return gson.fromJson(body, JsonObject()::class.java)
    }

    private fun requestSsoResponse(type: Int): Single<Response<SSOAuthenticationResponse>> {
        val body = buildAuthBody()
        val service = ApiServiceProvider.getInstance(getApplication<Application>()).getPlasticHelper()
        // Only 2 selects the express payment URL; every other value, including 0 or negatives,
        // requests the balance transfer URL.
        return if (type == 2) {
            service.fetchExpressPaymentUrl(body)
        } else {
            service.fetchBalanceTransferUrl(body)
        }
    }

    fun authenticate(type: Int, ssoAuthListener: SsoAuthCallback, title: String) {
        // The subscription is registered with the base class through addDisposable.
        addDisposable(
            requestSsoResponse(type)
                .map { response ->
                    if (!response.isSuccessful) throw HttpException(response)
                    // Non-2xx responses throw an HttpException before this point, so they reach
                    // onSsoError rather than onSsoSuccess.
                    val body = response.body()
                    // Collects every Set-Cookie header as a list, so several cookies are all kept.
                    val cookies = response.headers().values("Set-Cookie")
                    body?.setCookies(cookies)
                    // An empty body still produces a default response, so the success callback
                    // runs, but with no cookies attached.
                    body ?: SSOAuthenticationResponse()
                }
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(
                    { res ->
                        ssoAuthListener.onSsoSuccess(
                            res ?: SSOAuthenticationResponse(),
                            title
                        )
                    },
                    { throwable -> ssoAuthListener.onSsoError(throwable) }
                )
        )
    }

    /**
     * Left empty because request errors already reach the callback through the subscribe error
     * handler.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        // No additional error logic
    }
}
