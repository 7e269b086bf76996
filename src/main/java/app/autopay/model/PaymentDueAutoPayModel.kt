/*
 * Wraps a payment due date text as list item type 3.
 */
package app.autopay.model

import common.result.ListItem

data class PaymentDueAutoPayModel(val paymentDueDateText: String) : ListItem() {
    override fun getItemType() = 3
}
