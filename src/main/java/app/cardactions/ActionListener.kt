/*
 * Callback contract with separate confirm and cancel actions.
 */
package app.cardactions

interface ActionListener {
    fun onConfirm()
    fun onCancel()
}
