/*
 * A selectable list item whose item type is 0. It keeps its own card id and selection flag and
 * overrides the base accessors to read them, and equality and hashing combine both values.
 */
package app.cardselection

class AllCardsItem(private val cardId: String = "", private var isSelected: Boolean = false) : SelectableCardItem(cardId, isSelected) {

    override fun isSelected(): Boolean = isSelected
    override fun setSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }
    override fun getCardId(): String {
        return cardId
    }

    override fun getItemType(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AllCardsItem) return false

        if (getCardId() != other.getCardId()) return false
        // Selection is part of equality, so calling setSelected changes both equals and hashCode.
        if (isSelected() != other.isSelected()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = getCardId().hashCode()
        // The selection flag adds 1 after the id's hash is multiplied by 31.
        result = 31 * result + if (isSelected()) 1 else 0
        return result
    }

    override fun toString(): String {
        return "AllCardsSelectionModel(cardId=${getCardId()}, isSelected=${isSelected()})"
    }


}
