/*
 * A list row for a title, description, amount and count, reporting item type 2.
 */
package app.offers.model

import common.result.ListItem

class TitleAmountItem(
    title: String?,
    description: String?,
    amount: String?,
    count: Int
) : ListItem() {

    /**
     * Values come only from the constructor, and the private setters stop code outside this class
     * from changing them.
     */
    var title: String? = title
        private set
    var description: String? = description
        private set
    var amount: String? = amount
        private set
    var count: Int = count
        private set

    override fun getItemType(): Int {
        return 2
    }
}
