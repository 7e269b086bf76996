/*
 * Declares the event side of an offers screen on top of VoidCallback. It supplies list items and
 * selected ids, reacts to selection, refresh, activity results and state restore, and controls the
 * loading, empty and retry states.
 */
package app.list

import android.content.Intent
import android.os.Bundle
import common.result.ListItem
import com.raldevan.mobile.phase2.base.VoidCallback

interface OffersEventHandler: VoidCallback {
    fun getItems(): MutableList<ListItem>
    fun showEmptyState()
    fun onItemSelected(listItem: Any, position: Int)
    fun hideLoading()
    fun showRetry()
    fun restoreState(savedInstance: Bundle)
    fun getSelectedItemIds(): ArrayList<String>?
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent)
    fun onRefresh()
}
