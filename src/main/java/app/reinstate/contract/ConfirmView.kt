/*
 * Confirmation-step view contract that shows a titled confirmation, a warning or success, sets
 * summary text and restores Bundle arguments.
 */
package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

interface ConfirmView : VoidCallback {

    // Show confirmation
    fun showConfirmation(title: String, description: String)

    // Warning
    fun showWarning(message: String)

    // Summary
    fun setSummaryText(summary: String)

    // Restore state
    fun restoreArguments(args: Bundle?)

    // Success
    fun showSuccess()
}
