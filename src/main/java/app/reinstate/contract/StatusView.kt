package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView

/**
 * Status screen contract; restoreState must handle a null Bundle argument.
 */
interface StatusView : BaseView {

    // Show status
    fun showStatus()

    // Status visibility
    fun setStatusVisible(visible: Boolean)

    // Restore state
    fun restoreState(args: Bundle?)
}
