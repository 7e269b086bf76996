package view

import android.os.Bundle

interface SavedStateView {

    /**
     * Receives the arguments the screen was opened with.
     */
    fun restoreState(savedState: Bundle?)
}
