/*
 * Declares a cash-back history screen that is also a void callback, a filter-selection listener
 * and an item-selection listener. Its controller can set the title and subtitle, show an empty
 * state, refresh, and read the history list, shared model and arguments. It also restores state
 * and receives key events.
 */
package offer.views.contracts

import android.os.Bundle
import android.view.KeyEvent
import app.callbacks3.FilterSelectionListener
import app.callbacks3.ItemSelectionListener
import com.raldevan.mobile.phase2.augeo.offer.models.CashBackRewardHistorySharedModel
import com.raldevan.mobile.phase2.base.VoidCallback
import common.result.ListItem

interface CashBackHistoryView : VoidCallback, FilterSelectionListener, ItemSelectionListener {

    fun restoreState(savedInstanceState: Bundle?)

    fun setSubtitle(subtitle: CharSequence?)

    fun showEmptyState()

    fun showTitle(title: String?)

    fun getSharedModel(): CashBackRewardHistorySharedModel

    fun refreshHistory()

    fun getHistoryItems(): MutableList<ListItem>

    fun getArgumentsBundle(): Bundle?

    fun onKeyEvent(
        event: KeyEvent?,
        keyCode: Int
    ): Boolean
}
