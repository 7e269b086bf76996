/*
 * Combines statements events and a VoidCallback with access to the list items and restoring state
 * from a saved Bundle.
 */
package navigation

import com.raldevan.mobile.phase2.base.VoidCallback
import android.os.Bundle
import common.result.ListItem
import app.cards.overview.OverviewItem

interface AccountsView : StatementsView, VoidCallback {
  fun getItems(): MutableList<ListItem>
  fun onAccountSelected(item: OverviewItem?)
  fun restoreState(savedInstanceState: Bundle)
}
