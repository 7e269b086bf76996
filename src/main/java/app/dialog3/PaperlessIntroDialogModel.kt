/*
 * Holds a dialog's cancelable flag and request code. The Builder sets cancelability, while
 * requestCode comes only from its constructor and defaults to 0.
 */
package app.dialog3

data class PaperlessIntroDialogModel(
    var isDialogCancelable: Boolean,
    val requestCode: Int,
) {
    data class Builder(
        private var isDialogCancelable: Boolean = false,
        private var requestCode: Int = 0,
    ) {
        fun setDialogCancelable(cancelable: Boolean) =
            apply { this.isDialogCancelable = cancelable }

        fun build() = PaperlessIntroDialogModel(isDialogCancelable, requestCode)
    }
}
