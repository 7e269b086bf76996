/*
 * List item carrying fee, total and description strings, with description visibility defaulting to
 * View.VISIBLE.
 */
package app.listitem

import android.view.View
import common.result.ListItem

data class ExpressPaymentItemModel(
    var paymentFee: String = "",
    var paymentTotal: String = "",
    var paymentDescription: String = "",
    var paymentDescriptionVisibility: Int = View.VISIBLE,
) : ListItem() {
    override fun getItemType(): Int = 311
}
