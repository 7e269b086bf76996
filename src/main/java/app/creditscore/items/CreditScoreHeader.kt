/*
 * A credit score list header row holding a title, with item type 1.
 */
package app.creditscore.items

import common.result.ListItem

data class CreditScoreHeader(var title: String = "") : ListItem() {
	override fun getItemType() = 1
}
