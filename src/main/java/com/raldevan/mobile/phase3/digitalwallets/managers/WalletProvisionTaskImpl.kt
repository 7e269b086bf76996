package com.raldevan.mobile.phase3.digitalwallets.managers

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionRequest
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataRequest
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.isQuariVoEligible
import app.wallet.DigitalWalletListener
import app.wallet.WalletProvisionTask
import io.reactivex.disposables.CompositeDisposable
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import app.api.CardApiHelper

/**
 * Checks wallet provision eligibility of the cached cards and encrypts
 * provision data for a card
 */
class WalletProvisionTaskImpl(private val listener: DigitalWalletListener?) :
  WalletProvisionTask {
  private var pendingCount = 0
  /**
   * Holds both the eligibility and the encryption subscriptions, so dispose cancels them together.
   */
  private val disposables = CompositeDisposable()

  private fun checkWalletEligibility(card: Card, cardsApiHelper: CardApiHelper) {
    val disposable = cardsApiHelper.getIsEligibleForWalletProvision(
      EligibleForWalletProvisionRequest(card.cardId)
    )
      .compose(SchedulerTransformers.flowableSchedulers())
      .subscribe(
        { response -> onEligibilityResult(card, response) },
        {
          DebugLogger.logDebug(
            "javaClass",
            it.message
          )
          // A failed check reports the error for that card and still counts as finished, so
          // completion is reported once the last outstanding check ends.
          listener?.digitalWalletCheckFailure(it, card)
          onCheckFinished()
        }
      )
    disposables.add(disposable)
  }

  private fun onEligibilityResult(
    card: Card,
    response: EligibleForWalletProvisionResponse
  ) {
    CardUtils.getAllCardsFromCache().forEach {
      if (it.cardId == card.cardId) {
        it.eligibleForWalletProvisionResponse = response
      }
    }
    // Completion is reported once, after the last outstanding card response arrives.
    onCheckFinished()
  }

  private fun onCheckFinished() {
    pendingCount--
    if (pendingCount <= 0) {
      listener?.digitWalletCheckComplete()
    }
  }

  /**
   * Checks wallet provision eligibility of every push provisioning eligible card
   */
  override fun onProvisionResult(cardsApiHelper: CardApiHelper) {
    // Only cards that pass the local push provisioning test are checked. Other cards keep whatever
    // eligibility response is already cached.
    val cards = CardUtils.getAllCardsFromCache().filter {
      if (it.isQuariVoEligible()) {
        return@filter true
      }
      return@filter false
    }
    // With no cards to check, completion is reported at once, so the listener is not left waiting.
    if (cards.isNotEmptyCollection()) {
      // Set to the number of requests sent. For example, three eligible cards give 3.
      pendingCount = cards.size
      cards.forEach { checkWalletEligibility(it, cardsApiHelper) }
    } else {
      listener?.digitWalletCheckComplete()
    }
  }

  /**
   * Encrypts provision data for the card and reports the result to the listener
   */
  override fun encryptAndProvision(
    passThroughFromApp: String,
    card: Card,
    requestCode: Int,
    cardsApiHelper: CardApiHelper
  ) {
    // Sends the pass-through value with the card id. On success, requestCode is handed back to the
    // listener unchanged.
    val disposable = cardsApiHelper.getEncryptProvisionData(
      EncryptProvisionDataRequest(
        card.cardId,
        passThroughFromApp
      )
    )
        .compose(SchedulerTransformers.flowableSchedulers())
        .subscribe(
          { response -> listener?.encryptProvisionDataSuccess(card, response, requestCode) },
          {
            DebugLogger.logDebug(
              "javaClass",
              it.message
            )
            listener?.encryptProvisionDataFailure(it, card)
          }
        )
    disposables.add(disposable)
  }

  /**
   * Cancels pending requests, so later results are not delivered. Any request added after this is
   * disposed as soon as it is added.
   */
  override fun dispose() {
    disposables.dispose()
  }
}
