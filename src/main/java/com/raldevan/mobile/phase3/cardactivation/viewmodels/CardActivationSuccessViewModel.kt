/*
 * Drives the screen shown after card activation. On continue, it either publishes an all-cards
 * request body or loads cards itself through the card API, then caches them and posts event 4 on
 * the event bus. State reaches the screen through LiveData flags for loading, navigation,
 * dashboard return and cards loaded. subscribeToEvents must be called for a bus event 5 to set the
 * dashboard flag, and onCleared disposes that subscription. Coroutine failures are tagged 112 and
 * routed through onError to the shared error handler.
 */
package com.raldevan.mobile.phase3.cardactivation.viewmodels

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.CardApi
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.YodleeModelMapper
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.reverseCardLists
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import app.logging.DebugLogger
import app.logging.EventBus
import app.config.AppConfig
import app.dispatchers.DispatcherProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError

class CardActivationSuccessViewModel(
    private val cardActivationRepository: CardApi,
    private val dispatcherProvider: DispatcherProvider,
    private val gson: Gson
) : ViewModelWithApiErrorHandler() {

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    private val dashboardFlag: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Public and mutable so the screen can set it. onContinueClicked reads it to choose between
     * loading cards and plain navigation.
     */
    val enabled: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val allCardsRequestData: MutableLiveData<AllCardsRequestBody> by lazy { MutableLiveData() }
    private val navigationFlag: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val loadingFlag: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    private val cardsLoadedFlag: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Reacts only to the integer 5 from the bus and ignores every other event.
     */
    private val eventHandler: Consumer<Any> = Consumer {
        if (it == 5)
            dashboardFlag.value = true
    }

    val cardsLoaded: LiveData<Boolean> get() = cardsLoadedFlag

    val loading: LiveData<Boolean> get() = loadingFlag

    val navigation: LiveData<Boolean> get() = navigationFlag

    val dashboard: LiveData<Boolean> get() = dashboardFlag

    fun getAllCardsRequest(): LiveData<AllCardsRequestBody> {
        return allCardsRequestData
    }

    /**
     * Clears loading first, so every outcome ends it. A non-empty JSON array is parsed into cards,
     * passed through reverseCardLists, merged into the cache and announced. An empty array does
     * nothing more. A non-array, including null, posts the default error.
     */
    private fun handleCardsJson(json: JsonElement?) {
        loadingFlag.value = false
        if (json is JsonArray) {
            if (!json.isEmpty) {
                val cardType = object : TypeToken<List<Card>>() {}.type

                val cardList: List<Card> = gson.fromJson(json, cardType)
                cardList.reverseCardLists()
                CardUtils.updateCardsFromCache(cardList)
                notifyCardsUpdated()
                cardsLoadedFlag.value = true
            }
        } else {
            postDefaultError()
        }
    }

    private fun notifyCardsUpdated() {
        EventBus.post(4)
    }

    /**
     * On success, the responses are mapped through YodleeModelMapper and announced. A
     * ResourceError is handled only when its error is non-null, so with a null error it just stops
     * loading. Any other resource state posts the default error.
     */
    fun handleCardsResult(data: Resource<List<AllCardsResponse>>) {
        loadingFlag.value = false
        if (data is ApiSuccess) {
            YodleeModelMapper.toCardList(data.data)
            notifyCardsUpdated()
            cardsLoadedFlag.value = true
        } else if (data is ResourceError) {
            data.error?.apply {
                handleError(this)
            }
        } else {
            postDefaultError()
        }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Only tag 112, the one given in loadAllOldCards, reaches handleError. Other tags only stop
     * loading.
     */
    override fun onError(throwable: Throwable, objectInfo: Int) {
        loadingFlag.value = false

        when (objectInfo) {
            112 -> handleError(throwable)
            else -> Unit
        }
    }

    fun subscribeToEvents() {
        disposables.add(
            EventBus.observe(Any::class.java)
                .subscribe(eventHandler) { throwable: Throwable -> DebugLogger.logDebug("javaClass", throwable.message) }
        )
    }

    /**
     * With enabled true, it starts loading: a completed config publishes the request body with
     * "5", and otherwise cards are fetched here. With enabled false or unset, it only navigates.
     */
    fun onContinueClicked() {
        if (enabled.value == true) {
            loadingFlag.value = true
            if (AppConfig.getInstance()?.isCompleted == true) {
                allCardsRequestData.value = AllCardsRequestBody("5")
            } else {
                loadAllOldCards()
            }
        } else navigationFlag.value = true
    }

    /**
     * Prefers the bundle URL, then the URL stored for that card id, then the empty-string helper's
     * value. A null bundle looks up the id "".
     */
    fun getCardImageUrl(bundle: Bundle?) : String {
        var cardImageUrl: String = bundle?.getString("key_card_image_url") ?: ""
        val cardId = bundle?.getString("key_card_id") ?: ""
        val dbCardUrl: String = CardUtils.getCardById(cardId).valdaDorResponse?.cardImageUrl ?: ""
        if (cardImageUrl.isEmpty()) {
            cardImageUrl = if (dbCardUrl.isNotEmpty()) dbCardUrl else String.getEmptyString()
        }
        return cardImageUrl
    }

    fun loadAllOldCards() {
        // Runs on the main dispatcher so handleCardsJson can set LiveData directly. Exceptions
        // reach onError with tag 112.
        viewModelScope.launch(dispatcherProvider.main + apiExceptionHandler(112)) {
            val body = JSONObject(
                gson.toJson(Transaction())
            ).toString().toRequestBody("application/json".toMediaTypeOrNull())
            with(cardActivationRepository.verifyCard(body)) {
                handleCardsJson(this.body())
            }
        }
    }

    /**
     * Returns 0 for a null or empty type. Visa and American Express match ignoring case, so "visa"
     * gives the blue Visa drawable. Anything else gives the master drawable.
     */
    fun getDefaultCardImage(cardType: String?): Int {
        return when {
            cardType.isNullOrEmpty() -> {
                0
            }
            "Visa".equals(
                cardType,
                ignoreCase = true
            ) -> R.drawable.card_default_blue_visa
            "American Express".equals(cardType, ignoreCase = true) -> R.drawable.card_default_blue_amex
            else -> R.drawable.card_default_blue_master
        }
    }
}
