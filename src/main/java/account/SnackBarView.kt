/*
 * Declares view callbacks for loading state, toolbar and title updates, status codes, snackbar
 * messages, starting activities, refreshing, connectivity and session checks, and restoring state
 * from a Bundle.
 */
package account

import android.content.Intent
import android.os.Bundle

interface SnackBarView {

    fun setLoading(isLoading: Boolean)

    fun updateToolBar(requestType: String, responseMessage: String, showToolBar: Boolean = false)

    fun showTitleBar(title: String)

    fun showStatusCode(statusCode: Int)

    fun isConnected(): Boolean

    fun showSnackBar(message: String?)

    fun startActivity(intent: Intent)

    fun refreshView()

    fun isSessionActive(): Boolean

    fun restoreViewState(bundle: Bundle)
}
