package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView

/**
 * Screen contract with loader, error and message calls; restoreState must accept a null Bundle.
 */
interface ErrorStepView : BaseView {

    // The existing card is the selected choice
    fun showExistingCardSelected()

    // A new card is the selected choice
    fun showNewCardSelected()

    // Show error
    fun showError()

    // Button state
    fun setButtonEnabled(enabled: Boolean)

    // Card info line (shown flag, text)
    fun showCardInfo(visible: Boolean, infoText: String)

    // Restore state
    fun restoreState(args: Bundle?)
}
