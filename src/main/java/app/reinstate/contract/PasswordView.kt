package app.reinstate.contract

import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView

/**
 * saveState and restoreState both take nullable Bundles, so either may receive null.
 */
interface PasswordView : BaseView {

    // Show password form
    fun showPasswordForm()

    // Show error
    fun setPasswordError(message: String)

    // Show general error
    fun showError()

    // Restore state
    fun restoreState(args: Bundle?)

    // Save state
    fun saveState(args: Bundle?)
}
