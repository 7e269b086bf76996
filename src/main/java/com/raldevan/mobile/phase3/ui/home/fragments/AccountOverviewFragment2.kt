/*
 * Shows the account overview screen: a RecyclerView of tiles backed by AccountOverviewViewModel,
 * plus a collapsing header view, and turns taps on those tiles into analytics calls and activity
 * launches. In onViewCreated the fragment attaches LiveData observers, builds the adapter once per
 * fragment instance, initializes the view model from the arguments, registers two local broadcast
 * receivers and asks the view model to load items. From then on the view model drives the list
 * through position events, which the observers forward to the adapter as notify calls. Its
 * navigation, progress and error events become startActivity, progress and snackbar calls. Views
 * are found through viewCache, which is emptied with the view in onDestroyView, while the adapter
 * and expandCollapseState outlive view recreation.
 */
package com.raldevan.mobile.phase3.ui.home.fragments

import norriza.AccountOverviewAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.cache.ObjectCache
import app.callback.ResultCallback
import app.cards.overview.ViewInteractionListener
import app.wallet2.CardAction
import com.raldevan.base.models.responses.rewards.MonetaryRewardResponse
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.rewards.RewardsProduct
import com.raldevan.mobile.phase2.account.customview.OverviewCollapsingView
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.account.presenter.FirestoreCardMemberFetcher
import com.raldevan.mobile.phase2.account.presenter.InsuranceProductFetcher
import com.raldevan.mobile.phase2.augeo.offer.activity.AugeoOfferActivity
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity
import com.raldevan.mobile.phase2.welrovex.activity.GetDeviceInformationActivity
import com.raldevan.mobile.phase2.welrovex.model.EvaluationReasonType
import com.raldevan.mobile.phase2.offers.model.TinyCard
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase2.savingsaccount.activity.SavingsAccountActivity
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.accountReinstatement.activity.ReinstateFlowActivityNew
import com.raldevan.mobile.phase3.cardEllipses.fragment.MoreOptionsFragment
import com.raldevan.mobile.phase3.cashbackRewards.activity.CashbackRewardsLandingActivity
import com.raldevan.mobile.phase3.documentsandstatements.activity.DocumentsAndStatementsActivityNew
import com.raldevan.mobile.phase3.paymenthistory.activity.PaymentHistoryActivityNew
import com.raldevan.mobile.phase3.quariVo.activity.QuariVoActivity
import com.raldevan.mobile.phase3.rewards.activity.RewardsLandingActivityNew
import com.raldevan.mobile.phase3.transaction.activity.TransactionActivityNew
import com.raldevan.mobile.phase3.ui.home.viewModels.AccountOverviewViewModel
import com.raldevan.mobile.ui.home.activities.CreditScoreActivity
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.ApiErrorUtils
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.WebContinueDialog
import com.raldevan.mobile.utils.UrbanAirshipTagUtils
import com.raldevan.mobile.utils.addOnBackPressedAction
import com.raldevan.mobile.utils.isPointsCard
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.medallia.activities.FeedbackLoadingActivity
import com.raldevan.mobile.views.NpLinearLayoutManager
import account.dashboard.AccountsDashboardTiles
import java.util.LinkedHashMap
import navigation.CashBackDealListener
import navigation.LoadCallbacks
import navigation.AccountsItemListener
import navigation.RecentTransactionsListener
import navigation.RewardsListener
import navigation.StatementsView
import moreoptions.MoreOptionType
import moreoptions.MoreOptionsFrom
import navigation.ActionCallback
import navigation.DialogCallbacks
import app.ui.callbacks.SelectionCallback
import app.logging.AppPreferences
import app.selection.SelectionListener

/**
 * Implements every listener so that the adapter, the header view, the more-options sheet and the
 * presenters created below can all call back into this one fragment. Results from the presenter
 * and the broadcasts are applied only while isViewAttached() is true.
 */
