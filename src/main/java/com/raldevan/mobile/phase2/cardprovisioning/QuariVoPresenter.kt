/*
 * Coordinates checking a card's status in the Google Pay and Samsung Pay wallets and adding it to
 * them, sitting between a result listener on the view side and two wallet clients. setUpGPayClient
 * and setUpSPayClient must run before any method that touches a client, because both clients are
 * lateinit and each is built with this presenter as its callback listener. Status checks subscribe
 * to client observables through SchedulerTransformers, merge the results into one shared
 * DigitalWalletModel and report per-wallet completion flags. For provisioning, a client builds a
 * base64 payload that goes to the listener for encryption, and the encrypted response returns
 * through addCardToWallet.
 */
package com.raldevan.mobile.phase2.cardprovisioning

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.cardprovisioning.googlepay.GPayQuariVo
import com.raldevan.mobile.phase2.cardprovisioning.googlepay.GPayQuariVoClientImpl
import com.raldevan.mobile.phase2.cardprovisioning.samsungpay.SPayQuariVo
import com.raldevan.mobile.phase2.cardprovisioning.samsungpay.SPayQuariVoClientImpl
import com.raldevan.mobile.utils.DateUtil

import io.reactivex.observers.DisposableObserver

import app.logging.DebugLogger
import app.logging.SchedulerTransformers

import com.samsung.android.sdk.samsungpay.v2.card.Card as SPayProvisionResult

/**
 * Implements both wallet listener interfaces so that each client can call straight back into this
 * presenter, which forwards the results to resultListener.
 */
