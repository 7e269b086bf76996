/*
 * Selectable list row pairing title, subtitle and image id with one DebitFundModel; isSelected and
 * imageId stay mutable.
 */
package app.listitem

import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel
import common.result.ListItem

data class CardSelectionItem(
    val title: String,
    val subTitle: String,
    var isSelected: Boolean,
    var imageId: Int,
    val cardSelected: CustomerPaymentModel.DebitFundModel
) : ListItem() {
    override fun getItemType(): Int {
        return 121
    }
}
