/*
 * A list row for an offer's heading, logo and boost state, reported to adapters as item type 1.
 */
package offer

import common.result.ListItem

data class OfferTitle(
    var title: String? = "",
    var offer: String? = "",
    var logo: String? = "",
    var boostableStatus: Int = 0,
    var boostItemTitle: String = "",
    var animateBoostedItem: Boolean = false
) : ListItem() {
    override fun getItemType(): Int {
        return 1
    }
}
