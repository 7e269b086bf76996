/*
 * Builds the Offers tab list: for each card, a header, one tile per offer and a trailing default
 * tile, with a footer added later. allItems keeps everything that was built, and filteredItems is
 * what the adapter shows after any card filter. Data arrives from the OfferUtils cache
 * (loadOffersData, loadOffers), from one offer request per card (loadCardsStream), or from a local
 * badge broadcast sent after an offer sync. Clicks flow through onOfferActionClicked, then
 * dispatchOfferAction, then handleOfferAction, which post intents, bundles with OffersEvent
 * values, dialogs or URLs to LiveData. initialize should run first: it subscribes to card-filter
 * events, registers the receiver and stores the deep-link flags that applyPendingActions handles.
 */
package com.raldevan.mobile.phase3.ui.offers.viewmodels

import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.OfferApi
import app.cache.ObjectCache
import com.raldevan.base.models.body.yodlee.auth.WebsiteSectionUrl
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.offer.ActionItem
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer
import com.raldevan.mobile.api.models.phase2.settings.OfferResponse
import com.raldevan.mobile.api.models.request.LogDispositionRequest
import com.raldevan.mobile.api.models.request.OfferRequest
import com.raldevan.mobile.phase2.augeo.offer.activity.AugeoOfferActivity
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity
import com.raldevan.mobile.phase2.offers.model.DefaultOffersFirebaseModel
import com.raldevan.mobile.phase2.offers.model.OfferCard
import com.raldevan.mobile.phase2.offers.model.OfferFooter
import com.raldevan.mobile.phase2.offers.model.OfferHeader
import com.raldevan.mobile.phase2.offers.model.OfferModel
import com.raldevan.mobile.phase2.offers.model.TinyCard
import com.raldevan.mobile.phase2.services.activity.ServicesActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.ui.home.activities.CreditScoreActivity
import com.raldevan.mobile.ui.onboarding.service.ApiService
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CardsSelectionFilter
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.ConfirmDialog
import com.raldevan.mobile.utils.TwoButtonDialog
import com.raldevan.mobile.utils.CreditProtectionOfferTracker
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.DispositionRequestFactory
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.removeSlashes
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.logging.AppPreferences
import app.logging.DebugLogger
import app.logging.EventBus
import app.logging.SchedulerTransformers
import app.dispatchers.DispatcherProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import common.result.ListItem
import app.api.ApiServiceProvider
import org.json.JSONObject
import retrofit2.Response
import app.offers.model.OfferSectionItem

