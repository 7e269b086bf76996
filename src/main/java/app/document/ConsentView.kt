/*
 * Consent screen contract that restores Bundle arguments and shows consent, with inherited
 * callback members.
 */
package app.document

import android.os.Bundle
import app.support.SupportListener
import com.raldevan.mobile.phase2.base.VoidCallback

interface ConsentView : VoidCallback, SupportListener {

    // Restore arguments
    fun restoreArguments(args: Bundle?)

    // Show consent
    fun showConsent()
}
