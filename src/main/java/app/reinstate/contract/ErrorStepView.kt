package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView

/**
 * Screen contract with loader, error and message calls; restoreState must accept a null Bundle.
 */
interface ErrorStepView : BaseView {

    // Show loader
    fun showLoader()

    // Hide loader
    fun hideLoader()

    // Show error
    fun showError()

    // Button state
    fun setButtonEnabled(enabled: Boolean)

    // Show message
    fun showMessage(success: Boolean, resultText: String)

    // Restore state
    fun restoreState(args: Bundle?)
}
