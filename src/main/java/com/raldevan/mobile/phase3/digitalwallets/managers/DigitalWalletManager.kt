/*
 * Coordinates Google Pay and Samsung Pay card provisioning for one wallet view, turning client
 * results into one shared DigitalWalletModel and forwarding outcomes to optional callbacks. Each
 * client's status check updates that same model through getOrCreateWalletModel and then sends both
 * completion flags to the view, so the view can tell when both checks have ended. Google Pay
 * provisioning runs in steps: a base64 string is generated, the view is asked to encrypt it with
 * request code 101, and addCardToWallet with that code pushes the token. setUpGPayClient must run
 * before any Google Pay method, because the client is lateinit.
 */
package com.raldevan.mobile.phase3.digitalwallets.managers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel.DigitalWalletModel
import com.raldevan.mobile.phase2.cardprovisioning.googlepay.GPayQuariVo.GPayQuariVoClient
import com.raldevan.mobile.phase2.cardprovisioning.googlepay.GPayQuariVo.GPayQuariVoResultListener
import com.raldevan.mobile.phase2.cardprovisioning.googlepay.GPayQuariVoClientImpl
import com.raldevan.mobile.phase2.cardprovisioning.samsungpay.SPayQuariVo.SPayProvisioningResultListener
import com.raldevan.mobile.phase2.cardprovisioning.samsungpay.SPayQuariVo.SPayQuariVoClient
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.isQuariVoEligible
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import com.samsung.android.sdk.samsungpay.v2.card.Card as SPayProvisionResult
import app.wallet.DigitalWalletPresenter
import app.wallet.GPayProvisionListener
import app.wallet.SamsungPayListener
import app.wallet.WalletView

/**
 * Acts as presenter for the view and as result listener for both wallet clients. The view and both
 * callbacks are nullable, so each outgoing call is skipped when its target is absent.
 */
