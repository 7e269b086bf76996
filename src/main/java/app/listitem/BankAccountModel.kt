/*
 * Label item carrying bank account verification display state; every visibility defaults to
 * View.GONE, while isVerified defaults to true.
 */
package app.listitem

import android.view.View

data class BankAccountModel(
    var verificationViewVisibility: Int = View.GONE,
    var isVerificationAvailable: Boolean = false,
    var verificationTextVisibility: Int = View.GONE,
    var verificationWarningText: CharSequence? = null,
    var verificationButtonVisibility: Int = View.GONE,
    var isVerified: Boolean = true
): LabelItem() {
    override fun getItemType(): Int = 314
}
