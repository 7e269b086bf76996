/*
 * Shows a selectable list of bank accounts restored from a bundle and opens account verification
 * for the chosen one. restoreState fills the accounts and the card id, then loadItems turns each
 * account into an unselected BankAccountItem and hands the shared items list to the view.
 * onPageSelected moves the selection within that same list, and onContinueClick reads it back to
 * build the verification intent. restoreState must therefore run before either of them.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter

import android.app.Application
import android.os.Bundle
import app.bankaccount.BankAccountNavigatorImpl
import app.bankverification.model.BAVStatusIntentModel
import app.bankverification.model.BankAccountItem
import app.contract.ContinueStepView
import app.contract.ItemListView
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.phase3.bankaccountverification.activity.BankAccountVerificationActivityNew
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import common.result.ListItem

class BankAccountListPresenter(
        application: Application,
        private val view: ItemListView
) : ParentPresenter(application), ContinueStepView {

    /**
     * Null until restoreState runs, or when the bundle has no account list; loadItems then adds
     * nothing and the view gets an empty list.
     */
    private var accounts: List<Account>? = null
    /**
     * Card id resolved through CardUtils.getCardById when the verification model is built; it is
     * empty when the bundle lacks it.
     */
    private var selectedCardId: String = ""
    /**
     * Passed to the view by showItems. Selection state lives on these items, and the positions
     * given to onPageSelected index into this list.
     */
    private val items = ArrayList<ListItem>()

    override fun restoreState(bundle: Bundle) {
        selectedCardId = bundle.getString("SELECTED_CARD_ID", "")
        accounts = bundle.getParcelableArrayList<Account>("BANK_ACCOUNT_LIST")
        loadItems()
    }

    override fun onContinueClick() {
        // Opens verification for each selected account item. After onPageSelected, at most one
        // item is selected, so at most one screen is launched.
        for (item in items) {
            if (item is BankAccountItem) {
                if (item.isSelected) {
                    openAccountVerification(item.account)
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
        val selectedItem = items[position]
        if (selectedItem is BankAccountItem) {
            // Tapping the row that is already selected returns early, so the view is neither reset
            // nor sent back.
            if (selectedItem.isSelected) return
        }

        view.showEmpty()
        // Every row is cleared first, so at most one account stays selected after the target is
        // marked.
        for (item in items) {
            if (item is BankAccountItem) {
                item.isSelected = false
                item.imageId = R.drawable.ic_rb_inactive
            }
        }

        val target = items[position]
        if (target is BankAccountItem) {
            target.isSelected = true
            target.imageId = R.drawable.ic_rb_active_electric_blue
        }

        view.goBack()
    }

    private fun loadItems() {
        accounts?.forEach { acc ->
            val accountString = AppUtils.formatAccountSuffix(
                acc.bank,
                acc.accountNumber
            )
            val item = BankAccountItem(
                    accountString,
                    false,
                    R.drawable.ic_rb_inactive,
                    acc
            )

            items.add(item)
        }
        view.showItems(items)
    }

    private fun openAccountVerification(account: Account) {
        val model = BAVStatusIntentModel.BAVStatusIntentModelBuilder()
            .setContext(application)
            .setAccount(account)
            .setCard(CardUtils.getCardById(selectedCardId))
            .setDestinationClass(BankAccountVerificationActivityNew::class.java)
            .build()

        val nav = BankAccountNavigatorImpl()
        val intent = nav.resolveVerificationIntent(model)
        // No screen is launched when the navigator resolves no intent for the model.
        if (intent != null) {
            view.launchScreen(intent)
        }
    }
}
