/*
 * A base list item that holds a card id and a mutable selection flag. Its accessors are open so
 * subclasses can replace them.
 */
package app.cardselection

import common.result.ListItem

abstract class SelectableCardItem(private val cardId: String, private var isSelected: Boolean) : ListItem() {

    open fun isSelected() = isSelected

    open fun setSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }

    open fun getCardId() = cardId
}
