package app.offers.model

import common.result.ListItem

class TitleAmountItem : ListItem() {

    var title: String? = null
        private set
    var description: String? = null
        private set
    var amount: String? = null
        private set
    var count: Int = 0
        private set

    /**
     * Type 2 stays distinct from 5 and 6 used by the editable amount items.
     */
    override fun getItemType(): Int {
        return 2
    }
}
