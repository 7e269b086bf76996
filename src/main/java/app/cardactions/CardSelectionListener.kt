/*
 * Callback contract that receives the Card a user selected.
 */
package app.cardactions

import com.raldevan.mobile.api.models.cards.Card

interface CardSelectionListener {
    fun onCardSelected(card: Card)
}
