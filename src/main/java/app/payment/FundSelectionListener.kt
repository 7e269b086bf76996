/*
 * Callback pair reporting which fund list position was selected or deselected.
 */
package app.payment

interface FundSelectionListener {
    fun onFundSelected(position: Int)
    fun onFundDeselected(position: Int)
}
