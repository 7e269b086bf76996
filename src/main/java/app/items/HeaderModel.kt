/*
 * A list row model with an optional header name that reports item type 0.
 */
package app.items

import common.result.ListItem

data class HeaderModel(val headerName: String? = null) : ListItem() {
    override fun getItemType(): Int {
        return 0
    }
}