@Suppress("TooManyFunctions")
class DigitalWalletManager(
    private val view: WalletView?,
    private val gPayCallback: GPayProvisionListener? = null,
    private val sPayCallback: SamsungPayListener? = null
) : DigitalWalletPresenter, GPayQuariVoResultListener, SPayProvisioningResultListener {

    /**
     * Assigned only by setUpGPayClient; any Google Pay call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gPayQuariVoClient: GPayQuariVoClient
    /**
     * Also lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sPayQuariVoClient: SPayQuariVoClient
    /**
     * Single model shared by the Google Pay and Samsung Pay rows, created on the first status
     * result and reused afterwards.
     */
    private var walletModel: DigitalWalletModel? = null
    /**
     * Set true once the matching status check ends, by completion or by error; both flags are
     * always passed to the view together.
     */
    private var gPayCheckDone: Boolean = false
    private var sPayCheckDone: Boolean = false

    override fun getIsSPayCheckDone(): Boolean {
        return sPayCheckDone
    }

    /**
     * Only the Samsung Pay flag has a setter; the Google Pay flag changes only inside
     * getGPayTokenStatus.
     */
    override fun setIsSPayCheckDone(sPayCheckDone: Boolean) {
        this.sPayCheckDone = sPayCheckDone
    }

    override fun getIsGPayCheckDone(): Boolean {
        return gPayCheckDone
    }

    private fun getOrCreateWalletModel(
        card: Card,
        walletProvisionLastAvailableDate: Long
    ): DigitalWalletModel? {
        // Once created, the model keeps the first card and date, and later calls with another card
        // or date return the existing model unchanged.
        if (walletModel == null) {
            walletModel = DigitalWalletModel(
                card, isGPayAvailable = false, isAddedToGPayWallet = false,
                isSPayAvailable = false, isAddedToSPayWallet = false, walletProvisionLastAvailableDate = walletProvisionLastAvailableDate,
                backgroundDrawable = R.drawable.bg_white_curved_corner
            ).apply {
                this.walletProvisionLastAvailableDate =
                    walletProvisionLastAvailableDate
            }
        }
        return walletModel
    }

    override fun observeWalletStatus(card: Card): Observable<Triple<String, Boolean, String>> {
        // Emits triples straight from the client's token status subject, moved onto the common
        // schedulers; the client defines what each part of the triple means.
        return gPayQuariVoClient.getTokenStatusSubject(card)
            .compose(SchedulerTransformers.applyCommonSchedulers())
    }

    override fun addCardToWallet(
        card: Card,
        encryptProvisionDataResponse: EncryptProvisionDataResponse,
        requestCode: Int
    ) {
        // to be passed in gPayProvisioning
        if (encryptProvisionDataResponse.statusCode == 0) {
            // A status code of 0 leads here, but any request code other than 101 is ignored
            // without a message.
            when (requestCode) {
                // 101 is the Google Pay push provisioning request code
                101 -> gPayQuariVoClient.pushTokenize(
                    card,
                    encryptProvisionDataResponse
                )
            }
        } else {
            // For a non-zero status the description is shown and no tokenization starts.
            view?.showSnackBar(encryptProvisionDataResponse.statusDescription)
        }
    }

    override fun addCardToWalletSuccess(code: Int, result: SPayProvisionResult) {
        sPayCallback?.onSpayProvisionSuccess(code, result)
    }

    override fun addDigitalGPayWalletItem(
        card: Card,
        eligibility: EligibleForWalletProvisionResponse,
        isAdded: Boolean
    ) {
        val walletModel = getOrCreateWalletModel(
            card,
            eligibility.walletProvisionLastAvailableDate
        )
        // Available only if the stored provision date is still in the future and the card passes
        // isQuariVoEligible; a missing date falls back to 0L.
        walletModel?.isGPayAvailable =
            DateUtil.isDateInFuture(walletModel?.walletProvisionLastAvailableDate ?: 0L) &&
            card.isQuariVoEligible()
        // Only the Google Pay fields are written, so Samsung Pay fields set earlier stay on the
        // object passed to the view.
        walletModel?.isAddedToGPayWallet = isAdded
        view?.setDigitalWalletItem(walletModel)
    }

    override fun addDigitalSPayWalletItem(
        card: Card,
        eligibility: EligibleForWalletProvisionResponse,
        isAdded: Boolean
    ) {
        val walletModel = getOrCreateWalletModel(
            card,
            eligibility.walletProvisionLastAvailableDate
        )
        // Reads the field rather than the local, but both are the same object returned by
        // getOrCreateWalletModel.
        walletModel?.isSPayAvailable =
            DateUtil.isDateInFuture(this.walletModel?.walletProvisionLastAvailableDate ?: 0L) &&
            card.isQuariVoEligible()
        walletModel?.isAddedToSPayWallet = isAdded
        view?.setDigitalWalletItem(walletModel)
    }

    override fun getCardStatus(card: Card, eligibility: EligibleForWalletProvisionResponse) {
        // Each emitted readiness value rewrites the Samsung Pay row; the check counts as done only
        // on completion or error.
        sPayQuariVoClient.getCardStatus(card)
            .compose(SchedulerTransformers.applyCommonSchedulers())
            .subscribe(object : DisposableObserver<Boolean>() {
                override fun onNext(isWalletReady: Boolean) {
                    addDigitalSPayWalletItem(card, eligibility, isWalletReady)
                }

                override fun onComplete() {
                    sPayCheckDone = true
                    // For example, if the Google Pay check finished earlier the view receives
                    // (true, true) here, otherwise (false, true).
                    view?.isWalletCheckDone(gPayCheckDone, sPayCheckDone)
                    DebugLogger.logDebug("javaClass", "onComplete")
                }

                override fun onError(e: Throwable) {
                    DebugLogger.logDebug("javaClass", e.localizedMessage)
                    // The row is still published on error, without an isAdded argument, so the
                    // view gets a Samsung Pay entry either way.
                    addDigitalSPayWalletItem(card, eligibility)
                    sPayCheckDone = true
                    view?.isWalletCheckDone(gPayCheckDone, sPayCheckDone)
                }
            })
    }

    override fun getGPayBase64String(card: Card) {
        gPayQuariVoClient.generateBase64String(card)
            .compose(SchedulerTransformers.applyCommonSchedulers())
            .subscribe(object : DisposableObserver<String>() {
                override fun onNext(base64String: String) {
                    // This is the same 101 that addCardToWallet matches, so the encrypted result
                    // can lead back to push tokenization.
                    view?.callEncryptProvisionData(
                        base64String, card,
                        101
                    )
                    DebugLogger.logDebug("javaClass", "onNext")
                }

                override fun onComplete() {
                    DebugLogger.logDebug("javaClass", "onComplete")
                }

                override fun onError(e: Throwable) {
                    DebugLogger.logDebug("javaClass", e.localizedMessage)
                    // A generation error reaches the Google Pay callback with a fixed status code
                    // of 0.
                    gPayCallback?.onGPayProvisionFailure(0)
                }
            })
    }

    override fun getGPayTokenStatus(card: Card, eligibility: EligibleForWalletProvisionResponse) {
        gPayQuariVoClient.getTokenStatus(card)
            .compose(SchedulerTransformers.applyCommonSchedulers())
            .subscribe(object : DisposableObserver<Boolean>() {
                override fun onNext(isWalletReady: Boolean) {
                    addDigitalGPayWalletItem(card, eligibility, isWalletReady)
                }

                override fun onComplete() {
                    gPayCheckDone = true
                    view?.isWalletCheckDone(gPayCheckDone, sPayCheckDone)
                    DebugLogger.logDebug("javaClass", "onComplete")
                }

                override fun onError(e: Throwable) {
                    // The flag is set before the row is published, unlike the Samsung Pay error
                    // path, but the view is notified afterwards in both paths, so it sees the same
                    // flags.
                    gPayCheckDone = true
                    addDigitalGPayWalletItem(card, eligibility)
                    view?.isWalletCheckDone(gPayCheckDone, sPayCheckDone)
                    DebugLogger.logDebug("javaClass", e.localizedMessage)
                }
            })
    }

    override fun handleActivityResult(requestCode: Int, intent: Intent?) {
        // Passed straight to the client, which alone decides what the request code and intent
        // mean.
        gPayQuariVoClient.handleActivityResult(requestCode, intent)
    }

    override fun idPendingTokenId(): Boolean {
        return gPayQuariVoClient.idPendingTokenId()
    }

    override fun launchCardDetailPage(issuerTokenId: String, cardType: String) {
        gPayQuariVoClient.launchCardDetailPage(issuerTokenId, cardType)
    }

    /**
     * Client listener methods only forward to the optional callbacks; when a callback is null the
     * result is dropped.
     */
    override fun onPushTokenizeFailure(statusCode: Int) {
        gPayCallback?.onGPayProvisionFailure(statusCode)
    }

    override fun onPushTokenizeSuccess(tokenId: String) {
        gPayCallback?.onGPayProvisionSuccess(tokenId)
    }

    override fun onSPayFailure(statusCode: Int, bundle: Bundle?) {
        sPayCallback?.onSPayFailure(statusCode, bundle)
    }

    override fun onSpayStatus(
        code: Int,
        bundle: Bundle?,
        eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse,
        card: Card
    ) {
        sPayCallback?.onSpayStatus(code, bundle, eligibleForWalletProvisionResponse, card)
    }

    override fun pendingPushTokenization(card: Card) {
        gPayQuariVoClient.pendingPushTokenization(card)
    }

    override fun setUpGPayClient(activity: Activity) {
        // Registers this manager as the client's result listener; calling this again replaces the
        // earlier client.
        this.gPayQuariVoClient = GPayQuariVoClientImpl(
            activity,
            this
        )
    }
}
