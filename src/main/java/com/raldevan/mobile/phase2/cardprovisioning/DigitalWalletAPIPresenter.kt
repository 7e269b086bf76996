/*
 * Checks which cached cards may be provisioned to a digital wallet and fetches encrypted
 * provisioning data for a card, reporting through the ResultListener given at construction.
 * getDigitalWalletEligibilityCheck keeps the cards that pass isQuariVoEligible and sends one
 * eligibility request per card. Each response is stored on the matching cached cards before
 * digitWalletCheckComplete fires. getEncryptProvisionData sends the card id with a pass-through
 * string and returns the response together with the caller's request code. Every observer is
 * registered through addDisposable when it is created.
 */
package com.raldevan.mobile.phase2.cardprovisioning

import android.app.Application
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionRequest
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataRequest
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.isQuariVoEligible
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import io.reactivex.observers.DisposableSingleObserver

class DigitalWalletAPIPresenter(
    application: Application,
    private val resultListener: DigitalWalletAPIContract.ResultListener
) : ParentPresenter(application), DigitalWalletAPIContract.Presenter {

    /**
     * Set to the number of cards queried by the latest eligibility check.
     */
    private var eligibleCardsCount = 0

    /**
     * Queries eligibility by card id alone; the whole card goes to the observer.
     */
    private fun callEligibleForWalletProvision(card: Card) {
        val cardId = card.cardId
        val eligibleForWalletProvisionRequest = EligibleForWalletProvisionRequest(cardId)
        getCardsApiHelper().getIsEligibleForWalletProvision(eligibleForWalletProvisionRequest)
            .compose(SchedulerTransformers.flowableSchedulers())
            .subscribeWith(getEligibleForWalletProvisionObserver(card))
    }

    /**
     * The card is captured, so both success and failure can name the card the response belongs to.
     */
    private fun getEligibleForWalletProvisionObserver(card: Card): DisposableSingleObserver<EligibleForWalletProvisionResponse> {
        return object : DisposableSingleObserver<EligibleForWalletProvisionResponse>() {
            override fun onSuccess(eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse) {
                handleEligibleForWalletProvisionSuccess(card, eligibleForWalletProvisionResponse)
            }

            /**
             * A failure is only logged and passed on; the cached card keeps whatever eligibility
             * response it already had.
             */
            override fun onError(e: Throwable) {
                DebugLogger.logDebug(TAG, e.message)
                resultListener.digitalWalletCheckFailure(e, card)
            }
        }.also {
            addDisposable(it)
        }
    }

    private fun getEncryptProvisionDataObserver(
        card: Card,
        requestCode: Int
    ): DisposableSingleObserver<EncryptProvisionDataResponse> {
        return object : DisposableSingleObserver<EncryptProvisionDataResponse>() {
            override fun onSuccess(encryptProvisionDataResponse: EncryptProvisionDataResponse) {
                resultListener.encryptProvisionDataSuccess(
                    card,
                    encryptProvisionDataResponse,
                    requestCode
                )
            }

            override fun onError(e: Throwable) {
                DebugLogger.logDebug(TAG, e.message)
                resultListener.encryptProvisionDataFailure(e, card)
            }
        }.also {
            addDisposable(it)
        }
    }

    /**
     * Writes the response onto every cached card whose cardId matches, then signals completion for
     * this one card.
     */
    private fun handleEligibleForWalletProvisionSuccess(
        card: Card,
        eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse
    ) {
        val cards = CardUtils.getAllCardsFromCache()
        for (mCard in cards) {
            if (mCard.cardId == card.cardId) {
                mCard.eligibleForWalletProvisionResponse = eligibleForWalletProvisionResponse
            }
        }
        resultListener.digitWalletCheckComplete()
    }

    override fun getDigitalWalletEligibilityCheck() {
        val allCards = CardUtils.getAllCardsFromCache()
        val pushProvisionEligibleCard: MutableList<Card> = java.util.ArrayList()
        for (card in allCards) {
            if (card.isQuariVoEligible()) {
                pushProvisionEligibleCard.add(card)
            }
        }
        // Completion is signalled once per successful response. With three eligible cards that all
        // succeed, digitWalletCheckComplete runs three times, while no eligible card gives one
        // immediate call.
        if (pushProvisionEligibleCard.isNotEmptyCollection()) {
            eligibleCardsCount = pushProvisionEligibleCard.size
            for (eligibleCard in pushProvisionEligibleCard) {
                callEligibleForWalletProvision(eligibleCard)
            }
        } else {
            resultListener.digitWalletCheckComplete()
        }
    }

    /**
     * The request code is not sent to the API. It is only carried to encryptProvisionDataSuccess,
     * so the listener gets back the code it passed in, such as
     * REQUEST_CODE_G_PAY_ENCRYPT_PROVISION or REQUEST_CODE_S_PAY_ENCRYPT_PROVISION.
     */
    override fun getEncryptProvisionData(
        passThroughFromApp: String,
        card: Card,
        requestCode: Int
    ) {
        val encryptProvisionDataRequest =
            EncryptProvisionDataRequest(card.cardId, passThroughFromApp)
        getCardsApiHelper().getEncryptProvisionData(encryptProvisionDataRequest)
            .compose(SchedulerTransformers.flowableSchedulers())
            .subscribeWith(getEncryptProvisionDataObserver(card, requestCode))
    }

    companion object {
        private const val TAG = "DigitalWalletAPIPresenter"
    }

}
