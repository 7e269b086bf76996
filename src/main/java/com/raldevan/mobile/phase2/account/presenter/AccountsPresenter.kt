/*
 * Runs the accounts dashboard screen. It builds and keeps the list of dashboard items shown by the
 * view, and it routes taps on those items to analytics, cached selections and new screens.
 * `restoreState` builds the list once, subscribes to RxBus and registers a local broadcast
 * receiver. `onResume`, broadcasts and bus events later rebuild single groups of items in place.
 * Item positions come from `findInsertPosition`, so every insert keeps the list ordered by item
 * type. Wallet provisioning moves through callbacks from `quariVo` and `digitalWalletPresenter`,
 * and `onRefresh2` removes the receiver that `restoreState` registered.
 */
package com.raldevan.mobile.phase2.account.presenter

import account.dashboard.AccountsDashboardTiles
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.ApiServiceProvider
import app.cache.ObjectCache
import app.cards.overview.AccountsNavigation
import app.callback.ResultCallback as LoadResultCallback
import app.cards.overview.YodleeCardsView
import app.config.AppConfig
import app.logging.AppPreferences
import app.logging.DebugLogger
import core.RxBus
import app.logging.SchedulerTransformers
import common.result.ListItem
import com.raldevan.base.models.body.cardactivation.CardActivationStatusRequest
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.base.models.responses.cardactivation.CardActivationStatusResponse
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.EsignDocumentsResponse
import com.raldevan.mobile.api.models.SSOAuthenticationResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoRequest
import com.raldevan.mobile.api.models.cards.ServiceMessages
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.augeo.offer.activity.AugeoOfferActivity
import com.raldevan.mobile.phase2.base.SsoAuthCallback
import com.raldevan.mobile.phase2.base.presenter.SSOAuthenticationPresenter
import com.raldevan.mobile.phase2.cardprovisioning.DigitalWalletAPIContract
import com.raldevan.mobile.phase2.cardprovisioning.DigitalWalletAPIPresenter
import com.raldevan.mobile.phase2.cardprovisioning.QuariVoContract
import com.raldevan.mobile.phase2.cardprovisioning.QuariVoPresenter
import com.raldevan.mobile.phase2.offers.model.TinyCard
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.ui.home.activities.PaymentHistoryActivity
import com.raldevan.mobile.ui.onboarding.service.ApiService
import com.raldevan.mobile.utils.AccountRepository
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.Base64Utils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DispositionRequestFactory
import com.raldevan.mobile.utils.EsignDocumentsStore
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.WebContinueDialog
import com.raldevan.mobile.utils.YodleeModelMapper
import com.raldevan.mobile.utils.formatCurrency
import com.raldevan.mobile.utils.isNotEmptyCollection
import com.raldevan.module.yodlee.ui.yodleeCard.AllCardsResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import deeplink.DeepLinkNavigationHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import navigation.ActionCallback
import navigation.CashBackDealListener
import navigation.DialogCallbacks
import navigation.LoadCallbacks
import navigation.ResultCallback
import org.json.JSONException
import org.json.JSONObject
import resource.ApiSuccess
import resource.Resource
import com.samsung.android.sdk.samsungpay.v2.card.Card as SPayProvisionResult

/**
 * Acts both as the dashboard's data source and as the listener for many callback interfaces.
 * Because of that, most overrides guard on `isAlive(view)` or `view.isViewAttached()`, since their
 * results can arrive after the screen is gone.
 */
