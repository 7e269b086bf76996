package app.ui.listeners

import android.os.Bundle

/**
 * Navigation the settings profile host offers to its bank account screens: the add or update
 * form (on top of the back stack, or replacing it) and the details of one account.
 */
interface ActivityCallbacks {
    fun showBankAccountVerification(bundle: Bundle, tag: String)
    fun showBankAccountDetails(bundle: Bundle)
    fun replaceWithTaggedFragment(bundle: Bundle, tag: String)
}
