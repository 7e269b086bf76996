/*
 * Signals that the view is ready and restores state from an optional Bundle.
 */
package app.ui.base

import android.os.Bundle

interface RestorableView {
    fun onViewReady()
    fun restoreState(savedInstanceState: Bundle?)
}
