/*
 * Contract for a statement screen: it receives header values (title, date, account name, amount)
 * and a transaction list, and toggles an empty state.
 */
package contracts

import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView
import common.result.ListItem

interface StatementView : BaseView {


    fun showPosition(position: Int)

    fun showTitle(title: String?)

    fun showDate(date: String?)

    fun showAccountName(name: String?)

    fun showAmount(amount: String?)

    fun showTransactions(transactions: List<ListItem>?)

    /**
     * Lets the view switch between the list and its empty state, independently of
     * showTransactions.
     */
    fun setEmptyState(empty: Boolean)

    fun handleBundle(bundle: Bundle?)

    fun hideContent()
}
