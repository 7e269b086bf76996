/*
 * Carries a card filter selection with value equality over both fields, so two instances are equal
 * when their id lists hold equal elements in the same order and their all-cards flags match.
 */
package com.raldevan.mobile.utils

import java.util.ArrayList

class EventFilterCardsSelection(
    val selectedCardId:ArrayList<String>,
    private val isAllCardSelected: Boolean
) {

    fun getSelectedCardIds(): ArrayList<String> {
        return this.selectedCardId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is EventFilterCardsSelection) return false
        if(selectedCardId != other.selectedCardId) return false
        if(isAllCardSelected != other.isAllCardSelected) return false
        return true
    }

    override fun hashCode(): Int {
        var result = selectedCardId.hashCode()
        // Adds 1 or 0 for the flag, so equal instances hash alike.
        result = 31 * result + (if (isAllCardSelected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return ("EventFilterCardsSelection(selectedCardId=" + selectedCardId +
                ", isAllCardSelected=" + this.isAllCardSelected + ")")
    }


}
