/*
 * Declares BaseView callbacks for a home screen. It covers a message, an empty state, a document
 * list adapter, a refresh, a detail view that takes a RateDialog listener, and starting an
 * activity for a result.
 */
package scheduledpayment.view

import android.content.Intent
import app.dialog2.RateDialog
import com.raldevan.mobile.phase2.base.BaseView
import ui.adapters.DocumentListAdapter

interface HomeView : BaseView {
    fun showHomeMessage(message: String)
    fun showHomeEmpty()
    fun showHomeItem(item: DocumentListAdapter)
    fun refreshHome()
    fun showHomeDetail(listener: RateDialog.Listener)
    fun startActivityForResult(intent: Intent, requestCode: Int)
}