class AccountsPresenter(
    application: Application,
    val view: AccountsNavigation
) : SSOAuthenticationPresenter(application), YodleeCardsView, ResultCallback,
    SsoAuthCallback, QuariVoContract.ResultListener,
    DigitalWalletAPIContract.ResultListener, LoadResultCallback<AccountsAdapterModel.InsuranceProductModel>,
    DialogCallbacks, ActionCallback, CashBackDealListener, LoadCallbacks {

    /**
     * The offer shown in the offer tile, which `onRefresh` acts on. It is replaced on resume and
     * by badge broadcasts, and null means no offer tile is built.
     */
    private var offer: Offer? = null
    /**
     * The service message that `onUpdate` opens. `addServiceMessages` sets it to the first message
     * of the first cached card that has any.
     */
    private var serviceMessages: ServiceMessages? = null
    /**
     * Holds a message received by broadcast until the next `onResume` copies it into
     * `serviceMessages`, unless an offer run is active at that point.
     */
    private var savedServiceMessages: ServiceMessages? = null
    private var card: Card? = null
    /**
     * Set only through `setDigitalWalletItem`. While it is non-null, `addOfferItems` adds no offer
     * tiles, so the wallet tile and the offer tile never appear together.
     */
    private var digitalWallet: AccountsAdapterModel.DigitalWalletModel? = null
    /**
     * Once true, `digitWalletCheckComplete` ignores later calls. Only that method assigns it, and
     * it never sets it back to false.
     */
    private var walletProvisionStarted: Boolean = false
    /**
     * The live list returned by `getAccounts`. It is kept sorted by `itemType`, and each insert
     * index the view is told about is an index into this list.
     */
    private val items = ArrayList<ListItem>()
    private val insuranceHelper = InsuranceProductFetcher(this, AccountsAdapterModel.InsuranceProductModel::class.java)
    private val dealsLoader = FirestoreCardMemberFetcher(this)
    private val quariVo: QuariVoContract.Presenter = QuariVoPresenter(application, this)
    private val disposables = CompositeDisposable()

    /**
     * Created on first use, which is either the eligibility check in `restoreState` or a call to
     * `callEncryptProvisionData`.
     */
    private val digitalWalletPresenter: DigitalWalletAPIContract.Presenter by lazy {
        DigitalWalletAPIPresenter(application, this)
    }

    /**
     * One broadcast can carry both an offer update and a service message update, so both handlers
     * run for every intent received. Intents that arrive after the view is gone are dropped.
     */
    private val offersBadgeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (!isAlive(view)) {
                return
            }
            handleOfferIntent(intent)
            handleServiceMessagesIntent(intent)
        }
    }

    /**
     * Every bus event is sent to `onRefreshEvent`, which acts only on the values 4 and 5.
     */
    private val busSubscriber = Consumer<Any> { event -> onRefreshEvent(event) }

    /**
     * The bus subscription comes first, so the 4 event that `onCardsLoaded` publishes after a load
     * started here is not missed. Clearing `items` stops a second restore from duplicating every
     * tile.
     */
    override fun restoreState(bundle: Bundle?) {
        subscribeToRxBus()
        items.clear()
        setupScreenTracking()
        loadDashboardItems()
        checkDefaultOffersForCards()
        registerOffersBadgeReceiver()
        checkDigitalWalletEligibility()
    }

    override fun getQuariVoPresenter(): QuariVoContract.Presenter {
        return quariVo
    }

    /**
     * Undoes the registrations made in `restoreState`. Without the unregister call, the local
     * broadcast manager would keep delivering badge intents to this presenter.
     */
    override fun onRefresh2() {
        disposables.dispose()
        unregisterOffersBadgeReceiver()
        dispose()
    }

    override fun getAccounts(): List<ListItem> = items

    /**
     * Hands the tapped card's id to the view under `SELECTED_CARD_ID`, and passes this presenter
     * along with it.
     */
    override fun onCardPayClick(model: AccountsAdapterModel.CardItem) {
        trackEvent(getString(R.string.sub_category_home),
            getString(R.string.sub_sub_category_clicked_more_button))
        val payload = Bundle()
        payload.putString("SELECTED_CARD_ID", model.cardId)
        view.initFromBundle(payload, this)
    }

    /**
     * The card's lock status has three states. Null means it is not known yet and is fetched from
     * the server. False opens the card, and true shows the locked message for its card type.
     * Nothing happens if the model has no id or the id matches no cached card.
     */
    override fun onCardRemoved(model: AccountsAdapterModel.CardItem) {
        val cardId = model.cardId ?: return
        val account = CardUtils.getCardById(cardId) ?: return
        CardUtils.setSelectedCard(account)
        AnalyticsHelper.trackProductAction(
            getApplication(),
            getString(R.string.sub_category_account),
            getString(R.string.sub_sub_category_clicked_activate_new_card),
            getString(R.string.sub_sub_subcategory_empty),
            account.cardType.orEmpty()
        )

        // If `checkCardActivation` finds no non-activated account ids, it returns without a
        // request, so a tap on a card with unknown status then does nothing.
        val isCardLocked = account.cardActivationLockedStatus
        if (isCardLocked == null) {
            checkCardActivation(account, model)
            return
        }

        when (isCardLocked) {
            false -> view.onCardClicked(model)
            true -> view.showMessage(account.cardType)
        }
    }

    override fun onCardOpened(model: AccountsAdapterModel.CardItem) {
        AnalyticsHelper.trackAction(
            getApplication(),
            getString(R.string.sub_category_home),
            getString(R.string.sub_sub_category_clicked_account_cell),
            getString(R.string.empty)
        )
        CardUtils.setSelectedCard(CardUtils.getCardById(model.cardId))
        openCardDetails(model.cardId)
    }

    override fun onCardsRefreshed() {
        AnalyticsHelper.trackAction(
            getApplication(),
            getString(R.string.sub_category_home),
            getString(R.string.sub_sub_category_clicked_bank_account_verification_needed),
            getString(R.string.empty)
        )

        // With no completed config, the Yodlee card is looked up in the card cache and its bank
        // accounts are loaded from the network. With a completed config, the repository's stored
        // Yodlee accounts are shown for the current card.
        val config = AppConfig.getInstance()
        if (config == null || !config.isCompleted) {
            val yodleeCard = AccountRepository.findYodleeCard(CardUtils.getAllCardsFromCache())
            if (yodleeCard != null) {
                fetchAccountsForCard(yodleeCard)
            }
            return
        }

        if (!AccountRepository.isYodleeEnabled()) {
            return
        }

        val linkedAccounts = AccountRepository.getYodleeAccounts() ?: return
        val selectedCard = CardUtils.getCurrentCard()
        showAccountChooser(linkedAccounts, selectedCard)
    }

    override fun onCardDetailsClick(model: AccountsAdapterModel.CardItem) {
        AnalyticsHelper.trackAction(
            getApplication(),
            getString(R.string.sub_category_home),
            getString(R.string.sub_sub_category_clicked_reinstatement),
            getString(R.string.empty)
        )
        // `checkInternetAndStartActivityProgress` is checked first. An empty card id still returns
        // after that check has already run.
        if (!checkInternetAndStartActivityProgress(view) || TextUtils.isEmpty(model.cardId)) {
            return
        }

        view.onNetworkError()
        model.cardId?.let { cardId ->
            CardUtils.getCardById(cardId)?.let { CardUtils.setSelectedCard(it) }
        }
        view.showError()
    }

    override fun onUpdate() {
        // Without a current service message the tap is ignored. Otherwise the user's interest is
        // logged before the message's card is selected and its deep link is opened.
        val payload = serviceMessages ?: return
        logOfferInterest(payload)
        CardUtils.setSelectedCard(CardUtils.getCardById(payload.cardId))
        val intent = DeepLinkNavigationHelper.buildDeepLinkIntent(getApplication(), payload.url, Bundle())
        view.launchIntent(intent)
    }

    override fun onRefresh() {
        val currentOffer = offer ?: return
        // The three balance transfer types go through SSO (`openBalanceTransfer`). Multi-account
        // types cache their offer id and type, then load the intro document. Every other type goes
        // to the shared offer click dispatch.
        when (currentOffer.offerType) {
            Offer.Type.BALANCETRANSFERAPR,
            Offer.Type.BALANCETRANSFERDURATION,
            Offer.Type.BALANCETRANSFERSCORE -> openBalanceTransfer()
            else -> {
                if (OfferUtils.isMultipleAccountType(currentOffer.offerType)) {
                    // These cache entries are written before the intro fetch starts. They are
                    // therefore present even if that fetch fails or the view dies first.
                    ObjectCache.getInstance().put("offerId", currentOffer.multiAccountOfferID)
                    ObjectCache.getInstance().put("offerType", currentOffer.offerType)
                    trackOfferTap(currentOffer.productGroupName)
                    fetchAdditionalAccountIntro(getApplication(), currentOffer)
                } else {
                    AccountsDashboardTiles.dispatchOfferClick(getApplication(), currentOffer) { intent ->
                        view.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onCardActivated(model: AccountsAdapterModel.CardItem) {
        AnalyticsHelper.trackAction(
            getApplication(),
            getString(R.string.sub_category_home),
            getString(R.string.sub_sub_category_clicked_account_cell_pay_bill),
            getString(R.string.empty)
        )
        AnalyticsHelper.trackStateWithSubCategories(
            getApplication(),
            getString(R.string.category),
            getString(R.string.sub_category_paybill),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_paybill)
        )
        // Pay-bill analytics and the screen change run before the card is selected and the pay
        // bill screen is opened.
        view.onPageChanged(R.string.ua_screen_pay_my_bill)
        CardUtils.setSelectedCard(CardUtils.getCardById(model.cardId))
        openPayBill()
    }

    override fun onSecondaryCardClick(model: AccountsAdapterModel.AccountsSecondaryCardItem) {
        // Item type 14 opens the web continue dialog instead of a rewards screen. All other
        // secondary cards go through `dispatchRewardsAction`, and tracking runs only when that
        // call supplies an intent.
        if (model.itemType == 14) {
            trackEvent(
                getString(R.string.sub_category_home),
                getString(R.string.sub_sub_category_clicked_amex_offer)
            )
            showShareOptions()
            return
        }

        AccountsDashboardTiles.dispatchRewardsAction(model.title, getApplication()) { intent ->
            trackRewardsClick(getString(R.string.sub_category_home), model.title)
            view.startActivity(intent)
        }
    }

    override fun onMemberCentralClick(model: AccountsAdapterModel.CardMemberCentralModel) {
        AnalyticsHelper.trackAction(
            getApplication(),
            getString(R.string.sub_category_home),
            getString(R.string.sub_sub_category_clicked_card_member_central_dashboard),
            getString(R.string.sub_sub_sub_category_empty)
        )
        // The model's key is cached before the connectivity check, so it is stored even when no
        // screen is opened.
        ObjectCache.getInstance().put("WEB_API_KEY", model.secretKey)
        if (checkInternetConnection(view)) {
            view.startActivity(AccountsDashboardTiles.createCardMemberCentralIntent(getApplication(), model))
        }
    }

    override fun onItemSelected(url: String) {
        trackEvent(
            getString(R.string.sub_category_home),
            getString(R.string.sub_sub_category_clicked_insurance_product_cta)
        )

        if (checkInternetConnection(view) && url != null) {
            view.startActivity(AccountsDashboardTiles.createInsuranceIntent(getApplication(), url))
        }
    }

    override fun onReferralClick(model: AccountsAdapterModel.RAFCardItem) {
        AccountsDashboardTiles.openReferAFriend(getApplication()) { intent ->
            AnalyticsHelper.trackAction(
                getApplication(),
                getString(R.string.sub_category_home),
                getString(R.string.sub_sub_category_clicked_refer_friends_learn_more),
                getString(R.string.empty)
            )
            view.startActivity(intent)
        }
    }

    override fun onCashBackDealClick(model: AccountsAdapterModel.CashBackDealsModelItem) {
        // Analytics needs a category name, so a deal with an empty name is opened without being
        // tracked. The same extras as `onActionDone` are passed, plus the selected category.
        if (model.name.isNotEmpty()) {
            trackEvent(
                getString(R.string.sub_category_home),
                String.format(getString(R.string.subcategory_clicked_cashback_category), model.name)
            )
            trackCashBackCategory(model.name)
        }
        val intent = Intent(getApplication(), AugeoOfferActivity::class.java)
        // The default offer flag is the inverse of location use. If location can't be used, for
        // example, the extra is true.
        intent.putExtra("SHOW_DEFAULT_AUGEO_OFFER", !AccountsDashboardTiles.canUseLocation(getApplication()))
        intent.putExtra("selectedCategoryName", model.androidTitle)
        intent.putExtra("selectedCategoryApiName", model.name)
        view.startActivity(intent)
    }

    /**
     * On success the view gets the SSO response and the title given to `fetchSSOAuthentication`,
     * or an empty string when that title is null.
     */
    override fun onSsoSuccess(response: SSOAuthenticationResponse, title: String?) {
        if (isAlive(view)) {
            view.onNetworkError()
            view.onSsoAuthenticated(response, title.orEmpty())
        }
    }

    override fun onSsoError(error: Throwable) {
        if (isAlive(view)) {
            view.onNetworkError()
            handleError(view, error)
        }
    }

    override fun encryptProvisionDataSuccess(
        card: Card,
        encryptProvisionDataResponse: EncryptProvisionDataResponse,
        index: Int
    ) {
        // Passes the encrypted payload and the card's index on to `quariVo` to add the card to the
        // wallet. When the view is detached, the result is dropped.
        if (view.isViewAttached()) {
            view.onNetworkError()
            quariVo.addCardToWallet(card, encryptProvisionDataResponse, index)
        }
    }

    override fun encryptProvisionDataFailure(e: Throwable?, card: Card) {
        if (view.isViewAttached()) {
            view.onNetworkError()
            DebugLogger.logDebug("AccountsPresenter", "$e${card?.cardId}")
        }
    }

    override fun digitWalletCheckComplete() {
        if (!view.isViewAttached() || walletProvisionStarted) {
            return
        }

        // Each cached card that has an eligible provision response starts its own token status
        // check. The flag is set inside the loop, so several eligible cards are all checked in
        // this pass, and only later calls are skipped.
        for (item in CardUtils.getAllCardsFromCache()) {
            val provisionResponse = item.eligibleForWalletProvisionResponse
            if (provisionResponse == null || !provisionResponse.isEligible) {
                continue
            }
            walletProvisionStarted = true
            quariVo.getGPayTokenStatus(item, provisionResponse)
        }
    }

    override fun digitalWalletCheckFailure(e: Throwable?, card: Card) {
        if (!view.isViewAttached()) {
            return
        }

        DebugLogger.logDebug("AccountsPresenter", "$e${card?.cardId}")
    }

    override fun onCardChanged(card: Card) {
        // A pending token id takes priority. In that case push tokenization resumes for the card,
        // and no network check or new base64 request is made.
        if (quariVo.idPendingTokenId()) {
            quariVo.pendingPushTokenization(card)
            return
        }

        if (checkInternetAndStartActivityProgress(view)) {
            quariVo.getGPayBase64String(card)
        }
    }

    /**
     * Both conditions must hold. The progress check runs only when the view is attached.
     */
    override fun checkInternetAndStartProgress(): Boolean {
        return view.isViewAttached() && checkInternetAndStartActivityProgress(view)
    }

    /**
     * The encryption request is made only if the view is attached and the connectivity check
     * passes. The result comes back through `encryptProvisionDataSuccess` or
     * `encryptProvisionDataFailure`.
     */
    override fun callEncryptProvisionData(base64String: String, card: Card, index: Int) {
        if (!view.isViewAttached() || !checkInternetAndStartActivityProgress(view)) {
            return
        }

        digitalWalletPresenter.getEncryptProvisionData(base64String, card, index)
    }

    override fun onGPayProvisionFailure(errorCode: Int) {
        if (view.isViewAttached()) {
            view.showSnackBar(ApiErrorUtils.getErrorMessageForCode(0))
        }
    }

    override fun onGPayProvisionSuccess(tokenId: String) {
        if (!view.isViewAttached()) {
            return
        }

        // Marks the card as added to Google Pay before `updateDigitalWalletItems` decides whether
        // the wallet tile can be removed.
        digitalWallet?.isAddedToGPayWallet = true
        updateDigitalWalletItems()
        view.dismissDialog2()
    }

    override fun onSPayFailure(errorCode: Int, spayError: Bundle?) {
        if (view.isViewAttached()) {
            view.onNetworkError()
            view.showSnackBar(ApiErrorUtils.getErrorMessageForCode(0))
        }
    }

    override fun isWalletCheckDone(gPayStatusCheckDone: Boolean, samsungPayStatusCheckDone: Boolean) {
        if (!view.isViewAttached()) {
            return
        }

        // The tile is inserted only after both wallet checks have finished. It is shown if at
        // least one wallet is available and the card has not been added to it yet.
        if (gPayStatusCheckDone && samsungPayStatusCheckDone) {
            val model = digitalWallet
            val shouldShowGPay = model != null && model.isGPayAvailable && !model.isAddedToGPayWallet
            val shouldShowSamsung = model != null && model.isSPayAvailable && !model.isAddedToSPayWallet

            if (shouldShowGPay || shouldShowSamsung) {
                // Removing types 8 and 9 first makes the wallet tile replace any offer tile and
                // stops a repeat call from adding a second wallet tile. For example, with types
                // [1,2,3,8,18] the offer is removed, `findInsertPosition(9)` returns 3, and the
                // result is [1,2,3,9,18].
                removeItemsOfTypes(listOf(8, 9))
                val targetPosition = findInsertPosition(9)
                digitalWallet?.itemPosition = targetPosition
                digitalWallet?.let { items.add(targetPosition, it) }
                view.onScrolled(targetPosition, 1)
            }
        }
    }

    /**
     * The view call happens before the result is checked, so it also runs for failures. Only a
     * successful result with data is mapped into the card list.
     */
    override fun onCardsLoaded(result: Resource<out List<AllCardsResponse>>?) {
        if (isAlive(view)) {
            view.onNetworkError()
        }
        if (result !is ApiSuccess) {
            return
        }
        val cards = result.data ?: return
        YodleeModelMapper.toCardList(cards)
        // Publishing 4 comes back through `busSubscriber`. `onRefreshEvent` then rebuilds the
        // header and the card items from the freshly mapped cards.
        RxBus.publish(4)
    }

    override fun onSpayProvisionSuccess(statusCode: Int, provisionResult: SPayProvisionResult?) {
        if (!view.isViewAttached()) {
            return
        }

        view.onNetworkError()
        digitalWallet?.isAddedToSPayWallet = true
        updateDigitalWalletItems()
        view.dismissDialog2()
    }

    override fun onSpayStatus(
        status: Int,
        spayWalletError: Bundle?,
        spayStatusResponse: EligibleForWalletProvisionResponse,
        card: Card
    ) {
        if (!view.isViewAttached()) {
            return
        }

        // Status 2 needs a further card status check through `quariVo`, so the Samsung Pay check
        // stays marked as not done. Statuses 0, 1 and any other value count as done.
        var allChecksDone = true
        when (status) {
            0 -> DebugLogger.logDebug("AccountsPresenter", status.toString())
            1 -> {
                if (spayWalletError != null) {
                    DebugLogger.logDebug(
                        "AccountsPresenter",
                        "Samsung Pay Not ready ${spayWalletError.getInt("errorReason")}"
                    )
                }
            }
            2 -> {
                quariVo.getCardStatus(card, spayStatusResponse)
                allChecksDone = false
            }
        }

        quariVo.setIsSPayCheckDone(allChecksDone)
        // The combined check reads both flags back from `quariVo`. A Google Pay check that is
        // still running therefore keeps the tile from being shown.
        isWalletCheckDone(quariVo.getIsGPayCheckDone(), quariVo.getIsSPayCheckDone())
    }

    override fun handleActivityResult(requestCode: Int, data: Intent?) {
        if (view.isViewAttached()) {
            quariVo.handleActivityResult(requestCode, data)
        }
    }

    override fun onResume() {
        // While an offer run is active, both the offer and the service message are cleared so no
        // stale tile is rebuilt. Otherwise the home banner offer is reloaded, and any message
        // saved from a broadcast is restored.
        if (ApiService.isOfferRunning()) {
            setOffer(null)
            setServiceMessages(null)
        } else {
            setOffer(OfferUtils.getHomeBannerOffer(getApplication()))
            setServiceMessages(savedServiceMessages)
        }
        DebugLogger.logDebug("Accounts", "OnResume")
        // Rebuilds the offer (8), service message (1), header (2) and card (3) items in place,
        // then loads cards from the network if the refresh flag was set.
        processOfferState()
        refreshServiceMessages()
        refreshBalanceItem()
        refreshCardItems()
        loadCardsIfNeeded()
    }

    private fun openPayBill() {
        val intent = Intent(getApplication(), PayBillActivityNew::class.java)
        view.startActivity(intent)
    }

    override fun setDigitalWalletItem(digitalWallet: AccountsAdapterModel.DigitalWalletModel?) {
        // A wallet model that arrives after the view detached is ignored. `addOfferItems` and
        // `isWalletCheckDone` then act as if none was set.
        if (view.isViewAttached()) {
            this.digitalWallet = digitalWallet
        }
    }

    override fun onActionDone() {
        trackEvent(
            getString(R.string.sub_category_home),
            getString(R.string.subcategory_clicked_view_all_deals)
        )
        val intent = Intent(getApplication(), AugeoOfferActivity::class.java)
        intent.putExtra("SHOW_DEFAULT_AUGEO_OFFER", !AccountsDashboardTiles.canUseLocation(getApplication()))
        view.startActivity(intent)
    }

    override fun onLoadFinished() {
        trackEvent(
            getString(R.string.sub_category_home),
            getString(R.string.sub_subcategory_clicked_help)
        )
        // The view's `startActivity` is passed in as a function, so `AccountsDashboardTiles`
        // chooses the intent.
        AccountsDashboardTiles.openSupportAndHelp(getApplication(), view::startActivity)
    }

    override fun showLoading() {
        refreshBalanceItem()
    }

    override fun onDialogDismissed() {
        if (isAlive(view)) {
            // `addCardMemberCentralTile` removes any type 18 tile before inserting, so repeated
            // calls leave only one tile.
            addCardMemberCentralTile()
        }
    }

    override fun onResult(model: AccountsAdapterModel.InsuranceProductModel) {
        if (isAlive(view)) {
            // This insurance model comes from `insuranceHelper`, which `addInsuranceBanner` calls
            // when remote config holds no valid JSON. It gets a different icon from the remote
            // config path.
            val bannerPosition = findInsertPosition(17)
            model.iconDrawable = R.drawable.ic_insurance_tile_new
            model.newTileVisibility = AccountsDashboardTiles.getInsuranceNewTagVisibility()
            items.add(bannerPosition, model)
            view.onScrolled(bannerPosition, 1)
        }
    }

    override fun onDialogConfirmed(error: String) { /* Intentional no-op */ }

    override fun onError(exception: Exception) { /* Intentional no-op */ }

    override fun showSnackBar(message: String?) {
        if (view.isViewAttached()) {
            view.showSnackBar(message)
        }
    }

    /**
     * Nothing is cached when result.data is null, and offer names other than the two handled ones
     * are ignored.
     */
    private fun cacheDefaultOffers(result: DocumentSnapshot, offerName: String) {
        if (result.data == null) {
            return
        }

        // The keys written here are the ones `checkDefaultOffers` reads. A document that has been
        // cached is therefore not fetched again while it stays in the cache.
        if (offerName.equals("AmexOffer", ignoreCase = true)) {
            ObjectCache.getInstance().put("default_offers_amex_data", result.data)
        } else if (offerName.equals("AugeoOffer", ignoreCase = true)) {
            ObjectCache.getInstance().put("default_offers_augeo_data", result.data)
        }
    }

    override fun onLoadStarted() {
        trackEvent(
            getString(R.string.sub_category_home),
            getString(R.string.sub_sub_category_clicked_give_feedback)
        )
        if (view.isViewAttached()) {
            view.hideKeyboard()
        }
    }

    private fun checkDefaultOffers(card: TinyCard) {
        // American Express cards always get the AmexOffer document. Other cards get the AugeoOffer
        // document only when the feature flag is on.
        if ("American Express".equals(card.cardType, ignoreCase = true)) {
            if (ObjectCache.getInstance().get("default_offers_amex_data") == null) {
                fetchDefaultOffers("AmexOffer")
            }
        } else if (ApptimizeFlags.isFeatureFlagOn("augeo_more_rewards_flag")) {
            if (ObjectCache.getInstance().get("default_offers_augeo_data") == null) {
                fetchDefaultOffers("AugeoOffer")
            }
        }
    }

    private fun handleOfferIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        // An Offer extra takes priority over the `OFFER_EMPTY` flag. An intent with neither leaves
        // the current offer and its tile unchanged.
        if (intent.getParcelableExtra<Offer>("Offer") != null) {
            setOffer(intent.getParcelableExtra("Offer"))
            processOfferState()
        } else if (intent.getBooleanExtra("OFFER_EMPTY", false)) {
            setOffer(null)
            processOfferState()
        }
    }

    private fun handleServiceMessagesIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        if (intent.getParcelableExtra<ServiceMessages>("ServiceMessages") != null) {
            // A received message only updates the saved copy, which `onResume` restores.
            // `serviceMessages` itself is replaced here only by the cached lookup in
            // `addServiceMessages`.
            savedServiceMessages = intent.getParcelableExtra("ServiceMessages")
        } else if (intent.getBooleanExtra("SERVICE_MESSAGES_EMPTY", false)) {
            setServiceMessages(null)
        }
        // Runs for every non-null intent, even one with no service message extras, and rebuilds
        // the type 1 tiles from the card cache.
        refreshServiceMessages()
    }

    /**
     * Items are appended in type order, and the insert-based helpers (header, offers, insurance,
     * member central) place themselves by type. The result is one list sorted by `itemType`, with
     * no adapter notifications during this first build.
     */
    private fun loadDashboardItems() {
        addServiceMessages()
        AccountsDashboardTiles.addTopTiles(getApplication(), items)
        addHeaderItem()
        items.addAll(buildCardItems())
        addOfferItems()
        AccountsDashboardTiles.addSecondaryCardTiles(getApplication(), items, true)
        AccountsDashboardTiles.addDealTiles(getApplication(), items)
        AccountsDashboardTiles.addPromotionTiles(getApplication(), items)
        addInsuranceBanner()
        addCardMemberCentralEntry()
        AccountsDashboardTiles.addBottomTiles(getApplication(), items)
        view.dismissDialog2()
        card = CardUtils.getPrimaryCard()
    }

    private fun openStatements(cardId: String) {
        if (!checkInternetAndStartActivityProgress(view)) {
            return
        }

        // Without an auth token, the documents come from the generic e-sign call. With a token,
        // the encrypted credit account id is Base64 encoded into the request signature. Both paths
        // report to the same observer.
        val account = CardUtils.getCardById(cardId)
        val authHeaders = TextHelper.getAuthHeaderPair()
        val euid = authHeaders.first
        val authToken = authHeaders.second

        if (authToken == null) {
            getDocumentApiHelper().getEsignDocuments(account, createEsignObserver(cardId))
            return
        }

        val accountId = account.creditAccountIdEncrypted
        // An account with no encrypted id can't be signed, so the request is skipped after the
        // view call.
        if (accountId == null) {
            if (view.isViewAttached()) view.onNetworkError()
            return
        }

        val createSignature = Base64Utils.generateBase64EncodedString(accountId)
        val requestBody = GetSavingsAccountInfoRequest(createSignature)

        getCardsApiHelper().getSavingsAccountEsignDocuments(euid, authToken, requestBody)
            .compose(SchedulerTransformers.flowableSchedulers())
            .subscribe(createEsignObserver(cardId))
    }

    private fun showLoadError(e: Throwable) {
        if (!isAlive(view)) {
            return
        }

        view.onNetworkError()
        handleError(view, e)
    }

    /**
     * `createStatementIntent` can return null, and in that case no screen starts. Its message
     * callback lets it show a snackbar instead.
     */
    private fun openEsignDocument(response: EsignDocumentsResponse, selectedCardId: String) {
        if (!isAlive(view)) {
            return
        }

        view.onNetworkError()
        val statementIntent = AccountsDashboardTiles.createStatementIntent(
            getApplication(),
            response,
            selectedCardId
        ) { message -> view.showSnackBar(message) }

        if (statementIntent != null) {
            view.startActivity(statementIntent)
        }
    }

    /**
     * Also consumes the card refresh flag through `loadCardsIfNeeded`, so a refresh pending at
     * restore starts before the list is built.
     */
    private fun setupScreenTracking() {
        trackAccountsPage(
            getString(R.string.subsub_category_login),
            getString(R.string.subsub_subcategory_login),
            getString(R.string.pagename_accounts)
        )
        view.onPageChanged(R.string.ua_screen_accounts)
        loadCardsIfNeeded()
    }

    private fun refreshBalanceItem() {
        // The header is always removed. It is added back and reported to the view only when
        // `addHeaderItem` decides it applies, so the header can disappear after a config change.
        removeItemsOfTypes(listOf(2))
        addHeaderItem()?.let { headerIndex ->
            view.onScrolled(headerIndex, 1)
        }
    }

    private fun addCardMemberCentralTile() {
        removeItemsOfTypes(listOf(18))
        val targetPosition = findInsertPosition(18)
        val cmcTile = AccountsDashboardTiles.loadCardMemberCentralTile(getApplication())
        items.add(targetPosition, cmcTile)
        view.onScrolled(targetPosition, 1)
    }

    private fun refreshCardItems() {
        // The loop walks backwards so that removing an item does not shift indices it has not
        // visited yet.
        var index = items.size - 1
        while (index >= 0) {
            if (items[index].itemType == 3) {
                items.remove(items[index])
            }
            index--
        }

        // New card items go where the old type 3 block was. For example, with types [1,2,3,3,8]
        // the block is removed to give [1,2,8], and the new cards are inserted at index 2.
        val insertIndex = findInsertPosition(3)
        val cardItems = buildCardItems()
        items.addAll(insertIndex, cardItems)
        view.updateRange(insertIndex, cardItems.size)
    }

    private fun addHeaderItem(): Int? {
        val config = AppConfig.getInstance()
        val shouldAddHeader: Boolean

        // Uses the same test as `onCardsRefreshed`. Without a completed config the header depends
        // on a Yodlee card in the cache, and with one it depends on whether Yodlee is enabled.
        if (config == null || !config.isCompleted) {
            val yodleeCard = AccountRepository.findYodleeCard(CardUtils.getAllCardsFromCache())
            shouldAddHeader = yodleeCard != null
        } else {
            shouldAddHeader = AccountRepository.isYodleeEnabled()
        }

        if (!shouldAddHeader) {
            return null
        }

        val headerPosition = findInsertPosition(2)
        items.add(headerPosition, createHeaderItem())
        return headerPosition
    }

    private fun processOfferState() {
        // `showReinstatementBanner` only sends analytics. The type 8 tiles are then rebuilt for
        // the current offer and reported to the view.
        showReinstatementBanner()
        removeItemsOfTypes(listOf(8))
        addOfferItems(OfferUpdatePosition = true)

        // `dismissDialog2` is called when the current offer is a reinstatement, and again if any
        // card has a reinstatement offer. Both calls can happen in one pass.
        if (offer?.offerType == Offer.Type.ACCOUNTREINSTATEMENT) {
            view.dismissDialog2()
        }
        if (OfferUtils.hasAnyReinstatementOffer()) {
            view.dismissDialog2()
        }
    }

    private fun addCardMemberCentralEntry() {
        if (!ApptimizeFlags.isCmcPilotEnabled()) {
            return
        }

        // The tile is added from cached Firestore data when that data exists. Otherwise
        // `dealsLoader` fetches the data, and nothing is inserted at this point.
        val cachedData = ObjectCache.getInstance().get("card_member_central_firestore_data")
        if (cachedData != null) {
            val insertPosition = findInsertPosition(18)
            items.add(insertPosition, AccountsDashboardTiles.loadCardMemberCentralTile(getApplication()))
        } else {
            dealsLoader.fetchCardMember()
        }
    }

    private fun refreshServiceMessages() {
        removeItemsOfTypes(listOf(1))
        addServiceMessages(updateAdapter = true)
    }

    private fun addInsuranceBanner() {
        if (!ApptimizeFlags.isFeatureFlagOn("insurance_banner_flag")) {
            return
        }

        val bannerPosition = findInsertPosition(17)
        // Remote config text that is not a JSON object gives an empty string, so the banner is
        // then loaded through `insuranceHelper` and arrives later in `onResult`.
        if (getInsuranceProductJson().isNotEmpty()) {
            val insuranceModel = Gson().fromJson(
                getInsuranceProductJson(),
                AccountsAdapterModel.InsuranceProductModel::class.java
            )
            insuranceModel.iconDrawable = R.drawable.ic_insurance_redesign
            insuranceModel.newTileVisibility = AccountsDashboardTiles.getInsuranceNewTagVisibility()
            items.add(bannerPosition, insuranceModel)

            AnalyticsHelper.trackStateWithSubCategories(
                getApplication(),
                getString(R.string.category),
                getString(R.string.category_insurance_product_dashboard),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_insurance_product_dashboard)
            )
        } else {
            insuranceHelper.loadInsuranceProduct(false)
        }
    }

    private fun registerOffersBadgeReceiver() {
        LocalBroadcastManager.getInstance(getApplication())
            .registerReceiver(offersBadgeReceiver, IntentFilter("com.raldevan.mobile.OFFERS_BADGE_COUNT"))
    }

    /**
     * The flag is false on the first build, which does no notifications, and true from
     * `processOfferState`. A set wallet model suppresses offer tiles entirely.
     */
    private fun addOfferItems(OfferUpdatePosition: Boolean = false) {
        if (digitalWallet != null) {
            return
        }

        val temporaryOffers = ArrayList<ListItem>()
        AccountsDashboardTiles.addOfferTile(getApplication(), temporaryOffers, offer)

        if (temporaryOffers.isEmpty()) {
            return
        }

        val insertionPoint = findInsertPosition(8)
        items.addAll(insertionPoint, temporaryOffers)
        if (OfferUpdatePosition) {
            view.onScrolled(insertionPoint, temporaryOffers.size)
        }
    }

    private fun removeItemsOfTypes(types: List<Int>) {
        // Iterates in reverse so each removal leaves the earlier indices valid. Each removed index
        // is passed to `view.onTabSelected`.
        for (index in items.indices.reversed()) {
            if (types.contains(items[index].itemType)) {
                items.remove(items[index])
                view.onTabSelected(index)
            }
        }
    }

    private fun setOffer(offer: Offer?) {
        this.offer = offer
    }

    private fun addServiceMessages(updateAdapter: Boolean = false) {
        // Only the first cached card with a non-empty message list counts. Its first message
        // becomes `serviceMessages`, and later cards are not looked at. If no card has messages,
        // `serviceMessages` keeps its previous value.
        for (account in CardUtils.getAllCardsFromCache()) {
            val offerCard = OfferUtils.getOfferCard(account.cardId) ?: continue
            val messages = offerCard.cardServiceMessageList
            if (messages.isNotEmptyCollection()) {
                setServiceMessages(messages?.get(0))
                addServiceMessageItems(messages, updateAdapter)
                return
            }
        }
    }

    private fun subscribeToRxBus() {
        val subscription = RxBus.listen(Any::class.java)
            .subscribe(busSubscriber) { /* Errors are ignored */ }
        addDisposable(subscription)
    }

    private fun loadAllCards() {
        if (!checkInternetAndStartActivityProgress(view)) {
            return
        }

        // With a completed config the view requests the cards itself. Otherwise the cards API is
        // called, and `createCardsObserver` rebuilds the card items on success.
        val config = AppConfig.getInstance()
        if (config != null && config.isCompleted) {
            val payload = AllCardsRequestBody("5")
            view.requestCards(payload)
            return
        }

        val request = Transaction()
        getCardsApiHelper().getCards(request)
            .compose(SchedulerTransformers.flowableSchedulers())
            .subscribe(createCardsObserver())
    }

    private fun setServiceMessages(serviceMessages: ServiceMessages?) {
        this.serviceMessages = serviceMessages
    }

    private fun checkCardActivation(account: Card, item: AccountsAdapterModel.CardItem) {
        // All non-activated account ids go into one request. The answer updates every matching
        // card, not only the tapped one.
        val notActivatedCardAccountIds = CardUtils.getNonActivatedCardsAccountID()
        if (notActivatedCardAccountIds.isEmpty()) {
            return
        }

        val activationRequest = CardActivationStatusRequest(notActivatedCardAccountIds)
        checkCardActivationStatus(activationRequest, account, item)
    }

    private fun showShareOptions() {
        view.onSortSelected(object : WebContinueDialog.WebContinueListener {
            override fun onConfirm(url: String, title: String) {
                view.startActivity(
                    AccountsDashboardTiles.createWebIntent(getApplication(), title, url)
                )
            }

            override fun onCancel() { /* Intentional no-op */ }
        })
    }

    private fun logOfferInterest(payload: ServiceMessages?) {
        // An empty interaction id is sent when the current card has none. The card id is read back
        // from the card looked up by the message's own `cardId`.
        val interactionId = OfferUtils.getInteractionId(CardUtils.getCurrentCard().cardId) ?: ""
        val offerRequest = DispositionRequestFactory.buildDispositionRequest(
            "Interested",
            CardUtils.getCardById(payload?.cardId).cardId,
            interactionId,
            payload?.propositionId,
            "MobileDashboard",
            "MobileHomePage"
        )

        getOfferApiHelper().logDisposition(offerRequest)
    }

    private fun trackEvent(category: String, label: String) {
        AnalyticsHelper.trackAction(getApplication(), category, label, getString(R.string.empty))
    }

    private fun checkDefaultOffersForCards() {
        for (item in CardUtils.getAllCardsFromCache()) {
            val tinyCard = CardUtils.buildTinyCard(item)
            checkDefaultOffers(tinyCard)
        }
    }

    private fun trackRewardsClick(category: String, label: String?) {
        // Labels are compared with localized strings, so a title that matches none of the three is
        // not tracked.
        when (label) {
            getString(R.string.more_rewards) -> AnalyticsHelper.trackAction(
                getApplication(),
                category,
                getString(R.string.sub_sub_category_clicked_more_rewards_),
                getString(R.string.empty)
            )
            getString(R.string.need_help) -> AnalyticsHelper.trackAction(
                getApplication(),
                category,
                getString(R.string.sub_subcategory_clicked_help),
                getString(R.string.empty)
            )
            getString(R.string.refer_a_friend) -> AnalyticsHelper.trackAction(
                getApplication(),
                category,
                getString(R.string.sub_sub_category_clicked_refer_friends_learn_more),
                getString(R.string.empty)
            )
        }
    }

    private fun trackOfferTap(offerName: String?) {
        if (offerName.isNullOrEmpty()) {
            return
        }

        AnalyticsHelper.trackProductAction(
            getApplication(),
            getString(R.string.sub_category_home),
            getString(R.string.sub_sub_category_clicked_accept_today),
            getString(R.string.sub_sub_subcategory_empty),
            offerName
        )
    }

    private fun loadCardsIfNeeded() {
        // The flag is cleared before loading. A load that is skipped for lack of connectivity is
        // therefore not retried until the flag is set again.
        if (AppPreferences.isCardRefreshed()) {
            AppPreferences.setCardRefreshed(false)
            loadAllCards()
        }
    }

    private fun showReinstatementBanner() {
        val reinstatementCards = CardUtils.getUnSortedAllCardsFromCache().filter { account ->
            OfferUtils.hasReinstatementOffer(account.cardId)
        }

        val reinstatementCount = reinstatementCards.size
        // Counts cards with a reinstatement offer. Zero sends nothing, one sends the single-card
        // category, and two or more send the multiple-card category.
        if (reinstatementCount == 0) {
            return
        }

        if (reinstatementCount > 1) {
            showCategoryBanner(
                getString(R.string.category_reinstatement_multiple),
                getString(R.string.category_reinstatement_multiple)
            )
            return
        }

        showCategoryBanner(
            getString(R.string.category_reinstatement_single),
            getString(R.string.category_reinstatement_single)
        )
    }

    private fun checkDigitalWalletEligibility() {
        if (checkInternetConnection(view)) {
            digitalWalletPresenter.getDigitalWalletEligibilityCheck()
        }
    }

    override fun onResult(cardId: String, action: Int) {
        // Actions from the card's overflow menu: 1 opens pay bill for the card, 2 payment history,
        // 3 statements and 4 card details. Any other value is ignored.
        when (action) {
            1 -> {
                trackEvent(
                    getString(R.string.sub_category_home_ellipsis),
                    getString(R.string.sub_sub_category_home_ellipsis_clicked_cancel_scheduled_payment)
                )
                CardUtils.setSelectedCard(CardUtils.getCardById(cardId))
                val paybillIntent = Intent(getApplication(), PayBillActivityNew::class.java)
                view.startActivity(paybillIntent)
            }
            2 -> {
                trackEvent(
                    getString(R.string.sub_category_home_ellipsis),
                    getString(R.string.sub_sub_category_clicked_payment_history)
                )
                val historyIntent = Intent(getApplication(), PaymentHistoryActivity::class.java)
                historyIntent.putExtra("SELECTED_CARD_ID", cardId)
                view.startActivity(historyIntent)
            }
            3 -> {
                trackEvent(
                    getString(R.string.sub_category_home_ellipsis),
                    getString(R.string.sub_sub_category_clicked_statements)
                )
                openStatements(cardId)
            }
            4 -> {
                trackEvent(
                    getString(R.string.sub_category_home_ellipsis),
                    getString(R.string.sub_sub_category_clicked_account_overview)
                )
                openCardDetails(cardId)
            }
        }
    }

    private fun trackCashBackCategory(categoryName: String) {
        // Skips the analytics if the presenter has no application.
        val context = application ?: return
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_more_rewards),
            String.format(getString(R.string.sub_subcategory_filtered_category), categoryName),
            getString(R.string.sub_sub_subcategory_empty),
            String.format(getString(R.string.pagename_filtered_category), categoryName)
        )
    }

    private fun updateDigitalWalletItems() {
        val model = digitalWallet
        // With both wallets available the tile stays until the card is in both of them
        if (model != null && model.isGPayAvailable && model.isSPayAvailable) {
            if (model.isAddedToGPayWallet && model.isAddedToSPayWallet) {
                removeItemsOfTypes(listOf(9))
            }
            return
        }

        // Only Google Pay is considered here. When only Samsung Pay is available, this method
        // removes nothing.
        if (model != null && model.isGPayAvailable && model.isAddedToGPayWallet) {
            removeItemsOfTypes(listOf(9))
        }
    }

    /**
     * A null id leaves the current selection unchanged, but the view is still called.
     */
    private fun openCardDetails(selectedCardId: String?) {
        if (selectedCardId != null) {
            CardUtils.setSelectedCard(CardUtils.getCardById(selectedCardId))
        }
        view.showEmptyMessage()
    }

    private fun onRefreshEvent(data: Any) {
        if (!isAlive(view)) {
            return
        }

        // Event 4, published after cards are mapped in `onCardsLoaded`, refreshes the header and
        // the cards. Event 5 refreshes only the cards, and other values are ignored.
        when (data) {
            4 -> {
                refreshBalanceItem()
                refreshCardItems()
            }
            5 -> refreshCardItems()
        }
    }

    private fun fetchAccountsForCard(account: Card) {
        if (!checkInternetAndStartActivityProgress(view)) {
            return
        }

        // The loaded bank accounts reach `showAccountChooser` through `createAccountsObserver`,
        // along with the card that was passed in.
        ApiServiceProvider.getInstance(getApplication())
            .authHelper
            .loadBankAccounts(createAccountsObserver(account))
    }

    private fun trackAccountsPage(category: String, subCategory: String, pageName: String) {
        AnalyticsHelper.trackStateWithSubCategories(
            getApplication(),
            getString(R.string.category),
            getString(R.string.pagename_accounts),
            category,
            subCategory,
            pageName
        )
    }

    private fun fetchDefaultOffers(offerName: String) {
        if (!view.isViewAttached()) {
            return
        }

        // A failed fetch caches nothing, so the next `checkDefaultOffers` call for that offer
        // tries again.
        if (!checkInternetConnection(view)) {
            return
        }

        FirebaseFirestore.getInstance()
            .collection("OffersTabDetails")
            .document(offerName)
            .get()
            .addOnSuccessListener { result: DocumentSnapshot -> cacheDefaultOffers(result, offerName) }
            .addOnFailureListener { /* Intentional no-op */ }
    }

    private fun unregisterOffersBadgeReceiver() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(offersBadgeReceiver)
    }

    private fun addServiceMessageItems(messages: List<ServiceMessages>?, updateAdapter: Boolean) {
        val temporaryMessages = ArrayList<ListItem>()
        // Only styles 1, 2 and 3 of the first message produce a tile. Any other style returns
        // early, before any item is inserted or removed.
        if (messages.isNotEmptyCollection() && messages != null) {
            val style = messages[0].messageStyle
            if (style == 1 || style == 2 || style == 3) {
                AccountsDashboardTiles.addServiceMessageTile(getApplication(), temporaryMessages, messages[0])
            }
        }

        if (temporaryMessages.isEmpty()) {
            return
        }

        val serviceMessageInsertIndex = findInsertPosition(1)
        items.addAll(serviceMessageInsertIndex, temporaryMessages)
        if (updateAdapter) {
            view.onScrolled(serviceMessageInsertIndex, temporaryMessages.size)
        }

        // Type 0 items are removed only once a service message tile has been added.
        removeItemsOfTypes(listOf(0))
    }

    private fun fetchAdditionalAccountIntro(context: Context, accountOffer: Offer) {
        if (!isAlive(view)) {
            return
        }

        if (!checkInternetAndStartProgress(view)) {
            return
        }

        // The liveness check runs again inside both Firestore listeners, because they fire after
        // the request completes.
        view.startActivityProgress()
        FirebaseFirestore.getInstance()
            .collection("AdditionalAccountIntro")
            .document("Document")
            .get()
            .addOnSuccessListener { result: DocumentSnapshot ->
                if (!isAlive(view)) {
                    return@addOnSuccessListener
                }
                view.onNetworkError()
                // The whole snapshot is cached for the offer screen before it starts.
                ObjectCache.getInstance().put("firebase_intro_data", result)
                view.startActivity(AccountsDashboardTiles.createOfferIntent(context, accountOffer))
            }
            .addOnFailureListener { error ->
                if (isAlive(view)) {
                    view.onNetworkError()
                    DebugLogger.logInfo("AccountsPresenter", error.message)
                }
            }
    }

    private fun createCardsObserver(): DisposableSingleObserver<List<Card>> {
        val result = object : DisposableSingleObserver<List<Card>>() {
            // Only the card items are rebuilt. The header is left as it is, unlike bus event 4.
            override fun onSuccess(value: List<Card>) {
                if (!isAlive(view)) {
                    return
                }
                view.onNetworkError()
                refreshCardItems()
            }

            override fun onError(e: Throwable) {
                if (!isAlive(view)) {
                    return
                }
                view.onNetworkError()
                handleError(view, e)
            }
        }
        // Registered through `addDisposable`, the same as the other observers.
        addDisposable(result)
        return result
    }

    private fun createAccountsObserver(account: Card): DisposableSingleObserver<List<Account>> {
        val result = object : DisposableSingleObserver<List<Account>>() {
            override fun onSuccess(accounts: List<Account>) {
                if (!isAlive(view)) {
                    return
                }
                view.onNetworkError()
                showAccountChooser(accounts, account)
            }

            override fun onError(e: Throwable) {
                if (!isAlive(view)) {
                    return
                }
                view.onNetworkError()
                handleError(view, e)
            }
        }
        addDisposable(result)
        return result
    }

    private fun createHeaderItem(): ListItem {
        return PlaceholderItem()
    }

    private fun checkCardActivationStatus(
        request: CardActivationStatusRequest,
        account: Card,
        item: AccountsAdapterModel.CardItem
    ) {
        if (!checkInternetAndStartActivityProgress(view)) {
            return
        }

        ApiServiceProvider.getInstance(getApplication())
            .authHelper
            .getCardActivationStatus(createActivationObserver(account, item), request)
    }

    private fun createActivationObserver(
        account: Card,
        item: AccountsAdapterModel.CardItem
    ): DisposableSingleObserver<CardActivationStatusResponse> {
        val result = object : DisposableSingleObserver<CardActivationStatusResponse>() {
            override fun onSuccess(response: CardActivationStatusResponse) {
                if (!isAlive(view)) {
                    return
                }
                view.onNetworkError()
                applyActivationStatus(response, account, item)
            }

            override fun onError(e: Throwable) {
                if (!isAlive(view)) {
                    return
                }
                view.onNetworkError()
                // An invalid session makes the view refresh. Any other error falls back to opening
                // the card as if it were unlocked.
                if (isHttpSessionInValidResponse(e)) {
                    view.refresh()
                } else {
                    view.onCardClicked(item)
                }
            }
        }

        addDisposable(result)
        return result
    }

    private fun applyActivationStatus(
        response: CardActivationStatusResponse,
        account: Card,
        item: AccountsAdapterModel.CardItem
    ) {
        // A response with no statuses opens the card directly.
        if (!response.status.isNotEmptyCollection()) {
            view.onCardClicked(item)
            return
        }

        // Writes the lock flag onto each cached card found by credit account id, so later taps use
        // the cached value. Statuses that match no card are skipped.
        for (status in response.status) {
            val card = CardUtils.getCardByCreditAccountId(status.creditAccountId) ?: continue
            card.cardActivationLockedStatus = status.locked
        }

        val cardLockedStatus = account.cardActivationLockedStatus
        // Only an explicit true shows the locked message. A null left after the update, meaning
        // the tapped card was missing from the response, opens the card.
        if (cardLockedStatus == true) {
            view.showMessage(account.cardType)
        } else {
            view.onCardClicked(item)
        }
    }

    private fun buildCardItems(): List<ListItem> {
        val cards = ArrayList<ListItem>()
        // One `CardItem` per cached card, in the order `getAllCardsFromCache` returns them. The
        // number shown is the card type's display name, a space, then `cardNumber`.
        val sortedCards = CardUtils.getAllCardsFromCache()
        for (account in sortedCards) {
            val cardItem = AccountsAdapterModel.CardItem.Builder()
                .setCurrentBalance(account.balance.formatCurrency())
                .setCardId(account.cardId)
                .setCardNumber(
                    AccountsDashboardTiles.getCardTypeDisplayName(getApplication(), account) +
                        " " + account.cardNumber
                )
                .setCardType(account.cardType)
                .setIsCardActivated(account.isCardActivated)
                .setCreditCardExpireDate(account.creditCardExpireDate)
                .setCreditAccountId(account.creditAccountId)
                .setMinimumDue(AccountsDashboardTiles.buildPendingPaymentsText(account, getApplication()))
                .build()

            AccountsDashboardTiles.applyPlasticBackground(cardItem, getApplication(), account)
            AccountsDashboardTiles.updateDueStatus(cardItem, getApplication(), account)
            cards.add(cardItem)
        }
        return cards
    }

    private fun createEsignObserver(selectedCardId: String): DisposableSingleObserver<EsignDocumentsResponse> {
        val result = object : DisposableSingleObserver<EsignDocumentsResponse>() {
            // The response is stored before the statement screen opens. The store call runs even
            // when `openEsignDocument` returns early because the view is gone.
            override fun onSuccess(response: EsignDocumentsResponse) {
                EsignDocumentsStore.setEsignDocuments(response)
                openEsignDocument(response, selectedCardId)
            }

            override fun onError(e: Throwable) {
                showLoadError(e)
            }
        }
        addDisposable(result)
        return result
    }

    private fun getInsuranceProductJson(): String {
        // Returns the remote config value only if it parses as a JSON object. For example, the
        // text abc throws `JSONException` and yields "".
        return try {
            val config = FirebaseRemoteConfig.getInstance()
                .getString("insurance_product")
            JSONObject(config).toString()
        } catch (e: JSONException) {
            ""
        }
    }

    // Items are kept ordered by item type; returns the index after the last item of a type not above the given one
    private fun findInsertPosition(itemType: Int): Int {
        if (items.isEmpty()) {
            return 0
        }

        // For example, with types [1,2,3,3,8,18], type 3 returns 4 and type 9 returns 5. A type
        // above every item returns `items.size`.
        for (index in items.indices) {
            if (items[index].itemType > itemType) {
                return index
            }
        }

        return items.size
    }

    private fun openBalanceTransfer() {
        if (checkInternetAndStartActivityProgress(view)) {
            val pageTitle = getString(R.string.title_balance_transfer)
            // The result comes back through `onSsoSuccess` or `onSsoError`, with the balance
            // transfer title passed through.
            fetchSSOAuthentication(0, this, pageTitle)
        }
    }

    private fun showAccountChooser(linkedAccounts: List<Account>, selectedCard: Card) {
        AccountsDashboardTiles.requestBankVerification(
            getApplication(),
            linkedAccounts,
            selectedCard,
            onIntentReady = { intent -> view.startActivity(intent) },
            onError = { message -> view.showSnackBar(message) }
        )
    }

    private fun showCategoryBanner(category: String, subCategory: String) {
        AnalyticsHelper.trackStateWithSubCategories(
            getApplication(),
            getString(R.string.category),
            category,
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            subCategory
        )
    }

    /**
     * The header entry has item type 2. That is the type `refreshBalanceItem` removes and
     * `addHeaderItem` positions by.
     */
    private class PlaceholderItem : ListItem() {
        override fun getItemType(): Int = 2
    }
}
