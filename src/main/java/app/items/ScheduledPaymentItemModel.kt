/*
 * A mutable list row for one scheduled payment, holding display strings, status flags and a
 * numeric amount, and reporting item type 1.
 */
package app.items

import common.result.ListItem

data class ScheduledPaymentItemModel(
    var paymentID: Long? = null,
    var date: String? = null,
    var amount: String? = null,
    var isPaymentInProcess: Boolean = false,
    var isPaymentCancel: Boolean = false,
    var isAutomatic: Boolean = false,
    var bankAccountNumber: String? = null,
    var paymentAmount: Double = 0.0
) : ListItem() {
    // Not part of equals, hashCode or toString
    var position: Int = 0
    var sectionPosition: Int = 0
    var installmentCount: Int = 0

    override fun getItemType(): Int {
        // Type 1 tells these rows apart from HeaderModel rows, which return 0.
        return 1
    }
}
