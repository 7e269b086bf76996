package app.wallet

import app.api.CardApiHelper
import com.raldevan.mobile.api.models.cards.Card

interface CardProvisionCallback {
  /**
   * The helper may be null, so implementations must cope without it.
   */
  fun onCardTokenized(card: Card, cardApiHelper: CardApiHelper?)
}
