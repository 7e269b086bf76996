/*
 * Callbacks for the wallet check and for encrypting provision data; each has a success method and
 * a failure method, and a failure's throwable and card may be null.
 */
package app.wallet

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse

interface DigitalWalletListener {

  fun digitWalletCheckComplete()
  fun digitalWalletCheckFailure(throwable: Throwable?, card: Card?)
  fun encryptProvisionDataSuccess(card: Card, response: EncryptProvisionDataResponse,
    position: Int)
  fun encryptProvisionDataFailure(throwable: Throwable?, card: Card?)
}
