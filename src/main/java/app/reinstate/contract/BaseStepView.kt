package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

/**
 * Step screen contract; restoreArguments takes a nullable Bundle, so implementations must handle
 * null.
 */
interface BaseStepView : VoidCallback {

    // Open next step
    fun openNextStep()

    // Show summary
    fun showSummary()

    // Retry action
    fun onRetry()

    // Restore data
    fun restoreArguments(args: Bundle?)
}
