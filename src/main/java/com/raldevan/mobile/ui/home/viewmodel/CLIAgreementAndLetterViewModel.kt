/*
 * Runs two e-sign network calls and turns their Base64 payloads into LiveData for the screen.
 * requestConsent posts the selected card and letter id, decodes the returned HTML and publishes it
 * to htmlData. requestSetConsent posts consent, publishes the raw letter and keeps the decoded
 * copy for showDeclineLetter. Both calls run on Dispatchers.IO, check reachability first, then
 * switch to Main before touching any LiveData. HTTP failures, and errors reported to onError for
 * either request type, end in errorDialogData being set to true.
 */
package com.raldevan.mobile.ui.home.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.dialog3.ConfirmationDialogModel
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.EsignHtmlRequest
import com.raldevan.mobile.api.models.phase2.offers.request.ESignConsentCLIRequest
import com.raldevan.mobile.api.models.phase2.offers.response.CLIDeclineLetterResponse
import com.raldevan.mobile.api.models.phase2.offers.response.ESignHtmlResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardCache
import com.google.gson.Gson
import com.google.gson.JsonElement
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class CLIAgreementAndLetterViewModel(
    private val repository: CredOneRepository,
    application: Application,
) : BaseAndroidViewModel(application) {
    /**
     * The application is used only as the context for the getString calls in showDoNotAgreeDialog.
     */
    private var velleVelApp: VelleVel = getApplication<VelleVel>()

    /**
     * Stays empty until a requestSetConsent response decodes. showDeclineLetter publishes whatever
     * is here, so calling it earlier emits an empty string.
     */
    private var declineLetterHtml: String = ""
    private var cardProduct: String = ""

    /**
     * The getters below return these as MutableLiveData, so callers can also write to them.
     */
    private var dialogData: MutableLiveData<ConfirmationDialogModel> = MutableLiveData()
    private var htmlData: MutableLiveData<String> = MutableLiveData()
    private var errorMessage: MutableLiveData<String> = MutableLiveData()
    private var declineLetterData: MutableLiveData<String> = MutableLiveData()
    private var declineLetterText: MutableLiveData<String> = MutableLiveData()
    private var cardProductData: MutableLiveData<String> = MutableLiveData()
    private var errorDialogData: MutableLiveData<Boolean> = MutableLiveData()

    companion object {
        // Each launch passes one of these codes to apiExceptionHandler, and onError matches them
        // to decide whether to raise the error dialog.
        private const val ESIGN_SUBMIT_REQUEST_TYPE = 5
        private const val ESIGN_CONSENT_SET_REQUEST_TYPE = 6
        private const val APPLICATION_JSON = "application/json"
        private const val EMPTY_STR = ""
    }

    /**
     * The loading flag is cleared first so a failed call never leaves the spinner showing. Both
     * known request types raise the same error dialog. Any other reqType only hides loading.
     */
    override fun onError(
        throwable: Throwable,
        reqType: Int,
    ) {
        this.loadingIndicator.value = false
        when (reqType) {
            ESIGN_SUBMIT_REQUEST_TYPE -> {
                errorDialogData.value = true
            }

            ESIGN_CONSENT_SET_REQUEST_TYPE -> {
                errorDialogData.value = true
            }
        }
    }

    fun getErrorDialogState(): MutableLiveData<Boolean> {
        return errorDialogData
    }

    fun getDeclineLetter(): MutableLiveData<String> {
        return declineLetterData
    }

    fun getCardProduct(): MutableLiveData<String> {
        return cardProductData
    }

    fun getDialogData(): MutableLiveData<ConfirmationDialogModel> {
        return dialogData
    }

    fun getHtmlData(): MutableLiveData<String> {
        return htmlData
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        // loadingIndicator and showNoInternetDialog are inherited from BaseAndroidViewModel and
        // shared by both requests.
        return loadingIndicator
    }

    fun getNoInternetDialog(): MutableLiveData<Boolean> {
        return showNoInternetDialog
    }

    fun getDeclineLetterText(): MutableLiveData<String> {
        return declineLetterText
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
    }

    /**
     * The card product is published before loading starts, so it is set even if the request later
     * fails or there is no network.
     */
    fun requestConsent(bundle: Bundle) {
        storeCardProduct(bundle)
        loadingIndicator.value = true
        ioScope.launch(
            context = Dispatchers.IO + apiExceptionHandler(ESIGN_SUBMIT_REQUEST_TYPE),
            block = {
                if (AppUtils.isInternetReachable()) {
                    val esignResponse =
                        repository.submitESignLetter(buildEsignRequestBody(bundle))
                    withContext(Dispatchers.Main) {
                        loadingIndicator.value = false
                        // The call needs both exactly 200 and isSuccessful. A 201 or 204 takes the
                        // error branch. A 200 with a null body clears loading but sets neither
                        // htmlData nor the error flag.
                        if (esignResponse.code() == HttpURLConnection.HTTP_OK && esignResponse.isSuccessful) {
                            esignResponse.body()?.let { handleEsignHtmlResponse(it) }
                        } else {
                            errorDialogData.value = true
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // With no network the loading flag stays true here unless
                        // showNoInternetConnectionDialog clears it.
                        showNoInternetConnectionDialog()
                    }
                }
            },
        )
    }

    /**
     * The request object is serialized by Gson, parsed into a JSONObject and then turned back into
     * a string. The body is sent with an application/json media type.
     */
    private fun buildEsignRequestBody(bundle: Bundle): RequestBody {
        val esignCLIRequest = buildEsignHtmlRequest(bundle)
        val gsonParser = Gson()
        val esignJson = gsonParser.toJson(esignCLIRequest)
        val esignJsonObj = JSONObject(esignJson)
        return esignJsonObj.toString()
            .toRequestBody(APPLICATION_JSON.toMediaTypeOrNull())
    }

    private fun buildEsignHtmlRequest(bundle: Bundle): EsignHtmlRequest {
        return EsignHtmlRequest().apply {
            // A null cached card id is sent as an empty string. A missing "letter_id" makes
            // getLong return 0, so the document id becomes "0".
            setCardId(CardCache.getSelectedCard().cardId ?: "")
            setDocumentId(bundle.getLong("letter_id").toString())
            setName(bundle.getString("e_sign_version") ?: "")
        }
    }

    /**
     * A response that is not a JSON object is ignored without any signal. A null byteData is
     * decoded as an empty string. If decodeBase64 returns null, htmlData keeps its previous value.
     */
    private fun handleEsignHtmlResponse(response: JsonElement) {
        if (response.isJsonObject) {
            val gsonParser = Gson()
            (gsonParser.fromJson(response, ESignHtmlResponse::class.java))?.let {
                val decodedHtml = AppUtils.decodeBase64(it.byteData ?: EMPTY_STR)
                decodedHtml?.let {
                    htmlData.value = decodedHtml
                }
            }
        }
    }

    /**
     * Only this method writes declineLetterHtml. If decoding returns null, the letter from an
     * earlier call is kept, while declineLetterData still receives the new raw value, which may be
     * null.
     */
    private fun handleDeclineLetterResponse(response: JsonElement) {
        if (response.isJsonObject) {
            val gsonParser = Gson()
            (gsonParser.fromJson(response, CLIDeclineLetterResponse::class.java))?.let {
                val decodedLetter = AppUtils.decodeBase64(it.letter ?: EMPTY_STR)
                // The raw letter is published; the decoded one is kept for showDeclineLetter()
                declineLetterData.value = it.letter
                decodedLetter?.let {
                    declineLetterHtml = decodedLetter
                }
            }
        }
    }

    /**
     * Unlike requestConsent, this does not refresh the card product from the bundle.
     */
    fun requestSetConsent(bundle: Bundle) {
        loadingIndicator.value = true
        ioScope.launch(
            context = Dispatchers.IO + apiExceptionHandler(ESIGN_CONSENT_SET_REQUEST_TYPE),
            block = {
                if (AppUtils.isInternetReachable()) {
                    val esignCLIConsentResponse =
                        repository.setEsignConsentCli(buildSetConsentRequestBody(bundle))
                    withContext(Dispatchers.Main) {
                        loadingIndicator.value = false
                        if (esignCLIConsentResponse.code() == HttpURLConnection.HTTP_OK && esignCLIConsentResponse.isSuccessful) {
                            // As in requestConsent, a 200 with a null body leaves both letter
                            // fields unchanged and raises no error.
                            esignCLIConsentResponse.body()?.let { handleDeclineLetterResponse(it) }
                        } else {
                            errorDialogData.value = true
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        showNoInternetConnectionDialog()
                    }
                }
            },
        )
    }

    /**
     * Same JSON round trip as buildEsignRequestBody, applied to the consent request.
     */
    private fun buildSetConsentRequestBody(bundle: Bundle): RequestBody {
        val esignCLIRequest = buildConsentRequest(bundle)
        val gsonParser = Gson()
        val esignJson = gsonParser.toJson(esignCLIRequest)
        val esignJsonObj = JSONObject(esignJson)
        return esignJsonObj.toString()
            .toRequestBody(APPLICATION_JSON.toMediaTypeOrNull())
    }

    private fun buildConsentRequest(bundle: Bundle): ESignConsentCLIRequest {
        return ESignConsentCLIRequest().apply {
            setCardId(CardCache.getSelectedCard().cardId ?: "")
            // This reads the same "letter_id" key as buildEsignHtmlRequest, so both requests refer
            // to the same letter. letterName has no default and may be null.
            this.letterRequestId = bundle.getLong("letter_id").toString()
            this.letterName = bundle.getString("letter_name")
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user must choose one of the two
     * buttons. Observers of dialogData handle the clicks.
     */
    fun showDoNotAgreeDialog() {
        dialogData.value =
            velleVelApp.run {
                ConfirmationDialogModel.ConfirmationDialogBuilder()
                    .setTitle(getString(R.string.cli_do_not_agree_header))
                    .setDescription(getString(R.string.cli_do_not_agree_desc))
                    .setPositiveButtonTitle(getString(R.string.no_go_back))
                    .setNegativeButtonTitle(getString(R.string.receive_by_mail))
                    .setPositiveButtonTextColor(R.color.white_color)
                    .setNegativeButtonTextColor(R.color.electric_blue)
                    .setDialogCancelable(false)
                    .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
                    .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
                    .setImageIconVisibility(false)
                    .build()
            }
    }

    private fun storeCardProduct(bundle: Bundle) {
        // A missing key stores an empty string, which is still posted to cardProductData.
        cardProduct = bundle.getString("CARD_PRODUCT_FOR_CLI_OFFER") ?: EMPTY_STR
        cardProductData.value = cardProduct
    }

    fun showDeclineLetter() {
        // Each call republishes the stored letter, even if it has not changed, so observers
        // receive it again.
        declineLetterText.value = declineLetterHtml
    }
}
