/*
 * Title list item with the wallet flag, reporting item type 1.
 */
package app.quaroria

import common.result.ListItem

data class QuaroRiaTitleModel(val isCardAddedToWallet: Boolean = false) : ListItem() {
    override fun getItemType(): Int {
        return 1
    }
}
