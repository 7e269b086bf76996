/*
 * Samsung Pay callbacks, each tied to a list position. The SDK's Card type is imported as
 * SPayProvisionResult so that it does not clash with the app's own Card model.
 */
package app.wallet

import android.os.Bundle
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.cards.EligibleForWalletProvisionResponse
import com.samsung.android.sdk.samsungpay.v2.card.Card as SPayProvisionResult

interface SamsungPayListener {
  fun onSpayStatus(position: Int, data: Bundle?, response: EligibleForWalletProvisionResponse, card: Card)
  fun onSpayProvisionSuccess(position: Int, sPayProvisionResult: SPayProvisionResult?)
  fun onSPayFailure(position : Int, error : Bundle?)
}
