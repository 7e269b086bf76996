/*
 * Single-method callback that receives the selected option as an Int.
 */
package app.selection2

interface OptionSelectionListener {
    fun onOptionSelected(option: Int)
}
