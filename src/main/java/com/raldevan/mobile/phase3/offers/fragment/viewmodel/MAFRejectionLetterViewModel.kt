/*
 * Drives two e-sign network calls for a rejection letter and hands the results to the screen
 * through LiveData. requestESignConsent sends the letter name and selected card id, then
 * Base64-decodes the returned HTML into htmlData. requestSecondAcctESignConsent sends the letter
 * id and card id, then posts navigation event 13 with the decoded template or event 14 on failure.
 * Both calls share loadingIndicator: it is set true before launch and cleared after a response or
 * in onError. onError tells the two calls apart by the request code given to apiExceptionHandler
 * at launch.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.EsignHtmlRequest
import com.raldevan.mobile.api.models.phase2.offers.request.ESignConsentSecondAccountRequest
import com.raldevan.mobile.api.models.phase2.offers.response.ESignHtmlResponse
import com.raldevan.mobile.api.models.phase2.offers.response.SecondAccountDeclineLetterResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import app.dialog3.ConfirmationDialogModel
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationEvent
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response

class MAFRejectionLetterViewModel(
  private val velleVelRepo: CredOneRepository,
  application: Application
) : BaseAndroidViewModel(application) {
  private var velleVelApp = getApplication<VelleVel>()
  private var doNotAgreeDialogData = MutableLiveData<ConfirmationDialogModel>()
  private var errorData = MutableLiveData<String>()
  private var htmlData = MutableLiveData<String>()
  private var declineLetterData = MutableLiveData<NavigationEvent>()

  // Request code 9: e-sign html call, request code 10: second account consent call
  override fun onError(throwable: Throwable, requestCode: Int) {
    // Cleared for every request code, including codes not handled below, so a failed call never
    // leaves the spinner showing.
    loadingIndicator.postValue(false)

    when (requestCode) {
      // The code-0 message is used because a thrown error carries no HTTP response code.
      9 ->
        errorData.postValue(ApiErrorUtils.getErrorMessageForCode(0))

      // A failed consent call shows no error text; it navigates with event 14, the same event a
      // non-200 response posts.
      10 ->
        declineLetterData.postValue(NavigationEvent(14, null))
    }
  }

  fun getErrorData(): MutableLiveData<String> {
    return errorData
  }

  /**
   * Gson serializes the model, JSONObject reparses it, and the resulting string becomes a body
   * sent as application/json.
   */
  private fun buildSecondAcctConsentBodyFromBundle(bundle: Bundle): RequestBody {
    val eSignConsentSecondAccountMAFRequest: ESignConsentSecondAccountRequest =
      buildSecondAcctConsentRequest(bundle)

    return JSONObject(
      Gson().toJson(
        eSignConsentSecondAccountMAFRequest
      )
    ).toString().toRequestBody("application/json".toMediaTypeOrNull())
  }

  private fun buildEsignHtmlBody(bundle: Bundle): RequestBody {
    val eSignHtmlRequest: EsignHtmlRequest = buildEsignHtmlRequest(bundle)

    return JSONObject(
      Gson().toJson(
        eSignHtmlRequest
      )
    ).toString().toRequestBody("application/json".toMediaTypeOrNull())
  }

  private fun buildSecondAcctConsentRequest(bundle: Bundle): ESignConsentSecondAccountRequest {
    val eSignConsentSecondAccountRequest = ESignConsentSecondAccountRequest()
    // A selected card with no id is sent as an empty string instead of null.
    eSignConsentSecondAccountRequest.cardId = CardUtils.getSelectedCard().cardId ?: ""
    // Bundle.getLong returns 0 when "letter_id" is absent, so a missing id is sent as 0.
    eSignConsentSecondAccountRequest.applicationId = bundle.getLong("letter_id")

    return eSignConsentSecondAccountRequest
  }

  private fun buildEsignHtmlRequest(bundle: Bundle): EsignHtmlRequest {
    val esignHtmlModel = EsignHtmlRequest()
    esignHtmlModel.setCardId(CardUtils.getSelectedCard().cardId ?: "")
    // A missing "letter_name" is sent as an empty name.
    esignHtmlModel.setName(bundle.getString("letter_name") ?: "")

    return esignHtmlModel
  }

  fun getLoadingState(): MutableLiveData<Boolean> {
    return loadingIndicator
  }

  fun getDeclineLetterData(): LiveData<NavigationEvent> {
    return declineLetterData
  }

  /**
   * Runs on the IO dispatcher. When there is no connection it shows the no-internet dialog instead
   * of making the request.
   */
  fun requestESignConsent(bundle: Bundle) {
    loadingIndicator.postValue(true)
    ioScope.launch(Dispatchers.IO + apiExceptionHandler(9)) {
      if (!AppUtils.isInternetReachable()) {
        withContext(Dispatchers.Main) {
          showNoInternetConnectionDialog()
        }
      } else {
        val eSignHtmlBody: RequestBody = buildEsignHtmlBody(bundle)

        val response: Response<JsonElement> = velleVelRepo.submitESignLetter(eSignHtmlBody)

        withContext(Dispatchers.Main) {
          loadingIndicator.postValue(false)
          // Both checks must pass, so only an exact 200 reaches the parser. A 201 or 204 falls
          // into the error branch.
          if ((response?.code() == HttpURLConnection.HTTP_OK) &&
            (response?.isSuccessful == true)
          ) {
            // A null body posts nothing: loading is already cleared and no error is shown.
            response?.body()?.let { handleEsignHtmlJson(it) }
          } else {
            // The message is keyed by the actual HTTP code; for example, a 500 response looks up
            // the message for 500.
            errorData.postValue(ApiErrorUtils.getErrorMessageForCode(response.code()))
          }
        }
      }
    }
  }

  /**
   * JSON arrays or primitives are ignored silently, so htmlData keeps its previous value.
   */
  private fun handleEsignHtmlJson(json: JsonElement) {
    if (json.isJsonObject) {
      val esignHtmlResponse = Gson()
        .fromJson(
          json,
          ESignHtmlResponse::class.java
        )

      esignHtmlResponse?.let {
        // Null byte data becomes an empty string before decoding.
        var htmlString = if (it.getByteData() != null) {
          it.getByteData()
        } else {
          ""
        }
        htmlString = AppUtils.decodeBase64(htmlString ?: "")

        // HTML is posted only when decoding yields a non-null string.
        if (htmlString != null) {
          htmlData.postValue(htmlString)
        }
      }
    }
  }

  fun getHtmlData(): MutableLiveData<String> {
    return htmlData
  }

  /**
   * Follows the same no-internet, loading and exact-200 rules as requestESignConsent, but its
   * outcome is always a navigation event rather than error text.
   */
  fun requestSecondAcctESignConsent(bundle: Bundle) {
    loadingIndicator.postValue(true)
    ioScope.launch(Dispatchers.IO + apiExceptionHandler(10)) {
      if (!AppUtils.isInternetReachable()) {
        withContext(Dispatchers.Main) {
          showNoInternetConnectionDialog()
        }
      } else {
        val eSignHtmlBody: RequestBody = buildSecondAcctConsentBodyFromBundle(bundle)

        val response: Response<JsonElement> =
          velleVelRepo.submitESignConsentSecondAccount(eSignHtmlBody)

        withContext(Dispatchers.Main) {
          loadingIndicator.postValue(false)
          if ((response?.code() == HttpURLConnection.HTTP_OK) &&
            (response?.isSuccessful == true)
          ) {
            // A 200 response with a null body posts no navigation event at all.
            response.body()?.let { handleDeclineLetterJson(it) }
          } else {
            declineLetterData.postValue(NavigationEvent(14, null))
          }
        }
      }
    }
  }

  private fun handleDeclineLetterJson(json: JsonElement) {
    if (json.isJsonObject) {
      val declineLetterResponse = Gson()
        .fromJson(
          json,
          SecondAccountDeclineLetterResponse::class.java
        )

      declineLetterResponse?.let {
        // A null template becomes an empty string, and a null decode result also becomes empty. So
        // every object response posts event 13, possibly with empty HTML.
        val template = if (it.getTemplate() != null) it.getTemplate() else ""

        // Decoding the template into a plain html string
        val htmlRemovedExtraBackslash = AppUtils.decodeBase64(template ?: "") ?: ""

        val bundle = Bundle()
        // The decoded HTML travels to the next screen under this bundle key.
        bundle.putString("maf_decline_letter_data", htmlRemovedExtraBackslash)
        declineLetterData.postValue(
          NavigationEvent(13, bundle)
        )
      }
    }
  }

  /**
   * Each call posts a freshly built dialog model, so observers receive it again on repeated taps.
   */
  fun showDoNotAgreeDialog() {
    doNotAgreeDialogData.postValue(buildDoNotAgreeDialogData())
  }

  private fun buildDoNotAgreeDialogData(): ConfirmationDialogModel {
    // The dialog is not cancelable, so the user must choose either going back or receiving the
    // letter by mail.
    val dialogData = ConfirmationDialogModel.ConfirmationDialogBuilder()
      .setTitle(velleVelApp.getString(R.string.cli_do_not_agree_header))
      .setDescription(velleVelApp.getString(R.string.maf_do_not_agree_desc))
      .setPositiveButtonTitle(velleVelApp.getString(R.string.maf_no_go_back))
      .setNegativeButtonTitle(velleVelApp.getString(R.string.maf_receive_by_mail))
      .setPositiveButtonTextColor(R.color.white_color)
      .setNegativeButtonTextColor(R.color.electric_blue)
      .setDialogCancelable(false)
      .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
      .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
      .setImageIconVisibility(false)
      .build()

    return dialogData
  }

  fun getDoNotAgreeDialogData(): MutableLiveData<ConfirmationDialogModel> {
    return doNotAgreeDialogData
  }
}
