/*
 * Drives the home accounts dashboard. It keeps one ordered list of tiles, shares that list with
 * the adapter it creates, and reports every outcome to the screen through LiveData: navigation
 * intents, snackbar text, loading and no-internet flags, and others. initialize builds the list
 * once from cached cards and handles deep-link extras. onResume rebuilds offers, service messages,
 * verification and card tiles, and RxBus events rebuild tiles when card data changes elsewhere.
 * Tiles are placed by item type through getInsertPosition, and each list change is paired with an
 * adapter notification. Wallet, insurance and member-central helpers call back into the listener
 * methods it implements.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import norriza.AccountOverviewAdapter
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiServiceProvider
import app.api.CardApiHelper
import app.cache.ObjectCache
import com.raldevan.mobile.utils.CardCache
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.models.body.cardactivation.CardActivationStatusRequest
import com.raldevan.base.models.responses.cardactivation.CardActivationStatusResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.EsignDocumentsResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import com.raldevan.mobile.api.models.cards.ServiceMessages
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.api.models.phase2.features.response.CreditProtectionOffer
import com.raldevan.mobile.api.models.request.LogDispositionRequest
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.augeo.offer.activity.AugeoOfferActivity
import com.raldevan.mobile.phase2.confirmation.activity.ConfirmationScreenActivity
import com.raldevan.mobile.phase2.offers.model.TinyCard
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.phase3.digitalwallets.managers.DigitalWalletManager
import com.raldevan.mobile.phase3.digitalwallets.managers.WalletProvisionTaskImpl
import com.raldevan.mobile.phase3.paymenthistory.activity.PaymentHistoryActivityNew
import com.raldevan.mobile.phase3.ui.home.utils.CardMemberCentralLoader
import com.raldevan.mobile.phase3.ui.home.utils.InsuranceProductLoader
import com.raldevan.mobile.ui.onboarding.service.ApiService
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CreditProtectionOfferTracker
import com.raldevan.mobile.utils.DispositionRequestFactory
import com.raldevan.mobile.utils.EsignDocumentsStore
import com.raldevan.mobile.utils.WebContinueDialog
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.YodleeModelMapper
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.empty
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.toJsonRequestBody
import com.raldevan.mobile.utils.removeSlashes
import com.raldevan.mobile.utils.formatCurrency
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.config.AppConfig
import app.logging.AppPreferences
import app.logging.DebugLogger
import core.RxBus
import api.OfferApi
import navigation.ActionCallback
import navigation.CardItemListener
import navigation.CashBackDealListener
import navigation.AccountsItemListener
import navigation.DialogCallbacks
import navigation.ResultCallback as ListItemResultCallback
import navigation.LoadCallbacks
import app.dispatchers.DispatcherProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import common.result.ListItem
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.callback.ResultCallback
import deeplink.DeepLinkNavigationHelper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import resource.ApiSuccess
import resource.Resource2
import resource.Resource
import retrofit2.Response
import account.dashboard.AccountsDashboardTiles
import app.wallet.DigitalWalletPresenter
import app.wallet.DigitalWalletListener
import app.wallet.GPayProvisionListener
import app.wallet.SamsungPayListener
import app.wallet.WalletProvisionTask
import app.wallet.WalletView

/**
 * Implements the adapter, loader and wallet listener interfaces, so those helpers call straight
 * back into this view model. Each callback ends by changing items or by posting to one of the
 * LiveData fields below.
 */
