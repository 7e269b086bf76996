/*
 * Runs the flow for adding a card to Google Pay and Samsung Pay and publishes each step to the UI
 * as LiveData. The view model is the callback target for the lazily built wallet manager and
 * provisioning task. checkEligibility starts the check, and digitWalletCheckComplete picks a card
 * and asks the manager for its token status. The status callbacks then go through
 * isWalletCheckDone to publish a result. startGPayProvisioning leads to callEncryptProvisionData,
 * then encryptProvisionDataSuccess, then addCardToWallet, and the success and failure callbacks
 * update the shared wallet model. setCardsApiHelper and setDigitalWalletItem must run first, or
 * the lateinit fields throw on their first read.
 */
package com.raldevan.mobile.phase3.digitalwallets.viewmodels

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.CardApiHelper
import app.logging.DebugLogger
import app.wallet.DigitalWalletListener
import app.wallet.DigitalWalletPresenter
import app.wallet.GPayProvisionListener
import app.wallet.SamsungPayListener
import app.wallet.WalletProvisionTask
import app.wallet.WalletView
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase3.digitalwallets.managers.DigitalWalletManager
import com.raldevan.mobile.phase3.digitalwallets.managers.WalletProvisionTaskImpl
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.isQuariVoEligible
import com.samsung.android.sdk.samsungpay.v2.card.Card as SPayProvisionResult

/**
 * Implements every listener interface the wallet manager and provisioning task call back into, so
 * all results arrive here on one object.
 */
