/*
 * Declares an offer list screen that listens for account selection, exposes its list items and
 * supports refresh, state restore and Done.
 */
package offer.views.contracts

import android.os.Bundle
import listeners.AccountSelectionListener
import common.result.ListItem

interface OfferListView : AccountSelectionListener {
    fun onDoneClick()

    fun getViewItems(): ArrayList<ListItem>

    fun restoreState(bundle: Bundle?)

    fun refreshItems()
}
