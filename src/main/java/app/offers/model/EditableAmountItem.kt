/*
 * A mutable list row holding a title, amount text and a numeric amount; its item type is 5.
 */
package app.offers.model

import common.result.ListItem

class EditableAmountItem : ListItem() {

  var title: String? = null
  var amount: String? = null
  var amountValue: Double? = null

  override fun getItemType(): Int {
    return 5
  }
}
