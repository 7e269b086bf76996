/*
 * When a card is tokenized, decides whether to start the wallet poller. It reuses the eligibility
 * and display-message responses cached on the matching card and fetches only what is missing.
 * Eligibility is requested first, only for cards passing isQuariVoEligible. Its response is
 * cached, and a positive answer triggers the display-message request. A true display message
 * starts polling. All request subscriptions go into one shared CompositeDisposable.
 */
package com.raldevan.mobile.phase3.digitalwallets.managers

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.DisplayMessageCardNotReceivedResponse
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionRequest
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isQuariVoEligible
import app.wallet.CardProvisionCallback
import app.wallet.WalletCheckPoller
import io.reactivex.disposables.CompositeDisposable
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import app.api.CardApiHelper

/**
 * Checks wallet provision eligibility and the card-not-received display message
 * for a tokenized card [onCardTokenized]
 */
class WalletEligibilityChecker(private val walletCheckPoller: WalletCheckPoller?) :
  CardProvisionCallback {

  private val disposables = CompositeDisposable()

  private fun checkDisplayMessage(card: Card, cardsApiHelper: CardApiHelper) {
    // On failure the poller is stopped and no response is cached, so the next tokenization asks
    // again.
    val disposable = cardsApiHelper.getDisplayMessageCardNotReceived(
          EligibleForWalletProvisionRequest(card.cardId)
        )
        .compose(SchedulerTransformers.flowableSchedulers())
        .subscribe(
            { response -> onDisplayMessageResult(card, response) },
            { walletCheckPoller?.stopPolling() }
        )
    disposables.add(disposable)
  }

  private fun checkEligibility(card: Card, cardsApiHelper: CardApiHelper) {
    // Other cards get no request, so the poller is left as it is.
    if (card.isQuariVoEligible()) {
      val disposable = cardsApiHelper.getIsEligibleForWalletProvision(
            EligibleForWalletProvisionRequest(card.cardId)
        )
        .compose(SchedulerTransformers.flowableSchedulers())
          .subscribe(
                { response -> onEligibilityResult(card, response, cardsApiHelper) },
                {
                  // Failure is only logged; with nothing cached, a later onCardTokenized repeats
                  // this check.
                  DebugLogger.logDebug(
                      "javaClass",
                      it.message
                  )
                }
            )
      disposables.add(disposable)
    }
  }

  private fun onEligibilityResult(
      card: Card,
      response: EligibleForWalletProvisionResponse,
      cardsApiHelper: CardApiHelper
  ) {
    // Storing the response on the cached card lets onCardTokenized skip this request next time.
    CardUtils.getAllCardsFromCache().forEach {
      if (it.cardId == card.cardId) {
        it.eligibleForWalletProvisionResponse = response
      }
    }
    // Enforces the order: the display message is requested only after eligibility is confirmed.
    if (response.isEligible) {
      checkDisplayMessage(card, cardsApiHelper)
    }
  }

  private fun onDisplayMessageResult(card: Card, response: DisplayMessageCardNotReceivedResponse) {
    CardUtils.getAllCardsFromCache().forEach {
      if (it.cardId == card.cardId) {
        it.displayMessageCardNotReceivedResponse = response
      }
    }
    // A false result is still cached, so later tokenizations neither refetch nor poll.
    if (response.result) {
      walletCheckPoller?.startPolling()
    }
  }

  override fun onCardTokenized(card: Card, cardsApiHelper: CardApiHelper) {
    val cards = CardUtils.getAllCardsFromCache()
    // If the cache holds the same id twice, the steps run once per copy.
    cards.forEach {
      if (it.cardId == card.cardId) {
        // Cached as eligible with a display result of false leads to nothing. Eligible with no
        // display response leads to fetching one. Not eligible, or no response at all, leads to
        // rechecking eligibility.
        if (it.eligibleForWalletProvisionResponse?.isEligible == true) {
          if (it.displayMessageCardNotReceivedResponse != null) {
            if (it.displayMessageCardNotReceivedResponse?.result == true) {
              walletCheckPoller?.startPolling()
            }
          } else {
            checkDisplayMessage(card, cardsApiHelper)
          }
        } else {
          checkEligibility(card, cardsApiHelper)
        }
      }
    }
  }


}
