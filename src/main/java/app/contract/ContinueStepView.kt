/*
 * Adds a continue-click action and Bundle restoration to page selection.
 */
package app.contract

import android.os.Bundle
import app.ui.listeners.PageSelectionListener

interface ContinueStepView : PageSelectionListener {
    fun restoreState(savedInstanceState: Bundle)
    fun onContinueClick()
}
