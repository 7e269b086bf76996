package app.reinstate.contract

import app.dialog3.ConfirmationDialogModel

/**
 * Session lifecycle contract; callers query active and expired state through separate methods, not
 * one flag.
 */
interface SessionControl {

    // Start session
    fun startSession()

    // End session
    fun endSession()

    // Reset session
    fun resetSession()

    // Extend session
    fun extendSession()

    // Show timeout
    fun showTimeout()

    // Is active
    fun isSessionActive(): Boolean

    // Is expired
    fun isSessionExpired(): Boolean

    // Refresh session
    fun refreshSession()

    // Bind dialog
    fun bindRequest(request: ConfirmationDialogModel)
}
