/*
 * Selectable contact row of item type 2; select and deselect flip the flag and swap in whichever
 * icon the caller supplies.
 */
package app.items2

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import common.result.ListItem

data class Info(val contactInfo: SpannableStringBuilder, var icon: Drawable, private var selected: Boolean = false, val type: Int
, val unformattedContactInfo: String): ListItem() {

    override fun getItemType(): Int {
        return 2
    }

    fun select(selectedIcon: Drawable) {
        selected = true
        icon = selectedIcon
    }

    fun deselect(deSelectedIcon: Drawable) {
        selected = false
        icon = deSelectedIcon
    }

    /**
     * The flag is private, so after construction only select and deselect change it.
     */
    fun isSelected() = selected

}
