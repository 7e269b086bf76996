package app.ui.listeners

/**
 * Receives the action index of the option tapped in the bank account bottom sheet.
 */
interface BottomSheetListener {
    fun onOptionSelected(option: Int)
}
