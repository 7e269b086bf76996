/*
 * Presents a searchable, sortable list of cash-back offers for the current card, and lets the user
 * open an offer or activate (boost) it. Loading starts in restoreState. The saved filter picks
 * either a location search or a zip-code search. Both fetch the card's first cardholder and then
 * its offers, build AugeoOfferModel rows, and fill allOffers, displayedItems and offerModelList,
 * then re-sort allOffers with the chosen sort and show that. Search text comes in through
 * setSubtitle, is debounced, is filtered against offerModelList, and replaces displayedItems.
 * Activation results and EventBus posts change single rows in place and hand their index to the
 * view. restoreState must run before offers are built, because it stores the boost flag that
 * buildOfferModels casts to Boolean.
 */
package com.raldevan.mobile.phase2.augeo.offer.presenter

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import app.cache.ObjectCache
import com.raldevan.mobile.R
import com.raldevan.mobile.api.augeo.models.AugeoCardHolderResponse
import com.raldevan.mobile.api.augeo.models.AugeoCategory
import com.raldevan.mobile.api.augeo.models.AugeoOffer
import com.raldevan.mobile.api.augeo.models.AugeoOfferResponse
import com.raldevan.mobile.api.augeo.models.AugeoStoreLocation
import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoActivationResponse
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoStoreAddress
import com.raldevan.mobile.phase2.augeo.offer.models.CashBackRewardHistorySharedModel
import com.raldevan.mobile.phase2.augeo.offerdetail.activity.OfferDetailActivityNew
import com.raldevan.mobile.phase2.augeo.rewardhistory.activity.MySavingsActivity
import com.raldevan.mobile.phase2.base.BasePresenter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.AugeoOfferUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.FilterResult
import com.raldevan.mobile.utils.PermissionUtils
import app.logging.DebugLogger
import app.logging.EventBus
import app.logging.SchedulerTransformers
import offer.views.contracts.CashBackHistoryView
import offer.views.contracts.NavigationView
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.PublishSubject
import common.result.ListItem
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Keeps three lists. allOffers holds every fetched offer for sorting and filter results.
 * displayedItems is what the view shows and is returned by getHistoryItems. offerModelList is the
 * baseline that the search text filters.
 */
