/*
 * Drives a screen telling the user that a bank account must be verified, turning bundle input,
 * network results and button taps into LiveData events that the view observes. initFromBundle must
 * run first, because it fills the selected account, card, status model and flags that every later
 * handler reads. Starting verification either hands a built request to observers or posts it on an
 * IO coroutine. After posting, it reloads bank accounts and cards, matches the selected account
 * against the fresh list and publishes the extras for the verification screen. Bottom sheets share
 * one listener that routes the chosen option to pay-bill or success navigation, while failures end
 * in handleError, an auth-error flag or a deep link home.
 */
package com.raldevan.mobile.phase3.bankaccountverification.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiServiceProvider
import app.api.BankAccountService
import app.api.CardApiHelper
import app.bankaccount.BankAccountNavigator
import app.bankaccount.BankAccountNavigatorImpl
import app.bankverification.model.BAVStatusIntentModel
import app.bankverification.model.BankAccountVerificationStatusModel
import app.bankverification.model.BottomSheetModel
import app.bankverification.model.PaymentDueModel
import app.bav.BavStatusMapper
import app.config.AppConfig
import app.dispatchers.DispatcherProvider
import app.logging.EventBus
import app.logging.SchedulerTransformers
import app.ui.listeners.BottomSheetListener
import api.AccountApi
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.models.responses.yodlee.InitiateMicroDepositResponse
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.BankAccountInformation
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.StartBankAccountVerificationRequest
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.PaymentUtils
import com.raldevan.mobile.utils.SupportUtils
import com.raldevan.mobile.utils.YodleeModelMapper
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.toJsonRequestBody
import com.raldevan.module.yodlee.ui.yodleeBank.GetCustomerBankResponse
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import deeplink.DeepLinkNavigationHelper
import resource.ApiSuccess
import resource.ResourceError
import resource.Resource
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * bavRepository performs the statement request in onStartVerificationProcessBtnClick;
 * dispatcherProvider supplies the IO context for that call and the main context for returning to
 * LiveData work.
 */
