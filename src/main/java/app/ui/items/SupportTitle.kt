/*
 * List row of item type 3 with a UiText title and an optional image resource.
 */
package app.ui.items

import app.logging.UiText
import common.result.ListItem

data class SupportTitleItem(val title: UiText, val image: Int?): ListItem() {

    override fun getItemType() = 3

}
