/*
 * Requests a single sign-on response for the selected credit account and reports the result to a
 * callback. authenticate calls requestAuthentication, which builds a JSON login body from values
 * in the key chain created in init and picks one of two endpoints by type. The response is mapped,
 * run on the schedulers from SchedulerTransformers, and its subscription is handed to
 * addDisposable.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import android.app.Application
import app.api.ApiServiceProvider
import app.api.SsoUrlService
import app.logging.SchedulerTransformers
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

class SSOAuthenticationViewModel(application: Application) : BaseAndroidViewModel(application) {

  private var authConfig: AppKeyChain

  init {
    // Built once per view model, and buildRequestBody reads EMAIL and APP_PWD_SECRET from it on
    // every request.
    authConfig = AppKeyChain.Builder().withDefaultConfig().setKeyType("credit_one_mobile").build()
  }

  override fun onError(throwable: Throwable, requestCode: Int) {}

  private fun buildRequestBody(): JsonObject {
    val gson = Gson()
    // CommonUtils returns a JSON string, which is parsed back into a JsonObject because the
    // service methods take a JsonObject body.
    val requestBody = CommonUtils.buildLoginJson(authConfig.getValue("EMAIL"), authConfig.getValue("APP_PWD_SECRET"),
        CardUtils.getSelectedCreditAccountIdString());

    return gson.fromJson(requestBody, JsonObject::class.java)
  }

  private fun requestAuthentication(type: Int): Single<Response<SSOAuthenticationResponse>> {
    val ssoUrlService : SsoUrlService = ApiServiceProvider.getInstance(getApplication<Application>()).plasticHelper
    val reqBody: JsonObject = buildRequestBody()
    val responseObservable:Single<Response<SSOAuthenticationResponse>>
    // Type 2 requests the express payment URL, any other type the balance transfer URL
    responseObservable = if (type == 2) ssoUrlService.fetchExpressPaymentUrl(reqBody) else ssoUrlService.fetchBalanceTransferUrl(reqBody);

    return responseObservable
  }

  fun authenticate(type: Int, listener: SsoAuthCallback, title:String) {
    val responseObservable: Single<Response<SSOAuthenticationResponse>> = requestAuthentication(type)

    val authObservable = responseObservable.map { t ->
      if (!t.isSuccessful) throw HttpException(t)
      val ssoAuthenticationResponse: SSOAuthenticationResponse? = t.body()
      val headers = t.headers();
      // Keep the session cookies on the response for the caller
      val cookies = headers.values("Set-Cookie")
      // When the body is null the cookies are lost, because the fallback below is a new, empty
      // response object.
      ssoAuthenticationResponse?.cookies = cookies
      // Rx does not carry nulls, so a null body goes on as an empty response.
      ssoAuthenticationResponse ?: SSOAuthenticationResponse()
    }.compose(SchedulerTransformers.singleSchedulers<SSOAuthenticationResponse>())


    // Only onSsoSuccess receives the title; any failure, including the HttpException above, goes
    // to onSsoError with just the throwable.
    val disposable = authObservable.subscribe(
        { ssoAuthenticationResponse ->
          listener.onSsoSuccess(ssoAuthenticationResponse, title)
        },
        { throwable ->
            listener.onSsoError(throwable)
        }
    )
    addDisposable(disposable)

  }

}