class AccountOverviewFragment2 : HomeFragmentHiltBase(),
    AccountsItemListener,
    StatementsView,
    ViewInteractionListener,
    ResultCallback<AccountsAdapterModel.InsuranceProductModel>,
    CashBackDealListener,
    RecentTransactionsListener,
    RewardsListener,
    LoadCallbacks,
    SelectionListener,
    ActionCallback,
    DialogCallbacks,
    navigation.ResultCallback,
    SelectionCallback {
    /**
     * Created lazily by ensureAdapter and never replaced. After the view is recreated, the same
     * adapter, still holding the list it got from getItems(), is set on the new RecyclerView.
     */
    private lateinit var accountsAdapter: AccountOverviewAdapter
    private lateinit var navController: NavController
    /**
     * Last header state reported through onExpandCollapseChanged, starting at 0. setupOverviewView
     * hands it to each new header view, so the state survives view recreation for as long as the
     * fragment instance lives.
     */
    private var expandCollapseState = 0

    /**
     * Maps a view id to the view found for it. It is filled only by findCachedView and emptied in
     * onDestroyView, so views from a destroyed hierarchy are never returned.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    private val viewModel: AccountOverviewViewModel by viewModels()

    /**
     * Built with this fragment as its result callback, so loaded products arrive in
     * onResult(InsuranceProductModel). Loading starts only from the insurance visibility observer.
     */
    private val insuranceProductPresenter =
        InsuranceProductFetcher(this, AccountsAdapterModel.InsuranceProductModel::class.java)
    /**
     * Its fetch is triggered only by the observer of getFirestoreMissingEvents.
     */
    private val accountPresenter = FirestoreCardMemberFetcher(this)

    companion object {
        // The bundle, which may be null, becomes the arguments that onViewCreated passes to
        // initialize and that clearDeepLinkArgs later edits in place.
        fun newInstance(bundle: Bundle?): AccountOverviewFragment2 {
            return AccountOverviewFragment2().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Registered for the OFFERS_BADGE_COUNT action while the view exists. Each broadcast makes the
     * view model recompute reinstatement visibility and the refresh tile, and is skipped when no
     * view is attached.
     */
    private val offersBadgeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isViewAttached()) {
                viewModel.refreshReinstatementVisibility()
                viewModel.updateRefreshTile()
            }
        }
    }

    /**
     * Has the same lifecycle as offersBadgeReceiver but listens for the REWARDS_POINTS action;
     * each broadcast reloads donations.
     */
    private val rewardsPointsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isViewAttached()) {
                viewModel.refreshDonations()
            }
        }
    }

    /**
     * Binds observers to the view model's live data
     */
    @SuppressLint
    private fun observeOverviewState() {
        // Every observer uses viewLifecycleOwner, so LiveData dispatches only while the view is at
        // least STARTED and stops at onDestroyView. Most observers also require RESUMED. A value
        // delivered while the view is only STARTED is counted as seen and dropped, and it is not
        // delivered again on resume unless the view model sets a new value.
        with(getViewModel()) {
            /** Observes collapse actions for the overview view */
            getItemTypeEvents().observe(viewLifecycleOwner) {
                // Null values are ignored; any other flag goes to handleCollapseState.
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && it != null) {
                    handleCollapseState(it)
                }
            }

            /** Starts the activity once an intent is provided */
            getNavigationEvents().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    startActivity(it)
                }
            }
            // A savings prompt event only starts the progress indicator here; what follows comes
            // from the view model.
            getSavingsPromptEvents().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    startProgress()
                }
            }
            // Calls onNetworkError, the same call the loading observer makes when loading turns
            // false.
            getNoSavingsAccountEvents().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    onNetworkError()
                }
            }
            /** Observes snack bar messages */
            getErrorMessage().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    showSnackBar(it)
                }
            }
            /** Clears the deep link arguments and opens the rewards web view */
            getDeeplinkEvents().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    // Clearing first edits the arguments bundle itself. A later
                    // initialize(arguments) on a recreated view then reads both deep link flags as
                    // false and the reference id as an empty string.
                    clearDeepLinkArgs()

                    // The URL is taken from the global special reward model only when that model
                    // is an Earn10xPointModel. Otherwise it is null, and the web view is still
                    // opened with a null URL.
                    val url =
                        (UrbanAirshipTagUtils.getSpecialRewardModel() as? AccountsAdapterModel.Earn10xPointModel)?.url
                    openWebView(url, getString(R.string.rewards))
                }
            }

            // Any non-null value rebinds the whole list, not a single position.
            submittingLiveData.observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed() && it != null) {
                    accountsAdapter.notifyDataSetChanged()
                }
            }

            /** Observes overview list changes and updates overview adapter on item remove */
            retryCountLiveData.observe(viewLifecycleOwner) {
                // The value is the removed position. It is forwarded without the RESUMED check, so
                // removals reach the adapter even while the view is only STARTED, unlike the
                // single changes and inserts below, which are dropped then.
                if (it != null) {
                    accountsAdapter.notifyItemRemoved(it)
                }
            }

            /** Observes overview list changes and updates overview adapter on item range insert */
            pageRangeLiveData.observe(viewLifecycleOwner) {
                // first is the start position and second the item count, as
                // notifyItemRangeInserted expects: Pair(3, 2) announces new items at positions 3
                // and 4. Like removals, this is forwarded without the RESUMED check.
                if (it != null) {
                    accountsAdapter.notifyItemRangeInserted(
                        it.first,
                        it.second
                    )
                }
            }

            /** Observes overview item change */
            currentPageLiveData.observe(viewLifecycleOwner) {
                // The value is the changed position. When it is dropped because the view is not
                // RESUMED, that row keeps its old binding until another change reaches it.
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && it != null) {
                    accountsAdapter
                        .notifyItemChanged(it)
                }
            }

            /** Observes overview item insert and updates overview adapter */
            totalPagesLiveData.observe(viewLifecycleOwner) {
                // The value is the position of a single inserted item.
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && it != null) {
                    accountsAdapter.notifyItemInserted(it)
                }
            }

            getFirestoreMissingEvents().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && it != null) {
                    // Asks the card member presenter to fetch whenever the view model reports that
                    // the data is missing.
                    accountPresenter.fetchCardMember()
                }
            }

            getInsuranceVisibilityEvents().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && it != null) {
                    // The event value goes straight to the presenter, and its result returns
                    // through onResult(model).
                    insuranceProductPresenter.loadInsuranceProduct(it)
                }
            }

            getApiResponseEvents().observe(viewLifecycleOwner) {
                // Error responses are handed to onErrorResponse only while the view is resumed.
                if (viewLifecycleOwner.isResumed() && it != null) {
                    onErrorResponse(it)
                }
            }
            getLazyLoadingIndicatorLive().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed() && it != null) {
                    // Only true acts, running the same add-to-wallet path as a tap on that option,
                    // analytics included; false is ignored.
                    if (it) {
                        onSelectionChanged(CardAction.ADD_CARD_TO_WALLET)
                    }
                }
            }
            getLoadingIndicatorLive().observe(viewLifecycleOwner) {
                if (viewLifecycleOwner.isResumed() && it != null) {
                    // true starts progress and false calls onNetworkError, so this event both
                    // opens and ends the loading state.
                    if (it) {
                        startProgress()
                    } else {
                        onNetworkError()
                    }
                }
            }
        }
    }

    /**
     * Finds the header through the cache and does nothing if it is absent. Flags 4 and 17 both
     * show it, 5 hides it, and any other value is ignored.
     */
    private fun handleCollapseState(collapseActionFlag: Int) {
        val overviewCollapsingView =
            findCachedView(ViewIds.overviewCollapsingView) as OverviewCollapsingView? ?: return
        when (collapseActionFlag) {
            4 -> overviewCollapsingView.show()
            5 -> overviewCollapsingView.hide()
            17 -> overviewCollapsingView.show()
            else -> Unit
        }
    }

    override fun onRecentTransactionClick(model: AccountsAdapterModel.RecentTransactionsModel) {
        // Nothing opens when the model carries no transaction; otherwise the transaction is passed
        // to the detail screen as an extra.
        model.transactionModel?.let { transactionModel ->
            startActivity(
                Intent(context, TransactionActivityNew::class.java).apply {
                    putExtra("TRANSACTION_DETAIL_FRAGMENT", transactionModel)
                }
            )
        }
    }

    override fun onCashBackDealClick(model: AccountsAdapterModel.CashBackDealsModelItem) {
        // Analytics and the filtered category are recorded only for a named deal. The offers
        // screen opens either way, and an empty name is still passed as the API category name.
        if (model.name.isNotEmpty()) {
            getViewModel().trackAnalyticsEvent(
                getString(R.string.sub_category_account_overview),
                String.format(
                    getString(R.string.subcategory_clicked_cashback_category),
                    model.name
                )
            )
            getViewModel().trackFilteredCategory(model.name)
        }

        startActivity(
            Intent(context, AugeoOfferActivity::class.java).apply {
                // Default offers are requested exactly when location cannot be used.
                putExtra(
                    "SHOW_DEFAULT_AUGEO_OFFER",
                    !AccountsDashboardTiles.canUseLocation(requireContext())
                )
                putExtra("selectedCategoryName", model.androidTitle)
                putExtra("selectedCategoryApiName", model.name)
            }
        )
    }

    override fun onStatementClick(model: AccountsAdapterModel.StatementsItemModel) {
        // Chooses the destination by comparing the tile title with localized strings; a title that
        // matches none of the three does nothing.
        with(model.title) {
            when {
                this == getString(R.string.documents_statements) -> {
                    trackSubCategoryClick(getString(R.string.sub_sub_category_clicked_documents_statements))
                    startActivity(
                        Intent(context, DocumentsAndStatementsActivityNew::class.java)
                    )
                }

                this == getString(R.string.payment_history) -> {
                    trackSubCategoryClick(getString(R.string.sub_sub_category_clicked_payment_history))
                    startActivity(
                        Intent(context, PaymentHistoryActivityNew::class.java).apply {
                            putExtra("SELECTED_CARD_ID", getViewModel().currentCard.cardId)
                        }
                    )
                }

                // This is the only branch that records no analytics. Its extras go in one bundle
                // holding the savings info parcel from the view model and the current card id.
                this == getString(R.string.saving_account) -> {
                    startActivity(
                        Intent(context, SavingsAccountActivity::class.java).apply {
                            val bundle = Bundle()
                            bundle.putParcelable(
                                "savings_account_info",
                                getViewModel().getSavingsAccountInfo()
                            )
                            bundle.putString("card_id", getViewModel().currentCard.cardId)
                            putExtras(bundle)
                        }
                    )
                }
            }
        }
    }

    /**
     * Opens the shared web activity on the reward fragment with the model's URL; openWebView
     * builds the same intent for the deep link path.
     */
    override fun onEarnPointsClick(model: AccountsAdapterModel.Earn10xPointModel) {
        trackSubCategoryClick(getString(R.string.sub_sub_category_clicked_book_earn_points))
        startActivity(
            Intent(baseActivityContext, WebActivityNew::class.java).apply {
                putExtra("URL", model.url)
                putExtra("ToolBar", getString(R.string.rewards))
                putExtra(
                    "web_activity_navigation_fragment",
                    "WANDER_REWARD_10X_FRAGMENT"
                )
            }
        )
    }

    /**
     * A null card is ignored. Points cards read the reward product map cached under
     * reward_products and open the rewards landing screen. Other cards need the view model's
     * monetary rewards response and open the cashback landing screen.
     */
    override fun onRewardCardClick(card: Card?) {
        card ?: return
        trackSubCategoryClick(getString(R.string.sub_sub_category_clicked_available_rewards))
        if (isPointsCard(card)) {
            @Suppress("UNCHECKED_CAST")
            val rewardProductHashMap: HashMap<String, RewardsProduct> =
                ObjectCache.getInstance().get("reward_products") as HashMap<String, RewardsProduct>

            // Cards whose id is not in the map open nothing.
            if (rewardProductHashMap.containsKey(card.cardId)) {
                startRewardsLanding(
                    rewardProductHashMap[card.cardId],
                    card
                )
            }
        } else {
            // No monetary rewards response loaded yet: nothing to open.
            startCashbackRewards(
                getViewModel().getRewardsProduct() ?: return,
                card
            )
        }
    }

    override fun onSecondaryCardClick(model: AccountsAdapterModel.AccountsSecondaryCardItem) {
        // Item type 14 is the one tile that goes through the leave-app continue dialog. Every
        // other tile is resolved from its title by dispatchRewardsAction.
        if (model.itemType == 14) {
            trackClick(
                getString(R.string.sub_category_accounts_overview),
                getString(R.string.sub_sub_category_clicked_amex_offer)
            )
            openAmexOffer()
        } else {
            context?.let {
                // The callback tracks by title before launching. trackMoreRewardsClick records
                // nothing for titles outside its three cases, but the intent still starts.
                AccountsDashboardTiles.dispatchRewardsAction(model.title, it) { intent ->
                    trackMoreRewardsClick(
                        getString(R.string.sub_category_accounts_overview),
                        model.title
                    )
                    startActivity(intent)
                }
            }
        }
    }

    override fun onReferralClick(model: AccountsAdapterModel.RAFCardItem) {
        // With no context there is neither a launch nor tracking, since both run inside the
        // callback.
        context?.let { ctx ->
            AccountsDashboardTiles.openReferAFriend(ctx) { intent ->
                trackClick(
                    getString(R.string.sub_category_accounts_overview),
                    getString(R.string.sub_sub_category_accounts_overview_clicked_refer_a_friend)
                )
                startActivity(intent)
            }
        }
    }

    /**
     * Results that arrive with no attached view are discarded rather than added to the list.
     */
    override fun onResult(model: AccountsAdapterModel.InsuranceProductModel) {
        if (isViewAttached()) {
            getViewModel().addInsuranceProduct(model)
        }
    }

    override fun onItemSelected(card: String) {
        trackClick(
            getString(R.string.sub_category_accounts_overview),
            getString(R.string.sub_sub_category_clicked_insurance_product_cta)
        )
        // Tracking happens before the connectivity check, so a tap is recorded even when nothing
        // opens.
        if (checkConnectivity() && card != null) {
            startActivity(
                context?.let { ctx -> AccountsDashboardTiles.createInsuranceIntent(ctx, card) }
            )
        }
    }

    override fun onMemberCentralClick(model: AccountsAdapterModel.CardMemberCentralModel) {
        AnalyticsTracker.trackAction(
            context,
            getString(R.string.sub_category_accounts_overview),
            getString(R.string.sub_sub_category_clicked_card_member_central_dashboard),
            getString(R.string.sub_sub_sub_category_empty)
        )
        // The model's key is written to ObjectCache before the connectivity check, so it is stored
        // even when the screen does not open.
        ObjectCache.getInstance().put("WEB_API_KEY", model.secretKey)
        if (checkConnectivity()) {
            startActivity(
                context?.let { ctx -> AccountsDashboardTiles.createCardMemberCentralIntent(ctx, model) }
            )
        }
    }

    /**
     * Handles choices from the more-options sheet. Statements goes to the view model through
     * selectCard, and the two settings options navigate to the settings destination with one
     * boolean flag set. Any other option is ignored.
     */
    override fun onItemSelected(cardId: String, moreOptionType: MoreOptionType) {
        when (moreOptionType) {
            MoreOptionType.STATEMENTS -> {
                AnalyticsTracker.trackAction(
                    context,
                    getString(R.string.sub_category_overview_ellipsis),
                    getString(R.string.sub_sub_category_overview_ellipsis_clicked_statements),
                    getString(R.string.empty)
                )
                selectCard(cardId)
            }

            MoreOptionType.MANAGE_BANK_ACCOUNT -> {
                navController.navigate(
                    R.id.navigation_settings,
                    Bundle().apply { putBoolean("ellipses_manage_bank_account", true) }
                )
            }

            MoreOptionType.ACCOUNT_NOTIFICATIONS -> {
                navController.navigate(
                    R.id.navigation_settings,
                    Bundle().apply { putBoolean("ellipses_account_notifications", true) }
                )
            }

            else -> {}
        }
    }

    /**
     * Shared by the statements option here and by result type 3 in onResult.
     */
    private fun selectCard(cardId: String) {
        getViewModel().onSeeStatementsClick(cardId)
    }

    /**
     * Both landing helpers pass the product plus the card id. The cashback helper requires a
     * non-null response, while startRewardsLanding accepts a null product.
     */
    private fun startCashbackRewards(
        monetaryReward: MonetaryRewardResponse,
        card: Card
    ) {
        Intent(context, CashbackRewardsLandingActivity::class.java).also {
            it.putExtra("monetary_rewards", monetaryReward)
            it.putExtra("card_id", card.cardId)
            startActivity(it)
        }
    }

    private fun startRewardsLanding(rewardsProduct: RewardsProduct?, card: Card) {
        Intent(context, RewardsLandingActivityNew::class.java).also {
            it.putExtra("rewards_product", rewardsProduct)
            it.putExtra("card_id", card.cardId)
            startActivity(it)
        }
    }

    /**
     * REPLACE_CARD launches the device information screen for a result with request code 6, which
     * onActivityResult handles. ADD_CARD_TO_WALLET also runs from the lazy loading observer. Other
     * actions are ignored.
     */
    override fun onSelectionChanged(optionType: CardAction) {
        when (optionType) {
            CardAction.REPLACE_CARD -> {
                activity?.apply {
                    getViewModel().trackAnalyticsEvent(
                        getString(R.string.sub_category_account_overview),
                        getString(R.string.sub_sub_category_manage_card),
                        getString(R.string.sub_sub_subcategory_clicked_replacement_card)
                    )
                    // The device-information screen opens only when the check passes.
                    if (!checkConnectivityAndLoad()) return@apply
                    // Qualified with the fragment so that the result returns to this fragment's
                    // onActivityResult, not the activity's. The evaluation reason travels as the
                    // enum ordinal.
                    this@AccountOverviewFragment2.startActivityForResult(
                        Intent(this, GetDeviceInformationActivity::class.java).apply {
                            putExtra(
                                "evaluation_reason",
                                EvaluationReasonType.MOBILE_PLASTIC_REQUEST.ordinal
                            )
                        },
                        6
                    )
                }
            }
            CardAction.ADD_CARD_TO_WALLET -> {
                getViewModel().trackAnalyticsEvent(
                    getString(R.string.sub_category_account_overview),
                    getString(R.string.sub_sub_category_manage_card),
                    getString(R.string.sub_sub_subcategory_clicked_add_to_wallet)
                )
                startActivity(
                    Intent(context, QuariVoActivity::class.java)
                )
            }
            else -> {}
        }
    }

    /**
     * onNetworkError runs for every result, OK or not. Only RESULT_OK with request code 6 goes
     * further: an api_error extra of true shows the message for code 0, and otherwise the settings
     * features screen opens titled Replacement Card.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onNetworkError()
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                6 ->
                    if (data?.getBooleanExtra("api_error", false) == true) {
                        showSnackBar(ApiErrorUtils.getErrorMessageForCode(0))
                    } else {
                        val intent = Intent(context, SettingsFeaturesActivity::class.java)
                        intent.putExtra("navigation_title", "Replacement Card")
                        startActivity(intent)
                    }
            }
        }
    }

    /**
     * Loads linked accounts for the current card only when checkConnectivityAndLoad passes.
     */
    override fun onCollapsed() {
        val cardModel = getViewModel()
        if (checkConnectivityAndLoad()) {
            cardModel.loadLinkedAccounts(cardModel.currentCard)
        }
    }

    /**
     * Only stores the state; setupOverviewView applies it to the header again.
     */
    override fun onExpandCollapseChanged(expandState: Int) {
        expandCollapseState = expandState
    }

    /**
     * Expanding the header is tracked as the reinstatement click and opens the reinstatement flow.
     */
    override fun onExpanded() {
        AnalyticsTracker.trackAction(
            context,
            getString(R.string.sub_category_accounts_overview),
            getString(R.string.sub_sub_category_clicked_reinstatement),
            getString(R.string.empty)
        )
        openReinstateFlow()
    }

    /**
     * Tracking runs while the intent is being built, before startActivity. The default-offer flag
     * follows the same location rule as onCashBackDealClick.
     */
    override fun onActionDone() {
        startActivity(
            Intent(context, AugeoOfferActivity::class.java).apply {
                getViewModel().trackAnalyticsEvent(
                    getString(R.string.sub_category_account_overview),
                    getString(R.string.subcategory_clicked_view_all_deals)
                )
                putExtra(
                    "SHOW_DEFAULT_AUGEO_OFFER",
                    !AccountsDashboardTiles.canUseLocation(requireContext())
                )
            }
        )
    }

    /**
     * Records both a click and a screen state for pay bill, then opens it through openPayBill.
     */
    override fun onMakePaymentClick() {
        trackSubCategoryClick(getString(R.string.sub_sub_category_clicked_pay_bill))
        AnalyticsTracker.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_paybill),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            getString(R.string.page_name_paybill)
        )
        openPayBill()
    }

    /**
     * Does nothing when the fragment has no activity or the activity is already destroyed. The
     * flow starts at the Income Information value named in the extra.
     */
    private fun openReinstateFlow() = activity?.run {
        if (!isDestroyed) {
            Intent(this, ReinstateFlowActivityNew::class.java).also {
                it.putExtra("REINSTATE_FLOW", "Income Information")
                this@AccountOverviewFragment2.startActivity(it)
            }
        }
    }

    /**
     * Tracks the help click, then lets openSupportAndHelp build the intent, which is started from
     * the callback.
     */
    override fun onLoadFinished() {
        trackClick(
            getString(R.string.sub_category_home),
            getString(R.string.sub_subcategory_clicked_help)
        )
        AccountsDashboardTiles.openSupportAndHelp(app) {
            startActivity(
                it
            )
        }
    }

    /**
     * Tracks the feedback click, then opens feedback.
     */
    override fun onLoadStarted() {
        trackClick(
            getString(R.string.sub_category_home),
            getString(R.string.sub_sub_category_clicked_give_feedback)
        )
        openFeedback()
    }

    /**
     * Uses the same no-activity and destroyed-activity guard as openReinstateFlow.
     */
    fun openFeedback() {
        activity?.apply {
            if (!isDestroyed) {
                this@AccountOverviewFragment2.startActivity(
                    Intent(this, FeedbackLoadingActivity::class.java)
                )
            }
        }
    }

    /**
     * The extra key is the localized sub_category string rather than a constant, and the card is
     * passed under the tiny card key.
     */
    private fun openCreditScore(cardModel: TinyCard) {
        val intent = Intent(context, CreditScoreActivity::class.java)
        intent.putExtra(
            getString(R.string.sub_category),
            getString(R.string.account_summary)
        )
        intent.putExtra("tiny card", cardModel)
        startActivity(intent)
    }

    /**
     * Stores the current card in CardCache before launching; the pay bill intent itself carries no
     * extras.
     */
    private fun openPayBill() {
        CardCache.setSelectedCard(getViewModel().currentCard)
        startActivity(
            Intent(context, PayBillActivityNew::class.java)
        )
    }

    /**
     * Handles codes from the more-options sheet. Code 1 selects the card in CardCache by id and
     * opens pay bill, 2 opens payment history for that id, and 3 opens statements like the
     * STATEMENTS option. Other codes do nothing.
     */
    override fun onResult(cardId: String, resultType: Int) {
        when (resultType) {
            1 -> {
                CardCache.setSelectedCard(CardCache.getCardById(cardId))
                AnalyticsTracker.trackAction(
                    context,
                    getString(R.string.sub_category_overview_ellipsis),
                    getString(R.string.sub_sub_category_overview_ellipsis_clicked_cancel_scheduled_payment),
                    getString(R.string.empty)
                )
                startActivity(
                    Intent(context, PayBillActivityNew::class.java)
                )
            }

            2 -> {
                AnalyticsTracker.trackAction(
                    context,
                    getString(R.string.sub_category_overview_ellipsis),
                    getString(R.string.sub_sub_category_overview_ellipsis_clicked_payment_history),
                    getString(R.string.empty)
                )
                startActivity(
                    Intent(context, PaymentHistoryActivityNew::class.java).apply {
                        putExtra("SELECTED_CARD_ID", cardId)
                    }
                )
            }

            3 -> {
                AnalyticsTracker.trackAction(
                    context,
                    getString(R.string.sub_category_overview_ellipsis),
                    getString(R.string.sub_sub_category_overview_ellipsis_clicked_statements),
                    getString(R.string.empty)
                )
                selectCard(cardId)
            }
        }
    }

    /**
     * Refreshes the card member central tile only while a view is attached.
     */
    override fun onDialogDismissed() {
        if (isViewAttached()) {
            getViewModel().refreshCardMemberCentralTile()
        }
    }

    /**
     * Observers are attached before ensureAdapter runs, but LiveData dispatches nothing until the
     * view is STARTED, so the lateinit adapter exists by the first callback. initialize consumes
     * the arguments before setupOverviewView reads the overview model and before loadItems starts
     * filling the list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on each view creation and cleared again by the back press handler below.
        AppPreferences.putBoolean(
            "IS_OVERVIEW_SCREEN_VISITED",
            true
        )
        navController = Navigation.findNavController(view)
        observeOverviewState()
        setupRecyclerView()
        trackScreenAction(R.string.ua_screen_accounts_summary)
        getViewModel().initialize(arguments)
        registerReceivers()
        setupOverviewView()
        getViewModel().loadItems()
        // On back press, the visited flag is cleared before navController.popBackStack() is called.
        addOnBackPressedAction {
            markOverviewVisited()
            navController.popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching to the container, as the fragment framework attaches the
        // returned view itself.
        return inflater.inflate(R.layout.fragment_account_overview, container, false)
    }

    /**
     * Receivers are unregistered while a context is still available. The cache is cleared after
     * super, so no view from this hierarchy is reused.
     */
    override fun onDestroyView() {
        unregisterReceivers()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onError(e: Exception) {
    }

    override fun onDialogConfirmed(error: String) {
    }

    /**
     * Gives the accessor its own JVM name; all code here reaches the view model through it.
     */
    @JvmName("viewModelFunction")
    private fun getViewModel(): AccountOverviewViewModel {
        return viewModel
    }

    /**
     * Attaches this fragment as the header's listener, restores expandCollapseState and sets the
     * model; if the layout has no header, nothing happens.
     */
    private fun setupOverviewView() {
        val overviewCollapsingView =
            findCachedView(ViewIds.overviewCollapsingView) as OverviewCollapsingView?
        overviewCollapsingView?.apply {
            setViewInteractionListener(this@AccountOverviewFragment2)
            setExpandCollapseState(expandCollapseState)
            setOverviewCollapsingViewModel(getViewModel().getOverviewModel())
            setToolbarInteractionListener(this@AccountOverviewFragment2.listener)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A cache miss searches the current view, and only views that are found get cached. A lookup
     * before the view exists, or for a missing id, returns null and stores nothing.
     */
    override fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: run {
            view?.findViewById<View?>(viewId)?.also {
                viewCache[viewId] = it
            }
        }
    }

    /**
     * Finds the RecyclerView twice through the cache, and the second lookup is a map hit. If there
     * is no RecyclerView, neither the layout manager nor the adapter is set.
     */
    private fun setupRecyclerView() {
        ensureAdapter()
        (findCachedView(ViewIds.accountsRecyclerView) as RecyclerView?)?.apply {
            layoutManager = NpLinearLayoutManager(
                this@AccountOverviewFragment2.context, 1, false
            )
        }
        (findCachedView(ViewIds.accountsRecyclerView) as RecyclerView?)?.also {
            it.adapter = accountsAdapter
        }
    }

    /**
     * Guards the lateinit field so that the adapter is built once per fragment instance, with the
     * view model's list and this fragment as its listener.
     */
    private fun ensureAdapter() {
        if (!::accountsAdapter.isInitialized) {
            accountsAdapter = AccountOverviewAdapter(
                getViewModel().getItems(),
                this
            )
        }
    }

    private fun showCreditScoreUnavailable() {
        DialogUtil.showSimpleDialog(
            requireActivity(),
            getString(R.string.credit_score),
            getString(R.string.text_credit_score_not_available_desc),
            getString(R.string.ok)
        )
    }

    /**
     * Opens credit score for the current card. With no tiny card nothing happens, a score type of
     * 2 shows the unavailable dialog, and any other type opens the credit score screen.
     */
    override fun showStatements() {
        trackSubCategoryClick(getString(R.string.sub_sub_category_clicked_credit_score))
        CardCache.toTinyCardWithScoreStatus(getViewModel().currentCard)?.also { tinyCard ->
            if (tinyCard.creditScoreType == 2) {
                showCreditScoreUnavailable()
            } else {
                openCreditScore(tinyCard)
            }
        }
    }

    /**
     * Shows the more-options sheet for the current card, marked as coming from the overview and
     * given this fragment, in the child fragment manager.
     */
    override fun refreshStatements() {
        AnalyticsTracker.trackAction(
            context,
            getString(R.string.sub_category_accounts_overview),
            getString(R.string.sub_sub_category_accounts_overview_clicked_more_button),
            getString(R.string.empty)
        )
        MoreOptionsFragment.newInstance(
            Bundle().apply {
                putString("SELECTED_CARD_ID", getViewModel().currentCard.cardId)
                putSerializable("MoreOptionsFrom", MoreOptionsFrom.OVERVIEW)
            },
            this
        )
            .show(childFragmentManager, "MoreOptionsFragment")
    }

    /**
     * Opens the transaction screen in search mode for the current card.
     */
    override fun onRecentTransactionsLoaded() {
        startActivity(
            Intent(context, TransactionActivityNew::class.java).apply {
                putExtra("TRANSACTION_SEARCH_FRAGMENT", true)
                putExtra(
                    "SELECTED_CARD_ID",
                    getViewModel().currentCard.cardId
                )
            }
        )
    }

    /**
     * The dialog carries a fixed URL and titles. On confirm, the URL and title it hands back
     * become a web intent; cancel does nothing.
     */
    private fun openAmexOffer() {
        WebContinueDialog.showContinueDialog(getHostActivity(), object : WebContinueDialog.WebContinueListener {
            override fun onConfirm(
                title: String?,
                url: String?
            ) {
                startActivity(
                    context?.let { AccountsDashboardTiles.createWebIntent(it, url, title) }
                )
            }

            override fun onCancel() {
            }
        },
            "https://www.americanexpress.com/us/network/vellevel",
            getString(R.string.credit_one),
            getString(R.string.leaving_app_for_augeo_discounts)
        )
    }

    /**
     * Edits the arguments bundle in place; with no arguments this does nothing.
     */
    private fun clearDeepLinkArgs() {
        arguments?.apply {
            putBoolean("is_from_branch_deeplink", false)
            putBoolean("is_from_ua_deeplink", false)
            putString("branch_deep_link_reference_id", "")
        }
    }

    /**
     * Both receivers are registered with the app-local LocalBroadcastManager and paired with
     * unregisterReceivers in onDestroyView, so each view lifetime registers them once. With no
     * context, neither is registered.
     */
    private fun registerReceivers() {
        context?.also {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                offersBadgeReceiver,
                IntentFilter("com.raldevan.mobile.OFFERS_BADGE_COUNT")
            )
            LocalBroadcastManager.getInstance(it).registerReceiver(
                rewardsPointsReceiver,
                IntentFilter("com.raldevan.mobile.REWARDS_POINTS")
            )
        }
    }

    private fun unregisterReceivers() {
        context?.also {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(offersBadgeReceiver)
            LocalBroadcastManager.getInstance(it).unregisterReceiver(rewardsPointsReceiver)
        }
    }

    /**
     * Fixes the subcategory to account overview, whereas trackClick lets the caller choose it.
     */
    private fun trackSubCategoryClick(subSubScreenName: String) {
        AnalyticsTracker.trackAction(
            context,
            getString(R.string.sub_category_account_overview),
            subSubScreenName,
            getString(R.string.empty)
        )
    }

    private fun trackClick(method: String, subSubScreenName: String) {
        AnalyticsTracker.trackAction(
            context,
            method,
            subSubScreenName,
            getString(R.string.empty)
        )
    }

    /**
     * Maps a tile title to an analytics label by comparing it with three localized strings; a null
     * title or any other title records nothing.
     */
    private fun trackMoreRewardsClick(method: String, rewardState: String?) {
        when (rewardState) {
            getString(R.string.more_rewards) -> {
                AnalyticsTracker.trackAction(
                    context,
                    method,
                    getString(R.string.sub_sub_category_accounts_overview_clicked_more_rewards),
                    getString(R.string.empty)
                )
            }
            getString(R.string.need_help) -> {
                AnalyticsTracker.trackAction(
                    context,
                    method,
                    getString(R.string.sub_sub_category_accounts_overview_clicked_need_help_banner),
                    getString(R.string.empty)
                )
            }
            getString(R.string.refer_a_friend) -> {
                AnalyticsTracker.trackAction(
                    context,
                    method,
                    getString(R.string.sub_sub_category_accounts_overview_clicked_refer_a_friend),
                    getString(R.string.empty)
                )
            }
        }
    }

    /**
     * Stores false under the same key that onViewCreated sets to true.
     */
    private fun markOverviewVisited() {
        AppPreferences.putBoolean(
            "IS_OVERVIEW_SCREEN_VISITED",
            false
        )
    }

    /**
     * Uses the same web activity and fragment extra as onEarnPointsClick, but the URL and toolbar
     * title come from the caller and may be null.
     */
    private fun openWebView(url: String?, toolbarTitle: String?) {
        startActivity(
            Intent(baseActivityContext, WebActivityNew::class.java)
                .apply {
                    putExtra("URL", url)
                    putExtra("ToolBar", toolbarTitle)
                    putExtra("web_activity_navigation_fragment", "WANDER_REWARD_10X_FRAGMENT")
                }
        )
    }
}
