/*
 * Fetches a design for each cached card from the backend, then fills in each card's background
 * color and image URL, and posts event 5 once every card is done. onHandleWork resets the counters
 * and calls callValdaDorBackendAPI, which counts each card either right away or when its request
 * returns. When the response count reaches totalCardCount, the code takes one of two paths. If a
 * code conflict was seen or the cache has expired, it reads designs from Firestore and image URLs
 * from Storage; otherwise it restores the saved URLs and colors from preferences. In either path
 * each card adds one to the Firebase count, and the broadcast fires when that count equals the
 * total.
 */
package com.raldevan.mobile.phase2.valdador.service

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import app.api.ApiServiceProvider
import app.logging.AppPreferences
import app.logging.DebugLogger
import app.logging.EventBus
import app.logging.SchedulerTransformers
import app.valdador.cache.ValdaDorBackgroundCache
import app.ui.plastic.CardImageHelper

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.userprofile.ValdaDor
import com.raldevan.mobile.phase2.valdador.model.ValdaDorBackgroundModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.UrbanAirshipTagUtils

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ValdaDorAPIService : JobIntentService() {
    private val tag = "ValdaDorAPIService"
    private val disposables = CompositeDisposable()
    /**
     * Cards counted in the backend phase, by success, failure, skip or offline. It is compared
     * with totalCardCount to detect when the last card is done.
     */
    private var valdaDorApiCount = 0
    /**
     * Number of cards whose returned code differs from the one saved earlier. Any value above zero
     * forces the Firebase refresh path.
     */
    private var valdaDorBackendConflictCount = 0
    /**
     * Set from the cache list size before any card is counted. Both phases compare their counts
     * against it.
     */
    private var totalCardCount = 0
    private val storage = FirebaseStorage.getInstance()
    /**
     * Cards counted in the Firebase phase.
     */
    private var valdaDorFirebaseCount = 0
    override fun onHandleWork(intent: Intent) {
        // The counters are fields, so they are reset here so that counts from an earlier run on
        // this instance don't carry into this one.
        valdaDorApiCount = 0
        valdaDorBackendConflictCount = 0
        valdaDorFirebaseCount = 0
        callValdaDorBackendAPI()
    }

    /**
     * Uses >=, so any call at or past the total returns true. With 3 cards, the third and any
     * fourth call both return true.
     */
    private fun incrementResponseCount(): Boolean {
        valdaDorApiCount++
        return valdaDorApiCount >= totalCardCount
    }

    /**
     * Uses ==, so only the call that reaches the total exactly returns true. With 3 cards, only
     * the third call triggers the broadcast.
     */
    private fun incrementFirebaseCount(): Boolean {
        valdaDorFirebaseCount++
        return valdaDorFirebaseCount == totalCardCount
    }

    private fun requestValdaDor(
            valdaDorRequest: ValdaDor.ValdaDorRequest
    ): Single<ValdaDor.ValdaDorResponse> {
        // The request goes through the card helper, with the shared transformer choosing the
        // threads it runs and is observed on.
        return ApiServiceProvider
                .getInstance(application).cardHelper
                .requestDesign(valdaDorRequest)
                .compose(SchedulerTransformers.applySchedulersSingle())
    }

    /**
     * Status 2 is set after a success, a failure or an offline skip, so such cards are not
     * requested again.
     */
    private fun hasPendingCards(card: Card): Boolean {
        return card.valdaDorResponse == null && card.valdaDorApiStatus != 2
    }

    private fun downloadPlasticCardImage(card: Card) {
        val imagePath =
                CardImageHelper.getValdaDorPath(card,
                        this@ValdaDorAPIService.applicationContext)
        // An empty path skips the download, but the card is still counted so the Firebase total
        // can be reached.
        if (imagePath.isNotEmpty()) {
            // On success, the cache time, URL and color are saved under keys prefixed by the card
            // number, and the card is counted through setPlasticImage. On failure, the card is
            // counted without an image.
            storage.reference.child(imagePath).downloadUrl
                    .addOnSuccessListener { downloadUrl ->
                        AppPreferences.putLong2("PLASTIC_CACHE_TIME",
                                System.currentTimeMillis())
                        AppPreferences.putString2(
                                card.cardNumber + "IMAGE_URL",
                                downloadUrl.toString())
                        AppPreferences.putString2(
                                card.cardNumber + "IMAGE_BG_COLOR",
                                card.valdaDorResponse!!.backgroundColor)
                        setPlasticImage(downloadUrl.toString(), card)
                    }.addOnFailureListener {
                        countFirebaseDone(card)
                    }
        } else {

            countFirebaseDone(card)
        }
    }

    /**
     * Marks the card's Firebase step as done (status 2) without setting an image.
     */
    private fun countFirebaseDone(card: Card) {
        card.plasticCardFirebaseStatus = 2
        if (incrementFirebaseCount()) {
            broadCastDoneStatus()
        }
    }

    /**
     * Same counting as countFirebaseDone, but also puts the URL on the card's response when one
     * exists.
     */
    private fun setPlasticImage(imageUrl: String, card: Card) {
        card.plasticCardFirebaseStatus = 2
        card.valdaDorResponse?.cardImageUrl = imageUrl.toString()
        if (incrementFirebaseCount()) {
            broadCastDoneStatus()
        }
    }

    private fun broadCastDoneStatus() {
        // Integer events on the app bus are status codes; 5 = the design requests are done.
        EventBus.post(5)
    }

    /**
     * Starts as true, so a cache time of 0 or -1 counts as expired. Saved 30 days ago gives 30 >
     * 29, which is expired; 29 days is not.
     */
    private fun isPlasticCardExpired(): Boolean {
        var isExpired = true

        val plasticCacheTime: Long = AppPreferences.getLong("PLASTIC_CACHE_TIME")

        if (plasticCacheTime != 0L && plasticCacheTime != -1L) {
            val fromCachedDate = Date(plasticCacheTime)
            val currentDate = Date()

            val expiredInDays = DateUtil.daysBetween(fromCachedDate, currentDate, TimeUnit.DAYS)

            isExpired = expiredInDays > 29
        }

        return isExpired
    }

    /**
     * Only the first code seen for a card is saved. A later, different code (compared ignoring
     * case) leaves the saved one unchanged and adds to the conflict count.
     */
    private fun storeCardImageCode(card: Card, code: String) {
        val savedCode = AppPreferences.getPreference(card.cardNumber + "IMAGE_CODE")
        if (savedCode.isNullOrEmpty()) {
            AppPreferences.putString2(card.cardNumber + "IMAGE_CODE", code)
        } else if (!savedCode.equals(code, true)) {
            valdaDorBackendConflictCount += 1
        }
    }

    /**
     * Counts one card as answered or skipped. After the last one, a conflict or an expired cache
     * goes to Firebase, and otherwise the saved designs are restored.
     */
    private fun countCardDone(card: Card) {
        // Only the call that completes the count goes on, so only this last card is set to
        // Firebase status 1.
        if (incrementResponseCount()) {
            if ((valdaDorBackendConflictCount > 0) || isPlasticCardExpired()) {
                card.plasticCardFirebaseStatus = 1
                callDesignCodeFirebase()
            } else {
                restoreFirebaseData()
            }
        }
    }

    /**
     * Copies the saved color and URL back onto each cached card's response. Each card adds exactly
     * one to the Firebase count.
     */
    private fun restoreFirebaseData() {
        val cardsList: List<Card> = CardUtils.getAllCardsFromCache()
        for (card in cardsList) {
            val valdaDorResponse = card.valdaDorResponse
            valdaDorResponse?.apply {
                AppPreferences.getPreference(
                        card.cardNumber + "IMAGE_BG_COLOR")?.let { code ->
                    card.valdaDorResponse?.backgroundColor = code
                }
                AppPreferences.getPreference(card.cardNumber + "IMAGE_URL")?.let { url ->
                    card.valdaDorResponse?.cardImageUrl = url
                }
            }

            val imageUrl: String? =
                    AppPreferences.getPreference(card.cardNumber + "IMAGE_URL")
            // Only cards with a saved URL reach setPlasticImage; the others are still counted
            // toward the Firebase total.
            if (imageUrl != null) {
                setPlasticImage(imageUrl, card)
            } else {
                countFirebaseDone(card)
            }
        }
    }

    /**
     * For each card with a response, looks up the background by its code in upper case, then
     * resolves the image for every card.
     */
    private fun callGetFirebaseStorage() {
        val cardsList: List<Card> = CardUtils.getAllCardsFromCache()
        for (card in cardsList) {
            card.valdaDorResponse?.apply {
                val backgroundImageCode = card.valdaDorResponse!!.code
                var backgroundImageColor: String? = null
                backgroundImageCode?.let { code ->
                    val pair =
                            ValdaDorBackgroundCache.get(code.toUpperCase(Locale.ENGLISH)) as ValdaDorBackgroundModel?
                    backgroundImageColor = pair?.background
                }
                // Set to null when the card has no code or the cache has no entry for it, which
                // replaces any earlier color.
                card.valdaDorResponse?.backgroundColor = backgroundImageColor
            }
            // Runs for cards without a response too, so every cached card is counted once.
            downloadPlasticCardImage(card)
        }
    }

    private fun callDesignCodeFirebase() {
        // Firestore is read only when the background cache is empty. A failed read still
        // continues, so the cards are counted either way.
        if (ValdaDorBackgroundCache.isEmpty()) {
            FirebaseFirestore.getInstance().collection("ValdaDor")
                    .get().addOnSuccessListener { firebaseData ->
                        CardImageHelper.cachePlasticDesigns(firebaseData)
                        callGetFirebaseStorage()
                    }.addOnFailureListener {
                        callGetFirebaseStorage()
                    }
        } else {
            callGetFirebaseStorage()
        }
    }

    private fun callValdaDorBackendAPI() {
        val cardsList: List<Card> = CardUtils.getAllCardsFromCache()
        // Fixed here before any card is counted.
        totalCardCount = cardsList.size
        // A pending card is requested when there is a network; offline, it is marked 2 and
        // counted. A card that is not pending is counted right away.
        Observable.fromIterable(cardsList).compose(SchedulerTransformers.applySchedulersObservable()).doOnNext { card ->
            if (hasPendingCards(card)) {
                DebugLogger.logDebug(tag, "callGetValdaDorAPI ")
                if (AppUtils.hasNetwork(this)) {
                    card.valdaDorApiStatus = 1
                    callGetValdaDorAPI(card)

                } else {
                    card.valdaDorApiStatus = 2
                    countCardDone(card)
                }
            } else {
                countCardDone(card)
            }
        }.subscribe(createSubscriber())

    }

    /**
     * The subscriber only logs. It is kept in disposables along with the request subscriptions.
     */
    private fun createSubscriber(): DisposableObserver<Card> {
        val subscriber = object : DisposableObserver<Card>() {
            override fun onNext(card: Card) {
                DebugLogger.logDebug(tag,
                        "On Next Card complete  " + card.valdaDorApiStatus)
            }

            override fun onError(tr: Throwable) {
                DebugLogger.logInfo(tag, "Throwable $tr")

            }

            override fun onComplete() {
                DebugLogger.logDebug(tag, "onComplete  ")

            }
        }
        disposables.add(subscriber)
        return subscriber
    }

    /**
     * On success, the response is stored, a tag is applied from its name, the status is set to 2,
     * the code is recorded and the card is counted.
     */
    private fun callGetValdaDorAPI(card: Card) {

        val testValdaDorSingleObs: Single<ValdaDor.ValdaDorResponse> =
                requestValdaDor(buildRequest(card))
        val disposable =
                testValdaDorSingleObs.subscribe(Consumer { response ->
                    card.valdaDorResponse = response

                    if (card?.valdaDorResponse?.name != null) {
                        UrbanAirshipTagUtils.applyTag(card.valdaDorResponse?.name!!)
                    }
                    card.valdaDorApiStatus = 2
                    card.valdaDorResponse?.code?.let { code ->
                        storeCardImageCode(card, code)
                    }
                    countCardDone(card)
                }, Consumer {
                    // The failure path counts directly instead of through countCardDone. If it is
                    // the last card, it goes to Firebase without checking for conflicts or expiry.
                    card.valdaDorApiStatus = 2
                    val allApiCallDone = incrementResponseCount()
                    if (allApiCallDone) {
                        card.plasticCardFirebaseStatus = 1
                        callDesignCodeFirebase()
                    }
                })
        disposables.add(disposable)
    }

    private fun buildRequest(card: Card) =
            ValdaDor.ValdaDorRequest(card.cardId)

    companion object Starter {
        fun enqueue(context: Context, work: Intent) {
            // Every call uses the same job id, 99999, for this service class.
            JobIntentService.enqueueWork(context,
                    ValdaDorAPIService::class.java,
                    99999,
                    work)
        }
    }
}
