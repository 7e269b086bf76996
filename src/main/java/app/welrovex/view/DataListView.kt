/*
 * A view contract for a list screen: refresh the list, supply its items, restore from a Bundle and
 * show a page number.
 */
package app.welrovex.view

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback
import common.result.ListItem

interface DataListView : VoidCallback {

    fun refreshList()

    fun getData(): List<ListItem>

    fun restoreState(savedState: Bundle)

    fun showPageNumber(pageNumber: Int)
}
