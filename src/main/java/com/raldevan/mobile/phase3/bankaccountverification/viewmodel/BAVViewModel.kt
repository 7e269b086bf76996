/*
 * Drives a two-amount bank-account verification screen. Typed amounts are cleaned, checked for
 * zero and sent for validation, and the returned status decides which bundle is emitted. The
 * request goes out in one of two ways: it is emitted as a mapped request for an observer to send,
 * or this class calls the service itself. restoreArguments should run before any validation,
 * because cardId, account, canUpdate and isFromPayBill feed both the request and every result
 * bundle. Each network step runs only when checkNetworkAndRun returns true, and each subscriber is
 * registered with addDisposable so onCleared can dispose it.
 */
package com.raldevan.mobile.phase3.bankaccountverification.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiServiceProvider
import app.api.BankAccountService
import app.api.CardApiHelper
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.models.body.yodlee.ValidateMicroDepositRequest
import com.raldevan.base.models.responses.yodlee.ValidateMicroDepositResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.api.models.phase2.bankaccountverification.request.BankAccountVerificationRequest
import com.raldevan.mobile.api.models.phase2.bankaccountverification.request.Deposits
import com.raldevan.mobile.api.models.phase2.bankaccountverification.response.BankAccVerificationResponse
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.YodleeModelMapper
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import app.logging.DebugLogger
import app.logging.EventBus
import app.logging.SchedulerTransformers
import app.config.AppConfig
import deeplink.DeepLinkNavigationHelper
import io.reactivex.observers.DisposableSingleObserver
import network.ApiException
import resource.ApiSuccess
import resource.Resource
import resource.ResourceError
import retrofit2.Response

