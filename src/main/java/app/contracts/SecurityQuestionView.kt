package app.contracts

import app.ui.callback.DismissListener

/**
 * Host of the account access setup screens: it shows the first screen of the flow and closes the
 * flow when it is dismissed.
 */
interface SecurityQuestionView : DismissListener {
    fun showDefaultFragment()
}
