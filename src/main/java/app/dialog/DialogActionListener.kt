/*
 * Callback contract for a dialog's confirm and cancel actions.
 */
package app.dialog

interface DialogActionListener {
    fun onConfirm()
    fun onCancel4()
}
