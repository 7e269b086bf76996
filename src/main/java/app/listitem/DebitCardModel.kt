/*
 * Debit card label item: pay-from text, expiry flag, and expiry colour (default transparent).
 */
package app.listitem

import android.graphics.Color

data class DebitCardModel(
    var payFromDescription: String = "",
    var expiryDateColor: Int = Color.TRANSPARENT,
    var isExpired: Boolean = false
) : LabelItem() {
    override fun getItemType(): Int = 312
}