class SearchRewardsPresenter(application: Application?, private val view: NavigationView, private val context: Context?) :
    BasePresenter(application), CashBackHistoryView {
    /**
     * Id of the first cardholder from the latest cardholder response; it stays 0 until one arrives
     * and is what refreshHistory passes to the savings screen.
     */
    private var cardHolderId: Long = 0
    /**
     * Zip code of the latest zip search; applyLocationSearch compares it with the billing zip.
     */
    private var zipCode: String? = null
    /**
     * setSubtitle feeds it, and the debounced search chain built in setupSearchDebounce consumes
     * it.
     */
    private var searchSubject: PublishSubject<CharSequence>? = null
    /**
     * Set only by searchByLocation. It is null for zip searches, so sortOffers then builds its
     * comparator without location and offer details receive a null location.
     */
    private var currentLocation: Location? = null
    /**
     * restoreMoreRewardsState sets it for saved values 2 and 3, and populateOffers clears it when
     * offers arrive.
     */
    private var shouldRefresh = false
    private var accountCardHolderId: Long = 0
    private var filterModel: AugeoFilterModel.FilterModel? = null
    /**
     * Page size requested for zip searches; it is raised to at least DEFAULT_OFFER_SIZE before
     * each zip fetch and kept for later ones.
     */
    private var offersSize = 0
    /**
     * Every fetched offer; showEmptyState and sortAndEmitAllOffers re-sort it in place and pass it
     * on.
     */
    private val allOffers = mutableListOf<ListItem>()
    private val displayedItems: MutableList<ListItem> = ArrayList<ListItem>()
    /**
     * Search baseline: filterOffers always filters this list, and only populateOffers and
     * applySortedOffers replace it, so clearOfferLists leaves it intact.
     */
    private val offerModelList = ArrayList<ListItem>()
    /**
     * Holds the fetch observers and the offer-list requests. Once onRefresh2 disposes it, RxJava
     * disposes anything added later straight away.
     */
    private val disposables = CompositeDisposable()
    private val sharedModel = CashBackRewardHistorySharedModel()

    /**
     * A post changes a row only when it is already boosted (status 0) and equals an item in
     * displayedItems. In that case the displayed instance is updated, not the posted one, and its
     * index goes to the view. The title is formatted from the posted model's activated amount.
     */
    private val subscription = EventBus.observe(AugeoOfferModel::class.java).subscribe {
        if (!isAlive(view)) return@subscribe
        val index = getHistoryItems().indexOf(it)
        if (it.boostableStatus != 0 || index == -1) return@subscribe
        val offerModel = getHistoryItems()[index] as AugeoOfferModel
        offerModel.boostableStatus = 0
        offerModel.isAnimateBoostedItem = false
        offerModel.boostItemTitle = getBoostStatusText(it)
        view.showMessageRes(index)
    }

    /**
     * Called at the end of restoreState, after loading has started. Value 4 opens the savings
     * screen at once, and 2 and 3 only set shouldRefresh. Any other value, including an absent key
     * read as 0, does nothing beyond showing the sort label.
     */
    fun restoreMoreRewardsState(bundle: Bundle?) {
        if (bundle == null) return
        view.showDialog(getSortLabel())
        when (bundle.getInt(MORE_REWARDS)) {
            2, 3 -> {
                shouldRefresh = true
            }
            4 -> refreshHistory()
        }
    }

    /**
     * Marks an offer new when its start date is at most 20 days before now: started 15 days ago
     * gives 15 and isNew true, 21 days gives false. The date is parsed with the pattern from
     * R.string.yyyy_mm_dd.
     */
    private fun setNewFlagOrNothing(model: AugeoOfferModel, createdAt: String?) {
        val dateNow = Date()
        val postedCreatedAt = DateUtil.parseDate(createdAt, context?.getString(R.string.yyyy_mm_dd))
        val difference = DateUtil.daysBetween(postedCreatedAt, dateNow, TimeUnit.DAYS)
        model.isNew = difference <= 20
    }

    override fun setSubtitle(subtitle: CharSequence?) {
        // The !! throws on a null subtitle; searchSubject is null only before init has run
        // setupSearchDebounce.
        searchSubject?.onNext(subtitle!!)
    }

    override fun getHistoryItems(): MutableList<ListItem> {
        return displayedItems
    }

    override fun restoreState(bundle: Bundle?) {
        // The flag must be in ObjectCache before buildOfferModels runs, because that method reads
        // it with as Boolean, which throws if the key is absent.
        ObjectCache.getInstance().put(MORE_REWARDS_BOOST_FEATURE_FLAG, true)
        view.startProgress()
        // Replaces the filter created by resetFilter with the saved one; the later fetch steps use
        // filterModel with !! and expect it to be set.
        filterModel = bundle?.getParcelable(FILTER_MODEL)
        offersSize = bundle?.getInt(OFFERS_SIZE, 0) ?: 0
        // Starts the fetch before restoreMoreRewardsState, so a saved value of 4 opens savings
        // while offers load.
        loadLocationForFilter()
        restoreMoreRewardsState(bundle)
    }

    override fun showTitle(title: String?) {
        AnalyticsHelper.trackAction(
            application,
            getString(R.string.sub_category_more_rewards_search),
            title,
            getString(R.string.empty)
        )
    }

    @SuppressLint("CheckResult")
    private fun setupSearchDebounce() {
        // One list is reused for every search result: filterOffers clears and refills it, and
        // updateSearchResults copies it into displayedItems.
        val currentList = mutableListOf<ListItem>()
        // Last text that went through, so text equal to it after the debounce is not searched
        // again.
        var lastSearchString: String? = null

        searchSubject = PublishSubject.create()
        // debounce waits until the text has been unchanged for 500 ms, so typing a word quickly
        // runs one search. switchMap drops a previous inner search when new text arrives. An error
        // reaches logSearchError and, as in any RxJava chain, ends the subscription.
        searchSubject
            ?.debounce(500, TimeUnit.MILLISECONDS)
            ?.filter { text -> text != lastSearchString } // ignores if text is already processed
            ?.switchMap { text ->
                lastSearchString = text.toString()
                getSharedModel().searchString = text.toString()
                filterOffers(currentList, text)
            }?.compose(SchedulerTransformers.observableSchedulers())
            ?.subscribe(
                {
                    updateSearchResults(it)
                },
                ::logSearchError
            )
    }

    /**
     * Replaces the displayed rows with search results. An empty result shows the placeholder row
     * and sets the empty view GONE; a non-empty one sets it VISIBLE. Both paths notify the view,
     * the empty one through showEmptyList, which does notify here because the list was just
     * cleared.
     */
    private fun updateSearchResults(it: List<ListItem>) {
        getHistoryItems().clear()
        if (it.isEmpty()) {
            showEmptyList()
            setEmptyViewVisibility(View.GONE)
        } else {
            getHistoryItems().addAll(it)
            setEmptyViewVisibility(View.VISIBLE)
            notifyListChanged()
        }
    }

    /**
     * Final step of a fetch. It installs the sorted offers as both the displayed list and the
     * search baseline, so later searches keep this order. It leaves allOffers alone, since that is
     * the list just sorted.
     */
    private fun applySortedOffers(offers: List<ListItem>) {
        if (offers.isEmpty()) {
            getHistoryItems().clear()
            offerModelList.clear()
            showEmptyList()
            setEmptyViewVisibility(View.GONE)
        } else {
            getHistoryItems().clear()
            getHistoryItems().addAll(offers)
            offerModelList.clear()
            offerModelList.addAll(offers)
            setEmptyViewVisibility(View.VISIBLE)
            notifyListChanged()
        }
    }

    /**
     * First step on a successful fetch, before sortAndEmitAllOffers. allOffers is refilled with
     * the same items and sorted with sort type 1 and no location. displayedItems and
     * offerModelList get the unsorted order, and nothing is notified here; the later
     * applySortedOffers does that. An empty result shows the placeholder and calls
     * clearAugeoOffers but leaves allOffers as it was.
     */
    private fun populateOffers(offers: List<ListItem>) {
        if (offers.isEmpty()) {
            showEmptyList()
            AugeoOfferUtils.clearAugeoOffers()
            setEmptyViewVisibility(View.GONE)
        } else {
            setEmptyViewVisibility(View.VISIBLE)
            allOffers.clear()
            allOffers.addAll(offers)
            Collections.sort(allOffers, AugeoOfferUtils.getOfferComparator(1, false))
            getHistoryItems().clear()
            getHistoryItems().addAll(offers)
            offerModelList.clear()
            offerModelList.addAll(offers)
            if (shouldRefresh) {
                shouldRefresh = false
            }
        }
    }

    /**
     * If the placeholder row (item type 2) is already first, nothing changes and no notify is
     * sent. Otherwise every row is replaced by a single placeholder.
     */
    private fun showEmptyList() {
        if (isFirstItemOfType(2)) return
        val items = getHistoryItems()
        items.clear()
        // Placeholder row shown when there are no offers
        items.add(object : ListItem() {
            override fun getItemType(): Int = 2
        })
        notifyListChanged()
    }

    /**
     * True only for a non-empty list whose first row has the given type; an empty list gives
     * false.
     */
    private fun isFirstItemOfType(itemType: Int): Boolean {
        val items = getHistoryItems()
        return items.isNotEmpty() && items[0].itemType == itemType
    }

    private fun setEmptyViewVisibility(visibility: Int) {
        view.setEmptyViewVisibility(visibility)
    }

    /**
     * Opens offer details for the tapped row. Positions outside 0..size-1 are ignored after the
     * title is set. The row must be an AugeoOfferModel, which the placeholder row is not.
     */
    override fun onItemRemoved(position: Int) {
        view.showTitleRes(R.string.ua_offer_details)

        if (position < 0 || position > getHistoryItems().size - 1) return
        val offerModel = getHistoryItems()[position] as AugeoOfferModel

        // Status 2 is tracked as a plain offer detail page; 0, 1 and any other status are tracked
        // as a boostable offer detail page.
        if (offerModel.boostableStatus == 2) {
            trackPage(
                getString(R.string.sub_sub_sub_category_offer_details),
                getString(R.string.page_name_more_rewards_offers_detail)
            )
        } else {
            trackPage(
                getString(R.string.sub_sub_category_boostable_offer_details),
                getString(R.string.page_name_boostable_offer_details)
            )
        }

        val offerDetailsIntent = Intent(application, OfferDetailActivityNew::class.java)
        // currentLocation is null for zip searches.
        offerDetailsIntent.putExtra(CURRENT_LOCATION, currentLocation)
        offerDetailsIntent.putExtra(AUGEO_OFFER_MODEL, offerModel)
        view.startActivityForResult5(
            offerDetailsIntent, REQUEST_CODE_RETRIEVE_DATA)
    }

    private fun setZipCode(zipCode: String?) {
        this.zipCode = zipCode
        applyLocationSearch()
    }

    /**
     * Clears the lists before the connectivity check, so the list is empty even when offline. When
     * the zip equals the billing zip, R.string.empty is sent in its place: billing zip A with
     * zipCode A sends the empty resource, zipCode B sends B. filterModel must be set here.
     */
    private fun applyLocationSearch() {
        clearOfferLists()
        if (!checkInternetAndStartProgress(view)) return
        view.showDialog(getSortLabel())

        if (zipCode == filterModel!!.locationFilterModel.zipCodeBilling) {
            callCardHolderApi(getString(R.string.empty))
        } else {
            callCardHolderApi(zipCode)
        }
    }

    override fun onKeyEvent(event: KeyEvent?, keyCode: Int): Boolean {
        // Consumes only the key-down of Enter; the matching key-up and every other key return
        // false so they are handled elsewhere.
        if ((event?.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            view.showLoading()
            return true
        }
        return false
    }

    private fun getCardAccountId(): String {
        // The cardholder lookup is keyed on the account id of the card CardUtils reports as
        // current.
        val selectedCard = CardUtils.getCurrentCard()
        return selectedCard.creditAccountId.toString()
    }

    private fun fetchCardHolderId(): Single<AugeoCardHolderResponse> =
        offerApiHelper.getCardHolders(getCardAccountId())

    override fun getArgumentsBundle(): Bundle {
        val bundle = Bundle()
        // Only the sort-by part of the filter is passed on; it is null when filterModel is null.
        bundle.putParcelable(SORT_BY_FILTER, filterModel?.sortByFilterModel)
        return bundle
    }

    override fun onCategorySelected(categoryFilterModel: AugeoFilterModel.CategoryFilterModel) {
       // No action needed.
    }

    override fun onLocationSelected(locationFilterModel: AugeoFilterModel.LocationFilterModel) {
        // No action needed.
    }

    /**
     * Sorts only displayedItems in place. allOffers and offerModelList keep their order, so
     * clearing the search text brings back the baseline's order.
     */
    override fun onSortBySelected(sortByFilterModel: AugeoFilterModel.SortByFilterModel) {
        filterModel?.sortByFilterModel = sortByFilterModel
        sortOffers(getHistoryItems())
        view.showDialog(getSortLabel())
        notifyListChanged()
    }

    override fun showEmptyState() {
        // Does nothing when filterModel is null. The location flag of the sort comes from the
        // location permission rather than from currentLocation. The FilterResult carries
        // allOffers, or a new empty list when there are none.
        filterModel?.let { filterModel ->
            Collections.sort(allOffers, AugeoOfferUtils.getOfferComparator(filterModel.sortByFilterModel.sortBy,
                hasLocationPermission())
            )
            if (allOffers.isEmpty()) {
                EventBus.post(FilterResult(filterModel, ArrayList()))
            } else {
                EventBus.post(FilterResult(filterModel, allOffers))
            }
        }
    }

    private fun hasLocationPermission(): Boolean {
        return PermissionUtils.hasLocationPermission(application)
    }

    override fun onRefresh2() {
        // A disposed CompositeDisposable disposes anything added to it, so later fetches that
        // register here are cancelled as soon as they subscribe; activation requests go to
        // addDisposable instead.
        disposables.dispose()
    }

    /**
     * Opens the savings screen with the latest cardholder id, which is 0 if no cardholder response
     * has arrived yet.
     */
    override fun refreshHistory() {
        trackPage(
            getString(R.string.sub_sub_sub_category_my_savings),
            getString(R.string.page_name_more_rewards_my_savings)
        )
        view.showTitleRes(R.string.ua_my_savings)
        val rewardHistoryIntent = Intent(application, MySavingsActivity::class.java)
        rewardHistoryIntent.putExtra(CARD_HOLDER_ID, cardHolderId)
        view.startActivityForResult5(rewardHistoryIntent, 0)
    }

    private fun loadLocationForFilter() {
        // A current-location filter needs both coordinates, which are read with !!. Every other
        // case, including a null filter or location part, takes the zip path with the zip code,
        // which may be null.
        val locationModel = filterModel?.locationFilterModel
        if (locationModel != null && locationModel.isCurrentLocation) {
            searchByLocation(locationModel.latitude!!, locationModel.longitude!!)
        } else {
            setZipCode(locationModel?.zipCode)
        }
    }

    private fun searchByLocation(latitude: Double, longitude: Double) {
        // The sort and the offer details take the location the offers are searched around.
        currentLocation = Location("").also { it.latitude = latitude; it.longitude = longitude }
        // Unlike the zip path, this path does not clear the lists or show the sort label. The
        // chain fetches the cardholder, then its offers, maps them to rows and delivers them to
        // createOfferSubscriber.
        if (checkInternetAndStartProgress(view)) {
            fetchCardHolderId()
                .map(buildCardHolderOffers(null, latitude, longitude))
                .map(mapOffersToModels())
                .compose(SchedulerTransformers.singleSchedulers())
                .subscribe(createOfferSubscriber(true))
        }
    }

    private fun callCardHolderApi(zipCode: String?) {
        DebugLogger.logDebug(TAG, "callCardHolderApi")
        // Passes 0.0 for both coordinates so getAugeoOffers takes the zip branch; the connectivity
        // check was already done by applyLocationSearch.
        fetchCardHolderId()
            .map(buildCardHolderOffers(zipCode, 0.0, 0.0))
            .map(mapOffersToModels())
            .compose(SchedulerTransformers.singleSchedulers())
            .subscribe(createOfferSubscriber(true))
    }

    private fun buildCardHolderOffers(zipCode: String?, latitude: Double, longitude: Double):
            Function<AugeoCardHolderResponse, List<AugeoOffer>> = Function {
        DebugLogger.logDebug(TAG, "Card holder repsp $it")
        if (!CommonUtils.isListEmpty(it.cardholders)) {
            accountCardHolderId = it.cardholders[0].id
            DebugLogger.logDebug(TAG, "Updated Card holder id $accountCardHolderId")
            updateCardHolderId(accountCardHolderId)
            getAugeoOffers(accountCardHolderId.toString(), zipCode, latitude, longitude)
        } else {
            ArrayList()
        }
    }

    private fun updateCardHolderId(cardHolderId: Long) {
        // The id is always stored but only pushed to the view while it is attached.
        this.cardHolderId = cardHolderId
        if (view.isViewAttached) {
            view.updateCardHolderId(cardHolderId.toString())
        }
    }

    private fun mapOffersToModels(): Function<List<AugeoOffer>, List<ListItem>> = Function {
        getSharedModel().offerStatusImageResource = R.drawable.ic_arrow_right
        buildOfferModels(it)
    }

    /**
     * Location is used only when both coordinates are non-zero. Lat 0.0 with lng 30.0 falls to the
     * zip branch with whatever zipCode was passed, which is null from searchByLocation.
     */
    private fun getAugeoOffers(
        accountCardHolderId: String?,
        zipCode: String?,
        latitude: Double,
        longitude: Double
    ): List<AugeoOffer> =
        when {
            // Fetch offers by location
            latitude != 0.0 && longitude != 0.0 ->
                getAugeoOffers(accountCardHolderId, latitude, longitude)

            // Fetch offers by zip code
            else -> getAugeoOffers(accountCardHolderId, zipCode)
        }

    /**
     * Turns the Single into a plain result by reading, right after subscribe returns, the values
     * its callbacks stored. That only yields offers when the Single signals during subscribe;
     * otherwise offers is still null when the final cast runs. A captured error is rethrown so the
     * caller's chain fails. On success the categories are copied into the filter first.
     */
    @SuppressLint("CheckResult")
    private fun retriveAugeoOfferList(offerSingle: Single<AugeoOfferResponse>): List<AugeoOffer> {
        var offers: List<AugeoOffer>? = null
        var error: Throwable? = null
        offerSingle.doOnSubscribe {
            disposables.add(it)
        }
            .doOnSuccess {
                offers = it.offers
                updateCategoryFilter(it.categories)
            }
            .subscribe { response, throwable ->
                DebugLogger.logInfo(TAG, "Error $throwable $response")
                error = throwable
            }
        error?.let { throw it }
        return offers as List<AugeoOffer>
    }

    private fun getAugeoOffers(
        accountCardHolderId: String?,
        latitude: Double,
        longitude: Double
    ): List<AugeoOffer> =
        retriveAugeoOfferList(offerApiHelper.getAugeoOffer2(accountCardHolderId, latitude, longitude))

    /**
     * Fetch offers by zip code
     */
    private fun getAugeoOffers(
        accountCardHolderId: String?, zipCode: String?
    ): List<AugeoOffer> {
        // Floors the page size at DEFAULT_OFFER_SIZE: a saved 50 or 0 becomes 200, a saved 350
        // stays 350, and the new value is kept for later zip fetches.
        if (offersSize == 0 || offersSize < DEFAULT_OFFER_SIZE.toInt()) {
            offersSize = DEFAULT_OFFER_SIZE.toInt()
        }
        return retriveAugeoOfferList(
            offerApiHelper.getAugeoOfferByType(
                accountCardHolderId, zipCode, offersSize.toString()
            )
        )
    }

    /**
     * Replaces the category names with the response's messages. The selected list is filled with
     * all of them only when it is empty, so an earlier selection survives later fetches.
     * filterModel must be set.
     */
    private fun updateCategoryFilter(categories: List<AugeoCategory>) {
        filterModel!!.categoryFilterModel.categoryList.clear()
        for (category in categories) {
            filterModel!!.categoryFilterModel.categoryList.add(category.message)
        }

        if (filterModel!!.categoryFilterModel.selectedCategoryList.isEmpty()) {
            filterModel!!.categoryFilterModel.selectedCategoryList.addAll(filterModel!!.categoryFilterModel.categoryList)
        }
    }

    /**
     * Converts each offer, in order, to an AugeoOfferModel. fromIterable with no scheduler runs
     * doOnNext synchronously inside subscribe, so the list is full when it is returned. The local
     * list shadows the field of the same name.
     */
    private fun buildOfferModels(augeoOffers: List<AugeoOffer>): List<ListItem> {
        val offerModelList: MutableList<ListItem> =
            ArrayList()
        // Reads the flag that restoreState stored.
        val isBoostFeatureOn =
            ObjectCache.getInstance().get(MORE_REWARDS_BOOST_FEATURE_FLAG) as Boolean
        Observable.fromIterable(augeoOffers)
            .doOnNext { augeoOffer: AugeoOffer ->
                val model = AugeoOfferModel()
                val networkDeal =
                    augeoOffer.networkDeal
                // An offer without networkDeal still yields a row, with only its store addresses
                // filled in.
                if (networkDeal != null) {
                    model.awardUsageType = (
                        networkDeal.awardUsageType)
                    model.fullRewardDetails = (
                        networkDeal.fullPrewardDetails)
                    model.merchantName = (
                        networkDeal.merchantName)
                    model.merchantWebsite = (
                        networkDeal.merchantWebsite)
                    model.merchantLogoSmallUrl = (
                        networkDeal.merchantLogoSmall)
                    model.merchantLogoLargeUrl = (
                        networkDeal.merchantLogoLarge)
                    model.partnerCode = (augeoOffer.partnerCode)
                    model.cardHolderId = (augeoOffer.cardHolderId)
                    model.networkDealNumber =
                        (networkDeal.networkDealNumber)
                    model.awardAmountType =
                        (networkDeal.awardAmountType)
                    // Computed from the offer and the boost flag; the text helpers, detail
                    // tracking and activation handlers all switch on this value.
                    model.boostableStatus =
                        (AugeoOfferUtils.getActivationState(
                            augeoOffer, isBoostFeatureOn
                        ))

                    model.activatedAmount = (
                        networkDeal.activatedAmount)
                    model.unactivatedAmount = (
                        networkDeal.unactivatedAmount)
                    // Headline and boost title are derived last because both read boostableStatus,
                    // the amounts and awardAmountType set above.
                    model.headline = (
                        getHeadlineText(model))
                    model.boostItemTitle = (
                        getBoostStatusText(model))
                    val createdAt =
                        networkDeal.startDate
                    setNewFlagOrNothing(model, createdAt)
                    val awardUsageType =
                        networkDeal.awardUsageType
                    setDistanceVisibility(model, awardUsageType)
                    if (networkDeal.merchantCategory != null) {
                        model.setCategoryName(
                            networkDeal.merchantCategory.message
                        )
                    }
                }
                // Addresses are built only for a non-empty list; otherwise storeLocationsAddress
                // keeps its default.
                if (!CommonUtils.isListEmpty(augeoOffer.storeLocations)) {
                    val storeLocations =
                        augeoOffer.storeLocations
                    model.storeLocationsAddress = (
                        getStoreLocationsAddress(storeLocations))
                }
                offerModelList.add(model)
            }
            .subscribe()
        return offerModelList
    }

    override fun getSharedModel(): CashBackRewardHistorySharedModel {
        return sharedModel
    }

    private fun sortOffers(offerList: MutableList<ListItem>) {
        // The comparator takes the sort type and whether currentLocation is set. With no filter or
        // sort model the comparator is null, and Collections.sort then uses natural ordering.
        val comparator = filterModel
            ?.sortByFilterModel?.let {
                AugeoOfferUtils.getOfferComparator(
                    it.sortBy,
                    currentLocation != null
                )
            }
        Collections.sort(offerList, comparator)
    }

    private fun getBoostStatusText(model: AugeoOfferModel): String {
        val formattedAmount = AppUtils.formatAmountByType(
            model.activatedAmount,
            model.awardAmountType
        )
        // Both texts format activatedAmount: status 0 gives the boosted-to text, status 1 the
        // slide-to-boost text, and status 2 or any other value an empty string.
        return when (model.boostableStatus) {
            0 -> {
                String.format(
                    getString(R.string.boosted_to_text),
                    formattedAmount
                )
            }
            1 -> {
                String.format(
                    getString(R.string.slide_to_boost_text),
                    formattedAmount
                )
            }
            else -> {
                ""
            }
        }
    }

    private fun getHeadlineText(model: AugeoOfferModel): String {
        // Statuses 0 and 1 show unactivatedAmount and status 2 shows activatedAmount. Any other
        // value formats an empty amount into the cashback text. So a boosted row (0) shows the
        // unactivated amount in its headline and the activated amount in its boost title.
        val formattedAmount: String = when (model.boostableStatus) {
            0, 1 ->
                AppUtils.formatAmountByType(
                    model.unactivatedAmount, model.awardAmountType
                )
            2 -> AppUtils.formatAmountByType(
                model.activatedAmount, model.awardAmountType
            )
            else -> ""
        }
        return String.format(getString(R.string.cashback_rewards_text), formattedAmount)
    }

    override fun onItemSelected(position: Int) {
        // Validate index ranges
        if (position in 0..getHistoryItems().size - 1) {
            activateOffer(getHistoryItems()[position] as AugeoOfferModel)
        }
    }

    private fun activateOffer(augeoOfferModel: AugeoOfferModel) {
        // Online, the request is sent with the offer's partner code, cardholder id and deal
        // number, and view.finishScreen is called before it. Results are applied only while the
        // view is alive. Offline, the row is reset to status 1 without animation, if it is still
        // displayed.
        if (checkInternetConnection(view)) {
            view.finishScreen()
            offerApiHelper
                .getAugeoActivation(
                    augeoOfferModel.partnerCode,
                    augeoOfferModel.cardHolderId,
                    augeoOfferModel.networkDealNumber
                )
                .compose(SchedulerTransformers.singleSchedulers())
                .subscribe(object : SingleObserver<AugeoActivationResponse> {
                    override fun onSubscribe(disposable: Disposable) {
                        // Goes to the base presenter's addDisposable, not to disposables, so
                        // onRefresh2 does not cancel it.
                        addDisposable(disposable)
                    }

                    override fun onError(throwable: Throwable) {
                        if (isAlive(view)) {
                            view.hideLoading()
                            handleBoostFailure(throwable, augeoOfferModel)
                        }
                    }

                    override fun onSuccess(offer: AugeoActivationResponse) {
                        if (isAlive(view)) {
                            view.hideLoading()
                            handleActivationResponse(offer, augeoOfferModel)
                        }
                    }
                })
        } else {
            val index = getHistoryItems().indexOf(augeoOfferModel)
            if (index == -1) return
            augeoOfferModel.boostableStatus = 1
            augeoOfferModel.isAnimateBoostedItem = false
            view.showMessageRes(index)
        }
    }

    private fun handleActivationResponse(
        offer: AugeoActivationResponse,
        augeoOfferModel: AugeoOfferModel
    ) {
        // Looks the row up again because the displayed list may have changed while the request
        // ran; if the model is gone, nothing is updated or tracked.
        val index = getHistoryItems().indexOf(augeoOfferModel)
        if (index == -1) return
        // Only state ACTIVE counts as boosted; any other state resets the row to slide-to-boost
        // (1). The boost analytics action is sent in both cases.
        if (offer.state == "ACTIVE") {
            augeoOfferModel.boostableStatus = 0
            augeoOfferModel.boostItemTitle = (
                getBoostStatusText(augeoOfferModel))
            augeoOfferModel.isAnimateBoostedItem = true
        } else {
            augeoOfferModel.boostableStatus = 1
            augeoOfferModel.isAnimateBoostedItem = false
        }
        showBoostedMessage()
        view.showMessageRes(index)
    }

    private fun handleBoostFailure(throwable: Throwable, augeoOfferModel: AugeoOfferModel) {
        val index = getHistoryItems().indexOf(augeoOfferModel)
        // The row is reset to status 1 unless the error is an invalid-session response or the row
        // is gone; handleError runs for every error.
        if (!isHttpSessionInValidResponse(throwable) && index != -1) {
            augeoOfferModel.boostableStatus = 1
            augeoOfferModel.isAnimateBoostedItem = false
            view.showMessageRes(index)
        }
        handleError(view, throwable)
    }

    private fun showBoostedMessage() {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_more_rewards_search),
            getString(R.string.sub_sub_category_boost_offer),
            getString(R.string.empty)
        )
    }

    private fun getStoreLocationsAddress(storeLocations: List<AugeoStoreLocation>): List<AugeoStoreAddress>? {
        var augeoStoreAddressList: List<AugeoStoreAddress>? = null
        // Maps each store location, in order, to an address row with text, distance and
        // coordinates. The chain runs synchronously, so the result is set before return; the only
        // caller passes non-empty lists.
        Observable.fromIterable(storeLocations)
            .map { augeoStoreLocation: AugeoStoreLocation ->
                val augeoStoreAddress = AugeoStoreAddress()
                augeoStoreAddress.storeAddress = buildStoreAddress(
                    augeoStoreLocation
                )
                augeoStoreAddress.storeDistance = augeoStoreLocation.distance
                augeoStoreAddress.latitude = augeoStoreLocation.latitude
                augeoStoreAddress.longitude = augeoStoreLocation.longitude
                augeoStoreAddress
            }
            .toList()
            .doOnSuccess { augeoStoreAddresses ->
                augeoStoreAddressList = augeoStoreAddresses
            }
            .subscribe()
        return augeoStoreAddressList
    }

    private fun buildStoreAddress(augeoStoreLocation: AugeoStoreLocation): String {
        // Writes address1 directly followed by address2, then the comma and space resources and
        // the locality, then comma and space again, the admin area, one space and the postal code.
        // Separators are added even when address2 or locality is empty.
        val address = StringBuilder()
        appendAddressPart(address, augeoStoreLocation.address1, false)
        appendAddressPart(address, augeoStoreLocation.address2, true)
        appendAddressPart(address, augeoStoreLocation.locality, true)
        appendAddressPart(address, augeoStoreLocation.adminAreaLevelOne, false)
        address.append(getString(R.string.empty_space))
        appendAddressPart(address, augeoStoreLocation.postalCode, false)
        return address.toString()
    }

    private fun appendAddressPart(
        address: StringBuilder,
        addressPart: String?,
        requiresComma: Boolean
    ) {
        // TextUtils.isEmpty treats null and empty text alike, so such parts are skipped, but the
        // separator is still appended when requiresComma is true.
        if (!TextUtils.isEmpty(addressPart)) {
            address.append(addressPart)
        }
        if (requiresComma) {
            address.append(getString(R.string.comma))
            address.append(getString(R.string.empty_space))
        }
    }

    /**
     * Reset Current filter
     */
    private fun resetFilter() {
        // Called from init so filterModel starts out set.
        filterModel = AugeoFilterModel.FilterModel()
    }

    private fun clearOfferLists() {
        // Clears displayed rows and allOffers and notifies, but keeps offerModelList, so text
        // typed during a new fetch still filters the previous offers.
        getHistoryItems().clear()
        allOffers.clear()
        setEmptyViewVisibility(View.GONE)
        notifyListChanged()
    }

    private fun notifyListChanged() {
        // Only while the view is attached: hands it the current row count through showErrorRes and
        // then calls goBack.
        if (view.isViewAttached) {
            view.showErrorRes(getHistoryItems().size)
            view.goBack()
        }
    }

    private fun sortAndEmitAllOffers() {
        // sortedOffers is allOffers itself, so this re-sorts allOffers in place by the chosen
        // sort. toList delivers a new list with the same items to createOfferObserver, which
        // installs it through applySortedOffers.
        val sortedOffers = allOffers
        sortOffers(sortedOffers)
        Observable.fromIterable(sortedOffers)
            .toList()
            .compose(SchedulerTransformers.singleSchedulers())
            .subscribe(createOfferObserver())
    }

    private fun filterOffers(offerModelList: MutableList<ListItem>,
                             editable: CharSequence): Observable<MutableList<ListItem>> {
        // Initial stage clears the existing array list
        offerModelList.clear()
        // Refills the reused list synchronously before wrapping it in Observable.just. Empty text
        // restores the whole baseline. Otherwise only rows whose merchant name contains the text
        // in any case are kept, in baseline order; "MAR" keeps every name containing "mar".
        if (editable.toString().isEmpty()) {
            offerModelList.addAll(this.offerModelList)
        } else {
            Observable.fromIterable(this.offerModelList)
                .filter(matchesMerchantName(editable))
                .toList()
                .doOnSuccess { offerModelList.addAll(it) }
                .subscribe()
        }
        return Observable.just(offerModelList)
    }

    private fun createOfferObserver(): DisposableSingleObserver<List<ListItem>> {
        // An error is shown as an empty result, which puts up the placeholder row.
        val observer: DisposableSingleObserver<List<ListItem>> = object :
            DisposableSingleObserver<List<ListItem>>() {
            override fun onSuccess(it: List<ListItem>) {
                applySortedOffers(it)
            }

            override fun onError(t: Throwable) {
                DebugLogger.logInfo(TAG, "Something happened...$t")
                applySortedOffers(ArrayList())
            }
        }
        disposables.add(observer)
        return observer
    }

    private fun createOfferSubscriber(addToDisposables: Boolean): DisposableSingleObserver<List<ListItem>> {
        // Success and error are acted on only while the view is attached. On success,
        // populateOffers fills the lists, and sortAndEmitAllOffers then applies the chosen sort
        // and notifies. Each shown call passes true, so the observer always joins disposables.
        val observer: DisposableSingleObserver<List<ListItem>> = object :
            DisposableSingleObserver<List<ListItem>>() {
            override fun onSuccess(augeoOffer: List<ListItem>) {
                if (view.isViewAttached) {
                    view.hideProgressBar()
                    populateOffers(augeoOffer)
                    sortAndEmitAllOffers()
                    DebugLogger.logDebug(TAG, "augeoOffer size" + augeoOffer.size)
                }
            }

            override fun onError(e: Throwable) {
                DebugLogger.logInfo(TAG, "Error $e")
                if (view.isViewAttached) {
                    view.hideProgressBar()
                    handleErrorOtherThanServiceUnavailable(view, e)
                }
            }
        }
        if (addToDisposables) {
            disposables.add(observer)
        }
        return observer
    }

    private fun getSortLabel(): String {
        // Sort types 1 and 3 have their own labels; any other value, including no filter, is
        // labelled as distance.
        return when (filterModel?.sortByFilterModel?.sortBy) {
            1 -> getString(R.string.A_Z)
            3 -> getString(R.string.boosted_offers)
            else -> getString(R.string.distance)
        }
    }

    /**
     * Both sides are lowercased with Locale.ENGLISH, so ignoreCase=false still gives a
     * case-insensitive match. Rows are cast to AugeoOfferModel; the baseline is only ever filled
     * from built offer rows.
     */
    private fun matchesMerchantName(searchString: CharSequence): Predicate<ListItem> = Predicate { baseDataModel ->
        (baseDataModel as AugeoOfferModel)
            .merchantName
            .lowercase(Locale.ENGLISH)
            .contains(searchString.toString().lowercase(Locale.ENGLISH), ignoreCase = false)
    }

    private fun setDistanceVisibility(model: AugeoOfferModel, awardUsageType: String?) {
        // Distance is shown for every usage type except the one equal to R.string.onine, a null
        // type included.
        val shouldShowDistance = awardUsageType != getString(R.string.onine)
        model.setToShowDistance(shouldShowDistance)
    }

    private fun trackPage(subCategory: String, screenName: String?) {
        // Tracks a state under three fixed category levels plus the given sub-category and screen
        // name.
        AnalyticsHelper.trackStateWithSubCategories(
            application,
            getString(R.string.category),
            getString(R.string.sub_category_offers),
            getString(R.string.sub_sub_category_more_rewards),
            subCategory,
            screenName
        )
    }

    private fun logSearchError(throwable: Throwable) {
        DebugLogger.logInfo(TAG, "throwable $throwable")
    }

    companion object {

        private const val TAG = "SearchRewardsPresenter"
        /**
         * ObjectCache key of the boost flag that restoreState sets and buildOfferModels reads.
         */
        private const val MORE_REWARDS_BOOST_FEATURE_FLAG = "MORE_REWARDS_BOOST_FEATURE_FLAG"
        private const val FILTER_MODEL = "augeo_offer_filter"
        private const val OFFERS_SIZE = "augeo_offers_size"
        private const val SORT_BY_FILTER = "SORT_BY_FILTER"
        private const val MORE_REWARDS = "more_rewards"
        private const val CURRENT_LOCATION = "current Location"
        private const val AUGEO_OFFER_MODEL = "augeoOfferModel"
        private const val CARD_HOLDER_ID = "Card Holder ID"
        /**
         * Kept as a String and parsed with toInt where it is used.
         */
        private const val DEFAULT_OFFER_SIZE = "200"
        /**
         * Request code for the offer detail screen; the savings screen is started with 0.
         */
        private const val REQUEST_CODE_RETRIEVE_DATA = 222
    }

    /**
     * Runs after every property initializer above, so the EventBus subscription is already live.
     * setupSearchDebounce must run before setSubtitle is called, and resetFilter gives filterModel
     * a value until restoreState replaces it.
     */
    init {
        trackPage(
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_more_rewards)
        )
        setupSearchDebounce()
        resetFilter()
        addDisposable(subscription)
    }
}
