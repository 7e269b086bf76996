package app.document

import android.content.Intent
import com.raldevan.mobile.phase2.base.BaseView
import common.result.ListItem

/**
 * handleIntentResult takes a nullable Intent, and showDocuments takes a mutable ArrayList.
 */
interface DocumentListView : BaseView {

    // Show documents
    fun showDocuments(items: ArrayList<ListItem>)

    // Handle navigation
    fun handleIntentResult(intent: Intent?)

    // Show empty state
    fun showEmptyState()

    // Title update
    fun showDocumentTitle(title: String)
    /**
     * Same signature as Activity.startActivity(Intent), so an Activity implementing this interface
     * already satisfies it through that inherited method.
     */
    fun startActivity(intent: Intent)
}
