/*
 * Result view contract with two own members: showing the result and restoring Bundle arguments.
 */
package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.VoidCallback

interface ResultView : VoidCallback {

    // Show result
    fun showResult()

    // Restore arguments
    fun restoreArguments(args: Bundle?)
}