class OffersViewModel(
    application: Application,
    private val velleVelRepository: CredOneRepository,
    private val creditProtectionRepository: OfferApi,
    private val gson: Gson,
    private val dispatcherProvider: DispatcherProvider,
) : BaseAndroidViewModel(application) {

    /**
     * The single-card filter that onActivityResult passes to filterByCardId.
     */
    private var selectedCardId: String? = null
    private var lastCardId: String? = null
    /**
     * Shared scratch value overwritten by trackCreditLineTile, handleOfferAction and
     * buildOfferBundleFor. What it holds depends on which of them ran last.
     */
    private var productGroupName: String? = null
    private var hasError: Boolean = false
    /**
     * String code matched in handleDeepLinkReference.
     */
    private var deepLinkReferenceId: String? = null
    /**
     * Int code matched in handleDefaultOperation.
     */
    private var branchUaDeepLinkReferenceId: Int = 0
    private var isFromBranchDeeplink: Boolean = false
    private var isFromUaDeeplink: Boolean = false

    /**
     * Every item built for all cards, in load order. The unfiltered view is restored from it.
     */
    private val allItems = arrayListOf<ListItem>()
    /**
     * Positions from the adapter index this list in onOfferActionClicked, so it must match what is
     * on screen. getFilteredItems returns this same instance.
     */
    private val filteredItems = arrayListOf<ListItem>()
    /**
     * Card id to OfferCard. It resolves a clicked tile back to its Offer, feeds card filtering and
     * drives pending disposition logging.
     */
    private val offerCardsByCardId = ArrayMap<String, OfferCard>()
    private var selectedCardIds: ArrayList<String> = ArrayList()
    private var cards: List<Card> = emptyList()
    /**
     * Per card id, records whether its first offer got the featured style. While an id is present,
     * that card's later offers get the default style.
     */
    private val cardActionFlags = HashMap<String, Boolean>()

    /**
     * getApplication() is generic, so the declared type fixes what it returns here.
     */
    private val app: VelleVel = getApplication()

    init {
        // The only assignment of cards, so this instance keeps the card list it had at
        // construction.
        loadCards()
    }

    private val loadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val progressLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val offersVisibleLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val bundleNavigationLiveData: MutableLiveData<Pair<OffersEvent, Bundle?>> by lazy { MutableLiveData() }
    private val intentLiveData: MutableLiveData<Triple<Intent, Int, Boolean>> by lazy { MutableLiveData() }
    private val emptyStateLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val visaDiscountLiveData: MutableLiveData<Triple<String, String, String>> by lazy { MutableLiveData() }
    private val offerErrorLiveData: MutableLiveData<String> by lazy { MutableLiveData() }
    private val speedBumpLiveData: MutableLiveData<ConfirmDialog> by lazy { MutableLiveData() }
    private val titleLiveData: MutableLiveData<String> by lazy { MutableLiveData() }
    private val offerCardLiveData: MutableLiveData<String> by lazy { MutableLiveData() }

    /**
     * Handles the offers badge broadcast. When the OfferRunning extra is false or missing, it
     * drops the placeholder, rebuilds from the cache and runs pending actions, the same steps as
     * the cached branch of loadOffersData.
     */
    private val offersBadgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!isOfferRunning(intent)) {
                finishLoading()
                loadOffers()
                applyPendingActions()
            }
        }
    }

    /**
     * Uses only the first action item, and only when it is non-null. The button shows when its
     * title is non-empty, with the outlined style and no featured tile.
     */
    private fun applyDefaultActionItem(offer: Offer, model: OfferModel) {
        if (offer.actionItems.isNotEmptyCollection() &&
            offer.actionItems[0] != null
        ) {
            val actionItem = offer.actionItems[0]
            model.isActionVisible = !TextUtils.isEmpty(actionItem.actionTitle)
            model.actionTitle = actionItem.actionTitle
            model.buttonBackground = R.drawable.bg_electric_blue_border_36_radius
            model.buttonTextColor = 1
            model.isFeaturedTileVisible = false
            model.actionItemPosition = 0
        }
    }

    private fun createSettingsFeaturesIntent(title: String): Intent {
        val intent = Intent(app, SettingsFeaturesActivity::class.java)
        intent.putExtra("navigation_title", title)
        return intent
    }

    /**
     * Checked in order. An Amex card type (case-insensitive) always gets the Amex tile, even with
     * offers. Otherwise the Augeo flag adds the Augeo tile. Otherwise a no-offers section appears
     * only when the offer list is null or empty, so a non-Amex card with offers and the flag off
     * gets no trailing tile.
     */
    private fun addTrailingTile(
        list: MutableList<ListItem>,
        card: TinyCard?,
        list1: List<Offer>?
    ) {
        if ("American Express".equals(card?.cardType ?: "", true)) {
            list.add(buildAmexTile(card))
        } else if (ApptimizeFlags.isFeatureFlagOn("augeo_more_rewards_flag")) {
            list.add(buildAugeoTile(card))
        } else if (list1.isNullOrEmpty()) {
            val offerSectionItem = OfferSectionItem(1)
            offerSectionItem.header = getStringById(R.string.no_offers_title)
            offerSectionItem.description = getStringById(R.string.no_offers_description)
            list.add(offerSectionItem)
        }
    }

    private fun createServicesIntent(): Intent {
        val intent = Intent(app, ServicesActivity::class.java)
        intent.putExtra("navigation_title", "Paperless Delivery")
        return intent
    }

    private fun applyPendingActions() {
        // The flag is cleared before logging, so each set of the flag produces one round of
        // dispositions.
        if (AppPreferences.getBoolean("CALL_LOG_DISPOSITION")) {
            AppPreferences.putBoolean("CALL_LOG_DISPOSITION", false)
            logPendingDispositions()
        }
        if (filteredItems.isNotEmpty()) {
            // When the footer check adds a footer, the posted range is (its index, 1).
            if (ensureFooter()) {
                // Example: if filteredItems has 7 items after the footer is added, the posted
                // range is (6, 1).
                getPageRange().value = Pair(filteredItems.size - 1, 1)
            }
        }
        updateOffersVisible()
        // isFromBranchDeeplink and isFromUaDeeplink are set in initialize and cleared once their
        // action has run, so each deep link is handled once.
        if (isFromBranchDeeplink) {
            isFromBranchDeeplink = false
            handleDeepLinkReference()
        }
        if (isFromUaDeeplink) {
            isFromUaDeeplink = false
            handleDefaultOperation()
        }
    }

    /**
     * Same as applyDefaultActionItem except for the filled button style and a visible featured
     * tile.
     */
    private fun applyFeaturedActionItem(offer: Offer, model: OfferModel) {
        if (offer.actionItems.isNotEmptyCollection() &&
            offer.actionItems[0] != null
        ) {
            val actionItem = offer.actionItems[0]
            model.isActionVisible = !TextUtils.isEmpty(actionItem.actionTitle)
            model.actionTitle = actionItem.actionTitle
            model.buttonBackground = R.drawable.bg_electric_blue_36_rounded_corner
            model.buttonTextColor = 0
            model.isFeaturedTileVisible = true
            model.actionItemPosition = 0
        }
    }

    private fun postBalanceTransferTitle(offerHeaderTitle: String) {
        // postValue allows this to run from a background thread.
        offerCardLiveData.postValue(offerHeaderTitle)
    }

    private fun addOfferFooter() {
        filteredItems.add(OfferFooter())
    }

    /**
     * Runs inside the per-card request stream. It stores the response through OfferUtils, caches
     * the card's OfferCard here, logs a NotClicked disposition for non-empty offers, then builds
     * the tiles.
     */
    private fun buildCardOfferItems(card: Card, response: OfferResponse): List<ListItem> {
        OfferUtils.storeCardOffers(card, response)
        val offers = response.offers ?: ArrayList()
        cacheCardOffers(offers, card)
        if (offers.isNotEmpty()) {
            val cardId = card.cardId
            logDisposition(null, offers, cardId)
        }
        return buildCardItems(offers, CardUtils.toTinyCardWithDesign(card))
    }

    // Adds a footer unless one (item type 3) is already present.
    // Returns true when it added the footer.
    private fun ensureFooter(): Boolean {
        for (item in allItems) {
            if (item.getItemType() == 3) {
                return false
            }
        }
        val footerItems = ArrayList<ListItem>()
        footerItems.add(OfferFooter())
        appendAndSelect(footerItems)
        return true
    }

    // New items go before the loading placeholder (item type 5) when it is last.
    private fun appendItems(list: List<ListItem>) {
        allItems.addAll(list)
        if (filteredItems.isNotEmpty()) {
            val last = filteredItems[filteredItems.size - 1]
            if (last.getItemType() == 5) {
                filteredItems.addAll(filteredItems.size - 1, list)
            } else {
                filteredItems.addAll(list)
            }
        } else {
            filteredItems.addAll(list)
        }
    }

    private fun findOfferByType(type: Offer.Type): Offer? {
        return OfferUtils.findOfferAcrossCards(type)
    }

    /**
     * Does nothing unless the offer cache and the card list are both non-empty. Cards found in the
     * cache keep their offers and are entered into offerCardsByCardId. Other cards get a header
     * and trailing tile with no offers and no map entry, so clicks and filters cannot reach them.
     */
    fun loadOffers() {
        val offerCache = OfferUtils.getOfferCache()
        val cardList = CardUtils.getAllCards()
        if (offerCache != null && !offerCache.isEmpty() && cardList.isNotEmpty()) {
            clearOffersState()
            getSubmitting().value = true
            val combined = ArrayList<ListItem>()
            // Iterates the cards snapshot taken at construction, not cardList.
            for (card in cards) {
                val cardId = card.cardId
                if (offerCache.containsKey(cardId)) {
                    val offerCard = offerCache[cardId]
                    val offers = offerCard?.cardOffersList
                    combined.addAll(
                        buildCardItems(
                            offers,
                            offerCard?.tinyCard
                        )
                    )
                    offerCard?.let { offerCardsByCardId.put(cardId, it) }
                    continue
                }
                combined.addAll(buildCardItems(null, CardUtils.toTinyCardWithDesign(card)))
            }
            appendOffers(combined)
        }
    }

    /**
     * Each per-card request gets its own observer, registered for disposal. Success appends the
     * card's items ahead of the placeholder. Failure empties the list when there is no network,
     * else goes to handleError.
     */
    private fun createOffersObserver(): DisposableSingleObserver<List<ListItem>> {
        val observer = object : DisposableSingleObserver<List<ListItem>>() {
            override fun onSuccess(baseDataModels: List<ListItem>) {
                hasError = false
                appendItems(baseDataModels)
            }

            override fun onError(throwable: Throwable) {
                DebugLogger.logInfo(OffersViewModel::class.java.name, "throwable $throwable")
                if (!AppUtils.hasNetwork(app)) {
                    showOffersError()
                } else {
                    handleError(throwable)
                }
                hasError = true
            }
        }
        addDisposable(observer)
        return observer
    }

    /**
     * Replaces any earlier entry for the same card id. The stored TinyCard is rebuilt from the
     * card's id, number, design response and type.
     */
    private fun cacheCardOffers(list: List<Offer>, card: Card) {
        val offerCard = OfferCard()
        val tinyCard = TinyCard.Builder()
            .cardId(card.cardId)
            .cardNumber(card.cardNumber)
            .valdaDorResponse(card.valdaDorResponse)
            .cardType(card.cardType)
            .build()
        offerCard.tinyCard = tinyCard
        offerCard.cardOffersList = list
        offerCardsByCardId.put(card.cardId, offerCard)
    }

    /**
     * Paired with the unregister in onCleared, the receiver stays active from initialize until
     * this ViewModel is cleared.
     */
    private fun registerBadgeReceiver() {
        val receiver = offersBadgeReceiver
        val filter = IntentFilter("com.raldevan.mobile.OFFERS_BADGE_COUNT")
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter)
    }

    override fun onCleared() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(offersBadgeReceiver)
        super.onCleared()
    }

    /**
     * position counts every offer in order, so offerItemPosition equals the offer's index in the
     * card's offer list. onOfferActionClicked depends on that. Analytics fire for each tile on
     * every rebuild.
     */
    private fun addOfferModels(
        target: MutableList<ListItem>,
        tinyCard: TinyCard?,
        offers: List<Offer>?
    ) {
        if (offers.isNotEmptyCollection()) {
            var position = 0
            (offers ?: emptyList()).forEach {
                trackCreditLineTile(it)
                trackCreditProtectionTile(it)
                val offerModel = OfferModel(2)
                offerModel.title = OfferUtils.getOfferHeader(app, it.offerType, it.title)
                // Header and description come from OfferUtils, given the offer type and the
                // offer's own text.
                offerModel.description =
                    OfferUtils.getOfferDescription(app, it.offerType, it.shortDescription)
                offerModel.cardId = tinyCard?.cardId ?: ""
                applyActionStyle(it, offerModel)
                offerModel.offerItemPosition = position
                target.add(offerModel)
                position++
            }
        }
    }

    // Drops the loading placeholder (item type 5).
    private fun finishLoading() {
        // Placeholders are removed wherever they sit, not just at the end.
        emptyStateLiveData.postValue(true)
        filteredItems.removeAll { it.getItemType() == 5 }
        getSubmitting().value = true
    }

    /**
     * Produces a header first, then one tile per offer, then the trailing tile. Example: an Amex
     * card with 2 offers gives 4 items. The image URL is empty when the card has no design
     * response.
     */
    private fun buildCardItems(list: List<Offer>?, card: TinyCard?): List<ListItem> {
        val list1: MutableList<ListItem> = ArrayList()
        val cardItem = buildCard(card)
        val imageUrl =
            if (cardItem.valdaDorResponse != null) cardItem.valdaDorResponse.cardImageUrl else ""
        val cardId = card?.cardId
        val cardType = card?.cardType
        list1.add(
            OfferHeader(
                AppUtils.formatCardDisplay(CardUtils.getCardById(cardId.orEmpty())),
                cardType.orEmpty(),
                imageUrl
            )
        )
        addOfferModels(list1, card, list)
        addTrailingTile(list1, card, list)
        return list1
    }

    /**
     * Clears all list state and hides the offers view. setSelectedCardId(null) clears only the
     * single-card id and leaves selectedCardIds untouched.
     */
    private fun resetAndLoad() {
        clearOffersState()
        offersVisibleLiveData.postValue(false)
        getSubmitting().value = true
        setSelectedCardId(null)
    }

    /**
     * Only a non-empty id replaces selectedCardIds, with a one-element list.
     */
    private fun setSelectedCardId(id: String?) {
        selectedCardId = id
        if (id.isNotNullOrEmpty() && id != null && id.isNotEmpty()) {
            selectedCardIds = ArrayList(setOf(id))
        }
    }

    private fun buildOfferRequest(card: Card): OfferRequest {
        return OfferUtils.buildOfferRequest(card.cardId, app)
    }

    private fun setSelectedCardIds(ids: ArrayList<String>) {
        // Keeps the passed list itself rather than a copy.
        selectedCardIds = ids
        selectedCardId = if (ids.isNotEmpty() && ids.size > 1) {
            ids[0]
        } else {
            ""
        }
    }

    /**
     * Example: with 2 cards but only one cached OfferCard, the offers view is hidden.
     */
    private fun updateOffersVisible() {
        if (cards.size > 1 && filteredItems.isNotEmpty() && offerCardsByCardId.size > 1) {
            offersVisibleLiveData.postValue(true)
        } else {
            offersVisibleLiveData.postValue(false)
        }
    }

    // Adds the loading placeholder (item type 5) at the end of the list.
    private fun addLoadingItem() {
        emptyStateLiveData.postValue(false)
        val item: ListItem = object : ListItem() {
            override fun getItemType(): Int = 5
        }
        filteredItems.add(item)
        getSubmitting().value = true
    }

    /**
     * Posted with request code 1.
     */
    private fun openAugeoOffer() {
        val intent = Intent(app, AugeoOfferActivity::class.java)
        intentLiveData.postValue(Triple(intent, 1, false))
    }

    /**
     * An empty list logs nothing. A null action item is logged as NotClicked, and a clicked one
     * with its own disposition. The request is sent through callLogDisposition.
     */
    private fun logDisposition(
        actionItem: ActionItem?,
        list: List<Offer>,
        cardId: String
    ) {
        if (CommonUtils.isListEmpty(list)) {
            return
        }
        val disposition = if (actionItem == null) "NotClicked" else actionItem.disposition
        val request = DispositionRequestFactory.buildDispositionRequestWithList(
            disposition, cardId, OfferUtils.getInteractionId(cardId),
            OfferUtils.getPropositionIds(list), "MobileOffersTab", "MobileMainPage"
        )
        callLogDisposition(request)
    }

    /**
     * Receives the CardsSelectionFilter posted by MultipleCardSelectionViewModel.submitSelection,
     * using only its id list. The ids are also saved in CardUtils, so appendAndSelect reapplies
     * them after a later load.
     */
    private fun observeCardSelection() {
        addDisposable(
            EventBus.observe(CardsSelectionFilter::class.java)
                .subscribe { (cardIds) ->
                    setSelectedCardIds(cardIds)
                    filterByCardIds(selectedCardIds)
                    CardUtils.setSelectedCardsForOffers(selectedCardIds)
                }
        )
    }

    /**
     * Walks the ArrayMap by index and logs NotClicked for each card that has an offer list.
     */
    private fun logPendingDispositions() {
        val size = offerCardsByCardId.size
        for (i in 0 until size) {
            val cardId = offerCardsByCardId.keyAt(i)
            val offerCard = offerCardsByCardId[cardId]
            if (offerCard?.cardOffersList != null) {
                logDisposition(null, offerCard.cardOffersList, cardId)
            }
        }
    }

    /**
     * Results are observed on the main thread, so the map step and the observer change the item
     * lists there.
     */
    private fun fetchCardOffers(card: Card) {
        DebugLogger.logDebug(OffersViewModel::class.java.name, "Calling offer API ")
        ApiServiceProvider.getInstance(app).getOfferHelper()
            .getOffers(buildOfferRequest(card))
            .observeOn(AndroidSchedulers.mainThread())
            .map { response ->
                if (response != null) buildCardOfferItems(card, response) else null
                    ?: ArrayList()
            }
            .subscribe(createOffersObserver())
    }

    private fun trackAcceptTodayClick(productGroup: String) {
        AnalyticsHelper.trackProductAction(
            app,
            getStringById(R.string.offers),
            getStringById(R.string.sub_sub_category_clicked_accept_today),
            getStringById(R.string.sub_sub_subcategory_empty),
            productGroup
        )
    }

    private fun trackCreditProtectionTile(offer: Offer) {
        if (offer.offerType != null && offer.offerType == Offer.Type.CREDITPROTECTION) {
            AnalyticsHelper.trackState(
                app,
                getStringById(R.string.sub_category_offers),
                getStringById(R.string.sub_subcategory_cp_tile_displayed),
                getStringById(R.string.sub_sub_subcategory_empty),
                getStringById(R.string.page_name_cp_tile_displayed)
            )
        }
    }

    /**
     * Stops when checkNetworkOrShowDialog returns false. Otherwise it clears state, shows the
     * placeholder and starts one offer request per card as the card stream emits.
     */
    private fun loadCardsStream() {
        if (!checkNetworkOrShowDialog { loadingLiveData.postValue(true) }) return
        resetAndLoad()
        addLoadingItem()

        Observable.fromIterable(cards)
            .doOnNext { card: Card ->
                DebugLogger.logDebug(OffersViewModel::class.java.name, "OnNext: $card")
                fetchCardOffers(card)
            }
            .compose(SchedulerTransformers.observableSchedulers())
            .doOnSubscribe { disposable ->
                DebugLogger.logDebug(
                    OffersViewModel::class.java.name, "onSubscribe " +
                            offerCardsByCardId
                )
                if (disposable != null) {
                    addDisposable(disposable)
                }
            }
            .doFinally {
                DebugLogger.logDebug(OffersViewModel::class.java.name, "doFinally")
                finishLoading()
                applyPendingActions()
            }
            .subscribe(createCardObserver())
    }

    /**
     * A null offer cardId leaves productGroupName from an earlier call. The analytics event needs
     * a non-empty value.
     */
    private fun trackCreditLineTile(offer: Offer) {
        if (offer.cardId != null) {
            productGroupName = CardUtils.getCardById(offer.cardId).productGroupName
        }

        if (offer.offerType != null && offer.offerType == Offer.Type.CREDITLINEINCREASE && !productGroupName.isNullOrEmpty()) {
            AnalyticsHelper.trackProductState(
                app, getStringById(R.string.category),
                getStringById(R.string.sub_category_offers),
                getStringById(R.string.sub_subcategory_cli_tile_displayed),
                getStringById(R.string.sub_sub_subcategory_empty),
                getStringById(R.string.page_name_cli_tile_displayed),
                productGroupName
            )
        }
    }

    /**
     * Appends to both lists. A selection saved in CardUtils is then reapplied, and filterByCardIds
     * rebuilds filteredItems from offerCardsByCardId.
     */
    private fun appendAndSelect(list: List<ListItem>) {
        allItems.addAll(list)
        filteredItems.addAll(list)
        val selected = CardUtils.getSelectedCardsForOffers()
        if (selected.size > 0) {
            setSelectedCardIds(selected)
            filterByCardIds(selected)
        }
    }

    /**
     * A null or empty id shows everything. An id with no cached OfferCard leaves the list
     * unchanged, because showCardOffers returns early.
     */
    private fun filterByCardId(cardId: String?) {
        DebugLogger.logDebug(OffersViewModel::class.java.name, "Card id for filter $cardId")
        cardActionFlags.clear()
        if (!TextUtils.isEmpty(cardId)) {
            showCardOffers(offerCardsByCardId[cardId])
        } else {
            filteredItems.clear()
            filteredItems.addAll(allItems)
            getSubmitting().value = true
        }
    }

    /**
     * Empty terminal observer for the card stream. The work happens in doOnNext and doFinally.
     */
    private fun createCardObserver(): DisposableObserver<Card> {
        val observer = object : DisposableObserver<Card>() {
            override fun onNext(card: Card) = Unit

            override fun onError(throwable: Throwable) = Unit

            override fun onComplete() = Unit
        }
        addDisposable(observer)
        return observer
    }

    /**
     * Ids with no cached OfferCard are skipped. Example: [a, x] where only a is cached shows a's
     * tiles plus a footer. An empty id list restores allItems.
     */
    private fun filterByCardIds(ids: List<String>) {
        DebugLogger.logDebug(OffersViewModel::class.java.name, "Card id for filter $ids")
        cardActionFlags.clear()
        if (ids.isNotEmptyCollection()) {
            val offerCards = findOfferCards(ids)
            filteredItems.clear()
            addOfferCards(offerCards)
            if (filteredItems.isNotEmpty()) {
                addOfferFooter()
            }
            getSubmitting().value = true
        } else {
            filteredItems.clear()
            filteredItems.addAll(allItems)
            getSubmitting().value = true
        }
    }

    /**
     * Asks ensureDefaultOffer to fetch default tile content for each card whose content is not
     * cached yet.
     */
    private fun refreshCachedCards() {
        for (card in cards as ArrayList<Card>) {
            val tinyCard = CardUtils.toTinyCardWithDesign(card)
            ensureDefaultOffer(tinyCard)
        }
    }

    /**
     * A null card or null offer list leaves the list unchanged. An empty offer list still shows
     * the header and trailing tile, but no footer.
     */
    private fun showCardOffers(card: OfferCard?) {
        if (card == null) {
            return
        }
        val offers = card.cardOffersList
        if (offers != null) {
            filteredItems.clear()
            val cardTiles = buildCardItems(offers, card.tinyCard)
            filteredItems.addAll(cardTiles)
            if (offers.isNotEmpty()) {
                addOfferFooter()
            }
            getSubmitting().value = true
        }
    }

    /**
     * Example: offers [credit line, e-sign] give a featured first tile and a default second.
     * [e-sign, credit line] give two default tiles, because only the first offer per card is
     * checked.
     */
    private fun applyActionStyle(offer: Offer, model: OfferModel) {
        if (cardActionFlags.containsKey(model.cardId)) {
            applyDefaultActionItem(offer, model)
        } else {
            val offerType = offer.offerType
            if (!requiresEnrollment(offerType)) {
                cardActionFlags[model.cardId] = true
                applyFeaturedActionItem(offer, model)
            } else {
                cardActionFlags[model.cardId] = false
                applyDefaultActionItem(offer, model)
            }
        }
    }

    /**
     * Needs a network check that passes and a non-empty card id. An unknown id still posts
     * EmptyEvent, just without setting the selected card.
     */
    private fun startAccountReinstatement(cardId: String) {
        if (checkNetworkAndRun(
                { loadingLiveData.postValue(true) },
                { progressLiveData.postValue(true) }
            ) && cardId.isNotEmpty()
        ) {
            val card = CardUtils.getCardById(cardId)
            if (card != null) {
                CardUtils.setSelectedCard(card)
            }
            progressLiveData.postValue(false)
            bundleNavigationLiveData.postValue(Pair(OffersEvent.EmptyEvent, null))
        }
    }

    /**
     * The range starts at the size of allItems before appending. Example: 0 items before and 9
     * added gives (0, 9).
     */
    private fun appendOffers(list: List<ListItem>) {
        val start = allItems.size
        appendAndSelect(list)
        getPageRange().value = Pair(start, list.size)
    }

    /**
     * More than one multiple-account offer posts ErrorEvent. Otherwise the first one opens its
     * intro, but only when its product group name is set.
     */
    private fun handleOfferCount() {
        val accountOfferCount = OfferUtils.countMultipleAccountOffers()
        if (accountOfferCount > 1) {
            bundleNavigationLiveData.postValue(
                Pair(
                    OffersEvent.ErrorEvent,
                    null
                )
            )
        } else {
            val offer = OfferUtils.getFirstMultipleAccountOffer()
            if (offer != null && offer.productGroupName != null &&
                offer.productGroupName.isNotEmpty()
            ) {
                openProductIntro(offer)
            }
        }
    }

    /**
     * Called before every full rebuild, so old OfferCards and style flags do not leak into the new
     * list.
     */
    private fun clearOffersState() {
        cardActionFlags.clear()
        allItems.clear()
        filteredItems.clear()
        offerCardsByCardId.clear()
    }

    private fun logOfferClick(eventTitle: String, propertyValue: String) {
        val eventProperties = HashMap<String, Any>()
        eventProperties[getStringById(R.string.property)] = propertyValue
        AnalyticsHelper.trackCategoryAction(
            app,
            getStringById(R.string.offers),
            eventTitle,
            getStringById(R.string.empty),
            eventProperties
        )
    }

    /**
     * Handles default tiles (type 4). A missing card type does nothing. Amex shows the speed bump
     * only when the tile has amexURL; other types log analytics and open Augeo.
     */
    private fun handleOfferClick(item: ListItem) {
        val offerModel = item as? OfferModel ?: return
        offerModel.cardId?.let {
            lastCardId = it
            CardUtils.setSelectedCard(CardUtils.getCardById(it))
        }
        val cardType = offerModel.cardType ?: return
        if ("American Express".equals(cardType, true)) {
            offerModel.amexURL?.let { amexURL ->
                speedBumpLiveData.postValue(buildSpeedBump(amexURL))
            }
        } else {
            logOfferClick(
                getStringById(R.string.sub_sub_category_clicked_see_offers),
                getStringById(R.string.property_more_cash_back_rewards)
            )
            openAugeoOffer()
        }
    }

    /**
     * Posted with request code 999, carrying the enrollment date.
     */
    private fun openCreditProtectionConfirmation(offer: CreditProtectionOffer) {
        val confirmationIntent = Intent(app, ConfirmationScreenActivity::class.java)
        confirmationIntent.putExtra(
            "enrollmentDate",
            offer.enrollDate
        )
        confirmationIntent.putExtra(
            "confirmation_navigation_to",
            6
        )
        intentLiveData.postValue(
            Triple(
                confirmationIntent,
                999,
                false
            )
        )
    }

    /**
     * Empties the visible list and hides the offers view. allItems is kept.
     */
    private fun showOffersError() {
        loadingLiveData.postValue(true)
        filteredItems.clear()
        getSubmitting().value = true
        offersVisibleLiveData.postValue(false)
    }

    /**
     * Needs a network check that passes and a non-empty card id. The call runs on the io
     * dispatcher with handler code 120, the code onError routes to handleError. Only a successful
     * response whose body is a JsonObject is parsed. Every other result shows the generic error.
     */
    private fun handleCPClicked(cardId: String) {
        if (!checkNetworkAndRun(
                { loadingLiveData.postValue(true) },
                { progressLiveData.postValue(true) }
            )
        ) return

        if (cardId.isNotEmpty()) {
            viewModelScope.launch(
                dispatcherProvider.io + apiExceptionHandler(120)
            ) {
                val cardRequest = CardUtils.getNewCard(cardId).toJsonRequestBody()
                val response = creditProtectionRepository.getOffer(cardRequest)
                progressLiveData.postValue(false)
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null) {
                        if (data is JsonObject) {
                            val offer = gson.fromJson(data, CreditProtectionOffer::class.java)
                            CreditProtectionOfferTracker.clearAgreementPdfs(offer)
                            handleCreditProtectionOffer(offer, cardId)
                        } else {
                            showGenericError()
                        }
                    } else {
                        showGenericError()
                    }
                } else {
                    showGenericError()
                }
            }
        }
    }

    private fun loadDefaultOffer(offerKey: String) {
        // Reads document offerKey from the OffersTabDetails collection. A failure posts the
        // default error message.
        if (checkNetworkOrShowDialog { loadingLiveData.postValue(true) }) {
            FirebaseFirestore.getInstance()
                .collection("OffersTabDetails")
                .document(offerKey)
                .get()
                .addOnSuccessListener { documentSnapshot: DocumentSnapshot? ->
                    progressLiveData.postValue(false)
                    if (documentSnapshot != null) {
                        cacheDefaultOffer(documentSnapshot, offerKey)
                    }
                }.addOnFailureListener {
                    progressLiveData.postValue(false)
                    offerErrorLiveData.postValue(getStringById(R.string.default_error_msg))
                }
        }
    }

    private fun showGenericError() {
        offerErrorLiveData.postValue("We were unable to process your request. Please try again.")
    }

    /**
     * Does nothing when no card has a credit line increase offer.
     */
    private fun openCreditLineIncreaseOffer() {
        val offer = findOfferByType(Offer.Type.CREDITLINEINCREASE)
        if (offer != null) {
            val cliBundle = buildOfferBundleFor(offer, offer.cardId, true)
            bundleNavigationLiveData.postValue(Pair(OffersEvent.RefreshEvent, cliBundle))
        }
    }

    private fun handleCreditProtection(offer: CreditProtectionOffer, cardId: String) {
        // Enrolled users see the confirmation screen, others the enrollment page.
        if (offer.isEnrolled) {
            openCreditProtectionConfirmation(offer)
        } else {
            openCreditProtectionPage(offer, cardId)
        }
    }

    /**
     * The intro document is keyed by the product group with slashes removed. On success the
     * snapshot, possibly null, is cached before LoadingEvent is posted. A failure is only logged.
     */
    private fun openAdditionalAccount(
        offer: Offer,
        cardId: String,
        productGroup: String
    ) {
        if (checkNetworkOrShowDialog { loadingLiveData.postValue(true) }) {
            progressLiveData.postValue(true)
            FirebaseFirestore.getInstance()
                .collection("AdditionalAccountIntro")
                .document(productGroup.removeSlashes())
                .get()
                .addOnSuccessListener { documentSnapshot: DocumentSnapshot? ->
                    progressLiveData.postValue(false)
                    ObjectCache.getInstance()
                        .put("firebase_intro_data", documentSnapshot)
                    val offerBundle = buildOfferBundleFor(offer, cardId, false)
                    bundleNavigationLiveData.postValue(
                        Pair(
                            OffersEvent.LoadingEvent,
                            offerBundle
                        )
                    )
                }.addOnFailureListener { e: Exception ->
                    progressLiveData.postValue(false)
                    DebugLogger.logInfo(OffersViewModel::class.java.name, e.message)
                }
        }
    }

    private fun handleCreditProtectionOffer(
        offer: CreditProtectionOffer?,
        cardId: String
    ) {
        if (offer != null) {
            handleCreditProtection(offer, cardId)
        } else {
            showGenericError()
        }
    }

    private fun cacheDefaultOffer(documentSnapshot: DocumentSnapshot, offerKey: String) {
        // Null data is ignored, and the key is matched case-insensitively. Keys other than these
        // two are not stored.
        if (documentSnapshot.data != null) {
            if (offerKey.equals("AmexOffer", true)) {
                ObjectCache.getInstance()
                    .put(
                        "default_offers_amex_data",
                        documentSnapshot.data!!
                    )
            } else if (offerKey.equals("AugeoOffer", true)) {
                ObjectCache.getInstance().put(
                    "default_offers_augeo_data",
                    documentSnapshot.data!!
                )
            }
        }
    }

    /**
     * Same handling as the offer observer's onError. onError reaches it for code 35.
     */
    private fun handleOfferError(throwable: Throwable) {
        DebugLogger.logInfo(OffersViewModel::class.java.name, "throwable $throwable")
        if (!AppUtils.hasNetwork(app)) {
            showOffersError()
        } else {
            handleError(throwable)
        }
        hasError = true
    }

    /**
     * Like openAdditionalAccount, but the product dimension, offer id and type are cached inside
     * the success listener.
     */
    private fun openProductIntro(offer: Offer) {
        if (checkNetworkOrShowDialog { loadingLiveData.postValue(true) }) {
            progressLiveData.postValue(true)
            FirebaseFirestore.getInstance()
                .collection("AdditionalAccountIntro")
                .document(offer.productGroupName.removeSlashes())
                .get()
                .addOnSuccessListener {
                    progressLiveData.postValue(false)
                    ObjectCache.getInstance().put(
                        "firebase_intro_data", it
                    )
                    ObjectCache.getInstance().put(
                        "PRODUCT_DIMENSION", offer.productGroupName
                    )
                    ObjectCache.getInstance().put("offerId", offer.multiAccountOfferID)
                    ObjectCache.getInstance().put(
                        "offerType",
                        offer.offerType
                    )
                    val offerBundle = buildOfferBundleFor(offer, offer.cardId, false)
                    bundleNavigationLiveData.postValue(
                        Pair(OffersEvent.LoadingEvent, offerBundle)
                    )
                }
                .addOnFailureListener { e ->
                    progressLiveData.postValue(false)
                    DebugLogger.logInfo(OffersViewModel::class.java.name, e.message)
                }
        }
    }

    /**
     * Follows the same Amex-then-Augeo order as addTrailingTile, and fetches only content that is
     * not already cached.
     */
    private fun ensureDefaultOffer(tinyCard: TinyCard) {
        if ("American Express".equals(tinyCard.cardType, true)) {
            if (ObjectCache.getInstance().get("default_offers_amex_data") == null) {
                loadDefaultOffer("AmexOffer")
            }
        } else if (ApptimizeFlags.isFeatureFlagOn("augeo_more_rewards_flag") &&
            ObjectCache.getInstance().get("default_offers_augeo_data") == null
        ) {
            loadDefaultOffer("AugeoOffer")
        }
    }

    /**
     * Keeps the order of ids and skips ids with no cached OfferCard.
     */
    private fun findOfferCards(ids: List<String>): List<OfferCard> {
        val existingCards = ArrayList<OfferCard>()
        for (id in ids) {
            val offerCard = offerCardsByCardId[id]
            offerCard?.let { existingCards.add(it) }
        }
        return existingCards
    }

    /**
     * Posted with request code 999. The offer travels as an extra under the Credit Protection key.
     */
    private fun openCreditProtectionPage(offer: CreditProtectionOffer, cardId: String) {
        val intent: Intent = createSettingsFeaturesIntent("Credit Protection")
        val bundle = Bundle().also {
            it.putString("SELECTED_CARD_ID", cardId)
            it.putBoolean("is_from_offers", true)
        }
        intent.putExtras(bundle)
        intent.putExtra("Credit Protection", offer)
        intentLiveData.postValue(Triple(intent, 999, true))
    }

    private fun addOfferCards(offerCards: List<OfferCard>) {
        for (offerCard in offerCards) {
            val cardTiles = buildCardItems(offerCard.cardOffersList, offerCard.tinyCard)
            filteredItems.addAll(cardTiles)
        }
    }

    /**
     * productGroupName is refreshed from the offer's own card first, and the credit line branch
     * uses it for analytics. Most branches post an intent with request code 999, authorized user
     * with 1. URL branches set the web-url flag before posting.
     */
    private fun handleOfferAction(
        offer: Offer,
        offerType: Offer.Type,
        cardId: String,
        actionItem: ActionItem
    ) {
        if (offer.cardId != null) {
            productGroupName = CardUtils.getCardById(offer.cardId).productGroupName
            DebugLogger.logDebug("OfferCardProduct", productGroupName + offer.cardId)
        }
        when (offerType) {
            Offer.Type.AUTHORIZEDUSER -> {
                logOfferClick(
                    getStringById(R.string.sub_sub_category_clicked_add_now),
                    getStringById(R.string.property_authorized_user)
                )
                CardUtils.setCloneCard(cardId)
                val intent = createSettingsFeaturesIntent("Authorized User")
                intent.putExtras(buildCardBundle(cardId))
                intentLiveData.postValue(
                    Triple(
                        intent,
                        1, true
                    )
                )
            }

            Offer.Type.CREDITLINEINCREASE -> {
                if (!productGroupName.isNullOrEmpty()) {
                    AnalyticsHelper.trackProductAction(
                        app,
                        getStringById(R.string.offers),
                        getStringById(R.string.sub_sub_category_clicked_learn_more),
                        getStringById(R.string.sub_sub_subcategory_empty),
                        productGroupName
                    )
                }
                DebugLogger.logWarning(
                    OffersViewModel::class.java.name,
                    "Credit line " + offer.creditLineIncreaseDetails
                )
                val cliBundle = buildOfferBundleFor(offer, cardId, true)
                bundleNavigationLiveData.postValue(Pair(OffersEvent.RefreshEvent, cliBundle))
            }

            Offer.Type.CREDITPROTECTION -> {
                logOfferClick(
                    getStringById(R.string.sub_sub_category_clicked_cp_learn_more),
                    getStringById(R.string.property_credit_protection)
                )
                CardUtils.setCloneCard(cardId)
                val offerCardId = offer.cardId
                offerCardId?.let {
                    handleCPClicked(it)
                }
            }

            Offer.Type.CREDITSCORETOCUSTOMER -> {
                logOfferClick(
                    getStringById(R.string.sub_sub_category_clicked_credit_score_access_now),
                    getStringById(R.string.property_credit_score_to_customer)
                )
                val tinyCard = CardUtils.toTinyCardWithScoreType(
                    CardUtils.getCardById(cardId),
                    3
                )
                val intent = createCreditScoreIntent(tinyCard)
                intent.putExtras(buildCardBundle(cardId))
                intentLiveData.postValue(
                    Triple(
                        intent,
                        999, true
                    )
                )
            }

            Offer.Type.ESIGN -> {
                logOfferClick(
                    getStringById(R.string.sub_sub_category_clicked_enroll_now),
                    getStringById(R.string.property_esign)
                )
                CardUtils.setSelectedCard(CardUtils.getCardById(cardId))
                val intent = createServicesIntent()
                intent.putExtras(buildCardBundle(cardId))
                intentLiveData.postValue(
                    Triple(
                        intent,
                        999, true
                    )
                )
            }

            Offer.Type.PREMIUMCARD -> {
                logOfferClick(
                    getStringById(R.string.sub_sub_category_clicked_upgrade_now),
                    getStringById(R.string.property_upgrade_your_card_design)
                )
                CardUtils.setCloneCard(cardId)
                val setting = createSettingsFeaturesIntent(getStringById(R.string.premium_card_designs))
                setting.putExtras(buildCardBundle(cardId))
                intentLiveData.postValue(
                    Triple(
                        setting,
                        999, true
                    )
                )
            }

            Offer.Type.VISADISCOUNTS -> {
                AppPreferences.putBoolean("is_web_url_prefix_not_needed", true)
                val url = actionItem.url
                // An empty action URL falls back to a fixed Visa page.
                val visaUrl: String =
                    if (url.isEmpty()) "http://usa.visa.com/personal/discounts/index.jsp" else url
                val offerDesc = getStringById(R.string.leaving_app_for_visa_discounts)
                visaDiscountLiveData.postValue(Triple(visaUrl, offer.title, offerDesc))
            }

            Offer.Type.BALANCETRANSFERAPR,
            Offer.Type.BALANCETRANSFERDURATION,
            Offer.Type.BALANCETRANSFERSCORE -> {
                logOfferClick(
                    getStringById(R.string.sub_sub_category_clicked_learn_more),
                    getStringById(R.string.property_balance_transfer)
                )
                postBalanceTransferTitle(getStringById(R.string.title_balance_transfer))
            }

            Offer.Type.ACCOUNTREINSTATEMENT -> {
                logOfferClick(
                    getStringById(R.string.sub_sub_category_clicked_account_reinstatement),
                    getStringById(R.string.property_account_reinstatement)
                )
                startAccountReinstatement(cardId)
            }

            else -> {
                AppPreferences.putBoolean("is_web_url_prefix_not_needed", true)
                val leavingMessage = getStringById(R.string.you_will_be_leaving_app)
                visaDiscountLiveData.postValue(
                    Triple(
                        actionItem.url,
                        offer.title,
                        leavingMessage
                    )
                )
                DebugLogger.logDebug(OffersViewModel::class.java.name, getStringById(R.string.unsupported_offer))
            }
        }
    }

    /**
     * accountOfferType starts as the product dimension name and is replaced by the offer's product
     * group name when that is non-empty. Credit line details and the card product are added only
     * when isCli is true.
     */
    private fun buildOfferBundleFor(offer: Offer, cardId: String?, isCli: Boolean): Bundle {
        if (cardId != null) {
            productGroupName = CardUtils.getCardById(cardId).productGroupName
        }
        val offerBundle = Bundle()
        offerBundle.putString("SELECTED_CARD_ID", cardId)
        offerBundle.putString("propositionId", offer.propositionId)
        offerBundle.putString("interactionId", offer.interactionId)
        offerBundle.putInt("accountOfferId", offer.multiAccountOfferID.toInt())
        offerBundle.putString("offerType", offer.offerCategory)
        offerBundle.putString(
            "productGroupName",
            offer.productGroupName
        )
        offerBundle.putString(
            "accountOfferType",
            OfferUtils.getProductDimensionName(app, offer.offerType)
        )
        if (offer.productGroupName != null && offer.productGroupName.isNotEmpty()) {
            offerBundle.putString(
                "accountOfferType",
                offer.productGroupName
            )
        }
        offerBundle.putBoolean("is_from_offers", true)
        if (isCli) {
            offerBundle.putParcelable(
                "creditLineIncreaseDetails",
                offer.creditLineIncreaseDetails
            )
            if (!productGroupName.isNullOrEmpty()) {
                offerBundle.putString(
                    "CARD_PRODUCT_FOR_CLI_OFFER",
                    productGroupName
                )
            }
        }
        return offerBundle
    }

    private fun buildCardBundle(cardId: String): Bundle {
        val cardBundle = Bundle()
        cardBundle.putBoolean("is_from_offers", true)
        cardBundle.putString("CARD_ID_FROM_OFFER", cardId)
        return cardBundle
    }

    /**
     * Does nothing when no card holds an offer of this type. Otherwise it uses the offer's first
     * action item and its own cardId.
     */
    private fun handleOfferType(offerType: Offer.Type) {
        val offer = findOfferByType(offerType)
        if (offer != null) {
            val actionItem = OfferUtils.getFirstActionItem(offer)
            dispatchOfferAction(offerType, offer, actionItem, offer.cardId)
        }
    }

    private fun openServices() {
        val intent: Intent = createServicesIntent()
        intentLiveData.postValue(Triple(intent, 999, true))
    }

    /**
     * Multiple-account types go to the intro flow only with a non-empty product group name, and
     * otherwise do nothing. All other types go to handleOfferAction.
     */
    private fun dispatchOfferAction(
        offerType: Offer.Type,
        offer: Offer,
        actionItem: ActionItem,
        cardId: String
    ) {
        if (OfferUtils.isMultipleAccountType(offerType)) {
            if (offer.productGroupName != null && offer.productGroupName.isNotEmpty()) {
                openAdditionalAccount(offer, cardId, offer.productGroupName)
                ObjectCache.getInstance().put("PRODUCT_DIMENSION", offer.productGroupName)
                ObjectCache.getInstance().put("offerId", offer.multiAccountOfferID)
                ObjectCache.getInstance().put("offerType", offer.offerType)
                trackAcceptTodayClick(offer.productGroupName)
            }
        } else {
            handleOfferAction(offer, offerType, cardId, actionItem)
        }
    }

    /**
     * Builds a default tile of type 4. Cached Firestore data is turned into JSON and parsed into
     * the model. Otherwise string resources are used. Only the cached path sets amexURL, which
     * handleOfferClick needs before it shows the speed bump.
     */
    private fun buildAmexTile(tinyCard: TinyCard?): ListItem {
        val offerModel = OfferModel(4)

        val data = ObjectCache.getInstance()
            .get("default_offers_amex_data")
        if (data is Map<*, *>) {
            val dispositionData = JSONObject(data).toString()
            if (dispositionData.isNotEmpty()) {
                val amexDataModel: DefaultOffersFirebaseModel =
                    Gson().fromJson(dispositionData, DefaultOffersFirebaseModel::class.java)
                val offerTitle: String = amexDataModel.title
                // A superscript marker in the title is replaced with an HTML character reference.
                offerModel.title = offerTitle.replace(getStringById(R.string.superscript_r), "&#174")
                offerModel.description = amexDataModel.description
                offerModel.actionTitle = amexDataModel.buttonTitle
                offerModel.amexURL = amexDataModel.url
            }
        } else {
            offerModel.title = getStringById(R.string.default_amex_title)
            offerModel.description = getStringById(R.string.desc_default_offer_amex)
            offerModel.actionTitle =
                getStringById(R.string.action_title_default_offer_amex)
        }
        offerModel.isActionVisible = true
        offerModel.cardType = tinyCard?.cardType ?: ""
        offerModel.cardId = tinyCard?.cardId ?: ""
        return offerModel
    }

    private fun loadCards() {
        cards = CardUtils.getAllCards()
    }

    private fun isOfferRunning(intent: Intent?): Boolean {
        // A null intent or a missing extra counts as not running.
        return intent?.getBooleanExtra("OfferRunning", false) ?: false
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside. Confirming posts the URL to
     * titleLiveData, exposed through getTitle, and Cancel does nothing.
     */
    private fun buildSpeedBump(url: String): ConfirmDialog {
        return ConfirmDialog.ConfirmDialogBuilder()
            .title(getStringById(R.string.credit_one))
            .message(getStringById(R.string.desc_amex_default_offer_speed_bump))
            .positiveText(getStringById(R.string.text_continue))
            .cancelable(false).negativeText(getStringById(R.string.cancel))
            .listener(
                object : DialogUtil.OnDialogActionListener {
                    override fun onConfirm() {
                        titleLiveData.postValue(url)
                    }

                    override fun onCancel() = Unit
                }).build()
    }

    /**
     * Needs a non-empty offer cache and at least one non-empty default data map. Example: a filled
     * cache with no default data returns false, so loadOffersData starts a sync.
     */
    private fun hasCachedOffers(): Boolean {
        val cached = OfferUtils.getOfferCache()
        val dataAmex = ObjectCache.getInstance()
            .get("default_offers_amex_data") as? Map<*, *>
        val dataAugeo = ObjectCache.getInstance()
            .get("default_offers_augeo_data") as? Map<*, *>
        return if (cached != null && !cached.isEmpty()) {
            (dataAmex != null && dataAmex.isNotEmpty()) || (dataAugeo != null && dataAugeo.isNotEmpty())
        } else {
            false
        }
    }

    private fun handleDeepLinkReference() {
        // Each listed string code maps to one action. Any other value, including the empty
        // default, only logs.
        when (deepLinkReferenceId) {
            "0" -> openCreditLineIncreaseOffer()
            "1" -> handleOfferCount()
            "5" -> if (ApptimizeFlags.isFeatureFlagOn("augeo_more_rewards_flag")) {
                openAugeoOffer()
            }

            "12" -> handleOfferType(Offer.Type.PREMIUMCARD)
            "13" -> handleOfferType(Offer.Type.AUTHORIZEDUSER)
            "14" -> handleOfferType(Offer.Type.CREDITPROTECTION)
            "15" -> openServices()
            else -> DebugLogger.logDebug(OffersViewModel::class.java.name, "No operation needed")
        }
    }

    private fun createCreditScoreIntent(tinyCard: TinyCard): Intent {
        val intent = Intent(app, CreditScoreActivity::class.java)
        intent.putExtra(getStringById(R.string.sub_category), getStringById(R.string.offers))
        intent.putExtra("tiny card", tinyCard)
        return intent
    }

    @Suppress("MagicNumber")
    private fun handleDefaultOperation() {
        // Each listed int code maps to one action. Any other value, including the default 0, only
        // logs.
        when (branchUaDeepLinkReferenceId) {
            5 -> handleOfferType(Offer.Type.AUTHORIZEDUSER)
            6 -> openCreditLineIncreaseOffer()
            7 -> handleOfferType(Offer.Type.CREDITPROTECTION)
            8 -> handleOfferCount()
            9 -> handleOfferType(Offer.Type.PREMIUMCARD)
            else -> DebugLogger.logDebug(OffersViewModel::class.java.name, "No operation needed")
        }
    }

    /**
     * With no WebsiteSectionUrl cached, an empty URL is posted on the same channel as the Visa
     * discounts.
     */
    fun openOffersWebsite() {
        val websiteSectionUrl = ObjectCache.getInstance().get("WEBSITE_SECTION_URL") as? WebsiteSectionUrl
        val offersUrl = websiteSectionUrl?.offersUrl ?: ""
        val leavingMessage = getStringById(R.string.you_will_be_leaving_app)
        visaDiscountLiveData.postValue(Triple(offersUrl, getStringById(R.string.credit_one), leavingMessage))
    }

    fun getTitle(): LiveData<String> = titleLiveData

    // Item types: 2 offer, 3 footer, 4 default offer tile.
    fun onOfferActionClicked(action: Any?, position: Int) {
        // position indexes filteredItems, so it must come from the current list.
        val item = filteredItems[position]
        DebugLogger.logWarning(
            OffersViewModel::class.java.name,
            "Position Action Item $position : $action ${item.getItemType()}"
        )
        if (item.getItemType() == 2) {
            if (action == null) {
                return
            }
            val offerModel = item as? OfferModel
            // The tile's card id leads to its OfferCard, and offerItemPosition picks the offer.
            // The action index comes from action when it is an Int, else 0. Example: action 1 with
            // position 2 picks the third offer's second action item.
            val offerCard = offerCardsByCardId[offerModel?.cardId ?: ""]
            val offers = offerCard?.cardOffersList ?: emptyList()
            val offer = offers[offerModel?.offerItemPosition ?: 0]
            val offerType = offer.offerType
            val actionItem = offer.actionItems[(action as? Int) ?: 0]
            val clickedOffers = ArrayList<Offer>()
            clickedOffers.add(offer)
            // A disposition is logged for every click on an offer tile. The action is dispatched
            // only when the action item triggers fulfilment.
            logDisposition(actionItem, clickedOffers, offerModel?.cardId ?: "")
            if (actionItem != null && actionItem.triggersFulfillmentProcess) {
                dispatchOfferAction(offerType, offer, actionItem, offerModel?.cardId ?: "")
            }
        } else if (item.getItemType() == 3) {
            openOffersWebsite()
        } else if (item.getItemType() == 4) {
            handleOfferClick(item)
        }
    }

    fun getProgress(): LiveData<Boolean> = progressLiveData

    fun refreshOffers() {
        loadCardsStream()
    }

    /**
     * Must run before any load so the filter observer and badge receiver exist and the deep-link
     * flags are set for applyPendingActions. Calling it again adds another observer and registers
     * the receiver again.
     */
    fun initialize(bundle: Bundle?) {
        observeCardSelection()
        if (bundle != null) {
            deepLinkReferenceId = bundle.getString("bundle_deep_link_reference_id", "")
            isFromBranchDeeplink = bundle.getBoolean("is_from_branch_deeplink", false)
            isFromUaDeeplink = bundle.getBoolean("is_from_ua_deeplink", false)
            branchUaDeepLinkReferenceId = bundle.getInt("branch_ua_deep_link_reference_id", 0)
        }
        registerBadgeReceiver()
    }

    /**
     * Offers of these three types never get the featured style from applyActionStyle.
     */
    fun requiresEnrollment(offerType: Offer.Type): Boolean {
        return offerType == Offer.Type.AUTHORIZEDUSER ||
                offerType == Offer.Type.ESIGN ||
                offerType == Offer.Type.PREMIUMCARD
    }

    /**
     * A null TinyCard yields a Card with empty strings and no design response.
     */
    fun buildCard(tinyCard: TinyCard?): Card {
        val card = Card()
        card.cardId = tinyCard?.cardId ?: ""
        card.cardType = tinyCard?.cardType ?: ""
        card.cardNumber = tinyCard?.cardNumber ?: ""
        card.valdaDorResponse = tinyCard?.valdaDorResponse
        return card
    }

    fun getLoading(): LiveData<Boolean> = loadingLiveData

    fun getError(): LiveData<String> = offerErrorLiveData

    fun getSpeedBump(): LiveData<ConfirmDialog> = speedBumpLiveData

    @SuppressLint
    fun callLogDisposition(logDispositionRequest: LogDispositionRequest) {
        DebugLogger.logWarning(OffersViewModel::class.java.name, "Log disposition Request $logDispositionRequest")
        viewModelScope.launch(
            Dispatchers.IO + apiExceptionHandler(36)
        ) {
            val responseBody = velleVelRepository.sendLogDispositionWithBody(
                logDispositionRequest.toJsonRequestBody()
            )
            DebugLogger.logDebug(OffersViewModel::class.java.name, "Response $responseBody")
        }
    }

    fun getBundleNavigation(): LiveData<Pair<OffersEvent, Bundle?>> = bundleNavigationLiveData

    fun getIntentNavigation(): LiveData<Triple<Intent, Int, Boolean>> = intentLiveData

    /**
     * Shows the placeholder only while an offer sync is running. The badge broadcast later
     * replaces it.
     */
    fun showLoadingIfOffersRunning() {
        if (ApiService.isOfferRunning()) {
            resetAndLoad()
            addLoadingItem()
        }
    }

    /**
     * refreshCachedCards runs first in every case. While a sync is running it returns and leaves
     * loading to the badge receiver. With cached data it shows the offers. Otherwise it shows the
     * placeholder and starts a sync.
     */
    fun loadOffersData() {
        refreshCachedCards()
        if (ApiService.isOfferRunning()) {
            DebugLogger.logDebug(OffersViewModel::class.java.name, "Offers command running")
            return
        }
        if (hasCachedOffers()) {
            finishLoading()
            loadOffers()
            applyPendingActions()
        } else {
            addLoadingItem()
            refreshCachedCards()
            OfferUtils.startOfferSync(2, app)
        }
    }

    fun getFilteredItems(): ArrayList<ListItem> = filteredItems

    override fun onError(throwable: Throwable, errorCode: Int) {
        // Codes other than these three are ignored.
        when (errorCode) {
            35 -> handleOfferError(throwable)
            36 -> DebugLogger.logInfo(OffersViewModel::class.java.name, throwable.message)
            120 -> handleError(throwable)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DebugLogger.logDebug(OffersViewModel::class.java.name, "Res $requestCode $resultCode $data")
        // -1 is Activity.RESULT_OK. A missing extra gives an empty id, which leaves
        // selectedCardIds unchanged and makes filterByCardId show every item.
        if (requestCode == 10 && resultCode == -1) {
            setSelectedCardId(data?.getStringExtra("SELECTED_CARD_ID") ?: "")
            filterByCardId(selectedCardId)
        } else if (requestCode == 21 && resultCode == 22) {
            offerErrorLiveData.postValue("We were unable to process your request. Please try again.")
        }
    }

    fun getOfferCard(): LiveData<String> = offerCardLiveData

    fun getSelectedCardIds(): ArrayList<String> = selectedCardIds

    /**
     * Builds a default tile of type 4 like buildAmexTile. Its title, description and button text
     * come from the model's first three components, and amexURL is never set.
     */
    fun buildAugeoTile(tinyCard: TinyCard?): ListItem {
        val offerModel = OfferModel(4)
        val data = ObjectCache.getInstance()
            .get("default_offers_augeo_data")
        if (data is Map<*, *>) {
            val offersData = JSONObject(data).toString()
            if (offersData.isNotEmpty()) {
                val dataModel: DefaultOffersFirebaseModel =
                    Gson().fromJson(offersData, DefaultOffersFirebaseModel::class.java)
                offerModel.title = dataModel.component1()
                offerModel.description = dataModel.component2()
                offerModel.actionTitle = dataModel.component3()
            }
        } else {
            offerModel.title = getStringById(R.string.title_default_offer_other_card)
            offerModel.description = getStringById(R.string.default_offer_desc)
            offerModel.actionTitle =
                getStringById(R.string.action_title_default_offer_other_card)
        }
        offerModel.isActionVisible = true
        offerModel.cardId = tinyCard?.cardId ?: ""
        offerModel.cardType = tinyCard?.cardType ?: ""
        return offerModel
    }

    fun getVisaDiscount(): LiveData<Triple<String, String, String>> = visaDiscountLiveData

    fun getErrorResponse(): MutableLiveData<Response<*>> = response

    fun getOffersVisible(): LiveData<Boolean> = offersVisibleLiveData

    fun getErrorMessage(): MutableLiveData<String> = message

    fun getEmptyState(): LiveData<Boolean> = emptyStateLiveData

    /**
     * Logs each card, completion and error through DebugLogger.
     */
    class CardSubscriber : DisposableObserver<Card>() {
        override fun onNext(card: Card) {
            DebugLogger.logDebug(
                OffersViewModel::class.java.name,
                "On Next Card complete  $card"
            )
        }

        override fun onComplete() {
            DebugLogger.logDebug(
                OffersViewModel::class.java.name,
                "onComplete  "
            )
        }

        override fun onError(e: Throwable) {
            DebugLogger.logError(
                OffersViewModel::class.java.name,
                "Throwable $e"
            )
        }
    }

    /**
     * Shares type 5 with the loading placeholder, so finishLoading would remove it too.
     */
    class OffersPromoItem internal constructor() : ListItem() {
        override fun getItemType(): Int = 5
    }

    /**
     * Each property is a factory lambda that returns a new MutableLiveData on every call, not one
     * shared instance.
     */
    companion object {
        val emptyLiveData : () -> MutableLiveData<Boolean> = {
            MutableLiveData()
        }

        val refreshLiveData : () -> MutableLiveData<Boolean> = {
            MutableLiveData()
        }
        val subtitleLiveData : () -> MutableLiveData<String> = {
            MutableLiveData()
        }
        val loadingLiveData : () -> MutableLiveData<Boolean> = {
            MutableLiveData()
        }

        val errorLiveData : () -> MutableLiveData<Boolean> = {
            MutableLiveData()
        }

        val errorMessageLiveData : () -> MutableLiveData<String> = {
            MutableLiveData()
        }

        val uiStateLiveData : () -> MutableLiveData<TwoButtonDialog> = {
            MutableLiveData()
        }

        val navigationEventLiveData : () -> MutableLiveData<Pair<OffersEvent, Bundle?>> = {
            MutableLiveData()
        }

        val activityResultLiveData : () -> MutableLiveData<Triple<Intent?, Int, Boolean>> = {
            MutableLiveData()
        }

        val messageLiveData : () -> MutableLiveData<String> = {
            MutableLiveData()
        }

        val offerDetailsLiveData : () -> MutableLiveData<Triple<String, String, String>> = {
            MutableLiveData()
        }

        /**
         * Matches items of type 5, the loading placeholder type.
         */
        val OFFERS_PROMO_PREDICATE: (ListItem) -> Boolean = { item ->
            item.itemType == 5
        }
    }
}
