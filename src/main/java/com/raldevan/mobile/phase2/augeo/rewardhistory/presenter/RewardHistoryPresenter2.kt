/*
 * Builds the reward-history list for a card account and opens the completed or pending transaction
 * group a user taps. restoreInstanceState shows zero-amount placeholder sections and starts
 * loadRewardHistory, which uses a card holder ID from the bundle or looks up the first card holder
 * for the current card. The redemptions response becomes list items in buildRewardItems, and
 * splitRedemptions sorts redemptions by status into paidOffers and redeemedOffers. Both observers
 * pass the two cash-back summaries to the view separately and keep the remaining items as
 * dataModels, which showAccountAt indexes through getItems.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.presenter

import android.app.Application
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import com.raldevan.mobile.R
import com.raldevan.mobile.api.augeo.models.AugeoCardHolderResponse
import com.raldevan.mobile.api.augeo.models.AugeoOfferRedemptionsResponse
import com.raldevan.mobile.api.augeo.models.Redemption
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.formatCurrency
import com.raldevan.mobile.utils.isNotEmptyCollection
import app.cards.list.AccountDetailView
import app.cards.list.ItemListView
import common.result.ListItem
import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import app.state.StateRestorable
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import app.offers.model.EditableAmountItem
import app.offers.model.EditableDescriptionItem
import app.offers.model.OfferGroup
import app.offers.model.OfferSectionItem

/**
 * Every observer it creates goes into one CompositeDisposable, so onRefresh2 cancels all requests
 * still in flight.
 */
