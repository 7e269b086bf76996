/*
 * Fetches savings account details for every cached card and stores each response in the shared
 * object cache, keyed by the card's account id. onHandleWork loads the cached cards and hands them
 * to getSavingsAccountInfo. When the device has a network, that method streams the cards and calls
 * getAccountInfo for each one. getAccountInfo sends an authenticated request, and each success
 * goes to saveAccountInfo, which merges the response into the "savings_account_info" map and
 * publishes a bus event. Every request runs in its own subscription, all held in disposables, so
 * the outer card stream only logs.
 */
package com.raldevan.mobile.phase2.account.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import app.cache.ObjectCache

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoRequest
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoResponse
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.Base64Utils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.TextHelper

import core.RxBus
import app.logging.DebugLogger
import app.logging.SchedulerTransformers

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

import app.api.ApiServiceProvider

class GetSavingsAccountInfoService : JobIntentService() {

    companion object {
        /**
         * Callers queue work through this; JobIntentService later runs onHandleWork with the
         * intent on a background thread.
         */
        fun enqueue(context: Context, work: Intent) {
            enqueueWork(context, GetSavingsAccountInfoService::class.java,
                99994, work)
        }
    }

    /**
     * Collects the per-card API subscriptions and the card-stream observer.
     */
    private val disposables = CompositeDisposable()

    /**
     * The raw id stays as the cache key, while only its Base64 form is sent in the request.
     */
    private fun getAccountInfo(creditAccountId: String) {
        val request = GetSavingsAccountInfoRequest(Base64Utils.generateBase64EncodedString(creditAccountId))
        val headerPair = TextHelper.getAuthHeaderPair()
        val userAgent = headerPair.first
        // If there is no id token, no request is made and nothing is cached for this card.
        headerPair.second?.let { idToken ->
            ApiServiceProvider.getInstance(application)
                .cardHelper
                .getSavingsAccountInfo(userAgent, idToken, request)
                .compose(SchedulerTransformers.applySchedulersSingle())
                .subscribe({ accountInfo: GetSavingsAccountInfoResponse ->
                    saveAccountInfo(creditAccountId, accountInfo)
                }, {
                    // A failure here is only logged, and other cards' requests carry on because
                    // each has its own subscription.
                    DebugLogger.logDebug("GetSavingAccountInfoService", "Throwable " + it.localizedMessage)
                })
                .apply(disposables::add)
        }
    }

    /**
     * The API results are handled inside getAccountInfo, so this observer only logs card emissions
     * and the end of the stream.
     */
    private fun onResultGetSavingsAccountInfo(): DisposableObserver<Card> {
        return object : DisposableObserver<Card>() {
            override fun onNext(card: Card) {
                DebugLogger.logDebug(
                    "GetSavingAccountInfoService",
                    "On Next Card complete" + card.cardId
                )
            }

            override fun onComplete() {
                DebugLogger.logInfo("GetSavingAccountInfoService", "onComplete")
            }

            override fun onError(e: Throwable) {
                DebugLogger.logInfo("GetSavingAccountInfoService", "Throwable $e")
            }
        }.also { disposables.add(it) }
    }

    private fun getSavingsAccountInfo(ownedCards: List<Card>) {
        // With no network, nothing is requested and no event is published.
        if (AppUtils.hasNetwork(application)) {
            Observable.fromIterable(ownedCards)
                .doOnNext {
                    getAccountInfo(it.creditAccountIdEncrypted)
                }
                .compose(SchedulerTransformers.applySchedulersObservable())
                .subscribe(onResultGetSavingsAccountInfo())
        }
    }

    /**
     * Each read-modify-put of the shared map runs under this instance's lock, so responses handled
     * on different threads do not overwrite each other's entries.
     */
    @Synchronized
    private fun saveAccountInfo(accountId: String, accountInfo: GetSavingsAccountInfoResponse) {
        // A missing or mistyped cache value starts a new map, and a repeated account id replaces
        // its earlier entry.
        val savingsAccount = ObjectCache.getInstance().get("savings_account_info") as? HashMap<String, GetSavingsAccountInfoResponse>
            ?: HashMap()
        savingsAccount[accountId] = accountInfo
        ObjectCache.getInstance().put("savings_account_info", savingsAccount)
        // Tell listeners that the savings account info is cached
        RxBus.publish(15)
    }

    override fun onHandleWork(intent: Intent) {
        // Responses arrive asynchronously after this call returns.
        val allCards = CardUtils.getAllCardsFromCache()
        getSavingsAccountInfo(allCards)
    }
}
