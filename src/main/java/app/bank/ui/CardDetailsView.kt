package app.bank.ui

import android.os.Bundle

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.base.VoidCallback

/**
 * Card view that shows a card, its number in full or masked form, and an address flagged as
 * primary or not.
 */
interface CardDetailsView : VoidCallback {

    /**
     * Call to restore card state
     *
     * @param data saved state bundle
     */
    fun restoreCardState(data: Bundle)

    /**
     * Call to display card
     *
     * @param card [Card] to display
     */
    fun showCard(card: Card)

    /**
     * Call to display card number
     */
    fun showCardNumber(cardNumber: String)

    /**
     * Call to display masked card number
     */
    fun showMaskedNumber(cardNumber: String)

    /**
     * Call to display address
     */
    fun showAddress(street: String, city: String, state: String, primary: Boolean)

    fun onEditCard()

}
