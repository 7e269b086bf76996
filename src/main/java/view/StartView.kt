package view

import android.os.Bundle

interface StartView {

    fun onAccountAccessRequest()
    /**
     * Receives the arguments the screen was opened with.
     */
    fun restoreState(savedState: Bundle?)
}
