/*
 * Declares show, hide and retry hooks for a screen, plus restoring state from a nullable Bundle.
 */
package app.ui.listeners

import android.os.Bundle

interface ScreenCallbacks {
    fun onShow()
    fun onHide()
    fun onRestoreState(state: Bundle?)
    fun onRetry()
}
