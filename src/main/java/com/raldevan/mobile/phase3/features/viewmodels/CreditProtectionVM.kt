/*
 * Drives a credit protection enrollment screen. loadBundle first stores the card id, the offer and
 * whether the user came from the offers flow. loadCreditProtectionData separately fills creditData
 * from a remote config JSON string. callEnrollmentAPI checks the externally set eligibility value,
 * sends the enrollment request through OfferApi and reports progress through loading,
 * enrollmentSuccess and enrollmentState. Both a failed response and an error delivered to onError
 * with ERROR_CODE set the ERROR state and, for the offers flow, log an offer-canceled disposition.
 */
package com.raldevan.mobile.phase3.features.viewmodels

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dispatchers.DispatcherProvider
import api.OfferApi
import app.enrollment.model.EnrollmentResult
import com.raldevan.base.models.responses.creditprotection.CreditProtectionData
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.api.models.phase2.features.request.CreditProtectionEnrollment
import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.DispositionRequestFactory
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import kotlinx.coroutines.launch

class CreditProtectionVM(
    private val gson: Gson,
    private val creditProtectionRepo: OfferApi,
    private val credOneRepository: CredOneRepository,
    private val dispatcherProvider: DispatcherProvider
) : ViewModelWithApiErrorHandler() {

    companion object {
        /**
         * This is the code passed to apiExceptionHandler for the enrollment call, and onError acts
         * beyond clearing loading only for this code.
         */
        private const val ERROR_CODE = 121
        private const val IS_FROM_OFFERS = "is_from_offers"
    }

    /**
     * These stay null/false until loadBundle runs with a non-null bundle, and a null cardId is
     * passed as is into the enrollment and disposition requests.
     */
    private var cardId: String? = null
    private var offer: CreditProtectionOffer? = null
    private var isFromOffers = false

    private val ineligibleLive by lazy { MutableLiveData<Boolean>() }
    private val loadingLive by lazy { MutableLiveData<Boolean>() }
    private val eligibilityLive by lazy { MutableLiveData<Boolean>() }
    private val enrollmentSuccessLive by lazy { MutableLiveData<Boolean>() }
    private val enrollmentStateLive by lazy { MutableLiveData<EnrollmentResult>() }
    private val creditDataLive by lazy { MutableLiveData<CreditProtectionData>() }

    val loading: LiveData<Boolean>
        get() = loadingLive

    val enrollmentSuccess: LiveData<Boolean>
        get() = enrollmentSuccessLive

    val ineligible: LiveData<Boolean>
        get() = ineligibleLive

    /**
     * Exposed as mutable so callers can set eligibility, and callEnrollmentAPI proceeds only when
     * the value is exactly true, so an unset (null) value counts as ineligible.
     */
    val eligibility: MutableLiveData<Boolean>
        get() = eligibilityLive

    val creditData: LiveData<CreditProtectionData>
        get() = creditDataLive

    val enrollmentState: LiveData<EnrollmentResult>
        get() = enrollmentStateLive

    val creditProtectionOffer: CreditProtectionOffer?
        get() = offer

    fun loadBundle(bundle: Bundle?) {
        bundle?.run {
            cardId = getString("SELECTED_CARD_ID")
            offer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(
                    "Credit Protection",
                    CreditProtectionOffer::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                getParcelable<CreditProtectionOffer>(
                    "Credit Protection"
                ) as? CreditProtectionOffer
            }
            // getBoolean returns false when the key is absent, which disables disposition logging.
            isFromOffers = getBoolean(IS_FROM_OFFERS)
        }
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        // Loading is cleared for every error code, including ones not otherwise handled here.
        loadingLive.value = false
        if (errorCode == ERROR_CODE) {
            callLogDisposition()
            enrollmentStateLive.value = EnrollmentResult.ERROR
        }
    }

    fun callEnrollmentAPI(initials: String, appVersion: String) {
        if (eligibility.value == true) {
            loadingLive.value = true
            viewModelScope.launch(dispatcherProvider.main + apiExceptionHandler(ERROR_CODE)) {
                // Building the body inside the coroutine lets a failure there reach the same
                // exception handler as the network call.
                val requestBody = buildEnrollmentRequest(initials, appVersion).toJsonRequestBody()
                val response = creditProtectionRepo.getOfferDetails(requestBody)
                // Loading is cleared before branching, so the indicator stops on both success and
                // failure.
                loadingLive.value = false
                if (response.isSuccessful) {
                    // enrollmentSuccess is only ever set to true, so observers never see it reset
                    // to false by this class.
                    enrollmentSuccessLive.value = true
                    enrollmentStateLive.value = EnrollmentResult.ENROLLMENT_SUCCESS
                } else {
                    // A non-successful HTTP response is treated like a thrown error: a disposition
                    // is logged and the state becomes ERROR.
                    callLogDisposition()
                    enrollmentStateLive.value = EnrollmentResult.ERROR
                }
            }
        } else {
            ineligibleLive.value = true
        }
    }

    fun callLogDisposition() {
        // Dispositions are sent only when the screen was opened from the offers flow.
        if (isFromOffers) {
            try {
                // The disposition request is launched without waiting for it, so callers continue
                // immediately and its outcome is not reported.
                viewModelScope.launch {
                    val dispositionRequest =
                        DispositionRequestFactory.buildOfferCanceledRequest(
                            cardId,
                            Offer.Type.CREDITPROTECTION
                        )
                    credOneRepository.callLogDisposition(dispositionRequest.toJsonRequestBody())
                }
            } catch (exception: Exception) {
                //GracefullyHandled
            }
        }
    }

    fun loadCreditProtectionData() {
        try {
            // The JSON comes from the remote config key credit_protection_single_offer.
            val jsonString =
                FirebaseRemoteConfig
                    .getInstance()
                    .getString("credit_protection_single_offer")

            val creditProtectionData =
                gson.fromJson(
                    jsonString,
                    CreditProtectionData::class.java
                )
            creditDataLive.value = creditProtectionData
        } catch (e: Exception) {
            // On a parse failure the error is only printed and creditData keeps its previous
            // value.
            e.printStackTrace()
        }
    }

    /**
     * cardId is used directly and also for looking up the interaction and proposition ids, while
     * initials and appVersion come from the caller and the OS version from CommonUtils.
     */
    fun buildEnrollmentRequest(initials: String, appVersion: String) =
        CreditProtectionEnrollment.Builder()
            .cardId(cardId)
            .initials(initials)
            .interactionId(OfferUtils.getInteractionId(cardId))
            .propositionId(OfferUtils.getOfferPropositionId(cardId, Offer.Type.CREDITPROTECTION))
            .appVersion(appVersion)
            .mobileOsVersion(CommonUtils.getAndroidVersion())
            .build()
}
