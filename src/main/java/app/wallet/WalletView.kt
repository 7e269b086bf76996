package app.wallet

import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel

interface WalletView {
  /**
   * Show Add to Wallet item
   * @param walletDataModel
   */
  fun setDigitalWalletItem(walletDataModel : AccountsAdapterModel.DigitalWalletModel?)

  /**
   * @param encryptedPayLoad
   * @param card
   * @param index
   */
  fun callEncryptProvisionData(encryptedPayLoad: String, card: Card, index: Int)

  /**
   * Both wallet flags arrive in one call, so the view can act on their combined state.
   */
  fun isWalletCheckDone(gPayDone: Boolean, sPayDone: Boolean)

  fun showSnackBar(message: String?)
}
