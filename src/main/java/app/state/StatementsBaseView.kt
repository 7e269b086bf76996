/*
 * An account-selection listener that can also be told to show base content.
 */
package app.state

import listeners.AccountSelectionListener

interface StatementsBaseView : AccountSelectionListener {
    fun showBaseContent()
}
