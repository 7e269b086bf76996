/*
 * A credit score terms row holding a private title, with item type 3.
 */
package app.creditscore.items

import common.result.ListItem

data class CreditScoreTerms(private val title: String? = "") : ListItem() {
	override fun getItemType() = 3
}