class AccountViewModel constructor(
    internal val credOneRepository: CredOneRepository,
    application: Application,
    private val creditProtectionRepository: OfferApi,
    private val dispatcherProvider: DispatcherProvider,
    internal val gson: Gson
) : BaseAndroidViewModel(application),
    ListItemResultCallback,
    ResultCallback<AccountsAdapterModel.InsuranceProductModel>,
    DialogCallbacks,
    CardItemListener,
    ActionCallback,
    CashBackDealListener,
    AccountsItemListener, LoadCallbacks,
    WalletView,
    GPayProvisionListener,
    DigitalWalletListener,
    SamsungPayListener {

    /**
     * callAllCardsApi posts here with true and a fixed request body when the app config is
     * completed, instead of calling the repository itself. What is done with it is left to whoever
     * observes getAllCardsRequest.
     */
    private val allCardsRequestLiveData: MutableLiveData<Pair<Boolean, AllCardsRequestBody>> = MutableLiveData()
    private val screenNameLiveData: MutableLiveData<Int> = MutableLiveData()
    /**
     * This is the common outlet for screens to open. It is internal, so other code in the module
     * can post to it too.
     */
    internal val navigationIntentLiveData: MutableLiveData<Intent> = MutableLiveData()
    /**
     * Only onUpdate posts here, so service-message deep links stay apart from regular navigation.
     */
    private val webViewIntentLiveData: MutableLiveData<Intent> = MutableLiveData()
    private val externalLinkLiveData: MutableLiveData<WebContinueDialog.WebContinueListener> = MutableLiveData()
    /**
     * selectCard posts true here each time it runs, even when it receives no card id.
     */
    private val accountSelectedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * onCardPayClick posts here, with the selected card id in the bundle under
     * SELECTED_CARD_ID_KEY.
     */
    private val moreOptionsLiveData: MutableLiveData<Pair<Boolean, Bundle>> = MutableLiveData()
    /**
     * Each lazy holder creates its LiveData only on first access through its private accessor. A
     * signal that is never read or posted never allocates one.
     */
    private val snackBarMessageLazy = lazy { MutableLiveData<String>() }
    private val noInternetLazy = lazy { MutableLiveData<Boolean>() }
    private val balanceTransferLazy = lazy { MutableLiveData<Boolean>() }
    private val feedbackLazy = lazy { MutableLiveData<Boolean>() }
    private val helpIntentLazy = lazy { MutableLiveData<Intent>() }
    private val serviceUnavailableLazy = lazy { MutableLiveData<Boolean>() }
    /**
     * Nullable because onError may post activationCardItem before onCardRemoved has ever set it.
     */
    private val activateCardLazy = lazy { MutableLiveData<AccountsAdapterModel.CardItem?>() }
    private val cardActivationLockedLazy = lazy { MutableLiveData<String>() }
    private val walletDeepLinkLazy = lazy { MutableLiveData<Boolean>() }
    /**
     * This is the adapter's backing list: adapterLazy hands this same instance to
     * AccountOverviewAdapter. Every add or remove here must be followed by a notify call on
     * getAdapter(), or the adapter's view of the list drifts from its contents.
     */
    private val items: ArrayList<ListItem> = ArrayList()
    internal val velleVelApp: VelleVel = getApplication()
    /**
     * Read once when the object is built; callAllCardsApi and onCardsRefreshed use this copy.
     * initialize, addAccountVerificationItem and digitWalletCheckComplete call
     * AppConfig.getInstance() afresh instead.
     */
    private val appConfig: AppConfig? = AppConfig.getInstance()
    private val adapterLazy = lazy { AccountOverviewAdapter(items, this) }
    /**
     * Both the provision task and the wallet manager receive this view model, which implements
     * WalletView and the wallet listener interfaces whose methods appear further down.
     */
    private val walletProvisionLazy = lazy { WalletProvisionTaskImpl(this) }
    private val walletPresenterLazy = lazy { DigitalWalletManager(this, this, this) }
    private val cardsApiHelperLazy = lazy {
        ApiServiceProvider.getInstance(getApplication<Application>()).getCardHelper()
    }
    /**
     * Holds the accounts observer and the RxBus subscription, so onCleared can dispose them
     * together.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    private val tag: String = "AccountViewModel"
    /**
     * The current home banner offer. It is set in onResume or from an activity result, read by
     * addOfferItems to build the offer tile, and read by onRefresh to route a tap on that tile.
     */
    private var offer: Offer? = null
    private var currentCard: Card? = null
    /**
     * The card to open for a wallet deep link. It comes from the bundle and is replaced with the
     * default card's id when openWalletCard gets none.
     */
    private var walletCardId: String = String.empty()
    /**
     * The message behind the service message tile; onUpdate reads it when that tile is tapped.
     */
    private var serviceMessage: ServiceMessages? = null
    /**
     * onCardRemoved stores the tapped item here, so onError can still post an activation target
     * when the lock-status request fails.
     */
    private var activationCardItem: AccountsAdapterModel.CardItem? = null
    /**
     * Becomes true once digitWalletCheckComplete finds an eligible card. Later passes then skip
     * the per-card token status requests.
     */
    private var hasEligibleWalletCard: Boolean = false
    /**
     * initialize seeds this from AppConfig.isCardFlow. When it is true, a wallet deep link opens
     * its card at once and checkDigitalWallets starts no new check.
     */
    private var walletChecked: Boolean = false
    /**
     * Set when a wallet deep link must wait for the wallet check. completeWalletDeepLink consumes
     * it and resets it once the check reports completion.
     */
    private var isWalletDeepLink: Boolean = false
    /**
     * Set through setDigitalWalletItem. While it is non-null and digital wallets are enabled,
     * addOfferItems adds no offer tile, and isWalletCheckDone may insert this model into items.
     */
    private var digitalWalletModel: AccountsAdapterModel.DigitalWalletModel? = null
    /**
     * Holds a message returned by an activity result. It becomes serviceMessage only on the next
     * onResume, and only if no offer call is running then.
     */
    private var pendingServiceMessage: ServiceMessages? = null
    /**
     * Kept so a repeat subscribeToRxBus can dispose the previous subscription.
     */
    private var rxBusDisposable: Disposable? = null
    /**
     * Event 4 equals UPDATE_YODLEE_EXTERNAL_ACCOUNTS, which onAllCardsResponse publishes, so
     * linked-account changes rebuild both the verification tile and the card cells. Event 5
     * rebuilds only the card cells. Any other event is ignored.
     */
    private val rxBusConsumer: Consumer<Any> = Consumer<Any> { event ->
        if (event == 4) {
            refreshAccountVerificationTile()
            refreshCardItems()
        } else if (event == 5) {
            refreshCardItems()
        }
    }

    private fun refreshAllCardsIfNeeded() {
        // The preference flag is cleared before the fetch. One raised flag therefore yields one
        // fetch, even though both trackAccountsScreen and onResume pass through here.
        if (AppPreferences.shouldRefreshAllCards()) {
            AppPreferences.setShouldRefreshAllCards(false)
            callAllCardsApi()
        }
    }

    /**
     * Handles a successful lock-status lookup. It copies each returned locked flag onto the cached
     * card with that credit account id, then decides for the tapped card. It runs on the IO
     * coroutine from checkCardActivationStatus, which is why every result is posted rather than
     * set.
     */
    internal fun onCardActivationStatus(
        response: CardActivationStatusResponse,
        card: Card,
        item: AccountsAdapterModel.CardItem
    ) {
        loadingIndicator.postValue(false)
        if (response.status.isNotEmptyCollection()) {
            for (status in response.status) {
                val statusCard = CardUtils.getCardByCreditAccountId(status.creditAccountId)
                if (statusCard != null) {
                    statusCard.cardActivationLockedStatus = status.locked
                }
            }
            // The decision reads the flag on the card that was passed in, not on the loop's
            // statusCard. A flag that is false or null sends the user to activation.
            if (card.cardActivationLockedStatus == true) {
                cardActivationLocked().postValue(card.cardType)
            } else {
                activateCard().postValue(item)
            }
        } else {
            // An empty status list gives no lock information, so activation goes ahead with the
            // tapped item.
            activateCard().postValue(item)
        }
    }

    /**
     * items must already be built: this searches them for the card cell whose cardId matches the
     * extra, case-sensitively, since ignoreCase is false. A match runs the same path as tapping
     * activate on that cell. The extra is removed only on a match, so an unmatched id stays in the
     * bundle.
     */
    private fun handleCardActivationDeepLink(bundle: Bundle, removeKeyFromBundle: (String) -> Unit) {
        var cardId = bundle.getString(CARD_ACTIVATION_ID, String.empty())
        if (cardId.isNotNullOrEmpty()) {
            var item: AccountsAdapterModel.CardItem? = null
            for (listItem in items) {
                if (listItem is AccountsAdapterModel.CardItem && listItem.cardId.equals(
                        cardId,
                        false
                    )
                ) {
                    item = listItem
                    break
                }
            }
            if (item != null) {
                onCardRemoved(item)
                removeKeyFromBundle(CARD_ACTIVATION_ID)
            }
        }
    }

    internal fun onCardActivationStatusError(code: Int, item: AccountsAdapterModel.CardItem) {
        loadingIndicator.postValue(false)
        // HTTP 403 (forbidden) and 503 (service unavailable) show the service-unavailable signal
        // and stop there. Every other failure code still moves on to activation with the tapped
        // item.
        if (code == 403 || code == 503) {
            serviceUnavailable().postValue(true)
        } else {
            activateCard().postValue(item)
        }
    }

    private fun checkDigitalWallets() {
        // Starts the wallet eligibility check through the provision task, and only while
        // walletChecked is false and the network check passes.
        if (!walletChecked && checkNetworkOrShowDialog(
                { noInternet().postValue(true) }
            )) {
            val provisionTask = getWalletProvisionTask()
            val apiHelper = getCardsApiHelper()

            provisionTask.onProvisionResult(apiHelper)
        }
    }

    /**
     * Enrolled users see the confirmation screen; everyone else goes to the credit protection
     * settings screen for this card.
     */
    private fun onCreditProtectionOffer(offer: CreditProtectionOffer, cardId: String) {
        if (offer.isEnrolled) {
            showCreditProtectionConfirmation(offer)
        } else {
            openCreditProtection(offer, cardId)
        }
    }

    private fun handleWalletDeepLink(bundle: Bundle, removeKeyFromBundle: (String) -> Unit) {
        // walletCardId is read even when the deep-link flag is absent, but only a set flag leads
        // to opening a card.
        walletCardId = bundle.getString(WALLET_CARD_ID) ?: ""
        if (bundle.getBoolean(IS_FOR_WALLET_DEEP_LINK, false)) {
            // If the wallet check has already run, the card opens now. Otherwise the check starts
            // here, and isWalletDeepLink hands the opening to completeWalletDeepLink.
            if (walletChecked) {
                openWalletCard(walletCardId)
            } else {
                if (checkNetworkAndRun(
                        { noInternet().postValue(true) },
                        { loadingIndicator.postValue(true) }
                    )) {
                    // This re-reads the flag, which is known to be true on this branch, so the
                    // deferred open is armed only after the network check passes.
                    isWalletDeepLink = bundle.getBoolean(IS_FOR_WALLET_DEEP_LINK, false)
                    val provisionTask = getWalletProvisionTask()
                    val apiHelper = getCardsApiHelper()
                    provisionTask.onProvisionResult(apiHelper)
                }
            }

            // Both extras are removed so that a later initialize with the same bundle does not
            // repeat the deep link.
            removeKeyFromBundle(WALLET_CARD_ID)
            removeKeyFromBundle(IS_FOR_WALLET_DEEP_LINK)
        }
    }

    private fun handleCreditProtectionOffer(offer: CreditProtectionOffer?, cardId: String) {
        // An offer that parses to null is treated like any other failure and shows the generic
        // error.
        if (offer != null) {
            onCreditProtectionOffer(offer, cardId)
        } else {
            showGenericError()
        }
    }

    /**
     * The wallet tile stays while any available wallet still lacks the card. With both GPay and
     * SPay available, it goes only after both adds. With only GPay available, it goes after the
     * GPay add. If GPay is unavailable, the tile is left alone. Example: both available, GPay
     * added and SPay not, so the tile is kept.
     */
    private fun removeDigitalWalletTileIfAdded() {
        val model = digitalWalletModel
        if (model != null && model.isGPayAvailable && model.isSPayAvailable) {
            if (model.isAddedToGPayWallet and model.isAddedToSPayWallet) {
                removeItemsOfType(listOf(ITEM_DIGITAL_WALLET))
            }
        } else if (model != null && model.isGPayAvailable) {
            if (model.isAddedToGPayWallet) {
                removeItemsOfType(listOf(ITEM_DIGITAL_WALLET))
            }
        }
    }

    /**
     * Caches the Firestore document's data under the key for its offer type, matched
     * case-insensitively. Any other type, or a document with null data, stores nothing, so
     * fetchDefaultOffersIfNeeded will try again on the next pass.
     */
    private fun storeDefaultOffer(document: DocumentSnapshot, offerType: String) {
        if (document.data != null) {
            if (offerType.equals(EL_OFFER_AMEX, true)) {
                CardCache.getInstance().put(AMEX_OFFER_DOC_KEY, document.data)
            } else if (offerType.equals(EL_OFFER_AUGEO, true)) {
                CardCache.getInstance().put(AUGEO_OFFER_DOC_KEY, document.data)
            }
        }
    }

    /**
     * Only a 200 response with a JSON object body is parsed. The parsed documents are kept in
     * EsignDocumentsStore before the statement screen opens. A 200 with another body shape does
     * nothing here. A failed response shows the message mapped from its status code.
     */
    internal fun onEsignDocumentsResponse(response: Response<JsonElement>, cardId: String) {
        if (response.isSuccessful && response.code() == 200) {
            val body = response.body()
            if (body != null && body is JsonObject) {
                val esignDocumentsResponse = Gson().fromJson(body, EsignDocumentsResponse::class.java)
                EsignDocumentsStore.setEsignDocuments(esignDocumentsResponse)
                openEsignDocuments(esignDocumentsResponse, cardId)
            }
        } else {
            snackBarMessage().postValue(ApiErrorUtils.getErrorMessageForCode(response.code()))
        }
    }

    private fun showCreditProtectionConfirmation(offer: CreditProtectionOffer) {
        val intent = Intent(getApplication<Application>(), ConfirmationScreenActivity::class.java)
        // The enrollment date and CREDIT_PROTECTION_ENROLLED (6) are passed as extras to the
        // confirmation screen.
        intent.putExtra("enrollmentDate", offer.enrollDate)
        intent.putExtra("confirmation_navigation_to", CREDIT_PROTECTION_ENROLLED)
        navigationIntentLiveData.postValue(intent)
    }

    private fun handleOfferResult(intent: Intent?) {
        // An attached Offer replaces the banner offer, and the OFFER_EMPTY flag clears it. Either
        // way the offer tile is rebuilt. A result carrying neither leaves offers untouched.
        if (intent != null) {
            if (intent.getParcelableExtra<Offer>("Offer") != null) {
                setOffer(intent.getParcelableExtra("Offer"))
                refreshOffers()
            } else if (intent.getBooleanExtra("OFFER_EMPTY", false)) {
                setOffer(null)
                refreshOffers()
            }
        }
    }

    private fun openCreditProtection(offer: CreditProtectionOffer, cardId: String) {
        // The card id travels in the extras bundle. Agreement PDFs tracked for the offer are
        // cleared before the offer itself is attached under "Credit Protection".
        val intent = AccountsDashboardTiles.createSettingsIntent(velleVelApp, "Credit Protection")
        val bundle = Bundle()
        bundle.putString(SELECTED_CARD_ID_KEY, cardId)
        intent.putExtras(bundle)
        CreditProtectionOfferTracker.clearAgreementPdfs(offer)
        intent.putExtra("Credit Protection", offer)
        navigationIntentLiveData.postValue(intent)
    }

    private fun completeWalletDeepLink() {
        // Runs on every finished wallet check but acts only when a deep link is pending. The flag
        // is reset so the card opens only once.
        if (isWalletDeepLink) {
            loadingIndicator.postValue(false)
            openWalletCard(walletCardId)
            isWalletDeepLink = false
        }
    }

    private fun fetchLinkedAccounts(card: Card) {
        // Loads linked bank accounts once the network check passes. The observer hides loading and
        // passes the results to handleLinkedAccounts for this card.
        if (checkNetworkAndRun(
                { noInternet().postValue(true) },
                { loadingIndicator.postValue(true) }
            )) {
            val yodleeHelper = ApiServiceProvider.getInstance(velleVelApp).getAuthHelper()
            yodleeHelper.loadBankAccounts(createAccountsObserver(card))
        }
    }

    private fun handleServiceMessagesResult(intent: Intent?) {
        // A returned message is held as pending and shown only after onResume applies it. The
        // empty flag clears the current message right away. The tile is rebuilt whenever an intent
        // is present, even one carrying neither extra.
        if (intent != null) {
            if (intent.getParcelableExtra<ServiceMessages>("ServiceMessages") != null) {
                pendingServiceMessage = intent.getParcelableExtra("ServiceMessages")
            } else if (intent.getBooleanExtra("SERVICE_MESSAGES_EMPTY", false)) {
                setServiceMessage(null)
            }
            refreshServiceMessages()
        }
    }

    private fun fetchDefaultOffer(offerType: String) {
        // Runs on ioScope. Failures go to apiExceptionHandler tagged with
        // ACTION_FETCH_DEFAULT_OFFER, so nothing is cached and a later pass may fetch again.
        ioScope.launch(apiExceptionHandler(ACTION_FETCH_DEFAULT_OFFER)) {
            storeDefaultOffer(credOneRepository.getDefaultOfferDocument(offerType), offerType)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun buildDashboard() {
        addServiceMessages()
        AccountsDashboardTiles.addTopTiles(velleVelApp, items)
        addAccountVerificationItem()
        items.addAll(buildCardItems())
        addOfferItems()
        AccountsDashboardTiles.addSecondaryCardTiles(velleVelApp, items, true)
        AccountsDashboardTiles.addDealTiles(velleVelApp, items)
        AccountsDashboardTiles.addPromotionTiles(velleVelApp, items)
        addInsuranceProductItem()
        addCardMemberCentralItem()
        AccountsDashboardTiles.addBottomTiles(velleVelApp, items)
        // currentCard is set to the primary card after the tiles are built.
        currentCard = CardUtils.getPrimaryCard()
        getAdapter().notifyDataSetChanged()
    }

    /**
     * Loads intro data for the product group from Firestore before showing the offer. Slashes are
     * removed because a Firestore document id cannot contain one. On success the snapshot is
     * cached under firebase_intro_data and the offer screen opens. On failure loading is only
     * hidden, so the tap opens nothing. Logged-out users trigger no request.
     */
    private fun fetchGradOfferFromFirebase(context: Context, offer: Offer, productGroupName: String) {
        ioScope.launch {
            if (CommonUtils.isUserLoggedIn()) {
                loadingIndicator.postValue(true)
                FirebaseFirestore.getInstance().collection("AdditionalAccountIntro")
                    .document(productGroupName.removeSlashes())
                    .get()
                    .addOnSuccessListener { document ->
                        loadingIndicator.postValue(false)
                        ObjectCache.getInstance().put("firebase_intro_data", document)
                        navigationIntentLiveData.postValue(
                            AccountsDashboardTiles.createOfferIntent(context, offer)
                        )
                    }
                    .addOnFailureListener {
                        loadingIndicator.postValue(false)
                    }
            }
        }
    }

    private fun fetchDefaultOffersIfNeeded(card: TinyCard) {
        // American Express cards need the Amex default offer. Any other card needs the Augeo one,
        // but only while its feature flag is on. A cached document skips the fetch.
        if ("American Express".equals(card.cardType, true)) {
            if (CardCache.getInstance().get(AMEX_OFFER_DOC_KEY) == null) {
                fetchDefaultOffer(EL_OFFER_AMEX)
            }
        } else if (ApptimizeFlags.isFeatureFlagOn(AUGEO_MORE_REWARDS_FLAG)) {
            if (CardCache.getInstance().get(AUGEO_OFFER_DOC_KEY) == null) {
                fetchDefaultOffer(EL_OFFER_AUGEO)
            }
        }
    }

    private fun selectCard(cardId: String?) {
        // A null id keeps the current card but still signals that an account was selected.
        if (cardId != null) {
            CardUtils.setCurrentCard(CardUtils.getCardById(cardId))
        }
        accountSelectedLiveData.postValue(true)
    }

    private fun createAccountsObserver(card: Card): DisposableSingleObserver<List<Account>> {
        // Both outcomes hide the loading indicator before handing off: success to
        // handleLinkedAccounts, failure to handleError.
        val observer = object : DisposableSingleObserver<List<Account>>() {
            override fun onSuccess(accounts: List<Account>) {
                loadingIndicator.postValue(false)
                handleLinkedAccounts(accounts, card)
            }

            override fun onError(e: Throwable) {
                loadingIndicator.postValue(false)
                handleError(e)
            }
        }
        // Registered with compositeDisposable, so onCleared disposes a load that is still pending.
        addDisposable(observer)
        return observer
    }

    private fun openWalletCard(cardId: String?) {
        // With no card id, the default card is used and its id is kept in walletCardId. In both
        // branches the current card is set before the walletDeepLink signal fires.
        if (cardId == null || cardId.isEmpty()) {
            walletCardId = CardUtils.getDefaultCard().cardId
            CardUtils.setCurrentCard(CardUtils.getCardById(walletCardId))
            walletDeepLink().postValue(true)
        } else {
            CardUtils.setCurrentCard(CardUtils.getCardById(cardId))
            walletDeepLink().postValue(true)
        }
    }

    /**
     * A bare ListItem whose only content is its type, ITEM_LINK_ACCOUNT (2).
     */
    private fun createAccountVerificationItem(): ListItem = object : ListItem() {
        override fun getItemType(): Int = ITEM_LINK_ACCOUNT
    }

    private fun openPayBill() {
        navigationIntentLiveData.postValue(Intent(velleVelApp, PayBillActivityNew::class.java))
    }

    /**
     * Makes one card cell per cached card, in the order the cache returns them. The card number
     * label is the type display name, a space, then the number. Background and due status are
     * applied to the built item using the full Card. An empty cache gives an empty list.
     */
    private fun buildCardItems(): List<ListItem> {
        val cards = CardUtils.getAllCardsFromCache()
        val list = ArrayList<ListItem>()
        var item: AccountsAdapterModel.CardItem
        for (card in cards) {
            item = AccountsAdapterModel.CardItem.Builder()
                .setCurrentBalance(card.balance.formatCurrency())
                .setCardId(card.cardId)
                .setCardNumber(AccountsDashboardTiles.getCardTypeDisplayName(velleVelApp, card) + " " + card.cardNumber)
                .setCardType(card.cardType)
                .setIsCardActivated(card.isCardActivated)
                .setCreditCardExpireDate(card.creditCardExpireDate)
                .setCreditAccountId(card.creditAccountId)
                .setMinimumDue(AccountsDashboardTiles.buildPendingPaymentsText(card, velleVelApp))
                .build()
            AccountsDashboardTiles.applyPlasticBackground(item, velleVelApp, card)
            AccountsDashboardTiles.updateDueStatus(item, velleVelApp, card)
            list.add(item)
        }
        return list
    }

    private fun openEsignDocuments(response: EsignDocumentsResponse, cardId: String) {
        // A null intent opens nothing. The lambda lets createStatementIntent report text through
        // the snackbar signal.
        val intent = AccountsDashboardTiles.createStatementIntent(velleVelApp, response, cardId) {
            snackBarMessage().postValue(it)
        }
        if (intent != null) {
            navigationIntentLiveData.postValue(intent)
        }
    }

    private fun getCardsApiHelper(): CardApiHelper = cardsApiHelperLazy.value

    private fun getWalletProvisionTask(): WalletProvisionTask = walletProvisionLazy.value

    /**
     * Round-trips the Remote Config value through JSONObject, so only text that parses as a JSON
     * object is returned. Anything else, including an unset key, yields an empty string.
     * addInsuranceProductItem treats that as the cue to use the async loader.
     */
    private fun getInsuranceProductJson(): String {
        return try {
            JSONObject(FirebaseRemoteConfig.getInstance().getString("insurance_product")).toString()
        } catch (e: JSONException) {
            ""
        }
    }

    /** Returns the index of the first item whose type is greater than [itemType], or the list size. */
    private fun getInsertPosition(itemType: Int): Int {
        // An empty list returns 0, the same answer the loop would give for any type.
        if (items.isEmpty()) {
            return 0
        }

        // Example: with item types [1, 3, 3, 8, 17], itemType 2 returns 1, placing the tile just
        // before the first card cell. itemType 17 finds nothing larger and returns 5, the end of
        // the list. Equal types are skipped, so a new item goes after existing items of its own
        // type.
        for (index in items.indices) {
            if (items[index].itemType > itemType) {
                return index
            }
        }

        return items.size
    }

    private fun refreshAccountVerificationTile() {
        // Removes any verification tile, notifying each removal. It is re-added only if the
        // conditions in addAccountVerificationItem still hold, and the insertion is notified only
        // when a position comes back.
        removeItemsOfType(listOf(ITEM_LINK_ACCOUNT))
        val position = addAccountVerificationItem()
        if (position != null) {
            getAdapter().notifyItemRangeInserted(position, 1)
        }
    }

    /**
     * Rebuilds the member central tile from the cached data. The tile is inserted only when some
     * item of a higher type follows its slot; if it would land at the end, nothing is added.
     */
    private fun refreshCardMemberCentralTile() {
        removeItemsOfType(listOf(ITEM_LEARN_MORE_ABOUT_CARD_MEMBER_CENTRAL))
        val position = getInsertPosition(ITEM_LEARN_MORE_ABOUT_CARD_MEMBER_CENTRAL)
        val cardMemberCentralItem = AccountsDashboardTiles.loadCardMemberCentralTile(velleVelApp)
        if (position < items.size) {
            items.add(position, cardMemberCentralItem)
            getAdapter().notifyItemRangeInserted(position, 1)
        }
    }

    /**
     * Replaces every card cell with a freshly built one from the cache. Removals are notified one
     * by one, then the new block is inserted at the card-cell slot. Example: types [1, 2, 3, 3, 8]
     * become [1, 2, 8], and the new cells go in at index 2.
     */
    private fun refreshCardItems() {
        removeItemsOfType(listOf(ITEM_ACCOUNT_CELL))
        val position = getInsertPosition(ITEM_ACCOUNT_CELL)
        val list = buildCardItems()
        items.addAll(position, list)
        getAdapter().notifyItemRangeInserted(position, list.size)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshOffers() {
        trackReinstatementOffers()
        removeItemsOfType(listOf(ITEM_OFFER))
        addOfferItems(true)
        val currentOffer = offer
        if (currentOffer != null) {
            val offerType = currentOffer.getOfferType()
            if (offerType != null && offerType == Offer.Type.ACCOUNTREINSTATEMENT) {
                getAdapter().notifyDataSetChanged()
            }
        }
        if (OfferUtils.hasAnyReinstatementOffer()) {
            getAdapter().notifyDataSetChanged()
        }
    }

    private fun refreshServiceMessages() {
        // Rebuilds the service message tile; the insertion is notified because notify is true.
        removeItemsOfType(listOf(ITEM_SERVICE_MESSAGES))
        addServiceMessages(true)
    }

    private fun balanceTransfer(): MutableLiveData<Boolean> = balanceTransferLazy.value

    private fun removeItemsOfType(types: List<Int>) {
        // Walks from the end, so a removal never shifts the indexes still to be visited, and each
        // removal is notified at its own index. Example: types [3, 8, 3], removing type 3, removes
        // index 2 and then index 0.
        for (index in items.size - 1 downTo 0) {
            if (types.contains(items[index].itemType)) {
                items.remove(items[index])
                getAdapter().notifyItemRemoved(index)
            }
        }
    }

    private fun selectRewardsCard() {
        // The first preferred card in cache order wins. If there is none, the primary card becomes
        // current.
        val cards = CardUtils.getAllCardsFromCache()
        var cardToUse: Card? = null
        for (card in cards) {
            if (CardUtils.isPreferredCard(card)) {
                cardToUse = card
                break
            }
        }
        if (cardToUse == null) {
            cardToUse = CardUtils.getPrimaryCard()
        }
        CardUtils.setCurrentCard(cardToUse)
    }

    private fun setOffer(offer: Offer?) {
        this.offer = offer
    }

    private fun subscribeToRxBus() {
        // A repeated initialize replaces the subscription instead of adding another.
        rxBusDisposable?.dispose()
        // Listens to every event type. Passing an error consumer keeps RxJava from raising
        // OnErrorNotImplementedException when the stream errors.
        val disposable = RxBus.listen(Any::class.java).subscribe(
            rxBusConsumer, Consumer { _ ->
                //nothing to do.
            }
        )
        rxBusDisposable = disposable
        // Also tracked by compositeDisposable, so onCleared disposes it even if initialize never
        // runs again.
        addDisposable(disposable)
    }

    private fun setServiceMessage(messages: ServiceMessages?) {
        serviceMessage = messages
    }

    private fun showExternalLinkDialog() {
        // Posts a listener for the screen's continue dialog. Confirming builds a web intent for
        // the chosen link and label; cancelling does nothing.
        externalLinkLiveData.postValue(object : WebContinueDialog.WebContinueListener {
            override fun onCancel() {
            }

            override fun onConfirm(label: String?, link: String?) {
                navigationIntentLiveData.postValue(
                    AccountsDashboardTiles.createWebIntent(velleVelApp, link, label)
                )
            }
        })
    }

    private fun noInternet(): MutableLiveData<Boolean> = noInternetLazy.value

    private fun trackSecondaryCardClick(subCategory: String, title: String?) {
        // Matches the tile title against localized strings, so only these three titles are
        // tracked. Any other title sends no event.
        if (title == velleVelApp.getString(R.string.more_rewards)) {
            AnalyticsHelper.trackAction(
                velleVelApp,
                subCategory,
                velleVelApp.getString(R.string.sub_sub_category_clicked_more_rewards_),
                velleVelApp.getString(R.string.empty)
            )
        } else if (title == velleVelApp.getString(R.string.need_help)) {
            AnalyticsHelper.trackAction(
                velleVelApp,
                subCategory,
                velleVelApp.getString(R.string.sub_subcategory_clicked_help),
                velleVelApp.getString(R.string.empty)
            )
        } else if (title == velleVelApp.getString(R.string.refer_a_friend)) {
            AnalyticsHelper.trackAction(
                velleVelApp,
                subCategory,
                velleVelApp.getString(R.string.sub_sub_category_clicked_refer_friends_learn_more),
                velleVelApp.getString(R.string.empty)
            )
        }
    }

    /**
     * Besides analytics and the screen name, this also runs refreshAllCardsIfNeeded, so a pending
     * all-cards fetch starts as soon as the dashboard is built.
     */
    private fun trackAccountsScreen() {
        val subSubCategory = velleVelApp.getString(R.string.subsub_category_login)
        val subSubSubCategory = velleVelApp.getString(R.string.subsub_subcategory_login)
        val pageName = velleVelApp.getString(R.string.pagename_accounts)
        trackAccountsState(subSubCategory, subSubSubCategory, pageName)
        screenNameLiveData.postValue(R.string.ua_screen_accounts)
        refreshAllCardsIfNeeded()
    }

    private fun trackAcceptOffer(productGroupName: String?) {
        // A null or empty product group name skips tracking entirely.
        if (!(productGroupName == null || productGroupName.isEmpty())) {
            AnalyticsHelper.trackProductAction(
                velleVelApp,
                getStringById(R.string.sub_category_home),
                getStringById(R.string.sub_sub_category_clicked_accept_today),
                getStringById(R.string.sub_sub_subcategory_empty),
                productGroupName
            )
        }
    }

    /**
     * Counts cached cards that have a reinstatement offer. None sends nothing, one sends the
     * single-card category, and two or more send the multiple-card category, which is used as both
     * sub category and page name.
     */
    private fun trackReinstatementOffers() {
        val cards = CardUtils.getUnSortedAllCardsFromCache()
        val cardsToReinstate = ArrayList<Card>()
        for (card in cards) {
            if (OfferUtils.hasReinstatementOffer(card.cardId)) {
                cardsToReinstate.add(card)
            }
        }
        val size = cardsToReinstate.size
        if (size != 0) {
            if (size > 1) {
                val subCategory = velleVelApp.getString(R.string.category_reinstatement_multiple)
                val pageName = velleVelApp.getString(R.string.category_reinstatement_multiple)
                trackReinstatement(subCategory, pageName)
            } else {
                val subCategory = velleVelApp.getString(R.string.category_reinstatement_single)
                val pageName = velleVelApp.getString(R.string.category_reinstatement_single)
                trackReinstatement(subCategory, pageName)
            }
        }
    }

    /**
     * Returns the index where the verification tile went, or null when none was added. With a
     * completed app config, the tile needs isYodleeEnabled to be true. With no config, or an
     * incomplete one, it needs a cached card that findYodleeCard returns. Example: config
     * completed but isYodleeEnabled false returns null even if such a card exists.
     */
    private fun addAccountVerificationItem(): Int? {
        val config = AppConfig.getInstance()
        if (config != null && config.isCompleted) {
            if (AccountRepository.isYodleeEnabled()) {
                val position = getInsertPosition(ITEM_LINK_ACCOUNT)
                items.add(position, createAccountVerificationItem())
                return position
            }
        } else if (AccountRepository.findYodleeCard(CardUtils.getAllCardsFromCache()) != null) {
            val position = getInsertPosition(ITEM_LINK_ACCOUNT)
            items.add(position, createAccountVerificationItem())
            return position
        }
        return null
    }

    private fun trackCashBackCategory(categoryName: String) {
        val category = velleVelApp.getString(R.string.category)
        val subCategory = velleVelApp.getString(R.string.sub_category_more_rewards)
        // Both the sub-sub category and the page name are format strings filled with the category
        // name.
        val subSubCategory = String.format(velleVelApp.getString(R.string.sub_subcategory_filtered_category), categoryName)
        val subSubSubCategory = velleVelApp.getString(R.string.sub_sub_subcategory_empty)
        val pageName = String.format(velleVelApp.getString(R.string.pagename_filtered_category), categoryName)
        AnalyticsHelper.trackStateWithSubCategories(velleVelApp, category, subCategory, subSubCategory, subSubSubCategory, pageName)
    }

    private fun addCardMemberCentralItem() {
        // Runs only while the pilot flag is on. With cached data, the tile is inserted at its slot
        // without a notification, which buildDashboard's final full refresh covers.
        if (ApptimizeFlags.isCmcPilotEnabled()) {
            val data = CardCache.getInstance()
                .get(CARD_MEMBER_CENTRAL_DATA_KEY)
            if (data != null) {
                val position = getInsertPosition(ITEM_LEARN_MORE_ABOUT_CARD_MEMBER_CENTRAL)
                items.add(position, AccountsDashboardTiles.loadCardMemberCentralTile(velleVelApp))
            } else {
                // When nothing is cached, the loader fetches the data and
                // onDialogDismissed inserts the tile.
                CardMemberCentralLoader.fetch(this)
            }
        }
    }

    private fun walletDeepLink(): MutableLiveData<Boolean> = walletDeepLinkLazy.value

    private fun trackReinstatement(subCategory: String, pageName: String) {
        val category = velleVelApp.getString(R.string.category)
        val subSubCategory = velleVelApp.getString(R.string.sub_subcategory_empty)
        val subSubSubCategory = velleVelApp.getString(R.string.sub_sub_subcategory_empty)
        AnalyticsHelper.trackStateWithSubCategories(velleVelApp, category, subCategory, subSubCategory, subSubSubCategory, pageName)
    }

    private fun addInsuranceProductItem() {
        // Runs only under the insurance banner flag. The tile added here uses the redesign icon
        // and sends an analytics state; the tile from onResult uses the new-tile icon and sends
        // none. The insertion is not notified, relying on buildDashboard's final refresh.
        if (ApptimizeFlags.isFeatureFlagOn(INSURANCE_BANNER_FLAG)) {
            val position = getInsertPosition(ITEM_INSURANCE_PLAN_CELL)
            val data = getInsuranceProductJson()
            // With no usable config value, the model is loaded asynchronously and arrives in
            // onResult.
            if (data.isNotEmpty()) {
                val model = Gson().fromJson(
                    getInsuranceProductJson(), AccountsAdapterModel.InsuranceProductModel::class.java
                )
                model.iconDrawable = R.drawable.ic_insurance_redesign
                model.newTileVisibility = AccountsDashboardTiles.getInsuranceNewTagVisibility()
                items.add(position, model)
                AnalyticsHelper.trackStateWithSubCategories(
                    velleVelApp,
                    velleVelApp.getString(R.string.category),
                    velleVelApp.getString(R.string.category_insurance_product_dashboard),
                    velleVelApp.getString(R.string.sub_subcategory_empty),
                    velleVelApp.getString(R.string.sub_sub_subcategory_empty),
                    velleVelApp.getString(R.string.category_insurance_product_dashboard)
                )
            } else {
                InsuranceProductLoader.fetchInsuranceProduct(
                    false,
                    this@AccountViewModel,
                    AccountsAdapterModel.InsuranceProductModel::class.java
                )
            }
        }
    }

    private fun cardActivationLocked(): MutableLiveData<String> = cardActivationLockedLazy.value

    private fun trackAccountsState(subSubCategory: String, subSubSubCategory: String, pageName: String) {
        val category = velleVelApp.getString(R.string.category)
        val subCategory = velleVelApp.getString(R.string.pagename_accounts)
        AnalyticsHelper.trackStateWithSubCategories(velleVelApp, category, subCategory, subSubCategory, subSubSubCategory, pageName)
    }

    private fun addOfferItems(notify: Boolean = false) {
        // While digital wallets are enabled and a wallet model exists, no offer tile is added.
        // isWalletCheckDone likewise removes offer tiles before inserting the wallet tile, so
        // these paths never show both. notify is false from buildDashboard and true from
        // refreshOffers.
        val walletEnabled = TextHelper.isDigitalWalletEnabled()
        if (walletEnabled && digitalWalletModel != null) {
            return
        }
        val list = ArrayList<ListItem>()
        AccountsDashboardTiles.addOfferTile(velleVelApp, list, offer)
        if (list.isNotEmpty()) {
            val position = getInsertPosition(ITEM_OFFER)
            items.addAll(position, list)
            if (notify && position < items.size) {
                getAdapter().notifyItemRangeInserted(position, list.size)
            }
        }
    }

    private fun feedback(): MutableLiveData<Boolean> = feedbackLazy.value

    private fun serviceUnavailable(): MutableLiveData<Boolean> = serviceUnavailableLazy.value

    private fun addServiceMessageItems(list: List<ServiceMessages?>?, notify: Boolean) {
        val messageItems = ArrayList<ListItem>()
        // Only the first message in the list is considered, and only message styles 1, 2 and 3
        // make a tile. Any other style, or an empty list, adds nothing.
        if (list.isNotEmptyCollection() && list != null) {
            if (list[0]?.messageStyle == 1 || list[0]
                    ?.messageStyle == 2 || list[0]?.messageStyle == 3
            ) {
                AccountsDashboardTiles.addServiceMessageTile(velleVelApp, messageItems, list[0])
            }
        }

        if (messageItems.isNotEmpty()) {
            val position = getInsertPosition(ITEM_SERVICE_MESSAGES)
            items.addAll(position, messageItems)
            if (notify && position < items.size) {
                getAdapter().notifyItemRangeInserted(position, messageItems.size)
            }
            // Once a service message tile is added, any maintenance message tile (type 0) is
            // removed, so the two never show together.
            removeItemsOfType(listOf(ITEM_MAINTENANCE_MESSAGE))
        }
    }

    private fun addServiceMessages(notify: Boolean = false) {
        // Uses the first card, in cache order, that has service messages. That card's first
        // message becomes serviceMessage even if its style yields no tile, and later cards are not
        // checked.
        if (ApptimizeFlags.isFeatureFlagOn(SERVICE_MESSAGE_VISIBILITY)) {
            val cards = CardUtils.getAllCardsFromCache()
            for (card in cards) {
                val offerCard = OfferUtils.getOfferCard(card.cardId)
                val list = offerCard?.cardServiceMessageList
                if (list.isNotEmptyCollection()) {
                    setServiceMessage(list?.get(0))
                    addServiceMessageItems(list, notify)
                    break
                }
            }
        }
    }

    private fun snackBarMessage(): MutableLiveData<String> = snackBarMessageLazy.value

    private fun helpIntent(): MutableLiveData<Intent> = helpIntentLazy.value

    /**
     * Logged-out users trigger nothing. With a completed app config, the request body is only
     * posted through allCardsRequestLiveData. Otherwise an empty Transaction is sent as JSON to
     * invokeAllCards. Failures go to apiExceptionHandler tagged ACTION_FETCH_ALL_CARDS.
     */
    private fun callAllCardsApi() {
        ioScope.launch(Dispatchers.IO + apiExceptionHandler(ACTION_FETCH_ALL_CARDS)) {
            if (!CommonUtils.isUserLoggedIn()) {
                return@launch
            }
            val config = appConfig
            if (config != null && config.isCompleted) {
                allCardsRequestLiveData.postValue(Pair(true, AllCardsRequestBody("5")))
                return@launch
            }
            val json = JSONObject(Gson().toJson(Transaction())).toString()
            val body = json.toRequestBody("application/json".toMediaTypeOrNull())
            val response = credOneRepository.invokeAllCards(body)
            // parseAllCards changes items and notifies the adapter, so it runs on Main. An
            // unsuccessful response or a null body is dropped silently.
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    response.body()?.let { parseAllCards(it) }
                }
            }
        }
    }

    private fun activateCard(): MutableLiveData<AccountsAdapterModel.CardItem?> = activateCardLazy.value

    /**
     * Asks the server for the lock status of every non-activated account, not just the tapped
     * card, so one lookup fills the flag for all of them. With no non-activated accounts, nothing
     * is posted and the tap has no visible result.
     */
    private fun checkCardActivationStatus(card: Card, item: AccountsAdapterModel.CardItem) {
        val accountIds = CardUtils.getNonActivatedCardsAccountID()
        if (accountIds.isNotEmpty()) {
            if (checkNetworkAndRun(
                    { noInternet().postValue(true) },
                    { loadingIndicator.postValue(true) }
                )) {
                viewModelScope.launch(dispatcherProvider.io + apiExceptionHandler(ACTION_FETCH_CARD_ACTIVATION_STATUS)) {
                    val response = credOneRepository.getCardActivationStatus(
                        CardActivationStatusRequest(accountIds).toJsonRequestBody()
                    )
                    val body = response.body()?.let { gson.fromJson(it, CardActivationStatusResponse::class.java) }
                    // Success with a parsable body goes to onCardActivationStatus. A failed
                    // status, or a body that parses to null, goes to onCardActivationStatusError
                    // with the HTTP code.
                    if (response.isSuccessful && body != null) {
                        onCardActivationStatus(body, card, item)
                    } else {
                        onCardActivationStatusError(response.code(), item)
                    }
                }
            }
        }
    }

    internal fun parseAllCards(cards: JsonElement) {
        // Only a non-empty JSON array is used; an empty array or any other shape leaves the cache
        // and tiles unchanged. Cards are merged into the cache, saved, and then the card cells are
        // rebuilt.
        if (cards is JsonArray && !cards.isEmpty) {
            val type: Type = object : TypeToken<List<Card>>() {}.type
            val cardList = Gson().fromJson<List<Card>>(cards, type)
            CardUtils.updateCardsFromCache(cardList)
            CardUtils.saveCards(cardList)
            refreshCardItems()
        }
    }

    /**
     * Sends an "Interested" disposition for the tapped message. It uses the current card's
     * interaction id, or an empty id when there is none, along with the message's card and
     * proposition. The request runs on ioScope and its response is not read.
     */
    private fun logServiceMessageInterest(messages: ServiceMessages?) {
        val offerId = OfferUtils.getInteractionId(CardUtils.getCurrentCard().cardId) ?: ""
        val request: LogDispositionRequest = DispositionRequestFactory.buildDispositionRequest(
            "Interested",
            CardUtils.getCardById(messages?.cardId).cardId,
            offerId,
            messages?.propositionId,
            "MobileDashboard",
            "MobileHomePage"
        )

        try {
            ioScope.launch {
                credOneRepository.callLogDisposition(request.toJsonRequestBody())
            }
        } catch (e: Exception) {
            // nothing to do
        }
    }

    private fun handleLinkedAccounts(accounts: List<Account>, card: Card) {
        // The bank verification helper reports back either an intent to open or text for the
        // snackbar.
        AccountsDashboardTiles.requestBankVerification(
            velleVelApp,
            accounts,
            card,
            { navigationIntentLiveData.postValue(it) },
            { snackBarMessage().postValue(it) })
    }

    private fun handleCPClicked(cardId: String) {
        // Requires both a passing network check and a non-empty card id. Loading is hidden once
        // the offer request answers. An unsuccessful status, a null body or a non-object body each
        // show the generic error; only a parsed object reaches handleCreditProtectionOffer.
        if (checkNetworkAndRun(
                { noInternet().postValue(true) },
                { loadingIndicator.postValue(true) }
            ) && cardId.isNotEmpty()
        ) {
            viewModelScope.launch(dispatcherProvider.io + apiExceptionHandler(ACTION_FETCH_CREDIT_PROTECTION_OFFER)) {
                val card = CardUtils.getNewCard(cardId)
                val response = creditProtectionRepository.getOffer(card.toJsonRequestBody())
                loadingIndicator.postValue(false)
                if (response.isSuccessful) {
                    val data = response.body()
                    if (data != null) {
                        if (data is JsonObject) {
                            val creditProtectionOffer = gson.fromJson(data, CreditProtectionOffer::class.java)
                            handleCreditProtectionOffer(creditProtectionOffer, cardId)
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

    private fun fetchDefaultOffers() {
        // Checks default-offer needs card by card, so one Amex card and one other card can start
        // both fetches in the same pass.
        val cards = CardUtils.getAllCardsFromCache()
        for (card in cards) {
            val tinyCard = CardUtils.buildTinyCard(card)
            fetchDefaultOffersIfNeeded(tinyCard)
        }
    }

    private fun showGenericError() {
        snackBarMessage().postValue("We were unable to process your request. Please try again.")
    }

    override fun onDialogDismissed() {
        // Rebuilds the member central tile; see addCardMemberCentralItem for when this runs.
        refreshCardMemberCentralTile()
    }

    override fun onCardOpened(listItem: AccountsAdapterModel.CardItem) {
        AnalyticsHelper.trackAction(
            velleVelApp,
            velleVelApp.getString(R.string.sub_category_home),
            velleVelApp.getString(R.string.sub_sub_category_clicked_account_cell),
            velleVelApp.getString(R.string.empty)
        )

        // Account cell tap. The card is made current here, and selectCard sets it again before
        // signalling that an account was selected.
        CardUtils.setCurrentCard(CardUtils.getCardById(listItem.cardId))
        selectCard(listItem.cardId)
    }

    override fun onError(e: Exception) = Unit

    fun onResultIntent(intent: Intent?) {
        // The same result intent is checked for both an offer and a service message. Each handler
        // ignores extras it does not recognise.
        handleOfferResult(intent)
        handleServiceMessagesResult(intent)
    }

    override fun onResult(cardId: String, option: Int) {
        // Maps the more-options choice for one card. Overview selects it, statements fetch
        // documents, history opens payment history with the card id, and scheduled payments makes
        // the card current and opens pay bill. Unknown options do nothing.
        when (option) {
            OPTION_OVERVIEW -> {
                onAccountOverviewClick(cardId)
            }
            OPTION_STATEMENTS -> {
                // openStatements sends the statements click event itself.
                openStatements(cardId)
            }
            OPTION_HISTORY -> {
                trackClick(
                    velleVelApp.getString(R.string.sub_category_home_ellipsis),
                    velleVelApp.getString(R.string.sub_sub_category_clicked_payment_history)
                )
                navigationIntentLiveData.postValue(Intent(velleVelApp, PaymentHistoryActivityNew::class.java).apply {
                    putExtra(SELECTED_CARD_ID_KEY, cardId)
                })
            }
            OPTION_SCHEDULED_PAYMENTS -> {
                trackClick(
                    velleVelApp.getString(R.string.sub_category_home_ellipsis),
                    velleVelApp.getString(R.string.sub_sub_category_home_ellipsis_clicked_cancel_scheduled_payment)
                )
                CardUtils.setCurrentCard(CardUtils.getCardById(cardId))
                navigationIntentLiveData.postValue(Intent(velleVelApp, PayBillActivityNew::class.java))
            }
        }
    }

    fun onAllCardsResponse(resource: Resource<List<AllCardsResponse>>) {
        // Only ApiSuccess is handled: the data goes through YodleeModelMapper.toCardList, then
        // event 4 is published, which rxBusConsumer turns into rebuilt verification and card
        // tiles. Every other outcome is ignored.
        when (resource) {
            is ApiSuccess -> {
                val list = resource.data
                YodleeModelMapper.toCardList(list)
                RxBus.publish(UPDATE_YODLEE_EXTERNAL_ACCOUNTS)
            }
            else -> {}
        }
    }

    fun getWalletDeepLink(): LiveData<Boolean> = walletDeepLink()

    override fun onRefresh() {
        // Handles a tap on the banner offer tile by offer type. The three balance transfer types
        // share one signal, credit protection fetches that offer for its card, multi-account types
        // use the flow below, and anything else goes to dispatchOfferClick. With no offer, nothing
        // happens.
        val currentOffer = offer
        if (currentOffer != null) {
            val offerType = currentOffer.getOfferType()
            when {
                offerType == Offer.Type.BALANCETRANSFERAPR -> balanceTransfer().postValue(true)
                offerType == Offer.Type.BALANCETRANSFERDURATION -> balanceTransfer().postValue(true)
                offerType == Offer.Type.BALANCETRANSFERSCORE -> balanceTransfer().postValue(true)
                offerType == Offer.Type.CREDITPROTECTION -> {
                    trackClick(
                        velleVelApp.getString(R.string.sub_category_home),
                        velleVelApp.getString(R.string.sub_sub_category_clicked_offer_credit_protection_cta)
                    )
                    // An offer without a card id does nothing on tap.
                    currentOffer.getCardId()?.let { handleCPClicked(it) }
                }
                else -> {
                    if (OfferUtils.isMultipleAccountType(currentOffer.getOfferType())) {
                        // offerId and offerType are stored in CardCache before any navigation
                        // starts.
                        CardCache.getInstance()
                            .put(
                                "offerId",
                                currentOffer.getMultiAccountOfferID()
                            )
                        CardCache.getInstance()
                            .put(
                                "offerType",
                                currentOffer.getOfferType()
                            )
                        trackAcceptOffer(currentOffer.getProductGroupName())

                        viewModelScope.launch {
                            // With more than one multi-account offer, the offer screen opens
                            // directly. With one or none, intro data for the first offer's product
                            // group is fetched first, and a missing name opens nothing.
                            val offerCount = OfferUtils.countMultipleAccountOffers()
                            if (offerCount > 1) {
                                navigationIntentLiveData.postValue(
                                    AccountsDashboardTiles.createOfferIntent(
                                        velleVelApp,
                                        currentOffer
                                    )
                                )
                            } else {
                                val firstOffer = OfferUtils.getFirstMultipleAccountOffer()
                                val productGroupName = firstOffer?.productGroupName
                                if (!productGroupName.isNullOrEmpty()) {
                                    fetchGradOfferFromFirebase(velleVelApp, currentOffer, productGroupName)
                                }
                            }
                        }
                    } else {
                        AccountsDashboardTiles.dispatchOfferClick(
                            velleVelApp,
                            currentOffer
                        ) { navigationIntentLiveData.postValue(it) }
                    }
                }
            }
        }
    }

    fun getErrorResponse(): MutableLiveData<Response<*>> = response

    fun getErrorMessage(): MutableLiveData<String> = message

    fun getBalanceTransferClick(): MutableLiveData<Boolean> = balanceTransfer()

    override fun onDialogConfirmed(error: String) {
    }

    /**
     * Created on first call with items and this view model as its listener; the same instance
     * serves every notify call.
     */
    fun getAdapter(): AccountOverviewAdapter = adapterLazy.value

    /**
     * The async counterpart of addInsuranceProductItem. The insertion and its notification happen
     * only when an item of a higher type follows the slot, so a tile that would land last is not
     * added.
     */
    override fun onResult(model: AccountsAdapterModel.InsuranceProductModel) {
        val position = getInsertPosition(ITEM_INSURANCE_PLAN_CELL)
        model.iconDrawable = R.drawable.ic_insurance_tile_new
        model.newTileVisibility = AccountsDashboardTiles.getInsuranceNewTagVisibility()
        if (position < items.size) {
            items.add(position, model)
            getAdapter().notifyItemRangeInserted(position, 1)
        }
    }

    override fun onUpdate() {
        // Service message tap: logs interest, makes the message's card current, and posts a
        // deep-link intent for its url to the web view signal. With no current message, nothing
        // happens.
        serviceMessage?.let {
            logServiceMessageInterest(it)
            CardUtils.setCurrentCard(CardUtils.getCardById(it.cardId))
            val bundle = Bundle()
            val intent = DeepLinkNavigationHelper.buildDeepLinkIntent(velleVelApp, it.url, bundle)
            webViewIntentLiveData.postValue(intent)
        }
    }

    fun openStatements(cardId: String) {
        trackClick(
            velleVelApp.getString(R.string.sub_category_home_ellipsis),
            velleVelApp.getString(R.string.sub_sub_category_clicked_statements)
        )
        // Loading is shown before the request; the response is handled by onEsignDocumentsResponse
        // on the same IO coroutine. Failures go to apiExceptionHandler tagged
        // ACTION_FETCH_STATEMENTS.
        loadingIndicator.postValue(true)
        ioScope.launch(apiExceptionHandler(ACTION_FETCH_STATEMENTS)) {
            val response = credOneRepository.sendEsignDocuments(CardUtils.getCardById(cardId).toJsonRequestBody())
            onEsignDocumentsResponse(response, cardId)
        }
    }

    /**
     * Insurance tile button: the button text chooses which insurance intent is built, and the
     * result is posted from ioScope.
     */
    override fun onItemSelected(buttonText: String) {
        trackClick(
            velleVelApp.getString(R.string.sub_category_home),
            velleVelApp.getString(R.string.sub_sub_category_clicked_insurance_product_cta)
        )
        ioScope.launch {
            navigationIntentLiveData.postValue(
                AccountsDashboardTiles.createInsuranceIntent(velleVelApp, buttonText)
            )
        }
    }

    fun initialize(bundle: Bundle?, removeKeyFromBundle: (String) -> Unit) {
        // When bundle is null, the only effect is reading walletChecked. Otherwise the order
        // matters: items are cleared and rebuilt before handleCardActivationDeepLink searches
        // them, and checkDigitalWallets runs before handleWalletDeepLink reads walletChecked.
        // removeKeyFromBundle lets each deep link consume its extras.
        val config = AppConfig.getInstance()
        walletChecked = config?.isCardFlow ?: false
        if (bundle != null) {
            subscribeToRxBus()
            items.clear()
            trackAccountsScreen()
            buildDashboard()
            handleCardActivationDeepLink(bundle, removeKeyFromBundle)
            fetchDefaultOffers()
            checkDigitalWallets()
            handleWalletDeepLink(bundle, removeKeyFromBundle)
        }
    }

    fun getExternalLinkListener(): MutableLiveData<WebContinueDialog.WebContinueListener> = externalLinkLiveData

    /**
     * Feedback tile tap: tracks the click and posts the feedback signal.
     */
    override fun onLoadStarted() {
        trackClick(
            getStringById(R.string.sub_category_home),
            getStringById(R.string.sub_sub_category_clicked_give_feedback)
        )
        feedback().postValue(true)
    }

    fun getCardActivationLocked(): LiveData<String> = cardActivationLocked()

    fun getFeedback(): LiveData<Boolean> = feedback()

    /**
     * Bank account verification tile tap. With a completed config and isYodleeEnabled true, the
     * cached accounts go straight to handleLinkedAccounts for the current card. Otherwise accounts
     * are loaded for the card findYodleeCard returns. A null cached list, or no matching card,
     * does nothing.
     */
    override fun onCardsRefreshed() {
        AnalyticsHelper.trackAction(
            velleVelApp,
            velleVelApp.getString(R.string.sub_category_home),
            velleVelApp.getString(R.string.sub_sub_category_clicked_bank_account_verification_needed),
            velleVelApp.getString(R.string.empty)
        )
        val config = appConfig
        if (config != null && config.isCompleted) {
            if (AccountRepository.isYodleeEnabled()) {
                val list: List<Account>? = AccountRepository.getYodleeAccounts()
                if (list != null) {
                    val card = CardUtils.getCurrentCard()
                    handleLinkedAccounts(list, card)
                }
            }
        } else {
            val card = AccountRepository.findYodleeCard(CardUtils.getAllCardsFromCache())
            if (card != null) {
                fetchLinkedAccounts(card)
            }
        }
    }

    fun getLoading(): MutableLiveData<Boolean> = loadingIndicator

    /**
     * Card cell pay-bill tap: tracks both the click and the pay bill page, sets the screen name,
     * and makes the card current before pay bill opens.
     */
    override fun onCardActivated(listItem: AccountsAdapterModel.CardItem) {
        AnalyticsHelper.trackAction(
            velleVelApp,
            velleVelApp.getString(R.string.sub_category_home),
            velleVelApp.getString(R.string.sub_sub_category_clicked_account_cell_pay_bill),
            velleVelApp.getString(R.string.empty)
        )

        AnalyticsHelper.trackStateWithSubCategories(
            velleVelApp,
            velleVelApp.getString(R.string.category),
            velleVelApp.getString(R.string.sub_category_paybill),
            velleVelApp.getString(R.string.sub_subcategory_empty),
            velleVelApp.getString(R.string.sub_sub_subcategory_empty),
            velleVelApp.getString(R.string.page_name_paybill)
        )

        screenNameLiveData.postValue(R.string.ua_screen_pay_my_bill)
        CardUtils.setCurrentCard(CardUtils.getCardById(listItem.cardId))
        openPayBill()
    }

    override fun callEncryptProvisionData(base64String: String, card: Card, requestCode: Int) {
        // Once the network check passes, the provision task encrypts the base64 data for the card
        // and provisions it, using the lazily created card API helper.
        if (checkNetworkAndRun(
                { noInternet().postValue(true) },
                { loadingIndicator.postValue(true) })
        ) {
            val provisionTask = getWalletProvisionTask()
            val apiHelper = getCardsApiHelper()

            provisionTask.encryptAndProvision(base64String, card, requestCode, apiHelper)
        }
    }

    fun getMoreOptions(): MutableLiveData<Pair<Boolean, Bundle>> = moreOptionsLiveData

    /**
     * First completes any pending wallet deep link. On the first pass, every eligible cached card
     * gets a GPay token status request; hasEligibleWalletCard stops later passes from repeating
     * them, and ineligible cards only hide loading. The check is then recorded in AppConfig and
     * event 21 is published, whether or not any card was eligible.
     */
    override fun digitWalletCheckComplete() {
        completeWalletDeepLink()
        if (!hasEligibleWalletCard) {
            val cards = CardUtils.getAllCardsFromCache()
            for (card in cards) {
                if (card.eligibleForWalletProvisionResponse != null && card.eligibleForWalletProvisionResponse?.isEligible == true) {
                    hasEligibleWalletCard = true
                    getDigitalWallet().getGPayTokenStatus(
                        card,
                        card.eligibleForWalletProvisionResponse
                    )
                } else {
                    loadingIndicator.postValue(false)
                }
            }
            AppConfig.getInstance()?.walletChecked = true
            RxBus.publish(UPDATE_TOTAL_WALLETS)
        } else {
            loadingIndicator.postValue(false)
        }
    }

    override fun digitalWalletCheckFailure(e: Throwable?, card: Card?) {
        loadingIndicator.postValue(false)
        // The failure is only logged, with the card id appended when it is known.
        DebugLogger.log(tag, "$e${card?.cardId ?: ""}")
    }

    fun getAccountSelected(): MutableLiveData<Boolean> = accountSelectedLiveData

    override fun encryptProvisionDataFailure(e: Throwable?, card: Card?) {
        loadingIndicator.postValue(false)
        // Shows the message mapped for code 0, whatever the exception was.
        snackBarMessage().postValue(ApiErrorUtils.getErrorMessageForCode(0))
        DebugLogger.log(tag, "$e${card?.cardId ?: ""}")
    }

    override fun encryptProvisionDataSuccess(
        card: Card,
        encryptProvisionDataResponse: EncryptProvisionDataResponse,
        requestCode: Int
    ) {
        // Hides loading and hands the encrypted payload to the wallet manager, which adds the card
        // to the wallet.
        loadingIndicator.postValue(false)
        getDigitalWallet().addCardToWallet(card, encryptProvisionDataResponse, requestCode)
    }

    fun getNavigationIntent(): MutableLiveData<Intent> = navigationIntentLiveData

    fun getNoInternet(): MutableLiveData<Boolean> = noInternet()

    override fun onReferralClick(model: AccountsAdapterModel.RAFCardItem) {
        // Tracking runs inside the callback, so only clicks that produce an intent are tracked.
        AccountsDashboardTiles.openReferAFriend(velleVelApp) {
            AnalyticsHelper.trackAction(
                velleVelApp,
                velleVelApp.getString(R.string.sub_category_home),
                velleVelApp.getString(R.string.sub_sub_category_clicked_refer_friends_learn_more),
                velleVelApp.getString(R.string.empty)
            )
            navigationIntentLiveData.postValue(it)
        }
    }

    fun getDigitalWallet(): DigitalWalletPresenter = walletPresenterLazy.value

    override fun onMemberCentralClick(model: AccountsAdapterModel.CardMemberCentralModel) {
        AnalyticsHelper.trackAction(
            velleVelApp,
            velleVelApp.getString(R.string.sub_category_home),
            velleVelApp.getString(R.string.sub_sub_category_clicked_card_member_central_dashboard),
            velleVelApp.getString(R.string.sub_sub_sub_category_empty)
        )

        // The model's secret key is stored in CardCache under WEB_API_KEY before the login check.
        // Logged-out users get no intent.
        CardCache.getInstance().put("WEB_API_KEY", model.secretKey)
        ioScope.launch {
            if (CommonUtils.isUserLoggedIn()) {
                withContext(Dispatchers.Main) {
                    navigationIntentLiveData.postValue(
                        AccountsDashboardTiles.createCardMemberCentralIntent(velleVelApp, model)
                    )
                }
            }
        }
    }

    fun handleActivityResult(resultCode: Int, intent: Intent?) {
        // Forwards wallet activity results unchanged to the wallet manager.
        getDigitalWallet().handleActivityResult(resultCode, intent)
    }

    fun getWebViewIntent(): MutableLiveData<Intent> = webViewIntentLiveData

    override fun isWalletCheckDone(isGPayCheckDone: Boolean, isSPayCheckDone: Boolean) {
        // With wallets enabled, once GPay is checked, available and not yet holding the card,
        // offer tiles are removed and the wallet tile is inserted at its slot, unless items
        // already contains it. The chosen index is recorded on the model. Loading is hidden in
        // every case.
        if (TextHelper.isDigitalWalletEnabled()) {
            if (isGPayCheckDone && digitalWalletModel?.isGPayAvailable == true && digitalWalletModel?.isAddedToGPayWallet == false) {
                removeItemsOfType(listOf(ITEM_OFFER))
                val position = getInsertPosition(ITEM_DIGITAL_WALLET)
                digitalWalletModel?.itemPosition = position
                digitalWalletModel?.let {
                    if (!items.contains(it)) {
                        items.add(position, it)
                        getAdapter().notifyItemRangeInserted(position, 1)
                    }
                }
            }
        }

        loadingIndicator.postValue(false)
    }

    fun trackClick(subCategory: String, subSubCategory: String) {
        AnalyticsHelper.trackAction(velleVelApp, subCategory, subSubCategory, velleVelApp.getString(R.string.empty))
    }

    override fun onLoadFinished() {
        trackClick(
            getStringById(R.string.sub_category_home),
            getStringById(R.string.sub_subcategory_clicked_help)
        )
        // Help tile tap: the support intent is posted to helpIntent, not to navigationIntent.
        AccountsDashboardTiles.openSupportAndHelp(velleVelApp) { helpIntent().postValue(it) }
    }

    fun getServiceUnavailable(): LiveData<Boolean> = serviceUnavailable()

    fun getSnackBarMessage(): MutableLiveData<String> = snackBarMessage()

    fun getHelpIntent(): LiveData<Intent> = helpIntent()

    fun onAccountOverviewClick(cardId: String) {
        trackClick(
            velleVelApp.getString(R.string.sub_category_home_ellipsis),
            velleVelApp.getString(R.string.sub_sub_category_clicked_account_overview)
        )
        selectCard(cardId)
    }

    fun getActivateCard(): LiveData<AccountsAdapterModel.CardItem?> = activateCard()

    fun getScreenName(): MutableLiveData<Int> = screenNameLiveData

    override fun onCardChanged(card: Card) {
        trackClick(
            velleVelApp.getString(R.string.sub_category_home),
            velleVelApp.getString(R.string.sub_sub_category_clicked_google_wallet)
        )
        // Wallet add tap for a card. A pending token is resumed through pendingPushTokenization.
        // Otherwise, after the network check, the GPay base64 data is requested to start a new
        // provisioning.
        if (getDigitalWallet().idPendingTokenId()) {
            getDigitalWallet().pendingPushTokenization(card)
        } else {
            if (checkNetworkAndRun(
                    { noInternet().postValue(true) },
                    { loadingIndicator.postValue(true) })) {
                getDigitalWallet().getGPayBase64String(card)
            }
        }
    }

    override fun onCleared() {
        // Disposes the provision task and every tracked subscription (accounts observer and RxBus)
        // before the base class cleanup.
        getWalletProvisionTask().dispose()
        compositeDisposable.dispose()
        super.onCleared()
    }

    /**
     * Error callback keyed by action code; loading is always hidden first.
     */
    override fun onError(throwable: Throwable, code: Int) {
        loadingIndicator.postValue(false)
        when (code) {
            ACTION_FETCH_CARD_ACTIVATION_STATUS -> {
                // A failed lock-status lookup does not block the user: activation proceeds with
                // the item saved in onCardRemoved.
                activateCard().postValue(activationCardItem)
            }
            else -> handleError(throwable)
        }
    }

    override fun onGPayProvisionFailure(errorCode: Int) {
        loadingIndicator.postValue(false)
        // Every provisioning failure shows the same message mapped for code 0; the error code is
        // not used.
        snackBarMessage().postValue(ApiErrorUtils.getErrorMessageForCode(0))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onGPayProvisionSuccess(tokenId: String) {
        loadingIndicator.postValue(false)
        digitalWalletModel?.isAddedToGPayWallet = true
        removeDigitalWalletTileIfAdded()
        getAdapter().notifyDataSetChanged()
    }

    fun onResume() {
        // While an offer call is running, the banner offer and service message are cleared.
        // Otherwise the banner offer is reloaded and the pending message applied. Both fields are
        // set before refreshOffers and refreshServiceMessages read them. Card cells are rebuilt
        // from the cache each time, and a flagged all-cards fetch runs last.
        if (ApiService.isOfferRunning()) {
            setOffer(null)
            setServiceMessage(null)
        } else {
            setOffer(OfferUtils.getHomeBannerOffer(velleVelApp))
            setServiceMessage(pendingServiceMessage)
        }
        refreshOffers()
        refreshServiceMessages()
        refreshAccountVerificationTile()
        refreshCardItems()
        refreshAllCardsIfNeeded()
    }

    override fun onSPayFailure(errorCode: Int, bundle: Bundle?) {
        loadingIndicator.postValue(false)
        snackBarMessage().postValue(ApiErrorUtils.getErrorMessageForCode(0))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onSpayProvisionSuccess(status: Int, provisionedCard: com.samsung.android.sdk.samsungpay.v2.card.Card?) {
        loadingIndicator.postValue(false)
        // Marks the card as held in SPay and applies the same tile-removal rule as the GPay
        // success path.
        digitalWalletModel?.isAddedToSPayWallet = true
        removeDigitalWalletTileIfAdded()
        getAdapter().notifyDataSetChanged()
    }

    override fun onSpayStatus(
        code: Int,
        bundle: Bundle?,
        eligibleForWalletProvisionResponse: EligibleForWalletProvisionResponse,
        card: Card
    ) {
        loadingIndicator.postValue(false)
        // Codes 0 and 1 are logged (1 with the error reason from the bundle) and count as a
        // finished SPay check. Code 2 asks for the card status and leaves the check open. Any
        // other code also counts as finished.
        var isSPayCheckDone = true
        when (code) {
            0 -> {
                DebugLogger.log(tag, code.toString())
            }

            1 -> {
                bundle?.let {
                    val errorReason = it.getInt(ERROR_REASON)
                    DebugLogger.log(tag, SAMSUNG_NOT_READY_MESSAGE + errorReason)
                }
            }
            2 -> {
                getDigitalWallet().getCardStatus(card, eligibleForWalletProvisionResponse)
                isSPayCheckDone = false
            }
        }

        getDigitalWallet().setIsSPayCheckDone(isSPayCheckDone)
        // The combined GPay and SPay check state then decides whether the wallet tile is inserted.
        isWalletCheckDone(getDigitalWallet().getIsGPayCheckDone(), getDigitalWallet().getIsSPayCheckDone())
    }

    override fun onCardPayClick(item: AccountsAdapterModel.CardItem) {
        trackClick(
            velleVelApp.getString(R.string.sub_category_home),
            velleVelApp.getString(R.string.sub_sub_category_clicked_more_button)
        )
        // More button on a card cell: posts true with the card id for the more-options UI.
        moreOptionsLiveData.postValue(Pair(true, Bundle().apply {
            putString(SELECTED_CARD_ID_KEY, item.cardId)
        }))
    }

    override fun onCashBackDealClick(model: AccountsAdapterModel.CashBackDealsModelItem) {
        // Makes the preferred rewards card current, and tracks only categories that have a name.
        // The deals screen gets the default-offer flag when location cannot be used, plus both the
        // display title and the API name of the category.
        selectRewardsCard()
        if (model.name.isNotEmpty()) {
            val subCategory = velleVelApp.getString(R.string.sub_category_home)
            val subSubCategoryFormat = velleVelApp.getString(R.string.subcategory_clicked_cashback_category)
            val subSubCategory = String.format(subSubCategoryFormat, model.name)
            trackClick(subCategory, subSubCategory)
            trackCashBackCategory(model.name)
        }
        val augeoOfferIntent = Intent(velleVelApp, AugeoOfferActivity::class.java)
        augeoOfferIntent.putExtra(
            SHOW_DEFAULT_AUGEO_OFFER_KEY,
            !AccountsDashboardTiles.canUseLocation(velleVelApp)
        )
        augeoOfferIntent.putExtra(CATEGORY_DISPLAY_NAME_KEY, model.androidTitle)
        augeoOfferIntent.putExtra(CATEGORY_NAME_KEY, model.name)
        navigationIntentLiveData.postValue(augeoOfferIntent)
    }

    fun updateAccountVerificationTile() {
        refreshAccountVerificationTile()
    }

    override fun onCardDetailsClick(item: AccountsAdapterModel.CardItem) {
        AnalyticsHelper.trackAction(
            velleVelApp,
            velleVelApp.getString(R.string.sub_category_home),
            velleVelApp.getString(R.string.sub_sub_category_clicked_reinstatement),
            velleVelApp.getString(R.string.empty)
        )
        // Reinstatement tap: requires network and a card id. The loading just shown is hidden at
        // once because nothing is fetched. The card is made current when found, and the
        // reinstatement flow opens on its income information page.
        if (checkNetworkAndRun(
                { noInternet().postValue(true) },
                { loadingIndicator.postValue(true) }
            ) && !TextUtils.isEmpty(item.cardId)
        ) {
            loadingIndicator.postValue(false)
            val reinstateCard = item.cardId?.let { CardUtils.getCardById(it) }
            reinstateCard?.let(CardUtils::setCurrentCard)
            navigationIntentLiveData.postValue(Intent(velleVelApp, ReinstateFlowActivityNew::class.java).apply {
                putExtra(PAGE_FIRST_ELEMENT_KEY, INCOME_INFORMATION)
            })
        }
    }

    override fun setDigitalWalletItem(model: AccountsAdapterModel.DigitalWalletModel?) {
        // Only stores the wallet model for later checks; it does not change items.
        loadingIndicator.postValue(false)
        digitalWalletModel = model
    }

    override fun showSnackBar(message: String?) {
        // A null message falls back to the text mapped for code 0.
        snackBarMessage().postValue(message ?: ApiErrorUtils.getErrorMessageForCode(0))
    }

    override fun onSecondaryCardClick(item: AccountsAdapterModel.AccountsSecondaryCardItem) {
        // Amex offer tiles (type 14) ask before continuing to an external link. Other tiles are
        // routed by title, and tracking runs only when an intent is produced.
        if (item.itemType == ITEM_AMEX_OFFER) {
            trackClick(
                velleVelApp.getString(R.string.sub_category_home),
                velleVelApp.getString(R.string.sub_sub_category_clicked_amex_offer)
            )
            showExternalLinkDialog()
        } else {
            AccountsDashboardTiles.dispatchRewardsAction(item.title, velleVelApp) {
                val string = velleVelApp.getString(R.string.sub_category_home)
                trackSecondaryCardClick(string, item.title)
                navigationIntentLiveData.postValue(it)
            }
        }
    }

    /**
     * Starts card activation from a card cell. The item is kept in activationCardItem for the
     * error fallback. The cached lock flag has three states: null needs a server lookup, false
     * goes to activation, and true reports the card type as locked. A null card id or an unknown
     * card does nothing.
     */
    override fun onCardRemoved(item: AccountsAdapterModel.CardItem) {
        val cardId = item.cardId
        if (cardId != null) {
            activationCardItem = item
            val card = CardUtils.getCardById(cardId)
            if (card != null) {
                CardUtils.setCurrentCard(card)
                AnalyticsHelper.trackProductAction(
                    velleVelApp,
                    getStringById(R.string.sub_category_account),
                    getStringById(R.string.sub_sub_category_clicked_activate_new_card),
                    getStringById(R.string.sub_sub_subcategory_empty),
                    card.cardType ?: ""
                )
                if (card.cardActivationLockedStatus == null) {
                    checkCardActivationStatus(card, item)
                } else if (card.cardActivationLockedStatus == false) {
                    activateCard().postValue(item)
                } else if (card.cardActivationLockedStatus == true) {
                    cardActivationLocked().postValue(card.cardType)
                }
            }
        }
    }

    /**
     * View-all-deals tap: opens the same deals screen as a category tap, but without the category
     * extras.
     */
    override fun onActionDone() {
        selectRewardsCard()
        val subCategory = velleVelApp.getString(R.string.sub_category_home)
        val subSubCategory = velleVelApp.getString(R.string.subcategory_clicked_view_all_deals)
        trackClick(subCategory, subSubCategory)
        val augeoOfferIntent = Intent(velleVelApp, AugeoOfferActivity::class.java)
        augeoOfferIntent.putExtra(
            SHOW_DEFAULT_AUGEO_OFFER_KEY,
            !AccountsDashboardTiles.canUseLocation(velleVelApp)
        )
        navigationIntentLiveData.postValue(augeoOfferIntent)
    }

    fun getAllCardsRequest(): MutableLiveData<Pair<Boolean, AllCardsRequestBody>> = allCardsRequestLiveData

    private companion object {
        /**
         * Bundle extras that initialize's deep-link handlers read and then remove.
         */
        const val CARD_ACTIVATION_ID = "card_activation_id"
        const val WALLET_CARD_ID = "wallet_card_id"
        const val IS_FOR_WALLET_DEEP_LINK = "is_wallet_deeplink"
        const val SELECTED_CARD_ID_KEY = "SELECTED_CARD_ID"
        const val EL_OFFER_AMEX = "AmexOffer"
        const val EL_OFFER_AUGEO = "AugeoOffer"
        const val AMEX_OFFER_DOC_KEY = "default_offers_amex_data"
        const val AUGEO_OFFER_DOC_KEY = "default_offers_augeo_data"
        const val AUGEO_MORE_REWARDS_FLAG = "augeo_more_rewards_flag"
        const val INSURANCE_BANNER_FLAG = "insurance_banner_flag"
        const val SERVICE_MESSAGE_VISIBILITY = "service_message_visibility"
        const val CARD_MEMBER_CENTRAL_DATA_KEY = "card_member_central_firestore_data"
        const val SHOW_DEFAULT_AUGEO_OFFER_KEY = "SHOW_DEFAULT_AUGEO_OFFER"
        const val CATEGORY_DISPLAY_NAME_KEY = "selectedCategoryName"
        const val CATEGORY_NAME_KEY = "selectedCategoryApiName"
        const val PAGE_FIRST_ELEMENT_KEY = "REINSTATE_FLOW"
        const val INCOME_INFORMATION = "Income Information"
        const val ERROR_REASON = "errorReason"
        const val SAMSUNG_NOT_READY_MESSAGE = "Samsung Pay Not ready "
        const val CREDIT_PROTECTION_ENROLLED = 6

        /**
         * Item types double as sort keys: getInsertPosition places each tile before the first item
         * of a larger type, so these values fix the tile order from top to bottom.
         */
        const val ITEM_MAINTENANCE_MESSAGE = 0
        const val ITEM_SERVICE_MESSAGES = 1
        const val ITEM_LINK_ACCOUNT = 2
        const val ITEM_ACCOUNT_CELL = 3
        const val ITEM_OFFER = 8
        const val ITEM_DIGITAL_WALLET = 9
        const val ITEM_AMEX_OFFER = 14
        const val ITEM_INSURANCE_PLAN_CELL = 17
        const val ITEM_LEARN_MORE_ABOUT_CARD_MEMBER_CENTRAL = 18

        /**
         * Choices delivered to onResult(cardId, option) from the more-options UI.
         */
        const val OPTION_SCHEDULED_PAYMENTS = 1
        const val OPTION_HISTORY = 2
        const val OPTION_STATEMENTS = 3
        const val OPTION_OVERVIEW = 4

        /**
         * Action codes passed to apiExceptionHandler. onError gives 113 special handling and sends
         * every other code to handleError.
         */
        const val ACTION_FETCH_ALL_CARDS = 2
        const val ACTION_FETCH_STATEMENTS = 12
        const val ACTION_FETCH_DEFAULT_OFFER = 23
        const val ACTION_FETCH_CARD_ACTIVATION_STATUS = 113
        const val ACTION_FETCH_CREDIT_PROTECTION_OFFER = 120

        /**
         * RxBus event values: 4 is matched in rxBusConsumer, and 21 is published after each wallet
         * check that finds no eligible card already recorded.
         */
        const val UPDATE_YODLEE_EXTERNAL_ACCOUNTS = 4
        const val UPDATE_TOTAL_WALLETS = 21
    }
}
