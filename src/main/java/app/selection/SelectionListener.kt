/*
 * Tells a listener which CardAction the selection changed to.
 */
package app.selection

import app.wallet2.CardAction

interface SelectionListener {
    fun onSelectionChanged(cardAction: CardAction)
}
