/*
 * Holds a title and card id, both empty by default, as list item type 1.
 */
package app.item

import common.result.ListItem

data class PayAnotherAccountItemModel(var title: CharSequence = "", var cardId: String = "") :
    ListItem() {
    override fun getItemType() = 1
}
