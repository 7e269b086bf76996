/*
 * Builds and keeps up to date the tile list and the collapsing header model for one card's account
 * overview screen, and reports changes to the view through LiveData. initialize reads the current
 * card and the deeplink arguments, fills the header model and subscribes to the RxBus. loadItems
 * then fills the tile list, where each tile is identified by an integer item type and inserted
 * through findInsertPositionOrEnd after every tile of the same or a lower type. Integer RxBus
 * events refresh single tiles in place or rebuild them, and report indexes through the base class
 * LiveData (getCurrentPage, getTotalPages, getPageRange, getRetryCount). Tile data comes mostly
 * from ObjectCache entries, Firebase remote config, feature flags and Firestore; the statements
 * and linked-account calls go over the network. The items list, overviewModel, savingsAccountInfo
 * and several one-shot flags are shared by all these paths.
 */
package com.raldevan.mobile.phase3.ui.home.viewModels

import android.app.Application
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.apptimize.Apptimize
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.responses.rewards.MonetaryRewardResponse
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.EsignDocumentsResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Donations
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoRequest
import com.raldevan.mobile.api.models.cards.GetSavingsAccountInfoResponse
import com.raldevan.mobile.api.models.cards.Payment
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.account.model.OverviewCollapsingViewModel
import com.raldevan.mobile.phase2.savingsaccount.activity.SavingsAccountActivity
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.Base64Utils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CustomTypefaceSpan
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.EsignDocumentsStore
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.raldevan.mobile.utils.empty
import com.raldevan.mobile.utils.isPointsCard
import com.raldevan.mobile.utils.isQuariVoEligible
import com.raldevan.mobile.utils.isX5SourceCode
import com.raldevan.mobile.utils.formatCurrency
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.dispatchers.DispatcherProvider
import account.dashboard.AccountsDashboardTiles
import app.cache.ObjectCache
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.config.AppConfig
import core.RxBus
import app.wallet2.CardAction
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import app.api.ApiServiceProvider
import retrofit2.Response
import common.result.ListItem

/**
 * Holds the state for the card that CardUtils reports as current when initialize runs, from that
 * call until onCleared.
 */
