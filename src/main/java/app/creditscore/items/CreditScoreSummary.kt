/*
 * A credit score summary row holding a title and value, with item type 0.
 */
package app.creditscore.items

import common.result.ListItem

data class CreditScoreSummary(var title: String? = "",
	var value: String? = "") : ListItem() {
	override fun getItemType() = 0
}