class QuariVoPresenter(application: Application, private val resultListener: QuariVoContract.ResultListener) : ParentPresenter(application),
    QuariVoContract.Presenter,
    GPayQuariVo.GPayQuariVoResultListener,
    SPayQuariVo.SPayProvisioningResultListener {

    /**
     * Shared by the GPay and SPay paths so both checks fill in one item; getDigitalWalletItem
     * creates it lazily and nothing in this class resets it.
     */
    private var digitalWalletModel: AccountsAdapterModel.DigitalWalletModel? = null
    /**
     * Becomes true when the GPay token check completes or errors, and is always sent together with
     * isSPayCheckDone so the listener can tell whether both checks have finished.
     */
    private var isGPayCheckDone = false
    private var isSPayCheckDone = false
    /**
     * Reading either client before its setUp method runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gPayQuariVoClient: GPayQuariVo.GPayQuariVoClient
    private lateinit var sPayQuariVoClient: SPayQuariVo.SPayQuariVoClient

    override fun getGPayBase64String(card: Card) {
        val generateBase64StringObservable = gPayQuariVoClient.generateBase64String(card)
        generateBase64StringObservable.compose(SchedulerTransformers.applySchedulers()).subscribe(object :
            DisposableObserver<String>() {
            override fun onNext(base64String: String) {
                // The request code travels with the payload through the listener and comes back to
                // addCardToWallet, where 101 selects the Google Pay pushTokenize branch.
                resultListener.callEncryptProvisionData(base64String, card, 101)
                DebugLogger.logDebug(TAG, base64String)
            }

            override fun onError(e: Throwable) {
                DebugLogger.logDebug(TAG, e.localizedMessage)
                // Reports a fixed error code of 0, because the Throwable carries no wallet error
                // code.
                resultListener.onGPayProvisionFailure(0)
            }

            override fun onComplete() {
                DebugLogger.logDebug(TAG, "onComplete")
            }
        })
    }

    override fun getIsGPayCheckDone(): Boolean {
        return isGPayCheckDone
    }

    override fun setIsGPayCheckDone(isGPayCheckDone: Boolean) {
        this.isGPayCheckDone = isGPayCheckDone
    }

    override fun getSPayBase64String(card: Card) {
        val generateBase64StringObservable = sPayQuariVoClient.generateBase64String(card)
        generateBase64StringObservable.compose(SchedulerTransformers.applySchedulers()).subscribe(object :
            DisposableObserver<String>() {
            override fun onNext(base64String: String) {
                // Tags the payload with 102 so that it comes back through addCardToWallet marked
                // as coming from the Samsung Pay path.
                resultListener.callEncryptProvisionData(base64String, card, 102)
                DebugLogger.logDebug(TAG, base64String)
            }

            override fun onError(e: Throwable) {
                DebugLogger.logDebug(TAG, e.localizedMessage)
            }

            override fun onComplete() {
                DebugLogger.logDebug(TAG, "onComplete")
            }
        })
    }

    override fun idPendingTokenId(): Boolean = gPayQuariVoClient.idPendingTokenId()

    override fun getIsSPayCheckDone(): Boolean {
        return isSPayCheckDone
    }

    override fun setIsSPayCheckDone(isSPayCheckDone: Boolean) {
        this.isSPayCheckDone = isSPayCheckDone
    }

    /**
     * Each onNext value updates the wallet item with the card's presence flag; the completion flag
     * is set only once the stream ends.
     */
    override fun getGPayTokenStatus(card: Card, eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse) {
        gPayQuariVoClient.getTokenStatus(card).compose(SchedulerTransformers.applySchedulers())
            .subscribe(object : DisposableObserver<Boolean>() {
                override fun onNext(isAdded: Boolean) {
                    addDigitalGPayWalletItem(card, eligibleForWalletProvisionResponse, isAdded)
                }

                override fun onError(e: Throwable) {
                    // An error still counts as a finished check, so the listener is not left
                    // waiting for this wallet; the item is added with the parameter's default
                    // presence flag.
                    isGPayCheckDone = true
                    addDigitalGPayWalletItem(card, eligibleForWalletProvisionResponse)
                    resultListener.isWalletCheckDone(isGPayCheckDone, isSPayCheckDone)
                    DebugLogger.logDebug(TAG, e.localizedMessage)
                }

                override fun onComplete() {
                    // GPay Step complete
                    isGPayCheckDone = true
                    resultListener.isWalletCheckDone(isGPayCheckDone, isSPayCheckDone)
                    DebugLogger.logDebug(TAG, "onComplete")
                }

            })
    }

    override fun getSpayStatus(card: Card, eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse) {
       // Nothing is returned here. The client was given this presenter as its listener during
       // setup.
       sPayQuariVoClient.getSPayStatus(eligibleForWalletProvisionResponse, card)
    }

    /**
     * Mirrors getGPayTokenStatus for Samsung Pay: onNext sets the presence flag, and both error
     * and completion mark the SPay check as done.
     */
    override fun getCardStatus(card: Card, eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse) {
        sPayQuariVoClient.getCardStatus(card).compose(SchedulerTransformers.applySchedulers())
            .subscribe(object : DisposableObserver<Boolean>() {
                override fun onNext(isAdded: Boolean) {
                    addDigitalSPayWalletItem(card, eligibleForWalletProvisionResponse, isAdded)
                }

                override fun onError(e: Throwable) {
                    DebugLogger.logDebug(TAG, e.localizedMessage)
                    addDigitalSPayWalletItem(card, eligibleForWalletProvisionResponse)
                    isSPayCheckDone = true
                    resultListener.isWalletCheckDone(isGPayCheckDone, isSPayCheckDone)
                }

                override fun onComplete() {
                    isSPayCheckDone = true
                    resultListener.isWalletCheckDone(isGPayCheckDone, isSPayCheckDone)
                    DebugLogger.logDebug(TAG, "onComplete")

                }
            })

    }

    override fun addCardToWallet(card: Card, encryptProvisionDataResponse: EncryptProvisionDataResponse, requestCode: Int) {
        // Only statusCode 0 continues to tokenization. For example, statusCode 0 with requestCode
        // 101 calls pushTokenize, while any other status shows statusDescription to the user
        // instead.
        if (encryptProvisionDataResponse.statusCode == 0) {
            when (requestCode) {
                101 -> {
                    gPayQuariVoClient.pushTokenize(card, encryptProvisionDataResponse)
                }
            }
        } else {
            resultListener.showSnackBar(encryptProvisionDataResponse.statusDescription)
        }
    }

    /**
     * Returns the digital wallet item, creating it for the card on first use.
     *
     * @return The digital wallet item.
     */
    private fun getDigitalWalletItem(card: Card, lastAvailableDate: Long): AccountsAdapterModel.DigitalWalletModel? {
        // Only the first call builds the model. Later calls return the existing instance unchanged
        // and ignore the card and lastAvailableDate they are given.
        if (digitalWalletModel == null) {
            digitalWalletModel = AccountsAdapterModel.DigitalWalletModel(
                card,
                walletProvisionLastAvailableDate = lastAvailableDate,
                backgroundDrawable = R.drawable.bg_white_curved_corner
            )
            digitalWalletModel!!.walletProvisionLastAvailableDate = lastAvailableDate
        }
        return digitalWalletModel
    }

    /**
     * Sets digital gpay wallet item
     */
    override fun addDigitalGPayWalletItem(
        card: Card,
        eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse,
        isCardPresentInGooglePayWallet: Boolean
    ) {
        val digitalWalletItem =
            getDigitalWalletItem(card, eligibleForWalletProvisionResponse.walletProvisionLastAvailableDate)
        digitalWalletItem?.let {
            // GPay counts as available only while the stored last available date is still in the
            // future according to DateUtil.
            it.isGPayAvailable = DateUtil.isDateInFuture(it.walletProvisionLastAvailableDate)
        }
        digitalWalletItem?.let {
            it.isAddedToGPayWallet = isCardPresentInGooglePayWallet
        }

        // The listener receives the same instance after every wallet update, so a later SPay
        // update changes the object it already holds.
        resultListener.setDigitalWalletItem(digitalWalletItem)
    }

    override fun addDigitalSPayWalletItem(
        card: Card,
        eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse,
        spayStatus: Boolean
    ) {
        val digitalWalletItem =
            getDigitalWalletItem(card, eligibleForWalletProvisionResponse.walletProvisionLastAvailableDate)
        digitalWalletItem?.let {
            // SPay availability is based on the shared model's stored date, falling back to 0L
            // when the model is null.
            it.isSPayAvailable =
                DateUtil.isDateInFuture(digitalWalletModel?.walletProvisionLastAvailableDate ?: 0L)
        }
        digitalWalletItem?.let {
            it.isAddedToSPayWallet = spayStatus
        }

        resultListener.setDigitalWalletItem(digitalWalletItem)
    }

    /**
     * Delegates to the GPay client, which handles tokenization for a card that is still pending.
     */
    override fun pendingPushTokenization(card: Card) {
        gPayQuariVoClient.pendingPushTokenization(card)
    }

    override fun setUpGPayClient(activity: Activity) {
        // Calling this again replaces the previous client, and token results then arrive in
        // onPushTokenizeSuccess or onPushTokenizeFailure below.
        gPayQuariVoClient = GPayQuariVoClientImpl(activity, this)
    }

    override fun setUpSPayClient(activity: Activity, issuerName: String, serviceId: String) {
        // issuerName and serviceId are passed through to the Samsung Pay client unchanged; this
        // presenter receives its callbacks.
        sPayQuariVoClient= SPayQuariVoClientImpl(activity, issuerName, serviceId, this)
    }

    override fun handleActivityResult(requestCode: Int, data: Intent?) {
        // Activity results go only to the GPay client; the Samsung Pay path reports through its
        // own listener callbacks.
        gPayQuariVoClient.handleActivityResult(requestCode, data)
    }

    override fun onPushTokenizeSuccess(tokenId: String) {
        // Passes the token id from a successful push tokenization on to the view side.
        resultListener.onGPayProvisionSuccess(tokenId)
    }

    override fun onPushTokenizeFailure(errorCode: Int) {
        // Forwards the client's error code unchanged, unlike the fixed 0 sent when the payload
        // can't be built.
        resultListener.onGPayProvisionFailure(errorCode)
    }

    override fun addCardToWalletSuccess(requestCode: Int, spayProvisionResult: SPayProvisionResult) {
        // Hands the Samsung Pay SDK Card result to the listener together with the request code.
        resultListener.onSpayProvisionSuccess(requestCode, spayProvisionResult)
    }

    override fun onSPayFailure(requestCode: Int, data: Bundle?) {
        // The Bundle may be null and is forwarded as it is.
        resultListener.onSPayFailure(requestCode,data)
    }

    override fun onSpayStatus(statusCode: Int, data: Bundle?, eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse, card: Card) {
        // Returns the eligibility response and card along with the status, so the listener can
        // build the SPay item without keeping its own state.
        resultListener.onSpayStatus(statusCode, data, eligibleForWalletProvisionResponse, card)
    }

    companion object {
        /**
         * Log tag used for every DebugLogger call in this presenter.
         */
        private const val TAG = "QuariVoPresenter"
    }


}
