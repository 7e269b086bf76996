/*
 * Drives the rewards landing screen by publishing product name, card subtitle, points balance,
 * Firestore display content and a Bundle through LiveData that the screen observes. handleIntent
 * uses the launching Intent to decide whether a rewards product was passed in or must be fetched.
 * A fetch runs on the io dispatcher, parses the body into rewardsProduct, then loads content from
 * a Firestore document chosen from that product. Coroutine failures tagged with request code 107
 * reach onError and end in onFetchFailed. observeRewardsProduct must run before
 * disposeSubscription, which onCleared calls, because the disposable is lateinit.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.PaymentApi
import app.dispatchers.DispatcherProvider
import app.logging.DebugLogger
import app.logging.EventBus
import app.rewards.model.StatementPeriod
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.api.models.rewards.RewardsProductFirebaseContentModel
import com.raldevan.mobile.api.models.rewards.RewardsRequest
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.RewardsProductEvent
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.toJsonRequestBody
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response
import java.text.NumberFormat
import java.util.Locale

/**
 * The repository supplies the rewards call, the dispatcher provider supplies the io context for
 * it, and the injected Gson parses its response body.
 */
class RewardsLandingActivityViewModel(
    private val rewardsRepository: PaymentApi,
    private val dispatcher: DispatcherProvider,
    private val gson: Gson

) : ViewModelWithApiErrorHandler() {

    companion object {
        private const val UNAVAILABLE_MESSAGE = "Temporarily Unavailable"
        private const val BUNDLE_REWARDS_PRODUCT = "rewards_product"
        private const val BUNDLE_CARD_ID = "card_id"
        private const val SPECIAL_REWARD_CODE_DATA = "special_reward_code_data"
        private val TAG = "RewardsLandingActivityViewModel"
    }

    /**
     * Shared product state: set from the Intent, from a fetch, or from an EventBus event, and read
     * when building the full name and when choosing the Firestore document.
     */
    private var rewardsProduct: RewardsProduct? = null
    /**
     * Set to "" when the card has no special reward code, so getProductFullNameText then shows the
     * product name alone.
     */
    private var specialRewardSuffix: String? = null
    private var card: Card? = null
    private var fromPlpDeepLink: Boolean = false
    /**
     * Filled with toString(), so a missing extra or card becomes the text "null" rather than
     * Kotlin null.
     */
    private var cardId: String = ""
    private lateinit var rewardsProductDisposable: Disposable

    /**
     * Every update below uses postValue, so these can be written from coroutines and Firestore
     * listeners off the main thread.
     */
    private val loadingLiveData by lazy { MutableLiveData<Boolean>() }
    private val productFullName by lazy { MutableLiveData<String>() }
    private val productName by lazy { MutableLiveData<String>() }
    private val cardSubtitle by lazy { MutableLiveData<String>() }
    private val errorMessage by lazy { MutableLiveData<String>() }
    private val errorFlag by lazy { MutableLiveData<Boolean>() }
    private val networkErrorFlag by lazy { MutableLiveData<Boolean>() }
    private val contentModel by lazy { MutableLiveData<RewardsProductFirebaseContentModel>() }
    private val pointsBalance by lazy { MutableLiveData<String>() }
    private val bundleLiveData by lazy { MutableLiveData<Bundle>() }
    private val deepLinkFlag by lazy { MutableLiveData<Boolean>() }

    /**
     * fetchRewards calls the API only while this holds true; otherwise it raises networkErrorFlag
     * instead.
     */
    val fetchTrigger by lazy { MutableLiveData<Boolean>() }

    /**
     * A failed read is only logged, so contentModel keeps its previous value and no error flag is
     * raised.
     */
    private fun fetchHomeDocument() {
        Firebase.firestore
            .collection("RewardsHome")
            .document(resolveRewardsCode(rewardsProduct?.rewardsProductName.orEmpty()))
            .get()
            .addOnSuccessListener { parseFirestoreDocument(it) }
            .addOnFailureListener { logFetchError(it) }
    }

    private fun logFetchError(e: Exception) {
        DebugLogger.logDebug(TAG, e.message)
    }

    // Picks the Firestore document holding the landing content for the product
    private fun resolveRewardsCode(productName: String): String =
        if (TextHelper.isWander(productName)) {
            // A non-empty special reward code on the card overrides the default. For example, a
            // code "ABC" selects document "ABC", and an empty code selects "Wander".
            // getCurrentCard falls back to CardUtils when no card was resolved.
            if (getCurrentCard().specialRewardCode?.let { isNotNullOrEmpty(it) } == true) {
                getCurrentCard().specialRewardCode
            } else {
                "Wander"
            }
        } else "SixFlags"

    /**
     * Hides the loader and shows a generic retry message. Used both for non-successful HTTP
     * responses and, through onError, for exceptions.
     */
    private fun onFetchFailed() = with(loadingLiveData) {
        postValue(false)
        errorMessage.postValue("We were unable to process your request. Please try again.")
        errorFlag.postValue(true)
    }

    /**
     * If the body is missing or not a JSON object, rewardsProduct keeps its previous value, which
     * may be null. The rest still runs, so the balance then shows the unavailable text.
     */
    private fun onFetchSuccess(result: Response<JsonElement>) = with(loadingLiveData) {
        postValue(false)
        val jsonElement = result.body()
        if (jsonElement != null && jsonElement is JsonObject) {
            rewardsProduct = gson.fromJson(jsonElement, RewardsProduct::class.java)
        }
        productFullName.postValue(getProductFullNameText().orEmpty())
        // The document is chosen from the product name, so it can only be loaded after the body is
        // parsed.
        fetchHomeDocument()
        updatePointsBalance(rewardsProduct)
    }

    private fun parseFirestoreDocument(result: DocumentSnapshot) {
        try {
            // A missing document has null data, so this cast throws. The exception is caught below
            // and only logged.
            val jsonObject = JSONObject(result.data as MutableMap<String, Any?>)
            // The map is turned back into JSON text so that Gson can map it onto the content
            // model.
            contentModel.postValue(
                Gson()
                    .fromJson(jsonObject.toString(), RewardsProductFirebaseContentModel::class.java)
            )
        } catch (e: Exception) {
            DebugLogger.logInfo(TAG, "Exception: " + e.message)
        }
    }

    private fun updatePointsBalance(rewardsProduct: RewardsProduct?) {
        // The balance goes through toInt, which drops any fraction of a floating value, and is
        // then grouped in US format, so 1234567 becomes "1,234,567". A null product or balance
        // shows "Temporarily Unavailable".
        this.pointsBalance.postValue(rewardsProduct?.currentPointsBalance?.toInt()?.let {
            try {
                NumberFormat.getNumberInstance(Locale.US).format(it)
            } catch (e: Exception) {
                UNAVAILABLE_MESSAGE
            }
        } ?: UNAVAILABLE_MESSAGE)

        // Posted even when rewardsProduct is null, so observers always receive the product and
        // card id together.
        val bundle = Bundle().apply {
            putParcelable(BUNDLE_REWARDS_PRODUCT, rewardsProduct)
            putString(BUNDLE_CARD_ID, cardId)
        }
        bundleLiveData.postValue(bundle)
    }

    private fun fetchRewards() {
        if (fetchTrigger.value == true) {
            with(loadingLiveData) {
                postValue(true)
            }
            // Uses the same request code 107 that onError checks before routing the failure into
            // onFetchFailed.
            viewModelScope.launch(dispatcher.io + apiExceptionHandler(107)) {
                // The body carries the card id and the action value of the last-thirty-days
                // statement period, serialized with toJsonRequestBody.
                val response =
                    rewardsRepository.cancelPayment(
                        RewardsRequest(
                            cardId,
                            StatementPeriod.LastThirtyDays.actionValue
                        ).toJsonRequestBody()
                    )
                if (response.isSuccessful) {
                    onFetchSuccess(response)
                } else {
                    onFetchFailed()
                }
            }
        } else {
            networkErrorFlag.postValue(true)
        }
    }

    fun getCurrentCard(): Card = card ?: CardUtils.getCurrentCard()

    fun observeLoading(): LiveData<Boolean> {
        return loadingLiveData
    }

    /**
     * Looks up the CardUtils current card's special reward code as a key in a remote-config JSON
     * object. It returns the parsed model with the 10x icon set, or null when the key is absent or
     * the JSON is invalid, since JSONException is swallowed.
     */
    fun getEarn10xPointModel(): AccountsAdapterModel.Earn10xPointModel? {
        try {
            val jsonObject = JSONObject(FirebaseRemoteConfig.getInstance().getString(SPECIAL_REWARD_CODE_DATA))
            val specialRewardCode = CardUtils.getCurrentCard().specialRewardCode
            if (jsonObject.has(specialRewardCode)) {
                return Gson().fromJson(
                    jsonObject.get(specialRewardCode).toString(),
                    AccountsAdapterModel.Earn10xPointModel::class.java
                ).apply {
                    iconDrawable = R.drawable.ic_10x
                }
            }
        } catch (e: JSONException) {
        }
        return null
    }

    fun observeErrorFlag(): LiveData<Boolean> = errorFlag

    fun observeDeepLinkFlag(): LiveData<Boolean> = deepLinkFlag

    fun observeBundle(): LiveData<Bundle> = bundleLiveData

    fun observeContentModel(): LiveData<RewardsProductFirebaseContentModel> = contentModel

    /**
     * With suffix "X1" and product "Gold", this gives "Gold X1". With an empty suffix and no
     * product it yields null, which callers turn into "" with orEmpty.
     */
    fun getProductFullNameText() = if (specialRewardSuffix == "") {
        rewardsProduct?.rewardsProductName
    } else {
        rewardsProduct?.rewardsProductName + " " + specialRewardSuffix
    }

    fun observeProductFullName(): LiveData<String> {
        return productFullName
    }

    fun observeProductName(): LiveData<String> {
        return productName
    }

    fun observeCardSubtitle(): LiveData<String> {
        return cardSubtitle
    }

    fun observeNetworkErrorFlag(): LiveData<Boolean> {
        return networkErrorFlag
    }

    fun observeErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun observePointsBalance(): LiveData<String> {
        return pointsBalance
    }

    /**
     * Both deep-link flags take the fetch path. Otherwise a product carried in the Intent is shown
     * directly, and a fetch happens only when none was passed.
     */
    fun handleIntent(intent: Intent) {
        // Handle deep link
        val fromDeepLink = intent.getBooleanExtra("from_deep_link", false)
        fromPlpDeepLink =
            intent.getBooleanExtra("from_plp_deep_link", false)

        // Deep links always fetch rewards; otherwise only when no product was passed
        if (fromDeepLink || fromPlpDeepLink) {
            // The card is resolved first and cardId is taken from it, so the request uses the
            // resolved card's id.
            card = CardUtils.getCardById(intent.getStringExtra(BUNDLE_CARD_ID))
            cardId = card?.cardId.toString()
            specialRewardSuffix = card?.specialRewardCode ?: ""

            fetchRewards()

            // Posted after fetchRewards starts, and only for the PLP deep link.
            if (fromPlpDeepLink) {
                deepLinkFlag.postValue(true)
            }
        } else {
            // Read the rewards product and card from the intent
            rewardsProduct =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The typed overload exists from API 33. Older releases use the untyped call
                    // with a safe cast, so an extra of the wrong type becomes null.
                    intent.getParcelableExtra(
                        BUNDLE_REWARDS_PRODUCT,
                        RewardsProduct::class.java
                    )
                } else {
                    intent.getParcelableExtra(BUNDLE_REWARDS_PRODUCT) as? RewardsProduct
                }
            cardId = intent.getStringExtra(BUNDLE_CARD_ID).toString()
            card = CardUtils.getCardById(cardId)
            specialRewardSuffix = card?.specialRewardCode ?: ""
            productFullName.postValue(getProductFullNameText().orEmpty())
            // productName is only posted on this non-deep-link path.
            productName.postValue(rewardsProduct?.rewardsProductName.orEmpty())

            // Without a passed product this resolves with an empty name; onFetchSuccess loads the
            // document again once the product is known.
            fetchHomeDocument()

            // A passed product fills the balance and Bundle at once; otherwise the fetch produces
            // them.
            rewardsProduct?.also {
                updatePointsBalance(it)
            } ?: fetchRewards()
        }

        // Update card details
        cardSubtitle.postValue(AppUtils.formatCardDisplay(card) ?: "")
    }

    fun setFromPlpDeepLink(value: Boolean) {
        fromPlpDeepLink = value
    }

    /**
     * Each event replaces rewardsProduct and reformats the balance exactly as updatePointsBalance
     * does. It does not repost the name or the Bundle, and it clears the PLP deep-link state.
     */
    fun observeRewardsProduct() {
        rewardsProductDisposable =
            EventBus.observe(RewardsProductEvent::class.java)
                .subscribe { event ->
                    setFromPlpDeepLink(false)

                    rewardsProduct = event.rewardsProduct

                    this.pointsBalance.postValue(
                        rewardsProduct?.currentPointsBalance?.toInt()?.let {
                            try {
                                NumberFormat.getNumberInstance(Locale.US).format(it)
                            } catch (e: Exception) {
                                UNAVAILABLE_MESSAGE
                            }
                        } ?: UNAVAILABLE_MESSAGE
                    )
                }
    }

    fun disposeSubscription() {
        // The isDisposed check lets repeated calls, such as from onCleared after a manual call, do
        // nothing.
        if (!rewardsProductDisposable.isDisposed) {
            rewardsProductDisposable.dispose()
        }
    }

    override fun onCleared() {
        disposeSubscription()
        super.onCleared()
    }

    /**
     * Only the fetch's request code 107 is handled here; other codes are ignored.
     */
    override fun onError(throwable: Throwable, requestCode: Int) {
        if (requestCode == 107) {
            onFetchFailed()
        }
    }
}
