/*
 * Drives a cashback rewards landing screen. It fetches a rewards product and then a monetary
 * reward summary for the current card, turns the product into four tile items and publishes them
 * through LiveData. Every request runs on the main dispatcher and goes out only when
 * networkConnected is already true; otherwise noNetwork is set instead. Loaded results are cached
 * in ObjectCache maps keyed by card and posted on EventBus. Subscribers created by the observe
 * methods are collected in one CompositeDisposable that is disposed in onCleared. setStringValue
 * must be called before anything that builds the tiles.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.PaymentApi
import app.cache.ObjectCache
import app.dispatchers.DispatcherProvider
import app.logging.EventBus
import app.rewards.model.RewardsHistoryTab
import app.rewards.model.StatementPeriod
import com.raldevan.base.models.responses.rewards.MonetaryRewardResponse
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.api.models.rewards.RewardsRequest
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.MonetaryRewardsEvent
import com.raldevan.mobile.utils.RewardsFilterPeriodSelection
import com.raldevan.mobile.utils.RewardsProductEvent
import com.raldevan.mobile.utils.isX5SourceCode
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.gson.Gson
import com.google.gson.JsonElement
import common.result.ListItem
import kotlinx.coroutines.launch
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import retrofit2.Response
import rewards2.RewardOptionList

class CashbackRewardsLandingViewModel(
    private val rewardsRepository: PaymentApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson,
) : ViewModelWithApiErrorHandler() {
    /**
     * Set true when a request starts, and set back to false by every response handler and by
     * onError.
     */
    private val loadingLiveData by lazy { MutableLiveData<Boolean>() }
    private val dataLoadedLiveData by lazy { MutableLiveData<Boolean>() }
    private val noNetworkLiveData by lazy { MutableLiveData<Boolean>() }
    private val errorMessageLiveData by lazy { MutableLiveData<String>() }
    /**
     * The second value is the isFromPlayServicesFilterCall flag of the build that produced the
     * list.
     */
    private val rewardsLiveData by lazy { MutableLiveData<Pair<ArrayList<ListItem>, Boolean>>() }
    private val networkConnectedLiveData by lazy { MutableLiveData<Boolean>() }

    /**
     * Assigned only by restoreState and observeRewardsProduct; parsing a fresh response does not
     * update it, so currentRewardsProduct can be null after a successful load.
     */
    private var rewardsProduct: RewardsProduct? = null
    /**
     * Comes only from the saved Bundle, so it stays null on a fresh start and getCardId falls back
     * to the selected card.
     */
    private var cardId: String? = null
    private var specialRewardCode: String? = null
    private val rewardItems: ArrayList<ListItem> = arrayListOf()
    /**
     * Compared against incoming filter selections so that only a real change triggers a reload;
     * the request itself always sends LastThirtyDays.
     */
    private var statementPeriod: StatementPeriod = StatementPeriod.LastThirtyDays

    private val disposables = CompositeDisposable()
    private var reloadOnFilterChange = false

    /**
     * Lateinit, so calling buildRewardOptions, restoreState with a saved product, or a response
     * handler before setStringValue throws UninitializedPropertyAccessException.
     */
    private lateinit var getStringValue: (Int) -> String
    private lateinit var rewardPeriodList: List<String>

    val loading: LiveData<Boolean>
        get() = loadingLiveData

    val dataLoaded: LiveData<Boolean>
        get() = dataLoadedLiveData

    val noNetwork: LiveData<Boolean>
        get() = noNetworkLiveData

    val errorMessage: LiveData<String>
        get() = errorMessageLiveData

    val rewards: LiveData<Pair<ArrayList<ListItem>, Boolean>>
        get() = rewardsLiveData

    val currentRewardsProduct: RewardsProduct?
        get() = rewardsProduct

    val networkConnected: MutableLiveData<Boolean>
        get() = networkConnectedLiveData

    fun getCardId(): String? = cardId ?: CardUtils.getSelectedCard().cardId

    /**
     * X5-sourced cards get a fixed title; other cards use the product name, which is null until a
     * product has been restored or received.
     */
    fun getRewardsTitle(): String? {
        val selectedCard = CardUtils.getCardFromCardId(getCardId())
        return if (selectedCard.isX5SourceCode()) {
            "X5"
        } else {
            rewardsProduct?.rewardsProductName
        }
    }

    fun setReloadOnFilterChange(reloadOnFilterChange: Boolean) {
        this.reloadOnFilterChange = reloadOnFilterChange
    }

    fun setStringValue(stringValue: (Int) -> String) {
        getStringValue = stringValue
    }

    fun setRewardPeriodList(rewardPeriodList: List<String>) {
        this.rewardPeriodList = rewardPeriodList
    }

    private fun callMonetaryRewardsApi() {
        // A missing card id is sent as an empty string rather than skipping the call.
        val request = hashMapOf("CardId" to (getCardId() ?: ""))
        viewModelScope.launch(dispatcher.main + apiExceptionHandler(109)) {
            // A null value counts as not connected, so the caller must set networkConnected to
            // true first.
            if (networkConnectedLiveData.value == true) {
                loadingLiveData.value = true
                val response = rewardsRepository.makePayment(request.toJsonRequestBody())
                handleMonetaryRewardsResponse(response)
            } else {
                noNetworkLiveData.value = true
            }
        }
    }

    private fun handleMonetaryRewardsResponse(response: Response<JsonElement>) {
        loadingLiveData.value = false
        // A missing body or a non-object JSON body is dropped silently, with no error message.
        response.body()?.let {
            if (it.isJsonObject) {
                val monetaryRewardResponse = gson.fromJson(it, MonetaryRewardResponse::class.java)
                onMonetaryRewardsLoaded(monetaryRewardResponse)
            }
        }
    }

    // Monetary rewards are cached per card id
    private fun cacheMonetaryReward(monetaryRewardResponse: MonetaryRewardResponse) {
        // An absent cache entry, or one that is not a HashMap, starts a new map; other cards'
        // entries are kept and written back under the same key.
        val monetaryRewards = (ObjectCache.getInstance().get("monetary_reward") as? HashMap<String, MonetaryRewardResponse>)
            ?: hashMapOf<String, MonetaryRewardResponse>()
        // When no card id can be resolved, nothing is cached and dataLoaded stays unset, although
        // the event is still posted.
        getCardId()?.let {
            monetaryRewards[it] = monetaryRewardResponse
            ObjectCache.getInstance().put("monetary_reward", monetaryRewards)
            dataLoadedLiveData.value = true
        }
    }

    /**
     * This is the activity-result path: unlike onRewardsResponse it does not check isSuccessful,
     * and it requests monetary rewards even when the product response is null or unusable.
     */
    private fun handleRewardsProductResponse(response: Response<JsonElement>?) {
        loadingLiveData.value = false
        response?.let {
            parseRewardsProduct(it)
        }
        callMonetaryRewardsApi()
    }

    private fun parseRewardsProduct(response: Response<JsonElement>) {
        response.body()?.let {
            if (it.isJsonObject) {
                val rewardsProduct = gson.fromJson(it, RewardsProduct::class.java)
                onRewardsProductLoaded(rewardsProduct)
            }
        }
    }

    private fun cacheRewardsProduct(rewardsProduct: RewardsProduct) {
        val rewardProducts = (ObjectCache.getInstance().get("reward_products") as? HashMap<String?, RewardsProduct>)
            ?: hashMapOf<String?, RewardsProduct>()
        // Uses the cardId field rather than getCardId(), so on a fresh start the product is stored
        // under a null key.
        rewardProducts[cardId] = rewardsProduct
        ObjectCache.getInstance().put("reward_products", rewardProducts)
    }

    private fun onMonetaryRewardsLoaded(monetaryRewardResponse: MonetaryRewardResponse?) {
        if (monetaryRewardResponse != null) {
            cacheMonetaryReward(monetaryRewardResponse)
            EventBus.post(MonetaryRewardsEvent(monetaryRewardResponse, getCardId()))
        }
    }

    /**
     * Builds the tiles before caching and posting, so the UI list is updated even if a subscriber
     * to the event fails.
     */
    private fun onRewardsProductLoaded(rewardsProduct: RewardsProduct) {
        loadingLiveData.value = false
        buildRewardOptions(rewardsProduct)
        cacheRewardsProduct(rewardsProduct)
        EventBus.post(RewardsProductEvent(rewardsProduct, cardId))
    }

    fun restoreState(savedInstanceState: Bundle?) {
        rewardsProduct = if (savedInstanceState != null) {
            // From API 33 the typed getParcelable is used; older versions use the untyped call
            // with a safe cast, so a wrong type gives null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelable("rewards_product", RewardsProduct::class.java)
            } else {
                savedInstanceState.getParcelable<Parcelable>("rewards_product") as? RewardsProduct
            }
        } else {
            null
        }

        cardId = savedInstanceState?.getString("card_id")

        // specialRewardCode is set only when a card id was saved; an unknown card or a missing
        // code gives an empty string.
        cardId?.let {
            val selectedCard: Card? = CardUtils.getCardFromCardId(it)
            specialRewardCode = selectedCard?.specialRewardCode ?: ""
        }

        // Rebuilds the tiles from the saved product, so setStringValue must already have been
        // called.
        rewardsProduct?.let {
            buildRewardOptions(it)
        }
    }

    fun onRewardsResponse(response: Response<JsonElement>?) {
        loadingLiveData.value = false
        if (response != null && response.isSuccessful) {
            parseRewardsProduct(response)
        } else {
            // A null response maps to code -1 before the message lookup.
            errorMessageLiveData.value = ApiErrorUtils.getErrorMessageForCode(response?.code() ?: -1)
        }
    }

    fun observeRewardsFilter() {
        addDisposable(
            EventBus.observe(RewardsFilterPeriodSelection::class.java)
                .subscribe { rewardsFilterPeriodSelection ->
                    // Reload only when the selected period actually changed
                    if (statementPeriod != rewardsFilterPeriodSelection.rewardsFilterPeriod) {
                        statementPeriod = rewardsFilterPeriodSelection.rewardsFilterPeriod
                        // A changed period is recorded even when reloading is disabled, so a later
                        // selection of that same period does not reload.
                        if (reloadOnFilterChange) {
                            callGetRewardsService()
                        }
                    }
                },
        )
    }

    fun observeRewardsProduct() {
        addDisposable(
            EventBus.observe(RewardsProductEvent::class.java)
                .subscribe { rewardsProductEvent ->
                    rewardsProduct = rewardsProductEvent.rewardsProduct
                    // Filter-driven events carry true into the LiveData pair so observers can tell
                    // them apart from ordinary loads.
                    if (rewardsProductEvent.isFromFilter) {
                        buildRewardOptions(rewardsProductEvent.rewardsProduct, true)
                    } else {
                        buildRewardOptions(rewardsProductEvent.rewardsProduct)
                    }
                },
        )
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Earned and Redeemed show the product's totals with a last-30-days label; the two FAQ tiles
     * hide the days label, and only the FAQ tile shows its icon. Every tile has a rewardCount of
     * zero.
     */
    fun buildRewardOptions(rewardsProduct: RewardsProduct, isFromPlayServicesFilterCall: Boolean = false) {
        val rewardOptionList = RewardOptionList()
            .addRewardOption(
                rewardOptionName = getStringValue(R.string.earned),
                rewardCount = 0,
                cashbackRewardCount = rewardsProduct.totalRewardsEarned,
                rewardOptionType = RewardsHistoryTab.Earned,
                faqIconVisibility = View.GONE,
                rewardDaysVisibility = View.VISIBLE,
                rewardsTileDate = this.getStringValue(R.string.last_30_days),
            )
            .addRewardOption(
                rewardOptionName = getStringValue(R.string.redeemed),
                rewardCount = 0,
                cashbackRewardCount = rewardsProduct.totalRewardsRedeemed,
                rewardOptionType = RewardsHistoryTab.Redeemed,
                faqIconVisibility = View.GONE,
                rewardDaysVisibility = View.VISIBLE,
                rewardsTileDate = this.getStringValue(R.string.last_30_days),
            )
        rewardOptionList
            .addRewardOption(
                rewardOptionName = getStringValue(R.string.faq_terms),
                rewardCount = 0,
                rewardOptionType = RewardsHistoryTab.FaqTerms,
                faqIconVisibility = View.GONE,
                rewardDaysVisibility = View.GONE,
                rewardsTileDate = this.getStringValue(R.string.empty),
            )
            .addRewardOption(
                rewardOptionName = getStringValue(R.string.frequently_asked_questions),
                rewardCount = 0,
                rewardOptionType = RewardsHistoryTab.FrequentlyAskedQuestions,
                faqIconVisibility = View.VISIBLE,
                rewardDaysVisibility = View.GONE,
                rewardsTileDate = this.getStringValue(R.string.empty),
            )

        // The same rewardItems list is cleared and refilled each time, so every emitted Pair
        // points to one shared list whose contents change on the next build.
        rewardItems.clear()
        rewardItems.addAll(rewardOptionList.rewardOptions)
        rewardsLiveData.value = Pair(rewardItems, isFromPlayServicesFilterCall)
    }

    fun callGetRewardsService(isFromActivityResult: Boolean = false) {
        // The period ordinal is always LastThirtyDays, whatever statementPeriod holds.
        val rewardsRequest = RewardsRequest(getCardId() ?: "", StatementPeriod.LastThirtyDays.ordinal)
        viewModelScope.launch(dispatcher.main + apiExceptionHandler(107)) {
            if (networkConnectedLiveData.value == true) {
                loadingLiveData.value = true
                val response = rewardsRepository.cancelPayment(rewardsRequest.toJsonRequestBody())
                // true routes the response through handleRewardsProductResponse, which chains the
                // monetary rewards request; false checks for success and shows an error message
                // instead.
                if (isFromActivityResult) {
                    handleRewardsProductResponse(response)
                } else {
                    onRewardsResponse(response)
                }
            } else {
                noNetworkLiveData.value = true
                return@launch
            }
        }
    }

    override fun onCleared() {
        // Disposing first stops EventBus callbacks from touching LiveData after the view model is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }

    override fun onError(throwable: Throwable, errorCode: Int) {
        loadingLiveData.value = false
        // 107 and 109 are the codes passed by the two request launches; any other code only clears
        // the loading flag.
        when (errorCode) {
            107, 109 -> {
                handleError(throwable)
            }
        }
    }
}
