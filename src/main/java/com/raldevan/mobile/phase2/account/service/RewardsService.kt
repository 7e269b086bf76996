/*
 * Fetches one rewards record per cached card and sends a local broadcast once every request has
 * finished. onHandleWork sets totalCount to the card count, resets completedCount and passes the
 * cards to getCardRewards. That method routes points cards to getRewardsProduct and all other
 * cards to getMonetaryReward. Both the success path and the error path of each request call
 * markTaskDone, which broadcasts when completedCount reaches totalCount. Successful results are
 * merged into the "reward_products" or "monetary_reward" cache maps, keyed by card id.
 */
package com.raldevan.mobile.phase2.account.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.cache.ObjectCache

import com.raldevan.base.models.responses.rewards.MonetaryRewardResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.api.models.rewards.RewardsRequest
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isPointsCard

import core.RxBus
import app.logging.DebugLogger
import app.logging.SchedulerTransformers

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

import app.api.ApiServiceProvider

class RewardsService : JobIntentService() {

    companion object {
        fun enqueue(context: Context, work: Intent) {
            enqueueWork(context, RewardsService::class.java,
                99996, work)
        }
    }

    private val tag = "RewardsService"
    private val disposables = CompositeDisposable()

    /**
     * Number of requests expected in this run; each card makes exactly one request.
     */
    private var totalCount = 0
    /**
     * Counts finished requests, whether they succeeded or failed, and is reset at the start of
     * each run.
     */
    private var completedCount = 0

    // Broadcasts once a request for every card has finished
    private fun markTaskDone() {
        // For example, with 3 cards the third call sends the broadcast, whatever the results were;
        // the equality check makes it fire once per run.
        completedCount++
        if (completedCount == totalCount) {
            sendRewardsBroadcast()
        }
    }

    // region Getting monetary reward
    private fun getMonetaryReward(cardId: String) {
        // The monetary endpoint takes a map body with a single "CardId" entry.
        val hashMap = hashMapOf("CardId" to cardId)
        getMonetaryReward(hashMap)
            .subscribe(
                { monetaryReward: MonetaryRewardResponse? ->
                    if (monetaryReward != null) {
                        // A null body skips caching but still counts toward completion.
                        saveMonetaryReward(cardId, monetaryReward)
                    }
                    markTaskDone()
                },
                { throwable ->
                    DebugLogger.logDebug(tag, "Throwable " + throwable.localizedMessage)
                    // Errors count as done too; otherwise one failed card would hold back the
                    // broadcast.
                    markTaskDone()
                }
            )
            .apply(disposables::add)
    }

    private fun getMonetaryReward(hashMap: HashMap<String, String>): Single<MonetaryRewardResponse> =
        ApiServiceProvider.getInstance(application)
            .cardHelper
            .getMonetaryReward(hashMap)
            .compose(SchedulerTransformers.applySchedulersSingle())

    private fun saveMonetaryReward(cardId: String, monetaryReward: MonetaryRewardResponse) {
        // A missing or mistyped cache value starts a new map, and a repeated card id overwrites
        // its entry. No bus event is published here, so listeners learn of these results only
        // through the final broadcast.
        val moneyCards = ObjectCache.getInstance()["monetary_reward"] as? HashMap<String, MonetaryRewardResponse>
            ?: HashMap()
        moneyCards[cardId] = monetaryReward
        ObjectCache.getInstance().put("monetary_reward", moneyCards)
    }
    // endregion

    // region Getting rewards product
    private fun getRewardsProduct(card: Card) {
        getRewardsProduct(
            RewardsRequest(
                card.cardId,
                1
            )
        ).subscribe(
            { rewardsProduct: RewardsProduct? ->
                if (rewardsProduct != null) {
                    // Caching happens before markTaskDone, so the product is stored before the
                    // broadcast that might follow.
                    saveRewardsProduct(card, rewardsProduct)
                }
                markTaskDone()
            },
            { throwable ->
                DebugLogger.logDebug(tag, "Throwable " + throwable.localizedMessage)
                markTaskDone()
            }
        )
            .apply(disposables::add)
    }

    private fun getRewardsProduct(rewardsRequest: RewardsRequest): Single<RewardsProduct> =
        ApiServiceProvider.getInstance(application)
            .cardHelper
            .getRewards(rewardsRequest)
            .compose(SchedulerTransformers.applySchedulersSingle())

    /**
     * The read-modify-put of the shared map runs under this instance's lock, so concurrent
     * responses do not drop each other's entries.
     */
    @Synchronized
    private fun saveRewardsProduct(card: Card, rewardsProduct: RewardsProduct) {
        val pointsCards = ObjectCache.getInstance()["reward_products"] as? HashMap<String, RewardsProduct>
            ?: HashMap()
        pointsCards[card.cardId] = rewardsProduct
        ObjectCache.getInstance().put("reward_products", pointsCards)
        // Tell listeners that the rewards product is cached
        RxBus.publish(19)
    }
    // endregion

    private fun onResult(): DisposableObserver<Card> {
        // Only logs; results and counting are handled inside the per-card request methods.
        return object : DisposableObserver<Card>() {
            override fun onNext(card: Card) {
                DebugLogger.logDebug(tag, "On Next Card complete${card.cardId}")
            }

            override fun onComplete() {
                DebugLogger.logInfo(tag, "onComplete")
            }

            override fun onError(e: Throwable) {
                DebugLogger.logInfo(tag, "Throwable $e")
            }
        }.also { disposables.add(it) }
    }

    private fun getCardRewards(ownedCards: List<Card>) {
        // With no network, no request runs and markTaskDone is never called, so no broadcast is
        // sent unless the card list was empty.
        if (AppUtils.hasNetwork(application)) {
            Observable.fromIterable(ownedCards)
                .doOnNext { card ->
                    if (card.isPointsCard()) {
                        getRewardsProduct(card)
                    } else {
                        getMonetaryReward(card.cardId.orEmpty())
                    }
                }
                .compose(SchedulerTransformers.applySchedulersObservable())
                .subscribe(onResult())
        }
    }

    private fun sendRewardsBroadcast() {
        // The intent carries no extras, so receivers read the results from the cache.
        val receivedIntent = Intent("com.raldevan.mobile.REWARDS_POINTS")
        // Send the intent through LocalBroadcastManager
        LocalBroadcastManager.getInstance(this).sendBroadcast(receivedIntent)
    }

    override fun onHandleWork(intent: Intent) {
        val allCards = CardUtils.getAllCardsFromCache()
        // The counters are set before any request starts, so markTaskDone compares against this
        // run's total.
        totalCount = allCards.size
        completedCount = 0
        // With zero cards markTaskDone would never run, so the broadcast is sent here directly;
        // getCardRewards then iterates over an empty list.
        if (totalCount == 0) {
            sendRewardsBroadcast()
        }
        getCardRewards(allCards)
    }
}
