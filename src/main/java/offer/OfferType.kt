/*
 * A list row pairing an offer title with detail text, item type 2.
 */
package offer

import common.result.ListItem

data class OfferType(
    var title: String? = "",
    var detail: String? = ""
) : ListItem() {
    override fun getItemType(): Int {
        return 2
    }
}
