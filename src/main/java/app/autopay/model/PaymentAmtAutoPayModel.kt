/*
 * Holds a selected payment type and another amount, default 0.0, as list item type 2.
 */
package app.autopay.model

import common.result.ListItem

data class PaymentAmtAutoPayModel(var paymentTypeSelected: Int, var otherAmountValue: Double = 0.0) :
    ListItem() {
    override fun getItemType() = 2
}
