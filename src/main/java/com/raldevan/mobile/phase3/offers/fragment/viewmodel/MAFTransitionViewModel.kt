/*
 * Submits a second-account application for the selected card and turns the server's reply into
 * numbered navigation events that are posted to events. initFromBundle must run first: it fills
 * the offer, card and proposition fields from the cached values and the "CARD_SELECTED" bundle,
 * and then builds the request. buildRequestBody reads those fields through populateModel. The
 * network call runs on the IO dispatcher. A 200 reply is parsed by status into declined, approved
 * or other outcomes, a 400 reply becomes validation messages, and any other reply, or any failure,
 * posts event 12.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import analytics.MedalliaManager
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cache.ObjectCache
import app.logging.DebugLogger
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.ErrorResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.SecondAccountDataModel
import com.raldevan.mobile.api.models.cards.SubmitSecondAccountResponse
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.OfferUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationEvent
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response

class MAFTransitionViewModel(
    velleVelRepo: CredOneRepository,
    application: Application
) : BaseAndroidViewModel(application) {

    private val eventLiveData: MutableLiveData<NavigationEvent> = MutableLiveData()
    val events: LiveData<NavigationEvent> get() = eventLiveData

    private var savedBundle: Bundle? = null
    private var offerId: Int = 0
    private var accountOfferId: Int = 0
    private var productDimension: String = ""
    private var propositionId: String = ""
    private var interactionId: String = ""
    private var productGroupName: String = ""
    private var selectedCardId: String = ""
    private var fromOffers: Boolean = false
    private var offerType: Offer.Type = Offer.Type.DEFAULTOFFER
    /**
     * Taken once, when the view model is built, so currentCardId does not follow later card
     * selections.
     */
    private val currentCard: Card = CardUtils.getSelectedCard()
    private val currentCardId: String = currentCard.cardId ?: ""
    private val repository = velleVelRepo
    private val declinedStatus = "Declined"

    private fun callSubmitMultipleAccountApi(body: RequestBody) {
        // The handler code 7 matches the only branch in onError, so an exception thrown during the
        // call posts event 12.
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(7)) {
            if (!AppUtils.isInternetReachable()) {
                withContext(Dispatchers.Main) {
                    showNoInternetConnectionDialog()
                }
                return@launch
            }
            val response: Response<JsonElement> = repository.submitMultipleAccounts(body)
            when {
                // Only status code 200 is parsed. Any other 2xx code falls through to event 12,
                // and a 200 with a null body posts nothing.
                response.code() == 200 && response.isSuccessful -> response.body()?.let { parseSubmitResponse(it) }
                response.code() == 400 && response.errorBody() != null -> showValidationErrors(response)
                else -> eventLiveData.postValue(NavigationEvent(12, null))
            }
        }
    }

    private fun populateModel(model: SecondAccountDataModel?): SecondAccountDataModel? {
        model?.apply {
            this.interactionId = this@MAFTransitionViewModel.interactionId
            this.cardId = selectedCardId
            this.propositionId = this@MAFTransitionViewModel.propositionId
            this.offerId = accountOfferId
            this.productGroupName = this@MAFTransitionViewModel.productGroupName
            // The e-sign interest flag is set only when the response says e-sign is needed, so
            // otherwise the model keeps whatever value it already had.
            if (secondAccountResponse?.eSign?.isESignNeeded() == true) {
                setApplicantESignInterest(isApplicantESignInterested(this))
            }
            appVersion = CommonUtils.getVersionWithCode(getApplication())
            setMobileOsVersion(CommonUtils.getAndroidVersion())
        }
        return model
    }

    private fun isApplicantESignInterested(model: SecondAccountDataModel): Boolean {
        val eSign = model.secondAccountResponse?.eSign
        // Required e-sign always counts as interest. Optional e-sign uses the user's checkbox, and
        // a missing e-sign block gives false.
        return when {
            eSign?.isESignRequired() == true -> true
            eSign?.isESignOptional() == true -> model.didUserCheckOptionalESign
            else -> false
        }
    }

    private fun buildRequestBody(model: SecondAccountDataModel): RequestBody {
        val populated = populateModel(model)
        // The populated model is serialised with Gson, and the resulting JSON string becomes the
        // application/json body.
        val contactInfoJsonObject = JSONObject(Gson().toJson(populated))
        return contactInfoJsonObject.toString()
            .toRequestBody("application/json".toMediaTypeOrNull())
    }

    private fun handleStatusResponse(response: SubmitSecondAccountResponse) {
        val status = response.status.lowercase()
        // Approval is a substring match of the lowercased status against the string resource
        // R.string.status_approved.
        val isApproved = status.contains(getApplication<VelleVel>().getString(R.string.status_approved))
        if (isApproved) {
            val card: Card = CardUtils.getSelectedCard()
            MedalliaManager.trackScreen("MAF Confirmation", card)
            // savedBundle is the bundle given to initFromBundle. If that bundle was null, events 9
            // and 10 carry no bundle and no "MAFResponse".
            eventLiveData.postValue(NavigationEvent(9, savedBundle))
        } else {
            eventLiveData.postValue(NavigationEvent(10, savedBundle))
        }
    }

    private fun handleDeclinedResponse(response: SubmitSecondAccountResponse) {
        // A new bundle is built here, so the declined event does not carry savedBundle or the raw
        // response.
        val declinedBundle = Bundle().apply {
            putString("letter_name", response.eSignVersion)
            putLong("letter_id", response.applicationId)
        }
        eventLiveData.postValue(NavigationEvent(11, declinedBundle))
    }

    private fun parseSubmitResponse(jsonElement: JsonElement) {
        if (jsonElement is JsonObject) {
            // The offer is removed, the badge broadcast is sent and the sync is started before the
            // status is read, so they happen even when the status is empty.
            OfferUtils.removeOfferByProductGroup(productGroupName, selectedCardId)
            OfferUtils.sendOfferBadgeBroadcast(null, getApplication())
            OfferUtils.startOfferSync(2, getApplication())
            val response: SubmitSecondAccountResponse? =
                Gson().fromJson(jsonElement, SubmitSecondAccountResponse::class.java)
            response?.also {
                savedBundle?.putString("MAFResponse", jsonElement.toString())
                if (!TextUtils.isEmpty(it.status)) {
                    // The check ignores case, so "declined" and "DECLINED" both take the declined
                    // path. An empty status posts no event at all.
                    if (it.status.equals(declinedStatus, true)) {
                        handleDeclinedResponse(it)
                    } else {
                        handleStatusResponse(it)
                    }
                }
            }
        }
    }

    private fun showValidationErrors(responseBody: Response<JsonElement>) {
        var errMsg: String? = ""
        try {
            val errorResponse: ErrorResponse? =
                Gson().fromJson(responseBody.errorBody()?.charStream()?.readText(), ErrorResponse::class.java)
            // Joins all validation messages line by line, falling back to the generic error text
            errMsg = errorResponse?.validationErrorsList?.let { validationErrors ->
                if (validationErrors.size >= 1) {
                    // Messages that are null are skipped. For example, errors "A", null and "B"
                    // give "A\nB".
                    validationErrors.fold("") { acc, errorItem ->
                        errorItem?.error?.let { err ->
                            if (acc.isNotEmpty()) "$acc\n$err" else err
                        } ?: acc
                    }
                } else {
                    getApplication<VelleVel>().getString(R.string.maf_error_desc)
                }
            } ?: getApplication<VelleVel>().getString(R.string.maf_error_desc)

            eventLiveData.postValue(
                NavigationEvent(
                    15,
                    bundleOf("validation_error_message" to errMsg)
                )
            )
        } catch (e: Exception) {
            // A parse failure is logged and posts event 12.
            DebugLogger.logInfo("MAFTransitionFragment", e.message)
            // This covers unreadable error bodies and JSON that is not valid.
            eventLiveData.postValue(NavigationEvent(12, null))
        }
    }

    override fun onError(throwable: Throwable, code: Int) {
        // Only code 7 is handled. Other codes are ignored.
        when (code) {
            7 -> eventLiveData.postValue(NavigationEvent(12, null))
        }
    }

    fun initFromBundle(bundle: Bundle?, model: SecondAccountDataModel?) {
        savedBundle = bundle
        (ObjectCache.getInstance().get("offerId") as Int?)?.let { offerId = it }
        (ObjectCache.getInstance().get("offerType") as Offer.Type?)?.let { offerType = it }
        (ObjectCache.getInstance().get("PRODUCT_DIMENSION") as String?)?.let { productDimension = it }

        val cardBundle = bundle?.getBundle("CARD_SELECTED")
        if (cardBundle != null) {
            // Each value from the card bundle falls back first to a lookup for the current card
            // and then to an empty string.
            selectedCardId = cardBundle.getString("SELECTED_CARD_ID") ?: currentCardId
            interactionId = cardBundle.getString("interactionId")
                ?: OfferUtils.getInteractionId(currentCardId) ?: ""
            propositionId = cardBundle.getString("propositionId")
                ?: OfferUtils.getCardPropositionId(currentCardId, offerType) ?: ""
            // Falls back to the cached offer id when the bundle carries none
            accountOfferId = cardBundle.getInt("accountOfferId")
            if (accountOfferId == 0) accountOfferId = offerId
            productGroupName = cardBundle.getString("productGroupName")
                ?: productDimension
            fromOffers = "is_from_offers" == cardBundle.getString("is_from_offers")

            // The request is sent only when both the card bundle and the model are present.
            // Otherwise event 12 is posted, and no network call is made.
            model?.let { callSubmitMultipleAccountApi(buildRequestBody(it)) }
                ?: run { eventLiveData.postValue(NavigationEvent(12, null)) }
        } else {
            eventLiveData.postValue(NavigationEvent(12, null))
        }
    }
}
