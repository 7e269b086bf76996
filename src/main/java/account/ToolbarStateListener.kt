/*
 * Receives toolbar visibility changes and restores toolbar state from a possibly null saved
 * Bundle.
 */
package account

import android.os.Bundle

interface ToolbarStateListener {
    fun setToolbarVisible(state: Boolean)

    fun restoreToolbarState(savedInstanceState: Bundle?)
}
