package app.contacts

import android.content.Intent
import com.raldevan.mobile.phase2.base.BaseView
import common.result.ListItem

/**
 * Contract for handling display of list results
 */
interface ContactListView: BaseView {
    // clear existing list
    fun clearItems()
    // show provided results
    fun showItems(list: List<ListItem>)
    fun startActivity(intent: Intent)
    /**
     * The message may be null.
     */
    fun showMessage(message: String?)
}
