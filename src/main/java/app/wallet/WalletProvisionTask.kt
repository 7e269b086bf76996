package app.wallet

import app.api.CardApiHelper
import com.raldevan.mobile.api.models.cards.Card

interface WalletProvisionTask {
  /**
   * The helper is nullable in both calls, so implementations must tolerate null.
   */
  fun encryptAndProvision(deviceId: String, card: Card, position: Int, digitalWalletHelper: CardApiHelper?)
  fun onProvisionResult(digitalWalletHelper: CardApiHelper?)
  fun dispose()
}
