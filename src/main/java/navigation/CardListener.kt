/*
 * Notifies that a Card has changed, passing the card itself.
 */
package navigation

import com.raldevan.mobile.api.models.cards.Card

interface CardListener {
    fun onCardChanged(card: Card)
}
