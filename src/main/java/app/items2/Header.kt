/*
 * List row holding header text, reported to adapters as item type 1.
 */
package app.items2

import common.result.ListItem

data class Header(
    val header: String
): ListItem() {
    override fun getItemType(): Int {
        return 1
    }
}
