/*
 * Decides, for a selected card, whether the view should cancel its card-not-received flow, keeping
 * server answers on the matching Card objects in the CardUtils cache. onCardSelected reads those
 * cached answers. A card with no positive eligibility answer goes through the eligibility request.
 * An eligible card with no cached message goes through the message request. A cached message with
 * a true result cancels at once. Eligibility success stores the answer and, if eligible, fetches
 * the message. Message success stores it and cancels when its result is true. A message failure
 * confirms instead, and an eligibility failure is only logged. Each observer is registered with
 * addDisposable.
 */
package card.notreceived

import android.app.Application
import app.cardactions.ActionListener
import app.cardactions.CardSelectionListener
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.DisplayMessageCardNotReceivedResponse
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionRequest
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isQuariVoEligible
import io.reactivex.observers.DisposableSingleObserver
class CardNotReceivedPresenter(
    application: Application,
    private val view: ActionListener?
) : ParentPresenter(application), CardSelectionListener {

    companion object FACTORY

    override fun onCardSelected(card: Card) {
        val allCards: List<Card> = CardUtils.getAllCardsFromCache()
        // The loop does not stop at the first match, so every cached card sharing the id is
        // handled, and duplicate ids each start their own request.
        for (currentCard in allCards) {
            if (currentCard.cardId.equals(card.cardId)) {
                // A cached answer with isEligible false also fails this test, so the eligibility
                // request is sent again on every selection of that card.
                if (currentCard.eligibleForWalletProvisionResponse?.isEligible == true) {
                    if (currentCard.displayMessageCardNotReceivedResponse != null) {
                        // A cached message with result false ends here without any view callback.
                        if (currentCard.displayMessageCardNotReceivedResponse?.result == true) {
                            view?.onCancel()
                        }
                    } else fetchDisplayMessage(card)
                } else {
                    callEligibleForWalletProvision(card)
                }
            }
        }
    }

    private fun callEligibleForWalletProvision(card: Card) {
        // Without isQuariVoEligible() no request is made and the view hears nothing back.
        if (card.isQuariVoEligible()) {
            val addCardRequest = EligibleForWalletProvisionRequest(card.cardId)
            cardsApiHelper.getIsEligibleForWalletProvision(addCardRequest)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(getEligibleForWalletProvisionObserver(card))
        }
    }

    private fun getEligibleForWalletProvisionObserver(card: Card): DisposableSingleObserver<EligibleForWalletProvisionResponse> {
        return object : DisposableSingleObserver<EligibleForWalletProvisionResponse>() {
            override fun onSuccess(eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse) =
                handleEligibleForWalletProvisionSuccess(card, eligibleForWalletProvisionResponse)

            /**
             * Eligibility failures reach the view through no callback, so the view's flow is left
             * as it was.
             */
            override fun onError(exception: Throwable) {
                DebugLogger.logDebug("CardNotReceivedMessagePresenter", exception.message)
            }
        }.also { addDisposable(it) }
    }

    private fun handleEligibleForWalletProvisionSuccess(card: Card,
                                                        eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse) {
        // The answer is written onto the cached copies, which is what lets onCardSelected skip
        // this request next time.
        val allCards: List<Card> = CardUtils.getAllCardsFromCache()
        for (currentCard in allCards) {
            if (currentCard.cardId.equals(card.cardId)) {
                currentCard.apply {
                    this.eligibleForWalletProvisionResponse = eligibleForWalletProvisionResponse
                }
            }
        }
        // An ineligible answer stops the chain here with no view callback.
        if (eligibleForWalletProvisionResponse.isEligible) fetchDisplayMessage(card)
    }

    private fun fetchDisplayMessage(card: Card) {
        val addCardRequest = EligibleForWalletProvisionRequest(card.cardId)
        // The request is keyed by the selected card's id, reusing the eligibility request type.
        cardsApiHelper.getDisplayMessageCardNotReceived(addCardRequest)
            .compose(SchedulerTransformers.flowableSchedulers())
            .subscribe(getDisplayMessageObserver(card))
    }

    private fun getDisplayMessageObserver(card: Card): DisposableSingleObserver<DisplayMessageCardNotReceivedResponse> {
        return object : DisposableSingleObserver<DisplayMessageCardNotReceivedResponse>() {

            override fun onSuccess(displayMessageCardNotReceivedResponse: DisplayMessageCardNotReceivedResponse) {
                handleDisplayMessageSuccess(card, displayMessageCardNotReceivedResponse)
            }

            override fun onError(t: Throwable) {
                // A failed message lookup is reported as a confirm, the opposite outcome to a true
                // result.
                view?.onConfirm()
            }
        }.also {
            addDisposable(it)
        }
    }

    private fun handleDisplayMessageSuccess(card: Card, displayMessageCardNotReceivedResponse: DisplayMessageCardNotReceivedResponse) {
        val allCards: List<Card> = CardUtils.getAllCardsFromCache()
        for (currentCard in allCards) {
            if (currentCard.cardId.equals(card.cardId)) {
                currentCard.apply {
                    this.displayMessageCardNotReceivedResponse = displayMessageCardNotReceivedResponse
                }
            }
        }
        // Stored before this check, so a later selection of this card decides from the cache
        // without a network call.
        if (displayMessageCardNotReceivedResponse.result) {
            view?.onCancel()
        }
    }

}
