/*
 * Builds the wallet-provisioning card list for a screen and runs card provisioning, publishing
 * results through LiveData. loadCardsForWallet asks a DigitalWalletPresenter for each eligible
 * card's wallet status, zips the answers, and handleWalletStates splits the cards before
 * publishListing builds header, title and card items. provisionCard hands off to
 * walletProvisionTask, which reports back through the DigitalWalletListener callbacks at the
 * bottom. Both entry points depend on walletAvailableState being set to true from outside;
 * otherwise they only raise digitalWalletErrorState.
 */
package com.raldevan.mobile.phase3.quariVo.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.CardApiHelper
import io.reactivex.schedulers.Schedulers
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import com.raldevan.mobile.phase3.base.BaseViewModel
import com.raldevan.mobile.phase3.digitalwallets.managers.WalletProvisionTaskImpl
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.isEligibleForWalletProvisioning
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.isNotNull
import common.result.ListItem
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.quaroria.QuaroRiaCardModel
import app.quaroria.QuaroRiaPlatformHeaderModel
import app.quaroria.QuaroRiaTitleModel
import app.wallet.DigitalWalletListener
import app.wallet.DigitalWalletPresenter
import app.wallet.WalletProvisionTask

class AddCardToWalletListingViewModel : BaseViewModel(), DigitalWalletListener {

    /**
     * Public and mutable so the caller can record wallet availability; while it is null or false,
     * loading and provisioning are both refused.
     */
    val walletAvailableState by lazy { MutableLiveData<Boolean>() }
    private val loadingState by lazy { MutableLiveData<Boolean>() }
    private val digitalWalletErrorState by lazy { MutableLiveData<Boolean>() }
    private val cardListState by lazy { MutableLiveData<ArrayList<ListItem>>() }
    /**
     * Holds the card, the encryption response and the token number passed to
     * encryptProvisionDataSuccess.
     */
    private val encryptResultState by lazy { MutableLiveData<Triple<Card, EncryptProvisionDataResponse, Int>>() }
    private val errorMessageState by lazy { MutableLiveData<String>() }
    /**
     * Pair of (eligible card count, count already in the wallet); plain-only publishing always
     * reports 0 as the second value.
     */
    private val cardCountState by lazy { MutableLiveData<Pair<Int, Int>>() }

    /**
     * Passes this view model as the listener, so provisioning results arrive in
     * encryptProvisionDataSuccess or encryptProvisionDataFailure.
     */
    private val walletProvisionTask: WalletProvisionTask by lazy { WalletProvisionTaskImpl(this) }

    /**
     * The error callbacks here are no-ops, so those failures change no state.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {}

    override fun onCleared() {
        dispose()
        super.onCleared()
    }

    /**
     * Checks the wallet status of every eligible card at once; cards already in the wallet
     * are listed separately from the others.
     */
    fun loadCardsForWallet(quariVoManager: DigitalWalletPresenter) {
        if (walletAvailableState.value == true) {
            loadingState.value = true
            val filteredCards = CardUtils.getAllCardsFromCache().filter { it.isEligibleForWalletProvisioning() }
            // Zipping an empty list completes without emitting, which would leave loading stuck at
            // true, so an empty list is published directly as a header with no cards.
            if (filteredCards.isEmpty()) {
                publishPlainCards(filteredCards)
                return
            }

            val statusObservables = filteredCards.map { card ->
                quariVoManager.observeWalletStatus(card)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }

            // Zip waits for one emission from every card's observable; an emission that is not a
            // Triple is turned into null, and that card is treated as not in the wallet.
            addDisposable(
                Observable.zip(statusObservables) { results ->
                    @Suppress("UNCHECKED_CAST")
                    results.map { it as? Triple<String, Boolean, String> }
                }
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { isNotNull(it) }
                    .subscribe(
                        { stateList ->
                            handleWalletStates(stateList, filteredCards)
                        },
                        {
                            // On any error from a status observable, every eligible card is shown
                            // as not yet added.
                            publishPlainCards(filteredCards)
                        }
                    )
            )
        } else {
            digitalWalletErrorState.value = true
        }
    }

