/*
 * Takes the card CardUtils holds as current, turns it into a header model plus four list rows, and
 * turns taps on rows, tiles and the options sheet into activity starts through the view.
 * restoreState reloads the card and rebuilds the rows inside the list that getItems hands out,
 * then signals the view. The header item given to onAccountSelected shares one model that every
 * refresh rewrites. onRefresh2 detaches that header and disposes pending work.
 */
package com.raldevan.mobile.phase2.account.presenter

import account.dashboard.AccountsDashboardTiles
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.cards.overview.OverviewItem
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.Transaction
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.phase2.account.model.OverviewCollapsingViewModel
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase2.transaction.activity.TransactionActivity
import com.raldevan.mobile.phase3.documentsandstatements.activity.DocumentsAndStatementsActivityNew
import com.raldevan.mobile.ui.home.activities.CreditScoreActivity
import com.raldevan.mobile.ui.home.activities.PaymentHistoryActivity
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.formatCurrency
import common.result.ListItem
import navigation.AccountsActions
import navigation.AccountsItemListener
import navigation.AccountsView
import navigation.ResultCallback

/**
 * Presenter of the phase2 account overview (AccountOverviewFragment): the selected card's header
 * and the overview rows (available credit, minimum due, payment history / documents, recent
 * transactions) built from the cached card the same way the phase3 AccountOverviewViewModel
 * builds them, and the rows' clicks. The view is told about list changes through AccountsActions
 * (dismissScreen = whole list changed).
 */
