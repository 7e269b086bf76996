/*
 * Requests a single sign-on URL for one of three account actions, picked by an integer request
 * type, and reports the outcome to an SsoAuthCallback. The request body joins login values read
 * from a keychain with the selected credit account id. The response is checked for HTTP success
 * and given its cookies before the callback runs. Each subscription is passed to the parent's
 * addDisposable.
 */
package com.raldevan.mobile.phase2.base.presenter

import android.app.Application
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.base.SsoAuthCallback
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.logging.SchedulerTransformers
import io.reactivex.Single
import keychain.AppKeyChain
import retrofit2.HttpException
import retrofit2.Response

open class SSOAuthenticationPresenter(application: Application) : ParentPresenter(application) {

    /**
     * Keychain that supplies the stored login values read in buildRequestBody.
     */
    private var apiConfig: AppKeyChain = AppKeyChain.Builder()
        .withDefaults()
        .setAlias("credit_one_mobile")
        .build()

    fun fetchSSOAuthentication(
        handlingError: Int,
        sSOAuthenticationListener: SsoAuthCallback,
        title: String
    ) {
        val ssoAuthenticationCall = getAuthenticationCall(handlingError)
        ssoAuthenticationCall
            .map { response ->
                if (!response.isSuccessful) throw HttpException(response)
                val ssoResponse = response.body()
                // Every Set-Cookie header value is copied onto the body, so the callback receives
                // the cookies the server set.
                ssoResponse?.setCookies(response.headers().values("Set-Cookie"))
                // A missing body becomes a default response, so onSsoSuccess never receives null.
                ssoResponse ?: SSOAuthenticationResponse()
            }
            .compose(SchedulerTransformers.flowableSchedulers())
            .subscribe(
                { ssoResponse ->
                    sSOAuthenticationListener.onSsoSuccess(ssoResponse, title)
                },
                { error ->
                    sSOAuthenticationListener.onSsoError(error)
                }
            ).also {
                addDisposable(it)
            }
    }

    // The request type selects the SSO endpoint
    private fun getAuthenticationCall(handlingError: Int): Single<Response<SSOAuthenticationResponse>> {
        val requestJson = buildRequestBody(handlingError)
        // The body is built before this check, so the keychain is read even for unsupported types.
        // Any type other than 3, 2 or 0, such as 1, yields a failing Single that ends in
        // onSsoError.
        return when (handlingError) {
            3 -> {
                ssoAuthenticationApiHelper.fetchChangePinUrl(requestJson)
            }
            2 -> {
                ssoAuthenticationApiHelper.fetchExpressPaymentUrl(requestJson)
            }
            0 -> {
                ssoAuthenticationApiHelper.fetchBalanceTransferUrl(requestJson)
            }
            else -> Single.error(IllegalArgumentException("Unsupported request type: $handlingError"))
        }
    }

    private fun buildRequestBody(handlingError: Int): JsonObject {
        // Type 3 takes the account chosen in settings; every other type takes the selected credit
        // account.
        val creditAccountsId = if (handlingError == 3)
            CardUtils.getSelectedSettingCreditAccountIdString() else CardUtils.getSelectedCreditAccountIdString()
        val jsonObject = CommonUtils.buildLoginJson(
            apiConfig.getString("EMAIL"),
            apiConfig.getString("APP_PWD_SECRET"),
            creditAccountsId
        )
        // Converts the login JSON from CommonUtils into a Gson JsonObject for the API helper.
        return Gson().fromJson(
            jsonObject, JsonObject::class.java
        )
    }

}
