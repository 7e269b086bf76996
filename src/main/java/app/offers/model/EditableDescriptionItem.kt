/*
 * Holds a title, description, amount text and numeric amount for one list row, reporting item type
 * 6 rather than 5.
 */
package app.offers.model

import common.result.ListItem

class EditableDescriptionItem : ListItem() {

  var title: String? = null
  var description: String? = null
  var amount: String? = null
  var amountValue: Double? = null

  override fun getItemType(): Int {
    return 6
  }
}