class BankAccountVerificationRequiredViewModel constructor(
    application: Application,
    private val bavRepository: AccountApi,
    private val dispatcherProvider: DispatcherProvider,
) : BaseAndroidViewModel(application) {

    /**
     * Card and profile loading are separate flags; profileLoading is set false on each error path
     * and on the account-matching success paths below.
     */
    private val _cardsLoading by lazy { MutableLiveData<Boolean>() }
    private val _profileLoading by lazy { MutableLiveData<Boolean>() }
    private val _authError by lazy { MutableLiveData<Boolean>() }
    private val _microDepositLoading by lazy { MutableLiveData<Boolean>() }

    /**
     * Set only by onCustomerBanksResult on success, always with the fixed body value "5".
     */
    private val _allCardsRequest by lazy { MutableLiveData<AllCardsRequestBody>() }

    private val _yodleeFallback by lazy { MutableLiveData<Boolean>() }

    /**
     * Both helpers come from the application-wide ApiServiceProvider and are created lazily on
     * first use, which here is loadAccountsAndCards.
     */
    private val cardApiHelper: CardApiHelper by lazy { ApiServiceProvider.getInstance(getApplication()).cardHelper }
    private val profileApiHelper: BankAccountService by lazy { ApiServiceProvider.getInstance(getApplication()).authHelper }

    private val bankAccountNavigator: BankAccountNavigator = BankAccountNavigatorImpl()
    private val _paymentDueModel by lazy { MutableLiveData<PaymentDueModel>() }
    private val _selectedAccount by lazy { MutableLiveData<Account>() }
    private val _startVerificationRequest by lazy { MutableLiveData<StartBankAccountVerificationRequest>() }

    private val _intentExtras by lazy { MutableLiveData<Bundle>() }

    /**
     * Shared by every bottom sheet shown here: option 0 navigates to pay bill, option 2 treats
     * verification as done, and any other index does nothing.
     */
    private val verificationListener = object : BottomSheetListener {
        override fun onOptionSelected(optionIndex: Int) {
            when (optionIndex) {
                0 -> {
                    navigateToPayBill()
                }
                2 -> {
                    onVerificationSuccess()
                }
            }
        }
    }

    /**
     * Intent and result-code pairs set by onCloseClick, onContinueClick and onVerificationSuccess.
     */
    private val _activityResult by lazy { MutableLiveData<Pair<Intent, Int>>() }

    /**
     * Intent and request-code pairs for opening another screen; showSettingsProfile sets it with
     * code 12.
     */
    private val _activityResultEvents by lazy { MutableLiveData<Pair<Intent, Int>>() }
    private val _bottomSheetEvents by lazy { MutableLiveData<Pair<Bundle, BottomSheetListener>>() }

    /**
     * Exposes the base class's mutable response and message holders directly, so observers can
     * also write to them.
     */
    val responseLiveData: MutableLiveData<Response<*>>
        get() = response

    val messageLiveData: MutableLiveData<String>
        get() = message

    val startVerificationRequest: LiveData<StartBankAccountVerificationRequest>
        get() = _startVerificationRequest

    val yodleeFallback: LiveData<Boolean>
        get() = _yodleeFallback

    val activityResult: LiveData<Pair<Intent, Int>>
        get() = _activityResult

    val allCardsRequest: LiveData<AllCardsRequestBody>
        get() = _allCardsRequest

    val microDepositLoading: LiveData<Boolean>
        get() = _microDepositLoading

    val bottomSheetEvents: LiveData<Pair<Bundle, BottomSheetListener>>
        get() = _bottomSheetEvents

    val intentExtras: LiveData<Bundle>
        get() = _intentExtras

    val profileLoading: LiveData<Boolean>
        get() = _profileLoading

    val cardsLoading: LiveData<Boolean>
        get() = _cardsLoading

    val authError: LiveData<Boolean>
        get() = _authError

    val activityResultEvents: LiveData<Pair<Intent, Int>>
        get() = _activityResultEvents

    val selectedAccountLiveData: LiveData<Account>
        get() = _selectedAccount

    val paymentDueLiveData: LiveData<PaymentDueModel>
        get() = _paymentDueModel

    /**
     * Filled from the bundle; statusModel supplies the payment-due model and the account checked
     * in onVerificationSuccess, and selectedAccount is replaced by findMatchingAccount after each
     * reload.
     */
    private var statusModel: BankAccountVerificationStatusModel? = null
    private var isFromPayBill: Boolean = false
    private var isYodleeVerificationFailed: Boolean = false
    private var selectedAccount: Account? = null
    private var selectedCard: Card? = null

    private var notNowClickAction: Int = 2

    /**
     * The application cast to VelleVel, used as the Context for strings, intents and deep links.
     */
    private val velleVel: VelleVel
        get() = getApplication<VelleVel>()

    // ── 1. Bundle initialisation ─────────────────────────────────────────────

    fun initFromBundle(bundle: Bundle?) {
        @Suppress("DEPRECATION")
        selectedAccount = bundle?.let {
            // From API 33 the typed getParcelable overload is used; older releases read an untyped
            // Parcelable, and the safe cast yields null if the stored object has another type.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("customer_bank_account", Account::class.java)
            } else {
                it.getParcelable<Parcelable>("customer_bank_account") as? Account
            }
        }
        // Falls back to the globally selected card's id when the bundle is null or has no
        // SELECTED_CARD_ID.
        selectedCard = CardUtils.getCardById(
            bundle?.getString("SELECTED_CARD_ID") ?: CardUtils.getSelectedCard().cardId,
        )
        isFromPayBill = bundle?.getBoolean(
            "IS_FROM_PAY_BILL",
            false,
        ) ?: false
        notNowClickAction = bundle?.getInt("NOT_NOW_CLICK_ACTION")
            ?: 2

        @Suppress("DEPRECATION")
        statusModel = bundle?.let {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    "bank_account_verification_status_model",
                    BankAccountVerificationStatusModel::class.java,
                )
            } else {
                it.getParcelable<Parcelable>("bank_account_verification_status_model")
                    as? BankAccountVerificationStatusModel
            }
        }
        // Only a non-null payment-due model is published, so an earlier value stays when the
        // status model or its field is missing.
        statusModel?.paymentDueModel?.let { _paymentDueModel.value = it }

        // Without a bundle the flag keeps its current value instead of resetting to false.
        if (bundle != null) {
            isYodleeVerificationFailed = bundle.getBoolean("IS_YODLEE_VERIFICATION_FAILED")
        }
        // Published last so observers see the account only after all other fields are set.
        _selectedAccount.value = selectedAccount
    }

    // ── 2. Lifecycle result handlers ─────────────────────────────────────────

    fun onCustomerBanksResult(result: Resource<out List<GetCustomerBankResponse>?>?) {
        // A null result is ignored and leaves the loading state unchanged.
        result ?: return
        when (result) {
            is ApiSuccess -> {
                // Success publishes a cards request for observers of allCardsRequest; profile
                // loading stays on here.
                _allCardsRequest.value = AllCardsRequestBody("5")
            }
            is ResourceError -> {
                _profileLoading.value = false
                val throwable = result.throwable
                // An error without a throwable is reported with the generic message for code 0,
                // the same as any other non-success resource.
                if (throwable.isNotNull()) {
                    handleError(throwable!!)
                } else {
                    handleError(Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
                }
            }
            else -> {
                _profileLoading.value = false
                handleError(Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
            }
        }
    }

    fun onMicroDepositResult(result: Resource<InitiateMicroDepositResponse?>?) {
        result ?: return
        when (result) {
            is ApiSuccess -> {
                // On success only the micro-deposit loading flag is raised; profile loading is not
                // touched on this path.
                showMicroDepositLoading()
            }
            is ResourceError -> {
                _profileLoading.value = false
                val throwable = result.throwable
                if (throwable.isNotNull()) {
                    handleError(throwable!!)
                } else {
                    handleError(Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
                }
            }
            else -> {
                _profileLoading.value = false
                handleError(Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
            }
        }
    }

    fun onAllCardsResult(result: Resource<out List<AllCardsResponse>>?) {
        result ?: return
        when (result) {
            is ApiSuccess -> {
                _profileLoading.value = false
                // The card data goes to YodleeModelMapper.toCardList, then the payment status
                // cache is cleared and three EventBus posts are made, the same sequence that
                // loadAccountsAndCards uses.
                YodleeModelMapper.toCardList(result.data)
                PaymentUtils.clearPaymentStatusCache()
                EventBus.post(15)
                EventBus.post(4)
                EventBus.post(13)
                // Matches against the cached bank accounts rather than a fresh fetch, then opens
                // the verification screen with that match.
                val bankAccounts = AccountRepository.getBankAccountsFromCache()
                selectedAccount = findMatchingAccount(bankAccounts)
                openVerificationScreen()
            }
            is ResourceError -> {
                _profileLoading.value = false
                val throwable = result.throwable
                if (throwable.isNotNull()) {
                    handleError(throwable!!)
                } else {
                    handleError(Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
                }
            }
            else -> {
                _profileLoading.value = false
                handleError(Throwable(ApiErrorUtils.getErrorMessageForCode(0)))
            }
        }
    }

    // ── 3. User actions ───────────────────────────────────────────────────────

    fun onCloseClick() {
        // An empty intent with RESULT_OK and no extras.
        _activityResult.value = Pair(Intent(), Activity.RESULT_OK)
    }

    fun onCallCustomerServiceClick() {
        // The literal number is used only when SupportUtils returns null.
        val customerServicePhone = SupportUtils.getCustomerServicePhone() ?: "800-555-0199"

        val title = getStringById(R.string.call_customer_service_title)
        // The phone number is substituted into the description and also passed to the model as its
        // third field.
        val description = velleVel.getString(R.string.call_customer_service_description, customerServicePhone)
        val actionText = getStringById(R.string.call_text)

        showBottomSheet(
            BottomSheetModel(
                title,
                description,
                customerServicePhone,
                actionText,
                0,
                1,
            ),
        )
    }

    fun onContinueClick() {
        val config = AppConfig.getInstance()
        // A null config or any non-card flow cancels with an empty intent; in card flow, the
        // fallback is offered only when no earlier verification failed.
        if (config?.isCardFlow == true) {
            if (isYodleeVerificationFailed) {
                _activityResult.value = Pair(Intent(), Activity.RESULT_CANCELED)
            } else {
                _yodleeFallback.value = true
            }
        } else {
            _activityResult.value = Pair(Intent(), Activity.RESULT_CANCELED)
        }
    }

    /**
     * Disposes subscriptions collected through addDisposable, including the one made in
     * loadAccountsAndCards.
     */
    fun clearDisposables() {
        dispose()
    }

    fun onStartVerificationProcessBtnClick() {
        // Returns early when checkNetworkAndRun returns false; it receives lambdas that set the
        // card and profile loading flags.
        if (!checkNetworkAndRun(
                { _cardsLoading.value = true },
                { _profileLoading.value = true },
            )
        ) {
            return
        }
        val config = AppConfig.getInstance()
        // When the configuration reports completion the request is only handed to observers, and
        // it is null if no account is selected.
        if (config?.isCompleted == true) {
            _startVerificationRequest.value = buildStartVerificationRequest()
        } else {
            val request = buildStartVerificationRequest()
            // Without a selected account nothing is sent.
            request ?: return

            // The coroutine runs on IO with an exception handler tagged 38, the same id onError
            // handles by clearing profile loading and calling handleError.
            viewModelScope.launch(
                dispatcherProvider.io +
                    apiExceptionHandler(
                        38,
                    ),
            ) {
                bavRepository.fetchStatements(
                    request.toJsonRequestBody(),
                )
                PaymentUtils.clearPaymentStatusCache()
                // loadAccountsAndCards assigns LiveData values with setValue, which must run on
                // the main thread, hence the switch back.
                withContext(dispatcherProvider.main) {
                    loadAccountsAndCards()
                }
            }
        }
    }

    fun onUseDebitCardClick() {
        // A default Card is used when none is selected, so the fee formatter never receives null.
        val card = selectedCard ?: Card()
        val expressDebitFeeFormatted = PaymentUtils.formatExpressDebitFee(card)

        val title = getStringById(R.string.use_a_debit_card_title)
        // The formatted express debit fee fills the placeholder in the description string.
        val description = String.format(
            getStringById(R.string.use_a_debit_card_description),
            expressDebitFeeFormatted,
        )
        val actionText = getStringById(R.string.text_continue)

        showBottomSheet(
            BottomSheetModel(
                title,
                description,
                "",
                actionText,
                0,
                0,
            ),
        )
    }

    fun onUseDifferentBankAccountClick() {
        val title = getStringById(R.string.use_a_different_bank_account)
        val description = getStringById(R.string.use_a_different_bank_account_description)
        val actionText = getStringById(R.string.text_continue)

        showBottomSheet(
            BottomSheetModel(
                title,
                description,
                "",
                actionText,
                0,
                2,
            ),
        )
    }

    // ── 4. Private helpers ────────────────────────────────────────────────────

    private fun handleVerificationError(e: Throwable) {
        // An auth error only raises authError for the view; any other failure sends the user to
        // the home deep link with an empty bundle.
        if (isAuthError(e)) {
            _authError.value = true
        } else {
            DeepLinkNavigationHelper.startDeepLink(
                velleVel,
                "home",
                Bundle(),
            )
        }
    }

    private fun openVerificationScreen() {
        // resolveVerificationIntent may return null, and then nothing is published; otherwise only
        // the intent's extras reach the view through intentExtras.
        bankAccountNavigator.resolveVerificationIntent(
            BAVStatusIntentModel.BAVStatusIntentModelBuilder()
                .setContext(velleVel)
                .setAccount(selectedAccount)
                .setCard(selectedCard)
                .setDestinationClass(BankAccountVerificationActivityNew::class.java)
                .setNavigationScreen(3)
                .setFromPayBill(isFromPayBill)
                .build(),
        )?.let { intent ->
            _intentExtras.value = intent.extras
        }
    }

    private fun onVerificationSuccess() {
        // Stores the card as the app-wide selection before either navigation branch.
        CardUtils.setSelectedCard(selectedCard)
        if (isFromPayBill) {
            // In the pay-bill flow, when the card can be paid via another account the screen
            // returns RESULT_OK with status result 1; otherwise the profile settings screen is
            // opened.
            if (BavStatusMapper.isCardPayableViaOtherAccount(
                    statusModel?.account,
                    selectedCard,
                )
            ) {
                val resultIntent = Intent().apply {
                    putExtra(
                        "bank_account_verification_status_result",
                        1,
                    )
                }
                _activityResult.value = Pair(resultIntent, Activity.RESULT_OK)
            } else {
                showSettingsProfile()
            }
        } else {
            // Outside the pay-bill flow the user is sent to the pay-bill deep link with an empty
            // bundle.
            DeepLinkNavigationHelper.startDeepLink(
                velleVel,
                "home/paybill",
                Bundle(),
            )
        }
    }

    private fun navigateToPayBill() {
        CardUtils.setSelectedCard(selectedCard)
        val payBillBundle = Bundle()
        // The express-payment flag is added only when this screen was opened from pay bill;
        // otherwise the bundle stays empty.
        if (isFromPayBill) {
            payBillBundle.putBoolean(
                "PAY_BILL_EXPRESS_PAYMENT_SELECTED",
                true,
            )
        }
        DeepLinkNavigationHelper.startDeepLink(
            velleVel,
            "home/paybill",
            payBillBundle,
        )
    }

    private fun showSettingsProfile() {
        // Carries a title, a pay-bill flag and the selected card id, and is published with request
        // code 12 on activityResultEvents.
        val intent = Intent(velleVel, SettingsProfileActivity::class.java)
        intent.putExtra(
            "navigation_title",
            "Bank Account Information",
        )
        val bundle = Bundle()
        bundle.putBoolean(
            "is_from_pay_bill",
            true,
        )
        // A missing card stores a null id under the key.
        bundle.putString("SELECTED_CARD_ID", selectedCard?.cardId)
        intent.putExtras(bundle)
        _activityResultEvents.value = Pair(intent, 12)
    }

    private fun showBottomSheet(verificationBottomSheetModel: BottomSheetModel) {
        val bundle = Bundle()
        // Each sheet carries its model in the bundle together with the shared
        // verificationListener, so every option index goes through the same when block.
        bundle.putParcelable("BOTTOM_SHEET_MODEL", verificationBottomSheetModel)
        _bottomSheetEvents.value = Pair(bundle, verificationListener)
    }

    private fun loadAccountsAndCards() {
        if (!checkNetworkAndRun(
                { _cardsLoading.value = true },
                { _profileLoading.value = true },
            )
        ) {
            return
        }
        // zipWith emits only after both the bank-account and card requests succeed; if either
        // fails, onError runs once and the other result is dropped.
        profileApiHelper.bankAccounts
            .compose<List<Account>>(SchedulerTransformers.applySchedulersSingle())
            .zipWith(
                cardApiHelper.getCards(Transaction())
                    .compose<List<Card>>(SchedulerTransformers.applySchedulersSingle()),
                BiFunction<List<Account>, List<Card>, Pair<List<Account>, List<Card>>> { s, i -> s to i },
            )
            .subscribe(object : SingleObserver<Pair<List<Account>, List<Card>>> {
                override fun onSubscribe(d: Disposable) {
                    // Registering the disposable lets clearDisposables cancel the pair of
                    // requests.
                    addDisposable(d)
                }

                override fun onSuccess(accountResponsePair: Pair<List<Account>, List<Card>>) {
                    _profileLoading.value = false
                    PaymentUtils.clearPaymentStatusCache()
                    EventBus.post(15)
                    EventBus.post(4)
                    EventBus.post(13)
                    // Only the account list is used for matching; openVerificationScreen then
                    // builds its intent from the new selectedAccount and the existing
                    // selectedCard.
                    selectedAccount = findMatchingAccount(accountResponsePair.first)
                    openVerificationScreen()
                }

                override fun onError(e: Throwable) {
                    _profileLoading.value = false
                    // Only profile loading is cleared before the error is classified.
                    handleVerificationError(e)
                }
            })
    }

    // Falls back to an empty account when no cached account matches the selected one.
    private fun findMatchingAccount(list: List<Account>?): Account {
        // Accounts are checked in list order, each against both tests, and the first one to pass
        // either test is returned.
        var matchingAccount: Account? = null
        if (list != null) {
            for (account in list) {
                // A selected account with bankAccountId 0 is matched by account and routing
                // number: selected id 0, account 1234, routing 5678 matches a list entry with
                // those two numbers whatever its id. The routing number must be non-null, so two
                // null routing numbers never count as a match.
                if (selectedAccount?.bankAccountId == 0L &&
                    selectedAccount?.accountNumber == account.accountNumber &&
                    selectedAccount?.routingNumber != null &&
                    selectedAccount?.routingNumber == account.routingNumber
                ) {
                    matchingAccount = account
                    break
                }
                // Otherwise the ids are compared directly, so a selected id of 42 matches only an
                // entry whose id is 42.
                if (selectedAccount?.bankAccountId == account.bankAccountId) {
                    matchingAccount = account
                    break
                }
            }
        }
        // A default Account comes back when nothing matches, so callers always get a non-null
        // account and selectedAccount is non-null after any reload.
        return matchingAccount ?: Account()
    }

    private fun buildStartVerificationRequest(): StartBankAccountVerificationRequest? {
        // Returns null when no account is selected; the card id becomes an empty string when no
        // card is selected.
        val account = selectedAccount ?: return null
        val card = selectedCard
        return StartBankAccountVerificationRequest(
            account.bankAccountId,
            card?.cardId.orEmpty(),
            BankAccountInformation(
                account.routingNumber,
                account.accountNumber,
                account.accountTypeIndex,
                account.bank,
            ),
        )
    }

    private fun showMicroDepositLoading() {
        _microDepositLoading.value = true
    }

    // ── onError override (forwards to loading state) ──────────────────────────

    override fun onError(e: Throwable, requestId: Int) {
        // Only request id 38 from the statement call is handled; errors with any other id are
        // ignored here.
        when (requestId) {
            38 -> {
                _profileLoading.value = false
                handleError(e)
            }
        }
    }
}
