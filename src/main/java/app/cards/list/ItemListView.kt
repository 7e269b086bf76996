/*
 * A view contract for a list of items that restores saved state and can show an empty state.
 */
package app.cards.list

import android.os.Bundle
import common.result.ListItem
import com.raldevan.mobile.phase2.base.VoidCallback

interface ItemListView:VoidCallback {
    fun getItems():List<ListItem>?
    fun restoreInstanceState(bundle:Bundle?)
    fun showEmptyView()
    fun showAccountAt(position: Int)
}
