/*
 * Drives credit score enrollment for one card. initFromBundle reads the card id and origin flag
 * from the screen arguments and, unless an offer sync is running, publishes whether the offer
 * should still be shown. callCreditScoreEnrollmentApi posts a Card built from that id on the IO
 * dispatcher; on success it switches to Main and runs enrollCard, and failures come back through
 * onError with code 32. initFromBundle must run first, since later calls read cardId.
 */
package com.raldevan.mobile.phase3.ui.creditscore.viemodels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.phase2.offers.model.TinyCard
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.ui.onboarding.service.ApiService
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DispositionRequestFactory
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.toJsonRequestBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

class CreditScoreAuthViewModel(
    private val repository: CredOneRepository,
    application: Application,
) : BaseAndroidViewModel(application) {

    /**
     * Null until initFromBundle reads a TinyCard, and stays null when the bundle or parcel is
     * missing; it is then passed as null to every util call.
     */
    private var cardId: String? = null
    private var statusChecked = false
    private var fromOffers = false
    /**
     * Set only by enrollCard, and read by callLogDispositionIfNeeded to suppress the cancellation
     * log after a successful enrollment.
     */
    private var enrolled = false

    private val loadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val enrollLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val enrollErrorLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val enrollSuccessLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    /**
     * The getters return backing fields by what the code maps, not by name: getStatusState returns
     * enrollErrorLiveData and getEnrollErrorState returns enrollSuccessLiveData.
     */
    private fun getLoadingState() = loadingLiveData
    private fun getEnrollingState() = enrollLiveData
    private fun getStatusState() = enrollErrorLiveData
    private fun getEnrollErrorState() = enrollSuccessLiveData

    /**
     * Builds the enrollment body from cardId, with the interaction and proposition ids looked up
     * for the CREDITSCORETOCUSTOMER offer type, plus OS and app version.
     */
    private fun buildCard(): Card {
        val card = CardUtils.createCardWithId(cardId)
        val interactionId = OfferUtils.getInteractionId(cardId)
        val type = Offer.Type.CREDITSCORETOCUSTOMER
        val propositionId = OfferUtils.getCardPropositionId(cardId, type)
        card.interactionId = interactionId
        card.propositionId = propositionId
        card.setMobileOsVersion(CommonUtils.getAndroidVersion())
        card.appVersion = CommonUtils.getVersionWithCode(getApplication())
        return card
    }

    /**
     * Exposes enrollSuccessLiveData, which enrollCard sets true after the API call returns.
     */
    fun getEnrollLiveDataPublic(): LiveData<Boolean> = getEnrollErrorState()
    fun getStatusLiveData(): LiveData<Boolean> = getStatusState()
    fun getEnrollingLiveData(): LiveData<Boolean> = getEnrollingState()
    fun getLoadingStateLiveData(): LiveData<Boolean> = getLoadingState()
    /**
     * response and message are inherited from BaseAndroidViewModel and handed out as mutable.
     */
    fun getResponseLiveData(): MutableLiveData<Response<*>> = response
    fun getErrorMessageLiveData(): MutableLiveData<String> = message

    /**
     * A null bundle does nothing, leaving every LiveData unset.
     */
    fun initFromBundle(bundle: Bundle?) {
        bundle?.let {
            fromOffers = it.getBoolean("is_from_offers", false)
            it.getParcelable<TinyCard>("tiny card").also { card -> cardId = card?.cardId }
            // While an offer sync is running, the status check is skipped and only the enrolling
            // flag is cleared.
            if (ApiService.isOfferRunning()) {
                getEnrollingState().value = false
            } else {
                checkEnrollmentStatus()
            }
        }
    }

    private fun callLogDispositionCancelled(cardId: String?) {
        val jsonObject = DispositionRequestFactory
            .buildOfferCanceledRequest(cardId, Offer.Type.CREDITSCORETOCUSTOMER)
        // Fire-and-forget on IO; the response is not observed.
        viewModelScope.launch(Dispatchers.IO) {
            repository
                .sendLogDispositionWithBody(jsonObject.toJsonRequestBody())
        }
    }

    fun callCreditScoreEnrollmentApi() {
        // The API is called only when checkNetworkAndRun returns true; the two lambdas set the
        // loading and enrolling flags.
        val shouldCallApi = checkNetworkAndRun(
            showNoInternetDialog = { getLoadingState().value = true },
            onNetworkOperationStart = { getEnrollingState().value = true }
        )
        if (shouldCallApi) {
            // The card is built before the coroutine starts, so it uses the cardId current at the
            // time of the call.
            val card = buildCard()
            // Failures are reported to onError with code 32
            viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(32)) {
                val body = card.toJsonRequestBody()
                repository
                    .submitCreditScoreEnrollment(body)
                // LiveData.value may only be set on the main thread, so enrollCard must run on
                // Main and not on IO.
                withContext(Dispatchers.Main) { enrollCard() }
            }
        }
    }

    private fun enrollCard() {
        OfferUtils.startOfferSync(2, getApplication())
        CardUtils.markCreditScoreOpted(cardId)
        getEnrollingState().value = false
        // Sets enrollSuccessLiveData, which the screen observes through getEnrollLiveDataPublic.
        getEnrollErrorState().value = true
        enrolled = true
    }

    /**
     * Only code 32 is handled; other codes are ignored.
     */
    override fun onError(throwable: Throwable, showAlertCode: Int) {
        when (showAlertCode) {
            32 -> showEnrollError(throwable)
        }
    }

    /**
     * Publishes the inverse of shouldShowCreditScoreOffer: false while the offer should still be
     * shown, true otherwise.
     */
    private fun checkEnrollmentStatus() {
        statusChecked = true
        if (OfferUtils.shouldShowCreditScoreOffer(cardId))
            getStatusState().value = false
        else
            getStatusState().value = true
    }

    private fun showEnrollError(throwable: Throwable) {
        // Clears the enrolling flag before the base class handles the error.
        getEnrollingState().value = false
        handleError(throwable)
    }

    /**
     * Logs a cancellation only when the screen came from offers and enrollCard never ran;
     * fromOffers true with enrolled false sends the log.
     */
    fun callLogDispositionIfNeeded() {
        if (fromOffers && !enrolled) {
            callLogDispositionCancelled(cardId)
        }
    }
}
