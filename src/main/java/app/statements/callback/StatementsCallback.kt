/*
 * Callbacks for statement loading: success, an integer error code, or a result bundle.
 */
package app.statements.callback

import android.os.Bundle

interface StatementsCallback {
    fun onStatementsLoaded()
    fun onStatementsError(errorCode: Int)
    fun onStatementsResult(bundle: Bundle)
}