class RewardHistoryPresenter2(
    application: Application?,
    private val view: AccountDetailView?,
    private val listener: StateRestorable
) : ParentPresenter(application), ItemListView {
    /**
     * Offers with status PAID; splitRedemptions refills it and createTransactionItem returns it
     * for the completed section.
     */
    private var paidOffers = ArrayList<AugeoOfferModel>()
    /**
     * Offers with status REDEEMED; createTransactionItem returns it for the pending-transactions
     * section.
     */
    private var redeemedOffers = ArrayList<AugeoOfferModel>()
    /**
     * The list returned by getItems. After a load it no longer holds the two cash-back summaries,
     * so a position from the view counts from the first section header.
     */
    private var dataModels: List<ListItem> = ArrayList()
    private val disposables = CompositeDisposable()

    private fun addPendingCashBack(
        pendingCashBack: Double,
        dataModels: MutableList<ListItem>
    ) {
        val pendingCashBackItem = EditableAmountItem()
        pendingCashBackItem.title = (getString(R.string.pending_cash_back_rewards))
        // The text is a dollar sign followed by whatever AppUtils.format2Decimals returns, while
        // amountValue keeps the raw number.
        pendingCashBackItem.amount = (String.format("$%s", AppUtils.format2Decimals(pendingCashBack)))
        pendingCashBackItem.amountValue = (pendingCashBack)
        dataModels.add(pendingCashBackItem)
    }

    /**
     * Adds the lifetime total item. It must come before the pending item, because the observers
     * drop exactly two leading items.
     */
    private fun addTotalCashBack(
        totalCashBack: Double,
        dataModels: MutableList<ListItem>
    ) {
        val totalCashBackItem = EditableDescriptionItem()
        totalCashBackItem.title = (getString(R.string.title_total_cash_back_rewards))
        totalCashBackItem.description = (getString(R.string.text_since_program_started))
        totalCashBackItem.amount = (String.format("$%s", AppUtils.format2Decimals(totalCashBack)))
        totalCashBackItem.amountValue = (totalCashBack)
        dataModels.add(totalCashBackItem)
    }

    /**
     * offersCount goes to the OfferSectionItem constructor, and the header text is later compared
     * with resource strings to pick which offer list a tap opens.
     */
    private fun addSectionHeader(
        dataModels: MutableList<ListItem>,
        sectionHeader: String,
        offersCount: Int
    ) {
        val completedTransactionItem = OfferSectionItem(offersCount)
        completedTransactionItem.header = (sectionHeader)
        dataModels.add(completedTransactionItem)
    }

    /**
     * buildRewardItems runs inside map, so the lists are built before the scheduler transformer
     * hands the result to createRedemptionsObserver.
     */
    private fun loadOffersByCardHolder(cardHolderId: String?) {
        offerApiHelper.getMySavings2(
            cardHolderId
        ).map { response: AugeoOfferRedemptionsResponse ->
            buildRewardItems(
                response
            )
        }
            .compose(SchedulerTransformers.flowableSchedulers())
            .subscribe(createRedemptionsObserver())
    }

    private fun loadRewardHistory(bundle: Bundle?) {
        // If checkInternetAndStartProgress returns false, nothing is requested and the list stays
        // as it is.
        if (!checkInternetAndStartProgress(view)) {
            return
        }
        // A missing or empty ID and the value "0" are treated alike, so both go through the
        // card-holder lookup.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("Card Holder ID")) && "0" != bundle.getString(
                "Card Holder ID"
            )
        ) {
            val cardHolderId = bundle.getString("Card Holder ID")
            DebugLogger.logDebug("RewardsHistoryPresenter", "cardHolderID$cardHolderId")
            loadOffersByCardHolder(cardHolderId)
        } else {
            // Resolves a card holder ID from the current card's credit account first;
            // createCardHolderObserver then chains into loadOffersByCardHolder.
            offerApiHelper.getCardHolders(
                creditAccountIdString
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createCardHolderObserver())
        }
    }

    /**
     * Reads CardUtils.getCurrentCard() on every access, so it follows whichever card is current
     * when the lookup starts.
     */
    private val creditAccountIdString: String
        private get() {
            val creditCardAccount = CardUtils.getCurrentCard()
            return creditCardAccount.creditAccountId.toString()
        }

    /**
     * Result order is total, pending, completed header, then pending header. The observers depend
     * on the first two positions.
     */
    private fun buildRewardItems(response: AugeoOfferRedemptionsResponse): List<ListItem> {
        val dataModels: MutableList<ListItem> = ArrayList()
        // With no redemptions, the result is the same four-item zero-amount layout used for
        // failures and placeholders.
        if (CommonUtils.isListEmpty(response.redemptions)) {
            addEmptyRewardSections(dataModels)
        } else {
            // The paid credit amount feeds the total, and the redeemed credit amount feeds the
            // pending cash back.
            addTotalCashBack(response.paidRedemptionsCreditAmount, dataModels)
            addPendingCashBack(response.redeemedRedemptionsCreditAmount, dataModels)
            val completedTransactionHeader: String = getString(R.string.title_completed_transaction)
            addSectionHeader(
                dataModels, completedTransactionHeader,
                3
            )
            // addRedeemedOffers adds nothing when the paid credit amount is exactly 0.0.
            if (response.paidRedemptionsCreditAmount != 0.0) {
                addRedeemedOffers(dataModels)
            }
            val pendingTransactionHeader: String = getString(R.string.title_pending_transactions)
            addSectionHeader(
                dataModels, pendingTransactionHeader,
                3
            )
            // It runs as a side effect and fills the fields read on tap rather than the returned
            // list, so the rows of each section come from paidOffers or redeemedOffers.
            splitRedemptions(response)
        }
        return dataModels
    }

    private fun createCardHolderObserver(): DisposableSingleObserver<AugeoCardHolderResponse> {
        val disposableObserver: DisposableSingleObserver<AugeoCardHolderResponse> = object :
            DisposableSingleObserver<AugeoCardHolderResponse>() {
            public override fun onSuccess(cardHolderResponse: AugeoCardHolderResponse) {
                if (!CommonUtils.isListEmpty(cardHolderResponse.cardholders)) {
                    // Only the first card holder in the response is used, even when several come
                    // back.
                    val cardHolderId = cardHolderResponse.cardholders[0].id
                    DebugLogger.logDebug(
                        "RewardsHistoryPresenter",
                        "Updated Card holder id $cardHolderId"
                    )
                    loadOffersByCardHolder(cardHolderId.toString())
                } else {
                    // An empty card-holder list still ends the spinner and shows the zero-amount
                    // sections.
                    if (view == null) {
                        return
                    }
                    view.hideProgressBar()
                    val dataModels: MutableList<ListItem> = ArrayList()
                    addEmptyRewardSections(dataModels)
                    updateViewWithData(dataModels)
                }
            }

            // On failure the spinner stops, the error goes to the parent's handler, and the zero
            // layout replaces the list.
            public override fun onError(throwable: Throwable) {
                if (view == null) {
                    return
                }
                view.hideProgressBar()
                handleErrorOtherThanServiceUnavailable(view, throwable)
                val dataModels: MutableList<ListItem> = ArrayList()
                addEmptyRewardSections(dataModels)
                updateViewWithData(dataModels)
            }
        }
        disposables.add(disposableObserver)
        return disposableObserver
    }

    /**
     * Unlike the card-holder observer, this one also returns early when the view is no longer
     * attached.
     */
    private fun createRedemptionsObserver(): SingleObserver<List<ListItem>> {
        val disposableObserver: DisposableSingleObserver<List<ListItem>> =
            object : DisposableSingleObserver<List<ListItem>>() {
                public override fun onSuccess(dataModels: List<ListItem>) {
                    if (view == null || !view.isViewAttached()) {
                        return
                    }
                    view.hideProgressBar()
                    view.showPendingCashBack(
                        dataModels.firstOrNull { it is EditableAmountItem } as? EditableAmountItem
                    )
                    view.showTotalCashBack(
                        dataModels.firstOrNull { it is EditableDescriptionItem } as? EditableDescriptionItem
                    )
                    if (isNotEmptyCollection(dataModels)) {
                        // The first two items are the cash back summaries shown separately
                        if (dataModels.size > 2) {
                            // For the four-item empty layout, subList(2, 4) keeps the two section
                            // headers, so position 0 is completed and position 1 is pending.
                            // subList returns a view backed by the built list.
                            this@RewardHistoryPresenter2.dataModels = dataModels.subList(2, dataModels.size)
                        }
                    }
                    view.onAccountsLoaded()
                }

                // The item list is not replaced here, so the placeholder sections from
                // restoreInstanceState stay on screen.
                public override fun onError(throwable: Throwable) {
                    DebugLogger.logInfo("RewardsHistoryPresenter", "Error $throwable")
                    if (view == null || !view.isViewAttached()) {
                        return
                    }
                    view.hideProgressBar()
                    handleErrorOtherThanServiceUnavailable(view, throwable)
                }
            }
        disposables.add(disposableObserver)
        return disposableObserver
    }

    /**
     * Only an item whose itemType is 3 fills the group. For any other item, or when there are no
     * items, the group is returned with no title or offers set.
     */
    private fun createTransactionItem(position: Int): OfferGroup {
        val offerGroup = OfferGroup(Parcel.obtain())
        val dataModel = getItems()?.get(position)
        if (dataModel != null && dataModel.itemType == 3) {
            val offerSectionItem = dataModel as OfferSectionItem
            offerGroup.title = (offerSectionItem.header)
            // It matches on header text, so the pending header maps to redeemedOffers and any
            // other section header maps to paidOffers.
            if (offerSectionItem.header == getString(R.string.title_pending_transactions)) {
                offerGroup.offers = (redeemedOffers)
            } else {
                offerGroup.offers = (paidOffers)
            }
        }
        return offerGroup
    }

    /**
     * Compares the group title with the pending string the same way createTransactionItem does, so
     * an untitled group counts as completed.
     */
    private fun trackTabSelection(offerGroup: OfferGroup) {
        if (offerGroup.title == getString(R.string.title_pending_transactions)) {
            if (view != null) {
                view.onItemClick(R.string.ua_my_savings_pending)
            }
        } else {
            if (view != null) {
                view.onItemClick(R.string.ua_my_savings_completed)
            }
        }
    }

    /**
     * Merchant and headline fields come from networkDeal only when it is present. The amount,
     * status, formatted timestamp and type are always set.
     */
    private fun populateOfferModel(
        redemption: Redemption,
        augeoOfferModel: AugeoOfferModel
    ) {
        val networkDeal = redemption.networkDeal
        if (networkDeal != null) {
            augeoOfferModel.awardUsageType = (networkDeal.awardUsageType)
            augeoOfferModel.headline = (networkDeal.headline)
            augeoOfferModel.merchantLogoSmallUrl = (networkDeal.merchantLogoSmall)
            augeoOfferModel.merchantName = (networkDeal.merchantName)
        }
        augeoOfferModel.creditAmount = (redemption.creditAmount.formatCurrency())
        augeoOfferModel.status = (redemption.status)
        augeoOfferModel.transactionDateTime = (DateUtil.formatIsoTimestamp(
            redemption.transactionDateTime
        ))
        augeoOfferModel.type = (4)
    }

    /**
     * Builds total 0.0, pending 0.0, then the completed and pending headers, matching the order
     * used by buildRewardItems.
     */
    private fun addEmptyRewardSections(dataModels: MutableList<ListItem>) {
        addTotalCashBack(0.0, dataModels)
        addPendingCashBack(0.0, dataModels)
        val completedTransactionHeader: String = getString(R.string.title_completed_transaction)
        addSectionHeader(
            dataModels, completedTransactionHeader,
            3
        )
        val pendingTransactionHeader: String = getString(R.string.title_pending_transactions)
        addSectionHeader(
            dataModels, pendingTransactionHeader,
            3
        )
    }

    /**
     * The list is reassigned to a new empty ArrayList before iteration, so the stream emits
     * nothing and dataModels is not changed.
     */
    private fun addRedeemedOffers(dataModels: MutableList<ListItem>) {
        paidOffers = ArrayList()
        Observable.fromIterable(paidOffers)
            .doOnNext { element: AugeoOfferModel -> dataModels.add(element) }.subscribe()
    }

    /**
     * Same steps as the success path of createRedemptionsObserver, but without hiding the progress
     * bar.
     */
    private fun updateViewWithData(dataModels: List<ListItem>) {
        if (view == null || !view.isViewAttached()) {
            return
        }
        view.showPendingCashBack(dataModels.firstOrNull { it is EditableAmountItem } as? EditableAmountItem)
        view.showTotalCashBack(dataModels.firstOrNull { it is EditableDescriptionItem } as? EditableDescriptionItem)
        if (isNotEmptyCollection(dataModels)) {
            if (dataModels.size > 2) {
                this.dataModels = dataModels.subList(2, dataModels.size)
            }
        }
        view.onAccountsLoaded()
    }

    /**
     * Both lists are replaced, not cleared, so a group already handed to the view keeps its old
     * list. Observable.fromIterable without schedulers runs synchronously on the calling thread.
     */
    private fun splitRedemptions(response: AugeoOfferRedemptionsResponse) {
        paidOffers = ArrayList()
        redeemedOffers = ArrayList()
        Observable.fromIterable(response.redemptions)
            .doOnNext { redemption: Redemption ->
                val augeoOfferModel = AugeoOfferModel()
                // Statuses other than REDEEMED and PAID are skipped and appear in neither group.
                if (redemption.status == "REDEEMED") {
                    populateOfferModel(redemption, augeoOfferModel)
                    redeemedOffers.add(augeoOfferModel)
                } else if (redemption.status == "PAID") {
                    populateOfferModel(redemption, augeoOfferModel)
                    paidOffers.add(augeoOfferModel)
                }
            }.subscribe()
    }

    public override fun onRefresh2() {
        // A disposed CompositeDisposable also disposes anything added later, so observers created
        // by a later load are disposed on creation.
        disposables.dispose()
    }

    public override fun showAccountAt(position: Int) {
        // Negative positions are ignored, and no tracking call or state restore happens.
        if (position < 0) {
            return
        }
        val offerGroup = createTransactionItem(position)
        val dataBundle = Bundle()
        dataBundle.putParcelable("my_savings_transaction_history", offerGroup)
        // The flag is written only when offers is non-null. An empty list sets it to true, for
        // example the pending group before any REDEEMED redemption arrives.
        if (offerGroup != null && offerGroup.offers != null) {
            if (offerGroup.offers!!.size == 0) {
                dataBundle.putBoolean("show_no_transactions", true)
            } else {
                dataBundle.putBoolean("show_no_transactions", false)
            }
        }
        trackTabSelection(offerGroup)
        listener.restoreState(dataBundle)
    }

    public override fun restoreInstanceState(bundle: Bundle?) {
        loadRewardHistory(bundle)
        // loadRewardHistory has already started, so the placeholders show right away while the
        // request runs, and a later success replaces them.
        val dataModels: MutableList<ListItem> = ArrayList()
        if (view == null || !view.isViewAttached()) {
            return
        }
        addEmptyRewardSections(dataModels)
        updateViewWithData(dataModels)
    }

    /**
     * Passes the pending-reward title and description strings to the view under BUNDLE_TITLE and
     * BUNDLE_DESCRIPTION.
     */
    override fun showEmptyView() {
        if (view != null) {
            val emptyDetail = Bundle()
            emptyDetail.putString(
                "BUNDLE_TITLE",
                getString(R.string.pending_reward_transactions)
            )
            emptyDetail.putString(
                "BUNDLE_DESCRIPTION",
                getString(R.string.pending_reward_transactions_disc)
            )
            view.onRestore(emptyDetail)
        }
    }

    /**
     * Returns the list without the two summary items once either observer or updateViewWithData
     * has stored more than two items.
     */
    override fun getItems(): List<ListItem>? = dataModels

    companion object
}
