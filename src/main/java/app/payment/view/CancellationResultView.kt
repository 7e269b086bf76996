/*
 * Declares a cancellation-result screen showing messages, a result title and text, a status, the
 * cancellation date and status, and restoring optional saved state.
 */
package app.payment.view

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

interface CancellationResultView : VoidCallback {
    fun showLoader()
    fun showMessage(isError: Boolean, message: String?)
    fun showResult(resultTitle: String?, resultMessage: String?)
    fun showStatus(isErrorFree: Boolean, message: String?)
    fun showDetails(cancellationDate: String, status: String)
    fun restoreState(savedInstanceState: Bundle?)
}
