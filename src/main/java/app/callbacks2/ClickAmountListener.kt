/*
 * Callback given the row position and model of a tapped payment amount.
 */
package app.callbacks2

import app.autopay.model.BankAutoPayModel

interface ClickAmountListener {
    fun onClickPaymentAmount(position: Int, bankAutoPayModel: BankAutoPayModel)
}
