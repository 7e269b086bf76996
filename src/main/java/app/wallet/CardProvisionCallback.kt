/*
 * Callback that receives a tokenized card together with a CardApiHelper instance.
 */
package app.wallet

import app.api.CardApiHelper
import com.raldevan.mobile.api.models.cards.Card

interface CardProvisionCallback {
  fun onCardTokenized(card: Card, cardApiHelper: CardApiHelper)
}
