/*
 * Holds the state of the rewards landing screen. It fetches a rewards product for the current card
 * through the repository, parses the JSON with Gson and turns it into an ordered list of reward
 * tiles, while loading, login, failure, period-label and tile updates go out as LiveData. Each
 * fetched product is cached per card id in ObjectCache and rebroadcast on EventBus as a
 * RewardsProductEvent, which observeProductChanges picks up to rebuild the tiles. setStringValue
 * and setRewardsPeriodList must run before restoreFromBundle, buildRewardItems or any period
 * change, because those read lateinit fields. EventBus subscriptions share one
 * CompositeDisposable, which is disposed in onCleared.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.remote.repository.CredOneRepository as RewardsApi
import app.cache.ObjectCache
import app.dispatchers.DispatcherProvider
import app.logging.DebugLogger
import app.logging.EventBus
import app.rewards.model.RewardsHistoryTab
import app.rewards.model.StatementPeriod
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.api.models.rewards.RewardsRequest
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.RewardsFilterPeriodSelection
import com.raldevan.mobile.utils.RewardsProductEvent
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonElement
import common.result.ListItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import rewards2.RewardOptionList

/**
 * The request ids passed to apiExceptionHandler in the two fetch methods are the same ids matched
 * in onError.
 */
class RewardsLandingViewModel(
    private val rewardsRepository: RewardsApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson,
) : ViewModelWithApiErrorHandler() {
    companion object {
        private const val TAG = "RewardsLandingViewModel"
        private const val SHOW_OLD_VALUE: Int = 8
        private const val NOT_SHOW_OLD_VALUE: Int = 0
    }

    /**
     * Only observePeriodChanges reads this. When it is true, a period change also refetches the
     * product. When it is false, only the label is updated.
     */
    private var pendingRefresh: Boolean = false
    private val compositeDisposable = CompositeDisposable()
    /**
     * Each LiveData here is created lazily on first access, so a getter and an internal post
     * always share the same instance.
     */
    private val loginRequiredLiveData by lazy {
        MutableLiveData<Boolean>()
    }
    private val loadingLiveData by lazy {
        MutableLiveData<Boolean>()
    }
    private val periodLabelLiveData by lazy {
        MutableLiveData<String>()
    }
    private val productsUpdatedLiveData by lazy {
        MutableLiveData<Boolean>()
    }
    private val apiFailureLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * The same ArrayList instance is posted on every build, so observers hold a reference that the
     * next build clears and refills.
     */
    private val rewardItemList = ArrayList<ListItem>()
    private val rewardItemsLiveData by lazy { MutableLiveData<ArrayList<ListItem>>() }
    /**
     * The period is not saved to or restored from the bundle. It changes only through
     * period-selection events.
     */
    private var statementPeriod: StatementPeriod = StatementPeriod.LastThirtyDays
    private var currentProduct: RewardsProduct? = null
    private var currentCardId: String? = null
    private val loggedInLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * This stays null until restoreFromBundle finds a card id. It becomes an empty string when the
     * card lookup or its code is null.
     */
    private var specialRewardCode: String? = null

    /**
     * Reading either lateinit field before its setter runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rewardsPeriodList: List<String>
    private lateinit var getStringValue: (Int) -> String

    val loggedIn get() = loggedInLiveData
    val cardId get() = currentCardId

    val rewardsProduct: RewardsProduct? get() = currentProduct

    /**
     * Maps the period to an index in rewardsPeriodList. SinceLastStatement reads index 1, while
     * LastThirtyDays and every other period read index 0, so the list needs two entries once
     * SinceLastStatement can be selected.
     */
    private fun getCurrentPeriodLabel(): String =
        when (statementPeriod) {
            StatementPeriod.SinceLastStatement -> rewardsPeriodList[1]

            StatementPeriod.LastThirtyDays -> rewardsPeriodList[0]

            else -> rewardsPeriodList[0]
        }

    val apiFailure: LiveData<Boolean>
        get() = apiFailureLiveData
    val loading: LiveData<Boolean>
        get() = loadingLiveData
    val productsUpdated: LiveData<Boolean>
        get() = productsUpdatedLiveData
    val periodLabel: LiveData<String>
        get() = periodLabelLiveData
    val loginRequired: LiveData<Boolean>
        get() = loginRequiredLiveData
    val rewardItems: LiveData<ArrayList<ListItem>>
        get() = rewardItemsLiveData

    /**
     * response and message are inherited from the base class and re-exposed here as read-only
     * LiveData.
     */
    val responseUpdates: LiveData<Response<*>>
        get() = response
    val messageUpdates: LiveData<String>
        get() = message

    /**
     * Used by the thirty-day fetch and runs on the IO coroutine, which is why it uses postValue. A
     * null or non-object body clears loading but leaves the tiles unchanged.
     */
    private fun handleRewardsResponse(response: Response<JsonElement>) {
        loadingLiveData.postValue(false)
        val body = response.body()
        if (body != null && body.isJsonObject) {
            val rewardsProduct = gson.fromJson(body, RewardsProduct::class.java)
            onRewardsProductReceived(rewardsProduct)
        }
    }

    /**
     * This does not set currentProduct itself. That happens when observeProductChanges receives
     * the event posted here, which also rebuilds the tiles a second time.
     */
    private fun onRewardsProductReceived(product: RewardsProduct) {
        loadingLiveData.postValue(false)
        buildRewardItems(product)

        cacheRewardsProduct(product)
        EventBus.post(
            RewardsProductEvent(
                rewardsProduct = product,
                cardId = currentCardId,
            ),
        )
    }

    /**
     * Reads the shared "reward_products" map, or starts a new map if none is there or the cached
     * value is not a HashMap. The cast checks only HashMap because the generic types are erased.
     * Example: cache {"A": p1} with currentCardId "B" becomes {"A": p1, "B": p2}. A null card id
     * is stored under the null key.
     */
    private fun cacheRewardsProduct(product: RewardsProduct) {
        val existingList = ObjectCache.getInstance().get("reward_products") as? HashMap<String?, RewardsProduct>
            ?: hashMapOf()

        existingList[currentCardId] = product

        ObjectCache.getInstance().put("reward_products", existingList)
        productsUpdatedLiveData.postValue(true)
    }

    /**
     * Does nothing when currentCardId is null. The period is sent as the enum's ordinal, and
     * loading is not set to true before the request.
     */
    fun callGetRewardsService() {
        val body = currentCardId?.let { cardId ->
            RewardsRequest(
                cardId = cardId,
                pointsEarnedPeriod = statementPeriod.ordinal,
            )
        }
        if (body != null) {
            // An unset login value counts as logged out and only raises loginRequired.
            if (loggedInLiveData.value == true) {
                // Request runs on IO, the result is handled on the main thread
                viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(33)) {
                    val requestBody = body.toJsonRequestBody()
                    val response = rewardsRepository.getRewardsProduct(requestBody)
                    // The parsing and the product handling run on Main after the IO call returns.
                    withContext(Dispatchers.Main) {
                        loadingLiveData.postValue(false)

                        val gsonObj = response.body()
                        if (gsonObj != null && gsonObj.isJsonObject) {
                            val product = gson.fromJson(gsonObj, RewardsProduct::class.java)
                            onRewardsProductReceived(product)
                        }
                    }
                }
            } else {
                loginRequiredLiveData.postValue(true)
            }
        }
    }

    /**
     * Always requests the LastThirtyDays actionValue, whatever statementPeriod holds. It still
     * runs without a card id, sending an empty string. Loading is set true first and is cleared by
     * handleRewardsResponse, or by onError on failure.
     */
    fun callGetRewardsServiceForThirtyDays() {
        if (loggedInLiveData.value == true) {
            loadingLiveData.postValue(true)
            viewModelScope.launch(dispatcher.io + apiExceptionHandler(107)) {
                val body = RewardsRequest(
                    cardId = currentCardId ?: "",
                    pointsEarnedPeriod = StatementPeriod.LastThirtyDays.actionValue,
                ).toJsonRequestBody()
                val response = rewardsRepository.getRewardsProduct(body)

                handleRewardsResponse(response)
            }
        } else {
            loginRequiredLiveData.postValue(true)
        }
    }

    /**
     * The failure flag is restored only when its key is present. A null bundle leaves
     * currentProduct and currentCardId null, and the period label is posted in every case.
     */
    fun restoreFromBundle(savedInstanceState: Bundle?) {
        if (savedInstanceState != null && savedInstanceState.containsKey("apiFailure")) {
            apiFailureLiveData.postValue(savedInstanceState.getBoolean("apiFailure"))
        }
        // From API 33 the typed getParcelable is used. Older releases read an untyped Parcelable
        // and cast it safely, so a parcel of another type yields null.
        currentProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState?.getParcelable("rewards_product", RewardsProduct::class.java)
        } else {
            @Suppress("DEPRECATION")
            savedInstanceState?.getParcelable<Parcelable>("rewards_product") as? RewardsProduct
        }

        currentCardId = savedInstanceState?.getString("card_id")
        currentCardId?.let {
            val card = CardUtils.getCardById(it)
            specialRewardCode = card?.specialRewardCode ?: ""
        }
        // Tiles are rebuilt only when a product was saved, which needs setStringValue to have run.
        currentProduct?.let { product ->
            buildRewardItems(product)
        }
        periodLabelLiveData.postValue(getCurrentPeriodLabel())
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Example: product name "Gold" with code "X1" gives "Gold X1". With no code the title is just
     * the product name, or null when there is no product.
     */
    fun getProductTitle(): String? {
        return if (!specialRewardCode.isNullOrEmpty()) {
            "${currentProduct?.rewardsProductName} $specialRewardCode"
        } else {
            currentProduct?.rewardsProductName
        }
    }

    /**
     * Only a period different from the current one is acted on, so a repeated selection neither
     * reposts the label nor refetches.
     */
    fun observePeriodChanges() {
        val disposable = EventBus.observe(RewardsFilterPeriodSelection::class.java).subscribe {
            if (statementPeriod != it.rewardsFilterPeriod) {
                statementPeriod = it.rewardsFilterPeriod
                periodLabelLiveData.postValue(getCurrentPeriodLabel())
                if (pendingRefresh) {
                    callGetRewardsService()
                }
            }
        }
        addDisposable(disposable)
    }

    /**
     * Every RewardsProductEvent replaces currentProduct, whatever card id the event carries,
     * including the events this view model posts itself.
     */
    fun observeProductChanges() {
        val disposable = EventBus.observe(RewardsProductEvent::class.java).subscribe { event ->
            currentProduct = event.rewardsProduct
            buildRewardItems(event.rewardsProduct)
        }
        addDisposable(disposable)
    }

    /**
     * Tile order is Earned, Redeemed, then optional Forfeited and Expired, then FAQ terms and
     * frequently asked questions. A null earned or redeemed total is shown as -1. Example:
     * forfeited 0 and expired 5 give five tiles, with Forfeited left out.
     */
    fun buildRewardItems(rewardsProduct: RewardsProduct) {
        val rewardsList = RewardOptionList()
            .addRewardOption(
                rewardOptionName = getStringValue(R.string.earned),
                rewardCount = rewardsProduct.totalRewardsEarned?.toInt() ?: -1,
                rewardOptionType = RewardsHistoryTab.Earned,
                faqIconVisibility = SHOW_OLD_VALUE,
                rewardDaysVisibility = NOT_SHOW_OLD_VALUE,
                rewardsTileDate = getStringValue(R.string.last_30_days),
            )
            .addRewardOption(
                rewardOptionName = getStringValue(R.string.redeemed),
                rewardCount = rewardsProduct.totalRewardsRedeemed?.toInt() ?: -1,
                rewardOptionType = RewardsHistoryTab.Redeemed,
                faqIconVisibility = SHOW_OLD_VALUE,
                rewardDaysVisibility = NOT_SHOW_OLD_VALUE,
                rewardsTileDate = getStringValue(R.string.last_30_days),
            )
        // The Forfeited tile is added only when the total is non-null and its toInt value is not
        // 0. The Expired block below follows the same rule.
        if (rewardsProduct.totalRewardsForfeited?.toInt() != 0 && rewardsProduct.totalRewardsForfeited != null) {
            rewardsList.addRewardOption(
                rewardOptionName = getStringValue(R.string.forfeited),
                rewardCount = rewardsProduct.totalRewardsForfeited.toInt(),
                rewardOptionType = RewardsHistoryTab.Forfeited,
                faqIconVisibility = SHOW_OLD_VALUE,
                rewardDaysVisibility = SHOW_OLD_VALUE,
                rewardsTileDate = getStringValue(R.string.empty),
            )
        }

        if (rewardsProduct.totalRewardsExpired?.toInt() != 0 && rewardsProduct.totalRewardsExpired != null) {
            rewardsList.addRewardOption(
                rewardOptionName = getStringValue(R.string.expired_label),
                rewardCount = rewardsProduct.totalRewardsExpired.toInt(),
                rewardOptionType = RewardsHistoryTab.Expired,
                faqIconVisibility = SHOW_OLD_VALUE,
                rewardDaysVisibility = SHOW_OLD_VALUE,
                rewardsTileDate = getStringValue(R.string.empty),
            )
        }
        rewardsList
            .addRewardOption(
                rewardOptionName = getStringValue(R.string.faq_terms),
                rewardCount = 0,
                rewardOptionType = RewardsHistoryTab.FaqTerms,
                faqIconVisibility = SHOW_OLD_VALUE,
                rewardDaysVisibility = SHOW_OLD_VALUE,
                rewardsTileDate = getStringValue(R.string.empty),
            )
            .addRewardOption(
                rewardOptionName = getStringValue(R.string.frequently_asked_questions),
                rewardCount = 0,
                rewardOptionType = RewardsHistoryTab.FrequentlyAskedQuestions,
                faqIconVisibility = NOT_SHOW_OLD_VALUE,
                rewardDaysVisibility = SHOW_OLD_VALUE,
                rewardsTileDate = getStringValue(R.string.empty),
            )
        // The list is cleared before being refilled, so tiles from the previous product never
        // remain.
        rewardItemList.clear()
        rewardItemList.addAll(rewardsList.rewardOptions)
        rewardItemsLiveData.postValue(rewardItemList)
    }

    /**
     * Setting this decides whether later period changes trigger callGetRewardsService.
     */
    fun setPendingRefresh(pendingRefresh: Boolean) {
        this.pendingRefresh = pendingRefresh
    }

    /**
     * Supplies the resource-id-to-text lookup that buildRewardItems needs for every tile name and
     * date label.
     */
    fun setStringValue(stringValue: (Int) -> String) {
        getStringValue = stringValue
    }

    /**
     * Supplies the labels indexed by getCurrentPeriodLabel, index 0 for the thirty-day period and
     * index 1 for since last statement.
     */
    fun setRewardsPeriodList(rewardPeriodList: List<String>) {
        rewardsPeriodList = rewardPeriodList
    }

    /**
     * Disposing stops the EventBus subscriptions, so their callbacks no longer touch this cleared
     * view model.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    /**
     * Only request ids 33 and 107, the two rewards fetches, are handled here. Each clears loading
     * and logs the message, and any other id is ignored.
     */
    override fun onError(throwable: Throwable, requestId: Int) {
        when (requestId) {
            33, 107 -> {
                loadingLiveData.postValue(false)
                DebugLogger.logDebug(TAG, throwable.localizedMessage)
            }
        }
    }
}
