package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

/**
 * Both restore methods take a nullable Bundle, so each must handle null.
 */
interface RecoveryView : VoidCallback {

    // Show recovery form
    fun showRecoveryForm()

    // Show error
    fun showRecoveryError(field: String, message: String)

    // Restore state
    fun restoreState(args: Bundle?)

    // Restore arguments
    fun restoreArguments(args: Bundle?)
}