    private fun handleWalletStates(
        walletStates: List<Triple<String, Boolean, String>?>,
        allCards: List<Card>
    ) {
        val plainCards = mutableListOf<Card>()
        val walletCards = mutableListOf<Pair<Card, String>>()

        // A card is matched to a status by cardId against the Triple's first value; it counts as
        // in the wallet only if the second value is true. Example: three cards, one status (id,
        // true, "x") gives one wallet card carrying "x", two plain cards and a count of (3, 1).
        allCards.forEach { card ->
            val state = walletStates.find { it?.first == card.cardId }
            if (state != null && state.second) {
                walletCards.add(Pair(card, state.third))
            } else {
                plainCards.add(card)
            }
        }

        cardCountState.value = Pair(allCards.size, walletCards.size)
        publishListing(plainCards, walletCards)
    }

    /**
     * Item order is header, then the plain title and cards, then the added title and cards; a
     * section with no cards gets no title. Loading is cleared before the list is posted.
     */
    private fun publishListing(plainCards: List<Card>, walletCards: List<Pair<Card, String>>) {
        val listItems = arrayListOf<ListItem>()
        listItems.add(QuaroRiaPlatformHeaderModel(R.drawable.ic_g_pay))
        if (isNotEmptyCollection(plainCards)) {
            listItems.add(QuaroRiaTitleModel())
            plainCards.forEach { listItems.add(QuaroRiaCardModel(cardModel = it)) }
        }
        if (isNotEmptyCollection(walletCards)) {
            listItems.add(QuaroRiaTitleModel(isCardAddedToWallet = true))
            walletCards.forEach { (card, lastFour) ->
                listItems.add(QuaroRiaCardModel(isCardAddedToWallet = true, cardModel = card, issuerTokenId = lastFour))
            }
        }
        loadingState.value = false
        cardListState.value = listItems
    }

    /**
     * Lists every card as not added, using the same header and title layout as the plain section
     * of publishListing.
     */
    private fun publishPlainCards(cards: List<Card>) {
        val listItems = arrayListOf<ListItem>()
        listItems.add(QuaroRiaPlatformHeaderModel(R.drawable.ic_g_pay))
        if (isNotEmptyCollection(cards)) {
            listItems.add(QuaroRiaTitleModel())
            cards.forEach { listItems.add(QuaroRiaCardModel(cardModel = it)) }
        }
        cardCountState.value = Pair(cards.size, 0)
        loadingState.value = false
        cardListState.value = listItems
    }

    /**
     * Loading stays true until one of the encryptProvisionData callbacks clears it.
     */
    fun provisionCard(base64String: String, card: Card, index: Int, cardsApiHelper: CardApiHelper) {
        if (walletAvailableState.value == true) {
            loadingState.value = true
            walletProvisionTask.encryptAndProvision(base64String, card, index, cardsApiHelper)
        } else {
            digitalWalletErrorState.value = true
        }
    }

    val encryptResult: LiveData<Triple<Card, EncryptProvisionDataResponse, Int>> get() = encryptResultState

    val loading: LiveData<Boolean> get() = loadingState

    val cardList: LiveData<ArrayList<ListItem>> get() = cardListState

    fun getDigitalWalletError(): LiveData<Boolean> = digitalWalletErrorState

    fun getErrorMessage(): LiveData<String> = errorMessageState

    fun getCardCount(): LiveData<Pair<Int, Int>> = cardCountState

    override fun digitWalletCheckComplete() {}

    override fun digitalWalletCheckFailure(e: Throwable?, card: Card?) {}

    /**
     * Clears loading before posting the result, so observers see loading end first.
     */
    override fun encryptProvisionDataSuccess(card: Card, encryptProvisionDataResponse: EncryptProvisionDataResponse, qpTokenNumber: Int) {
        loadingState.value = false
        encryptResultState.value = Triple(card, encryptProvisionDataResponse, qpTokenNumber)
    }

    /**
     * Shows a fixed message whatever the throwable or card.
     */
    override fun encryptProvisionDataFailure(e: Throwable?, card: Card?) {
        loadingState.value = false
        errorMessageState.value = "We were unable to process your request. Please try again."
    }
}
