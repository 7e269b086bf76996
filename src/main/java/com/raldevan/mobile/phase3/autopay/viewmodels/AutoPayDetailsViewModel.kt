/*
 * Drives the AutoPay details screen: it cancels AutoPay for the current card, reloads the AutoPay
 * configurations, runs the card eligibility check and reports each outcome through LiveData. A
 * cancel runs unEnroll, then loadAutoPayConfigs. On success, loadAutoPayConfigs caches the
 * configs, flags enrolled cards and starts eligibility checks; on failure it falls back to
 * handleUnEnrollResult. Every network call is gated on networkAvailable, which the host must set
 * to true first. setStringValue must be called before a successful cancel result is built.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.PaymentService
import autopay.AutoPayCancelError
import app.logging.EventBus
import app.cache.ObjectCache
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.AutoPayConfigResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.autoPay.UnEnrollAutoPayRequest
import com.raldevan.mobile.api.models.phase2.autoPay.UnEnrollAutoPayResponse
import com.raldevan.mobile.phase2.autoPayBill.utils.AutoPayEligibilityChecker
import com.raldevan.mobile.phase3.base.viewmodel.ViewModelWithApiErrorHandler
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.getEmptyString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AutoPayDetailsViewModel : ViewModelWithApiErrorHandler() {
    /**
     * Holds only the EventBus subscription from subscribeRxEvents, kept apart from the API call
     * subscriptions in disposables.
     */
    private val rxEventCompositeDisposable = CompositeDisposable()
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Snapshot taken at construction and replaced only by refreshCurrentCard; its cardId is what
     * buildUnEnrollRequest sends.
     */
    private var currentCard: Card = CardUtils.getCurrentCard()
    /**
     * Read once at construction and never reassigned here, so updateAmountUi shows this config
     * even after applyAutoPayConfigs caches a newer list; null skips the amount UI.
     */
    private var autoPayConfig: AutoPayConfigResponse? = PaymentUtils.getCurrentAutoPayConfig()
    /**
     * Set only from unEnroll's success callback; null until then, and it decides whether
     * refreshEnrollment resends the cancel or just reloads configs.
     */
    private var unEnrollResponse: UnEnrollAutoPayResponse? = null

    private val networkAvailable: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val loadingFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val cancelResult: MutableLiveData<Bundle> by lazy { MutableLiveData<Bundle>() }
    private val errorBundle: MutableLiveData<Bundle> by lazy { MutableLiveData<Bundle>() }
    private val errorMessage: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    private val reloadTrigger: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Must be set through setStringValue before handleUnEnrollResult reaches its success branch,
     * or reading it throws UninitializedPropertyAccessException.
     */
    lateinit var getStringValue: (Int) -> String

    /**
     * Only an event equal to the Int 13 fires reloadTrigger; equality on Any means a boxed Int 13
     * matches while a Long 13 does not, and every other event is dropped.
     */
    private val rxEventConsumer = object : Consumer<Any> {
        override fun accept(t: Any) {
            if (t == 13) {
                reloadTrigger.value = true
            }
        }
    }

    fun getCurrentCard() = currentCard

    fun getGetCancelResult(): LiveData<Bundle> = cancelResult

    fun getGetErrorBundle(): LiveData<Bundle> = errorBundle

    fun getGetLoadingFlag(): LiveData<Boolean> = loadingFlag

    fun getGetReloadTrigger(): LiveData<Boolean> = reloadTrigger

    fun getGetErrorMessage(): LiveData<String> = errorMessage

    fun refreshEnrollment(
        showNoInternetDialog: () -> Unit,
        paymentApiHelper: PaymentService,
        cardEligibilityApiCallHelper: AutoPayEligibilityChecker
    ) {
        // A null response or isSuccessful false both count as not cancelled, so the cancel request
        // is sent again; only a confirmed success skips straight to reloading configs.
        if (unEnrollResponse?.isSuccessful == true) {
            loadAutoPayConfigs(showNoInternetDialog, paymentApiHelper, cardEligibilityApiCallHelper)
        } else {
            unEnroll(showNoInternetDialog, paymentApiHelper, cardEligibilityApiCallHelper)
        }
    }

    fun handleUnEnrollResult() {
        // Nothing is emitted while no unEnroll response is stored.
        val response = unEnrollResponse ?: return
        if (response.isSuccessful) {
            cancelResult.value = bundleOf(
                "BUNDLE_KEY_AUTO_PAY_CANCELLED" to true,
                "BUNDLE_KEY_UN_ENROLL_FROM_AUTO_PAY" to getStringValue.invoke(R.string.auto_pay_cancel_success_desc)
            )
            return
        }
        emitCancelError()
    }

    fun updateAutoPayUi(
        bundle: Bundle?,
        getPayFromBankTitle: (Account?) -> String,
        showOrHideCustomAmountDescriptionUI: (Boolean) -> Unit,
        setAutoPayAmountTypeUI: (String) -> Unit,
        setCardDetailTextUI: (Card) -> Unit
    ) {
        // Updates the account title before the amount and card UI; a null bundle skips only the
        // title step.
        resolvePayFromAccount(bundle, getPayFromBankTitle)
        updateAmountUi(showOrHideCustomAmountDescriptionUI, setAutoPayAmountTypeUI, setCardDetailTextUI)
    }

    fun setStringValue(stringValue: (Int) -> String) {
        getStringValue = stringValue
    }

    /**
     * Each call adds another subscription, so calling it twice delivers each event twice; a bus
     * error is swallowed and ends that subscription.
     */
    fun subscribeRxEvents() {
        val rxEventDisposable = EventBus.observe(Any::class.java)
            .subscribe(rxEventConsumer, { /* errors are ignored */ })
        rxEventCompositeDisposable.add(rxEventDisposable)
    }

    fun loadAutoPayConfigs(
        showNoInternetDialog: () -> Unit,
        paymentApiHelper: PaymentService,
        cardEligibilityApiCallHelper: AutoPayEligibilityChecker
    ) {
        // A null networkAvailable value counts as offline, same as false.
        if (getNetworkAvailable().value == true) {
            loadingFlag.value = true
            // Fetched on the io scheduler and delivered on the main thread, so both callbacks can
            // write LiveData with value rather than postValue.
            val disposable = paymentApiHelper.getAutoPayConfig2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { configs ->
                        loadingFlag.value = false
                        applyAutoPayConfigs(configs)
                        runEligibilityCheck(
                            cardEligibilityApiCallHelper,
                            showNoInternetDialog
                        )
                    },
                    {
                        loadingFlag.value = false
                        // A config fetch failure reports the stored unEnroll outcome instead: a
                        // cancel result, a cancel error, or nothing if no response is stored.
                        handleUnEnrollResult()
                    }
                )
            disposables.add(disposable)
        } else {
            loadingFlag.value = false
            showNoInternetDialog()
        }
    }

    fun checkCardEligibility(
        cardEligibilityApiCallHelper: AutoPayEligibilityChecker,
        showNoInternetDialog: () -> Unit
    ) {
        if (getNetworkAvailable().value == true) {
            cardEligibilityApiCallHelper.startChecks()
        } else {
            showNoInternetDialog()
        }
    }

    fun unEnroll(
        showNoInternetDialog: () -> Unit,
        paymentApiHelper: PaymentService,
        cardEligibilityApiCallHelper: AutoPayEligibilityChecker
    ) {
        // Offline returns before loadingFlag is touched, unlike loadAutoPayConfigs, which resets
        // it to false.
        if (getNetworkAvailable().value != true) {
            showNoInternetDialog()
            return
        }
        loadingFlag.value = true
        val disposable = paymentApiHelper.unEnrollAutoPay2(buildUnEnrollRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    setUnEnrollResponse(response)
                    // loadingFlag stays true across this hand-off; loadAutoPayConfigs clears it in
                    // either callback, or at once if the network flag has gone false meanwhile.
                    loadAutoPayConfigs(
                        showNoInternetDialog,
                        paymentApiHelper,
                        cardEligibilityApiCallHelper
                    )
                },
                {
                    // The stored response is left unchanged on failure, so a later
                    // refreshEnrollment sends the cancel again.
                    loadingFlag.value = false
                    emitCancelError()
                }
            )
        disposables.add(disposable)
    }

    private fun buildUnEnrollRequest(): UnEnrollAutoPayRequest {
        return UnEnrollAutoPayRequest(currentCard.cardId, String.getEmptyString())
    }

    private fun applyAutoPayConfigs(autoPayConfigResponse: List<AutoPayConfigResponse>) {
        // The same list is stored under both cache keys.
        ObjectCache.getInstance().put(
            "get_autopay_configuration",
            autoPayConfigResponse
        )
        ObjectCache.getInstance().put(
            "auto_pay_configurations_list",
            autoPayConfigResponse
        )
        // Example: configs paying cards A and B, cache holding A, B and C, current card B gives A
        // and B isAutoPayEnrolled true, refreshes currentCard and leaves C untouched. A config
        // matching no card, or more than one, is skipped by singleOrNull; no card is ever set back
        // to false here.
        autoPayConfigResponse.forEach { config ->
            val selectedCard = CardUtils.getAllCardsFromCache()
                .filter { card -> config.payToCardId == card.cardId }
                .singleOrNull() ?: return@forEach
            if (currentCard.cardId == selectedCard.cardId) {
                refreshCurrentCard()
            }
            selectedCard.isAutoPayEnrolled = true
        }
    }

    private fun emitCancelError() {
        errorBundle.value = bundleOf(
            "BUNDLE_KEY_MODIFY_AUTO_PAY_CONFIRMATION_SCREEN_TYPE" to AutoPayCancelError.CANCEL_AUTO_PAY,
            "KEY_NEXT_SCREEN_TITLE" to "Unable to Cancel AutoPay"
        )
    }

    private fun runEligibilityCheck(
        cardEligibilityApiCallHelper: AutoPayEligibilityChecker,
        showNoInternetDialog: () -> Unit
    ) {
        checkCardEligibility(cardEligibilityApiCallHelper, showNoInternetDialog)
    }

    private fun resolvePayFromAccount(bundle: Bundle?, getPayFromBankTitle: (Account?) -> String) {
        if (bundle == null) return
        // API 33 and later use the typed getParcelable; older versions use the deprecated form
        // with a safe cast, so a missing key or a value of another type gives null.
        val account: Account? = bundle.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("BUNDLE_KEY_BANK_ACCOUNT_INFO", Account::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable<Parcelable>("BUNDLE_KEY_BANK_ACCOUNT_INFO") as? Account
            }
        }
        // getPayFromBankTitle is still called with a null account, and its result goes into
        // errorMessage.
        errorMessage.value = getPayFromBankTitle.invoke(account)
    }

    private fun refreshCurrentCard() {
        // The flag is set on the card CardUtils returns, then currentCard is re-read so later UI
        // updates use that card.
        CardUtils.getCurrentCard().isAutoPayEnrolled = true
        currentCard = CardUtils.getCurrentCard()
    }

    private fun updateAmountUi(
        showOrHideCustomAmountDescriptionUI: (Boolean) -> Unit,
        setAutoPayAmountTypeUI: (String) -> Unit,
        setCardDetailTextUI: (Card) -> Unit
    ) {
        // Without a config only the card detail text below is set.
        autoPayConfig?.let { autoPayConfig ->
            showOrHideCustomAmountDescriptionUI.invoke(
                autoPayConfig.paymentAmountType == "OtherAmount"
            )
            setAutoPayAmountTypeUI.invoke(autoPayConfig.getPaymentAmountString())
        }
        setCardDetailTextUI.invoke(currentCard)
    }

    /**
     * Exposed as mutable so the host can publish connectivity; its value gates loadAutoPayConfigs,
     * checkCardEligibility and unEnroll.
     */
    @JvmName("networkAvailableFunction")
    fun getNetworkAvailable(): MutableLiveData<Boolean> = networkAvailable

    fun setUnEnrollResponse(unEnrollResponse: UnEnrollAutoPayResponse?) {
        this.unEnrollResponse = unEnrollResponse
    }

    override fun onCleared() {
        // clear disposes the subscriptions but leaves both composites usable, so later calls can
        // still add to them.
        disposables.clear()
        rxEventCompositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Errors passed to the base handler are ignored; this class's API failures are handled in
     * their own subscribe error callbacks.
     */
    override fun onError(throwable: Throwable, errorCode: Int) {
        // no-op
    }
}
