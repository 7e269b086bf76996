/*
 * A list item holding a title that always reports item type 2.
 */
package rewards.header

import common.result.ListItem

class HeaderRewardItem(val title: CharSequence) : ListItem() {
    override fun getItemType(): Int {
        return 2
    }
}
