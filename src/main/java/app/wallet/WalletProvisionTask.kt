/*
 * Task contract: encrypt and provision a card for a device ID and list position, handle the
 * result, then dispose.
 */
package app.wallet

import app.api.CardApiHelper
import com.raldevan.mobile.api.models.cards.Card

interface WalletProvisionTask {
  fun encryptAndProvision(deviceId: String, card: Card, position: Int, digitalWalletHelper: CardApiHelper)
  fun onProvisionResult(digitalWalletHelper: CardApiHelper)
  fun dispose()
}