class BAVViewModel(application: Application)
    : BaseAndroidViewModel(application) {

    /**
     * Both services are lazy, so ApiServiceProvider is only looked up on first use, from the same
     * provider instance.
     */
    private val bankAccountService: BankAccountService by lazy {
        ApiServiceProvider.getInstance(getApplication()).authHelper
    }
    private val cardApiHelper: CardApiHelper by lazy {
        ApiServiceProvider.getInstance(getApplication()).cardHelper
    }

    /**
     * loadingFlag is only set, to true, from the showNoInternetDialog callbacks. It is kept
     * separate from loading, which follows the running operations.
     */
    private val loadingFlag by lazy { MutableLiveData<Boolean>() }
    private val loading by lazy { MutableLiveData<Boolean>() }
    private val progress by lazy { MutableLiveData<Boolean>() }
    private val bankName by lazy { MutableLiveData<String>() }
    private val submitEnabled by lazy { MutableLiveData<Boolean>() }
    private val depositOneError by lazy { MutableLiveData<Boolean>() }
    private val depositTwoError by lazy { MutableLiveData<Boolean>() }
    /**
     * Carries the mapped request when AppConfig is completed, so an observer sends it instead of
     * this class.
     */
    private val microDepositResult by lazy { MutableLiveData<ValidateMicroDepositRequest>() }
    private val buttonEnabled by lazy { MutableLiveData<Boolean>() }
    private val cardsLoaded by lazy { MutableLiveData<Boolean>() }
    /**
     * Emitted only in the status-1 branch of routeByStatus, when AppConfig is null or completed.
     */
    private val allCardsRequest by lazy { MutableLiveData<AllCardsRequestBody>() }
    private val cardsBundle by lazy { MutableLiveData<Bundle>() }
    private val navigationBundle by lazy { MutableLiveData<Bundle>() }

    /**
     * These four fields are filled by restoreArguments and copied into every bundle from
     * buildResultBundle.
     */
    private var cardId: String? = null
    private var account: Account? = null
    private var canUpdate: Boolean = false
    /**
     * Stays -1 until a response sets it, so a bundle built before that carries -1.
     */
    private var status = -1L
    private var isFromPayBill: Boolean = false

    /**
     * Only step 6 has an effect; no step ever sets the button back to false here.
     */
    fun onStepChanged(step: Int) {
        if (step == 6) {
            buttonEnabled.value = true
        }
    }

    fun onDepositChanged(depositOneText: String?, depositTwoText: String?) {
        val formattedOne = AppUtils.removeDollar(depositOneText)
        val formattedTwo = AppUtils.removeDollar(depositTwoText)
        var depositOne =
            if (formattedOne.isNotEmpty()) AppUtils.removeCommas(formattedOne).toDouble()
            else "0".toDouble()
        var depositTwo =
            if (formattedTwo.isNotEmpty()) AppUtils.removeCommas(formattedTwo).toDouble()
            else "0".toDouble()
        // Each error flag is set once, true for a zero amount and false otherwise.
        depositOneError.value = depositOne == 0.0
        depositTwoError.value = depositTwo == 0.0
        // Example: amounts 0.32 and 0 set depositTwoError true and disable submit, and no request
        // is made. Two non-zero amounts start validateDeposits and leave the submit state as it
        // was.
        val hasError = depositOne == 0.0 || depositTwo == 0.0
        if (!hasError) {
            validateDeposits(depositOne, depositTwo)
        } else {
            setSubmitEnabled(false)
        }
    }

    /**
     * Looks only at whether the raw text is empty, so "$0" enables submit here even though
     * onDepositChanged would reject it.
     */
    fun updateSubmitState(depositOneText: String, depositTwoText: String) {
        setSubmitEnabled(depositOneText.isNotEmpty() && depositTwoText.isNotEmpty())
    }

    fun onMicroDepositValidated(microDepositResultResponse: ValidateMicroDepositResponse) {
        loading.value = false
        // validationStatus is converted to Long to match the status field shared with the service
        // path.
        status = microDepositResultResponse.validationStatus.toLong()
        routeByStatus()
    }

    fun restoreArguments(arguments: Bundle?) {
        // A null bundle leaves every restored field with its earlier value.
        arguments ?: return
        account = arguments.getParcelable("accountObj")
        cardId = arguments.getString("SELECTED_CARD_ID")
        canUpdate = arguments.getBoolean("canUpdate")
        isFromPayBill = arguments.getBoolean("IS_FROM_PAY_BILL")
        // bankName is set only when both accountNumber and bank are non-empty. The label joins the
        // bank with the id parsed from the number.
        if (account?.accountNumber?.isNotEmpty() == true) {
            val accountId = AccountRepository.parseAccountId(account?.accountNumber)
            if (account?.bank?.isNotEmpty() == true) {
                bankName.value = AppUtils.formatLabelWithTail(account?.bank, accountId)
            }
        }
    }

    /**
     * On success, event 4 is posted only when data is non-null, but cardsLoaded becomes true
     * either way. An error without a throwable changes nothing, so loading keeps its value.
     */
    fun handleCardsResult(result: Resource<out List<AllCardsResponse>>) {
        if (result is ApiSuccess) {
            result.data?.let {
                YodleeModelMapper.toCardList(it)
                EventBus.instance.post(4)
            }
            cardsLoaded.value = true
        } else if (result is ResourceError) {
            result.throwable?.let {
                loading.value = false
                handleError(it)
            }
        }
    }

    fun handleBankListResult(result: Resource<out List<GetCustomerBankResponse>>) {
        if (result is ApiSuccess) {
            // Posts the same event 13 as accountsObserver before finishing.
            EventBus.instance.post(13)
            finishWithBundle()
        } else if (result is ResourceError) {
            result.throwable?.let {
                loading.value = false
                handleError(it)
            }
        }
    }

    private fun setSubmitEnabled(isEnabled: Boolean) {
        submitEnabled.value = isEnabled
    }

    private fun validateDeposits(depositOne: Double, depositTwo: Double) {
        // The request is built before the network check, with whatever cardId is held at that
        // moment.
        val bankAccVerificationRequest = buildDepositRequest(depositOne, depositTwo)
        if (checkNetworkAndRun(
                showNoInternetDialog = { loadingFlag.value = true },
                onNetworkOperationStart = { loading.value = true }
            )
        ) {
            val appConfig = AppConfig.getInstance()
            // In the completed-config branch loading stays true; clearing it is left to whoever
            // handles microDepositResult and calls onMicroDepositValidated.
            if (appConfig != null && appConfig.isCompleted) {
                microDepositResult.value =
                    YodleeModelMapper.toValidateMicroDepositRequest(
                        bankAccVerificationRequest,
                        account
                    )
            } else {
                bankAccountService.validateBankAccountDeposit(bankAccVerificationRequest)
                    .compose(SchedulerTransformers.flowableSchedulers())
                    .doFinally { loading.value = false }
                    .subscribe(bankAccountObserver())
            }
        }
    }

    private fun buildDepositRequest(depositOne: Double, depositTwo: Double): BankAccountVerificationRequest {
        val request = BankAccountVerificationRequest()
        request.setCardId(cardId)
        request.setDeposits(Deposits(depositOne, depositTwo))
        return request
    }

    /**
     * Registering the subscriber lets dispose in onCleared cancel a call that is still pending.
     */
    private fun bankAccountObserver(): DisposableSingleObserver<BankAccVerificationResponse> {
        val subscriber = object : DisposableSingleObserver<BankAccVerificationResponse>() {
            override fun onSuccess(t: BankAccVerificationResponse) {
                status = t.validationStatus
                routeByStatus()
            }

            override fun onError(t: Throwable) {
                DebugLogger.logDebug(BAVViewModel::class.java.name, "Error : $t")
                handleBankAccountError(t)
            }
        }
        addDisposable(subscriber)
        return subscriber
    }

    /**
     * Status 2 emits cardsBundle, status 1 refreshes cards, and any other value, including -1,
     * finishes.
     */
    private fun routeByStatus() {
        when (status) {
            2L -> cardsBundle.value = buildResultBundle()
            1L -> {
                val appConfig = AppConfig.getInstance()
                // The null check runs the other way than in validateDeposits. A null AppConfig
                // falls to the allCardsRequest branch here, while in validateDeposits it chooses
                // the service call.
                if (appConfig != null && !appConfig.isCompleted) {
                    loadCards()
                } else {
                    if (checkNetworkAndRun(
                            showNoInternetDialog = { loadingFlag.value = true },
                            onNetworkOperationStart = { loading.value = true }
                        )
                    ) {
                        allCardsRequest.value = AllCardsRequestBody("5")
                    }
                }
            }
            else -> finishWithBundle()
        }
    }

    /**
     * Starts the chain loadCards, cardsObserver, fetchBankAccounts, accountsObserver,
     * finishWithBundle. Each step runs only after the previous one succeeds.
     */
    private fun loadCards() {
        if (checkNetworkAndRun(
                showNoInternetDialog = { loadingFlag.value = true },
                onNetworkOperationStart = { loading.value = true }
            )
        ) {
            cardApiHelper.getCards(Transaction())
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(cardsObserver())
        }
    }

    private fun cardsObserver(): DisposableSingleObserver<List<Card>> {
        val subscriber = object : DisposableSingleObserver<List<Card>>() {
            // The card list itself is not read; success only moves the chain on to bank accounts.
            override fun onSuccess(t: List<Card>) {
                fetchBankAccounts()
            }

            override fun onError(t: Throwable) {
                loading.value = false
                handleErrorNavigation(t)
            }
        }
        addDisposable(subscriber)
        return subscriber
    }

    private fun fetchBankAccounts() {
        if (checkNetworkAndRun(
                showNoInternetDialog = { loadingFlag.value = true },
                onNetworkOperationStart = { loading.value = true }
            )
        ) {
            // loadBankAccounts takes the observer directly instead of returning a stream to
            // compose.
            bankAccountService.loadBankAccounts(accountsObserver())
        }
    }

    private fun accountsObserver(): DisposableSingleObserver<List<Account>> {
        val subscriber = object : DisposableSingleObserver<List<Account>>() {
            override fun onSuccess(t: List<Account>) {
                EventBus.instance.post(13)
                finishWithBundle()
            }

            override fun onError(t: Throwable) {
                loading.value = false
                handleErrorNavigation(t)
            }
        }
        addDisposable(subscriber)
        return subscriber
    }

    /**
     * isAuthError comes from the base class. Auth failures set progress true, and all other
     * failures deep-link to "home" with an empty Bundle.
     */
    private fun handleErrorNavigation(throwable: Throwable) {
        if (isAuthError(throwable)) {
            progress.value = true
        } else {
            DeepLinkNavigationHelper.startDeepLink(getApplication(), "home", Bundle())
        }
    }

    private fun finishWithBundle() {
        // loading is cleared before the bundle is emitted, so observers see loading false first.
        loading.value = false
        navigationBundle.value = buildResultBundle()
    }

    private fun buildResultBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("SELECTED_CARD_ID", cardId)
        bundle.putParcelable("accountObj", account)
        bundle.putBoolean("canUpdate", canUpdate)
        bundle.putLong("status", status)
        bundle.putBoolean("IS_FROM_PAY_BILL", isFromPayBill)
        // IS_FROM_MICRO_DEPOSITS is always true. shouldFinish is put only when not coming from pay
        // bill, so in that case the key is absent rather than false.
        bundle.putBoolean("IS_FROM_MICRO_DEPOSITS", true)
        if (!isFromPayBill) {
            bundle.putBoolean("shouldFinish", true)
        }
        return bundle
    }

    fun handleBankAccountError(throwable: Throwable) {
        if (throwable is ApiException) {
            val response = throwable.response
            // An ApiException with code 400 and an error body finishes like a normal result, with
            // status left unchanged. Any other failure goes to handleError.
            if (response.code() == 400 &&
                response.errorBody() != null) {
                finishWithBundle()
            } else {
                handleError(throwable)
            }
        } else {
            handleError(throwable)
        }
    }

    /**
     * response and message are inherited from BaseAndroidViewModel and exposed as mutable.
     */
    fun responseLiveData(): MutableLiveData<Response<*>> = response

    fun messageLiveData(): MutableLiveData<String> = message

    fun depositOneErrorLiveData(): LiveData<Boolean> = depositOneError

    fun depositTwoErrorLiveData(): LiveData<Boolean> = depositTwoError

    fun loadingFlagLiveData(): LiveData<Boolean> = loadingFlag

    fun loadingLiveData(): LiveData<Boolean> = loading

    fun progressLiveData(): LiveData<Boolean> = progress

    fun submitEnabledLiveData(): LiveData<Boolean> = submitEnabled

    fun bankNameLiveData(): LiveData<String> = bankName

    fun microDepositResultLiveData(): LiveData<ValidateMicroDepositRequest> = microDepositResult

    fun buttonEnabledLiveData(): LiveData<Boolean> = buttonEnabled

    fun cardsLoadedLiveData(): LiveData<Boolean> = cardsLoaded

    fun allCardsRequestLiveData(): LiveData<AllCardsRequestBody> = allCardsRequest

    fun cardsBundleLiveData(): LiveData<Bundle> = cardsBundle

    fun navigationBundleLiveData(): LiveData<Bundle> = navigationBundle

    /**
     * This hook is left empty; errors here go through handleError and handleErrorNavigation
     * instead.
     */
    override fun onError(throwable: Throwable, errorCode: Int) = Unit

    override fun onCleared() {
        // Disposes the registered subscribers before the base cleanup, so no callback writes
        // LiveData after clearing.
        dispose()
        super.onCleared()
    }
}