class AccountOverviewViewModel(
    private val credOneRepository: CredOneRepository,
    private val dispatcher: DispatcherProvider,
    application: Application
) : BaseAndroidViewModel(application) {

    // Flags
    private var fromBranchDeeplink = false
    /**
     * Set by readDeeplinkArgs. Together with fromBranchDeeplink it makes event 19 use the tag
     * utility's special reward model, and it lets event 15 post the delayed savings-account
     * navigation.
     */
    private var fromUaDeeplink = false
    /**
     * Read from the "is_wallet_deeplink" argument and cleared by showWalletPrompt once the prompt
     * is posted, so the delayed event 21 reload does not prompt a second time.
     */
    private var fromWalletDeeplink = false
    /**
     * True only when AppConfig reports a production build. Only the prompt in maybeShowWallet at
     * initialize checks it; the event 21 path checks fromWalletDeeplink alone.
     */
    private var walletEnabled = false

    /**
     * lateinit, assigned in initialize. Calling loadItems or any public method that reads the card
     * before initialize throws UninitializedPropertyAccessException.
     */
    lateinit var currentCard: Card

    /**
     * Set once a rewards tile is inserted. getSpecialRewardsModel hides the special reward title
     * while it is true, which is why loadItems adds the rewards tile before the special one.
     */
    private var rewardsAdded = false
    /**
     * Guards trackRewardsPage. Nothing here resets it, so the available-rewards state is sent at
     * most once per view model.
     */
    private var availableRewardsTracked = false
    /**
     * Guards trackManageCardTile in the same way: the manage-card state is sent at most once per
     * view model.
     */
    private var manageCardTracked = false
    /**
     * The pending delayed reload started by event 21. It is cancelled before each new launch, so a
     * burst of events yields one reload.
     */
    private var refreshJob: Job? = null
    /**
     * Set by buildManageCardModels when the add-to-wallet row is included. Once it is true,
     * updateReloadTile stops rebuilding the manage-card tile.
     */
    private var addCardToWalletShown = false
    /**
     * Savings info for currentCard, taken from the "savings_account_info" cache map by
     * loadSavingsAccountInfo. It is null when the cache has no entry for the card.
     */
    private var savingsAccountInfo: GetSavingsAccountInfoResponse? = null

    // Core
    private val app: VelleVel = getApplication<VelleVel>()

    /**
     * Starts true, so event 15 does not navigate unless openSavingsAccount found no info and set
     * it to false. It goes back to true once the navigation intent is posted.
     */
    private var savingsAccountOpened = true
    /**
     * Kept so that subscribeToRxBus can dispose the previous subscription.
     */
    private var rxBusDisposable: Disposable? = null

    // UI State
    private var overviewModel = OverviewCollapsingViewModel()

    /**
     * One instance is reused across rebuilds. addAdditionalOptionsItem replaces its itemModels and
     * itemPosition, and loadSavingsAccountInfo appends the savings row to it. Both size arguments
     * come from the same 24dp dimension, truncated to whole pixels.
     */
    private val additionalOptionsModel = AccountsAdapterModel.OverviewAdditionalOptionsModel(
        ArrayList(),
        application.resources
            .getDimension(R.dimen.twenty_four_dp)
            .toInt(),
        application.resources
            .getDimension(R.dimen.twenty_four_dp)
            .toInt()
    )

    /**
     * The tile list handed to the view by getItems. Tiles inserted through findInsertPositionOrEnd
     * keep ascending item-type order, and a new tile goes after the existing tiles of its own
     * type.
     */
    private val items = ArrayList<ListItem>()

    // LiveData Events
    private var itemTypeEvents = MutableLiveData<Int>()
    /**
     * Intents for the view to start: statements, bank verification and the savings account screen.
     */
    private var navigationEvents = MutableLiveData<Intent>()
    /**
     * Posted true when a savings open is requested and the savings cache map is missing
     * altogether. It is exposed as getSavingsPromptEvents.
     */
    private var noSavingsInfoEvents = MutableLiveData<Boolean>()
    /**
     * Posted true when the linked-accounts request ends, whether it succeeds or fails. Event 15
     * also posts it when no savings info was held before the reload.
     */
    private var noSavingsAccountEvents = MutableLiveData<Boolean>()
    /**
     * Receives messages from the statements call, from bank verification, from statement intent
     * building and from a failed Firestore read.
     */
    private var errorMessages = MutableLiveData<String>()
    /**
     * Posted true only by a branch deeplink whose reference id is "33".
     */
    private var deeplinkEvents = MutableLiveData<Boolean>()
    /**
     * Posted true when the card member central pilot is on but its Firestore data is not cached.
     */
    private var firestoreMissingEvents = MutableLiveData<Boolean>()
    /**
     * Posted false when the insurance flag is on but remote config holds no parsable product.
     */
    private val insuranceVisibilityEvents = MutableLiveData<Boolean>()

    /**
     * Created on first access. Its only writer is showWalletPrompt, which posts true.
     */
    private val lazyLoadingIndicator by lazy { MutableLiveData<Boolean>() }

    // Reacts to tile refresh events posted on the RxBus
    private val eventListener = io.reactivex.functions.Consumer<Any> { event ->
        when (event) {
            // Refreshes the credit, minimum-due and transactions tiles in place, or adds any that
            // are missing. It then rebuilds the header model and posts 4 on itemTypeEvents.
            4 -> {
                refreshAvailableCredit()
                refreshMinimumDue()
                updateOverviewModel()
                itemTypeEvents.postValue(4)
                refreshRecentTransactions()
            }
            // Only the past-due part of the header is recomputed here.
            5 -> {
                refreshOverviewModel()
                itemTypeEvents.postValue(5)
            }
            // Rebuilds the special rewards tile. Type 12 items are removed first, so repeated
            // events never stack tiles. Without a deeplink the remote-config model is used and
            // tracked. After a branch or tag deeplink, the tag utility's model is inserted with no
            // tracking and no position event.
            19 -> {
                removeItemsOfType(12)
                if (!fromBranchDeeplink && !fromUaDeeplink) {
                    addSpecialRewardsTile()
                } else {
                    val index = findInsertPositionOrEnd(12)
                    val specialRewardItem = UrbanAirshipTagUtils.getSpecialRewardModel()
                    if (specialRewardItem != null) {
                        val url = (specialRewardItem as? AccountsAdapterModel.Earn10xPointModel)?.url
                        if (!url.isNullOrEmpty() && Apptimize.isFeatureFlagOn("special_rewards_tile_visibility")) {
                            items.add(index, specialRewardItem)
                        }
                    }
                }
            }
            17 -> {
                overviewModel.accountReinstatementVisibility = getReinstatementVisibility()
                itemTypeEvents.postValue(17)
            }
            15 -> {
                // Checked before the reload below, so the no-savings event reflects the state held
                // before this event.
                if (savingsAccountInfo == null) {
                    noSavingsAccountEvents.postValue(true)
                }
                loadSavingsAccountInfo()
                getCurrentPage().postValue(additionalOptionsModel.itemPosition)
                // This completes a deeplink open that found no info earlier. Once the reloaded
                // info is a secure card, the savings intent is posted, and savingsAccountOpened
                // then blocks a second post.
                if (!savingsAccountOpened && (fromBranchDeeplink || fromUaDeeplink)) {
                    if (savingsAccountInfo?.isSecureCard == true) {
                        val intent = Intent(application, SavingsAccountActivity::class.java)
                        val bundle = Bundle()
                        bundle.putParcelable("savings_account_info", savingsAccountInfo)
                        bundle.putString("card_id", currentCard.cardId)
                        intent.putExtras(bundle)
                        navigationEvents.postValue(intent)
                        savingsAccountOpened = true
                    }
                }
            }
            // Debounced: each event cancels the pending job, so events at 0 ms and 400 ms give a
            // single reload at about 1400 ms. The job runs in viewModelScope, so clearing the view
            // model cancels it.
            21 -> {
                refreshJob?.cancel()
                refreshJob = viewModelScope.launch {
                    delay(1000L)
                    updateReloadTile()
                    if (fromWalletDeeplink) {
                        showWalletPrompt()
                    }
                }
            }
        }
    }

    /* =========================================
       SAVINGS ACCOUNT
       ========================================= */

    private fun openSavingsAccount() {
        // Read once into a local so that the null check holds for the reads below.
        val info = savingsAccountInfo
        if (info != null) {
            // Navigation happens only for secure cards. Non-secure info does nothing and leaves
            // savingsAccountOpened unchanged.
            if (info.isSecureCard) {
                savingsAccountOpened = true
                val intent = Intent(app, SavingsAccountActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelable("savings_account_info", savingsAccountInfo)
                bundle.putString("card_id", currentCard.cardId)
                intent.putExtras(bundle)
                navigationEvents.postValue(intent)
            }
        } else {
            // Marks the open as pending so that event 15 can finish it once the info is loaded.
            // The prompt is posted only when the cache map itself is absent; a map without this
            // card's entry posts nothing.
            savingsAccountOpened = false
            val map = ObjectCache.getInstance().get("savings_account_info") as? HashMap<*, *>
            if (map == null) {
                noSavingsInfoEvents.postValue(true)
            }
        }
    }

    // Footer shown below the recent transactions
    private fun createViewAllFooterModel(): ListItem {
        // An anonymous item that carries only its type, 22, and no data.
        return object : ListItem() {
            override fun getItemType(): Int = 22
        }
    }

    private fun maybeShowWallet(args: Bundle?) {
        // The startup wallet prompt needs non-null args, a wallet deeplink and a production
        // config.
        if (args != null && fromWalletDeeplink && walletEnabled) {
            showWalletPrompt()
        }
    }

    private fun lazyLoadingIndicatorLive(): MutableLiveData<Boolean> {
        return lazyLoadingIndicator
    }

    private fun addRefreshTileIfMissing() {
        // Returns early if any type 19 item exists, so repeated calls add at most one refresh
        // tile.
        for (i in 0 until items.size) {
            if (items[i].getItemType() == 19) {
                return
            }
        }
        val index = addRefreshTile()
        // The insert index is posted on getTotalPages, as in the other add-when-missing paths.
        getTotalPages().postValue(index)
    }

    private fun openAccountsList(accounts: List<Account>, selectedCard: Card) {
        // The two callbacks route the request's intent into navigationEvents and its message into
        // errorMessages.
        AccountsDashboardTiles.requestBankVerification(
            app,
            accounts,
            selectedCard,
            { intent -> navigationEvents.postValue(intent) },
            { message -> errorMessages.postValue(message) }
        )
    }

    /* =========================================
       FIREBASE
       ========================================= */

    private fun handleFirestoreSnapshot(snapshot: QuerySnapshot?) {
        // Each document is cached as a JSON string under the donation key derived from its id,
        // which getBestFriendsModel reads back later. A null snapshot caches nothing but still
        // rebuilds the donation tiles.
        snapshot?.documents?.forEach { documentSnapshot ->
            val json = JSONObject(documentSnapshot.data).toString()
            val key = AccountsDashboardTiles.getDonationsCacheKey(documentSnapshot.id)
            ObjectCache.getInstance().put(key, json)
        }
        addDonations()
    }

    private fun handleStatementsResponse(response: Response<JsonElement>, cardId: String) {
        // A 2xx code other than 200, such as 204, takes the error branch with that code. A 200
        // whose body is not a JSON object posts nothing and opens nothing.
        if (response.isSuccessful && response.code() == 200) {
            val body = response.body()
            if (body is JsonObject) {
                val esignDocumentsResponse = Gson().fromJson(body, EsignDocumentsResponse::class.java)
                // The parsed documents are stored before the statement intent is built.
                EsignDocumentsStore.setEsignDocuments(esignDocumentsResponse)
                openStatements(esignDocumentsResponse, cardId)
            }
        } else {
            errorMessages.postValue(ApiErrorUtils.getErrorMessage(response.code()))
        }
    }

    private fun getReinstatementVisibility(): Int {
        // Uses the card that CardUtils reports as current, not the currentCard field. A null card
        // id is checked as the empty string.
        val cardId = CardUtils.getCurrentCard().cardId
        return if (OfferUtils.hasReinstatementOffer(cardId ?: "")) View.VISIBLE else View.GONE
    }

    private fun isEligibleForWallet(): Boolean {
        return currentCard.isQuariVoEligible()
    }

    /* =========================================
       AVAILABLE CREDIT
       ========================================= */

    private fun getAvailableCreditText(): String {
        return currentCard.availableCredit.formatCurrency()
    }

    private fun isPointsRewardCard(): Boolean {
        return currentCard.isPointsCard()
    }

    private fun isQuariVoEnabled(): Boolean {
        return ApptimizeFlags.isFeatureFlagOn("push_provisioning")
    }

    /**
     * Builds the two-part credit text: the available amount at 24sp in black_23, and the "/ limit"
     * part at 14sp in black_6c, both semibold. The parts are joined by one space, giving
     * "<available> / <limit>".
     */
    private fun buildAvailableCreditSpan(): CharSequence {
        val availableCredit = getAvailableCreditText()
        val availableCreditSpan = SpannableString(availableCredit)
        availableCreditSpan.setSpan(
            AbsoluteSizeSpan(app.resources.getDimension(R.dimen.text_size_twenty_four_sp).toInt()),
            0, availableCredit.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        availableCreditSpan.setSpan(
            CustomTypefaceSpan(FontManager.getInstance().getTypeface(app, "OpenSans-Semibold.ttf")),
            0, availableCredit.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        availableCreditSpan.setSpan(
            ForegroundColorSpan(app.resources.getColor(R.color.black_23)),
            0, availableCredit.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val creditLimitOfAvailableCredit = getCreditLimitText()
        val creditLimitSpan = SpannableString(creditLimitOfAvailableCredit)
        creditLimitSpan.setSpan(
            AbsoluteSizeSpan(app.resources.getDimension(R.dimen.text_size_fourteen_sp).toInt()),
            0, creditLimitOfAvailableCredit.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        creditLimitSpan.setSpan(
            CustomTypefaceSpan(FontManager.getInstance().getTypeface(app, "OpenSans-Semibold.ttf")),
            0, creditLimitOfAvailableCredit.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        creditLimitSpan.setSpan(
            ForegroundColorSpan(app.resources.getColor(R.color.black_6c)),
            0, creditLimitOfAvailableCredit.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // TextUtils.concat keeps each part's spans in the joined result.
        return TextUtils.concat(availableCreditSpan, " ", creditLimitSpan)
    }

    private fun isReplacementCardEnabled(): Boolean {
        return ApptimizeFlags.isFeatureFlagOn("request_replacement_card_flag")
    }

    private fun createAccountsObserver(selectedCard: Card): DisposableSingleObserver<List<Account>> {
        // Both outcomes post noSavingsAccountEvents true first. Success passes the accounts on for
        // bank verification, and failure goes to handleError.
        val disposable = object : DisposableSingleObserver<List<Account>>() {
            override fun onSuccess(accounts: List<Account>) {
                noSavingsAccountEvents.postValue(true)
                openAccountsList(accounts, selectedCard)
            }

            override fun onError(e: Throwable) {
                noSavingsAccountEvents.postValue(true)
                handleError(e)
            }
        }
        // Registered through addDisposable before it is returned to the caller.
        addDisposable(disposable)
        return disposable
    }

    // Shows at most three transactions followed by the footer
    private fun buildRecentTransactionsItems(): ArrayList<ListItem> {
        // Rows come in this order: pending payments, then pending activities, then recent
        // transactions. With 2 pending payments and 4 recent transactions, the three rows shown
        // are both payments and the first transaction, plus the footer, 4 items in all. With no
        // transactions the list is the type 23 item plus the footer.
        val models = ArrayList<ListItem>()
        addTransactionItems(models)
        val recentItems = ArrayList<ListItem>()
        // Both branches give the same result as models.take(3).
        if (models.size >= 3) {
            recentItems.addAll(models.take(3))
        } else {
            recentItems.addAll(models)
        }
        recentItems.add(createViewAllFooterModel())
        return recentItems
    }

    private fun openStatements(response: EsignDocumentsResponse, cardId: String) {
        val intent = AccountsDashboardTiles.createStatementIntent(app, response, cardId) { message ->
            errorMessages.postValue(message)
        }
        // The builder can return null, in which case only its error callback reports anything.
        if (intent != null) {
            navigationEvents.postValue(intent)
        }
    }

    // Visibility of the bank account verification banner
    private fun getLastPosition(): Int {
        // In card flow the banner shows only when sandbox is true. Otherwise it shows whenever the
        // card has a verification status; for example, a null status outside card flow gives GONE.
        val isCardFlow = AppConfig.getInstance()?.isCardFlow == true
        val hidden = if (isCardFlow) {
            AppConfig.getInstance()?.sandbox != true
        } else {
            currentCard.bankAccountVerificationStatus == null
        }
        return if (hidden) View.GONE else View.VISIBLE
    }

    private fun getBestFriendsModel(donations: Donations): ListItem {
        // The cast needs a String already cached under this program's key. Both callers check for
        // the key before calling.
        val json = ObjectCache.getInstance()
            .get(AccountsDashboardTiles.getDonationsCacheKey(donations.programCode)) as String

        val model = Gson().fromJson(json, AccountsAdapterModel.BestFriendsModel::class.java)

        val amount = AppUtils.formatCurrency(donations.ytdAmount)

        model.imageResource = R.drawable.ic_best_friends

        // Fills the donation format with the year, the month updated and the formatted
        // year-to-date amount. The amount is then set in bold inside that text.
        val description = String.format(
            app.getString(R.string.donation_amount_format),
            donations.donationYear,
            donations.monthUpdated,
            amount
        )

        model.donationAmountDescription = AppUtils.styleSubstring(
            description, amount, Typeface.create(app.getString(R.string.font_bold), Typeface.BOLD)
        )

        return model
    }

    private fun showWalletPrompt() {
        // Clearing fromWalletDeeplink makes the prompt one-shot per deeplink. When the card cannot
        // be added, nothing is posted and the flag stays set.
        if (canAddCardToWallet()) {
            lazyLoadingIndicatorLive().postValue(true)
            fromWalletDeeplink = false
        }
    }

    private fun refreshAvailableCredit() {
        // An existing tile is updated in place and the index just past it is posted on
        // getCurrentPage. If no tile exists, one is added and its index is posted on getTotalPages
        // instead.
        val item = findItemOfType(4) as? AccountsAdapterModel.AvailableCreditModel

        if (item == null) {
            val index = addAvailableCreditItem()
            getTotalPages().postValue(index)
        } else {
            item.availableCredit = buildAvailableCreditSpan()
            AccountsDashboardTiles.updateDueStatusWithoutPastDue(item, app, currentCard)
            // findInsertPositionOrEnd(4) is the index just past the tile: with types [4, 5, 6] it
            // is 1.
            getCurrentPage().postValue(findInsertPositionOrEnd(4))
        }
    }

    /* =========================================
       HELPERS
       ========================================= */

    private fun getRewardsTileModel(model: MonetaryRewardResponse): ListItem {
        // Builds a cash-back tile. For X5 source-code cards it shows the accrued amount, hides the
        // 12-month caption, and switches to the redeem action when redemption is "Manual". Other
        // cards show the last-12-months amount with the caption. A null amount keeps the
        // unavailable text.
        var actionText = getStringById(R.string.view_rewards_activity)
        var rewardAmount = "Temporarily Unavailable"
        val twelveMonthTextVisibility: Int

        if (currentCard.isX5SourceCode()) {
            val amountAccrued = model.amountAccrued
            if (amountAccrued != null) {
                rewardAmount = amountAccrued.toDouble().formatCurrency()
            }
            twelveMonthTextVisibility = View.GONE
            if (model.redemptionOption == "Manual") {
                actionText = getStringById(R.string.view_and_redeem_rewards)
            }
        } else {
            val amountLast12Months = model.amountLast12Months
            twelveMonthTextVisibility = View.VISIBLE
            if (amountLast12Months != null) {
                rewardAmount = amountLast12Months.toDouble().formatCurrency()
            }
        }

        val rewardsItemModel = AccountsAdapterModel.RewardsItemModel()
        rewardsItemModel.isCashBackReward = true
        rewardsItemModel.title = getStringById(R.string.your_cash_back_rewards)
        rewardsItemModel.icon = R.drawable.ic_cashback_reward_new
        rewardsItemModel.rewardAmount = rewardAmount
        rewardsItemModel.actionText = actionText
        rewardsItemModel.cardItem = currentCard
        rewardsItemModel.twelveMonthTextVisibility = twelveMonthTextVisibility
        return rewardsItemModel
    }

    private fun addDonations() {
        // Every donation tile is removed before re-inserting, so running this after each Firestore
        // load does not duplicate tiles.
        removeItemsOfType(15)
        val donations = currentCard.donations
        if (donations != null) {
            for (donation in donations) {
                val donationsCacheKey = AccountsDashboardTiles.getDonationsCacheKey(donation.programCode)
                // Donations with no cached document are skipped here rather than fetched, so this
                // path never starts another Firestore query.
                if (ObjectCache.getInstance().get(donationsCacheKey) != null) {
                    val position = findInsertPositionOrEnd(15)
                    val model = getBestFriendsModel(donation)
                    items.add(position, model)
                    // Each insert posts (position, 1). For example, with types [4, 5, 6, 7, 16],
                    // two cached donations go in at 4 and then 5, posting (4, 1) and (5, 1).
                    getPageRange().postValue(Pair(position, 1))
                }
            }
        }
    }

    private fun getSpecialRewardsModel(): ListItem? {
        // Any JSONException, including one from an empty or non-JSON remote config value, ends in
        // null.
        try {
            val specialRewardCodeData = JSONObject(
                FirebaseRemoteConfig.getInstance().getString("special_reward_code_data")
            )
            val specialRewardCode = CardUtils.getCurrentCard().specialRewardCode
            // The code comes from CardUtils' current card and must be a key of the config object.
            if (specialRewardCodeData.has(specialRewardCode)) {
                val json = specialRewardCode?.let { specialRewardCodeData.get(it).toString() }
                val model = Gson().fromJson(json, AccountsAdapterModel.Earn10xPointModel::class.java)
                model.iconDrawable = R.drawable.ic_10x
                // The title is hidden when a rewards tile is already in the list.
                model.titleVisibility = if (rewardsAdded) View.GONE else View.VISIBLE
                return model
            }
        } catch (e: JSONException) {
            // Malformed remote config data: no special rewards tile
        }
        return null
    }

    private fun updateReloadTile() {
        // Stops rebuilding once the wallet row has been shown. Otherwise the type 10 tile is
        // removed and rebuilt so that a newly eligible wallet row can appear, and the next index
        // is posted.
        if (!addCardToWalletShown) {
            removeItemsOfType(10)
            addManageCardTile()
            val index = findInsertPositionOrEnd(10)
            getCurrentPage().postValue(index)
        }
    }

    private fun getCardDisplayNameText(): String {
        val typeName = AccountsDashboardTiles.getCardTypeDisplayName(app, currentCard)
        return "$typeName ${currentCard.cardNumber}"
    }

    private fun refreshMinimumDue() {
        // Same pattern as refreshAvailableCredit: update in place and post on getCurrentPage, or
        // add the tile and post on getTotalPages.
        val item = findItemOfType(5) as? AccountsAdapterModel.MinimumDueModel

        if (item == null) {
            val index = addMinimumDueItem()
            getTotalPages().postValue(index)
        } else {
            item.minimumDueHeader = AccountsDashboardTiles.buildPendingPaymentsText(currentCard, app)
            AccountsDashboardTiles.updateDueStatus(item, app, currentCard)
            getCurrentPage().postValue(findInsertPositionOrEnd(5))
        }
    }

    private fun hasNoTransactions(): Boolean {
        // Only pending payments and recent transactions are checked here.
        return CommonUtils.isListEmpty(currentCard.pendingPayments) &&
            CommonUtils.isListEmpty(currentCard.recentTransactions)
    }

    private fun refreshRecentTransactions() {
        // Reuses the existing parent tile and swaps its rows in place (clear, then addAll), so the
        // object already in items carries the new rows.
        val item = findItemOfType(7) as? AccountsAdapterModel.RecentTransactionsParentModel

        if (item == null) {
            val index = addRecentTransactionsSection()
            getTotalPages().postValue(index)
        } else {
            val target = item.items
            target.clear()
            target.addAll(buildRecentTransactionsItems())
            val index = findInsertPositionOrEnd(7)
            getCurrentPage().postValue(index)
        }
    }

    // Index of the first item with a higher type, or the end of the list
    private fun findInsertPositionOrEnd(type: Int): Int {
        if (items.isEmpty()) {
            return 0
        }
        for (i in 0 until items.size) {
            // With types [4, 5, 6, 7, 10], type 5 gives 2 and type 8 gives 4, so a new tile lands
            // after every tile of its own or a lower type.
            if (items[i].getItemType() > type) {
                return i
            }
        }
        return items.size
    }

    private fun removeItemsOfType(type: Int) {
        // Walks from the end so that a removal does not shift indexes still to be visited. Each
        // removed index is posted on getRetryCount.
        for (i in items.size - 1 downTo 0) {
            if (items[i].getItemType() == type) {
                items.remove(items[i])
                getRetryCount().postValue(i)
            }
        }
    }

    private fun getInsuranceProductJson(): String {
        // Returns the remote config value re-serialized, or an empty string when it does not
        // parse; addInsuranceProductTile treats an empty string as no product.
        return try {
            JSONObject(FirebaseRemoteConfig.getInstance().getString("insurance_product")).toString()
        } catch (e: JSONException) {
            ""
        }
    }

    private fun removeItemsOfTypes(types: List<Int>) {
        // Same backward walk as removeItemsOfType, but getRetryCount is updated with setValue, so
        // this must run on the main thread.
        for (i in items.size - 1 downTo 0) {
            if (types.contains(items[i].getItemType())) {
                items.remove(items[i])
                getRetryCount().value = i
            }
        }
    }

    private fun findItemOfType(type: Int): ListItem? {
        // Returns the first match only; later items of the same type are not returned.
        for (i in 0 until items.size) {
            if (items[i].getItemType() == type) {
                return items[i]
            }
        }
        return null
    }

    private fun updateOverviewModel() {
        // Refills every header field from currentCard. The past-due status is applied after the
        // plastic background.
        val model = overviewModel
        model.bankAccountVerificationVisibility = getLastPosition()
        model.currentBalance = currentCard.balance.formatCurrency()
        model.cardNumber = getCardDisplayNameText()
        model.cardType = currentCard.cardType
        AccountsDashboardTiles.applyPlasticBackground(model, app, currentCard)
        AccountsDashboardTiles.updateDueStatusPastDueOnly(overviewModel, app, currentCard)
        model.creditLimitForCash = currentCard.cashLimit.formatCurrency()
        model.availableCreditForCash = currentCard.availableCash.formatCurrency()
        model.rewardsEarned = getRewardsEarned()
        model.rewardsEarnedText = getRewardsEarnedText()
        model.rewardsEarnedVisibility = getRewardsEarnedVisibility()
        model.accountReinstatementVisibility = getReinstatementVisibility()
    }

    private fun subscribeToRxBus() {
        // A repeated initialize replaces the subscription instead of adding another.
        rxBusDisposable?.dispose()
        // The error consumer does nothing, but under RxJava an error still ends this subscription,
        // and no further events arrive after it.
        val disposable = RxBus
            .listen(Any::class.java)
            .subscribe(eventListener) {
                // NO - OP
            }
        rxBusDisposable = disposable
        addDisposable(disposable)
    }

    private fun addAvailableCreditItem(): Int {
        // Returns the insert index so that refreshAvailableCredit can post it.
        val index = findInsertPositionOrEnd(4)
        val item = AccountsAdapterModel.AvailableCreditModel()
        item.availableCredit = buildAvailableCreditSpan()
        AccountsDashboardTiles.updateDueStatusWithoutPastDue(item, app, currentCard)
        items.add(index, item)
        return index
    }

    private fun loadDonations() {
        // Cached donations are inserted at once. Each donation without a cache entry starts its
        // own fetch of the whole collection, and the result of that fetch later rebuilds all
        // donation tiles through addDonations.
        val donations = currentCard.donations
        if (donations != null) {
            for (donation in donations) {
                val donationsCacheKey = AccountsDashboardTiles.getDonationsCacheKey(donation.programCode)
                if (ObjectCache.getInstance().get(donationsCacheKey) != null) {
                    val position = findInsertPositionOrEnd(15)
                    items.add(position, getBestFriendsModel(donation))
                    continue
                }
                fetchDonations()
            }
        }
    }

    private fun trackOverviewPage() {
        AnalyticsHelper.trackStateWithSubCategories(
            app,
            app.getString(R.string.category),
            app.getString(R.string.sub_category_overview),
            app.getString(R.string.sub_subcategory_empty),
            app.getString(R.string.sub_sub_subcategory_empty),
            app.getString(R.string.pagename_overview)
        )
    }

    private fun addCardMemberCentralTile() {
        // Needs the pilot flag. With cached Firestore data the tile is inserted at type 18;
        // without it, only firestoreMissingEvents is posted. refreshCardMemberCentralTile can
        // insert the tile later.
        if (ApptimizeFlags.isCmcPilotEnabled()) {
            if (ObjectCache.getInstance().get("card_member_central_firestore_data") != null) {
                val index = findInsertPositionOrEnd(18)
                items.add(index, AccountsDashboardTiles.loadCardMemberCentralTile(app))
            } else {
                firestoreMissingEvents.postValue(true)
            }
        }
    }

    private fun buildManageCardModels(): ArrayList<ListItem> {
        // Builds the rows of the manage-card tile. Adding the wallet row also sets
        // addCardToWalletShown, which stops later updateReloadTile rebuilds. With both flags off
        // the list is empty.
        val models = ArrayList<ListItem>()
        if (isReplacementCardEnabled()) {
            models.add(
                AccountsAdapterModel.ManageCardModel(
                    app.getString(R.string.replace_card),
                    R.drawable.ic_replace_card,
                    CardAction.REPLACE_CARD
                )
            )
        }
        if (canAddCardToWallet()) {
            addCardToWalletShown = true
            models.add(
                AccountsAdapterModel.ManageCardModel(
                    app.getString(R.string.add_card_to_wallets),
                    R.drawable.ic_add_card_to_wallet,
                    CardAction.ADD_CARD_TO_WALLET
                )
            )
        }
        return models
    }

    private fun addRewardsTile(model: MonetaryRewardResponse, index: Int) {
        // Tracking is guarded by availableRewardsTracked, so adds repeated through
        // refreshDonations send it only once.
        items.add(index, getRewardsTileModel(model))
        trackRewardsPage()
    }

    private fun getCreditLimitText(): String {
        // The leading "/ " is what separates the limit from the available amount in
        // buildAvailableCreditSpan.
        return "/ " + currentCard.creditLimit.formatCurrency()
    }

    private fun addRefreshTileIfNeeded() {
        // Adds the tile without checking for an existing one. loadItems runs on the list that
        // initialize cleared, whereas updateRefreshTile goes through addRefreshTileIfMissing.
        if (AccountsDashboardTiles.hasCreditScoreTile(currentCard)) {
            addRefreshTile()
        }
    }

    private fun trackManageCardTile() {
        if (!manageCardTracked) {
            AnalyticsHelper.trackStateWithSubCategories(
                app,
                app.getString(R.string.category),
                app.getString(R.string.subcategory_account_overview),
                app.getString(R.string.sub_subcategory_manage_card_tile),
                app.getString(R.string.sub_sub_subcategory_empty),
                app.getString(R.string.page_name_manage_card_tile)
            )
            manageCardTracked = true
        }
    }

    private fun addRefreshTile(): Int {
        val index = findInsertPositionOrEnd(19)
        // An anonymous item that carries only its type, 19.
        items.add(index, object : ListItem() {
            override fun getItemType(): Int = 19
        })
        return index
    }

    private fun trackRewardsPage() {
        if (!availableRewardsTracked) {
            AnalyticsHelper.trackStateWithSubCategories(
                app,
                app.getString(R.string.category),
                app.getString(R.string.subcategory_account_overview),
                app.getString(R.string.sub_subcategory_available_rewards),
                app.getString(R.string.sub_sub_subcategory_empty),
                app.getString(R.string.page_name_available_rewards)
            )
            availableRewardsTracked = true
        }
    }

    private fun addSpecialRewardsTile() {
        // Inserted only with a non-empty url and the special rewards visibility flag on. The
        // analytics state is sent on every successful insert.
        val index = findInsertPositionOrEnd(12)
        val specialRewardItem = getSpecialRewardsModel()
        if (specialRewardItem != null) {
            val url = (specialRewardItem as? AccountsAdapterModel.Earn10xPointModel)?.url
            if (!url.isNullOrEmpty() && Apptimize.isFeatureFlagOn("special_rewards_tile_visibility")) {
                items.add(index, specialRewardItem)
                AnalyticsHelper.trackStateWithSubCategories(
                    app,
                    app.getString(R.string.category),
                    app.getString(R.string.subcategory_account_overview),
                    app.getString(R.string.sub_subcategory_earned_10x_points_tile),
                    app.getString(R.string.sub_sub_subcategory_empty),
                    app.getString(R.string.page_name_earned_10x_points_tile)
                )
            }
        }
    }

    private fun addInsuranceProductTile(models: ArrayList<ListItem>) {
        // Appends straight to the given list rather than using findInsertPositionOrEnd. With the
        // flag on and a parsed product, the tile is added and tracked; with the flag on and no
        // product, insuranceVisibilityEvents gets false; with the flag off, nothing happens.
        if (ApptimizeFlags.isFeatureFlagOn("insurance_banner_flag")) {
            val json = getInsuranceProductJson()
            if (json.isNotEmpty()) {
                val model = Gson().fromJson(json, AccountsAdapterModel.InsuranceProductModel::class.java)
                model.iconDrawable = R.drawable.ic_insurance_redesign
                model.newTileVisibility = AccountsDashboardTiles.getInsuranceNewTagVisibility()
                models.add(model)
                AnalyticsHelper.trackStateWithSubCategories(
                    app,
                    app.getString(R.string.category),
                    app.getString(R.string.category_insurance_product_overview),
                    app.getString(R.string.sub_subcategory_empty),
                    app.getString(R.string.sub_sub_subcategory_empty),
                    app.getString(R.string.category_insurance_product_overview)
                )
            } else {
                insuranceVisibilityEvents.postValue(false)
            }
        }
    }

    private fun refreshOverviewModel() {
        // Touches only the past-due fields; the rest of the header keeps its earlier values.
        AccountsDashboardTiles.updateDueStatusPastDueOnly(overviewModel, app, currentCard)
    }

    private fun createNoTransactionsModel(): ListItem {
        // An anonymous item that carries only its type, 23, used when the card has no
        // transactions.
        return object : ListItem() {
            override fun getItemType(): Int = 23
        }
    }

    private fun updateRewardsEarned() {
        // Updates only the amount and its visibility; rewardsEarnedText keeps the value set by
        // updateOverviewModel.
        overviewModel.rewardsEarned = getRewardsEarned()
        overviewModel.rewardsEarnedVisibility = getRewardsEarnedVisibility()
    }

    private fun addManageCardTile() {
        val parentModel = AccountsAdapterModel.ManageCardParentModel(
            app.getString(R.string.manage_card)
        )
        // The tile is added whatever buildManageCardModels returns, including an empty row list.
        parentModel.items.addAll(buildManageCardModels())
        val index = findInsertPositionOrEnd(10)
        items.add(index, parentModel)
    }

    private fun addMinimumDueItem(): Int {
        val index = findInsertPositionOrEnd(5)
        val item = AccountsAdapterModel.MinimumDueModel()
        item.minimumDueHeader = AccountsDashboardTiles.buildPendingPaymentsText(currentCard, app)
        AccountsDashboardTiles.updateDueStatus(item, app, currentCard)
        items.add(index, item)
        return index
    }

    private fun buildPendingActivities(): List<ListItem> {
        // Pending rows use INVISIBLE arrows, which hide the arrow but keep its layout space, and
        // they carry no transaction model.
        val pendingActivityModels = ArrayList<ListItem>()
        val pendingActivities = currentCard.pendingActivities
        if (pendingActivities != null) {
            for (pendingActivity in pendingActivities) {
                val pendingActivityModel = AccountsAdapterModel.RecentTransactionsModel()
                pendingActivityModel.title = getTransactionTitle(pendingActivity)
                pendingActivityModel.description =
                    DateUtil.formatDateByStyle(pendingActivity.transactionDate, 5)
                pendingActivityModel.amount = pendingActivity.amount.formatCurrency()
                pendingActivityModel.rightArrowVisibility = View.INVISIBLE
                pendingActivityModels.add(pendingActivityModel)
            }
        }
        return pendingActivityModels
    }

    private fun addTransactionItems(models: ArrayList<ListItem>) {
        // The empty-state item replaces all three row groups; it is never mixed with real rows.
        if (hasNoTransactions()) {
            models.add(createNoTransactionsModel())
        } else {
            models.addAll(buildPendingPayments())
            models.addAll(buildPendingActivities())
            models.addAll(buildRecentTransactions())
        }
    }

    private fun getTransactionTitle(transaction: Transaction): String {
        // A null or empty title becomes the empty string.
        val title = transaction.title
        return if (title.isNullOrEmpty()) "" else title
    }

    private fun addRecentTransactionsSection(): Int {
        val parentModel = AccountsAdapterModel.RecentTransactionsParentModel(
            app.getString(R.string.recent_transactions)
        )
        parentModel.items.addAll(buildRecentTransactionsItems())
        // The position is found after the rows are built, and the index is returned for
        // refreshRecentTransactions to post.
        val index = findInsertPositionOrEnd(7)
        items.add(index, parentModel)
        return index
    }

    private fun buildPendingPayments(): List<ListItem> {
        val pendingPaymentModels = ArrayList<ListItem>()
        val pendingPayments = currentCard.pendingPayments
        if (pendingPayments != null) {
            for (payment in pendingPayments) {
                val pendingPaymentModel = AccountsAdapterModel.RecentTransactionsModel()
                pendingPaymentModel.title = getPaymentTitle(payment)
                pendingPaymentModel.description = DateUtil.formatDateByStyle(payment.paymentDate, 5)
                pendingPaymentModel.amount = payment.amount.formatCurrency()
                pendingPaymentModel.rightArrowVisibility = View.INVISIBLE
                pendingPaymentModels.add(pendingPaymentModel)
            }
        }
        return pendingPaymentModels
    }

    // ===================== REWARDS =====================
    private fun loadRewardsTile() {
        // Points cards use the cached product from "reward_products", and other cards use the
        // monetary reward from "monetary_reward". In both branches rewardsAdded is set only when a
        // tile is actually inserted.
        if (isPointsRewardCard()) {
            val rewardsItem = getRewardsTileItem()
            if (rewardsItem != null) {
                val index = findInsertPositionOrEnd(11)
                items.add(index, rewardsItem)
                rewardsAdded = true
                trackRewardsPage()
            }
        } else {
            val response = getRewardsProduct()
            if (response != null) {
                addRewardsTile(response, findInsertPositionOrEnd(11))
                rewardsAdded = true
            }
        }
    }

    private fun getPaymentTitle(pendingPayment: Payment): String {
        // A null or empty status gives an empty title; otherwise the title is the payment label
        // and the status joined by a space.
        val paymentStatus = pendingPayment.paymentStatus
        return if (paymentStatus.isNullOrEmpty()) {
            ""
        } else {
            String.format("%s %s", app.getString(R.string.payment), pendingPayment.paymentStatus)
        }
    }

    private fun loadSavingsAccountInfo() {
        val map = ObjectCache.getInstance().get("savings_account_info") as? HashMap<*, *>
        // Looked up by the card's encrypted account id; a missing map or a missing entry leaves
        // null.
        val response = map?.get(currentCard.creditAccountIdEncrypted) as GetSavingsAccountInfoResponse?
        val wasSecureCard = savingsAccountInfo?.isSecureCard == true
        savingsAccountInfo = response
        if (response?.isSecureCard == true && !wasSecureCard) {
            // Appends to the current itemModels once. addAdditionalOptionsItem replaces that list
            // and clears savingsAccountInfo just before calling this.
            additionalOptionsModel.itemModels.add(
                AccountsAdapterModel.StatementsItemModel(app.getString(R.string.saving_account))
            )
        }
    }

    private fun buildRecentTransactions(): List<ListItem> {
        val recentTransactionModels = ArrayList<ListItem>()
        val recentTransactionList: List<Transaction> = currentCard.recentTransactions
        // At most five recent transactions become rows, each with a visible arrow and its
        // transaction attached. buildRecentTransactionsItems then keeps only the first three of
        // all rows.
        for (recentTransaction in recentTransactionList.take(5)) {
            val recentTransactionModel = AccountsAdapterModel.RecentTransactionsModel()
            recentTransactionModel.title = recentTransaction.title
            recentTransactionModel.description =
                DateUtil.formatDateByStyle(recentTransaction.transactionDate, 5)
            recentTransactionModel.amount = recentTransaction.amount.formatCurrency()
            recentTransactionModel.rightArrowVisibility = View.VISIBLE
            recentTransactionModel.transactionModel = recentTransaction
            recentTransactionModels.add(recentTransactionModel)
        }
        return recentTransactionModels
    }

    private fun addAdditionalOptionsItem() {
        // The payment history and statements rows always come first, and loadSavingsAccountInfo
        // may append the savings row. The tile's index is kept in itemPosition, which event 15
        // posts again.
        val itemModels = ArrayList<ListItem>()
        val index = findInsertPositionOrEnd(6)
        itemModels.add(AccountsAdapterModel.StatementsItemModel(app.getString(R.string.payment_history)))
        itemModels.add(AccountsAdapterModel.StatementsItemModel(app.getString(R.string.documents_statements)))
        additionalOptionsModel.itemModels = itemModels
        additionalOptionsModel.itemPosition = index
        savingsAccountInfo = null
        loadSavingsAccountInfo()
        items.add(index, additionalOptionsModel)
    }

    private fun shouldShowManageCards(): Boolean {
        return canAddCardToWallet() || isReplacementCardEnabled()
    }

    private fun createRewardsItem(product: RewardsProduct, card: Card): AccountsAdapterModel.RewardsItemModel {
        // The balance is converted to Int and formatted with US grouping, so 12345 shows as
        // 12,345. A null balance or a formatting exception keeps the unavailable text.
        val currentPointsBalance = product.currentPointsBalance
        var rewardPoints = "Temporarily Unavailable"
        if (currentPointsBalance != null) {
            val points = currentPointsBalance.toInt()
            try {
                val formatted = NumberFormat.getNumberInstance(Locale.US).format(points)
                if (formatted != null) {
                    rewardPoints = formatted
                }
            } catch (e: Exception) {
                // Keep the unavailable text when formatting fails
            }
        }

        val rewardsItemModel = AccountsAdapterModel.RewardsItemModel()
        rewardsItemModel.title = getStringById(R.string.available_points)
        rewardsItemModel.icon = R.drawable.ic_rewards_redesigned_wander
        rewardsItemModel.rewardAmount = rewardPoints
        rewardsItemModel.actionText = getStringById(R.string.view_and_redeem_rewards)
        rewardsItemModel.cardItem = card
        rewardsItemModel.isCashBackReward = false
        return rewardsItemModel
    }

    private fun fetchDonations() {
        // Reads the whole "Donations" collection. Success caches each document and rebuilds the
        // donation tiles; failure posts a fixed error message.
        FirebaseFirestore.getInstance()
            .collection("Donations")
            .get()
            .addOnSuccessListener { snapshot -> handleFirestoreSnapshot(snapshot) }
            .addOnFailureListener {
                errorMessages.postValue("We were unable to process your request. Please try again.")
            }
    }

    private fun getRewardsEarned(): String {
        // Only non-points cards get an amount. Points cards, a missing response or a null 12-month
        // amount all give the unavailable text.
        if (!currentCard.isPointsCard()) {
            val response = getRewardsProduct()
            if (response != null) {
                val amountLast12Months = response.amountLast12Months
                if (amountLast12Months != null) {
                    return amountLast12Months.toDouble().formatCurrency()
                }
            }
        }
        return "Temporarily Unavailable"
    }

    private fun getRewardsEarnedText(): String {
        // Points cards get an empty caption.
        return if (currentCard.isPointsCard()) {
            String.empty()
        } else {
            getStringById(R.string.rewards_last_12_months)
        }
    }

    private fun getRewardsEarnedVisibility(): Int {
        // Visible only for a non-points card whose 12-month amount is above zero; an amount of 0
        // gives GONE.
        if (currentCard.isPointsCard()) {
            return View.GONE
        }
        val amountLast12Months = getRewardsProduct()?.amountLast12Months
        return if (amountLast12Months != null && amountLast12Months.toDouble() > 0.0) View.VISIBLE else View.GONE
    }

    private fun canAddCardToWallet(): Boolean {
        // Both the feature flag and the card's own eligibility must hold.
        return isQuariVoEnabled() && isEligibleForWallet()
    }

    private fun getRewardsTileItem(): ListItem? {
        // Looked up by card id in the "reward_products" cache map; null when the map or the entry
        // is missing.
        val map = ObjectCache.getInstance().get("reward_products") as? HashMap<*, *>
        val product = map?.get(currentCard.cardId) as RewardsProduct?
        if (product != null) {
            return createRewardsItem(product, currentCard)
        }
        return null
    }

    private fun readDeeplinkArgs(args: Bundle?) {
        // Null args leave both deeplink flags as they already were.
        if (args == null) return
        fromBranchDeeplink = args.getBoolean("is_from_branch_deeplink", false)
        fromUaDeeplink = args.getBoolean("is_from_ua_deeplink", false)
        if (fromBranchDeeplink) {
            // The reference id picks the branch action: "27" opens the savings account, "33" posts
            // deeplinkEvents, and any other value does nothing.
            when (args.getString("bundle_deep_link_reference_id", "")) {
                "27" -> openSavingsAccount()
                "33" -> deeplinkEvents.postValue(true)
            }
        } else if (fromUaDeeplink) {
            // A tag deeplink always tries to open the savings account.
            openSavingsAccount()
        }
    }

    fun updateRefreshTile() {
        // Keeps the refresh tile in line with the credit score check: one tile is added when the
        // check holds, and every type 19 item is removed when it does not.
        if (AccountsDashboardTiles.hasCreditScoreTile(currentCard)) {
            addRefreshTileIfMissing()
        } else {
            removeItemsOfType(19)
        }
    }

    fun getErrorMessage(): LiveData<String> {
        return errorMessages
    }

    fun refreshReinstatementVisibility() {
        overviewModel.accountReinstatementVisibility = getReinstatementVisibility()
        itemTypeEvents.postValue(17)
    }

    fun refreshDonations() {
        // Removes and re-adds the type 11 rewards tile; donation tiles (type 15) are untouched.
        removeItemsOfTypes(listOf(11))
        if (currentCard.isPointsCard()) {
            val rewardsItem = getRewardsTileItem()
            if (rewardsItem != null) {
                val insertPos = findInsertPositionOrEnd(11)
                items.add(insertPos, rewardsItem)
                // This path updates with setValue, so it must run on the main thread. The points
                // branch leaves rewardsAdded unchanged.
                getPageRange().value = Pair(insertPos, 1)
            }
        } else {
            val response = getRewardsProduct()
            if (response != null) {
                val insertPos = findInsertPositionOrEnd(11)
                addRewardsTile(response, insertPos)
                getPageRange().value = Pair(insertPos, 1)
                rewardsAdded = true
                val amountLast12Months = response.amountLast12Months
                // The header's rewards figure is refreshed only for a positive 12-month amount.
                // For example, "0" leaves the figure set earlier.
                if (amountLast12Months != null && amountLast12Months.toDouble() > 0.0) {
                    updateRewardsEarned()
                }
            }
        }
    }

    fun loadLinkedAccounts(card: Card) {
        // The observer posts noSavingsAccountEvents and then either starts bank verification or
        // handles the error.
        ApiServiceProvider.getInstance(app).getAuthHelper().loadBankAccounts(createAccountsObserver(card))
    }

    fun loadItems() {
        // Needs initialize first. loadRewardsTile runs before addSpecialRewardsTile so that the
        // special tile sees rewardsAdded, and getSubmitting is posted true only after every tile
        // is in place.
        addAvailableCreditItem()
        addMinimumDueItem()
        addAdditionalOptionsItem()
        addRecentTransactionsSection()
        if (shouldShowManageCards()) {
            addManageCardTile()
            trackManageCardTile()
        }
        loadRewardsTile()
        addSpecialRewardsTile()
        // Cached donations are inserted without range events, since getSubmitting() is posted at
        // the end. Uncached ones are fetched and added later through addDonations.
        loadDonations()
        AccountsDashboardTiles.addAccountAlertTiles(currentCard, app, items)
        AccountsDashboardTiles.addOfferTiles(currentCard, app, items)
        AccountsDashboardTiles.addPromotionTiles(app, items)
        addInsuranceProductTile(items)
        addCardMemberCentralTile()
        addRefreshTileIfNeeded()
        AccountsDashboardTiles.addFooterTiles(app, items)
        getSubmitting().postValue(true)
    }

    fun getApiResponseEvents(): MutableLiveData<Response<*>> {
        // Returns the base class's response LiveData unchanged.
        return response
    }

    fun onSeeStatementsClick(cardId: String) {
        // Shows the loader first. Each exit path below posts false, and the launch also carries
        // apiExceptionHandler(12).
        loadingIndicator.postValue(true)
        viewModelScope.launch(dispatcher.io + apiExceptionHandler(12)) {
            // Without a network the loader is hidden and nothing else is reported.
            if (!AppUtils.isNetworkAvailable()) {
                loadingIndicator.postValue(false)
                return@launch
            }
            val newCard = CardUtils.getCardById(cardId)
            val (savingsToken, savingsSessionId) = TextHelper.getAuthHeaderPair()
            // A null session id selects the e-sign documents call, with the whole card serialized
            // as JSON. Otherwise the savings documents call is made with the token, the session id
            // and the Base64-encoded encrypted account id.
            if (savingsSessionId == null) {
                val requestJson = JSONObject(Gson().toJson(newCard)).toString()
                val body = requestJson.toRequestBody("application/json".toMediaTypeOrNull())
                val response = credOneRepository.sendEsignDocuments(body)
                loadingIndicator.postValue(false)
                handleStatementsResponse(response, cardId)
                return@launch
            }
            val result = newCard.creditAccountIdEncrypted?.let {
                val encodedAccountId = Base64Utils.generateBase64EncodedString(it)
                val savingsDocumentRequest = GetSavingsAccountInfoRequest(encodedAccountId)
                val requestJson = JSONObject(Gson().toJson(savingsDocumentRequest)).toString()
                val body = requestJson.toRequestBody("application/json".toMediaTypeOrNull())
                val response = credOneRepository.getDocuments(savingsToken, savingsSessionId, body)
                loadingIndicator.postValue(false)
                handleStatementsResponse(response, cardId)
            }
            // The let block returns Unit whenever it runs, so result is null only when the
            // encrypted account id is null. Then no request is sent and only the loader is hidden.
            if (result == null) {
                loadingIndicator.postValue(false)
            }
        }
    }

    fun getFirestoreMissingEvents(): LiveData<Boolean> {
        return firestoreMissingEvents
    }

    fun refreshCardMemberCentralTile() {
        // Replaces the tile unconditionally, unlike addCardMemberCentralTile, which needs the
        // pilot flag and cached data. Removal uses setValue, so this must run on the main thread.
        removeItemsOfTypes(listOf(18))
        val index = findInsertPositionOrEnd(18)
        val model = AccountsDashboardTiles.loadCardMemberCentralTile(app)
        items.add(index, model)
        getPageRange().postValue(Pair(index, 1))
    }

    fun getInsuranceVisibilityEvents(): LiveData<Boolean> {
        return insuranceVisibilityEvents
    }

    fun initialize(args: Bundle?) {
        // Clears the tiles, so loadItems must follow to fill the list again.
        items.clear()
        walletEnabled = AppConfig.getInstance()?.isProduction ?: false
        fromWalletDeeplink = args?.getBoolean("is_wallet_deeplink", false) ?: false
        // Set before readDeeplinkArgs and maybeShowWallet, which read it through
        // openSavingsAccount and canAddCardToWallet.
        currentCard = CardUtils.getCurrentCard()
        trackOverviewPage()
        readDeeplinkArgs(args)
        maybeShowWallet(args)
        updateOverviewModel()
        // Each call replaces the RxBus subscription; the last one stays active until dispose() in
        // onCleared.
        subscribeToRxBus()
    }

    fun getDeeplinkEvents(): LiveData<Boolean> {
        return deeplinkEvents
    }

    fun getLoadingIndicatorLive(): MutableLiveData<Boolean> {
        return loadingIndicator
    }

    fun trackAnalyticsEvent(
        subCategory: String,
        subSubCategory: String,
        subSubSubCategory: String = app.getString(R.string.empty)
    ) {
        AnalyticsHelper.trackAction(app, subCategory, subSubCategory, subSubSubCategory)
    }

    fun getRewardsProduct(): MonetaryRewardResponse? {
        val rewardsMap = ObjectCache.getInstance().get("monetary_reward") as? HashMap<*, *>
        // Falls back to CardUtils' current card when currentCard has no id.
        val cardId = currentCard.cardId ?: CardUtils.getCurrentCard().cardId
        return rewardsMap?.get(cardId) as MonetaryRewardResponse?
    }

    fun getLazyLoadingIndicatorLive(): LiveData<Boolean> {
        return lazyLoadingIndicatorLive()
    }

    fun getNavigationEvents(): LiveData<Intent> {
        return navigationEvents
    }

    fun trackFilteredCategory(name: String) {
        // The category name is formatted into both the sub-subcategory and the page name.
        AnalyticsHelper.trackStateWithSubCategories(
            app,
            app.getString(R.string.category),
            app.getString(R.string.sub_category_more_rewards),
            String.format(app.getString(R.string.sub_subcategory_filtered_category), name),
            app.getString(R.string.sub_sub_subcategory_empty),
            String.format(app.getString(R.string.pagename_filtered_category), name)
        )
    }

    fun getSavingsPromptEvents(): LiveData<Boolean> {
        return noSavingsInfoEvents
    }

    fun addInsuranceProduct(model: AccountsAdapterModel.InsuranceProductModel) {
        // Inserted after every tile of type 17 or lower, with a different icon from the tile built
        // in addInsuranceProductTile. The insert index is posted on getPageRange.
        val index = findInsertPositionOrEnd(17)
        model.iconDrawable = R.drawable.ic_insurance_tile_new
        model.newTileVisibility = AccountsDashboardTiles.getInsuranceNewTagVisibility()
        items.add(index, model)
        getPageRange().postValue(Pair(index, 1))
    }

    fun getNoSavingsAccountEvents(): LiveData<Boolean> {
        return noSavingsAccountEvents
    }

    fun getItemTypeEvents(): LiveData<Int> {
        return itemTypeEvents
    }

    fun getOverviewModel(): OverviewCollapsingViewModel {
        return overviewModel
    }

    override fun onCleared() {
        dispose()
        super.onCleared()
    }

    override fun onError(throwable: Throwable, requestCode: Int) {
        // Hides the loader before passing the throwable to handleError; requestCode is not used
        // here.
        loadingIndicator.postValue(false)
        handleError(throwable)
    }

    fun getItems(): ArrayList<ListItem> {
        // Returns the backing list itself, so later inserts and removals here change the list the
        // caller holds.
        return items
    }

    fun getSavingsAccountInfo(): GetSavingsAccountInfoResponse? {
        return savingsAccountInfo
    }
}
