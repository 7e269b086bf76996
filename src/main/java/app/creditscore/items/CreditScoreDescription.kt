/*
 * A credit score list row holding a title and value, with item type 2.
 */
package app.creditscore.items

import common.result.ListItem

data class CreditScoreDescription(var title: String? = "", var value: String? = "") : ListItem() {
    override fun getItemType() = 2
}