class DigitalWalletConfirmationViewModel :
    ViewModel(),
    DigitalWalletListener,
    WalletView,
    SamsungPayListener,
    GPayProvisionListener {

    /**
     * Assigned only by setDigitalWalletItem. The provisioning callbacks mutate it in place and
     * republish it through walletModelState.
     */
    private lateinit var digitalWalletModel: AccountsAdapterModel.DigitalWalletModel
    /**
     * Assigned only when setCardsApiHelper gets a non-null helper. checkEligibility and
     * provisionCard read it.
     */
    private lateinit var cardsApiHelperInstance: CardApiHelper

    /**
     * Set once by digitWalletCheckComplete and mirrored to selectedCardLiveData.
     */
    var selectedCard: Card? = null
        private set
    private var eligibleCardFound = false

    /**
     * Built on first use with this view model passed as all three constructor arguments.
     * digitalWalletPresenter exposes this same instance.
     */
    private val walletManager: DigitalWalletPresenter by lazy {
        DigitalWalletManager(
            this, this, this
        )
    }
    val digitalWalletPresenter: DigitalWalletPresenter
        get() = walletManager

    private val provisionHelper: WalletProvisionTask by lazy { WalletProvisionTaskImpl(this) }

    // LiveData
    private val walletCheckState by lazy { MutableLiveData<Boolean>() }
    val walletCheckLiveData: LiveData<Boolean>
        get() = walletCheckState

    private val loadingState by lazy { MutableLiveData<Boolean>() }
    val loadingLiveData: LiveData<Boolean>
        get() = loadingState
    private val walletAddedState by lazy { MutableLiveData<Boolean>() }
    val walletAddedLiveData: LiveData<Boolean>
        get() = walletAddedState

    private val notEligibleState by lazy { MutableLiveData<Boolean>() }
    val notEligibleLiveData: LiveData<Boolean>
        get() = notEligibleState

    private val selectedCardState by lazy { MutableLiveData<Card>() }
    val selectedCardLiveData: LiveData<Card>
        get() = selectedCardState

    private val errorCodeState by lazy { MutableLiveData<Int>() }
    val errorCodeLiveData: LiveData<Int>
        get() = errorCodeState

    private val snackBarState by lazy { MutableLiveData<String>() }
    val snackBarLiveData: LiveData<String>
        get() = snackBarState

    private val walletModelState by lazy { MutableLiveData<AccountsAdapterModel.DigitalWalletModel>() }
    val walletModelLiveData: LiveData<AccountsAdapterModel.DigitalWalletModel>
        get() = walletModelState

    private val walletCheckResultState by lazy { MutableLiveData<Pair<Boolean, AccountsAdapterModel.DigitalWalletModel?>>() }
    val walletCheckResultLiveData: LiveData<Pair<Boolean, AccountsAdapterModel.DigitalWalletModel?>>
        get() = walletCheckResultState

    /**
     * Public and writable from outside. Every gate compares it to true, so an unset (null) value
     * counts as disabled and posts notEligible.
     */
    val enabledState by lazy { MutableLiveData<Boolean>() }

    /**
     * Posts true only, never false. With both wallets available, GPay added but SPay not, nothing
     * is posted. With only GPay available and added, true is posted. If GPay is unavailable,
     * nothing is posted even when SPay holds the card.
     */
    private fun checkAllWalletsAdded() {
        if (digitalWalletModel.isGPayAvailable && digitalWalletModel.isSPayAvailable) {
            if (digitalWalletModel.isAddedToGPayWallet && digitalWalletModel.isAddedToSPayWallet) {
                walletAddedState.value = true
            }
        } else if (digitalWalletModel.isGPayAvailable) {
            if (digitalWalletModel.isAddedToGPayWallet) {
                walletAddedState.value = true
            }
        }
    }

    /**
     * Shows loading before handing off. The result comes back through encryptProvisionDataSuccess
     * or encryptProvisionDataFailure, which clear the loading state.
     */
    private fun provisionCard(gPayBase64String: String, cardData: Card, provision: Int) {
        if (enabledState.value == true) {
            loadingState.value = true
            provisionHelper.encryptAndProvision(gPayBase64String, cardData, provision, cardsApiHelperInstance)
        } else notEligibleState.value = true
    }

    /**
     * Function to set cardsApiHelper
     * @param cardsApiHelper
     */
    fun setCardsApiHelper(cardsApiHelper: CardApiHelper?) {
        // A null helper is ignored and leaves any earlier helper in place.
        cardsApiHelper?.let {
            this.cardsApiHelperInstance = cardsApiHelper
        }
    }

    /**
     * Function to start Google Pay Provisioning
     * @param card
     */

    fun startGPayProvisioning(card: Card) {
        // A pending token is resumed before enabledState is checked, so this branch runs even when
        // the screen is disabled.
        if (walletManager.idPendingTokenId()) {
            walletManager.pendingPushTokenization(card)
        } else {
            if (enabledState.value == true) {
                loadingState.value = true
                // The manager answers through callEncryptProvisionData, which passes the string on
                // to provisionCard.
                walletManager.getGPayBase64String(card)
            } else notEligibleState.value = true
        }
    }

    /**
     * Provisions the card into Google Pay Wallet
     * @param base64String
     * @param card
     * @param provision
     */

    override fun callEncryptProvisionData(base64String: String, card: Card, provision: Int) {
        provisionCard(base64String, card, provision)
    }

    /**
     * Handles a successful digital wallet check
     */
    override fun digitWalletCheckComplete() {
        // eligibleCardFound is read only here, so once a card has been selected, later check
        // callbacks skip the scan.
        if (eligibleCardFound) return
        val cards = CardUtils.getAllCards()
        // Takes the first card in getAllCards order that passes all three tests. A card with a
        // null eligibility response fails the first test, so the second test is never reached with
        // null.
        val card = cards.firstOrNull {
            it.eligibleForWalletProvisionResponse?.isEligible == true &&
                DateUtil.isDateInFuture(it.eligibleForWalletProvisionResponse.walletProvisionLastAvailableDate) &&
                it.isQuariVoEligible()
        }
        // An empty card list falls through both branches and posts nothing.
        if (card != null) {
            selectedCard = card
            selectedCardState.value = selectedCard
            walletManager.getGPayTokenStatus(card, card.eligibleForWalletProvisionResponse)
            eligibleCardFound = true
        } else if (cards.isNotEmpty()) {
            // Every card is not eligible, has an expired provisioning date, or is not
            // push-provisioning eligible.
            errorCodeState.value = 0
        }
    }

    /**
     * Handles a failed digital wallet check
     */
    override fun digitalWalletCheckFailure(e: Throwable?, card: Card?) {
        // Posts the same generic code 0 whatever the exception or card is.
        errorCodeState.value = 0
    }

    /**
     * Handles the check of wallet eligibility
     */

    fun checkEligibility() {
        if (enabledState.value == true) {
            walletCheckState.value = true
            provisionHelper.onProvisionResult(cardsApiHelperInstance)
        } else notEligibleState.value = true
    }

    /**
     * Handles a failed encryption of provision data
     */
    override fun encryptProvisionDataFailure(e: Throwable?, card: Card?) {
        loadingState.value = false
        errorCodeState.value = 0
        // String concatenation turns a null message or cardId into the text "null" instead of
        // throwing.
        DebugLogger.logDebug("javaClass", e?.message + card?.cardId)
    }

    /**
     * Handles a successful encryption of provision data
     */

    override fun encryptProvisionDataSuccess(
        card: Card,
        encryptProvisionDataResponse: EncryptProvisionDataResponse,
        provision: Int
    ) {
        loadingState.value = false
        // The wallet manager's outcome comes back through
        // onGPayProvisionSuccess/onGPayProvisionFailure or onSpayProvisionSuccess/onSPayFailure.
        walletManager.addCardToWallet(card, encryptProvisionDataResponse, provision)
    }

    /**
     * Passes an activity result to the wallet manager
     */

    fun handleActivityResult(requestCode: Int, data: Intent?) {
        walletManager.handleActivityResult(requestCode, data)
    }

    /**
     * Only the GPay flag is read. If GPay is not added but available, the result is Pair(false,
     * model) and the card can be added. If it is not added and GPay is unavailable, the code is 0.
     * If it is already added, the code is -1. While the GPay check is pending, walletCheckState
     * stays true.
     */
    override fun isWalletCheckDone(isGPayCheckDone: Boolean, isSPayCheckDone: Boolean) {
        if (isGPayCheckDone) {
            walletCheckState.value = false
            if (!digitalWalletModel.isAddedToGPayWallet) {
                if (digitalWalletModel.isGPayAvailable) {
                    walletCheckResultState.value = Pair(false, digitalWalletModel)
                } else {
                    // if not added to wallet and is google pay not available
                    errorCodeState.value = 0
                }
            } else {
                // if already added to wallet
                errorCodeState.value = -1
            }
        } else
            walletCheckState.value = true
    }

    /**
     * The incoming errorCode is ignored. The message and the posted code both come from code 0.
     */
    override fun onGPayProvisionFailure(errorCode: Int) {
        loadingState.value = false
        digitalWalletModel.isAddedToGPayWallet = false
        snackBarState.value = ApiErrorUtils.getErrorMessageForCode(0)
        errorCodeState.value = 0
    }

    override fun onGPayProvisionSuccess(tokenId: String) {
        loadingState.value = false
        digitalWalletModel.isAddedToGPayWallet = true
        // Republishes the same mutated model object so observers see the new flag.
        walletModelState.value = digitalWalletModel
        checkAllWalletsAdded()
    }


    /**
     * Mirrors onGPayProvisionFailure. The status int and bundle are not read.
     */
    override fun onSPayFailure(i: Int, bundle: Bundle?) {
        loadingState.value = false
        digitalWalletModel.isAddedToSPayWallet = false
        snackBarState.value = ApiErrorUtils.getErrorMessageForCode(0)
        errorCodeState.value = 0
    }

    override fun onSpayProvisionSuccess(i: Int, sPayProvisionResult: SPayProvisionResult?) {
        loadingState.value = false
        digitalWalletModel.isAddedToSPayWallet = true
        walletModelState.value = digitalWalletModel
        checkAllWalletsAdded()
    }

    override fun onSpayStatus(
        i: Int,
        bundle: Bundle?,
        eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse,
        card: Card
    ) {
        // Status 0 and 1 are only logged. Status 2 asks the manager for the card's status, which
        // keeps the Samsung Pay check open.
        when (i) {
            0 -> {
                DebugLogger.logDebug("javaClass", "0")
            }
            1 -> {
                bundle?.let { DebugLogger.logDebug("javaClass", "Samsung Pay Not ready " + bundle.getInt("errorReason")) }
            }
            2 -> {
                walletManager.getCardStatus(card, eligibleForWalletProvisionResponse)
            }

        }
        // With status 2 the Samsung Pay check goes on with the card status
        walletManager.setIsSPayCheckDone(i != 2)
        // For example, with i = 2 the SPay flag is stored as false, and then the current GPay flag
        // decides what gets published.
        isWalletCheckDone(walletManager.getIsGPayCheckDone(), walletManager.getIsSPayCheckDone())
    }

    /**
     * A null model is ignored. If no non-null model ever arrives, the first read of
     * digitalWalletModel throws.
     */
    override fun setDigitalWalletItem(items: AccountsAdapterModel.DigitalWalletModel?) {
        items?.let {
            digitalWalletModel = items
        }
    }

    override fun showSnackBar(text: String?) {
        // A null text falls back to the generic message for code 0.
        snackBarState.value = text ?: ApiErrorUtils.getErrorMessageForCode(0)
    }
}
