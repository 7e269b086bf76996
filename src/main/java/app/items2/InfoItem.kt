package app.items2

import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import common.result.ListItem

/**
 * A contact the temporary code can be sent to: the masked text shown in the row, its check icon,
 * the contact's type (1 phone number, 2 e-mail address) and the unmasked phone number or address.
 */
class InfoItem(
    val codeInfo: SpannableStringBuilder,
    var icon: Drawable,
    isSelected: Boolean = false,
    val type: Int,
    val contactInfo: String
) : ListItem() {

    var isSelected: Boolean = isSelected
        private set

    override fun getItemType(): Int = 2

    fun select(selectedIcon: Drawable) {
        isSelected = true
        icon = selectedIcon
    }

    fun deselect(deselectedIcon: Drawable) {
        isSelected = false
        icon = deselectedIcon
    }
}
