/*
 * Drives a cashback rewards screen: it reads the entry mode, card and optional parcelled data from
 * an Intent, then loads display content from Firestore and a rewards product, monetary rewards and
 * a redemption URL over PaymentApi, reporting each outcome through LiveData the screen observes.
 * Deep-link entry uses cached or freshly fetched monetary rewards, while normal entry takes them
 * from the Intent. Whether the current card is X5 decides the Firestore document, the landing UI
 * posted, whether a redemption URL is requested and which product name is shown. Each PaymentApi
 * request runs on the IO dispatcher, proceeds only while redemptionLoading holds true, and carries
 * an exception handler tagged with a call id that onError switches on. initFromIntent starts the
 * flow, observeMonetaryRewards must run before the view model is cleared, and rewardsProduct,
 * monetaryRewardResponse and isProductFetched are shared state read by the later callbacks.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.PaymentApi
import app.cache.ObjectCache
import app.dispatchers.DispatcherProvider
import app.logging.DebugLogger
import app.logging.EventBus
import app.rewards.model.StatementPeriod
import com.raldevan.base.models.responses.rewards.MonetaryRewardResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.api.models.rewards.RewardsProductFirebaseContentModel
import com.raldevan.mobile.api.models.rewards.RewardsRequest
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.phase3.cashbackRewards.models.CashbackLandingUiActions
import com.raldevan.mobile.phase3.cashbackRewards.models.RedemptionUrlResponse
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.MonetaryRewardsEvent
import com.raldevan.mobile.utils.AppUtils.formatCardDisplay
import com.raldevan.mobile.utils.formatCurrency
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.isX5SourceCode
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Response

class CashbackRewardsActivityViewModel(
    private val rewardsRepository: PaymentApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson
) : ViewModelWithApiErrorHandler() {
    /**
     * Each LiveData below is built on first access by its factory object, which lazy accepts
     * because the object is itself a () -> MutableLiveData function; lazy's default synchronized
     * mode means background posts and UI reads share one instance.
     */
    private val loadingLiveData by lazy(LoadingLiveDataFactory)
    private val progressLiveData by lazy(ProgressLiveDataFactory)
    private val productNameLiveData by lazy(ProductNameLiveDataFactory)
    private val buttonTextLiveData by lazy(ButtonTextLiveDataFactory)
    private val subtitleLiveData by lazy(SubtitleLiveDataFactory)
    private val retryLiveData by lazy(RetryLiveDataFactory)
    private val firebaseContentLiveData by lazy(FirebaseContentLiveDataFactory)
    private val bundleLiveData by lazy(BundleLiveDataFactory)
    private val landingUiLiveData by lazy(LandingUiLiveDataFactory)
    private val errorMessageLiveData by lazy(ErrorMessageLiveDataFactory)
    private val refreshLiveData by lazy(RefreshLiveDataFactory)
    private val ctaLoadingLiveData by lazy(CtaLoadingLiveDataFactory)
    private val resultPairLiveData by lazy(ResultPairLiveDataFactory)
    private val redemptionLoadingLiveData by lazy(RedemptionLoadingLiveDataFactory)
    /**
     * Set only after a rewards product body parses; the redemption handlers republish the product
     * bundle only when it is true.
     */
    private var isProductFetched = false

    private var rewardsProduct: RewardsProduct? = null
    private var monetaryRewardResponse: MonetaryRewardResponse? = null
    /**
     * Assigned by observeMonetaryRewards; disposeRewards and therefore onCleared read it, so
     * reaching them first throws UninitializedPropertyAccessException.
     */
    private lateinit var monetaryRewardsDisposable: Disposable
    /**
     * Both deep-link flags come from the Intent and are cleared when a monetary rewards event
     * arrives; isFromDeepLink makes updateRedemptionOption end the refresh state, and
     * isFromPlpDeepLink is forwarded into the redemption CTA.
     */
    private var isFromDeepLink = false
    private var isFromPlpDeepLink = false
    private var card: Card? = null
    /**
     * Readable from outside but written only here, from the Intent extra or the resolved card.
     */
    var cardId = ""
        private set

    val loading: LiveData<Boolean> get() = loadingLiveData
    val productName: LiveData<String> get() = productNameLiveData
    val buttonText: LiveData<String> get() = buttonTextLiveData
    val subtitle: LiveData<String> get() = subtitleLiveData
    val retry: LiveData<Boolean> get() = retryLiveData
    val firebaseContent: LiveData<RewardsProductFirebaseContentModel> get() = firebaseContentLiveData
    fun getBundle(): LiveData<Bundle> = bundleLiveData
    fun getLandingUi(): LiveData<CashbackLandingUiActions> = landingUiLiveData
    fun getErrorMessage(): LiveData<String> = errorMessageLiveData
    fun getRefresh(): LiveData<Boolean> = refreshLiveData
    fun getCtaLoading(): LiveData<Boolean> = ctaLoadingLiveData
    fun getResultPair(): LiveData<Pair<Boolean, Boolean>> = resultPairLiveData
    /**
     * Exposed as mutable because its current value gates every PaymentApi request below: each runs
     * only when it holds true and otherwise posts retry.
     */
    val redemptionLoading: MutableLiveData<Boolean> get() = redemptionLoadingLiveData


    /**
     * Sets up card, id and initial UI for the entry mode, then in both modes starts the Firestore
     * read and the rewards product request and posts the card subtitle.
     */
    fun initFromIntent(intent: Intent) {
        isFromDeepLink = intent.getBooleanExtra("from_deep_link", false)
        isFromPlpDeepLink = intent.getBooleanExtra("from_plp_deep_link", false)
        // Deep-link entry: the card comes from the id extra, a refresh indicator is shown, and
        // monetary rewards come from the per-card cache or, on a miss, from the API.
        if (isFromDeepLink || isFromPlpDeepLink) {
            setRefreshState(true)
            card = CardUtils.getCardById(intent.getStringExtra("card_id"))
            cardId = card?.cardId.toString()
            // The first value says whether the card is X5; for a plain deep link
            // updateRedemptionOption later replaces this with false to false.
            resultPairLiveData.postValue(isX5SourceCode(currentCard) to true)
            monetaryRewardResponse = getCachedMonetaryReward()
            if (monetaryRewardResponse == null) callMonetaryRewardsApi() else updateRedemptionOption(
                monetaryRewardResponse?.redemptionOption.orEmpty(),
                true
            )
        } else {
            // API 33 and up use the typed getParcelableExtra; older levels use the untyped form
            // with an as? cast, so a missing or mismatched extra gives null.
            rewardsProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra("rewards_product", RewardsProduct::class.java)
            else
                intent.getParcelableExtra<Parcelable?>("rewards_product") as? RewardsProduct
            monetaryRewardResponse = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra("monetary_rewards", MonetaryRewardResponse::class.java)
            else
                intent.getParcelableExtra<Parcelable?>("monetary_rewards") as? MonetaryRewardResponse
            cardId = intent.getStringExtra("card_id").toString()
            card = CardUtils.getCardById(cardId)
            buttonTextLiveData.postValue(rewardsProduct?.rewardsProductName.orEmpty())
            // refreshed defaults to false here, so an X5 auto landing UI is posted with
            // isFromObserve false.
            updateRedemptionOption(monetaryRewardResponse?.redemptionOption.orEmpty())
        }
        // Neither call waits for the other; their results arrive asynchronously and post
        // independently.
        fetchFirebaseRewardsContent()
        callRewardsProductApi()
        subtitleLiveData.postValue(formatCardDisplay(card).orEmpty())
    }


    private fun fetchFirebaseRewardsContent() {
        // X5 cards read the X5CashBackRewards document of the RewardsHome collection, all other
        // cards NonX5CashBackRewards.
        val collectionName = if (isX5SourceCode(currentCard)) "X5CashBackRewards" else "NonX5CashBackRewards"

        Firebase.firestore
            .collection("RewardsHome")
            .document(collectionName)
            .get()
            .addOnSuccessListener { document ->
                try {
                    // The field map goes through JSONObject to a JSON string so Gson can bind it;
                    // a missing document has null data, whose cast throws and is caught below,
                    // leaving firebaseContent unchanged.
                    val jsonObject = JSONObject(document.data as MutableMap<String, Any?>)
                    val data = Gson().fromJson(
                        jsonObject.toString(),
                        RewardsProductFirebaseContentModel::class.java
                    )
                    firebaseContentLiveData.postValue(data)
                } catch (e: Exception) {
                    DebugLogger.logInfo(TAG, "Exception: ${e.message}")
                }
            }
            .addOnFailureListener {
                DebugLogger.logDebug(TAG, it.message)
            }
    }


    /**
     * Requests the rewards product for the last thirty days through cancelPayment; loading is
     * shown first and cleared by the later success, error or exception handling.
     */
    private fun callRewardsProductApi() {
        if (redemptionLoading.value == true) {
            setLoadingState(true)
            viewModelScope.launch(dispatcher.io + apiExceptionHandler(GET_REWARDS_CALL_ID)) {
                val body = RewardsRequest(cardId, StatementPeriod.LastThirtyDays.actionValue).toJsonRequestBody()
                val response = rewardsRepository.cancelPayment(body)
                rewardsProductApiResponse(response)
            }
        } else {
            setRetryState(true)
        }
    }

    /**
     * Runs on the IO coroutine; it first asks for the redemption URL for X5 cards, so that request
     * is sent whether the product call succeeded or not.
     */
    fun rewardsProductApiResponse(response: Response<JsonElement>) {
        refreshRedemptionOption()
        if (response.isSuccessful) {
            handleRewardsProductSuccessLogic(response)
        } else {
            handleRewardsProductErrorResponse(response)
        }
    }

    /**
     * A null body returns without posting anything, and a non-object JSON body is handled like an
     * HTTP error. Non-X5 cards publish the product bundle here, while X5 cards get it from the
     * redemption handlers once isProductFetched is true.
     */
    private fun handleRewardsProductSuccessLogic(response: Response<JsonElement>) {
        val body = response.body() ?: return
        if (body is JsonObject) {
            rewardsProduct = gson.fromJson(body, RewardsProduct::class.java)
            isProductFetched = true
            if (!isX5SourceCode(currentCard)) showRewardsProduct(rewardsProduct)
            productNameLiveData.postValue(getProductDisplayName())
        } else {
            handleRewardsProductErrorResponse(response)
        }
    }

    /**
     * Ends loading, posts the message for the HTTP code and switches the landing UI to the
     * cashback error state.
     */
    private fun handleRewardsProductErrorResponse(response: Response<JsonElement>) {
        setLoadingState(false)
        showErrorMessage(response.code())
        showCashbackError()
    }

    private fun showRewardsProduct(rewardsProduct: RewardsProduct?) {
        setLoadingState(false)
        publishRewardsProduct(rewardsProduct)
    }

    /**
     * Fetches monetary rewards for cardId; unlike the other two requests, the redemptionLoading
     * gate is checked inside the coroutine.
     */
    private fun callMonetaryRewardsApi() {
        val cardIdMap = hashMapOf(CARD_ID to cardId)
        viewModelScope.launch(dispatcher.io + apiExceptionHandler(GET_MONETARY_REWARD_CALL_ID)) {
            if (redemptionLoading.value != true) {
                setRetryState(true); return@launch
            }
            setRefreshState(true)
            val body = cardIdMap.toJsonRequestBody()
            val response = rewardsRepository.makePayment(body)
            // Only a JSON object body is parsed; a null body or any other JSON shape falls to the
            // error path, because let returns Unit and the elvis branch runs only when the chain
            // yields null.
            response.body()?.takeIf { it.isJsonObject }?.let {
                monetaryRewardResponse = gson.fromJson(it, MonetaryRewardResponse::class.java)
                val redemptionOption = monetaryRewardResponse?.redemptionOption.orEmpty()
                updateRedemptionOption(redemptionOption, true)
            } ?: monetaryRewardsApiResponse(response)
        }
    }

    /**
     * Ends the refresh, resets resultPair to false to false, sets ctaLoading true and posts the
     * message for the HTTP code.
     */
    private fun monetaryRewardsApiResponse(response: Response<JsonElement>) {
        setRefreshState(false)
        resultPairLiveData.postValue(false to false)
        ctaLoadingLiveData.postValue(true)
        showErrorMessage(response.code())
    }

    /**
     * Exactly "Manual" selects the manual X5 layout; "Auto", an empty string or any other value
     * selects the auto layout with isFromObserve = refreshed. Amounts are read from whatever
     * monetaryRewardResponse holds at call time.
     */
    fun updateLandingUi(redemptionOption: String, refreshed: Boolean) {
        landingUiLiveData.postValue(
            if (redemptionOption == REDEMPTION_OPTION_MANUAL) CashbackLandingUiActions.X5ManualLandingUi(
                amountAccrued = monetaryRewardResponse?.amountAccrued.formatCurrency(),
                amountLast12Months = monetaryRewardResponse?.amountLast12Months.formatCurrency()
            ) else CashbackLandingUiActions.X5AutoLandingUi(
                amountAccrued = monetaryRewardResponse?.amountAccrued.formatCurrency(),
                amountLast12Months = monetaryRewardResponse?.amountLast12Months.formatCurrency(),
                isFromObserve = refreshed
            )
        )
    }

    /**
     * Posts the landing UI for the current card type; non-X5 cards show only the twelve-month
     * amount and ignore both arguments.
     */
    fun updateRedemptionOption(redemptionOption: String, refreshed: Boolean = false) {
        // Deep-link entry ends its refresh indicator here on every call until an event clears the
        // flag.
        if (isFromDeepLink) {
            setRefreshState(false)
            resultPairLiveData.postValue(false to false)
        }
        if (isX5SourceCode(currentCard)) {
            updateLandingUi(redemptionOption, refreshed)
        } else landingUiLiveData.postValue(
            CashbackLandingUiActions.NonX5LandingUi(
                amountLast12Months = monetaryRewardResponse?.amountLast12Months.formatCurrency()
            )
        )
    }

    /**
     * Only X5 cards request a redemption URL; for other cards this does nothing.
     */
    private fun refreshRedemptionOption(isFromObserve: Boolean = false) {
        if (isX5SourceCode(currentCard)) callGetRedemptionUrl(
            monetaryRewardResponse?.redemptionOption.orEmpty(),
            isFromObserve
        )
    }

    /**
     * Requests the redemption URL for the current card; isFromObserve picks the progress indicator
     * instead of loading, and the same flag picks which one handleRedemptionResult clears.
     */
    fun callGetRedemptionUrl(redemptionOption: String, isFromObserve: Boolean) {
        if (redemptionLoading.value == true) {
            if (isFromObserve) setProgressState(true) else setLoadingState(true)
            viewModelScope.launch(
                dispatcher.io + apiExceptionHandler(REDEMPTION_URL_CALL_ID)
            ) {
                // Sends the current card's id, not cardId, so the fallback card is used when none
                // was resolved from the Intent.
                val response = rewardsRepository.schedulePayment(buildCardIdMap(currentCard).toJsonRequestBody())
                handleRedemptionResult(response, redemptionOption, isFromObserve)
            }
        } else setRetryState(true)
    }

    /**
     * Clears the indicator that callGetRedemptionUrl set; on an HTTP error it hides the CTA and
     * republishes a fetched product.
     */
    private fun handleRedemptionResult(
        response: Response<JsonElement>,
        redemptionOption: String,
        isFromObserve: Boolean
    ) {
        if (isFromObserve) setProgressState(false) else setLoadingState(false)
        if (response.isSuccessful) {
            handleRedemptionUrlResponse(response, redemptionOption, isFromObserve)
        } else {
            showRedemptionError()
            if (isProductFetched) publishRewardsProduct(rewardsProduct)
        }
    }

    private fun handleRedemptionUrlResponse(
        response: Response<JsonElement>,
        redemptionOption: String,
        isFromObserve: Boolean
    ) {
        // Anything other than a JSON object body, including null, counts as a failed lookup and
        // hides the CTA.
        val redemptionUrlResponse =
            response.body()?.takeIf { it is JsonObject }?.let {
                gson.fromJson(it, RedemptionUrlResponse::class.java)
            }
        if (redemptionUrlResponse == null) showRedemptionError() else {
            // The observe path skips republishing and leaves the product bundle as it was.
            if (isProductFetched && isFromObserve.not()) publishRewardsProduct(rewardsProduct)
            // The CTA is shown only for a non-empty URL; isFiservApiSuccess reports whether the
            // product request had succeeded by this moment, which depends on which concurrent
            // request finished first.
            if (response.isSuccessful && redemptionUrlResponse.redemptionUrl.isNotNullOrEmpty()) landingUiLiveData.postValue(
                CashbackLandingUiActions.HandleRedemptionSiteCTA(
                    redemptionUrl = redemptionUrlResponse.redemptionUrl,
                    redemptionOption = redemptionOption,
                    isVisible = true,
                    isFromDeeplink = isFromPlpDeepLink,
                    isFiservApiSuccess = isProductFetched
                )
            )
            else showRedemptionError()
        }
    }

    /**
     * Packs the product and the current cardId into a Bundle under the same keys initFromIntent
     * reads.
     */
    fun publishRewardsProduct(rewardsProduct: RewardsProduct?) {
        bundleLiveData.postValue(Bundle().apply {
            putParcelable("rewards_product", rewardsProduct)
            putString("card_id", cardId)
        })
    }

    /**
     * Republishes a fetched product, then posts a hidden CTA with empty URL and option.
     */
    fun showRedemptionError() {
        if (isProductFetched) publishRewardsProduct(rewardsProduct)
        landingUiLiveData.postValue(
            CashbackLandingUiActions.HandleRedemptionSiteCTA(
                redemptionUrl = String.getEmptyString(),
                redemptionOption = String.getEmptyString(),
                isVisible = false
            )
        )
    }

    /**
     * Builds a request map with a single CardId entry; a null card id becomes an empty string.
     */
    fun buildCardIdMap(card: Card): HashMap<String, String> = HashMap<String, String>().apply {
        put(CARD_ID, card.cardId.orEmpty())
    }

    /**
     * The cache entry must be a HashMap keyed by card id; any other type or a missing key yields
     * null, which makes initFromIntent call the API. The generic types are not checked at runtime.
     */
    private fun getCachedMonetaryReward(): MonetaryRewardResponse? =
        (ObjectCache.getInstance()["monetary_reward"] as? HashMap<String, MonetaryRewardResponse>)
            ?.get(cardId)

    /**
     * X5 cards show the fixed X5 name; other cards show the fetched product name, which is null
     * until a product is known.
     */
    fun getProductDisplayName(): String? =
        if (isX5SourceCode(currentCard)) {
            X5_PRODUCT_DISPLAY_NAME
        } else {
            rewardsProduct?.rewardsProductName
        }

    /**
     * Falls back to CardUtils.getCurrentCard() whenever no card was resolved from the Intent;
     * every X5 check reads this.
     */
    val currentCard: Card get() = card ?: CardUtils.getCurrentCard()

    /**
     * Each event turns off both deep-link flags so updateRedemptionOption leaves refresh and
     * resultPair alone, redraws the landing UI as refreshed and, for X5 cards, requests the
     * redemption URL under the progress indicator. Calling this twice replaces the stored
     * disposable, and only the last one is disposed.
     */
    fun observeMonetaryRewards() {
        monetaryRewardsDisposable = EventBus
            .observe(MonetaryRewardsEvent::class.java)
            .subscribe {
                setFromPlpDeepLink(false)
                isFromDeepLink = false
                monetaryRewardResponse = it.getMonetaryRewards()
                updateRedemptionOption(
                    redemptionOption = monetaryRewardResponse?.redemptionOption.orEmpty(),
                    refreshed = true
                )
                // isFromObserve true leaves the main loading indicator untouched and skips
                // republishing the product on success.
                refreshRedemptionOption(true)
            }
    }

    fun setFromPlpDeepLink(isFromPlpDeepLink: Boolean) {
        this.isFromPlpDeepLink = isFromPlpDeepLink
    }

    /**
     * Reads the lateinit disposable, so observeMonetaryRewards must have run first.
     */
    fun disposeRewards() {
        if (!monetaryRewardsDisposable.isDisposed) monetaryRewardsDisposable.dispose()
    }

    private fun setLoadingState(state: Boolean) {
        loadingLiveData.postValue(state)
    }

    private fun setProgressState(state: Boolean) {
        progressLiveData.postValue(state)
    }

    private fun setRetryState(state: Boolean) {
        retryLiveData.postValue(state)
    }

    private fun setRefreshState(state: Boolean) {
        refreshLiveData.postValue(state)
    }

    /**
     * A non-null code maps through ApiErrorUtils and null posts the generic retry message; the ?:
     * 0 only satisfies the Int type.
     */
    fun showErrorMessage(errorCode: Int?) {
        if (errorCode.isNotNull()) {
            errorMessageLiveData.postValue(ApiErrorUtils.getErrorMessageForCode(errorCode ?: 0))
        } else {
            errorMessageLiveData.postValue("We were unable to process your request. Please try again.")
        }
    }

    fun showCashbackError() {
        landingUiLiveData.postValue(CashbackLandingUiActions.CashbackLandingErrorUi)
    }

    /**
     * Receives failures tagged with the call ids of the launches above; loading is always cleared,
     * product and redemption failures show the cashback error UI, and a monetary rewards failure
     * mirrors monetaryRewardsApiResponse but posts the generic message.
     */
    override fun onError(throwable: Throwable, errorCallId: Int) {
        setLoadingState(false)
        when (errorCallId) {
            GET_REWARDS_CALL_ID,
            REDEMPTION_URL_CALL_ID -> showCashbackError()

            GET_MONETARY_REWARD_CALL_ID -> {
                setRefreshState(false)
                resultPairLiveData.postValue(false to false)
                ctaLoadingLiveData.postValue(true)
                errorMessageLiveData.postValue("We were unable to process your request. Please try again.")
            }
        }
    }

    /**
     * Disposes the event subscription before the base cleanup.
     */
    override fun onCleared() {
        disposeRewards()
        super.onCleared()

    }
    /**
     * The call ids only need to differ so that onError can tell the three requests apart.
     */
    companion object {
        private const val GET_REWARDS_CALL_ID = 107
        private const val REDEMPTION_URL_CALL_ID = 108
        private const val GET_MONETARY_REWARD_CALL_ID = 109
        private const val CARD_ID = "CardId"
        private const val TAG = "CashbackRewardsActivityViewModel"
        private const val REDEMPTION_OPTION_MANUAL = "Manual"
        private const val X5_PRODUCT_DISPLAY_NAME = "X5"
    }
}
