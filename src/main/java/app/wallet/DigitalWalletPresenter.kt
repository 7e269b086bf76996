package app.wallet

import android.app.Activity
import android.content.Intent
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.raldevan.mobile.api.models.cards.EncryptProvisionDataResponse
import io.reactivex.Observable

/**
 * Presenter for adding a selected card to Samsung Pay or Google Pay.
 */
interface DigitalWalletPresenter {
  /**
   * Takes the eligibility response for the card; the same response type feeds the add-item methods
   * below.
   */
  fun getCardStatus(card: Card, response: EligibleForWalletProvisionResponse)

  /**
   * Check if Card Push Tokenization is pending for the selected Card
   */
  fun pendingPushTokenization(card: Card)

  /**
   * Check if Card Token Id is pending
   * @return True if not available, False otherwise
   */
  fun idPendingTokenId(): Boolean

  /**
   * Takes the encrypted provision response and the list position it belongs to.
   */
  fun addCardToWallet(card: Card, response: EncryptProvisionDataResponse, position: Int)

  /**
   * Add Samsung Pay Icon to the List to show it on UI.
   * @param card selected card
   * @param response [EligibleForWalletProvisionResponse] object that contains data with payload
   * @param launchCardTokenizationFromUi Option param to check if call is from UI
   */
  fun addDigitalSPayWalletItem(card: Card, response: EligibleForWalletProvisionResponse, launchCardTokenizationFromUi: Boolean = false)

  /**
   * Add Google Pay Icon to the List to show it on UI.
   * @param card selected card
   * @param response [EligibleForWalletProvisionResponse] object that contains data with payload
   * @param launchCardTokenizationFromUi Option param to check if call is from UI
   */
  fun addDigitalGPayWalletItem(card: Card, response: EligibleForWalletProvisionResponse, launchCardTokenizationFromUi: Boolean = false)

  /**
   * Launch card detail page based on push event type.
   * @param pushEvent push event type
   * @param pushId push id
   */
  fun launchCardDetailPage(pushEvent: String, pushId: String)

  /**
   * Google Pay counterpart of the status check, taking the same card and eligibility response.
   */
  fun getGPayTokenStatus(card: Card, response: EligibleForWalletProvisionResponse)

  /**
   * Flag to check if SamsungPay check is done.
   */
  fun getIsSPayCheckDone(): Boolean

  /**
   * @param status to check if SPay Complete is done
   */
  fun setIsSPayCheckDone(status: Boolean)

  /**
   * Sets up GooglePay API client.
   * @param activity
   */
  fun setUpGPayClient(activity: Activity)

  /**
   * Flag to check if GooglePay check is done.
   */
  fun getIsGPayCheckDone(): Boolean

  /**
   * Get Google Pay Base64 string for the card
   * @param card
   */
  fun getGPayBase64String(card: Card)

  /**
   * The intent may be null; requestCode tells which request this result answers.
   */
  fun handleActivityResult(requestCode:Int, intent: Intent?)

  /**
   * Observe wallet status of the card
   * @return [Triple]
   */
  fun observeWalletStatus(card: Card): Observable<Triple<String, Boolean, String>>
}
