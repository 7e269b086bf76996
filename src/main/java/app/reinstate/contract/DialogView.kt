/*
 * Dialog view contract that shows the dialog and restores Bundle arguments.
 */
package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

interface DialogView : VoidCallback {

    // Show dialog
    fun showDialog()

    // Restore dialog
    fun restoreArguments(args: Bundle?)
}