class AccountOverviewPresenter(
    application: Application,
    private val view: AccountsActions
) : ParentPresenter(application), AccountsView, AccountsItemListener, ResultCallback {

    /**
     * getItems returns this list by reference, so restoreState clears and refills this same list
     * rather than replacing it. A view holding the reference sees the new rows.
     */
    private val items: MutableList<ListItem> = ArrayList()
    /**
     * One instance lasts the presenter's life. Each header item passed to onAccountSelected is
     * pointed at it, so updateOverviewModel's writes reach whichever header is current.
     */
    private val overviewModel = OverviewCollapsingViewModel()
    private var overviewItem: OverviewItem? = null
    /**
     * Read at construction and again on every restoreState, so a card switch made elsewhere shows
     * only after the next restore.
     */
    private var card: Card = CardUtils.getCurrentCard()

    override fun getItems(): MutableList<ListItem> = items

    override fun onAccountSelected(item: OverviewItem?) {
        overviewItem = item
        // A null item only clears the reference. A non-null one gets the model at once, even
        // before restoreState has filled it.
        item?.setOverviewCollapsingViewModel(overviewModel)
    }

    override fun restoreState(savedInstanceState: Bundle) {
        card = CardUtils.getCurrentCard()
        updateOverviewModel()
        items.clear()
        items.add(buildAvailableCreditItem())
        items.add(buildMinimumDueItem())
        items.add(buildAdditionalOptionsItem())
        items.add(buildRecentTransactionsSection())
        // The view may be gone by the time state is restored, and isAlive guards the only view
        // call in this method.
        if (isAlive(view)) {
            view.dismissScreen()
        }
    }

    /** The view is going away: drop the header and the pending requests. */
    override fun onRefresh2() {
        // After this, updateOverviewModel still fills overviewModel but pushes it to no header
        // until onAccountSelected supplies a new one.
        overviewItem = null
        dispose()
    }

    // ---- StatementsView (rows of the list) ----

    /** The credit score tile. */
    override fun showStatements() {
        val intent = Intent(getApplication(), CreditScoreActivity::class.java)
        // Passes the card in the reduced form CardUtils builds with its score status, under the
        // "tiny card" key.
        intent.putExtra("tiny card", CardUtils.toTinyCardWithScoreStatus(card))
        view.startActivity(intent)
    }

    override fun onMakePaymentClick() {
        // Sets the shared selected card before starting the pay screen, because the intent carries
        // no card extra of its own.
        CardUtils.setSelectedCard(card)
        view.startActivity(Intent(getApplication(), PayBillActivityNew::class.java))
    }

    override fun onStatementClick(item: AccountsAdapterModel.StatementsItemModel) {
        // Rows are matched by their displayed title, the same strings buildAdditionalOptionsItem
        // used. A title that matches neither string does nothing.
        when (item.title) {
            getString(R.string.documents_statements) ->
                view.startActivity(Intent(getApplication(), DocumentsAndStatementsActivityNew::class.java))
            getString(R.string.payment_history) -> openPaymentHistory(card.cardId)
        }
    }

    /** The "more" button: the card's options sheet, whose choice comes back in onResult. */
    override fun refreshStatements() {
        val bundle = Bundle()
        bundle.putString("SELECTED_CARD_ID", card.cardId)
        view.openWithResult(bundle, this)
    }

    /** Options sheet result: 1 pay bill, 2 payment history, 3 statements. */
    override fun onResult(token: String, id: Int) {
        when (id) {
            1 -> onMakePaymentClick()
            // Uses the token from the sheet as the card id, not the presenter's card. Any id other
            // than 1 to 3 is ignored.
            2 -> openPaymentHistory(token)
            3 -> view.startActivity(Intent(getApplication(), DocumentsAndStatementsActivityNew::class.java))
        }
    }

    // ---- RecentTransactionsListener / RewardsListener ----

    override fun onRecentTransactionClick(transaction: AccountsAdapterModel.RecentTransactionsModel) {
        // Only rows built with a visible arrow carry a transaction, so taps on pending payments
        // and pending activity do nothing.
        transaction.transactionModel?.let { posted ->
            val intent = Intent(getApplication(), TransactionActivity::class.java)
            intent.putExtra("TRANSACTION_DETAIL_FRAGMENT", posted)
            view.startActivity(intent)
        }
    }

    /** "View all" under the recent transactions: the card's transaction list. */
    override fun onRecentTransactionsLoaded() {
        val intent = Intent(getApplication(), TransactionActivity::class.java)
        // Opens TransactionActivity with the search flag instead of a transaction detail extra,
        // scoped by the card id.
        intent.putExtra("TRANSACTION_SEARCH_FRAGMENT", true)
        intent.putExtra("SELECTED_CARD_ID", card.cardId)
        view.startActivity(intent)
    }

    override fun onRewardCardClick(data: Card?) {
        // The overview built here has no rewards tile.
    }

    override fun onEarnPointsClick(earn10xPoints: AccountsAdapterModel.Earn10xPointModel) {
        view.showDialog(earn10xPoints.url.orEmpty(), getString(R.string.rewards))
    }

    // ---- AccountsItemListener (promotion tiles) ----

    override fun onItemSelected(position: String) {
        view.startActivity(AccountsDashboardTiles.createInsuranceIntent(getApplication(), position))
    }

    override fun onReferralClick(accountItem: AccountsAdapterModel.RAFCardItem) {
        // The helper builds the intent and hands it back through the callback, which starts it
        // from the view.
        AccountsDashboardTiles.openReferAFriend(getApplication()) { intent -> view.startActivity(intent) }
    }

    override fun onMemberCentralClick(cardModel: AccountsAdapterModel.CardMemberCentralModel) {
        view.startActivity(AccountsDashboardTiles.createCardMemberCentralIntent(getApplication(), cardModel))
    }

    override fun onSecondaryCardClick(accountItem: AccountsAdapterModel.AccountsSecondaryCardItem) {
        // Amex offers leave the app through the host's continue dialog.
        view.setListener(object : com.raldevan.mobile.utils.WebContinueDialog.WebContinueListener {
            // WebContinueDialog hands back (title, url).
            override fun onConfirm(title: String, url: String) {
                // Runs only when the listener registered with the view gets a confirm; onCancel
                // does nothing.
                view.startActivity(AccountsDashboardTiles.createWebIntent(getApplication(), url, title))
            }

            override fun onCancel() {}
        })
    }

    // ---- building ----

    private fun openPaymentHistory(cardId: String?) {
        val intent = Intent(getApplication(), PaymentHistoryActivity::class.java)
        intent.putExtra("SELECTED_CARD_ID", cardId)
        view.startActivity(intent)
    }

    private fun updateOverviewModel() {
        val app = getApplication()
        overviewModel.currentBalance = card.balance.formatCurrency()
        overviewModel.cardNumber = "${AccountsDashboardTiles.getCardTypeDisplayName(app, card)} ${card.cardNumber}"
        overviewModel.cardType = card.cardType
        overviewModel.creditLimitForCash = card.cashLimit.formatCurrency()
        overviewModel.availableCreditForCash = card.availableCash.formatCurrency()
        // The header gets only the past-due part of the due status. The available-credit row gets
        // the part without it, and the minimum-due row gets the full status.
        AccountsDashboardTiles.updateDueStatusPastDueOnly(overviewModel, app, card)
        // Pushed again here because the header may have been attached before the model was filled.
        overviewItem?.setOverviewCollapsingViewModel(overviewModel)
    }

    private fun buildAvailableCreditItem(): ListItem {
        val item = AccountsAdapterModel.AvailableCreditModel()
        // Available credit and the limit are joined by " / ", each formatted by formatCurrency.
        item.availableCredit = "${card.availableCredit.formatCurrency()} / ${card.creditLimit.formatCurrency()}"
        AccountsDashboardTiles.updateDueStatusWithoutPastDue(item, getApplication(), card)
        return item
    }

    private fun buildMinimumDueItem(): ListItem {
        val item = AccountsAdapterModel.MinimumDueModel()
        item.minimumDueHeader = AccountsDashboardTiles.buildPendingPaymentsText(card, getApplication())
        AccountsDashboardTiles.updateDueStatus(item, getApplication(), card)
        return item
    }

    private fun buildAdditionalOptionsItem(): ListItem {
        val options = ArrayList<ListItem>()
        options.add(AccountsAdapterModel.StatementsItemModel(getString(R.string.payment_history)))
        options.add(AccountsAdapterModel.StatementsItemModel(getString(R.string.documents_statements)))
        return AccountsAdapterModel.OverviewAdditionalOptionsModel(options)
    }

    /** Pending payments, pending activity, then recent transactions; the first three rows shown. */
    private fun buildRecentTransactionsSection(): ListItem {
        val rows = ArrayList<ListItem>()
        // Null lists are skipped. Each pending payment becomes a row titled with the payment
        // string, showing its date in style 5 and a hidden arrow.
        card.pendingPayments?.forEach { payment ->
            rows.add(
                AccountsAdapterModel.RecentTransactionsModel(
                    title = getString(R.string.payment),
                    description = DateUtil.formatDateByStyle(payment.paymentDate, 5),
                    amount = payment.amount.formatCurrency(),
                    rightArrowVisibility = View.INVISIBLE
                )
            )
        }
        card.pendingActivities?.forEach { activity -> rows.add(transactionRow(activity, View.INVISIBLE)) }
        // At most five recent transactions are considered, and only these get a visible arrow and
        // their transaction attached.
        card.recentTransactions?.take(5)?.forEach { transaction -> rows.add(transactionRow(transaction, View.VISIBLE)) }
        val parent = AccountsAdapterModel.RecentTransactionsParentModel(getString(R.string.recent_transactions))
        // Only the first three rows survive, counted across all three sources. With two pending
        // payments and four pending activities, no recent transaction shows.
        parent.items.addAll(rows.take(3))
        return parent
    }

    /**
     * The arrow value decides both whether the arrow shows and whether the transaction is attached
     * for the click handler.
     */
    private fun transactionRow(transaction: Transaction, arrowVisibility: Int): ListItem =
        AccountsAdapterModel.RecentTransactionsModel(
            title = transaction.title.orEmpty(),
            description = DateUtil.formatDateByStyle(transaction.transactionDate, 5),
            amount = transaction.amount.formatCurrency(),
            rightArrowVisibility = arrowVisibility,
            transactionModel = if (arrowVisibility == View.VISIBLE) transaction else null
        )
}
